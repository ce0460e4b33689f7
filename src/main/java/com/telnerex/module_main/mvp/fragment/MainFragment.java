/*
 * Runs the home screen: a row of service tabs over a pager of per-service pages, a column of top
 * cards, a bottom sheet that holds a shop card, and side buttons for support and problem reports.
 * initView finds the views, attaches the listeners, asks the presenter to check the token and then
 * calls setCity with the stored city. The presenter answers through the MainView callbacks such as
 * addTabs, setFragments, showCityView and the load…Card methods. Most later work arrives as bus
 * events that reshape the bottom sheet, toggle the one shared loading dialog, open sibling
 * fragments, or pass requests on to the presenter. The handlers share state: tabTag and shopType
 * for the chosen tab, orderInfo for the latest order, and the current and selected coordinates.
 */
package com.telnerex.module_main.mvp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.activity.BaseWebViewActivity;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.dialog.CityPopWindow;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ReachNowInfo;
import com.telnerex.module_base.entity.RestrictShopBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.TabBean;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.event.AgreeRuleEvent;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.BaseDialogDismissEvent;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.BottomSheetCollapsedEvent;
import com.telnerex.module_base.event.BottomSheetOnSlideEvent;
import com.telnerex.module_base.event.BottomSheetStateEvent;
import com.telnerex.module_base.event.CityCallEvent;
import com.telnerex.module_base.event.CloseReachNowEvent;
import com.telnerex.module_base.event.ContactCustomerEvent;
import com.telnerex.module_base.event.EnableSwipeBottomEvent;
import com.telnerex.module_base.event.HiddenEvent;
import com.telnerex.module_base.event.HomeCustomBtnEvent;
import com.telnerex.module_base.event.HomeDialogNeedRemoveAnnouncementEvent;
import com.telnerex.module_base.event.HomeTipCloseEvent;
import com.telnerex.module_base.event.LoadShopCardEvent;
import com.telnerex.module_base.event.LocationReceiveEvent;
import com.telnerex.module_base.event.LoginStatus;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.NavBarEvent;
import com.telnerex.module_base.event.OrderEvent;
import com.telnerex.module_base.event.OrderForAdvanceEvent;
import com.telnerex.module_base.event.RefreshCertificationView;
import com.telnerex.module_base.event.RefreshHomeAllCardEvent;
import com.telnerex.module_base.event.RefreshMainFragmentEvent;
import com.telnerex.module_base.event.RemoveAnnouncementCardSelfEvent;
import com.telnerex.module_base.event.RemoveRemindCarEvent;
import com.telnerex.module_base.event.RemoveRerentCodeEvent;
import com.telnerex.module_base.event.RemoveShopCarEvent;
import com.telnerex.module_base.event.RerentCardRemoveEvent;
import com.telnerex.module_base.event.ReturnTimeEvent;
import com.telnerex.module_base.event.ScreenShotEvent;
import com.telnerex.module_base.event.SelectCityEvent;
import com.telnerex.module_base.event.SetRemindSuccessEvent;
import com.telnerex.module_base.event.ShopBottomSheetHeaderClickEvent;
import com.telnerex.module_base.event.ShowAnnouncementEvent;
import com.telnerex.module_base.event.ShowTopShadowViewEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StartMainFragmentEvent;
import com.telnerex.module_base.event.StartVehicleDetailFragmentEvent;
import com.telnerex.module_base.event.StatusUserVerify;
import com.telnerex.module_base.event.SupportSendVehEvent;
import com.telnerex.module_base.event.TabSelectEvent;
import com.telnerex.module_base.event.ViewEvent;
import com.telnerex.module_base.event.ViolationEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.RxTimerUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_main.R;
import com.telnerex.module_main.dialog.ChangeCityDialogFragment;
import com.telnerex.module_main.mvp.presenter.MainPresenter;
import com.telnerex.module_main.mvp.view.MainView;
import com.telnerex.module_vehicle.adapter.MainFragmentAdapter;
import com.telnerex.module_vehicle.fragment.ShopNewFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.ToastUtil;
import com.telnerex.mylibrary.widget.MyBottomSheetBehavior;
import com.telnerex.mylibrary.widget.NoScrollViewPager;
import com.telnerex.mylibrary.widget.tablayout.TabLayout;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Registered under this router path so the screen can be created by path lookup rather than by a
 * direct class reference.
 */
@Route(path = "/main/fragment/main")
public class MainFragment extends BaseMvpFragment<MainView, MainPresenter> implements MainView {
    /**
     * Remembers the first tab built by addTabs; loginStatusChange selects it again whenever the
     * login state changes.
     */
    private TabLayout.Tab firstTab;
    private RelativeLayout mainMenuLy;//个人信息

    private ImageView vehicleImgSearch;
    private ImageView vehicleImgScan;
    private LinearLayout selectCityLL;//选择城市按钮
    private TextView cityTV;//显示城市名称
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private MainFragmentAdapter adapter;
    private GifImageView gifViolation;
    private RelativeLayout toolBarRL;


    public List<ShopInfo> allShopInfos;
    /**
     * Search mode handed to the search-shop fragment: tab tag 1 sets 1, tag 3 sets 2, tag 4 sets
     * 3, and tag 2 leaves the previous value.
     */
    private int shopType = 1;
    /**
     * Last successful location fix; stays 0.0 until a LocationReceiveEvent succeeds and is passed
     * to the fault dialog and the feedback web page.
     */
    private double currentLatitude = 0.0d;
    private double currentLongitude = 0.0d;
    /**
     * These initial values are overwritten in initViews by the stored "select_lat"/"select_lon"
     * strings, which become 0.0 when nothing was saved.
     */
    private double selectLatitude = 31.287944;
    private double selectLongitude = 121.171636;
    /**
     * Also replaced in initViews by the stored "select_city", by the first location fix, and by
     * showCityView.
     */
    private String currentCity = "选择城市";//根据定位或者城市选择获取当前城市
    /**
     * Latest order from OrderEvent; null means no order, and the search click then passes status
     * -1 and an empty order sequence.
     */
    private OrderInfo orderInfo;
    /**
     * Tab tags are the service use types set in addTabs; lastTabTag keeps the tag in force before
     * a rebuild so the same service can be selected again.
     */
    private int lastTabTag = 1;
    private int tabTag = 1;
    /**
     * Created on the first switch to tag 2 and then reused to look up city codes.
     */
    private CityInfoHelper helper;
    /**
     * Support flag from showCityView, mirrored into CommonConfig and sent to other screens as a
     * SupportSendVehEvent.
     */
    private int isSupport = 0;
    private HashMap<Integer, RestrictShopBean> restrictShopBeanHashMap = new HashMap<> ();

