/*
 * Asks VehicleModel for the organization list and passes the outcome to the attached SidebarView.
 * A response code of 0 sends the data to showSide. Any other code, or a failed request, sends only
 * a message to showMessage. Each callback checks the view field for null before using it, because
 * the result arrives later through the subscriber.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.OrgInfoList;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.SidebarView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

/**
 * 侧边用车列表的presenter
 */
public class SidebarPresenter extends BasePresenter<SidebarView> {
    private Context context;
    private VehicleModel model;

    public SidebarPresenter(Context context){
        this.context = context;
        model = new VehicleModel(context);
    }

    public void queryOrgList(){
        model.queryOrgList().subscribe(new RxSubscribe<HttpResult<OrgInfoList>>() {
            @Override
            protected void _onNext(HttpResult<OrgInfoList> orgInfoListHttpResult) {
                // Only code 0 counts as success; for any other code the view gets the server's
                // message and never the data.
                if (orgInfoListHttpResult.getCode() == 0){
                    if (view != null) view.showSide(orgInfoListHttpResult.getData());
                }else {
                    if (view != null) view.showMessage(orgInfoListHttpResult.getMessage());
                }
            }

            @Override
            protected void _onError(int code, String message) {
               if (view != null) view.showMessage(message);
            }
        });
    }
}
