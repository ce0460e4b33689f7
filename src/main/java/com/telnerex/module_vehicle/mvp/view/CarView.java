package com.telnerex.module_vehicle.mvp.view;

import android.os.Bundle;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.TransferStation;

/**
 * Unlike CarMainView, cancelOrder here takes an error code and message, and hintShop takes only
 * the transfer station.
 */
public interface CarView extends BaseView {
    /**
     * 跳转登陆页面
     */
    void toLogin();

    /**
     * 跳转联动钱包
     */
    void UnionPayDailog();

    /**
     * 请检查证件信息
     */
    void showCheckingDialog();

    /**
     * 设置按钮为可点击
     */
    void setTextViewEnable();


    /**
     * Takes the identity Bundle and the order id, the same pair startPassPort receives after its
     * own id argument.
     */
    void startIdentityView(Bundle userIdentityInfo, String orderId);
    /**
     * 跳护照认证
     * @param userIdentityId
     * @param userIdentityInfo
     */
    void startPassPort(String userIdentityId,Bundle userIdentityInfo,String orderId);

    /**
     * 展示人脸识别示例界面
     * @param name
     * @param identity
     */
    void startFaceExampleView(String name, String identity,String userId);

    /**
     * 展示人脸识别失败的结果界面
     * @param code
     */
    void startIdentityFailView(int code, String num, Bundle bundle,String userId);

    /**
     * 实名过的用户提示联系客服
     * @param message
     */
    void showMyillega(String message);

    /**
     * 跳转充值界面
     * @param type
     */
    void toDeposit(String type);

    /**
     * 展示活检的弹框
     */
    void showLivenessDialog();

    /**
     * 取消订单
     * @param eMsg
     */
    void cancelOrder(int code,String eMsg);

    /**
     * 预约成功
     */
    void orderSuccess();


    void startUserInfo();
    void showBaseLoading(String loadingStr,int type);
    void hideBaseLoading();
    //展示门店提示弹窗，当前用户所在地域需要换乘
    void hintShop( TransferStation insideTransfer);
}
