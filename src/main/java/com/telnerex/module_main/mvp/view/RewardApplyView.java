/*
 * Callbacks that set subsidy step page data and report a boolean login result.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.SubsidyStepInfo;

public interface RewardApplyView extends BaseView {

    void setPageData(SubsidyStepInfo subsidyStepInfo);

    void loginResult(boolean t);
}
