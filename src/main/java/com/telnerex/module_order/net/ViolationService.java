/*
 * Declares the Retrofit POST calls behind the violation screens: two violation queries, an OSS
 * token fetch, the member clause address, saving material and pictures, listing violation and risk
 * orders, reading one risk order, and submitting voucher pictures. Each call takes a header map
 * and a body map and returns an RxJava Observable that sends the request when subscribed.
 */
package com.telnerex.module_order.net;

import com.telnerex.module_base.entity.IllegalInfoBean;
import com.telnerex.module_base.entity.IllegalInfoResult;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.RiskOrderResult;
import com.telnerex.module_base.entity.Violation;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The two violation queries differ in path and result type: api/queryIllegalInfo yields
 * IllegalInfoBean, while api/v1/queryIllegalInfo yields IllegalInfoResult, matching
 * IllegalInfoService.
 */
public interface ViolationService {
    //查询违章信息
    @POST("api/queryIllegalInfo")
    Observable<HttpResult<IllegalInfoBean>> queryIllegalInfo(@HeaderMap Map<String, Object> headerParams, @Body Map<String, Object> urlParams);

   //一键违章查询
    @POST("api/v1/queryIllegalInfo")
    Observable<HttpResult<IllegalInfoResult>> queryNewIllegalInfo(
            @HeaderMap Map<String, Object> headerParams, @Body Map<String, Object> urlParams);

    /**
     * Decoded straight into OssBean with no HttpResult wrapper. The member clause query below also
     * sends a body map, whereas DealService's version sends headers only.
     */
    @POST("evcardapp?service=getSTSToken")
    Observable<OssBean> getSTSToken(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> urlParams);


    //查询会员条款网址
    @POST("api/queryMemberClauseAddress")
    Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> urlParams);

    //保存资料
    @POST("evcardapp?service=saveInfoAndPicture")
    Observable<HttpResult<Void>> saveInfoAndPicture(
            @HeaderMap Map<String, Object> headers, @Body Map<String, Object> urlParams);

    //查询违章和风险订单列表
    @POST("api/v1/queryIllegalAndRiskOrderList")
    Observable<HttpResult<List<Violation>>> queryIllegalAndRiskOrderList(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> urlParams);

    /**
     * Returns one RiskOrderResult inside HttpResult, while queryIllegalAndRiskOrderList above
     * returns the combined list as Violation entries.
     */
    @POST("api/v1/queryRiskOrderInfo")
    Observable<HttpResult<RiskOrderResult>> queryRiskOrderInfo(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> urlParams);


    /**
     * 提交违章凭证图片(新版接口)
     */
    @POST("api/submitVoucherPicture")
    Observable<HttpResult<Void>> submitVoucherPicture(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> urlParams);

}
