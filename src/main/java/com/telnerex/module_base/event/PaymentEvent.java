/*
 * Wraps one PaymentDetailsInfo object, stored by reference from the constructor with no null
 * check.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 支付
 */

public class PaymentEvent implements IEvent {

    public PaymentDetailsInfo paymentDetailsInfo;

    public PaymentEvent(PaymentDetailsInfo paymentDetailsInfo) {
        this.paymentDetailsInfo = paymentDetailsInfo;
    }
}
