/*
 * Fetches station details, checks and changes an item's collect state, and loads share data for
 * ElectricPileFragment, passing results to an ElectricPileView. queryStationInfo, checkCollect and
 * collect forward the raw HttpResult to the view and ignore errors. Of these requests, only
 * checkCollect, collect and getShareInfo are bound to the fragment's lifecycle. getShareInfo shows
 * the data through the view on code 0 and otherwise shows a toast through ToastNoicon.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.entity.ShareData;
import com.telnerex.module_main.bean.CollectBean;
import com.telnerex.module_main.mvp.fragment.electric.ElectricPileFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.ElectricPileView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ElectricPilePresenter extends BasePresenter<ElectricPileView> {

    private  MainModel model;
    private Context context;
    private ElectricPileFragment electricPileFragment;

    public ElectricPilePresenter(Context context, ElectricPileFragment electricPileFragment) {
        this.model = new MainModel(context);
        this.context = context;
        this.electricPileFragment = electricPileFragment;
    }
    /**
     * Unlike the other requests here, this one is not bound to the fragment lifecycle, so only the
     * view null check decides whether the result is delivered.
     */
    public void queryStationInfo(String id,String lon,String lat) {
        model.queryStationInfo(id,lon,lat)
                .subscribe(new RxSubscribe<HttpResult<QueryStationBean>>() {
                    @Override
                    protected void _onNext(HttpResult<QueryStationBean> result) {
                        if (view != null) {
                            view.queryStationInfo(result);
                        }
                    }
                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
    }
    /**
     * The raw HttpResult goes to the view, which is left to read its code; errors produce no
     * callback.
     */
    public void checkCollect(String id) {
        model.checkCollect(id)
                .compose(electricPileFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult< CollectBean>>() {
                    @Override
                    protected void _onNext(HttpResult<CollectBean> result) {
                        if (view != null) {
                            view.checkCollect(result);
                        }
                    }
                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
    }
    /**
     * 收藏
     */
    public void collect(String type, int isCollect, String value, String userId, String chargerId, String stationId) {
        // All six arguments reach the model unchanged. The view receives the HttpResult<Void> even
        // when its code is non-zero, so success has to be judged there.
        model.collect(type, isCollect, value, userId, chargerId, stationId)
                .compose(electricPileFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {

                        if (view != null) {

                            view.collect(result);

                        }
                    }
                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
    }




    /**
     * Loads share data on the io scheduler and handles it on the main thread. Code 0 passes the
     * data to showShare. A non-zero code or an error shows the server message or error text as a
     * toast using context, with no view callback and no view check.
     */
    public void getShareInfo(int businessType, String data, String chargerid) {
        model.getShareData(businessType,data,chargerid)
                .compose(electricPileFragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<ShareData>>() {
                    @Override
                    protected void _onNext(HttpResult<ShareData> result) {
                        if (result.getCode() == 0){
                            if (view !=null){
                                view.showShare(result.getData());
                            }
                        }else {
                            ToastNoicon.getToastView(context,result.getMessage());
                        }
                    }
                    @Override
                    protected void _onError(int code, String message) {
                        ToastNoicon.getToastView(context,message);
                    }
                });
    }
}
