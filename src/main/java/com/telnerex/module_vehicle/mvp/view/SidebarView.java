/*
 * Receives the organization list that SidebarPresenter passes on when the response code is 0.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.OrgInfoList;

/**
 * 侧边用车栏面板的presenter的view
 */
public interface SidebarView extends BaseView {
    void showSide(OrgInfoList data);
}