    private ImageView imgRedDot;
    private LinearLayout topCardContainer;
    private LinearLayout customerContainer;//客服
    private LinearLayout problemContainer;//问题
    private LinearLayout right_tools_Ll;

    private int deliverStatus = 0;
    private String deliverShopSeq = "";

    /**
     * Non-null while the change-city dialog is held, which stops showChangeCityDialog from opening
     * a second one.
     */
    private ChangeCityDialogFragment changeCityDialogFragment;
    /**
     * Built on the first city click and reused afterwards.
     */
    private CityPopWindow cityPopWindow;
    /**
     * Set only by showCityView; null before the presenter's first answer, and used for the
     * city-code lookup on tag 2.
     */
    private String citySelected;
    private CardView titleCV;//导航栏
    private TextView serviceTipTv;
    /**
     * Persisted under "isServiceTip"; once the tip is closed it stays hidden on later launches.
     */
    private boolean isServiceTip = true;
    private View enableTabLayout;
    private View shadowView;
    private View shadowHeaderView;
    /**
     * Replaced on every EnableSwipeBottomEvent; null until the first one arrives, and
     * bottomSheetCollapsed checks for that.
     */
    private MyBottomSheetBehavior sheetBehavior;
    private FrameLayout bottomSheetView;
    /**
     * True from a BottomSheetCollapsedEvent until the sheet reports STATE_HIDDEN; while set, the
     * non-swipe callback stops forcing the sheet back to collapsed, so the hide can run.
     */
    private boolean bottomSheetCollapsed = false;
    /**
     * Unread count from setUnReadCount, passed to the fault dialog when the problem button is
     * clicked.
     */
    private int unReadCount;

    private View topLine;
    private LinearLayout navBarLL;

    private ShopNewFragment shopFragment;
    private LinearLayout rightToolsContainer;
    /**
     * Set by AgreeRuleEvent and used up in the next onResume to pop back to this fragment.
     */
    private boolean needPop = false;

    /**
     * Static handle on the "count" preferences file, assigned again each time initViews runs.
     */
    public static SharedPreferences mSharedPreferences;
    private String rerentTime = "";
    private OneButtonDialog oneButtonDialog = null;

    public static MainFragment newInstance() {
        return new MainFragment ();
    }


