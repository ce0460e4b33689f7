package com.telnerex.module_user.mvp.view;

import android.support.v7.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;

/**
 * 企业版接口日志
 *
 */
public interface EnterpriseLogView extends BaseView {

    /**
     * 加载数据
     */
    void setAdapter(RecyclerView.Adapter adapter);

    /**
     * 设置标题金额和总条数
     */
    void setView(int count, int money, long allMoney);

    /**
     * 显示网络异常
     */
    void showNetErrorView();

    /**
     * 隐藏网络异常
     */
    void hideNetErrorView();

    /**
     * 网络异常是否显示
     */
    void isNetErrorVisible();
}
