/*
 * Callbacks a billing package screen implements, so a presenter can set its list adapter, show a
 * FeePackage's basic price and hide a line.
 */
package com.telnerex.module_vehicle.mvp.view;

import android.support.v7.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.FeePackage;

public interface BillingPackageView extends BaseView {
    void setAdapter(RecyclerView.Adapter adapter);
    void setBasicPriceView(FeePackage feePackage);
    void goneLine();
}
