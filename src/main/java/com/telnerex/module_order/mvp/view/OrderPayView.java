/*
 * Payment callbacks. They show PaymentDetailsInfo, report a charge via ChargeAccountInput, go to
 * login or finish, and start one of three payment channels, each with its own argument shape.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.PaymentDetailsInfo;

public interface OrderPayView extends BaseView{
    void toLogin();
    void finish1();
    void showPayDetail(PaymentDetailsInfo data);
    void reportPay(ChargeAccountInput chargeAccountInput);
    /**
     * Alipay takes the order serial and order info string.
     */
    void aliPay(String orderSn,String orderInfo);
    /**
     * WeChat Pay takes the order type and pay info.
     */
    void wxPay(String orderType, String payInfo);
    /**
     * UnionPay takes a transaction number first, then the order type.
     */
    void unionPay(String tn, String orderType);
}
