/*
 * Marker view for the site list, used by SiteListPresenter with nothing beyond BaseView.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface SiteListView extends BaseView {
}
