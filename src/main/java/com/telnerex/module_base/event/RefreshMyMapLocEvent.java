/*
 * Field-less event with only a trivial constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 地图定位刷新
 */
public class RefreshMyMapLocEvent implements IEvent {

    public RefreshMyMapLocEvent() {
    }
}
