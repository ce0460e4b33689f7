/*
 * Declares the Retrofit POST endpoints the order module uses across a rental: listing and
 * cancelling orders, picking up, unlocking and locking, returning and photographing the vehicle,
 * paying, face checks, appeals and fee queries. Every method takes a header map, and all but two
 * also take a body map. Each returns an RxJava Observable that sends the request when subscribed
 * and sends it again on each further subscription. Most replies are wrapped in HttpResult, while
 * six are decoded straight into their own bean.
 */
package com.telnerex.module_order.net;

import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.AppealInfo;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.CancelCount;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.ControlDoorOutput;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.DeliverCarInfo;
import com.telnerex.module_base.entity.FaceCertificationInfo;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.entity.PayActivityInfo;
import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.ReturnVehicle;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Paths are relative and resolve against the base URL of the Retrofit instance that creates this
 * interface. Two styles coexist: api/... paths name the operation in the path, while
 * evcardapp?service=... paths share one path and pick the operation with the service query
 * parameter. Retrofit rejects a null header map, a null header key or value, and a null body when
 * it builds the request.
 */
public interface OrderApiService {

    //提交取消预订车辆信息
    @POST("api/submitAssessInfo")
    Observable<HttpResult<Void>> cancleOrderVehicle(@HeaderMap Map<String, Object> headerParams,
                                                 @Body Map<String, Object> urlParams);


    //查询系统时间v2
    @POST("api/querySystemTimeV2")
    Observable<HttpResult<SystemTime>> querySystemTimeV2(@HeaderMap Map<String, Object> headers);


    //等待取车/用车中/等待还车中查询我的订单
    @POST("api/v2/getOrderList")
    Observable<HttpResult<List<MyOrderInfo>>> getMyOrderList(@HeaderMap Map<String, Object> headerParams,
                                                                               @Body Map<String, Object> urlParams);

    //查询取消原因
    @POST("api/queryTagInfoList")
    Observable<HttpResult<List<CancelContent>>> getCancelReason(@HeaderMap Map<String, Object> headerParams,
                                                                @Body Map<String, Object> urlParams);

    // 查询会员条款网址
    @POST("api/queryMemberClauseAddress")
    Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress(@HeaderMap Map<String, Object> headerParams);

    //等待取车/用车中/等待还车中查询我的订单（处理中）
    @POST("evcardapp?service=getOrderList")
    Observable<HttpResult<List<OrderInfo>>> getMyOrderListData(@HeaderMap Map<String, Object> headerParams,
                                                                     @Body Map<String, Object> urlParams);

    //等待取车中（取消取车）
    @POST("evcardapp?service=cancleOrderVehicle")
    Observable<HttpResult<Void>> cancleVehicleOrder(@HeaderMap Map<String, Object> headerParams,
                                                 @Body Map<String, Object> urlParams);

    // 确认提车接口
    @POST("evcardapp?service=pickUpVehicle")
    Observable<HttpResult<Void>> pickUpVehicle(@HeaderMap Map<String, Object> headerParams,
                                                @Body Map<String, Object> urlParams);

    // 开门/锁门
    @POST("evcardapp?service=controlVehForOrder")
    Observable<ControlDoorOutput> controlDoor(@HeaderMap Map<String, Object> headerParams,
                                            @Body Map<String, Object> urlParams);

    //上报车门开/关状态
    @POST("evcardapp?service=reportOpenOrCloseDoor")
    Observable<HttpResult<Void>> reportOpenOrCloser(@HeaderMap Map<String, Object> headerParams,
                                          @Body Map<String, Object> urlParams);


    //查询开门锁车根据开关门状态返回
    @POST("evcardapp?service=queryOpenDoorStatus")
    Observable<HttpResult<Void>> queryOpenDoorStatus(@HeaderMap Map<String, Object> headerParams,
                                                     @Body Map<String, Object> urlParams);

    //查询支付活动列表
    @POST("api/getUnionPayActivityInfo")
    Observable<HttpResult<List<PayActivityInfo>>> getUnionPayActivityInfo(@HeaderMap Map<String, Object> headerParams,
                                                                     @Body Map<String, Object> urlParams);


    /**
     * 等待用车查询订单列表
     */
    @POST("evcardapp?service=getOrderList ")
    Observable<HttpResult<ArrayList<OrderInfo>>> getOrderList(@HeaderMap Map<String, Object> headerParams,
                                                                     @Body Map<String, Object> urlParams);

    /**
     * Posts to the same service as returnVehicle below, but decodes the reply directly into
     * ReturnVehicle instead of HttpResult<Void>. Choose between the two by which response shape
     * the caller needs.
     */
    @POST("evcardapp?service=returnVehicle")
    Observable<ReturnVehicle> returnMyOrder(@HeaderMap Map<String, Object> headerParams,
                                            @Body Map<String, Object> urlParams);

    //立即还车
    @POST("evcardapp?service=returnVehicle")
    Observable<HttpResult<Void>> returnVehicle(
            @HeaderMap Map<String, Object> headerParams, @Body Map<String, Object> urlParams);

    //还车现场拍照
    @POST("api/submitReturnVehiclePicture")
    Observable<HttpResult<Void>> submitReturnVehiclePicture(@HeaderMap Map<String, Object> headers,
                                                            @Body Map<String, Object> urlParams);


