/*
 * Drives the vehicle home screen: a map child fragment, an order card, a home-delivery card and a
 * floating centre marker over the map, with the top bar for city, search and scan. Nearly all
 * coordination goes through the shared bus: map, tab, login, order and dialog events arrive in the
 * @Subscribe handlers, and those handlers either call the presenter or toggle views. Results come
 * back through the VehicleShopMainView callbacks, such as queryAllStationSuccess, showStopCarView
 * and backDepositLevel, and these feed later requests. Fields such as clickMaker,
 * backgroundRefresh, baseDialogDismiss and orderInfo are shared state, and the handlers read and
 * rewrite them as events arrive in any order. initView must run first, because it binds every view
 * and loads the map fragment that later raises MapFragmentFinishEvent and starts the first
 * refresh.
 */
package com.telnerex.module_vehicle.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.PreferenceHelper;
import cn.udesk.UdeskSDKManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.map.MapStatus;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.appversion.UploadDialog;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.db.DbHelp.FilterStationHelp;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.db.DbHelp.StationHelper;
import com.telnerex.module_base.dialog.CityPopWindow;
import com.telnerex.module_base.dialog.MapScreenDialogFragment;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.entity.ReachNowInfo;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.StationInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.AppVersionDialogDismissEvent;
import com.telnerex.module_base.event.BaseDialogDismissEvent;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ChangeScreenEvent;
import com.telnerex.module_base.event.ClearnDialogEvent;
import com.telnerex.module_base.event.CloseReachNowEvent;
import com.telnerex.module_base.event.DeliverCarEvent;
import com.telnerex.module_base.event.DialogHasTitleTowButtonEvent;
import com.telnerex.module_base.event.FilterShopEvent;
import com.telnerex.module_base.event.FilterStationEvent;
import com.telnerex.module_base.event.GetNearByShopEvent;
import com.telnerex.module_base.event.HideNearByShopEvent;
import com.telnerex.module_base.event.HomeDeliverTaskStatusEvent;
import com.telnerex.module_base.event.HomeDeliveryStatusEvent;
import com.telnerex.module_base.event.HomeRefreshFinishedEvent;
import com.telnerex.module_base.event.HomeRefreshStartEvent;
import com.telnerex.module_base.event.LoadShopCardEvent;
import com.telnerex.module_base.event.LocationReceiveEvent;
import com.telnerex.module_base.event.LoginStatus;
import com.telnerex.module_base.event.MainBottomDisplayEvent;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.MapFragmentFinishEvent;
import com.telnerex.module_base.event.MapMarkerClickEvent;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.MapStatusChangeStartEvent;
import com.telnerex.module_base.event.MoveShopAndHideNearEvent;
import com.telnerex.module_base.event.OldUserEvent;
import com.telnerex.module_base.event.OrderCardTouchEvent;
import com.telnerex.module_base.event.OrderEvent;
import com.telnerex.module_base.event.OrderFinishEvent;
import com.telnerex.module_base.event.ReSetShopEvent;
import com.telnerex.module_base.event.RefreshHomeAllCardEvent;
import com.telnerex.module_base.event.RefreshMyMapLocEvent;
import com.telnerex.module_base.event.RefreshOrderEvent;
import com.telnerex.module_base.event.ScreenEvent;
import com.telnerex.module_base.event.SearchShopEvent;
import com.telnerex.module_base.event.SelectCityEvent;
import com.telnerex.module_base.event.ShowAnnouncementEvent;
import com.telnerex.module_base.event.ShowStopCarEvent;
import com.telnerex.module_base.event.StartFragmentEvent;
import com.telnerex.module_base.event.StartLocationEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StartVehicleBrotherFragmentEvent;
import com.telnerex.module_base.event.SupportSendVehEvent;
import com.telnerex.module_base.event.TabSelectEvent;
import com.telnerex.module_base.event.TabSelectedEvent;
import com.telnerex.module_base.event.UserVerifyEvent;
import com.telnerex.module_base.event.ViewEvent;
import com.telnerex.module_base.event.setStatusBarViewEvent;
import com.telnerex.module_base.interfaces.ItemCheckListener;
import com.telnerex.module_base.map.MyMapFragment;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.dialog.ActivityDialog;
import com.telnerex.module_vehicle.dialog.AdDialogFragment;
import com.telnerex.module_vehicle.dialog.MarvelDialog;
import com.telnerex.module_vehicle.dialog.ReachNowDialog;
import com.telnerex.module_vehicle.mvp.presenter.VehicleShopMainPresenter;
import com.telnerex.module_vehicle.mvp.view.VehicleShopMainView;
import com.telnerex.module_vehicle.popupWindow.ScreenShopPopupWindow;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * Router entry for the vehicle home page; the MVP base class pairs it with
 * VehicleShopMainPresenter, built in initPresenter from the host activity and this view.
 */
