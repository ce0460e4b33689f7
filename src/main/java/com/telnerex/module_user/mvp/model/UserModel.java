/*
 * Wraps the user-account, login, messaging, payment and enterprise endpoints of UserApiService as
 * RxJava Observables. Each method reads the current token, device id, channel id, auth id or app
 * version from the Context at call time, puts them and its arguments into a new HashMap, and sends
 * that map with ApiUtils.getGlobalHeaders. Requests go through either the service created once in
 * the constructor from ExHttp.RETROFIT() or a new service created per call from
 * ApiUtils.getOlderApiRequest(). Results come back unwrapped by RxHelper.handleResult, still typed
 * as HttpResult through handleResult2, or raw, and only some methods set io and main-thread
 * schedulers. The context and service are assigned only in the constructor and are the only shared
 * state.
 */
package com.telnerex.module_user.mvp.model;

import android.content.Context;

import com.telnerex.module_base.entity.AccountInfo;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.BaseResponse;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.CompanyAccountInfo;
import com.telnerex.module_base.entity.CompanyConsumeInfo;
import com.telnerex.module_base.entity.DepositInfoNew;
import com.telnerex.module_base.entity.EnterpriseInfo;
import com.telnerex.module_base.entity.GetAuthInfo;
import com.telnerex.module_base.entity.LogOutInfo;
import com.telnerex.module_base.entity.LoginResponse;
import com.telnerex.module_base.entity.MessageBean;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.STStokenBean;
import com.telnerex.module_base.entity.UploadCredit;
import com.telnerex.module_base.entity.UserDetailInfoBeanResult;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.net.UserApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.AppInfoUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-request state, so one instance can serve many requests; every method only builds
 * and returns an Observable and never subscribes to it.
 */
public class UserModel {
    /**
     * Used for every header, token, IMEI, channel, auth id and version lookup, so it must stay
     * usable for as long as this model's methods are called.
     */
    private Context context;
    private UserApiService userService;

    public UserModel(Context context) {
        this.context = context;
        // Created once and reused by most methods; those that call ApiUtils.getOlderApiRequest()
        // instead get a separate UserApiService instance from a different factory on each call.
        userService = ExHttp.RETROFIT().create(UserApiService.class);
    }

    /**
     * 登陆接口
     *
     * @param loginName
     * @param password
     */
    public Observable<LoginResponse> login(String loginName, String password, String verifyCode) {
        // A new map per call means no parameter carries over between requests; all values,
        // including the token, are read when login is called, not when the Observable is later
        // subscribed.
        Map<String, Object> parameterMap = new HashMap<String, Object>();
        parameterMap.put("loginName", loginName);
        parameterMap.put("password", password);
        // loginOrigin and appType go out as Integer 0, not as strings.
        parameterMap.put("loginOrigin", 0);
        parameterMap.put("appType", 0);
        parameterMap.put("version", AppInfoUtil.getAppVersionName(context));
        // 添加设备号
        parameterMap.put("imei", ApiUtils.getImei(context));
        // Whatever token ApiUtils currently holds is sent along with the credentials.
        parameterMap.put("token", ApiUtils.getToken(context));
        parameterMap.put("channelId", ApiUtils.getChannelId(context));
        parameterMap.put("verifyCode", verifyCode);
        // No RxHelper transformer and no schedulers are applied, so the subscriber receives the
        // raw LoginResponse and threading is not set here.
        return ApiUtils.getOlderApiRequest().create(UserApiService.class)
                .login(ApiUtils.getGlobalHeaders(context), parameterMap);
    }

    /**
     * 登陆接口
     *
     * @param loginName
     * @param password
     */
    public Observable<HttpResult<LoginResponse>> loginByService(String loginName, String password, String verifyCode) {
        // Unlike the login overloads, this map carries no appType or version key.
        Map<String, Object> parameterMap = new HashMap<String, Object>();
        parameterMap.put("loginName", loginName);
        parameterMap.put("password", password);
        parameterMap.put("loginOrigin", 0);
        // 添加设备号
        parameterMap.put("imei", ApiUtils.getImei(context));
        parameterMap.put("token", ApiUtils.getToken(context));
        parameterMap.put("channelId", ApiUtils.getChannelId(context));
        parameterMap.put("verifyCode", verifyCode);
        // Goes through the shared userService, and handleResult2 keeps the result typed as
        // HttpResult<LoginResponse> rather than unwrapping it.
        return userService
                .loginByService(ApiUtils.getGlobalHeaders(context), parameterMap)
                .compose(RxHelper.<LoginResponse>handleResult2());
    }

