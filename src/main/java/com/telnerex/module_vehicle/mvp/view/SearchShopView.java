/*
 * Shop search view with show and hide pairs for the search, empty, history and shop sections, plus
 * calls that fill the lists, recolor a button and return to the map with a SearchShopEvent.
 */
package com.telnerex.module_vehicle.mvp.view;

import android.widget.Button;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.LastShop;
import com.telnerex.module_base.entity.LastShopInfo;
import com.telnerex.module_base.entity.SearchShopInfo;
import com.telnerex.module_base.event.SearchShopEvent;

import java.util.List;
import java.util.Map;

public interface SearchShopView extends BaseView {
    void hideSearchShop();

    void showSearchShop();

    void showNoShop();

    void hideNoShop();

    /**
     * Each list call also takes a map from Integer to HongbaoActivityBean, so activity data comes
     * separately from the shop entries.
     */
    void showHistoryShop(List<LastShop> shopHistory, Map<Integer, HongbaoActivityBean> activityBeanMap);

    void hideHistoryShop();

    /**
     * Overloads the no-argument showSearchShop above; this form also passes the found shops.
     */
    void showSearchShop(List<SearchShopInfo> shopList, Map<Integer, HongbaoActivityBean> activityBeanMap);

    void showLastUseShop(List<LastShopInfo> shopList, Map<Integer, HongbaoActivityBean> activityBeanMap);

    void hideShop();

    void backMap(SearchShopEvent updateCar);

    void setViewColor(Button btn, boolean isY);

    void showShop();
}
