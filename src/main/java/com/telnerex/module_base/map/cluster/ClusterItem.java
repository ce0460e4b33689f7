package com.telnerex.module_base.map.cluster;

/** A clustering item with a ClusterOverlay marker type. */
public interface ClusterItem extends com.telnerex.module_base.map.clusterutil.clustering.ClusterItem {
    int getType();
}
