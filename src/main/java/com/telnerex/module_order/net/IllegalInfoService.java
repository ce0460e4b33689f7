/*
 * Declares Retrofit POST calls for the violation flow: querying violation info, fetching an OSS
 * token, saving material and pictures, and submitting voucher pictures. Each takes a header map
 * and a body map and returns an RxJava Observable.
 */
package com.telnerex.module_order.net;

import com.telnerex.module_base.entity.IllegalInfoResult;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface IllegalInfoService {
    //查询违章信息
    @POST("api/v1/queryIllegalInfo")
    Observable<HttpResult<IllegalInfoResult>> queryNewIllegalInfo(
            @HeaderMap Map<String, Object> headerParams, @Body Map<String, Object> urlParams);

    /**
     * Unlike the other calls here, the reply is decoded straight into OssBean, with no HttpResult
     * wrapper around it.
     */
    @POST("evcardapp?service=getSTSToken")
    Observable<OssBean> getSTSToken(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> urlParams);


    //保存资料
    @POST("evcardapp?service=saveInfoAndPicture")
    Observable<HttpResult<Void>> saveInfoAndPicture(
            @HeaderMap Map<String, Object> headers, @Body Map<String, Object> urlParams);


    /**
     * 提交违章凭证图片(新版接口)
     */
    @POST("api/submitVoucherPicture")
    Observable<HttpResult<Void>> submitVoucherPicture(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> urlParams);

}
