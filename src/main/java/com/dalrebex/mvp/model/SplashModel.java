/*
 * Fetches start-up reference data through AppStartService and writes most of it into local
 * database helpers as a side effect of the stream, so a caller only has to subscribe for the
 * tables to be refreshed. Each method builds a body map, calls the service, passes the stream
 * through RxHelper, and attaches a doOnNext that stores data before the subscriber sees it. The
 * context is kept for the helpers, preference utilities and header building. Nothing is sent until
 * a caller subscribes, as usual for Retrofit Observables.
 */
package com.dalrebex.mvp.model;

import android.content.Context;

import com.dalrebex.fragment.net.AppStartService;
import com.telnerex.module_base.db.DbHelp.AreaCodeInfoHelper;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.db.DbHelp.DynamicHelper;
import com.telnerex.module_base.db.DbHelp.StationHelper;
import com.telnerex.module_base.db.DbHelp.VehicleModeHelper;
import com.telnerex.module_base.entity.AreaCode;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.DisplayIcon;
import com.telnerex.module_base.entity.DynamicInfo;
import com.telnerex.module_base.entity.SplashResponse;
import com.telnerex.module_base.entity.SplashWelcomeRespones;
import com.telnerex.module_base.entity.StationInfo;
import com.telnerex.module_base.entity.VehicleModel;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.telnerex.mylibrary.util.BLUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashModel {
    private Context context;
    private AppStartService appStartService;
    /**
     * Built once in the constructor, so methods using this field send the same header values for
     * the model's lifetime; getVersion, queryAllStation and getDynamicList ask ApiUtils for fresh
     * headers on each call instead.
     */
    private Map<String, Object> headerMap;

    public SplashModel(Context context) {
        this.context = context;
        appStartService = ExHttp.RETROFIT().create(AppStartService.class);
        headerMap = ApiUtils.getGlobalHeaders(context);
    }

    /**
     * handleResult turns the HttpResult-wrapped list into a plain list stream, as the return type
     * shows.
     */
    public Observable<List<DisplayIcon>> queryAppDisplayIcon(String token,String timeStamp){
        return appStartService.queryAppDisplayIcon(headerMap,token,timeStamp).compose(RxHelper.handleResult());
    }


    /**
     * Uses the older Retrofit instance, not appStartService, with the caller's stored time under
     * updateTime.
     */
    public Observable<HttpResult<List<AreaCode>>> getAreaCodeList(String updateTime) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("updateTime", updateTime);
        return ApiUtils.getOlderApiRequest().create(AppStartService.class).getAreaCodeList(headerMap, map)
                .compose(RxHelper.<HttpResult<List<AreaCode>>>handleResult2())
                .doOnNext(new Consumer<HttpResult<List<AreaCode>>>() {
                    @Override
                    public void accept(HttpResult<List<AreaCode>> listHttpResult) throws Exception {
                        // The table is cleared and refilled only on success with a non-null
                        // getDataList, so a failed or null response keeps the previous area codes;
                        // the response's updated time is passed along with the rows.
                        if (listHttpResult.isSuccess()) {
                            List<AreaCode> areaCodes = listHttpResult.getDataList();
                            if (areaCodes != null) {
                                AreaCodeInfoHelper helper = AreaCodeInfoHelper.getInstance(context);
                                helper.deleteTable();
                                helper.insertAreaCodes(areaCodes, listHttpResult.getUpdatedTime());
                            }
                        }
                    }
                });
    }

    public Observable<HttpResult<List<CityBean>>> getCityInfo(String updateTime) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("updateTime", updateTime);
        return appStartService.getCityInfo(headerMap, map)
                .compose(RxHelper.<HttpResult<List<CityBean>>>handleResult2())
                .doOnNext(new Consumer<HttpResult<List<CityBean>>>() {
                    @Override
                    public void accept(HttpResult<List<CityBean>> listHttpResult) throws Exception {
                        // Same replace-all rule as area codes: delAll runs only on success with a
                        // non-null list, then insertCitys stores the rows with the response's
                        // updated time.
                        if (listHttpResult.isSuccess()) {
                            List<CityBean> datas = listHttpResult.getData();
                            if (datas != null) {
                                CityInfoHelper cityInfoHelper = new CityInfoHelper(context);
                                cityInfoHelper.delAll();
                                cityInfoHelper.insertCitys(datas, listHttpResult.getUpdatedTime());
                            }
                        }
                    }
                });
    }

    public Observable<HttpResult<List<VehicleModel>>> getVehicleModleList(int vehicleModelSeq, String updatedTime) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("vehicleModelSeq", vehicleModelSeq);
        // This body uses the key updatedTime, while the city and area code requests use
        // updateTime.
        map.put("updatedTime", updatedTime);
        return appStartService.getNewVehicleModeList(headerMap, map)
                .compose(RxHelper.<HttpResult<List<VehicleModel>>>handleResult2())
                .doOnNext(new Consumer<HttpResult<List<VehicleModel>>>() {

                    @Override
                    public void accept(HttpResult<List<VehicleModel>> listHttpResult) throws Exception {
                        if (listHttpResult.isSuccess()) {
                            List<VehicleModel> vems = listHttpResult.getData();
                            if (vems != null) {
                                // Rows go to insertShops without clearing the table first, unlike
                                // the area code and city handlers.
                                VehicleModeHelper.getInstance(context).insertShops(vems);
                            }
                        }
                    }
                });
    }

    public Observable<SplashResponse> getWelcomePagesUrl() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appType", 1);
        // appType is sent as the integer 1, and the raw SplashResponse is returned with no
        // RxHelper step, so the caller checks its status itself.
        return ApiUtils.getOlderApiRequest().create(AppStartService.class).getWelcomePagesUrl(headerMap, map);
    }

    public Observable<HttpResult<SplashWelcomeRespones>> getWelcomePage() {
        Map<String, Object> params = new HashMap<String, Object>();
        return appStartService.queryWelcomePage();
    }

    public Observable<VersionResultBean> getVersion() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appType", 1);
        map.put("version", AppInfoUtil.getAppVersionName(context));
        // Sends appType 1 and the installed version name; handleResult unwraps HttpResult so
        // subscribers get the VersionResultBean itself.
        return appStartService.getVersion(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.<VersionResultBean>handleResult());
    }

    public Observable<HttpResult<List<StationInfo>>> queryAllStation(String updateTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("openingType", ""); //运营类型
        map.put("stationCurrentType", ""); //当前状态
        map.put("operatorId", ""); //运营商ID
        map.put("stationStatus", "");
        map.put("updateTime", updateTime);
        return appStartService.queryAllStation(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.<HttpResult<List<StationInfo>>>handleResult2())
                .doOnNext(new Consumer<HttpResult<List<StationInfo>>>() {
                    @Override
                    public void accept(HttpResult<List<StationInfo>> listHttpResult) throws Exception {
                        // Preferences drive two sync modes. isDBUpdateTime defaults to true, so
                        // the first success, or the first after a failure, hands the whole list to
                        // insertStation; later successes call insertOrReplace only for a non-empty
                        // list, and an empty one just sets isDBClick to true.
                        StationHelper stationHelper = StationHelper.getInstance(context);
                        if (listHttpResult.isSuccess()) {
                            boolean isFirstClick = BLUtils.getBooleanValue(context, "isDBUpdateTime", true);
                            if (isFirstClick) {
                                stationHelper.insertStation(listHttpResult.getData(), context);
                                // Both success write paths record the local sync time as a
                                // 14-digit yyyyMMddHHmmss string and clear isDBUpdateTime and
                                // isDBClick.
                                SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
                                String DBUpdateTime = dateformat.format(new Date(System.currentTimeMillis()));
                                BLUtils.setStringValue(context, "DBUpdateTime", DBUpdateTime);
                                BLUtils.setBooleanValue(context, "isDBUpdateTime", false);
                                BLUtils.setBooleanValue(context, "isDBClick", false);
                            } else if ((listHttpResult.getData() != null) && (listHttpResult.getData().size() > 0)) {
                                stationHelper.insertOrReplace(listHttpResult.getData(), context);
                                SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
                                String DBUpdateTime = dateformat.format(new Date(System.currentTimeMillis()));
                                BLUtils.setStringValue(context, "DBUpdateTime", DBUpdateTime);
                                BLUtils.setBooleanValue(context, "isDBUpdateTime", false);
                                BLUtils.setBooleanValue(context, "isDBClick", false);
                            } else {
                                BLUtils.setBooleanValue(context, "isDBClick", true);
                            }
                        } else {
                            // A failed response blanks DBUpdateTime and resets isDBUpdateTime to
                            // true, which sends the next success down the full insertStation path.
                            BLUtils.setStringValue(context, "DBUpdateTime", "");
                            BLUtils.setBooleanValue(context, "isDBUpdateTime", true);
                        }
                    }
                });
    }


    public Observable<HttpResult<List<DynamicInfo>>> getDynamicList(String updateTime) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("updateTime", updateTime);
        return appStartService.getDynamicList(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.<HttpResult<List<DynamicInfo>>>handleResult2())
                .doOnNext(new Consumer<HttpResult<List<DynamicInfo>>>() {

                    @Override
                    public void accept(HttpResult<List<DynamicInfo>> listHttpResult) throws Exception {
                        // This handler does not look at isSuccess; each emission's data list goes
                        // straight to insertStation.
                        DynamicHelper dynamicHelper = DynamicHelper.getInstance(context);
                        dynamicHelper.insertStation(listHttpResult.getData(), context);
                    }
                });
    }
}
