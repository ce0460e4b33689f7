/*
 * Searches the local station database for the typed text and shows the matches through a new
 * SearchChargingPointAdapter. A click either opens the station's web page or posts a
 * SearchChargingPointEvent on the bus, shaped by where the search was opened from, and then marks
 * that station as clicked in the database.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.StationHelper;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.ReSetShopEvent;
import com.telnerex.module_base.event.SearchChargingPointEvent;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_vehicle.adapter.SearchChargingPointAdapter;
import com.telnerex.module_vehicle.mvp.view.SearchChargingPointView;
import com.telnerex.mylibrary.event.BusManager;

import java.util.List;

public class SearchChargingPointPresenter extends BasePresenter<SearchChargingPointView> {

    /**
     * Singleton station database helper. It is used both for the search and for recording clicks.
     */
    private StationHelper helper;
    private Context context;
    private SearchChargingPointAdapter adapter;

    public SearchChargingPointPresenter(Context context) {
        this.context = context;
        helper = StationHelper.getInstance(context);
    }

    /**
     * 根据网点输入的内容从数据库搜索符合内容的网点
     *
     * @param inputContent 用户输入的搜索网点的信息
     */
    public void getSearchShopList(String inputContent, final String inputType) {
        // Null or empty input shows the empty state without querying the database. The adapter
        // from an earlier search is not replaced in that case.
        if (inputContent == null || inputContent.isEmpty()) {
            if (view != null) {
                view.showEmpty();
            }
            return;
        }
        final List<ShopInfo> searchShopInfoList = helper.searchStation(inputContent);
        // Each search builds a fresh adapter and overwrites the field. The click listener keeps
        // its own result list through the final local variable.
        adapter = new SearchChargingPointAdapter();
        adapter.setShopInfos(searchShopInfoList, context);
        adapter.setOnItemClickListener(new SearchChargingPointAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ShopInfo shopInfo, int position) {
                // 如果是从首页点击进入该页面，返回到首页显示网点的信息
                if (inputType.equals("main")) {

                    BusManager.getBus().post(new ReSetShopEvent());

                    // When fragment_type is 0, the station web page is opened with the station's
                    // stationSeq as a query parameter. For any other value, an event is posted
                    // with the station id, a LatLng built as (latitude, longitude), and the input
                    // type.
                    if (OrderConstants.fragment_type == 0) {
                        RouteUtils.getMyAgentWeb(context, "StationInfoH5WebFragment", CommonConfig.h5Url + "#/pages/looking/stationInfo/index?stationSeq=" + shopInfo.getStationSeq());

                    } else {
                        BusManager.getBus().post(new SearchChargingPointEvent(shopInfo.getStationId(), new LatLng(shopInfo.getLatitude(), shopInfo.getLongitude()), inputType));
                    }

                } else {
                    // 如果从租车页面点击，返回到租车页面显示网点信息
                    BusManager.getBus().post(new SearchChargingPointEvent(shopInfo.getOrgId(), shopInfo.getOperatorId(), shopInfo.getStationId(), shopInfo.getStationName(), shopInfo.getStationSeq(), inputType));
                }
                // 点击后，表明用户点击过该网点
                helper.updateSearchStatus(searchShopInfoList.get(position).getStationSeq());
            }
        });
        if (view != null) {
            view.setAdapter(adapter);
        }
    }

}
