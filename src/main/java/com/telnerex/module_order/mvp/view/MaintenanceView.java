/*
 * One callback delivers a risk order result together with its RiskOrderInfo to the maintenance
 * screen.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.RiskOrderResult;

public interface MaintenanceView extends BaseView {
    void setData(RiskOrderResult riskOrderResult, RiskOrderInfo riskOrderInfo);
}
