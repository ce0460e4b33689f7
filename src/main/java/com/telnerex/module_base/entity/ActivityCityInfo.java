/*
 * Holds a city name with its latitude and longitude; it has setters only, so values go in but this
 * class never hands them back.
 */
package com.telnerex.module_base.entity;

public class ActivityCityInfo {
    private String city;
    private double latitude;
    private double longitude;

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
