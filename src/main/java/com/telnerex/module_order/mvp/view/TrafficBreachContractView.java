/*
 * One callback delivers a risk order result with its RiskOrderInfo to the traffic breach contract
 * screen.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.RiskOrderResult;

public interface TrafficBreachContractView extends BaseView {
    void setData(RiskOrderResult riskOrderResult, RiskOrderInfo riskOrderInfo);
}
