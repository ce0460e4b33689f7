/*
 * Cancels a vehicle reservation through CancelOrderModel and tells CancelOrderView how to close
 * the screen, with the request bound to the CancelOrderFragment's lifecycle. Code 0 is success,
 * code 1 sends the user to login, and any other code shows the server message.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_order.fragment.CancelOrderFragment;
import com.telnerex.module_order.mvp.model.CancelOrderModel;
import com.telnerex.module_order.mvp.view.CancelOrderView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import me.yokeyword.fragmentation.SupportFragment;

public class CancelOrderPresenter extends BasePresenter<CancelOrderView> {
    private Context context;
    private CancelOrderModel cancelOrderModel;
    /**
     * Assigned only if the fragment is a CancelOrderFragment, and cancleOrderVehicle calls
     * bindToLifecycle on it.
     */
    private CancelOrderFragment cancelOrderFragment;

    public CancelOrderPresenter(Context context, SupportFragment fragment) {
        this.context = context;
        cancelOrderModel = new CancelOrderModel(context);
        if (fragment instanceof CancelOrderFragment){
            this.cancelOrderFragment = (CancelOrderFragment) fragment;
        }
    }

    public void cancleOrderVehicle(final String orderSeq, final String vehicleSeq, final String bluetoothName, final int vehicleBrandType){
        if (view != null){
            view.showProgressDialog("");
        }
        cancelOrderModel.cancleOrderVehicle(orderSeq, vehicleSeq).compose(cancelOrderFragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>(){

                    @Override
                    protected void _onNext(HttpResult<Void> voidHttpResult) {
                        if (voidHttpResult.getCode() == 0){
                            if (view != null){
                                // The delayed-message path applies only when there is no Bluetooth
                                // name and the brand type is not 1. For example, an empty name
                                // with type 2 removes fragment 1 without hiding the dialog here.
                                // An empty name with type 1 takes the else branch, hides the
                                // dialog and removes fragment 0.
                                if (TextUtils.isEmpty(bluetoothName) && vehicleBrandType != 1) {
                                    view.showDelayMessage("正在取消中，刷卡会开始计费");
                                    view.removeFragment(1);
                                } else {
                                    view.hideProgressDialog();
                                    view.showMessage("取消成功");
                                    view.removeFragment(0);
                                }
                                // Runs after either branch, so the view records the cancelled
                                // appointment in both cases.
                                view.setCancelAppointment();
                            }
                        }else if (voidHttpResult.getCode() == 1){
                            view.hideProgressDialog();
                            view.toLogin();
                        }else {
                            view.hideProgressDialog();
                            view.showMessage(voidHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        view.hideProgressDialog();
                        view.showMessage(message);
                    }
                });
    }
}
