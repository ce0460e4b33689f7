/*
 * A mutable city record with a name and coordinates; the coordinates are primitive doubles, so
 * unset values read as 0.0 rather than null, unlike CityBean.
 */
package com.telnerex.module_base.entity;

public class AllCityBean {
    private String city;
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
