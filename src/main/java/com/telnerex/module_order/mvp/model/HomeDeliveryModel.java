/*
 * Requests the home delivery car info with the current token and global headers.
 * RxHelper.handleResult2() processes the reply while keeping the HttpResult type.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.telnerex.module_base.entity.DeliverCarInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.net.OrderApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class HomeDeliveryModel {
    private Context context;
    private OrderApiService orderApiService;

    public HomeDeliveryModel(Context context) {
        this.context = context;
        this.orderApiService = ExHttp.RETROFIT().create(OrderApiService.class);
    }

    public Observable<HttpResult<DeliverCarInfo>> queryDeliveryInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        // No schedulers are set here, so the request runs on whatever thread the subscriber
        // subscribes on. Callers must add subscribeOn and observeOn themselves if they need
        // background work and main-thread delivery.
        return orderApiService.queryDeliveryInfo(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }

}
