/*
 * Loads the vehicle reminder list and cancels a single reminder through VehicleModel, handing each
 * result to RemindView or showing the error message. Both requests are bound to the fragment's
 * lifecycle, so they stop delivering results once that fragment's lifecycle ends.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.RemindBean;
import com.telnerex.module_base.entity.VehicleRemind;
import com.telnerex.module_vehicle.fragment.RemindCarFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.RemindView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class RemindCarPresenter extends BasePresenter<RemindView> {

    private Context context;
    private VehicleModel vehicleModel;
    /**
     * Held only for bindToLifecycle(), so the fragment given here must be the one whose lifecycle
     * should end these requests.
     */
    private RemindCarFragment fragment;

    public RemindCarPresenter(Context context, RemindCarFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        vehicleModel = new VehicleModel(context);
    }

    public void getVehicleRemind() {
        // bindToLifecycle() is composed before subscribing, so callbacks are dropped after the
        // fragment reaches the matching end of its lifecycle. The reminder data is passed straight
        // to view.getRemind.
        vehicleModel.getVehicleRemind().compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<VehicleRemind>() {

                    @Override
                    protected void _onNext(VehicleRemind remind) {
                        view.getRemind(remind);
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Sends the vehicle, reminder, reminder type and remainder to vehicleOnlineRemind and returns
     * the RemindBean response through view.cancleRemind.
     */
    public void cancleRemind(int vehicleId, int remindId, int remindType, String remainder) {
        vehicleModel.vehicleOnlineRemind(vehicleId, remindId, remindType, remainder)
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<RemindBean>() {

                    @Override
                    protected void _onNext(RemindBean remindBean) {
                        // The view may already be detached when the response arrives, so both
                        // callbacks check it before use.
                        if (view != null) {
                            view.cancleRemind(remindBean);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

}
