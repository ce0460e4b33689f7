/*
 * Provides the order-related requests: the current order, an order list, cancellation, vehicle
 * return with the device location, and a single order lookup. queryCurrentOrderInfo and
 * getOrderList use the service made in the constructor. The other three create a service from
 * ApiUtils.getOlderApiRequest() on each call and add the auth id to the map. Every method returns
 * the response without a compose step, running on the IO scheduler and delivering on the main
 * thread.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ReturnVehicle;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_order.net.OrderApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderModel {

    private Context context;
    private OrderApiService orderService;

    public MyOrderModel(Context context) {
        this.context = context;
        this.orderService = ExHttp.RETROFIT().create(OrderApiService.class);
    }

    public Observable<HttpResult<OrderInfo>> queryCurrentOrderInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        return orderService.queryCurrentOrderInfo(ApiUtils.getGlobalHeaders(context), map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<HttpResult<List<MyOrderInfo>>> getOrderList(String orderSeq, String sortTime) {
        Map<String, Object> map = new HashMap<>();
        // Integer.parseInt throws NumberFormatException here, before any request is built, if the
        // stored display status is null or not a decimal integer.
        map.put("displayStatus", Integer.parseInt(ApiUtils.getDisplayStatus(context)));
        // orderSeq and sortTime are passed as given. Unlike the other calls, this map carries no
        // token; only the headers are sent.
        map.put("orderSeq", orderSeq);
        map.put("sortTime", sortTime);
        return orderService.getMyOrderList(ApiUtils.getGlobalHeaders(context), map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<HttpResult<Void>> cancleVehicleOrder(String orderSeq) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderSeq", orderSeq);
        map.put("token", ApiUtils.getToken(context));
        map.put("authId", ApiUtils.getAuthId(context));
        return ApiUtils.getOlderApiRequest().create(OrderApiService.class).cancleVehicleOrder(ApiUtils.getGlobalHeaders(context), map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 拿车认证还车
     */
    public Observable<ReturnVehicle> returnMyOrder(String orderSeq, int returnWithParkFlag) {
        // The location is read once, when this method is called, not when the Observable is
        // subscribed.
        LatLng currentLocation = MapUtil.getCurrentLocation();
        Map<String, Object> map = new HashMap<>();
        map.put("authId", ApiUtils.getAuthId(context));
        map.put("orderSeq", orderSeq);
        map.put("token", ApiUtils.getToken(context));
        // accFlag 0, shopSeq -1 and blType 0 are fixed for every return; only returnWithParkFlag
        // comes from the caller.
        map.put("accFlag", 0);
        map.put("shopSeq", -1);
        map.put("blType", 0);
        map.put("returnWithParkFlag", returnWithParkFlag);
        if (currentLocation != null) {
            map.put("latitude", currentLocation.latitude);
            map.put("longitude", currentLocation.longitude);
        } else {
            // When no location is known, zero coordinates are sent as Integer values rather than
            // the Double values used when a location exists.
            map.put("latitude", 0);
            map.put("longitude", 0);
        }
        return ApiUtils.getOlderApiRequest().create(OrderApiService.class).returnMyOrder(ApiUtils.getGlobalHeaders(context), map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<HttpResult<List<OrderInfo>>> getOneOrderList(String orderSeq) {
        Map<String, Object> map = new HashMap<>();
        map.put("authId", ApiUtils.getAuthId(context));
        map.put("orderSeq", orderSeq);
        map.put("token", ApiUtils.getToken(context));
        // Returns a list even though only one orderSeq is given, as the getMyOrderListData return
        // type requires.
        return ApiUtils.getOlderApiRequest().create(OrderApiService.class).getMyOrderListData(ApiUtils.getGlobalHeaders(context), map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}
