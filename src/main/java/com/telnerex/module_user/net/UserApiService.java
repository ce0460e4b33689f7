/*
 * Declares the user module's HTTP calls as a Retrofit interface. Retrofit generates an
 * implementation in which each method builds a POST to the annotated path, resolved against the
 * base URL of the Retrofit instance that created it, and returns an RxJava Observable that runs
 * the call when subscribed. Callers pass request headers as a map, with each entry becoming one
 * header, and most also pass the request fields as a map that the configured converter serializes
 * into the body. Two path styles coexist: plain api/ paths, and a shared evcardapp path that picks
 * its handler through the service query parameter. Responses come back either wrapped in
 * HttpResult or as bare entity types, so each caller must unwrap according to the declared type.
 */
package com.telnerex.module_user.net;

import com.telnerex.module_base.entity.AccountInfo;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.AreaInfo;
import com.telnerex.module_base.entity.BaseResponse;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.CompanyAccountInfo;
import com.telnerex.module_base.entity.CompanyConsumeInfo;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.DepositInfoNew;
import com.telnerex.module_base.entity.DisplayIcon;
import com.telnerex.module_base.entity.EnterpriseInfo;
import com.telnerex.module_base.entity.GetAuthInfo;
import com.telnerex.module_base.entity.LogOutInfo;
import com.telnerex.module_base.entity.LoginResponse;
import com.telnerex.module_base.entity.MessageBean;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ProvinceInfo;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.ReturnVehicle;
import com.telnerex.module_base.entity.STStokenBean;
import com.telnerex.module_base.entity.UploadCredit;
import com.telnerex.module_base.entity.UserDetailInfoBeanResult;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Holds no state, and every member is an abstract POST declaration, so how bodies and replies are
 * turned into JSON or objects depends entirely on the converter registered with the Retrofit
 * instance.
 */
public interface UserApiService {

    /**
     * HttpResult<Void> has no typed data payload, so success or failure can only be read from the
     * wrapper itself.
     */
    @POST("api/checkUserAuthId")
    Observable<HttpResult<Void>> checkUserAuthId(@HeaderMap Map<String, Object> map, @Body Map<String, Object> body);

    /**
     * Shares its path with queryDeposit; this variant parses the same reply into DepositInfo.
     */
    @POST("api/queryUserDepositInfo")
    Observable<HttpResult<DepositInfo>> queryUserDepositInfo(@HeaderMap Map<String, Object> map, @Body Map<String, Object> body);

    @POST("api/getEnterprisePublicityInfoList")
    Observable<HttpResult<List<EnterpriseInfo>>> getEnterprisePublicityInfoList(@HeaderMap Map<String, Object> map);

    @POST("api/queryMemberClauseAddress")
    Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress(@HeaderMap Map<String, Object> map);

    @POST("api/rechargeECoin")
    Observable<HttpResult<ChargeResult>> rechargeECoin(@HeaderMap Map<String, Object> map, @Body Map<String, Object> body);

    /**
     * Posts to the same path as queryUserDepositInfo but deserializes into DepositInfoNew, so the
     * method a caller picks decides which entity's fields it can read.
     */
    @POST("api/queryUserDepositInfo")
    Observable<HttpResult<DepositInfoNew>> queryDeposit(@HeaderMap Map<String, Object> map, @Body Map<String, Object> body);

    /**
     * Unlike rechargeECoin, the reply is mapped straight onto ChargeResult with no HttpResult
     * wrapper around it.
     */
    @POST("api/chargeDeposit")
    Observable<ChargeResult> chargeDeposit(@HeaderMap Map<String, Object> map, @Body Map<String, Object> body);

    @POST("api/register")
    Observable<BaseResponse> register(@HeaderMap Map<String, Object> map, @Body Map<String, Object> body);

    @POST("api/logoutAccount")
    Observable<HttpResult<Void>> logoutAccount(@HeaderMap Map<String, Object> map, @Body Map<String, Object> body);

    /**
     * Goes through the shared evcardapp path, where the service query parameter findPassword
     * selects the handler, even though the method is named resetPassword.
     */
    @POST("evcardapp?service=findPassword")
    Observable<BaseResponse> resetPassword(@HeaderMap Map<String, Object> map, @Body Map<String, Object> body);

    @POST("api/getWithHoldSignAuthInfo")
    Observable<GetAuthInfo> getWithHoldSignAuthInfo(@HeaderMap Map<String, Object> map, @Body Map<String, Object> body);

    @POST("api/getAuthInfo")
    Observable<GetAuthInfo> getAuthInfo(@HeaderMap Map<String, Object> map, @Body Map<String, Object> body);

    @POST("api/uploadAuthResult")
    Observable<UploadCredit> uploadAuthResult(@HeaderMap Map<String, Object> map, @Body Map<String, Object> body);

