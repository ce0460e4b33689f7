/*
 * Drives the vehicle carousel and the booking flow of the vehicle main screen. fillViewPage builds
 * a near-endless pager over ten reused detail fragments and picks a start page whose index maps
 * back to the requested vehicle. It keeps a single page listener that updates the indicator, fades
 * the pager during swipes and starts fragment animations. Detail data is fetched with a
 * comma-joined VIN string and handed to the view as either a first load or a reload. Booking runs
 * from setVehicleOrder through sureOrder, then either OrderVehicle, remindVehicleOrder and
 * submitOrder, or qiyeOrderVehicle, and submitOrder's result codes fan out to view screens, partly
 * through a user-info lookup in toUserInfos.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.dialog.DialogRemindDialog;
import com.telnerex.module_base.entity.OrderVehicleInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehicleDetail;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.fragment.CarDetailFragment;
import com.telnerex.module_vehicle.fragment.CarMainNewFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.CarMainView;
import com.telnerex.module_vehicle.widget.CustPagerTransformer;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter holding pager state and booking logic; view is inherited from BasePresenter and is
 * null-checked in most callbacks before use.
 */
public class CarMainPresenter extends BasePresenter<CarMainView> {
    private Context context;
    /**
     * Host fragment; supplies the FragmentManager for the pager adapter and the bindToLifecycle
     * transformer that ties most requests to its lifecycle.
     */
    private CarMainNewFragment fragment;
    private VehicleModel vehicleModel;
    private CarDetailFragment carDetailFragment;
    /**
     * Ten detail fragments that fillViewPage recreates on every call; pager positions map onto
     * them by position % 10.
     */
    private List<CarDetailFragment> fragments = new ArrayList();
    private DialogRemindDialog dialogRemindDialog;
    /**
     * Set inside getItem and passed to bindData; it is true only for the very first getItem call
     * counted by playNumber.
     */
    private boolean isFirst = true;
    /**
     * Pager index chosen by fillViewPage from the vehicle count and remind, and kept between
     * calls.
     */
    private int startItem;
    /**
     * Last page reported by onPageSelected; refreshViewPage uses it to pick a fragment, and it is
     * 0 until a page has been selected.
     */
    private int currentPosition;
    private int playNumber = 0;
    /**
     * Last VIN list built by getVehicleDetailInfoList or reloadVehicleDetailInfoList; each VIN is
     * followed by a comma, so the string ends with a comma.
     */
    private String vins = "";
    /**
     * The listener and the pager it was added to are kept together so that the next fillViewPage
     * call can detach it from the right pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager listenedPager;

    /**
     * Creates its own VehicleModel from the same context; the fragment must already be attached,
     * because its FragmentManager and lifecycle are used later.
     */
    public CarMainPresenter(Context context, CarMainNewFragment carMainNewFragment) {
        this.context = context;
        this.vehicleModel = new VehicleModel(context);
        this.fragment = carMainNewFragment;
    }

