/*
 * Payment callbacks: one reports a charge via ChargeAccountInput, one refreshes with new
 * PaymentDetailsInfo and one signals success.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.PaymentDetailsInfo;

public interface PayOrderView extends BaseView {
    void reportPay(ChargeAccountInput chargeAccountInput);
    void refreshPay(PaymentDetailsInfo data);
    void paySuccess();
}
