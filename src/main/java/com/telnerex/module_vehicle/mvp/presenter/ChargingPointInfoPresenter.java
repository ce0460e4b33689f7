/*
 * Requests one station's details by company number, shop sequence and gun id. It hands the
 * complete HttpResult to the view, leaving the response code for the view to check.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.ChargingPointInfoView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class ChargingPointInfoPresenter extends BasePresenter<ChargingPointInfoView> {
    private VehicleModel vehicleModel;

    public ChargingPointInfoPresenter(Context context) {
        vehicleModel = new VehicleModel(context);
    }

    public void queryStationInfo(String companyNo, String shopSeq, String idgun) {
        vehicleModel.queryStationInfo(companyNo, shopSeq, idgun).subscribe(new RxSubscribe<HttpResult<QueryStationBean>>() {
            @Override
            protected void _onNext(HttpResult<QueryStationBean> queryStationBeanHttpResult) {
                if (view != null) {

                    view.queryStationInfo(queryStationBeanHttpResult);
                }

            }

            // Errors call nothing on the view, and the subscription is not tied to any lifecycle.
            @Override
            protected void _onError(int i, String s) {

            }
        });
    }
}
