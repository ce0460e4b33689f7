/*
 * Main map screen view. Its presenter calls it to change city, show filters, ads, dialogs and
 * version updates, deliver station query results and load shop or charging point cards. Station
 * results come as the raw HttpResult with the city name, so the implementation reads the code and
 * data.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.entity.ReachNowInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.StationInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.util.List;

public interface VehicleShopMainView extends BaseView {
    void changeCity(String cityName);

    void showFilter();

    void showSreen(List<ModelFilter> list);

    void showMarvelAd(String platformUrl,String redirectUrl);

    void showAdDialogFragment(List<Advertising> list);

    void hideAdDialogFragment();

    /**
     * All three parameters are int, so callers must keep the order isViolation, canDeduct,
     * context; context is a number here, not an Android Context.
     */
    void showViolationDialongFragment(int isViolation,int canDeduct,int context);

    void backDepositLevel(int context);

    void showReachnowDialog(ReachNowInfo reachNowInfo);

    void loadChargintPointInfoFragment(String stationId, QueryStationBean stationBean);

    /**
     * 输出返回值
     */
    void queryAllStationSuccess(HttpResult<List<StationInfo>> r, String cityName);

    /**
     * Takes no arguments, unlike the success callback, which gets the HttpResult and the city
     * name.
     */
    void queryAllStationError();

    void setClickMaker(boolean flag);

    void toLogin();

    /**
     * 展示异常订单弹框
     */
    void showIllegalDialog();

    void showAppVersionUpdateDialog(VersionResultBean data);

    void hideAppVersionUpdateDialog();

    void showStopCarView(ShopInfo shop, int carStateDesc);

    /**
     * shopInfo1 is an int while shopInfo2 carries the ShopInfo; pass them in the declared order.
     */
    void loadShopCardFragment(List<Vehicle> cadList, ShopInfo shopInfo2, int shopInfo1);

    void hideActivityDialog();
}
