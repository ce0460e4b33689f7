/*
 * Fetches the coupon list for an order and hands it to callers as an Observable of the list
 * itself. RxHelper.handleResult() turns the service's response into a List<CouponNewInfo>, as the
 * return type shows. The request runs on the IO scheduler and is observed on the main thread.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.net.CouponsListService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponsListModel {
    private Context context;
    private CouponsListService couponsListService;

    public CouponsListModel(Context context) {
        this.context = context;
        this.couponsListService = ExHttp.RETROFIT().create(CouponsListService.class);
    }

    /**
     * sort is passed through as an int without checks. The token is read when this method is
     * called, not when the Observable is subscribed, so a later token change does not affect an
     * Observable already built.
     */
    public Observable<List<CouponNewInfo>> queryCouponList(String orderSeq, int sort) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("orderSeq", orderSeq);
        map.put("sort", sort);
        return couponsListService.queryCouponList(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
