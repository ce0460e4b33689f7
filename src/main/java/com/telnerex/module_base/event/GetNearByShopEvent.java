/*
 * Carries a nearby ShopInfo and two independent booleans, all set together in the constructor.
 * needShowTitle is not tied to needShowCard, so any combination of the two can arrive.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

// 获取附近门店
public class GetNearByShopEvent implements IEvent {
    public ShopInfo shopInfo;
    public boolean needShowCard; // 如果不需要打开门店预定，后续跳转到附近门店列表，否则直接开启下单流程
    public boolean needShowTitle;

    public GetNearByShopEvent(ShopInfo shopInfo, boolean needShowCard, boolean needShowTitle) {
        this.shopInfo = shopInfo;
        this.needShowCard = needShowCard;
        this.needShowTitle = needShowTitle;
    }
}
