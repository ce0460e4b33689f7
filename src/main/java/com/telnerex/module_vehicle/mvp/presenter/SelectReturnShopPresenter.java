/*
 * Presenter for picking a car-return shop on a map. getCenterPoint must run first: it stores the
 * pick-up and return shops and picks the map centre, which is the return shop, a point the user
 * chose, or the device location. getReturnShops then queries nearby return shops around that
 * centre and turns each one into a cluster ItemBean. showCard posts the items on the event bus and
 * either opens a shop's detail card or resets the card. Marker clicks go through handleShopInfo,
 * which may reverse-geocode the point first, and then queryNearbyReturnShopDetail, which fills the
 * card through loadReturnShopInfo.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.ReturnShopClusterEvent;
import com.telnerex.module_base.map.BaiduUtils;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.map.listener.OnGetGeoCoderResultListCallback;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_vehicle.fragment.SelectReturnShopFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.SelectReturnShopView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 还车地点
 */
public class SelectReturnShopPresenter extends BasePresenter<SelectReturnShopView> {
    private SelectReturnShopFragment fragment;
    private VehicleModel vehicleModel;
    private Context context;

    /**
     * Cluster markers from the last successful nearby query. They are cleared and rebuilt in each
     * _onNext, and this same list is posted in ReturnShopClusterEvent.
     */
    private List<ItemBean> items = new ArrayList<>();
    /**
     * Set when getCenterPoint had a return shop. showCard uses it once to skip the centre
     * animation and card reset, then clears it.
     */
    private boolean hasReturnShopLant = false;
    /**
     * Map centre. It starts from CommonConfig and is overwritten by getCenterPoint and by every
     * getReturnShops call.
     */
    private double currentLatitude = CommonConfig.currentLatitude;
    private double currentLongitude = CommonConfig.currentLongitude;
    private ShopInfo takeShop;
    private ShopInfo returnShop;
    private String vin;
    /**
     * True when the centre lies inside a kind-3 shop's zone polygon. Each getReturnShops call
     * resets it to false.
     */
    private boolean isFollowUp = false;
    /**
     * Set only in getCenterPoint. The zone test uses this point, not the coordinates later passed
     * to getReturnShops.
     */
    private LatLng currentLant;
    /**
     * First kind-3 shop whose zone contains the centre. It is never cleared afterwards.
     */
    private ShopInfo selectShopInfo = null;
    /**
     * True from construction until the first successful nearby response, so the zone test runs at
     * most once. _onError leaves it set.
     */
    private boolean isFirst = false;
    /**
     * Same object as returnShop, set only when the user picked a custom centre. While it is set,
     * the listed return shop is not flagged, and this object is added as an extra marker.
     */
    private ShopInfo followUpShop;


    public SelectReturnShopPresenter(Context context, SelectReturnShopFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // The model is built with the same Context that is later passed to each ItemBean.
        this.vehicleModel = new VehicleModel(context);
        isFirst = true;
    }

    /**
     * @param returnShop      可能为空值
     * @param selectLatitude  可能是-1
     * @param selectLongitude 可能是-1
     * @param selectAddress   可能为空值
     */
    public void getCenterPoint(ShopInfo takeShop, ShopInfo returnShop,
                               double selectLatitude, double selectLongitude, String selectAddress) {
        // 取车网店信息
        this.takeShop = takeShop;
        // 还车网点信息
        this.returnShop = returnShop;
        if (returnShop!= null){
            //存在还车点
        if (selectLatitude == -1.0 || selectLongitude == -1.0){//没有选择地图中心点的时候
            // No custom point was chosen, so the map centres on the return shop's own position.
            this.currentLatitude = returnShop.getmLatLng().latitude;
            this.currentLongitude = returnShop.getmLatLng().longitude;
        } else {//选择了地图中心点
            this.currentLatitude = selectLatitude; //地图纬度
            this.currentLongitude = selectLongitude; //地图经度
            //自定义跟进点
            followUpShop = returnShop;
            followUpShop.setShopKind(0);
            followUpShop.setIsReturnShop(1);
            followUpShop.setReturnLat(selectLatitude);
            followUpShop.setReturnLog(selectLongitude);
            followUpShop.setAddress(selectAddress);
        }
        // Tells showCard to keep the map as it is after the first load.
        hasReturnShopLant = true;
        } else {//不存在还车点
            // With no return shop, the centre falls back to the device location.
            this.currentLatitude = MapUtil.getCurrentLocation().latitude;
            this.currentLongitude = MapUtil.getCurrentLocation().longitude;
            hasReturnShopLant = false;
        }
        // Stored for the one-time polygon test in getReturnShops.
        currentLant = new LatLng(currentLatitude, currentLongitude);
        if (view != null) {
            view.loadReturnShopsMap(this.currentLatitude, this.currentLongitude, hasReturnShopLant);
        }
    }

