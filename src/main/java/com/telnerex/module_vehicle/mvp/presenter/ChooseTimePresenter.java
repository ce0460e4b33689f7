/*
 * Fetches the current system time for a return-time picker and passes it to the view, tied to the
 * fragment's lifecycle. The presenter never shows the progress dialog. It only hides it, on both
 * success and failure, before calling backTime or backTimeFail.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_vehicle.fragment.ChooseReturnTimeFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.ChooseTimeView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class ChooseTimePresenter extends BasePresenter<ChooseTimeView> {
    private Context context;
    private VehicleModel vehicleModel;
    private ChooseReturnTimeFragment chooseReturnTimeFragment;

    public ChooseTimePresenter(Context context, ChooseReturnTimeFragment chooseReturnTimeFragment) {
        this.context = context;
        this.chooseReturnTimeFragment = chooseReturnTimeFragment;
        vehicleModel = new VehicleModel(context);
    }

    public void getSystemTime() {
        vehicleModel.querySystemTimeV2().compose(chooseReturnTimeFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<SystemTime>() {
                    @Override
                    protected void _onNext(SystemTime systemTime) {
                        // Both callbacks skip the view entirely when view is null, so the dialog
                        // is then left as it is.
                        if (view != null) {
                            view.hideProgressDialog();
                            view.backTime(systemTime);
                        }
                    }

                    @Override
                    protected void _onError(int i, String s) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.backTimeFail();
                        }
                    }
                });
    }
}
