/*
 * Marker view for the shop card, adding nothing to BaseView.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface ShopCardView extends BaseView {
}
