/*
 * One callback closes the self-help return step and hands back the OrderInfo.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.OrderInfo;

public interface SelfHelpReturnCarView extends BaseView {
     void finishFragment(OrderInfo orderInfo);
}
