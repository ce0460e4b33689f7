/*
 * Shows return shops on a Baidu map inside a fragment. It builds a TextureMapView in onCreateView,
 * and once the map has loaded it posts an event asking for shops and starts a location request.
 * Shop items arrive through ReturnShopClusterEvent and go to a ClusterManager, which also becomes
 * the map's status-change, marker-click and map-click listener. For CITY_MARKER shops, a
 * background thread parses fence coordinates into polygons that are drawn on the main thread and
 * kept in overlayOptions. When a map move ends, the centre is tested against those polygons and
 * the result is posted as ReturnShopCenterPointInPolyEvent. Location results move the map and feed
 * the my-location layer.
 */
package com.telnerex.module_base.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.LocationReceiveResultEvent;
import com.telnerex.module_base.event.MapLoadedGetReturnShopsEvent;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.MapStatusChangeStartEvent;
import com.telnerex.module_base.event.ReturnShopCenterPointInPolyEvent;
import com.telnerex.module_base.event.ReturnShopClusterEvent;
import com.telnerex.module_base.event.ReturnShopMapMarkerClickEvent;
import com.telnerex.module_base.event.SetChoosePoiEvent;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterManager;
import com.telnerex.module_base.map.clusterutil.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.LocationUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements both cluster listener interfaces so that the ClusterManager built in
 * initClusterManager can call back into this fragment for cluster clicks and single-item clicks.
 */
