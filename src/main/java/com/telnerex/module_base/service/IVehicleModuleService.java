/*
 * Contract of the vehicle module as an ARouter provider: shop, station, vehicle-model and timing
 * calls. Most calls return Observables, while the shop-list and count calls return their values
 * directly.
 */
package com.telnerex.module_base.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.telnerex.module_base.entity.FilterShopList;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.StationInfo;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.entity.VehicleModel;
import com.telnerex.module_base.entity.VehicleRemind;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.entity.VehileList;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;

public interface IVehicleModuleService extends IProvider {

    Observable<List<VehicleShop>> getVehicleShops(String maxDistanceShopSeq);

    /**
     * Two overloads differ only in the second parameter: an int shopSeq picks this one, a String
     * modelSeq the next, so the argument's type decides which call runs.
     */
    Observable<VehileList> getVehicles(int page, int shopSeq);

    Observable<VehileList> getVehicles(int page, String modelSeq);

    Observable<List<ShopInfo>> getShopListByScreen(int rentType, String rentArea, FilterShopList selectShopSeqModelSeq);

    Observable<VehicleModel> getVehileModleInfo(int modelSeq);

    Observable<HttpResult<List<StationInfo>>> queryAllStation();

    /**
     * Returns a List directly rather than an Observable, so it runs on the caller's thread.
     */
    List<ShopInfo> queryStationByFilter(int position);

    List<ShopInfo> getAllShopList();

    Observable<List<HongbaoActivityBean>> getActivityShopInfo();

    /**
     * Synchronous like the two list methods above: a plain int.
     */
    int getRiskOrderCount();

    Observable<HttpResult<Void>> reportLocation(float x, float y);

    Observable<VehicleRemind> getVehicleRemind();

    Observable<SystemTime> querySystemTimeV2();
}
