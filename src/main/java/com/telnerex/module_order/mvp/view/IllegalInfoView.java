/*
 * Callbacks for traffic violation info. They show or hide a permissions dialog, go to camera
 * permission, and deliver the IllegalInfoResult to display.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.IllegalInfoResult;

public interface IllegalInfoView extends BaseView {
    void showPermissionsDialog();

    void hidePermissionsDialog();

    void toCameraPerm();

    void setIllegalInfo(IllegalInfoResult illegalInfoResult);
}
