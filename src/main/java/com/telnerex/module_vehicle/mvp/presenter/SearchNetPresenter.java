/*
 * Runs the shop search screen, which shows three lists: recently used shops fetched from the
 * server, search history read from the local SearchHelper store, and live results for the typed
 * text. getHongbaoActivity is the entry point. After a code 0 reply or a network error it loads
 * the recently used and history lists, and it fills hongbaoMap first so that every adapter gets
 * the activity data. Typing goes through inputChange, which queries local shops and, for text
 * longer than one character, starts a Baidu city POI search. The listener for that search appends
 * the POIs and renders them through searchShop. Clicking an item writes that entry into the local
 * store and sends the view back to the map.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.SearchHelper;
import com.telnerex.module_base.dialog.DialogNoTitleTowButton;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.LastShop;
import com.telnerex.module_base.entity.LastShopInfo;
import com.telnerex.module_base.entity.SearchShopInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.adapter.HistoryNetAdapter;
import com.telnerex.module_vehicle.adapter.RealTimeNetAdapter;
import com.telnerex.module_vehicle.adapter.RecentlyUsedAdapter;
import com.telnerex.module_vehicle.mvp.view.SearchNetView;
import com.telnerex.module_vehicle.net.VehicleApiService;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNetPresenter extends BasePresenter<SearchNetView> {
    private Context context;
    private String inputString;
    private HistoryNetAdapter historyNetAdapter;
    private RealTimeNetAdapter realTimeNetAdapter;
    private RecentlyUsedAdapter recentlyUsedAdapter;
    /**
     * Activity data keyed by shop sequence and passed to each adapter's changeData. It is rebuilt
     * from scratch on each code 0 activity reply, and when a shopSeq is repeated the later item
     * wins.
     */
    private Map<Integer, HongbaoActivityBean> hongbaoMap = new HashMap<>();
    /**
     * Fetched lazily with SearchHelper.getInstance. Every method that uses it checks for null
     * first, except inputChange, which reassigns it on each call.
     */
    private SearchHelper helper;
    private PoiSearch mPoiSearch;//poi搜索
    private DialogNoTitleTowButton dialogNoTitleTowButton;
    private List<SearchShopInfo> realTimeSearchList = new ArrayList<>();//实时查找网点数据
    private List<LastShopInfo> recentlyUsedList = new ArrayList<>();//最近使用网点数据
    private List<LastShop> historyShopInfoList = new ArrayList<>();//历史查找网点数据
    /**
     * Count of city POI searches started but not yet answered. It rises only when searchInCity
     * returns true and falls in onGetPoiResult, so only the reply to the latest keyword is
     * rendered. Example: typing "ab" and then "abc" raises it to 2. The first reply lowers it to 1
     * and is dropped; the second lowers it to 0 and is rendered.
     */
    private int pendingPoiSearch = 0;

    public SearchNetPresenter(Context context){
        this.context = context;
        mPoiSearch = PoiSearch.newInstance();
        // Field initialisers run before the constructor body, so listener is already built when it
        // is registered here.
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
    }

    /**
     * 获取网点活动
     */
    public void getHongbaoActivity(){
        Map<String, Object> map = new HashMap<>();
        map.put("shopSeq", "");
        ApiUtils.getOlderApiRequest().create(VehicleApiService.class)
                .getActivityInfo(Tools.getGlobalHeaders(context),map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<List<HongbaoActivityBean>>>() {
                    @Override
                    public void accept(HttpResult<List<HongbaoActivityBean>> result) throws Exception {
                        // Only code 0 rebuilds the map and loads the lists. Any other code leaves
                        // the map, the lists and the adapters unchanged.
                        if(result.getCode() == 0){
                            hongbaoMap.clear();
                            if(result.getDataList() != null){
                                for (int i = 0 ; i < result.getDataList().size(); i++){
                                    hongbaoMap.put(result.getDataList().get(i).getShopSeq(),result.getDataList().get(i));
                                }
                            }
                            // The lists load after the map is filled, so their adapters receive
                            // the current activity entries.
                            getRecentlyUsed();
                            getSearchHistory();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the lists still load, using whatever hongbaoMap already
                        // holds; it is empty on the first call.
                        getRecentlyUsed();
                        getSearchHistory();
                    }
                });
    }



    /**
     * 获取最后使用的网点
     */
    private void getRecentlyUsed() {
        Map<String, Object> map = new HashMap<>();
        map.put("authId",ApiUtils.getAuthId(context));
        map.put("token", ApiUtils.getToken(context));
        ApiUtils.getOlderApiRequest().create(VehicleApiService.class)
                .getLastShopList(Tools.getGlobalHeaders(context),map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<List<LastShopInfo>>>() {
                    @Override
                    public void accept(HttpResult<List<LastShopInfo>> result) throws Exception {
                        // A non-zero code, null data or an error all leave the recently used list
                        // and its adapter as they were.
                        if(result.getCode() == 0){
                            if(result.getDataList() != null){

                                // The field now points at the server list, so
                                // clickRecentlyUsedList positions index exactly what the adapter
                                // was given.
                                recentlyUsedList = result.getDataList();
                                if(helper == null){
                                    helper = SearchHelper.getInstance(context);
                                }
                                // Each server entry is enriched from the local store with
                                // restriction, transfer station, stop, grade, shop type and brand
                                // fields, looked up by its shopSeq turned into a string.
                                for(int i = 0; i < recentlyUsedList.size(); i++){
                                    recentlyUsedList.get(i).setRestrict(helper.getShopInfo(""+recentlyUsedList.get(i).getShopSeq()));
                                    recentlyUsedList.get(i).setIsTransferStation(helper.getIsTransferStation(""+recentlyUsedList.get(i).getShopSeq()));
                                    recentlyUsedList.get(i).setIsStopWithE(helper.getIsStopWithE(""+recentlyUsedList.get(i).getShopSeq()));
                                    recentlyUsedList.get(i).setIsDisplayTransferStation(helper.getIsDisplayTransferStation(""+recentlyUsedList.get(i).getShopSeq()));
                                    recentlyUsedList.get(i).setGrade(helper.getGrade(""+recentlyUsedList.get(i).getShopSeq()));
                                    recentlyUsedList.get(i).setShopType(helper.getshopType(""+recentlyUsedList.get(i).getShopSeq()));
                                    recentlyUsedList.get(i).setShopBrandType(helper.getshopBrandType(""+recentlyUsedList.get(i).getShopSeq()));
                                }
                                notifyDataRecentlyUsedAdapter(recentlyUsedList);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 获取历史查找网点
     */
    private void getSearchHistory(){
        if(helper == null) {
            helper = SearchHelper.getInstance(context);
        }
        // Reads the history saved for the current authId.
        historyShopInfoList = helper.getShopList(ApiUtils.getAuthId(context));
        // Keeps at most eight entries. subList returns a view of the stored list, so with 12 rows
        // only entries 0 to 7 are shown, and clickHistoryList positions refer to those eight.
        if(historyShopInfoList.size() != 0 && historyShopInfoList.size() > 8) {
            historyShopInfoList = historyShopInfoList.subList(0,8);
        }
        // The adapter and count update only while a view is attached; empty history hides the
        // section instead.
        if(historyShopInfoList.size() != 0) {
            if(view != null){
                notifyDataHistoryAdapter(historyShopInfoList);
                view.showHistoryShop(historyShopInfoList.size());
            }
        }else {
            if(view != null){
                view.hideHistoryShop();
            }
        }
    }

    /**
     * 清空输入框 更新实时查找适配器
     */
    public void clearInput() {
        // Setting the text to empty also makes any late POI reply drop itself in the listener,
        // because its length is not above one.
        inputString = "";
        realTimeSearchList.clear();
        if(view != null){
            view.hideRealTimeSearch();
            view.hideNoDataShop();
            view.showSearchShop();
            view.hideProgressDialog();
        }
        // The adapter gets the empty list even when no view is attached.
        notifyDataRealTimeAdapter(realTimeSearchList);
    }

    /**
     * 查找输入框的文字搜索网点
     */
    public void inputChange(Editable editable) {
        if(view != null){
            // Hides the default section and shows progress; searchShop hides the progress again
            // once results are rendered.
            view.hideSearchShop();
            view.showProgressDialog("");
        }
        inputString = editable.toString();
        realTimeSearchList.clear();
        helper = SearchHelper.getInstance(context);
        // Local matches for the text and the agency id replace the list, and POI results are later
        // appended to this same list.
        realTimeSearchList = helper.getShopList(inputString,ApiUtils.getAgencyId(context));
        // With two or more characters, rendering waits for the POI reply. One character or empty
        // text renders the local matches at once. If searchInCity returns false, the counter is
        // not raised.
        if(inputString.length() > 1){
            String city;
            // Falls back to a fixed city name when MapUtil reports no city.
            if(TextUtils.isEmpty(MapUtil.getCity())){
                city = "上海市";
            }else {
                city = MapUtil.getCity();
            }
            // Requests at most 10 POIs per reply.
            if(mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(inputString).pageCapacity(10))){
                pendingPoiSearch++;
            }
        }else {
            searchShop(realTimeSearchList);
        }
    }

    /**
     * POI搜索结果监听
     */
    OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // The guard keeps the counter from going below zero when a reply arrives that was not
            // counted.
            if(pendingPoiSearch > 0){
                pendingPoiSearch--;
            }
            // Results of an older keyword are dropped when a newer search is pending or the
            // input was cleared or shortened meanwhile.
            if(pendingPoiSearch > 0 || inputString == null || inputString.length() <= 1){
                return;
            }
            // On a failed or null result, the local matches alone are still rendered.
            if(poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR){
                for (PoiInfo poi : poiResult.getAllPoi()) {
                    SearchShopInfo shopInfo = new SearchShopInfo();
                    // Each POI becomes a SearchShopInfo with zero amounts and flags, restrict "0",
                    // isPoi "1" and shopSeq -1.
                    shopInfo.setPickVehAmount(0.0f);
                    shopInfo.setParkAmount(0.0f);
                    shopInfo.setShopName(poi.name);
                    shopInfo.setAddress(poi.address);
                    if(poi.location != null) {
                        // Coordinates are stored as integer microdegrees: a latitude of 31.5
                        // becomes 31500000, and the cast truncates toward zero.
                        shopInfo.setLatitude((int) (poi.location.latitude * 1E6));
                        shopInfo.setLongitude((int) (poi.location.longitude * 1E6));
                    }
                    shopInfo.setRestrict("0");
                    shopInfo.setIsPoi("1");
                    shopInfo.setShopSeq(-1);
                    shopInfo.setIsTransferStation(0);
                    shopInfo.setIsStopWithE(0);
                    shopInfo.setIsDisplayTransferStation(0);
                    realTimeSearchList.add(shopInfo);
                }
                searchShop(realTimeSearchList);
            }else {
                searchShop(realTimeSearchList);
            }
        }
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            if (poiDetailResult != null && poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {

            }
        }


        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }

    };

    /**
     * 更新实时查找适配器
     */
    public void searchShop(List<SearchShopInfo> realTimeSearchList) {
        // A non-empty list shows the live results; an empty one shows the no-data state. Both
        // branches hide progress and the default section.
        if(realTimeSearchList.size() != 0){
            if(view != null){
                view.showRealTimeSearch();
                view.hideSearchShop();
                view.hideNoDataShop();
                view.hideProgressDialog();
            }
            notifyDataRealTimeAdapter(realTimeSearchList);
        }else {
            // In this branch the adapter is not updated, so it keeps its previous rows while
            // hidden.
            if(view != null) {
                view.hideSearchShop();
                view.hideRealTimeSearch();
                view.showNoDataShop();
                view.hideProgressDialog();
            }
        }
    }

    /**
     * 删除历史记录
     */
    public void deleteHistory() {
        if(helper == null){
            helper = SearchHelper.getInstance(context);
        }
        // Removes the stored history keyed by the current authId and hides the section;
        // historyShopInfoList in memory is left as it is.
        helper.delByKey(ApiUtils.getAuthId(context));
        if(view != null){
            view.hideHistoryShop();
        }
    }

    /**
     * 更新历史查找适配器
     */
    private void notifyDataHistoryAdapter(List<LastShop> historyShopInfoList) {
        // Each adapter is built once and handed to the view on first use; later calls only swap
        // its data.
        if(historyNetAdapter == null) {
            historyNetAdapter = new HistoryNetAdapter(context);
            if(view != null){
                view.setHistoryAdapter(historyNetAdapter);
            }
        }
        historyNetAdapter.changeData(historyShopInfoList,hongbaoMap);
    }

    /**
     * 更新实时查找适配器
     */
    private void notifyDataRealTimeAdapter(List<SearchShopInfo> realTimeSearchList) {
        if(realTimeNetAdapter == null) {
            realTimeNetAdapter = new RealTimeNetAdapter(context);
            if(view != null){
                view.setRealTimeAdapter(realTimeNetAdapter);
            }
        }
        // The live adapter also receives the current input text together with the rows.
        realTimeNetAdapter.changeData(realTimeSearchList,hongbaoMap,inputString);
    }

    /**
     * 更新最近使用适配器
     */
    private void notifyDataRecentlyUsedAdapter(List<LastShopInfo> recentlyUsedList) {
        if(recentlyUsedAdapter == null){
            recentlyUsedAdapter = new RecentlyUsedAdapter(context);
            if(view != null){
                view.setRecentlyUsedAdapter(recentlyUsedAdapter);
            }
        }
        recentlyUsedAdapter.changeData(recentlyUsedList,hongbaoMap);
    }

    /**
     * 最近使用列表item点击
     * @param position
     */
    public void clickRecentlyUsedList(int position) {
        // position must index recentlyUsedList as last loaded. If queryByName returns "0" for the
        // name and authId, the entry is inserted with a fresh time; otherwise the stored row's
        // time is updated.
        String name = recentlyUsedList.get(position).getShopName();
        recentlyUsedList.get(position).setAgencyId(ApiUtils.getAuthId(context));
        recentlyUsedList.get(position).setIsPoi("0");
        if(helper == null){
            helper = SearchHelper.getInstance(context);
        }
        if(helper.queryByName(name,ApiUtils.getAuthId(context)).equals("0")){
            recentlyUsedList.get(position).setUpdateTime(Tools.getTimemm());
            helper.insertLastShop(recentlyUsedList.get(position));
        }else {
            helper.updateLastShop(name, Tools.getTimemm(),ApiUtils.getAuthId(context));
        }
        if(view != null){
            view.backMap();
        }
    }

    /**
     * 历史查找列表item点击
     * @param position
     */
    public void clickHistoryList(int position) {
        // Same insert-or-update rule as for recently used items, applied to the trimmed history
        // list, without setting isPoi.
        String name = historyShopInfoList.get(position).getShopName();
        historyShopInfoList.get(position).setAgencyId(ApiUtils.getAuthId(context));
        if(helper == null){
            helper = SearchHelper.getInstance(context);
        }
        if(helper.queryByName(name,ApiUtils.getAuthId(context)).equals("0")){
            historyShopInfoList.get(position).setUpdateTime(Tools.getTimemm());
            helper.insertLastShop(historyShopInfoList.get(position));
        }else {
            helper.updateLastShop(name, Tools.getTimemm(),ApiUtils.getAuthId(context));
        }
        if(view != null){
            view.backMap();
        }
    }

    /**
     * 实时查找列表item点击
     * @param position
     */
    public void clickRealTimeList(int position) {
        // Entries here may be POIs with shopSeq -1. New names are stored with insertSearchShop,
        // and existing names get a time update through updateLastShop.
        String name = realTimeSearchList.get(position).getShopName();
        realTimeSearchList.get(position).setAgencyId(ApiUtils.getAuthId(context));
        if(helper == null){
            helper = SearchHelper.getInstance(context);
        }
        if(helper.queryByName(name,ApiUtils.getAuthId(context)).equals("0")){
            realTimeSearchList.get(position).setUpdateTime(Tools.getTimemm());
            helper.insertSearchShop(realTimeSearchList.get(position));
        }else {
            helper.updateLastShop(name, Tools.getTimemm(),ApiUtils.getAuthId(context));
        }
        if(view != null){
            view.backMap();
        }
    }

    /**
     * An i above 1 picks the clear-all wording with code 5; otherwise the single-record wording
     * with code 6 is used. The dialog is created only on the first call and reused afterwards, so
     * the wording chosen then stays.
     */
    public void showClearDataDialog(int i) {
        if(dialogNoTitleTowButton == null){
            if(i > 1){
                dialogNoTitleTowButton = new DialogNoTitleTowButton(context, "清空历史记录？", "取消", "立即清空",5);
            }else {
                dialogNoTitleTowButton = new DialogNoTitleTowButton(context, "删除此条历史记录？", "取消", "删除记录",6);
            }
        }
        dialogNoTitleTowButton.show();
    }
}
