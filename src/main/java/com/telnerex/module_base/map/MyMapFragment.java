/*
 * Shows the map from BaiduMapFragment with its items grouped by a ClusterManager, and reports map
 * activity on the event bus. onCreateView routes the map's status changes, marker taps and map
 * taps through the manager, and it posts events for map taps, item taps and map load.
 * onViewCreated adds a location listener that posts each fix. A ClusterEvent replaces every
 * clustered item, and a SelectCityEvent pans to another city. The manager exists only once
 * onCreateView has run, and showClusters guards against that.
 */
package com.telnerex.module_base.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.event.ClusterEvent;
import com.telnerex.module_base.event.HomeRefreshFinishedEvent;
import com.telnerex.module_base.event.LocationReceiveEvent;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.MapFragmentFinishEvent;
import com.telnerex.module_base.event.MapMarkerClickEvent;
import com.telnerex.module_base.event.SelectCityEvent;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterManager;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/** The station map of the vehicle home page: BaiduMapFragment's map and location, with ClusterEvent items clustered by a ClusterManager. */
public class MyMapFragment extends BaiduMapFragment {
    /**
     * Null until onCreateView runs; showClusters returns early while it is null.
     */
    private ClusterManager<ItemBean> clusterManager;
    /**
     * True until the first usable fix is posted, so only that first LocationReceiveEvent carries
     * true.
     */
    private boolean firstFix = true;

    /**
     * Puts the coordinates in the argument bundle under the keys latitude and longitude; Android
     * keeps arguments when it recreates the fragment.
     */
    public static MyMapFragment newInstance(double latitude, double longitude) {
        MyMapFragment fragment = new MyMapFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view first, and the listeners below are attached to the map that
        // it returns from getBaiduMap.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        final BaiduMap map = getBaiduMap();
        clusterManager = new ClusterManager<>(_mActivity, map, 50);
        map.setOnMapStatusChangeListener(clusterManager);
        map.setOnMarkerClickListener(clusterManager);
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The manager sees the tap first, and then MapClickEvent with 1 is posted for
                // other listeners.
                clusterManager.onMapClick(latLng);
                BusManager.getBus().post(new MapClickEvent(1));
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                // A POI tap is treated as a map tap at the POI's position, so it also reaches the
                // manager and posts MapClickEvent.
                onMapClick(mapPoi.getPosition());
            }
        });
        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<ItemBean>() {
            @Override
            public boolean onClusterItemClick(Marker marker, ItemBean item) {
                // The manager handles the tapped marker before the item is posted in a
                // MapMarkerClickEvent.
                clusterManager.doClickMarker(marker);
                BusManager.getBus().post(new MapMarkerClickEvent(item));
                return true;
            }
        });
        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ItemBean>() {
            @Override
            public boolean onClusterClick(Cluster<ItemBean> cluster) {
                // Zooms two levels in, centred on the cluster, for example from zoom 12 to 14; the
                // current zoom is read at tap time.
                map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(cluster.getPosition(), map.getMapStatus().zoom + 2));
                return true;
            }
        });
        map.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Runs when the map reports that it has loaded, and MapFragmentFinishEvent signals
                // that point.
                BusManager.getBus().post(new MapFragmentFinishEvent());
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mLocClient comes from the parent class. Each fix is posted as a LocationReceiveEvent
        // with latitude, longitude, city, the firstFix value, false and district, in that order.
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix, or one that arrives when the map is gone, is dropped and leaves
                // firstFix unchanged.
                if (location != null && getBaiduMap() != null) {
                    BusManager.getBus().post(new LocationReceiveEvent(location.getLatitude(), location.getLongitude(), location.getCity(),
                            firstFix, false, location.getDistrict()));
                    // Cleared only after posting, so the first posted fix carries true and every
                    // later fix carries false.
                    firstFix = false;
                }
            }
        });
    }

    @Subscribe
    public void selectCity(SelectCityEvent event) {
        AllCityBean city = event.allCityBean;
        // Pans only when the chosen city differs from MapUtil.getCity(), and the zoom stays as it
        // is; for example, at zoom 15 the camera moves to the new coordinates and stays at 15.
        if (city != null && getBaiduMap() != null && !city.getCity().equals(MapUtil.getCity())) {
            getBaiduMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(city.getLatitude(), city.getLongitude()), getBaiduMap().getMapStatus().zoom));
        }
    }

    @Subscribe
    public void showClusters(ClusterEvent event) {
        if (clusterManager == null) {
            return;
        }
        // Clearing first makes each ClusterEvent a full replacement of the items rather than an
        // addition.
        clusterManager.clearItems();
        // The event's data is copied into a new list, so later changes to event.datas do not reach
        // the manager.
        clusterManager.addItems(new ArrayList<>(event.datas), 2);
        clusterManager.cluster(2);
        // Posted after clustering, so receivers get HomeRefreshFinishedEvent only once the new
        // items are in the manager.
        BusManager.getBus().post(new HomeRefreshFinishedEvent(1));
    }
}
