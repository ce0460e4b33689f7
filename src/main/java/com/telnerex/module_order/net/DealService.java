/*
 * Declares two Retrofit POST endpoints that return RxJava Observables. One reads the member clause
 * address from headers alone and sends no request body; the other submits a body map and gets back
 * an HttpResult that carries no data.
 */
package com.telnerex.module_order.net;

import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DealService {
    //查询会员条款网址
    @POST("api/queryMemberClauseAddress")
    Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress(@HeaderMap Map<String, Object> headerParams);

    //提交违章资料邮箱
    @POST("api/submitIllegalMaterialEmail")
    Observable<HttpResult<Void>> submitIllegalMaterialEmail(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> urlParams);

}
