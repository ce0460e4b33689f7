/*
 * Keeps map items in a clustering algorithm, listens to Baidu map status, marker and map clicks,
 * and hands the resulting clusters to a renderer that draws them. Items enter and leave through
 * the add and remove methods under the algorithm write lock. cluster(cluType) either starts a
 * ClusterTask, which computes clusters from the current map status under the read lock and passes
 * them to the renderer on the UI thread, or, for other types, builds one single-item cluster per
 * city or vehicle item right away. Each finished map move posts a bus event and reclusters, and a
 * click requested by position is replayed once that marker is rendered.
 */
package com.telnerex.module_base.map.clusterutil.clustering;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.MapStatusChangeStartEvent;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.map.clusterutil.MarkerManager;
import com.telnerex.module_base.map.clusterutil.clustering.algo.Algorithm;
import com.telnerex.module_base.map.clusterutil.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.telnerex.module_base.map.clusterutil.clustering.algo.PreCachingAlgorithmDecorator;
import com.telnerex.module_base.map.clusterutil.clustering.algo.StaticCluster;
import com.telnerex.module_base.map.clusterutil.clustering.view.ClusterRenderer;
import com.telnerex.module_base.map.clusterutil.clustering.view.DefaultClusterRenderer;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * ClusterManager 是处理 Markers 的合集，并且当用户拖动地图的时候自动聚合，再加上 ClusterRenderer 来渲染
 */
