/*
 * Builds request bodies and RxJava Observables for the vehicle-rental screens, and keeps the local
 * shop and station tables in step with the server. Most methods fill a parameter map, add the
 * global headers and call one of two VehicleApiService instances. Each then either passes the
 * reply through an RxHelper transformer or returns the raw Observable with its own schedulers.
 * getShopList chains three steps: an incremental gzip download of shop base data saved to the
 * local database, a gzip download of per-shop vehicle counts, and a merge of those counts into the
 * local shop records. getShopListByScreen then filters that merged list through exclusion lists
 * stored on the device. State shared between calls is the last risk-order count, the vehicle
 * number set before appointmentCar, and the two shop lists that getShopListByScreen rebuilds and
 * getShopInfoAllList reads.
 */
package com.telnerex.module_vehicle.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.telnerex.module_base.db.DbHelp.FilterStationHelp;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.db.DbHelp.ShopInfoHelper;
import com.telnerex.module_base.db.DbHelp.StationHelper;
import com.telnerex.module_base.entity.AccountInfo;
import com.telnerex.module_base.entity.ActivityInfo;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.ChargingResult;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.FilterInfo;
import com.telnerex.module_base.entity.FilterShopList;
import com.telnerex.module_base.entity.FilterStationInfo;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.OrderVehicleInfo;
import com.telnerex.module_base.entity.OrderVehicleResult;
import com.telnerex.module_base.entity.OrgInfoList;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.entity.ReachNowInfo;
import com.telnerex.module_base.entity.RemindBean;
import com.telnerex.module_base.entity.RestrictShopBean;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.ScanChargeBean;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.StationInfo;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.UserDetailInfoBeanResult;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.entity.VehicleDetail;
import com.telnerex.module_base.entity.VehicleRemind;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.entity.VehileList;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.GzipUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_vehicle.net.VehicleApiService;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.DeviceUuidFactory;
import com.telnerex.mylibrary.util.OSUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.telnerex.module_base.utils.ApiUtils.getGlobalHeaders;
import static com.telnerex.module_base.utils.ApiUtils.getValue;
import static com.telnerex.module_base.utils.ComUtility.objectToInteger;

public class VehicleModel {

    /**
     * Kept for the life of the model; every request reads headers, token and stored values through
     * it, and the local database helpers are obtained with it.
     */
    private Context context;
    /**
     * Both services are the same interface created on two different clients. Each method below
     * picks one, so moving a call to the other service changes which client configuration it goes
     * through.
     */
    private VehicleApiService vehicleApiService;
    private VehicleApiService vehicleOlderApiService;
    /**
     * Starts at 0 and is overwritten only by a successful queryOutStandingRiskOrder reply that
     * carries data. A failed or empty reply leaves the previous count in place.
     */
    private int riskOrderCount = 0;
    private Map<Integer, Integer> filterMap = new HashMap<>();
    /**
     * Replaced by each list that getShopList emits inside getShopListByScreen; the exclusion
     * filter reads from it.
     */
    private List<ShopInfo> shopInfoAllList = new ArrayList<>(); //所有站点
    /**
     * Filled by getShopListByScreen with the shops that pass the return-car filter, and returned
     * by getShopInfoAllList. It may be the same list object as shopInfoAllList when no filtering
     * applies.
     */
    private List<ShopInfo> shopInfoList = new ArrayList();      //站点列表

    /**
     * Used only as an argument to the analytics call in appointmentCar, so setVehicleNo must be
     * called before that method for the report to carry a number. Until then it is empty.
     */
    private String vehicleNo = "";

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    /**
     * Creates both service proxies once; every request method reuses them rather than building new
     * ones per call.
     */
    public VehicleModel(Context context) {

        this.context = context;
        vehicleApiService = ExHttp.RETROFIT().create(VehicleApiService.class);
        vehicleOlderApiService = ApiUtils.getOlderApiRequest().create(VehicleApiService.class);
    }

    /**
     * Sends headers only, with no body. No schedulers are set here, so the subscriber decides
     * which threads the call and its result use.
     */
    public Observable<FilterInfo> queryRequestParametersList() {
        return vehicleApiService.queryRequestParametersList(getGlobalHeaders(context)).compose(RxHelper.handleResult());
    }


    /**
     * Header-only request. Like queryRequestParametersList, it leaves threading to the caller.
     */
    public Observable<SystemTime> querySystemTimeV2() {
        return vehicleApiService.querySystemTimeV2(getGlobalHeaders(context)).compose(RxHelper.handleResult());
    }

    /**
     * Fee preview for a planned return. isInsurance is not a parameter; it is read from the stored
     * value and converted to an integer before sending.
     */
    public Observable<PrepaidInfo> queryOrderRealFeeDetail(String vin, String planReturnDateTime, int planReturnStoreSeq) {
        Map<String, Object> body = new HashMap<>();
        body.put("vin", vin);
        body.put("planreturndatetime", planReturnDateTime);
        body.put("planreturnstoreseq", planReturnStoreSeq);
        // The same stored isInsurance value is also sent by appointmentCar, so both requests
        // describe the same insurance choice.
        body.put("isInsurance", ComUtility.objectToInteger(getValue(context, "isInsurance")));

        return vehicleApiService.queryOrderRealFeeDetail(getGlobalHeaders(context), body).compose(RxHelper.handleResult());
    }

