package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * 重置密码界面
 *
 */
public interface ResetPasswordView extends BaseView {

    /**
     * 验证成功进入重置密码页面
     */
    void checkSuccess();

    /**
     * 设置倒计时
     */
    void startTimer();

    /**
     * 设置不可点击样式
     */
    void setBtnNoClicked();

    /**
     * 设置可点击样式
     */
    void setBtnClicked();
}
