/*
 * Marker view for the charging point list, adding nothing to BaseView.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface ChargingPointListView extends BaseView {
}