public class ClusterManager<T extends ClusterItem> implements
    BaiduMap.OnMapStatusChangeListener,
    BaiduMap.OnMarkerClickListener,
    BaiduMap.OnMapClickListener {
  /**
   * Markers of single items; onMarkerClick(LatLng) searches this collection by exact position.
   */
  private final MarkerManager.Collection mMarkers;
  private final MarkerManager.Collection mClusterMarkers;
  /**
   * Guards mAlgorithm: add, remove, clear and swap take the write lock, and the background
   * ClusterTask takes the read lock, so clustering never reads a half-updated item set.
   */
  private final ReadWriteLock mAlgorithmLock = new ReentrantReadWriteLock();
  private Algorithm<T> mAlgorithm;
  /**
   * Serialises the cancel-and-replace of mClusterTask in cluster.
   */
  private final ReadWriteLock mClusterTaskLock = new ReentrantReadWriteLock();
  /**
   * Latest clustering task; every cluster call cancels it before doing anything else.
   */
  private ClusterManager<T>.ClusterTask mClusterTask;
  private ClusterRenderer<T> mRenderer;
  private BaiduMap mMap;
  private MapStatus mPreviousCameraPosition;
  /**
   * The four listener fields are kept so setRenderer can reattach them to a new renderer.
   */
  private OnClusterClickListener<T> mOnClusterClickListener;
  private OnClusterInfoWindowClickListener<T> mOnClusterInfoWindowClickListener;
  private OnClusterItemClickListener<T> mOnClusterItemClickListener;
  private OnClusterItemInfoWindowClickListener<T> mOnClusterItemInfoWindowClickListener;
  private final MarkerManager mMarkerManager;
  /**
   * Cluster radius in pixels; the default of 50 is replaced in the constructor by maxDistance
   * converted from dp.
   */
  private int MAX_DISTANCE_AT_ZOOM = 50;
  /**
   * Zoom level recorded when a map move starts.
   */
  private float zoom = 0;
  /**
   * Position whose marker should be clicked once it is rendered; set when onMarkerClick(LatLng)
   * finds no marker there, cleared after the click.
   */
  private LatLng needClickLatLng = null;

  /**
   * @param context
   * @param map
   * @param maxDistance 地图上一定的显示范围，这个距离是dp
   */
  public ClusterManager(Context context, BaiduMap map, MarkerManager markerManager, int maxDistance) {
    mMap = map;
    mMarkerManager = markerManager;
    // Both collections come from the same MarkerManager, so its marker click routing reaches
    // cluster markers and item markers alike.
    mClusterMarkers = markerManager.newCollection();
    mMarkers = markerManager.newCollection();
    mRenderer = new DefaultClusterRenderer<T>(context, map, this);
    MAX_DISTANCE_AT_ZOOM = Tools.dp2px(context, maxDistance);
    // The distance-based algorithm gets the pixel radius and is wrapped in the pre-caching
    // decorator.
    mAlgorithm = new PreCachingAlgorithmDecorator<T>(
            new NonHierarchicalDistanceBasedAlgorithm<T>(MAX_DISTANCE_AT_ZOOM));
    // An unstarted task exists from the start so the first cluster call can cancel it without a
    // null check.
    mClusterTask = new ClusterTask();
    mRenderer.onAdd();
  }

  public ClusterManager(Context context, BaiduMap map, int maxDistance) {
    this(context, map, new MarkerManager(map), maxDistance);
  }

  public MarkerManager.Collection getMarkerCollection() {
    return mMarkers;
  }

  public MarkerManager.Collection getClusterMarkerCollection() {
    return mClusterMarkers;
  }

  public MarkerManager getMarkerManager() {
    return mMarkerManager;
  }

  /**
   * Detaches and removes the old renderer and clears both marker collections so the new renderer
   * draws from scratch, then reattaches the stored listeners and reclusters with oldCluType.
   */
  public void setRenderer(ClusterRenderer<T> view, int oldCluType) {
    mRenderer.setOnClusterClickListener(null);
    mRenderer.setOnClusterItemClickListener(null);
    mClusterMarkers.clear();
    mMarkers.clear();
    mRenderer.onRemove();
    mRenderer = view;
    mRenderer.onAdd();
    mRenderer.setOnClusterClickListener(mOnClusterClickListener);
    mRenderer.setOnClusterInfoWindowClickListener(mOnClusterInfoWindowClickListener);
    mRenderer.setOnClusterItemClickListener(mOnClusterItemClickListener);
    mRenderer.setOnClusterItemInfoWindowClickListener(mOnClusterItemInfoWindowClickListener);
    cluster(oldCluType);
  }

  /**
   * Copies the current items into the new algorithm before wrapping it, so swapping keeps the
   * data; the lock is released before cluster so the background task can take the read lock.
   */
  public void setAlgorithm(Algorithm<T> algorithm, int oldCluType) {
    mAlgorithmLock.writeLock().lock();
    try {
      if (mAlgorithm != null) {
        algorithm.addItems(mAlgorithm.getItems());
      }
      mAlgorithm = new PreCachingAlgorithmDecorator<T>(algorithm);
    } finally {
      mAlgorithmLock.writeLock().unlock();
    }
    cluster(oldCluType);
  }

  /**
   * Empties only the algorithm; allItems is kept, so the city and vehicle path of cluster still
   * sees the old list.
   */
  public void clearItems() {
    mAlgorithmLock.writeLock().lock();
    try {
      mAlgorithm.clearItems();
    } finally {
      mAlgorithmLock.writeLock().unlock();
    }
  }

  /**
   * Adds every item unfiltered and leaves allItems unchanged.
   */
  public void addItems(Collection<T> items) {
    mAlgorithmLock.writeLock().lock();
    try {
      mAlgorithm.addItems(items);
    } finally {
      mAlgorithmLock.writeLock().unlock();
    }
  }

  /**
   * Full unfiltered list from the last addItems(items, cluType), stored by reference; filterItems
   * reads it, removeItem prunes it and the non-task path of cluster iterates it.
   */
  private Collection<T> allItems;
  /**
   * Stores the whole list but adds only items matching cluType; items already in the algorithm are
   * not cleared first.
   */
  public void addItems(Collection<T> items, int cluType) {
    mAlgorithmLock.writeLock().lock();
    try {
      allItems = items;
      Collection<T> arrayItems = filterItems(cluType);
      mAlgorithm.addItems(arrayItems);
    } finally {
      mAlgorithmLock.writeLock().unlock();
    }
  }

  /**
   * Example: with cluType 2 and items holding ShopInfo kind 1, ShopInfo kind 3, a VehileListBean
   * and a CityBean, only the first and third are kept. Type 0 keeps ShopInfo only, type 3 keeps
   * CityBean only, other types give an empty list; non-ItemBean items and null data are dropped.
   * The write lock is reentrant, so taking it while addItems holds it does not block.
   */
  private Collection<T> filterItems(int cluType) {
    // Returns null when no list has been stored yet.
    if (allItems == null) {
      return null;
    }
    Collection<T> rList = new ArrayList<T>();
    mAlgorithmLock.writeLock().lock();
    try {
      for (T item : allItems) {
        if (item instanceof ItemBean) {
          ItemBean itemBean = (ItemBean) item;
          if (itemBean.getData() != null) {
            if (itemBean.getData() instanceof ShopInfo) {
              ShopInfo shopInfo = (ShopInfo) itemBean.getData();
              // Shop kinds 3 and 4 are skipped for every cluType.
              if (shopInfo.getShopKind() == 3 || shopInfo.getShopKind() == 4) {
                continue;
              }
            }
            if (cluType == 0) {    //车辆集合点
              if (itemBean.getData() instanceof ShopInfo) {
                rList.add(item);
              }
            } else if (cluType == 3) {  //城市级别
              if (itemBean.getData() instanceof CityBean) {
                rList.add(item);
              }
            } else if (cluType == 2) {
              if (itemBean.getData() instanceof ShopInfo || itemBean.getData() instanceof VehileListBean) {
                rList.add(item);
              }
            }
          }
        }
      }
    } finally {
      mAlgorithmLock.writeLock().unlock();
    }
    return rList;
  }

  public void addItem(T item) {
    mAlgorithmLock.writeLock().lock();
    try {
      mAlgorithm.addItem(item);
    } finally {
      mAlgorithmLock.writeLock().unlock();
    }
  }

  /**
   * Removes from allItems every entry at exactly the same coordinates, using exact double
   * equality, so several items sharing one point all go; then removes the item from the algorithm.
   */
  public void removeItem(T item) {
    mAlgorithmLock.writeLock().lock();
    try {
      Iterator<T> iterator = allItems.iterator();
      while (iterator.hasNext()) {
        T t = iterator.next();
        if ((t.getPosition().longitude == item.getPosition().longitude)
                && (t.getPosition().latitude == item.getPosition().latitude)) {
          iterator.remove();
        }
      }
      mAlgorithm.removeItem(item);
    } finally {
      mAlgorithmLock.writeLock().unlock();
    }
  }

  /**
   * Removes only from the algorithm; allItems is left as it is.
   */
  public void removeCarItem(T item) {
    mAlgorithmLock.writeLock().lock();
    try {
      mAlgorithm.removeCarItem(item);
    } finally {
      mAlgorithmLock.writeLock().unlock();
    }
  }

  /**
   * Types 0 and 2 cluster asynchronously through the algorithm. Other types skip it and render, on
   * the calling thread, one StaticCluster per CityBean or VehileListBean item of allItems. The
   * write lock is taken before the branch and released in each branch's finally.
   */
  public void cluster(int cluType) {
    mClusterTaskLock.writeLock().lock();
    if (cluType == 0 || cluType == 2) {
      try {
        // cancel(true) keeps a stale task from delivering results through onPostExecute; a new
        // instance is needed because an AsyncTask runs only once.
        mClusterTask.cancel(true);
        mClusterTask = new ClusterTask();
        // From Honeycomb on, execute runs tasks serially, so the thread pool executor is named
        // explicitly there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
          mClusterTask.execute(mMap.getMapStatus());
        } else {
          mClusterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mMap.getMapStatus());
        }
      } finally {
        mClusterTaskLock.writeLock().unlock();
      }
    } else {
      try {
        mClusterTask.cancel(true);
        // One item per cluster, so each city or vehicle shows alone whatever the distance; the
        // shop kind filter is not applied here.
        Set<StaticCluster<T>> clusterData = new HashSet<StaticCluster<T>>();
        for (T item : allItems) {
          if (item instanceof ItemBean) {
            ItemBean itemBean = (ItemBean) item;
            if (itemBean.getData() != null) {
              if (itemBean.getData() instanceof CityBean) { //城市级别
                StaticCluster<T> staticCluster = new StaticCluster<T>(item.getPosition());
                staticCluster.add(item);
                clusterData.add(staticCluster);
              } else if (itemBean.getData() instanceof VehileListBean) {
                StaticCluster<T> staticCluster = new StaticCluster<T>(item.getPosition());
                staticCluster.add(item);
                clusterData.add(staticCluster);
              }
            }
          }
        }
        mRenderer.onClustersChanged(clusterData);
      } finally {
        mClusterTaskLock.writeLock().unlock();
      }
    }
  }

  /**
   * Records the zoom and tells bus subscribers that a move has started.
   */
  @Override
  public void onMapStatusChangeStart(MapStatus mapStatus) {
    this.zoom = mapStatus.zoom;
    BusManager.getBus().post(new MapStatusChangeStartEvent(mapStatus));
  }

  @Override
  public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    this.zoom = mapStatus.zoom;
    BusManager.getBus().post(new MapStatusChangeStartEvent(mapStatus));
  }

  @Override
  public void onMapStatusChange(MapStatus mapStatus) {
    // Per-frame changes reach the renderer only if it implements the map status listener.
    if (mRenderer instanceof BaiduMap.OnMapStatusChangeListener) {
      ((BaiduMap.OnMapStatusChangeListener) mRenderer).onMapStatusChange(mapStatus);
    }
    mPreviousCameraPosition = mMap.getMapStatus();
  }

  @Override
  public void onMapStatusChangeFinish(MapStatus mapStatus) {
    // Whatever the zoom, posts a finish event of type 2 and reclusters with type 2 at the new map
    // status.
    if(mapStatus.zoom > 9){
      BusManager.getBus().post(new MapStatusChangeFinishEvent(mapStatus, 2));
      cluster(2);
    }else{
      BusManager.getBus().post(new MapStatusChangeFinishEvent(mapStatus, 2));
      cluster(2);
    }
  }

  /**
   * @param marker 点击的marker对象
   */
  @Override
  public boolean onMarkerClick(Marker marker) {
    // MarkerManager routes the click to the collection that owns the marker.
    return getMarkerManager().onMarkerClick(marker);
  }

  /**
   * Called after an item marker is drawn; if it sits exactly at the pending position, the stored
   * click is replayed once and cleared.
   */
  public void onClusterItemRendered(T clusterItem, final Marker marker) {
    if(needClickLatLng != null && ((marker.getPosition().longitude == needClickLatLng.longitude) && (marker.getPosition().latitude == needClickLatLng.latitude))){
      onMarkerClick(marker);
      needClickLatLng = null;
    }
  }

  /**
   * Clicks the item marker exactly at position now if it exists; otherwise remembers the position
   * so onClusterItemRendered clicks it when it appears.
   */
  public void onMarkerClick(LatLng position) {
    Collection<Marker> markers = getMarkerCollection().getMarkers();
    Marker selectedMarker = null;
    if (markers != null) {
      for (Marker marker : markers) {
        if ((marker.getPosition().latitude == position.latitude) && (marker.getPosition().longitude == position.longitude)) {
          selectedMarker = marker;
          break;
        }
      }
      if(selectedMarker != null){
        needClickLatLng = null;
        onMarkerClick(selectedMarker);
      }else{
        needClickLatLng = position;
      }
    }else{
      needClickLatLng = position;
    }

  }

  /**
   * The cast throws ClassCastException unless the renderer is a DefaultClusterRenderer; the same
   * holds for the release methods below.
   */
  public void doClickMarker(Marker selectedMarker) {
    DefaultClusterRenderer<T> renderer = (DefaultClusterRenderer<T>)mRenderer;
    renderer.doClickMarker(selectedMarker);
  }

  @Override
  public void onMapClick(LatLng point) {
    ((DefaultClusterRenderer<T>)mRenderer).releaseMarker(point,true,true);
  }

  /**
   * Uses position (0,0) with the last flag false, unlike the map and POI click handlers.
   */
  public void releaseOnlyMarker(){
    ((DefaultClusterRenderer<T>)mRenderer).releaseMarker(new LatLng(0,0),true,false);
  }

  /**
   * A POI click releases the marker at the POI position, as a map click does.
   */
  @Override
  public void onMapPoiClick(MapPoi mapPoi) {
    ((DefaultClusterRenderer<T>)mRenderer).releaseMarker(mapPoi.getPosition(),true,true);
  }

  /**
   * Stored as well as set on the renderer so setRenderer can carry it over; the three setters
   * below work the same way.
   */
  public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
    mOnClusterClickListener = listener;
    mRenderer.setOnClusterClickListener(listener);
  }

  public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
    mOnClusterInfoWindowClickListener = listener;
    mRenderer.setOnClusterInfoWindowClickListener(listener);
  }

  public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
    mOnClusterItemClickListener = listener;
    mRenderer.setOnClusterItemClickListener(listener);
  }

  public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
    mOnClusterItemInfoWindowClickListener = listener;
    mRenderer.setOnClusterItemInfoWindowClickListener(listener);
  }

  public interface OnClusterClickListener<T extends ClusterItem> {
    public boolean onClusterClick(Cluster<T> cluster);
  }

  public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
    public void onClusterInfoWindowClick(Cluster<T> cluster);
  }

  public interface OnClusterItemClickListener<T extends ClusterItem> {
    public boolean onClusterItemClick(Marker marker,T item);
  }

  public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
    public void onClusterItemInfoWindowClick(T item);
  }

  /**
   * Computes clusters off the UI thread from the map status captured when cluster ran, then hands
   * them to the renderer on the UI thread.
   */
  private class ClusterTask extends AsyncTask<MapStatus, Void, Set<? extends Cluster<T>>> {

    @Override
    protected Set<? extends Cluster<T>> doInBackground(MapStatus... mapStatus) {
      mAlgorithmLock.readLock().lock();
      try {
        // Only the first map status passed to execute is used.
        return mAlgorithm.getClusters(mapStatus[0]);
      } finally {
        mAlgorithmLock.readLock().unlock();
      }
    }

    @Override
    protected void onPostExecute(Set<? extends Cluster<T>> clusters) {
      mRenderer.onClustersChanged(clusters);
    }
  }
}
