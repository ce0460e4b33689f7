/*
 * Wraps one OrderInfo reference, assigned straight from the constructor argument with no checks.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 改变 门店状态
 */
public class MapOrderEvent implements IEvent {

    public OrderInfo orderInfo;

    public MapOrderEvent(OrderInfo orderInfo) {
        this.orderInfo=orderInfo;
    }
}
