/*
 * Redraws the ClusterManager's two marker collections from scratch on every cluster change. A
 * cluster of one item becomes an item marker with the item's own icon, and a larger cluster
 * becomes a count bubble on the base_green_gray background. Two lookup maps route taps on the
 * collections back to the item or cluster. One selected item is tracked across redraws so that its
 * new marker can be found again. doClickMarker and releaseMarker move an item between its plain
 * and selected states, and the item's icon shows the state. Taps are routed only after onAdd.
 */
package com.telnerex.module_base.map.clusterutil.clustering.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.R;
import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterItem;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Single items drawn with their own icon, clusters as count bubbles; a clicked item is selected (0 to 1, 3 to 4). */
public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    private final Context mContext;
    private final ClusterManager<T> mClusterManager;
    /**
     * Maps each item marker to its item; onClustersChanged fills it, and taps and doClickMarker
     * resolve through it.
     */
    private final Map<Marker, T> mItemMarkers = new HashMap<>();
    /**
     * Maps each cluster marker to its cluster, so taps on count bubbles can be resolved.
     */
    private final Map<Marker, Cluster<T>> mClusterMarkers = new HashMap<>();
    private ClusterManager.OnClusterClickListener<T> mClickListener;
    private ClusterManager.OnClusterItemClickListener<T> mItemClickListener;
    /**
     * The item last selected by doClickMarker; it survives redraws so that its new marker can be
     * picked up again.
     */
    private T mSelectedItem;
    /**
     * The marker of mSelectedItem in the current drawing, or null when that item is not drawn on
     * its own.
     */
    private Marker mSelectedMarker;

    public DefaultClusterRenderer(Context context, BaiduMap map, ClusterManager<T> clusterManager) {
        mContext = context;
        mClusterManager = clusterManager;
    }

    @Override
    public void onAdd() {
        // An item tap is passed on only when a listener is set and the marker belongs to the
        // current drawing; otherwise the handler returns false.
        mClusterManager.getMarkerCollection().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                T item = mItemMarkers.get(marker);
                return mItemClickListener != null && item != null && mItemClickListener.onClusterItemClick(marker, item);
            }
        });
        mClusterManager.getClusterMarkerCollection().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Cluster<T> cluster = mClusterMarkers.get(marker);
                return mClickListener != null && cluster != null && mClickListener.onClusterClick(cluster);
            }
        });
    }

    /**
     * Clearing both listeners stops routing taps, but markers already drawn stay on the map.
     */
    @Override
    public void onRemove() {
        mClusterManager.getMarkerCollection().setOnMarkerClickListener(null);
        mClusterManager.getClusterMarkerCollection().setOnMarkerClickListener(null);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        // Both collections and both lookup maps are cleared first, so the old markers leave the
        // map and can no longer be resolved. mSelectedMarker is reset because its old marker is
        // gone.
        mClusterManager.getMarkerCollection().clear();
        mClusterManager.getClusterMarkerCollection().clear();
        mItemMarkers.clear();
        mClusterMarkers.clear();
        mSelectedMarker = null;
        for (Cluster<T> cluster : clusters) {
            // A one-item cluster is drawn as the item itself, at the item's position rather than
            // at the cluster centre.
            if (cluster.getSize() == 1) {
                T item = cluster.getItems().iterator().next();
                Marker marker = mClusterManager.getMarkerCollection().addMarker(
                        new MarkerOptions().position(item.getPosition()).icon(item.getBitmapDescriptor()));
                mItemMarkers.put(marker, item);
                // This is an identity check, so only the same item object keeps the selection; a
                // different object with equal data is not treated as selected.
                if (item == mSelectedItem) {
                    mSelectedMarker = marker;
                }
                mClusterManager.onClusterItemRendered(item, marker);
            } else {
                // The count is drawn as a TextView turned into a bitmap; for example, a cluster of
                // 12 items shows 12.
                TextView count = new TextView(mContext);
                count.setText(String.valueOf(cluster.getSize()));
                count.setGravity(Gravity.CENTER);
                count.setTextColor(Color.WHITE);
                count.setBackgroundResource(R.drawable.base_green_gray);
                Marker marker = mClusterManager.getClusterMarkerCollection().addMarker(
                        new MarkerOptions().position(cluster.getPosition()).icon(BitmapDescriptorFactory.fromView(count)));
                mClusterMarkers.put(marker, cluster);
            }
        }
    }

    /**
     * Ignores unknown markers and the item that is already selected. Otherwise it releases the
     * previous selection and restores its icon, then moves this item from state 0 to 1 or from 3
     * to 4 and refreshes its icon. An item in any other state keeps that state but still becomes
     * the selection.
     */
    public void doClickMarker(Marker marker) {
        T item = mItemMarkers.get(marker);
        if (item == null || item == mSelectedItem) {
            return;
        }
        releaseMarker(null, true, true);
        int state = item.getSelected();
        if (state == 0 || state == 3) {
            item.setSelected(state + 1);
            marker.setIcon(item.getBitmapDescriptor());
        }
        mSelectedItem = item;
        mSelectedMarker = marker;
    }

    /**
     * A non-null point equal to the selected item's position leaves everything unchanged. States 1
     * and 4 drop back to 0 and 3. restoreIcon redraws the marker, and forget drops both references
     * so the next tap can select again.
     */
    public void releaseMarker(LatLng point, boolean restoreIcon, boolean forget) {
        if (mSelectedItem == null) {
            return;
        }
        LatLng position = mSelectedItem.getPosition();
        if (point != null && position.latitude == point.latitude && position.longitude == point.longitude) {
            return;
        }
        int state = mSelectedItem.getSelected();
        if (state == 1 || state == 4) {
            mSelectedItem.setSelected(state - 1);
            // mSelectedMarker is null while the item sits inside a larger cluster, and in that
            // case the icon update is skipped.
            if (restoreIcon && mSelectedMarker != null) {
                mSelectedMarker.setIcon(mSelectedItem.getBitmapDescriptor());
            }
        }
        if (forget) {
            mSelectedItem = null;
            mSelectedMarker = null;
        }
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        mClickListener = listener;
    }

    @Override
    public void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<T> listener) {
    }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    @Override
    public void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<T> listener) {
    }
}
