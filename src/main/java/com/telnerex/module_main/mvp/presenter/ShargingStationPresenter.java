/*
 * Loads the filter options for the station list popup and passes them to the view. The model's
 * observable here yields FilterInfo directly, not wrapped in HttpResult, so there is no reply code
 * to check.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.FilterInfo;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.ShargingStationView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Presenter for the station list tabs: loads the filter options of the screen popup. */
public class ShargingStationPresenter extends BasePresenter<ShargingStationView> {

    private MainModel model;
    /**
     * The application context is kept instead of the one passed in, so this presenter does not
     * hold a screen's context alive.
     */
    private Context appContext;

    public ShargingStationPresenter(Context context) {
        this.model = new MainModel(context);
        this.appContext = context.getApplicationContext();
    }

    public void queryRequestParametersList() {
        model.queryRequestParametersList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<FilterInfo>() {
                    @Override
                    protected void _onNext(FilterInfo filterInfo) {
                        if (view != null) {
                            view.showFilterView(filterInfo);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // A toast shows only while a view is attached and the message is non-null.
                        if (view != null && message != null) {
                            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
