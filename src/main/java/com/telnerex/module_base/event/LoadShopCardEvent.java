/*
 * Bundles a shop with an optional vehicle list, order and shop type for one event. Three
 * constructors fill growing subsets, and any field a constructor skips keeps its Java default.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.mylibrary.event.IEvent;

import java.util.List;

/**
 * LoadShopCardEvent 加载门店卡片
 */
public class LoadShopCardEvent implements IEvent {

    public List<Vehicle> vehicleArrayList;
    public OrderInfo orderInfo;
    public ShopInfo shopInfo;
    public int shopType;

    /**
     * With only a shop, vehicleArrayList and orderInfo stay null and shopType stays 0, so
     * receivers must check them.
     */
    public LoadShopCardEvent(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public LoadShopCardEvent(ShopInfo shopInfo, List<Vehicle> vehicleArrayList, int shopType) {
        this.shopInfo = shopInfo;
        this.vehicleArrayList = vehicleArrayList;
        this.shopType = shopType;
    }

    /**
     * The only constructor that sets orderInfo; the other two leave it null.
     */
    public LoadShopCardEvent(ShopInfo shopInfo, OrderInfo orderInfo, List<Vehicle> vehicleArrayList, int shopType) {
        this.shopInfo = shopInfo;
        this.vehicleArrayList = vehicleArrayList;
        this.shopType = shopType;
        this.orderInfo = orderInfo;
    }
}
