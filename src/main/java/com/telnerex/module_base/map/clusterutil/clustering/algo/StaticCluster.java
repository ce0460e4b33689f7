/*
 * Cluster whose centre is fixed at construction and whose items are appended with add. getItems
 * returns the internal list itself, so changes to that list alter both the cluster and its size.
 */
package com.telnerex.module_base.map.clusterutil.clustering.algo;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.List;

/** A cluster at a fixed position. */
public class StaticCluster<T extends ClusterItem> implements Cluster<T> {
    private final LatLng mCenter;
    private final List<T> mItems = new ArrayList<>();

    public StaticCluster(LatLng center) {
        mCenter = center;
    }

    public void add(T item) {
        mItems.add(item);
    }

    @Override
    public LatLng getPosition() {
        return mCenter;
    }

    @Override
    public int getSize() {
        return mItems.size();
    }

    @Override
    public List<T> getItems() {
        return mItems;
    }
}
