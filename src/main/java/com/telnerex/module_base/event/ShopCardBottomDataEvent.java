/*
 * Has the same four fields and constructor order as RefreshReturnShopInfoCardEvent: ShopInfo,
 * latitude, longitude and reverse address.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 刷新网点卡片底部信息卡片
 */
public class ShopCardBottomDataEvent implements IEvent {
    public ShopInfo shopInfo;
    public double lat;
    public double lon;
    public String reverseAddress;


    /**
     * Values are stored as passed, with no null or range checks.
     */
    public ShopCardBottomDataEvent(ShopInfo shopInfo, double lat, double lon,String reverseAddress) {
        this.shopInfo = shopInfo;
        this.lat = lat;
        this.lon = lon;
        this.reverseAddress = reverseAddress;
    }
}
