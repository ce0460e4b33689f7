/*
 * Declares what the payment screen provides: a callback for a charge result and a slot for the
 * list adapter.
 */
package com.telnerex.module_base.pay;

import android.support.v7.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.ChargeResult;

public interface PayMethodView extends BaseView {
    void getChargeResult(ChargeResult chargeResult);

    void setAdapter(RecyclerView.Adapter adapter);
}
