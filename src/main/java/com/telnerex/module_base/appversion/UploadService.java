/*
 * A Retrofit GET whose full address comes from each call, returning the raw response body.
 */
package com.telnerex.module_base.appversion;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface UploadService {

    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
