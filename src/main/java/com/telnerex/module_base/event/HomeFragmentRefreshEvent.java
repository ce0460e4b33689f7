/*
 * Requests a home screen refresh with a shop type code and an OrderInfo. The order is whatever
 * reference the sender passed, and nothing rejects null.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class HomeFragmentRefreshEvent implements IEvent {
    public int shopType;//门店类型
    public OrderInfo orderInfo;

    public HomeFragmentRefreshEvent(int shopType, OrderInfo orderInfo) {
        this.shopType = shopType;
        this.orderInfo = orderInfo;
    }
}
