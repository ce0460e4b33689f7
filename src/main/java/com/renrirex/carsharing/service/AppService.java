/*
 * Declares the app's HTTP API as a Retrofit interface with one method per remote call, each
 * sending a POST whose relative path is resolved against the base URL of the Retrofit instance
 * that builds the implementation. Every method takes the request headers as a map, and all but one
 * also take a body: either a loose key-value map or a typed bean that Retrofit's converter
 * serializes. Each call returns an RxJava Observable, so the request is made when a caller
 * subscribes rather than when the method is invoked. Two path styles are mixed: "api/..." paths,
 * and a shared "evcardapp" path whose service query parameter selects the operation.
 */
package com.renrirex.carsharing.service;

import com.renrirex.isv.app.domain.AccountInfo;
import com.renrirex.isv.app.domain.AmountDetailResult;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.ChargeShortResponse;
import com.renrirex.isv.app.domain.CouponInfo;
import com.renrirex.isv.app.domain.DepositBackBean;
import com.renrirex.isv.app.domain.FaceRecognitionPic;
import com.renrirex.isv.app.domain.GetAccountInfo;
import com.renrirex.isv.app.domain.IdentityBean;
import com.renrirex.isv.app.domain.InvoiceBeanResult;
import com.renrirex.isv.app.domain.InvoiceCountBean;
import com.renrirex.isv.app.domain.InvoinceTemplate;
import com.renrirex.isv.app.domain.OcrInfo;
import com.renrirex.isv.app.domain.OrderVehicleResultBean;
import com.renrirex.isv.app.domain.OrgCardResultBean;
import com.renrirex.isv.app.domain.QueryDeposit;
import com.renrirex.isv.app.domain.SMSVerifyBeanResult;
import com.renrirex.isv.app.domain.SaicDataBean;
import com.renrirex.isv.app.domain.UserAccountInfo;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.ChargeHistoryBean;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.FilterShopList;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.entity.WaitMakeInvoiceInfo;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Most results come wrapped in HttpResult with the payload as its type argument. A few calls, such
 * as version, getSMSVerifyCode, chargeShortRent and queryAccountInfo, are declared to parse
 * straight into their own bean. The declared return type, not the path style, therefore decides
 * which shape a response is parsed into.
 */
