/*
 * Reads the stored station list from the local database helper and returns it directly as lists of
 * ShopInfo keyed by string; the view is not involved.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.StationHelper;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_vehicle.mvp.view.ChargingPointListView;

import java.util.List;
import java.util.Map;

public class ChargingPointListPresenter extends BasePresenter<ChargingPointListView> {
    private Context context;

    public ChargingPointListPresenter(Context context) {
        this.context = context;
    }

    public Map<String, List<ShopInfo>> getShopList() {
        return StationHelper.getInstance(context).queryStationList();
    }
}
