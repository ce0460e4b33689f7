package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_user.adapter.LogOutAdapter;

/**
 * 注销界面
 *
 */
public interface LogOutView extends BaseView {

    /**
     * 加载数据
     */
    void setAdapter(LogOutAdapter adapter);

    /**
     * 显示弹窗
     */
    void showButtonDialog(int minutes, String phone);

    /**
     * 关闭弹窗
     */
    void dismissMessageDialog();

    /**
     * 注销成功跳转到主页
     */
    void logoutSuccess();

    /**
     * 显示网络异常
     */
    void setNetError();
}
