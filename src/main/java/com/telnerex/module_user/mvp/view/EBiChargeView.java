/*
 * Screen callback that receives the outcome of an E-coin top-up as a ChargeResult.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.ChargeResult;

/**
 * E币充值
 *
 */
public interface EBiChargeView extends BaseView {

    void getChargeResult(ChargeResult result);
}