public interface AppService {
    /**
     * 获取版本号
     */
    @POST("evcardapp?service=getVersion")
    Observable<VersionResultBean> version(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    /**
     * The IdentityBean is serialized as the entire request body, in place of the key-value map
     * most other calls send.
     */
    @POST("api/submitDrivingLicenseInfo")
    Observable<HttpResult<BaseBean>> submitDrivingLicenseInfo(@HeaderMap Map<String, Object> headMaps, @Body IdentityBean identityBean);

    @POST("api/register")
    Observable<HttpResult<BaseBean>> register(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=getSMSVerifyCode")
    Observable<SMSVerifyBeanResult> getSMSVerifyCode(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=getSTSToken")
    Observable<OssBean> getSTSToken(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("api/submitUserIDCardPic")
    Observable<HttpResult<CouponInfo>> submitUserIDCardPic(@HeaderMap Map<String, Object> headMaps, @Body FaceRecognitionPic faceRecognitionPic);

    /**
     * Declaring Void as the payload type means there is no data to read back and only the
     * HttpResult wrapper is parsed. The same holds for every other Void-typed call below.
     */
    @POST("api/applyRefund")
    Observable<HttpResult<Void>> appLyRefund(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    /**
     * TokenBean serves as the body for several of the following api/ calls, so one token object
     * can be reused across them.
     */
    @POST("api/uploadServiceVer")
    Observable<HttpResult<Void>> uploadServiceVer(@HeaderMap Map<String, Object> headMaps, @Body TokenBean bean);

    @POST("api/queryUserInfo")
    Observable<HttpResult<UserInfoResult>> queryUserInfo(@HeaderMap Map<String, Object> headMaps, @Body TokenBean bean);

    @POST("api/queryRefundableDepositInfo")
    Observable<HttpResult<DepositBackBean>> queryRefundableDepositInfo(@HeaderMap Map<String, Object> headMaps, @Body TokenBean bean);

    /**
     * Posts to the same path as queryDepositInfo further down. The two differ only in the body
     * type sent, TokenBean here and QueryDeposit there, and both parse a DepositInfo.
     */
    @POST("api/queryUserDepositInfo")
    Observable<HttpResult<DepositInfo>> queryUserDepositInfo(@HeaderMap Map<String, Object> headMaps, @Body TokenBean bean);

    @POST("api/getSenseTimeSignInfo")
    Observable<HttpResult<String>> getSenseTimeSignInfo(@HeaderMap Map<String, Object> headMaps, @Body OcrInfo ocrInfo);

    @POST("api/queryUserAccount")
    Observable<HttpResult<UserAccountInfo>> queryUserAccount(@HeaderMap Map<String, Object> headMaps, @Body TokenBean bean);

    /**
     * The payload is parsed as a plain list of integers rather than as a bean.
     */
    @POST("api/queryFilterShopList")
    Observable<HttpResult<List<Integer>>> queryFilterShopList(@HeaderMap Map<String, Object> headMaps, @Body FilterShopList filterShopList);

    @POST("api/orderVehicle")
    Observable<HttpResult<OrderVehicleResultBean>> orderVehicle(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    /**
     * The declared payload type is ArrayList, not List, so callers receive that concrete type;
     * queryChargeHistory does the same.
     */
    @POST("evcardapp?service=getLastShopList")
    Observable<HttpResult<ArrayList<ShopInfo>>> getLastShopList(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=changeBindMobilePhone")
    Observable<HttpResult<Void>> changeBindMobilePhone(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=abortReturnDeposit")
    Observable<HttpResult<Void>> abortReturnDeposit(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=queryOrgCardList")
    Observable<HttpResult<List<OrgCardResultBean>>> queryOrgCardList(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=queryInvoiceInfo")
    Observable<HttpResult<List<InvoiceBeanResult>>> queryInvoiceInfo(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    /**
     * Like queryInvoiceTemplate below, this call parses the whole response into its own bean
     * instead of an HttpResult wrapper.
     */
    @POST("evcardapp?service=queryInvoiceCount")
    Observable<InvoiceCountBean> queryInvoiceCount(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=queryInvoiceTemplate")
    Observable<InvoinceTemplate> queryInvoiceTemplate(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=queryWaitMakeInvoiceCharge")
    Observable<HttpResult<List<WaitMakeInvoiceInfo>>> queryWaitMakeInvoiceCharge(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=submitInvoiceInfo")
    Observable<HttpResult<Void>> submitInvoiceInfo(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=queryInvoiceDetail")
    Observable<HttpResult<List<AmountDetailResult>>> queryInvoiceDetail(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=getAreaCodeList")
    Observable<HttpResult<List<AllCityBean>>> getAreaCodeList(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=uploadOrderPayStatus")
    Observable<HttpResult<Void>> uploadOrderPayStatus(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=queryAccount")
    Observable<HttpResult<AccountInfo>> queryAccount(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=queryChargeHistory")
    Observable<HttpResult<ArrayList<ChargeHistoryBean>>> queryChargeHistory(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("evcardapp?service=chargeShortRent")
    Observable<ChargeShortResponse> chargeShortRent(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("api/modifyMailingAddress")
    Observable<HttpResult<BaseBean>> modifyMailingAddress(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    @POST("api/queryMemberClauseAddress")
    Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress(@HeaderMap Map<String, Object> headMaps);

    @POST("api/queryUserDepositInfo")
    Observable<HttpResult<DepositInfo>> queryDepositInfo(@HeaderMap Map<String, Object> headMaps, @Body QueryDeposit bean);

    /**
     * Unlike most api/ calls, this one returns its bean directly rather than inside HttpResult.
     */
    @POST("api/getSaicAccessToken")
    Observable<SaicDataBean> getSaicAccessToken(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

    /**
     * This is a different service from queryAccount above: it parses into GetAccountInfo without a
     * wrapper, while queryAccount parses an AccountInfo inside HttpResult.
     */
    @POST("evcardapp?service=queryAccountInfo")
    Observable<GetAccountInfo> queryAccountInfo(@HeaderMap Map<String, Object> headMaps, @Body Map<String, Object> bodyMaps);

}
