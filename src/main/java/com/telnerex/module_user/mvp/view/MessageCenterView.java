package com.telnerex.module_user.mvp.view;

import android.support.v7.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;

/**
 * 消息中心
 *
 */
public interface MessageCenterView extends BaseView {

    /**
     * 加载数据
     */
    void setAdapter(RecyclerView.Adapter adapter);

    /**
     * 设置标题金额和总条数
     */
    void setView(int type, int deductCount, int paymentCount, String from);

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
