/*
 * Declares the Retrofit endpoints the app calls at start-up: welcome and splash pages, area codes,
 * cities, vehicle models, version info, stations, dynamic station data and station logos. Each
 * method returns an RxJava Observable, mostly with the payload wrapped in HttpResult. Retrofit
 * sends the @HeaderMap map as request headers and the @Body map as the serialized request body.
 * The interface keeps no state; SplashModel builds implementations from two different Retrofit
 * instances and picks one per call.
 */
package com.dalrebex.fragment.net;

import com.telnerex.module_base.entity.AreaCode;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.DisplayIcon;
import com.telnerex.module_base.entity.DynamicInfo;
import com.telnerex.module_base.entity.SplashResponse;
import com.telnerex.module_base.entity.SplashWelcomeRespones;
import com.telnerex.module_base.entity.StationInfo;
import com.telnerex.module_base.entity.VehicleModel;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppStartService {

    @POST("api/queryWelcomePage")
    Observable<HttpResult<SplashWelcomeRespones>> queryWelcomePage();

    /**
     * The service name travels as a query parameter, unlike the api/ paths; SplashModel calls this
     * one through ApiUtils.getOlderApiRequest() rather than its shared instance.
     */
    @POST("evcardapp?service=getAreaCodeList")
    Observable<HttpResult<List<AreaCode>>> getAreaCodeList(@HeaderMap Map<String, Object> header, @Body Map<String, Object> map);

    @POST("evcardapp?service=getVehicleModeList")
    Observable<HttpResult<List<VehicleModel>>> getVehicleModeList(@HeaderMap Map<String, Object> header, @Body Map<String, Object> map);

    @POST("api/getVehicleModeList")
    Observable<HttpResult<List<VehicleModel>>> getNewVehicleModeList(@HeaderMap Map<String, Object> header, @Body Map<String, Object> map);

    @POST("api/base/queryList")
    Observable<HttpResult<List<CityBean>>> getCityInfo(@HeaderMap Map<String, Object> header, @Body Map<String, Object> map);

    @POST("api/queryNewVersionInfo")
    Observable<HttpResult<VersionResultBean>> getVersion(@HeaderMap Map<String, Object> header, @Body Map<String, Object> map);

    @POST("api/station/list")
    Observable<HttpResult<List<StationInfo>>> queryAllStation(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> map);

    @GET("api/station/dynamicList")
    Observable<HttpResult<List<DynamicInfo>>> getDynamicList(@HeaderMap Map<String, Object> headers);

    /**
     * Returns SplashResponse bare, with no HttpResult wrapper, so callers read it without the
     * RxHelper result step.
     */
    @POST("evcardapp?service=getWelcomePagesUrlService")
    Observable<SplashResponse> getWelcomePagesUrl(@HeaderMap Map<String, Object> header, @Body Map<String, Object> map);

    /**
     * The only endpoint with URL parameters: token and timestamp are appended as Token and
     * Timestamp next to the headers.
     */
    @GET("api/base/selectStationLogo")
    Observable<HttpResult<List<DisplayIcon>>> queryAppDisplayIcon(@HeaderMap Map<String, Object> headerMap,
                                                                  @Query("Token") String token,
                                                                  @Query("Timestamp") String timestamp);


}
