/*
 * No fields; receivers react purely to the arrival of this type.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 主页面滑出车辆，地图消息跟随修改。
 */

public class MapFragmentFinishEvent implements IEvent {

    public MapFragmentFinishEvent() {
    }
}
