/*
 * Loads one of three station lists (favourites, recently used or recommended) through one shared
 * helper. Each public method only chooses the model request. All three deliver the raw result to
 * the same view callback, getStationRecommendSuccess, so the callback alone does not tell which
 * list arrived.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.StationRecommendBean;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.StationView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/** Presenter for the favourite, recently used and recommended station lists. */
public class StationPresenter extends BasePresenter<StationView> {

    private MainModel model;

    public StationPresenter(Context context) {
        this.model = new MainModel(context);
    }

    public void getStationCollected() {
        show(model.getStationCollected());
    }

    public void getStationUsed() {
        show(model.getStationUsed());
    }

    public void getStationRecommend() {
        show(model.getStationRecommend());
    }

    /**
     * Subscribes on io and delivers on the main thread, with no lifecycle binding.
     */
    private void show(Observable<HttpResult<List<StationRecommendBean>>> request) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<List<StationRecommendBean>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<StationRecommendBean>> result) {
                        // The whole result, code included, goes to the view.
                        if (view != null) {
                            view.getStationRecommendSuccess(result);
                        }
                    }

                    // Errors are dropped: nothing is shown and the view is not called.
                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
    }
}
