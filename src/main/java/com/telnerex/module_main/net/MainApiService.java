/*
 * Declares the main module's HTTP endpoints as a Retrofit service: Retrofit builds the
 * implementation from the annotations, so each method stands for one request whose verb and
 * relative path come from @GET, @POST or @PUT. Every method takes a header map from the caller,
 * which Retrofit adds as request headers. Most POST methods also take a map that becomes the
 * request body, while getHotUpdateInfo and queryWelcomePage post with no body. Every result is an
 * RxJava Observable of HttpResult wrapping the decoded payload, typed Void where the call declares
 * no payload. Nothing here holds state, so callers build fresh headers and bodies for each call.
 */
package com.telnerex.module_main.net;

import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.ApplyRecordBean;
import com.telnerex.module_base.entity.CardIdInfo;
import com.telnerex.module_base.entity.CityService;
import com.telnerex.module_base.entity.CommentInfoData;
import com.telnerex.module_base.entity.DisplayIcon;
import com.telnerex.module_base.entity.DynamicInfo;
import com.telnerex.module_base.entity.FilterInfo;
import com.telnerex.module_base.entity.HNOrderBean;
import com.telnerex.module_base.entity.HotfixPatchConfig;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.entity.ReadFeedbackReply;
import com.telnerex.module_base.entity.ScanChargeBean;
import com.telnerex.module_base.entity.ShareData;
import com.telnerex.module_base.entity.SplashWelcomeRespones;
import com.telnerex.module_base.entity.StationInfo;
import com.telnerex.module_base.entity.StationRecommendBean;
import com.telnerex.module_base.entity.SubsidyStepInfo;
import com.telnerex.module_base.entity.UseCar;
import com.telnerex.module_main.bean.BannerBean;
import com.telnerex.module_main.bean.CollectBean;
import com.telnerex.module_main.bean.HomeStatisticsBean;
import com.telnerex.module_main.bean.NavigationBean;
import com.telnerex.module_main.bean.NewsBean;
import com.telnerex.module_main.bean.RecordBean;
import com.telnerex.module_main.bean.UserInfoBean2;
import com.telnerex.module_main.bean.VerifyCodeLoginBean;
import com.telnerex.module_main.mvp.model.ContactPhoneBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface MainApiService {
    //获取验证码
    @POST("api/sms/verify")
    Observable<HttpResult<Void>> getSmsVerify(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> map);

    //验证码登陆
    @POST("api/sms/verifyCodelogin")
    Observable<HttpResult<VerifyCodeLoginBean>> getVerifyCodeLogin(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> map);


    //资讯列表
    @POST("api/find/news")
    Observable<HttpResult<List<NewsBean>>> findNews(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> map);

    //banner
    @GET("api/find/banner")
    Observable<HttpResult<List<BannerBean>>> getBanner(@HeaderMap Map<String, Object> headerMap);

    //首页统计运营数据
    @GET("api/home/statistics")
    Observable<HttpResult<HomeStatisticsBean>> getHomeStatistics(@HeaderMap Map<String, Object> headerMap);


    //获取分享
    @POST("api/base/share")
    Observable<HttpResult<ShareData>> getShare(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> map);

    //获取分享
    @POST("api/base/share")
    Observable<HttpResult<ShareData>> getShareInfo(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> map);

    //补贴步骤说明
    @GET("api/subsidy/subsidyStep")
    Observable<HttpResult<SubsidyStepInfo>> subsidyStep(@HeaderMap Map<String, Object> head);

    //退出登录
    @PUT("api/user/logout")
    Observable<HttpResult<Void>> loginOut(@HeaderMap Map<String, Object> headerMap);

    //用户信息
    @GET("api/user/info")
    Observable<HttpResult<UserInfoBean2>> getUserInfo(@HeaderMap Map<String, Object> headerMap);

    //检查补贴权限
    @GET("api/subsidy/checkToken")
    Observable<HttpResult<Void>> checkToken(@HeaderMap Map<String, Object> headerMap);


    /**
     * 获取补贴车辆资料信息
     */
    @GET("api/subsidy/user")
    Observable<HttpResult<UseCar>> getUseCar(@HeaderMap Map<String, Object> headerMap);

    /**
     * 上传用户行驶证信息
     */
    @POST("api/subsidy/vehicleLicense")
    Observable<HttpResult<String>> commitDrivinglicenseInfo(@HeaderMap Map<String, Object> head, @Body Map<String, Object> map);

    /**
     * 上传用户发票信息
     */
    @POST("api/subsidy/invoice")
    Observable<HttpResult<String>> commitInvoiceInfo(@HeaderMap Map<String, Object> head, @Body Map<String, Object> map);

    /**
     * 上传人脸识别照
     */
    @POST("api/subsidy/submitFaceRecognitionPic")
    Observable<HttpResult<CardIdInfo>> submitFaceRecognitionPic(@HeaderMap Map<String, Object> head, @Body Map<String, Object> map);

    /**
     * 上传用户信息
     */
    @POST("api/subsidy/idCard")
    Observable<HttpResult<Void>> submitCardInfo(@HeaderMap Map<String, Object> head, @Body Map<String, Object> map);

    /**
     * 上传银行卡
     */
    @POST("api/subsidy/bankCard")
    Observable<HttpResult<Void>> bankCard(@HeaderMap Map<String, Object> head, @Body Map<String, Object> map);

    /**
     * 已申请补贴列表
     */
    @GET("api/subsidy/submitedSubsidy")
    Observable<HttpResult<List<ApplyRecordBean>>> queryApplyRecord(@HeaderMap Map<String, Object> head);

    /**
     * 车站推荐
     */
    @GET("api/station/recommened")
    Observable<HttpResult<List<StationRecommendBean>>> getStationRecommend(@HeaderMap Map<String, Object> head,
                                                                           @Query("latitude") String latitude,
                                                                           @Query("longitude") String longitude);


    /**
     * 常用车站
     */
    @GET("api/station/used")
    Observable<HttpResult<List<StationRecommendBean>>> getStationUsed(@HeaderMap Map<String, Object> head);


    /**
     * 收藏车站
     */
    @GET("api/station/collected")
    Observable<HttpResult<List<StationRecommendBean>>> getStationCollected(@HeaderMap Map<String, Object> head,
                                                                           @Query("latitude") Double latitude,
                                                                           @Query("longitude") Double longitude);

    /**
     * 获取车站动态
     */
    @GET("api/station/dynamicList")
    Observable<HttpResult<List<DynamicInfo>>> getDynamicList(@HeaderMap Map<String, Object> head);


    /**
     * 获取车站列表
     */
    @POST("api/station/list")
    Observable<HttpResult<List<StationInfo>>> queryAllStationUpdate(@HeaderMap Map<String, Object> head, @Body Map<String, Object> map);

    /**
     * 获取车站评论列表
     */
    @GET("api/station/queryStationCommentByStationSeq")
    Observable<HttpResult<CommentInfoData>> queryStationCommentByStationSeq(@HeaderMap Map<String, Object> head,
                                                                            @Query("stationSeq") String stationSeq, @Query("labelPropertiesSeq") String labelPropertiesSeq);

    //获取车站地图筛选项的集合
    @GET("api/base/queryRequestParametersList")
    Observable<HttpResult<FilterInfo>> queryRequestParametersList(@HeaderMap Map<String, Object> head);


    //对评论进行点赞
    @POST("api/user/comment")
    Observable<HttpResult<Void>> comment(@HeaderMap Map<String, Object> head, @Body Map<String, Object> map);


    //    收藏
    @POST("api/user/collect")
    Observable<HttpResult<Void>> collect(@HeaderMap Map<String, Object> head, @Body Map<String, Object> map);


    /**
     * Sends the caller's map as the request body to api/user/tradeConnector and decodes the
     * payload as an Integer. buildStation, submitFeedback and userSuggest have exactly the same
     * parameter and result types, so the compiler cannot catch a call made to the wrong one of
     * these four.
     */
    @POST("api/user/tradeConnector")
    Observable<HttpResult<Integer>> tradeConnector(@HeaderMap Map<String, Object> head, @Body Map<String, Object> map);

    /**
     * Has the same body-map and Integer-payload shape as tradeConnector but posts to
     * api/user/buildStation. Nothing here fixes the keys of the map, so the caller alone decides
     * which fields reach the server.
     */
    @POST("api/user/buildStation")
    Observable<HttpResult<Integer>> buildStation(@HeaderMap Map<String, Object> head, @Body Map<String, Object> map);

    //    反馈接口
    @POST("api/user/feedback")
    Observable<HttpResult<Integer>> submitFeedback(@HeaderMap Map<String, Object> head, @Body Map<String, Object> map);


    //    建议接口
    @POST("api/user/suggest")
    Observable<HttpResult<Integer>> userSuggest(@HeaderMap Map<String, Object> head, @Body Map<String, Object> map);


    //    检查收藏状态
    @POST("api/user/checkCollect")
    Observable<HttpResult<CollectBean>> checkCollect(@HeaderMap Map<String, Object> head, @Body Map<String, Object> map);

    /**
     * 重新申请补贴
     */
    @GET("api/subsidy/reapply")
    Observable<HttpResult<String>> applyAgain(@HeaderMap Map<String, Object> head);

    /**
     * 获取热修复配置
     */
    @POST("api/getHotUpdateInfo")
    Observable<HttpResult<HotfixPatchConfig>> getHotUpdateInfo(@HeaderMap Map<String, Object> head);


    /**
     * 发现导航
     */
    @GET("api/find/navigation")
    Observable<HttpResult<List<NavigationBean>>> discoverNavigation(@HeaderMap Map<String, Object> head);

    /*联系我们*/
    @GET("api/base/getPhoneAndRemark")
    Observable<HttpResult<List<ContactPhoneBean>>> getPhoneAndRemark(@HeaderMap Map<String, Object> head);

    /*服务准则*/
    @GET("api/base/serviceGuidelines")
    Observable<HttpResult<String>> serviceGuidelines(@HeaderMap Map<String, Object> headerMap);

    //    扫码充电订单列表
    @POST("api/scanCharge/orderList")
    Observable<HttpResult<List<HNOrderBean>>> getOrderList(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> map);


    //    扫码充电详情
    @POST("api/scanCharge/detail")
    Observable<HttpResult<ScanChargeBean>> scanChargeDetail(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> map);

    //    查询附近车站
    @GET("api/station/queryNearbyStation")
    Observable<HttpResult<String>> queryNearbyStation(@HeaderMap Map<String, Object> headerMap, @Query("longitude") String longitude, @Query("latitude") String latitude);


    //    查询未读反馈回复
    @POST("api/reportFeedback/queryUnReadFeedbackReply")
    Observable<HttpResult<ReadFeedbackReply>> queryUnReadFeedbackReply(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> map);


//    获取充值记录列表
    @POST("api/recharge/recordList")
    Observable<HttpResult<RecordBean>> recordList(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> map);

    //    代付
    @POST("api/wallet/otherPay")
    Observable<HttpResult<String>> otherPay(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> map);


    //    查询广告页
    @POST("api/queryAdPage")
    Observable<HttpResult<List<Advertising>>> queryAdPage(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> map);

    //   启动页接口
    @POST("api/queryWelcomePage")
    Observable<HttpResult<SplashWelcomeRespones>> queryWelcomePage(@HeaderMap Map<String, Object> headerMap);

    //    查询车站信息
    @POST("api/station/queryStationInfo")
    Observable<HttpResult<QueryStationBean>> queryStationInfo(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> map);


    //    查询车站图标
    @GET("api/base/selectStationLogo")
    Observable<HttpResult<List<DisplayIcon>>> queryAppDisplayIcon(@HeaderMap Map<String, Object> headerMap, @Query("Token") String Token, @Query("Timestamp") String timestamp);

    /**
     * Posts the caller's map to api/getServiceByCity and decodes the payload as a single
     * CityService rather than a list. Like getHotUpdateInfo, queryAdPage and queryWelcomePage, its
     * path sits directly under api/ instead of under a feature segment such as api/station/.
     */
    @POST("api/getServiceByCity")
    Observable<HttpResult<CityService>> getServiceByCity(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> map);

}
