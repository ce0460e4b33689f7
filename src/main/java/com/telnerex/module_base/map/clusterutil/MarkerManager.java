/*
 * Tracks the markers it adds to one BaiduMap, grouped into collections, so a single map-level
 * marker click can be routed to the collection that owns the marker. Collections add markers
 * through the shared map and record them in a map-wide index, and clearing a collection removes
 * its markers from both the map and the index.
 */
package com.telnerex.module_base.map.clusterutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Marker collections of a map, each with its own click listener. */
public class MarkerManager {
    private final BaiduMap mMap;
    /**
     * Maps each marker to its owning collection; addMarker and clear keep it in step.
     */
    private final Map<Marker, Collection> mAllMarkers = new HashMap<>();

    public MarkerManager(BaiduMap map) {
        mMap = map;
    }

    public Collection newCollection() {
        return new Collection();
    }

    /**
     * Returns false when no collection owns the marker or the owning collection has no listener.
     */
    public boolean onMarkerClick(Marker marker) {
        Collection collection = mAllMarkers.get(marker);
        return collection != null && collection.mListener != null && collection.mListener.onMarkerClick(marker);
    }

    public class Collection {
        private final Set<Marker> mMarkers = new HashSet<>();
        private BaiduMap.OnMarkerClickListener mListener;

        public Marker addMarker(MarkerOptions options) {
            Marker marker = (Marker) mMap.addOverlay(options);
            mMarkers.add(marker);
            mAllMarkers.put(marker, this);
            return marker;
        }

        public void clear() {
            for (Marker marker : mMarkers) {
                marker.remove();
                mAllMarkers.remove(marker);
            }
            mMarkers.clear();
        }

        public java.util.Collection<Marker> getMarkers() {
            return mMarkers;
        }

        public void setOnMarkerClickListener(BaiduMap.OnMarkerClickListener listener) {
            mListener = listener;
        }
    }
}
