/*
 * Shows a map with the user's position and draws shop, vehicle and city markers through a cluster
 * overlay, and this fragment acts as the overlay's renderer and click listener. Location fixes
 * update the current coordinates, the shared MapStatus.Builder and MapUtil's stored position. Shop
 * data in allShopInfos becomes cluster items in addShopToMap, and the overlay calls back into
 * getDrawAble and onClick. The selection fields (selectMarker, selectClusterItems,
 * isShowMapPopupWindow) and hongbaoMap decide how each marker and info window is drawn. Map moves,
 * clicks and refresh results are posted on the event bus, and incoming bus events trigger
 * refreshes, searches and popup changes.
 */
package com.telnerex.module_base.map;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LruCache;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopLabel;
import com.telnerex.module_base.entity.VehileList;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.CloseReachNowEvent;
import com.telnerex.module_base.event.FilterShopEvent;
import com.telnerex.module_base.event.GetNearByShopEvent;
import com.telnerex.module_base.event.HideNearByShopEvent;
import com.telnerex.module_base.event.HomeFragmentRefreshEvent;
import com.telnerex.module_base.event.HomeRefreshFinishedEvent;
import com.telnerex.module_base.event.HomeRefreshStartEvent;
import com.telnerex.module_base.event.LocationReceiveEvent;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.MapMarkerClickEvent;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.MapStatusChangeStartEvent;
import com.telnerex.module_base.event.OrderStatusEvent;
import com.telnerex.module_base.event.RedPacketEvent;
import com.telnerex.module_base.event.RefreshHomeAllCardEvent;
import com.telnerex.module_base.event.SearchShopEvent;
import com.telnerex.module_base.event.StartLocationEvent;
import com.telnerex.module_base.event.VehicleClickNearByShopEvent;
import com.telnerex.module_base.map.cluster.ClusterClickListener;
import com.telnerex.module_base.map.cluster.ClusterItem;
import com.telnerex.module_base.map.cluster.ClusterOverlay;
import com.telnerex.module_base.map.cluster.ClusterRender;
import com.telnerex.module_base.map.cluster.RegionItem;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduMapFragment extends BaseFragment implements ClusterClickListener, ClusterRender {

    /**
     * Marker type codes are stored on each RegionItem with setType and come back as the pattern in
     * getDrawAble. NORMAL and LIMIT share the shop renderer. LIMIT items also get a polygon from
     * addOverlay, and clicking one loads that shop's cars.
     */
    public static final int NORMAL_MARKER = 0;
    public static final int LIMIT_MARKER = 1;
    public static final int CAR_MARKER = 2;
    public static final int CITY_MARKER = 3;
    private BaiduMap baiduMap;
    public static String localAddress = "";
    private MapView mapview;
    /**
     * NORMAL mode leaves the camera where it is on location updates. Re-centring is done
     * explicitly with builder in location() and onReceiveLocation.
     */
    private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
    // 聚合半径
    private ClusterOverlay clusterOverlay;
    /**
     * Given in dp and converted with Tools.dp2px each time an overlay is built, so the clustering
     * distance in pixels depends on screen density.
     */
    private int clusterRadius = 50;
    /**
     * Holds the nearest shop found by getNearByShop within nearByShopLimit, or null.
     * onMapStatusChangeStart clears it unless the move came from clickNearByShop, which still
     * needs it when the move finishes.
     */
    private ShopInfo nearByShopInfo;// 临近网点信息
    /**
     * Compared with the distance from MapUtil.getDistanceFromAToB using <=, so a shop at exactly
     * 5000 counts as nearby and one at 5001 does not.
     */
    private int nearByShopLimit = 5000;
    /**
     * Default zoom, used for the first view, each location fix and CloseReachNowEvent. It is also
     * the upper limit in moveMapToCenter.
     */
    private float zoom = 18.5f;
    /**
     * Passed to setMaxAndMinZoomLevel in onCreateView, so gestures stay between zoom 5 and 21.
     */
    private float maxZoom = 21;
    private float minZoom = 5;
    /**
     * Selection state from the last onClick. getNormalShopMarker compares positions against
     * selectClusterItems to draw a shop as selected, and redPacket re-shows the window for
     * selectRegionItem.
     */
    private Marker selectMarker;
    private List<ClusterItem> selectClusterItems;
    private RegionItem selectRegionItem;
    /**
     * Drawable cache for marker pieces. Keys are icon numbers, an icon number plus "0" for the
     * selected zero-vehicle icon, or cluster count text such as "42" or "99+". Every count key
     * maps to the same green group drawable.
     */
    private Map<String, BitmapDrawable> mBackDrawAbles = new HashMap<String, BitmapDrawable>();

    /**
     * Default centre when no arguments are given. onCreate replaces it with the arguments, and
     * each accepted location fix replaces it again.
     */
    private double currentLatitude = 31.287944;
    private double currentLongitude = 121.171636;
    /**
     * Overwritten only on the first accepted location fix.
     */
    private double firstLatitude = 31.287944;
    private double firstLongitude = 121.171636;

    /**
     * Stays true until the first GPS or network fix. While it is true, location() starts the
     * location client; afterwards, location() only animates back to builder.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    private boolean isFirstSearchNearBy = false;

    //baidu
    LocationClient mLocClient;
    /**
     * Registered with mLocClient in onViewCreated. Its onReceiveLocation is called for every fix.
     */
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * The last marker type passed to setMarkerItem. refreshShop and filterShopEvent branch on it
     * to choose between shop filtering and city markers.
     */
    private int mMarkerType = NORMAL_MARKER;
    /**
     * Shared map status builder. onCreate sets its target from the arguments, and each location
     * fix resets target and zoom. onCreateView rebuilds a destroyed MapView from it, so a
     * re-created view opens on the last fix.
     */
    private MapStatus.Builder builder;
    /**
     * Shop type sent to filterShops and to the vehicle query in loadCars. Events replace it unless
     * they carry -1.
     */
    private int shopType = 1;
    /**
     * -1 means no red packet count has been received yet. For brand type 2 shops a count of 0 or
     * more is shown. For other shops the label appears only when the count is above 0.
     */
    private int redPacketSize = -1;
    private boolean isFirstMapLoaded = false;
    /**
     * Re-entry guard for refreshShop and filterShopEvent. While it is set, both handlers drop
     * events. loadCityShops clears it on success, on an empty city list and on error.
     */
    private boolean isRefreshing = false;
    /**
     * Set by searchShop. While it is set, onResume re-centres on clickLatLang after 300 ms, and
     * the next clickMapMarker consumes it.
     */
    private boolean clickSearchShop = false;

    /**
     * Maps a shop sequence number to its red packet activity. loadHongBaoActivity rebuilds it on
     * every successful fetch, and infoWindow, getNormalShopMarker and getCarMarker read it.
     */
    private Map<Integer, HongbaoActivityBean> hongbaoMap = new HashMap<>();
    /**
     * Read on the main thread by addShopToMap, and on a background thread by getNearByShop, which
     * synchronizes on this list.
     */
    private List<ShopInfo> allShopInfos;
    private ArrayList<CityBean> cityBeanList;
    private boolean isSameMarker = false;
    /**
     * True only while a single NORMAL shop marker is selected. hidePopupWindow clears it.
     * getNormalShopMarker needs it to be true before it draws any shop as selected.
     */
    private boolean isShowMapPopupWindow = false;
    /**
     * One builder is reused for every fix. Each fix overwrites accuracy, latitude and longitude
     * before build().
     */
    private MyLocationData.Builder locDataBuilder = new MyLocationData.Builder();
    /**
     * True from a VehicleClickNearByShopEvent until the next clickMapMarker. Meanwhile
     * moveMapToCenter uses the fixed default zoom, and a map move does not clear nearByShopInfo.
     */
    private boolean clickNearByShop = false;
    /**
     * Set from getNearByShop's showNowSeq and by clickNearByShop. clickMapMarker opens the nearby
     * shop only when this and clickNearByShop are both true.
     */
    private boolean mNeedShowCard = false;
    private LatLng clickLatLang;
    /**
     * Shop to open after a search or nearby-shop move. clickMapMarker skips the value -1.
     */
    private int clickShopSeq;

    /**
     * The vehicle in use, built in addShopToMap from stored fence coordinates, or null when both
     * are 0. It is drawn as its own car marker and is the only car getCarMarker can draw as
     * selected. loadCars skips it to avoid a duplicate, and GetNearByShopEvent gets showCar = true
     * only when it is null.
     */
    private VehileListBean useVehileListBean = null;

    /**
     * Holds city name markers and the four car marker variants. The old bitmap is recycled when an
     * entry leaves the cache, so a descriptor must not be reused after it is evicted or replaced.
     */
    private LruCache<String, BitmapDescriptor> mLruCache;
    /**
     * Comes from HomeFragmentRefreshEvent or loadOrder. Its order sequence, or an empty string
     * when it is null, is passed to filterShops.
     */
    private OrderInfo orderInfo;

    /**
     * Returns no-op transitions, so this fragment is shown and hidden without animation.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    /**
     * Coordinates go into the arguments so onCreate can read them back, including after the system
     * re-creates the fragment.
     */
    public static BaiduMapFragment newInstance(double latitude, double longitude) {
        BaiduMapFragment fragment = new BaiduMapFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null between onDestroyView, which nulls mapview, and the next onCreateView.
     */
    public BaiduMap getBaiduMap() {
        return mapview == null ? null : mapview.getMap();
    }

    public MapView getMapView() {
        return mapview;
    }

    /**
     * onCreateView is overridden without calling super and returns the MapView itself, so this
     * fragment inflates no layout resource.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Builds the MapView here, before any view exists, so its initial status comes from the
     * arguments. compositeDisposable is also created here, so stopGetNearByShop can run before the
     * first nearest-shop search.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d("BaiduMapFragment onCreate savedInstanceState:" + savedInstanceState);


        compositeDisposable = new CompositeDisposable();

        // Without arguments the default coordinates stay in place. With arguments, getDouble
        // returns 0.0 for a missing key.
        Bundle args = getArguments();
        if (args != null) {
            currentLatitude = args.getDouble("latitude");
            currentLongitude = args.getDouble("longitude");
        }

        // 定义地图状态
        builder = new MapStatus.Builder();
        LatLng cenpt = new LatLng(currentLatitude, currentLongitude);
        builder.target(cenpt); //设置显示最中心的经纬度
        builder.zoom(zoom); //设置地图的缩放大小

        // Turns off the compass, zoom buttons and scale bar, so only gestures change the view.
        BaiduMapOptions bo = new BaiduMapOptions()
                .mapStatus(builder.build())//地图状态
                .compassEnabled(false)//指南针图表
                .zoomControlsEnabled(false)
                .scaleControlEnabled(false);

        mapview = new MapView(getActivity(), bo);

        // sizeOf is not overridden, so the limit of 80 counts entries rather than bytes.
        // entryRemoved runs on eviction, on replacement by put and on remove, and recycles the old
        // bitmap in each case.
        mLruCache = new LruCache<String, BitmapDescriptor>(80) {
            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
                oldValue.getBitmap().recycle();
            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.d("=== onCreateView ===");
        // Registers on every view creation, which matches the single unregister in onDestroyView.
        BusManager.getBus().register(this);
        // onDestroyView sets mapview to null. When the fragment comes back from the back stack,
        // the view is rebuilt here from builder, which by then holds the last location fix.
        if (mapview == null) {
            mapview = new MapView(getActivity(), new BaiduMapOptions()
                    .mapStatus(builder.build())
                    .compassEnabled(false)
                    .zoomControlsEnabled(false)
                    .scaleControlEnabled(false));
        }
        baiduMap = mapview.getMap();
        if (baiduMap != null) {
            // Rotation and overlook gestures are off, so the map keeps rotate 0 and no tilt.
            // changeCenter relies on this when it sets rotate(0).
            baiduMap.getUiSettings().setRotateGesturesEnabled(false);
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
            baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
            baiduMap.setMyLocationEnabled(true);//打开定位图层

            //自定义定位图标
            BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromResource(R.drawable.base_onlocation);
            // The arguments are the location mode, direction display on, the custom icon, and 0
            // for both the accuracy circle fill and stroke colours, which makes the circle fully
            // transparent.
            MyLocationConfiguration config = new MyLocationConfiguration(locationMode, true, currentMarker, 0, 0);
            baiduMap.setMyLocationConfiguration(config);

            // Once map tiles have loaded, a RefreshHomeAllCardEvent is posted so bus listeners can
            // refresh the home cards.
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    //地图加载完成回调
                    AppLog.d("baidu map onMapLoaded");
                    BusManager.getBus().post(new RefreshHomeAllCardEvent());
                }
            });

            //设置地图触摸事件
            baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                }
            });
        }
        // Starts the red packet polling on each view creation. The polling is bound to the
        // lifecycle, so it stops when the fragment is torn down.
        startSearchActivity();
        return mapview;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.d("=== onViewCreated ===");

        //baidu
        mLocClient = new LocationClient(getContext());
        // The listener is registered before setLocOption and start. A new client is made each time
        // the view is created, because onDestroyView stops the old one.
        mLocClient.registerLocationListener(myListener);
        // bd09ll returns coordinates in the map's own system, so fixes go to setMyLocationData and
        // builder without conversion. The address flag is what makes getCity, getProvince,
        // getDistrict and getAddress return data in onReceiveLocation.
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");//设置返回百度经纬度坐标系格式
        // Asks for a fix every 5000 ms. Each fix runs the whole of onReceiveLocation, including
        // the bus post.
        option.setScanSpan(5000);//设置发起定位请求的时间间隔 单位毫秒
        option.setIsNeedAddress(true);//返回地址
        option.setOpenGps(true);//打开gps
        option.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIgnoreKillProcess(false);//可选，设置是否在stop的时候杀死定位SDK的进程
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果，默认需要
        mLocClient.setLocOption(option);

        // Before the first fix, this starts the client. After it, location() only animates to
        // builder and does not start this new client.
        location();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        AppLog.d("=== onResume ===");
        super.onResume();//在activity执行onresume时执行mapview. onresume ()，实现地图生命周期管理
        // The MapView must follow the fragment's resume and pause. Without these calls, map
        // rendering does not follow the fragment lifecycle.
        mapview.onResume();
        // The 300 ms delay lets the map resume before the camera moves. The check runs when the
        // delay ends, so a search made after resume still re-centres if the flag is set by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (clickSearchShop) {
                    moveMapToCenter(clickLatLang);
                }
            }
        }, 300);


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        AppLog.d("=== onPause ===");
        super.onPause();//在activity执行onpause时执行mapview. onpause ()，实现地图生命周期管理
        // Pauses map rendering together with the fragment.
        mapview.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        AppLog.d("=== onDestroyView ===");
        super.onDestroyView();
        // Stops location first, so no fix arrives after the map is destroyed below.
        if (mLocClient != null) {
            mLocClient.stop();
        }

        // Destroys the overlay and nulls the field, so later callbacks that check clusterOverlay
        // skip it.
        if (clusterOverlay != null) {
            clusterOverlay.onDestroy();
            clusterOverlay = null;
        }
        //退出时关闭定位图层
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }

        // After this, mapview is null. onReceiveLocation then returns its fallback, and
        // onCreateView knows to build a new MapView.
        mapview.onDestroy();//在activity 执行ondestroy时执行mapview. ondestroy ()，实现地图生命周期管理
        mapview = null;
        // Unregisters last. Bus handlers can still run during the teardown above, and they check
        // baiduMap or clusterOverlay for null.
        BusManager.getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * At the start of a map move, clears nearByShopInfo unless clickNearByShop started the move.
     * It also cancels any nearest-shop search still running and posts the new target and zoom on
     * the bus.
     */
    @Override
    public void onMapStatusChangeStart(final MapStatus mapStatus, int i) {
        AppLog.d("onMapStatusChangeStart1 mapStatus:" + mapStatus);
        if (mapStatus != null && mapStatus.target != null) {

            if (!clickNearByShop)
                nearByShopInfo = null;

            //停止获取临近网点
            stopGetNearByShop();

            BusManager.getBus().post(new MapStatusChangeStartEvent(mapStatus.target.latitude, mapStatus.target.longitude, mapStatus.zoom));
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        AppLog.d("onMapStatusChangeStart2 mapStatus:" + mapStatus);
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        AppLog.d("onMapStatusChange mapStatus:" + mapStatus);
    }

    /**
     * When a move finishes, posts the new status and lets clickMapMarker open a pending shop.
     * Above zoom 9 it searches for the shop nearest the new centre and posts
     * HideNearByShopEvent(0). At zoom 9 or below it posts HideNearByShopEvent(1) and does not
     * search, so zoom 9.0 gives 1 and 9.1 gives 0.
     */
    @Override
    public void onMapStatusChangeFinish(final MapStatus mapStatus) {
        AppLog.d("onMapStatusChangeFinish mapStatus:" + mapStatus);


        if (mapStatus != null && mapStatus.target != null) {
            BusManager.getBus().post(new MapStatusChangeFinishEvent(mapStatus.target.latitude, mapStatus.target.longitude, mapStatus.zoom));

            clickMapMarker();

            //当地图缩放的比例大于某一值时获取临近网点
            if (mapStatus.zoom > 9) {
                // The search result arrives later as GetNearByShopEvent, posted from getNearByShop
                // on the main thread.
                BusManager.getBus().post(new HideNearByShopEvent(0));

                getNearByShop(mapStatus.target.latitude, mapStatus.target.longitude, true);
            } else {
                BusManager.getBus().post(new HideNearByShopEvent(1));
            }
        }
    }



    /**
     * Called by the overlay for every marker tap. It recognises a repeat tap on the same marker by
     * exact coordinate equality. If that marker's window is already shown, nothing happens;
     * otherwise the selection is stored and the map re-centres on the marker.
     */
    @Override
    public void onClick(final Marker marker, final List<ClusterItem> items) {

        AppLog.d("marker:" + marker + " clusterItems:" + items);
        isSameMarker = false;
        //判断是否点击了同一个图标
        if (selectMarker != null && selectMarker.getPosition() != null && selectMarker.getPosition().longitude == marker.getPosition().longitude && selectMarker.getPosition().latitude == marker.getPosition().latitude)
            isSameMarker = true;

        // The empty branch ignores a second tap on the marker whose window is already shown.
        if (isSameMarker && isShowMapPopupWindow) {

        } else {
            // The selection is stored before the map moves. getNormalShopMarker reads it when the
            // overlay re-renders after the move.
            selectMarker = marker;
            selectClusterItems = items;
            if (items != null && items.size() > 0)
                selectRegionItem = (RegionItem) items.get(0);
            //baiduMap可能会推荐使用newLatLng，但newLatLng会存在缩放效果不好的问题。
            //因此，使用newLatLngZoom方法，它会按照传入zoom值进行定位。
            moveMapToCenter(marker.getPosition());


            //当且仅当只有一个的时候，才认为是点击事件
            if (items != null && items.size() == 1) {
                // Only a single-item marker counts as a shop or vehicle click. A tap on a
                // multi-item cluster only re-centres and zooms in by up to 2 levels.
                RegionItem regionItem = (RegionItem) items.get(0);
                if (regionItem != null) {
                    Bundle bundle = regionItem.getBundle();
                    int type = regionItem.getType();
                    if (bundle != null) {
                        ShopInfo s = (ShopInfo) bundle.getSerializable("shopInfo");
                        VehileListBean v = (VehileListBean) bundle.getSerializable("vehileListBean");
                        // Posted whether the item holds a shop, a vehicle or neither; s and v are
                        // null when the bundle has no such key.
                        BusManager.getBus().post(new MapMarkerClickEvent(type, s, v));
                        if (s != null) {
                            if (type == NORMAL_MARKER) {
                                // Setting this makes the next render draw this shop as selected.
                                // The info window itself is opened by showPopupWindow.
                                isShowMapPopupWindow = true;
                            } else if (type == LIMIT_MARKER) {
                                //网点标记类型
                                isShowMapPopupWindow = false;
                                // A LIMIT shop opens no info window. Its vehicles are fetched and
                                // added to the same overlay instead.
                                hidePopupWindow();
                                //网点标记，同时加载车的标记
                                loadCars(s.getShopSeq());
                            }
                        } else {
                            if (type == CAR_MARKER) {
                            } else if (type == CITY_MARKER) {
                                // City markers carry no shopInfo, so they fall into this branch,
                                // which only closes any open window.
                                hidePopupWindow();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the first location fix to the vehicle service. onReceiveLocation calls it only when a
     * token is stored. Responses and errors are not acted on, and the request is bound to the
     * fragment lifecycle.
     */
    private void reportLocation(float latitude, float longitude) {
        //上报经纬度
        if (RouteUtils.getVehicleModuleService() != null) {
            RouteUtils.getVehicleModuleService().reportLocation(latitude, longitude)
                    .compose(this.bindToLifecycle())
                    .subscribe(new RxSubscribe<HttpResult<Void>>() {
                        @Override
                        protected void _onNext(HttpResult<Void> t) {

                        }

                        @Override
                        protected void _onError(int code, String message) {

                        }
                    });
        }
    }


    /**
     * Shows the car popup layout as the info window at the item's position, offset 45 dp on the y
     * axis. Without baiduMap nothing is shown.
     */
    private void initCarPopupWindow(RegionItem regionItem) {
        View popupWindowsView = LayoutInflater.from(_mActivity).inflate(R.layout.base_popup_window_car_maker, null);

        LatLng pos = regionItem.getPosition();
        int dp45 = Tools.dip2px(_mActivity, 45);
        if (baiduMap != null) {
            InfoWindow mInfoWindow = new InfoWindow(popupWindowsView, pos, -dp45);
            baiduMap.showInfoWindow(mInfoWindow);
        }


    }

    /**
     * Width of one label column. infoWindow sets it to 80 dp in pixels and then multiplies it by
     * the column count.
     */
    int recyclerViewWidth;

    /**
     * Builds the shop info window from a list of label rows and anchors it 44 dp above the marker.
     * An open shop gets labels for its type, fees, red packets, brand and agency. A closed shop
     * gets a single opening hours label. Nothing is shown when the bundle, the shop or the label
     * list is empty.
     */
    private void infoWindow(RegionItem regionItem) {
        //创建InfoWindow展示的view
        View popupWindowsView = LayoutInflater.from(_mActivity).inflate(R.layout.base_marker_click_layout, null);
        LinearLayout itemContainer = (LinearLayout) popupWindowsView.findViewById(R.id.base_item_container_ll);
        RecyclerView recyclerView = (RecyclerView) popupWindowsView.findViewById(R.id.base_shop_popup_window_recyclerView);
        Bundle bundle = regionItem.getBundle();
        if (bundle == null)
            return;
        ShopInfo shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
        if (shopInfo == null)
            return;

        List<ShopLabel> shopLabelList = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        Date date = new Date();
        String nowHou = ComUtility.objectToString(date.getHours());
        String nowMin = ComUtility.objectToString(date.getMinutes());
        if (nowHou.length() == 1) {
            nowHou = "0" + nowHou;
        }

        if (nowMin.length() == 1) {
            nowMin = "0" + nowMin;
        }
        String startTime = shopInfo.getShopOpenTime();
        String endTime = shopInfo.getShopCloseTime();

        // Current time and opening hours are compared as HHmm integers. At 9:05 the hours and
        // minutes pad to "09" and "05", giving 905, so with open "0800" and close "2200" the check
        // 800 <= 905 <= 2200 passes. When both times are zero, their concatenation parses to 0 and
        // the shop counts as always open.
        int nowInt = ComUtility.objectToInteger(nowHou + nowMin);
        int startInt = ComUtility.objectToInteger(startTime);
        int endInt = ComUtility.objectToInteger(endTime);

        //开始时间和结束时间同时为0 一直为营业状态
        if (ComUtility.objectToInteger(startTime + endTime) == 0 || (nowInt >= startInt && nowInt <= endInt)) {
            if (shopInfo.getShopType() == 1) {
                ShopLabel aBalance = new ShopLabel();
                aBalance.setIconRes(R.drawable.base_icon_popup_aa);
                aBalance.setTitle("A借A还");
                aBalance.setDes("");
                shopLabelList.add(aBalance);
            }

            //标签数量 可配置 ，取/还费  红包 专属
            if (shopInfo.getPickVehAmount() > 0) {
                // Fees are cast to int for display, so a fee of 5.8 shows as 5.
                ShopLabel pickupCar = new ShopLabel();
                pickupCar.setIconRes(R.drawable.base_icon_popup_money);
                pickupCar.setTitle("取车费");
                pickupCar.setDes("" + (int) shopInfo.getPickVehAmount());
                pickupCar.setUnit("元");
                shopLabelList.add(pickupCar);
            }

            if (shopInfo.getReturnVehAmount() > 0) {
                ShopLabel returnCar = new ShopLabel();
                returnCar.setIconRes(R.drawable.base_icon_popup_money);
                returnCar.setTitle("还车费");
                returnCar.setDes("" + (int) shopInfo.getReturnVehAmount());
                returnCar.setUnit("元");
                shopLabelList.add(returnCar);
            }

            // Brand type 2 shops show red packet labels first and then the brand label, and never
            // show the agency or restriction labels. For activity type 2, a count of 0 is shown
            // here, while the branch below hides the label at 0.
            if (shopInfo.getShopBrandType() == 2) {
                if (hongbaoMap.get(shopInfo.getShopSeq()) != null) {
                    if (hongbaoMap.get(shopInfo.getShopSeq()).getActivityType() == 1) {
                        ShopLabel redPacket = new ShopLabel();
                        redPacket.setIconRes(R.drawable.base_icon_popup_hb);
                        redPacket.setTitle("红包网点");
                        redPacket.setDes("");
                        shopLabelList.add(redPacket);
                    } else if (hongbaoMap.get(shopInfo.getShopSeq()).getActivityType() == 2) {
                        ShopLabel redPacketCar = new ShopLabel();
                        redPacketCar.setIconRes(R.drawable.base_icon_popup_hbc);
                        redPacketCar.setTitle("红包车");
                        //需添加已领取数量
                        if (redPacketSize > -1) {
                            // redPacketSize comes from the last RedPacketEvent. -1 leaves the
                            // count blank.
                            redPacketCar.setDes("" + redPacketSize);
                        } else {
                            redPacketCar.setDes("");
                        }
                        shopLabelList.add(redPacketCar);
                    }
                }

                ShopLabel privilege = new ShopLabel();
                privilege.setIconRes(R.drawable.base_icon_popup_rn);
                privilege.setTitle("品牌专属");
                privilege.setDes("");
                shopLabelList.add(privilege);
            } else {
                if (shopInfo.getShopBrandType() == 0) {

                } else if (shopInfo.getShopBrandType() == 1) {
                    ShopLabel sharing = new ShopLabel();
                    sharing.setIconRes(R.drawable.base_icon_popup_rn);
                    sharing.setTitle("品牌共享");
                    sharing.setDes("");
                    shopLabelList.add(sharing);
                }


                if (hongbaoMap.get(shopInfo.getShopSeq()) != null) {
                    if (hongbaoMap.get(shopInfo.getShopSeq()).getActivityType() == 1) {
                        ShopLabel redPacket = new ShopLabel();
                        redPacket.setIconRes(R.drawable.base_icon_popup_hb);
                        redPacket.setTitle("红包网点");
                        redPacket.setDes("");
                        shopLabelList.add(redPacket);
                    } else if (hongbaoMap.get(shopInfo.getShopSeq()).getActivityType() == 2) {
                        ShopLabel redPacketCar = new ShopLabel();
                        redPacketCar.setIconRes(R.drawable.base_icon_popup_hbc);
                        redPacketCar.setTitle("红包车");
                        // Outside brand type 2, the red packet car label is added only when a
                        // count above 0 has arrived.
                        if (redPacketSize > 0) {
                            redPacketCar.setDes("" + redPacketSize);
                            shopLabelList.add(redPacketCar);
                        }
                    }
                }


                // An agency id other than "00" gets the agency label. Only shops with id "00" are
                // checked for the restriction flag.
                if (!shopInfo.getAgencyId().equals("00")) {
                    //非自有网点
                    ShopLabel mechanism = new ShopLabel();
                    mechanism.setTitle("机构网点");
                    mechanism.setIconRes(R.drawable.base_icon_popup_jg);
                    mechanism.setDes("");
                    shopLabelList.add(mechanism);
                } else {
                    // getRestRict() == 1 marks a restricted shop and adds one more label.
                    if (shopInfo.getRestRict() == 1) {
                        //RestRict 1 限制   0 非限制
                        ShopLabel limit = new ShopLabel();
                        limit.setTitle("限制网点");
                        limit.setIconRes(R.drawable.base_icon_popup_xz);
                        limit.setDes("");
                        shopLabelList.add(limit);
                    }
                }
            }
        } else {
            //非营业状态
            String shopOpenTime = "";

            // Only four-character times are formatted. With "0830" and "2100" the label reads
            // 08:30-21:00. A start time of any other length is left out, which leaves "-21:00".
            if (startTime.length() == 4) {
                shopOpenTime = startTime.substring(0, 2) + ":" + startTime.substring(2, startTime.length());
            }

            String shopTime = shopOpenTime;
            if (endTime.length() == 4) {
                shopTime = shopTime + "-" + endTime.substring(0, 2) + ":" + endTime.substring(2, endTime.length());
            }
            ShopLabel openTime = new ShopLabel();
            openTime.setIconRes(0);
            openTime.setTitle("营业时间：" + shopTime);
            openTime.setDes("");
            shopLabelList.add(openTime);
        }


        // Reset on each call, because the multiplication below would otherwise build on the
        // previous call's width.
        recyclerViewWidth = Tools.dip2px(_mActivity, 80);

        // Returns before anything is shown when no label was built, for example an open shop of
        // type 0 with no fees, no red packet and a restricted flag of 0.
        if (shopLabelList.size() == 0) {
            return;
        }
        // Uses at most three columns. Five labels give 3 columns in 2 rows and a width of 3 × 80
        // dp. Two labels give 2 columns and 160 dp.
        int spanCount = shopLabelList.size() <= 3 ? shopLabelList.size() : 3;
        recyclerViewWidth = spanCount * recyclerViewWidth;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, spanCount);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        MapPopupWindowAdapter shopServiceAdapter = new MapPopupWindowAdapter(_mActivity, shopLabelList);
        recyclerView.setAdapter(shopServiceAdapter);
        // With one column, the RecyclerView keeps the width from its layout.
        if (spanCount != 1) {
            Object layoutParams = recyclerView.getLayoutParams();
            ((ViewGroup.LayoutParams) layoutParams).width = recyclerViewWidth;
            recyclerView.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
        }

        // The previous window is hidden first, so at most one info window is open.
        if (baiduMap != null) {
            baiduMap.hideInfoWindow();
            LatLng pos = regionItem.getPosition();
            int dp44 = Tools.dip2px(_mActivity, 44);
            InfoWindow mInfoWindow = new InfoWindow(popupWindowsView, pos, -dp44);
            baiduMap.showInfoWindow(mInfoWindow);
        }
    }


    //通过markerType来设置显示哪种样式的图标
    @Override
    public void setMarkerItem(int markerType) {
        // Called by the overlay to set the marker type. NORMAL and LIMIT reload shops with the
        // current order sequence, or an empty string without an order. Any other type switches to
        // city markers.
        AppLog.d("MyMap setMarkerItem markerType:" + markerType);
        mMarkerType = markerType;
        if (markerType == NORMAL_MARKER || markerType == LIMIT_MARKER) {
            //normalShopMarker
            String orderSeqStr = "";
            if (orderInfo != null)
                orderSeqStr = orderInfo.getOrderSeq();

            filterShops(shopType, orderSeqStr);
        } else {
            //cityShopMarker
            loadCityShops();
        }
    }


    /**
     * Picks the marker bitmap by item type. A type outside the four constants returns null.
     */
    @Override
    public BitmapDescriptor getDrawAble(int clusterNum, List<ClusterItem> clusterItems, int pattern) {
        AppLog.d("getDrawAble markerType:" + pattern + " num:" + clusterNum);
        BitmapDescriptor bd = null;
        if (pattern == NORMAL_MARKER || pattern == LIMIT_MARKER) {
            bd = getNormalShopMarker(clusterNum, clusterItems);
        } else if (pattern == CITY_MARKER) {
            bd = getCityShopMarker(clusterNum, clusterItems);
        } else if (pattern == CAR_MARKER) {
            bd = getCarMarker(clusterNum, clusterItems);
        }
        return bd;
    }

    /**
     * Before the first fix, this starts the location client. After it, the map animates back to
     * the last fix stored in builder, which is how StartLocationEvent re-centres the map.
     */
    private void location() {
        AppLog.d("location isFirstLoc:" + isFirstLoc);
        if (isFirstLoc) {
            if (mLocClient != null) {
                mLocClient.start();
            }
        } else {
            if (baiduMap != null)
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }


    /**
     * Inflates a new marker layout on each call, sets visibilities and text, and snapshots the
     * view with fromView. Single-item markers are drawn as one shop: greyed when closed, otherwise
     * with an icon chosen by selection state. Clusters are drawn as a green badge showing the
     * total vehicles available.
     */
    private BitmapDescriptor getNormalShopMarker(int clusterNum, List<ClusterItem> clusterItems) {

        View popupWindowsView = LayoutInflater.from(_mActivity).inflate(R.layout.base_marker_layout, null);
        ImageView shopIcon = (ImageView) popupWindowsView.findViewById(R.id.img_shop_icon);//网点图标
        ImageView shopIcon2 = (ImageView) popupWindowsView.findViewById(R.id.img_shop_icon2);//网点图标
        TextView shopCount = (TextView) popupWindowsView.findViewById(R.id.tv_shop_count);//聚合车辆数量

        ImageView labImg = (ImageView) popupWindowsView.findViewById(R.id.img_lab);//标签图片
        TextView carNumber = (TextView) popupWindowsView.findViewById(R.id.tv_car_number);//车辆数量

        TextView selectCarCount = (TextView) popupWindowsView.findViewById(R.id.tv_select_car_count);//正常选中的车辆数量

        AppLog.d("getNormalShopMarker num:" + clusterNum + " clusterItems:" + clusterItems);
        if (clusterNum == 1) {
            boolean isSelect;

            //判断点在聚合点后，点的还是相同的网点
            isSelect = isShowMapPopupWindow && (clusterItems.get(0) != null && clusterItems.get(0).getPosition() != null && selectClusterItems != null && selectClusterItems.size() != 0 && selectClusterItems.get(0).getPosition() != null && clusterItems.get(0).getPosition().latitude == selectClusterItems.get(0).getPosition().latitude && clusterItems.get(0).getPosition().longitude == selectClusterItems.get(0).getPosition().longitude);
            // isSelect is true only when a popup is shown and this item's position exactly equals
            // the first selected item's position.
            RegionItem item = (RegionItem) clusterItems.get(0);
            if (item != null) {
                Bundle bundle = item.getBundle();
                ShopInfo shopInfo = null;
                VehileListBean v = null;
                if (bundle != null) {
                    shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
                    v = (VehileListBean) bundle.getSerializable("vehileListBean");
                }
                if (shopInfo != null) {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
                    Date date = new Date();
                    String nowHou = ComUtility.objectToString(date.getHours());
                    String nowMin = ComUtility.objectToString(date.getMinutes());
                    if (nowHou.length() == 1) {
                        nowHou = "0" + nowHou;
                    }

                    if (nowMin.length() == 1) {
                        nowMin = "0" + nowMin;
                    }
                    String startTime = shopInfo.getShopOpenTime();
                    String endTime = shopInfo.getShopCloseTime();

                    // Same HHmm comparison as in infoWindow. A shop outside its hours gets the
                    // grey rest icon, in its pressed variant when selected, and no label or count.
                    int nowInt = ComUtility.objectToInteger(nowHou + nowMin);
                    int startInt = ComUtility.objectToInteger(startTime);
                    int endInt = ComUtility.objectToInteger(endTime);

                    //开始时间和结束时间同时为0 一直为营业状态,如果是在营业状态的时间范围内.
                    if (!(ComUtility.objectToInteger(startTime + endTime) == 0 || (nowInt >= startInt && nowInt <= endInt))) {
                        //非营业

                        labImg.setVisibility(View.GONE);
                        carNumber.setVisibility(View.GONE);

                        if (isSelect) {
                            //S23  地图页-营业停运网点选中
                            shopIcon2.setVisibility(View.VISIBLE);
                            shopIcon.setVisibility(View.GONE);
                            shopIcon2.setImageResource(R.drawable.base_icon_station_map_gray_rest_press);
                        } else {
                            shopIcon2.setVisibility(View.GONE);
                            shopIcon.setVisibility(View.VISIBLE);//默认营业停运网点
                            shopIcon.setImageResource(R.drawable.base_icon_station_map_gray_rest);
                        }
                    } else {


                        //营业状态
                        String displayIconNumber;//图标背景
                        // A selected open shop uses getDisplayIconNumber and shows its count in
                        // selectCarCount. An unselected one uses getCenterIconNumber plus a label
                        // icon and a count badge.
                        if (isSelect) {
                            //R.drawable.base_icon_num_new 网点图标选中图片
                            displayIconNumber = shopInfo.getDisplayIconNumber();

                            selectCarCount.setVisibility(View.VISIBLE);
                            shopIcon.setVisibility(View.VISIBLE);
                            labImg.setVisibility(View.GONE);
                            carNumber.setVisibility(View.GONE);
                            shopCount.setVisibility(View.GONE);//没有选中时是显示的，防止界面重叠

                            // Counts above 99 are capped. 120 shows "99+", and 42 shows "42".
                            selectCarCount.setText(shopInfo.getAllowVehileCnt() <= 99 ? "" + shopInfo.getAllowVehileCnt() : "99+");
                        } else {
                            //地图页-营业网点未选中，显示网点图标，车辆显示图标（显示标签文字），车辆数量图（不显示营业时间）
                            displayIconNumber = shopInfo.getCenterIconNumber();
                            //S17 地图页-营业网点未选中

                            selectCarCount.setVisibility(View.GONE);
                            shopIcon.setVisibility(View.VISIBLE);
                            shopCount.setVisibility(View.GONE);
                            carNumber.setVisibility(View.VISIBLE);
                            carNumber.setText("" + (shopInfo.getAllowVehileCnt() <= 99 ? "" + shopInfo.getAllowVehileCnt() : "99+"));

                            //S5地图页-标签图标
                            String leftIconNumber = null;
                            //地图标签获取,判断是否参加活动 1:红包网点  2:红包车
                            HongbaoActivityBean hongbaoActivityBean = hongbaoMap.get(shopInfo.getShopSeq());
                            // The left label icon comes from the shop, unless the shop has a red
                            // packet entry and a brand type other than 1; in that case it comes
                            // from the red packet activity.
                            if (hongbaoActivityBean == null) {
                                leftIconNumber = shopInfo.getLeftIconNumber();
                            } else if (shopInfo.getShopBrandType() == 1) {
                                leftIconNumber = shopInfo.getLeftIconNumber();
                            } else {
                                leftIconNumber = hongbaoActivityBean.getLeftIconNumber();
                            }

                            // Icon images are read from a fixed folder under the app cache
                            // directory, named after the icon number. A missing file hides that
                            // label or badge instead of failing.
                            String leftFilePath = Objects.requireNonNull(getContext()).getCacheDir() + "/dalrebex/netimg/shop_icon/" + leftIconNumber + ".png";
                            String rightIconNumber = shopInfo.getRightIconNumber();
                            String rightFilePath = Objects.requireNonNull(getContext()).getCacheDir() + "/dalrebex/netimg/shop_icon/" + rightIconNumber + ".png";

                            File leftFile = new File(leftFilePath);
                            File rightFile = new File(rightFilePath);
                            if (leftIconNumber != null && !leftIconNumber.isEmpty() && leftFile.exists()) {
                                BitmapDrawable leftDrawable = mBackDrawAbles.get(leftIconNumber);
                                if (leftDrawable == null) {
                                    leftDrawable = (BitmapDrawable) Drawable.createFromPath(leftFilePath);
                                    mBackDrawAbles.put(leftIconNumber, leftDrawable);
                                }
                                labImg.setVisibility(View.VISIBLE);
                                labImg.setImageDrawable(leftDrawable);
                            } else {
                                labImg.setVisibility(View.GONE);
                            }

                            //S6地图页-车辆数量图标
                            if (rightIconNumber != null && !rightIconNumber.isEmpty() && rightFile.exists()) {
                                BitmapDrawable rightDrawable = null;
                                // With vehicles available, the downloaded badge is used. With zero
                                // vehicles, the bundled zero badge is used, but only when the
                                // downloaded file also exists.
                                if (shopInfo.getAllowVehileCnt() > 0) {
                                    rightDrawable = mBackDrawAbles.get(rightIconNumber);
                                    if (rightDrawable == null) {
                                        rightDrawable = (BitmapDrawable) Drawable.createFromPath(rightFilePath);
                                        mBackDrawAbles.put(rightIconNumber, rightDrawable);
                                    }
                                } else {
                                    rightDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.base_icon_0_number);
                                }
                                carNumber.setVisibility(View.VISIBLE);
                                carNumber.setBackground(rightDrawable);
                            } else {
                                carNumber.setVisibility(View.GONE);
                            }
                        }

                        BitmapDrawable d = null;
                        // A selected shop with no vehicles uses the bundled zero-vehicle pressed
                        // icon, cached under the icon number plus "0" so it does not collide with
                        // the plain number's entry.
                        if (isSelect && shopInfo.getAllowVehileCnt() == 0) {
                            d = mBackDrawAbles.get(displayIconNumber + "0");
                            if (d == null) {
                                d = (BitmapDrawable) getResources().getDrawable(R.drawable.base_icon_0_press);
                                mBackDrawAbles.put(displayIconNumber + "0", d);
                            }
                        } else {
                            // If the centre icon file is missing, the bundled default icon is
                            // used. That fallback is not cached.
                            String centerPath = Objects.requireNonNull(getContext()).getCacheDir() + "/dalrebex/netimg/shop_icon/" + displayIconNumber + ".png";
                            AppLog.d("centerPath:" + centerPath);

                            File file = new File(centerPath);
                            if (file.exists()) {//判断图片文件是否存在，不存在的话，无法显示
                                d = mBackDrawAbles.get(displayIconNumber);
                                if (d == null) {
                                    d = (BitmapDrawable) Drawable.createFromPath(centerPath);
                                    mBackDrawAbles.put(displayIconNumber, d);
                                }
                            } else {
                                d = (BitmapDrawable) getResources().getDrawable(R.drawable.base_icon_num_new);
                            }
                        }
                        if (isSelect) {
                            shopIcon2.setVisibility(View.VISIBLE);
                            shopIcon.setVisibility(View.GONE);
                            shopIcon2.setImageDrawable(d);
                        } else {
                            shopIcon2.setVisibility(View.GONE);
                            shopIcon.setVisibility(View.VISIBLE);
                            shopIcon.setImageDrawable(d);
                        }
                    }
                }
            }
        } else {
            //点击了聚合点时隐藏开启的标记
            if (selectClusterItems != null && selectClusterItems.size() >= 1) {
                // If the selected shop ended up inside this cluster, its info window is closed,
                // since the shop no longer has a marker of its own.
                RegionItem regionItem = (RegionItem) selectClusterItems.get(0);
                Bundle bundle = regionItem.getBundle();
                if (bundle != null) {
                    ShopInfo shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
                    if (shopInfo != null) {
                        // Items are checked in order. If a vehicle item comes before any match
                        // with the selected shop, the whole cluster is drawn with getCarMarker
                        // instead of a shop badge.
                        for (ClusterItem c : clusterItems) {
                            Bundle b = ((RegionItem) c).getBundle();
                            if (b != null) {
                                ShopInfo s = (ShopInfo) b.getSerializable("shopInfo");
                                VehileListBean v = (VehileListBean) b.getSerializable("vehileListBean");
                                if (s != null) {
                                    if (s.getShopSeq() == shopInfo.getShopSeq()) {
                                        AppLog.d("seq1:" + s.getShopSeq() + " seq2:" + shopInfo.getShopSeq());
                                        //隐藏POPUPWINDOW
                                        hidePopupWindow();
                                        break;
                                    }
                                } else if (v != null) {
                                    //如果是车辆,不做改变直接返回图像
                                    return getCarMarker(clusterNum, clusterItems);
                                }
                            }
                        }
                    }
                }
            }

            // Sums the available vehicles of the shop items in the cluster. Shops with 40 and 35
            // give "75", and 40, 35 and 30 give 105, shown as "99+".
            BitmapDrawable d = null;
            int count = 0;
            for (ClusterItem item : clusterItems) {
                Bundle bundle = ((RegionItem) item).getBundle();
                if (bundle != null) {
                    ShopInfo shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
                    if (shopInfo != null) {
                        count = count + shopInfo.getAllowVehileCnt();
                    }
                }
            }
            String text = "";
            // Every count text maps to the same green group drawable. The count text is only the
            // cache key.
            if (count > 99) {
                text = "99+";
                d = mBackDrawAbles.get(text);
                if (d == null) {
                    d = (BitmapDrawable) ContextCompat.getDrawable(_mActivity, R.drawable.base_group_green);
                    mBackDrawAbles.put(text, d);
                }
            } else {
                text = String.valueOf(count);
                d = mBackDrawAbles.get(text);
                if (d == null) {
                    d = (BitmapDrawable) ContextCompat.getDrawable(_mActivity, R.drawable.base_group_green);
                    mBackDrawAbles.put(text, d);
                }
            }

            //地图页-车辆未选中 不用区分车辆是否在此网点，显示聚合图标
            selectCarCount.setVisibility(View.GONE);
            shopIcon.setVisibility(View.GONE);
            shopCount.setVisibility(View.VISIBLE);
            shopCount.setText(text);
            shopCount.setBackground(d);
            labImg.setVisibility(View.GONE);
            carNumber.setVisibility(View.GONE);
        }

        return BitmapDescriptorFactory.fromView(popupWindowsView);
    }

    /**
     * Draws a city marker from the first item's city name, formatted with Tools.formatCityName.
     * The descriptor is cached under that name, so the freshly inflated view is only snapshotted
     * on a cache miss. A missing name formats an empty string.
     */
    public BitmapDescriptor getCityShopMarker(int clusterNum, List<ClusterItem> clusterItems) {
        View cityView = LayoutInflater.from(_mActivity).inflate(R.layout.base_overlay_view, null);
        TextView shopName = (TextView) cityView.findViewById(R.id.base_charge_icon);


        String city = "";
        RegionItem ci = (RegionItem) clusterItems.get(0);
        if (ci != null) {
            Bundle bundle = ci.getBundle();
            if (bundle != null) {
                CityBean c = (CityBean) bundle.getSerializable("cityBean");
                if (c != null) {
                    if (c.getCityName() != null) {
                        city = c.getCityName();
                    }
                }
            }
        }
        String shopNameStr = Tools.formatCityName(city);
        shopName.setText("" + shopNameStr);
        BitmapDescriptor drawable = mLruCache.get(shopNameStr);
        if (drawable == null) {
            drawable = BitmapDescriptorFactory.fromView(cityView);
            mLruCache.put(shopNameStr, drawable);
        }
        return drawable;
    }

    /**
     * Chooses one of four car icons. It is red when the first item's shop has a red packet
     * activity of type 2, and green otherwise. It is selected when the item sits exactly at the
     * converted position of useVehileListBean. The cache keys are "cs" and "0c" for green selected
     * and default, and "chs" and "0ch" for red.
     */
    public BitmapDescriptor getCarMarker(int clusterNum, List<ClusterItem> clusterItems) {
        AppLog.d("getCarMarker ");
        boolean selected = false;
        HongbaoActivityBean itemHongbaoActivityBean = null;
        if (clusterItems != null && clusterItems.size() > 0) {
            RegionItem vi = (RegionItem) clusterItems.get(0);
            if (vi != null) {
                Bundle bundle = vi.getBundle();
                if (bundle != null) {
                    VehileListBean vehileListBean = (VehileListBean) bundle.getSerializable("vehileListBean");
                    if (vehileListBean != null) {
                        itemHongbaoActivityBean = hongbaoMap.get(vehileListBean.getShopSeq());
                    }
                }
            }
            LatLng latLng = null;
            if (useVehileListBean != null) {
                latLng = MapUtil.gpsTobaidu(useVehileListBean.getLatitude(), useVehileListBean.getLongitude());
            }
            selected = vi != null && vi.getPosition() != null && useVehileListBean != null && latLng != null && vi.getPosition().latitude == latLng.latitude && vi.getPosition().longitude == latLng.longitude;
        }


        BitmapDescriptor bitmapDescriptor = null;
        if (itemHongbaoActivityBean == null) {
            if (selected) {
                View cityView = LayoutInflater.from(_mActivity).inflate(R.layout.base_popup_window_car_maker, null);
                ImageView carSelectIcon = (ImageView) cityView.findViewById(R.id.base_img_fence_select);
                carSelectIcon.setImageResource(R.drawable.base_green_car_selsect);
                bitmapDescriptor = mLruCache.get("cs");
                if (bitmapDescriptor == null) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(cityView);
                    mLruCache.put("cs", bitmapDescriptor);
                }
            } else {
                bitmapDescriptor = mLruCache.get("0c");
                if (bitmapDescriptor == null) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.base_green_car_default);
                    mLruCache.put("0c", bitmapDescriptor);
                }
            }
        } else {
            if (itemHongbaoActivityBean.getActivityType() == 2) {
                if (selected) {
                    View cityView = LayoutInflater.from(_mActivity).inflate(R.layout.base_popup_window_car_maker, null);
                    ImageView carSelectIcon = (ImageView) cityView.findViewById(R.id.base_img_fence_select);
                    carSelectIcon.setImageResource(R.drawable.base_red_car_selsect);
                    bitmapDescriptor = mLruCache.get("chs");
                    if (bitmapDescriptor == null) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromView(cityView);
                        mLruCache.put("chs", bitmapDescriptor);
                    }
                } else {
                    bitmapDescriptor = mLruCache.get("0ch");
                    if (bitmapDescriptor == null) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.base_red_car_default);
                        mLruCache.put("0ch", bitmapDescriptor);
                    }
                }
            } else {
                if (selected) {
                    View cityView = LayoutInflater.from(_mActivity).inflate(R.layout.base_popup_window_car_maker, null);
                    ImageView carSelectIcon = (ImageView) cityView.findViewById(R.id.base_img_fence_select);
                    carSelectIcon.setImageResource(R.drawable.base_green_car_selsect);
                    bitmapDescriptor = mLruCache.get("cs");
                    if (bitmapDescriptor == null) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromView(cityView);
                        mLruCache.put("cs", bitmapDescriptor);
                    }
                } else {
                    bitmapDescriptor = mLruCache.get("0c");
                    if (bitmapDescriptor == null) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.base_green_car_default);
                        mLruCache.put("0c", bitmapDescriptor);
                    }
                }
            }
        }

        return bitmapDescriptor;
    }

    /**
     * Fetches the vehicles of one shop and adds each one to the existing overlay. Vehicles at (0,
     * 0), vehicles whose conversion returns null, and the vehicle in use are skipped. The in-use
     * vehicle is compared by raw coordinates, because addShopToMap has already added it.
     * observeOn(io) makes the additions run on an io thread.
     */
    public void loadCars(int shopSeq) {
        if (RouteUtils.getVehicleModuleService() != null) {

            RouteUtils.getVehicleModuleService().getVehicles(shopSeq, shopType)
                    .compose(this.bindToLifecycle())
                    .observeOn(Schedulers.io())
                    .subscribe(new RxSubscribe<VehileList>() {
                        @Override
                        protected void _onNext(VehileList vehileList) {
                            if (vehileList != null) {
                                ArrayList<VehileListBean> vehileListBeans = vehileList.getDataList();
                                if (vehileListBeans != null) {
                                    for (VehileListBean vib : vehileListBeans) {
                                        if (vib.getLatitude() == 0 && vib.getLongitude() == 0) {
                                            continue;
                                        }
                                        LatLng gpsTobaidu = MapUtil.gpsTobaidu(vib.getLatitude(), vib.getLongitude());
                                        if (gpsTobaidu == null) {
                                            continue;
                                        }
                                        // When no vehicle is in use, every fetched vehicle is
                                        // added. Otherwise a vehicle is skipped only when both of
                                        // its raw coordinates equal the one in use.
                                        if (useVehileListBean == null || (useVehileListBean.getLatitude() != vib.getLatitude() || useVehileListBean.getLongitude() != vib.getLongitude())) {
                                            RegionItem clusterItem = new RegionItem(gpsTobaidu, "");
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("vehileListBean", vib);
                                            clusterItem.setType(CAR_MARKER);
                                            clusterItem.setBundle(bundle);
                                            if (clusterOverlay != null) {
                                                clusterOverlay.addClusterItem(clusterItem);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        protected void _onError(int code, String message) {

                        }
                    });
        }
    }

    /**
     * Rebuilds the shop overlay from allShopInfos and adds the in-use vehicle read from
     * preferences. This fragment is set as renderer and click listener on the new overlay.
     * shopKind 1 shops become LIMIT markers with a drawn area, and all other shops become NORMAL
     * markers.
     */
    public void addShopToMap() {

        List<ClusterItem> items = new ArrayList<ClusterItem>();

        if (allShopInfos != null && allShopInfos.size() > 0) {
            AppLog.d("addShopToMap shopInfos size:" + allShopInfos.size());
            for (ShopInfo shopInfo : allShopInfos) {

                //网点或经纬度无效
                if (shopInfo == null)
                    continue;
                // gpsTobaidu takes integer micro-degrees. 30.5 × 1E6 truncates to 30500000, so
                // precision beyond six decimals is dropped.
                LatLng gpsTobaidu = MapUtil.gpsTobaidu((int) (shopInfo.getLatitude() * 1E6), (int) (shopInfo.getLongitude() * 1E6));

                if (gpsTobaidu == null)
                    continue;

                // The item's text is the shop's available vehicle count as a string.
                RegionItem clusterItem = new RegionItem(gpsTobaidu, shopInfo.getAllowVehileCnt() + "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("shopInfo", shopInfo);
                clusterItem.setBundle(bundle);
                if (shopInfo.getShopKind() == 1) {
                    clusterItem.setType(LIMIT_MARKER);
                    addOverlay(shopInfo);
                } else {
                    clusterItem.setType(NORMAL_MARKER);
                }

                items.add(clusterItem);
            }
            AppLog.d("addShopToMap shopInfos size:" + allShopInfos.size());
        }


        //车辆地图显示
        int fenceLatitude = BLUtils.getIntValue(_mActivity, "fence_latitude", 0);
        // The stored fence coordinates default to 0. Only when both are 0 is there no vehicle in
        // use. A single zero coordinate still creates one.
        int fenceLongitude = BLUtils.getIntValue(_mActivity, "fence_longitude", 0);
        if (fenceLatitude != 0 || fenceLongitude != 0) {
            useVehileListBean = new VehileListBean();
            useVehileListBean.setLatitude(fenceLatitude);
            useVehileListBean.setLongitude(fenceLongitude);
        } else {
            useVehileListBean = null;
        }


        AppLog.d("addShopToMap useVehileListBean:" + useVehileListBean);
        if (useVehileListBean != null) {
            // The in-use vehicle's stored integer coordinates go straight to gpsTobaidu, in the
            // same unit as the shop values above.
            LatLng gpsTobaidu = MapUtil.gpsTobaidu(useVehileListBean.getLatitude(), useVehileListBean.getLongitude());

            if (gpsTobaidu == null)
                return;

            RegionItem clusterItem = new RegionItem(gpsTobaidu, "");
            Bundle bundle = new Bundle();
            bundle.putSerializable("vehileListBean", useVehileListBean);
            clusterItem.setType(CAR_MARKER);
            clusterItem.setBundle(bundle);
            items.add(clusterItem);

        }


        // 添加聚合点
        clusterOverlay = new ClusterOverlay(baiduMap, items, Tools.dp2px(_mActivity, clusterRadius), _mActivity);
        // The renderer is set before the click listener; the overlay calls this fragment for every
        // marker's bitmap.
        clusterOverlay.setClusterRenderer(this);
        clusterOverlay.setOnClusterClickListener(this);

    }

    /**
     * Replaces the map content with city markers. It posts HomeRefreshStartEvent, clears the map
     * and destroys the old overlay on the calling thread, then reads all cities from the local
     * database on an io thread. Every path, including an empty list and an error, clears
     * isRefreshing and posts HomeRefreshFinishedEvent(0).
     */
    public void loadCityShops() {
        AppLog.d("map loadCityShops ");
        BusManager.getBus().post(new HomeRefreshStartEvent());
        if (baiduMap != null)
            baiduMap.clear();

        if (clusterOverlay != null)
            clusterOverlay.onDestroy();


        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer responseResult) throws Exception {

                        CityInfoHelper cityInfoHelper = CityInfoHelper.getInstance(getActivity());

                        cityBeanList = cityInfoHelper.queryAll();

                        if (cityBeanList == null || cityBeanList.size() <= 0) {
                            isRefreshing = false;
                            BusManager.getBus().post(new HomeRefreshFinishedEvent(0));
                            return;
                        }

                        List<ClusterItem> items = new ArrayList<ClusterItem>();
                        for (CityBean c : cityBeanList) {
                            // Cities whose coordinates do not parse to a float give null and are
                            // skipped. The float values are then widened back to double for
                            // LatLng.
                            Float latitude = ComUtility.objectToFloat(c.getLatitude());
                            Float longitude = ComUtility.objectToFloat(c.getLongitude());

                            //经纬度无效
                            if (latitude == null || longitude == null)
                                continue;

                            LatLng cityLatLng = new LatLng((float) latitude, (float) longitude);

                            RegionItem clusterItem = new RegionItem(cityLatLng, "");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("cityBean", c);
                            clusterItem.setBundle(bundle);
                            clusterItem.setType(CITY_MARKER);

                            items.add(clusterItem);
                        }
                        // The new overlay is built on the io thread, and it replaces the one
                        // destroyed before the query.
                        clusterOverlay = new ClusterOverlay(baiduMap, items, Tools.dp2px(_mActivity, clusterRadius), _mActivity);
                        clusterOverlay.setClusterRenderer(BaiduMapFragment.this);
                        clusterOverlay.setOnClusterClickListener(BaiduMapFragment.this);
                        isRefreshing = false;
                        BusManager.getBus().post(new HomeRefreshFinishedEvent(0));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        isRefreshing = false;
                        BusManager.getBus().post(new HomeRefreshFinishedEvent(0));
                    }
                });


    }

    /**
     * Polls red packet activities 30 seconds after the view is created and then every 60 seconds.
     * Each tick uses isInterval true, so it only refreshes hongbaoMap and does not redraw shops.
     */
    private void startSearchActivity() {
        Observable.interval(30, 60, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //每60秒查询红包活动网点
                        loadHongBaoActivity(true);
                    }
                });
    }

    /**
     * Replaces hongbaoMap with the latest activity list; for a repeated shop sequence the later
     * entry wins. With isInterval false, filterShops runs after success, after an error and when
     * no vehicle service exists, so a refresh always continues to the shop reload.
     */
    private void loadHongBaoActivity(boolean isInterval) {
        if (RouteUtils.getVehicleModuleService() != null) {
            RouteUtils.getVehicleModuleService().getActivityShopInfo()
                    .compose(this.bindToLifecycle())
                    .subscribe(new RxSubscribe<List<HongbaoActivityBean>>() {
                        @Override
                        protected void _onNext(List<HongbaoActivityBean> hongbaoActivityBeans) {
                            hongbaoMap.clear();
                            if (hongbaoActivityBeans != null) {
                                for (int i = 0; i < hongbaoActivityBeans.size(); i++) {
                                    hongbaoMap.put(hongbaoActivityBeans.get(i).getShopSeq(), hongbaoActivityBeans.get(i));
                                }
                            }
                            if (!isInterval) {
                                AppLog.d("order hongbao");
                                filterShops(shopType, orderInfo == null ? "" : orderInfo.getOrderSeq());
                            }
                        }

                        @Override
                        protected void _onError(int code, String message) {
                            if (!isInterval) {
                                AppLog.d("order hongbao");
                                filterShops(shopType, orderInfo == null ? "" : orderInfo.getOrderSeq());
                            }
                        }
                    });
        } else {
            if (!isInterval) {
                AppLog.d("order hongbao");
                filterShops(shopType, orderInfo == null ? "" : orderInfo.getOrderSeq());
            }
        }

    }

    /**
     * Fetches the current order. A result with code 0 replaces orderInfo. With isFirst, red packet
     * data is loaded first and shops are filtered afterwards. Otherwise shops are filtered
     * straight away, and an error still leads to filtering with whatever orderInfo already holds.
     */
    private void loadOrder(boolean isFirst) {
        if (RouteUtils.getOrderModuleService() != null) {
            RouteUtils.getOrderModuleService().getOrderInfo()
                    .subscribe(new RxSubscribe<HttpResult<OrderInfo>>() {
                        @Override
                        protected void _onNext(HttpResult<OrderInfo> orderInfoHttpResult) {
                            if (orderInfoHttpResult.getCode() == 0) {
                                orderInfo = orderInfoHttpResult.getData();
                                if (orderInfo.getStatus() >= 1) {
                                    orderInfo.getStatus();
                                }
                            }

                            if (isFirst) {
                                loadHongBaoActivity(false);
                            } else {
                                filterShops(shopType, orderInfo == null ? "" : orderInfo.getOrderSeq());
                            }
                        }

                        @Override
                        protected void _onError(int code, String message) {
                            if (isFirst) {
                                loadHongBaoActivity(false);
                            } else {
                                filterShops(shopType, orderInfo == null ? "" : orderInfo.getOrderSeq());
                            }
                        }
                    });
        }
    }

    public void filterShops(int shopType, String orderSeq) {

    }


    //绘制区域
    private void addOverlay(ShopInfo shopInfo) {
        // Draws the service area of a restricted shop. The coordinate string holds points
        // separated by "-". Each point has comma-separated fields, with field 1 as latitude and
        // field 2 as longitude in micro-degrees; field 0 is not read. For example
        // "x,30500000,104100000" becomes (30.5, 104.1).
        if (shopInfo == null || shopInfo.getShopCoordinates() == null || shopInfo.getShopCoordinates().isEmpty()) {
            return;
        }
        List<LatLng> latLngList = new ArrayList<LatLng>();
        String shopCoordinates = shopInfo.getShopCoordinates();
        if (!TextUtils.isEmpty(shopCoordinates)) {
            String[] split = shopCoordinates.split("-");
            for (int i = 0; i < split.length; i++) {
                String[] latLngArray = split[i].split(",");
                double value = (double) ComUtility.objectToInteger(latLngArray[1]);
                Double.isNaN(value);
                latLngList.add(new LatLng(value / 1000000, (double) ComUtility.objectToInteger(latLngArray[2]) / 1000000));
            }
        }
        // A polygon needs at least three points here. Fewer points draw nothing.
        if (latLngList.size() < 3) {
            //无效区域
            return;
        }

        // Stroke width 5 with translucent ARGB colours. The polygon is added on top of the markers
        // without being stored, so only baiduMap.clear() removes it.
        PolygonOptions polygonOptions = new PolygonOptions()
                .points(latLngList)
                .stroke(new Stroke(5, 0xAA94C893))
                .fillColor(0xAACCFFCC);
        if (baiduMap != null)
            baiduMap.addOverlay(polygonOptions);
    }

    /**
     * clear() disposes pending searches but keeps the CompositeDisposable usable, so getNearByShop
     * can add to it again.
     */
    public void stopGetNearByShop() {
        compositeDisposable.clear();
    }

    /**
     * Handles a full refresh. The order is taken from the event, and a null event also resets it
     * to null. shopType changes unless the event carries -1. Shop mode reloads through
     * filterShops, or first loads red packet data when isFirstMapLoaded is set. Other modes reload
     * cities.
     */
    @Subscribe
    public void refreshShop(HomeFragmentRefreshEvent globalRefreshEvent) {
        if (isRefreshing)
            return;
        isRefreshing = true;
        orderInfo = globalRefreshEvent == null ? null : globalRefreshEvent.orderInfo;
        if (globalRefreshEvent != null && globalRefreshEvent.shopType != -1)
            shopType = globalRefreshEvent.shopType;
        AppLog.d("HomeFragmentRefreshEvent ");
        if (mMarkerType == NORMAL_MARKER || mMarkerType == LIMIT_MARKER) {
            if (isFirstMapLoaded) {
                isFirstMapLoaded = false;
                loadHongBaoActivity(false);
            } else {
                filterShops(shopType, orderInfo == null ? "" : orderInfo.getOrderSeq());
            }
        } else {
            //cityShopMarker
            loadCityShops();
        }
    }

    //首页定位事件
    @Subscribe
    public void locationEvent(StartLocationEvent globalRefreshEvent) {
        // Re-centres on the last fix, or starts location before the first fix.
        AppLog.d("StartLocationEvent ");
        location();
    }

    /**
     * Stores the searched shop and target, then closes any open popup. The map is moved by
     * onResume's delayed check, and the shop is opened by clickMapMarker when that move finishes.
     */
    @Subscribe
    public void searchShop(SearchShopEvent searchShopEvent) {
        clickShopSeq = searchShopEvent.shopSeq;
        clickSearchShop = true;
        clickLatLang = searchShopEvent.desLatLng;
        clickMap();
    }

    /**
     * Simulates a map tap: closes the popup and posts MapClickEvent for other subscribers.
     */
    @Subscribe
    public void analogClickMap(AnalogClickMapEvent analogClickMapEvent) {
        clickMap();
    }


    //点击地图事件
    @Subscribe
    public void clickMap(MapClickEvent mapClickEvent) {
        // Closes the info window and passes the current selection to the overlay's
        // gitSmallMarkerDes. It is called directly with null, and through the bus for posted
        // MapClickEvents.
        hidePopupWindow();
        if (clusterOverlay != null)
            clusterOverlay.gitSmallMarkerDes(selectClusterItems);
    }

    //点击可用网点事件
    @Subscribe
    public void clickNearByShop(VehicleClickNearByShopEvent vehicleClickNearByShopEvent) {
        // Without a nearby shop, the user sees a toast and the map stays put. Otherwise the flags
        // are set so the move uses the default zoom, and clickMapMarker opens the shop when the
        // move finishes.
        AppLog.d("shopInfo:" + nearByShopInfo);
        if (nearByShopInfo == null) {
            //没有
            ToastUtil.showToast("附近没有网点哦");
            return;
        }

        clickNearByShop = true;
        mNeedShowCard = true;

        LatLng latLng = MapUtil.gpsTobaidu((int) (nearByShopInfo.getLatitude() * 1e6),
                (int) (nearByShopInfo.getLongitude() * 1e6));
        if (latLng == null)
            return;
        moveMapToCenter(latLng);

    }

    //地图点击事件触发
    private void clickMap() {
        // Runs the handler directly, then posts MapClickEvent. While registered, this fragment
        // also receives that event, so the handler runs a second time.
        clickMap(null);
        BusManager.getBus().post(new MapClickEvent(1, null, null));
    }

    //点击地图网点进行的操作
    private void clickMapMarker() {
        // Runs after each map move finishes. A pending nearby-shop click takes priority over a
        // pending search, and each flag is cleared after use, so a shop is opened once per
        // request.
        if (mNeedShowCard && clickNearByShop) {
            if (nearByShopInfo == null)
                return;

            int seq = nearByShopInfo.getShopSeq();
            clickShopSeq = seq;
            clusterOverlay.clickMapNearByShop(clickShopSeq);
            clickNearByShop = false;
        } else if (clickSearchShop) {
            if (clickShopSeq != -1) {
                clusterOverlay.clickMapNearByShop(clickShopSeq);
            }
            clickSearchShop = false;
        }
    }

    /**
     * Reloads shops for a filter change using the order sequence from the event rather than
     * orderInfo. It is guarded by isRefreshing like refreshShop, and it does nothing for a null
     * event.
     */
    @Subscribe
    public void filterShopEvent(FilterShopEvent filterShopEvent) {
        if (filterShopEvent == null)
            return;
        if (isRefreshing)
            return;
        isRefreshing = true;
        if (filterShopEvent.shopType != -1)
            shopType = filterShopEvent.shopType;
        AppLog.d("FilterShopEvent ");
        if (mMarkerType == NORMAL_MARKER || mMarkerType == LIMIT_MARKER) {
            filterShops(shopType, filterShopEvent.orderSeq);
        } else {
            //cityShopMarker
            loadCityShops();
        }
    }

    @Subscribe
    public void showOrderCard(OrderStatusEvent orderStatusEvent) {
        // Only status 1 closes the info window. Other statuses are logged and ignored.
        int vehicleOrderStatus = orderStatusEvent.vehicleOrderStatus;
        AppLog.d("flag:" + vehicleOrderStatus);
        if (vehicleOrderStatus == 1) {
            hidePopupWindow();
        }
    }


    @Subscribe
    public void redPacket(RedPacketEvent r) {
        // Stores the new red packet count and, when a shop window is open, rebuilds it so the
        // count label shows the new value.
        redPacketSize = r.size;
        if (isShowMapPopupWindow)
            showPopupWindow(selectRegionItem);
    }

    /**
     * Opens the car popup after 300 ms. The Handler uses the calling thread's looper, so this must
     * be called on a thread that has one.
     */
    private void showCarMarkerPopupWindow(RegionItem regionItem) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initCarPopupWindow(regionItem);
            }
        }, 300);
    }

    /**
     * Opens the shop info window after 300 ms on the calling thread's looper. The window is built
     * from regionItem when the delay ends.
     */
    private void showPopupWindow(RegionItem regionItem) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                infoWindow(regionItem);
            }
        }, 300);
    }

    private void hidePopupWindow() {
        // The flag is cleared at once, so the next marker render draws nothing as selected. The
        // hiding itself is posted to the main looper, so it also works when called from a
        // background thread.
        isShowMapPopupWindow = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (baiduMap != null)
                    baiduMap.hideInfoWindow();
            }
        });
    }

    /**
     * Receives fixes from mLocClient. The two diagnostic overrides only forward to the superclass.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
            super.onConnectHotSpotMessage(connectWifiMac, hotSpotState);
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
        }

        /**
         * Only GPS and network fixes are used. A null location, a destroyed view or any other fix
         * type leaves MapUtil with the last known centre and an empty city. Each accepted fix
         * updates the coordinates, the location layer, MapUtil's place data and builder. The first
         * accepted fix also re-centres the map and sends reports.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            if (location == null || mapview == null) {
                MapUtil.setCurrentLocation(new LatLng(currentLatitude, currentLongitude));
                MapUtil.setCity("");
                return;
            }
            //只处理GPS定位结果和网络定位结果
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {


                // Updated before the bus post, so LocationReceiveEvent and later fallbacks both
                // use this fix.
                currentLatitude = location.getLatitude();
                currentLongitude = location.getLongitude();

                BusManager.getBus().post(new LocationReceiveEvent(currentLatitude, currentLongitude));

                locDataBuilder.accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude());
                if (baiduMap != null)
                    baiduMap.setMyLocationData(locDataBuilder.build());

                LatLng cenpt = new LatLng(location.getLatitude(), location.getLongitude());
                MapUtil.setCurrentLocation(cenpt);
                // Keeps builder on the latest fix, so location() and a re-created MapView open
                // here.
                builder.target(cenpt).zoom(zoom);

                String city = location.getCity();
                String province = location.getProvince();
                String district = location.getDistrict();
                String address = location.getAddress();
                MapUtil.setCity(city);
                MapUtil.setProvince(province);
                MapUtil.setDistrict(district);
                // Runs once. Clearing isFirstLoc here makes later location() calls re-centre
                // instead of starting the client.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    isFirstSearchNearBy = true;
                    if (baiduMap != null)
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                    firstLatitude = location.getLatitude();
                    firstLongitude = location.getLongitude();
                    // Location is reported to the server only when a token is stored. The
                    // analytics calls below run on every first fix.
                    if (!ApiUtils.getToken(_mActivity).isEmpty()) {
                        reportLocation((float) currentLatitude, (float) currentLongitude);
                    }

                    try {
                        JSONObject locationData = new JSONObject();
                        locationData.put("platform", "android");
                        locationData.put("latitude", "" + MapUtil.getCurrentLocation().latitude);
                        locationData.put("longitude", "" + MapUtil.getCurrentLocation().longitude);

                        Tools.reportData(_mActivity, "UserFirstLocationGPS", locationData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Tools.reportAppEventInfo(_mActivity, "A0L012", "", "", "启动APP", "", "", "", "");
                }
            } else {

                // Other fix types do not move the map. MapUtil keeps the previous coordinates and
                // gets an empty city.
                MapUtil.setCurrentLocation(new LatLng(currentLatitude, currentLongitude));
                MapUtil.setCity("");
            }
        }
    }

    @Subscribe
    public void changeCenter(CloseReachNowEvent g) {
        // Jumps to a fixed coordinate at the default zoom with rotate 0, using setMapStatus, so
        // there is no animation.
        LatLng cenpt = new LatLng(30.579272, 104.072795);
        MapStatusUpdate newMapStatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(cenpt).zoom(zoom).rotate(0).build());
        if (baiduMap != null)
            baiduMap.setMapStatus(newMapStatus);
    }

    private void moveMapToCenter(LatLng latLng) {
        // Moves by at most 2 zoom levels, up to the default zoom. From 15 the map goes to 17, and
        // from 17.5 it goes to 18.5 rather than 19.5. A nearby-shop move always lands on the
        // default zoom. Above the default zoom, the +2 step is capped, which zooms the map out to
        // 18.5.
        if (baiduMap == null) {
            return;
        }
        MapStatus mapStatus = baiduMap.getMapStatus();
        float zoomLevel = mapStatus.zoom;
        if (clickNearByShop) {
            zoomLevel = zoom;
        } else {
            zoomLevel = zoomLevel + 2;
            if (zoomLevel > zoom) {
                zoomLevel = zoom;
            }
        }

        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoomLevel));
    }

    /**
     * Holds the pending nearest-shop search. getNearByShop clears it before adding, so it holds at
     * most one search at a time.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Finds the shop nearest the given point and posts GetNearByShopEvent with it, or with null
     * when it is farther than nearByShopLimit. The scan runs on a new thread and the result is
     * handled on the main thread. With no shops loaded, the current nearByShopInfo is posted at
     * once.
     */
    public void getNearByShop(double latitude, double longitude, final boolean showNowSeq) {
        mNeedShowCard = showNowSeq;
        if (allShopInfos == null || allShopInfos.size() == 0) {
            boolean showCar = useVehileListBean == null;
            BusManager.getBus().post(new GetNearByShopEvent(nearByShopInfo, showNowSeq, showCar));
            return;
        }

        //获取当前地图中心最近的一个网点
        //获取出之后进行发布
        final LatLng searchLatLng = new LatLng(latitude, longitude);

        // Cancels the previous search, so an older result cannot overwrite a newer one.
        stopGetNearByShop();

        final Disposable s = Observable.create(new ObservableOnSubscribe<ShopInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ShopInfo> e) throws Exception {
                ShopInfo nearStation = null;
                if (allShopInfos == null) {
                    return;
                }
                // Synchronized on the list itself, while the loop writes each shop's distance
                // field.
                synchronized (allShopInfos) {
                    for (ShopInfo shopInfo : allShopInfos) {
                        if (shopInfo == null)
                            continue;
                        LatLng shopLatLng = MapUtil.gpsTobaidu((int) (shopInfo.getLatitude() * 1e6),
                                (int) (shopInfo.getLongitude() * 1e6));
                        if (shopLatLng == null)
                            return;
                        int distance = MapUtil.getDistanceFromAToB(searchLatLng, shopLatLng);
                        shopInfo.setDistance(distance);
                        // The strict > keeps the first of equal distances. With 3200, 1800 and
                        // 1800, the first 1800 shop is chosen, and since 1800 <= 5000 it becomes
                        // nearByShopInfo.
                        if (nearStation == null || nearStation.getDistance() > distance) {
                            nearStation = shopInfo;
                        }
                    }
                }

                // When no candidate was found, only onComplete runs and no event is posted.
                if (nearStation != null) {
                    e.onNext(nearStation);
                }
                e.onComplete();
            }
        }).compose(this.bindToLifecycle()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShopInfo>() {
                    @Override
                    public void accept(ShopInfo shopInfo) throws Exception {
                        if (shopInfo == null) {
                            return;
                        }
                        if (shopInfo.getDistance() <= nearByShopLimit) {
                            nearByShopInfo = shopInfo;
                            boolean showCar = useVehileListBean == null;
                            BusManager.getBus().post(new GetNearByShopEvent(nearByShopInfo, showNowSeq, showCar));
                        } else {
                            nearByShopInfo = null;
                            boolean showCar = useVehileListBean == null;
                            BusManager.getBus().post(new GetNearByShopEvent(nearByShopInfo, showNowSeq, showCar));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error, the previous nearByShopInfo is posted unchanged, so listeners
                        // still get a result.
                        boolean showCar = useVehileListBean == null;
                        BusManager.getBus().post(new GetNearByShopEvent(nearByShopInfo, showNowSeq, showCar));
                    }
                });

        compositeDisposable.add(s);
    }
}
