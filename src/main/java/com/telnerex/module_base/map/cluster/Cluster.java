/*
 * Wraps StaticCluster under other names. Items are added to and read from the parent's list, the
 * centre is the position given at construction and never changes, and the count is that list's
 * size.
 */
package com.telnerex.module_base.map.cluster;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.map.clusterutil.clustering.algo.StaticCluster;

import java.io.Serializable;
import java.util.List;

/** A ClusterOverlay cluster, remembering the marker it is drawn with. */
public class Cluster extends StaticCluster<ClusterItem> implements Serializable {
    /**
     * Transient, so it is dropped when the cluster is serialized and comes back null afterwards.
     */
    private transient Marker marker;

    public Cluster(LatLng center) {
        super(center);
    }

    public void addClusterItem(ClusterItem item) {
        add(item);
    }

    public LatLng getCenterLatLng() {
        return getPosition();
    }

    public int getClusterCount() {
        return getSize();
    }

    public List<ClusterItem> getClusterItems() {
        return getItems();
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