    /**
     * Goes through the older service with the token in the body. handleResultDataList turns the
     * reply into the list named in the return type.
     */
    public Observable<List<VehicleShop>> getVehicleShops(String updatedTime) {
        Map<String, Object> body = new HashMap<>();
        body.put("token", ApiUtils.getToken(context));
        body.put("updatedTime", updatedTime);
        return vehicleOlderApiService.getShopRealInfo(getGlobalHeaders(context), body).compose(RxHelper.handleResultDataList());
    }

    /**
     * Same endpoint as queryMarvelAdPage; this variant sends only the city, with no serviceType
     * key.
     */
    public Observable<List<Advertising>> queryAdPage(String cityName) {
        Map<String, Object> body = new HashMap<>();
        body.put("city", cityName);
        return vehicleApiService.queryAdPage(getGlobalHeaders(context), body).compose(RxHelper.handleResult());
    }

    /**
     * Differs from queryAdPage only by adding serviceType 1 to the body.
     */
    public Observable<List<Advertising>> queryMarvelAdPage(String cityName) {
        Map<String, Object> body = new HashMap<>();
        body.put("city", cityName);
        body.put("serviceType", 1);
        return vehicleApiService.queryAdPage(getGlobalHeaders(context), body).compose(RxHelper.handleResult());
    }

    /**
     * Sends type 1 with the installed version name so the server can compare it with the latest
     * release.
     */
    public Observable<VersionResultBean> getVersion() {
        Map<String, Object> body = new HashMap<>();
        body.put("type", 1);
        body.put("appversion", AppInfoUtil.getAppVersionName(context));
        return vehicleApiService.getVersion(getGlobalHeaders(context), body).compose(RxHelper.handleResult());
    }

    /**
     * Same body as getVersion, sent to a separate endpoint.
     */
    public Observable<VersionResultBean> getVersionForHainan() {
        Map<String, Object> body = new HashMap<>();
        body.put("type", 1);
        body.put("appversion", AppInfoUtil.getAppVersionName(context));
        return vehicleApiService.getVersionForHainan(getGlobalHeaders(context), body).compose(RxHelper.handleResult());
    }

