package com.telnerex.module_base.utils;

/**
 * Order-flow flags shared across modules, and the broadcast actions of the WeChat pay result.
 */
public class OrderConstants {

    public static final String SHORT_RENT_PAY = "com.telnerex.hainan.action.SHORT_RENT_PAY";
    public static final String EChargeActivity_pay = "com.telnerex.hainan.action.ECHARGE_PAY";
    public static final String WEIXINPAY_SUCCESS = "com.telnerex.hainan.action.WEIXINPAY_SUCCESS";
    public static final String WEIXINPAY_ORDER_SUCCESS = "com.telnerex.hainan.action.WEIXINPAY_ORDER_SUCCESS";

    /** The action the WeChat pay result is sent back with; set by the page that starts the payment. */
    public static String BROAD_CAST = "";

    /** 0: station list opened from the charging page, 1: from the vehicle map. */
    public static int fragment_type;

    public static boolean isLogin;
    public static boolean isFirstOrder;
    public static boolean isNotUseCoupons;
    public static boolean isShowCleDialog;
}
