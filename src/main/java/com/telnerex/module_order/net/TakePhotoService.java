/*
 * Declares the Retrofit POST calls used when photographing a returned vehicle: fetching an OSS
 * token, submitting the return photos, and the voluntary-stop variant of that submission. Each
 * returns an RxJava Observable.
 */
package com.telnerex.module_order.net;

import com.telnerex.module_base.entity.STStokenBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface TakePhotoService {

    /**
     * 还车现场拍照
     */
    @POST("api/submitReturnVehiclePicture")
    Observable<HttpResult<Void>> submitReturnVehiclePicture(@HeaderMap Map<String, Object> headerParams,
                                                                   @Body Map<String, Object> urlParams);

    /**
     * Posts to the same service as getSTSToken elsewhere in this package, but decodes the reply
     * into STStokenBean rather than OssBean.
     */
    @POST("evcardapp?service=getSTSToken")
    Observable<STStokenBean> getSTSToken(@HeaderMap Map<String, Object> headerParams, @Body Map<String, Object> urlParams);

    /**
     * 主动还车
     */
    @POST("api/voluntaryStop/submitReturnVehiclePicture")
    Observable<HttpResult<Void>> voluntaryStop(@HeaderMap Map<String, Object> headerParams, @Body Map<String, Object> urlParams);


}
