/*
 * Event carrying one OrderInfo in a public field, holding the same object that was passed to the
 * constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class OrderForAdvanceEvent implements IEvent {
    public OrderInfo orderInfo;

    public OrderForAdvanceEvent(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
