/*
 * Declares a Retrofit endpoint that POSTs caller-built header and body maps to
 * api/queryCouponList. It emits the decoded coupon list, wrapped in HttpResult, through an RxJava
 * Observable.
 */
package com.telnerex.module_order.net;

import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface CouponsListService {
    //查询优惠券列表（新）
    @POST("api/queryCouponList")
    Observable<HttpResult<List<CouponNewInfo>>> queryCouponList(@HeaderMap Map<String, Object> headerParams,
                                                                    @Body Map<String, Object> urlParams);
}