    /**
     * Reuses the centre set by getCenterPoint or by the previous query.
     */
    public void getReturnShops(String vin) {
        getReturnShops(vin, this.currentLatitude, this.currentLongitude);
    }

    /**
     * Overwrites the centre and vin. vin is kept for later detail queries from marker clicks.
     */
    public void getReturnShops(String vin, double currentLatitude, double currentLongitude) {
        isFollowUp = false;
        this.currentLongitude = currentLongitude;
        this.currentLatitude = currentLatitude;
        this.vin = vin;
        // Without a pick-up shop no query is made. The view is still told the map is finished, so
        // its loading state ends.
        if (takeShop == null) {
            if (view != null) view.mapLoadedFinish();
            return;
        }
        if (view != null) view.showProgressDialog("加载中……");
        // The model takes longitude before latitude here. The constants 2 and 3000L are passed
        // through unchanged.
        vehicleModel.queryNearbyReturnShopList(takeShop.getShopSeq(), vin, this.currentLongitude, this.currentLatitude, 2, 3000L)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<List<NearbyReturnBean>>() {
                    @Override
                    protected void _onNext(List<NearbyReturnBean> nearbyReturnBeans) {
                        // Cleared first so markers from an earlier centre do not build up.
                        items.clear();
                        if (nearbyReturnBeans.size() > 0) {
                            boolean isFollowUpFlag = false;
                            for (NearbyReturnBean nearbyReturnBean : nearbyReturnBeans) {
                                ShopInfo shopInfo = nearbyReturnBean.getShopInfo();
                                // Entries without shop info or without a position get no marker.
                                if (shopInfo == null) continue;
                                shopInfo.setCrossRegionFee(nearbyReturnBean.getCrossRegionFee());
                                shopInfo.setVehicleNum(nearbyReturnBean.getVehicleNum());
                                LatLng latLng = shopInfo.getmLatLng();
                                if (latLng == null) continue;
                                //选择的地图中心点是否在区域多边形内
                                if (isFirst) {
                                    // Only kind-3 shops carry a zone polygon to test.
                                    if (shopInfo.getShopKind() == 3) {
                                        List<LatLng> latLngs = new ArrayList<>();
                                        String shopCoordinateString = shopInfo.shopCoordinateString;
                                        if (!TextUtils.isEmpty(shopCoordinateString)) {
                                            // Vertices are separated by "-". Each vertex is
                                            // comma-separated, with latitude at index 1 and
                                            // longitude at index 2 in millionths of a degree. For
                                            // example "x,31230000,121470000" becomes 31.23,
                                            // 121.47.
                                            String[] split = shopCoordinateString.split("-");
                                            for (int i = 0; i < split.length; i++) {
                                                String[] split1 = split[i].split(",");
                                                double lat = ComUtility.objectToInteger(split1[1]) / 1E6;
                                                double lon = ComUtility.objectToInteger(split1[2]) / 1E6;
                                                latLngs.add(new LatLng(lat, lon));
                                            }
                                        }
                                        // Once a zone contains the point, later zones are not
                                        // tested. A zone of fewer than two points is not tested.
                                        if (!isFollowUp && latLngs.size() >= 2)
                                            isFollowUp = SpatialRelationUtil.isPolygonContainsPoint(latLngs, currentLant);
                                        // isFollowUpFlag makes sure only the first shop whose zone
                                        // contains the centre is kept.
                                        if (!isFollowUpFlag && isFollowUp) {
                                            isFollowUpFlag = true;
                                            selectShopInfo = shopInfo;
                                        }
                                    }
                                }
                                // The allowed vehicle count is the number shown on the cluster
                                // item.
                                int vehicleCount = shopInfo.getAllowVehileCnt();
                                ItemBean itemBean = new ItemBean<>(context, latLng, vehicleCount, shopInfo);
                                // Marks the pick-up shop so it can be told apart on the map.
                                if (takeShop != null && takeShop.getShopSeq() == shopInfo.getShopSeq()) {
                                    shopInfo.setIsPickShop(1);
                                }
                                // The saved return shop is flagged only when no custom point
                                // replaced it.
                                if (followUpShop == null && returnShop != null && returnShop.getShopSeq() == shopInfo.getShopSeq()) {
                                    shopInfo.setIsReturnShop(1);
                                }

                                // Every item, including the custom point below, gets selected
                                // state 3.
                                itemBean.setSelected(3);
                                items.add(itemBean);
                            }
                            // The custom point uses the return shop's original getmLatLng
                            // position. It is added only when the response had at least one shop.
                            if (followUpShop != null) {
                                int count = followUpShop.getAllowVehileCnt();
                                LatLng latLng1 = followUpShop.getmLatLng();
                                ItemBean<ShopInfo> itemBean1 = new ItemBean<>(context, latLng1, count, followUpShop);
                                itemBean1.setSelected(3);
                                items.add(itemBean1);
                            }
                        }
                        // Cleared even after an empty response, so the zone test never runs again.
                        isFirst = false;
                        showCard(selectShopInfo, isFollowUp, SelectReturnShopPresenter.this.currentLatitude,
                                SelectReturnShopPresenter.this.currentLongitude);
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // isFollowUp is still false here, so showCard takes the non-detail path.
                        // The items it posts are those left by the last success.
                        showCard(null, isFollowUp, SelectReturnShopPresenter.this.currentLatitude,
                                SelectReturnShopPresenter.this.currentLongitude);
                    }
                });
    }


    /**
     * The event is posted even with no view attached, and it carries the return shop position (or
     * null) for highlighting.
     */
    private void showCard(ShopInfo selectShopInfo, boolean isFollowUp, double lat, double lon) {
        LatLng currentReturnLatLng = (returnShop==null ? null : returnShop.getmLatLng());
        BusManager.getBus().post(new ReturnShopClusterEvent(this.items, currentReturnLatLng));
        if (view != null) {
            view.mapLoadedFinish();
            view.hideProgressDialog();
            // The centre falls inside a shop zone, so that shop's detail opens at once, using a
            // reverse-geocoded address for the centre.
            if (isFollowUp) {
                returnShopMapMarkerClick(selectShopInfo, isFollowUp, lat, lon);//进入时直接调用网点详情接口
            } else {
                // For the first load after getCenterPoint found a return shop, the card is left
                // alone and the flag is cleared, so the next load animates.
                if (hasReturnShopLant) {
                    hasReturnShopLant = false;
                } else {
                    view.startCenterPointAnimator();
                    view.hideReturnShopInfoCard();
                    view.loadReturnShopsFinished();
                }
            }
        }
    }

    /**
     * A plain marker click skips reverse geocoding and passes -1 coordinates through to the card.
     */
    public void returnShopMapMarkerClick(ShopInfo shopInfo) {
        if (shopInfo != null) {
            handleShopInfo(shopInfo, false,-1.0,-1.0);
        } else {
            // A null shop only dismisses the progress dialog.
            if (view != null) view.hideProgressDialog();
        }
    }

    /**
     * Called from showCard when the centre is inside a zone.
     */
    public void returnShopMapMarkerClick(ShopInfo shopInfo, boolean reverseGeoCode, double currentLatitude, double currentLongitude) {
        handleShopInfo(shopInfo, reverseGeoCode, currentLatitude, currentLongitude);
    }

    /**
     * A null returnShopInfo means the detail query failed or returned no shop.
     */
    private void loadReturnShopInfo(ShopInfo returnShopInfo, double currentLatitude, double currentLongitude, String renverseAddress) {
        if (view != null) {
            view.hideProgressDialog();
            view.hideSearchShopCard();
            view.loadReturnShopInfoCard(returnShopInfo, currentLatitude, currentLongitude, renverseAddress);
        }
    }

    /**
     * @param reverseGeoCode  还车位置是否是逆向解析得到
     */
    private void handleShopInfo(ShopInfo returnShopInfo, boolean reverseGeoCode, double currentLatitude, double currentLongitude) {
        if (view != null) view.showProgressDialog("加载中……");
        // On success the picked coordinates are written onto the shop object and the resolved
        // address is used. On failure the shop's own address is the fallback.
        if (reverseGeoCode) {
            BaiduUtils.reverseGeoCode(currentLatitude, currentLongitude, new OnGetGeoCoderResultListCallback() {
                @Override
                public void success(String address) {
                    returnShopInfo.setReturnLat(currentLatitude);
                    returnShopInfo.setReturnLog(currentLongitude);
                    queryNearbyReturnShopDetail(returnShopInfo, vin, currentLatitude, currentLongitude, address);
                }

                @Override
                public void failed(String error) {
                    queryNearbyReturnShopDetail(returnShopInfo, vin, currentLatitude, currentLongitude, returnShopInfo.getAddress());
                }
            });
        } else {
            queryNearbyReturnShopDetail(returnShopInfo, vin, currentLatitude, currentLongitude, returnShopInfo.getAddress());
        }
    }

    private void queryNearbyReturnShopDetail(ShopInfo returnShopInfo, String vin, double currentLatitude, double currentLongitude, String renverseAddress) {
        // -1 is sent when no pick-up shop is known.
        int pickShopSeq = takeShop!=null? takeShop.getShopSeq() : -1;
        // vin is the one stored by the last getReturnShops call.
        vehicleModel.queryNearbyReturnShopDetail(pickShopSeq, returnShopInfo.getShopSeq(), vin).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<NearbyReturnBean>() {
                    @Override
                    protected void _onNext(NearbyReturnBean nearbyReturnBean) {
                        // The detail DTO replaces the clicked ShopInfo. Fee, vehicle count and
                        // return flag are copied onto it so the card matches the map item.
                        ShopInfo shopInfo = nearbyReturnBean.getShopDetailInfoDto();
                        if (shopInfo == null) {
                            loadReturnShopInfo(null, currentLatitude, currentLongitude, renverseAddress);
                            return;
                        }
                        shopInfo.setCrossRegionFee(nearbyReturnBean.getCrossRegionFee());
                        shopInfo.setVehicleNum(nearbyReturnBean.getVehicleNum());
                        shopInfo.setIsReturnShop(returnShopInfo.getIsReturnShop());
                        if (nearbyReturnBean.getShopDetailInfoDto() != null){
                            shopInfo.setAnyStopAmount(nearbyReturnBean.getShopDetailInfoDto().getAnyStopAmount());
                        }
                        loadReturnShopInfo(shopInfo, currentLatitude, currentLongitude, renverseAddress);
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Any failure still opens the card, with a null shop.
                        loadReturnShopInfo(null, currentLatitude, currentLongitude, renverseAddress);
                    }
                });
    }


}
