/*
 * Callbacks for a cost breakdown screen. Amounts and texts arrive ready to display, and two
 * adapters are fed with fee items and fee packages. Either a fee package view or a standard price
 * view is then shown.
 */
package com.telnerex.module_order.mvp.view;

import android.text.SpannableString;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.FeeItemList;
import com.telnerex.module_base.entity.FeePackage;

import java.util.List;

public interface CostDetailsView extends BaseView {
    /**
     * Hours are an int and money values are floats; titles, tips and texts arrive as prepared
     * strings, so the implementer only places them.
     */
    void setAmountInfo(int useTimeHours,float useTimePrice,String feeTitle,String feeContent,String feeTips,String discountTips,float benefitPrice,float payPrice,String txtGet);
    void setCostFeeItemAdapter(List<FeeItemList> feePackageList);
    void setCostFeePackageAdapter(List<FeePackage> feePackages);
    /**
     * Both values come as SpannableString, so their styling is already applied before the call.
     */
    void showFeePackageView(SpannableString spannableString, SpannableString price);
    /**
     * In the standard case the price is a plain String with no styling.
     */
    void showStandardView(String price);
}
