/*
 * Callbacks for the cost detail of a car in use. The view receives the full CostDetailInfo, a
 * reset of its check state and a fee item list for its adapter.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FeeItemList;

import java.util.List;

public interface CostDetailUseCarView extends BaseView {
    void initData(CostDetailInfo costDetailInfo);

    void resetCheck();

    /**
     * Only the list is passed, so the adapter is refreshed from data the caller has already built.
     */
    void notifyItemAdapter(List<FeeItemList> feePackageList);

}
