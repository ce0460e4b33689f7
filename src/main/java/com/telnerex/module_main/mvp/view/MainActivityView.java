/*
 * Adds one callback that receives the nearest shop as a string.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface MainActivityView extends BaseView {

    /**
     * 返回最近的网点
     */
    void backNearShop(String shopInfo);
}
