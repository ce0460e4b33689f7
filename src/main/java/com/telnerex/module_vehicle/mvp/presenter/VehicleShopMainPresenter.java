/*
 * Drives the map home screen: it requests shops, vehicles, charging stations, deposit level, city
 * model lists, adverts and violation counts through VehicleModel, and hands the results to the
 * attached view or posts them on the event bus. Shop lists come from filterShops or
 * getMarvelShopList and go into getShowShops. That method stores them, reruns the nearest-shop
 * search in getNearByShop, which also rebuilds the polygon areas, and posts the map markers as a
 * ClusterEvent. Map moves reach mapStatusEnd, which records the zoom, searches again at the new
 * centre and reverse-geocodes that centre into a city. Most requests are bound to the fragment's
 * lifecycle, while the nearest-shop search is kept in compositeDisposable so that a new search
 * clears the previous one.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.entity.ReachNowInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.StationInfo;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.event.ClusterEvent;
import com.telnerex.module_base.event.ShowAnnouncementEvent;
import com.telnerex.module_base.event.VehicleClickNearByShopEvent;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShopInfoUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.fragment.VehicleShopMainFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.VehicleShopMainView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.BLUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 地图主页Presenter
 */
public class VehicleShopMainPresenter extends BasePresenter<VehicleShopMainView>{
    /**
     * Source of every network Observable used here; built in the constructor from the context.
     */
    private VehicleModel vehicleModel;
    /**
     * Supplies bindToLifecycle, so bound subscriptions end with the fragment's lifecycle.
     */
    private VehicleShopMainFragment fragment;
    /**
     * Centre of the last nearest-shop search. It starts from CommonConfig's location and is
     * overwritten by each getNearByShop call, so getShowShops reruns the search at the most recent
     * centre.
     */
    private double currentLatitude = CommonConfig.currentLatitude;
    private double currentLongitude = CommonConfig.currentLongitude;
    /**
     * Maps each shop of kind 3 to its polygon of at least three points. Cleared and refilled by
     * each getNearByShop call; the filling happens on the search thread, and cenptInStopCarArea
     * reads it after the result reaches the main thread.
     */
    private Map<ShopInfo,List<LatLng>> polygonMap = new HashMap<>();
    /**
     * One option object reused for every reverse geocode; getTargetCity resets its location each
     * time.
     */
    private ReverseGeoCodeOption reverserCode=new ReverseGeoCodeOption();
    private GeoCoder coder;
    /**
     * Map centre from the last mapStatusEnd; null until the map first settles. Passed to the
     * geocoder and to cenptInStopCarArea.
     */
    private LatLng cenpt;
    /**
     * Reloaded from the local city database on every getTargetCity call and matched against the
     * geocoded address.
     */
    private ArrayList<CityBean> cityBeanList;
    /**
     * Zoom of the last settled map. getNearByShop uses it when it is called without a MapStatus,
     * as getShowShops does.
     */
    private float currentZoom=18.5f;
    /**
     * Shop whose vehicles are being loaded; on success it is replaced by the object built from the
     * server's reply.
     */
    private ShopInfo allShopInfo;
    private List<Vehicle> allVehicles = new ArrayList<>();
    private int needHeight = 0;

    private Context context;
    /**
     * Marker list carried by every ClusterEvent. getShowShops clears and refills it, while
     * filterShops may post it unchanged.
     */
    List<ItemBean> items = new ArrayList<>();
    /**
     * Shop list last rendered. When it is null or empty, getNearByShop stops before any distance
     * search.
     */
    private List<ShopInfo> allShopInfos;
    /**
     * Holds only the running nearest-shop search. detach clears it and sets it to null, and
     * getNearByShop creates a new one when needed.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The background loop walks this snapshot, so assigning a new allShopInfos mid-search does not
     * change the list being walked. The ShopInfo objects are still shared, and the loop sets their
     * distance.
     */
    private List<ShopInfo> allShopInfosCopy;//所有网点数据的 副本
    /**
     * Nearest shop within nearByShopLimit, or null; clickNearByButton reads it.
     */
    private ShopInfo nearByShopInfo;
    /**
     * Compared with the value from MapUtil.getDistanceFromAToB. A nearest shop at 5000 is kept,
     * and one at 5001 leaves nearByShopInfo null.
     */
    private int nearByShopLimit = 5 * 1000;//附近网点的 范围
    /**
     * Fence marker built from stored preferences by getNearByShop; null when both stored
     * coordinates are 0.
     */
    private VehileListBean useVehileListBean = null;
    /**
     * Creates the model and a single GeoCoder that getTargetCity reuses for every lookup.
     */
    public VehicleShopMainPresenter(Context context, VehicleShopMainFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        vehicleModel = new VehicleModel(context);
        coder = GeoCoder.newInstance();
    }

