/*
 * Drives the advance-payment screen: it asks OrderModel for the amount due, reruns the rent
 * request through the order module service, and submits payment, pushing each outcome to
 * AdvanceView. Every request is bound to the AdvanceFragment's lifecycle with bindToLifecycle, so
 * the subscription ends with the fragment. A code or status of 0 is treated as success; any other
 * value, or a transport error, becomes a message on the view. rerent and payOrder open a progress
 * dialog that their callbacks close on both the success and error paths.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_order.fragment.AdvanceFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.AdvanceView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import me.yokeyword.fragmentation.SupportFragment;

public class AdvancePresenter extends BasePresenter<AdvanceView> {
    private Context context;
    private OrderModel orderModel;
    /**
     * Set only when the fragment passed in is an AdvanceFragment. Every request method calls
     * bindToLifecycle on it, so the presenter must be built with one.
     */
    private AdvanceFragment advanceFragment;

    public AdvancePresenter(Context context, SupportFragment fragment) {
        this.context = context;
        orderModel = new OrderModel(context);
        if (fragment instanceof AdvanceFragment){
            this.advanceFragment = (AdvanceFragment) fragment;
        }
    }

    //从服务器获取订单付费金额费用
    public void getOrderAdvanceAmount(String orderSeq, long vehicleSeq, String priceKey, int orderStatus, int isCustomPrice) {
        // No progress dialog is shown for this lookup. A code of 0 hands the AdvanceInfo to
        // setValue; otherwise the server message is shown.
        orderModel.getOrderAdvanceAmount(orderSeq, vehicleSeq, priceKey, orderStatus, isCustomPrice).compose(advanceFragment.<HttpResult<AdvanceInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AdvanceInfo>>(){

                    @Override
                    protected void _onNext(HttpResult<AdvanceInfo> advanceResult) {
                        if (advanceResult.getCode() == 0){
                            view.setValue(advanceResult.getData());
                        }else {
                            view.showMessage(advanceResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Transport failures arrive here with the message from RxSubscribe and are
                        // shown only while a view is attached.
                        if (view != null){
                            view.showMessage(message);
                        }
                    }
                });
    }

    //重新执行续租接口
    public void rerent(String authCode,String orderSeq,long vehicleSeq, int orderStatus){
        if (view != null){
            view.showProgressDialog("加载中……");
        }
        // The fixed value 2 is passed as the fourth argument. The dialog opened above is hidden
        // after either the setValue or the message branch, and also in _onError.
        RouteUtils.getOrderModuleService().rerent(authCode,orderSeq,vehicleSeq,2, orderStatus).compose(advanceFragment.<HttpResult<AdvanceInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AdvanceInfo>>() {
            @Override
            protected void _onNext(HttpResult<AdvanceInfo> advanceResult) {
                if (advanceResult.getCode() == 0){
                    view.setValue(advanceResult.getData());
                }else {
                    view.showMessage(advanceResult.getMessage());
                }
                if (view != null){
                    view.hideProgressDialog();
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });
    }


    /**
     * 支付
     */
    public void payOrder(ChargeAccountInput chargeAccountInput){
        if (view != null){
            view.showProgressDialog("");
        }
        orderModel.payOrder(chargeAccountInput).compose(advanceFragment.<ChargeResult>bindToLifecycle())
                .subscribe(new RxSubscribe<ChargeResult>() {

                    @Override
                    protected void _onNext(ChargeResult chargeResult) {
                        if (view != null){
                            view.hideProgressDialog();
                        }
                        // Success needs status 0 and a payable amount that converts to 0. With
                        // status 0 and, say, 12.5 still payable, only the dialog is hidden; no
                        // message is shown and paySuccess is not called.
                        if (chargeResult.getStatus() == 0){
                            if (ComUtility.objectToFloat(chargeResult.getPayableAmount()) == 0){
                                if (view != null){
                                    view.showMessage("支付成功");
                                }
                                view.paySuccess();
                            }
                        }else {
                            if (view != null){
                                view.hideProgressDialog();
                                view.showMessage(chargeResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null){
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }
}
