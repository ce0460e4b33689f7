/*
 * Callbacks for the violation list. The view receives its adapter and switches between
 * network-error, loading, success and empty states. It also shows or hides the finished, look and
 * loading-finished violation views.
 */
package com.telnerex.module_order.mvp.view;

import android.support.v7.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;

public interface ViolationListView extends BaseView{
    /**
     * The adapter is built by the caller and only attached here.
     */
    void setAdapter(RecyclerView.Adapter adapter);
    void showNetErrorView();
    void hideNetErrorView();
    void showLoading();
    void showSuccess();
    void showEmpty();
    /**
     * Takes no arguments and returns nothing, so any result stays inside the view.
     */
    void isNetErrorVisible();
    void showFinishViolationView();
    void hideLookViolationView();
    void showLookViolationView();
    void showLoadingFinishViolationView();
}
