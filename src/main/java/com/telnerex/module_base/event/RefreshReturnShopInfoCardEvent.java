/*
 * Carries a ShopInfo with a latitude, longitude and reverse address string as public mutable
 * fields, all filled by the one constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 刷新还车网点信息卡片
 */
public class RefreshReturnShopInfoCardEvent implements IEvent {
    public ShopInfo shopInfo;
    public double lat;
    public double lon;
    public String reverseAddress;

    /**
     * Arguments are stored as passed, with no null check on shopInfo or reverseAddress.
     */
    public RefreshReturnShopInfoCardEvent(ShopInfo shopInfo, double lat, double lon, String reverseAddress) {
        this.shopInfo = shopInfo;
        this.lat = lat;
        this.lon = lon;
        this.reverseAddress = reverseAddress;
    }
}