public class ReturnShopsMapFragment extends BaseFragment
		implements ClusterManager.OnClusterClickListener<ItemBean>,
		ClusterManager.OnClusterItemClickListener<ItemBean>
{
	@Override
	public int getLayoutId()
	{
		return 0;
	}

	@Override
	public void initView(View rootView, @Nullable Bundle savedInstanceState)
	{

	}

	@Override
	protected boolean userEventBus()
	{
		return true;
	}

	/**
	 * Asset file name under customConfigdir; the PATH parameter of setMapCustomFile shadows this
	 * field inside that method.
	 */
	private static String PATH = "custom_config_2200.json";
	/**
	 * 普通门店
	 */
	public static final int NORMAL_MARKER = 0;
	/**
	 * 限制门店
	 */
	public static final int LIMIT_MARKER = 1;
	/**
	 * 网约车门店
	 */
	public static final int CAR_MARKER = 2;
	/**
	 * 市区车
	 */
	public static final int CITY_MARKER = 3;

	// 定位相关
	private TextureMapView mapview;
	private BaiduMap baiduMap;
	private MyOrientationListener myOrientationListener;
	/**
	 * Starts from CommonConfig and is overwritten by the arguments in onCreate and by each good
	 * fix. locationFailed uses it as the fallback centre, and orientation updates use it as the
	 * arrow position.
	 */
	private double currentLatitude = CommonConfig.currentLatitude, currentLongitude = CommonConfig.currentLongitude;
	/**
	 * Radius of the last good fix, reused by every orientation update so that the accuracy circle
	 * keeps its size between fixes.
	 */
	private float mCurrentAccracy;
	private int mXDirection;
	private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
	/**
	 * Created in onCreateView and reused by both location paths, so those paths rely on
	 * onCreateView having run first.
	 */
	private MapStatus.Builder builder;
	private int clusterRadius = 0;
	/**
	 * The 18.5 value is both the initial zoom and the floor that moveMapToCenter applies; the
	 * other two bound the zoom range set in onCreateView.
	 */
	private float zoom = 18.5f, minZoom = 5.0F, maxZoom = 21f;
	/**
	 * Shared across fixes; each good fix overwrites all four of its fields before build is called.
	 */
	private MyLocationData.Builder locDataBuilder = new MyLocationData.Builder();

	private ItemBean selectItemBean, fenceItemBean;
	private ClusterManager<ItemBean> clusterManager;
	/**
	 * Together with selectItemBean, holds the most recently clicked cluster item and its marker.
	 */
	private Marker selectMarker;

	/**
	 * Passed as the type argument to every ClusterManager call in this class.
	 */
	public int currentShopType = CAR_MARKER;

	private List<ItemBean> allItems;
	/**
	 * A separate list that the background polygon build iterates and locks, apart from the list
	 * object that came with the event.
	 */
	private List<ItemBean> allItemsCopy;

	private List<Overlay> overlays = new ArrayList<>();//多边形的Overlay集合

	/**
	 * Set by an item click and consumed by the next mapStatusChangeFinish, so the camera move
	 * caused by the click skips the fence test.
	 */
	private boolean isClickMarker = false;
	/**
	 * isFirstLoc makes only the first location result, good or failed, decide the initial centre;
	 * hasReturnShop comes from the arguments.
	 */
	private boolean isFirstLoc = true, isFirstLocFailed = true, hasReturnShop = false;
	private LatLng returnLatLng;
	/**
	 * Holds the pending polygon build; addOverlay clears it first, so only the newest build can
	 * deliver its result.
	 */
	private CompositeDisposable compositeDisposable = new CompositeDisposable();
	/**
	 * onCreate reads these arguments back. A (0,0) position leaves the map without an explicit
	 * start target.
	 */
	public static ReturnShopsMapFragment newInstance(double latitude, double longitude, boolean hasReturnShop)
	{
		ReturnShopsMapFragment fragment = new ReturnShopsMapFragment();
		Bundle args = new Bundle();
		args.putDouble("latitude", latitude);
		args.putDouble("longitude", longitude);
		args.putBoolean("hasReturnShop", hasReturnShop);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The location layer is turned back on here. The orientation listener exists only after
		// the first good fix, so an earlier onStart skips it.
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(true);
		}
		if (myOrientationListener != null)
		{
			myOrientationListener.start();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments, the CommonConfig coordinates from the field initialisers stay in
		// place.
		if (bundle != null)
		{
			currentLatitude = bundle.getDouble("latitude");
			currentLongitude = bundle.getDouble("longitude");
			hasReturnShop = bundle.getBoolean("hasReturnShop");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.d("=== onCreateView ===");
		builder = new MapStatus.Builder();
		// (0,0) counts as no position, so the map keeps the SDK's default centre and only the zoom
		// is set.
		if (!(currentLatitude == 0 && currentLongitude == 0)) {
			LatLng latLng = new LatLng(currentLatitude, currentLongitude);
			builder.target(latLng);
		}
		builder.zoom(zoom);
		BaiduMapOptions options = new BaiduMapOptions().mapStatus(builder.build()).compassEnabled(false).zoomControlsEnabled(false).scaleControlEnabled(false);
		// 初始化相关
		mapview = new TextureMapView(_mActivity,options);
		baiduMap = mapview.getMap();
		if (baiduMap != null) {
			baiduMap.getUiSettings().setRotateGesturesEnabled(false);
			baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
			// The maximum comes first in this call, so the range here is 5 to 21.
			baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
			baiduMap.setMyLocationEnabled(true);
			baiduMap.changeLocationLayerOrder(false);
			// The shop request and the location request wait until the map has loaded; their
			// results come back through returnShops and locationReceiveResult.
			baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					BusManager.getBus().post(new MapLoadedGetReturnShopsEvent());
					LocationUtils.location(_mActivity);
				}
			});
		}
		MapView.setMapCustomEnable(true);
		return mapview;
	}

	@Override
	public void onDestroyView() {
		AppLog.d("=== onDestroyView ===");
		super.onDestroyView();
		if (clusterManager != null) {
			clusterManager.setAlgorithm(new NonHierarchicalDistanceBasedAlgorithm<ItemBean>(Tools.dp2px(_mActivity, 60)), currentShopType);
			clusterManager = null;
		}
		MapView.setMapCustomEnable(false);
		if (baiduMap != null)
			baiduMap.setMyLocationEnabled(false);
		// After this, mapview is null, and a later location event takes the locationFailed branch.
		mapview.onDestroy();
		mapview = null;
	}

	@Override
	public boolean onClusterClick(Cluster<ItemBean> cluster) {
		return false;
	}

	@Override
	public boolean onClusterItemClick(Marker marker, ItemBean item) {
		isClickMarker = true;
		selectItemBean = item;
		selectMarker = marker;
		if (selectItemBean != null)
			moveMapToCenter(selectItemBean.getPosition());
		if (clusterManager != null) {
			clusterManager.doClickMarker(selectMarker);
		}
		if (item != null && item.getData() instanceof ShopInfo)
		{
			ShopInfo shopInfo = (ShopInfo) item.getData();
			BusManager.getBus().post(new ReturnShopMapMarkerClickEvent(shopInfo));
		}
		return false;
	}

	@Subscribe(priority = 3)
	public void mapStatusChangeStart(MapStatusChangeStartEvent event)
	{

	}

	/**
	 * Posts in every case. When the move came from a marker click, or the event has no target, the
	 * event carries lat and lng of -1 and no fence. When no polygon contains the target,
	 * fenceShopInfo is the last shop checked while isInFence is false, so receivers must test
	 * isInFence.
	 */
	@Subscribe(priority = 3)
	public void mapStatusChangeFinish(MapStatusChangeFinishEvent event)
	{
		ShopInfo fenceShopInfo = null;
		boolean isInFence = false;
		double lat = -1, lng = -1;
		if (!isClickMarker) {
			if (clusterManager != null)
				clusterManager.releaseOnlyMarker();
			if (event != null && event.mapStatus != null && event.mapStatus.target != null)
			{
				lat = event.mapStatus.target.latitude;
				lng = event.mapStatus.target.longitude;
				if (overlayOptions != null)
				{
					for (ShopInfo shopInfo : overlayOptions.keySet())
					{
						fenceShopInfo = shopInfo;
						// overlayOptions is a HashMap, so the order of checks is not fixed; the
						// first polygon found to contain the target wins.
						isInFence = SpatialRelationUtil.isPolygonContainsPoint(overlayOptions.get(shopInfo).getPoints(), event.mapStatus.target);
						if (isInFence)
							break;
					}
				}
			}
		} else {
			// Clears the flag, so only the one move that follows a click is skipped.
			isClickMarker = false;
		}
		BusManager.getBus().post(new ReturnShopCenterPointInPolyEvent(fenceShopInfo, isInFence, lat, lng));
	}

	@Subscribe()
	public void returnShops(ReturnShopClusterEvent event)
	{
		// A null event or list is ignored, and the items shown before stay on the map.
		if (event == null || event.datas == null)
			return;
		allItems = event.datas;
		allItemsCopy = new ArrayList<>();
		allItemsCopy.addAll(allItems);
		// Needed because shops can arrive before the first fix has created the manager.
		initClusterManager();
		if (clusterManager != null) {
			// Clearing first makes each event replace the whole item set instead of adding to it.
			clusterManager.clearItems();
			clusterManager.addItems(allItems, currentShopType);
			clusterManager.cluster(currentShopType);
			// Fences are rebuilt from the new copy every time the shop list changes.
			addOverlay();
		}
	}

	/**
	 * Does nothing once a manager exists. Otherwise it needs baiduMap from onCreateView and makes
	 * the manager the map's listener for status changes, marker clicks and map clicks.
	 */
	private void initClusterManager()
	{
		if (clusterManager == null)
		{
			clusterManager = new ClusterManager<>(_mActivity, baiduMap, clusterRadius);
			baiduMap.setOnMapStatusChangeListener(clusterManager);
			baiduMap.setOnMarkerClickListener(clusterManager);
			baiduMap.setOnMapClickListener(clusterManager);
			clusterManager.setOnClusterClickListener(this);
			clusterManager.setOnClusterItemClickListener(this);
		}
	}

	//多边形的配置集合
	private Map<ShopInfo, PolygonOptions> overlayOptions = new HashMap<>();
	/**
	 * 添加围栏
	 */
	private void addOverlay()
	{
		// Disposing the pending build stops an older list's polygons from replacing those of a
		// newer list.
		if (compositeDisposable != null )
			compositeDisposable.clear();
		// The parsing runs on a new thread, and the result is delivered on the main thread until
		// the lifecycle binding ends.
		Disposable disposable = Observable.create(new ObservableOnSubscribe<Map<ShopInfo, PolygonOptions>>() {
			@Override
			public void subscribe(ObservableEmitter<Map<ShopInfo, PolygonOptions>> emitter) throws Exception
			{
				Map<ShopInfo, PolygonOptions> builtOptions = new HashMap<>();

				ShopInfo data;
				if (allItemsCopy != null)
				{
					// Locks the list object while it is walked on the worker thread.
					synchronized (allItemsCopy) {
						if (baiduMap !=null && baiduMap.getMapStatus() != null) {
							for (ItemBean itemBean : allItemsCopy)
							{
								if (itemBean.getData() == null || !(itemBean.getData() instanceof ShopInfo)) {
									continue;
								}
								data = (ShopInfo) itemBean.getData();
								// Only city shops get fences; all other kinds are skipped.
								if (data.getShopKind() != CITY_MARKER)
									continue;
								// A ShopInfo that is already a key is built once, so repeated
								// items do not stack polygons.
								if (builtOptions.keySet().contains(data))
									continue;
								String shopCoordinate = data.shopCoordinateString;
								List<LatLng> points = new ArrayList<>();
								if (!TextUtils.isEmpty(shopCoordinate)) {
									// 坐标以"-"分隔，每项中第2、3段为放大1000000倍的经纬度
									String[] split = shopCoordinate.split("-");
									for (int i = 0; i < split.length; i++) {
										String location = split[i];
										String[] s = location.split(",");
										// For an entry such as "p,31230416,121473701", the value
										// 31230416 becomes 31.230416 and the value 121473701
										// becomes 121.473701 after division by 1000000.0.
										int latitudeE6 = ComUtility.objectToInteger(s[1]);
										double latitude = latitudeE6 / 1000000.0;
										int longitudeE6 = ComUtility.objectToInteger(s[2]);
										double longitude = longitudeE6 / 1000000.0;
										points.add(new LatLng(latitude, longitude));
									}
								}
								// Fewer than three points cannot form a polygon, so such a shop
								// gets no fence and is never matched.
								if (points.size() < 3)
									continue;
								PolygonOptions latLngs;
								if (baiduMap != null) {
									// The polygon has a 6-pixel stroke and a fill colour taken
									// from these constants.
									latLngs = new PolygonOptions().points(points)
											.stroke(new Stroke(6, 0xAA6697C4))
											.fillColor(0x1A76D3FE);
									builtOptions.put(data, latLngs);
								}
							}
						}
					}
				}
				// Emits a new map. The subscriber installs it as the shared field that
				// mapStatusChangeFinish reads for its containment tests.
				emitter.onNext(builtOptions);
			}
		})
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(this.<Map<ShopInfo, PolygonOptions>>bindToLifecycle())
				.subscribe(new Consumer<Map<ShopInfo, PolygonOptions>>() {
					@Override
					public void accept(Map<ShopInfo, PolygonOptions> polygonOptionsMap) throws Exception
					{
						for (Overlay overlay : overlays)
							overlay.remove();
						overlays.clear();
						overlayOptions = polygonOptionsMap;
						if (baiduMap != null && polygonOptionsMap != null && polygonOptionsMap.values().size() > 0) {
							List<OverlayOptions> latLngs = new ArrayList<>();
							latLngs.addAll(polygonOptionsMap.values());
							overlays = baiduMap.addOverlays(latLngs);
						}

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});
		// Recreates the container if it is missing, so the new subscription is always tracked for
		// the next clear.
		if (compositeDisposable == null)
			compositeDisposable = new CompositeDisposable();
		compositeDisposable.add(disposable);
	}

	@Subscribe
	public void poiMove(SetChoosePoiEvent event)
	{
		// Converts the event's latitude and longitude values to doubles before building the
		// target.
		final LatLng latLng = new LatLng(ComUtility.objectToDouble(event.getLat()), ComUtility.objectToDouble(event.getLng()));
		// A Handler built with no arguments uses the calling thread's Looper, so the move runs on
		// that thread after 200 ms.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				moveMapToCenter(latLng);
			}
		}, 200);
	}
	/**
	 * 定位结果监听
	 * @param event
	 */
	@Subscribe
	public void locationReceiveResult(LocationReceiveResultEvent event)
	{
		if (event == null)
			return;
		boolean isClickLocation = event.isClickLocation;
		BDLocation location = event.bdLocation;
		if (location != null && mapview != null) {
			// Only GPS and network fixes count as good; every other type, like a missing location
			// or view, takes the failure path.
			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
				// 保存当前定位精度半径
				mCurrentAccracy = location.getRadius();
				// The heading comes from the last orientation reading, so a fix keeps the arrow
				// pointing where it was.
				locDataBuilder.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(mXDirection).latitude(location.getLatitude())
						.longitude(location.getLongitude());
				// 生成定位位置
				LatLng latLng = new LatLng(location.getLatitude(), location
						.getLongitude());
				if (baiduMap != null)
					baiduMap.setMyLocationData(locDataBuilder.build());
				builder.target(latLng).zoom(zoom);
				// Inflates a new icon view and reapplies the location configuration on every good
				// fix.
				setLocationData();
				LatLng locLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				// The first fix either opens the return shop or centres on the user. Later fixes
				// move the map only when the user asked for location.
				if (isFirstLoc) {
					isFirstLoc = false;
					if (hasReturnShop) {
						// This reads the coordinates from the arguments before the line below
						// overwrites them with the fix.
						returnLatLng = new LatLng(currentLatitude, currentLongitude);
						hasReturnShop = false;
						// Ensures a manager exists even if no shops have arrived yet, so the
						// return shop's marker click can be run.
						initClusterManager();
						if (clusterManager != null)
							clusterManager.onMarkerClick(returnLatLng);
					} else
						moveMapToCenter(locLatLng);
				} else if (isClickLocation)
					moveMapToCenter(locLatLng);
				currentLatitude = location.getLatitude();
				currentLongitude = location.getLongitude();
				// The listener is created on the first fix only. It is started only in onStart, not here.
				if (myOrientationListener == null)
					initOritationListener();

			} else {
				locationFailed();
			}
		}
		else {
			locationFailed();
		}
	}

	private void moveMapToCenter(LatLng locLatLng)
	{
		if (baiduMap != null && locLatLng != null)
		{
			// Never zooms out. At zoom 16 it animates to 18.5; at zoom 20 it keeps 20.
			float locZoom = baiduMap.getMapStatus().zoom;
			if (locZoom < zoom)
				locZoom = zoom;
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(locLatLng, locZoom));
		}
	}

	/**
	 * A failed first result centres on the stored coordinates with the default zoom; later
	 * failures leave the map where it is.
	 */
	private void locationFailed()
	{
		LatLng latLng = new LatLng(currentLatitude, currentLongitude);
		if (isFirstLoc) {
			isFirstLoc = false;
			if(baiduMap != null) {
				builder.target(latLng).zoom(zoom);
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			}
		}
		if (isFirstLocFailed)
			isFirstLocFailed = false;
	}
	/**
	 * 初始化方向监听
	 */
	private void initOritationListener() {
		// Only built here; onStart is what starts it.
		myOrientationListener = new MyOrientationListener(_mActivity);
		myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

			@Override
			public void onOrientationChanged(float x) {
				// The heading is truncated, so 123.9 becomes 123.
				mXDirection = (int) x;
				// Builds fresh data from the last fix's position and accuracy, so only the heading
				// changes between fixes.
				MyLocationData data = new MyLocationData.Builder().accuracy(mCurrentAccracy).direction(mXDirection)
						.latitude(currentLatitude).longitude(currentLongitude).build();
				baiduMap.setMyLocationData(data);
			}
		});

	}

	private void setLocationData() {

		View locationView = LayoutInflater.from(_mActivity).inflate(R.layout.base_location_view, null);
		BitmapDescriptor bitmapDescriptor= BitmapDescriptorFactory.fromView(locationView);
		// Enables direction display and uses the inflated view as the my-location icon, in the
		// mode held by locationMode.
		MyLocationConfiguration config = new MyLocationConfiguration(locationMode, true, bitmapDescriptor, 0, 0);
		baiduMap.setMyLocationConfiguration(config);
	}

	/**
	 * Copies an asset from customConfigdir into the app's files directory, replacing any old copy,
	 * and then points MapView's custom style at that file.
	 */
	private void setMapCustomFile(Context context, String PATH) {
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		String moduleName = null;
		try {
			inputStream = context.getAssets().open("customConfigdir/" + PATH);
			// Sizes the buffer from available() and fills it with one read call.
			byte[] b = new byte[inputStream.available()];
			inputStream.read(b);
			moduleName = context.getFilesDir().getAbsolutePath();
			File file = new File(moduleName + "/" + PATH);
			// Deleting first ensures the file written below holds only the new asset bytes.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			outputStream = new FileOutputStream(file);
			outputStream.write(b);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs after the copy attempt whether or not it threw.
		MapView.setCustomMapStylePath(moduleName + "/" + PATH);
	}
}
