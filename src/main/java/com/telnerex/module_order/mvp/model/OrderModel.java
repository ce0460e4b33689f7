/*
 * Wraps the order backend's HTTP endpoints as RxJava Observables for the order screens. Each
 * public method puts its arguments into a new HashMap, and usually the session token from ApiUtils
 * as well, then passes the map and the global headers to an OrderApiService call. Two kinds of
 * service instance are used. One is built once from ExHttp.RETROFIT() in the constructor. The
 * others are built by ApiUtils.getOlderApiRequest() on every call of the methods that use it. Most
 * methods run the request on the io scheduler and deliver results on the Android main thread.
 * Shared state is limited to a cached current order, written by the two current-order queries and
 * read by getOrder and getCurrentOrderInfo, and an order-list database helper created on first
 * use.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.db.DbHelp.OrderListHelper;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.AppealInfo;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.CancelCount;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.ControlDoorOutput;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FaceCertificationInfo;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PayActivityInfo;
import com.telnerex.module_base.entity.PayStatusResultBean;
import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_order.net.OrderApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderModel {

    /**
     * Every request reads its token, authId and global headers through this context, and
     * queryAllOrder also passes it to OrderListHelper.
     */
    private Context context;
    /**
     * Holds the order from the last successful current-order query. It is null until one succeeds,
     * and a failed response leaves the earlier value in place.
     */
    private OrderInfo orderInfo = null;
    /**
     * Created by the first queryAllOrder call and reused on later calls.
     */
    private OrderListHelper orderHelper;
    /**
     * Built once here and reused. Methods that go through ApiUtils.getOlderApiRequest() create
     * their own service on each call and do not touch this field.
     */
    private OrderApiService orderApiService;

    public OrderModel(Context context) {
        this.context = context;
        orderApiService = ExHttp.RETROFIT().create(OrderApiService.class);
    }

    /**
     * 获取系统时间
     *
     * @return
     */
    public Observable<SystemTime> querySystemTimeV2() {
        // handleResult yields the bare data type, SystemTime here, while handleResult2 keeps the
        // HttpResult wrapper. No subscribeOn or observeOn is applied in this method, so threading
        // depends on the transformer or the caller.
        return orderApiService.querySystemTimeV2(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult());
    }

    /**
     * 费用预估
     *
     * @param orderSeq
     * @param billId
     * @param reRent
     * @return
     */
    public Observable<HttpResult<AdvanceInfo>> getOrderAdvanceAmount(String orderSeq, long billId, String planReturnCarTime, int reRent, int isUseECoin) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderSeq", orderSeq);
        // billId is sent only when reRent is not -1. With reRent -1 the map holds only orderSeq,
        // planReturnCarTime, reRent and isUseECoin, and reRent itself is still sent as -1.
        if (reRent != -1) {
            map.put("billId", billId);
        }
        map.put("planReturnCarTime", planReturnCarTime);
        map.put("reRent", reRent);
        map.put("isUseECoin", isUseECoin);
        return orderApiService.getOrderAdvanceAmount(ApiUtils.getGlobalHeaders(context), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取订单信息
     *
     * @param duid
     * @return
     */
    public Observable<HttpResult<OrderInfo>> queryCurrentOrderInfo(String duid) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("duid", duid);
        // handleResult2 keeps the HttpResult wrapper, so subscribers must check isSuccess
        // themselves. No schedulers are set here.
        return orderApiService.queryCurrentOrderInfo(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.handleResult2())
                .doOnNext(new Consumer<HttpResult<OrderInfo>>() {
                    @Override
                    public void accept(HttpResult<OrderInfo> httpResult) throws Exception {
                        // Only a successful response overwrites the cache. A failed one leaves the
                        // previous order, or null, for getOrder to return.
                        if (httpResult.isSuccess()) {
                            orderInfo = httpResult.getData();
                        }
                    }
                });
    }

    /**
     * 返回缓存
     *
     * @return
     */
    public OrderInfo getOrder() {
        // Reads the cache without making a request. The value is null until queryCurrentOrderInfo
        // or getOrderInfo has seen a successful response.
        return orderInfo;
    }

    /**
     * 取消订单申请用车
     *
     * @param orderSeq
     * @return
     */
    public Observable<HttpResult<Void>> cancleOrderVehicle(String orderSeq) {

        Map<String, Object> params = new HashMap<>();

        params.put("orderSeq", orderSeq);
        params.put("token", ApiUtils.getToken(context));
        // assessType is always sent as 0. The service below is created anew from the older API
        // request on each call.
        params.put("assessType", 0);

        return ApiUtils.getOlderApiRequest().create(OrderApiService.class)
                .cancleOrderVehicle(ApiUtils.getGlobalHeaders(context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消订单
     *
     * @return
     */
    public Observable<CancelCount> cancelCount() {
        Map<String, Object> params = new HashMap<>();
        // Only the token goes in the body, and the call goes to the cancelOrder endpoint. No
        // result transformer is applied, so CancelCount reaches the caller exactly as the service
        // returns it.
        params.put("token", ApiUtils.getToken(this.context));

        return ApiUtils.getOlderApiRequest().create(OrderApiService.class)
                .cancelOrder(ApiUtils.getGlobalHeaders(this.context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取取消订单理由
     *
     * @return
     */
    public Observable<HttpResult<List<CancelContent>>> getCancelReason() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        // tagType is fixed at 0 on every call.
        map.put("tagType", 0);
        return orderApiService.getCancelReason(ApiUtils.getGlobalHeaders(context), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 申请用车
     *
     * @param orderSeq
     * @return
     */
    public Observable<HttpResult<Void>> pickUpVehicle(String orderSeq) {

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);

        // handleResult2 is applied before the schedulers, so the caller receives the HttpResult
        // wrapper and has to check whether it succeeded.
        return ApiUtils.getOlderApiRequest().create(OrderApiService.class)
                .pickUpVehicle(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<Void>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 确认网点（还车校验）
     *
     * @param orderSeq
     * @param shopSeq  查询距离最近的网点
     */
    public Observable<ConfirmReturn> confirmReturnShop(String orderSeq, int shopSeq) {

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        params.put("shopSeq", shopSeq);

        // No result transformer is applied, so the ConfirmReturn reply is passed through
        // unchanged.
        return ApiUtils.getOlderApiRequest().create(OrderApiService.class)
                .confirmReturnShop(ApiUtils.getGlobalHeaders(context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 申请还车
     *
     * @param orderSeq
     * @param shopSeq  查询距离最近的网点
     * @return
     */
    public Observable<HttpResult<Void>> returnVehicle(String orderSeq, int shopSeq) {

        // The location is read once, before the map is built, and may be null.
        LatLng latLng = MapUtil.getCurrentLocation();
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("shopSeq", shopSeq);
        params.put("orderSeq", orderSeq);
        params.put("authId", ApiUtils.getAuthId(context));
        params.put("returnWithParkFlag", 1);            //还车人车是否在一起，0表示不在一起，1表示在一起

        // When MapUtil has no location, the request is still sent, with latitude and longitude set
        // to 0 instead of being left out. The values are plain degrees, unlike controlDoor, which
        // scales them to integers.
        if (null != latLng) {
            params.put("latitude", latLng.latitude);
            params.put("longitude", latLng.longitude);
        } else {
            params.put("latitude", 0);
            params.put("longitude", 0);
        }

        return ApiUtils.getOlderApiRequest().create(OrderApiService.class)
                .returnVehicle(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<Void>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Does the same request and caching as queryCurrentOrderInfo but sends no duid, so only the
     * token is sent. Both methods write the same orderInfo field, and whichever succeeds last
     * wins.
     */
    public Observable<HttpResult<OrderInfo>> getOrderInfo() {

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(this.context));

        return orderApiService.queryCurrentOrderInfo(ApiUtils.getGlobalHeaders(this.context), params)
                .compose(RxHelper.<OrderInfo>handleResult2())
                .doOnNext(new Consumer<HttpResult<OrderInfo>>() {
                    @Override
                    public void accept(HttpResult<OrderInfo> orderInfoHttpResult) throws Exception {
                        if (orderInfoHttpResult.isSuccess()) {
                            orderInfo = orderInfoHttpResult.getData();
                        }
                    }
                });
    }

    /**
     * Returns the same cached value as getOrder and makes no request.
     */
    public OrderInfo getCurrentOrderInfo() {//返回内存数据
        return orderInfo;
    }

    /**
     * 上报还车结果到B端
     *
     * @param shopSeq
     * @param orderSeq
     * @param returnTime 还车时间
     * @param result
     * @param reason
     * @return
     */
    public Observable<HttpResult<Void>> reportReturnVehicle(int shopSeq, String orderSeq, String returnTime, int result, int reason) {
        // Takes one location snapshot. If it is null, the report still carries latitude and
        // longitude 0, in degrees like returnVehicle.
        LatLng latLng = MapUtil.getCurrentLocation();
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(this.context));
        params.put("authId", ApiUtils.getAuthId(this.context));
        params.put("orderSeq", orderSeq);
        params.put("shopSeq", shopSeq);
        // returnTime, result and reason are passed on as given. Their ranges are not checked here.
        params.put("returnTime", returnTime);
        params.put("result", result);
        params.put("reason", reason);
        if (latLng != null) {
            params.put("latitude", latLng.latitude);
            params.put("longitude", latLng.longitude);
        } else {
            params.put("latitude", 0);
            params.put("longitude", 0);
        }

        return ApiUtils.getOlderApiRequest().create(OrderApiService.class)
                .reportReturnVehicle(ApiUtils.getGlobalHeaders(this.context), params)
                .compose(RxHelper.<Void>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 上报开车结果
     */
    public Observable<ControlDoorOutput> controlDoor(String orderSeq, int shopSeq, int operationType) {

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        params.put("shopSeq", shopSeq);
        params.put("operationType", operationType); // int 必有 操作类型，0开门，1关门，2打开后备箱，3闭合后备箱
        // lon and lat are sent as integer microdegrees, for example longitude 116.397128 × 1e6 =
        // 116397128. The int cast drops any fraction toward zero. With no location both are sent
        // as 0.
        if (null == MapUtil.getCurrentLocation()) {
            params.put("lon", 0);
            params.put("lat", 0);
        } else {
            params.put("lon", (int) (MapUtil.getCurrentLocation().longitude * 1e6));
            params.put("lat", (int) (MapUtil.getCurrentLocation().latitude * 1e6));
        }
        // positionFlag is always sent as 1.
        params.put("positionFlag", 1);

        return ApiUtils.getOlderApiRequest().create(OrderApiService.class)
                .controlDoor(ApiUtils.getGlobalHeaders(context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询是否能开门
     */
    public Observable<HttpResult<Void>> queryOpenDoorStatus(int operationType,String vin,String operateTime) {

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("operationType", operationType); // 必有 操作类型，0开门，1关门，2打开后备箱，3闭合后备箱
        params.put("vin", vin);
        params.put("operateTime", operateTime);
        // vin and operateTime are passed on unchanged. handleResult2 keeps the HttpResult wrapper
        // for the caller to check.
        return ApiUtils.getOlderApiRequest().create(OrderApiService.class)
                .queryOpenDoorStatus(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<Void>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上报开门
     *
     * @param orderSeq
     * @param doorStatus 是否是开门还是关门 0表示关门，1表示开门
     * @param result     0 失败1成功2 系统管理者失败
     * @param reason     1、车辆没电关闭，需要拖回修复；2、车辆没电关闭，无需拖回；3、网络中断关闭；4、驾驶员主动公告失败；5、其他
     * @return
     */
    public Observable<HttpResult<Void>> reportOpenOrCloser(String orderSeq, int doorStatus, String time, int result, int reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        params.put("time", time);
        params.put("doorStatus", doorStatus);
        params.put("result", result);
        params.put("reason", reason);
        // doorStatus, result and reason are passed on as the caller supplies them. The codes in
        // the method comment are not validated here.
        return ApiUtils.getOlderApiRequest().create(OrderApiService.class)
                .reportOpenOrCloser(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<Void>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取支付详情
     */
    public Observable<PaymentDetailsInfo> queryPaymentDetailsInfo(String orderSeq, String couponSeq, int isUseECoin, int isEnterprisePay) {

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        params.put("couponSeq", couponSeq);
        params.put("isUseECoin", isUseECoin);
        params.put("isEnterprisePay", isEnterprisePay);

        // couponSeq is put into the map even when it is null, because HashMap accepts null values.
        // handleResult unwraps the reply to PaymentDetailsInfo, and schedulers are set as well.
        return orderApiService.queryPaymentDetailsInfo(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<PaymentDetailsInfo>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies the charge fields from inputInfo into the request one by one under matching keys.
     * Only vehicleAmount is converted, to its string form through + "", and the other amounts keep
     * whatever type their getters return.
     */
    public Observable<ChargeResult> payOrder(ChargeAccountInput inputInfo) {

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("chargeType", inputInfo.getChargeType());
        params.put("agencyId", inputInfo.getAgencyId());
        params.put("amount", inputInfo.getAmount());
        params.put("eamount", inputInfo.getEamount());
        params.put("orderSeq", inputInfo.getOrderSeq());
        params.put("payType", inputInfo.getPayType());
        params.put("couponSeq", inputInfo.getCouponSeq());
        params.put("vehicleAmount", inputInfo.getVehicleAmount() + "");
        params.put("payItem", inputInfo.getPayItem());
        params.put("billPaymentId", inputInfo.getBillPaymentId());
        params.put("advanceAmount", inputInfo.getAdvanceAmount());
        params.put("couponDiscount", inputInfo.getCouponDiscount());
        // No result transformer is applied, so ChargeResult reaches the caller as the service
        // returns it.
        return orderApiService.payOrder(ApiUtils.getGlobalHeaders(context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传支付状态
     */
    public Observable<HttpResult<Void>> uploadPayStatus(PayStatusResultBean payStatusResultBean) {

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", payStatusResultBean.getOrderSeq());
        params.put("outTradeSeq", payStatusResultBean.getOutTradeSeq());
        // The bean's status is sent under the key tradeStatus.
        params.put("tradeStatus", payStatusResultBean.getStatus());

        return ApiUtils.getOlderApiRequest().create(OrderApiService.class)
                .uploadPayStatus(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<Void>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the token, the authId and the update time that OrderListHelper has stored for that
     * authId. handleResultDataList yields the order list itself rather than an HttpResult.
     */
    public Observable<ArrayList<OrderInfo>> queryAllOrder() {
        String authId = ApiUtils.getAuthId(context);
        Map<String, Object> param = new HashMap<>();
        param.put("token", ApiUtils.getToken(context));
        param.put("authId", authId);
        if (null == orderHelper) {
            orderHelper = new OrderListHelper(context);
        }
        // The time lookup uses the same authId that goes into the request.
        param.put("updatedTime", orderHelper.queryUpdateTime(authId, context));
        return ApiUtils.getOlderApiRequest().create(OrderApiService.class)
                .getOrderList(ApiUtils.getGlobalHeaders(context), param)
                .compose(RxHelper.<ArrayList<OrderInfo>>handleResultDataList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询合作企业地址列表
     *
     * @return
     */
    public Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress() {
        // The request has no body map, only the global headers.
        return orderApiService.queryMemberClauseAddress(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.<QueryMemberClauseAddressrResult>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消订单申诉
     */
    public Observable<HttpResult<Void>> undoUserAppeal(String orderSeq) {

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        // Sends token and orderSeq. handleResult2 keeps the HttpResult wrapper, so the caller
        // checks whether the undo succeeded.
        return orderApiService.undoUserAppeal(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<Void>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends token and orderSeq. The AppealInfo stays inside its HttpResult wrapper, and the
     * request runs on io with delivery on the main thread.
     */
    public Observable<HttpResult<AppealInfo>> queryUserAppealInfo(String orderSeq) {

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        return orderApiService.queryUserAppealInfo(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<AppealInfo>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the face image string and orderSeq with no token in the body. handleResult unwraps the
     * reply, and no schedulers are set here.
     */
    public Observable<Void> getFaceContrastResult(String openDoorFaceImage, String orderSeq) {

        Map<String, Object> params = new HashMap<>();
        params.put("openDoorFaceImage", openDoorFaceImage);
        params.put("orderSeq", orderSeq);
        return orderApiService.getFaceContrastResult(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<Void>handleResult());
    }

    /**
     * amount goes into the map as a float, for example 12.5f. No token is sent and no schedulers
     * are set.
     */
    public Observable<List<PayActivityInfo>> getUnionPayActivityInfo(String orderSeq, float amount) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        params.put("amount", amount);
        return orderApiService.getUnionPayActivityInfo(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<List<PayActivityInfo>>handleResult());
    }


    /**
     * This overload leaves chooseMode out of the request entirely. The two-argument form always
     * sends it.
     */
    public Observable<CostDetailInfo> queryOrderRealFeeDetail(String orderSeq) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        return orderApiService.queryOrderRealFeeDetail(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<CostDetailInfo>handleResult());
    }

    /**
     * Sends chooseMode together with orderSeq. handleResult unwraps the reply to CostDetailInfo,
     * and no schedulers are set here.
     */
    public Observable<CostDetailInfo> queryOrderRealFeeDetail(String orderSeq,int chooseMode) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        params.put("chooseMode", chooseMode);
        return orderApiService.queryOrderRealFeeDetail(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<CostDetailInfo>handleResult());
    }

    /**
     * Sends orderSeq and chooseMode without a token. handleResult2 keeps the wrapper, and no
     * schedulers are set here.
     */
    public Observable<HttpResult<Void>> updateChooseMode(String orderSeq, int chooseMode) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        params.put("chooseMode",chooseMode);
        return orderApiService.updateChooseMode(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<Void>handleResult2());

    }

    /**
     * Sends only the token. handleResult unwraps the reply to FaceCertificationInfo, and no
     * schedulers are set here.
     */
    public Observable<FaceCertificationInfo> getFaceCertificationInfo() {

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));

        return orderApiService.getFaceCertificationInfo(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<FaceCertificationInfo>handleResult());
    }

    /*司机中途自主还车，请求, 修改网点*/
    public Observable<HttpResult<Void>> updateReturnCarShop(String orderSeq,int longitude,int latitude,int shopSeq){
        Map<String, Object> params = new HashMap<>();
        // The coordinates are left out only when both are -1. If just one of them is -1, both are
        // sent, the -1 included. orderSeq and shopSeq are sent in every case.
        if (-1==longitude && -1==latitude){
            params.put("orderSeq", orderSeq);
            params.put("shopSeq", shopSeq);
        }else{
            params.put("orderSeq", orderSeq);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("shopSeq", shopSeq);
        }
        return orderApiService.updateReturnCarShop(ApiUtils.getGlobalHeaders(context), params)
                .compose(RxHelper.<Void>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*提交还车图片*/
    public Observable<HttpResult<Void>> submitReturnVehiclePicture(String orderSeq, String picture, int type){

        // The picture string and type are passed on as given. No result transformer is applied, so
        // the caller receives the HttpResult wrapper as is.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        params.put("picture", picture);
        params.put("type", type);

        return orderApiService.submitReturnVehiclePicture(ApiUtils.getGlobalHeaders(context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*提交还车图片*/
    public Observable<HttpResult<Void>> voluntaryStop(String orderSeq, String picture, String locationDesc, String parkNum, String parkAmount){

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        params.put("picture", picture);
        params.put("locationDesc", locationDesc);
        params.put("parkNum", parkNum);
        // parkAmount arrives as text and is converted by ComUtility.objectToFloat before sending,
        // while parkNum stays a string.
        params.put("parkAmount", ComUtility.objectToFloat(parkAmount));
        return orderApiService.voluntaryStop(ApiUtils.getGlobalHeaders(context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取订单详情
     *
     * @param orderSeq
     * @return
     */
    public Observable<HttpResult<OrderDetailInfo>> queryOrderDetailInfo(String orderSeq) {

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        // Returns the HttpResult without a transformer, so success has to be checked by the
        // subscriber.
        return orderApiService.queryOrderDetailInfo(ApiUtils.getGlobalHeaders(context), params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /*订单进度*/
    public Observable<HttpResult<List<OrderHistoryInfo>>> queryOrderHistory(String orderSeq){

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);

        // Returns the history list inside its HttpResult wrapper, with no transformer applied.
        return orderApiService.queryOrderHistory(ApiUtils.getGlobalHeaders(context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