    //用户信息修改
    @POST("api/modifyEmail")
    Observable<HttpResult<Void>> modifyEmail(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("api/modifyMobilePhoneNumber")
    Observable<HttpResult<Void>> modifyMobilePhoneNumber(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("api/checkUserPassword")
    Observable<BaseResponse> checkUserPassword(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("api/checkVerifyCode")
    Observable<BaseResponse> checkVerifyCode(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("evcardapp?service=modifyPassword")
    Observable<BaseResponse> modifyPassword(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    /**
     * This is one of three login calls. It and loginByService on api/v1/login are
     * HttpResult-wrapped, while login on the evcardapp path returns a bare LoginResponse.
     */
    @POST("api/loginByVerifyCode")
    Observable<HttpResult<LoginResponse>> loginByVerifyCode(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("api/queryCompanyAccountInfo")
    Observable<HttpResult<CompanyAccountInfo>> queryCompanyAccountInfo(@HeaderMap Map<String, Object> headerMap);

    @POST("api/queryCompanyConsumeInfo")
    Observable<HttpResult<List<CompanyConsumeInfo>>> queryCompanyConsumeInfo(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("api/queryUserInfo")
    Observable<HttpResult<UserInfoResult>> queryUserInfo(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("api/queryNewVersionInfo")
    Observable<HttpResult<VersionResultBean>> queryNewVersionInfo(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("api/getAnnouncementByCity")
    Observable<HttpResult<Announcement>> getAnnouncementByCity(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    /**
     * Named queryAppDisplayIcon but posts to api/queryShopIcon.
     */
    @POST("api/queryShopIcon")
    Observable<HttpResult<List<DisplayIcon>>> queryAppDisplayIcon(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    /**
     * The three region lookups take Map<String, String> headers. Every other method takes
     * Map<String, Object>, whose values Retrofit turns into header text with toString.
     */
    @POST("api/getCityList")
    Observable<HttpResult<List<CityInfo>>> getCityList(@HeaderMap Map<String, String> headerMap, @Body Map<String, Object> bodyMap);

    @POST("api/getProvinceList")
    Observable<HttpResult<List<ProvinceInfo>>> getProvinceList(@HeaderMap Map<String, String> headerMap);

    @POST("api/getAreaList")
    Observable<HttpResult<List<AreaInfo>>> getAreaList(@HeaderMap Map<String, String> headerMap, @Body Map<String, Object> bodyMap);

    @POST("api/v1/login")
    Observable<HttpResult<LoginResponse>> loginByService(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("evcardapp?service=queryAccount")
    Observable<AccountInfo> queryAccount(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    /**
     * The v1 counterpart of getMessageList; both parse into List<MessageBean> and differ only in
     * endpoint.
     */
    @POST("api/v1/getMessageList")
    Observable<HttpResult<List<MessageBean>>> getNewMessageList(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("evcardapp?service=getMessageList")
    Observable<HttpResult<List<MessageBean>>> getMessageList(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    /**
     * Parses into MyOrderInfo, while getMyOrderList on the evcardapp path parses into OrderInfo.
     */
    @POST("api/v1/getOrderList")
    Observable<HttpResult<List<MyOrderInfo>>> getOrderList(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("evcardapp?service=getOrderList")
    Observable<HttpResult<List<OrderInfo>>> getMyOrderList(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("api/queryCurrentOrderInfo")
    Observable<HttpResult<OrderInfo>> queryCurrentOrderInfo(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("evcardapp?service=writeFeedBack")
    Observable<HttpResult<Void>> writeFeedBack(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("evcardapp?service=login")
    Observable<LoginResponse> login(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("evcardapp?service=cancleOrderVehicle")
    Observable<HttpResult<Void>> cancleVehicleOrder(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("evcardapp?service=getSMSVerifyCode")
    Observable<HttpResult<Void>> getSMSVerifyCodes(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("api/logoutAccountDescription")
    Observable<HttpResult<List<LogOutInfo>>> logoutAccountDescription(@HeaderMap Map<String, Object> headerMap);

    @POST("evcardapp?service=getSTSToken")
    Observable<STStokenBean> getSTSToken(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("evcardapp?service=getUserDetailInfo")
    Observable<UserDetailInfoBeanResult> getUserDetailInfo(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    /**
     * Named returnMyOrder but calls the returnVehicle service and parses a bare ReturnVehicle.
     */
    @POST("evcardapp?service=returnVehicle")
    Observable<ReturnVehicle> returnMyOrder(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    @POST("evcardapp?service=saveInfoAndPicture")
    Observable<HttpResult<Void>> saveInfoAndPicture(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);

    /**
     * Sends headers only and expects no data back, so the outcome is carried by the HttpResult
     * wrapper alone.
     */
    @POST("api/checkToken")
    Observable<HttpResult<Void>> checkToken(@HeaderMap Map<String, Object> headerMap);

    @POST("api/v1/getUserCenterDisplayInfo")
    Observable<HttpResult<UserPageInfo>> getUserCenterDisplayInfo(@HeaderMap Map<String, Object> headerMap, @Body Map<String, Object> bodyMap);
}
