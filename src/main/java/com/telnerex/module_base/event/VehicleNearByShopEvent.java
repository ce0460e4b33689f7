/*
 * Event carrying a list of ShopInfo in one public field; the constructor keeps the given
 * reference, with no copy or null check.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

import java.util.List;

/**
 * @describe 车辆附近的点返回触发此事件
 */
public class VehicleNearByShopEvent implements IEvent {
    public List<ShopInfo> allShopInfos;

    public VehicleNearByShopEvent(List<ShopInfo> allShopInfos){
        this.allShopInfos=allShopInfos;
    }
}
