/*
 * A read-only city name with its integer city id.
 */
package com.telnerex.module_base.entity;

public class CityInfo {
    private String city;
    private int cityId;

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }
}
