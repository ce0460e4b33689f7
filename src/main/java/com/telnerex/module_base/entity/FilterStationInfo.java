/*
 * Holds one station filter's chosen values, all as strings: hours, pile type, rentable status and
 * organisation code.
 */
package com.telnerex.module_base.entity;

/**
 * 网点筛选项
 */
public class FilterStationInfo {
    private String busineHours;       // 营业时间（1:24小时 2:不是24小时）
    /**
     * Codes are strings, so a test such as "0".equals(powerType) is needed, because == on strings
     * compares references.
     */
    private String powerType;         // 电桩类型（0:慢充，1:单枪快充，4:双枪快充）
    private String stationStatusCode; // 是否可租
    private String syorgCode;         // 运营机构编码列表

    public String getBusineHours() {
        return busineHours;
    }

    public void setBusineHours(String busineHours) {
        this.busineHours = busineHours;
    }

    public String getPowerType() {
        return powerType;
    }

    public void setPowerType(String powerType) {
        this.powerType = powerType;
    }

    public String getStationStatusCode() {
        return stationStatusCode;
    }

    public void setStationStatusCode(String stationStatusCode) {
        this.stationStatusCode = stationStatusCode;
    }

    public String getSyorgCode() {
        return syorgCode;
    }

    public void setSyorgCode(String syorgCode) {
        this.syorgCode = syorgCode;
    }

    /**
     * All four parameters are strings in field order, so the compiler cannot catch a swapped pair;
     * the no-argument constructor leaves every field null.
     */
    public FilterStationInfo(String busineHours, String powerType, String stationStatusCode, String syorgCode) {
        this.busineHours = busineHours;
        this.powerType = powerType;
        this.stationStatusCode = stationStatusCode;
        this.syorgCode = syorgCode;
    }

    public FilterStationInfo() {
    }
}
