/*
 * Builds and sends the request that cancels a vehicle order, returning an RxJava Observable of the
 * server's bare HttpResult. The constructor creates the service once. Each call reads the token
 * and global headers from the stored Context when the method is called. The network work runs on
 * the IO scheduler, and results are delivered on the Android main thread.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.net.OrderApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderModel {
    private Context context;
    private OrderApiService orderApiService;

    public CancelOrderModel(Context context) {
        this.context = context;
        this.orderApiService = ExHttp.RETROFIT().create(OrderApiService.class);
    }

    public Observable<HttpResult<Void>> cancleOrderVehicle(String orderSeq, String cancelReasonTagIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("orderSeq", orderSeq);
        // assessType is always sent as 0; callers cannot change it.
        map.put("assessType", 0);
        map.put("cancelReasonTagIds", cancelReasonTagIds);
        return orderApiService.cancleOrderVehicle(ApiUtils.getGlobalHeaders(context), map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
