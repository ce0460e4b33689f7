/*
 * Wraps one VehileListBean passed to the constructor, kept by reference as given with no null
 * check.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 点击地图车辆
 */

public class MapCarMarkerClickEvent implements IEvent {

    public VehileListBean vehileListBean;

    public MapCarMarkerClickEvent(VehileListBean vehileListBean) {
        this.vehileListBean = vehileListBean;
    }
}
