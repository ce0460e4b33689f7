/*
 * Carries a ShopInfo, a follow-up flag and a latitude/longitude pair as public fields set by one
 * constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 还车网点卡片中心点在多边形
 */
public class ReturnShopCenterPointInPolyEvent implements IEvent {
    public ShopInfo shopInfo;
    public boolean isFollowUp;
    public double lat;
    public double lon;

    /**
     * The order is shopInfo, isFollowUp, lat, lon. lat and lon are both doubles, so passing them
     * swapped compiles silently.
     */
    public ReturnShopCenterPointInPolyEvent(ShopInfo shopInfo, boolean isFollowUp, double lat, double lon) {
        this.shopInfo = shopInfo;
        this.isFollowUp = isFollowUp;
        this.lat = lat;
        this.lon = lon;
    }
}
