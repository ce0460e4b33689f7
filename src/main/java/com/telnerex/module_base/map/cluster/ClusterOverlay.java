/*
 * Groups map items into clusters on one background thread and draws one marker per cluster on a
 * second. When the overlay is built and after every map movement, setRender measures the cluster
 * distance and assignClusters queues a calculation. That calculation keeps only visible items,
 * merges eligible ones by distance, and hands a copy of the result to the marker thread. The
 * marker thread removes the old markers and adds new ones, deciding each marker's visibility from
 * the selection state and a stored fence position. Marker clicks record the selection and forward
 * it to ClusterClickListener, and map clicks clear it and post a MapClickEvent. Both threads share
 * mClusters, mAddMarkers and MarkerMap, and the mIsCanceled and mDestroyed flags let a newer pass
 * or onDestroy stop older work.
 */
package com.telnerex.module_base.map.cluster;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.util.BLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers itself in the constructor as the map's click, status-change and marker-click listener;
 * onDestroy unregisters only the marker-click listener.
 */
public class ClusterOverlay implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    /**地图*/
    private BaiduMap mAMap;
    /**记录上一帧地图信息缩放信息*/
    private float zoom;
    /**所有聚合元素*/
    private List<Cluster> mClusters; //图区域内的点聚合元素
    /**所有聚合内容 */
    private List<ClusterItem> mClusterItems;//所有的点元素
    /**所有聚合mark */
    private List<Marker> mAddMarkers = Collections.synchronizedList(new ArrayList<Marker>());
    /**聚合的距离 */
    private double mClusterDistance;
    /**
     * Vertical screen span in pixels whose ground length, measured at the current zoom, becomes
     * mClusterDistance.
     */
    private int mClusterSize;
    private Context mContext;
    /**
     * Every callback checks this for null; without it onMarkerClick consumes the click and does
     * nothing else.
     */
    private ClusterClickListener mClusterClickListener;
    /**聚合点的各种定制 */
    private ClusterRender mClusterRender;
    // 处理添加点聚合元素的线程
    private HandlerThread mMarkerHandlerThread = new HandlerThread("addMarker");
    // 处理计算聚合点的线程
    private HandlerThread mSignClusterThread = new HandlerThread("calculateCluster");
    /**
     * Created in initThreadHandler on the addMarker looper; all marker redraws queued by the
     * calculation thread run here in queue order.
     */
    private Handler mMarkerhandler;
    /**
     * Runs full and single cluster calculations on the calculateCluster looper, so mClusterItems
     * is iterated and appended on that thread.
     */
    private Handler mSignClusterHandler;
    /**是否需要停止对地图上的 Items 进行添加 mark, 直接用选择的item计算 */
    private boolean mIsCanceled = false;
    /**onDestroy 之后不再保留新加的 mark */
    private boolean mDestroyed = false;
    /**地图第一次显示上可以出来车的 */
    private VehileListBean useVehileListBean;
    //************************与外界控制有关********************************
    /**点击以及取消点击展示车辆,*/
    private boolean mShowCarMarker = false;
    /**0 缩放状态,  1 点击网点*/
    private int  isShowCar = 0;
    /**选中商户、车辆对应的mark*/
    private Marker selectMarker;
    /**预选中商户、车辆对应的mark*/
    private Marker preSelectMarker;
    /**选中的对象ID */
    private List<ClusterItem> selectClusterItems;
    /**
     * Icon the selected marker showed at the moment it was clicked.
     */
    private BitmapDescriptor selectBitmapDescriptor;
    /**存放商户对应的bitmap, key商户*/
    private Map<Integer, BitmapDescriptor> markerImg = new HashMap<>();
    /**存放商户对应的 marker key：shopseq, mark*/
    private Map<Integer, Marker> MarkerMap = new ConcurrentHashMap<>();
    /**最近点击的商户*/
    private ShopInfo selectShopInfo;
    /**点聚合样式默认样式*/
    private LruCache<String, BitmapDescriptor> mLruCache = new LruCache<String, BitmapDescriptor>(80) {
        // Called when an entry is evicted, replaced or cleared by evictAll; the cache holds at
        // most 80 icons because sizeOf is not overridden, so each entry counts as one.
        protected void entryRemoved(boolean evicted, String key,
                                    BitmapDescriptor oldValue, BitmapDescriptor newValue) {
            // Frees the pixel memory of the icon leaving the cache.
            oldValue.getBitmap().recycle();
        };
    };

    /**
     * A null list becomes an empty one; a non-null list is kept by reference, and items added
     * later through addClusterItem are appended to it.
     */
    public ClusterOverlay(BaiduMap amap, List<ClusterItem> clusterItems, int clusterSize, Context context) {
        if (clusterItems != null) {
            mClusterItems = clusterItems;
        } else {
            mClusterItems = new ArrayList<>();
        }
        mContext = context;
        // Synchronized because it is filled on the calculation thread and copied from callers'
        // threads in addClusterItemList.
        mClusters = Collections.synchronizedList(new ArrayList<Cluster>());
        mAMap = amap;
        mClusterSize = clusterSize;
        // Converts mClusterSize pixels to metres: the ground distance between the top-left screen
        // point and the point mClusterSize pixels below it. With clusterSize 100 and 100 px
        // spanning 500 m, items closer than 500 m to a cluster centre merge into it.
        Projection	prj = amap.getProjection();
        // 获取聚合距离
        LatLng leftLatLng = prj.fromScreenLocation(new Point(0, 0));
        LatLng rightLatLng = prj.fromScreenLocation(new Point( 0, mClusterSize));
        mClusterDistance = (float)DistanceUtil.getDistance(leftLatLng,rightLatLng);
        // The fence position is stored as two ints; both being 0 means no fence vehicle, which
        // hides every type 2 marker outside the selection state.
        int latitude = BLUtils.getIntValue(mContext,"fence_latitude",0);
        int longitude =  BLUtils.getIntValue(mContext,"fence_longitude",0);
        if(latitude == 0 && longitude == 0){
            useVehileListBean = null;
        }else{
            useVehileListBean = new VehileListBean();
            useVehileListBean.setLatitude(latitude);
            useVehileListBean.setLongitude(longitude);

        }
        // 网点、车辆的公共事件
        if(mAMap != null){
            mAMap.setOnMapClickListener(this);
            mAMap.setOnMapStatusChangeListener(this);
            mAMap.setOnMarkerClickListener(this);
        }
        // The handlers must exist before assignClusters, which posts the first full calculation to
        // mSignClusterHandler.
        initThreadHandler();
        assignClusters();
    }

    /**
     * Starts with an empty item list.
     */
    public ClusterOverlay(BaiduMap amap, int clusterSize, Context context) {
        this(amap, null, clusterSize, context);
    }
    public void setOnClusterClickListener(ClusterClickListener clusterClickListener) {
        mClusterClickListener = clusterClickListener;
    }

    /**
     * Queues the item for the calculation thread, which appends it to mClusterItems and places it.
     * The current isShowCar value travels in arg2 and arg1 stays 0.
     */
    public void addClusterItem(ClusterItem clusterItem){
        Message message = Message.obtain();
        message.what = SignClusterHandler.CALCULATE_SINGLE_CLUSTER;
        message.obj = clusterItem;
        message.arg2 = isShowCar;
        mSignClusterHandler.sendMessage(message);
    }

    /**
     * Copies the current clusters and queues the copy for a full redraw: every existing marker is
     * removed and one is added per cluster.
     */
    public void addClusterItemList(List<ClusterItem> clusterItems) {
        final List<Cluster> clusters = new ArrayList<>();
        clusters.addAll(mClusters);
        Message message = Message.obtain();
        message.what = MarkerHandler.ADD_CLUSTER_LIST;
        message.obj = clusters;
        // mIsCanceled is true from assignClusters until the next calculation starts, so nothing is
        // drawn from a cluster list about to be replaced.
        if (mIsCanceled) {
            return;
        }
        mMarkerhandler.sendMessage(message);
    }

    /**
     * 设置聚合元素的渲染样式，不设置则默认为气泡样式,气泡是网点、车辆的渲染
     */
    public void setClusterRenderer(ClusterRender render) {
        mClusterRender = render;
    }

    /**
     * Order matters. The flag stops a running calculation, the queues are emptied, and the loopers
     * quit. The markers are then removed while holding the same lock addSingleClusterToMap uses,
     * so a marker created concurrently is removed there instead of being kept.
     */
    public void onDestroy() {
        mIsCanceled = true;
        mSignClusterHandler.removeCallbacksAndMessages(null);
        mMarkerhandler.removeCallbacksAndMessages(null);
        mSignClusterThread.quit();
        mMarkerHandlerThread.quit();
        synchronized (mAddMarkers) {
            mDestroyed = true;
            for (Marker marker : mAddMarkers) {
                marker.remove();
            }
            mAddMarkers.clear();
        }
        // evictAll calls entryRemoved for each cached icon, recycling its bitmap.
        mLruCache.evictAll();
        if(mAMap != null)
        mAMap.removeMarkerClickListener(this);
    }

    /**
     * 初始化Handler和线程，其中mMarkerhandler主要处理添加聚合点的消息，
     * mSignClusterHandler处理计算聚合点的消息
     * 分聚点和点聚合
     */
    private void initThreadHandler() {
        // Threads are started before getLooper, which waits until each thread's looper exists.
        mMarkerHandlerThread.start();
        mSignClusterThread.start();
        mMarkerhandler = new MarkerHandler(mMarkerHandlerThread.getLooper());
        mSignClusterHandler = new SignClusterHandler(mSignClusterThread.getLooper());
    }

    /**
     * 地图状态开始改变时调用（带原因）
     */
    @Override
     public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        // Records the zoom at the start of a change; onMapStatusChangeFinish compares the final
        // zoom against it.
        zoom = mapStatus.zoom;//当前地图刻度
        if(mClusterClickListener != null)
        mClusterClickListener.onMapStatusChangeStart(mapStatus,i);
    }

    /**
     * 拖动地图进行调用
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        zoom = mapStatus.zoom;
        if(mClusterClickListener != null)
        mClusterClickListener.onMapStatusChangeStart(mapStatus);
    }

    /**
     * 地图拖动中进行调用
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if(mClusterClickListener != null)
        mClusterClickListener.onMapStatusChange(mapStatus);
    }

    /**
     * 初始化后或者拖动地图结束后进行调用
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // 缩放跨过9级时切换标记样式
        int markerType = (mapStatus.zoom > 9 ? 0 : 3);
        // The renderer's marker type changes only when the zoom crosses level 9 strictly: it
        // becomes 0 above 9 and 3 at or below. Example: zooming out from 11 to 8 gives 11 - 8 > 0
        // and 8 < 9 < 11, so setMarkerItem(3) runs. Going from 9 to 8 or ending exactly on 9
        // changes nothing.
        if(zoom - mapStatus.zoom > 0){ //缩小
            if(9 > mapStatus.zoom && 9 < zoom){
                if (mClusterRender != null) {
                    mClusterRender.setMarkerItem(markerType);
                }
            }
        }else{//放大
            if(9 > zoom && 9 < mapStatus.zoom ){
                if (mClusterRender != null) {
                    mClusterRender.setMarkerItem(markerType);
                }
            }
        }
        // Runs after every finished change, including pure pans, because the visible bounds and
        // the metres per pixel both decide the clusters.
        setRender();
        if(mClusterClickListener != null)
        mClusterClickListener.onMapStatusChangeFinish(mapStatus);
    }

    /**
     * 根据地图的缩放重新计算聚合距离，并调用assignClusters
     */
    public void setRender() {
       // Without a map there is no projection to measure, so the existing clusters stay.
       if (mAMap == null){
           return;
       }
        Projection prj = mAMap.getProjection();
        LatLng leftLatLng = prj.fromScreenLocation(new Point(0, 0));
        LatLng rightLatLng = prj.fromScreenLocation(new Point(0, mClusterSize));
        mClusterDistance = (float)DistanceUtil.getDistance(leftLatLng,rightLatLng);
        assignClusters();
    }

    /**
     * 模拟点击商户对应的marker，marker尚未添加时延迟再试一次
     */
    public void clickMapNearByShop(final int shopSeq) {
        // MarkerMap is filled on the marker thread as markers are added. If the shop's marker is
        // not there yet, one retry runs 800 ms later on the main thread, and if it is still
        // missing the click is dropped.
        Marker marker = MarkerMap.get(shopSeq);
        AppLog.d("shopSeq:" + shopSeq + " marker:" + marker);
        if (marker == null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Marker delayedMarker = MarkerMap.get(shopSeq);
                    if (delayedMarker != null) {
                        onMarkerClick(delayedMarker);
                    }
                }
            }, 800);
        } else {
            onMarkerClick(marker);
        }
    }

    /**
     * 标记点被点击
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // The click is consumed (returns true) whenever a listener is set and the marker carries a
        // cluster.
        AppLog.d("Marker:"+marker);
        if(mClusterClickListener == null)
        return true;
        // The cluster is read back from the extra-info key written in addSingleClusterToMap;
        // markers without one fall through to return false.
        Cluster cluster = (Cluster) marker.getExtraInfo().getSerializable("aaaa");
        if (cluster != null) {
            // Hidden markers are ignored, for example the type 1 marker hidden at the selected
            // position during the selection state.
            if(!marker.isVisible()){
                // 车选中后的商户被点击
                return true;
            }
            // The previous selection is kept in preSelectMarker before selectMarker is replaced.
            preSelectMarker = selectMarker; //保存前一个选中的maker
            selectMarker = marker;
            selectBitmapDescriptor = marker.getIcon();
            selectClusterItems = cluster.getClusterItems();

            // Only the first item of the cluster decides the shop sequence. Its icon is stored in
            // markerImg under that sequence, replacing any earlier entry.
            List<ClusterItem> clusterItemsTemp = cluster.getClusterItems();
            if(clusterItemsTemp != null && clusterItemsTemp.size() > 0){
                ClusterItem clusterItemTemp = clusterItemsTemp.get(0);
                Bundle bundle = ((RegionItem)clusterItemTemp).getBundle();
                if(bundle != null){
                    ShopInfo shopInfo = (ShopInfo)bundle.getSerializable("shopInfo");
                    VehileListBean vehileListBean = (VehileListBean)bundle.getSerializable("vehileListBean");
                    // -1 means the bundle held neither a shop nor a vehicle bean, and nothing is
                    // stored.
                    int shopSeq = -1;
                    if(shopInfo != null){
                        shopSeq = shopInfo.getShopSeq();
                    }else if(vehileListBean != null){
                        shopSeq = vehileListBean.getShopSeq();
                    }

                    if(shopSeq != -1){
                        markerImg.put(shopSeq,marker.getIcon());
                    }
                }
                // Clicking a type 1 item enters the selection state (isShowCar 1); type 2 and the
                // other types leave the state unchanged. It stays 1 until a map click resets it.
                int markerType = clusterItemTemp.getType();
                if(markerType != 2 && isShowCar != 1){// 地图缩放时点击车
                    if(markerType == 1){
                        isShowCar = 1;
                    }
                }
            }
            // The listener receives every item of the clicked cluster, not just the first.
            mClusterClickListener.onClick(marker, cluster.getClusterItems());
            return true;
        }
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Leaving the selection state re-centres the map on the selected marker at the current
        // zoom.
        preSelectMarker = null;
        //*****************网点选中之后变小*************************
        if(isShowCar == 1){//小到大 + 所有网点选中后还原
            isShowCar = 0;
            if(mAMap != null){
                mAMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(selectMarker.getPosition(), mAMap.getMapStatus().zoom));
            }
        }
        // Reads the last selected item's beans for the event. selectClusterItems is not cleared
        // here, so later redraws and gitSmallMarkerDes still see this selection.
        if(selectClusterItems != null && selectClusterItems.size() > 0){
            LatLng oldlatLng = selectClusterItems.get(0).getPosition();// 点击的地图点就是选中的商户对应的地图位置
            Bundle bundle = ((RegionItem)selectClusterItems.get(0)).getBundle();
            ShopInfo addShop = null;
            VehileListBean selectVehileListBean = null;
            if(bundle != null){
                addShop = (ShopInfo)bundle.getSerializable("shopInfo");
                selectVehileListBean = (VehileListBean)bundle.getSerializable("vehileListBean");
                int shopSeq = -1;
                if(addShop != null){
                    shopSeq = addShop.getShopSeq();
                }else if(selectVehileListBean != null){
                    shopSeq = selectVehileListBean.getShopSeq();
                }
            }
            // Exact double comparison: only a click at the identical coordinates suppresses the
            // event.
            if(oldlatLng != null && oldlatLng.longitude == latLng.longitude && oldlatLng.latitude == latLng.latitude){
                // 点击位置就是选中的商户位置，不发送事件

            }else{
                // Event code 1 carries whichever bean the selected item held; the other one is
                // null.
                BusManager.getBus().post(new MapClickEvent(1, addShop, selectVehileListBean));
            }
        }
        selectMarker = null;

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        // A POI tap counts as a plain map click at the POI's position.
        LatLng latLng = mapPoi.getPosition();
        onMapClick(latLng);
    }

    /**
     * 预选中的item或者停止营业的item
     * */
    public void gitSmallMarkerDes(List<ClusterItem> clusterItems){
        // Gives the last selected item's marker a new icon drawn for count 1 from the given items
        // and the selected item's type. With no selection, shopSeq stays -1, which MarkerMap never
        // contains, so nothing changes. This runs on the caller's thread.
        List<ClusterItem> oldClusterItems = new LinkedList<>();
        int oldmarkerType = 0, shopSeq = -1;
        if(selectClusterItems != null && selectClusterItems.size() > 0){
            LatLng oldlatLng = selectClusterItems.get(0).getPosition();// 点击的地图点就是选中的商户对应的地图位置
            RegionItem clusterItemTemp = (RegionItem)selectClusterItems.get(0);
            oldmarkerType = clusterItemTemp.getType();
            Bundle bundle = clusterItemTemp.getBundle();
            if(bundle != null){
                ShopInfo addShop = (ShopInfo)bundle.getSerializable("shopInfo");
                VehileListBean selectVehileListBean = (VehileListBean)bundle.getSerializable("vehileListBean");
                if(addShop != null){
                    shopSeq = addShop.getShopSeq();
                }else if(selectVehileListBean != null){
                    shopSeq = selectVehileListBean.getShopSeq();
                }
            }
            oldClusterItems.add(clusterItemTemp);
        }
        // The marker comes from MarkerMap by shop sequence, so it is whichever marker was last
        // drawn for that shop.
        if(MarkerMap.get(shopSeq) != null){
            Marker marker = MarkerMap.get(shopSeq);
            BitmapDescriptor bitmapDescriptor = getBitmapDes(1, clusterItems, oldmarkerType);
            if(bitmapDescriptor != null){
                marker.setIcon(bitmapDescriptor);
            }
        }
    }

    /**
     * 将聚合元素添加至地图上
     */
    private void addClusterToMap(List<Cluster> clusters, int isChange) {
        // Removes every marker from the previous pass by iterating a private copy, then adds one
        // marker per cluster in list order.
        ArrayList<Marker> removeMakers = new ArrayList<>();
        removeMakers.addAll(mAddMarkers);
        for (Marker marker : removeMakers) {
            marker.remove();
        }
        mAddMarkers.removeAll(removeMakers);
        removeMakers.clear();
        for (Cluster cluster : clusters) {
            addSingleClusterToMap(cluster);
        }
    }
    /**
     * Builds and adds one marker. The first item's type and shop sequence decide its visibility,
     * its icon comes from the cluster size, and the cluster is attached to the marker so clicks
     * can find it.
     */
    private void addSingleClusterToMap(Cluster cluster) {
        LatLng latlng = cluster.getCenterLatLng();
        MarkerOptions markerOptions = new MarkerOptions();
        ClusterItem clusterItem = null;
        int markerType = 0;
        int shopSeq = -1;
        List<ClusterItem> tempClusterItems = cluster.getClusterItems();
        VehileListBean vehileListBean = null;
        if(tempClusterItems != null && tempClusterItems.size() > 0){
            clusterItem = cluster.getClusterItems().get(0);
            if(clusterItem != null){
                markerType = clusterItem.getType();
                AppLog.d("addSingleClusterToMap markerType:"+markerType);
                Bundle bundle = ((RegionItem)clusterItem).getBundle();
                if(bundle != null){
                    ShopInfo addShop = (ShopInfo)bundle.getSerializable("shopInfo");
                    vehileListBean = (VehileListBean)bundle.getSerializable("vehileListBean");
                    if(addShop != null){
                        shopSeq = addShop.getShopSeq();
                    }else if(vehileListBean != null){
                        shopSeq = vehileListBean.getShopSeq();
                    }
                }
            }
        }
        // 点商户后
        if(isShowCar == 1){
            // The marker sitting at exactly the selected marker's position is hidden only when it
            // is type 1, so an item at that spot can show in its place.
            if(selectMarker != null && selectMarker.getPosition() != null && selectMarker.getPosition().latitude == latlng.latitude && selectMarker.getPosition().longitude == latlng.longitude){
                // 点中位置上的网点隐藏
                if(markerType == 1){
                    markerOptions.visible(false);
                }else{
                    markerOptions.visible(true);
                }
            }else{
                // 非点中的商户
                AppLog.d("addSingleClusterToMap selectClusterItems:"+selectClusterItems);
                markerOptions.visible(true);
                // Other markers are judged against the selected item's shop sequence. Example with
                // selected shop 7: a type 2 item of shop 7 shows, a type 1 item of shop 7 hides, a
                // type 2 item of shop 9 shows only at the fence position, and a type 1 item of
                // shop 9 shows. With no selection items or bundle, the marker stays visible.
                if(selectClusterItems != null && selectClusterItems.size() > 0){
                    Bundle bundle = ((RegionItem)selectClusterItems.get(0)).getBundle();
                    if(bundle != null){
                        ShopInfo addShop = (ShopInfo)bundle.getSerializable("shopInfo");
                        VehileListBean selectVehileListBean = (VehileListBean)bundle.getSerializable("vehileListBean");
                        AppLog.d("addVehileListBean addShop:"+addShop+" selectVehileListBean:"+selectVehileListBean);
                        if(addShop != null){//选中车层级里网点
                            if(addShop.getShopSeq() == shopSeq){//商户层级车被选中
                                if(markerType == 2){
                                    markerOptions.visible(true);
                                }else if(markerType == 1){
                                    markerOptions.visible(false);
                                }else{
                                    markerOptions.visible(true);
                                }
                            }else{//不是点中老网点
                                if(markerType == 2){//车
                                    if(useVehileListBean != null && vehileListBean != null && vehileListBean.getLatitude() == useVehileListBean.getLatitude() && vehileListBean.getLongitude() == useVehileListBean.getLongitude()){
                                        markerOptions.visible(true);
                                    }else{
                                        markerOptions.visible(false);
                                    }
                                }else if(markerType == 1){//网点
                                    markerOptions.visible(true);
                                }else{//大区
                                    markerOptions.visible(true);
                                }
                            }
                        }else if(selectVehileListBean != null){//选中商户层级里车
                            if(selectVehileListBean.getShopSeq() == shopSeq){
                                if(markerType == 2){//车
                                    markerOptions.visible(true);
                                }else if(markerType == 1){
                                    markerOptions.visible(false);
                                }else{
                                    markerOptions.visible(true);
                                }
                            }else{
                                if(markerType == 2){//车
                                    if(useVehileListBean != null && vehileListBean != null && vehileListBean.getLatitude() == useVehileListBean.getLatitude() && vehileListBean.getLongitude() == useVehileListBean.getLongitude()){
                                        markerOptions.visible(true);
                                    }else{
                                        markerOptions.visible(false);
                                    }
                                }else if(markerType == 1){//网点
                                    markerOptions.visible(true);
                                }else{//大区
                                    markerOptions.visible(true);
                                }
                            }

                        }
                    }
                }
            }
        }else{//非点中状态
            // Outside the selection state, type 2 items show only when their coordinates equal the
            // fence position, and all other types always show.
            if(markerType == 2){//车
                if(useVehileListBean != null){
                    if(vehileListBean != null && vehileListBean.getLatitude() == useVehileListBean.getLatitude() && vehileListBean.getLongitude() == useVehileListBean.getLongitude()){
                        markerOptions.visible(true);
                    }else{
                        markerOptions.visible(false);
                    }
                }else{
                    markerOptions.visible(false);
                }
            }else{
                markerOptions.visible(true);
            }
        }
        // The icon depends on the item count, so a merged cluster and a single item can differ.
        markerOptions.icon(getBitmapDes(cluster.getClusterCount(), cluster.getClusterItems(), markerType)).position(latlng);
        if(mAMap != null){
            // addOverlay returns the base overlay type; it is a Marker because marker options were
            // passed.
            Marker marker = (Marker)mAMap.addOverlay(markerOptions);
            Bundle bundle = new Bundle();
            // onMarkerClick reads the cluster back from this bundle.
            bundle.putSerializable("aaaa", cluster);
            // Draws the new marker above earlier overlays.
            marker.setToTop();
            marker.setExtraInfo(bundle);
            cluster.setMarker(marker);
            // This shares the lock with onDestroy. A marker created after destruction is removed
            // at once and never reaches mAddMarkers or MarkerMap.
            synchronized (mAddMarkers) {
                if (mDestroyed) {
                    marker.remove();
                    return;
                }
                mAddMarkers.add(marker);
            }
            // Items without a shop or vehicle bean are not indexed, so clickMapNearByShop cannot
            // reach them.
            if(shopSeq != -1){
                MarkerMap.put(shopSeq,marker);
            }
        }
    }

    /**
     * 计算每个itme属于哪个cluster
     */
    private void calculateClusters(int changeorder) {
        // Clearing the flag here lets a later assignClusters abort this pass by setting it again,
        // and the per-item check below sees that change.
        mIsCanceled = false;
        mClusters.clear();
        if(mAMap == null || mAMap.getMapStatus() == null){
            return;
        }
        LatLngBounds bounds = mAMap.getMapStatus().bound;
        for(ClusterItem clusterItem : mClusterItems){
            if (mIsCanceled) {
                return;
            }
            LatLng latlng = clusterItem.getPosition();
            // Items outside the visible bounds get no cluster and no marker until a later pass
            // sees them.
            if(bounds.contains(latlng)){//地图上能显示的范围
                // An item merges when it has no bundle, or when its bundle holds neither cityBean
                // nor vehileListBean and its type is neither 2 nor 3; every other item gets its
                // own cluster.
                boolean isMerge = true;
                RegionItem regionItem = (RegionItem)clusterItem;
                Bundle bundle = regionItem.getBundle();
                if(bundle != null){
                    int markerType = regionItem.getType();
                    CityBean cityBean = (CityBean) bundle.getSerializable("cityBean");
                    VehileListBean vehileListBean = (VehileListBean)bundle.getSerializable("vehileListBean");
                    if(cityBean != null || vehileListBean != null){//大区域,车
                        isMerge = false;
                    }
                    if(markerType == 2 || markerType == 3 ){
                        isMerge = false;
                    }
                }
                if(isMerge){
                    // Merging is greedy and depends on item order. Example with a distance of 500
                    // m: A starts a cluster, B 300 m from its centre joins it, and D 800 m away
                    // starts a new one.
                    Cluster cluster = getCluster(latlng, mClusters);
                    if (cluster != null) {
                        cluster.addClusterItem(clusterItem);
                    } else {
                        cluster = new Cluster(latlng);
                        mClusters.add(cluster);
                            cluster.addClusterItem(clusterItem);
                    }
                }else{
                    Cluster cluster = new Cluster(latlng);
                    mClusters.add(cluster);
                    cluster.addClusterItem(clusterItem);
                }
            }
        }
        // The marker thread receives a copy, so the next pass can clear mClusters while the copy
        // is drawn.
        final List<Cluster> clusters = new ArrayList<>();
        clusters.addAll(mClusters);
        Message message = Message.obtain();
        message.what = MarkerHandler.ADD_CLUSTER_LIST;
        message.obj = clusters;
        // assignClusters never sets arg1, so this is 0 for its passes.
        message.arg1 = changeorder;
        // A newer assignClusters during the loop cancels posting, so the outdated list is never
        // drawn.
        if (mIsCanceled) {
            return;
        }
        if(mMarkerhandler != null){
            mMarkerhandler.sendMessage(message);
        }
    }

    /**
     * 对点进行聚合
     */
    private void assignClusters() {
        // Setting the flag makes a running pass stop at its next item. Removing what = 0, which is
        // CALCULATE_CLUSTER, leaves only this newest request queued. After onDestroy quits the
        // thread, nothing is posted.
        mIsCanceled = true;
        if (mSignClusterHandler != null){
            mSignClusterHandler.removeMessages(0);
        }
        Message msg = new Message();
        msg.what = SignClusterHandler.CALCULATE_CLUSTER;//异步线程回调更新图标
        if(mSignClusterThread != null && mSignClusterThread.isAlive()){
            mSignClusterHandler.sendMessage(msg);
        }
    }
    /**
     * 对单个聚合点进行计算,添加到地图上asignCluster这个是在地图图标移动后能显示在地图上的图标，handler回调添加就好
     */
    private void calculateSingleCluster(ClusterItem clusterItem, int isChange, int showCarState) {
        // Uses the same merge rule as calculateClusters. An item outside the bounds is only
        // logged, but it was already appended to mClusterItems, so a later full pass draws it if
        // it becomes visible.
        if (mAMap == null){
            return;
        }
        LatLngBounds bounds = mAMap.getMapStatus().bound;
        LatLng latlng = clusterItem.getPosition();
        if (!bounds.contains(latlng)) {
            AppLog.e("Map not contains marker LatLng ");
            return;
        }

        boolean isMerge = true;
        Bundle itemBundle = ((RegionItem)clusterItem).getBundle();
        if(itemBundle != null){
            if(itemBundle.getSerializable("cityBean") != null || itemBundle.getSerializable("vehileListBean") != null
                    || clusterItem.getType() == 2 || clusterItem.getType() == 3){
                isMerge = false;
            }
        }
        // Unmergeable items skip the distance search and always start a new cluster.
        Cluster cluster = isMerge ? getCluster(latlng, mClusters) : null;
        if (cluster != null) {
            cluster.addClusterItem(clusterItem);
            // Joining an existing cluster needs only an icon refresh for its marker; no marker is
            // added.
            Message message = Message.obtain();
            message.what = MarkerHandler.UPDATE_SINGLE_CLUSTER; // 批量更新图标
            message.obj = cluster;
            message.arg1 = cluster.getClusterItems().get(0).getType();
            if(mMarkerhandler != null) {
                // Any pending update is replaced by the newest one after a 5 ms delay, so when
                // several items arrive within 5 ms only the last cluster gets its icon refreshed.
                // arg1 carries the type of the cluster's first item, used as the marker type in
                // updateCluster.
                mMarkerhandler.removeMessages(MarkerHandler.UPDATE_SINGLE_CLUSTER);
                mMarkerhandler.sendMessageDelayed(message, 5);
            }
        } else {
            // A new cluster gets one added marker while the existing markers stay.
            cluster = new Cluster(latlng);
            mClusters.add(cluster);
            cluster.addClusterItem(clusterItem);
            Message message = Message.obtain();
            message.what = MarkerHandler.ADD_SINGLE_CLUSTER;
            message.obj = cluster;
            message.arg1 = isChange;// 拖动地图后状态
            message.arg2 = showCarState;// 是否是点中商户mark
            if(mMarkerhandler != null){// 根据拖动地图信息或者点中状态添加marker
                mMarkerhandler.sendMessage(message);
            }
        }
    }

    /**
     * 查找与该位置距离小于聚合距离的聚合点
     */
    private Cluster getCluster(LatLng markerPosition, List<Cluster> clusters) {
        // Linear scan returning the first cluster closer than mClusterDistance, so a full pass
        // costs items times clusters distance checks.
        for (Cluster cluster : clusters) {
            LatLng clusterCenterPoint = cluster.getCenterLatLng();
            double distance = DistanceUtil.getDistance(markerPosition,clusterCenterPoint);
            if (distance < mClusterDistance) {
                return cluster;
            }
        }
        return null;
    }


    /**
     * 获取聚合后marker的icon样式
     */
    @SuppressWarnings("ResourceType")
    private BitmapDescriptor getBitmapDes(int num, List<ClusterItem> clusterItems, int markerType) {
        // A custom renderer decides first; when it returns null the default bubble is used.
        BitmapDescriptor bitmapDescriptor = null;
        if (mClusterRender != null) {
            bitmapDescriptor = mClusterRender.getDrawAble(num, clusterItems, markerType);
        }
        if (bitmapDescriptor == null ) { // 未定制样式时使用默认样式
            bitmapDescriptor = getDefaultBitmap(num, clusterItems, markerType);
        }
        return bitmapDescriptor;
    }

    /**
     * 获取默认的图片
     */
    private BitmapDescriptor getDefaultBitmap(int clusterNum, List<ClusterItem> clusterItems, int markerType) {
        // The cache key depends only on the count, so every default cluster of 3 shares the
        // "3default" icon whatever its items or type.
        BitmapDescriptor bitmapDescriptor = mLruCache.get(clusterNum + "default");
        if (bitmapDescriptor == null) {
            TextView textView = new TextView(mContext);
            // Single items get a bubble without a number.
            if (clusterNum > 1) {
                String tileText = String.valueOf(clusterNum);
                textView.setText(tileText);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setBackgroundResource(R.drawable.base_green_gray);
            // Renders the TextView into a bitmap for the marker.
            bitmapDescriptor = BitmapDescriptorFactory.fromView(textView);
            mLruCache.put(clusterNum + "default", bitmapDescriptor);
        }
        return bitmapDescriptor;
    }

    /**
     * 更新经纬度点对应的图标显示
     *
     * @param cluster 需要更新的经纬度点
     */
    private void updateCluster(Cluster cluster, int markerType) {
        // The marker is null when the cluster was never drawn, for example without a map or after
        // destruction; then nothing changes.
        Marker marker = cluster.getMarker();
        if (marker != null) {
            marker.setIcon(getBitmapDes(cluster.getClusterCount(),cluster.getClusterItems(), markerType));
        }
    }

    /**
     * 更新规划的图标显示
     *
     * @param cluster 需要更新的规划图标
     */
    private void updateMarkers(Cluster cluster) {
        // Sets mShowCarMarker from the first item's shop kind: kind 1 gives true and other kinds
        // give false. Without shop info the flag is unchanged.
        List<ClusterItem> items = cluster.getClusterItems();

        if(items != null && items.size() > 0){
            ClusterItem item = items.get(0);
            if(item != null){
                Bundle bundle = ((RegionItem)item).getBundle();
                if(bundle != null){
                    ShopInfo shopInfo = (ShopInfo)bundle.getSerializable("shopInfo");
                    if(shopInfo != null){
                        if(shopInfo.getShopKind() == 1){
                            mShowCarMarker = true;
                        }else{
                            mShowCarMarker = false;
                        }
                    }
                }
            }
        }
    }
    /**
     * Marker additions, removals and icon updates queued by the calculation thread run one at a
     * time here, in the order they were sent.
     */
    class MarkerHandler extends Handler {
        static final int ADD_CLUSTER_LIST = 0;
        static final int ADD_SINGLE_CLUSTER = 1;
        static final int UPDATE_SINGLE_CLUSTER = 2;
        MarkerHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case ADD_CLUSTER_LIST:
                    // The list is the private copy made by the sender.
                    List<Cluster> clusters = (List<Cluster>) message.obj;
                    addClusterToMap(clusters, message.arg1);
                    break;
                case ADD_SINGLE_CLUSTER:
                    Cluster cluster = (Cluster) message.obj;
                    addSingleClusterToMap(cluster);
                    break;
                case UPDATE_SINGLE_CLUSTER:
                    Cluster updateCluster = (Cluster) message.obj;
                    updateCluster(updateCluster, message.arg1);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Handles calculations on the calculateCluster thread, so full and single passes never
     * overlap.
     */
    class SignClusterHandler extends Handler {
        static final int CALCULATE_CLUSTER = 0;
        static final int CALCULATE_SINGLE_CLUSTER = 1;
        SignClusterHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case CALCULATE_CLUSTER:
                    calculateClusters(message.arg1);
                    break;
                case CALCULATE_SINGLE_CLUSTER:
                    ClusterItem clusterItem = (ClusterItem) message.obj;
                    // The item is stored before it is placed, so later full passes include it even
                    // when it is off screen now.
                    mClusterItems.add(clusterItem);
                    calculateSingleCluster(clusterItem, message.arg1, message.arg2);
                    break;
                default:
                    break;
            }
        }
    }
}
