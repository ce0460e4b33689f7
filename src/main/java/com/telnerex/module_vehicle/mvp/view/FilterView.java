/*
 * Single callback that hands fetched FilterInfo to the filter screen for display.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.FilterInfo;

public interface FilterView extends BaseView {
    void showFilterView(FilterInfo filterInfo);
}
