/*
 * Lets a presenter switch the search screen's sections through show and hide pairs, install three
 * separately built list adapters and go back to the map.
 */
package com.telnerex.module_vehicle.mvp.view;

import android.support.v7.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;

public interface SearchNetView extends BaseView {
    void showSearchShop();

    void hideSearchShop();

    void showNoDataShop();

    void hideNoDataShop();

    void showRealTimeSearch();

    void hideRealTimeSearch();

    /**
     * Unlike the other show calls, showHistoryShop takes an int code argument.
     */
    void showHistoryShop(int code);

    void hideHistoryShop();

    void setRealTimeAdapter(RecyclerView.Adapter adapter);
    void setHistoryAdapter(RecyclerView.Adapter adapter);
    void setRecentlyUsedAdapter(RecyclerView.Adapter adapter);
    void backMap();
}
