/*
 * Loads the home page statistics and the banner list through MainModel, with each request bound to
 * the IndexFragment's lifecycle, and passes the results to an IndexView. Request errors are
 * ignored in both methods. getHomeStatistics filters the response itself, while getBanner forwards
 * it unchecked.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_main.bean.BannerBean;
import com.telnerex.module_main.bean.HomeStatisticsBean;
import com.telnerex.module_main.mvp.fragment.index.IndexFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.IndexView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.List;

public class IndexPresenter extends BasePresenter<IndexView> {

    private  MainModel model;
    private Context context;
    private IndexFragment fragment;

    public IndexPresenter(Context context, IndexFragment fragment) {
        this.model = new MainModel(context);
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * 获取首页信息
     */
    public void getHomeStatistics() {
       // Only a code-0 response with non-null data reaches the view. Any other code, missing data
       // or a request error produces no view call.
       model.getHomeStatistics()
               .compose(fragment.bindToLifecycle())
               .subscribe(new RxSubscribe<HttpResult<HomeStatisticsBean>>() {
                   @Override
                   protected void _onNext(HttpResult<HomeStatisticsBean> result) {
                       if (view != null && result.getCode() == 0) {
                          if (result.getData() != null){
                              view.getHomeStatisticsSuccess(result.getData());
                          }
                       }
                   }
                   @Override
                   protected void _onError(int code, String message) {
                   }
               });
   }

    /**
     * The raw HttpResult goes to setBanner, so the view must check the code and the data itself.
     */
    public void getBanner(){
        model.getBanner()
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<BannerBean>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<BannerBean>> result) {
                        if (view != null) {
                           view.setBanner(result);
                        }
                    }
                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
    }
}
