/*
 * Loads the discover page's navigation categories and news lists and fetches share data for an
 * item, forwarding results to a DiscoverView. Each method issues one MainModel request bound to
 * the DiscoverFragment's lifecycle and calls the view only while it is set. The two list calls
 * hand the raw HttpResult to the view and ignore errors. getSharInfo checks the code itself and
 * falls back to toWebView.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.ShareData;
import com.telnerex.module_main.bean.NavigationBean;
import com.telnerex.module_main.bean.NewsBean;
import com.telnerex.module_main.mvp.fragment.discover.DiscoverFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.DiscoverView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DiscoverPresenter extends BasePresenter<DiscoverView> {

    private  MainModel model;
    private Context context;
    private DiscoverFragment fragment;

    public DiscoverPresenter(Context context, DiscoverFragment fragment) {
        this.model = new MainModel(context);
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * 获取发现页 导航分类列表
     */
    public void discoverNavigation() {
        // _onError is empty, so a failed request produces no view callback, and any check of the
        // result code is left to the view's discoverNavigation.
        model.discoverNavigation()
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<NavigationBean>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<NavigationBean>> result) {
                        if (view != null) {
                            view.discoverNavigation(result);
                        }
                    }
                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
    }

    /**
     * 获取新闻公告等列表
     * @param type
     * @param id
     */
    public void findNews(int id, int type) {
        // The model receives id first, then type, matching this method's signature. Failures are
        // ignored, as in discoverNavigation.
        model.findNews(id,type)
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<NewsBean>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<NewsBean>> result) {
                        if (view != null) {
                            view.findNews(result);
                        }
                    }
                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
    }






    /**
     * Only code 0 yields shareInfo with the data. A non-zero code and a request error both call
     * toWebView instead, so while the view is set, a finished request reaches it through one of
     * the two callbacks.
     */
    public void getSharInfo(int type, int newsType, String id) {
        // This chain subscribes on the io scheduler and observes on the Android main thread, so
        // the view callbacks run on the UI thread.
        model.getSharInfo(type,newsType,id)
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<ShareData>>() {
                    @Override
                    protected void _onNext(HttpResult<ShareData> result) {
                        if (result.getCode() == 0){
                            if (view !=null){
                                view.shareInfo(result.getData());
                            }
                        }else {
                            if (view !=null){
                                view.toWebView();
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view !=null){
                            view.toWebView();
                        }
                    }
                });
    }
}
