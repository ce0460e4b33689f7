/*
 * Loads the list of filter parameters and shows them in the view. The request is bound to the
 * fragment's lifecycle, and its result is observed on the Android main thread before
 * showFilterView is called.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.FilterInfo;
import com.telnerex.module_vehicle.fragment.FilterStationFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.FilterView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class FilterPresenter extends BasePresenter<FilterView> {
    private Context context;
    private VehicleModel vehicleModel;
    private FilterStationFragment fragment;

    public FilterPresenter(Context context, FilterStationFragment fragment) {
        this.context = context;
        vehicleModel = new VehicleModel(context);
        this.fragment = fragment;
    }


    public void queryRequestParametersList() {
        Observable<FilterInfo> observable = vehicleModel.queryRequestParametersList();
        observable.compose(fragment.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<FilterInfo>() {
                    @Override
                    protected void _onNext(FilterInfo filterInfo) {
                        if (view != null) {
                            view.showFilterView(filterInfo);
                        }
                    }

                    // A failed request calls nothing on the view, so no filter options are shown.
                    @Override
                    protected void _onError(int i, String s) {

                    }
                });
    }

}
