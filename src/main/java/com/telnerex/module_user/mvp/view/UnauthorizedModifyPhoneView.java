package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * 未认证直接验证手机号界面
 *
 */
public interface UnauthorizedModifyPhoneView extends BaseView {

    /**
     * 验证成功进入修改手机号页面
     */
    void modifySuccess(String phone);

    /**
     * 设置倒计时
     */
    void showLeftTime(int seconds, int secondsCountDown);

    /**
     * 设置不可点击样式
     */
    void setBtnNoClicked();

    /**
     * 设置可点击样式
     */
    void setBtnClicked();

    /**
     * 跳转到登录界面
     */
    void toLogin();
}
