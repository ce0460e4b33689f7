/*
 * Pairs a send-vehicle-service support flag with a list of city service tab entries, exposed
 * through accessors and two constructors.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class CityService {
    /**
     * 我的页面 城市服务列表，需要从远端获取，不支持，不进行选择/展示
     */
    private int isSuportSendVehService;

    private List<TabBean> cityServiceConfigs;

    public int getIsSuportSendVehService() {
        return isSuportSendVehService;
    }

    public void setIsSuportSendVehService(int isSuportSendVehService) {
        this.isSuportSendVehService = isSuportSendVehService;
    }

    public List<TabBean> getCityServiceConfigs() {
        return cityServiceConfigs;
    }

    public void setCityServiceConfigs(List<TabBean> cityServiceConfigs) {
        this.cityServiceConfigs = cityServiceConfigs;
    }

    /**
     * Stores the given list reference as it is. The no-arg constructor leaves the list null, so
     * code that iterates it must check for null first.
     */
    public CityService(int isSuportSendVehService, List<TabBean> cityServiceConfigs) {
        this.isSuportSendVehService = isSuportSendVehService;
        this.cityServiceConfigs = cityServiceConfigs;
    }

    public CityService() {
    }
}
