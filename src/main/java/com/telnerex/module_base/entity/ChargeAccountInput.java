/*
 * Carries the parameters of one payment request: the kind of charge, the pay channel, the amount
 * and coupon, location, and pre-authorisation details. It holds them as mutable fields with
 * accessors and no logic. The int constants are the codes callers put into chargeType and payType,
 * and this class never reads or checks them itself. Several string fields start with defaults: "0"
 * for amount and vehicleAmount, and "-1" for couponSeq. A new instance carries these values until
 * a setter replaces them.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Java serialization of an instance succeeds only when orderInfo and every value in info are
 * serializable too. Otherwise writeObject throws NotSerializableException.
 */
public class ChargeAccountInput implements Serializable {

    /**
     * Codes 1 to 9 are meant for chargeType. setChargeType accepts any int, so nothing here stops
     * a value outside this set.
     */
    public static final int RECHARGE_E_BI_TYPE = 1;//充电e币

    public static final int RECHARGE_DEPOSIT_TYPE = 2;//充值押金

    public static final int RETURN_DEPOSIT_TYPE = 3;//退还押金

    public static final int PAY_ORDER_TYPE = 4;//支付订单

    public static final int RENTING_CAR_PRE_LICENSING_TYPE = 5;//预授权租用拖车费

    public static final int VIOLATION_PRE_LICENSING_TYPE = 6;//预授权违章费

    public static final int PAY_MAINTENANCE_TYPE = 7;//支付维护订单的费用

    public static final int PAY_BREAK_TYPE = 8;   //支付违章订单的费用

    public static final int PAY_ADVANCE_ORDER_TYPE = 9;   //支付预付订单的费用

    /**
     * Codes for payType are not contiguous: 1, 2 (UP_PAY, declared below) and 5, then 11 to 14 for
     * the phone h5 channels. A range check such as payType <= 5 would therefore exclude the phone
     * channels.
     */
    public static final int ALI_PAY = 1;    //阿里支付
    public static final int WX_PAY = 5;     //微信支付

    public static final int HUAWEI_PHONE_PAY = 12;     //华为mate50、p50pro手机h5通道支付
    public static final int XIAOMI_PHONE_PAY = 11;     // 小米手机h5通道支付
    public static final int SANSUNG_PHONE_PAY = 13;     // 三星手机h5通道支付
    public static final int MEIZU_PHONE_PAY = 14;     // 魅族手机h5通道支付


    private String token;//地图打开时需要的token

    private String orderPayInfo;//添加订单费用计算中需要的属性

    private OrderInfo orderInfo;//更新资质是预授权的订单信息


    /**
     * Belongs with the payType codes above. The same number 2 is also RECHARGE_DEPOSIT_TYPE, a
     * chargeType code, so the two sets must not be compared with each other.
     */
    public static final int UP_PAY = 2;//云闪付

    /**
     * 充电类型: 1，充E币, 2,充押金,
     */
    private int chargeType;


    /**
     * 交易金额
     */
    private String amount="0";

    /**
     * 下单时，生成orderSeq, 否则，为空值
     */
    private String orderSeq;

    /**
     * 支付方式 1, 支付宝, 2,云闪付，5,微信
     */
    private int payType;

    /**
     * 支付项 1工行, 3农行
     */
    private int payItem;

    /**
     * 交易密码
     */
    private String eamount;
    /**
     * 收费项目：充E币或者退款时， 该值为 -1， 其他为 11,押金；12,类1；13,类2；14,违章；15,售前赔偿；16,售后赔偿 
     */
    private String vehicleAmount="0";

    /**
     * payItem 为2: 生成 时顺便调用 coupon/useCouponcheck
     * payItem 为其他时, 下单时，该值填 -1
     */
    private String couponSeq="-1";

    
    /**
     * 城市编码，可为空
     */
    private String agencyId;

    /**
     * 城市名称
     */
    private String city;

    /**
     * 地区名称
     */
    private String area;

    /**
     * 充值金额
     */
    private float realPayment;

    /**
     * 优惠券详细信息
     */
    private String couponDiscount;

    /**
     * 是否支持活动
     */
    private boolean isSupportActivity;

    public String getSeType() {
        return seType;
    }

    public void setSeType(String seType) {
        this.seType = seType;
    }

    /**
     * SE的类型
     */
    private String seType;


    /**
     * 资质预充值时才使用
     */
    private boolean showPre;

    /**
     * 预授权说明
     */
    private String preLicensingTip;

    /**
     * 资质的信息
     */
    private Map<String, Object> info;
    /**
     * 预付费使用
     */
    private String advanceAmount;
    /**
     * 预付订单id
     */
    private Long billPaymentId;

    /**
     * The getter is isSupportActivity and the setter is setSupportActivity, so JavaBean tools see
     * a property named supportActivity, not isSupportActivity.
     */
    public boolean isSupportActivity() {
        return isSupportActivity;
    }

    public void setSupportActivity(boolean supportActivity) {
        isSupportActivity = supportActivity;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    /**
     * Returns "0" on a fresh instance rather than null, so a caller that leaves it unset sends a
     * zero amount. It is text and must be parsed before any arithmetic.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayItem() {
        return payItem;
    }

    public void setPayItem(int payItem) {
        this.payItem = payItem;
    }

    public String getEamount() {
        return eamount;
    }

    public void setEamount(String eamount) {
        this.eamount = eamount;
    }

    /**
     * A fresh instance returns "-1", the value the field note gives for no coupon, so a caller
     * applying no coupon need not set it.
     */
    public String getCouponSeq() {
        return couponSeq;
    }

    public void setCouponSeq(String couponSeq) {
        this.couponSeq = couponSeq;
    }

    /**
     * Starts at "0", which is none of the codes listed in the field note. Callers that need -1 or
     * a specific charge item must set it explicitly.
     */
    public String getVehicleAmount() {
        return vehicleAmount;
    }

    public void setVehicleAmount(String vehicleAmount) {
        this.vehicleAmount = vehicleAmount;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Held as a float, unlike the text amount. Binary floating point cannot hold every decimal
     * amount exactly; 0.1, for example, is stored as an approximation.
     */
    public float getRealPayment() {
        return realPayment;
    }

    public void setRealPayment(float realPayment) {
        this.realPayment = realPayment;
    }

    public boolean isShowPre() {
        return showPre;
    }

    public void setShowPre(boolean showPre) {
        this.showPre = showPre;
    }

    public String getPreLicensingTip() {
        return preLicensingTip;
    }

    public void setPreLicensingTip(String preLicensingTip) {
        this.preLicensingTip = preLicensingTip;
    }

    /**
     * Returns the stored map itself, so changes made through the returned reference show up in
     * this object.
     */
    public Map<String, Object> getInfo() {
        return info;
    }

    public void setInfo(Map<String, Object> info) {
        this.info = info;
    }

    public String getOrderPayInfo() {
        return orderPayInfo;
    }

    public void setOrderPayInfo(String orderPayInfo) {
        this.orderPayInfo = orderPayInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getAdvanceAmount() {
        return advanceAmount;
    }

    public void setAdvanceAmount(String advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    /**
     * Boxed Long, so it is null when no advance order id was set. Unboxing it to a long at the
     * call site would then throw NullPointerException.
     */
    public Long getBillPaymentId() {
        return billPaymentId;
    }

    public void setBillPaymentId(Long billPaymentId) {
        this.billPaymentId = billPaymentId;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }
}
