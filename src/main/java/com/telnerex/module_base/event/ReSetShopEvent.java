/*
 * Empty event; no data travels with it beyond its type.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 重置门店事件，刷地图，刷列表
 */
public class ReSetShopEvent implements IEvent {

    public ReSetShopEvent() {
    }
}
