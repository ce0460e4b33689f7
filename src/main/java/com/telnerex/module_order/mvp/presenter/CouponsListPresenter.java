/*
 * Requests the coupon list for a coupon type and use status, and hands the result to the view's
 * adapter. A loading dialog is shown before the call and hidden after either a result or an error.
 * The request is bound to the fragment's lifecycle.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_order.fragment.CouponsListFragment;
import com.telnerex.module_order.mvp.model.CouponsListModel;
import com.telnerex.module_order.mvp.view.CouponsListView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.List;

public class CouponsListPresenter extends BasePresenter<CouponsListView> {
    private Context context;
    private CouponsListModel couponsListModel;
    private CouponsListFragment couponsListFragment;
    public CouponsListPresenter(Context context, CouponsListFragment couponsListFragment) {
        this.context = context;
        this.couponsListFragment = couponsListFragment;
        couponsListModel = new CouponsListModel(context);
    }


    /**
     * couponsType and useStatus go to the model unchanged, and the shown list is whatever the
     * server returns for that pair.
     */
    public void queryCouponList(String couponsType, int useStatus){
        if(view!=null)
            view.showProgressDialog("加载中...");
        couponsListModel.queryCouponList(couponsType,useStatus)
                .compose(couponsListFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<List<CouponNewInfo>>() {
                    @Override
                    protected void _onNext(List<CouponNewInfo> data) {
                        // The list is passed as received, without a null or empty check; nothing
                        // happens if the view is gone.
                        if(view!=null) {
                            view.refreshAdapter(data);
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view!=null) {
                            view.showMessage(message);
                            view.hideProgressDialog();
                        }
                    }
                });
    }
}
