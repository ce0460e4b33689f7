/*
 * Event bundling a city name, its city code and an isSupport integer, all set once by the
 * constructor and read back through plain getters.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CityCallEvent implements IEvent {
    private String city;
    private String cityCode;
    private int isSupport;

    public CityCallEvent(String city, String cityCode, int isSupport) {
        this.city = city;
        this.cityCode = cityCode;
        this.isSupport = isSupport;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getIsSupport() {
        return isSupport;
    }
}
