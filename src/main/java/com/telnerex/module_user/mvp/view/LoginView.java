/*
 * Callbacks for the login screen: countdown display, button enabling by type, login success, and
 * showing or hiding the device-change dialog.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * 登录界面
 *
 */
public interface LoginView extends BaseView {

    /**
     * 设置倒计时
     */
    void showLeftTime(int seconds, int secondsCountDown);
    /**
     * A second countdown setter that takes the same parameters as showLeftTime.
     */
    void showLeftTime1(int seconds, int secondsCountDown);

    /**
     * 设置不可点击样式
     */
    void setBtnNoClicked(int type);

    /**
     * 设置可点击样式
     */
    void setBtnClicked(int type);

    /**
     * 登录成功跳转到主页
     */
    void loginSuccess();

    /**
     * 设备更换、解绑、换绑弹窗提示
     */
    void showDeviceChangedDialog(int type, String phone);

    /**
     * 隐藏设备更换、解绑、换绑弹窗
     */
    void hideDeviceChangedDialog();

}