    //上报还车信息
    @POST("evcardapp?service=reportReturnVehicle")
    Observable<HttpResult<Void>> reportReturnVehicle(@HeaderMap Map<String, Object> headers,
                                                     @Body Map<String, Object> urlParams);


    /**
     * Decoded directly into OssBean without an HttpResult wrapper. The same service is declared in
     * other interfaces of this package, and TakePhotoService maps it to STStokenBean instead.
     */
    @POST("evcardapp?service=getSTSToken")
    Observable<OssBean> getSTSToken(@HeaderMap Map<String, Object> headerParams, @Body Map<String, Object> urlParams);


    //查询支付详情信息
    @POST("api/queryPaymentDetailsInfo")
    Observable<HttpResult<PaymentDetailsInfo>> queryPaymentDetailsInfo(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> bodies);

    /**
     * Posts to the home-delivery variant of queryCurrentOrderInfo and decodes a DeliverCarInfo.
     * queryCurrentOrderInfo further down posts to api/queryCurrentOrderInfo and yields an
     * OrderInfo, so the two are not interchangeable.
     */
    @POST("api/homeDelivery/queryCurrentOrderInfo")
    Observable<HttpResult<DeliverCarInfo>> queryDeliveryInfo(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> bodies);

    /**
     * HttpResult<Void> carries no data, so the Observable only tells the caller whether the server
     * accepted the update.
     */
    @POST("api/updateChooseMode")
    Observable<HttpResult<Void>> updateChooseMode(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> bodies);


    /**
     * 查询逾期还车费用
     */
    @POST("api/queryOrderRealFeeDetail")
    Observable<HttpResult<CostDetailInfo>> queryOrderRealFeeDetail(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> bodies);

    //查询订单历史
    @POST("api/queryOrderHistory")
    Observable<HttpResult<List<OrderHistoryInfo>>> queryOrderHistory(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> bodies);


    //上传支付状态
    @POST("evcardapp?service=uploadOrderPayStatus")
    Observable<HttpResult<Void>> uploadPayStatus(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> bodies);


    /**
     * 微信刷脸获取身份信息
     */
    @POST("api/getFaceCertificationInfo")
    Observable<HttpResult<FaceCertificationInfo>> getFaceCertificationInfo(@HeaderMap Map<String, Object> headerParams,
                                                                           @Body Map<String, Object> urlParams);
    /**
     * 人脸比对结果
     */
    @POST("api/getFaceContrastResult")
    Observable<HttpResult<Void>> getFaceContrastResult(@HeaderMap Map<String, Object> headerParams,
                                               @Body Map<String, Object> urlParams);


    /**
     * 主动还车
     */
    @POST("api/voluntaryStop/submitReturnVehiclePicture")
    Observable<HttpResult<Void>> voluntaryStop(@HeaderMap Map<String, Object> headerParams, @Body Map<String, Object> urlParams);

    /**
     * 查询订单预授权金额
     */
    @POST("api/getOrderAdvanceAmount")
    Observable<HttpResult<AdvanceInfo>> getOrderAdvanceAmount(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> bodies);


    //查询是否申诉并获取申诉信息
    @POST("api/homeDelivery/queryUserAppealInfo")
    Observable<HttpResult<AppealInfo>> queryUserAppealInfo(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> bodies);

    //撤销申诉
    @POST("api/homeDelivery/undoUserAppeal")
    Observable<HttpResult<Void>> undoUserAppeal(@HeaderMap Map<String, Object> headers, @Body  Map<String, Object> bodies);

    /**
     * Returns the current order as a single OrderInfo inside HttpResult, the same entity that
     * getMyOrderListData and getOrderList return as lists.
     */
    @POST("api/queryCurrentOrderInfo")
    Observable<HttpResult<OrderInfo>> queryCurrentOrderInfo(@HeaderMap Map<String, Object> headers,
                                                                     @Body Map<String, Object> bodies);
    /**
     * Sends a return-shop update; the HttpResult<Void> reply carries only the outcome and no shop
     * data.
     */
    @POST("api/updateReturnCarShop")
    Observable<HttpResult<Void>> updateReturnCarShop(@HeaderMap Map<String, Object> headers,
                                                         @Body Map<String, Object> bodies);

    /**
     * Though named cancelOrder, this posts to the cancelOrderCount service rather than to either
     * cancel endpoint declared above. It decodes the reply straight into CancelCount with no
     * HttpResult wrapper.
     */
    @POST("evcardapp?service=cancelOrderCount")
    Observable<CancelCount> cancelOrder(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> bodies);

    /**
     * Uses the evcardapp service style, and no HttpResult wrapper is applied, so the caller
     * handles ConfirmReturn as the whole response.
     */
    @POST("evcardapp?service=confirmReturnShop")
    Observable<ConfirmReturn> confirmReturnShop(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> urlParams);

    /**
     * The only api/ path in this interface whose reply is not wrapped in HttpResult; ChargeResult
     * is decoded as the whole response.
     */
    @POST("api/payOrder")
    Observable<ChargeResult> payOrder(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> bodies);

    /**
     * Fetches order detail as OrderDetailInfo inside HttpResult, which is a different entity from
     * the OrderInfo returned by queryCurrentOrderInfo.
     */
    @POST("api/queryOrderDetailInfo")
    Observable<HttpResult<OrderDetailInfo>> queryOrderDetailInfo(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> bodies);

}
