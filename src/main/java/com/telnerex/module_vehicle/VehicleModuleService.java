/*
 * ARouter service at /vehicle/service that lets other modules query shops, vehicles, stations,
 * activities, reminders and system time by forwarding each call to a VehicleModel. The model is
 * created in init(Context), so init must run first. Before that, the delegating methods fall back:
 * Observable-returning methods give Observable.empty(), the two synchronous list getters return
 * null, and getRiskOrderCount returns 0.
 */
package com.telnerex.module_vehicle;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.entity.FilterShopList;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.StationInfo;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.entity.VehicleRemind;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.entity.VehileList;
import com.telnerex.module_base.service.IVehicleModuleService;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.List;

@Route(path = "/vehicle/service")
public class VehicleModuleService implements IVehicleModuleService {
    /**
     * Null until init(Context), and every delegating method checks it before use.
     */
    private VehicleModel vehicleModel;
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
        // A later init call replaces the model with a new one built on the new context.
        vehicleModel=new VehicleModel(context);
    }

    @Override
    public Observable<List<VehicleShop>> getVehicleShops(String maxDistanceShopSeq) {
        // Observable.empty() completes at once without emitting, so a subscriber called before
        // init gets onComplete and no onNext.
        return vehicleModel==null? Observable.empty(): vehicleModel.getVehicleShops( maxDistanceShopSeq);
    }

    @Override
    public Observable<VehileList> getVehicles(int page, int shopSeq) {
        return vehicleModel==null? Observable.empty():vehicleModel.getVehicles(page,shopSeq);
    }

    @Override
    public Observable<VehileList> getVehicles(int page, String modelSeq) {
        // Overload that filters by a model identifier string, where the other takes a numeric shop
        // number.
        return vehicleModel==null? Observable.empty():vehicleModel.getVehicles(page,modelSeq);

    }



    @Override
    public Observable<List<ShopInfo>> getShopListByScreen(int rentType, String rentArea, FilterShopList selectShopSeqModelSeq) {
        // All three filter arguments are passed through unchanged to the model.
        return vehicleModel==null ?Observable.empty():vehicleModel.getShopListByScreen(rentType,rentArea,selectShopSeqModelSeq);

    }

    @Override
    public Observable<com.telnerex.module_base.entity.VehicleModel> getVehileModleInfo(int modelSeq) {

        return null;
    }

    @Override
    public Observable<HttpResult<List<StationInfo>>> queryAllStation() {
        return vehicleModel==null ?Observable.empty():vehicleModel.queryAllStation();

    }

    @Override
    public List<ShopInfo> queryStationByFilter(int position) {
        // Synchronous lookup that returns null, not an empty list, when there is no model, so
        // callers must null-check.
        return vehicleModel==null ?null:vehicleModel.queryStationByFilter(position);
    }

    @Override
    public List<ShopInfo> getAllShopList() {
        // Maps onto the model's getShopInfoAllList and has the same null fallback.
        return vehicleModel==null ?null:vehicleModel.getShopInfoAllList();
    }

    @Override
    public Observable<List<HongbaoActivityBean>> getActivityShopInfo() {
        return vehicleModel==null ?Observable.empty():vehicleModel.queryActivityShopInfo();
    }

    @Override
    public int getRiskOrderCount() {
        // Before init the 0 cannot be told apart from a real count of zero.
        return vehicleModel==null?0:vehicleModel.getRiskOrderCount();
    }


    @Override
    public Observable<HttpResult<Void>>  reportLocation(float x, float y) {
        // Passes the coordinates unchanged to the model's reportLoacation.
        return vehicleModel==null?Observable.empty():vehicleModel.reportLoacation(x,y);
    }

    @Override
    public Observable<VehicleRemind> getVehicleRemind() {
        return vehicleModel == null ? Observable.empty() : vehicleModel.getVehicleRemind();
    }

    @Override
    public Observable<SystemTime> querySystemTimeV2() {
        return vehicleModel == null ? Observable.empty() : vehicleModel.querySystemTimeV2();
    }
}
