/*
 * Keeps items in insertion order and clusters them greedily for a map status. Each item joins the
 * first cluster whose centre lies within a zoom-scaled distance in metres, and otherwise it starts
 * a new cluster at its own position. Centres never move, so the result depends on item order.
 */
package com.telnerex.module_base.map.clusterutil.clustering.algo;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Items join the first cluster within maxDistance pixels (2^(18 - zoom) metres each), else start one. */
public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {
    private final int mMaxDistance;
    private final List<T> mItems = new ArrayList<>();

    public NonHierarchicalDistanceBasedAlgorithm(int maxDistance) {
        mMaxDistance = maxDistance;
    }

    @Override
    public void addItem(T item) {
        mItems.add(item);
    }

    @Override
    public void addItems(Collection<T> items) {
        mItems.addAll(items);
    }

    @Override
    public void clearItems() {
        mItems.clear();
    }

    @Override
    public void removeItem(T item) {
        mItems.remove(item);
    }

    /**
     * Removes every stored item whose position exactly equals the given item's, not only the same
     * object. The doubles are compared with ==, so nearly equal positions stay.
     */
    @Override
    public void removeCarItem(T item) {
        Iterator<T> iterator = mItems.iterator();
        while (iterator.hasNext()) {
            LatLng position = iterator.next().getPosition();
            if (position.latitude == item.getPosition().latitude && position.longitude == item.getPosition().longitude) {
                iterator.remove();
            }
        }
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(MapStatus mapStatus) {
        // For example, a distance of 50 at zoom 16 gives 50 * 2^2 = 200 metres, and at zoom 18 it
        // gives 50 metres; fractional zooms scale smoothly between those values.
        double maxMeters = mMaxDistance * Math.pow(2, 18 - mapStatus.zoom);
        List<StaticCluster<T>> clusters = new ArrayList<>();
        for (T item : mItems) {
            StaticCluster<T> target = null;
            for (StaticCluster<T> cluster : clusters) {
                // The test is strictly less than, so an item exactly maxMeters from a centre
                // starts its own cluster.
                if (DistanceUtil.getDistance(cluster.getPosition(), item.getPosition()) < maxMeters) {
                    target = cluster;
                    break;
                }
            }
            if (target == null) {
                target = new StaticCluster<T>(item.getPosition());
                clusters.add(target);
            }
            // A new cluster is centred on its first item, and that item is also added to it, so
            // every cluster holds at least one item.
            target.add(item);
        }
        // StaticCluster keeps identity equality, so the set merges no clusters; its iteration
        // order need not match creation order.
        return new HashSet<>(clusters);
    }

    @Override
    public Collection<T> getItems() {
        // Returns the live list, not a copy.
        return mItems;
    }
}
