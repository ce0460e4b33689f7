package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * 注册界面
 *
 */
public interface RegisterView extends BaseView {

    /**
     * 设置地区文本
     * @param areaName 地区名称
     * @param areaCode 地区对应的数字
     * @param areaId 区号
     */
    void setAreaText(String areaName, String areaCode, String areaId);

    /**
     * 注册成功时跳转到登录页面
     */
    void startLogin();

    /**
     * 注册失败时展示返回当前页面的弹窗
     */
    void registerFail();

    /**
     * 注册成功时跳转到上一页面
     */
    void registerSuccess();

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
     * 设置提交按钮功能是否可用
     *
     * @param isEnable
     */
    void setSubmitBtnEnable(boolean isEnable);
}
