/*
 * Declares the Retrofit HTTP endpoints for the vehicle module: stations, vehicles and models,
 * orders, charging, accounts, versions, ads and file download. Retrofit builds the implementation,
 * and each method becomes one request whose relative path is resolved against the client's base
 * URL. Every method except downloadFile takes a header map whose entries are all sent as request
 * headers. Most methods also take a body map, which the configured converter serializes as the
 * request body. Results come back as RxJava Observables: most are wrapped in HttpResult, some are
 * entity types read directly from the whole response, and a few are raw ResponseBody left for the
 * caller to decode.
 */
package com.telnerex.module_vehicle.net;

import com.telnerex.module_base.entity.AccountInfo;
import com.telnerex.module_base.entity.ActivityInfo;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.CarlistBean;
import com.telnerex.module_base.entity.ChargeShort;
import com.telnerex.module_base.entity.ChargingResult;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.FilterInfo;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.LastShopInfo;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OrderVehicleInfo;
import com.telnerex.module_base.entity.OrderVehicleResult;
import com.telnerex.module_base.entity.OrgInfoList;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.entity.ReachNowInfo;
import com.telnerex.module_base.entity.RemindBean;
import com.telnerex.module_base.entity.RestrictShopBean;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.ScanChargeBean;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.StationInfo;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.UserDetailInfoBeanResult;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.entity.VehicleDetail;
import com.telnerex.module_base.entity.VehicleRemind;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.entity.VehileList;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Implemented only through Retrofit.create, never by hand. With an RxJava call adapter each
 * returned Observable is cold: nothing is sent until subscription, and every new subscription
 * sends its own request. A failed call arrives through onError rather than as a value. Parameter
 * names carry no meaning, and headers and body are separate maps, so a value placed in the wrong
 * one is sent in the wrong place.
 */
public interface VehicleApiService {

