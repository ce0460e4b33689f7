/*
 * Carries an order sequence string with an optional model sequence int.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 订单提交完结事件，刷新还车天数修改。
 */
public class OrderFinishEvent implements IEvent {

    public String orderSeq;
    public int vehicleModelSeq;

    public OrderFinishEvent(String orderSeq, int vehicleModelSeq) {
        this.orderSeq = orderSeq;
        this.vehicleModelSeq = vehicleModelSeq;
    }

    /**
     * vehicleModelSeq stays 0 here, so 0 does not show whether the value was omitted or real.
     */
    public OrderFinishEvent(String orderSeq) {
        this.orderSeq = orderSeq;
    }
}