@Route(path = "/vehicle/main")
public class VehicleShopMainFragment extends BaseMvpFragment<VehicleShopMainView, VehicleShopMainPresenter>
        implements VehicleShopMainView {
    /**
     * Position snapshot taken from CommonConfig when the fragment is constructed; locationReceive
     * overwrites it on each successful fix, and loadMapFragment and selectCity read it.
     */
    private double currentLatitude = CommonConfig.currentLatitude;
    private double currentLongitude = CommonConfig.currentLongitude;
    private RelativeLayout shopCountRL;
    private RelativeLayout centerShopRL;
    private LinearLayout vehicle_stopcar_ll;
    private RelativeLayout vehicle_select_rl, vehicle_main_container, verify_gift;

    private ImageView vehicle_ime_refreshImg, scan_iv, search_iv;


    private RelativeLayout vehicle_refreshLocImg;

    private String token;
    private ImageView locationIV;
    //地图中心的城市名称
    private TextView city_tv;
    private Button btn_chengdu;
    private Animation rotateAnimation = null;
    private Screening screening = new Screening();//筛选的实体类
    private OrderInfo orderInfo = new OrderInfo();//订单实体类
    private CityPopWindow cityPopWindow;
    private SupportFragment orderFragment, homeDeliveryOrderFragment;
    private ScreenShopPopupWindow screenShopPopupWindow;
    private ScreenHelper screenHelper;
    /**
     * Checked by showNearByView and startSearchShopAnimation: while true, the centre marker and
     * its badges stay hidden because a map item is focused.
     */
    private boolean clickMaker = false;//点击Marker的状态，当点击marker之后这个值为true,点击地图则显示默认值
    private int shopType = 1;//当前选择的商铺类型
    private SharedPreferences mSharedPreferences;
    private FrameLayout mapCardFL;
    /**
     * Time of the last accepted tap on the locate button, used for a 2000 ms throttle.
     */
    private long mapLocationTime = 0L;//点击我的定位按钮的时间
    private RelativeLayout mapToolsRL;
    //中心图标
    private ImageView vehicle_location_body_iv, vehicle_location_header_center_iv;
    /**
     * Set from GetNearByShopEvent; when false, showNearByView keeps the shop-count badge hidden.
     */
    private boolean needShowTitle = true;//判断是否需要显示车辆数量
    /**
     * False means the next badge shown by showNearByView plays the jump animation once; it is
     * reset on refresh, map-load finish and each map move.
     */
    private boolean backgroundRefresh = false;//判断是否需要跳动
    /**
     * Controls whether login triggers a violation-count query: the refresh button clears it and
     * logout sets it again.
     */
    private boolean isRefreshViolation = true;//控制查询违章数量状态
    /**
     * Non-null only when a fence position is stored in preferences (see endMoveMap); while set,
     * the shop-count badge is suppressed.
     */
    private VehileListBean useVehileListBean = null;
    /**
     * Set in initView so that cardTouchEvent ignores the first non-floating pull-down request.
     */
    private boolean isFirst = false;//首次合上卡片时不执行下拉动画
    /**
     * Measured size of vehicle_location_body_iv, filled in by the post in initView; it stays 0
     * until layout, and the jump animation scales from it.
     */
    private int height = 0;//图标原始高度
    private int width = 0;//图标原始宽度
    private AnimatorSet animatorSet;//动画效果
    private View v_vsmf_empty;
    private View jumpView;//跳动的View
    private ActivityDialog activityDialog;//活动弹窗
    private RelativeLayout rl_vsmf_map_screen;//地图筛选
    private ImageView iv_vsmf_type;//筛选图标
    //底部布局
    private LinearLayout bottomContainer;
    //预约按钮
    private FrameLayout reach_now_container;
    private FrameLayout homeDeliveryFl; // 首页委托还车订单

    /**
     * False while a loading dialog is up (set by startRefresh); startJumpAnimator defers itself
     * until BaseDialogDismissEvent sets it back to true.
     */
    private boolean baseDialogDismiss = true;//加载弹窗是否已消失
    /**
     * Remembers that a jump was requested while the dialog was up, so baseDialogDismiss can replay
     * it.
     */
    private boolean needstartJumpAnimator = false;
    private boolean needShowBaseLoadDialog = true;
    /**
     * One-shot flag from MoveShopAndHideNearEvent; showStopCarView consumes it to hide the centre
     * marker once after the map finishes moving.
     */
    private boolean needHideNearByView = false;
    /**
     * Station-type value passed to every filterShops call; the map-screen dialog derives it from
     * mapScreenType and isMpScreenType.
     */
    private int appStationType = 0;//站点筛选类型
    /**
     * Last position chosen in the map-screen dialog (101, 102 or 103), passed back when the dialog
     * is reopened.
     */
    private int mapScreenType = 101;//地图筛选类型
    private UploadDialog uploadDialog;
    private AdDialogFragment adDialogFragment;
    private ShopInfo stopShopInfo;//停车
    private Boolean isMpScreenType = true;
    /**
     * Shop sequence of the shop under the centre marker, used by the parking entry's click.
     */
    private int polygoShopSeq;
    private ReachNowDialog reachNowDialog;
    private MarvelDialog marvelAdDialog;
    private int depositLevel;
    private View city_top_line;
    /**
     * Task status from HomeDeliverTaskStatusEvent; orderStatus compares it to 5 to hide the order
     * card, and order status 5 clears it to 0.
     */
    private int homeDeliverTaskStatus;//委托还车任务状态
    private ObjectAnimator translationY1;
    private ObjectAnimator translationY2;
    /**
     * Start and end positions of the bottom-card slide; pullDownAnimator starts from startY1,
     * which pullUpAnimator sets to its target.
     */
    private float startY1 = 0;
    private float endY1 = 0;
    private float startY2 = 0;
    private float endY2 = 0;
    private int animDuration = 300;

    public static VehicleShopMainFragment newInstance() {
        return new VehicleShopMainFragment();
    }

    @Override
    public VehicleShopMainPresenter initPresenter() {
        return new VehicleShopMainPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fragment_shop;
    }

    @Override
    protected void initTitle(String titleName, View view) {
        super.initTitle(titleName, view);
    }

    @Override
    protected boolean userEventBus() {
        // Answers true to the base class's event-bus switch; every @Subscribe handler in this
        // fragment depends on this fragment being subscribed.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Styles the status bar only while visible; a hidden fragment gets the same styling later
        // from onHiddenChanged when it is shown again.
        if (isVisible()) {
            //用来支持透明状态栏与计算虚拟按键的高度
            ImmersionBar.with(this)
                    .statusBarColor(R.color.white)     //设置状态栏背景色
                    .barColor(R.color.white)     //设置状态栏和导航栏颜色
                    .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                    .fitsSystemWindows(true).init();
        }

    }

    /**
     * When shown again, restyles the status bar. On every hide or show, it also fires the locate
     * button's click, which is subject to that button's 2000 ms throttle.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            //用来支持透明状态栏与计算虚拟按键的高度
            ImmersionBar.with(this)
                    .statusBarColor(R.color.white)     //设置状态栏背景色
                    .barColor(R.color.white)     //设置状态栏和导航栏颜色
                    .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                    .fitsSystemWindows(true).init();
        }
        //仅仅是为了防止在城市选择回来，首页不显示定位小圆点
        locationIV.callOnClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh spinner and posts the loading-dismiss event so that no spinner or
        // dialog outlives the pause.
        finishedRefresh(null);
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses with state loss allowed, because the activity may already have saved its state
        // during destroy.
        if (marvelAdDialog != null) {
            marvelAdDialog.dismissAllowingStateLoss();
            marvelAdDialog = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the global first-location flag so that a newly attached instance treats its next
        // fix as the startup fix in locationReceiveEvent.
        CommonConfig.isFirstLocation = true;
    }

    @Override
    public void initView(View rootView) {
        // Arms the skip of the first pull-down in cardTouchEvent.
        isFirst = true;
        // Private preferences file holding per-day markers (clearTime, marvelTime, currentTime)
        // and the reachnow_count one-shot counter.
        mSharedPreferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        vehicle_main_container = (RelativeLayout) rootView.findViewById(R.id.vehicle_main_container);
        verify_gift = (RelativeLayout) rootView.findViewById(R.id.verify_gift);
        vehicle_ime_refreshImg = (ImageView) rootView.findViewById(R.id.vehicle_ime_refreshImg);
        reach_now_container = (FrameLayout) rootView.findViewById(R.id.reach_now_container);
        bottomContainer = (LinearLayout) rootView.findViewById(R.id.vehicle_bottom_container);
        locationIV = (ImageView) rootView.findViewById(R.id.vehicle_ime_requestLocImg);
        vehicle_refreshLocImg = (RelativeLayout) rootView.findViewById(R.id.vehicle_refreshLocImg);
        vehicle_select_rl = (RelativeLayout) rootView.findViewById(R.id.vehicle_select_rl);

        homeDeliveryFl = (FrameLayout)rootView.findViewById(R.id.home_delivery_order_containers);

        centerShopRL = (RelativeLayout) rootView.findViewById(R.id.vehicle_show_center);
        vehicle_stopcar_ll = (LinearLayout) rootView.findViewById(R.id.vehicle_stopcar_ll);
        shopCountRL = (RelativeLayout) rootView.findViewById(R.id.vehicle_center_rl);
        vehicle_location_body_iv = (ImageView) rootView.findViewById(R.id.vehicle_location_body_iv);
        vehicle_location_header_center_iv = (ImageView) rootView.findViewById(R.id.vehicle_location_header_center_iv);

        //选择成都
        btn_chengdu = (Button) rootView.findViewById(R.id.btn_chengdu);
        mapToolsRL = (RelativeLayout) rootView.findViewById(R.id.vehicle_map_tools_layout);
        mapCardFL = (FrameLayout) rootView.findViewById(R.id.vehicle_order_containers);
        v_vsmf_empty = rootView.findViewById(R.id.v_vsmf_empty);

        city_tv = (TextView) rootView.findViewById(R.id.city_tv);
        search_iv = (ImageView) rootView.findViewById(R.id.search_iv);
        scan_iv = (ImageView) rootView.findViewById(R.id.scan_iv);
        city_top_line = rootView.findViewById(R.id.city_top_line);
        rl_vsmf_map_screen = (RelativeLayout) rootView.findViewById(R.id.rl_vsmf_map_screen);
        iv_vsmf_type = (ImageView) rootView.findViewById(R.id.iv_vsmf_type);
        // Shows the last chosen city from preferences, or a prompt text when none is stored.
        String cityName = BLUtils.getStringValue(_mActivity, "select_city", "");
        if (cityName == null || cityName.isEmpty()) {
            cityName = "请选择城市";
        }
        city_tv.setText(cityName);
        city_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new city popup is built on every tap and anchored under city_top_line.
                cityPopWindow = new CityPopWindow(_mActivity, 1);
                cityPopWindow.showAsDropDown(city_top_line, 0, 0);
            }
        });
        search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the search as launched from the main page before opening the search
                // fragment with the current shopType.
                OrderConstants.fragment_type = 1;
                SupportFragment fragment = RouteUtils.getSearchShopFragment(-1, shopType, "", "main");
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(fragment));

            }
        });
        scan_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtils.startPowerStationListActivity(_mActivity);
            }
        });
        // Posted so that it runs after layout: reading sizes earlier would give 0. This fills
        // params, height and width, which the jump animation needs.
        vehicle_location_body_iv.post(new Runnable() {
            @Override
            public void run() {
                params = (LinearLayout.LayoutParams) VehicleShopMainFragment.this.vehicle_location_body_iv.getLayoutParams();
                VehicleShopMainFragment.this.height = VehicleShopMainFragment.this.vehicle_location_body_iv.getHeight();
                VehicleShopMainFragment.this.width = VehicleShopMainFragment.this.vehicle_location_body_iv.getWidth();
            }
        });

        //初始化神策数据
        SensorsDataAPI.sharedInstance(_mActivity).login(ApiUtils.getAuthId(_mActivity));
        ToolsAnalysys.setAuthId(_mActivity, ApiUtils.getAuthId(_mActivity));

        //加载地图fragment
        loadMapFragment();

        // Only the delivery card is loaded here; the order card is loaded later by loadOrderCard
        // on login or order events.
        if (null == orderFragment) {
            loadHomeDeliveryFragment();
        }

        //刷新页面
        vehicle_refreshLocImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual refresh re-syncs stations, lets the next badge jump again, and stops
                // the next login from querying violations.
                initData();
                backgroundRefresh = false;
                isRefreshViolation = false;
            }
        });
        //点击中心是商家
        shopCountRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Marks a focused state so that the centre badges hide while the presenter handles
                // the nearby-shops tap.
                clickMaker = true;
                if (presenter != null) {
                    presenter.clickNearByButton();
                }
            }
        });
        //停车
        vehicle_stopcar_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转停车
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStopCarWebFragment(polygoShopSeq)));
            }
        });
        //点击定位新图标
        locationIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttle: only taps more than 2000 ms apart are accepted. For example, taps at 0
                // ms and 1500 ms trigger one location request, and a tap at 2100 ms triggers a
                // second.
                if (System.currentTimeMillis() - mapLocationTime > 2000) {
                    mapLocationTime = System.currentTimeMillis();
                    BusManager.getBus().post(new StartLocationEvent());
                    city_tv.setText(MapUtil.getCity());
                }
            }
        });
        vehicle_select_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(FilterStationFragment.newInstance()));
            }
        });
        btn_chengdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Moves the map city to the coordinates stored for that city name, closes the
                    // reservation card, and shows the reservation popup only while reachnow_count
                    // is still 0. Any failure in the lookup is caught and printed.
                    MapUtil.setChengdu(new CityInfoHelper(_mActivity).queryLatLng("成都市"));
                    reach_now_container.setVisibility(View.GONE);
                    BusManager.getBus().post(new CloseReachNowEvent());
                    if (mSharedPreferences.getInt("reachnow_count", 0) == 0) {
                        presenter.showReachNowPopwindow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        reach_now_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加空的点击事件，防止事件穿透
            }
        });
        rl_vsmf_map_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is added through a transaction that allows state loss, so a tap just
                // before the state is saved does not throw.
                MapScreenDialogFragment mapScreenDialogFragment = MapScreenDialogFragment.newInstance(mapScreenType, isMpScreenType);
                FragmentTransaction fragmentTransaction = _mActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(mapScreenDialogFragment, "mapScreenDialogFragment");
                fragmentTransaction.commitAllowingStateLoss();
                //对dialog的点击事件设置监听器
                mapScreenDialogFragment.setItemCheckListener(new ItemCheckListener() {
                    @Override
                    public void onItemCheck(View view, int position, Boolean result) {
                        isMpScreenType = result;
                        mapScreenType = position;
                        // Maps the dialog position to a station type: 101 gives 0, 102 gives 4 and
                        // 103 gives 1 when the result is true, and any false result gives 0. The
                        // shops are then filtered again with that type.
                        if (position == 101) {
                            if (isMpScreenType) {
                                appStationType = 0;
                                iv_vsmf_type.setBackgroundResource(R.drawable.map_screen1_unchose_icon);
                            } else {
                                iv_vsmf_type.setBackgroundResource(R.drawable.map_screen1_unchose_icon);
                                appStationType = 0;
                            }
                        } else if (position == 102) {
                            if (isMpScreenType) {
                                appStationType = 4;
                                iv_vsmf_type.setBackgroundResource(R.drawable.map_screen2_unchose_icon);
                            } else {
                                iv_vsmf_type.setBackgroundResource(R.drawable.map_screen2_unchose_icon);
                                appStationType = 0;
                            }
                        } else if (position == 103) {
                            if (isMpScreenType) {
                                appStationType = 1;
                                iv_vsmf_type.setBackgroundResource(R.drawable.map_screen3_unchose_icon);
                            } else {
                                iv_vsmf_type.setBackgroundResource(R.drawable.map_screen3_unchose_icon);
                                appStationType = 0;
                            }
                        }
                        // Sends an empty order sequence when there is no order object.
                        presenter.filterShops(shopType, null == orderInfo ? "" : orderInfo
                                .getOrderSeq(), appStationType);
                    }
                });
            }
        });

    }


    /**
     * Layout params of vehicle_location_body_iv, captured in the post in initView; they are null
     * until then, which is why the animator listeners check for null.
     */
    private LinearLayout.LayoutParams params;


    /**
     * Starts the spinner, then syncs stations: a full download (empty time) when a full insert is
     * pending, otherwise a delta since the stored DBUpdateTime. The stored time defaults to the
     * current time as a 14-digit yyyyMMddHHmmss string.
     */
    private void initData() {
        if (presenter != null) {
            startRefresh(null);
            if (BLUtils.getBooleanValue(_mActivity, "isDBUpdateTime", true)) {//判断是否需要全量插入数据
                presenter.queryAllStation("");
            } else {
                Date now = new Date(System.currentTimeMillis());//获取当前时间
                DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");//年月日时分秒
                String dateTime_Now = formatter.format(now);
                presenter.queryAllStation(BLUtils.getStringValue(_mActivity, "DBUpdateTime", dateTime_Now));//查询一遍数据
            }

        }
    }

    @Subscribe
    public void refreshMyMapLocation(RefreshMyMapLocEvent event) {
        // The 2200 ms delay is longer than the 2000 ms throttle on locationIV, so the simulated
        // tap is not swallowed by a tap made just before this event.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                locationIV.callOnClick();
            }
        }, 2200);
    }

    @Override
    public void queryAllStationError() {
        // A failed sync clears the stored time and forces the next initData to download
        // everything.
        BLUtils.setStringValue(_mActivity, "DBUpdateTime", "");
        BLUtils.setBooleanValue(_mActivity, "isDBUpdateTime", true);
    }

    @Override
    public void queryAllStationSuccess(HttpResult<List<StationInfo>> httpResult, String time) {

        // On success, the first branch does the full insert; the second applies a non-empty delta
        // with insertOrReplace. Both then store the current time, clear the full-insert flag and
        // clear isDBClick.
        StationHelper stationHelper = StationHelper.getInstance(_mActivity);
        if (httpResult.isSuccess()) {
            if (BLUtils.getBooleanValue(_mActivity, "isDBUpdateTime", true)) {
                stationHelper.insertStation(httpResult.getData(), _mActivity);
                //获取系统时间
                Date now = new Date(System.currentTimeMillis());//获取当前时间
                DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");//年月日时分秒
                String dateTime_Now = formatter.format(now);
                BLUtils.setStringValue(_mActivity, "DBUpdateTime", dateTime_Now);
                BLUtils.setBooleanValue(_mActivity, "isDBUpdateTime", false);
                BLUtils.setBooleanValue(_mActivity, "isDBClick", false);
            } else {
                // An empty delta leaves the stored time unchanged. It only sets isDBClick and
                // stops the spinner after 2000 ms.
                if (httpResult.getData() != null && httpResult.getData().size() > 0) {
                    stationHelper.insertOrReplace(httpResult.getData(), _mActivity);
                    //获取系统时间
                    Date now = new Date(System.currentTimeMillis());//获取当前时间
                    DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");//年月日时分秒
                    String dateTime_Now = formatter.format(now);
                    BLUtils.setStringValue(_mActivity, "DBUpdateTime", dateTime_Now);
                    BLUtils.setBooleanValue(_mActivity, "isDBUpdateTime", false);
                    BLUtils.setBooleanValue(_mActivity, "isDBClick", false);
                } else {
                    BLUtils.setBooleanValue(_mActivity, "isDBClick", true);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishedRefresh(null);
                        }
                    }, 2000);
                }

            }
        } else {
            // A server-side failure is handled like queryAllStationError, and it also stops the
            // spinner after a delay.
            BLUtils.setStringValue(_mActivity, "DBUpdateTime", "");
            BLUtils.setBooleanValue(_mActivity, "isDBUpdateTime", true);

            BLUtils.setBooleanValue(_mActivity, "isDBClick", true);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishedRefresh(null);
                }
            }, 2000);
        }

    }


    @Override
    public void showAppVersionUpdateDialog(VersionResultBean vr) {
        // Shows at most one version dialog; hideAppVersionUpdateDialog clears the field so that a
        // later call can show it again.
        if (uploadDialog == null) {
            uploadDialog = new UploadDialog(_mActivity, vr);
            uploadDialog.show();
        }
    }

    @Override
    public void hideAppVersionUpdateDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    @Override
    public void showAdDialogFragment(List<Advertising> advertisings) {

        // Same one-at-a-time rule for the ad dialog, which is cleared by hideAdDialogFragment.
        if (adDialogFragment == null) {
            adDialogFragment = AdDialogFragment.newInstance(advertisings);
            FragmentTransaction fragmentTransaction = _mActivity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(adDialogFragment, "ad_dialog");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void hideAdDialogFragment() {
        if (adDialogFragment != null) {
            adDialogFragment.dismissAllowingStateLoss();
            adDialogFragment = null;
        }
    }

    @Override
    public void hideActivityDialog() {
        if (activityDialog != null) {
            activityDialog.dismiss();
            activityDialog = null;
        }
    }

    //  显示附近车辆或者点击的车辆
    public void showNearByView(final ShopInfo shopInfo) {
        // Posted to the main looper, so callers on any thread can use it. With clickMaker set, all
        // centre badges hide. Otherwise a non-null shopInfo shows the parking entry, and a null
        // one shows the shop count.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (clickMaker) {
                    centerShopRL.setVisibility(View.GONE);
                    shopCountRL.setVisibility(View.GONE);
                    vehicle_stopcar_ll.setVisibility(View.GONE);
                } else {
                    //有停车信息时显示停车入口
                    if (null != shopInfo) {
                        // Keeps the shop sequence for the parking entry's click handler.
                        polygoShopSeq = shopInfo.getShopSeq();
                        centerShopRL.setVisibility(View.VISIBLE);
                        shopCountRL.setVisibility(View.GONE);
                        // Only the first badge after a reset jumps; later calls just make the
                        // parking entry visible, and the return skips the shop-count branch.
                        if (!backgroundRefresh) {
                            backgroundRefresh = true;
                            jumpView = vehicle_stopcar_ll;
                            //执行跳跃动画
                            startJumpAnimator();
                        } else {
                            vehicle_stopcar_ll.setVisibility(View.VISIBLE);
                        }
                        return;
                    }

                    centerShopRL.setVisibility(View.VISIBLE);
                    // The count badge appears only when titles are wanted and no fence position is
                    // stored; it jumps the first time and is simply shown afterwards.
                    if (needShowTitle && null == useVehileListBean) {
                        if (!backgroundRefresh) {
                            backgroundRefresh = true;
                            jumpView = shopCountRL;
                            //执行跳跃动画
                            startJumpAnimator();
                        } else {
                            shopCountRL.setVisibility(View.VISIBLE);
                        }
                    } else {
                        shopCountRL.setVisibility(View.GONE);
                    }
                    vehicle_stopcar_ll.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Shows the bare centre marker with both badges hidden, on the main thread.
     */
    private void hideNearByView() {
        //底部单独隐藏,放在主线程操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                centerShopRL.setVisibility(View.VISIBLE);
                shopCountRL.setVisibility(View.GONE);
                vehicle_stopcar_ll.setVisibility(View.GONE);
            }
        });

    }

    //添加跳跃动画
    private void startJumpAnimator() {
        //判断是否有dialog弹出
        if (!baseDialogDismiss) {
            //代表需要执行弹跳动画
            needstartJumpAnimator = true;
            // Deferred: baseDialogDismiss replays this once the loading dialog is gone, and the
            // badge view stays hidden until then.
            return;
        }
        needstartJumpAnimator = false;

        //获取原始位置
        float startY = centerShopRL.getTranslationY();


        // The set is built once and reused; its start position is the centre marker's translation
        // at first build.
        if (null == animatorSet) {
            animatorSet = new AnimatorSet();
            // 设置第一段动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(centerShopRL, "translationY", startY, -120, startY).setDuration(600);
            animator.setInterpolator(new AccelerateInterpolator());

            // 设置第二段动画
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(centerShopRL, "translationY", startY, 10, startY).setDuration(600);
            animator2.setInterpolator(new OvershootInterpolator());

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //根据当前位移计算图标的缩放比例
                    float currentV = (float) animation.getAnimatedValue();

                    // For a start of 0, v = -120 gives a header scale of -(-120/240)+1 = 1.5, and
                    // a body height of height*(1-0.5), so 80 px becomes 40 px. At v = 0 both
                    // return to the original size.
                    float precent = -(currentV / 240) + 1;
                    float height1 = VehicleShopMainFragment.this.height * (1 + currentV / 240);
                    if (params != null) {
                        params.height = (int) height1;
                        params.width = width;
                        if (VehicleShopMainFragment.this.vehicle_location_body_iv != null) {
                            VehicleShopMainFragment.this.vehicle_location_body_iv.setLayoutParams(params);
                        }
                    }
                    if (null != vehicle_location_header_center_iv) {
                        vehicle_location_header_center_iv.setScaleX(precent);
                        vehicle_location_header_center_iv.setScaleY(precent);
                    }
                }


            });

            animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                }
            });
            // 两段动画连在一起执行
            animatorSet.playSequentially(animator, animator2);
        }

        // Listeners are replaced on each call so that only one end handler reveals the current
        // jumpView.
        animatorSet.removeAllListeners();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On end, reveals the badge that was waiting on the jump and restores the body and
                // header to their measured size and scale 1.
                super.onAnimationEnd(animation);
                if (null != jumpView) {
                    jumpView.setVisibility(View.VISIBLE);
                }
                if (null != params) {
                    params.height = height;
                    params.width = width;
                    if (VehicleShopMainFragment.this.vehicle_location_body_iv != null) {
                        VehicleShopMainFragment.this.vehicle_location_body_iv.setLayoutParams(params);
                    }
                }
                if (null != vehicle_location_header_center_iv) {
                    vehicle_location_header_center_iv.setScaleX(1);
                    vehicle_location_header_center_iv.setScaleY(1);
                }
            }

            // On cancel, restores sizes only; the badge stays hidden.
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (null != params) {
                    params.height = height;
                    params.width = width;
                    if (VehicleShopMainFragment.this.vehicle_location_body_iv != null) {
                        VehicleShopMainFragment.this.vehicle_location_body_iv.setLayoutParams(params);
                    }
                }
                if (null != vehicle_location_header_center_iv) {
                    vehicle_location_header_center_iv.setScaleX(1);
                    vehicle_location_header_center_iv.setScaleY(1);

                }
            }
        });

        // A jump requested while one is running is dropped.
        if (null != animatorSet && !animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    @Override
    public void showSreen(List<ModelFilter> modelFilters) {

        // Opens the filter page with the deposit level last reported by backDepositLevel and the
        // current order status.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(FilterFragment.newInstance(modelFilters, depositLevel, orderInfo.getOrderStatus()), true, false));
    }

    @Override
    public void showReachnowDialog(ReachNowInfo reachNowInfo) {
        // Saves reachnow_count = 1 before showing, so the btn_chengdu and loadReachnow paths stop
        // asking for this popup.
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putInt("reachnow_count", 1);
        edit.apply();
        ArrayList<String> vehicleModelNameList = reachNowInfo.getVehicleModelNameList();
        // Joins model names with a trailing comma each: ["A","B"] gives "A,B,". A null list gives
        // an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        if (null != vehicleModelNameList) {
            for (int i = 0; i < vehicleModelNameList.size(); i++) {
                String s = vehicleModelNameList.get(i);
                stringBuffer.append(s + ",");
            }
        }
        if (reachNowDialog == null) {
            reachNowDialog = new ReachNowDialog(_mActivity);
        }
        reachNowDialog.setData(stringBuffer.toString(), "¥ " + reachNowInfo.getUnitPrice(), "¥ " + reachNowInfo.getDepositAmount());
        reachNowDialog.show();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {

        // Shows the loading dialog through the bus; the msg argument is not passed on.
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
    }

    @Override
    public void hideProgressDialog() {

        BusManager.getBus().post(new BaseLoadingEvent(0, 1));
    }

    @Override
    public void setClickMaker(boolean s) {
        clickMaker = s;
    }

    @Override
    public void toLogin() {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
    }

    @Override
    public void showStopCarView(ShopInfo info, int status) {
        //进入停车界面
        stopShopInfo = info;
        // A pending move-and-hide takes priority: the centre marker is hidden once and the status
        // is ignored.
        if (needHideNearByView) {
            needHideNearByView = false;
            centerShopRL.setVisibility(View.GONE);
        } else {

            // Status 0 shows the parking badge for this shop; any other value shows the bare
            // marker.
            if (0 == status) {
                showNearByView(info);
            } else {
                hideNearByView();
            }
        }

    }

    @Override
    public void showFilter() {
        // Without a filter city, the method stops the loading dialog and shows a not-available
        // toast. Otherwise a changed centre city resets the stored car-type and car filters, then
        // records that city.
        String filterCity = MapUtil.getFilterCity();
        if (TextUtils.isEmpty(filterCity)) {
            hideProgressDialog();
            ToastUtil.showToast("当前城市没有开通EVCARD租还车服务");
        } else {
            if (!ApiUtils.getCenterCity(_mActivity).equals(filterCity)) {
                //更改城市筛选选项
                ScreenHelper instance = ScreenHelper.getInstance(_mActivity);
                instance.updataCarType();
                instance.updataCarFilter();
                //将城市存进去
                ApiUtils.setSharedPreferencesValue(_mActivity, "centerCity", filterCity);
            }

            // The answer arrives through backDepositLevel, which showSreen then uses.
            presenter.getDepositLevel(filterCity);

        }

    }


    @Override
    public void showMarvelAd(String screen, String url) {
        // Posts the user-verify event before adding the dialog; the reference is kept so that
        // onDestroy can dismiss it.
        BusManager.getBus().post(new UserVerifyEvent());
        marvelAdDialog = MarvelDialog.newInstance(screen, url);
        FragmentTransaction fragmentTransaction = _mActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(marvelAdDialog, "marvelad");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void loadShopCardFragment(List<Vehicle> vehicles, ShopInfo shopInfo, int cardType) {
        // The shop card is loaded by whoever handles LoadShopCardEvent, with the current orderInfo
        // attached.
        BusManager.getBus().post(new LoadShopCardEvent(shopInfo, orderInfo, vehicles, cardType));
    }

    @Override
    public void loadChargintPointInfoFragment(String country, QueryStationBean queryStationBean) {
        // Replaces the contents of the order-card container with the charging-point card.
        loadRootFragment(R.id.vehicle_order_containers, ChargingPointInfoNewFragment.newInstance(country, queryStationBean), false, true);
    }


    @Subscribe
    public void mapLoadFinish(MapFragmentFinishEvent event) {
        // When the map fragment is ready, the next badge may jump, and the first full refresh
        // starts.
        backgroundRefresh = false;
        onRefreshHome();
    }


    @Subscribe
    public void clearDialog(ClearnDialogEvent event) {
        // The two dialog flags both store the current time string under clearTime; marvelTime is
        // stored separately and read by selectTab.
        if (event.flag.equals("clean_diaog")) {
            //获得当前时间
            String time1 = DateUtil.getTimeStr();
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putString("clearTime", time1);
            edit.commit();
        } else if (event.flag.equals("activity_diaog")) {
            String time1 = DateUtil.getTimeStr();
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putString("clearTime", time1);
            edit.commit();
        } else if (event.flag.equals("marvelTime")) {
            String time = DateUtil.getTimeStr();
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putString("marvelTime", time);
            edit.commit();
        }
    }

    @Subscribe
    public void hideNearBy(HideNearByShopEvent event) {
        // 0 shows the count badge path (null shop); any other value shows the bare marker.
        if (0 == event.hide) {
            showNearByView(null);
        } else {
            hideNearByView();
        }
    }

    @Subscribe
    public void closeAppVersionDialog(AppVersionDialogDismissEvent event) {
        //获取广告数据
        if (presenter != null) {
            // Ads are queried only after the version dialog closes, so the two dialogs do not
            // overlap.
            presenter.queryAdPage(MapUtil.getCity());
        }
    }

    @Subscribe
    public void locationReceiveEvent(LocationReceiveEvent event) {
        // 开机定位
        if (event.isFirstLoc) {
            //请求版本信息
            presenter.getVersion();
            // Only the startup fix asks for the version and sets the city label; onDetach resets
            // the flag. locationReceive also handles this event to store coordinates.
            CommonConfig.isFirstLocation = false;
            city_tv.setText(event.city);
        }

    }

    @Override
    public void changeCity(String city) {
        if (city != null && !city.isEmpty() && city_tv != null) {
            city_tv.setText(city);
        }
    }

    @Subscribe
    public void onMapMarkClickEvent(MapMarkerClickEvent event) {
        //点击地图的Marker的时候隐藏城市中心店
        centerShopRL.setVisibility(View.GONE);
        // The centre marker is hidden before the null check, so even a null event hides it.
        if (event == null) {
            return;
        }
        ItemBean itemBean = event.itemBean;
        if (itemBean != null) {
            // An item without data clears the focus state.
            if (itemBean.getData() == null) {
                clickMaker = false;
                return;
            }
            if (itemBean.getData() instanceof ShopInfo) {
                ShopInfo shopInfo = (ShopInfo) itemBean.getData();
                // Shops of kind 20 return early and leave clickMaker as it was; other shops focus
                // the marker and request charging-point details.
                if (null != shopInfo && shopInfo.getShopKind() == 20) {
                    return;
                }
                clickMaker = true;
                if (presenter != null) {
                    presenter.getChargingPointInfo(shopInfo);
                }
            } else if (itemBean.getData() instanceof VehileListBean) {
                clickMaker = true;

            } else if (itemBean.getData() instanceof CityBean) {
                clickMaker = false;

            }
        }

    }


    @Subscribe
    public void mapOnClickEvent(MapClickEvent event) {
        clickMaker = false;
        // Any map tap clears focus; only flag 1 re-shows the parking or count badge, using the
        // last stopShopInfo.
        if (event.flag == 1) {
            showNearByView(stopShopInfo);
        }
    }


    @Subscribe
    public void startMoveMap(MapStatusChangeStartEvent event) {
        //切换刷新图标
        startSearchShopAnimation();
    }

    @Subscribe
    public void endMoveMap(MapStatusChangeFinishEvent event) {
        backgroundRefresh = false;
        MapStatus mapStatus = event.mapStatus;
        if (presenter != null) {
            presenter.mapStatusEnd(mapStatus);
        }
        // Fence coordinates are stored as ints; both 0 means no fence, which lets the count badge
        // show again.
        int lat = BLUtils.getIntValue(_mActivity, "fence_latitude", 0);
        int lon = BLUtils.getIntValue(_mActivity, "fence_longitude", 0);
        if (lat == 0 && lon == 0) {
            useVehileListBean = null;
        } else {
            useVehileListBean = new VehileListBean();
            useVehileListBean.setLatitude(lat);
            useVehileListBean.setLongitude(lon);
        }
    }

    /**
     * Priority 1 makes this run before default-priority subscribers, so the flag is already set
     * when the following status callback reaches showStopCarView.
     */
    @Subscribe(priority = 1)
    public void moveToShop(MoveShopAndHideNearEvent event) {
        //隐藏附近商店,但不是立马取消,而是百度地图移动完成后隐藏
        needHideNearByView = true;
    }

    @Subscribe
    public void locationReceive(LocationReceiveEvent event) {
        // 定位成功时记录当前位置
        if (!event.locationFailed) {
            // A failed fix keeps the previous coordinates.
            currentLatitude = event.latitude;
            currentLongitude = event.longitude;
        }

    }

    @Subscribe
    public void baseDialogDismiss(BaseDialogDismissEvent event) {
        // Replays a jump that startJumpAnimator deferred while the dialog was up.
        baseDialogDismiss = true;
        if (needstartJumpAnimator) {
            startJumpAnimator();
        }
    }

    //拖动地图的时候执行
    public void startSearchShopAnimation() {
        // While an item is focused, dragging only hides the marker.
        if (clickMaker) {
            centerShopRL.setVisibility(View.GONE);
            if (rotateAnimation != null) {
                rotateAnimation = null;
            }
            return;
        }

        // On the main thread, shows the marker with the count badge INVISIBLE, so it keeps its
        // space, and the parking entry GONE, and loads a one-shot search animation into the field.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                centerShopRL.setVisibility(View.VISIBLE);
                shopCountRL.setVisibility(View.INVISIBLE);
                vehicle_stopcar_ll.setVisibility(View.GONE);
                rotateAnimation = AnimationUtils.loadAnimation(_mActivity, R.anim.vehicle_search_tip);
                rotateAnimation.setRepeatCount(0);

                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });

    }

    /**
     * 获取附近车辆,并跳动图标
     */
    @Subscribe
    public void getNearByShop(GetNearByShopEvent event) {
        // Stores whether the count badge is wanted, then runs the null-shop path of
        // showNearByView.
        needShowTitle = event.needShowTitle;
        showNearByView(null);
    }

    /**
     * 添加刷新动画
     */
    @Subscribe
    public void startRefresh(HomeRefreshStartEvent event) {
        // Disables the refresh button until finishedRefresh, so refreshes cannot overlap; the
        // rotation uses a linear interpolator for constant speed.
        vehicle_refreshLocImg.setEnabled(false);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.vehicle_refresh_tip);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        vehicle_ime_refreshImg.startAnimation(rotateAnimation);
        // Marks the loading dialog as up, which defers jump animations until
        // BaseDialogDismissEvent.
        baseDialogDismiss = false;
        if (needShowBaseLoadDialog) {
            BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
        } else {
            needShowBaseLoadDialog = true;
        }

        token = ApiUtils.getToken(_mActivity);
    }


    /**
     * 结束刷新的时候，清除动画
     *
     * @param event
     */
    @Subscribe
    public void finishedRefresh(HomeRefreshFinishedEvent event) {
        Log.e("filterShops", "finishedRefresh");
        // Posted to the main looper, so it may be called from onPause or from any bus thread. The
        // button is re-enabled at once and the spinner stops 2000 ms later.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if (vehicle_refreshLocImg != null) {
                    vehicle_refreshLocImg.setEnabled(true);
                }
                Log.e("filterShops", "post BaseLoadingEvent");
                BusManager.getBus().post(new BaseLoadingEvent(0, 1));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (vehicle_ime_refreshImg != null) {
                            vehicle_ime_refreshImg.clearAnimation();
                        }
                    }
                }, 2000);
            }
        });

    }

    /**
     * 点击按钮进行筛选操作
     *
     * @param event
     */
    @Subscribe
    public void screenShop(ScreenEvent event) {
        // Shows the loading dialog, then filters with the current order sequence, or an empty one
        // when there is no order.
        if (presenter != null) {
            showProgressDialog("加载中……");
            presenter.filterShops(shopType, orderInfo == null ? "" : orderInfo.getOrderSeq(), appStationType);
        }
    }

    @Subscribe
    public void changeBg(ChangeScreenEvent event) {

        if (screenHelper == null) {
            screenHelper = ScreenHelper.getInstance(_mActivity);
        }
        // Reloads the saved screening from the helper, then asks subscribers to refilter for the
        // current shop type and order.
        screening = screenHelper.select();

        if (screening != null) {
            if (null != screening.getIsHaveOrder() && !screening.getIsHaveOrder().equals("2") && !screening.getPayFee().equals("1") && !screening.getInside().equals("1")) {

            }
        }
        FilterShopEvent filterShopEvent = new FilterShopEvent(shopType, orderInfo == null ? "" : orderInfo
                .getOrderSeq());
        BusManager.getBus().post(filterShopEvent);
    }

    /**
     * Ignored while a previous slide is still running; otherwise slides the bottom container from
     * its current offset to startY, and records that target in startY1 and endY1.
     */
    private void pullUpAnimator(float startY, float endY) {
        //上一次动画还在运行则不处理
        if (translationY1 != null && translationY1.isStarted()) {
            return;
        }

        startY1 = startY;
        endY1 = startY;

        translationY1 = ObjectAnimator.ofFloat(bottomContainer,
                "translationY", bottomContainer.getTranslationY(), startY).setDuration(animDuration);
        translationY1.start();
    }

    /**
     * Skipped while running, or when the container already sits at endY. It slides from startY1,
     * the last pull-up target, rather than the live offset.
     */
    private void pullDownAnimator(final float startY, final float endY) {
        if (translationY2 != null && translationY2.isStarted()) {
            return;
        }

        float bottomTranY = bottomContainer.getTranslationY();

        if (endY != bottomTranY) {

            startY2 = bottomContainer.getTranslationY();
            endY2 = endY;

            translationY2 = ObjectAnimator.ofFloat(bottomContainer, "translationY", startY1, endY).setDuration(animDuration);
            translationY2.start();

        }
    }


    @Subscribe
    public void orderStatus(OrderEvent event) {

        // A null event, as passed by refresh, login and tab code, only reloads the screening and
        // refilters with the current order sequence.
        if (event != null) {
            // Opening an order hides the delivery card, shows the parking or count badge for the
            // last shop, and loads or refreshes the order card.
            if (event.isOrder == 1) { // 开单
                homeDeliveryFl.setVisibility(View.GONE);
                clickMaker = false;
                showNearByView(stopShopInfo);
                loadOrderCard(false);
            } else if (event.isOrder == 2) {//取最新订单状态 有订单存在
                clickMaker = false;
                orderInfo = event.orderInfo;
                // Order status 3 or 4 together with delivery task status 5 hides the order card;
                // any other combination shows it.
                if ((orderInfo.getOrderStatus() == 3 && homeDeliverTaskStatus == 5) || (orderInfo.getOrderStatus() == 4 && homeDeliverTaskStatus == 5)) {
                    if (null == orderFragment) {
                        homeDeliveryFl.setVisibility(View.GONE);
                    }
                    mapCardFL.setVisibility(View.GONE);
                } else {

                    homeDeliveryFl.setVisibility(View.GONE);
                    mapCardFL.setVisibility(View.VISIBLE);
                }
                // For statuses 2 to 4, the screening is reloaded, and when refreshShop is set,
                // shops are refiltered with this order's sequence, with null treated as empty.
                if (orderInfo.getOrderStatus() == 2 || orderInfo.getOrderStatus() == 3 || orderInfo.getOrderStatus() == 4) {
                    changeBg(null);
                    if (event.refreshShop) {
                        String orderSeq = null == orderInfo ? "" : orderInfo.getOrderSeq();
                        if (orderSeq == null) {
                            orderSeq = "";
                        }
                        if (presenter != null) {
                            presenter.filterShops(shopType, orderSeq, appStationType);
                        }
                    }

                    if (orderInfo.getOrderStatus() == 2) {
                        // 该订单车辆是智己并且没展示过i3弹窗 权益弹窗
                        if (event.grade_high == 30) {
                            // The preference value is the order sequence plus one stage letter.
                            // Empty stores seq+"b". A different order then moves b to c, and c to
                            // d, and d stops. For example, "1001b" with order 1002 becomes
                            // "1002c". The same order leaves the value unchanged.
                            if (TextUtils.isEmpty(ApiUtils.getI3Show(_mActivity))) {
                                ApiUtils.setSharedPreferencesValue(_mActivity, "i3_tips", orderInfo.getOrderSeq() + "b");
                            } else {
                                // The length check guarantees at least one character of sequence
                                // before the stage letter is cut off.
                                if (ApiUtils.getI3Show(_mActivity).length() > 1) {
                                    String storedOrderSeq = ApiUtils.getI3Show(_mActivity).substring(0, ApiUtils.getI3Show(_mActivity).length() - 1);
                                    String stage = ApiUtils.getI3Show(_mActivity).substring(ApiUtils.getI3Show(_mActivity).length() - 1, ApiUtils.getI3Show(_mActivity).length());

                                    if (!storedOrderSeq.equals(orderInfo.getOrderSeq()) && !stage.equals("d")) {
                                        if (stage.equals("b")) {
                                            ApiUtils.setSharedPreferencesValue(_mActivity, "i3_tips", orderInfo.getOrderSeq() + "c");
                                        } else if (stage.equals("c")) {
                                            ApiUtils.setSharedPreferencesValue(_mActivity, "i3_tips", orderInfo.getOrderSeq() + "d");
                                        }

                                    }

                                }


                            }
                        }

                        // 该订单车辆是预约车 并且没展示过预约车弹窗
                        if (event.vehicleBrandType == 1) {
                            // The same b/c/d stage scheme as above, kept under the reach key.
                            if (TextUtils.isEmpty(ApiUtils.getReachNowShow(_mActivity))) {
                                ApiUtils.setSharedPreferencesValue(_mActivity, "reach", orderInfo.getOrderSeq() + "b");
                            } else {
                                if (ApiUtils.getReachNowShow(_mActivity).length() > 1) {
                                    String storedOrderSeq = ApiUtils.getReachNowShow(_mActivity).substring(0, ApiUtils.getReachNowShow(_mActivity).length() - 1);
                                    String stage = ApiUtils.getReachNowShow(_mActivity).substring(ApiUtils.getReachNowShow(_mActivity).length() - 1, ApiUtils.getReachNowShow(_mActivity).length());

                                    if (!storedOrderSeq.equals(orderInfo.getOrderSeq()) && !stage.equals("d")) {
                                        if (stage.equals("b")) {
                                            ApiUtils.setSharedPreferencesValue(_mActivity, "reach", orderInfo.getOrderSeq() + "c");
                                        } else if (stage.equals("c")) {
                                            ApiUtils.setSharedPreferencesValue(_mActivity, "reach", orderInfo.getOrderSeq() + "d");
                                        }

                                    }

                                }


                            }


                        }
                    }
                } else if (orderInfo.getOrderStatus() == 5) {
                    // Status 5 clears the delivery task, saves a no-order screening, and refilters
                    // without an order sequence.
                    homeDeliverTaskStatus = 0; // 清除之前的委托还车任务
                    if (screenHelper == null) {
                        screenHelper = ScreenHelper.getInstance(_mActivity);
                    }
                    screening = screenHelper.select();
                    screening.setIsHaveOrder("0");//是否有订单
                    screening.setOrderType("3");//车辆筛选属性
                    screenHelper.save(screening);
                    if (event.refreshShop) {
                        if (presenter != null) {
                            presenter.filterShops(shopType, "", appStationType);
                        }
                    }
                } else {
                    if (event.refreshShop) {
                        if (presenter != null) {
                            presenter.filterShops(shopType, "", appStationType);
                        }
                    }
                }
            } else if (event.isOrder == 3) { //取出订单后进入订单完成页面
                // After pick-up the order is reset. orderFragment is dropped unless event.error is
                // 1, so the next loadOrderCard builds a new card.
                orderInfo = new OrderInfo();
                if (event.error != 1) {
                    orderFragment = null;
                }

                if (CommonConfig.isSuportSendVehService == 1 && shopType == 1 && ApiUtils.getOrgUser(_mActivity) != 1) { // orgUser 1 为员工版

                    if (null == orderFragment) {
                        homeDeliveryFl.setVisibility(View.GONE);
                    }
                } else {
                    homeDeliveryFl.setVisibility(View.GONE);
                }
                // After 500 ms the bottom card returns to offset 0, giving the layout time to
                // settle.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //卡片自动归位
                        float bootomHeight = bottomContainer.getHeight();
                        float toolsHeight = mapToolsRL.getHeight();
                        //卡片恢复初始状态
                        bottomContainer.setTranslationY(0);
                    }
                }, 500);


                // Saves the no-order screening, as status 5 does, before an optional refilter
                // without an order sequence.
                if (screenHelper == null) {
                    screenHelper = ScreenHelper.getInstance(_mActivity);
                }
                screening = screenHelper.select();
                screening.setIsHaveOrder("0");//是否有订单
                screening.setOrderType("3");//车辆筛选属性
                screenHelper.save(screening);
                if (event.refreshShop) {
                    if (presenter != null) {
                        presenter.filterShops(shopType, "", appStationType);
                    }
                }
            }
        } else {
            if (screenHelper == null) {
                screenHelper = ScreenHelper.getInstance(_mActivity);
            }
            screening = screenHelper.select();
            String orderSeq = null == orderInfo ? "" : orderInfo.getOrderSeq();
            if (orderSeq == null) {
                orderSeq = "";
            }
            if (presenter != null) {
                presenter.filterShops(shopType, orderSeq, appStationType);
            }
        }
    }

    @Subscribe
    public void cardTouchEvent(OrderCardTouchEvent event) {
        // Flags 0 and 1 both slide up; flag 2 slides down. A floating tag always slides down,
        // while the first non-floating pull-down after initView is swallowed by isFirst.
        if (event.flag == 0) {
            pullUpAnimator(event.startY, event.endY);
        } else if (event.flag == 1) {
            pullUpAnimator(event.startY, event.endY);
        } else if (event.flag == 2) {
            if (event.tag.equals("floating")) {
                pullDownAnimator(event.startY, event.endY);

            } else {
                if (isFirst == false) {
                    pullDownAnimator(event.startY, event.endY);
                } else { // 首次要将isFirst重置
                    isFirst = false;

                }
            }
        }
    }

    // 当登录状态发现变化的时候，重新刷新首页所有的卡片
    @Subscribe
    public void loginStatusChange(LoginStatus loginStatus) {
        // On logout, drops the order card reference, re-arms the violation query and keeps the
        // delivery card attached. orderStatus(null) then refilters with the current order sequence
        // and refreshes the filter state.
        if (loginStatus.getStatus() == 0) { // 没登录
            removeAllCard();

            isRefreshViolation = true;
            BusManager.getBus().post(new ViewEvent());
            loadHomeDeliveryFragment();
            if (CommonConfig.isSuportSendVehService == 1) {

                if (null == orderFragment) {
                    homeDeliveryFl.setVisibility(View.GONE);
                }
            } else {
                homeDeliveryFl.setVisibility(View.GONE);
            }
            // 刷新地图的筛选按钮状态
            orderStatus(null);
        } else { // 登录
            // On login, loads or refreshes the order card and queries violations only if no manual
            // refresh has cleared the flag.
            loadCard(true);
            loadHomeDeliveryFragment();
            if (isRefreshViolation) {
                if (presenter != null) {

                    presenter.queryUnprocessedIllegalCount();

                }
            }

        }
    }

    // 取完订单后跳转完成页面
    @Subscribe
    public void orderFinish(OrderFinishEvent event) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils
                .getOrderFinishFragment(event.orderSeq, event.vehicleModelSeq)));
    }

    @Subscribe
    public void selectTab(TabSelectEvent event) {
        if (event == null) {
            return;
        }
        int tab = event.tab;
        // Tab 0 selects shop type 1, announces it, shows the loading dialog, refilters and closes
        // the reservation card.
        if (tab == 0) {
            if (CommonConfig.isSuportSendVehService == 1 && orderInfo.getOrderStatus() < 1 && ApiUtils.getOrgUser(_mActivity) != 1) {
                if (null == orderFragment) {
                    homeDeliveryFl.setVisibility(View.GONE);
                }
            } else {
                homeDeliveryFl.setVisibility(View.GONE);
            }
            shopType = 1;

            BusManager.getBus().post(new TabSelectedEvent(shopType));

            showProgressDialog("");
            orderStatus(null);

            reach_now_container.setVisibility(View.GONE);
        } else if (tab == 1) {
            // Tab 1 only simulates a map click and closes the reservation card.
            BusManager.getBus().post(new AnalogClickMapEvent(0));
            reach_now_container.setVisibility(View.GONE);

        } else if (tab == 2) {
            // Tab 2 selects shop type 2, refilters, and then shows either the reservation card or
            // the reservation popup (see loadReachnow).
            shopType = 2;
            showProgressDialog("");
            orderStatus(null);
            homeDeliveryFl.setVisibility(View.GONE);
            BusManager.getBus().post(new TabSelectedEvent(shopType));
            loadReachnow();
        } else if (tab == 3) { // 漫威
            reach_now_container.setVisibility(View.GONE);
            homeDeliveryFl.setVisibility(View.GONE);
            shopType = 3;
            String currentTime = DateUtil.getTimeStr();
            // Tab 3 asks for its ad page only when the stored marvelTime differs from the current
            // DateUtil time string; clearDialog writes that key. The shop list is requested every
            // time.
            if ((!mSharedPreferences.getString("marvelTime", "").equals(currentTime))) { // 当天未获取过漫威主题数据
                if (presenter != null) {
                    presenter.queryMarvelAdPage(MapUtil.getCity());
                }
            }
            if (presenter != null) {
                presenter.getMarvelShopList(shopType, ApiUtils.getAgencyId(_mActivity));
            }
        }
    }

    @Subscribe
    public void showOldRed(OldUserEvent event) {
        if (event.flag.equals("showRedot")) {
            //控制显示领取老用户礼包按钮
            String currentTime = DateUtil.getTimeStr();
            // The gift badge appears when the stored currentTime differs from now. It fades out
            // after 5 s over 1 s, and the time is stored only when the fade ends.
            if (!mSharedPreferences.getString("currentTime", "").equals(currentTime)) { // 显示老用户的领礼包
                verify_gift.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlphaAnimation anima = new AlphaAnimation(1, 0);//当前透明度为1
                        anima.setDuration(1000); //设置消失的时间
                        anima.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                verify_gift.setVisibility(View.GONE);
                                //获得当前时间
                                String time = DateUtil.getTimeStr();
                                SharedPreferences.Editor edit = mSharedPreferences.edit();
                                edit.putString("currentTime", time);
                                edit.commit();
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationStart(Animation arg0) {
                            }
                        });
                        verify_gift.startAnimation(anima);
                    }
                }, 5000);
            }
        }
    }

    @Subscribe
    public void refreshAllCard(RefreshHomeAllCardEvent event) {
        // Refreshes an existing order card, or creates one, and makes sure the delivery card is
        // attached.
        loadCard(false);
    }

    @Subscribe
    public void searchShop(SearchShopEvent event) {
        reach_now_container.setVisibility(View.GONE);
    }

    @Subscribe
    public void refreshDeliver(DeliverCarEvent event) {
        // Simulates a map click first, then reloads the order card 400 ms later.
        BusManager.getBus().post(new AnalogClickMapEvent(0));

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadOrderCard(false);
            }
        }, 400);

    }

    private void loadCard(boolean isFrist) {
        loadOrderCard(isFrist);
        loadHomeDeliveryFragment();
    }


    private void removeAllCard() {
        // Only forgets the reference; the attached fragment is not removed here. loadOrderCard
        // then builds a new card.
        orderFragment = null;
    }

    private void loadMapFragment() {
        // The map starts at the constructor-time position snapshot.
        loadRootFragment(R.id.vehicle_map_container, MyMapFragment.newInstance(currentLatitude, currentLongitude), false, true);
    }

    // 加载委托还车
    private void loadHomeDeliveryFragment() {
        // The card is created and attached only once; it follows the delivery state itself.
        if (null == homeDeliveryOrderFragment) {
            homeDeliveryOrderFragment = RouteUtils.getHomeDeliveryFragment();
            if (homeDeliveryOrderFragment != null) {
                loadRootFragment(R.id.home_delivery_order_containers, homeDeliveryOrderFragment, false, true);
            }
        }
    }

    private void loadReachnow() { // 加载预约状态卡片
        // Outside the named city, the reservation card is shown. Inside it, the popup is requested
        // only while reachnow_count is 0, and showReachnowDialog then sets the count to 1.
        if (!MapUtil.getCity().equals("成都市")) {
            reach_now_container.setVisibility(View.VISIBLE);
        } else {
            //检测是否显示预约成功
            if (mSharedPreferences.getInt("reachnow_count", 0) == 0) {
                presenter.showReachNowPopwindow();
            }
        }
    }


    private void loadOrderCard(boolean isFrist) { //加载首页卡片

        AppLog.e("order---111" + orderFragment);
        // The first call builds and attaches the card; later calls post RefreshOrderEvent, so the
        // existing card reloads itself.
        if (null == orderFragment) {
            AppLog.e("order---2222");
            orderFragment = RouteUtils.getMapOrderFragment(true);
            if (orderFragment != null) {
                AppLog.e("order---3333");
                loadRootFragment(R.id.vehicle_order_containers, orderFragment, false, true);
            }

        } else {
            AppLog.e("order---4444");
            BusManager.getBus().post(new RefreshOrderEvent(true));
        }

    }


    //刷新首页卡片
    private void onRefreshHome() {
        // Starts the spinner and loading dialog, refreshes the cached token, and refilters with
        // the current order through orderStatus(null).
        startRefresh(null);
        token = ApiUtils.getToken(_mActivity);
        orderStatus(null); //更新最新的卡片订单信息
        if (CommonConfig.isSuportSendVehService == 1 && shopType == 1) {
            if (null == orderFragment) {
                homeDeliveryFl.setVisibility(View.GONE);
            }
        } else {
            homeDeliveryFl.setVisibility(View.GONE);
        }
    }

    /**
     * 设置客服SDK的用户信息
     */
    private void setUpdateInfo() {
        // A logged-in user is sent to the support SDK under the auth id, with nickname and phone
        // only if present; nothing is sent if both are empty.
        if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            Map<String, String> info = new HashMap<>();
            //设置客服前端显示的name
            if (!TextUtils.isEmpty(ApiUtils.getDisplayName(_mActivity))) {
                info.put("nick_name", ApiUtils.getDisplayName(_mActivity));
            }
            if (!TextUtils.isEmpty(ApiUtils.getUserName(_mActivity))) {
                info.put("cellphone", ApiUtils.getUserName(_mActivity));
            }
            if (!info.isEmpty()) {

                UdeskSDKManager.getInstance().setUserInfo(_mActivity, ApiUtils.getAuthId(_mActivity), info);

            }
        } else {
            //没有登录的游客 用sdk token当成游客身份
            String sdkToken = PreferenceHelper.readString(_mActivity, "init_base_name", "sdktoken");
            // A guest uses the stored SDK token or, when there is none, a fresh random UUID as
            // both identity and nickname.
            if (TextUtils.isEmpty(sdkToken)) {
                sdkToken = UUID.randomUUID().toString();
            }
            Map<String, String> info = new HashMap<>();
            info.put("sdk_token", sdkToken);
            info.put("nick_name", sdkToken);
            UdeskSDKManager.getInstance().setUserInfo(_mActivity, sdkToken, info);
        }

    }


    @Subscribe
    public void startFragment(StartFragmentEvent event) {
        start(event.getFragment());
    }

    @Subscribe
    public void selectCity(SelectCityEvent event) {
        if (event == null) {
            return;
        }
        //接收到选择地址的回调后定位回来去查询
        AllCityBean bean = event.allCityBean;
        // Coordinates default to the current position; a null bean keeps them.
        double latitude = currentLatitude;
        double longitude = currentLongitude;
        //需要判断当前城市
        if (null != bean && null != bean.getCity() && !bean.getCity().isEmpty() && bean.getCity().equals(MapUtil.getCity())) {
            //当选择的城市与之前的城市是同一个城市的时候就不用移动了
            latitude = currentLatitude;
            longitude = currentLongitude;
            city_tv.setText(bean.getCity());
        } else if (null != bean) {
            latitude = bean.getLatitude();
            longitude = bean.getLongitude();
            city_tv.setText(bean.getCity());
        }
        if (presenter != null) {
            presenter.getNearByShop(null, latitude, longitude, false);
        }

    }

    @Subscribe
    public void supportSendVeh(SupportSendVehEvent event) {
        // A null event is ignored; otherwise the delivery-card visibility is re-evaluated against
        // the service flag, shop type, staff flag and order status.
        if (event != null) {
            //送车
            if (event.getIsSuportSendVehService() != 0 && shopType == 1 && ApiUtils.getOrgUser(_mActivity) != 1 && orderInfo.getOrderStatus() <= 0) {
                if (null == orderFragment) {
                    homeDeliveryFl.setVisibility(View.GONE);
                }
            } else {
                homeDeliveryFl.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void startCarParkEvent(StartVehicleBrotherFragmentEvent event) {
        // Opens the given fragment only when both the event and its fragment are non-null.
        if (null != event && null != event.fragment) {
            start(event.fragment);
        }
    }

    /**
     * 接受委托还车状态刷新
     */
    @Subscribe
    public void refreshOrderInfo(HomeDeliveryStatusEvent homeDeliveryOrderEvent) {

        // A delivery status change keeps the delivery card attached and refreshes the order card,
        // or builds it if missing.
        loadHomeDeliveryFragment();
        loadOrderCard(true); // 刷新订单卡片
    }

    /**
     * 委托还车任务状态
     *
     * @param event
     */
    @Subscribe
    public void HomeDeliverTaskStatusEvent(HomeDeliverTaskStatusEvent event) {
        // Stores the task status that orderStatus compares to 5.
        homeDeliverTaskStatus = event.getTaskStatus();
    }


    /**
     * All three counts at 0 means nothing to show, so the announcement flow continues; otherwise
     * the untreated-violation page opens with the three counts.
     */
    @Override
    public void showViolationDialongFragment(int type2, int type3, int type8) {
        //违章弹窗
        if (type2 == 0 && type3 == 0 && type8 == 0) {
            BusManager.getBus().post(new ViewEvent());
            BusManager.getBus().post(new ShowAnnouncementEvent());
        } else {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(UntreatedViolationFragment.newInstance(type2, type3, type8)));
        }
    }

    @Subscribe
    public void ShowStopCarDialog(ShowStopCarEvent event) {
        // Re-queries the unprocessed violation count; the answer comes back through
        // showViolationDialongFragment.
        if (presenter != null) {

            presenter.queryUnprocessedIllegalCount();

        }
    }


    @Override
    public void showIllegalDialog() {
        if (presenter != null) {
            presenter.queryUnprocessedIllegalCount();
        }
    }

    @Override
    public void backDepositLevel(int grade) {

        // Stored for showSreen, which passes it to the filter page.
        depositLevel = grade;
    }


    //弹窗数据处理
    @Subscribe
    public void cancelOrder(DialogHasTitleTowButtonEvent event) {
        // Operation 4 opens the device settings; any other operation is ignored here.
        if (event.operation == 4) {
            DeviceUtil.gotoSetting(_mActivity);
        }
    }

    /**
     * 刷新当前地图车辆信息
     *
     * @param event
     */
    @Subscribe
    public void filterStation(FilterStationEvent event) {

        // A station filter change runs the same full refresh as the map-load finish.
        onRefreshHome();

    }


    @Subscribe
    public void reSetStation(ReSetShopEvent event) {
        // Resetting shops clears the stored station-filter table.
        FilterStationHelp.getInstance(_mActivity).deleteTable();
    }

    /**
     * 动态仅仅重修沉浸式
     */
    @Subscribe
    public void setStatusBarViewEvent(setStatusBarViewEvent event) {
        // Status 1 shows a toast with the number and re-applies the status-bar styling anchored to
        // the status-bar placeholder view.
        if (event.getStatusNum() == 1) {
            Toast_Dialog.getToastView(_mActivity, "" + event.getStatusNum());
            // 透明状态栏 深色字体
            ImmersionBar.with(this).statusBarView(R.id.id_status_bar_height).keyboardEnable(false).statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).fitsSystemWindows(true).init();
        }
    }


    /**
     * 根据底部动画状态显示或隐藏占位View
     */
    @Subscribe
    public void changeMainBottomDisplayEvent(MainBottomDisplayEvent event) {
        // "in" shows the spacer under the bottom bar and "out" hides it; any other value leaves it
        // as it is.
        if (event.getAnimStatus().equals("in")) {
            v_vsmf_empty.setVisibility(View.VISIBLE);
        } else if (event.getAnimStatus().equals("out")) {
            v_vsmf_empty.setVisibility(View.GONE);
        }
    }

}
