/*
 * Wraps one ShopInfo in an IEvent. The constructor stores the reference as given and accepts null.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 绘制地图还车网点marker点击事件
 */
public class ReturnShopMapMarkerClickEvent implements IEvent {
    public ShopInfo shopInfo;

    public ReturnShopMapMarkerClickEvent(ShopInfo shopInfo) {
        this.shopInfo =shopInfo;
    }
}
