/*
 * Mutable province node holding a name and its list of CityModel children.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class ProvinceModel {
    private List<CityModel> cityList;
    private String name;

    public List<CityModel> getCityList() {
        return cityList;
    }

    /**
     * Stores the list reference itself; for example, two cities added later to the caller's list
     * also appear here.
     */
    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
