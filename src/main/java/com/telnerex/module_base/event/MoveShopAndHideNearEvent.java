/*
 * Stores nothing at all; the event class itself is the whole message.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * MoveShopAndHideNearEvent 地图标记隐藏附近洗车点的通知
 */
public class MoveShopAndHideNearEvent implements IEvent {

    public MoveShopAndHideNearEvent() {
    }
}
