/*
 * Carries a coordinate pair plus an optional city, district and two status flags. Five
 * constructors set nested subsets of these, from the pair alone up to all six values. Fields a
 * constructor omits keep Java defaults: null for the strings and false for the flags.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 位置经纬度接收事件，以便控制指针和范围内车辆和门店的请求。
 */
public class LocationReceiveEvent implements IEvent {

    public double latitude;
    public double longitude;
    public String city;
    public boolean isFirstLoc;//是否第一次定位，第一次定位会试图自动弹出修改地址
    public boolean locationFailed;//定位失败时，就取手机上的缓存的定位值
    public String district;

    /**
     * The only constructor that sets district; every other one leaves it null.
     */
    public LocationReceiveEvent(double latitude, double longitude, String city, boolean isFirstLoc, boolean locationFailed, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.isFirstLoc = isFirstLoc;
        this.locationFailed = locationFailed;
        this.district = district;
    }

    public LocationReceiveEvent(double latitude, double longitude, String city, boolean isFirstLoc, boolean locationFailed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.isFirstLoc = isFirstLoc;
        this.locationFailed = locationFailed;
    }

    /**
     * Coordinates only, so city and district are null and both flags are false; for example, new
     * LocationReceiveEvent(30.5, 114.3) gives city == null.
     */
    public LocationReceiveEvent(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LocationReceiveEvent(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    /**
     * locationFailed stays false here, so a receiver cannot tell an omitted flag from a real
     * false.
     */
    public LocationReceiveEvent(double latitude, double longitude, String city, boolean isFirstLoc) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.isFirstLoc = isFirstLoc;
    }
}
