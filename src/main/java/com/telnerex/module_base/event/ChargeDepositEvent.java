/*
 * Tells receivers which flow raised a deposit action, through the fromType code.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ChargeDepositEvent implements IEvent {
    /**
     * The 0 default is always replaced by the constructor argument.
     */
    public int fromType = 0;//0 充值，1 领取免押

    public ChargeDepositEvent(int fromType) {
        this.fromType = fromType;
    }
}
