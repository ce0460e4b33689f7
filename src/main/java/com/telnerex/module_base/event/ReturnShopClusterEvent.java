/*
 * Pairs a list of ItemBean items with a Baidu map LatLng. The constructor stores the list
 * reference, so later changes the caller makes to that list show through datas.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.mylibrary.event.IEvent;

import java.util.List;

/**
 * 获取还车网点聚合数据
 */
public class ReturnShopClusterEvent implements IEvent {
    public List<ItemBean> datas;
    public LatLng returnLatLng;

    public ReturnShopClusterEvent(List<ItemBean> datas, LatLng returnLatLng) {
        this.datas = datas;
        this.returnLatLng = returnLatLng;
    }
}
