/*
 * Groups a city name with the list of transfer station entries for that city.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class TransferStation {
    /**
     * 城市名称
     */
    private String cityName;

    /**
     * 集合
     */
    private List<TransferStationInfo> transferStationShopInfoList;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object; null until set.
     */
    public List<TransferStationInfo> getTransferStationShopInfoList() {
        return transferStationShopInfoList;
    }

    public void setTransferStationShopInfoList(List<TransferStationInfo> transferStationShopInfoList) {
        this.transferStationShopInfoList = transferStationShopInfoList;
    }
}
