package com.telnerex.module_base.map.cluster;

import com.baidu.mapapi.map.BitmapDescriptor;

import java.util.List;

/** ClusterOverlay's marker icons and the marker type after the zoom crosses level 9. */
public interface ClusterRender {
    BitmapDescriptor getDrawAble(int clusterNum, List<ClusterItem> clusterItems, int pattern);

    void setMarkerItem(int markerType);
}
