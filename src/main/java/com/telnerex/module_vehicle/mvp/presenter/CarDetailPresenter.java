/*
 * Fetches the real fee details of an order for a detail screen and passes the PrepaidInfo result
 * to the view. Through compose, the request is bound to the fragment's lifecycle, so the
 * subscription ends together with that lifecycle.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_vehicle.fragment.CarDetailFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.CarDetailView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;

public class CarDetailPresenter extends BasePresenter<CarDetailView> {
    private Context context;
    private VehicleModel vehicleModel;
    private CarDetailFragment carDetailFragment;

    public CarDetailPresenter(Context context, CarDetailFragment carDetailFragment) {
        this.context = context;
        this.carDetailFragment = carDetailFragment;
        vehicleModel = new VehicleModel(context);
    }

    public void queryOrderRealFeeDetail(String orderNo, String phone, int pageFrom) {
        Observable<PrepaidInfo> observable = vehicleModel
                .queryOrderRealFeeDetail(orderNo, phone, pageFrom);
        observable.compose(carDetailFragment.bindToLifecycle()).subscribe(new RxSubscribe<PrepaidInfo>() {
            @Override
            protected void _onNext(PrepaidInfo prepaidInfo) {
                if (view != null) {
                    view.refreshView(prepaidInfo);
                }
            }

            // A failed request calls nothing on the view, so the screen keeps whatever it showed
            // before.
            @Override
            protected void _onError(int i, String s) {
            }
        });
    }
}
