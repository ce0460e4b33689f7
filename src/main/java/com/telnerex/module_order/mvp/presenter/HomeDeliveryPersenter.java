/*
 * Polls the server for the home screen's delivery-car info while a token is stored, and pushes
 * each result to the view. queryDeliveryInfo starts a timer, and on every tick it sends one
 * request through HomeDeliveryModel, bound to the fragment's lifecycle. Two pieces of state are
 * shared: disposable holds the timer, and compositeDisposable holds the subscriber of each request
 * still in flight, which removes itself once it ends. Disposing the timer only stops new requests
 * from being sent; stopDisposable ends both the timer and the in-flight requests.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.DeliverCarInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.fragment.HomeDeliveryOrderFragment;
import com.telnerex.module_order.mvp.model.HomeDeliveryModel;
import com.telnerex.module_order.mvp.view.HomeDeliveryView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 首页的代驾取车信息
 */
public class HomeDeliveryPersenter extends BasePresenter<HomeDeliveryView> {

    private Context context;
    private HomeDeliveryModel model;
    private HomeDeliveryOrderFragment fragment;
    /**
     * Subscription to the 5-second timer. It is null whenever no polling is running, so every stop
     * path disposes it and then sets it to null.
     */
    private Disposable disposable;
    /**
     * Holds the subscribers of requests still in flight so they can be cancelled together. It is
     * cleared but never disposed, so it stays reusable when polling restarts.
     */
    private CompositeDisposable compositeDisposable;

    public HomeDeliveryPersenter(Context context, HomeDeliveryOrderFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        model = new HomeDeliveryModel(context);
        compositeDisposable = new CompositeDisposable();
    }

    public void queryDeliveryInfo(){
        // With no token stored, the panel is hidden and no timer is started.
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            if (view != null) {
                view.hideDeliver();
            }
            return;
        }
        // Cancels any earlier timer and in-flight requests first, so repeated calls never leave
        // two timers polling at once.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        // The first tick fires immediately (delay 0) and then every 5 seconds, at 0 s, 5 s, 10 s
        // and so on, until one of the stop paths below disposes it.
        disposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Each tick makes a fresh subscriber. It is registered in
                        // compositeDisposable before subscribing, so stopDisposable can cancel it
                        // in the middle of a request.
                        final RxSubscribe rxSubscribe = new RxSubscribe<HttpResult<DeliverCarInfo>>() {
                            @Override
                            protected void _onNext(HttpResult<DeliverCarInfo> httpResult) {
                                if (httpResult.getCode() == 0) {
                                    if (httpResult.getData() != null) {
                                        view.showDeliver(httpResult.getData());
                                        // After showing data whose task status is 5, polling stops
                                        // and that last result stays on screen.
                                        if (httpResult.getData().getTaskStatus() == 5) {
                                            if (disposable != null) {
                                                disposable.dispose();
                                                disposable = null;
                                            }
                                        }
                                    } else {
                                        // No data means there is nothing to show, so polling stops
                                        // and the panel is hidden.
                                        if (disposable != null) {
                                            disposable.dispose();
                                            disposable = null;
                                        }
                                        view.hideDeliver();
                                    }
                                } else if (httpResult.getCode() == 1) {//1为token失效
                                    if (disposable != null) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    // Clearing the other in-flight requests as well means none of
                                    // their callbacks run after the user is sent to login.
                                    stopDisposable();
                                    //token 是判断是否登录的唯一标识，清空token即为退出登录，不清空用户信息
                                    ApiUtils.setSharedPreferencesValue(context, "token", "");
                                    ApiUtils.setSharedPreferencesValue(context, "passWord", "");
                                    view.toLogin();
                                } else {
                                    // Any other code stops polling without telling the user, and
                                    // the panel stays as it was.
                                    if (disposable != null) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                }
                            }

                            @Override
                            protected void _onError(int code, String errorMessage) {
                                // An error also ends polling, which restarts only on a new
                                // queryDeliveryInfo call.
                                if (disposable != null) {
                                    disposable.dispose();
                                    disposable = null;
                                }
                                view.showMessage(errorMessage);
                            }
                        };
                        compositeDisposable.add(rxSubscribe);
                        // doAfterTerminate removes the subscriber once the request completes or
                        // fails, so the set only ever holds requests that are still running.
                        model.queryDeliveryInfo().compose(fragment.bindToLifecycle())
                                .doAfterTerminate(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        compositeDisposable.remove(rxSubscribe);
                                    }
                                })
                                .subscribe(rxSubscribe);
                    }
                });


    }

    /**
     * Calling this with nothing running does nothing, because both steps are guarded and clearing
     * an empty set has no effect.
     */
    public void stopDisposable(){
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
