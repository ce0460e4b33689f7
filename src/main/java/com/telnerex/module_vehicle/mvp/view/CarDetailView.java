/*
 * Single callback that redraws a car detail screen from a PrepaidInfo result.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.PrepaidInfo;

public interface CarDetailView extends BaseView {
    void refreshView(PrepaidInfo prepaidInfo);
}
