/*
 * Carries a pre-authorization payment result as an int status code, plus whether the payment went
 * online. Both values are set once by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 预授权支付通知事件
 */
public class AdvancePayEvent implements IEvent {
    public int payStatus;
    public boolean isOnlinePay;

    public AdvancePayEvent(int payStatus, boolean isOnlinePay) {
        this.payStatus = payStatus;
        this.isOnlinePay = isOnlinePay;
    }
}
