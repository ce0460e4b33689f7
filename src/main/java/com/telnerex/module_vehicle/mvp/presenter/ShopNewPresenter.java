/*
 * Loads a shop's vehicle list through VehicleModel, enriches and orders it, and pushes it into a
 * CarsAdapter and ShopNewView for the shop page. getVehicleInfoList merges the response into
 * allShopInfo and hands the list to notifyAdapter. notifyAdapter blanks the list when the shop is
 * outside its hours, groups and sorts the vehicles, posts the red-packet count on the bus, sizes
 * the bottom filler and picks the closed, no-car or tip state. The adapter is created on the first
 * notifyAdapter call and reused after that, so vehileMarkerClick only finds vehicles once a list
 * has been shown. The remaining methods report analytics for a viewed vehicle, and use an order's
 * no-return park indexes to pick the suiting icon and the argument passed to ShopH5Fragment.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.ShopInfoHelper;
import com.telnerex.module_base.db.DbHelp.VehicleModeHelper;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.event.CarsItemClickEvent;
import com.telnerex.module_base.event.RedPacketEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.ShopInfoUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.CarsAdapter;
import com.telnerex.module_vehicle.fragment.ShopH5Fragment;
import com.telnerex.module_vehicle.fragment.ShopNewFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.ShopNewView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Every view call here is guarded by a null check, so updates are dropped without error when no
 * view is attached.
 */
public class ShopNewPresenter extends BasePresenter<ShopNewView> {

    private Context context;
    private ShopNewFragment fragment;
    private VehicleModel vehicleModel;
    /**
     * Replaced on each getVehicleInfoList call, then overwritten with the merge of the server's
     * shop details when a response arrives.
     */
    private ShopInfo allShopInfo;
    /**
     * Null until the first notifyAdapter call creates it; later calls reuse this same adapter.
     */
    private CarsAdapter carsAdapter;
    /**
     * Recomputed on every notifyAdapter call and passed to the adapter together with the list.
     */
    private int needHeight = 0;   // 需要展示的空白高度

    public ShopNewPresenter(Context context, ShopNewFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.vehicleModel = new VehicleModel(context);
    }

