package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderHistoryInfo;

import java.util.List;

public interface OrderDetailListView extends BaseView {
    void setView(OrderDetailInfo data);
    void setOrderHistory(List<OrderHistoryInfo> data);
}
