/*
 * Event holding a name, an address and lat and lng strings; name and address are public fields,
 * while lat and lng stay as text behind getters and must be parsed before any numeric use.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SetChoosePoiEvent implements IEvent {
    public String address;
    private String lat;
    private String lng;
    public String name;

    public SetChoosePoiEvent(String name, String address, String lat, String lng) {
        this.name = name;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
