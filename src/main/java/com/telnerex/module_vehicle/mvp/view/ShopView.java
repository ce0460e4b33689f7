/*
 * Shop detail view: showShopInfo takes a shop with its VehileList, while the remind calls show,
 * set, cancel or hide a RemindBean and toLogin leaves for the login screen.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.RemindBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehileList;

public interface ShopView extends BaseView {

    void showShopInfo(ShopInfo shop, VehileList vehicle);

    void showRemind(RemindBean shopRemind);

    void setRemind(RemindBean shopRemind);

    void cancelRemind(RemindBean shopRemind);

    void hideRemind();

    void toLogin();

    void hideLivenessDialog();
}
