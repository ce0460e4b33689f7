/*
 * Retrofit endpoints that POST a string map as the JSON-style request body, to app_log and
 * event_info, returned as RxJava Observables.
 */
package com.telnerex.module_base.net;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    @POST("app_log")
    Observable<Void> reportData(@Body Map<String, String> bodyMap);

    @POST("event_info")
    Observable<Response<Void>> deliveryData(@Body Map<String, String> bodyMap);
}
