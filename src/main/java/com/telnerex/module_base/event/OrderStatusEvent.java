/*
 * Holds a model sequence and an order status; both are 0 after the empty constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * des : 订单状态改变
 */
public class OrderStatusEvent implements IEvent {

    public int vehicleOrderStatus;
    public int vehicleModelSeq;

    public OrderStatusEvent() {

    }

    /**
     * Takes model sequence first, then status, the reverse of the field declaration order.
     */
    public OrderStatusEvent(int vehicleModelSeq, int vehicleOrderStatus) {
        this.vehicleModelSeq = vehicleModelSeq;
        this.vehicleOrderStatus = vehicleOrderStatus;
    }
}
