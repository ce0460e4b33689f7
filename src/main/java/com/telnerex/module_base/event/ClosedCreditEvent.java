/*
 * Carries an int isFirst code for the step after the credit-order dialog. It is an int, not a
 * boolean.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 蜜淘信用下单时，弹框的后续操作
 *
 */
public class ClosedCreditEvent implements IEvent {
    public int isFirst;

    public ClosedCreditEvent(int isFirst) {
        this.isFirst = isFirst;
    }
}
