/*
 * Callbacks for an advance payment screen: one reports that the payment succeeded and one hands
 * over the loaded AdvanceInfo to display.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.AdvanceInfo;

public interface AdvanceView extends BaseView {


    void paySuccess();

    void setValue(AdvanceInfo advanceInfo);
}
