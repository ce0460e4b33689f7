/*
 * Reports a finished map status change either as a Baidu MapStatus, optionally with markerType, or
 * as raw latitude, longitude and zoom. Each constructor fills one form and leaves the other at its
 * defaults.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.map.MapStatus;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 地图拖动之后
 */
public class MapStatusChangeFinishEvent implements IEvent {

    public MapStatus mapStatus;
    public int markerType;

    public double currentLatitude;
    public double currentLongitude;
    public float zoom;


    public MapStatusChangeFinishEvent(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }

    /**
     * mapStatus stays null here, so receivers must read the three numeric fields instead.
     */
    public MapStatusChangeFinishEvent(double currentLatitude, double currentLongitude, float zoom) {
        this.currentLatitude = currentLatitude;
        this.currentLongitude = currentLongitude;
        this.zoom = zoom;
    }

    public MapStatusChangeFinishEvent(MapStatus mapStatus, int markerType) {
        this.mapStatus = mapStatus;
        this.markerType = markerType;
    }
}
