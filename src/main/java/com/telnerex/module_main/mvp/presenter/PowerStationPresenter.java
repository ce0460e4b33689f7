/*
 * Asks the server for the nearest station and reports it to the view. The request has no lifecycle
 * binding or thread switching in this class, so the observable returned by the model decides where
 * the callbacks run.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.PowerStationView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

/** Presenter for the station list screens: finds the nearest station when the phone is shaken. */
public class PowerStationPresenter extends BasePresenter<PowerStationView> {

    private MainModel model;

    public PowerStationPresenter(Context context) {
        this.model = new MainModel(context);
    }

    public void queryNearbyStation() {
        model.queryNearbyStation().subscribe(new RxSubscribe<HttpResult<String>>() {
            @Override
            protected void _onNext(HttpResult<String> result) {
                if (view == null) {
                    return;
                }
                // Code 0 passes the data string to backNearShop. Code -1 shows a fixed no-station
                // message instead of the server's text. Any other code shows the server's message.
                if (result.getCode() == 0) {
                    view.backNearShop(result.getData());
                } else if (result.getCode() == -1) {
                    view.showMessage("附近暂无充电站");
                } else {
                    view.showMessage(result.getMessage());
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // Transport errors show only while a view is attached.
                if (view != null) {
                    view.showMessage(message);
                }
            }
        });
    }
}
