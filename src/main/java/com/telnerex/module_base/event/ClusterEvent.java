/*
 * Carries the ItemBean list of a clicked map cluster. The list is stored as given, so later
 * changes to it show through.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.mylibrary.event.IEvent;

import java.util.List;

/**
 * 地图聚类点击事件
 */
public class ClusterEvent implements IEvent {
    public List<ItemBean> datas;

    public ClusterEvent(List<ItemBean> datas) {
        this.datas = datas;
    }
}
