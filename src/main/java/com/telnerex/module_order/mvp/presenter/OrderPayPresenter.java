/*
 * Drives an order payment screen: it loads payment details into the view, submits a charge and,
 * when money is still payable, hands the returned trade sequence and additional info to the view's
 * handler for the chosen pay type. Each public method starts one model request and reacts in an
 * RxSubscribe callback. The callbacks call view with no null check, so a view must be attached
 * when they run. Only payOrder stores state, keeping the last trade sequence in a field.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.PayStatusResultBean;
import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.module_base.event.PaymentEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.OrderPayView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class OrderPayPresenter extends BasePresenter<OrderPayView> {
    private OrderModel model;
    /**
     * Trade sequence from the last accepted charge; payOrder sets it and passes it to the view,
     * and nothing else in this class reads it.
     */
    private String tradeSeq;
    private Context context;
    public OrderPayPresenter(Context context){
        this.context = context;
        model = new OrderModel(context);
    }

    /**
     * Shows a loading dialog, then queries the details; payType is passed to the model in the same
     * position where refreshPayDetail passes packageId.
     */
    public void queryPaymentDetailsInfo(String tradeSeq,String orderSeq, int packageUnitCount,int payType){
        view.showProgressDialog("加载中...");
        model.queryPaymentDetailsInfo(tradeSeq, orderSeq, packageUnitCount,payType).subscribe(new RxSubscribe<PaymentDetailsInfo>() {
            @Override
            protected void _onNext(PaymentDetailsInfo paymentDetailsInfo) {
                view.hideProgressDialog();
                view.showPayDetail(paymentDetailsInfo);
            }

            @Override
            protected void _onError(int code, String message) {
                // Error code 1 sends the user to login, and the dialog is still hidden and the
                // message still shown afterwards.
                if (code == 1) {
                    view.toLogin();
                }
                view.hideProgressDialog();
                view.showMessage(message);
            }
        });
    }

    /**
     * Silent reload with no progress dialog; success is posted as a PaymentEvent through
     * BusManager, so any bus subscriber, not only this view, receives the new details.
     */
    public void refreshPayDetail(String tradeSeq,String orderSeq, int packageUnitCount,int packageId){
        model.queryPaymentDetailsInfo(tradeSeq, orderSeq, packageUnitCount,packageId).subscribe(new RxSubscribe<PaymentDetailsInfo>() {
            @Override
            protected void _onNext(PaymentDetailsInfo paymentDetailsInfo) {
                PaymentEvent event = new PaymentEvent(paymentDetailsInfo);
                BusManager.getBus().post(event);
            }

            @Override
            protected void _onError(int code, String message) {
                view.showMessage(message);
            }
        });
    }

    public void payOrder(final ChargeAccountInput request){
        view.showProgressDialog("");
        // The request is reported to the view before the network call starts, so it is reported
        // even when the charge later fails.
        view.reportPay(request);
        model.payOrder(request).subscribe(new RxSubscribe<ChargeResult>() {
            @Override
            protected void _onNext(ChargeResult chargeResult) {
                view.hideProgressDialog();
                // Status 0 means the charge was accepted; any other status shows the server's
                // message instead.
                if (chargeResult.getStatus() == 0) {
                    tradeSeq = chargeResult.getTradeSeq();
                    float amount = ComUtility.objectToFloat(chargeResult.getPayableAmount());
                    // A payable amount of zero means no external payment step is needed, so
                    // success is shown and the view finishes straight away.
                    if (amount == 0) {
                        view.showMessage("支付成功");
                        view.finish1();
                    }else{
                        // Pay type picks the channel: 1 goes to aliPay, 2 to unionPay and 5 to
                        // wxPay, each given the trade sequence and additional info; any other type
                        // ends here with only the dialog hidden.
                        if (request.getPayType() == 1) {
                            String orderInfo = chargeResult.getAdditionalInfo();
                            view.aliPay(orderInfo,tradeSeq);
                        }else if(request.getPayType() == 2) {
                            view.unionPay(tradeSeq,chargeResult.getAdditionalInfo());
                        }else if(request.getPayType() == 5) {
                            String chargeAdditionalInfo = chargeResult.getAdditionalInfo();
                            view.wxPay(tradeSeq,chargeAdditionalInfo);
                        }
                    }

                }else {
                    // The dialog was already hidden at the top of _onNext, so this call repeats
                    // it.
                    view.hideProgressDialog();
                    view.showMessage(chargeResult.getMessage());
                }
            }

            @Override
            protected void _onError(int code,String message) {
                view.hideProgressDialog();
                view.showMessage(message);
            }
        });
    }

    public void uploadPayStatus(PayStatusResultBean data) {
        model.uploadPayStatus(data).subscribe(new RxSubscribe<HttpResult<Void>>(){
            @Override
            protected void _onNext(HttpResult<Void> httpResult) {
                // A non-zero code in the body counts as failure even though the request itself
                // succeeded; success is silent.
                if (httpResult.getCode() != 0) {
                    view.showMessage(httpResult.getMessage());
                }
            }

            @Override
            protected void _onError(int code, String message) {
                view.showMessage(message);
            }
        });
    }
}
