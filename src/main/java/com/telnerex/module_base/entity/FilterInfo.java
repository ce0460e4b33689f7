/*
 * Groups the option lists for a station filter. The business-hours, power-type and station-status
 * lists share the StationStatus element type, and a separate list holds Syorg entries.
 */
package com.telnerex.module_base.entity;

import java.util.List;

/**
 * 筛选框类
 *
 */
public class FilterInfo {

    /**
     * No constructor is declared, so each list is null until its setter runs; the setters keep the
     * passed reference rather than a copy.
     */
    private List<StationStatus> busineHoursList;
    private List<StationStatus> powerTypeList;
    private List<StationStatus> stationStatusList;
    private List<Syorg> syorgList;

    public List<Syorg> getSyorgList() {
        return syorgList;
    }

    public void setSyorgList(List<Syorg> syorgList) {
        this.syorgList = syorgList;
    }

    public List<StationStatus> getStationStatusList() {
        return stationStatusList;
    }

    public void setStationStatusList(List<StationStatus> stationStatusList) {
        this.stationStatusList = stationStatusList;
    }

    public List<StationStatus> getPowerTypeList() {
        return powerTypeList;
    }

    public void setPowerTypeList(List<StationStatus> powerTypeList) {
        this.powerTypeList = powerTypeList;
    }

    public List<StationStatus> getBusineHoursList() {
        return busineHoursList;
    }

    public void setBusineHoursList(List<StationStatus> busineHoursList) {
        this.busineHoursList = busineHoursList;
    }
}
