/*
 * Carries nothing; posting an instance is the entire signal it gives.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 地图加载后，开始车辆加载结束后，加载除了常规硬网点之外的点
 */

public class MapLoadedGetReturnShopsEvent implements IEvent {

    public MapLoadedGetReturnShopsEvent() {
    }
}
