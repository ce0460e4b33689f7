/*
 * Exposes the app's main HTTP API as RxJava Observables for presenters to subscribe to. The
 * constructor builds one MainApiService proxy from the shared Retrofit instance. Each request
 * method then packs its arguments into a parameter map or direct service arguments, attaches
 * ApiUtils.getGlobalHeaders(context), and applies an RxHelper transformer. handleResult is used
 * where the caller receives the bare payload type, and handleResult2 where the caller keeps the
 * HttpResult envelope and reads its status itself. Several later methods also fix subscription to
 * the IO scheduler and delivery to the Android main thread, and queryAllStation writes fetched
 * stations into the local database and records sync flags in preferences.
 */
package com.telnerex.module_main.mvp.model;

import android.content.Context;

import com.telnerex.module_base.db.DbHelp.StationHelper;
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
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_main.bean.BannerBean;
import com.telnerex.module_main.bean.CollectBean;
import com.telnerex.module_main.bean.HomeStatisticsBean;
import com.telnerex.module_main.bean.NavigationBean;
import com.telnerex.module_main.bean.NewsBean;
import com.telnerex.module_main.bean.RecordBean;
import com.telnerex.module_main.bean.UserInfoBean2;
import com.telnerex.module_main.bean.VerifyCodeLoginBean;
import com.telnerex.module_main.net.MainApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.BLUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-request state beyond the context and the service proxy, so one instance can issue
 * any of the calls below repeatedly and independently of each other.
 */
public class MainModel {

    /**
     * Read on every call to build the global headers, and also used to read the token, open the
     * station database helper and write preference flags; it is held for as long as this model
     * lives.
     */
    private Context context;
    /**
     * Retrofit-generated proxy whose raw Observables each method below decorates with headers and
     * an RxHelper transformer.
     */
    private MainApiService mainApiService;

    /**
     * Creates the service proxy once from ExHttp's shared Retrofit instance, so every request from
     * this model goes through that instance's configuration.
     */
    public MainModel(Context context) {
        this.context = context;
        mainApiService = ExHttp.RETROFIT().create(MainApiService.class);
    }

    /**
     * The city is the only request parameter; handleResult turns the response into the bare
     * advertising list, so the caller never handles the HttpResult wrapper.
     */
    public Observable<List<Advertising>> queryAdPage(String city) {
        Map<String, Object> map = new HashMap<>();
        map.put("city", city);
        return mainApiService.queryAdPage(ApiUtils.getGlobalHeaders(context), map).compose(RxHelper.handleResult());
    }

    /**
     * Unlike every other method here, the service result is returned with no RxHelper transformer,
     * so the subscriber gets the untouched HttpResult and must check success itself.
     */
    public Observable<HttpResult<SplashWelcomeRespones>> getWelcomePage() {
        Map<String, Object> map = new HashMap<>();
        return mainApiService.queryWelcomePage(ApiUtils.getGlobalHeaders(context));
    }

    /**
     * Same shape as queryAdPage: one city parameter, with handleResult delivering the CityService
     * payload directly.
     */
    public Observable<CityService> getServiceByCity(String city) {
        Map<String, Object> map = new HashMap<>();
        map.put("city", city);
        return mainApiService.getServiceByCity(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult());
    }

    /**
     * Sends nothing but the global headers; handleResult2 keeps the Void-typed envelope so the
     * caller can read the outcome from its status.
     */
    public Observable<HttpResult<Void>> checkToken() {
        return mainApiService.checkToken(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult2());
    }

