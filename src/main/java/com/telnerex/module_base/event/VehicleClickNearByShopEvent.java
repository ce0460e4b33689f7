/*
 * Event carrying one ShopInfo in a public field, stored by reference exactly as passed, null
 * included.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

/**
 * @describe 点中附近的网点触发此事件
 */
public class VehicleClickNearByShopEvent implements IEvent {

    public ShopInfo shopInfo;

    public VehicleClickNearByShopEvent(ShopInfo shopInfo){

        this.shopInfo=shopInfo;

    }
}
