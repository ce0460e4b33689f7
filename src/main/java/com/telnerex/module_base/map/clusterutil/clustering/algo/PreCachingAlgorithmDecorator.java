/*
 * Wraps another Algorithm and stores its clusters per whole zoom level. Reads go through a cache
 * keyed by the zoom truncated to an int. Every change to the items is passed to the wrapped
 * algorithm and then empties the cache, so changes made through this object never leave stale
 * clusters behind.
 */
package com.telnerex.module_base.map.clusterutil.clustering.algo;

import com.baidu.mapapi.map.MapStatus;
import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterItem;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the clusters of each whole zoom level until the items change. */
public class PreCachingAlgorithmDecorator<T extends ClusterItem> implements Algorithm<T> {
    private final Algorithm<T> mAlgorithm;
    private final Map<Integer, Set<? extends Cluster<T>>> mCache = new ConcurrentHashMap<>();

    public PreCachingAlgorithmDecorator(Algorithm<T> algorithm) {
        mAlgorithm = algorithm;
    }

    @Override
    public void addItem(T item) {
        mAlgorithm.addItem(item);
        mCache.clear();
    }

    @Override
    public void addItems(Collection<T> items) {
        mAlgorithm.addItems(items);
        mCache.clear();
    }

    @Override
    public void clearItems() {
        mAlgorithm.clearItems();
        mCache.clear();
    }

    @Override
    public void removeItem(T item) {
        mAlgorithm.removeItem(item);
        mCache.clear();
    }

    @Override
    public void removeCarItem(T item) {
        mAlgorithm.removeCarItem(item);
        mCache.clear();
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(MapStatus mapStatus) {
        // Truncation means zoom 14.0 and zoom 14.9 share one cached result, computed at whichever
        // of them was requested first.
        int zoom = (int) mapStatus.zoom;
        Set<? extends Cluster<T>> clusters = mCache.get(zoom);
        if (clusters == null) {
            clusters = mAlgorithm.getClusters(mapStatus);
            mCache.put(zoom, clusters);
        }
        return clusters;
    }

    @Override
    public Collection<T> getItems() {
        return mAlgorithm.getItems();
    }
}
