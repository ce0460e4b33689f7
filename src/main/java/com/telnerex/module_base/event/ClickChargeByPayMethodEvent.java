/*
 * Forwards the ChargeAccountInput tied to a clicked pay method, so a receiver can start the
 * matching recharge. The object is stored by reference, not copied.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 按照点击到的支付方式，选择对应的充值方式
 */
public class ClickChargeByPayMethodEvent implements IEvent {
    public ChargeAccountInput chargeAccountInput;

    public ClickChargeByPayMethodEvent(ChargeAccountInput chargeAccountInput) {
        this.chargeAccountInput = chargeAccountInput;
    }
}
