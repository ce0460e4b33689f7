/*
 * Field-less event class; it conveys meaning through its type only.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * des : 支付成功
 */
public class PayFinishEvent implements IEvent {
    public PayFinishEvent() {
    }
}
