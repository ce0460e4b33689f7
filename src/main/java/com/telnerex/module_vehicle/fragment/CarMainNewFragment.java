/*
 * Shows a full-screen pager of the vehicles picked from a list, loads their details through
 * CarMainPresenter, and drives booking and ordering for the vehicle on screen. initView unpacks
 * the arguments, resets the order preferences, adds model data to each vehicle, then shows either
 * the error card or the loading pager and asks the presenter for details. The presenter answers
 * through the CarMainView callbacks, which swap among three pagers and an error card so that only
 * one is visible. Event-bus handlers for book, order, fee and return-shop events all act on
 * vehicles.get(selectPosition), so selectPosition must stay a valid index into vehicles.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.anim.CarMainFragmentAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.VehicleModeHelper;
import com.telnerex.module_base.dialog.DialogNoTitleOneButton;
import com.telnerex.module_base.dialog.LoginDialog;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehicleDetail;
import com.telnerex.module_base.entity.VehicleModel;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.BackCarMainFragmentEvent;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.BookVehicleEvent;
import com.telnerex.module_base.event.CarDetailFFragmentEvent;
import com.telnerex.module_base.event.ChooseFeeEvent;
import com.telnerex.module_base.event.ChooseReturnTimeEvent;
import com.telnerex.module_base.event.ContactCustomerEvent;
import com.telnerex.module_base.event.GoBackHomeEvent;
import com.telnerex.module_base.event.OrderEvent;
import com.telnerex.module_base.event.OrderVehicleEvent;
import com.telnerex.module_base.event.ReloadCarDataEvent;
import com.telnerex.module_base.event.RemoveShopCarEvent;
import com.telnerex.module_base.event.ShopCardBottomDataEvent;
import com.telnerex.module_base.event.StartFragmentFromCarMain;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.dialog.BookCarDialog;
import com.telnerex.module_vehicle.dialog.VersionTipDialog;
import com.telnerex.module_vehicle.mvp.presenter.CarMainPresenter;
import com.telnerex.module_vehicle.mvp.view.CarMainView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.telnerex.mylibrary.widget.NoScrollViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class CarMainNewFragment extends BaseMvpFragment<CarMainView, CarMainPresenter> implements CarMainView {
    private NoScrollViewPager viewPager;
    private TextView indicatorTv;
    private TextView tvTotalPage;
    /**
     * Replaced in initView by the list from the arguments; every handler that books or orders
     * indexes it with selectPosition.
     */
    private List<Vehicle> vehicles = new ArrayList<>();
    private NoScrollViewPager reLoadViewPage;
    private CardView cvNetError;
    /**
     * The index the screen opens on; it is only read in initView, after which selectPosition takes
     * over.
     */
    private int listClickPosition;
    /**
     * Maps a vehicle model seq to its stored model, and is used to add grade, mileage and integral
     * data to each vehicle.
     */
    private HashMap<Integer, VehicleModel> modelMap;
    private VehicleModeHelper vehicleModeHelper;
    private String activityUrl;
    private View backView;
    private View toShopView;
    private BookCarDialog bookCarDialog;

    private List<VehicleDetail> vehicleDetailList = new ArrayList<>();
    private int totalNum;
    private TextView reloadTv;
    /**
     * The current page index, set only by updateIndicatorTv, and used to pick the vehicle for
     * booking, ordering, reminders, deposits and reloads.
     */
    private int selectPosition;
    /**
     * Read from the arguments with a default of true; when false, initView shows only the error
     * card and sends no request.
     */
    private boolean netWork;
    private ShopInfo shopInfoOld;
    private OrderInfo orderInfo;
    private VersionTipDialog versionTipDialog;
    private VersionResultBean versionResultBean;


    /**
     * The whole vehicle list is added as the single element of a parcelable ArrayList, and
     * initView reads it back with get(0). For example, three vehicles give an outer list of size
     * one whose item is the three-element list.
     */
    public static CarMainNewFragment newInstance(List<Vehicle> vehicles, int listClickPosition, String activityUrl, ShopInfo shopInfo, boolean netWork, OrderInfo orderInfo) {
        Bundle args = new Bundle();
        CarMainNewFragment fragment = new CarMainNewFragment();
        ArrayList lists = new ArrayList<>();
        lists.add(vehicles);
        args.putParcelableArrayList("vehicleList", lists);
        args.putInt("listClickPosition", listClickPosition);
        args.putString("activityUrl", activityUrl);
        args.putSerializable("shopInfo", shopInfo);
        args.putBoolean("netWork", netWork);
        args.putSerializable("orderInfo", orderInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CarMainFragmentAnimator();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public CarMainPresenter initPresenter() {
        return new CarMainPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car_main;
    }

    /**
     * Gates backFragment; the presenter can switch it through setBackValue to stop back clicks and
     * BackCarMainFragmentEvent from popping.
     */
    private boolean isBacks = true;

    @Override
    public void onResume() {
        super.onResume();
        // zhimaBack is set only by GoBackHomeEvent. It is cleared before the pop, so the detail
        // event and the pop to the main fragment happen on the first resume after that event and
        // not on later ones.
        if (zhimaBack) {
            zhimaBack = false;
            BusManager.getBus().post(new CarDetailFFragmentEvent());
            popTo(RouteUtils.getMainFragment().getClass(), false);
        }
    }

    @Override
    public void initView(View view) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Relies on the arguments having been built by newInstance; element 0 of the stored
            // list is the whole vehicle list.
            vehicles = (List<Vehicle>) bundle.getParcelableArrayList("vehicleList").get(0);
            listClickPosition = bundle.getInt("listClickPosition");
            activityUrl = bundle.getString("activityUrl");
            shopInfoOld = (ShopInfo) bundle.getSerializable("shopInfo");
            netWork = bundle.getBoolean("netWork", true);
            // If reading or casting the order fails, the stack trace is printed and orderInfo is
            // left null, so the screen still opens.
            try {
                orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
            } catch (Exception e) {
                e.printStackTrace();
                orderInfo = null;
            }

        }
        rootContainer.setBackgroundColor(getResources().getColor(R.color.transparent));

        backView = view.findViewById(R.id.view_back);
        toShopView = view.findViewById(R.id.view_to_shop);
        cvNetError = view.findViewById(R.id.cv_net_error);
        indicatorTv = view.findViewById(R.id.indicator_tv);
        tvTotalPage = view.findViewById(R.id.tv_totalPage);
        viewPager = view.findViewById(R.id.viewpager);
        // All three pagers start with swiping off; backFragment switches it back on before
        // popping.
        viewPager.setNoScroll(true);
        reLoadViewPage = view.findViewById(R.id.viewpager_reload);
        viewpagerLoading = view.findViewById(R.id.viewpager_loading);
        reLoadViewPage.setNoScroll(true);
        viewpagerLoading.setNoScroll(true);
        reloadTv = view.findViewById(R.id.base_reload_tv);
        vehicleModeHelper = VehicleModeHelper.getInstance(_mActivity);
        modelMap = vehicleModeHelper.getModeList();

        // Each time the screen opens it resets the order choices: insurance off, no return shop
        // (ids and coordinates -1, empty name) and zero return days. changeCheckBox later sets
        // isInsurance again.
        ApiUtils.setSharedPreferencesValue(_mActivity, "isInsurance", "0");
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "-1");
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopName", "");
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnLat", "-1");
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnLog", "-1");
        ApiUtils.setSharedPreferencesValue(_mActivity, "return_day", "0");


        // Only vehicles whose model seq is found in modelMap receive grade, max mileage, integral
        // and activityUrl; the others are left as they came, activityUrl included.
        for (int i = 0; i < vehicles.size(); i++) {
            if (modelMap.get(vehicles.get(i).getVehicleModelSeq()) != null) {
                vehicles.get(i).setGrade(modelMap.get(vehicles.get(i).getVehicleModelSeq()).getGrade());
                vehicles.get(i).setMaxMileage(modelMap.get(vehicles.get(i).getVehicleModelSeq()).getMaxMileage());
                vehicles.get(i).setVehicleModelZhiMaIntegral(modelMap.get(vehicles.get(i).getVehicleModelSeq()).getVehicleModelZhiMaIntegral());
                vehicles.get(i).setActivityUrl(activityUrl);
            }

        }

        // Keeps the rule that exactly one of the four views is visible. With a network, the
        // loading pager is filled at listClickPosition in mode 0 first, and the detail request
        // then answers through showVehicleDetailView.
        if (!netWork) {
            viewPager.setVisibility(View.GONE);
            reLoadViewPage.setVisibility(View.GONE);
            viewpagerLoading.setVisibility(View.GONE);
            cvNetError.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.GONE);
            reLoadViewPage.setVisibility(View.GONE);
            viewpagerLoading.setVisibility(View.VISIBLE);
            cvNetError.setVisibility(View.GONE);
            presenter.fillViewPage(viewpagerLoading, vehicles, null, listClickPosition, 0, shopInfoOld); // 加载base页面
            presenter.getVehicleDetailInfoList(shopInfoOld, vehicles); // 获取详情 shopInfo
        }
        initEvent();
        // Runs after the pagers are filled and sets selectPosition to listClickPosition, which the
        // event handlers rely on.
        updateIndicatorTv(listClickPosition);

        // The version result comes back through setVersion; showVersionDialog does nothing until
        // then.
        if (presenter != null) {
            presenter.getVersion();
        }

    }

    private void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The back view goes through the same backFragment path as
                // BackCarMainFragmentEvent; the event argument is not read, so null is passed.
                backFragment(null);
            }
        });
        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Repeats initView's load sequence, but at selectPosition instead of
                // listClickPosition, so the pager reopens on the vehicle last shown. Without a
                // network it only shows a toast and leaves the error card in place.
                if (Tools.isNetworkAvailable(_mActivity)) {
                    viewPager.setVisibility(View.GONE);
                    reLoadViewPage.setVisibility(View.GONE);
                    viewpagerLoading.setVisibility(View.VISIBLE);
                    cvNetError.setVisibility(View.GONE);
                    presenter.fillViewPage(viewpagerLoading, vehicles, null, selectPosition, 0, shopInfoOld); // 加载base页面
                    presenter.getVehicleDetailInfoList(shopInfoOld, vehicles); // 获取详情
                } else {
                    ToastUtil.showToast("网络连接错误");
                }
            }
        });
    }

    @Override
    public void updateIndicatorTv(int position) {
        // Shows a 1-based page against the list size; for example, position 0 of 5 vehicles reads
        // "1" and "/5". It also stores position as selectPosition.
        totalNum = vehicles.size();
        selectPosition = position;
        indicatorTv.setText(position + 1 + "");
        tvTotalPage.setText("/" + totalNum);
    }

    @Override
    public void setBackValue(boolean isBack) {
        isBacks = isBack;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void toVipSuccess() {
        // Removes itself with commitAllowingStateLoss, so the removal is committed even after
        // state has been saved, and then posts AnalogClickMapEvent(1). UnionPayDialog posts the
        // same event with 0 through removeSelf.
        BusManager.getBus().post(new CarDetailFFragmentEvent());
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        // 通知发起页面
        BusManager.getBus().post(new AnalogClickMapEvent(1));
    }

    @Override
    public void showBaseLoading(String message, int type) {
        // Loading display is left to whoever handles BaseLoadingEvent; hideBaseLoading posts the
        // two-argument form with zeros.
        BusManager.getBus().post(new BaseLoadingEvent(message, type, 1));
    }

    @Override
    public void hintShop(TransferStation transferStation, int status) {
        // A new dialog is built for every call, so each one shows the latest station and
        // status.
        if (bookCarDialog != null) {
            bookCarDialog.dismiss();
        }
        bookCarDialog = null;
        bookCarDialog = new BookCarDialog(_mActivity, transferStation, status);
        bookCarDialog.show();
    }

    @Override
    public void hideBaseLoading() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 0));
    }

    @Override
    public void orderSuccess() {
        // Sets the global order flags before leaving, so the main screen sees them when it comes
        // back.
        CommonConfig.isChangeTab = false;
        OrderConstants.isFirstOrder = true;
        OrderConstants.isShowCleDialog = true;
        BusManager.getBus().post(new CarDetailFFragmentEvent());
        popTo(RouteUtils.getMainFragment().getClass(), false);
        // The OrderEvent is posted on the main thread 200 ms after popTo is requested, not at the
        // same time as the pop.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                OrderEvent orderEvent = new OrderEvent(false, 0, 0, 1, null);
                BusManager.getBus().post(orderEvent);
            }
        }, 200);
    }

    @Override
    public void toLogin() {
        // Login is opened as a sibling fragment by the main screen through the event bus, not
        // started from here.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));

    }

    private boolean zhimaBack = false;

    @Subscribe
    public void backFragment(BackCarMainFragmentEvent backCarMainFragmentEvent) {
        // Does nothing while isBacks is false. Otherwise it clears the carVin that setBackShop
        // stored, turns swiping back on for all pagers and pops this fragment.
        if (isBacks) {
            ApiUtils.setSharedPreferencesValue(_mActivity, "carVin", "");

            viewPager.setNoScroll(false);
            viewpagerLoading.setNoScroll(false);
            reLoadViewPage.setNoScroll(false);
            pop();
            getFragmentManager().getFragments();
            getChildFragmentManager().getFragments();
        }

    }

    @Subscribe
    public void book(BookVehicleEvent bookVehicleEvent) {
        // Rapid repeat taps are dropped by the fast-click check, so only one order request goes
        // out for a burst of BookVehicleEvents.
        if (Tools.isFastClickView()) {
            return;
        } else {
            Vehicle vehicle = vehicles.get(selectPosition);
            presenter.setVehicleOrder(vehicle);
        }
    }

    @Subscribe
    public void goBackHomeEvent(GoBackHomeEvent goBackHomeEvent) {
        // Only sets the flag; the navigation to the main fragment waits for onResume.
        zhimaBack = true;
    }

    @Subscribe
    public void changeCheckBox(ChooseFeeEvent chooseFeeEvent) {
        // Only the exact flag "no_choose_fee" turns insurance off; any other flag value sets
        // isInsurance to "1".
        if (chooseFeeEvent.flag.equals("no_choose_fee")) {
            ApiUtils.setSharedPreferencesValue(_mActivity, "isInsurance", "0");
        } else {
            ApiUtils.setSharedPreferencesValue(_mActivity, "isInsurance", "1");
        }
    }


    @Subscribe
    public void submitOrder(DialogSureEvent dialogSureEvent) {
        // Type 8 is the value showInspection gives its dialog. That case ends in orderSuccess
        // after 500 ms on the current thread's looper; every other type goes on to place the
        // order.
        if (dialogSureEvent.operationType == 8) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    orderSuccess();
                }
            }, 500);
        } else {
            //判断是否是个人用户
            if (ApiUtils.getOrgUser(_mActivity) == 0) {
                if (presenter != null) {
                    presenter.submitOrder(vehicles.get(selectPosition).getShopSeq(), vehicles.get(selectPosition).getVin(),
                            "" + vehicles.get(selectPosition).getVehicleModelSeq());
                }
            } else {
                if (presenter != null) {
                    presenter.qiyeOrderVehicle(vehicles.get(selectPosition));
                }
            }
        }

    }

    @Subscribe
    public void startFragment(StartFragmentFromCarMain startFragmentFromCarMain) {
        // startDontHideSelf keeps this fragment in place beneath the started one.
        extraTransaction().startDontHideSelf(startFragmentFromCarMain.fragment);
    }

    @Subscribe
    public void reLoadCarData(ReloadCarDataEvent reloadCarDataEvent) {
        // Reload results come back through reloadVehicleDetail, not showVehicleDetailView.
        if (Tools.isNetworkAvailable(_mActivity)) {
            presenter.reloadVehicleDetailInfoList(shopInfoOld, vehicles);
        } else {
            ToastUtil.showToast("网络连接错误");
        }
    }
    //催单

    @Subscribe
    public void submitOrder(OrderVehicleEvent orderVehicleEvent) {
        // EventBus tells this overload from the DialogSureEvent one by parameter type. It sends
        // the same shop seq, VIN and model seq triple as a personal order, but to
        // remindVehicleOrder.
        if (presenter != null)
            presenter.remindVehicleOrder(vehicles.get(selectPosition).getShopSeq(),
                    vehicles.get(selectPosition).getVin(), "" + vehicles.get(selectPosition).getVehicleModelSeq());
    }


    @Subscribe
    public void setBackShop(ShopCardBottomDataEvent shopCardBottomData) {
        // The whole event is kept in CommonConfig; the selected VIN is saved only when a shop is
        // present, and backFragment clears it again.
        CommonConfig.shopCardBottomData = shopCardBottomData;
        if (null != shopCardBottomData.shopInfo) {
            String vin = vehicles.get(selectPosition).getVin();
            ApiUtils.setSharedPreferencesValue(_mActivity, "carVin", vin);
        }

    }

    @Subscribe
    public void startChooseTime(ChooseReturnTimeEvent chooseReturnTimeEvent) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(ChooseReturnTimeFragment.newInstance()));//选择还车时间页面
    }

    /**
     * Declared here but assigned in initView together with the other two pagers.
     */
    private NoScrollViewPager viewpagerLoading;


    @Override
    public void showVehicleDetailView(List<VehicleDetail> vehicleDetalList, int netWorkState) {
        // Codes 1000 and any value other than 0 both fill the reload pager in mode 1. The
        // visibility checks make repeat callbacks leave an already shown pager alone. Code 0
        // stores the details, sets CommonConfig.loading to 2 and fills the detail pager in mode 2.
        // For example, a 0 that arrives while the reload pager is up still replaces it, because
        // viewPager is GONE.
        if (netWorkState == 1000) {
            if (reLoadViewPage.getVisibility() == View.GONE) {
                viewPager.setVisibility(View.GONE);
                reLoadViewPage.setVisibility(View.VISIBLE);
                viewpagerLoading.setVisibility(View.GONE);
                cvNetError.setVisibility(View.GONE);
                presenter.fillViewPage(reLoadViewPage, vehicles, null, selectPosition, 1, shopInfoOld); // 加载+，-，按钮页面
            }
        } else {
            if (netWorkState == 0) {
                if (viewPager.getVisibility() == View.GONE) {
                    CommonConfig.loading = 2;
                    vehicleDetailList = vehicleDetalList;
                    viewPager.setVisibility(View.VISIBLE);
                    reLoadViewPage.setVisibility(View.GONE);
                    viewpagerLoading.setVisibility(View.GONE);
                    cvNetError.setVisibility(View.GONE);
                    presenter.fillViewPage(viewPager, vehicles, vehicleDetailList, selectPosition, 2, shopInfoOld); // 加载详细页面
                }
            } else {
                if (reLoadViewPage.getVisibility() == View.GONE) {
                    viewPager.setVisibility(View.GONE);
                    reLoadViewPage.setVisibility(View.VISIBLE);
                    viewpagerLoading.setVisibility(View.GONE);
                    cvNetError.setVisibility(View.GONE);
                    presenter.fillViewPage(reLoadViewPage, vehicles, null, selectPosition, 1, shopInfoOld); // 加载+，-，按钮页面
                }
            }
        }
    }

    @Override
    public void reloadVehicleDetail(List<VehicleDetail> vehicleDetalList, int netWorkState) {
        // Matches showVehicleDetailView for 1000 and 0, but any other code keeps the pager
        // currently shown: it sets CommonConfig.loading to 1 and asks the presenter to refresh the
        // existing pages.
        if (netWorkState == 1000) {
            if (reLoadViewPage.getVisibility() == View.GONE) {
                viewPager.setVisibility(View.GONE);
                reLoadViewPage.setVisibility(View.VISIBLE);
                viewpagerLoading.setVisibility(View.GONE);
                cvNetError.setVisibility(View.GONE);
                presenter.fillViewPage(reLoadViewPage, vehicles, null, selectPosition, 1, shopInfoOld); // 加载+，-，按钮页面
            }
        } else {
            if (netWorkState == 0) {
                if (viewPager.getVisibility() == View.GONE) {
                    CommonConfig.loading = 2;
                    vehicleDetailList = vehicleDetalList;
                    viewPager.setVisibility(View.VISIBLE);
                    reLoadViewPage.setVisibility(View.GONE);
                    viewpagerLoading.setVisibility(View.GONE);
                    cvNetError.setVisibility(View.GONE);
                    presenter.fillViewPage(viewPager, vehicles, vehicleDetailList, selectPosition, 2, shopInfoOld); // 加载详细页面
                }
            } else {
                CommonConfig.loading = 1;
                presenter.refreshViewPage();
            }
        }
    }

    @Override
    public void showMyIllegal(String message) {
        // The message from the presenter is handed to the violation fragment, which the main
        // screen starts as a sibling.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getViolationFragment(message)));
    }

    @Override
    public void UnionPayDialog() {
        removeSelf();
        BusManager.getBus().post(new AnalogClickMapEvent(0));
    }

    @Override
    public void toDeposit(String msg) {
        // 押金页面
        RouteUtils.startDepositBaMoreActivity(_mActivity, 0, "" + vehicles.get(selectPosition).getVehicleModelSeq(), 0, msg);
    }

    /**
     * Uses the same state-loss-tolerant removal as toVipSuccess, then posts RemoveShopCarEvent.
     */
    private void removeSelf() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        BusManager.getBus().post(new RemoveShopCarEvent());
    }

    /**
     * This callback and the three after it pass the presenter's arguments on to RouteUtils with
     * this fragment's activity and add nothing of their own.
     */
    @Override
    public void startPassPort(String authId, Bundle bundle, String msg) {
        RouteUtils.startPassPortActivity(_mActivity, authId, bundle, msg);
    }

    @Override
    public void startIdentityFailView(int type, String reviewResult, Bundle bundle, String msg) {
        RouteUtils.startIdentityFail(_mActivity, type, reviewResult, bundle, msg);
    }

    @Override
    public void startFaceExampleView(String userName, String authId, String msg) {
        RouteUtils.startFaceExampleActivity(_mActivity, userName, authId, msg);
    }

    @Override
    public void startIdentityView(Bundle bundle, String msg) {
        RouteUtils.startIdentityActivity(_mActivity, bundle, msg);
    }

    private LoginDialog livenessDialog = null;

    @Override
    public void showLivenessDialog() {
        // Built once and reused while non-null. Both button callbacks go through
        // hideLivenessDialog, which nulls the field, so the next call builds a fresh dialog.
        if (livenessDialog == null) {
            livenessDialog = new LoginDialog(_mActivity,
                    "暂未检测到有效的认证照片，无法预约车辆",
                    "请联系客服进行处理", "取消",
                    "联系客服");
            livenessDialog.setCancelable(false);
            livenessDialog.setOnClickSure(new LoginDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    hideLivenessDialog();
                }
            });
            // The cancel callback also posts ContactCustomerEvent after hiding the dialog; the
            // sure callback only hides it.
            livenessDialog.setOnClickCacncle(new LoginDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    hideLivenessDialog();
                    BusManager.getBus().post(new ContactCustomerEvent());
                }
            });
        }
        livenessDialog.show();
    }

    private DialogNoTitleOneButton userInfoCheckingDialog;
    private DialogNoTitleOneButton orderVehicleDialog;

    @Override
    public void showInspection(String message) {
        // orderVehicleDialog is shared with cancelOrder. Each call replaces it, so it shows the
        // latest message and operation type.
        if (orderVehicleDialog != null) {
            orderVehicleDialog.dismiss();
        }
        orderVehicleDialog = new DialogNoTitleOneButton(_mActivity, message, "我知道了", 8);
        orderVehicleDialog.show();
    }

    @Override
    public void cancelOrder(String message) {
        // Shares orderVehicleDialog with showInspection and differs only in passing type 0 instead
        // of 8, the type that submitOrder(DialogSureEvent) treats as success.
        if (orderVehicleDialog != null) {
            orderVehicleDialog.dismiss();
        }
        orderVehicleDialog = new DialogNoTitleOneButton(_mActivity, message, "我知道了", 0);
        orderVehicleDialog.show();
    }


    /**
     * 隐藏弹框
     */
    private void hideLivenessDialog() {
        // Nulling the field is what lets showLivenessDialog build a new dialog next time.
        if (livenessDialog != null) {
            livenessDialog.dismiss();
            livenessDialog = null;
        }
    }

    @Override
    public void showCheckingDialog() {
        // Unlike livenessDialog, this one is never nulled after showing, so one instance is reused
        // until onDestroyView.
        if (userInfoCheckingDialog == null) {
            userInfoCheckingDialog = new DialogNoTitleOneButton(_mActivity, "身份认证审核中，暂时无法预约", "我知道了", 0);
        }
        userInfoCheckingDialog.show();
    }

    @Override
    public void onDestroyView() {
        // Every dialog field is dismissed and nulled before super.onDestroyView, so none of them
        // stays open after the view is gone.
        if (bookCarDialog != null) {
            bookCarDialog.dismiss();
            bookCarDialog = null;
        }
        if (userInfoCheckingDialog != null) {
            userInfoCheckingDialog.dismiss();
            userInfoCheckingDialog = null;
        }
        if (orderVehicleDialog != null) {
            orderVehicleDialog.dismiss();
            orderVehicleDialog = null;
        }
        if (versionTipDialog != null) {
            versionTipDialog.dismiss();
            versionTipDialog = null;
        }
        hideLivenessDialog();
        super.onDestroyView();
    }

    @Override
    public void setVersion(VersionResultBean versionResultBean) {
        // Only stores the result; showVersionDialog reads it later.
        this.versionResultBean = versionResultBean;
    }

    @Override
    public void showVersionDialog() {
        if (versionResultBean != null) {
            // The dialog is built from the first non-null result and then reused, so a later
            // setVersion does not change a dialog that already exists.
            if (versionTipDialog == null) {
                versionTipDialog = new VersionTipDialog(_mActivity, versionResultBean);
            }
            versionTipDialog.show();
        }
    }
}
