/*
 * Retrofit endpoint that posts global headers and a parameter map and returns the STS token bean
 * used to build the OSS client for uploads.
 */
package com.telnerex.module_base.pictureupload;

import com.telnerex.module_base.entity.OssBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * description:获取oss权限相关接口
 */
public interface OssService {
    @POST("evcardapp?service=getSTSToken")
    Observable<OssBean> getSTSToken(@HeaderMap Map<String, Object> globalHeaders,
                                     @Body Map<String, Object> parameters);
}