    /***首页/服务界面外层接口***/
    /**获取轮播图列表**/
    @POST("evcardapp?service=getActivityInfo")
    Observable<HttpResult<List<HongbaoActivityBean>>> getActivityInfo(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /***首页界面外层接口***/
    /**获取可用车辆个数**/
    @POST("api/getVehicleInfoList")
    Observable<HttpResult<ShopVehicleInfo>> getVehicleInfoList(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /**获取车型**/
    @POST("api/getVehicleModelByCity")
    Observable<HttpResult<List<CarlistBean>>> getVehicleModelByCity(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /**获取所有网点**/
    @POST("api/station/list")
    Observable<HttpResult<List<StationInfo>>> queryAllStation(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /**获取服务时间**/
    @POST("api/querySystemTimeV2")
    Observable<HttpResult<SystemTime>> querySystemTimeV2(@HeaderMap Map<String, Object> stringObjectMap);

    /**获取限制网点**/
    @POST("api/queryRestrictShop")
    Observable<HttpResult<List<RestrictShopBean>>> queryRestrictShop(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /**获取车型列表**/
    @GET("api/base/queryRequestParametersList")
    Observable<HttpResult<FilterInfo>> queryRequestParametersList(@HeaderMap Map<String, Object> stringObjectMap);

    /**
     * A GET with headers only, so any filter has to travel in those headers; there is no body map
     * to carry it.
     */
    @GET("api/station/queryOrgList")
    Observable<HttpResult<OrgInfoList>> queryOrgList(@HeaderMap Map<String, Object> stringObjectMap);

    /**获取车辆列表**/
    @POST("evcardapp?service=getVehicleInfoList")
    Observable<VehileList> getVehicles(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /***服务界面(车筛选)界面外层接口***/
    /**查询等级**/
    @POST("api/getVehicleModelLevelByCity")
    Observable<HttpResult<List<ModelFilter>>> getVehicleModelLevelByCity(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /***服务界面(车选择)界面外层接口***/
    /**查询车型详情信息**/
    @POST("api/getVehicleDetailInfoList")
    Observable<HttpResult<List<VehicleDetail>>> getVehicleDetailInfoList(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /***服务界面(网点)界面外列表接口***/
    /**获取服务网点**/
    @POST("evcardapp?service=getShopRealInfo")
    Observable<HttpResult<List<VehicleShop>>> getShopRealInfo(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /***服务界面(搜索)界面外列表接口***/
    /**查询用户详细信息**/
    @POST("evcardapp?service=getUserDetailInfo")
    Observable<HttpResult<UserDetailInfoBeanResult>> getUserDetailInfo(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /***我的界面外层接口***/
    /**查询账户信息**/
    @POST("evcardapp?service=queryAccount")
    Observable<AccountInfo> queryAccount(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /***我的界面活动列表***/
    @POST("evcardapp?service=queryActivityList")
    Observable<HttpResult<List<ActivityInfo>>> getActivityList(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /***租赁列表***/
    @POST("evcardapp?service=getOrderList ")
    Observable<OrderInfo> getOrderList(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /**查询提醒信息**/
    @POST("evcardapp?service=getVehicleRemind")
    Observable<VehicleRemind> getVehicleRemind(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);


    /***车详情界面外层接口***/
    /**预约用车**/
    @POST("evcardapp?service=orderVehicle")
    Observable<OrderVehicleResult> orderVehicle(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /**退回原网点提醒**/
    @POST("evcardapp?service=vehicleOnlineRemind")
    Observable<RemindBean> vehicleOnlineRemind(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);


    /***短租车和充电界面接口***/
    /**优惠支付**/
    @POST("evcardapp?service=chargeShortRent")
    Observable<ChargeShort> payShortRent(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /**
     * The service name is sent in the query string, as with the other evcardapp paths. The result
     * is read directly as ChargingResult, with no HttpResult envelope, so any status fields must
     * be read from that type.
     */
    @POST("evcardapp?service=QueryChargingStatus")
    Observable<ChargingResult> queryCharging(@HeaderMap Map<String, Object> heads, @Body Map<String, Object> body);

    /***升级***/
    @POST("api/queryNewVersionInfo")
    Observable<HttpResult<VersionResultBean>> getVersion(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /**
     * Returns the same VersionResultBean as getVersion but from a different path. A caller chooses
     * one of the two, and both are parsed into the same shape.
     */
    @POST("api/sys/version")
    Observable<HttpResult<VersionResultBean>> getVersionForHainan(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /***获取开卡认证信息***/
    @POST("api/getAuthInfo")
    Observable<HttpResult<String>> getAuthInfo(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /***扫码充电***/
    @POST("api/scanCodeCharge/getOperatorIdConnectorId")
    Observable<HttpResult<ScanChargeBean>> scanCharge(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /**
     * HttpResult<Void> carries only the envelope and no payload. The caller can check only whether
     * the server accepted the report.
     */
    @POST("api/reportUserLastLoginLog")
    Observable<HttpResult<Void>> reportUserLastLoginLog(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /**
     * 查询特殊网点信息
     */
    @POST("api/queryActivityShopInfo")
    Observable<HttpResult<List<HongbaoActivityBean>>> queryActivityShopInfo(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);
    /**
     * 查询订单实付费用
     */
    @POST("api/queryOrderPackagePrepaidInfo")
    Observable<HttpResult<PrepaidInfo>> queryOrderRealFeeDetail(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /**
     * Returns a list of Advertising entries wrapped in HttpResult. An empty list is a normal
     * result, so callers should handle no ads.
     */
    @POST("api/queryAdPage")
    Observable<HttpResult<List<Advertising>>> queryAdPage(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /**
     * getShopDetailInfo posts to this same path with the same parameter and result types, so
     * either method produces an identical request for identical maps.
     */
    @POST("api/station/queryStationInfo")
    Observable<HttpResult<QueryStationBean>> queryStationInfo(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /**
     * Uses a query-string service path but, unlike getVehicles or queryAccount, wraps its list in
     * HttpResult.
     */
    @POST("evcardapp?service=getLastShopList")
    Observable<HttpResult<List<LastShopInfo>>> getLastShopList(@HeaderMap Map<String, Object> stringObjectMap,@Body Map<String, Object> stringObjectMap1);

    //周边还车点
    @POST("api/queryNearbyReturnShopList")
    Observable<HttpResult<List<NearbyReturnBean>>> queryNearbyReturnShopList(@HeaderMap Map<String, Object> stringObjectMap,@Body Map<String, Object> stringObjectMap1);

    //查询周边还车点详情
    @POST("api/queryNearbyReturnShopDetail")
    Observable<HttpResult<NearbyReturnBean>> queryNearbyReturnShopDetail(@HeaderMap Map<String, Object> stringObjectMap,@Body Map<String, Object> stringObjectMap1);

    /**
     * Separate from scanCharge: this posts to a query-string service and gets back only the
     * HttpResult envelope. scanCharge posts to an api path and returns a ScanChargeBean payload.
     */
    @POST("evcardapp?service=ScanCodeCharging")
    Observable<HttpResult<Void>> scan(@HeaderMap Map<String, Object> stringObjectMap,@Body Map<String, Object> stringObjectMap1);

    /**
     * Returns a raw ResponseBody, so no converter runs and the caller must decode the bytes
     * itself. As with any OkHttp ResponseBody, the caller must read or close it to release the
     * connection.
     */
    @POST("getShopRealInfoGzip")
    Observable<ResponseBody> getShopRealInfoGzip(@HeaderMap Map<String, Object> stringObjectMap,@Body Map<String, Object> stringObjectMap1);

    /**
     * Also returns an unconverted ResponseBody that the caller decodes and closes. Its path starts
     * with a version segment instead of the api or evcardapp prefixes used elsewhere.
     */
    @POST("v1/getShopBaseInfoGzipNew")
    Observable<ResponseBody> getShopBaseInfo(@HeaderMap Map<String, Object> stringObjectMap,@Body Map<String, Object> stringObjectMap1);

    /**
     * A second booking call beside orderVehicle. This one posts to api/orderVehicle and returns
     * OrderVehicleInfo inside HttpResult. orderVehicle posts to a query-string service and reads
     * OrderVehicleResult directly.
     */
    @POST("api/orderVehicle")
    Observable<HttpResult<OrderVehicleInfo>> appointmentCar(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    /**
     * Returns a TransferStation inside HttpResult from a check on the order vehicle.
     */
    @POST("api/checkTsOrderVehicle")
    Observable<HttpResult<TransferStation>> checkTsOrderVehicle(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);
    /**
     * 查询网点详情
     */
    @POST("api/station/queryStationInfo")
    Observable<HttpResult<QueryStationBean>> getShopDetailInfo(@HeaderMap Map<String, Object> stringObjectMap,@Body Map<String, Object> stringObjectMap1);

    /**
     * 查詢當前未處理的违章数量
     */
    @POST("api/queryUnprocessedIllegalCount")
    Observable<HttpResult<UnprocessedIllegalCount>> queryUnprocessedIllegalCount(@HeaderMap Map<String, Object> stringObjectMap,@Body Map<String, Object> stringObjectMap1);
    /**
     * 查询待支付风险金接口
     */
    @POST("api/queryOutStandingRiskOrder")
    Observable<HttpResult<List<RiskOrderInfo>>> queryOutStandingRiskOrder(@HeaderMap Map<String, Object> stringObjectMap,@Body Map<String, Object> stringObjectMap1);
    /**
     * 查询用户的风险金信息
     */
    @POST("api/queryUserDepositInfo")
    Observable<HttpResult<DepositInfo>> queryUserDepositInfo(@HeaderMap Map<String, Object> stringObjectMap,@Body Map<String, Object> stringObjectMap1);

    /**
     * The leading slash makes the path absolute, so it replaces any path segments in the base URL
     * instead of being appended to them. For a base URL ending in path x/, relative paths resolve
     * under x/api/..., while this one resolves at the host root as /dalrebex-mas/api/....
     * queryUserInfo also uses an absolute path. The payload is a plain list of integers.
     */
    @POST("/dalrebex-mas/api/queryFilterShopList")
    Observable<HttpResult<List<Integer>>> queryFilterShopList(@HeaderMap Map<String, Object> stringObjectMap, @Body Map<String, Object> stringObjectMap1);

    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * 查询现在约车信息
     */
    @POST("api/queryReachNowInfo")
    Observable<HttpResult<ReachNowInfo>> queryReachNowInfo(@HeaderMap Map<String, Object> stringObjectMap);

    /**
     * 查詢用戶詳細信息
     */
    @POST("/api/queryUserInfo")
    Observable<HttpResult<UserInfoResult>> queryUserInfo(@HeaderMap Map<String, Object> map,@Body Map<String, Object> body);
}
