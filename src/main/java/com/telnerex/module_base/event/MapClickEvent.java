/*
 * Carries an int flag with an optional shop and vehicle. itemBean has no constructor parameter, so
 * it stays null unless a holder assigns it.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.mylibrary.event.IEvent;

/**
 * MapClickEvent 地图点击事件
 */
public class MapClickEvent implements IEvent {

    public int flag;
    public ShopInfo shopInfo;
    public VehileListBean vehileListBean;
    public ItemBean itemBean;

    /**
     * Flag only: shopInfo, vehileListBean and itemBean all stay null.
     */
    public MapClickEvent(int flag) {
        this.flag = flag;
    }

    public MapClickEvent(int flag, ShopInfo shopInfo, VehileListBean vehileListBean) {
        this.flag = flag;
        this.shopInfo = shopInfo;
        this.vehileListBean = vehileListBean;
    }
}
