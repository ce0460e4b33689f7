package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.LoginResponse;

/**
 * 短信登录界面
 *
 */
public interface SmsLoginView extends BaseView {

    /**
     * 展示手机号
     */
    void setUserPhone(String phone);

    /**
     * 设置倒计时
     */
    void setTime(int sec, int min);

    /**
     * 设置不可点击样式
     */
    void setBtnNoClicked();

    /**
     * 设置可点击样式
     */
    void setBtnClicked();

    /**
     * 设置登录按钮功能是否可用
     *
     * @param isEnable
     */
    void setLoginBtn(boolean isEnable);

    /**
     * 登录成功跳转到主页
     */
    void startMainActivity(LoginResponse bean);

    /**
     * 设备变更解绑换绑弹窗
     */
    void showDeviceChangedDialog(int type, String phone, LoginResponse LoginInfo);

    /**
     * 显示注册弹窗
     */
    void showRegisterDialog();

    /**
     * 隐藏注册弹窗
     */
    void hideRegisterDialog();
}