    /**
     * 获取车辆列表
     *
     * @param shopInfo
     * @param page
     */
    public void getVehicleInfoList(final ShopInfo shopInfo, int page) {
        // A null shop is stored as null and no request is sent.
        this.allShopInfo = shopInfo;
        if (allShopInfo != null){
            // bindToLifecycle ties the request to the fragment, so results stop arriving once the
            // fragment's lifecycle ends.
            vehicleModel.getVehicleInfoList(allShopInfo.getShopSeq(), page).compose(fragment.<ShopVehicleInfo>bindToLifecycle()).subscribe(new RxSubscribe<ShopVehicleInfo>() {
                @Override
                protected void _onNext(final ShopVehicleInfo shopVehicleInfo) {
                    // Merges the server's shop fields into the stored shop before the list is
                    // shown, so the header and the analytics in notifyAdapter see the merged
                    // values.
                    allShopInfo = ShopInfoUtils.mapper(allShopInfo, shopVehicleInfo.getShopInfo());
                    notifyAdapter(shopVehicleInfo.getVehicleListInfo(), allShopInfo);
                }

                @Override
                protected void _onError(int errorCode, String errorMsg) {
                    if (view != null) {
                        // A failed request still calls notifyAdapter with no vehicles, so the page
                        // switches to its closed or no-car state and the adapter is emptied.
                        notifyAdapter(null, allShopInfo);
                        view.showMessage(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * 上报查看单个车辆详情的数据
     */
    public void reportVehicleDetailView(ShopInfo allShopInfo, String VIN, List<Vehicle> vehicleList, int position) {
        //上传
        uploadSensorsData(vehicleList,position,allShopInfo.getShopSeq(), (int) (allShopInfo.getLatitude() * 1e6), (int) (allShopInfo.getLongitude() * 1e6));

        //点击埋点
        buriedPoint(vehicleList.get(position).getVin());

        //分析
        int mileage = vehicleList.get(position).getMileage();
        // position must be a valid index into vehicleList; the buriedPoint call above already
        // reads it without a guard, so an out-of-range position throws IndexOutOfBoundsException.
        String vehicleNo = vehicleList.get(position).getVehicleNo();
        String vehicleModelName = vehicleList.get(position).getVehicleModelName();
        int maxDrivingRange;
        // Remaining range is reported as 0 when the vehicle has no maximum mileage, the same rule
        // uploadSensorsData applies to currentContinueMileage.
        if (vehicleList.get(position).getMaxMileage() == 0) {
            maxDrivingRange = 0;
        } else {
            maxDrivingRange = vehicleList.get(position).getDrivingRange();
        }
        boolean activityVehicle;
        // Any non-zero activity type counts as an activity vehicle.
        if (vehicleList.get(position).getActivityType() == 0) {
            activityVehicle = false;
        } else {
            activityVehicle = true;
        }
        String vehicleDesc = vehicleList.get(position).getVehicleDesc();
        // The same vehicle is reported to three sinks in order: uploadSensorsData, buriedPoint and
        // this analytics call.
        ToolsAnalysys.UserViewVehicleInformation(context, allShopInfo.getShopSeq() + "", mileage, vehicleNo, vehicleModelName, maxDrivingRange, activityVehicle, vehicleDesc);
    }

    /**
     * 车辆数<2时为0，否则为屏幕高度减去135dp+车辆数*135dp+40dp，最小为0
     *
     * @param carsNum
     * @return
     */
    private int needWhiteItemHeight(int carsNum) {
        int needHeight = 0;
        if (carsNum >= 2) { //车辆数不少于2时，屏幕高度减去135dp、车辆item高度135dp*车辆个数及40dp的间距
            // Example, if dp2px converts at 3 px per dp: for 2 cars, 405 + 810 + 120 = 1335 px, so
            // a 2340 px screen needs 1005 px of filler; for 5 cars, 405 + 2025 + 120 = 2550 px,
            // which exceeds the screen, so the check below clamps the result to 0.
            int itemHeight = Tools.dp2px(context, 135.0F) + Tools.dp2px(context, 135.0F) * carsNum + Tools.dp2px(context, 40.0F);
            needHeight = Tools.getScreenHeight(context) - itemHeight;
        } else {  //车辆数少于2时不补充空白
            needHeight = 0;
        }

        if (needHeight < 0) {   //不足一屏时不补充
            needHeight = 0;
        }

        return needHeight;
    }


    /**
     * 通知adapter更新
     *
     * @param vehicleInfoList 车辆列表
     */
    public void notifyAdapter(List<Vehicle> vehicleInfoList, ShopInfo shopInfo) {
        // Defaults apply when shopInfo is null: kind 0, so every group is sorted by driving range,
        // and the shop is treated as open.
        int shopKind = 0;
        boolean isOpen = true;
        if (shopInfo != null) {
            shopKind = shopInfo.getShopKind();
            int vihileCount = vehicleInfoList != null ? vehicleInfoList.size() : 0;
            // The allowed count is the raw response size, set before the closed check below can
            // blank the list.
            shopInfo.setAllowVehileCnt(vihileCount);
            isOpen = shopIsOpen(shopInfo);
            if (!isOpen) {
                // A closed shop shows no vehicles at all, which also makes the red-packet count
                // and the filler height 0.
                vehicleInfoList = null;
            }
        }
        int redPacket = 0;   //获取红包
        if (vehicleInfoList != null) {
            // setVehicleInfo returns null for an empty list, so from here on an empty response and
            // a missing one lead to the same no-car state.
            vehicleInfoList = setVehicleInfo(vehicleInfoList, shopKind);
            redPacket = getRedPacket(vehicleInfoList);
        }
        // Posted on every call, including a count of 0 when there are no vehicles.
        BusManager.getBus().post(new RedPacketEvent(redPacket));

        //计算需要补充底部的空白空间
        needHeight = needWhiteItemHeight(vehicleInfoList == null ? 0 : vehicleInfoList.size());

        // The first call builds the adapter, adds the shop header from the view and attaches the
        // adapter; later calls only refresh the header's shop info and the adapter data.
        if (carsAdapter == null) {
            carsAdapter = new CarsAdapter(context, needHeight);
            carsAdapter.setCarInfos(vehicleInfoList, shopKind, needHeight);
            if (view != null) {
                carsAdapter.addHeader(view.getShopHeaderView(shopInfo));
                view.setAdapter(carsAdapter);
            }
        } else {
            if (view != null) {
                view.setShopInfo(shopInfo);
            }
            carsAdapter.setCarInfos(vehicleInfoList, shopKind, needHeight);
            carsAdapter.notifyDataSetChanged();
        }

        // Checked in order: a closed shop takes priority over an empty list; one vehicle hides the
        // tip view and two or more show it.
        if (!isOpen) {
            if (view != null) {
                view.showShopNotOpen();
            }
        } else if (vehicleInfoList == null) {
            if (view != null) {
                view.showShopNoCar();
            }
        } else if (vehicleInfoList.size() == 0) {
            if (view != null) {
                view.showShopNoCar();
            }
        } else if (vehicleInfoList.size() == 1) {
            if (view != null) {
                view.hideShopTipView();
            }
        } else {
            if (view != null) {
                view.showShopTipView();
            }
        }

        // The analytics are inside a catch, so a failure here, including in the database lookup,
        // cannot undo or stop the UI update done above.
        try {   //分析
            if (shopInfo != null) {
                String shopSeq = shopInfo.getShopSeq() + "";
                boolean hasBook = false;
                int vehicleNum;
                // One driving-range string per vehicle, in the sorted display order; the array is
                // empty when there are no vehicles.
                String[] vehicleRenge = new String[vehicleInfoList == null ? 0 : vehicleInfoList.size()];
                if (vehicleInfoList != null && vehicleInfoList.size() > 0) {
                    vehicleNum = vehicleInfoList.size();
                    for (int i = 0; i < vehicleInfoList.size(); i++) {
                        vehicleRenge[i] = vehicleInfoList.get(i).getDrivingRange() + "";
                    }
                } else {
                    vehicleNum = 0;
                }

                // Shop type code: 1 for an activity-1 shop; otherwise it comes from the locally
                // stored copy of the shop, taking the first match of restriction 1 (2), a
                // non-empty agency id other than 00 (3), shop type 1 (4), brand type 2 (5) or
                // brand type 1 (6); it stays 0 when nothing matches or no stored copy exists.
                int shopType = 0;
                if (shopInfo.getActivityType() == 1) {
                    shopType = 1;
                } else {
                    ShopInfo shopInfo1 = ShopInfoHelper.getInstance(context).selectByShopseq(shopInfo.getShopSeq());
                    if (shopInfo1 != null) {
                        if (shopInfo1.getRestRict() == 1) {
                            shopType = 2;
                        } else if (!TextUtils.isEmpty(shopInfo1.getAgencyId()) && !shopInfo1.getAgencyId().equals("00")) {
                            shopType = 3;
                        } else if (shopInfo1.getShopType() == 1) {
                            shopType = 4;
                        } else if (shopInfo1.getShopBrandType() == 2) {
                            shopType = 5;
                        } else if (shopInfo1.getShopBrandType() == 1) {
                            shopType = 6;
                        }
                    }
                }

                // Pick-up and return amounts are truncated to int.
                int blockNum = (int) shopInfo.getPickVehAmount();
                int freeBlockNum = (int) shopInfo.getReturnVehAmount();
                String operatingTime = "";
                // When both times are empty, 24-hour operation is reported; otherwise the two
                // times are joined by a hyphen.
                if (TextUtils.isEmpty(shopInfo.getShopOpenTime()) && TextUtils.isEmpty(shopInfo.getShopCloseTime())) {
                    operatingTime = "24小时";
                } else {
                    operatingTime = shopInfo.getShopOpenTime() + "-" + shopInfo.getShopCloseTime();
                }
                ToolsAnalysys.UserViewDotInformation(context, shopSeq, hasBook, vehicleNum, vehicleRenge, shopType, blockNum, freeBlockNum, operatingTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 该网点是否营业
     */
    private boolean shopIsOpen(ShopInfo shopInfo) {
        // A null shop counts as closed, but notifyAdapter only calls this with a non-null shop.
        boolean isOpen = false;
        if (shopInfo != null) {
            // If the open and close times joined together convert to 0, the shop is treated as
            // open at all hours.
            int startTime = ComUtility.objectToInteger(shopInfo.getShopOpenTime() + shopInfo.getShopCloseTime());
            if (startTime != 0) {
                startTime = ComUtility.objectToInteger(shopInfo.getShopOpenTime());
                int endTime = ComUtility.objectToInteger(shopInfo.getShopCloseTime());
                Date currentTime = new Date();
                String hours23 = currentTime.getHours() + "";
                String stringMin = currentTime.getMinutes() + "";
                if (hours23.length() == 1) {
                    hours23 = "0" + hours23;
                }
                if (stringMin.length() == 1) {
                    stringMin = "0" + stringMin;
                }
                // The current time becomes an HHmm number: 09:05 gives 0905, read as 905. With
                // open 0800 and close 2200, 905 lies within 800 to 2200, so the shop is open. Both
                // ends are inclusive.
                int currentHours = ComUtility.objectToInteger(hours23 + stringMin);
                if (currentHours >= startTime && currentHours <= endTime) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
            } else {
                isOpen = true;
            }
        }
        return isOpen;
    }

    /**
     * 将显示在主页的车辆排序并设置品牌类型和车型图片
     *
     * @param vehicleInfoList
     * @param shopKind
     * @return
     */
    private List<Vehicle> setVehicleInfo(List<Vehicle> vehicleInfoList, int shopKind) {
        // Returns null, not an empty list, for empty input.
        if (vehicleInfoList == null || vehicleInfoList.size() == 0) {
            return null;
        }
        //按距离或续航排序
        List<Vehicle> activity2_vehicles = new ArrayList<Vehicle>();
        List<Vehicle> activity1_vehicles = new ArrayList<Vehicle>();
        List<Vehicle> brand_vehicles = new ArrayList<Vehicle>();
        List<Vehicle> other_vehicles = new ArrayList<Vehicle>();
        List<Vehicle> vehicles = new ArrayList<Vehicle>();
        // A model table keyed by vehicle model sequence. When it is null or empty, the vehicles
        // keep their server order and get no brand type or image.
        HashMap<Integer, com.telnerex.module_base.entity.VehicleModel> mode = VehicleModeHelper.getInstance(context).getModeList();  //车型表，提供品牌类型和车型图片
        if (mode != null && mode.size() > 0) {
            for (int i = 0; i < vehicleInfoList.size(); i++) {
                if (mode.get(vehicleInfoList.get(i).getVehicleModelSeq()) != null) {  //设置品牌类型和车型图片
                    com.telnerex.module_base.entity.VehicleModel vehicleMode = mode.get(vehicleInfoList.get(i).getVehicleModelSeq());
                    if (vehicleMode != null) {
                        int brandType = vehicleMode.getVehicleBrandType();
                        String vehicleModelImg = vehicleMode.getVehicleModelImg();
                        // This changes the caller's Vehicle objects in place. It runs before
                        // grouping, so the brand-type check below sees the table's value.
                        vehicleInfoList.get(i).setVehicleBrandType(brandType);
                        vehicleInfoList.get(i).setVehicleModelImg(vehicleModelImg);
                    }
                }

                // Each vehicle lands in exactly one group, checked in priority order, so an
                // activity-1 vehicle with brand type 1 goes to the activity-1 group.
                if (vehicleInfoList.get(i).getActivityType() == 2) {  //将车辆排序 ActivityType 2 > 1 > 品牌类型1 > 其他
                    activity2_vehicles.add(vehicleInfoList.get(i));
                } else if (vehicleInfoList.get(i).getActivityType() == 1) {
                    activity1_vehicles.add(vehicleInfoList.get(i));
                } else if (vehicleInfoList.get(i).getVehicleBrandType() == 1) {
                    brand_vehicles.add(vehicleInfoList.get(i));
                } else {
                    other_vehicles.add(vehicleInfoList.get(i));
                }
            }

            // Each group is sorted on its own and the groups are appended in priority order, so
            // sorting never moves a vehicle across groups. Shop kind 1 sorts nearest first; any
            // other kind sorts by longest driving range.
            if (activity2_vehicles.size() > 0) {
                if (shopKind == 1) {  //按照距离排序
                    sortByDistance(activity2_vehicles);
                } else {    //按照续航排序
                    sortByDrivingRange(activity2_vehicles);
                }
                vehicles.addAll(activity2_vehicles);
            }

            if (activity1_vehicles.size() > 0) {
                if (shopKind == 1) {
                    sortByDistance(activity1_vehicles);
                } else {
                    sortByDrivingRange(activity1_vehicles);
                }
                vehicles.addAll(activity1_vehicles);
            }

            if (brand_vehicles.size() > 0) {
                if (shopKind == 1) {
                    sortByDistance(brand_vehicles);
                } else {
                    sortByDrivingRange(brand_vehicles);
                }
                vehicles.addAll(brand_vehicles);
            }

            if (other_vehicles.size() > 0) {
                if (shopKind == 1) {
                    sortByDistance(other_vehicles);
                } else {
                    sortByDrivingRange(other_vehicles);
                }
                vehicles.addAll(other_vehicles);
            }
        } else {
            vehicles.addAll(vehicleInfoList);
        }

        return vehicles;
    }

    /**
     * 计算网点离当前位置的距离
     *
     * @param shopInfo
     */
    public void calculationDistance(final ShopInfo shopInfo) {
        LatLng curLatLng = MapUtil.getCurrentLocation();
        // A missing current location, or a shop coordinate of exactly 0, is treated as unknown,
        // and the view gets an empty distance.
        if (curLatLng == null || shopInfo == null || shopInfo.getLatitude() == 0.0 || shopInfo.getLongitude() == 0.0) {
            if (view != null) {
                view.setDistance("");
            }
            return;
        }

        try {
            // Shop coordinates are scaled by 1e6 and truncated to int before conversion; for
            // example, 39.9087 becomes 39908700.
            LatLng endLatLng = MapUtil.gpsTobaidu(
                    (int) (shopInfo.getLatitude() * 1e6),
                    (int) (shopInfo.getLongitude() * 1e6));
            // The distance is truncated to a whole number before Tools.getKilometre formats it.
            int distanceMe = (int) DistanceUtil.getDistance(curLatLng,
                    endLatLng);
            if (view != null) {
                view.setDistance(Tools.getKilometre(distanceMe));
            }
        } catch (Exception e) {
            // Any failure in conversion or distance replaces the distance text with an empty
            // string.
            e.printStackTrace();
            if (view != null) {
                view.setDistance("");
            }
        }
    }

    /**
     * 获取一共有几个红包车
     *
     * @param vehicles
     * @return
     */
    private int getRedPacket(List<Vehicle> vehicles) {
        int redNum = 0;
        if (vehicles != null && vehicles.size() > 0) {
            for (int i = 0; i < vehicles.size(); i++) {
                // Only activity type 1 counts; type 2 vehicles, which are sorted first, are not
                // counted as red-packet cars.
                if (vehicles.get(i).getActivityType() == 1) {
                    redNum++;
                }
            }
        }
        return redNum;
    }

    /**
     * Sorts in place by driving range, largest first: ranges 80, 150, 120 end up as 150, 120, 80.
     * Collections.sort is stable, so vehicles with equal ranges keep their order.
     */
    private void sortByDrivingRange(List<Vehicle> vehicleInfoList) {
        Collections.sort(vehicleInfoList, new Comparator<Vehicle>() {
            @Override
            public int compare(Vehicle vehicle1, Vehicle vehicle2) {
                int first = vehicle1.getDrivingRange();
                int last = vehicle2.getDrivingRange();

                if (last > first) {
                    return 1;
                } else if (last == first) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Sorts in place by distance from the current location, nearest first. Without a current
     * location the list is left in its existing order.
     */
    private void sortByDistance(List<Vehicle> vehicles) {
        final LatLng curLatLng = MapUtil.getCurrentLocation();
        if (curLatLng != null) {
            Collections.sort(vehicles, new Comparator<Vehicle>() {
                @Override
                public int compare(Vehicle vehicle1, Vehicle vehicle2) {
                    // Vehicle coordinates are passed as stored, unlike shop coordinates in
                    // calculationDistance, which are scaled by 1e6 first.
                    final LatLng latLng1 = MapUtil.gpsTobaidu(
                            vehicle1.getLatitude(),
                            vehicle1.getLongitude());
                    int first = MapUtil.getDistanceFromAToB(curLatLng, latLng1);
                    final LatLng latLng2 = MapUtil.gpsTobaidu(
                            vehicle2.getLatitude(),
                            vehicle2.getLongitude());
                    int last = MapUtil.getDistanceFromAToB(curLatLng, latLng2);
                    if (first > last) {
                        return 1;
                    } else if (last == first) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
    }

    /**
     * 点击埋点
     *
     * @param VIN
     */
    public void buriedPoint(String VIN) {
        // Reports a click event for the vehicle list; only the VIN varies between calls.
        Tools.reportAppEventInfo(context, "A0F012", "app_vehicle_list", "app_vehicle_list_car", "车辆列表页", "", VIN, "", "");
    }

    /**
     * 上传打开车辆数据
     *
     * @param vehicleList
     * @param position
     * @param shopSeq
     * @param lat
     * @param lng
     */
    public void uploadSensorsData(List<Vehicle> vehicleList, int position, int shopSeq, int lat, int lng){
        //上传数据
        try {
            // Shop seq and coordinates are sent as strings and mileage as a number; the caller
            // passes shop coordinates already scaled by 1e6.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", "android");
            jsonObject.put("shopSeq","" + shopSeq);
            jsonObject.put("lat", "" + lat);
            jsonObject.put("lon", "" + lng);
            jsonObject.put("mileage", vehicleList.get(position).getMileage());
            jsonObject.put("vehicleInfo", vehicleList.get(position).getVehicleDesc());
            jsonObject.put("vehicleNo", "" + vehicleList.get(position).getVehicleNo());
            jsonObject.put("vehicleModelName","" + vehicleList.get(position).getVehicleModelName());
            if (vehicleList.get(position).getMaxMileage() == 0) {
                jsonObject.put("currentContinueMileage", 0);
            } else {
                jsonObject.put("currentContinueMileage", vehicleList.get(position).getDrivingRange());
            }
            if (vehicleList.get(position).getActivityType() == 0) {
                jsonObject.put("activityVehicle", false);
            } else {
                jsonObject.put("activityVehicle", true);
            }

            Tools.reportData(context, "UserViewVehicleInformation", jsonObject);
        }catch (Exception e){
            // Any failure, including an out-of-range position, is printed and swallowed, so
            // nothing is reported for that view.
            e.printStackTrace();
        }
    }

    /**
     * 地图上车辆marker点击处理
     * @param VIN
     */
    public void vehileMarkerClick(String VIN){
        // Finds the first vehicle in the adapter's current list whose VIN matches the tapped
        // marker and posts a click event with its index. Nothing happens before the adapter
        // exists, for an empty VIN, or when no vehicle matches.
        if (carsAdapter != null){
            List<Vehicle> vehicles = carsAdapter.getVehicles();
            if (vehicles != null && vehicles.size() > 0 && !TextUtils.isEmpty(VIN)){
                for (int i = 0; i < vehicles.size(); i ++){
                    if (VIN.equals(vehicles.get(i).getVin())){
                        BusManager.getBus().post(new CarsItemClickEvent(carsAdapter.getVehicles(), i, null));
                        break;
                    }
                }
            }
        }
    }

    /**
     * 设置随停图标
     * @param index
     * @param isSupportSuiTing
     */
    public void setSuitingIcon(int index, String isSupportSuiTing, OrderInfo orderInfo){
        // There are three states: suiting not supported; supported but with no order or no token;
        // and supported with an order, where index decides. The no-order case and the allowed case
        // show the same icon.
        if (TextUtils.isEmpty(isSupportSuiTing)){//不支持随停
            if (view != null){
                view.setSuitingIcon(R.drawable.icon_suiting_shop_new);
            }
        }else if (orderInfo == null || TextUtils.isEmpty(orderInfo.getOrderSeq()) || TextUtils.isEmpty(ApiUtils.getToken(context))){//支持随停，未登录或者登录未下单
            if (view != null){
                view.setSuitingIcon(R.drawable.icon_suiting_limit);
            }
        }else {//支持随停、下单
            if (view == null){
                return;
            }
            if (isLimit(orderInfo, index)){//不可以随停
                view.setSuitingIcon(R.drawable.icon_suiting_notpark);
            }else {//可以随停
                view.setSuitingIcon(R.drawable.icon_suiting_limit);
            }
        }
    }

    /**
     * True when index appears in the order's no-return park list; a null or empty list means no
     * restriction.
     */
    private boolean isLimit(OrderInfo orderInfo, int index){
        if (orderInfo.getNoReturnVehicleEParkList() != null && orderInfo.getNoReturnVehicleEParkList().size() > 0) {
            for (int i = 0; i < orderInfo.getNoReturnVehicleEParkList().size(); i++) {
                if (orderInfo.getNoReturnVehicleEParkList().get(i).intValue() == index) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 启动eStop模块
     */
    public void startEStop(String name, int index, String address, final OrderInfo orderInfo, String isSupportSuiTing){
        // 1 is passed only when suiting is supported, there is an order and a token, and index is
        // in the no-return list. Every other case passes 0. These are the same conditions under
        // which setSuitingIcon shows the not-park icon.
        String inLimitsPond = "0";
        if (!TextUtils.isEmpty(isSupportSuiTing) && orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrderSeq()) && !TextUtils.isEmpty(ApiUtils.getToken(context))){//支持随停、下单
            if (isLimit(orderInfo, index)){//不可以随停
                inLimitsPond = "1";
            }
        }
        // The page is opened by posting an event on the bus; the 0 and the empty string are fixed
        // arguments to newInstance.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(ShopH5Fragment.newInstance(name
                , index, address, 0, "", inLimitsPond)));
    }

}
