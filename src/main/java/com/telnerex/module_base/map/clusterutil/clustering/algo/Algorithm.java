/*
 * Contract for item storage plus clustering: items are added, removed one at a time, removed by
 * position through removeCarItem, or cleared, and getClusters groups the stored items for a given
 * map status.
 */
package com.telnerex.module_base.map.clusterutil.clustering.algo;

import com.baidu.mapapi.map.MapStatus;
import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

/** Holds the items and groups them into clusters for a map status. */
public interface Algorithm<T extends ClusterItem> {
    void addItem(T item);

    void addItems(Collection<T> items);

    void clearItems();

    void removeItem(T item);

    void removeCarItem(T item);

    Set<? extends Cluster<T>> getClusters(MapStatus mapStatus);

    Collection<T> getItems();
}
