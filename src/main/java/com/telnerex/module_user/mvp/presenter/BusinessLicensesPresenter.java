/*
 * Loads the enterprise publicity list and hands it to the view in an adapter.
 * getEnterprisePublicityInfoList checks connectivity first; when the device is offline it shows
 * the network-error view and sends no request. Otherwise it subscribes to the model's request,
 * bound to the fragment's lifecycle.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.EnterpriseInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.adapter.BusinessLicensesAdpater;
import com.telnerex.module_user.fragment.BusinessLicensesFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.BusinessLicensesView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.List;

public class BusinessLicensesPresenter extends BasePresenter<BusinessLicensesView> {

    private Context context;
    private BusinessLicensesFragment fragment;
    private UserModel model;


private BusinessLicensesAdpater adpater;
    public BusinessLicensesPresenter(Context context, BusinessLicensesFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        model = new UserModel(context);
    }

    public void getEnterprisePublicityInfoList(){
        if(!Tools.isNetworkAvailable(context)){
            if(view != null){
                view.showNetErrorView();
            }
            return;
        }

        model.getEnterprisePublicityInfoList().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<List<EnterpriseInfo>>() {
            @Override
            protected void _onNext(List<EnterpriseInfo> enterpriseBeaList) {
                // A null or empty list leaves the view unchanged. Each non-empty result builds a
                // fresh adapter instead of updating the previous one.
                if(null != enterpriseBeaList && enterpriseBeaList.size()>0){
                    adpater=new BusinessLicensesAdpater(context,enterpriseBeaList);
                    if(view != null){
                        view.setAdapter(adpater);
                    }
                }
              }
            @Override
            protected void _onError(int code, String message) {
                // Errors only show the message; the list already on screen stays as it is.
                if(view != null){
                    view.showMessage(message);
                }
            }
        });

    }


}
