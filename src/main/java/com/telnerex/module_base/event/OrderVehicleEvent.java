/*
 * No state is kept; creating and posting it is the signal.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * des : 订单定了车了，立马刷新一下门店的车
 */
public class OrderVehicleEvent implements IEvent {

    public OrderVehicleEvent() {

    }
}
