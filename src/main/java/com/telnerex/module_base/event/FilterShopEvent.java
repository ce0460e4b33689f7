/*
 * Carries a shop type code and an order sequence string for shop filtering, set together in the
 * constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class FilterShopEvent implements IEvent {
    public int shopType;
    public String orderSeq;   //订单编号

    public FilterShopEvent(int shopType, String orderSeq) {
        this.shopType = shopType;
        this.orderSeq = orderSeq;
    }
}
