/*
 * Charging point search results arrive as a ready RecyclerView adapter, or the screen is told to
 * show its empty state.
 */
package com.telnerex.module_vehicle.mvp.view;

import android.support.v7.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;

public interface SearchChargingPointView extends BaseView {
    void showEmpty();
    void setAdapter(RecyclerView.Adapter adapter);
}