    public Observable<HttpResult<ReadFeedbackReply>> queryUnReadFeedbackReply() {
        Map<String, Object> map = new HashMap<>();
        // The token from ApiUtils is sent as an explicit parameter in addition to whatever the
        // global headers carry.
        map.put("token", ApiUtils.getToken(context));
        return mainApiService.queryUnReadFeedbackReply(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Header-only request; handleResult yields the patch configuration object itself rather than
     * its envelope.
     */
    public Observable<HotfixPatchConfig> getHotUpdateInfo() {
        return mainApiService.getHotUpdateInfo(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult());
    }

    /**
     * type is forwarded unchanged as an int; verify below calls this same getSmsVerify service
     * endpoint with extra keys.
     */
    public Observable<HttpResult<Void>> getSmsVerify(String mobilePhone,int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", mobilePhone);
        map.put("type", type);
        return mainApiService.getSmsVerify(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Reuses the getSmsVerify endpoint but adds sessionId, sig and token, so the server receives
     * five caller-supplied values plus one constant scene value.
     */
    public Observable<HttpResult<Void>> verify(String mobilePhone, int type,String sessionId,
                                               String sig,String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", mobilePhone);
        map.put("type", type);
        map.put("sessionId", sessionId);
        map.put("sig", sig);
        map.put("token", token);
        // scene is a fixed literal, not an argument, so every call through verify sends the same
        // value and changing it affects all of them.
        map.put("scene", "nc_login_h5");
        return mainApiService.getSmsVerify(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }

    public Observable<HttpResult<VerifyCodeLoginBean>> getVerifyCodeLogin(
            String mobilePhone,
            String verifyCode){
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone",mobilePhone);
        map.put("verifyCode",verifyCode);
        // appType is always sent as the integer 1; callers supply only the phone number and the
        // code.
        map.put("appType",1);
        return mainApiService.getVerifyCodeLogin(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }

    public Observable<HttpResult<Integer>> userSuggest(
            String orgId,
            String operatorId,
            String stationId,
            String stationName,
            String stationSeq,
            String newsContent,
            String picture){
        // Each of the seven arguments is stored under a key spelled like its parameter; HashMap
        // accepts nulls, so a null argument is stored as a null value and passed on to the service
        // as is.
        Map<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("operatorId", operatorId);
        map.put("stationId", stationId);
        map.put("stationName", stationName);
        map.put("stationSeq", stationSeq);
        map.put("newsContent", newsContent);
        map.put("picture", picture);
        return mainApiService.userSuggest(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }

    public Observable<HttpResult<List<NavigationBean>>> discoverNavigation() {
        return mainApiService.discoverNavigation(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult2());
    }

    /**
     * Header-only request; the guideline text arrives as a String inside the envelope kept by
     * handleResult2.
     */
    public Observable<HttpResult<String>> serviceGuidelines() {
        return mainApiService.serviceGuidelines(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult2());
    }

    /**
     * page and rows are both forwarded verbatim, so the caller chooses the page size here, unlike
     * recordList, which fixes rows at 10.
     */
    public Observable<HttpResult<List<NewsBean>>> findNews(int page, int rows) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("rows", rows);
        return mainApiService.findNews(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Calls the getShare endpoint, distinct from the getShareInfo endpoint used by getShareData;
     * the item is identified by newsSeq and newsTitle together with type.
     */
    public Observable<HttpResult<ShareData>> getSharInfo(int type, int newsSeq, String newsTitle) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("newsSeq", newsSeq);
        map.put("newsTitle", newsTitle);
        return mainApiService.getShare(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * A station is identified by three values sent together: stationSeq, stationId and operatorId,
     * all as strings.
     */
    public Observable<HttpResult<QueryStationBean>> queryStationInfo(String stationSeq, String stationId, String operatorId) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationSeq", stationSeq);
        map.put("stationId", stationId);
        map.put("operatorId", operatorId);
        return mainApiService.queryStationInfo(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }

    /**        后台管理        */
    public Observable<HttpResult<UserInfoBean2>> getUserInfo() {
        // Header-only request; the profile is returned inside the envelope so the caller can check
        // status before reading UserInfoBean2.
        return mainApiService.getUserInfo(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult2());
    }

    /**
     * Only notifies the server through the global headers; nothing stored locally is cleared by
     * this method.
     */
    public Observable<HttpResult<Void>> loginOut() {
        return mainApiService.loginOut(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult2());
    }


    public Observable<List<DisplayIcon>> queryAppDisplayIcon(String orgId,
                                                             String appType
                                                             ) {
        // orgId and appType are passed as separate service arguments rather than a map, and
        // handleResult unwraps the icon list.
        return mainApiService.queryAppDisplayIcon(ApiUtils.getGlobalHeaders(context),orgId,appType)
                .compose(RxHelper.handleResult());
    }

    /**     意见反馈        */
    public Observable<HttpResult<Integer>> submitFeedback(String newsContent) {
        Map<String, Object> map = new HashMap<>();
        // Only the feedback text is sent; the Integer in the envelope is whatever the server
        // returns for the submission.
        map.put("newsContent", newsContent);
        return mainApiService.submitFeedback(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }
    /**     联系商家        */
    public Observable<HttpResult<Integer>> tradeConnector(String contactUser,
                                                          String contactInformation,
                                                          String remark) {
        // Three strings copied into the map under their own names; null values are passed through
        // unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("contactUser", contactUser);
        map.put("contactInformation", contactInformation);
        map.put("remark", remark);
        return mainApiService.tradeConnector(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }
    /**     支持建站        */
    public Observable<HttpResult<Integer>> buildStation(String contactUser,
                                                        String contactInformation ,
                                                        String remark,
                                                        int crowdfundingType,
                                                        Boolean resourcePlace,
                                                        Boolean resourceMoney,
                                                        Boolean resourceStake) {
        // contactInformation, remark and crowdfundingType are sent as given, while the three
        // Boolean flags are converted below.
        Map<String, Object> map = new HashMap<>();
        map.put("contactUser", contactUser);
        map.put("contactInformation",contactInformation );
        map.put("remark", remark);
        map.put("crowdfundingType", crowdfundingType);
        // Each Boolean is unboxed and sent as 1 or 0, e.g. resourcePlace=true,
        // resourceMoney=false, resourceStake=true gives 1, 0, 1; a null Boolean throws
        // NullPointerException here before any request is built.
        map.put("resourcePlace", resourcePlace ? 1 : 0);
        map.put("resourceMoney", resourceMoney ? 1 : 0 );
        map.put("resourceStake", resourceStake ? 1 : 0 );

        return mainApiService.buildStation(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }


    /**
     *  获取首页统计
     */
    public Observable<HttpResult<HomeStatisticsBean>> getHomeStatistics() {
        // Header-only request; the statistics bean comes back inside the envelope.
        return mainApiService.getHomeStatistics(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult2());
    }
    /**
     * 获取首页banner
     */
    public Observable<HttpResult<List<BannerBean>>> getBanner() {
        // Header-only request returning the banner list inside the envelope.
        return mainApiService.getBanner(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult2());
    }
    /**
     *  获取推荐站列表
     */
    public Observable<HttpResult<List<StationRecommendBean>>> getStationRecommend() {

        // getCurrentLocation is read once per coordinate and each value is converted with
        // String.valueOf; latitude is passed ahead of longitude to the service.
        String latitude = String.valueOf(MapUtil.getCurrentLocation().latitude);
        String longitude = String.valueOf(MapUtil.getCurrentLocation().longitude);
        return mainApiService.getStationRecommend(ApiUtils.getGlobalHeaders(context), latitude, longitude)
                .compose(RxHelper.handleResult2());
    }


    /**     获取常用站列表(已收藏的站)       */
    public Observable<HttpResult<List<StationRecommendBean>>> getStationCollected() {
        // Coordinates are passed as read from getCurrentLocation, without String conversion, again
        // reading the location once per coordinate.
        return mainApiService.getStationCollected(ApiUtils.getGlobalHeaders(context),  MapUtil.getCurrentLocation().latitude, MapUtil.getCurrentLocation().longitude)
                .compose(RxHelper.handleResult2());
    }

    /**     获取常用站列表(已使用的站)       */
    public Observable<HttpResult<List<StationRecommendBean>>> getStationUsed() {
        // Unlike getStationCollected, this request sends no location, only the global headers.
        return mainApiService.getStationUsed(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult2());
    }

    /**     查询站点是否已收藏        */
    public Observable<HttpResult<CollectBean>> checkCollect(String stationSeq) {

        // stationSeq alone identifies the station whose collected state is returned as a
        // CollectBean.
        Map<String, Object> map = new HashMap<>();
        map.put("stationSeq", stationSeq);
        return mainApiService.checkCollect(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }

    /**     站点收藏        */
    public Observable<HttpResult<Void>> collect(String stationSeq,
                                                int collectType,
                                                String stationName,
                                                String stationId,
                                                String operatorId,
                                                String orgId
                                                ) {

        Map<String, Object> map = new HashMap<>();
        map.put("stationSeq", stationSeq);
        // collectType is forwarded as an int alongside the station identity fields stationSeq,
        // stationId, operatorId and orgId, plus the display name.
        map.put("collectType", collectType);
        map.put("stationName", stationName);
        map.put("stationId", stationId);
        map.put("operatorId", operatorId);
        map.put("orgId", orgId);

        return mainApiService.collect(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }

    /**     分享获取分享参数        */
    public Observable<HttpResult<ShareData>> getShareData(int type,
                                                          String stationSeq,
                                                          String stationName
                                                          ) {

        // Shares a station rather than a news item: type, stationSeq and stationName go to the
        // getShareInfo endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("stationSeq", stationSeq);
        map.put("stationName", stationName);

        return mainApiService.getShareInfo(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }

    /**     首页站点发现相关参数        */
    public Observable<FilterInfo> queryRequestParametersList() {
        // Header-only request; handleResult delivers the FilterInfo payload directly rather than
        // its envelope.
        return mainApiService.queryRequestParametersList(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult());
    }

    /**     获取动态消息列表        */
    public Observable<HttpResult<List<DynamicInfo>>> getDynamicList(String updateTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("updateTime", updateTime);
        return mainApiService.getDynamicList(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult2());
    }

    /**     后台管理-我的订单        */
    public Observable<HttpResult<List<HNOrderBean>>> getOrderList() {

        // An empty map is still passed because the service method takes a parameter map, so the
        // server receives no filter or paging values.
        HashMap<String, Object> map = new HashMap<>();
        return mainApiService.getOrderList(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }
    /**     后台管理-结束充电，扫码获取订单及车辆信息        */
    public Observable<HttpResult<ScanChargeBean>> scanChargeDetail(String startChargeSeq) {

        Map<String, Object> map = new HashMap<>();
        // The charge sequence read from a scanned code is the only parameter; the envelope carries
        // the order and vehicle details.
        map.put("startChargeSeq", startChargeSeq);

        return mainApiService.scanChargeDetail(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }
    /**     后台管理-扣款记录        */
    public Observable<HttpResult<RecordBean>> recordList(int page) {

        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // Page size is fixed at 10 rows, so callers only vary the page index between calls.
        map.put("rows", 10);
        return mainApiService.recordList(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }
    /**     车主app其他支付        */
    public Observable<HttpResult<String>> otherPay(int businessType, int payType ,
                                                 String paymentAmt) {

        // businessType and payType go as ints while paymentAmt stays a String, so any amount
        // formatting is the caller's job.
        Map<String, Object> map = new HashMap<>();
        map.put("businessType", businessType);
        map.put("payType", payType);
        map.put("paymentAmt", paymentAmt);

        return mainApiService.otherPay(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }

    /**     查看补贴申请记录        */
    public Observable<HttpResult<List<ApplyRecordBean>>> queryApplyRecord() {
        // Header-only request returning the applicant's subsidy records inside the envelope.
        return mainApiService.queryApplyRecord(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult2());
    }

    /**     行驶证信息提交，OCR识别        */
    public Observable<HttpResult<String>> commitDrivinglicenseInfo(String owner,
                                                               String plateNumber,
                                                               String vin,
                                                               String registerDate,
                                                               String faceImg,
                                                               String address,
                                                               String vehicleType,
                                                               String useCharacter,
                                                               String model,
                                                               String engineNumber,
                                                               String issueDate,
                                                               String fileNumber,
                                                               String APC,
                                                               String grossMass,
                                                               String unladenMass,
                                                               String ALC,
                                                               String towingCapacity,
                                                               String overallDimension,
                                                               String note,
                                                               String inspectionRecord,
                                                               String barcode
    ) {
        // Each of the 21 string arguments is stored under a key spelled exactly like its
        // parameter, including the upper-case APC and ALC keys; because all are positional
        // Strings, swapping two arguments at a call site still compiles.
        Map<String, Object> map = new HashMap<>();
        map.put("owner", owner);
        map.put("plateNumber", plateNumber);
        map.put("vin", vin);
        map.put("registerDate", registerDate);
        map.put("faceImg", faceImg);
        map.put("address", address);
        map.put("vehicleType", vehicleType);
        map.put("useCharacter", useCharacter);
        map.put("model", model);
        map.put("engineNumber", engineNumber);
        map.put("issueDate", issueDate);
        map.put("fileNumber", fileNumber);
        map.put("APC", APC);
        map.put("grossMass", grossMass);
        map.put("unladenMass", unladenMass);
        map.put("ALC", ALC);
        map.put("towingCapacity", towingCapacity);
        map.put("overallDimension", overallDimension);
        map.put("note", note);
        map.put("inspectionRecord", inspectionRecord);
        map.put("barcode", barcode);
        return mainApiService.commitDrivinglicenseInfo(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }
    /**     车辆购置税发票信息提交，OCR识别        */
    public Observable<HttpResult<String>> commitInvoiceInfo(String invoiceImg,
                                                            String fpdm,
                                                            String fphm,
                                                            String kprq,
                                                            String gfMc,
                                                            String gfNsrsbh,
                                                            String cjh,
                                                            String xfMc,
                                                            String num,
                                                            String cllx,
                                                            String cpxh,
                                                            String cd,
                                                            String hgzh,
                                                            String goodsamount,
                                                            String jkzmsh,
                                                            String fdjh,
                                                            String sjdh,
                                                            String dh,
                                                            String xfNsrsbh,
                                                            String zh,
                                                            String xfBank,
                                                            String zzssl,
                                                            String taxamount,
                                                            String zgswjgdm,
                                                            String dw,
                                                            String xcrs,
                                                            String del,
                                                            String zgswjgmc,
                                                            String remark,
                                                            String checkCode,
                                                            String success
                             ) {
        // The 31 string arguments map one-to-one onto keys of the same spelling; as every
        // parameter is a String, callers must keep the declared order exactly, since a swapped
        // pair compiles and sends wrong values.
        Map<String, Object> map = new HashMap<>();
        map.put("invoiceImg", invoiceImg);
        map.put("fpdm", fpdm);
        map.put("fphm", fphm);
        map.put("kprq", kprq);
        map.put("gfMc", gfMc);
        map.put("gfNsrsbh", gfNsrsbh);
        map.put("cjh", cjh);
        map.put("xfMc", xfMc);
        map.put("num", num);
        map.put("cllx", cllx);
        map.put("cpxh", cpxh);
        map.put("cd", cd);
        map.put("hgzh", hgzh);
        map.put("goodsamount", goodsamount);
        map.put("jkzmsh", jkzmsh);
        map.put("fdjh", fdjh);
        map.put("sjdh", sjdh);
        map.put("dh", dh);
        map.put("xfNsrsbh", xfNsrsbh);
        map.put("zh", zh);
        map.put("xfBank", xfBank);
        map.put("zzssl", zzssl);
        map.put("taxamount", taxamount);
        map.put("zgswjgdm", zgswjgdm);
        map.put("dw", dw);
        map.put("xcrs", xcrs);
        map.put("del", del);
        map.put("zgswjgmc", zgswjgmc);
        map.put("remark", remark);
        map.put("checkCode", checkCode);
        map.put("success", success);
        return mainApiService.commitInvoiceInfo(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }
    /**       身份证人像国徽信息        */
    public Observable<HttpResult<Void>> submitCardInfo(String sideFaceImg,
                                                  String sideBackImg,
                                                  CardIdInfo info
    ) {
        Map<String, Object> map = new HashMap<>();

        // All card fields are read from info, so a null info throws NullPointerException on this
        // first getter before any request is made; the two image strings come separately from the
        // caller.
        map.put("subsidySeq",info.getSubsidySeq());
        map.put("sideFaceImg", sideFaceImg);
        map.put("sideBackImg", sideBackImg);
        map.put("address", info.getAddress());
        map.put("name", info.getName());
        map.put("nationality", info.getNationality());
        map.put("num", info.getNum());
        map.put("sex", info.getSex());
        map.put("birth", info.getBirth());
        map.put("startDate", info.getStartDate());
        map.put("endDate", info.getEndDate());
        map.put("issue", info.getIssue());

        return mainApiService.submitCardInfo(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2());
    }

    /**     获取补贴阶段信息            */
    public Observable<HttpResult<SubsidyStepInfo>> subsidyStep(){
        // Header-only request returning the current subsidy stage in the envelope.
        return mainApiService.subsidyStep(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult2());
    }

    /**     人脸识别图像提交        */
    public Observable<HttpResult<CardIdInfo>> submitFaceRecognitionPic(String dataBase64,
                                                               String imageBase64,
                                                               String liveDelta,
                                                               String requestId) {
        Map<String, Object> map = new HashMap<>();
        map.put("imageBase64", imageBase64);
        map.put("dataBase64", dataBase64);
        map.put("liveDelta", liveDelta);
        map.put("requestId", requestId);
        // From this method on, subscribeOn(Schedulers.io()) runs the network call on an IO thread
        // and observeOn(mainThread) delivers results on the UI thread, so subscribers can update
        // views directly.
        return mainApiService.submitFaceRecognitionPic(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**     提交银行卡信息        */
    public Observable<HttpResult<Void>> bankCard(String userName,
                                    String bankName,
                                    String cardNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("userName", userName);
        map.put("bankName", bankName);
        map.put("cardNumber", cardNumber);
        // Name, bank and card number go as plain map parameters, with threading fixed the same way
        // as in submitFaceRecognitionPic.
        return mainApiService.bankCard(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**     查看我所绑定的车辆        */
    public Observable<HttpResult<UseCar>> getUserCar() {
        // Calls the service's getUseCar method; header-only, with results delivered on the main
        // thread.
        return mainApiService.getUseCar(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**     查看站点的评论列表       */
    public Observable<HttpResult<CommentInfoData>> queryStationCommentByStationSeq(String stationSeq, String operatorId) {
        // stationSeq and operatorId are passed as separate service arguments rather than through a
        // map.
        return mainApiService.queryStationCommentByStationSeq(ApiUtils.getGlobalHeaders(context), stationSeq, operatorId)
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**     评论        */
    public Observable<HttpResult<Void>> comment(String stationSeq,
                                                String newsContent,
                                                String score,
                                                String picture) {

        Map<String, Object> map = new HashMap<>();
        map.put("stationSeq", stationSeq);
        map.put("newsContent", newsContent);
        map.put("score", score);
        map.put("picture", picture);

        // score is sent as the String it was given; no range or numeric check happens here before
        // the request.
        return mainApiService.comment(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**     查看附近站点        */
    public Observable<HttpResult<String>> queryNearbyStation() {

        String longitude = String.valueOf(MapUtil.getCurrentLocation().longitude);
        String latitude = String.valueOf(MapUtil.getCurrentLocation().latitude);
        // Longitude is passed ahead of latitude here, the reverse of getStationRecommend, so the
        // order must match this service method's parameters.
        return mainApiService.queryNearbyStation(ApiUtils.getGlobalHeaders(context), longitude, latitude)
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**     查询车站站点，增量更新数据库  */
    public Observable<HttpResult<List<StationInfo>>> queryAllStation(String time) {

        // The four filter keys are always present with empty-string values; updateTime carries the
        // caller's time and the coordinates are sent unconverted from getCurrentLocation.
        Map<String, Object> map = new HashMap<>();
        map.put("openingType", "");
        map.put("stationCurrentType", "");
        map.put("operatorId", "");
        map.put("stationStatus", "");
        map.put("updateTime", time);
        map.put("latitude", MapUtil.getCurrentLocation().latitude);
        map.put("longitude", MapUtil.getCurrentLocation().longitude);
        return mainApiService.queryAllStationUpdate(ApiUtils.getGlobalHeaders(context),map)
                .compose(RxHelper.handleResult2())
                .doOnNext(new Consumer<HttpResult<List<StationInfo>>>() {
                    @Override
                    public void accept(HttpResult<List<StationInfo>> info) throws Exception {
                        // The helper is fetched on every emission, including unsuccessful ones
                        // where it goes unused.
                        StationHelper mStationDaoHelper = StationHelper.getInstance(context);
                        if (info.isSuccess()){
                            // Only a successful, non-empty list touches the database; an empty or
                            // null list leaves DBUpdateTime unchanged and only sets isDBClick to
                            // true.
                            if (info.getData() !=null && info.getData().size()>0){
                                // Stations are written before the timestamp is saved, so if this
                                // update throws, DBUpdateTime keeps its previous value.
                                mStationDaoHelper.updateStation(info.getData(),context);
                                // Formats the device time as a 14-digit yyyyMMddHHmmss string in
                                // the default locale and time zone; a new formatter per call
                                // avoids sharing SimpleDateFormat, which is not thread-safe.
                                String currentTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                                BLUtils.setStringValue(context, "DBUpdateTime", currentTime);
                                // isDBUpdateTime is false only after a successful non-empty sync;
                                // the failure branch below sets it back to true.
                                BLUtils.setBooleanValue(context, "isDBUpdateTime", false);
                                //加载数据库点击刷新，无数据则点击用网络请求
                                BLUtils.setBooleanValue(context,"isDBClick",false);
                            }else {
                                //加载数据库点击刷新，无数据则点击用网络请求
                                BLUtils.setBooleanValue(context,"isDBClick",true);
                            }
                        }else {//请求失败，下次进入查询数据，采用网络请求
                            // On a failed request DBUpdateTime is cleared to an empty string and
                            // isDBUpdateTime set true, while isDBClick keeps whatever value it
                            // had.
                            BLUtils.setStringValue(context,"DBUpdateTime","");
                            BLUtils.setBooleanValue(context,"isDBUpdateTime",true);
                        }
                    }
                });
    }
}
