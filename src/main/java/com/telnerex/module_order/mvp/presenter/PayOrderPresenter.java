/*
 * Runs the payment flow for the pay-order fragment, binding each request to that fragment's
 * lifecycle and guarding each view call with a null check, so late callbacks skip the UI. payOrder
 * also reports analytics events through Tools.reportAppEvents for the API call, a zero-amount
 * success, a rejected status and a request error. When money is still payable after an accepted
 * charge it starts no external payment; it handles only the zero-amount case and failures.
 * Refreshed details go straight to view.refreshPay.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PayStatusResultBean;
import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.fragment.PayOrderFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.PayOrderView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import me.yokeyword.fragmentation.SupportFragment;

public class PayOrderPresenter extends BasePresenter<PayOrderView> {
    private OrderModel orderModel;
    private String tradeSeq;
    private Context context;
    /**
     * Set only when the fragment given is a PayOrderFragment; otherwise it stays null, and every
     * request method calls bindToLifecycle on it, so those methods need that fragment type.
     */
    private PayOrderFragment payOrderFragment;

    public PayOrderPresenter(Context context, SupportFragment mFragment) {
        this.context = context;
        orderModel = new OrderModel(context);
        if (mFragment instanceof PayOrderFragment) {
            payOrderFragment = (PayOrderFragment) mFragment;
        }
    }

    public void refreshPayDetail(String tradeSeq,String orderSeq, int packageUnitCount,int packageId){
        orderModel.queryPaymentDetailsInfo(tradeSeq, orderSeq, packageUnitCount,packageId).compose(payOrderFragment.<PaymentDetailsInfo>bindToLifecycle()).subscribe(new RxSubscribe<PaymentDetailsInfo>() {
            @Override
            protected void _onNext(PaymentDetailsInfo paymentDetailsInfo) {
                if (view != null){
                view.refreshPay(paymentDetailsInfo);}
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                view.showMessage(message);}
            }
        });
    }

    /**
     * orderInfo may be null; it gates only the API-call and error events, while the success and
     * failure events receive it as it is.
     */
    public void payOrder(final OrderInfo orderInfo,final ChargeAccountInput request){
        if (view != null){
        view.showProgressDialog("");
        view.reportPay(request);}
        orderModel.payOrder(request).compose(payOrderFragment.<ChargeResult>bindToLifecycle()).subscribe(new RxSubscribe<ChargeResult>() {
            @Override
            protected void _onNext(ChargeResult chargeResult) {
                // The API-call event is reported for every response, before the status is
                // examined.
                if (orderInfo != null) {
                    Tools.reportAppEvents(context, CommonConfig.PAY_API_APP_EVENT_CODE, CommonConfig.PAY_API_APP_EVENT_DESC, "", "", orderInfo, CommonConfig.PAY_API_EVENT_CODE);
                }
                if (view != null){
                view.hideProgressDialog();}
                if (chargeResult.getStatus() == 0) {
                    tradeSeq = chargeResult.getTradeSeq();
                    float amount = ComUtility.objectToFloat(chargeResult.getPayableAmount());
                    // An accepted charge with a non-zero payable amount does nothing more here
                    // than hide the dialog.
                    if (amount == 0) {
                        Tools.reportAppEvents(context, CommonConfig.PAY_RESULT_SUCCESS_EVENT_CODE, CommonConfig.PAY_RESULT_SUCCESS_EVENT_DESC, "", "", orderInfo, CommonConfig.PAY_API_EVENT_CODE);
                        if (view != null){
                        view.showMessage("支付成功");
                        view.paySuccess();}
                    }
                }else {
                    if (view != null){
                    // This failure event is reported only when a view is attached, unlike the
                    // other events.
                    Tools.reportAppEvents(context, CommonConfig.PAY_RESULT_FAILED_EVENT_CODE, CommonConfig.PAY_RESULT_FAILED_EVENT_DESC, "", "", orderInfo, CommonConfig.PAY_API_EVENT_CODE);
                    view.hideProgressDialog();
                    view.showMessage(chargeResult.getMessage());}
                }
            }

            @Override
            protected void _onError(int code,String message) {
                if (orderInfo != null) {
                    // The error code is turned into a string and sent, with the message, as the
                    // event's details.
                    Tools.reportAppEvents(context, CommonConfig.PAY_RESULT_APP_EVENT_CODE, CommonConfig.PAY_RESULT_APP_EVENT_DESC, "" + code, message, orderInfo, CommonConfig.PAY_API_EVENT_CODE);
                }
                if (view != null){
                view.hideProgressDialog();
                view.showMessage(message);}
            }
        });
    }

    public void uploadPayStatus(PayStatusResultBean data) {
        orderModel.uploadPayStatus(data).compose(payOrderFragment.<HttpResult<Void>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>(){
            @Override
            protected void _onNext(HttpResult<Void> httpResult) {
                // Only a non-zero body code is reported; success needs no UI change.
                if (httpResult.getCode() != 0) {
                    if (view != null){
                    view.showMessage(httpResult.getMessage());}
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                view.showMessage(message);}
            }
        });
    }
}
