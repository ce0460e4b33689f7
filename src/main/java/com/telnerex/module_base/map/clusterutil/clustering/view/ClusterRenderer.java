/*
 * Contract for drawing clusters. onClustersChanged receives each new cluster set, and the listener
 * setters register click callbacks. In the default renderer, onAdd installs the marker click
 * handlers and onRemove removes them.
 */
package com.telnerex.module_base.map.clusterutil.clustering.view;

import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterItem;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterManager;

import java.util.Set;

/** Draws a ClusterManager's clusters and reports clicks on them. */
public interface ClusterRenderer<T extends ClusterItem> {
    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener);

    void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<T> listener);

    void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener);

    void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<T> listener);

    void onAdd();

    void onRemove();
}
