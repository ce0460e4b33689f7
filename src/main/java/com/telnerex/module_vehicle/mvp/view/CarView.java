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
     * Takes the identity Bundle and the message, the same pair startPassPort receives after its
     * own id argument.
     */
    void startIdentityView(Bundle bundle, String msg);
    /**
     * 跳护照认证
     * @param authId
     * @param bundle
     */
    void startPassPort(String authId,Bundle bundle,String msg);

    /**
     * 展示人脸识别示例界面
     * @param userName
     * @param authId
     */
    void startFaceExampleView(String userName, String authId,String msg);

    /**
     * 展示人脸识别失败的结果界面
     * @param type
     */
    void startIdentityFailView(int type, String reviewResult, Bundle bundle,String msg);

    /**
     * 实名过的用户提示联系客服
     * @param message
     */
    void showMyillega(String message);

    /**
     * 跳转充值界面
     * @param msg
     */
    void toDeposit(String msg);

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
