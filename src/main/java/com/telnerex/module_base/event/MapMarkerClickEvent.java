/*
 * Describes a map marker either by a cluster ItemBean or by a marker type with shop and vehicle
 * objects. Each constructor fills one of these two shapes and leaves the other null or 0.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.mylibrary.event.IEvent;

/**
 * MapMarkerClickEvent 地图上的图标点击事件
 */
public class MapMarkerClickEvent implements IEvent {

    //markerType是0代表车辆
    public int markerType;
    public ShopInfo shopInfo;
    public VehileListBean vehileListBean;
    public ItemBean itemBean;

    /**
     * markerType stays 0 here, the same value the field comment gives to vehicles.
     */
    public MapMarkerClickEvent(ItemBean itemBean) {
        this.itemBean = itemBean;
    }

    public MapMarkerClickEvent(int markerType, ShopInfo shopInfo, VehileListBean vehileListBean) {
        this.markerType = markerType;
        this.shopInfo = shopInfo;
        this.vehileListBean = vehileListBean;
    }
}