    /**
     * 版本新检测
     */

    public Observable<VersionResultBean> queryNewVersionInfo() {
        Map<String, Object> parameterMap = new HashMap<String, Object>();
        // appType is 1 here, while both login overloads send 0.
        parameterMap.put("appType", 1);
        parameterMap.put("version", AppInfoUtil.getAppVersionName(context));
        // handleResult narrows the stream to VersionResultBean, so the caller never sees the
        // HttpResult wrapper.
        return userService.queryNewVersionInfo(ApiUtils.getGlobalHeaders(context), parameterMap)
                .compose(RxHelper.<VersionResultBean>handleResult());
    }


    /**
     * 个人中心用户详情
     */
    public Observable<UserDetailInfoBeanResult> getUserDetailInfo() {
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("token", ApiUtils.getToken(context));
        // subscribeOn(io) runs the request off the main thread and observeOn(mainThread) delivers
        // the result on the Android main thread, so subscribers can update views directly.
        return ApiUtils.getOlderApiRequest().create(UserApiService.class)
                .getUserDetailInfo(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取STS token
     */
    public Observable<STStokenBean> getSTSToken() {
        Map<String, Object> pm = new HashMap<String, Object>();
        // type goes out as Integer 1; saveInfoAndPicture sends the same key as the String "1".
        pm.put("type", 1);
        return ApiUtils.getOlderApiRequest().create(UserApiService.class)
                .getSTSToken(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * 个人中心账户信息
     */
    public Observable<AccountInfo> queryAccount() {
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("token", ApiUtils.getToken(context));
        return ApiUtils.getOlderApiRequest().create(UserApiService.class)
                .queryAccount(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询用户信息
     */

    public Observable<HttpResult<UserInfoResult>> queryUserInfo() {
        Map<String, Object> pm = new HashMap<>();
        pm.put("token", ApiUtils.getToken(context));
        // observeOn comes after compose, so whatever handleResult2 emits is handed to subscribers
        // on the main thread.
        return userService.queryUserInfo(ApiUtils.getGlobalHeaders(context), pm)
                .compose(RxHelper.<UserInfoResult>handleResult2())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 查询保证金
     */
    public Observable<HttpResult<DepositInfoNew>> queryDeposit() {
        Map<String, Object> par = new HashMap<>();
        par.put("token", ApiUtils.getToken(context));
        return userService.queryDeposit(ApiUtils.getGlobalHeaders(context), par)
                .compose(RxHelper.<DepositInfoNew>handleResult2())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取会员条款地址
     */
    public Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress() {
        // No parameter map is built; only the global headers go with this request.
        return userService.queryMemberClauseAddress(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.<QueryMemberClauseAddressrResult>handleResult2())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 设置邮箱
     */
    public Observable<HttpResult<Void>> modifyEmail(String email) {
        Map<String, Object> par = new HashMap<>();
        par.put("token", ApiUtils.getToken(context));
        par.put("email", email);
        // No RxHelper transformer is applied, so the raw HttpResult<Void> reaches the subscriber
        // as it arrives.
        return userService.modifyEmail(ApiUtils.getGlobalHeaders(context), par)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 消息中心
     */
    public Observable<HttpResult<List<MessageBean>>> getMessageList(String messageTime) {
        Map<String, Object> par = new HashMap<>();
        par.put("token", ApiUtils.getToken(context));
        par.put("messageTime", messageTime);
        // Uses a per-call service and handleResult2 but sets no schedulers, unlike
        // getUserDetailInfo on the same kind of service.
        return ApiUtils.getOlderApiRequest().create(UserApiService.class)
                .getMessageList(ApiUtils.getGlobalHeaders(context), par)
                .compose(RxHelper.<List<MessageBean>>handleResult2());
    }

    /**
     * 修改用户信息
     */
    public Observable<HttpResult<Void>> modifyUserInfo(String newMobilePhoneNumber, String verifyCode) {
        Map<String, Object> par = new HashMap<>();
        par.put("token", ApiUtils.getToken(context));
        par.put("newMobilePhoneNumber", newMobilePhoneNumber);
        par.put("verifyCode", verifyCode);
        // The endpoint called is modifyMobilePhoneNumber, and the map carries only the token, the
        // new number and the verification code.
        return userService.modifyMobilePhoneNumber(ApiUtils.getGlobalHeaders(context), par)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取短信验证码
     */
    public Observable<HttpResult<Void>> getSMSVerifyCode(String mobilePhone, int type, int verifyCodeType) {
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("mobilePhone", mobilePhone);
        pm.put("type", type);
        pm.put("verifyCodeType", verifyCodeType);
        // Same endpoint as getSMSCode, which fixes verifyCodeType to 0; calling this with
        // verifyCodeType 0 sends the same three keys and values.
        return ApiUtils.getOlderApiRequest().create(UserApiService.class)
                .getSMSVerifyCodes(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 校验用户证件号
     */
    public Observable<HttpResult<Void>> checkUserAuthId(String authId) {
        Map<String, Object> par = new HashMap<>();
        par.put("token", ApiUtils.getToken(context));
        par.put("authId", authId);
        // The auth id is the caller's argument, whereas writeFeedBack and modifyPassword read it
        // from ApiUtils.
        return userService.checkUserAuthId(ApiUtils.getGlobalHeaders(context), par)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * saveInfoAndPicture
     */
    public Observable<HttpResult<Void>> saveInfoAndPicture(String imageUrls) {
        Map<String, Object> par = new HashMap<>();
        par.put("token", ApiUtils.getToken(context));
        par.put("imageUrls", imageUrls);
        // The String "1" stays distinct from Integer 1 in the map, so this key is not sent as a
        // number the way getSTSToken's type is.
        par.put("type", "1");
        // The full chain here is per-call service, handleResult2 for HttpResult<Void>, then io and
        // main-thread schedulers.
        return ApiUtils.getOlderApiRequest().create(UserApiService.class)
                .saveInfoAndPicture(ApiUtils.getGlobalHeaders(context), par)
                .compose(RxHelper.<Void>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 找回密码
     */
    public Observable<BaseResponse> findPassword(String mobilePhone, String password, String code) {
        // Shares the resetPassword endpoint with resetPassword below; this version also sends
        // verifyCode, which the other omits.
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("newPassword", password);//新密码
        pm.put("mobilePhone", mobilePhone);
        pm.put("verifyCode", code);//验证码
        return ApiUtils.getOlderApiRequest().create(UserApiService.class)
                .resetPassword(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 个人中心展示信息
     */
    public Observable<UserPageInfo> getUserCenterDisplayInfo() {
        Map<String, Object> par = new HashMap<>();
        par.put("token", ApiUtils.getToken(context));
        // handleResult unwraps the response to UserPageInfo, and no schedulers are set, so
        // threading is not set here.
        return userService.getUserCenterDisplayInfo(ApiUtils.getGlobalHeaders(context), par)
                .compose(RxHelper.<UserPageInfo>handleResult());
    }

    /**
     * 校验token
     */
    public Observable<Void> checkToken() {
        // The only request with a Void result unwrapped by handleResult; it sends no map, so
        // anything the server checks must come from the global headers.
        return userService.checkToken(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.<Void>handleResult());
    }

    //意见反馈
    public Observable<HttpResult<Void>> writeFeedBack(String content) {
        Map<String, Object> pm = new HashMap<String, Object>();
        // authId is read from ApiUtils here rather than passed in by the caller.
        pm.put("authId", ApiUtils.getAuthId(context));
        pm.put("content", content);
        pm.put("token", ApiUtils.getToken(context));
        return ApiUtils.getOlderApiRequest().create(UserApiService.class).writeFeedBack(ApiUtils.getGlobalHeaders(context), pm)
                .compose(RxHelper.<Void>handleResult2());
    }

    //消息中心
    public Observable<HttpResult<List<MessageBean>>> getNewMessageList(int messageType, int id, String messageTime) {
        // The id argument is sent under the key messageId, next to messageType and messageTime.
        Map<String, Object> map = new HashMap<>();
        map.put("messageType", messageType);
        map.put("messageId", id);
        map.put("messageTime", messageTime);
        map.put("token", ApiUtils.getToken(context));
        // Unlike getMessageList, this goes through the shared userService rather than a per-call
        // service.
        return userService.getNewMessageList(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.<List<MessageBean>>handleResult2());
    }

    /**
     * 获取授权信息
     */

    public Observable<GetAuthInfo> getAuthInfo() {
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("token", ApiUtils.getToken(context));
        // No transformer is applied, so GetAuthInfo is emitted as the endpoint returns it, on the
        // main thread.
        return userService.getAuthInfo(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传授权结果
     */
    public Observable<UploadCredit> uploadAuthResult(String result, String resultStatus, String memo) {
        // The three strings are forwarded unchanged; HashMap accepts null values, so a null memo
        // is still stored under its key.
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("token", ApiUtils.getToken(context));//token
        pm.put("result", result);//result
        pm.put("resultStatus", resultStatus);//resultStatus
        pm.put("memo", memo);
        return userService.uploadAuthResult(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 代扣签约授权信息
     */
    public Observable<GetAuthInfo> getWithHoldSignAuthInfo() {
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("token", ApiUtils.getToken(context));//token
        // Returns the same GetAuthInfo type as getAuthInfo but calls the separate
        // getWithHoldSignAuthInfo endpoint with only the token.
        return userService.getWithHoldSignAuthInfo(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 充值账户余额
     */
    public Observable<HttpResult<ChargeResult>> chargeAccount(int chargePf, String amount, String cityName, String areaName) {
        // chargePf is sent under the key tradePlat, and amount stays a String as given.
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("token", ApiUtils.getToken(context));
        pm.put("tradePlat", chargePf);
        pm.put("amount", amount);
        pm.put("cityName", cityName);
        pm.put("areaName", areaName);
        // Calls the same rechargeECoin endpoint as the rechargeECoin method below, with the same
        // four keys taken straight from the arguments.
        return userService.rechargeECoin(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 充值E币
     */
    public Observable<HttpResult<ChargeResult>> rechargeECoin(ChargeAccountInput accountInput) {
        // A null accountInput throws NullPointerException at the first getter, before any request
        // is built; its payType, city and area become tradePlat, cityName and areaName.
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("token", ApiUtils.getToken(context));
        pm.put("tradePlat", accountInput.getPayType());
        pm.put("amount", accountInput.getAmount());
        pm.put("cityName", accountInput.getCity());
        pm.put("areaName", accountInput.getArea());
        return userService.rechargeECoin(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改密码
     */
    public Observable<BaseResponse> modifyPassword(String oldPassword, String password) {
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("authId", ApiUtils.getAuthId(context));
        pm.put("token", ApiUtils.getToken(context));
        pm.put("oldPassword", oldPassword);
        pm.put("newPassword", password);//新密码
        // No transformer or schedulers are set, so the raw BaseResponse arrives on whatever thread
        // the service delivers it.
        return ApiUtils.getOlderApiRequest().create(UserApiService.class)
                .modifyPassword(ApiUtils.getGlobalHeaders(context), pm);
    }

    /**
     * 注册
     */
    public Observable<BaseResponse> register(String account, String code, String password, String provinceName, String cityName, String district, String imei, String invitationcode) {
        // The account argument is sent as mobilePhone and code as smsVerifyCode, keys that differ
        // from the login maps.
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("mobilePhone", account);
        pm.put("smsVerifyCode", code);//短信验证码
        pm.put("password", password);//userPass
        pm.put("province", provinceName);
        pm.put("city", cityName);
        pm.put("area", district);
        // registerOrigin is the String "3", not an Integer.
        pm.put("registerOrigin", "3");//手机注册传3
        // 添加设备号
        pm.put("imeiNo", imei);
        //邀请码
        pm.put("invitationCode", invitationcode);
        return userService.register(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 登陆接口
     *
     * @param loginName
     * @param password
     */
    public Observable<LoginResponse> login(String loginName, String password) {
        // Builds the same map as the three-argument login except that the verifyCode key is absent
        // altogether rather than present with a null value.
        Map<String, Object> parameterMap = new HashMap<String, Object>();
        parameterMap.put("loginName", loginName);
        parameterMap.put("password", password);
        parameterMap.put("loginOrigin", 0);
        parameterMap.put("appType", 0);
        parameterMap.put("version", AppInfoUtil.getAppVersionName(context));
        // 添加设备号
        parameterMap.put("imei", ApiUtils.getImei(context));
        parameterMap.put("token", ApiUtils.getToken(context));
        parameterMap.put("channelId", ApiUtils.getChannelId(context));
        return ApiUtils.getOlderApiRequest().create(UserApiService.class)
                .login(ApiUtils.getGlobalHeaders(context), parameterMap);
    }

    /**
     * 获取短信验证码
     */
    public Observable<HttpResult<Void>> getSMSCode(String mobilePhone, int type) {
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("mobilePhone", mobilePhone);
        pm.put("type", type);
        // verifyCodeType is fixed to Integer 0, so getSMSCode(phone, t) and
        // getSMSVerifyCode(phone, t, 0) send identical maps.
        pm.put("verifyCodeType", 0);
        return ApiUtils.getOlderApiRequest().create(UserApiService.class)
                .getSMSVerifyCodes(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 验证码登录
     */
    public Observable<HttpResult<LoginResponse>> loginByVerifyCode(String mobilePhone, String code, int checkType) {
        // No token and no password are sent; the phone, code, IMEI and channel id carry the login,
        // and checkType is passed through unchanged.
        Map<String, Object> pm = new HashMap<>();
        pm.put("mobilePhone", mobilePhone);
        pm.put("verifyCode", code);
        pm.put("imei", ApiUtils.getImei(context));
        pm.put("channelId", ApiUtils.getChannelId(context));
        pm.put("loginOrigin", 0);
        pm.put("checkType", checkType);
        return userService.loginByVerifyCode(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 校验验证码
     */
    public Observable<BaseResponse> checkVerifyCode(int type, String code, String mUserPhoneText) {
        // The mobilePhone value comes from the mUserPhoneText argument.
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("type", type);
        pm.put("verifyCode", code);//验证码
        pm.put("mobilePhone", mUserPhoneText);
        return userService.checkVerifyCode(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 重置密码
     */
    public Observable<BaseResponse> resetPassword(String mobilePhone, String password) {
        // Only newPassword and mobilePhone are sent, with no verification code, unlike
        // findPassword on the same endpoint.
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("newPassword", password);//新密码
        pm.put("mobilePhone", mobilePhone);
        return ApiUtils.getOlderApiRequest().create(UserApiService.class)
                .resetPassword(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取公告
     */
    public Observable<Announcement> getAnnouncementByCity(String cityName) {
        // Sends only the city name, with no token in the map.
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("city", cityName);
        return userService.getAnnouncementByCity(ApiUtils.getGlobalHeaders(context), pm)
                .compose(RxHelper.<Announcement>handleResult());
    }

    /**
     * 充值保证金
     */
    public Observable<ChargeResult> chargeDeposit(ChargeAccountInput inputData) {
        // Every field of inputData is read here, so a null inputData throws NullPointerException
        // before any request is built.
        Map<String, Object> pm = new HashMap();
        pm.put("token", ApiUtils.getToken(context));
        pm.put("chargeType", inputData.getChargeType());
        pm.put("agencyId", inputData.getAgencyId());
        pm.put("amount", inputData.getAmount());
        pm.put("eamount", inputData.getEamount());
        pm.put("orderSeq", inputData.getOrderSeq());
        pm.put("payType", inputData.getPayType());
        pm.put("couponSeq", inputData.getCouponSeq());
        // Concatenating with an empty string always sends vehicleAmount as a String whatever the
        // getter returns; a null reference would become the text "null".
        pm.put("vehicleAmount", inputData.getVehicleAmount() + "");
        pm.put("payItem", inputData.getPayItem());
        // The raw ChargeResult is emitted without an RxHelper transformer, on the main thread.
        return userService.chargeDeposit(ApiUtils.getGlobalHeaders(context), pm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询企业账号余额
     */
    public Observable<CompanyAccountInfo> queryCompanyAccountInfo() {
        // Sends only the global headers; handleResult unwraps the result to CompanyAccountInfo.
        return userService.queryCompanyAccountInfo(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.<CompanyAccountInfo>handleResult());
    }

    /**
     * 查询企业账号消费记录
     */
    public Observable<HttpResult<List<CompanyConsumeInfo>>> queryCompanyConsumeInfo(long logId) {
        Map<String, Object> pm = new HashMap<String, Object>();
        // The long logId is autoboxed to Long when stored in the map.
        pm.put("logId", logId);
        return userService.queryCompanyConsumeInfo(ApiUtils.getGlobalHeaders(context), pm)
                .compose(RxHelper.<List<CompanyConsumeInfo>>handleResult2());
    }

    /**
     *  获取企业公示信息
     */
    public Observable<List<EnterpriseInfo>> getEnterprisePublicityInfoList() {
        // Takes no arguments; handleResult unwraps the response to the list of EnterpriseInfo.
        return userService.getEnterprisePublicityInfoList(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.<List<EnterpriseInfo>>handleResult());
    }

    /**
     * 注销账号
     * @param verifyCode
     */
    public Observable<HttpResult<Void>> logoutAccount(String verifyCode) {
        // The map holds only verifyCode, with no token key, so anything identifying the account
        // must come from the global headers.
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("verifyCode", verifyCode);//验证码
        return userService.logoutAccount(ApiUtils.getGlobalHeaders(context),pm)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 注销账号描述
     */
    public Observable<List<LogOutInfo>> logoutAccountDescription() {
        // Sends only the global headers; handleResult emits the LogOutInfo list directly, with no
        // scheduler set here.
        return userService.logoutAccountDescription(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.<List<LogOutInfo>>handleResult());
    }
}