    /**
     * 填充viewpagerItem内容
     */
    public void fillViewPage(final ViewPager viewPager,
                             final List<Vehicle> vehicles,
                             final List<VehicleDetail> vehicleDetailList,
                             int remind,
                             final int orgUser,
                             final ShopInfo curShopInfo) {
        // 设置页面切换动画,载入动画框架
        CustPagerTransformer pagerTransformer = new CustPagerTransformer(context);
        // Passing false as reverseDrawingOrder draws pages in normal order while the custom
        // transformer animates them.
        viewPager.setPageTransformer(false, pagerTransformer);
        int loopCount = 10;
        // Clearing first means a repeated call replaces the ten instances instead of appending ten
        // more.
        fragments.clear();
        for (int i = 0; i < loopCount; i++) {
            fragments.add(new CarDetailFragment());
        }
        // The adapter captures the given lists by reference, so later changes to them show up in
        // pages that are built afterwards.
        viewPager.setAdapter(new FragmentStatePagerAdapter(fragment.getFragmentManager()) {
            @Override
            public int getCount() {
                // One vehicle gives a single fixed page. Any larger count reports 500 pages, and
                // because every lookup uses modulo, a few vehicles repeat many times so the user
                // can keep swiping either way.
                if (vehicles.size() == 1) {
                    return 1;
                }
                return 500;
            }

            @Override
            public Fragment getItem(int position) {
                // The fragment is picked by position % 10 and the data by position % size. For
                // example, position 102 with 5 vehicles and 3 details gives fragment 2, vehicle 2
                // and detail 0.
                carDetailFragment = fragments.get(position % 10);
                // playNumber only grows, so only the first getItem after the presenter is created
                // gets isFirst true; later fillViewPage calls do not reset it.
                if (playNumber == 0) {
                    isFirst = true;
                    playNumber++;
                } else {
                    isFirst = false;
                    playNumber++;
                }
                // Without detail data the fragment is bound with a null detail; otherwise details
                // are cycled with their own modulo, which may differ from the vehicle list size.
                if (vehicleDetailList == null || vehicleDetailList.size() == 0) {
                    carDetailFragment.bindData(vehicles.get(position % vehicles.size()), null, isFirst, orgUser, curShopInfo);
                } else {
                    carDetailFragment.bindData(vehicles.get(position % vehicles.size()), vehicleDetailList.get(position % vehicleDetailList.size()), isFirst, orgUser, curShopInfo);
                }
                return carDetailFragment;
            }
        });
        //只有一辆车时
        if (vehicles.size() == 1) {
            // A single vehicle uses start index 1, while the adapter reports one page.
            startItem = 1;
        }
        if (vehicles.size() < 10 && vehicles.size() > 1) { // 多于1辆车小于10辆车
            // Start index is remind plus whole laps of the list, so position % size still equals
            // remind while leaving pages to swipe back through. With 5 vehicles and remind 2, startItem =
            // 2 + 20 * 5 = 102, and 102 % 5 = 2. The multiplier shrinks as the list grows so startItem
            // stays well under the 500-page count: 20 * 9, 15 * 19, 10 * 29 and 5 * 59 all stay
            // below 300, plus remind.
            startItem = remind + 20 * vehicles.size();
        }
        if (vehicles.size() >= 10 && vehicles.size() < 20) { //  大于等于10辆车小于20辆车
            startItem = remind + 15 * vehicles.size();
        }
        if (vehicles.size() >= 20 && vehicles.size() < 30) { //  大于等于20辆车小于30辆车
            startItem = remind + 10 * vehicles.size();
        }
        if (vehicles.size() >= 30 && vehicles.size() < 60) { //  大于等于30辆车小于60辆车
            startItem = remind + 5 * vehicles.size();
        }
        // From 60 vehicles upward no laps are added, so the start page is remind itself and there
        // are fewer pages to swipe back through.
        if (vehicles.size() >= 60) { //  大于等于60辆车
            startItem = remind;
        }
        // Detaching the previous listener keeps repeated fillViewPage calls from stacking
        // listeners. This happens before loadDefaultItem, so moving to the start page triggers
        // neither the old listener nor the new one.
        if (pageChangeListener != null) {
            listenedPager.removeOnPageChangeListener(pageChangeListener);
        }
        // The pager is moved to the start page before the new listener exists; the indicator is
        // therefore set directly at the end of this method.
        loadDefaultItem(startItem, viewPager);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any pixel movement marks the view as not ready for back handling, and every
                // scroll state change sets it back to true.
                if (positionOffsetPixels > 0) {
                    if (view != null) {
                        view.setBackValue(false);
                    }
                }
                // 根据滑动偏移量调整viewpager透明度
                if (positionOffset > 0 && positionOffset <= 0.5) {
                    // Alpha dips to 0.5 at mid-swipe and returns to 1. For example, offset 0.3
                    // gives 0.7, and offset 0.8 gives 0.8 through the branch below; at offset 0
                    // alpha is left unchanged.
                    float alpha = (1 - positionOffset);
                    if (viewPager != null) {
                        viewPager.setAlpha(alpha);
                    }
                } else if (positionOffset > 0.5 && positionOffset <= 1) {
                    if (viewPager != null) {
                        viewPager.setAlpha(positionOffset);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (view != null) {
                    // The indicator gets the vehicle index, not the raw page, so page 102 with 5
                    // vehicles shows index 2.
                    view.updateIndicatorTv(position % vehicles.size()); //置中车辆
                }
                // Stored before the animation starts, so refreshViewPage later replays the
                // animation on the same fragment slot (position % 10).
                currentPosition = position;
                fragments.get(position % 10).startAnimation(false);
                AppLog.e("position", "-----" + position % vehicles.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (view != null) {
                    view.setBackValue(true);
                }
            }
        };
        // The pager is remembered with the listener so the next call can remove the listener from
        // the pager it was actually added to.
        viewPager.addOnPageChangeListener(pageChangeListener);
        listenedPager = viewPager;
        // Sets the indicator to the requested vehicle directly, since the move to startItem
        // happened with no listener attached.
        view.updateIndicatorTv(remind); //置中车辆
    }

    /**
     * 刷新时置换页面
     */
    public void refreshViewPage() {
        try {
            // Replays the animation on the fragment slot of the current page; any exception, such
            // as an index problem in the list, is printed and ignored.
            fragments.get(currentPosition % 10).startAnimation(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置每次加载默认索引项（通过反射直接写入mCurItem）
     */
    private void loadDefaultItem(int curItem, ViewPager viewpager) {
        try {
            // Writes the support ViewPager's private mCurItem field through reflection so the
            // pager already holds curItem when the adapter refresh runs. If the class or field
            // cannot be found, the exception is printed and the two calls below still run.
            Class cls = Class.forName("android.support.v4.view.ViewPager");
            Field field = cls.getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.setInt(viewpager, curItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // notifyDataSetChanged comes after the field write and before setCurrentItem, so the
        // refresh starts from the new index and setCurrentItem then asks for the index the pager
        // already holds.
        viewpager.getAdapter().notifyDataSetChanged();
        viewpager.setCurrentItem(curItem);
    }

    /**
     * 获取车辆详情信息条件列表
     */
    public void getVehicleDetailInfoList(final ShopInfo curShopInfo, final List<Vehicle> carGoodsVehicleList) {

        // A null or empty list sends no request and leaves vins unchanged.
        if (carGoodsVehicleList != null && carGoodsVehicleList.size() > 0) {
            // Builds one VIN per vehicle, each followed by a comma; for example, VINs A and B give
            // "A,B,".
            StringBuffer vinsBuffer = new StringBuffer();
            for (int i = 0; i < carGoodsVehicleList.size(); i++) {
                vinsBuffer.append(carGoodsVehicleList.get(i).getVin() + ",");
            }
            vins = vinsBuffer.toString();
            // The request starts 600 ms later on a Handler bound to the calling thread's Looper.
            // run() reads the field vins at that moment, so a reload within those 600 ms makes
            // this request use the newer string.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDetail(curShopInfo, vins, 0);
                }
            }, 600);

        }
    }

    /**
     * 重新加载车辆详情信息条件列表
     */
    public void reloadVehicleDetailInfoList(final ShopInfo curShopInfo, final List<Vehicle> carGoodsVehicleList) {

        if (carGoodsVehicleList != null && carGoodsVehicleList.size() > 0) {
            StringBuffer vinsBuffer = new StringBuffer();
            for (int i = 0; i < carGoodsVehicleList.size(); i++) {
                vinsBuffer.append(carGoodsVehicleList.get(i).getVin() + ",");
            }
            vins = vinsBuffer.toString();
            // Unlike the first load, a reload requests at once, and the reload flag 1 sends its
            // result to reloadVehicleDetail.
            getDetail(curShopInfo, vins, 1);
        }
    }

    private void getDetail(final ShopInfo curShopInfo, String vins, final int reload) {
        // reload selects the view callback: 0 goes to showVehicleDetailView and any other value
        // goes to reloadVehicleDetail.
        vehicleModel.getVehicleDetailInfoList(curShopInfo.getShopSeq(), vins).compose(fragment.<List<VehicleDetail>>bindToLifecycle()).subscribe(new RxSubscribe<List<VehicleDetail>>() {
            @Override
            protected void _onNext(List<VehicleDetail> list) {
                // A null list produces no view callback at all, so the view is left in its loading
                // state.
                if (list != null && view != null) {
                    if (reload == 0) {
                        view.showVehicleDetailView(list, 0);
                    } else {
                        view.reloadVehicleDetail(list, 0);
                    }
                }
            }

            @Override
            protected void _onError(int code, String msg) {
                if (view != null) {
                    if (reload == 0) {
                        view.showVehicleDetailView(null,code);
                    } else {
                        // On error, the first-load path passes the error code through, while the
                        // reload path always passes the fixed value 10 with a null list.
                        view.reloadVehicleDetail(null,10);
                    }
                }
            }
        });
    }

    public void setVehicleOrder(Vehicle vehicle) {
        // An empty stored token sends the user to login; only a non-empty token continues to
        // sureOrder.
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            view.toLogin();
        } else {
            sureOrder(vehicle);

        }
    }

    public void remindVehicleOrder(int shopSeq,String vin, String vehicleModelSeq){
        // When feeId is 1 and the stored more-remind value is "no", only the remind dialog is
        // shown and no order is submitted; otherwise submitOrder runs. sureOrder repeats the same
        // check for organisation users.
        if (ComUtility.objectToInteger(ApiUtils.getValue(context, "feeId")) == 1 &&
                ApiUtils.getMoreRemindValue(context).equals("no")) {//如果需要报备才能尽心后面流程
            dialogRemindDialog = new DialogRemindDialog(context);
            dialogRemindDialog.show();
        } else {
            submitOrder(shopSeq,vin,vehicleModelSeq);
        }
    }


    public void sureOrder(Vehicle vehicle){
        // Stamps a shared event id with the current time in milliseconds before reporting the
        // click event; the report after submitOrder's response also reads this shared config.
        CommonConfig.EVENTID = new Date().getTime();
        Tools.reportAppEvents(context, CommonConfig.ABOUT_CAR_CLICK_EVENT_CODE, CommonConfig.ABOUT_CAR_CLICK_EVENT_DESC, "", "",
                null, CommonConfig.ABOUT_CAR_CLICK_EVENT_CODE);
        // getOrgUser value 0 takes the report-and-check path; values 1 and 2 take the organisation
        // path; any other value stops after the click event has been reported.
        if (ApiUtils.getOrgUser(context) == 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("platform", "android");
                jsonObject.put("shopSeq", "" + vehicle.getShopSeq());
                jsonObject.put("vehicleNo", vehicle.getVehicleNo());
                jsonObject.put("lat", "" + MapUtil.getCurrentLocation().latitude);
                jsonObject.put("lon", "" + MapUtil.getCurrentLocation().longitude);
                String returnShopId = ApiUtils.getValue(context, "returnShopId");
                // The return shop is sent as an empty string when the stored id is empty or equals
                // "-1"; any other id is sent as it is.
                if (TextUtils.isEmpty(returnShopId)) {
                    jsonObject.put("returnShopSeq", "");
                } else if ("-1".equals(returnShopId)) {
                    jsonObject.put("returnShopSeq", "");
                } else {
                    jsonObject.put("returnShopSeq",  "" + returnShopId);
                }
                jsonObject.put("returnShopName", "" + ApiUtils.getValue(context, "returnShopName"));
                Tools.reportData(context, "DetermineAppointmentVehicle", jsonObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Stores the vehicle number on the model before the availability check, so that later
            // model calls for this order can use it.
            if (vehicleModel != null && vehicle != null) {
                vehicleModel.setVehicleNo(vehicle.getVehicleNo());
            }
            // The model seq is turned into a String by concatenation, since OrderVehicle and
            // submitOrder take it as text.
            OrderVehicle(vehicle.getShopSeq(),vehicle.getVin(),""+vehicle.getVehicleModelSeq());
        } else if (ApiUtils.getOrgUser(context) == 1 || ApiUtils.getOrgUser(context) == 2) {
            // For values 1 and 2, the same fee and remind check as in remindVehicleOrder gates
            // qiyeOrderVehicle.
            if (ComUtility.objectToInteger(ApiUtils.getValue(context, "feeId")) == 1 &&
                    ApiUtils.getMoreRemindValue(context).equals("no")) {//如果需要报备才能尽心后面流程
                dialogRemindDialog = new DialogRemindDialog(context);
                dialogRemindDialog.show();
            } else {
                qiyeOrderVehicle(vehicle);
            }
        }
    }

    public void qiyeOrderVehicle(Vehicle vehicle) {
        // Only getOrgUser 1 is refused for grades 30 and 35; a user with value 2 passes for any
        // grade.
        if (ApiUtils.getOrgUser(context) == 1 && vehicle.getGrade() == 30
                || ApiUtils.getOrgUser(context) == 1 && vehicle.getGrade() == 35) {
            if (view != null) {
                view.showMessage("抱歉，企业用户暂未开通高端车服务功能");
            }
        } else {
            // Tells the view first, then opens the organisation message screen with the vehicle's
            // VIN and shop, the stored isInsurance value as an integer, and 0.
            view.toVipSuccess();
            RouteUtils.startOrgUserMeaageActivity(context,vehicle.getVin(), vehicle.getShopSeq(), ComUtility.objectToInteger(ApiUtils.getValue(context, "isInsurance")),0);
        }
    }

    public void OrderVehicle(final int shopSeq, final String vin, final String vehicleModelSeq){

        // Checks availability before booking, with results delivered on the main thread. Code 0
        // leads to remindVehicleOrder, which may submit the order or stop at the remind dialog.
        vehicleModel.checkTsOrderVehicle(shopSeq,vin).compose(fragment.<HttpResult<TransferStation>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<TransferStation>>() {
            @Override
            protected void _onNext(HttpResult<TransferStation> transferStationHttpResult) {
                if (transferStationHttpResult.getCode() == 0) {
                    remindVehicleOrder(shopSeq,vin,vehicleModelSeq);
                }  else if (transferStationHttpResult.getCode() == 2 || transferStationHttpResult.getCode() == 3 || transferStationHttpResult.getCode() == 4) {
                    // Codes 2, 3 and 4 pass the returned TransferStation and the code itself to
                    // hintShop, so the view decides what to show for each code.
                    view.hintShop(transferStationHttpResult.getData(), transferStationHttpResult.getCode());
                }  else if (transferStationHttpResult.getCode() == -1) {
                    view.showMessage(transferStationHttpResult.getMessage());
                } else {
                    // Code 1 goes to login; any other unmatched code shows the server message, as
                    // code -1 does above.
                    if(transferStationHttpResult.getCode() == 1) {
                        if (view != null) {
                            view.toLogin();
                        }
                    } else {
                        view.showMessage(transferStationHttpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // A failed request shows the message supplied by RxSubscribe's error path.
                view.showMessage(message);
            }
        });


    }



    public void submitOrder(int shopSeq,String vin, final String vehicleModelSeq) {
        // The loading indicator is hidden by every outcome except the code group handled by
        // toUserInfos, which hides it once the user-info lookup answers.
        view.showBaseLoading("提交中...", 1);
        vehicleModel.appointmentCar(shopSeq,vin)
                .compose(fragment.< HttpResult<OrderVehicleInfo> >bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<OrderVehicleInfo> >() {
                    @Override
                    protected void _onNext(HttpResult<OrderVehicleInfo> orderVehicleInfoHttpResult) {
                        // Every response, whatever its code, is reported as an app event before
                        // any branching; the error path reports a different event code.
                        Tools.reportAppEvents(context, CommonConfig.ABOUT_CAR_APP_EVENT_CODE, CommonConfig.ABOUT_CAR_APP_EVENT_DESC, "", "",
                                null, CommonConfig.ABOUT_CAR_CLICK_EVENT_CODE);
                        // The loading view is hidden here before branching, so the later
                        // hideBaseLoading calls in the branches repeat it without harm.
                        view.hideBaseLoading();
                        if (null != orderVehicleInfoHttpResult) {
                            // Code 0 is a successful booking; annualInspectionStatus 1 shows the
                            // inspection notice with the server message instead of the success
                            // screen.
                            if (orderVehicleInfoHttpResult.getCode() == 0) {
                                if (orderVehicleInfoHttpResult.getData().getAnnualInspectionStatus() == 1) {
                                    view.showInspection(orderVehicleInfoHttpResult.getMessage());
                                } else {
                                    view.orderSuccess();
                                }
                            } else if(orderVehicleInfoHttpResult.getCode() == 1) {
                                if (view != null){
                                    view.hideBaseLoading();
                                    view.toLogin();
                                }
                            } else if (orderVehicleInfoHttpResult.getCode() == 10006) {
                                view.showVersionDialog();
                            } else if (orderVehicleInfoHttpResult.getCode() == 30001 || orderVehicleInfoHttpResult.getCode() == 30002 ||
                                    orderVehicleInfoHttpResult.getCode() == 30003 || orderVehicleInfoHttpResult.getCode() == 30004 ||
                                    orderVehicleInfoHttpResult.getCode() == 30007 || orderVehicleInfoHttpResult.getCode() == 30008) {
                                // Codes 30001 to 30004, 30007 and 30008 are passed with the
                                // message to toUserInfos, which loads the user profile and then
                                // picks a screen from the code.
                                toUserInfos(orderVehicleInfoHttpResult.getCode(),orderVehicleInfoHttpResult.getMessage());
                            } else if (orderVehicleInfoHttpResult.getCode() == 60000 || orderVehicleInfoHttpResult.getCode() == 60003) {
                                if (view != null){
                                    view.hideBaseLoading();
                                }
                                // For codes 60000 and 60003, zhimaStatus picks the route. A value
                                // of 0 goes to the deposit screen. Values 1 and 3 open the ZhiMa
                                // route only when withHoldSignStatus is 0. Values 2 and 4 open the
                                // withhold result screen. Any other value leads nowhere beyond the
                                // hidden loading.
                                if(orderVehicleInfoHttpResult.getData().getZhimaStatus()== 0){
                                    if (view != null){
                                        view.toDeposit(orderVehicleInfoHttpResult.getMessage());
                                    }
                                } else if (orderVehicleInfoHttpResult.getData().getZhimaStatus() == 1
                                        || orderVehicleInfoHttpResult.getData().getZhimaStatus() == 3) {
                                    if (orderVehicleInfoHttpResult.getData().getWithHoldSignStatus() == 0) {
                                        RouteUtils.startZhiMa(context, vehicleModelSeq, orderVehicleInfoHttpResult.getData().getWithHoldSignStatus());
                                    }
                                } else if (orderVehicleInfoHttpResult.getData().getZhimaStatus() == 2 || orderVehicleInfoHttpResult.getData().getZhimaStatus() == 4) {
                                    // Opens the withhold result screen with the model seq, flag
                                    // "1", a fixed failure title and the server's zhima message.
                                    RouteUtils.startWithholdResult(context, vehicleModelSeq, "1", "信用代扣授权失败", orderVehicleInfoHttpResult.getData().getZhimaMessage());
                                }
                            } else if (orderVehicleInfoHttpResult.getCode() == 60001) {
                                if (view != null){
                                    view.hideBaseLoading();
                                    view.toDeposit(orderVehicleInfoHttpResult.getMessage());
                                }
                            } else if (orderVehicleInfoHttpResult.getCode() == 20006) {
                                if (view != null){
                                    view.hideBaseLoading();
                                    view.UnionPayDialog();
                                    view.showMessage(orderVehicleInfoHttpResult.getMessage());
                                }
                            } else if (orderVehicleInfoHttpResult.getCode() == 70000) {
                                if (view != null){
                                    view.hideBaseLoading();
                                    view.UnionPayDialog();
                                    view.showMessage(orderVehicleInfoHttpResult.getMessage());
                                }
                            } else if (orderVehicleInfoHttpResult.getCode() == 70001) {
                                if (view != null){
                                    view.hideBaseLoading();
                                    view.showMyIllegal(orderVehicleInfoHttpResult.getMessage());
                                }
                            } else if (orderVehicleInfoHttpResult.getCode() == 20003 || orderVehicleInfoHttpResult.getCode() == 40002) {
                                if (view != null){
                                    view.hideBaseLoading();
                                    view.cancelOrder(orderVehicleInfoHttpResult.getMessage());
                                }
                            } else if (orderVehicleInfoHttpResult.getCode() == 30009) {
                                if (view != null) {
                                    view.hideBaseLoading();
                                    view.showLivenessDialog();
                                }
                            } else {
                                if (view != null) {
                                    view.hideBaseLoading();
                                    view.showMessage(orderVehicleInfoHttpResult.getMessage());
                                }
                            }
                        }
                    }
                    @Override
                    protected void _onError(int code, String message) {
                        // Any transport failure reports the order event with the error code and
                        // message, then shows a fixed timeout text rather than the message.
                        Tools.reportAppEvents(context, CommonConfig.ABOUT_CAR_ORDER_EVENT_CODE, CommonConfig.ABOUT_CAR_ORDER_EVENT_DESC, code + "", message, null,
                                CommonConfig.ABOUT_CAR_CLICK_EVENT_CODE);
                        if (view != null) {
                            view.hideBaseLoading();
                            view.showMessage("请求超时");
                        }
                    }
                });
    }

    /**
     * 身份认证
     */
    private void toUserInfos(final int lackConditionStatus,final String msg) {
        // If either the user module service or its observable is null, the method only hides the
        // loading indicator and no screen opens.
        if (RouteUtils.getUserModuleService() != null) {
            Observable<HttpResult<UserInfoResult>> userInfoResultObservable = RouteUtils.getUserModuleService().queryUserInfo();
            if (userInfoResultObservable != null) {
                userInfoResultObservable.subscribe(new Consumer<HttpResult<UserInfoResult>>() {
                    @Override
                    public void accept(HttpResult<UserInfoResult> httpResult) throws Exception {
                        view.hideBaseLoading();
                        // Code 0 with non-null data picks a screen from lackConditionStatus. Code
                        // 0 with null data, or a status matching no branch, leaves only the hidden
                        // loading indicator. A non-zero code shows the message, and the "" +
                        // prefix makes a null message print as "null".
                        if (httpResult.getCode() == 0) {
                            if (httpResult.getData() != null){
                                final UserInfoResult userInfoResult = httpResult.getData();
                                // Codes 30001 and 30004 both pass the whole profile in a Bundle
                                // under the key "userInfo". Code 30004 also passes a type:
                                // isForeign 0 gives type 1, and any other value gives 2.
                                if (lackConditionStatus == 30001) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("userInfo",userInfoResult);
                                    if (view != null){
                                        view.startIdentityView(bundle,msg);
                                    }
                                } else if (lackConditionStatus == 30002) {
                                    if (view != null) {
                                        view.startPassPort(userInfoResult.getDriverCode(), null, msg);
                                    }
                                } else if (lackConditionStatus == 30003) {
                                    if (view != null){
                                        view.startFaceExampleView(userInfoResult.getUserName(), userInfoResult.getDriverCode(), msg);
                                    }
                                } else if (lackConditionStatus == 30004){
                                    int type;
                                    String reviewResult = userInfoResult.getReviewResult();
                                    // isForeign 0 maps to type 1 and any other value to 2.
                                    if(userInfoResult.getIsForeign() == 0){
                                        type = 1;
                                    }else{
                                        type = 2;
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("userInfo",userInfoResult);
                                    if (view != null){
                                        view.startIdentityFailView(type,reviewResult,bundle,msg);
                                    }
                                } else if (lackConditionStatus == 30007) {
                                    if (view != null){
                                        view.showCheckingDialog();
                                    }
                                } else if (lackConditionStatus == 30008) {
                                    String reviewResult = userInfoResult.getReviewResult();
                                    String zeroer = "";
                                    // Needs at least 9 characters, because positions 0 to 8 are
                                    // read one by one. A shorter or empty result opens no screen.
                                    if (!TextUtils.isEmpty(reviewResult) && reviewResult.length() >  8) {
                                        zeroer = reviewResult.substring(0,1);
                                        String one = reviewResult.substring(1,2);
                                        String two = reviewResult.substring(2,3);
                                        String three = reviewResult.substring(3,4);
                                        String four = reviewResult.substring(4,5);
                                        String five = reviewResult.substring(5,6);
                                        String six = reviewResult.substring(6,7);
                                        String seven = reviewResult.substring(7,8);
                                        String eight = reviewResult.substring(8,9);
                                        // Positions are checked in a fixed order: any '2' in
                                        // positions 0 to 6 wins first, then position 8, then
                                        // position 7. For example, "000000022" opens the passport
                                        // screen through position 8, even though position 7 is
                                        // also '2'.
                                        if (zeroer.equals("2") || one.equals("2") || two.equals("2") || three.equals("2") ||
                                                four.equals("2") || five.equals("2") || six.equals("2")) {
                                            int type;
                                            if(userInfoResult.getIsForeign() == 0){
                                                type = 1;
                                            }else{
                                                type = 2;
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("userInfo",userInfoResult);
                                            if (view != null){
                                                view.startIdentityFailView(type,userInfoResult.getReviewResult(),bundle,msg);
                                            }
                                            return;
                                        } else if (eight.equals("2")) {
                                            // Position 8 alone opens the passport screen with the
                                            // user's auth id and the profile Bundle.
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("userInfo",userInfoResult);
                                            if (view != null){
                                                view.startPassPort(userInfoResult.getAuthId(),bundle,msg);
                                            }
                                            return;
                                        } else if (seven.equals("2")) {
                                            // Position 7 alone depends on isForeign: 0 opens the
                                            // face example screen with the user's name and auth
                                            // id, and any other value opens the passport screen
                                            // with a Bundle.
                                            if(userInfoResult.getIsForeign() == 0){
                                                if (view != null){
                                                    view.startFaceExampleView(userInfoResult.getUserName(),userInfoResult.getAuthId(),msg);
                                                }
                                            }else{
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("userInfo",userInfoResult);
                                                if (view != null){
                                                    view.startPassPort(userInfoResult.getAuthId(),bundle,msg);
                                                }
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Non-zero code from the user-info query: hide loading and show the
                            // server message.
                            if (view != null){
                                view.hideBaseLoading();
                                view.showMessage(""+httpResult.getMessage());
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed user-info request hides loading and shows the same fixed
                        // timeout text as submitOrder's error path.
                        if (view != null) {
                            view.hideBaseLoading();
                            view.showMessage("请求超时");
                        }
                    }
                });
            } else if (view != null) {
                // The observable was null, so no request runs and only the loading indicator is
                // cleared.
                view.hideBaseLoading();
            }
        } else if (view != null) {
            view.hideBaseLoading();
        }
    }

    public void getVersion() {
        // Passes the fetched version to the view, or null on any error, so the view always
        // receives exactly one setVersion call per request unless the stream is disposed first.
        vehicleModel.getVersion().compose(fragment.<VersionResultBean>bindToLifecycle()).subscribe(new RxSubscribe<VersionResultBean>() {
            @Override
            protected void _onNext(VersionResultBean versionResultBean) {
                if (view != null) {
                    view.setVersion(versionResultBean);
                }
            }

            @Override
            protected void _onError(int code, String msg) {
                if (view != null) {
                    view.setVersion(null);
                }
            }
        });
    }


}
