/*
 * Wraps one public int, isChoose, which the constructor sets and any holder can later change.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 修改订单界面
 */

public class InsuranceEvent implements IEvent {

    public int isChoose;

    public InsuranceEvent(int isChoose) {
        this.isChoose = isChoose;
    }
}
