/*
 * Drives the main screen: it turns the chosen city into service tabs with their pages, and manages
 * the top cards (rerent, announcement, user verify, vehicle remind). getServiceByCity saves the
 * city in preferences and fetches its service config. It hands the result to getTabsAndFragments,
 * which falls back to three default tabs when the config is missing or empty. The cached card
 * fields are shared state. A non-null rerentCard blocks the announcement and verify cards, and a
 * non-null rerentCard or userVerifyFragment blocks the remind card. The remove methods mostly just
 * clear these references; the matching bus events are posted separately, for example by
 * loadRerentCard and removeAnnouncement.
 */
package com.telnerex.module_main.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.db.DbHelp.ShopInfoHelper;
import com.telnerex.module_base.db.common.MyDbHelper;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.CityService;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ReadFeedbackReply;
import com.telnerex.module_base.entity.RemindBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.TabBean;
import com.telnerex.module_base.entity.VehicleRemind;
import com.telnerex.module_base.event.RefreshAnnouncementDataEvent;
import com.telnerex.module_base.event.RefreshRemindEvent;
import com.telnerex.module_base.event.RemindCardNeedRemoveEvent;
import com.telnerex.module_base.event.RemoveAnnouncementCardEvent;
import com.telnerex.module_base.event.RemoveUserVerifyCardEvent;
import com.telnerex.module_base.event.RerentCardDataEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.UserVerifyEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.mvp.fragment.MainFragment;
import com.telnerex.module_main.mvp.fragment.RerentFragment;
import com.telnerex.module_main.mvp.fragment.discover.DiscoverFragment;
import com.telnerex.module_main.mvp.fragment.mine.MineFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.MainView;
import com.telnerex.module_user.fragment.AnnouncementFragment;
import com.telnerex.module_vehicle.fragment.RemindCarFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.DeviceUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class MainPresenter extends BasePresenter<MainView> {
    private MainModel mainModel;
    private Context context;
    private MainFragment mainFragment;
    /**
     * Current city. The literal "选择城市" is the sentinel for "no city chosen", and getServiceByCity,
     * setCity and getAnnouncementByCity all branch on it.
     */
    private String city = "选择城市";
    private CityInfoHelper helper;
    /**
     * Holds the pending city-service subscriber. It is cleared before each new request, so an
     * earlier city's response is disposed and cannot overwrite the tabs.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Holds the pending announcement subscriber and is cleared at the start of each
     * getAnnouncementByCity call.
     */
    private CompositeDisposable announcementDisposable = new CompositeDisposable();
    private Disposable disposable;
    /**
     * Cached announcement card. Non-null means this presenter has handed one to the view, so later
     * announcements refresh it through the bus instead of creating a new one.
     */
    private AnnouncementFragment announcementFragment;
    /**
     * Cached user-verify card. While it is non-null, loadRemindCard will not create the remind
     * card.
     */
    private SupportFragment userVerifyFragment;

    public MainPresenter(Context context, MainFragment mainFragment) {
        this.context = context;
        this.mainFragment = mainFragment;
        mainModel = new MainModel(context);
    }

    /**
     * Hides dialogs and loading before super.detach(), while the view reference is still set.
     */
    @Override
    public void detach() {
        if (view != null) {
            view.hideProgressDialog();
            view.hideChangeCityDialog();
            view.hideBaseLoading(0);
        }
        super.detach();
    }

    /**
     * A null city is stored in the field as the sentinel. The raw value, which may be null, is
     * what goes to preferences and to showCityView.
     */
    public void getServiceByCity(final String city, final double lat, final double lon) {
        this.city = city;
        if (city == null) {
            this.city = "选择城市";
        }
        BLUtils.setStringValue(context, "select_city", city);
        // Coordinates are saved as strings by concatenation, so 31.23 is stored as "31.23".
        BLUtils.setStringValue(context, "select_lat", lat + "");
        BLUtils.setStringValue(context, "select_lon", lon + "");
        // With no city chosen there is no request, and getTabsAndFragments(null) shows the three
        // default tabs.
        if (this.city.equals("选择城市")) {
            //城市没选
            if (view != null) {
                view.hideBaseLoading(1);
                view.showCityView(city, 0);
            }
            getTabsAndFragments(null);
        } else {
            if (compositeDisposable != null) {
                compositeDisposable.clear();
            }
            RxSubscribe<CityService> subscriber = new RxSubscribe<CityService>() {
                @Override
                protected void _onNext(CityService cityService) {
                    if (view != null) {
                        view.hideBaseLoading(1);
                        // The city's send-vehicle support flag goes to the view; the error path
                        // passes 0 instead.
                        view.showCityView(city, cityService.getIsSuportSendVehService());
                    }
                    if (cityService != null) {
                        // Every config entry with service type 2 writes its URL to "shortRentUrl",
                        // so if several match, the last one wins.
                        for (int i = 0; i < cityService.getCityServiceConfigs().size(); i++) {
                            if (cityService.getCityServiceConfigs().get(i).getServiceUseType() == 2) {
                                ApiUtils.setSharedPreferencesValue(context, "shortRentUrl", cityService.getCityServiceConfigs().get(i).getServiceUseUrl());
                            }
                        }
                    }
                    // Tabs come from the response; an empty config list still falls back to the
                    // defaults in getTabsAndFragments.
                    getTabsAndFragments(cityService);
                }

                @Override
                protected void _onError(int code, String message) {
                    if (view != null) {
                        view.hideBaseLoading(1);
                        view.showCityView(city, 0);
                    }
                    // On failure the screen still gets the default tabs, so the pager is never
                    // left empty.
                    getTabsAndFragments(null);
                }
            };

            // Added before subscribing so the next call's clear() can dispose this request.
            compositeDisposable.add(subscriber);

            mainModel.getServiceByCity(city).subscribe(subscriber);
        }
    }

    /**
     * Without a token the user is sent to login. Otherwise the camera permission is requested, and
     * the cast requires context to be an Activity.
     */
    public void scanCodeCharging(final OrderInfo orderInfo) {
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            //没有登录
            if (view != null) {
                view.toLogin();
            }
        } else {
            RxPermissions rxPermissions = new RxPermissions((Activity) context);
            rxPermissions.requestEach("android.permission.CAMERA").subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        // The scanner opens only when external storage is mounted; otherwise a
                        // granted permission does nothing.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            String orderSeq = "";
                            String vin = "";
                            // With no order, empty strings are passed to the scanner; a non-null
                            // order is expected to carry vehicle info for the VIN.
                            if (orderInfo != null) {
                                orderSeq = orderInfo.getOrderSeq();
                                vin = orderInfo.getVehicleInfoDto().getVin();
                            }
                            RouteUtils.startScan(context, orderSeq, vin);
                        }
                    } else if (!permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        if (view != null) {
                            view.showMessage("请授权相机权限！");
                        }
                        DeviceUtil.gotoAppDetailSetting(context, "com.renrirex.carsharing");
                    }
                }
            });
        }
    }

    /**
     * 获取默认有tab
     */
    public List<TabBean> getDefaultTabBeans() {
        // Builds the fallback tabs with service types 1, 2 and 3, orders 1 to 3 and empty URLs;
        // getViewPagerFragments maps these types to vehicle, discover and mine pages.
        List<TabBean> list = new ArrayList<>();
        TabBean tabBean1 = new TabBean();
        tabBean1.setServiceName("分时");
        tabBean1.setServiceUseType(1);
        tabBean1.setServiceUseUrl("");
        tabBean1.setServiceOrder(1);

        TabBean tabBean2 = new TabBean();
        tabBean2.setServiceName("短租");
        tabBean2.setServiceUseType(2);
        tabBean2.setServiceUseUrl("");
        tabBean2.setServiceOrder(2);

        TabBean tabBean3 = new TabBean();
        tabBean3.setServiceName("ReachNow");
        tabBean3.setServiceUseType(3);
        tabBean3.setServiceUseUrl("");
        tabBean3.setServiceOrder(3);

        list.add(tabBean1);
        list.add(tabBean2);
        list.add(tabBean3);

        return list;
    }

    /**
     * 获取viewpager中的fragment
     */
    private List<SupportFragment> getViewPagerFragments(List<TabBean> tabList, int isSupportSendVehService) {
        // A null list yields null for setFragments.
        if (tabList == null) {
            return null;
        }
        List<SupportFragment> list = new ArrayList<>();
        // One fragment is created per tab of type 1, 2 or 3 and other types are skipped, so the
        // fragment list can be shorter than the tab list passed to addTabs.
        for (TabBean tabBean : tabList) {
            int serviceUseType = tabBean.getServiceUseType();
            if (serviceUseType == 1) {
                SupportFragment vehicleFragment = RouteUtils.getVehicleMainFragment();
                list.add(vehicleFragment);
            } else if (serviceUseType == 2) {
                SupportFragment discoverFragment = DiscoverFragment.newInstance();
                list.add(discoverFragment);
            } else if (serviceUseType == 3) {
                SupportFragment mineFragment = MineFragment.newInstance();
                list.add(mineFragment);
            }
        }
        return list;
    }

    /**
     * 分情况设置添加tabs以及显示对应fragment
     *
     * @param cityService
     */
    public void getTabsAndFragments(CityService cityService) {
        //解析tab条目
        if (cityService == null) {
            cityService = new CityService();
            cityService.setCityServiceConfigs(new ArrayList<TabBean>());
        }
        if (cityService.getCityServiceConfigs().size() == 0) {
            cityService.setCityServiceConfigs(getDefaultTabBeans());
        }
        if (view != null) {
            view.addTabs(cityService.getCityServiceConfigs());
            // Tabs and fragments are built from the same list, so their order follows the config
            // order.
            view.setFragments(getViewPagerFragments(cityService.getCityServiceConfigs(), cityService.getIsSuportSendVehService()));
        }
    }

    /**
     * 设置城市，已选城市与新城市不同时提示切换
     *
     * @param city    城市
     * @param lat     纬度
     * @param lon     经度
     * @param isLogin 为false时直接按新城市获取服务
     */
    public void setCity(String city, double lat, double lon, boolean isLogin) {
        // When isLogin is true and a different city is already chosen, the view keeps the current
        // city and asks before switching; the same city does nothing. For example, current "A" and
        // new "B" shows the dialog with B's coordinates and sends no request here.
        if (isLogin) {
            if (!this.city.equals("选择城市")) {
                if (!this.city.equals(city)) {
                    if (view != null) {
                        view.showCityView(this.city, 0);
                        view.showChangeCityDialog(city, lat, lon);
                    }
                }
            } else {
                //城市没选
                getServiceByCity(city, lat, lon);
            }
        } else {
            getServiceByCity(city, lat, lon);
        }
    }

    /**
     * The unread count is shown only when the code is 0 and data is present; errors are ignored.
     */
    public void queryUnReadFeedbackReply() {
        mainModel.queryUnReadFeedbackReply()
                .compose(mainFragment.<HttpResult<ReadFeedbackReply>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<ReadFeedbackReply>>() {
                    @Override
                    protected void _onNext(HttpResult<ReadFeedbackReply> result) {
                        if (result.getCode() == 0 && result.getData() != null) {
                            if (view != null) {
                                view.setUnReadCount(result.getData().getUnReadCount());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });

    }

    public void checkToken() {
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
        }
    }

    /**
     * Shows loading, then asks the order service for an advance bill, with the fixed arguments 2
     * and 0. On success it posts an event that opens the advance page with the returned bill id.
     */
    public void rerent(final String orderSeq, final String returnCarTime, final String vehicleModelName, final String planReturnDateTime, long customerId, final String startDate, final String endDate, final String totalTime) {
        if (view != null) {
            view.showBaseLoading("", 3);
        }
        RouteUtils.getOrderModuleService().rerent(orderSeq, returnCarTime, customerId, 2, 0).compose(mainFragment.<HttpResult<AdvanceInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AdvanceInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<AdvanceInfo> result) {
                        if (view != null) {
                            view.hideBaseLoading(0);
                        }
                        if (result.getCode() == 0) {
                            // Stays -1 when the response carries no data, and is passed on as the
                            // bill id.
                            long billId = -1;
                            if (result.getData() != null) {
                                billId = result.getData().getBillId();
                            }
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getAdvanceFragment(orderSeq, returnCarTime, vehicleModelName, planReturnDateTime, 2, billId, startDate, endDate, totalTime)));
                        } else {
                            if (view != null) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showDialog(message);
                            view.hideBaseLoading(0);
                        }
                    }
                });
    }

    /**
     * Not wrapped in RxSubscribe, so errors arrive as a raw Throwable and its message is shown.
     */
    public void getRemindVehicle() {
        RouteUtils.getVehicleModuleService().getVehicleRemind().compose(mainFragment.<VehicleRemind>bindToLifecycle())
                .subscribe(new Observer<VehicleRemind>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VehicleRemind vehicleRemind) {
                        // Only a non-null result with status 0 leads to loadRemindCard; any other
                        // status leaves the cards as they are.
                        if (vehicleRemind != null && vehicleRemind.getStatus() == 0) {
                            RemindBean remindBean = new RemindBean();

                            remindBean.setMessage(vehicleRemind.getMessage());
                            remindBean.setRemindSeq(vehicleRemind.getRemindSeq());
                            remindBean.setSerialNum(vehicleRemind.getSerialNum());
                            remindBean.setServiceName(vehicleRemind.getServiceName());
                            remindBean.setShopSeq(vehicleRemind.getShopSeq());

                            loadRemindCard();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取当前城市公告
     *
     * @param city
     */
    public void getAnnouncementByCity(final String city) {
        // Disposes the previous city's announcement request, so a late response cannot load a card
        // for the wrong city.
        if (announcementDisposable != null) {
            //避免重复订阅，这里需要清除之前所有的订阅
            announcementDisposable.clear();
        }
        // isCut = true drops the cached card without loading the remind card, and it runs even for
        // the sentinel city. The city must be non-null, since equals is called on it.
        removeAnnouncement(true);
        if (city.equals("选择城市")) {
            //城市没选
            return;
        }

        RxSubscribe<Announcement> subscriber = new RxSubscribe<Announcement>() {
            @Override
            protected void _onNext(Announcement announcement) {
                // Tagged with the city before the local save.
                announcement.setCity(city);
                //查看数据库中是否有数据,并追加字段到announcement
                Announcement an = MyDbHelper.getInstance().announcement().load(announcement.getAnnouncementId());
                boolean isshow = true;
                if (an == null) {
                    //数据库中没有的
                    isshow = true;
                } else {
                    //规则：是否显示？判断逻辑：
                    if (announcement.getShowFrequency() == 0) {
                        isshow = an.getHasShow() != 1;
                    } else if (announcement.getShowFrequency() == 1) {
                        // Frequency 1 means once a day: it shows if never shown or last shown on
                        // another day. For example, hasShow 1 with a showTime from yesterday shows
                        // it again. Any other frequency with a stored record keeps isshow true.
                        if (an.getHasShow() != 1 ||
                                !Tools.isSameDay(new Date().getTime(), an.getShowTime())) {
                            isshow = true;
                        } else {
                            isshow = false;
                        }
                    }
                }

                if (isshow) {
                    //展示标识,展示时间
                    announcement.setHasShow(1);
                    announcement.setShowTime(new Date().getTime());
                    MyDbHelper.getInstance().announcement().save(announcement);
                    loadAnnouncementCard(announcement);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // isCut = false, so a failed fetch falls through to loading the remind card.
                removeAnnouncement(false);
            }
        };


        RouteUtils.getUserModuleService().getAnnouncementByCity(city).compose(mainFragment.<Announcement>bindToLifecycle())
                .subscribe(subscriber);

        announcementDisposable.add(subscriber);
    }

    /**
     * Cached rerent card. While it is non-null, the announcement, verify and remind cards are not
     * created.
     */
    private BaseFragment rerentCard = null;

    /**
     * 加载重新租车卡片
     *
     * @param orderInfo
     */
    public void loadRerentCard(OrderInfo orderInfo) {
        //移除公告消息
        BusManager.getBus().post(new RemoveAnnouncementCardEvent());
        // The three other cards are removed by event and their references dropped, so the rerent
        // card takes the top slot alone.
        if (announcementFragment != null) {
            announcementFragment = null;
        }

        //移除用户审核消息
        BusManager.getBus().post(new RemoveUserVerifyCardEvent());
        if (userVerifyFragment != null) {
            userVerifyFragment = null;
        }
        //移除用车提醒
        BusManager.getBus().post(new RemindCardNeedRemoveEvent());
        if (remindCarFragment != null) {
            remindCarFragment = null;
        }

        //加载重新租车
        long id = -1;
        int billStatus = -1;
        if (orderInfo != null) {
            if (orderInfo.getBillInfoDto() != null && orderInfo.getBillInfoDto().getBillInfos() != null) {
                // billStatus takes each visited bill's status. The loop stops at the first bill
                // with type 4 and status 1 and records its id. For example, [type 4 status 0, type
                // 1 status 2] gives id -1 and billStatus 2, and an empty list gives -1 and -1.
                for (int i = 0; i < orderInfo.getBillInfoDto().getBillInfos().size(); i++) {
                    billStatus = orderInfo.getBillInfoDto().getBillInfos().get(i).getBillStatus();
                    if (orderInfo.getBillInfoDto().getBillInfos().get(i).getBillType() == 4 && billStatus == 1) {
                        id = orderInfo.getBillInfoDto().getBillInfos().get(i).getBillId();
                        break;
                    }
                }
            } else {
                id = -1;
                billStatus = -1;
            }
            // The first call creates the card and hands it to the view; later calls refresh it
            // through RerentCardDataEvent. A null order stops after the removals. The order needs
            // return-vehicle info for the planned return time.
            if (rerentCard == null) {
                rerentCard = RerentFragment.newInstance(orderInfo.getOrderSeq(), billStatus, orderInfo.getOverTime(), orderInfo.getOverLength(), orderInfo.getReRentTime(), orderInfo.getVehicleModelName(), id, orderInfo.getReRentReturnCarTime(), orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime());
                if (view != null) {
                    view.loadRerentCard(rerentCard);
                }
            } else {
                BusManager.getBus().post(new RerentCardDataEvent(orderInfo.getOrderSeq(), billStatus, orderInfo.getOverTime(), orderInfo.getOverLength(), orderInfo.getReRentTime(), orderInfo.getVehicleModelName(), id, orderInfo.getReRentReturnCarTime(), orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime()));
            }
        }
    }

    /**
     * 加载公告卡片
     */
    private void loadAnnouncementCard(Announcement announcement) {
        // Ignored entirely while a rerent card is cached.
        if (rerentCard == null) {
            if (announcementFragment == null) {
                announcementFragment = AnnouncementFragment.newInstance(announcement);
                if (view != null) {
                    view.loadAnnouncementCard(announcementFragment);
                }
                // With a verify card present, the remind card is told to remove itself; otherwise
                // remind data is fetched, which may load the remind card.
                if (userVerifyFragment != null) {
                    BusManager.getBus().post(new RemindCardNeedRemoveEvent());
                } else {
                    getRemindVehicle();
                }
            } else {
                // A repeat announcement refreshes the existing card rather than adding a second
                // one.
                BusManager.getBus().post(new RefreshAnnouncementDataEvent(announcement));
            }
        }
    }

    /**
     * Posts the removal event, then clears the cache; isCut = false also loads the remind card.
     */
    public void removeAnnouncement(boolean isCut) {
        BusManager.getBus().post(new RemoveAnnouncementCardEvent());
        removeAnnouncementCard(isCut);
    }

    /**
     * 移除公告卡片
     */
    public void removeAnnouncementCard(boolean isCut) {
        if (announcementFragment != null) {
            announcementFragment = null;
        }
        if (!isCut) {
            loadRemindCard();
        }

    }

    /**
     * 加载用户审核卡片
     */
    public void loadUserVerifyCard() {
        // Blocked while a rerent card is cached.
        if (rerentCard == null) {
            if (userVerifyFragment == null) {
                // If routing returns null, the field stays null and nothing loads, so a later call
                // tries again.
                userVerifyFragment = RouteUtils.getUserVerifyFragment();
                if (userVerifyFragment != null && view != null) {
                    view.loadUserVerifyCard(userVerifyFragment);
                }
                // With an announcement card present, the remind card is removed by event.
                if (announcementFragment != null) {
                    BusManager.getBus().post(new RemindCardNeedRemoveEvent());
                }
            } else {
                BusManager.getBus().post(new UserVerifyEvent());
            }
        }
    }

    /**
     * 移除用户审核卡片
     */
    public void removeUserVerifyCard() {
        if (userVerifyFragment != null) {
            userVerifyFragment = null;
        }
        // Clearing the verify card lifts its block, so loadRemindCard may now create the remind
        // card if no rerent card is cached.
        loadRemindCard();
    }

    public void removeRerentCard() {
        if (rerentCard != null) {
            rerentCard = null;
        }

    }

    private SupportFragment remindCarFragment = null;

    /**
     * 加载用车提醒
     */
    public void loadRemindCard() {
        // The fragment is made and cached only when no rerent or user-verify card prevents
        // attaching it. Later calls then only post RefreshRemindEvent.
        if (remindCarFragment == null) {
            if (rerentCard == null && userVerifyFragment == null) {
                remindCarFragment = RemindCarFragment.newInstance();
                if (view != null) {
                    view.loadRemindCarCard(remindCarFragment);
                }
            }
        } else {
            // Refreshes the existing card through the bus instead of creating a second one.
            BusManager.getBus().post(new RefreshRemindEvent());
        }
    }

    public List<ShopInfo> getFaultShopList() {
        List<ShopInfo> list = new ArrayList<>();
        // Reads shops for the stored agency id from the local helper; the empty list made above is
        // replaced.
        list = ShopInfoHelper.getInstance(context).getFilterShopList(ApiUtils.getAgencyId(context));
        return list;
    }

    public void removeRemindCarCard() {
        if (remindCarFragment != null) {
            remindCarFragment = null;
        }
    }

    /**
     * 移除重新租车、用车提醒、公告、用户审核等顶部卡片
     */
    public void removeAllTopCar() {
        // The order matters. With rerent and remind cleared first, removeAnnouncementCard(false)
        // can create the remind card when no verify card is cached. removeUserVerifyCard then
        // clears the verify card and calls loadRemindCard again, which refreshes that card or
        // creates it. So the remind card is always back in place at the end.
        removeRerentCard();
        removeRemindCarCard();
        removeAnnouncementCard(false);
        removeUserVerifyCard();
    }
}
