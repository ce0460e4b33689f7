/*
 * Sends three requests for the station detail tab. Each runs on an io thread, delivers on the main
 * thread and is bound to the fragment's lifecycle. checkCollect and collect pass the raw
 * HttpResult to the view, which reads the code itself. getShareInfo checks the code here and takes
 * the station from the fragment's arguments. Errors from collect and getShareInfo show a
 * ToastNoicon toast; errors from checkCollect are dropped.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.entity.ShareData;
import com.telnerex.module_main.bean.CollectBean;
import com.telnerex.module_main.mvp.fragment.electric.PowerStationDetailFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.PowerStationDetailView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Presenter for the station detail tab: favourite state, favourite toggle and share data. */
public class PowerStationDetailPresenter extends BasePresenter<PowerStationDetailView> {

    private MainModel model;
    /**
     * Used for ToastNoicon, which shows even when no view is attached.
     */
    private Context context;
    /**
     * Gives the lifecycle binding and, for sharing, the station stored in its arguments.
     */
    private PowerStationDetailFragment fragment;

    public PowerStationDetailPresenter(Context context, PowerStationDetailFragment fragment) {
        this.model = new MainModel(context);
        this.context = context;
        this.fragment = fragment;
    }

    public void checkCollect(String stationSeq) {
        model.checkCollect(stationSeq)
                .compose(fragment.<HttpResult<CollectBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<CollectBean>>() {
                    @Override
                    protected void _onNext(HttpResult<CollectBean> result) {
                        if (view != null) {
                            // The whole result, code included, goes to the view to interpret.
                            view.checkCollect(result);
                        }
                    }

                    // Errors show no message and do not call the view.
                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
    }

    public void collect(String stationSeq, int collectType, String stationName, String stationId,
                        String operatorId, String orgId) {
        // Station identifiers pass to the model unchanged; the view learns the outcome from the
        // reply's code.
        model.collect(stationSeq, collectType, stationName, stationId, operatorId, orgId)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        if (view != null) {
                            view.collect(result);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Needs no attached view because it uses the stored context.
                        ToastNoicon.getToastView(context, message);
                    }
                });
    }

    public void getShareInfo(int type) {
        // Requires the fragment's arguments to hold a QueryStationBean under the key
        // "QueryStationBean"; the next line reads its sequence and name.
        QueryStationBean station = (QueryStationBean) fragment.getArguments().getSerializable("QueryStationBean");
        model.getShareData(type, station.getStationSeq(), station.getStationName())
                .compose(fragment.<HttpResult<ShareData>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<ShareData>>() {
                    @Override
                    protected void _onNext(HttpResult<ShareData> result) {
                        // A nonzero code shows a toast even if the view is detached; the share
                        // data reaches the view only on code 0.
                        if (result.getCode() != 0) {
                            ToastNoicon.getToastView(context, result.getMessage());
                        } else if (view != null) {
                            view.showShare(result.getData());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        ToastNoicon.getToastView(context, message);
                    }
                });
    }
}
