/*
 * Callback contract for a marker tap, which comes with the items behind it, and for the start,
 * progress and end of map status changes; start has two overloads, one of them with a reason code.
 */
package com.telnerex.module_base.map.cluster;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;

import java.util.List;

/** ClusterOverlay's marker clicks and map status changes. */
public interface ClusterClickListener {
    void onClick(Marker marker, List<ClusterItem> clusterItems);

    void onMapStatusChangeStart(MapStatus mapStatus);

    void onMapStatusChangeStart(MapStatus mapStatus, int reason);

    void onMapStatusChange(MapStatus mapStatus);

    void onMapStatusChangeFinish(MapStatus mapStatus);
}
