/*
 * Runs a shop search screen with two sources: local stored shops that match the typed keyword, and
 * map POI search results that are added to the same list when they come back. It also loads the
 * server's recently used shops and a local search history, both drawn with a shopSeq-to-activity
 * map that getHongbaoActivity fills first. Filter switches are saved as a stored Screening record
 * and then applied in two ways: filterShop asks the server which shopSeq ids are allowed and trims
 * the search list, and checkIsFilter plus checkIsTransferStation decide on each click whether a
 * shop may be opened. A chosen row is saved to local history, reported for analytics and sent to
 * the view as a SearchShopEvent that carries map coordinates.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.db.DbHelp.SearchHelper;
import com.telnerex.module_base.db.DbHelp.ShopInfoHelper;
import com.telnerex.module_base.db.DbHelp.StationHelper;
import com.telnerex.module_base.entity.FilterShopList;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.LastShop;
import com.telnerex.module_base.entity.LastShopInfo;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.entity.SearchShopInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.SearchShopEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_vehicle.fragment.SearchShopFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.SearchShopView;
import com.telnerex.module_vehicle.net.VehicleApiService;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchShopPresenter extends BasePresenter<SearchShopView>{
    private Context context;
    /**
     * Matches for the current keyword: first the local shops from SearchHelper, then any map POIs
     * that the listener appends. It is cleared whenever the input is emptied or a new search
     * starts.
     */
    private List<SearchShopInfo> searchShopInfoList=new ArrayList<>();
    private String orderSeqString;
    private int shopType;
    private int orderStatus;
    /**
     * The list the search view is actually showing. clickSearchShopList and checkIsFilter type 3
     * use indexes into this list, not into searchShopInfoList. After a POI result or a null filter
     * response, both fields point to the same list object.
     */
    private List<SearchShopInfo> filterShopInfoList=new ArrayList<>();
    /**
     * Local history rows for the current authId, cut to at most 8 entries by searchHistory.
     * clickHistoryList positions index into this list.
     */
    private List<LastShop> historyShopInfoList=new ArrayList<>();
    private SearchHelper helper;
    /**
     * Recently used shops from the server, filled in with local shop attributes. clickLastUseList
     * positions index into this list.
     */
    private List<LastShopInfo> lastShopInfoList=new ArrayList<>();
    /**
     * Allowed shopSeq ids from the last filterShop response. Each id is both key and value, so the
     * map works only as a set for containsKey.
     */
    private Map<Integer, Integer> filterMap=new HashMap<>();
    /**
     * Maps shopSeq to its activity bean. The same map object is handed to every list the view
     * shows, so refilling it in getHongbaoActivity changes what later redraws see.
     */
    private Map<Integer,HongbaoActivityBean> hongbaoMap=new HashMap<>();
    private ScreenHelper screenHelper;
    /**
     * Holds the most recent ScreenHelper.select() result. Each click and filter method reloads it
     * before use, so the stored record, not this field, is what counts.
     */
    private Screening screening=new Screening();
    private String pay;
    private String inside;
    private String ishaveOrder;
    private VehicleModel vehicleModel;
    private SearchShopFragment fragment;
    private ShopInfoHelper shopInfoHelper = null;
    /**
     * Keyword of the latest search. The listener drops POI results once it is empty, and
     * clickSearchShopList reports it with the click.
     */
    private String inputString;
    /**
     * Counts POI searches that were accepted but have not yet called back. Typing "ab" and then
     * "abc" raises it to 2; the first callback lowers it to 1 and is dropped, and only the second,
     * at 0, is shown.
     */
    private int pendingPoiSearch = 0;

    //poi 搜索接口
    private PoiSearch mPoiSearch;
    /**
     * Receives map POI search callbacks and merges each accepted page of POIs into the search
     * results that searchShop already loaded from local storage.
     */
    OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // Lowered before the stale check, so a late callback still counts as finished even
            // when its results are thrown away.
            if (pendingPoiSearch > 0) {
                pendingPoiSearch--;
            }
            // Results of an older keyword are dropped when a newer search is pending or the
            // input was cleared meanwhile.
            if (pendingPoiSearch > 0 || TextUtils.isEmpty(inputString)) {
                return;
            }
            // On a failed or empty search the local matches alone are shown. The progress dialog
            // is hidden only on this path.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                if(searchShopInfoList.size() != 0){
                    if (null != view){
                        view.showSearchShop(searchShopInfoList,hongbaoMap);
                        view.hideShop();
                        view.hideNoShop();
                        view.showSearchShop();
                    }
                }else{
                    if (null != view){
                        view.hideShop();
                        view.hideSearchShop();
                        view.showNoShop();
                    }
                }
                if (null != view){
                    view.hideProgressDialog();
                }
                filterShopInfoList.clear();
                // filterShopInfoList now points to the same object as searchShopInfoList, so click
                // positions follow the rows just shown.
                filterShopInfoList=searchShopInfoList;
                return;
            }
            SearchShopInfo poiInfo;

            //遍历所有poi，转换为搜索结果中的网点
            for (PoiInfo poi : result.getAllPoi()) {
                // Each POI becomes a pseudo-shop. Fee amounts of 0 and restrict "0" let it pass
                // the fee and restriction checks in checkIsFilter, isPoi "1" skips the shop-type
                // checks there, and shopSeq -1 marks it for the click handlers and filterShop.
                poiInfo = new SearchShopInfo();
                poiInfo.setPickVehAmount(0f);
                poiInfo.setParkAmount(0f);
                poiInfo.setShopName(poi.name);
                poiInfo.setAddress(poi.address);
                if(poi.location!=null){
                    // Degrees are stored as integer micro-degrees, for example 31.230416 becomes
                    // 31230416. The click handlers divide by 1e6 to get degrees back.
                    poiInfo.setLatitude((int)(poi.location.latitude*1E6));
                    poiInfo.setLongitude((int)(poi.location.longitude*1E6));
                }
                poiInfo.setRestrict("0");
                poiInfo.setIsPoi("1");
                poiInfo.setShopSeq(-1);
                poiInfo.setIsTransferStation(0);
                poiInfo.setIsStopWithE(0);
                poiInfo.setIsDisplayTransferStation(0);
                searchShopInfoList.add(poiInfo);
            }
            // POIs are appended after the local matches, so local shops are listed first.
            if(searchShopInfoList.size() != 0){
                filterShopInfoList=new ArrayList<>();
                filterShopInfoList=searchShopInfoList;
                if (null != view){
                    view.showSearchShop(filterShopInfoList,hongbaoMap);
                    view.hideShop();
                    view.hideNoShop();
                    view.showSearchShop();
                }
            }else{
                if (null != view){
                    view.hideShop();
                    view.hideSearchShop();
                    view.showNoShop();
                }
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                //没找到
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    /**
     * Registers the POI listener once, on the single PoiSearch instance that this presenter uses
     * for every keyword.
     */
    public SearchShopPresenter(Context context,SearchShopFragment fragment) {
        this.context=context;
        this.fragment=fragment;
        vehicleModel = new VehicleModel(context);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
    }

    /**
     * Stores the order context. orderStatus controls the clear button in inputChange, shopType
     * feeds the brand checks in checkIsFilter, and orderSeqString goes into the return-shop filter
     * request. Until this is called they hold 0 and null.
     */
    public void setData(String orderSeqString,int shopType,int orderStatus){
        this.orderSeqString=orderSeqString;
        this.shopType=shopType;
        this.orderStatus=orderStatus;
    }

    /**
     * Reacts to each text change. A keyword of two or more characters starts a search, an empty
     * one restores the default shop view, and a single character changes nothing except the clear
     * button.
     */
    public void inputChange(Editable s, View clean){

        // The clear button is visible only for orderStatus 2 through 5, both ends included.
        if(orderStatus>=2 && orderStatus<=5){
            clean.setVisibility(View.VISIBLE);
        }else{
            clean.setVisibility(View.GONE);
        }

        if (s.length() >=2 ){
            if (null != view){
                view.hideShop();
            }
            searchShop(s);
        }else if(s.length()==0){
            // An empty inputString makes the listener discard any POI results still on the way.
            inputString = "";
            searchShopInfoList.clear();
            if (null != view){
                view.hideSearchShop();
                view.hideNoShop();
                view.showSearchShop(searchShopInfoList,hongbaoMap);
                view.showShop();
            }
        }
    }

    /**
     * Resets the result rows and view much as an empty input does, but leaves inputString
     * unchanged.
     */
    public void clearInput(){
        searchShopInfoList.clear();
        if (null != view){
            view.hideSearchShop();
            view.hideNoShop();
            view.showSearchShop(searchShopInfoList,hongbaoMap);
            view.showShop();
        }
    }

    /**
     * Loads local matches right away and starts an asynchronous POI search. The callback later
     * adds to the list assigned here.
     */
    public void searchShop(Editable s){
        searchShopInfoList.clear();
        inputString=s.toString();

        helper = SearchHelper.getInstance(context);
        // Replaces the cleared list with the local matches for this keyword and agency. The POI
        // callback appends to this new list.
        searchShopInfoList=helper.getShopList(s.toString(),ApiUtils.getAgencyId(context));

        // When the current city is unknown, the search falls back to the default city written
        // here. Each search asks for up to 50 POIs.
        String city= TextUtils.isEmpty(MapUtil.getCity()) ? "上海市" : MapUtil.getCity();
        // The pending counter goes up only when the search request was accepted, so a rejected
        // request never leaves a callback that is waited for.
        if (mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(s.toString()).pageCapacity(50))) {
            pendingPoiSearch++;
        }
    }

    /**
     * Fetches the recently used shops for the logged-in user on an io thread and handles the reply
     * on the main thread. The progress dialog is hidden on success, on a non-zero code and on
     * error.
     */
    public void lastUseShop(){
        if(null != view){
            view.showProgressDialog("");
        }
        Map<String, Object> postValue = new HashMap<>();
        postValue.put("authId", ApiUtils.getAuthId(context));
        postValue.put("token", ApiUtils.getToken(context));

        ApiUtils.getOlderApiRequest()
                .create(VehicleApiService.class)
                .getLastShopList(Tools.getGlobalHeaders(context),postValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<List<LastShopInfo>>>() {
                    @Override
                    public void accept(HttpResult<List<LastShopInfo>> lastShopInfoHttpResult) throws Exception {
                        if (null != view){
                            view.hideProgressDialog();
                        }
                        if (lastShopInfoHttpResult.getCode()==0){
                            if(lastShopInfoHttpResult.getDataList() != null){
                                lastShopInfoList = lastShopInfoHttpResult.getDataList();
                                if(helper == null){
                                    helper = SearchHelper.getInstance(context);
                                }
                                // Server rows lack local shop attributes, so each one is looked up
                                // by its shopSeq as a string and gets its restriction, transfer
                                // flags, grade, shop type and brand type. checkIsFilter and
                                // checkIsTransferStation later read these values.
                                for(int i=0;i<lastShopInfoList.size();i++){
                                    lastShopInfoList.get(i).setRestrict(helper.getShopInfo(lastShopInfoList.get(i).getShopSeq() + ""));
                                    lastShopInfoList.get(i).setIsTransferStation(helper.getIsTransferStation(lastShopInfoList.get(i).getShopSeq() + ""));
                                    lastShopInfoList.get(i).setIsStopWithE(helper.getIsStopWithE(lastShopInfoList.get(i).getShopSeq() + ""));
                                    lastShopInfoList.get(i).setIsDisplayTransferStation(helper.getIsDisplayTransferStation(lastShopInfoList.get(i).getShopSeq() + ""));
                                    lastShopInfoList.get(i).setGrade(helper.getGrade(lastShopInfoList.get(i).getShopSeq() + ""));
                                    lastShopInfoList.get(i).setShopType(helper.getshopType(lastShopInfoList.get(i).getShopSeq() + ""));
                                    lastShopInfoList.get(i).setShopBrandType(helper.getshopBrandType(lastShopInfoList.get(i).getShopSeq() + ""));
                                }
                                if (null != view){
                                    view.showLastUseShop(lastShopInfoList,hongbaoMap);
                                }
                            }
                        }else{
                            if (null != view){
                                view.hideProgressDialog();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (null != view){
                            view.hideProgressDialog();
                        }
                    }
                });
    }

    /**
     * Reads this user's stored history and shows it, or hides the section when nothing is stored.
     */
    public void searchHistory(){
        if(helper == null){
            helper = SearchHelper.getInstance(context);
        }
        historyShopInfoList=helper.getShopList(ApiUtils.getAuthId(context));
        // Keeps only the first 8 entries. For example, 12 stored rows leave rows 0 to 7. subList
        // gives a view backed by the helper's list.
        if(historyShopInfoList.size() != 0 && historyShopInfoList.size() > 8){
            historyShopInfoList = historyShopInfoList.subList(0,8);
        }
        if(historyShopInfoList.size() != 0){
            if (null != view){
                view.showHistoryShop(historyShopInfoList,hongbaoMap);
            }
        }else{
            if (null != view){
                view.hideHistoryShop();
            }
        }
    }

    /**
     * Loads activity info for all shops, because the shopSeq sent is empty, and only then loads
     * the last-used and history lists so they are drawn with the map already filled.
     */
    public void getHongbaoActivity(){
        Map<String, Object> postValue = new HashMap<>();
        postValue.put("shopSeq", "");

        ApiUtils.getOlderApiRequest()
                .create(VehicleApiService.class)
                .getActivityInfo(Tools.getGlobalHeaders(context),postValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<List<HongbaoActivityBean>>>() {
                    @Override
                    public void accept(HttpResult<List<HongbaoActivityBean>> httpResult) throws Exception {
                        if(httpResult.getCode() == 0){
                            // Cleared only on a zero code, so a failed reply keeps the previous
                            // map. When two beans share a shopSeq, the later one replaces the
                            // earlier.
                            hongbaoMap.clear();
                            if(httpResult.getDataList() != null){
                                for(int i=0;i<httpResult.getDataList().size();i++){
                                    hongbaoMap.put(httpResult.getDataList().get(i).getShopSeq(),httpResult.getDataList().get(i));
                                }
                            }
                            lastUseShop();
                            searchHistory();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error both lists still load, with whatever the map held
                        // before. A reply with a non-zero code loads neither list.
                        lastUseShop();
                        searchHistory();
                    }
                });
    }

    /**
     * Handles a tap on a recently used shop. It applies both filter checks, saves or refreshes the
     * shop in local history, sends the map event and records the selection.
     */
    public void clickLastUseList(int position){
        if(!checkIsFilter(1,position)){
            return;
        }
        if(!checkIsTransferStation(lastShopInfoList.get(position).getShopSeq(), lastShopInfoList.get(position).getIsTransferStation())){
            if (null != view){
                view.showMessage("该网点已被过滤，如需查看请修改过滤条件");
            }
            return;
        }
        String shopName=lastShopInfoList.get(position).getShopName();
        lastShopInfoList.get(position).setAgencyId(ApiUtils.getAuthId(context));
        // Rows from the server are always real shops, so they are stored as non-POI entries.
        lastShopInfoList.get(position).setIsPoi("0");
        if(helper == null){
            helper = SearchHelper.getInstance(context);
        }
        // A "0" from queryByName means no row with this name is stored yet for the user, so a new
        // one is inserted with the current time. Otherwise only the time of the existing row is
        // updated.
        if(helper.queryByName(shopName,ApiUtils.getAuthId(context)).equals("0")){
            lastShopInfoList.get(position).setUpdateTime(Tools.getTimemm());
            helper.insertLastShop(lastShopInfoList.get(position));
        }else{
            helper.updateLastShop(shopName, Tools.getTimemm(), ApiUtils.getAuthId(context));
        }

        // Stored latitude and longitude go through gpsTobaidu to get the map point sent to the
        // view.
        SearchShopEvent searchShopEvent = new SearchShopEvent(lastShopInfoList.get(position).getShopSeq(),
                MapUtil.gpsTobaidu(lastShopInfoList.get(position).getLatitude(),lastShopInfoList.get(position).getLongitude()));

        if (null != view){
            view.backMap(searchShopEvent);
        }
        //埋点跟踪
        ToolsAnalysys.SelectSearchShop(context,lastShopInfoList.get(position).getShopSeq()+"");
    }

    /**
     * Handles a tap on a history entry. It works like clickLastUseList, except that saved POIs are
     * also handled.
     */
    public void clickHistoryList(int position){
        if(!checkIsFilter(2,position)){
            return;
        }
        if(!checkIsTransferStation(historyShopInfoList.get(position).getShopSeq(), historyShopInfoList.get(position).getIsTransferStation())){
            if (null != view){
                view.showMessage("该网点已被过滤，如需查看请修改过滤条件");
            }
            return;
        }
        String shopName=historyShopInfoList.get(position).getShopName();
        historyShopInfoList.get(position).setAgencyId(ApiUtils.getAuthId(context));
        if(helper == null){
            helper = SearchHelper.getInstance(context);
        }
        if(helper.queryByName(shopName,ApiUtils.getAuthId(context)).equals("0")){
            historyShopInfoList.get(position).setUpdateTime(Tools.getTimemm());
            helper.insertLastShop(historyShopInfoList.get(position));
        }else{
            helper.updateLastShop(shopName, Tools.getTimemm(), ApiUtils.getAuthId(context));
        }
        SearchShopEvent searchShopEvent;
        // History can hold POIs saved from search results. Their micro-degree values came from the
        // map search, so they are only divided by 1e6 and skip gpsTobaidu; only real shops are
        // recorded for analytics.
        if(historyShopInfoList.get(position).getShopSeq() == -1){
            searchShopEvent = new SearchShopEvent(historyShopInfoList.get(position).getShopSeq(),new LatLng(historyShopInfoList.get(position).getLatitude()/1e6,historyShopInfoList.get(position).getLongitude()/1e6));
        }else{
            searchShopEvent = new SearchShopEvent(historyShopInfoList.get(position).getShopSeq(),
                    MapUtil.gpsTobaidu(historyShopInfoList.get(position).getLatitude(),historyShopInfoList.get(position).getLongitude()));
            //埋点跟踪
            ToolsAnalysys.SelectSearchShop(context,historyShopInfoList.get(position).getShopSeq()+"");
        }
        if (null != view){
            view.backMap(searchShopEvent);
        }
    }

    /**
     * Removes every stored history row under the current authId and hides the history section,
     * without reloading the list.
     */
    public void deleteHistory(){
        if(helper == null){
            helper = SearchHelper.getInstance(context);
        }
        helper.delByKey(ApiUtils.getAuthId(context));
        if (null != view){
            view.hideHistoryShop();
        }
    }

    /**
     * Handles a tap in the search results, indexing filterShopInfoList. It runs the filter checks,
     * sends analytics, saves the row in history through insertSearchShop and sends the map event.
     */
    public void clickSearchShopList(int position){

        if(!checkIsFilter(3,position)){
            return;
        }

        if(!checkIsTransferStation(filterShopInfoList.get(position).getShopSeq(), filterShopInfoList.get(position).getIsTransferStation())){
            if (null != view){
                view.showMessage("该网点已被过滤，如需查看请修改过滤条件");
            }
            return;
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("platform", "android");
            obj.put("searchKeywords", inputString);
            // The report carries the keyword together with the chosen shopSeq, which is -1 for a
            // POI.
            obj.put("shopSeq", filterShopInfoList.get(position).getShopSeq() + "");
            Tools.reportData(context, "SearchShop", obj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // POIs, whose seq is negative, are reported with name and coordinates in degrees; real
        // shops are reported by shopSeq.
        if(filterShopInfoList.get(position).getShopSeq()<0){
            //埋点上报
            Tools.reportAppEventInfo(context, "A0S011","app_search_result", "app_search_result_POI",
                    "点击搜索到的POI点", "", filterShopInfoList.get(position).getShopName(), filterShopInfoList.get(position).getLatitude()/1e6+"", filterShopInfoList.get(position).getLongitude()/1e6+"");
        }else{
            //埋点上报
            Tools.reportAppEventInfo(context, "A0S010","app_search_result", "app_search_result_website",
                    "点击搜索到evcard网点", "" + filterShopInfoList.get(position).getShopSeq(), "" + filterShopInfoList.get(position).getShopSeq(), "", "");
            //埋点跟踪
            ToolsAnalysys.SearchShop(context,inputString,filterShopInfoList.get(position).getShopSeq()+"");
        }

        String shopName=filterShopInfoList.get(position).getShopName();
        filterShopInfoList.get(position).setAgencyId(ApiUtils.getAuthId(context));
        if(helper == null){
            helper = SearchHelper.getInstance(context);
        }
        if(helper.queryByName(shopName,ApiUtils.getAuthId(context)).equals("0")){
            filterShopInfoList.get(position).setUpdateTime(Tools.getTimemm());
            helper.insertSearchShop(filterShopInfoList.get(position));
        }else{
            helper.updateLastShop(shopName, Tools.getTimemm(), ApiUtils.getAuthId(context));
        }

        SearchShopEvent searchShopEvent;
        // For a POI, coordinates are only rescaled, and an extra report is sent: whether the user
        // is a member, with the name when present, the raw micro-degree coordinates and the
        // current time, joined by "、".
        if(filterShopInfoList.get(position).getShopSeq() == -1){
            searchShopEvent = new SearchShopEvent(filterShopInfoList.get(position).getShopSeq(),new LatLng(filterShopInfoList.get(position).getLatitude()/1e6,filterShopInfoList.get(position).getLongitude()/1e6));
            String content = (TextUtils.isEmpty(ApiUtils.getUserName(context))?"非会员、":"会员、"+ApiUtils.getUserName(context)+"、")+filterShopInfoList.get(position).getLatitude()+"、"+filterShopInfoList.get(position).getLongitude()+"、"+
                    DateUtil.getFormatDateStr(new Date());
            Tools.reportAppEvents(context, CommonConfig.POI_INFO_REPORT_CODE,content,"","",null,"");
        }else{
            searchShopEvent = new SearchShopEvent(filterShopInfoList.get(position).getShopSeq(),
                    MapUtil.gpsTobaidu(filterShopInfoList.get(position).getLatitude(),filterShopInfoList.get(position).getLongitude()));

        }
        if (null != view){
            view.backMap(searchShopEvent);
        }
    }

    /**
     * Saves the internal-limit switch ("1" on, "0" off) into the stored Screening and filters the
     * results again. When no record exists, one is created with the defaults: no car type, pay fee
     * "0", isHaveOrder "3".
     */
    public void clickLimitCB(Button btn,boolean isChecked){
        if (null != view){
            view.setViewColor(btn, isChecked);
        }
        if (isChecked) {
            inside = "1";
        } else {
            inside = "0";
        }
        if (screenHelper == null) {
            screenHelper = new ScreenHelper(context);
        }
        screening = screenHelper.select();
        if (screening == null) {
            screening = new Screening();
            screening.setCarType("");
            screening.setPayFee("0");
            screening.setInside(inside);
            screening.setIsHaveOrder("3");
        }else{
            screening.setInside(inside);
        }
        screenHelper.save(screening);
        filterShop();
    }

    /**
     * Saves the free-service-charge switch ("1" on, "0" off) into the stored Screening, creating
     * the same defaults as clickLimitCB when none exists, then filters again.
     */
    public void clickFreePay(Button btn,boolean isChecked){
        if (null != view){
            view.setViewColor(btn, isChecked);
        }
        if (isChecked) {
            pay = "1";
        } else {
            pay = "0";

        }
        if (screenHelper == null) {
            screenHelper = new ScreenHelper(context);
        }
        screening = screenHelper.select();
        if (screening == null) {
            screening = new Screening();
            screening.setCarType("");
            screening.setPayFee(pay);
            screening.setInside("0");
            screening.setIsHaveOrder("3");
        }else{
            screening.setPayFee(pay);
        }
        screenHelper.save(screening);
        filterShop();
    }

    /**
     * Saves the return-shop switch. Checked stores "2", which filterShop and checkIsFilter treat
     * as return-only; unchecked stores "1". A new record gets the usual defaults, then the results
     * are filtered again.
     */
    public void clickReturn(Button btn,boolean isChecked){
        if (null != view){
            view.setViewColor(btn, isChecked);
        }
        if (isChecked) {
            ishaveOrder = "2";
        } else {
            ishaveOrder = "1";
        }
        if (screenHelper == null) {
            screenHelper = new ScreenHelper(context);
        }
        screening = screenHelper.select();
        if (screening == null) {
            screening = new Screening();
            screening.setCarType("");
            screening.setPayFee("0");
            screening.setInside("0");
            screening.setIsHaveOrder(ishaveOrder);
        }else{
            screening.setIsHaveOrder(ishaveOrder);
        }
        screenHelper.save(screening);
        filterShop();
    }

    /**
     * Sends the saved filter switches to the server, which answers with allowed shopSeq ids, and
     * trims the current search results to those ids. The request is bound to the fragment
     * lifecycle, so it ends with the fragment.
     */
    public void filterShop(){
        FilterShopList filterShopList=new FilterShopList();
        if(screenHelper == null){
            screenHelper = ScreenHelper.getInstance(context);
        }
        screening = screenHelper.select();

        // With no saved Screening, both flags are sent as 0 and the return-only flag is left
        // unset.
        if(screening == null){
            filterShopList.setNotInternalLimit(0);
            filterShopList.setFreeServiceCharge(0);
        }else{
            filterShopList.setNotInternalLimit(ComUtility.objectToInteger(screening.getInside()));
            filterShopList.setFreeServiceCharge(ComUtility.objectToInteger(screening.getPayFee()));
            if(TextUtils.isEmpty(screening.getIsHaveOrder())){
                filterShopList.setOnlyReturnShop(0);
            }else{
                // Only "2" turns on return-only and attaches the order sequence; "1", "3" or
                // anything else sends 0.
                if(screening.getIsHaveOrder().equals("2")){
                    filterShopList.setOnlyReturnShop(1);
                    filterShopList.setOrderSeq(orderSeqString);
                }else{
                    filterShopList.setOnlyReturnShop(0);
                }
            }
        }
        vehicleModel.queryFilterShopList(filterShopList)
                .compose(fragment.<HttpResult<List<Integer>>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<Integer>>>(){
                    @Override
                    protected void _onNext(HttpResult<List<Integer>> shops) {
                        if (shops.getCode() == 0) {
                            if(shops.getData() != null){
                                filterMap.clear();
                                for(int i=0;i<shops.getData().size();i++){
                                    filterMap.put(shops.getData().get(i),shops.getData().get(i));
                                }
                                // An empty id list leaves the shown rows and filterShopInfoList as
                                // they were, and the view is not redrawn.
                                if(filterMap.size()>0){
                                    filterShopInfoList=new ArrayList<>();
                                    // POIs (shopSeq -1) are always kept. Real shops stay only when
                                    // their id was returned. For example, ids [101, 205] with
                                    // results [101, 150, POI] leave [101, POI].
                                    for(int i=0;i<searchShopInfoList.size();i++){
                                        if(searchShopInfoList.get(i).getShopSeq() == -1){
                                            filterShopInfoList.add(searchShopInfoList.get(i));
                                        }else{
                                            if(filterMap.containsKey(searchShopInfoList.get(i).getShopSeq())){
                                                filterShopInfoList.add(searchShopInfoList.get(i));
                                            }
                                        }
                                    }
                                    if (null != view){
                                        view.showSearchShop(filterShopInfoList,hongbaoMap);
                                    }
                                }
                            }else{
                                // A null id list means no filtering, so the full result list is
                                // shown again.
                                filterShopInfoList=searchShopInfoList;
                                if (null != view){
                                    view.showSearchShop(searchShopInfoList,hongbaoMap);
                                }
                            }
                        }
                    }
                    @Override
                    protected void _onError(int errorCode, String errorMsg) {
                        if (null != view){
                            view.showMessage(errorMsg);
                        }
                    }
                });
    }

    /**
     * Returns false, after showing the filtered message, when the saved switches or the screen's
     * shopType rule out the tapped row; otherwise true. Type 1 reads lastShopInfoList, type 2
     * historyShopInfoList and type 3 filterShopInfoList, each at the given position.
     */
    public boolean checkIsFilter(int type,int position){
        String restrict=null;
        float pickVehAmount=0;
        float parkAmount=0;
        String isPoi=null;
        String grade = null;
        int shopBrandType = 0;
        if(type == 1){
            restrict = lastShopInfoList.get(position).getRestrict();
            pickVehAmount = lastShopInfoList.get(position).getPickVehAmount();
            // For last-used rows, the parking fee is taken from the return amount field.
            parkAmount = lastShopInfoList.get(position).getReturnVehAmount();
            // Last-used rows come from the server and are always real shops, so the non-POI checks
            // below run for them.
            isPoi = "0";
            grade = lastShopInfoList.get(position).getGrade();
            shopBrandType = lastShopInfoList.get(position).getShopBrandType();
        }else if(type == 2){
            restrict = historyShopInfoList.get(position).getRestrict();
            pickVehAmount = historyShopInfoList.get(position).getPickVehAmount();
            parkAmount = historyShopInfoList.get(position).getParkAmount();
            isPoi = historyShopInfoList.get(position).getIsPoi();
            grade = historyShopInfoList.get(position).getGrade();
            shopBrandType = historyShopInfoList.get(position).getShopBrandType();
        }else if(type == 3){
            restrict = filterShopInfoList.get(position).getRestrict();
            pickVehAmount = filterShopInfoList.get(position).getPickVehAmount();
            parkAmount = filterShopInfoList.get(position).getParkAmount();
            isPoi = filterShopInfoList.get(position).getIsPoi();
            grade = filterShopInfoList.get(position).getGrade();
            shopBrandType = filterShopInfoList.get(position).getShopBrandType();
        }
        if(screenHelper == null){
            screenHelper = new ScreenHelper(context);
        }
        screening = screenHelper.select();

        if(screening != null){
            // The internal-limit switch lets through only rows whose restrict is "0".
            if(!TextUtils.isEmpty(screening.getInside()) && screening.getInside().equals("1")){
                if(!restrict.equals("0")){
                    if (null != view){
                        view.showMessage("该网点已被过滤，如需查看请修改过滤条件");
                    }
                    return false;
                }
            }
            // The free-fee switch needs both fee amounts to be exactly zero; a pick amount of 0.5,
            // for example, rejects the row.
            if(!TextUtils.isEmpty(screening.getPayFee()) && screening.getPayFee().equals("1")){
                if(pickVehAmount !=0 || parkAmount !=0){
                    if (null != view){
                        view.showMessage("该网点已被过滤，如需查看请修改过滤条件");
                    }
                    return false;
                }
            }
            //poi点不进行其他过滤
            if(isPoi.equals("0")){
                if(!TextUtils.isEmpty(screening.getIsHaveOrder()) && screening.getIsHaveOrder().equals("2")){
                    if(!TextUtils.isEmpty(screening.getOrderType()) && screening.getOrderType().equals("1")){
                        // grade is a comma-separated list tested for a whole entry: "10,30" passes
                        // the "30" test but fails the "35" one, and an empty grade passes both.
                        if(!TextUtils.isEmpty(grade) && !Arrays.asList(grade.split(",")).contains("30")){
                            if (null != view){
                                view.showMessage("该网点已被过滤，如需查看请修改过滤条件");
                            }
                            return false;
                        }
                    }
                    if(!TextUtils.isEmpty(screening.getOrderType()) && screening.getOrderType().equals("2")){
                        if(!TextUtils.isEmpty(grade) && !Arrays.asList(grade.split(",")).contains("35")){
                            if (null != view){
                                view.showMessage("该网点已被过滤，如需查看请修改过滤条件");
                            }
                            return false;
                        }
                    }
                }
                // shopType 2 rejects brand types 0 and 3, and shopType 3 accepts only brand type
                // 3. Any other shopType accepts every brand.
                if(shopType == 2){
                    if(shopBrandType == 0 || shopBrandType == 3){
                        if (null != view){
                            view.showMessage("该网点已被过滤，如需查看请修改过滤条件");
                        }
                        return false;
                    }
                }
                if(shopType == 3){
                    if(shopBrandType != 3){
                        if (null != view){
                            view.showMessage("该网点已被过滤，如需查看请修改过滤条件");
                        }
                        return false;
                    }
                }
            }
        }else{
            //poi点不进行其他过滤
            if(isPoi.equals("0")){
                if(shopType == 2){
                    if(shopBrandType == 0 || shopBrandType == 3){
                        if (null != view){
                            view.showMessage("该网点已被过滤，如需查看请修改过滤条件");
                        }
                        return false;
                    }
                }
                if(shopType == 3){
                    if(shopBrandType != 3){
                        if (null != view){
                            view.showMessage("该网点已被过滤，如需查看请修改过滤条件");
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns false when the shop must be hidden because of the return-car settings, true
     * otherwise. Any shopSeq of zero or below, such as the -1 given to map POIs, always passes.
     * The checks run only when ApiUtils.getBackCar is "1", and membership is tested on whole ids
     * in the stored comma-separated id strings.
     */
    public boolean checkIsTransferStation(int shopSeq,int isTransferStation){
        if(shopSeq <= 0){
            return true;
        }

        if(shopInfoHelper == null){
            shopInfoHelper = ShopInfoHelper.getInstance(context);
        }

        // The org id is looked up before the backCar check, although only the non-transfer branch
        // uses it.
        String shopOrgId = shopInfoHelper.getOrgid(shopSeq);
        String result = ApiUtils.getBackCar(context);
        if (result.equals("1")){
            String shopOrgIds = ApiUtils.getShopOrgid(context);
            String cityOrgIds = ApiUtils.getCityOrgid(context);
            String shopEParkIds = ApiUtils.getShopEPark(context);
            // Ids are wrapped in commas so that only whole entries match. For example, ",145,"
            // does not contain ",45,". Shops in the e-park list are rejected whatever their
            // transfer flag.
            if (shopEParkIds.contains("," + shopSeq + ","))
                return false;
            if (isTransferStation == 1){
                if (!TextUtils.isEmpty(shopOrgIds)) {
                    // For transfer stations, this list is searched for the shopSeq itself, not for
                    // an org id.
                    if (shopOrgIds.contains("," + shopSeq + ",")){
                        return false;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(cityOrgIds)) {
                    // A leading comma is added so the first entry can match too: "7,9," becomes
                    // ",7,9," and then contains ",7,".
                    if (("," + cityOrgIds).contains("," + shopOrgId + ",")){
                        return false;
                    }
                }
            }
        }
        return true;
    }
    //获取搜索的网点
    public List<ShopInfo> getSearchShopList(String query){
         // Looks up stations matching the query through StationHelper. The search state of this
         // presenter is not touched.
         return StationHelper.getInstance(context).searchStation(query);
    }
    //获取所有的网点
    public Map<String, List<ShopInfo>>getShopList(){
        // Returns every stored station from StationHelper, grouped under string keys.
        return StationHelper.getInstance(context).queryStationList();
    }


}
