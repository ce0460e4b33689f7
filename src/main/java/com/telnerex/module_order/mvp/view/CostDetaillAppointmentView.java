/*
 * Callbacks for the cost detail of an appointment. Besides a selection mode, the view receives fee
 * packages, the service amount taken from CostDetailInfo and a BestAmount.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.BestAmount;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FeePackage;

import java.util.List;

public interface CostDetaillAppointmentView extends BaseView {
    /**
     * The mode is a plain int with no named constants here, so the caller and implementer must
     * agree on its values.
     */
    void isChooseMode(int mode);

    void setFeePackageData(List<FeePackage> feePackages);

    void setServiceAmount(CostDetailInfo costDetailInfo);

    void setBestAmountView(BestAmount bestAmount);
}