    /**
     * Sends an empty shopSeq. The result is delivered on the main thread, so subscribers can
     * update views directly.
     */
    public Observable<List<HongbaoActivityBean>> queryActivityShopInfo() {
        Map<String, Object> body = new HashMap<>();
        body.put("shopSeq", "");
        return vehicleApiService.queryActivityShopInfo(getGlobalHeaders(context), body).compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    // 所有站点
    public Observable<HttpResult<List<StationInfo>>> queryAllStation() {
        // Every filter key is sent empty. Unlike the overload that takes updateTime, this variant
        // also saves the stations it receives.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("openingType", "");
        paramsMap.put("stationCurrentType", "");
        paramsMap.put("operatorId", "");
        paramsMap.put("stationStatus", "");
        return vehicleApiService.queryAllStation(getGlobalHeaders(context), paramsMap)
                .compose(RxHelper.handleResult2())
                .doOnNext(new Consumer<HttpResult<List<StationInfo>>>() {
                    @Override
                    public void accept(HttpResult<List<StationInfo>> linkedToastResult) throws Exception {
                        // Only a successful result is written to the station table; failures pass
                        // through to the subscriber without touching local data.
                        if (linkedToastResult.isSuccess()) {

                            StationHelper.getInstance(context).insertStation(linkedToastResult.getData(), context);

                        }
                    }
                });
    }


    // 按本地保存的筛选条件查询电站，条件以逗号包裹，去掉首尾逗号后传入
    public List<ShopInfo> queryStationByFilter(int shopType) {
        // Reads the saved station filter and queries the local station table. Nothing is requested
        // from the network here.
        List<ShopInfo> list = new ArrayList<>();
        StationHelper stationHelper = StationHelper.getInstance(context);
        FilterStationInfo selectStationInfo = FilterStationHelp.getInstance(context).select();
        // Each saved filter value is wrapped in commas, and the outer pair is stripped before the
        // query; for example ",1,3," becomes "1,3" through substring(1, 4). An empty value, or one
        // that is just ",", becomes "", which the helper receives for that field.
        list = stationHelper.querySatationByFilter(
                TextUtils.isEmpty(selectStationInfo.getBusineHours()) || selectStationInfo.getBusineHours().equals(",") ? "" : selectStationInfo.getBusineHours().substring(1, (selectStationInfo.getBusineHours()).length() - 1),
                TextUtils.isEmpty(selectStationInfo.getPowerType()) || selectStationInfo.getPowerType().equals(",") ? "" : selectStationInfo.getPowerType().substring(1, (selectStationInfo.getPowerType()).length() - 1),
                TextUtils.isEmpty(selectStationInfo.getSyorgCode()) || selectStationInfo.getSyorgCode().equals(",") ? "" : selectStationInfo.getSyorgCode().substring(1, (selectStationInfo.getSyorgCode()).length() - 1),
                TextUtils.isEmpty(selectStationInfo.getStationStatusCode()) || selectStationInfo.getStationStatusCode().equals(",") ? "" : selectStationInfo.getStationStatusCode().substring(1, (selectStationInfo.getStationStatusCode()).length() - 1),
                shopType
        );

        return list;
    }


    //站点基础信息（gzip）
    public Observable<ResponseBody> getShopBaseInfo(String updatedTime) {
        // Returns the raw body without RxHelper unwrapping, because it is gzip data that
        // getShopList decompresses itself. Both the call and its delivery stay on io threads, so
        // that work stays off the main thread.
        Map<String, Object> body = new HashMap<>();
        body.put("token", ApiUtils.getToken(context));
        body.put("updatedTime", updatedTime);
        return vehicleApiService.getShopBaseInfo(getGlobalHeaders(context), body)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }


    //站点实时车辆信息（gzip）
    public Observable<ResponseBody> getShopRealInfo(String vehicleModelSeq) {
        // Raw gzip body of per-shop vehicle counts for one vehicle model sequence; an empty string
        // asks without a model filter. Threads are set as in getShopBaseInfo.
        Map<String, Object> body = new HashMap<>();
        body.put("vehicleModelSeq", vehicleModelSeq);
        return vehicleApiService.getShopRealInfoGzip(getGlobalHeaders(context), body)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * 先更新本地站点基础信息，再用实时信息补充各站点可租车辆数
     *
     * @param shopType 租车类型
     * @param agencyId 城市相关的机构id
     */
    public Observable<List<ShopInfo>> getShopList(final int shopType, String agencyId, FilterShopList filterShopList) {
        // Emits the shop list for the given rental type with live vehicle counts merged in. The
        // order matters: base info is saved locally first, because the final step reads shop
        // records from that local table before applying counts. filterShopList may be null, in
        // which case the local query runs with zero and empty filter values.
        AppLog.e("0-------shopName");

        ShopInfoHelper shopInfoHelper = ShopInfoHelper.getInstance(context);
        Screening mScreening = ScreenHelper.getInstance(context).select();//筛选条件

        // The newest update time already stored is sent so the server only returns shops changed
        // since then.
        String updatedTime = shopInfoHelper.queryUpdateTime();
        //查找最新数据更新时间
        AppLog.e("shop---11111");
        return getShopBaseInfo(updatedTime)
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // 先更新本地数据库中的站点基础信息
                        if (responseBody == null) {
                            return;
                        }
                        AppLog.e("shop---22222");

                        List<Map<String, Object>> list;

                        // The whole stream is read into memory before decompression. An empty or
                        // failed decompression closes the stream and skips the database update.
                        InputStream is = responseBody.byteStream();
                        byte[] data = IOUtils.readStreamAsBytesArray(is);
                        byte[] bytes = GzipUtils.ungzip(data);
                        if (bytes == null || bytes.length == 0) {
                            is.close();
                            return;
                        }
                        String result = new String(bytes, "UTF-8");
                        try {
                            Gson gson = new Gson();
                            JsonParser jsonParser = new JsonParser();
                            list = new ArrayList<Map<String, Object>>(); //数据库更新入口 [站点基础信息]
                            JsonObject parse = jsonParser.parse(result).getAsJsonObject();
                            // The checks compare Gson's JSON text of each field, so they match
                            // only a numeric 0 status; a quoted "0" would render with its quotes
                            // and fail. A listSize of 0 means nothing changed, and the insert is
                            // skipped.
                            if (parse.get("status").toString().equals("0") && !parse.get("listSize").toString().equals("0")) {
                                JsonArray jsonArray = parse.getAsJsonArray("dataList");
                                AppLog.d("jsonArray length:" + jsonArray.size());
                                // Each dataList entry becomes a generic key-value map, so the
                                // insert helper receives raw field maps rather than typed objects.
                                Type type = new TypeToken<Map<String, Object>>() {
                                }.getType();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    list.add(gson.fromJson(jsonArray.get(i), type));
                                }
                                AppLog.e("shopo---333333");

                                // Writing here, inside doOnNext, finishes before the same item
                                // reaches the next flatMap, so the counts request starts only
                                // after the local table is updated.
                                shopInfoHelper.insertShopBaseInfo1(list);
                                AppLog.e("shop---444444");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Observable.error(e);
                        } finally {
                            is.close();
                        }
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody>
                    apply(ResponseBody responseBody) throws Exception {
                        // 在整体更新完数据再进行下一步站点实时信息
                        AppLog.e("shop---55555");

                        // Type 1 uses the car type from the saved screen filter, or "" when no
                        // filter is saved. Type 3 sends "216", and every other type sends "202".
                        // getVehicles and getVehicleInfoList use the same mapping.
                        if (shopType == 1) { //分时租赁
                            return mScreening == null
                                    ? getShopRealInfo("") : getShopRealInfo(mScreening.getCarType());
                        } else if (shopType == 3) {
                            return getShopRealInfo("216");
                        } else {
                            return getShopRealInfo("202");
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<List<ShopInfo>>>() {
                    @Override
                    public ObservableSource<List<ShopInfo>> apply(final ResponseBody responseBody) throws Exception {
                        // No counts body yields no list at all, so subscribers receive no item for
                        // this call.
                        if (responseBody == null) {
                            return Observable.empty();
                        }
                        return Observable.create(new ObservableOnSubscribe<List<ShopInfo>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<ShopInfo>> subscriber) throws Exception {
                                AppLog.e("shop---66666");
                                List<ShopInfo> updateList = new ArrayList<>();
                                // When the counts body decompresses to nothing, the local shop
                                // list for the type is emitted as it stands, without live counts.
                                InputStream is = responseBody.byteStream();
                                byte[] bytes = GzipUtils.ungzip(IOUtils.readStreamAsBytesArray(is));
                                if (bytes == null || bytes.length == 0) {
                                    if (shopType == 1) { //分时租赁
                                        updateList = shopInfoHelper.getShopList(null, agencyId, context);
                                    } else if (shopType == 3) {
                                        updateList = shopInfoHelper.getShopMarvel(null, agencyId, context);
                                    } else {
                                        updateList = shopInfoHelper.getReachNowList(null, agencyId, context);
                                    }
                                    is.close();
                                    subscriber.onNext(updateList);
                                    return;
                                }
                                String json = new String(bytes, "UTF-8");
                                try {
                                    JSONObject jsonObject = null;
                                    jsonObject = new JSONObject(json);

                                    // org.json turns a numeric or string status into the same
                                    // text, so either form of 0 passes here.
                                    if (Integer.parseInt(jsonObject.get("status").toString()) == 0) {
                                        JSONArray shopArray = jsonObject.getJSONArray("dataList");

                                        Map<String, ShopInfo> map = new HashMap<>();
                                        ShopInfo info;
                                        AppLog.e("shop---77777");
                                        int isFree = 0;
                                        int isLimit = 0;
                                        String code = "";
                                        // Without a FilterShopList the local query runs with
                                        // isFree 0, isLimit 0 and an empty order type.
                                        if (filterShopList != null) { //订单筛选
                                            isFree = filterShopList.getFreeServiceCharge();
                                            isLimit = filterShopList.getNotInternalLimit();
                                            code = filterShopList.getOrderType();
                                        }
                                        //查询历史城市站点信息
                                        if (shopType == 1) {
                                            map = shopInfoHelper.getShopList2(null, agencyId, isFree, isLimit, code, context);
                                        } else if (shopType == 3) {
                                            map = shopInfoHelper.getShopMarvel2(null, agencyId, isFree, isLimit, code, context);
                                        } else {
                                            map = shopInfoHelper.getShopReachNow(null, agencyId, isFree, isLimit, code, context);
                                        }
                                        //补充当前城市站点的剩余车辆信息
                                        for (int i = 0; i < shopArray.length(); i++) {
                                            String shopId = shopArray.get(i).toString();
                                            //提取出ID和车量
                                            String[] shopIdTemp = shopId.split(":");
                                            info = new ShopInfo();
                                            if (map.get(shopIdTemp[0]) != null) {//更新站点剩余车辆数
                                                // A negative count is stored as 0, so the list never
                                                // shows a negative number of vehicles.
                                                if (objectToInteger(shopIdTemp[1]) >= 0) {
                                                    map.get(shopIdTemp[0]).setAllowVehileCnt(objectToInteger(shopIdTemp[1]));
                                                } else {
                                                    map.get(shopIdTemp[0]).setAllowVehileCnt(0);
                                                }
                                            }
                                        }
                                        // The result is every local shop matching the filters,
                                        // including shops with no entry in the counts array, which
                                        // keep whatever count the local record already had.
                                        updateList.addAll(map.values());
                                    } else {
                                        // 没有查出相关的站点
                                        if (shopType == 1) { //分时租赁
                                            updateList = shopInfoHelper.getShopList(null, agencyId, context);
                                        } else if (shopType == 3) {
                                            updateList = shopInfoHelper.getShopMarvel(null, agencyId, context);
                                        } else {
                                            updateList = shopInfoHelper.getReachNowList(null, agencyId, context);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    subscriber.onError(e);
                                } finally {
                                    is.close();
                                }
                                subscriber.onNext(updateList);
                            }
                        });
                    }
                });
    }

    /**
     * Returns the filtered list last built by getShopListByScreen, not the unfiltered one. Before
     * any emission it is empty.
     */
    public List<ShopInfo> getShopInfoAllList() {
        return shopInfoList;
    }

    //获取当前的站点，还车时按配置排除部分站点
    public Observable<List<ShopInfo>>
    getShopListByScreen(final int shopType, String agencyId, FilterShopList filterShopList) {
        // Wraps getShopList and, on each emitted list, applies the return-car exclusions stored on
        // the device. Each emission rewrites both shop-list fields, which later readers of
        // getShopInfoAllList see.
        return getShopList(shopType, agencyId, filterShopList)
                .doOnNext(new Consumer<List<ShopInfo>>() {
                    @Override
                    public void accept(List<ShopInfo> shopInfos) throws Exception {
                        // Clearing happens before the new list is assigned, so the filter below
                        // starts from an empty shopInfoList and appends to it.
                        shopInfoAllList.clear();
                        shopInfoList.clear();
                        shopInfoAllList = shopInfos;

                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<ShopInfo>, ObservableSource<List<ShopInfo>>>() {
                    @Override
                    public ObservableSource<List<ShopInfo>> apply(List<ShopInfo> list) throws Exception {

                        return Observable.create(new ObservableOnSubscribe<List<ShopInfo>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<ShopInfo>> e) throws Exception {


                                // All three exclusion lists are stored comma-separated strings. A
                                // shop id or org id counts as listed when ",id," appears inside
                                // the string.
                                String shopOrgid = ApiUtils.getShopOrgid(context);
                                String cityOrgid = ApiUtils.getCityOrgid(context);
                                String shopEParkid = ApiUtils.getShopEPark(context);
                                // Exclusions apply only when the stored return-car flag is "1".
                                // Any other value passes the full list through unchanged.
                                if (ApiUtils.getBackCar(context).equals("1")) {
                                    // With the flag set but every exclusion list empty, nothing
                                    // can be excluded, so the full list is reused as is.
                                    if (TextUtils.isEmpty(shopOrgid) && TextUtils.isEmpty(cityOrgid) && TextUtils.isEmpty(shopEParkid)) {
                                        shopInfoList = shopInfoAllList;

                                    } else {
                                        for (int i = 0; i < shopInfoAllList.size(); i++) {
                                            // Shops named in the shopEPark list are dropped
                                            // whatever their type; with ",7,9,", shop 9 falls into
                                            // this empty branch and is not added.
                                            if (shopEParkid.contains("," + shopInfoAllList.get(i).getShopSeq() + ",")) {


                                            } else if (shopInfoAllList.get(i).getIsTransferStation() == 1) {
                                                //判断是否含在指定站点例表里面
                                                if (!TextUtils.isEmpty(shopOrgid)) {
                                                    // Transfer stations are checked against the shop-id
                                                    // list only; a shop with seq 12 is dropped when that
                                                    // list contains ",12,".
                                                    if (!shopOrgid.contains("," + shopInfoAllList.get(i).getShopSeq() + ",")) { //不包含其中
                                                        shopInfoList.add(shopInfoAllList.get(i));
                                                    }
                                                } else {
                                                    shopInfoList.add(shopInfoAllList.get(i));
                                                }

                                            } else {
                                                // 判断是否含在指定的机构里面
                                                if (!TextUtils.isEmpty(cityOrgid)) { // 不包含在其中
                                                    // The org list gets a leading comma before the
                                                    // check; "12,34," becomes ",12,34,", which contains
                                                    // ",34,", so shops of org 34 are dropped. Shops of
                                                    // org 3 stay, because ",3," is not in it.
                                                    if (!("," + cityOrgid).contains("," + shopInfoAllList.get(i).getOrgId() + ",")) {
                                                        shopInfoList.add(shopInfoAllList.get(i));
                                                    }
                                                } else {
                                                    shopInfoList.add(shopInfoAllList.get(i));
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // The emitted list is the same object as shopInfoAllList in
                                    // this branch and in the all-empty branch above.
                                    shopInfoList = shopInfoAllList;
                                }
                                e.onNext(shopInfoList);
                            }
                        });

                    }
                });
    }


    /**
     * 获取本地的站点
     *
     * @param shopType 租车类型，1 分时租赁
     */
    public List<ShopInfo> getLocalShopInfo(int shopType, String agencyId) {

        // Reads only local data. Type 1 gets the time-share list, and every other type, 3
        // included, gets the getReachNowList result; getShopList handles type 3 separately.
        List<ShopInfo> shopInfoList = new ArrayList<>();
        ShopInfoHelper instance = ShopInfoHelper.getInstance(context);
        if (shopType == 1) {
            shopInfoList = instance
                    .getShopList(null, agencyId, context);
        } else {
            shopInfoList = instance
                    .getReachNowList(null, agencyId, context);
        }
        return shopInfoList;
    }

    public Observable<List<ActivityInfo>> queryActivityList() {
        // Asks for flagged top activities for app type 0 through the older service.
        Map<String, Object> map = new HashMap<>();
        map.put("topFlag", 1);
        map.put("appType", 0);
        return vehicleOlderApiService.getActivityList(getGlobalHeaders(context), map)
                .compose(RxHelper.handleResultDataList());
    }

    public Observable<HttpResult<Void>>
    reportUserLastLoginLog(String province, String city, String area, String address,
                           float latitude /*纬度*/, float longitude/*经度*/) {
        HashMap<String, Object> map = new HashMap();
        return vehicleApiService.reportUserLastLoginLog(getGlobalHeaders(context), map).compose(RxHelper.handleResult2());

    }

    /**
     * The doOnNext records how many outstanding risk orders came back, which getRiskOrderCount
     * then returns until the next successful reply.
     */
    public Observable<HttpResult<List<RiskOrderInfo>>> queryOutStandingRiskOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        return vehicleApiService.queryOutStandingRiskOrder(getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2())
                .doOnNext(new Consumer<HttpResult<List<RiskOrderInfo>>>() {
                    @Override
                    public void accept(HttpResult<List<RiskOrderInfo>> listHttpResult) throws Exception {
                        if (listHttpResult.isSuccess() && listHttpResult.getData() != null) {
                            riskOrderCount = listHttpResult.getData().size();
                        }
                    }
                });
    }


    /**
     * Returns 0 until the first successful risk-order query with data.
     */
    public int getRiskOrderCount() {
        return riskOrderCount;
    }

    /**
     * The token is passed in instead of read from storage, so the caller can query with a token it
     * has not saved yet.
     */
    public Observable<HttpResult<UserInfoResult>> queryUserInfo(String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        return vehicleApiService.queryUserInfo(getGlobalHeaders(context), map).compose(RxHelper.handleResult2());
    }


    /**
     * 查询站点可预约车辆列表
     */
    public Observable<VehileList> getVehicles(final int shopSeq, int isOrRentVeh) {

        // The loaded list is limited to rentable vehicles by canRent 1. The model sequence follows
        // the same type mapping as getShopList, and the result is delivered on an io thread.
        Screening mScreening = ScreenHelper.getInstance(context).select();//筛选条件
        Map<String, Object> body = new HashMap<>();
        body.put("shopSeq", shopSeq);
        body.put("canRent", 1);
        body.put("token", ApiUtils.getToken(context));
        if (isOrRentVeh == 1) {
            if (mScreening != null) {
                if (TextUtils.isEmpty(mScreening.getCarType())) {
                    body.put("vehicleModelSeq", "");
                } else {
                    body.put("vehicleModelSeq", mScreening.getCarType());
                }
            } else {
                body.put("vehicleModelSeq", "");
            }
        } else if (isOrRentVeh == 3) {
            body.put("vehicleModelSeq", "216");
        } else {
            body.put("vehicleModelSeq", "202");
        }
        return vehicleOlderApiService.getVehicles(getGlobalHeaders(context), body).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());

    }

    /**
     * Looks up by vin at a shop. It always uses the saved screen car type, with no rental-type
     * mapping and no canRent flag.
     */
    public Observable<VehileList> getVehicles(final int shopSeq, String vin) {
        Screening mScreening = ScreenHelper.getInstance(context).select();//筛选条件
        Map<String, Object> body = new HashMap<>();
        body.put("shopSeq", shopSeq);
        body.put("vin", vin);
        body.put("token", ApiUtils.getToken(context));
        if (mScreening != null) {
            if (TextUtils.isEmpty(mScreening.getCarType())) {
                body.put("vehicleModelSeq", "");
            } else {
                body.put("vehicleModelSeq", mScreening.getCarType());
            }
        } else {
            body.put("vehicleModelSeq", "");
        }
        return vehicleOlderApiService.getVehicles(getGlobalHeaders(context), body).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());

    }

    /**
     * 获取用户详细信息
     */
    public Observable<HttpResult<UserDetailInfoBeanResult>> getUserDetailInfo(String token) {
        // Uses the passed token like queryUserInfo, but goes through the older service.
        Map<String, Object> body = new HashMap<>();
        body.put("token", token);
        return vehicleOlderApiService.getUserDetailInfo(getGlobalHeaders(context), body).compose(RxHelper.handleResult2());

    }

    /**
     * 订阅有车提醒
     */
    public Observable<RemindBean> vehicleOnlineRemind(int shopSeq, int optionType, int remindSeq, String remindTime) {
        // optionType, remindSeq and remindTime are sent as given; the result is delivered on the
        // main thread.
        Map<String, Object> body = new HashMap<>();
        body.put("token", ApiUtils.getToken(context));
        body.put("shopSeq", shopSeq);
        body.put("optionType", optionType);
        body.put("remindSeq", remindSeq);
        body.put("remindTime", remindTime);
        return vehicleOlderApiService.vehicleOnlineRemind(getGlobalHeaders(context), body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No RxHelper transformer is applied, so the subscriber gets the whole HttpResult and must
     * check success itself.
     */
    public Observable<HttpResult<TransferStation>> checkTsOrderVehicle(int mSelectShopSeq, String vin) {

        Map<String, Object> map = new HashMap<>();
        map.put("vin", vin);
        map.put("shopSeq", mSelectShopSeq);
        return vehicleApiService.checkTsOrderVehicle(getGlobalHeaders(context), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 车辆预约
     */
    public Observable<OrderVehicleResult> orderVehicle(int shopSeq, String vin, String authId, String token,
                                                       int isInsurance, int isDriverInsurance) {
        // Unlike appointmentCar, the token, authId and insurance flags come from the caller rather
        // than stored values; origin is a fixed client label.
        Map<String, Object> body = new HashMap<>();
        body.put("token", token);
        body.put("planpickupstoreseq", shopSeq);
        body.put("vin", vin);
        body.put("authId", authId);
        body.put("isInsurance", isInsurance);
        body.put("origin", "evcardandroid");
        body.put("isDriverInsurance", isDriverInsurance);
        return vehicleOlderApiService.orderVehicle(getGlobalHeaders(context), body).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());

    }

    /**
     * 获取提醒列表
     */
    public Observable<VehicleRemind> getVehicleRemind() {
        // Token-only request through the older service, delivered on the main thread.
        Map<String, Object> body = new HashMap<>();
        body.put("token", ApiUtils.getToken(context));
        return vehicleOlderApiService.getVehicleRemind(getGlobalHeaders(context), body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取保证金余额信息
     */
    public Observable<HttpResult<DepositInfo>> queryUserDepositInfo() {
        // handleResult2 keeps the HttpResult wrapper, and the reply is delivered on the main
        // thread.
        Map<String, Object> body = new HashMap<>();
        body.put("token", ApiUtils.getToken(context));

        return vehicleApiService.queryUserDepositInfo(getGlobalHeaders(context), body).compose(RxHelper.handleResult2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //获取筛选车辆类型
    public Observable<HttpResult<List<ModelFilter>>> getVehicleModelByCity(String cityName) {
        // Takes a city name and sends it as cityName, through the older service.
        Map<String, Object> body = new HashMap<>();
        body.put("cityName", cityName);

        return vehicleOlderApiService.getVehicleModelLevelByCity(getGlobalHeaders(context), body).compose(RxHelper.handleResult2());
    }

    //还车   查询过滤后的站点列表
    public Observable<HttpResult<List<Integer>>> queryFilterShopList(FilterShopList filterShopList) {
        // filterShopList must be non-null, as every key is read from it; the result is a list of
        // shop ids.
        Map<String, Object> body = new HashMap<>();
        body.put("notInternalLimit", filterShopList.getNotInternalLimit());
        body.put("freeServiceCharge", filterShopList.getFreeServiceCharge());
        body.put("onlyReachNowShop", filterShopList.getOnlyReachNowShop());
        body.put("onlyReturnShop", filterShopList.getOnlyReturnShop());
        body.put("orderSeq", filterShopList.getOrderSeq());

        return vehicleApiService.queryFilterShopList(getGlobalHeaders(context), body).compose(RxHelper.handleResult2());
    }


    /**
     * 查询会员账户
     */
    public Observable<AccountInfo> queryAccount() {
        // Token-only account query, delivered on the main thread.
        Map<String, Object> body = new HashMap<>();
        body.put("token", ApiUtils.getToken(context));

        return vehicleOlderApiService.queryAccount(getGlobalHeaders(context), body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 马上走弹窗接口
     */
    public Observable<ReachNowInfo> showReachNowPopwindow() {
        // Header-only request whose unwrapped result arrives on the main thread.
        return vehicleApiService.queryReachNowInfo(getGlobalHeaders(context)).compose(RxHelper.handleResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 登录上报
     */
    public Observable<HttpResult<Void>> reportLoacation(float latitude, float longitude) {
        // The raw map lets mixed value types go in: time as text, coordinates as floats and
        // systemType as the number 0.
        Map paramsMap = new HashMap();
        paramsMap.put("time", "" + System.currentTimeMillis());

        paramsMap.put("authId", ApiUtils.getAuthId(context));
        paramsMap.put("memberType", ApiUtils.getOrgUser(context));

        paramsMap.put("appVersion", AppInfoUtil.getAppVersionName(context));  //appVersion--app版本
        //手机唯一标识


        new DeviceUuidFactory(context);
        // The factory is constructed, and its instance discarded, before the static getUuid is
        // read. A null uuid is sent as an empty imei string.
        UUID uuid = DeviceUuidFactory.getUuid();

        paramsMap.put("imei", uuid != null ? uuid.toString() : "");
        paramsMap.put("systemType", 0);
        paramsMap.put("systemVersion", OSUtils.getRomType().getVersion());      //系统版本
        paramsMap.put("mobileManufacturer", DeviceUtil.getDeviceBrand());       //手机制造商
        paramsMap.put("mobileModel", DeviceUtil.getSystemModel());
        //当前登录时地理位置
        paramsMap.put("province", MapUtil.getProvince());
        paramsMap.put("city", MapUtil.getCity());
        paramsMap.put("area", MapUtil.getDistrict());
        // Coordinates go out as the raw floats given, unlike queryNearbyReturnShopList, which
        // scales them to integers.
        paramsMap.put("longitude", longitude);         //登录时的经度
        paramsMap.put("latitude", latitude);           //登录时的纬度

        // Province, city and area come from MapUtil rather than from the arguments.
        return vehicleApiService.reportUserLastLoginLog(getGlobalHeaders(context), paramsMap).compose(RxHelper.handleResult2());

    }


    /**
     * 限制区域服务
     */
    public Observable<HttpResult<List<RestrictShopBean>>> queryRestrictShop() {
        // Token-only request whose wrapped result is delivered on the main thread.
        Map<String, Object> body = new HashMap<>();
        body.put("token", ApiUtils.getToken(context));
        return vehicleApiService.queryRestrictShop(getGlobalHeaders(context), body).compose(RxHelper.handleResult2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取授权数据
     */
    public Observable<String> getAuthInfo() {
        // The unwrapped result is a single string, delivered on the main thread.
        Map<String, Object> body = new HashMap<>();
        body.put("token", ApiUtils.getToken(context));
        return vehicleApiService.getAuthInfo(getGlobalHeaders(context), body).compose(RxHelper.handleResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 扫码
     */
    public Observable<HttpResult<Void>> scan(String orderSeq, String twoBarCode, int type) {
        // Sends the token with the order and scanned code; type is passed through as given.
        Map<String, Object> body = new HashMap<>();
        body.put("token", ApiUtils.getToken(context));
        body.put("orderSeq", orderSeq);
        body.put("twoBarCode", twoBarCode);
        body.put("type", type);

        return vehicleOlderApiService.scan(getGlobalHeaders(context), body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 扫码充电
     */
    public Observable<HttpResult<ScanChargeBean>> scanCharge(String deviceCode, String qrCode) {
        // Unlike scan, no token is put in the body; only the two codes are sent.
        Map<String, Object> body = new HashMap<>();
        body.put("qrcode", qrCode);
        body.put("deviceCode", deviceCode);

        return vehicleApiService.scanCharge(getGlobalHeaders(context), body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询车辆充电信息
     *
     * @param vin 车架号
     */
    public Observable<ChargingResult> queryCharging(String vin) {
        // Token and vin through the older service, delivered on the main thread.
        Map<String, Object> body = new HashMap<>();
        body.put("token", ApiUtils.getToken(context));
        body.put("vin", vin);

        return vehicleOlderApiService.queryCharging(getGlobalHeaders(context), body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 查询未处理的违章信息函数*/
    public Observable<UnprocessedIllegalCount> queryUnprocessedIllegalCount() {
        // Sends an empty body; only the headers identify the user.
        HashMap<String, Object> hashMap = new HashMap<>();
        return vehicleApiService.queryUnprocessedIllegalCount(getGlobalHeaders(context), hashMap).compose(RxHelper.handleResult());
    }

    //单个站点  返回车量列表 信息
    public Observable<ShopVehicleInfo> getVehicleInfoList(int mSelectShopSeq, int isOrRentVeh) {
        // Same type-to-model mapping as getVehicles, without canRent or token. No schedulers are
        // set, so the caller chooses threads.
        Screening mScreening = ScreenHelper.getInstance(context).select();//筛选条件
        Map<String, Object> body = new HashMap<>();
        body.put("shopSeq", mSelectShopSeq);
        if (isOrRentVeh == 1) {
            if (mScreening != null) {
                if (TextUtils.isEmpty(mScreening.getCarType())) {
                    body.put("vehicleModelSeq", "");
                } else {
                    body.put("vehicleModelSeq", mScreening.getCarType());
                }
            } else {
                body.put("vehicleModelSeq", "");
            }
        } else if (isOrRentVeh == 3) {
            body.put("vehicleModelSeq", "216");
        } else {
            body.put("vehicleModelSeq", "202");
        }

        return vehicleApiService.getVehicleInfoList(getGlobalHeaders(context), body).compose(RxHelper.handleResult());

    }

    //站点车辆详细信息
    public Observable<List<VehicleDetail>> getVehicleDetailInfoList(int mSelectShopSeq, String vins) {

        // vins is sent as one string, so the caller builds any list format the server expects.
        Map<String, Object> body = new HashMap<>();
        body.put("shopSeq", mSelectShopSeq);
        body.put("vins", vins);

        return vehicleApiService.getVehicleDetailInfoList(getGlobalHeaders(context), body).compose(RxHelper.handleResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


    }

    // 车辆预约

    public Observable<HttpResult<OrderVehicleInfo>> appointmentCar(int mSelectShopSeq, String vin) {
        // Most fields come from stored values rather than arguments: insurance, fee id, return
        // shop, return coordinates and return day. isDriverInsurance is fixed at 0.
        String planReturnTime = "";
        Map<String, Object> body = new HashMap<>();
        body.put("authId", ApiUtils.getAuthId(context));
        body.put("vin", vin);
        body.put("planpickupstoreseq", mSelectShopSeq);
        body.put("token", ApiUtils.getToken(context));
        body.put("mobilePhone", ApiUtils.getLoginPhone(context));
        body.put("origin", "evcardandroid");
        body.put("isInsurance", ComUtility.objectToInteger(getValue(context, "isInsurance")));
        body.put("isDriverInsurance", 0);
        body.put("feeId", ComUtility.objectToInteger(getValue(context, "feeId")));
        // A stored return day of "0" or "1" sends an empty planned return time. Any other value is
        // turned into a date by DateUtil.getPlanData, and "00" is appended.
        if (getValue(context, "return_day").equals("0") ||
                getValue(context, "return_day").equals("1")) {
            body.put("planreturndatetime", "");
        } else {
            planReturnTime = DateUtil.getPlanData(getValue(context, "return_day")) + "00";
            body.put("planreturndatetime", DateUtil.getPlanData(getValue(context, "return_day")) + "00");
        }
        // The return shop id and both return coordinates go through objectToInteger, so the stored
        // coordinate values are sent as integers.
        body.put("planreturnstoreseq", ComUtility.objectToInteger(getValue(context, "returnShopId")));
        body.put("planLatitude", ComUtility.objectToInteger(getValue(context, "returnLat")));
        body.put("planLongitude", ComUtility.objectToInteger(getValue(context, "returnLog")));
        body.put("rentMode", 0);

        // This analytics call runs when appointmentCar is called, not when the returned Observable
        // is subscribed, so it is reported even if the request never runs. It carries the shop seq
        // as text, vehicleNo and the planned return time, which is "" in the "0" or "1" case.
        ToolsAnalysys.DetermineAppointmentVehicle(context, mSelectShopSeq + "", vehicleNo, planReturnTime, getValue(context, "returnShopId"));


        // The raw HttpResult arrives on an io thread; subscribers must switch threads before
        // touching views.
        return vehicleApiService.appointmentCar(getGlobalHeaders(context), body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());

    }


    // 经纬度按 1e6 倍取整上传
    public Observable<List<NearbyReturnBean>> queryNearbyReturnShopList(int pickUpShopSeq, String vin, double lon, double lat, int positionFlag, long distance) {
        // Coordinates are scaled by one million and cast, which truncates toward zero: a longitude
        // of 121.4737015 becomes 121473701. Values up to 180 degrees stay within int range.
        Map<String, Object> body = new HashMap<>();
        body.put("pickUpShopSeq", pickUpShopSeq);
        body.put("vin", vin);
        body.put("lon", (int) (lon * 1000000));
        body.put("lat", (int) (lat * 1000000));
        body.put("positionFlag", positionFlag);
        body.put("distance", distance);
        return vehicleApiService.queryNearbyReturnShopList(getGlobalHeaders(context), body).compose(RxHelper.handleResult());
    }

    public Observable<NearbyReturnBean> queryNearbyReturnShopDetail(int pickUpShopSeq, int returnShopSeq, String vin) {
        // Detail for one pickup and return shop pair, for the given vin.
        Map<String, Object> body = new HashMap<>();
        body.put("pickUpShopSeq", pickUpShopSeq);
        body.put("vin", vin);
        body.put("returnShopSeq", returnShopSeq);
        return vehicleApiService.queryNearbyReturnShopDetail(getGlobalHeaders(context), body).compose(RxHelper.handleResult());
    }

    /**
     * Same filter keys as queryAllStation, plus updateTime, and nothing is saved locally here.
     */
    public Observable<HttpResult<List<StationInfo>>> queryAllStation(String updateTime) {
        Map<String, Object> body = new HashMap<>();
        body.put("openingType", "");
        body.put("stationCurrentType", "");
        body.put("operatorId", "");
        body.put("stationStatus", "");
        body.put("updateTime", updateTime);
        return vehicleApiService.queryAllStation(getGlobalHeaders(context), body).compose(RxHelper.handleResult2());
    }

    /**
     * All three identifiers are sent as given; empty strings are not filtered out.
     */
    public Observable<HttpResult<QueryStationBean>> queryStationInfo(String stationSeq, String stationId, String operatorId) {
        Map<String, Object> body = new HashMap<>();
        body.put("stationSeq", stationSeq);
        body.put("stationId", stationId);
        body.put("operatorId", operatorId);

        return vehicleApiService.queryStationInfo(getGlobalHeaders(context), body).compose(RxHelper.handleResult2());
    }

    /**
     * 分公司列表
     */
    public Observable<HttpResult<OrgInfoList>> queryOrgList() {
        // Header-only request; the wrapped result is not given schedulers here.
        return vehicleApiService.queryOrgList(getGlobalHeaders(context)).compose(RxHelper.handleResult2());
    }


}
