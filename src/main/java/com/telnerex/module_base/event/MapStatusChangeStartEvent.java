/*
 * Describes a starting map change either as a MapStatus or as raw latitude, longitude and zoom,
 * with no markerType.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.map.MapStatus;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 地图开始拖动
 */
public class MapStatusChangeStartEvent implements IEvent {

    public MapStatus mapStatus;

    public double currentLatitude;
    public double currentLongitude;
    public float zoom;

    public MapStatusChangeStartEvent(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }

    /**
     * mapStatus is null in this form, while the other constructor leaves these three numbers at 0.
     */
    public MapStatusChangeStartEvent(double currentLatitude, double currentLongitude, float zoom) {
        this.currentLatitude = currentLatitude;
        this.currentLongitude = currentLongitude;
        this.zoom = zoom;
    }
}
