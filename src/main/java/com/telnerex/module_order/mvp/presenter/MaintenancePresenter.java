/*
 * Loads one risk order by its sequence number and gives the view both the raw result and a
 * RiskOrderInfo summary built from it. The summary is also kept in riskOrderInfo.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.RiskOrderResult;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_order.fragment.MaintenanceCompensationFragment;
import com.telnerex.module_order.mvp.model.ViolationModel;
import com.telnerex.module_order.mvp.view.MaintenanceView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import me.yokeyword.fragmentation.SupportFragment;

public class MaintenancePresenter extends BasePresenter<MaintenanceView> {
    private Context context;
    private MaintenanceCompensationFragment fragment;
    private ViolationModel model;
    private RiskOrderInfo riskOrderInfo;

    /**
     * The fragment is kept only when it is a MaintenanceCompensationFragment. queryRiskOrderInfo
     * binds to it, so the presenter must be built with one before any query.
     */
    public MaintenancePresenter(Context context, SupportFragment fragment) {
        this.context = context;
        model = new ViolationModel(context);
        if(fragment instanceof MaintenanceCompensationFragment){
            this.fragment = (MaintenanceCompensationFragment) fragment;
        }
    }

    public void queryRiskOrderInfo(String seq){
        if(view != null){
            view.showProgressDialog("加载中……");
        }
        model.queryRiskOrderInfo(seq)
             .compose(fragment.<RiskOrderResult>bindToLifecycle())
             .subscribe(new RxSubscribe<RiskOrderResult>() {
                 @Override
                 protected void _onNext(RiskOrderResult riskOrderResult) {
                     // Nothing is built or stored while the view is detached, so riskOrderInfo
                     // keeps its previous value, which is null if no result has arrived yet.
                     if(view != null){
                         view.hideProgressDialog();
                         riskOrderInfo = new RiskOrderInfo();
                         // The sequence number is turned into a string by
                         // ComUtility.objectToString, while the type and amount are passed on as
                         // they are.
                         riskOrderInfo.setRiskOrderSeq(ComUtility.objectToString(riskOrderResult.getRiskOrderSeq()));
                         riskOrderInfo.setOrderType(riskOrderResult.getRiskOrderType());
                         riskOrderInfo.setAmount(riskOrderResult.getAmount());
                         view.setData(riskOrderResult,riskOrderInfo);
                     }
                 }

                 @Override
                 protected void _onError(int code, String errorMessage) {
                     // On failure only the dialog is closed; no message is shown and riskOrderInfo
                     // is left unchanged.
                     if(view != null){
                         view.hideProgressDialog();
                     }
                 }
             });
    }
}