    @Override
    public MainPresenter initPresenter() {
        // The presenter gets the host activity and this fragment as its view, so its results come
        // back through the MainView methods below.
        return new MainPresenter (_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_main;
    }

    @Override
    public void initView(View view) {
        // Views must be found before initEvent attaches listeners to them. loadMainTopCard then
        // calls setCity with the city and coordinates read in initViews.
        initViews (view);

        initEvent ();

        if (presenter != null) {
            presenter.checkToken ();
        }
        loadMainTopCard ();
    }

    /**
     * Factory for the loading dialogs; the dialog it builds is held in baseCustomDialog.
     */
    private BaseLoadingDialog baseLoadingDialog = null;
    /**
     * City-switch progress dialog, created on demand and set to null when hidden.
     */
    private Dialog customDialog = null;
    /**
     * The one loading dialog shared by every showBaseLoading type; null when none is open, and
     * hideBaseLoading relies on that.
     */
    private Dialog baseCustomDialog = null;

    private void initViews(View view) {
        // Must run first, because the password reset and the service-tip flag below both use this
        // preferences handle.
        mSharedPreferences = _mActivity.getSharedPreferences ("count", Context.MODE_PRIVATE);

        toolBarRL = ((RelativeLayout) view.findViewById (R.id.main__rl));

        enableTabLayout = view.findViewById (R.id.enable_tab_layout);
        shadowHeaderView = view.findViewById (R.id.main_header_shadow_v);

        tabLayout = ((TabLayout) view.findViewById (R.id.main_tab_layout));
        viewPager = ((NoScrollViewPager) view.findViewById (R.id.main_tab_view_pager));
        gifViolation = ((GifImageView) view.findViewById (R.id.gif_violation));
        mainMenuLy = ((RelativeLayout) view.findViewById (R.id.main_menu_ly));
        vehicleImgSearch = ((ImageView) view.findViewById (R.id.main_map_search_img));
        vehicleImgScan = ((ImageView) view.findViewById (R.id.main_img_scan));
        selectCityLL = ((LinearLayout) view.findViewById (R.id.main_select_city_ll));
        cityTV = ((TextView) view.findViewById (R.id.main_tv_city));
        titleCV = ((CardView) view.findViewById (R.id.main_title_cv));
        serviceTipTv = view.findViewById (R.id.service_tip_tv);
        navBarLL = view.findViewById (R.id.ll_nav_bar);
        topLine = view.findViewById (R.id.top_line);
        tabLayout.setLimitIndecatorWidth (true);
        tabLayout.setTabTextColors (getResources ().getColor (R.color.map_textcolor), getResources ().getColor (R.color.text_title));

        topCardContainer = (LinearLayout) view.findViewById (R.id.main_top_container);
        imgRedDot = (ImageView) view.findViewById (R.id.main_problem_img_red_dot);
        customerContainer = view.findViewById (R.id.main_customer_container);
        problemContainer = view.findViewById (R.id.main_problem_container);
        right_tools_Ll = view.findViewById (R.id.right_tools_Ll);
        rightToolsContainer = view.findViewById (R.id.right_tools_container);
        bottomSheetView = view.findViewById (R.id.main_fragment_container_fl);

        viewPager.setNoScroll (false);

        // The fallback label "选择城市" is shown until a city is known.
        currentCity = BLUtils.getStringValue (_mActivity, "select_city", "选择城市");

        // Stored strings are parsed as doubles, so a fresh install gives 0.0 for both, replacing
        // the field initializers.
        selectLatitude = Double.valueOf (BLUtils.getStringValue (_mActivity, "select_lat", "0"));
        selectLongitude = Double.valueOf (BLUtils.getStringValue (_mActivity, "select_lon", "0"));

        baseLoadingDialog = new BaseLoadingDialog ();

        // Blanks the stored "passWord" each time the view is created; commit writes it at once.
        SharedPreferences.Editor editor = mSharedPreferences.edit ();
        editor.putString ("passWord", "");
        editor.commit ();

        //服务范围提示
        isServiceTip = mSharedPreferences.getBoolean ("isServiceTip", true);

        if (isServiceTip) {
            serviceTipTv.setVisibility (View.VISIBLE);
        } else {
            serviceTipTv.setVisibility (View.GONE);
        }
    }

    private void initEvent() {
        // Opens the user menu through the common navigation path, sends AnalogClickMapEvent with 0
        // and asks other views to hide their tips.
        mainMenuLy.setOnClickListener (v -> {
            startCarParkEvent (new StartMainBrotherFragmentEvent (RouteUtils.getUserMenuFragment ()));
            BusManager.getBus ().post (new AnalogClickMapEvent (0));
            hiddenTipLy ();
        });

        // Closes the service tip and the announcement card before showing the city drop-down under
        // the top line.
        selectCityLL.setOnClickListener (v -> {
            hiddenServiceTipLy (new HomeTipCloseEvent ());

            removeAnnouncementCard (new HomeDialogNeedRemoveAnnouncementEvent ());

            if (cityPopWindow == null) {
                cityPopWindow = new CityPopWindow (_mActivity, 1);
            }
            cityPopWindow.showAsDropDown (topLine, 0, 0);
        });


        // Each branch below keys on the tab's tag, the service use type set in addTabs, not on its
        // position; the position only chooses the pager page.
        tabLayout.setOnTabSelectedListener (new TabLayout.OnTabSelectedListener () {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int checkedIndex = tab.getPosition ();

                tabTag = (int) tab.getTag ();

                // Tag 1 hides the right tools and shows the top cards and search; the text-less
                // loading dialog is closed after 1000 ms with updateMap 1, which also posts
                // BaseDialogDismissEvent.
                if (tabTag == 1) {
                    shopType = 1;
                    right_tools_Ll.setVisibility (View.GONE);
                    topCardContainer.setVisibility (View.VISIBLE);
                    vehicleImgSearch.setVisibility (View.VISIBLE);
                    viewPager.setCurrentItem (checkedIndex);

                    showBaseLoading ("", 3);

                    new Handler ().postDelayed (new Runnable () {
                        @Override
                        public void run() {
                            hideBaseLoading (1);
                        }
                    }, 1000);

                    //统计：分时租赁
                    ToolsAnalysys.ClickCarSharingTab (_mActivity);

                } else if (tabTag == 2) {
                    topCardContainer.setVisibility (View.GONE);
                    vehicleImgSearch.setVisibility (View.GONE);

                    // Tag 2 hides the cards and search, then sends the selected city, its code
                    // looked up by name, and the support flag to listeners.
                    viewPager.setCurrentItem (checkedIndex);

                    if (helper == null) {
                        helper = new CityInfoHelper (_mActivity);
                    }
                    String cityCode = helper.queryByName (citySelected);

                    BusManager.getBus ().post (new CityCallEvent (citySelected, cityCode, isSupport));

                    //统计：短租
                    ToolsAnalysys.ClickShortRentalTab (_mActivity);

                } else if (tabTag == 3) {
                    // Tag 3 shows the right tools only when the located city is empty or equals
                    // "成都市"; any other city hides them.
                    shopType = 2;
                    String city = MapUtil.getCity ();
                    if (!TextUtils.isEmpty (city) && !city.equals ("成都市")) {
                        right_tools_Ll.setVisibility (View.GONE);
                    } else {
                        right_tools_Ll.setVisibility (View.VISIBLE);
                    }

                    topCardContainer.setVisibility (View.VISIBLE);
                    vehicleImgSearch.setVisibility (View.VISIBLE);
                    viewPager.setCurrentItem (checkedIndex);
                    showBaseLoading ("", 3);

                    new Handler ().postDelayed (new Runnable () {
                        @Override
                        public void run() {
                            hideBaseLoading (1);
                        }
                    }, 1000);

                    //统计：即刻用车
                    ToolsAnalysys.ClickReachNowTab (_mActivity);
                } else if (tabTag == 4) {
                    // Tag 4 always shows pager page 0, whatever its own tab position.
                    shopType = 3;

                    topCardContainer.setVisibility (View.VISIBLE);
                    vehicleImgSearch.setVisibility (View.VISIBLE);
                    viewPager.setCurrentItem (0);

                    showBaseLoading ("", 3);

                    new Handler ().postDelayed (new Runnable () {
                        @Override
                        public void run() {
                            hideBaseLoading (1);
                        }
                    }, 1000);
                }
                // Sent after every branch, including tags not matched above, with the tab's
                // position.
                BusManager.getBus ().post (new TabSelectEvent (checkedIndex));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        //地图搜索
        vehicleImgSearch.setOnClickListener (v -> {
            hiddenTipLy ();
            if (orderInfo == null) {
                SupportFragment fragment = RouteUtils.getSearchShopFragment (-1, shopType, "", "main");
                startCarParkEvent (new StartMainBrotherFragmentEvent (fragment));
            } else {
                SupportFragment fragment = RouteUtils.getSearchShopFragment (orderInfo.getOrderStatus (), shopType, orderInfo.getOrderSeq (), "main");
                startCarParkEvent (new StartMainBrotherFragmentEvent (fragment));
            }

        });

        //扫码
        vehicleImgScan.setOnClickListener (v -> {
            // Before scanning, closes the tips and the announcement card; the presenter receives
            // the current order, which may be null.
            Tools.setUnDoubleClick (vehicleImgScan);
            hiddenTipLy ();

            hiddenServiceTipLy (new HomeTipCloseEvent ());

            removeAnnouncementCard (new HomeDialogNeedRemoveAnnouncementEvent ());

            if (presenter != null) {
                presenter.scanCodeCharging (orderInfo);
            }
        });


        //客服
        customerContainer.setOnClickListener (v -> {

            ToolsAnalysys.ClickService (_mActivity);

            // The button stays disabled until a HomeCustomBtnEvent with type 1 arrives in
            // setCustomBtn, which blocks repeated opens.
            customerContainer.setEnabled (false);

            hiddenTipLy ();

            BusManager.getBus ().post (new MapClickEvent (1));
            // Both flags are true, so the announcement card is kept and the service tip is closed
            // when the dialog opens.
            startCarParkEvent (new StartMainBrotherFragmentEvent (ServiceDialogFragment.newInstance (), true, true));
        });

        //问题
        problemContainer.setOnClickListener (v -> {
            // Disabled until a HomeCustomBtnEvent of type 2 arrives; re-enabled at once below when
            // the user is not logged in.
            problemContainer.setEnabled (false);

            hiddenTipLy ();

            BusManager.getBus ().post (new MapClickEvent (1));

            // An empty token means logged out; that branch opens login instead of the report.
            if (!TextUtils.isEmpty (ApiUtils.getToken (_mActivity))) {

                ToolsAnalysys.ClickReport (_mActivity);

                // Stays empty when there is no order or the order carries no vehicle.
                String vNo = "";
                if (orderInfo != null && orderInfo.getVehicleInfoDto () != null) {
                    vNo = orderInfo.getVehicleInfoDto ().getVehicleNo ();
                }
                startCarParkEvent (new StartMainBrotherFragmentEvent (FaultDialogFragment.newInstance (unReadCount, vNo, currentLatitude, currentLongitude), true, true));

            } else {
                problemContainer.setEnabled (true);
                toLogin ();
            }
        });
    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast (msg);
    }

    /**
     * The dialog is built with the first message only; while it exists, later calls show it again
     * with that old text, and hideDialog resets it.
     */
    @Override
    public void showDialog(String msg) {
        if (oneButtonDialog == null) {
            oneButtonDialog = new OneButtonDialog (_mActivity, msg, "", "确认");
            oneButtonDialog.setCancelable (true);
            oneButtonDialog.setOnClickSure (() -> hideDialog ());
            oneButtonDialog.show ();
        }
        oneButtonDialog.show ();
    }

    /**
     * Nulling the field lets the next showDialog build a dialog with a new message.
     */
    private void hideDialog() {
        if (null != oneButtonDialog) {
            oneButtonDialog.dismiss ();
            oneButtonDialog = null;
        }
    }

    /**
     * The message is split on '#' into a title and a subtitle, so "A#B" gives ["A","B"]. Type 2,
     * and type 1 with title "开门中…", read msgs[1] and need a '#'. Once a dialog exists, any call
     * only shows it again, so its type and text stay fixed until hideBaseLoading. Types other than
     * 1 to 3 do nothing.
     */
    @Override
    public void showBaseLoading(String msg, int type) {
        String[] msgs = msg.split ("#");
        if (type == 1) {
            if (baseCustomDialog == null) {
                if (msgs[0].equals ("开门中…")) {
                    baseCustomDialog = baseLoadingDialog.loadingDialogText (_mActivity, msgs[0], msgs[1]);
                } else {
                    baseCustomDialog = baseLoadingDialog.loadingDialog (_mActivity, msg);
                }

                // Types 1 and 3 set the window animation; type 2 keeps the default.
                baseCustomDialog.getWindow ().getAttributes ().windowAnimations = R.style.dialogWindowAnims;
            }
            if (!baseCustomDialog.isShowing ()) {
                baseCustomDialog.show ();
            }
        } else if (type == 2) {
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialogText (_mActivity, msgs[0], msgs[1]);
            }
            if (!baseCustomDialog.isShowing ()) {
                baseCustomDialog.show ();
            }
        } else if (type == 3) {
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialogNoText (_mActivity);
                baseCustomDialog.getWindow ().getAttributes ().windowAnimations = R.style.dialogWindowAnims;
            }
            if (!baseCustomDialog.isShowing ()) {
                baseCustomDialog.show ();
            }
        }
    }

    /**
     * Dismisses and forgets the shared dialog; an updateMap of 1 also posts BaseDialogDismissEvent
     * so listeners can refresh the map.
     */
    @Override
    public void hideBaseLoading(int updateMap) {
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss ();
            baseCustomDialog = null;
        }
        if (updateMap == 1) {
            BusManager.getBus ().post (new BaseDialogDismissEvent ());
        }
    }

