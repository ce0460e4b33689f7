/*
 * Pairs a Baidu MapStatus snapshot with an int markerType; the single constructor sets both
 * together.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.map.MapStatus;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 地图拖动之后
 */
public class MapStatusChangeEvent implements IEvent {

    public MapStatus mapStatus;
    public int markerType;

    public MapStatusChangeEvent(MapStatus mapStatus, int markerType) {
        this.mapStatus = mapStatus;
        this.markerType = markerType;
    }
}
