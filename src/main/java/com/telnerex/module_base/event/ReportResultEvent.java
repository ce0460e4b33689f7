/*
 * Bundles a success flag, an int reason code and an OrderInfo into one IEvent.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class ReportResultEvent implements IEvent {
    public boolean isSuccess;
    public int reason;
    public OrderInfo orderInfo;

    /**
     * All three values are stored as given; reason is a bare int and is not checked or interpreted
     * here.
     */
    public ReportResultEvent(boolean isSuccess, int reason, OrderInfo orderInfo) {
        this.isSuccess = isSuccess;
        this.reason = reason;
        this.orderInfo = orderInfo;
    }
}
