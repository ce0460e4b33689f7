/*
 * Carries either four payment values or a single flag string, and each constructor fills one of
 * the two sets.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * des : 支付成功
 */
public class PaySuccessEvent implements IEvent {

    public int chargeType;
    public String tradeSeq;
    public int payStatus;
    public int payType;
    public String flag;/*支付类型：订单 OD 、结账费用RC、充值(押金、信用消)DE*/

    public PaySuccessEvent(int chargeType, String tradeSeq, int payStatus, int payType) {
        this.chargeType = chargeType;
        this.tradeSeq = tradeSeq;
        this.payStatus = payStatus;
        this.payType = payType;
    }

    /**
     * Only flag is set; chargeType, payStatus and payType stay 0 and tradeSeq stays null.
     */
    public PaySuccessEvent(String flag) {
        this.flag = flag;
    }
}
