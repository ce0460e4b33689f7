/*
 * Carries the clicked PayMethod; the stored reference is the same instance the sender passed.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.pay.PayMethod;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 点击支付方式通知事件
 */
public class ClickPayMethodEvent implements IEvent {
    public PayMethod payMethod;

    public ClickPayMethodEvent(PayMethod payMethod) {
        this.payMethod = payMethod;
    }
}
