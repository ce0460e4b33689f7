/*
 * Runs paged Baidu city POI searches for a destination search screen and reports the chosen
 * destination. searchPoi requests the current page in the city saved under "select_city". The
 * listener appends POIs that have both a name and an address to data, passes the whole list to the
 * view, sets whether more pages exist and advances pageNum. Changing the keyword resets data and
 * pageNum, and cleranData does the same when called directly.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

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
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.SearchPoiInfo;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.mvp.view.SearchPoiView;
import com.telnerex.mylibrary.util.BLUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPoiPresenter  extends BasePresenter<SearchPoiView> {
    private Context context;
    private PoiSearch mPoiSearch;
    /**
     * Accumulates rows across pages; the same growing list is handed to the view after each page.
     */
    private List<SearchPoiInfo> data = new ArrayList<>();
    /**
     * Zero-based page index, advanced only after a successful reply.
     */
    private int pageNum = 0;
    private String poiText;

    public SearchPoiPresenter(Context context){
        this.context = context;
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
    }

    /**
     * 清空
     */
    public void cleranData() {
        data.clear();
        pageNum = 0;
    }

    /**
     * poi搜索
     * @param poiText
     */
    public void searchPoi(String poiText) {
        // The same keyword requests the next page, while a new keyword restarts at page 0. On the
        // first call poiText is empty, so no reset happens.
        if(!TextUtils.isEmpty(this.poiText) && !this.poiText.equals(poiText)){
            cleranData();
        }
        this.poiText = poiText;
        String city = BLUtils.getStringValue(context,"select_city","");
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city(city)//搜索城市
                .keyword(poiText)//搜索关键字
                .pageCapacity(10)//每页数量
                .pageNum(pageNum));//第几页
    }

    /**
     * 位置搜索监听
     */
    OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            if(poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR){
                // Counted before filtering, so the page-full test below uses the raw number of
                // POIs.
                int allPoiSize = poiResult.getAllPoi().size();
                for (PoiInfo poi : poiResult.getAllPoi()) {
                    SearchPoiInfo poiInfo = new SearchPoiInfo();
                    if(!TextUtils.isEmpty(poi.name) && !TextUtils.isEmpty(poi.address)){
                        poiInfo.setPoiName(poi.name);
                        poiInfo.setPoiAddress(poi.address);
                        LatLng poiLatLng = poi.getLocation();
                        if (poiLatLng != null) {
                            poiInfo.setLat("" + poiLatLng.latitude);
                            poiInfo.setLng("" + poiLatLng.longitude);
                        }
                        data.add(poiInfo);
                    }
                }
                if(view != null){
                    view.loadfinfish();
                }
                // Fewer than 10 raw POIs marks the last page. Example: page 0 returns 10 and page
                // 1 returns 4. If data then holds more than 10 rows, an isTitle 1 marker row is
                // appended, and no-more-data is set.
                if(allPoiSize<10){
                    if(data.size() > 10){
                        SearchPoiInfo poiInfo = new SearchPoiInfo();
                        poiInfo.setIsTitle(1);
                        data.add(poiInfo);
                    }
                    if(view != null){
                        view.setPoiAdapter(data,poiText);
                    }
                    if(view != null){
                        view.setNoMoreDataTrue();
                        view.loadFinishMoreData();
                    }
                }else {
                    if(view != null){
                        view.setPoiAdapter(data,poiText);
                    }
                    if(view != null){
                        view.setNoMoreDataFalse();
                    }
                }
                // Moves to the next page only after a successful reply, so the next searchPoi with
                // the same text continues from there.
                pageNum ++;
            }else {
                if(view != null){
                    // An error with no rows at all shows the no-data state; with rows already
                    // loaded, it only ends the loading indicators.
                    if(data.isEmpty()){
                        view.setNoData();
                    }else{
                        view.loadfinfish();
                        view.loadFinishMoreData();
                    }
                }
            }
        }
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            if (poiDetailResult != null && poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {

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
     * 上报数据
     * @param entrance
     * @param destinationAddress
     */
    public void reportData(String entrance, String destinationAddress){
        // Sends a DestinationSearch event with platform, entrance, the current location and the
        // destination, with every value converted to a string. A JSONException is only logged.
        try{
            JSONObject  params = new JSONObject();
            params.put("platform", "android");
            params.put("entrance", ""+entrance);
            params.put("lat", ""+ MapUtil.getCurrentLocation().latitude);
            params.put("lon",""+ MapUtil.getCurrentLocation().longitude);
            params.put("destinationAddress", ""+destinationAddress);
            Tools.reportData(context, "DestinationSearch", params);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
