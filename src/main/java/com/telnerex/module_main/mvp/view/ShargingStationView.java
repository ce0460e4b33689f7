/*
 * Passes filter info to the screen for showing its filter view.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.entity.FilterInfo;

public interface ShargingStationView {
    void showFilterView(FilterInfo filterInfo);
}