    @Override
    public void toLogin() {
        // Login is started as a sibling through the common navigation path, which also removes the
        // announcement card.
        startCarParkEvent (new StartMainBrotherFragmentEvent (RouteUtils.getLoginFragment (false)));
    }


    @Override
    public void showProgressDialog(String msg) {
        // The msg argument is not used; the dialog always shows "切换城市中...".
        if (customDialog == null) {
            customDialog = new CustomDialog ().loadingDialog (_mActivity, "切换城市中...");
        }
        customDialog.show ();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null) {
            customDialog.dismiss ();
            customDialog = null;
        }
    }

    @Override
    public void showReachnowDialog(ReachNowInfo reachNowInfo) {

    }

    /**
     * Rebuilds the tab row from the list. The current tag is saved first so the same service can
     * be selected again: with types [1,2,3] and tabTag 3, the third tab is selected. If that type
     * is no longer in the list, nothing is explicitly selected. A null list logs an error and
     * keeps the old tabs.
     */
    @Override
    public void addTabs(List<TabBean> tabBeans) {
        if (tabBeans != null) {
            lastTabTag = tabTag;
            if (this.tabLayout != null) {
                this.tabLayout.removeAllTabs ();
            }

            TabLayout.Tab tabSelected = null;
            int index = 0;
            for (TabBean tabBean : tabBeans) {
                // A missing service name shows as an empty label.
                String serviceName = tabBean.getServiceName () == null ? "" : tabBean.getServiceName ();
                TabLayout.Tab tab = tabLayout.newTab ().setText (serviceName).setTag (tabBean.getServiceUseType ());
                if (index == 0) {
                    firstTab = tab;
                }
                index += 1;
                // If several entries share the saved type, the last one wins.
                if (tabBean.getServiceUseType () == lastTabTag) {
                    tabSelected = tab;
                }
                if (this.tabLayout != null) {
                    // Lists of more than three tabs use mode 0, otherwise mode 1; gravity is 0 in
                    // both cases.
                    if (tabBeans.size () > 3) {
                        this.tabLayout.setTabMode (0);
                        this.tabLayout.setTabGravity (0);
                    } else {
                        this.tabLayout.setTabMode (1);
                        this.tabLayout.setTabGravity (0);
                    }
                    tabLayout.addTab (tab);
                }
            }
            if (this.tabLayout != null && tabSelected != null) {
                this.tabLayout.selectTab (tabSelected, true);
            }
        } else {
            AppLog.e ("tabBeans is null.");
        }
    }

    @Override
    public void setFragments(List<SupportFragment> fragments) {
        if (adapter == null) {
            adapter = new MainFragmentAdapter (getChildFragmentManager (), fragments);
            viewPager.setAdapter (adapter);
        } else {
            adapter.setFragments (fragments);
            adapter.notifyDataSetChanged ();
        }
    }

    @Override
    public void showCityView(String city, int isSuportSendVehService) {
        isSupport = isSuportSendVehService;
        citySelected = city;
        this.currentCity = city;
        if (cityTV != null) {
            cityTV.setText (city);
        }
        CommonConfig.isSuportSendVehService = isSupport;
        BusManager.getBus ().post (new SupportSendVehEvent (isSupport));
    }

    @Override
    public void hideAdDialogFragment() {

    }

    @Override
    public void showAdDialogFragment(List<Advertising> advertisingList) {

    }

    @Override
    public void showChangeCityDialog(String city, double selectLatitude, double selectLongitude) {
        // Only one change-city dialog is shown until hideChangeCityDialog clears the field.
        if (changeCityDialogFragment == null) {
            changeCityDialogFragment = ChangeCityDialogFragment.newInstance (city, selectLatitude, selectLongitude);
            changeCityDialogFragment.show (getFragmentManager (), "dialog");
        }
    }

    @Override
    public void hideChangeCityDialog() {
        if (changeCityDialogFragment != null) {
            changeCityDialogFragment.dismiss ();
            changeCityDialogFragment = null;
        }
    }

    @Override
    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
        if (unReadCount > 0) {
            imgRedDot.setVisibility (View.VISIBLE);
        } else {
            imgRedDot.setVisibility (View.GONE);
        }
    }

    @Override
    public void loadAnnouncementCard(SupportFragment fragment) {
        loadRootFragment (R.id.main_first_container, fragment, false, true);
    }

    @Override
    public void loadRemindCarCard(SupportFragment fragment) {
        loadRootFragment (R.id.main_third_container, fragment, false, true);

    }

    @Override
    public void loadUserVerifyCard(SupportFragment fragment) {
        loadRootFragment (R.id.main_second_container, fragment, false, true);

    }

    @Override
    public void loadRerentCard(SupportFragment fragment) {
        loadRootFragment (R.id.main_zero_container, fragment, false, true);
    }

    @Subscribe
    public void locationReceive(LocationReceiveEvent event) {
        if (!event.locationFailed) {
            currentLatitude = event.latitude;
            currentLongitude = event.longitude;
            if (event.isFirstLoc) {
                this.currentCity = event.city;
                if (presenter != null) {
                    presenter.setCity (this.currentCity, event.latitude, event.longitude, true);
                }
            }
        } else {
            if (event.isFirstLoc) {
                showMessage ("获取城市失败");
            }
        }
    }

    @Subscribe
    public void setBottomSheetBehavior(EnableSwipeBottomEvent event) {
        boolean enable = false;
        if (event != null) {
            enable = event.enable;
        }
        // Must run before shadowView is used below; it adds the shadow only once.
        addShadowView (_mActivity);
        if (enable) {
            if (shadowView != null) {
                shadowView.setAlpha (0.0f);
                shadowView.setVisibility (View.VISIBLE);
                shadowView.setBackgroundColor (getResources ().getColor (R.color.transparent50));
            }
            CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams (CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
            sheetBehavior = new MyBottomSheetBehavior ();
            sheetBehavior.setHideable (false);
            sheetBehavior.setPeekHeight (getResources ().getDimensionPixelOffset (R.dimen.base_shop_bottom_sheet_peek_height));
            sheetBehavior.setBottomSheetCallback (new BottomSheetBehavior.BottomSheetCallback () {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    BusManager.getBus ().post (new BottomSheetStateEvent (newState, bottomSheetCollapsed));
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        bottomSheetCollapsed = false;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    Tools.getScreenHeight (_mActivity);
                    Tools.getScreenHeight (_mActivity);
                    // Shadow alpha follows the slide: an offset of 0.4 gives alpha 0.4 over the
                    // half-transparent color, and zero or negative offsets give 0.
                    if (slideOffset <= 0.0f) {
                        if (shadowView != null) {
                            shadowView.setAlpha (0.0f);
                        }
                    } else {
                        if (shadowView != null) {
                            shadowView.setAlpha (slideOffset);
                        }
                    }
                    BusManager.getBus ().post (new BottomSheetOnSlideEvent (slideOffset));
                }
            });
            lp.setBehavior (sheetBehavior);

            bottomSheetView.setLayoutParams (lp);
        } else {
            CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams (CoordinatorLayout.LayoutParams.MATCH_PARENT,
                    getResources ().getDimensionPixelOffset (R.dimen.base_shop_bottom_sheet_peek_height));
            sheetBehavior = new MyBottomSheetBehavior ();
            sheetBehavior.setHideable (false);
            sheetBehavior.setPeekHeight (getResources ().getDimensionPixelOffset (R.dimen.base_shop_bottom_sheet_peek_height));
            sheetBehavior.setBottomSheetCallback (new BottomSheetBehavior.BottomSheetCallback () {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    AppLog.d ("sheetBehavior onStateChanged2 newState:" + newState);
                    BusManager.getBus ().post (new BottomSheetStateEvent (newState, bottomSheetCollapsed));
                    // Drags and settles are snapped back to collapsed unless a collapse request is
                    // pending; that exception lets bottomSheetCollapsed hide the sheet.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_SETTLING) {
                        // 不允许拖动
                        if (!bottomSheetCollapsed && sheetBehavior != null) {
                            sheetBehavior.setState (BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        bottomSheetCollapsed = false;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
            lp.setBehavior (sheetBehavior);

            bottomSheetView.setLayoutParams (lp);
        }
    }

    @Subscribe
    public void showShadowView(ShowTopShadowViewEvent showTopShadowViewEvent) {
        if (showTopShadowViewEvent.isShow == 1) {
            if (shadowHeaderView != null) {
                shadowHeaderView.setVisibility (View.VISIBLE);
            }
        } else {
            if (shadowHeaderView != null) {
                shadowHeaderView.setVisibility (View.GONE);
            }
        }
    }

    @Subscribe
    public void bottomSheetCollapsed(BottomSheetCollapsedEvent event) {
        bottomSheetCollapsed = true;
        if (sheetBehavior != null) {
            sheetBehavior.setHideable (true);
            sheetBehavior.setState (BottomSheetBehavior.STATE_HIDDEN);
        } else {
            BusManager.getBus ().post (new BottomSheetStateEvent (BottomSheetBehavior.STATE_COLLAPSED, bottomSheetCollapsed));
            bottomSheetCollapsed = false;
        }
    }

    @Subscribe
    public void clickBottomSheetHeader(ShopBottomSheetHeaderClickEvent event) {
        if (sheetBehavior != null) {
            int state = sheetBehavior.getState ();
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState (BottomSheetBehavior.STATE_COLLAPSED);
            } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                sheetBehavior.setState (BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Subscribe
    public void refreshOrder(OrderEvent event) {
        if (event != null) {
            orderInfo = event.orderInfo;
        }
    }

    @Subscribe
    public void selectCity(SelectCityEvent event) {
        if (event == null)
            return;
        AllCityBean allCityBean = event.allCityBean;
        if (allCityBean != null && presenter != null) {
            presenter.setCity (allCityBean.getCity (), allCityBean.getLatitude (), allCityBean.getLongitude (), false);

        }
        String beforeSelectedCity = BLUtils.getStringValue (_mActivity, "select_city", "");
        if (presenter != null) {
            presenter.getAnnouncementByCity (beforeSelectedCity);
        }

        //统计：选择城市
        if (allCityBean != null) {
            ToolsAnalysys.ChargeCity (_mActivity, cityTV.getText ().toString (), allCityBean.getCity ());
        }
    }

    @Subscribe
    public void showLoading(BaseLoadingEvent event) {
        if (event.operation == 1) {
            showBaseLoading (event.msg, event.type);
        } else {
            Log.e ("hideBaseLoading", "hideBaseLoading");
            hideBaseLoading (event.isChangeMap);
        }
    }


    /***通知隐藏提示*/
    private void hiddenTipLy() {
        BusManager.getBus ().post (new HiddenEvent ());
    }

    /***关闭服务范围提示*/
    @Subscribe
    public void hiddenServiceTipLy(HomeTipCloseEvent homeTipCloseEvent) {
        if (serviceTipTv.getVisibility () == View.VISIBLE) {
            serviceTipTv.setVisibility (View.GONE);

            SharedPreferences.Editor editor = mSharedPreferences.edit ();
            editor.putBoolean ("isServiceTip", false);
            editor.commit ();
        }
    }

    @Subscribe
    public void startCarParkEvent(StartMainBrotherFragmentEvent startMainBrotherFragmentEvent) {
        if (startMainBrotherFragmentEvent != null) {
            if (startMainBrotherFragmentEvent.fragment == null) {
                return;
            }
            if (!startMainBrotherFragmentEvent.needShowAnnouncement) {
                removeAnnouncementCard (new HomeDialogNeedRemoveAnnouncementEvent ());
            }
            if (startMainBrotherFragmentEvent.needCloseTip) {
                hiddenServiceTipLy (new HomeTipCloseEvent ());
            }

            extraTransaction ().startDontHideSelf (startMainBrotherFragmentEvent.fragment);
        }
    }

    /**
     * Opens the screen on top while keeping this fragment visible, without the announcement and
     * tip handling of startCarParkEvent.
     */
    private void toScreenShotFragemnt(ISupportFragment fragment) {
        if (fragment != null) {
            extraTransaction ().startDontHideSelf (fragment);
        }
    }

    @Subscribe
    public void navBar(NavBarEvent navBarEvent) {
        if (tabTag == 2 && navBarEvent.isShow == 0) {
            titleCV.setVisibility (View.GONE);
            enableTabLayout.setVisibility (View.VISIBLE);
        } else {

            titleCV.setVisibility (View.VISIBLE);
            enableTabLayout.setVisibility (View.GONE);
        }
    }

    @Subscribe
    public void showViolationAnimal(ViolationEvent event) {
        RxTimerUtil.timer (900L, new RxTimerUtil.IRxNext () {
            @Override
            public void doNext(long number) {
                try {
                    gifViolation.setVisibility (View.VISIBLE);
                    GifDrawable gifDrawable = new GifDrawable (getResources (), R.drawable.violation_gif);
                    gifDrawable.setLoopCount (1);
                    gifViolation.setImageDrawable (gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace ();
                }
            }
        });
    }

    @Subscribe
    public void showAnnouncement(ShowAnnouncementEvent showAnnouncementEvent) {
        String beforeSelectedCity = BLUtils.getStringValue (_mActivity, "select_city", "");
        if (presenter != null) {
            presenter.getAnnouncementByCity (beforeSelectedCity);
        }
    }


    @Subscribe
    public void startFragment(StartMainFragmentEvent event) {
        try {
            gifViolation.setVisibility (View.VISIBLE);
            GifDrawable gifDrawable = new GifDrawable (getResources (), R.drawable.violation_gif);
            gifDrawable.setLoopCount (1);
            gifViolation.setImageDrawable (gifDrawable);
        } catch (IOException e) {
            e.printStackTrace ();
        }
        RxTimerUtil.timer (900L, new RxTimerUtil.IRxNext () {
            @Override
            public void doNext(long number) {
                extraTransaction ().startDontHideSelf (event.getFragment ());

            }
        });
    }


    @Subscribe
    public void hideView(ViewEvent viewEvent) {
        if (gifViolation.getVisibility () == View.VISIBLE) {
            gifViolation.setVisibility (View.GONE);
        }
    }

    @Subscribe
    public void loadShopCard(LoadShopCardEvent event) {
        if (event != null && event.shopInfo != null) {
            ShopInfo shopInfo = event.shopInfo;
            List<Vehicle> vehicleArrayList = event.vehicleArrayList;
            int shopType = event.shopType;

            shopFragment = ShopNewFragment.newInstance (shopInfo, event.orderInfo, vehicleArrayList, shopType);
            loadRootFragment (R.id.main_fragment_container_fl, shopFragment, false, true);
        }
    }

    @Subscribe
    public void removeShopCard(RemoveShopCarEvent removeShopCarEvent) {
        shopFragment = null;
        if (shadowHeaderView != null) {
            shadowHeaderView.setVisibility (View.GONE);
        }
        if (shadowView != null) {
            shadowView.setVisibility (View.GONE);
        }
    }

    private void addShadowView(Context context) {
        // Creates, once, a full-size shadow overlay inside the bottom sheet, transparent and
        // hidden until the swipe setup shows it.
        if (shadowView == null) {
            shadowView = new View (context);
            shadowView.setLayoutParams (new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            shadowView.setBackgroundColor (getResources ().getColor (R.color.transparent));
            shadowView.setVisibility (View.GONE);
            bottomSheetView.addView (shadowView);
        }
    }

    @Subscribe
    public void agreeRule(AgreeRuleEvent agreeRuleEvent) {
        needPop = true;
    }

    @Override
    public void onResume() {
        super.onResume ();
        if (needPop) {
            popTo (MainFragment.class, false);
        }
        needPop = false;
    }

    @Subscribe
    public void orderStatus(OrderForAdvanceEvent orderForAdvanceEvent) {
        if (orderForAdvanceEvent != null) {
            if (orderForAdvanceEvent.orderInfo != null) {
                if (orderForAdvanceEvent.orderInfo.getReRent () == 1) {
                    if (presenter != null) {
                        presenter.loadRerentCard (orderForAdvanceEvent.orderInfo);
                    }
                } else {
                    BusManager.getBus ().post (new RemoveRerentCodeEvent ());
                }
            } else {
                BusManager.getBus ().post (new RemoveRerentCodeEvent ());
            }
        }
    }

    @Subscribe
    public void refreshAllCard(RefreshHomeAllCardEvent event) {
        loadMainTopCard ();
    }

    @Subscribe
    public void loginStatusChange(LoginStatus loginStatus) {
        if (tabLayout != null && firstTab != null) {
            tabLayout.selectTab (firstTab, true);
        }
        if (loginStatus.getStatus () == 0) {
            if (presenter != null) {
                presenter.removeAllTopCar ();
            }
            if (imgRedDot.getVisibility () == View.VISIBLE) {
                imgRedDot.setVisibility (View.GONE);
            }
        } else {
            loadMainTopCard ();
        }
    }

    @Subscribe
    public void refreshCertificationView(RefreshCertificationView event) {
        if (event.getStatus () == 0) {
            if (presenter != null) {
                presenter.loadUserVerifyCard ();
            }
        } else {
            event.getStatus ();
        }
    }

    @Subscribe
    public void setRemindSuccess(SetRemindSuccessEvent event) {
        if (presenter != null) {
            presenter.loadRemindCard ();
        }
    }

    @Subscribe
    public void removeRemindCard(RemoveRemindCarEvent event) {
        if (presenter != null) {
            presenter.removeRemindCarCard ();
        }
    }

    @Subscribe
    public void removeRerentCard(RerentCardRemoveEvent event) {
        if (presenter != null) {
            presenter.removeRerentCard ();
        }
        String beforeSelectedCity = BLUtils.getStringValue (_mActivity, "select_city", "");
        if (presenter != null) {
            presenter.getAnnouncementByCity (beforeSelectedCity);
        }
    }

    @Subscribe
    public void UserVerifyEvent(StatusUserVerify event) {
        if (event.getStatus () == 0 && presenter != null) {
            presenter.removeUserVerifyCard ();
        }
    }

    @Subscribe
    public void nivagateChengDu(CloseReachNowEvent closeReachNowEvent) {
        topCardContainer.setVisibility (View.VISIBLE);
        right_tools_Ll.setVisibility (View.GONE);
    }

    @Subscribe
    public void contactCustomer(ContactCustomerEvent contactCustomerEvent) {
        startCarParkEvent (new StartMainBrotherFragmentEvent (ServiceDialogFragment.newInstance ()));
    }

    @Subscribe
    public void removeAnnouncementCard(RemoveAnnouncementCardSelfEvent event) {
        if (presenter != null) {
            presenter.removeAnnouncementCard (false);
        }
    }

    @Subscribe
    public void RefreshData(RefreshMainFragmentEvent event) {
       if (presenter != null) {
            presenter.queryUnReadFeedbackReply ();
        }
    }

    /**
     * 重新加载主页卡片
     */
    private void loadMainTopCard() {
        if (presenter != null) {
            presenter.setCity (this.currentCity, selectLatitude, selectLongitude, false);
        }
    }

    @Subscribe
    public void removeAnnouncementCard(HomeDialogNeedRemoveAnnouncementEvent homeDialogNeedRemoveAnnouncementEvent) {
        if (presenter != null) {
            presenter.removeAnnouncement (false);
        }
    }

    @Subscribe
    public void setCustomBtn(HomeCustomBtnEvent event) {
        if (event.type == 1) {
            customerContainer.setEnabled (true);
        } else if (event.type == 2) {
            problemContainer.setEnabled (true);
        }
    }

    @Subscribe
    public void startVehiclesDetail(StartVehicleDetailFragmentEvent startVehicleDetailFragmentEvent) {
        View view = startVehicleDetailFragmentEvent.shareView;
        String shareName = startVehicleDetailFragmentEvent.shareName;
        BaseMvpFragment fragment = startVehicleDetailFragmentEvent.fragment;
        startCarParkEvent (new StartMainBrotherFragmentEvent (fragment));
    }

    @Subscribe
    public void returnTimeEvent(ReturnTimeEvent event) {
        if (event != null && event.type == 2) {
            rerentTime = event.strTime;
            SimpleDateFormat sdf = new SimpleDateFormat ("yyyy年MM月dd日 HH:mm");
            SimpleDateFormat sdf2 = new SimpleDateFormat ("yyyyMMddHHmmss");
            SimpleDateFormat sdf3 = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
            try {
                if (orderInfo != null) {
                    Date oldDate = sdf2.parse (orderInfo.getReturnVehicleInfoDto ().getPlanReturnDateTime ());
                    long returnTimeLong = oldDate.getTime ();
                    String returnTimeStr = sdf3.format (oldDate);
                    long endTimeLong = returnTimeLong + orderInfo.getReRentTime ();
                    String endTimeStr = sdf3.format (new Date (endTimeLong));
                    String duration = "";
                    // The re-rent span is split into days, hours and minutes: 90,000,000 ms gives
                    // 1 day, 1 hour and 0 minutes, shown as "可续租1天1小时". Day counts omit minutes,
                    // and under one minute the text says no time is left.
                    int day = (int) (orderInfo.getReRentTime () / (24 * 60 * 60 * 1000L));
                    int hour = (int) ((orderInfo.getReRentTime () - day * (24 * 60 * 60 * 1000L)) / (60 * 60 * 1000L));
                    int minute = (int) (((orderInfo.getReRentTime () - day * (24 * 60 * 60 * 1000L)) - hour * (60 * 60 * 1000L)) / (60 * 1000L));
                    if (day > 0) {
                        duration = "可续租" + day + "天" + hour + "小时";
                    } else if (hour > 0) {
                        duration = "可续租" + hour + "小时";
                    } else if (minute > 0) {
                        duration = "可续租" + minute + "分钟";
                    } else {
                        duration = "无可续租时间";
                    }
                    SimpleDateFormat sf4 = new SimpleDateFormat ("yyyyMMddHHmm");
                    rerentTime = sf4.format (sdf.parse (rerentTime)) + "00";
                    if (presenter != null) {
                        // The raw plan return time, its readable form, the new end, the duration
                        // text and a fixed -1L are all passed to the presenter with the re-rent
                        // request.
                        presenter.rerent (orderInfo.getOrderSeq (), rerentTime, orderInfo.getVehicleModelName (), orderInfo.getReturnVehicleInfoDto ().getPlanReturnDateTime (),
                                -1L, returnTimeStr, endTimeStr, duration);
                    }
                }
            } catch (ParseException e) {
                showMessage ("续租时间格式错误");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy ();
    }

    @Override
    public void onDestroyView() {
        hideDialog ();
        super.onDestroyView ();
    }

    @Subscribe
    public void startBaseWebFragment(ScreenShotEvent screenShotEvent) {
        if (!TextUtils.isEmpty (ApiUtils.getToken (_mActivity))) {
            Intent toWebIntent = new Intent (_mActivity, BaseWebViewActivity.class);
            toWebIntent.putExtra ("isFromActivity", true);
            String title = "问题反馈";
            String url = ApiUtils.getClauseAddressByKey (_mActivity, "otherProposal");
            toWebIntent.putExtra ("title", title);
            toWebIntent.putExtra ("url", url);
            toWebIntent.putExtra ("vehicleNo", "");
            toWebIntent.putExtra ("currentLatitude", currentLatitude);
            toWebIntent.putExtra ("currentLongitude", currentLongitude);
            toWebIntent.putExtra ("vehicleFaultType", 4);
            toWebIntent.putExtra ("orderSeq", "");
            toWebIntent.putExtra ("vehicleModelSeq", 0);
            toWebIntent.putExtra ("shopName", "");
            toWebIntent.putExtra ("screenShotImage", screenShotEvent.screenShotPath);
            _mActivity.startActivity (toWebIntent);
            _mActivity.overridePendingTransition (com.telnerex.module_base.R.anim.shopinfo_bottom_in, com.telnerex.module_base.R.anim.shopinfo_alpha);
        } else {
            ISupportFragment loginFragment = RouteUtils.getLoginFragment (false);

            if (findFragment (loginFragment.getClass ()) == null) {
                toScreenShotFragemnt (loginFragment);
            }
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

}
