package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * 重置密码界面
 *
 */
public interface ForgetPassView extends BaseView {

    /**
     * 找回密码成功时跳转到上一页面
     */
    void setFindSuccess();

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
     * 设置多个TextView
     */
    void setTextView();
}
