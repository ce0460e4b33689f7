/*
 * Pairs an int flag and a shop with an optional vehicle bean; the two constructors differ only in
 * whether vehileListBean is set.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 地图的点击
 */

public class MapOnClickEvent implements IEvent {

    public int flag;
    public ShopInfo shopInfo;
    public VehileListBean vehileListBean;



    /**
     * vehileListBean stays null with this form.
     */
    public MapOnClickEvent(int flag, ShopInfo shopInfo) {
        this.flag = flag;
        this.shopInfo = shopInfo;
    }

    public MapOnClickEvent(int flag, ShopInfo shopInfo, VehileListBean vehileListBean) {
        this.flag = flag;
        this.shopInfo = shopInfo;
        this.vehileListBean = vehileListBean;
    }
}