    /**
     * 获取当前网点可预约可用车辆
     * @param shopInfo 网点信息
     */
    public void getVehicleInfoList(ShopInfo shopInfo, int shopType) {
        // Assigned before the null check, so a null shop also clears the previous value.
        this.allShopInfo=shopInfo;
        if (allShopInfo == null) {
            return;
        }
        if (view != null) {
            view.showProgressDialog("加载中……");
        }
        // shopType goes both to the request and, unchanged, to the view.
        vehicleModel.getVehicleInfoList(allShopInfo.getShopSeq(),shopType).compose(fragment.<ShopVehicleInfo>bindToLifecycle()).subscribe(new RxSubscribe<ShopVehicleInfo>() {
            @Override
            protected void _onNext(ShopVehicleInfo shopVehicleInfo) {
                if (view != null) {
                    view.hideProgressDialog();
                }
                // Builds the new allShopInfo from the shop passed in and the server's shop through
                // ShopInfoUtils.mapper; the later count is set on that new object.
                allShopInfo = ShopInfoUtils.mapper(shopInfo, shopVehicleInfo.getShopInfo());
                // A null vehicle list counts as 0 available vehicles, and a list of 3 gives
                // allowVehileCnt 3. The view still receives the list itself, which may be null.
                int size=0;
                if(shopVehicleInfo.getVehicleListInfo()!=null){
                    size = shopVehicleInfo.getVehicleListInfo().size();
                }
                allShopInfo.setAllowVehileCnt(size);
                if (view != null) {
                    view.loadShopCardFragment(shopVehicleInfo.getVehicleListInfo(), allShopInfo, shopType);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });
    }
    /**
     * 获取当前网点充电点信息，弹出充电点详细信息
     * @param shopInfo 当前网点的信息
     */
    public void getChargingPointInfo(ShopInfo shopInfo) {
        if (shopInfo == null) {
            return;
        }
        if (view != null) {
            view.showProgressDialog("加载中……");
        }
        // stationSeq is turned into a String by concatenation. This request is not bound to the
        // lifecycle, so each callback checks view first.
        vehicleModel.queryStationInfo(shopInfo.getStationSeq()+"",shopInfo.getStationId(),shopInfo.getOperatorId()).subscribe(new RxSubscribe<HttpResult<QueryStationBean>>() {
            @Override
            protected void _onNext(HttpResult<QueryStationBean> queryStationBeanHttpResult) {
                if (view != null) {
                    view.hideProgressDialog();
                }
                // Code 0 with data opens the detail fragment with that data. Any other reply still
                // opens it, but with null data.
                if(queryStationBeanHttpResult.getCode()==0&&queryStationBeanHttpResult.getData()!=null){
                    if (view != null) {
                        view.loadChargintPointInfoFragment(shopInfo.getStationSeq(),queryStationBeanHttpResult.getData());
                    }
                }else{
                    if (view != null) {
                        view.loadChargintPointInfoFragment(shopInfo.getStationSeq(),null);
                    }
                }

            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });
    }
    //获取app版本(海南使用)
    public void getVersion() {
        // Starts a chain of popups. The version dialog shows when needed; otherwise queryAdPage
        // runs, and when no ads come back it falls through to the violation dialog.
        vehicleModel.getVersionForHainan().compose(fragment.<VersionResultBean>bindToLifecycle()).subscribe(new RxSubscribe<VersionResultBean>() {
            @Override
            protected void _onError(int code, String message) {
                queryAdPage(MapUtil.getCity());
            }

            @Override
            protected void _onNext(VersionResultBean versionResultBean) {
                // A reply counts only when it has a non-empty file name. upgradeFlag 1 or 0 shows
                // the update dialog, and any other value, such as 2, moves on to ads. When the
                // view is gone, nothing happens.
                if(versionResultBean!=null&&versionResultBean.getAppFilename()!=null&&!versionResultBean.getAppFilename().isEmpty()){
                    if (view != null) {
                        if(versionResultBean.upgradeFlag==1){
                            view.showAppVersionUpdateDialog(versionResultBean);
                        }else if(versionResultBean.upgradeFlag==0){
                            versionResultBean.getRemindMode();
                            view.showAppVersionUpdateDialog(versionResultBean);
                        }else{
                            queryAdPage(MapUtil.getCity());
                        }
                    }
                }else{
                    queryAdPage(MapUtil.getCity());
                }
            }
        });
    }

    /**
     * 功能描述:查询广告弹窗
     */
    public void queryAdPage(String city) {
        // An error or an empty list calls showIllegalDialog instead of the ad dialog, which
        // continues the popup chain.
        vehicleModel.queryAdPage(city).compose(fragment.<List<Advertising>>bindToLifecycle()).subscribe(new RxSubscribe<List<Advertising>>() {
            @Override
            protected void _onError(int code, String message) {
                view.showIllegalDialog();
            }
            @Override
            protected void _onNext(List<Advertising> advertisinglList) {
                if(advertisinglList!=null&&advertisinglList.size()>0){
                    if (view != null) {
                        view.showAdDialogFragment(advertisinglList);
                    }
                }else{
                   view.showIllegalDialog();
                }
            }
        });
    }
    /**
     * 功能描述:漫威广告弹窗
     */
    public void queryMarvelAdPage(String city) {
        // Only the first advert's picture and link are used. Errors, and exceptions thrown while
        // reading the list, are silently dropped.
        vehicleModel.queryMarvelAdPage(city).compose(fragment.<List<Advertising>>bindToLifecycle()).subscribe(new RxSubscribe<List<Advertising>>() {
            @Override
            protected void _onNext(List<Advertising> advertisinglList) {
                try{
                    if(advertisinglList!=null&&advertisinglList.size()>0){
                        Advertising advertising=advertisinglList.get(0);
                        if(advertising!=null){
                            String imageUrl=advertising.getAdPicture();
                            String skipUrl=advertising.getAdUrl();
                            if (view != null) {
                                 view.showMarvelAd(imageUrl,skipUrl);
                             }
                        }
                    }
                }catch (Exception e){}

            }
            @Override
            protected void _onError(int code, String message) {
            }
        });
    }
    /**
     * 违章卡片展示
     */
    public void queryUnprocessedIllegalCount(){
        // A null reply or an error posts ShowAnnouncementEvent instead of showing the violation
        // card.
        vehicleModel.queryUnprocessedIllegalCount().compose(fragment.<UnprocessedIllegalCount>bindToLifecycle()).subscribe(new RxSubscribe<UnprocessedIllegalCount>() {
            @Override
            protected void _onNext(UnprocessedIllegalCount unprocessedIllegalCount) {
                if(unprocessedIllegalCount!=null){
                    if (view != null) {
                        view.showViolationDialongFragment(unprocessedIllegalCount.getIllegalCount(),unprocessedIllegalCount.getRiskOrderCount(),unprocessedIllegalCount.getServiceOrderCount());
                    }
                }else{
                    BusManager.getBus().post(new ShowAnnouncementEvent());
                }
            }

            @Override
            protected void _onError(int code, String message) {
                BusManager.getBus().post(new ShowAnnouncementEvent());
            }
        });
    }
    public void getMarvelShopList(int isScan, String IDNo){
        // Keeps only shops whose brand type is 3. A null or empty reply skips rendering and leaves
        // the map as it was. A non-empty reply with no type-3 shop still renders an empty list,
        // which clears the shop markers.
        vehicleModel.getShopList(isScan,IDNo,null).subscribe(new RxSubscribe<List<ShopInfo>>() {
            @Override
            protected void _onNext(List<ShopInfo> shopInfos) {
                List<ShopInfo> showShopInfo=new ArrayList<>();
                if(shopInfos!=null&&shopInfos.size()>0){
                    for(int i=0;i<shopInfos.size();i++){
                        if(shopInfos.get(i).getShopBrandType()==3){
                            showShopInfo.add(shopInfos.get(i));
                        }
                    }
                    //渲染地图图标
                    getShowShops(showShopInfo);
                }
            }
            @Override
            protected void _onError(int code, String message) {
            }
        });
    }
    /**
     * 获取押金等级
     * */
    public void getDepositLevel(final String centerCity){
        // Without a token, no request is made and the level is reported as 0. In all three
        // branches getCityVehicleModel runs once and backDepositLevel gets a value, which is 0
        // unless the reply has code 0 and data.
        if(TextUtils.isEmpty( ApiUtils.getToken(context))){
            view.backDepositLevel(0);
            getCityVehicleModel(centerCity);
        }else {
            vehicleModel.queryUserDepositInfo().compose(fragment.<HttpResult<DepositInfo>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<DepositInfo>>() {
                @Override
                protected void _onNext(HttpResult<DepositInfo> result) {
                    // The city model request starts before the level reaches the view.
                    getCityVehicleModel(centerCity);
                    if(result.getCode()==0){
                        if(result.getData()!=null) {
                            view.backDepositLevel(result.getData().getDepositLevel());
                        }else{
                            view.backDepositLevel(0);
                        }
                    }else{
                        view.backDepositLevel(0);
                    }

                }
                @Override
                protected void _onError(int code, String message) {
                    view.backDepositLevel(0);
                    getCityVehicleModel(centerCity);
                }
            });
        }

    }
    /**
     * 获取当前城市车型库
     * */
    public void getCityVehicleModel( String city){
        vehicleModel.getVehicleModelByCity(city).compose(fragment.<HttpResult<List<ModelFilter>>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<List<ModelFilter>>>() {
            @Override
            protected void _onNext(HttpResult<List<ModelFilter>> httpResult) {
                // Hides the progress dialog on both paths; a reply with a nonzero code ends here
                // with no message.
                view.hideProgressDialog();
                if(httpResult.getCode()==0){
                    // The data is read as up to four model groups, and a group that is not there
                    // counts as empty. The service is reported as unavailable only when all four
                    // groups are empty, or when the list is null or empty.
                    if(httpResult.getData()!=null&&httpResult.getData().size()!=0){
                        //当前城市无车
                        if(httpResult.getData().get(0).getModelInfo().size()==0
                                &&(httpResult.getData().size()<2||httpResult.getData().get(1).getModelInfo().size()==0)
                                &&(httpResult.getData().size()<3||httpResult.getData().get(2).getModelInfo().size()==0)
                                &&(httpResult.getData().size()<4||httpResult.getData().get(3).getModelInfo().size()==0)){
                            view.showMessage("当前城市没有开通EVCARD租还车服务");
                        }else{
                            // For example, groups holding 0 and 2 models reach this line, because
                            // one non-empty group is enough.
                            view.showSreen(httpResult.getData());
                        }
                    }else{
                        view.showMessage("当前城市没有开通EVCARD租还车服务");
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                view.hideProgressDialog();
                view.showMessage(message);
            }
        });
    }

    @Override
    public void detach() {
        // Dialogs are dismissed while the view is still attached, before super.detach runs.
        if (view != null) {
            view.hideActivityDialog();
            view.hideAppVersionUpdateDialog();
            view.hideAdDialogFragment();
            view.hideProgressDialog();
        }
        if (compositeDisposable != null) {
            // Set to null after clearing, so the next getNearByShop builds a fresh container.
            compositeDisposable.clear();
            compositeDisposable = null;
        }
        super.detach();
    }
    public void showReachNowPopwindow() {
        // Passes the reply straight to the view, and the error text to showMessage.
        vehicleModel.showReachNowPopwindow().compose(fragment.<ReachNowInfo>bindToLifecycle()).subscribe(new RxSubscribe<ReachNowInfo>() {
            @Override
            protected void _onNext(ReachNowInfo reachNowInfo) {
                view.showReachnowDialog(reachNowInfo);
            }

            @Override
            protected void _onError(int code, String message) {
                view.showMessage(message);
            }
        });

    }
    /**
     * 筛选网点
     */
    public void filterShops(int isScan,  String city,int enterPriseId) {
        Log.e("filterShops","filterShops");
        // Tools.getScreen runs before the shop list is chosen.
        Tools.getScreen(context,isScan,city);
        // When the vehicle module service exists, its filtered list for enterPriseId is rendered.
        // Otherwise the current marker list is posted again unchanged.
        if(RouteUtils.getVehicleModuleService()!=null){
            getShowShops(RouteUtils.getVehicleModuleService().queryStationByFilter(enterPriseId));
        }else{
            //去重聚合  显示筛选后的网点
            BusManager.getBus().post(new ClusterEvent(items));
        }
    }
    /**
     * 渲染网点数据
     * */
    private void getShowShops(List<ShopInfo> showShopLit){
        this.allShopInfos =showShopLit;
        // The search runs first because it reloads the fence marker (useVehileListBean) from
        // preferences, and the marker code below reads that value. It passes a null MapStatus, so
        // currentZoom decides showPoint.
        getNearByShop(null,currentLatitude,currentLongitude,false);
        //地图上面显示的 数据
        if (allShopInfos != null) {
            items.clear();
            for (ShopInfo shopInfo : allShopInfos) {
                if(shopInfo==null){
                    continue;
                }
                // Shops whose position cannot be converted are left off the map. The marker count
                // is the shop's available-vehicle count.
                LatLng latLng = MapUtil.gpsTobaidu2(shopInfo.getLatitude(),shopInfo.getLongitude());
                if(latLng==null){
                    continue;
                }
                int size = shopInfo.getAllowVehileCnt();
                ItemBean<ShopInfo> bean = new ItemBean<>(context, latLng, size, shopInfo);
                items.add(bean);
            }
        }
        // The fence marker is appended with count 0 and selected state 2. If its position cannot
        // be converted, the shop markers are posted without it.
        if(useVehileListBean!=null){
            LatLng latLng = MapUtil.gpsTobaidu2(useVehileListBean.getLatitude(),useVehileListBean.getLongitude());
            if(latLng==null){
                BusManager.getBus().post(new ClusterEvent(items));
                return;
            }
            ItemBean<VehileListBean> bean = new ItemBean<>(context, latLng, 0, useVehileListBean);
            bean.setSelected(2);
            items.add(bean);
        }
        Log.e("filterShops","post ClusterEvent");
        //去重聚合
        BusManager.getBus().post(new ClusterEvent(items));
    }
    /**
     * 地图状态改变结束，调用此回调
     *
     * @param mapStatus 地图状态改变结束时的地图状态
     */
    public void mapStatusEnd(MapStatus mapStatus) {
        // A null status is ignored, and zoom, centre and city then stay as they were.
        if (mapStatus != null) {
            currentZoom = mapStatus.zoom;
            LatLng target = mapStatus.target;
            // The search result is delivered on the main thread. When this runs on the main
            // thread, the delivery comes after cenpt is set on the next line, so the polygon check
            // uses the new centre.
            getNearByShop(mapStatus,target.latitude, target.longitude,false);
            cenpt = new LatLng(target.latitude, target.longitude);
            getTargetCity();
        }

    }
    /**
     * 获取范围内距离最近且可用网点
     * */
    public void getNearByShop( final MapStatus  mapStatus, final double latitude, final double longitude, boolean isFit){
        // Cleared even when the list is empty, so the polygon check then finds nothing.
        polygonMap.clear();
        currentLatitude=latitude;currentLongitude=longitude;
        //获取准入区围栏位置的数据
        int latitudeNow = BLUtils.getIntValue(context, "fence_latitude", 0);
        int longitudeNow = BLUtils.getIntValue(context, "fence_longitude", 0);
        if((latitudeNow==0)&&(longitudeNow==0)){//当前准入围栏数据设置为空
            useVehileListBean=null;
        }else {
            useVehileListBean = new VehileListBean();
            useVehileListBean.setLatitude(latitudeNow);
            useVehileListBean.setLongitude(longitudeNow);
        }
        if (allShopInfos == null || allShopInfos.size() == 0) {

            return;
        }
        allShopInfosCopy = new ArrayList<>();
        allShopInfosCopy.addAll(allShopInfos);
        // Cancels any earlier search so that only the newest result sets nearByShopInfo.
        stopGetNearByShop();
        final LatLng pint = new LatLng(latitude, longitude);
        // The loop runs on a new thread; its result or error comes back on the main thread.
        Disposable subscribe = Observable.create(new ObservableOnSubscribe<ShopInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ShopInfo> emitter) throws Exception {
                ShopInfo nearByShop = null;
                synchronized (allShopInfosCopy) {
                    for (ShopInfo shopInfo : allShopInfosCopy) {
                        if (shopInfo == null) {
                            continue;
                        }
                        //准入区数据是一个封闭多边形，坐标点放入polygonMap
                        if(shopInfo.getShopKind()==3){
                            //网点类型为3时，整条数据为准入区
                            List<LatLng> list = new ArrayList<>();
                            // The string is split on "-" into points, and each point on ",".
                            // Fields 1 and 2 become integer coordinates and field 0 is ignored, so
                            // "a,1,2-b,3,4-c,5,6" gives three points. A point with fewer than
                            // three fields throws, and the error handler then clears
                            // nearByShopInfo.
                            String shopCoordinates = shopInfo.getShopCoordinates();
                            if (!TextUtils.isEmpty(shopCoordinates)) {
                                String[] split = shopCoordinates.split("-");
                                for (int i = 0; i < split.length; i++) {
                                    String[] split1 = split[i].split(",");
                                    list.add(MapUtil.gpsTobaidu(ComUtility.objectToInteger(split1[1]).intValue(), ComUtility.objectToInteger(split1[2]).intValue()));
                                }
                            }
                            // Fewer than three points cannot form a polygon, so such an area is
                            // dropped. Areas never take part in the distance search.
                            if (list.size() >= 3) {
                                polygonMap.put(shopInfo,list);
                            }
                            continue;
                        }
                        // Kind 4 is skipped altogether: it forms no polygon and is never a
                        // candidate.
                        if(shopInfo.getShopKind()==4){
                            continue;
                        }
                        LatLng ponint2=MapUtil.gpsTobaidu2(shopInfo.getLatitude(), shopInfo.getLongitude());
                        if(ponint2==null){
                            continue;
                        }
                        int disc = MapUtil.getDistanceFromAToB(pint, ponint2);
                        shopInfo.setDistance(disc);
                        // The strict comparison keeps the earlier shop when two distances tie.
                        if (nearByShop == null || nearByShop.getDistance() > shopInfo.getDistance()) {
                            nearByShop = shopInfo;
                        }
                    }
                }
                // When there is no candidate, nothing is emitted, so the success handler does not
                // run: the stop-car view and nearByShopInfo keep their earlier values.
                if (nearByShop != null) {
                    emitter.onNext(nearByShop);
                }
                emitter.onComplete();
            }
        }).compose(fragment.<ShopInfo>bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<ShopInfo>() {
                    @Override
                    public void accept(ShopInfo shopInfo) throws Exception {
                        ShopInfo  stopShopInfo= cenptInStopCarArea(cenpt);
                        int showPoint = 0;
                        // showPoint is 1 when the zoom is 9 or less, using the passed status or
                        // else currentZoom. Zoom 9 gives 1, and 9.5 gives 0.
                        if (mapStatus != null ? !(mapStatus.zoom > 9) : !(currentZoom > 9)) {
                            showPoint = 1;
                        }
                        if (view != null) {
                            view.showStopCarView(stopShopInfo, showPoint);
                        }
                        if (shopInfo == null) {
                            return;
                        }
                        if (shopInfo.getDistance() <= nearByShopLimit) {
                            nearByShopInfo = shopInfo;
                        } else {
                            nearByShopInfo = null;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure in the search, including a malformed coordinate string,
                        // clears the nearest shop.
                        nearByShopInfo = null;
                    }
                });
        // Needed after detach has set the container to null.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(subscribe);
    }
    private void stopGetNearByShop(){
        if(compositeDisposable != null){
            compositeDisposable.clear();
        }
    }
    /**
     * 点击附近网点按钮，发送最近网点事件并上报埋点
     */
    public void clickNearByButton() {
        // The event is posted even when no shop is near, and then carries null. The report uses
        // shop number 0 in that case.
        BusManager.getBus().post(new VehicleClickNearByShopEvent(nearByShopInfo));
        int shopSqe=0;
        if(nearByShopInfo!=null){
             shopSqe=nearByShopInfo.getShopSeq();
        }
        Tools.reportAppEventInfo(context, "A0F010", "app_map", "app_nearest_service", "点击搜素附近网点", shopSqe+"",shopSqe+"", "" , "");
        if (nearByShopInfo == null) {
            if (view != null) {
                view.setClickMaker(false);
            }
        }
    }

    public void startSearchActivity() {
        //启动定时器，每一分钟获取一次红包活动信息
        Observable.interval(0, 60, TimeUnit.SECONDS).compose(fragment.<Long>bindToLifecycle()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                    loadHongBaoActivity(true);
            }
        });
    }
    /**
     * 加载红包活动信息（返回值必须含有网点号）
     */
    private void loadHongBaoActivity(boolean isLoad) {
        if(RouteUtils.getVehicleModuleService()!=null){
            RouteUtils.getVehicleModuleService().getActivityShopInfo().compose(fragment.<List<HongbaoActivityBean>>bindToLifecycle()).subscribe(new RxSubscribe<List<HongbaoActivityBean>>() {
                @Override
                protected void _onError(int code, String message) {
                }

                @Override
                protected void _onNext(List<HongbaoActivityBean> hongbaoActivityBeen) {
                    // The shared map is rebuilt under its own lock, keyed by shop number; for a
                    // repeated number the later entry wins. A null list leaves it empty, and an
                    // error keeps the old map.
                    synchronized (CommonConfig.hongbaoMap) {
                        CommonConfig.hongbaoMap.clear();
                        if (hongbaoActivityBeen != null) {
                            for (int i = 0; i < hongbaoActivityBeen.size(); i++) {
                                CommonConfig.hongbaoMap.put(hongbaoActivityBeen.get(i).getShopSeq(), hongbaoActivityBeen.get(i));
                            }
                        }
                    }
                }
            });
        }
    }
    /*************************************** 停车区域 相关*************************************/
    public ShopInfo cenptInStopCarArea(LatLng cenpt) {
        // Returns the first polygon that contains the point, in HashMap order, so with overlapping
        // areas the choice is not fixed. Returns null when none contains it.
        for (Map.Entry<ShopInfo, List<LatLng>> entry : polygonMap.entrySet()) {
            if (SpatialRelationUtil.isPolygonContainsPoint(entry.getValue(), cenpt)) {
                //判断点是否在多边形内
                return entry.getKey();
            }
        }
        return null;
    }
    //获取地图中心点所在的城市
    public void getTargetCity() {
        // The city list is reloaded from the database on every call, and the listener is replaced
        // each time.
        cityBeanList = CityInfoHelper.getInstance(context).queryAll();
        //传入经纬度，解析位置信息
        reverserCode.location(cenpt);
        coder.reverseGeoCode(reverserCode);
        //    绑定一个监听器，监听反编码请求和结果
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    String name=reverseGeoCodeResult.getAddress();
                if(name!=null&&!name.equals("")){
                    // Each non-matching city before a match writes the defaults (home city and an
                    // empty filter city), and the first match then overwrites them and stops. When
                    // no city name occurs in the address, the defaults stay.
                    for(int i=0;i<cityBeanList.size();i++){
                        if(name.contains(cityBeanList.get(i).getCityName())){
                            MapUtil.setCityCenter(cityBeanList.get(i).getCityName());
                            MapUtil.setFilterCity(cityBeanList.get(i).getCityName());
                            break;
                        }else{
                            MapUtil.setCityCenter(MapUtil.getCity());//城市中心
                            MapUtil.setFilterCity("");//车型筛选城市
                        }
                    }
                }else{
                    MapUtil.setCityCenter(MapUtil.getCity());
                    MapUtil.setFilterCity("");
                }
            }
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    // Same matching as the reverse case, applied to the forward geocode address.
                    String name=geoCodeResult.getAddress();
                if(name!=null&&!name.equals("")){
                    for(int i=0;i<cityBeanList.size();i++){
                        if(name.contains(cityBeanList.get(i).getCityName())){
                            MapUtil.setCityCenter(cityBeanList.get(i).getCityName());
                            MapUtil.setFilterCity(cityBeanList.get(i).getCityName());
                            break;
                        }else{
                            MapUtil.setCityCenter(MapUtil.getCity());//城市中心
                            MapUtil.setFilterCity("");//车型筛选城市
                        }
                    }
                }else{
                    MapUtil.setCityCenter(MapUtil.getCity());
                    MapUtil.setFilterCity("");
                }
            }
        });
    }
    /**
     * 查询所有非下架网点
     * @param shopUpdateTime
     */
    public void queryAllStation(final String shopUpdateTime) {
        // Not bound to the lifecycle. The whole result and the original shopUpdateTime go back to
        // the view unchanged.
        vehicleModel.queryAllStation(shopUpdateTime).subscribe(new RxSubscribe<HttpResult<List<StationInfo>>>() {
            @Override
            protected void _onNext(HttpResult<List<StationInfo>> listHttpResult) {
                if (view != null) {
                    view.queryAllStationSuccess(listHttpResult,shopUpdateTime);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.queryAllStationError();
                }

            }
        });
    }
}
