/*
 * Carries an int order status and a destination latitude and longitude.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 规划路线搜索事件
 */
public class RoutePlanSearchEvent implements IEvent {
    public int orderStatus;
    public double endLat;
    public double endLng;

    /**
     * endLat comes before endLng; both are doubles, so a swap would still compile.
     */
    public RoutePlanSearchEvent(int orderStatus, double endLat, double endLng) {
        this.orderStatus = orderStatus;
        this.endLat = endLat;
        this.endLng = endLng;
    }
}
