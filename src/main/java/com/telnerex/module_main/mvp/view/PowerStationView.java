/*
 * Adds one callback that receives the nearest shop as a string.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface PowerStationView extends BaseView {

    void backNearShop(String s);
}
