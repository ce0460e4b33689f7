/*
 * Fetches one risk order by its sequence number, converts the reply into a RiskOrderInfo for
 * payment and passes both to the view. The request is bound to the hosting fragment, so it stops
 * when the fragment does. Two helpers report the location service and permission state by
 * delegating to Tools.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.RiskOrderResult;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.fragment.TrafficBreachContractFragment;
import com.telnerex.module_order.mvp.model.ViolationModel;
import com.telnerex.module_order.mvp.view.TrafficBreachContractView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Loads a traffic-violation risk order and builds the RiskOrderInfo used to pay it.
 */
public class TrafficBreachContractPresenter extends BasePresenter<TrafficBreachContractView> {
    private Context context;
    /**
     * Null unless the constructor receives a TrafficBreachContractFragment; queryRiskOrderInfo
     * binds to its lifecycle and needs it set.
     */
    private TrafficBreachContractFragment fragment;
    private ViolationModel model;

    public TrafficBreachContractPresenter(Context context, SupportFragment fragment) {
        this.context = context;
        model = new ViolationModel(context);
        if (fragment instanceof TrafficBreachContractFragment) {
            this.fragment = (TrafficBreachContractFragment) fragment;
        }
    }

    public void queryRiskOrderInfo(String seq) {
        if (view != null) {
            view.showProgressDialog("加载中……");
        }
        model.queryRiskOrderInfo(seq)
                .compose(fragment.<RiskOrderResult>bindToLifecycle())
                .subscribe(new RxSubscribe<RiskOrderResult>() {
                    @Override
                    protected void _onNext(RiskOrderResult result) {
                        // When the view has detached, nothing is built and the dialog is not
                        // hidden either.
                        if (view != null) {
                            view.hideProgressDialog();
                            RiskOrderInfo riskOrderInfo = new RiskOrderInfo();
                            // The sequence number is turned into a string through ComUtility,
                            // while the type and amount are copied as received.
                            riskOrderInfo.setRiskOrderSeq(ComUtility.objectToString(result.getRiskOrderSeq()));
                            riskOrderInfo.setOrderType(result.getRiskOrderType());
                            riskOrderInfo.setAmount(result.getAmount());
                            view.setData(result, riskOrderInfo);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // An error closes the dialog and shows the message, and setData is not
                        // called.
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Checks the device setting through Tools using the stored context, so no view is needed.
     */
    public boolean isLocationEnabled() {
        return Tools.isLocationEnabled(context);
    }

    public boolean isLocationPermissionEnabled() {
        return Tools.isLocationPermissionEnabled(context);
    }
}
