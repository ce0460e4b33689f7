/*
 * Wraps a Baidu BDLocation result, optionally tagged with whether a click started the lookup.
 */
package com.telnerex.module_base.event;

import com.baidu.location.BDLocation;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 定位结果接收事件，返回定位的全部信息。
 */

public class LocationReceiveResultEvent implements IEvent{

    public BDLocation bdLocation;

    //点击定位触发的
    public boolean isClickLocation;

    /**
     * Leaves isClickLocation false, the default for a boolean field.
     */
    public LocationReceiveResultEvent(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }

    public LocationReceiveResultEvent(BDLocation bdLocation, boolean isClickLocation) {
        this.bdLocation = bdLocation;
        this.isClickLocation = isClickLocation;
    }
}
