/*
 * Shows one shop's detail card over the map. initView reads the shop and the user's position from
 * the arguments, sizes the panels, shows a loading dialog and asks ShopPresenter for the shop's
 * vehicles and any existing reminder. The ShopView callbacks fill the shop fields and choose a car
 * list, an empty panel or a closed panel; the car list is built from the vehicle beans and the
 * cached model map. Touch handlers slide the card and the list container with ObjectAnimator,
 * flipCard swaps the shop card and the car layer, and bus events close the fragment or open a car.
 * Analytics reports go out as JSON.
 */
package com.telnerex.module_vehicle.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.anim.Rotate3dAnimation;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.VehicleModeHelper;
import com.telnerex.module_base.dialog.DialogNoTitleOneButton;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.LoginDialog;
import com.telnerex.module_base.entity.CarInfo;
import com.telnerex.module_base.entity.RemindBean;
import com.telnerex.module_base.entity.RestrictShopBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehicleModel;
import com.telnerex.module_base.entity.VehileList;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.ApplyRestrictShopEvent;
import com.telnerex.module_base.event.CancleRemindEvent;
import com.telnerex.module_base.event.CloseCarFragmentEvent;
import com.telnerex.module_base.event.MapCarMarkerClickEvent;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.MapMarkerClickEvent;
import com.telnerex.module_base.event.RedPacketEvent;
import com.telnerex.module_base.event.RemoveShopCarEvent;
import com.telnerex.module_base.event.SelectTimeEvent;
import com.telnerex.module_base.event.SetRemindSuccessEvent;
import com.telnerex.module_base.event.ShopHiddenEvent;
import com.telnerex.module_base.event.ShowRemind;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.SerializableHashMap;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.ClickableLinearLayout;
import com.telnerex.module_base.widget.ClickableRelativeLayout;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.CustomHScrollView;
import com.telnerex.module_base.widget.SelectRemainTimeDialog;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.VehicleModuleService;
import com.telnerex.module_vehicle.adapter.VehicleInfoAdapter;
import com.telnerex.module_vehicle.dialog.CdwDialog;
import com.telnerex.module_vehicle.dialog.InsuranceDialog;
import com.telnerex.module_vehicle.mvp.presenter.ShopPresenter;
import com.telnerex.module_vehicle.mvp.view.ShopView;
import com.telnerex.module_vehicle.widget.MapListview;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * (网店详情fragment)
 */
public class ShopFragment extends BaseMvpFragment<ShopView, ShopPresenter> implements ShopView {

    private TextView img_activity_more;
    private TextView tv_activity_note;
    private CustomDialog custom;
    private Dialog customDialog;

    private TextView cancel_reminde;
    private ImageView img_slide_bg;
    private TextView remand_message, address_name, address_detail, address_distance;
    private ImageView img_remindedmore;
    /**
     * Time of the last handled swipe or tap on the title views. DateUtil.getSecond(clickTime)
     * gates both touch handlers, and each handled gesture resets it to now.
     */
    private Date clickTime;
    /**
     * Y of the last ACTION_DOWN, shared by both title touch handlers. One handler stores raw
     * screen Y and the other view-local Y, so their thresholds (200 and 20 pixels) are measured in
     * different frames.
     */
    private float prevY = 0;

    private SharedPreferences mSharedPreferences;

    private RelativeLayout ly_attention, ry_reminded, new_listview_layout;
    private LinearLayout ly_feehelp, tv_transfer;
    private int grade;
    private ShopInfo shopInfo;
    private DialogNoTitleOneButton orderVehicleDialog;

    private CarInfo selectCarInfo;
    private CarInfo carInfo;
    private CarFragment carFragment;
    private View shopbg;

    private LayoutInflater inflater;

    private FrameLayout fy_title, vehicle_shop_root, shop_list_container;

    private CustomHScrollView hsview_title;

    private MapListview carType_list;

    private VehicleInfoAdapter vehicleInfoAdapter;

    private LinearLayout new_shopcard_content;

    private RelativeLayout shop_info_container;

    private RelativeLayout new_shopcard_title;

    private ImageView hor_scorllView;

    private TextView new_allow_charge_count, new_allow_car_count, new_allow_parking_count,
            new_business_time, new_business_time_h, new_parking_count, return_cost, new_cost, new_shopDesc;

    private RelativeLayout new_listview_empty_layout_rl, new_listview_noBusiness_rl;
    private LinearLayout new_listview_empty_layout, new_listview_noBusiness_layout;

    private TextView userHelpTv;

    /**
     * startY1 and endY1 are the expanded and collapsed translationY of vehicle_shop_root; startY2
     * and endY2 are the resting and lowered translationY of shop_list_container. startY1 is
     * captured once in initShopView before the first collapse, and pullUpAnimator always returns
     * the card to it.
     */
    private float startY1, endY1, startY2, endY2;

    /**
     * Height given to the car list, the empty panel and the closed panel alike. It is computed in
     * initView from the measured shop info block and the image height.
     */
    private int container_height = 0;

    private ImageView icon_daohang;

    private int height_Half, height_Total, height_One;

    private int shopOpen = 0;
    private int shopClose = 0;
    private String current = null;
    private int shopCurrent = 0;
    private String currentHour = null;
    private String currentMinute = null;

    /**
     * Vehicle models keyed by model sequence, loaded from VehicleModeHelper on first need. A car
     * whose sequence is not in the map gets a CarInfo with only default fields.
     */
    private HashMap<Integer, VehicleModel> modelMap;
    /**
     * Holds the cars with isActivity == 1, followed by the other cars appended after sorting. This
     * is the list handed to the adapter, so list item positions index into it.
     */
    private List<CarInfo> carList = new ArrayList<CarInfo>();
    /**
     * Cars whose isActivity is not 1; getCarList sorts them separately and then appends them to
     * carList.
     */
    private List<CarInfo> activityCarList = new ArrayList<CarInfo>();

    /**
     * Raw vehicle beans from the last VehileList passed to showShopInfo; getCarList and
     * getHBCarAcount read it.
     */
    private ArrayList<VehileListBean> dataList = new ArrayList<VehileListBean>();

    /**
     * Options for the shop photo: disk caching, and ARGB_4444 bitmaps, which use two bytes per
     * pixel instead of four.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_4444).build();

    Map<String, String> priceNum = new HashMap<>();

    private String shopCloseTimes;
    private String bTime;

    private boolean showRemind = false;

    /**
     * remindId and remindShopSeq hold the reminder returned by the presenter. Both are reset to 0
     * unless the reminder belongs to this shop, and the cancel paths need remindId > 0 and a
     * matching shop sequence.
     */
    private int remindId = 0;
    private int remindShopSeq = 0;
    private String deliverShopSeq;
    private int deliverStatus;
    private FrameLayout vehicle_shop_3d_card;
    private ClickableLinearLayout vehicle_root_ll;
    private ClickableRelativeLayout vehicle_shop_card_container;
    private InsuranceDialog insuranceDialog;

    private Animation bottomAnimation;
    private Animation bottomAnimationOut;
    private Rotate3dAnimation openAnimation;
    private Rotate3dAnimation closeAnimation;
    private int centerX;
    private int centerY;

    /**
     * Duration in milliseconds for every slide animation in this fragment.
     */
    private int animDuration = 300;

    /**
     * 红包车数量
     */
    private int hongbaocheSzie = 0;
    private int reachnowSize = 0;
    private String activityText;
    private String activityUrl;
    /**
     * Restriction entries keyed by shop sequence; initView replaces this map with the one from the
     * arguments.
     */
    private HashMap<Integer, RestrictShopBean> restrictShopBeanHashMap = new HashMap<>();
    private int restrictStatus = 0;
    private int shopType = 1;
    private ImageView img_activity_tishi;
    private int reviewStatus;
    private int authenticationStatus;
    private int oldOrNewUser;
    private int number;
    //自定义dialog
    private CdwDialog cdwDialog;
    private double mCurrentLantitude, mCurrentLongitude;

    /**
     * Packs every argument under the keys initView reads back. The restriction map travels inside
     * a SerializableHashMap, and initView unwraps it by casting bundle.get("map"), so the keys and
     * the wrapper type must stay in step between the two methods.
     */
    public static ShopFragment newInstance(ShopInfo shopInfo, double mCurrentLantitude, double mCurrentLongitude,
                                           HashMap<Integer, RestrictShopBean> restrictShopBeanHashMap, int shopType, int deliverStatus, String deliverShopSeq) {
        ShopFragment shopFragment = new ShopFragment();
        Bundle args = new Bundle();
        SerializableHashMap myMap = new SerializableHashMap();
        myMap.setRestrictShopBeanHashMap(restrictShopBeanHashMap);
        args.putSerializable("map", myMap);
        args.putSerializable("shopInfo", shopInfo);
        args.putDouble("latitude", mCurrentLantitude);
        args.putDouble("longitude", mCurrentLongitude);
        args.putInt("shopType", shopType);
        args.putInt("deliverStatus", deliverStatus);
        args.putString("deliverShopSeq", deliverShopSeq);
        shopFragment.setArguments(args);
        return shopFragment;
    }

    /**
     * The presenter receives the activity and this fragment as its ShopView, so the ShopView
     * overrides below are the ways it can hand results back.
     */
    @Override
    public ShopPresenter initPresenter() {
        return new ShopPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fragment_shopinfo;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    /**
     * Reads the arguments, binds views, sizes the panels, then starts loading. The order matters:
     * panel heights depend on imgHight, so the image height is set before container_height is
     * derived. The loading dialog is shown before presenter.getVehicle so the data callbacks can
     * dismiss it.
     */
    @Override
    public void initView(View view) {
        inflater = LayoutInflater.from(_mActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast assumes the "map" argument was stored by newInstance; other callers must
            // put a SerializableHashMap under that key.
            restrictShopBeanHashMap = ((SerializableHashMap) bundle.get("map")).getRestrictShopBeanHashMap();
            shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
            mCurrentLantitude = bundle.getDouble("latitude");
            mCurrentLongitude = bundle.getDouble("longitude");
            shopType = bundle.getInt("shopType");
            deliverStatus = bundle.getInt("deliverStatus");
            deliverShopSeq = bundle.getString("deliverShopSeq");
        }

        mSharedPreferences = _mActivity.getSharedPreferences("count", 0);

        vehicleInfoAdapter = new VehicleInfoAdapter(_mActivity);
        height_Half = (int) _mActivity.getResources().getDimension(R.dimen.listview_item_height0);
        height_Total = (int) _mActivity.getResources().getDimension(R.dimen.listview_item_height5);
        height_One = (int) _mActivity.getResources().getDimension(R.dimen.listview_item_height105);
        fy_title = view.findViewById(R.id.fy_title);
        hsview_title = view.findViewById(R.id.hsview_title);
        shopbg = view.findViewById(R.id.shopbg);
        userHelpTv = view.findViewById(R.id.user_help_tv);
        //标题
        new_shopcard_content = view.findViewById(R.id.new_shopcard_content);
        ly_feehelp = view.findViewById(R.id.ly_feehelp);
        new_shopcard_title = view.findViewById(R.id.new_shopcard_title);
        ly_attention = view.findViewById(R.id.ly_attention);
        ry_reminded = view.findViewById(R.id.ry_reminded);
        // 根布局
        vehicle_shop_root = view.findViewById(R.id.vehicle_shop_root);
        shop_list_container = view.findViewById(R.id.shop_list_container);
        vehicle_shop_3d_card = view.findViewById(R.id.vehicle_shop_3d_card);
        shop_info_container = view.findViewById(R.id.shop_info_container);
        //数据页
        new_listview_layout = view.findViewById(R.id.new_listview_layout);
        tv_activity_note = view.findViewById(R.id.tv_activity_note);
        img_activity_more = view.findViewById(R.id.img_activity_more);
        img_activity_tishi = view.findViewById(R.id.img_activity_tishi);
        address_distance = view.findViewById(R.id.address_distance);
        tv_transfer = view.findViewById(R.id.tv_transfer);
        icon_daohang = view.findViewById(R.id.icon_daohang);
        address_name = view.findViewById(R.id.address_name);//网店名
        viewTreeObserver = address_name.getViewTreeObserver();
        img_slide_bg = view.findViewById(R.id.img_slide_bg);
        address_detail = view.findViewById(R.id.address_detail);//网点地址
        new_allow_charge_count = view.findViewById(R.id.new_allow_charge_count);//充电桩
        new_allow_car_count = view.findViewById(R.id.new_allow_car_count);//可租车
        new_allow_parking_count = view.findViewById(R.id.new_allow_parking_count);//可结束车位数
        new_business_time = view.findViewById(R.id.new_business_time);//营业时间
        new_business_time_h = view.findViewById(R.id.new_business_time_h);
        remand_message = view.findViewById(R.id.remand_message);//提醒信息
        cancel_reminde = view.findViewById(R.id.cancel_reminde);//取消提醒
        new_parking_count = view.findViewById(R.id.new_parking_count);//停车量
        return_cost = view.findViewById(R.id.return_cost);//还车费用
        new_cost = view.findViewById(R.id.new_cost);//取车费用
        new_shopDesc = view.findViewById(R.id.new_shopDesc);//网点描述
        img_remindedmore = view.findViewById(R.id.img_remindedmore);//提醒的箭头
        //商户图片
        hor_scorllView = view.findViewById(R.id.hor_scorllView);
        new_listview_empty_layout = view.findViewById(R.id.new_listview_empty_layout);
        new_listview_empty_layout_rl = view.findViewById(R.id.new_listview_empty_layout_rl);
        new_listview_noBusiness_rl = view.findViewById(R.id.new_listview_noBusiness_rl);
        vehicle_root_ll = view.findViewById(R.id.vehicle_root_ll);
        vehicle_shop_card_container = view.findViewById(R.id.vehicle_shop_card_container);
        new_listview_noBusiness_layout = view.findViewById(R.id.new_listview_noBusiness_layout);
        carType_list = view.findViewById(R.id.carType_list);
        // The shop image is sized to the screen width at a 295:110 aspect. On a 1080 px wide
        // screen, 1080 * 110 / 295 = 402 px after integer division.
        int width = Tools.getScreenWidth(_mActivity);
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) hor_scorllView.getLayoutParams();
        params.height = width * 110 / 295;
        imgHight = params.height;
        hor_scorllView.setLayoutParams(params);
        // measure(0, 0) passes UNSPECIFIED specs, so the block reports its content height before
        // layout. container_height = that height − 100dp + imgHight; for example, 900 px measured,
        // 100dp = 300 px at density 3 and a 402 px image give 1002 px.
        shop_info_container.measure(0, 0);
        container_height = shop_info_container.getMeasuredHeight() - Tools.dip2px(_mActivity, 100)
                + imgHight;
        // The empty, closed and list bodies all get the same height, so swapping between them
        // keeps the card the same size.
        ViewGroup.LayoutParams layoutParams1 = new_listview_empty_layout.getLayoutParams();
        layoutParams1.height = container_height;
        new_listview_empty_layout.setLayoutParams(layoutParams1);
        ViewGroup.LayoutParams layoutParams2 = new_listview_noBusiness_layout.getLayoutParams();
        layoutParams2.height = container_height;
        new_listview_noBusiness_layout.setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams layoutParams3 = carType_list.getLayoutParams();
        layoutParams3.height = container_height;
        carType_list.setLayoutParams(layoutParams3);
        custom = new CustomDialog();
        // The loading dialog is dismissed later by the showShopInfo branches that build no list,
        // by getCarList, or by hideProgressDialog.
        customDialog = custom.loadingDialog(_mActivity, "加载中...");
        customDialog.show();
        String logger = (TextUtils.isEmpty(ApiUtils.getUserName(_mActivity)) ? "非会员、" : "会员、")
                + shopInfo.getShopSeq() + "、" + shopInfo.getShopName() + "、" + shopInfo.getAddress()
                + "、" + shopInfo.getLatitude() + "、" + shopInfo.getLongitude() + "、"
                + DateUtil.getFormatDateStr(new Date());
        // Requests the shop's vehicles for the given shop type; the vehicle data is handled in
        // showShopInfo.
        presenter.getVehicle(shopInfo, shopType);
        // Camera distance and the flip animators are prepared before initEvent wires the handlers
        // that can call flipCard.
        setCameraDistance();
        setAnimators();
        initEvent();

        if (presenter != null) {
            // Asks for any existing reminder; showRemind then decides whether it belongs to this
            // shop.
            presenter.getVehicleRemind();
        }
    }

    /**
     * Shown when the reminder button finds a risk order or a current order. The sure callback only
     * closes the dialog. The cancel callback closes it and opens a page.
     */
    private void showErrorDialog() {
        DoubleButtonDialog doubleButtonDialog = new DoubleButtonDialog(getActivity(), "提醒",
                "有未支付的订单,请先支付", "", "暂不支付", "去支付");
        doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
            @Override
            public void clickSure() {
                doubleButtonDialog.dismiss();
            }
        });
        doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
            @Override
            public void clickCancle() {
                doubleButtonDialog.dismiss();
                // getRiskOrderCount is read again here. A count above 0 opens the violation
                // fragment; otherwise the order list fragment opens.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(new VehicleModuleService().getRiskOrderCount() > 0
                        ? RouteUtils.getViolationFragment() : RouteUtils.startMyOrderFragment()));
            }
        });
        doubleButtonDialog.show();
    }

    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    private AnimatorSet mRightInSet;
    private AnimatorSet mLeftOutSet;
    /**
     * Inflates the four flip animator sets once; flipCard retargets and pairs them on each flip.
     * The out-sets make both layers visible as they start, so the incoming face is drawn during
     * the turn. The in-sets set child clickability from isShowBack when they end, so only the face
     * left in front accepts taps.
     */
    private void setAnimators() {
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(_mActivity, R.animator.card_flip_anim_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(_mActivity, R.animator.card_flip_anim_in);
        mRightInSet = (AnimatorSet) AnimatorInflater.loadAnimator(_mActivity, R.animator.card_flip_right_in);
        mLeftOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(_mActivity, R.animator.card_flip_left_out);
        //设置动画结束的监听器,恢复两个动画后卡片背面在顶部,不需要点击
        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                vehicle_root_ll.setVisibility(View.VISIBLE);
                vehicle_shop_card_container.setVisibility(View.VISIBLE);
            }
        });
        // Both in-set listeners apply the same rule. When isShowBack is true the car layer takes
        // taps and the shop card does not; when it is false the opposite holds.
        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isShowBack) {
                    vehicle_shop_card_container.setChildClickable(false);
                    vehicle_root_ll.setChildClickable(true);
                } else {
                    vehicle_shop_card_container.setChildClickable(true);
                    vehicle_root_ll.setChildClickable(false);
                }
            }
        });
        mRightInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isShowBack) {
                    vehicle_shop_card_container.setChildClickable(false);
                    vehicle_root_ll.setChildClickable(true);
                } else {
                    vehicle_shop_card_container.setChildClickable(true);
                    vehicle_root_ll.setChildClickable(false);
                }
            }
        });
        mLeftOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                vehicle_root_ll.setVisibility(View.VISIBLE);
                vehicle_shop_card_container.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Multiplies 16000 by the screen density, for example 16000 * 3.0 = 48000 on a density-3
     * screen, and applies it to both card faces. A larger camera distance flattens the perspective
     * of rotations, which keeps the faces from looking stretched as they turn.
     */
    private void setCameraDistance() {
        int distance = 16000;
        float scale = _mActivity.getResources().getDisplayMetrics().density * distance;
        vehicle_root_ll.setCameraDistance(scale);
        vehicle_shop_card_container.setCameraDistance(scale);
    }
    /**
     * Toggles between the shop card and the car layer. isOpen tells which face shows before the
     * call: when open, the car layer goes out and the shop card comes in with isShowBack false;
     * otherwise the reverse happens with isShowBack true. isShowBack is set before starting
     * because the end listeners read it, and isOpen flips last for the next call.
     */
    private void flipCard() {
        if (isOpen) {
            isShowBack = false;
            mLeftOutSet.setTarget(vehicle_root_ll);
            mRightInSet.setTarget(vehicle_shop_card_container);
            // A new AnimatorSet is built on each flip so the two shared sets play together with
            // their current targets.
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(mLeftOutSet, mRightInSet);
            mAnimatorSet.start();
        } else {
            isShowBack = true;
            mRightOutSet.setTarget(vehicle_shop_card_container);
            mLeftInSet.setTarget(vehicle_root_ll);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(mRightOutSet, mLeftInSet);
            mAnimatorSet.start();
        }
        isOpen = !isOpen;
    }
    /**
     * 网点信息上报
     */
    private void reportShopInfo() {
        // Builds the shop-view analytics event: shop sequence, user position, reminder state,
        // available cars, each listed car's driving range, fees and hours. The type code comes
        // from the first matching rule, in order: activity text present gives 1, restriction flag
        // 1 gives 2, agency id "00" gives 3, shop type 1 gives 4, brand type 2 gives 5, brand type
        // 1 gives 6. If no rule matches, nothing is sent. Any exception is printed and the report
        // is dropped.
        try {
            JSONArray remainMileageArr = new JSONArray();
            int size = carList.size();
            for (int i = 0; i < size; i++) {
                remainMileageArr.put("" + carList.get(i).getDrivingRange());
            }
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("platform", "android");
            jsonObj.put("shopSeq", "" + shopInfo.getShopSeq());
            jsonObj.put("lat", "" + mCurrentLantitude);
            jsonObj.put("lon", "" + mCurrentLongitude);
            // Reminder state is read from the cancel button's visibility. The reminder methods
            // keep that button VISIBLE only while this shop has a reminder.
            if (cancel_reminde.getVisibility() == View.VISIBLE)
                jsonObj.put("remind", true);
            else
                jsonObj.put("remind", false);
            jsonObj.put("availableCars", shopInfo.getAllowVehileCnt());
            jsonObj.put("continueJourney", remainMileageArr);
            // A zero fee is written as the integer 0; any other fee is written as its float value.
            // The return fee below follows the same rule.
            if (shopInfo.getPickVehAmount() == 0.0f) {
                jsonObj.put("pickVehAmount", 0);
            } else {
                jsonObj.put("pickVehAmount", shopInfo.getPickVehAmount());
            }
            if (shopInfo.getReturnVehAmount() == 0.0f) {
                jsonObj.put("returnVehAmount", 0);
            } else {
                jsonObj.put("returnVehAmount", shopInfo.getReturnVehAmount());
            }
            // Opening and closing times are joined with a dash only when both are present;
            // otherwise the round-the-clock label is sent.
            if (!TextUtils.isEmpty(shopInfo.getShopOpenTime())&&!TextUtils.isEmpty(shopInfo.getShopCloseTime())){
                jsonObj.put("shopBusinessTime", shopInfo.getShopOpenTime() + "-" + shopInfo.getShopCloseTime());
            }else {
                jsonObj.put("shopBusinessTime", "24小时");
            }
            if (!TextUtils.isEmpty(shopInfo.getActivityText())){
                //优惠活动
                jsonObj.put("shopType",1);
                Tools.reportData(_mActivity, "UserViewDotInformation", jsonObj);
            }else if (shopInfo.getRestRict()==1){
                //因限制跳转网点
                jsonObj.put("shopType",2);
                Tools.reportData(_mActivity, "UserViewDotInformation", jsonObj);
            }else if (shopInfo.getAgencyId().equals("00")){
                jsonObj.put("shopType",3);
                Tools.reportData(_mActivity, "UserViewDotInformation", jsonObj);
            }else if (shopInfo.getShopType()==1){
                jsonObj.put("shopType",4);
                Tools.reportData(_mActivity, "UserViewDotInformation", jsonObj);
            }else if (shopInfo.getShopBrandType()==2){
                jsonObj.put("shopType",5);
                Tools.reportData(_mActivity, "UserViewDotInformation", jsonObj);
            }else if (shopInfo.getShopBrandType()==1){
                jsonObj.put("shopType",6);
                Tools.reportData(_mActivity, "UserViewDotInformation", jsonObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the click and touch handlers. The two title touch handlers share prevY, clickTime and
     * the slide positions, and both follow one three-way rule: a drag down collapses the card, a
     * drag up expands it, and a tap either expands a collapsed card or toggles the list container.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        ly_feehelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtils.startWebViewShopService(_mActivity, shopInfo.getShopSeq());
            }
        });
        // The dim background closes whatever is open. With the car layer showing, it collapses the
        // card and flips back; otherwise it collapses the card and hides itself.
        shopbg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOpen) {
                    pullDownAnimator();
                    flipCard();
                } else {
                    pullDownAnimator();
                    shopbg.setVisibility(View.GONE);
                }
            }
        });

        ly_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only for shops with a non-zero isStopWithE flag, passing the activity
                // URL that showShopInfo stored.
                if (shopInfo.getIsStopWithE() != 0){
                    SupportFragment stopWithSatationFragment = RouteUtils.getStopWithSatation(activityUrl);
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(stopWithSatationFragment));
                }
            }
        });
        // The reminder button checks in this order. With no token, it opens the login fragment. If
        // there are risk orders or a current order, it shows the payment dialog and stops. If this
        // shop already has a reminder, it cancels it. Otherwise it opens the time picker.
        ry_reminded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
                } else {
                    int count = new VehicleModuleService().getRiskOrderCount();
                    if (count > 0) {
                        showErrorDialog();
                        return;
                    }
                    if (RouteUtils.getOrderModuleService() != null && RouteUtils.getOrderModuleService().getOrder() != null) {
                        showErrorDialog();
                        return;
                    }
                    // When the shop sequence matches but remindId is 0, the inner test fails and
                    // nothing happens.
                    if (shopInfo != null && remindShopSeq == shopInfo.getShopSeq()) {
                        if (remindId > 0 && shopInfo != null
                                && remindShopSeq == shopInfo.getShopSeq() && presenter != null) {
                            presenter.cancleRemind(remindShopSeq, 1, remindId, "");
                        }
                    } else {
                        //去设置时间页面
                        SelectRemainTimeDialog dialog = new SelectRemainTimeDialog(_mActivity);
                        dialog.show();
                    }
                }
            }
        });

        cancel_reminde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindId > 0 && shopInfo != null
                        && remindShopSeq == shopInfo.getShopSeq()&& presenter!=null) {
                    presenter.cancleRemind(remindShopSeq, 1, remindId, "");
                }
            }
        });
        // ACTION_DOWN returns true so this view keeps receiving the gesture; ACTION_UP returns
        // false. Raw screen Y is used with a 200 px threshold: a drag of +250 px collapses the
        // card and −250 px expands it. Only an exactly zero movement counts as a tap.
        hsview_title.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        prevY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // The up event is acted on only when DateUtil.getSecond(clickTime) is
                        // true. After any acted-on up event, clickTime is reset, even for a drag
                        // under 200 px that changes nothing.
                        if (DateUtil.getSecond(clickTime)) {
                            float rawY = event.getRawY();
                            if (rawY - prevY > 200) {
                                pullDownAnimator();
                            } else if (rawY - prevY < -200) {
                                pullUpAnimator();
                            } else if (rawY == prevY) {
                                // The card counts as collapsed when its translation equals endY1
                                // exactly. endY1 stays 0 until initShopView or a slide sets it,
                                // and the first check guards that unset state.
                                if (endY1 != 0 && vehicle_shop_root.getTranslationY() == endY1) {
                                    pullUpAnimator();
                                } else {
                                    // The lowered list position is the list's height minus 41dp,
                                    // which leaves that strip visible. If the list is not there
                                    // yet, it slides down and its current translation is kept in
                                    // startY2; otherwise it slides back to the saved startY2.
                                    endY2 = shop_list_container.getHeight()
                                            - Tools.dip2px(_mActivity, 41);
                                    if (shop_list_container.getTranslationY() != endY2) {
                                        startY2 = shop_list_container.getTranslationY();
                                        ObjectAnimator animator1 = ObjectAnimator
                                                .ofFloat(shop_list_container, "translationY", new float[] {
                                                        startY2, endY2})
                                                .setDuration(animDuration);
                                        animator1.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                // While the list is lowered, the empty or closed
                                                // message is centred only horizontally. The restore
                                                // branch returns it to full centring.
                                                if (new_listview_empty_layout.getVisibility() == View.VISIBLE) {
                                                    new_listview_empty_layout_rl.setGravity(Gravity.CENTER_HORIZONTAL);
                                                } else if (new_listview_noBusiness_layout.getVisibility() == View.VISIBLE) {
                                                    new_listview_noBusiness_rl.setGravity(Gravity.CENTER_HORIZONTAL);
                                                }
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        });
                                        animator1.start();
                                    } else {
                                        ObjectAnimator animator1 = ObjectAnimator
                                                .ofFloat(shop_list_container, "translationY", new float[] {
                                                        shop_list_container.getTranslationY(), startY2})
                                                .setDuration(animDuration);
                                        animator1.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                if (new_listview_empty_layout.getVisibility() == View.VISIBLE) {
                                                    new_listview_empty_layout_rl.setGravity(Gravity.CENTER);
                                                } else if (new_listview_noBusiness_layout.getVisibility() == View.VISIBLE) {
                                                    new_listview_noBusiness_rl.setGravity(Gravity.CENTER);
                                                }
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        });
                                        animator1.start();
                                    }
                                }
                            }
                            clickTime = new Date();
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
        // Unlike the handler above, this one consumes every event and ignores the whole gesture
        // while DateUtil.getSecond(clickTime) is false. It uses view-local Y with a 20 px
        // threshold, and any movement within ±20 px counts as a tap.
        new_shopcard_title.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!DateUtil.getSecond(clickTime)) {
                    return true;
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        prevY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float y = event.getY();
                        if (y - prevY > 20) {
                            if (DateUtil.getSecond(clickTime)) {
                                pullDownAnimator();
                                clickTime = new Date();
                            }
                        } else if (y - prevY < -20) {
                            if (DateUtil.getSecond(clickTime)) {
                                pullUpAnimator();
                                clickTime = new Date();
                            }
                        } else if (DateUtil.getSecond(clickTime)) {
                            // Same tap rule as the header scroll handler: expand a collapsed card,
                            // otherwise lower the list to height − 41dp or return it to startY2.
                            if (endY1 != 0 && vehicle_shop_root.getTranslationY() == endY1) {
                                pullUpAnimator();
                            } else {
                                endY2 = shop_list_container.getHeight()
                                        - Tools.dip2px(_mActivity, 41);
                                if (shop_list_container.getTranslationY() != endY2) {
                                    startY2 = shop_list_container.getTranslationY();
                                    ObjectAnimator animator1 = ObjectAnimator
                                            .ofFloat(shop_list_container, "translationY", new float[] {
                                                    startY2, endY2})
                                            .setDuration(animDuration);
                                    animator1.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            if (new_listview_empty_layout.getVisibility() == View.VISIBLE) {
                                                new_listview_empty_layout_rl.setGravity(Gravity.CENTER_HORIZONTAL);
                                            } else if (new_listview_noBusiness_layout.getVisibility() == View.VISIBLE) {
                                                new_listview_noBusiness_rl.setGravity(Gravity.CENTER_HORIZONTAL);
                                            }
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                    animator1.start();
                                } else {
                                    ObjectAnimator animator1 = ObjectAnimator
                                            .ofFloat(shop_list_container, "translationY", new float[] {
                                                    shop_list_container.getTranslationY(), startY2})
                                            .setDuration(animDuration);
                                    animator1.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            if (new_listview_empty_layout.getVisibility() == View.VISIBLE) {
                                                new_listview_empty_layout_rl.setGravity(Gravity.CENTER);
                                            } else if (new_listview_noBusiness_layout.getVisibility() == View.VISIBLE) {
                                                new_listview_noBusiness_rl.setGravity(Gravity.CENTER);
                                            }
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                    animator1.start();
                                }
                            }
                            clickTime = new Date();
                        }
                        break;
                }
                return true;
            }
        });
        // Tools.isNotFastClick throttles repeated taps. The position indexes carList because
        // getCarList gave the adapter carList, and both reports read that same entry.
        carType_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Tools.isNotFastClick()) {
                    uploadSensorsData(position);
                    Tools.reportAppEventInfo(ShopFragment.this._mActivity, "A0F012", "app_vehicle_list", "app_vehicle_list_car", "车辆列表页", "", carList.get(position).getVIN(), "", "");
                }
            }
        });
        // Registering a listener makes these panels clickable, so taps on them stop there and do
        // not reach views beneath.
        new_listview_empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        new_listview_noBusiness_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Opens the transfer-station page for this shop. showShopInfo shows this button only when
        // both transfer flags are non-zero.
        tv_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupportFragment transferStation = RouteUtils.getTransferStation(shopInfo.getShopSeq());
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(transferStation));
            }
        });
    }

    private void pullUpAnd3d() {
        endY1 = shop_info_container.getHeight() - Tools.dip2px(_mActivity, 83);
        ObjectAnimator animator1 = ObjectAnimator
                .ofFloat(vehicle_shop_root, "translationY", new float[] {
                        vehicle_shop_root.getTranslationY(), startY1})
                .setDuration(animDuration);
        animator1.start();
        shopbg.setVisibility(View.VISIBLE);
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flipCard();
            }
        });
    }

    private int imgHight;
    /**
     * Expands the card by sliding vehicle_shop_root from its current translation back to startY1,
     * then shows the dim background. endY1 is first refreshed from the live container height minus
     * 84dp, so later collapsed-state checks compare against the current value. Empty and closed
     * messages return to full centring as the slide starts.
     */
    private void pullUpAnimator() {
        endY1 = shop_info_container.getHeight() - Tools.dip2px(_mActivity, 84);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(vehicle_shop_root, "translationY", new float[] { vehicle_shop_root.getTranslationY(),
                startY1 }).setDuration(animDuration);
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (new_listview_empty_layout.getVisibility() == View.VISIBLE) {
                    new_listview_empty_layout_rl.setGravity(Gravity.CENTER);
                } else if (new_listview_noBusiness_layout.getVisibility() == View.VISIBLE) {
                    new_listview_noBusiness_rl.setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator1.start();
        shopbg.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses the card: vehicle_shop_root slides to endY1 while shop_list_container returns to
     * startY2, both in one set over animDuration. The dim background is hidden at once, not after
     * the slide.
     */
    private void pullDownAnimator() {
        endY1 = shop_info_container.getHeight() - Tools.dip2px(_mActivity, 84);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(vehicle_shop_root, "translationY", new float[] { vehicle_shop_root.getTranslationY(),
                endY1 }).setDuration(animDuration);
        ObjectAnimator animator2 = ObjectAnimator
                .ofFloat(shop_list_container, "translationY", new float[] {
                        shop_list_container.getTranslationY(), startY2}).setDuration(animDuration);
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (new_listview_empty_layout.getVisibility() == View.VISIBLE) {
                    new_listview_empty_layout_rl.setGravity(Gravity.CENTER_HORIZONTAL);
                } else if (new_listview_noBusiness_layout.getVisibility() == View.VISIBLE) {
                    new_listview_noBusiness_rl.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator1, animator2);
        animSet.start();
        shopbg.setVisibility(View.GONE);

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String message) {
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    /**
     * After the presenter reports a cancellation, other listeners are told through
     * CancleRemindEvent and this card returns to the set-reminder state.
     */
    @Override
    public void cancelRemind(RemindBean remindBean) {
        BusManager.getBus().post(new CancleRemindEvent());
        hideRemind();
    }

    private ViewTreeObserver viewTreeObserver;

    /**
     * Fills the card from the shop and picks its body. The shop's fields drive the banner, name,
     * transfer button, address, distance, photo, hours and counts. The vehicle list then decides
     * between the car list, the empty panel and the closed panel. The method ends by posting the
     * red-packet car count and sending the shop report.
     */
    @Override
    public void showShopInfo(ShopInfo shop, VehileList vehicles) {
        activityUrl = shop.getActivityUrl();
        activityText = shop.getTitle();
        // initShopView runs before the fields are filled, so the card is already at its collapsed
        // position while the text is set.
        initShopView();
        if (shop != null) {
            shopkind = shop.getShopKind();
            // The banner shows only when new activity text exists. The isStopWithE == 1 variant
            // uses its own icon and an empty link label; other shops show the reward link.
            if (!TextUtils.isEmpty(shop.getNewActivityText())) {
                if (shop.getIsStopWithE() == 1){
                    img_activity_more.setText("");
                    img_activity_tishi.setBackground(_mActivity.getResources().getDrawable(R.drawable.sign_syt));
                    tv_activity_note.setText("随E停     " + shop.getNewActivityText());
                }else {
                    img_activity_more.setText("查看奖励");
                    img_activity_tishi.setBackground(_mActivity.getResources().getDrawable(R.drawable.shop_activity_tishi_icon));
                    tv_activity_note.setText(shop.getNewActivityText() + "");
                }
                ly_attention.setVisibility(View.VISIBLE);
            } else {
                ly_attention.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(shop.getShopName())) {
                address_name.setText(shop.getShopName() + "");
            }
            // The transfer button needs both isTransferStation and isDisplayTransferStation to be
            // non-zero.
            if (shop.getIsTransferStation() == 0) {
                tv_transfer.setVisibility(View.GONE);
            } else {
                if (shop.getIsDisplayTransferStation() == 0) {
                    tv_transfer.setVisibility(View.GONE);
                } else {
                    tv_transfer.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(shop.getAddress())) {
                address_detail.setText(shop.getAddress());
            }
            // Distance is skipped when either shop coordinate is exactly 0. Shop degrees are
            // scaled by 1e6 and truncated before conversion, so 31.2304567 becomes 31230456. The
            // distance is truncated to an int and formatted by Tools.getKilometre. A failure is
            // printed and leaves the distance text unchanged.
            if (shop.getLatitude() != 0.0 && shop.getLongitude() != 0.0) {
                try {
                    LatLng mCurrentLatLng = new LatLng(mCurrentLantitude,
                            mCurrentLongitude);
                    LatLng sourceLatLng = MapUtil.gpsTobaidu(
                            (int) (shop.getLatitude() * 1e6), (int) (shop.getLongitude() * 1e6));
                    int dt = (int) DistanceUtil.getDistance(mCurrentLatLng, sourceLatLng);
                    address_distance.setText(Tools.getKilometre(dt));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With no URL the placeholder image is shown. Otherwise the photo loads
            // asynchronously, and the placeholder is used only if loading fails.
            if (TextUtils.isEmpty(shop.getShopPicUrl())) {
                hor_scorllView.setImageResource(R.drawable.vehicle_wuwangdian_net);
            } else {
                ImageLoader.getInstance().loadImage(shop.getShopPicUrl(), options,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {

                            }

                            @Override
                            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                hor_scorllView.setImageBitmap(arg2);
                            }

                            @Override
                            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                hor_scorllView.setImageResource(R.drawable.vehicle_wuwangdian_net);
                            }

                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {

                            }
                        });
            }
            new_allow_parking_count.setText("" + shop.getParkCnt());

            // When both times are empty, the shop counts as open round the clock and the full
            // available count is shown. Otherwise, when both are at least four characters, HHmm is
            // shown as HH:mm and the count is shown only while the current time lies inside the
            // window.
            if (TextUtils.isEmpty(shop.getShopOpenTime()) && TextUtils.isEmpty(shop.getShopCloseTime())) {
                new_business_time.setText("24");
                new_business_time_h.setVisibility(View.VISIBLE);
                new_business_time_h.setText("小时");
                new_allow_car_count.setText("" + shop.getAllowVehileCnt());
            } else if (shop.getShopOpenTime().length() >= 4 && shop.getShopCloseTime().length() >= 4) {
                String openTime = shop.getShopOpenTime().substring(0, 2)
                        + ":" + shop.getShopOpenTime().substring(2, 4);
                String closeTime = shop.getShopCloseTime().substring(0, 2)
                        + ":" + shop.getShopCloseTime().substring(2, 4);
                new_business_time.setText(openTime + " - " + closeTime);
                new_business_time_h.setVisibility(View.GONE);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
                Date date = new Date();
                // The current time is zero-padded to HHmm and compared as an integer. At 9:05, "9"
                // and "5" pad to "0905", giving 905; with hours 0800 to 2200, 800 ≤ 905 ≤ 2200, so
                // the count is shown. At 22:30, 2230 > 2200, so "0" is shown. Both ends of the
                // window are inclusive.
                String currentHour = ComUtility.objectToString(date.getHours());
                String currentMinute = ComUtility.objectToString(date.getMinutes());
                String hour = "";
                if (currentHour.length() == 1) {
                    hour = "0" + currentHour;
                } else {
                    hour = currentHour;
                }

                String minu = "";
                if (currentMinute.length() == 1) {
                    minu = "0" + currentMinute;
                } else {
                    minu = currentMinute;
                }
                int current = ComUtility.objectToInteger(hour + minu);
                int invalidS = ComUtility.objectToInteger(shop.getShopOpenTime());
                int invalidE = ComUtility.objectToInteger(shop.getShopCloseTime());
                if (current >= invalidS) {
                    if (current <= invalidE) {
                        new_allow_car_count.setText("" + shop.getAllowVehileCnt());
                    } else {
                        new_allow_car_count.setText("0");
                    }
                } else {
                    System.out.println("时间d2大");
                    new_allow_car_count.setText("0");
                }
            }
            // Charging and parking counts get a unit suffix, and the parking figure is marked as
            // for reference only.
            new_allow_charge_count.setText(shop.getStackCnt() + "个");
            new_parking_count.setText(shop.getCanParkNum() + "个（仅供参考）");
            // ScrollingMovementMethod lets a long description scroll inside its view. Empty text
            // and the literal text "null" are not shown.
            new_shopDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (!TextUtils.isEmpty(shop.getShopDesc()) && !shop.getShopDesc().equals("null"))
                new_shopDesc.setText(shop.getShopDesc() + "");
        }

        // Fees from the vehicle list are written back into the shop so reportShopInfo, which runs
        // at the end, sends them. The labels show a zero fee as 0 and any other fee truncated to
        // whole units; for example, 5.8 shows 5.
        if (vehicles != null) {
            shop.setPickVehAmount(ComUtility.objectToFloat(vehicles.getPickVehAmount()));
            if (ComUtility.objectToFloat(vehicles.getPickVehAmount()) == 0.0f){
                new_cost.setText("0元");
            }else {
                new_cost.setText((int) shop.getPickVehAmount() + "元");
            }

            shop.setReturnVehAmount(ComUtility.objectToFloat(vehicles.getReturnVehAmount()));
            if (ComUtility.objectToFloat(vehicles.getReturnVehAmount()) == 0.0f){
                return_cost.setText("0元");
            }else {
                return_cost.setText((int) shop.getReturnVehAmount() + "元");
            }

            // dataList is replaced here, before either branch reads it through getCarList or
            // getHBCarAcount.
            dataList = vehicles.getDataList();
            RestrictShopBean restrictShopBean = restrictShopBeanHashMap.get(new Integer(shop.getShopSeq()));
            // The open and close strings are joined and converted to an integer. A result of 0
            // takes the round-the-clock path, which checks no hours and counts red-packet cars
            // with getHBCarAcount before choosing between the list and the empty panel.
            if (ComUtility.objectToInteger(shop.getShopOpenTime() + shop.getShopCloseTime()) == 0) {
                getHBCarAcount();
                new_listview_noBusiness_layout.setVisibility(View.GONE);
                if (dataList != null && dataList.size() > 0) {
                    new_listview_layout.setVisibility(View.VISIBLE);
                    new_listview_empty_layout.setVisibility(View.GONE);
                    new_listview_noBusiness_layout.setVisibility(View.GONE);
                    bTime = shopCloseTimes = shop.getShopCloseTime();
                    // The model map is loaded only when it is absent or empty, so one load serves
                    // later calls and car marker taps.
                    if (modelMap == null || modelMap.size() == 0) {
                        modelMap = VehicleModeHelper.getInstance(getActivity()).getModeList();
                    }
                    getCarList();
                } else {
                    if (customDialog != null && customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                    new_listview_layout.setVisibility(View.GONE);
                    new_listview_empty_layout.setVisibility(View.VISIBLE); // 没有车
                    new_listview_noBusiness_layout.setVisibility(View.GONE);
                }
            } else {
                // Timed path: the same zero-padded HHmm rule as above, stored in fields this time.
                // Inside the inclusive window, dataList decides between the list and the empty
                // panel; outside it, the closed panel shows and no car list is built.
                shopOpen = ComUtility.objectToInteger(shop.getShopOpenTime());
                shopClose = ComUtility.objectToInteger(shop.getShopCloseTime());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
                Date date = new Date();
                currentHour = date.getHours() + "";
                currentMinute = date.getMinutes() + "";
                if (currentHour.length() == 1)
                    currentHour = "0" + currentHour;
                if (currentMinute.length() == 1)
                    currentMinute = "0" + currentMinute;
                current = currentHour + currentMinute;
                shopCurrent = ComUtility.objectToInteger(current);
                if (shopCurrent >= shopOpen && shopCurrent <= shopClose) {
                    new_listview_noBusiness_layout.setVisibility(View.GONE);
                    if (dataList != null && dataList.size() > 0) {
                        new_listview_layout.setVisibility(View.VISIBLE);
                        new_listview_empty_layout.setVisibility(View.GONE);
                        new_listview_noBusiness_layout.setVisibility(View.GONE);
                        bTime = shopCloseTimes = shop.getShopCloseTime();
                        if (modelMap == null || modelMap.size() == 0) {
                            modelMap = VehicleModeHelper.getInstance(getActivity()).getModeList();
                        }
                        getCarList();
                    } else {
                        if (customDialog != null && customDialog.isShowing()) {
                            customDialog.dismiss();
                        }
                        new_listview_layout.setVisibility(View.GONE);
                        new_listview_empty_layout.setVisibility(View.VISIBLE); // 没有车
                        new_listview_noBusiness_layout.setVisibility(View.GONE);
                    }
                } else {
                    if (customDialog != null && customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                    // Outside business hours only the closed panel stays visible, whatever
                    // dataList holds.
                    new_listview_noBusiness_layout.setVisibility(View.VISIBLE);
                    new_listview_layout.setVisibility(View.GONE);
                    new_listview_empty_layout.setVisibility(View.GONE);
                }
            }
        } else {
            // A missing vehicle list is treated like an empty one.
            if (customDialog != null && customDialog.isShowing()) {
                customDialog.dismiss();
            }
            new_listview_layout.setVisibility(View.GONE);
            new_listview_empty_layout.setVisibility(View.VISIBLE); // 没有车
            new_listview_noBusiness_layout.setVisibility(View.GONE);
        }
        // The posted count is whatever getCarList or getHBCarAcount last set. On paths that call
        // neither, it keeps its earlier value, which is 0 on a first load.
        BusManager.getBus().post(new RedPacketEvent(hongbaocheSzie));
        reportShopInfo();
    }

    /**
     * Records the current translation as startY1, the expanded position pullUpAnimator later
     * restores. It then places vehicle_shop_root at endY1 = container_height − 83dp. The
     * translation is set before the animator is created, so the animator runs from endY1 to endY1
     * and the move itself happens at once.
     */
    private void initShopView() {
        vehicle_shop_card_container.setVisibility(View.VISIBLE);
        startY1 = vehicle_shop_root.getTranslationY();
        endY1 = container_height - Tools.dip2px(_mActivity, 83);
        vehicle_shop_root.setTranslationY(endY1);
        ObjectAnimator animatorShop = ObjectAnimator.ofFloat(vehicle_shop_root, "translationY", new float[]{vehicle_shop_root.getTranslationY(), endY1})
                .setDuration(animDuration);
        animatorShop.start();

    }

    /**
     * Opens login and posts AnalogClickMapEvent(1), the same event the back handler posts.
     */
    @Override
    public void toLogin() {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
        BusManager.getBus().post(new AnalogClickMapEvent(1));
    }

    /**
     * Builds the display list from dataList. Each bean becomes a CarInfo filled from the bean and
     * its model. Cars with isActivity == 1 go to carList and are counted in hongbaocheSzie; the
     * others go to activityCarList. Brand type 1 is counted in reachnowSize. Both groups are
     * sorted by one rule and the second is appended after the first. The adapter then gets
     * carList, and the loading dialog closes.
     */
    private void getCarList() {
        if (activityCarList != null) {
            activityCarList.clear();
        }
        hongbaocheSzie = 0;
        reachnowSize = 0;
        for (int i = 0; i < dataList.size(); i++) {
            CarInfo carInfo = new CarInfo();
            VehileListBean vehileListBean = dataList.get(i);
            // A car whose model sequence is missing from modelMap is still added, carrying only
            // CarInfo's default fields.
            if (modelMap.get(ComUtility.objectToInteger(vehileListBean.getVehicleModelSeq())) != null) {
                VehicleModel vehicleModel = modelMap.get(ComUtility.objectToInteger(vehileListBean.getVehicleModelSeq()));
                carInfo.setVehicleNo(vehileListBean.getVehicleNo());
                carInfo.setMaxMileage(vehicleModel.getMaxMileage() + "");
                carInfo.setDrivingRange(vehileListBean.getDrivingRange());
                carInfo.setSoc(vehileListBean.getSoc());
                carInfo.setStatus(vehileListBean.getStatus());
                carInfo.setVehicleType(vehicleModel.getVehicleType());
                carInfo.setVIN(vehileListBean.getVin());
                carInfo.setVehicleModelSeq(vehicleModel.getVehicleModelSeq());
                carInfo.setPriceUnit(vehicleModel.getPriceUnit());
                carInfo.setVehicleModelName(vehileListBean.getVehicleModelName());
                carInfo.setApprovedSeats(vehileListBean.getApprovedSeats());
                carInfo.setPriceDesc(vehileListBean.getPriceDesc());
                carInfo.setMileage(vehileListBean.getMileage());
                carInfo.setBugDate(vehileListBean.getBugDate());
                carInfo.setDisinfectDate(vehileListBean.getDisinfectDate());
                carInfo.setBodyColor(vehileListBean.getBodyColor());
                carInfo.setOprerationOrgId(vehileListBean.getOprerationOrgId());
                carInfo.setGrade(vehicleModel.getGrade());
                carInfo.setIsDisplayInsurance(vehileListBean.getIsDisplayInsurance());//是否展示车损险
                carInfo.setIsForceInsurance(vehileListBean.getIsForceInsurance());
                carInfo.setIsDisplayCross(vehileListBean.getIsDisplayCross());//是否展示跨城按钮
                carInfo.setLatitude(vehileListBean.getLatitude());
                carInfo.setLongitude(vehileListBean.getLongitude());
                carInfo.setIsActivity(vehileListBean.getIsActivity());
                carInfo.setActivityImg(vehileListBean.getActivityImg());
                carInfo.setVehicleModelImg(vehicleModel.getVehicleModelImg());
                carInfo.setVehicleBrandType(vehicleModel.getVehicleBrandType());
                carInfo.setPriceStr(vehileListBean.getPriceStr());
                carInfo.setPriceNum(vehileListBean.getPriceNum());
                carInfo.setIsNightCar(vehileListBean.getIsNightCar());
                carInfo.setNightCarDesc(vehileListBean.getNightCarDesc());
                carInfo.setNightCarPrice(vehileListBean.getNightCarPrice());
                carInfo.setVehicleModelZhiMaIntegral(vehicleModel.getVehicleModelZhiMaIntegral());
                carInfo.setUseRuleUrl(vehicleModel.getUseRuleUrl());

                carInfo.setIsDisplayDriverInsurance(vehileListBean.getIsDisplayDriverInsurance());
                carInfo.setActivityType(vehileListBean.getActivityType());
                carInfo.setActivityRewardInfoDesc(vehileListBean.getActivityRewardInfoDesc());
                carInfo.setIsNewActivity(vehileListBean.getIsNewActivity());
            }
            // A CarInfo left with default fields is routed by its default isActivity value, like
            // any other car.
            if (carInfo.getIsActivity() == 1) {
                carList.add(carInfo);
                hongbaocheSzie++;
            } else {
                activityCarList.add(carInfo);
            }
            if (carInfo.getVehicleBrandType() == 1) {
                reachnowSize++;
            }
        }
        // With shopkind 0, cars are sorted by driving range, largest first: ranges 120, 300 and 80
        // become 300, 120, 80. Any other kind sorts by distance from the current location, nearest
        // first, and recomputes both distances on every comparison.
        if (shopkind == 0) {
            Collections.sort(carList, new Comparator<CarInfo>() {
                @Override
                public int compare(CarInfo car1, CarInfo car2) {
                    int c2 = car2.getDrivingRange();
                    int c1 = car1.getDrivingRange();
                    if (c2 > c1) {
                        return 1;
                    } else if (c2 == c1) {
                        return 0;
                    }
                    return -1;
                }
            });
            Collections.sort(activityCarList, new Comparator<CarInfo>() {
                @Override
                public int compare(CarInfo car1, CarInfo car2) {
                    int c2 = car2.getDrivingRange();
                    int c1 = car1.getDrivingRange();
                    if (c2 > c1) {
                        return 1;
                    } else if (c2 == c1) {
                        return 0;
                    }
                    return -1;
                }
            });
            // Non-activity cars are appended in their sorted order after the activity cars, so
            // activity cars always come first.
            if (activityCarList.size() != 0) {
                for (int i = 0; i < activityCarList.size(); i++) {
                    CarInfo carInfo = activityCarList.get(i);
                    carList.add(carInfo);
                }
            }
        } else {
            Collections.sort(carList, new Comparator<CarInfo>() {
                @Override
                public int compare(CarInfo car1, CarInfo car2) {
                    int distance1 = MapUtil.getDistanceFromAToB(MapUtil.getCurrentLocation(),
                            MapUtil.gpsTobaidu(car1.getLatitude(), car1.getLongitude()));
                    int distance2 = MapUtil.getDistanceFromAToB(MapUtil.getCurrentLocation(),
                            MapUtil.gpsTobaidu(car2.getLatitude(), car2.getLongitude()));
                    if (distance1 > distance2) {
                        return 1;
                    } else if (distance1 == distance2) {
                        return 0;
                    }
                    return -1;
                }
            });
            Collections.sort(activityCarList, new Comparator<CarInfo>() {
                @Override
                public int compare(CarInfo car1, CarInfo car2) {
                    int distance1 = MapUtil.getDistanceFromAToB(MapUtil.getCurrentLocation(),
                            MapUtil.gpsTobaidu(car1.getLatitude(), car1.getLongitude()));
                    int distance2 = MapUtil.getDistanceFromAToB(MapUtil.getCurrentLocation(),
                            MapUtil.gpsTobaidu(car2.getLatitude(), car2.getLongitude()));
                    if (distance1 > distance2) {
                        return 1;
                    } else if (distance1 == distance2) {
                        return 0;
                    }
                    return -1;
                }
            });
            if (activityCarList.size() != 0) {
                for (int i = 0; i < activityCarList.size(); i++) {
                    CarInfo carInfo = activityCarList.get(i);
                    carList.add(carInfo);
                }
            }
        }
        // The adapter receives shopkind as well as the list, and the list view is attached to the
        // adapter only after the data is set.
        vehicleInfoAdapter.setDate(carList, shopkind);
        carType_list.setAdapter(vehicleInfoAdapter);
        new_listview_layout.setVisibility(View.VISIBLE);
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    /**
     * 车详情页展示
     */
    private void carInfoShow(CarInfo selectCarInfo) {
        // When the card is collapsed, the first tap only expands it. Otherwise the car is stored
        // in selectCarInfo, passed to loadCarCard, and the card flips.
        if (endY1 != 0 && vehicle_shop_root.getTranslationY() == endY1) {
            pullUpAnimator();
        } else {
            this.selectCarInfo = selectCarInfo;
            loadCarCard(selectCarInfo);
            flipCard();
        }
    }
    /**
     * Flips the card on CloseCarFragmentEvent. flipCard toggles, so which face ends up in front
     * depends on isOpen at that moment.
     */
    @Subscribe
    public void closeCarFragment(CloseCarFragmentEvent closeCarFragmentEvent){
        flipCard();
    }

    /**
     * isOpen is true while the car layer is in front. isShowBack is the target face of the flip in
     * progress; the animator end listeners read it to set clickability.
     */
    private boolean isOpen = false;
    private boolean isShowBack = false;
    private int depthZ = 500;
    private int duration = 300;

    private LoginDialog loginDialog = null;

    /**
     * Turns the picker's hour and minute labels into a reminder time and calls setRemind for this
     * shop. Hour text containing the tomorrow marker uses Tools.getNextDate() as the prefix; other
     * text uses Tools.getTime(). Nothing happens if either label is empty.
     */
    @Subscribe
    public void SelectTimeView(SelectTimeEvent selectTimeEvent) {
        String hourText = selectTimeEvent.getmCurrentProviceName();
        String minuteText = selectTimeEvent.getmCurrentCityName();
        if (!TextUtils.isEmpty(hourText) && !TextUtils.isEmpty(minuteText)) {
            String dataTime = "";
            // The marker, the hour unit and the minute unit are stripped. For hour text "明天 8点"
            // and minute text "30分", the result is Tools.getNextDate() + "8" + "30".
            if (hourText.contains("明天")) {
                String hour = hourText.replace("明天", "").replace("点", "").trim();
                String minute = minuteText.replace("分", "");
                dataTime = Tools.getNextDate() + hour + minute;
            } else {
                String hour = hourText.replace("明天", "").replace("点", "").trim();
                String minute = minuteText.replace("分", "");
                dataTime = Tools.getTime() + hour + minute;
            }
            presenter.setRemind(shopInfo.getShopSeq(), 0, 0, dataTime);
        }
    }

    /**
     * Accepts the reminder only when its shop sequence matches this shop. In that case the card
     * shows the set state with the cancel button; otherwise the ids are reset to 0 and the
     * set-reminder prompt returns. A null bean resets the ids but leaves the views as they are.
     */
    @Override
    public void showRemind(RemindBean remindBean) {
        if (remindBean != null) {
            remindId = remindBean.getRemindSeq();
            remindShopSeq = remindBean.getShopSeq();
            if (remindShopSeq == shopInfo.getShopSeq()) {
                showRemind = true;
                remand_message
                        .setText("  已设置有车提醒");
                img_remindedmore.setVisibility(View.INVISIBLE);
                cancel_reminde.setVisibility(View.VISIBLE);
            } else {
                showRemind = false;
                remindId = 0;
                remindShopSeq = 0;
                remand_message.setText("  设置网点有车提醒");
                img_remindedmore.setVisibility(View.VISIBLE);
                cancel_reminde.setVisibility(View.GONE);
            }
        } else {
            remindId = 0;
            remindShopSeq = 0;
        }
    }

    @Override
    public void hideRemind() {
        remindId = 0;
        remindShopSeq = 0;
        showRemind = false;
        remand_message
                .setText("  设置网点有车提醒");
        img_remindedmore.setVisibility(View.VISIBLE);
        cancel_reminde.setVisibility(View.GONE);
    }

    /**
     * Uses the same matching rule as showRemind, and also posts SetRemindSuccessEvent for any
     * non-null reminder, including one for another shop.
     */
    @Override
    public void setRemind(RemindBean remindBean) {
        if (remindBean != null) {
            remindId = remindBean.getRemindSeq();
            remindShopSeq = remindBean.getShopSeq();
            if (remindShopSeq == shopInfo.getShopSeq()) {
                showRemind = true;
                remand_message
                        .setText("  已设置有车提醒");
                img_remindedmore.setVisibility(View.INVISIBLE);
                cancel_reminde.setVisibility(View.VISIBLE);
            } else {
                showRemind = false;
                remindId = 0;
                remindShopSeq = 0;
                remand_message
                        .setText("  设置网点有车提醒");
                img_remindedmore.setVisibility(View.VISIBLE);
                cancel_reminde.setVisibility(View.GONE);
            }
            BusManager.getBus().post(new SetRemindSuccessEvent());
        } else {
            remindId = 0;
            remindShopSeq = 0;
        }

    }

    /**
     * Dismisses and clears loginDialog when present; onDestroyView also calls this.
     */
    @Override
    public void hideLivenessDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }

    private void loadCarCard(CarInfo carInfo) {
    }
    @Subscribe
    public void setApplyShopEvent(ApplyRestrictShopEvent applyRestrictShopEvent) {
    }

    /**
     * ShopHiddenEvent removes this fragment and posts RemoveShopCarEvent through removeSelf.
     */
    @Subscribe
    public void hiddenShop(ShopHiddenEvent shopHiddenEvent) {
        removeSelf();
    }

    private int shopkind;
    /**
     * Builds a CarInfo from a tapped car marker with the same field mapping as getCarList, then
     * hands it to carInfoShow. An unknown model sequence still yields a CarInfo with default
     * fields.
     */
    @Subscribe
    public void showCarCard(MapCarMarkerClickEvent event) {
        VehileListBean vehileListBean = event.vehileListBean;
        // The model map may be missing here if no list has been built yet, so it is loaded on
        // demand.
        if (modelMap == null || modelMap.size() == 0) {
            modelMap = VehicleModeHelper.getInstance(_mActivity).getModeList();
        }
        CarInfo carInfo = new CarInfo();
        if (modelMap.get(ComUtility.objectToInteger(vehileListBean.getVehicleModelSeq())) != null) {
            VehicleModel vehicleModel = modelMap.get(ComUtility.objectToInteger(vehileListBean.getVehicleModelSeq()));
            carInfo.setVehicleNo(vehileListBean.getVehicleNo());
            carInfo.setMaxMileage(vehicleModel.getMaxMileage() + "");//续航里程
            carInfo.setDrivingRange(vehileListBean.getDrivingRange());
            carInfo.setSoc(vehileListBean.getSoc());
            carInfo.setStatus(vehileListBean.getStatus());
            carInfo.setVehicleType(vehicleModel.getVehicleType());
            carInfo.setVIN(vehileListBean.getVin());
            carInfo.setVehicleModelSeq(vehicleModel.getVehicleModelSeq());
            carInfo.setPriceUnit(vehicleModel.getPriceUnit());
            carInfo.setVehicleModelName(vehileListBean.getVehicleModelName());
            carInfo.setApprovedSeats(vehileListBean.getApprovedSeats());
            carInfo.setPriceDesc(vehileListBean.getPriceDesc());
            carInfo.setMileage(vehileListBean.getMileage());
            carInfo.setBugDate(vehileListBean.getBugDate());
            carInfo.setDisinfectDate(vehileListBean.getDisinfectDate());
            carInfo.setBodyColor(vehileListBean.getBodyColor());
            carInfo.setOprerationOrgId(vehileListBean.getOprerationOrgId());
            carInfo.setGrade(vehicleModel.getGrade());
            carInfo.setIsDisplayInsurance(vehileListBean.getIsDisplayInsurance());//是否展示车损险
            carInfo.setIsForceInsurance(vehileListBean.getIsForceInsurance());
            carInfo.setIsDisplayCross(vehileListBean.getIsDisplayCross());//是否展示跨城按钮
            carInfo.setLatitude(vehileListBean.getLatitude());
            carInfo.setLongitude(vehileListBean.getLongitude());
            carInfo.setIsActivity(vehileListBean.getIsActivity());
            carInfo.setActivityImg(vehileListBean.getActivityImg());
            carInfo.setVehicleModelImg(vehicleModel.getVehicleModelImg());
            carInfo.setVehicleBrandType(vehicleModel.getVehicleBrandType());
            carInfo.setPriceStr(vehileListBean.getPriceStr());
            carInfo.setPriceNum(vehileListBean.getPriceNum());
            carInfo.setIsNightCar(vehileListBean.getIsNightCar());
            carInfo.setNightCarDesc(vehileListBean.getNightCarDesc());
            carInfo.setNightCarPrice(vehileListBean.getNightCarPrice());
            carInfo.setVehicleModelZhiMaIntegral(vehicleModel.getVehicleModelZhiMaIntegral());
            carInfo.setUseRuleUrl(vehicleModel.getUseRuleUrl());

            carInfo.setIsDisplayDriverInsurance(vehileListBean.getIsDisplayDriverInsurance());
            carInfo.setActivityType(vehileListBean.getActivityType());
            carInfo.setActivityRewardInfoDesc(vehileListBean.getActivityRewardInfoDesc());
        }
        carInfoShow(carInfo);
    }

    /**
     * When the layout is to be shown, the stored remindShopSeq decides between the set and unset
     * views for this shop. When it is not, the reminder state is cleared and the set-reminder
     * prompt shows.
     */
    @Subscribe
    public void showRemindFlag(ShowRemind showRemind) {

        if (showRemind.isShowLayout()) {
            if (remindShopSeq == shopInfo.getShopSeq()) {
                this.showRemind = true;
                remand_message
                        .setText("  已设置有车提醒");
                img_remindedmore.setVisibility(View.INVISIBLE);
                cancel_reminde.setVisibility(View.VISIBLE);
            } else {
                this.showRemind = false;
                remindId = 0;
                remindShopSeq = 0;
                remand_message.setText("  设置网点有车提醒");
                img_remindedmore.setVisibility(View.VISIBLE);
                cancel_reminde.setVisibility(View.GONE);
            }
        } else {
            this.showRemind = false;
            remindId = 0;
            remindShopSeq = 0;
            remand_message
                    .setText("  设置网点有车提醒");
            img_remindedmore.setVisibility(View.VISIBLE);
            cancel_reminde.setVisibility(View.GONE);
        }
    }

    /**
     * priority = 1 makes EventBus deliver this event before default-priority subscribers on the
     * same thread mode. A shop marker, or an item with no data, closes this card; a car marker
     * opens the car through showCarCard.
     */
    @Subscribe(priority = 1)
    public void onMarkerClickEvent(MapMarkerClickEvent event) {
        ItemBean itemBean = event.itemBean;
        if (itemBean != null) {
            if (itemBean.getData() == null) {
                removeSelf();
                return;
            }
            if (itemBean.getData() instanceof ShopInfo) {
                removeSelf();
            } else if (itemBean.getData() instanceof VehileListBean) {
                VehileListBean vehileListBean = (VehileListBean) itemBean.getData();
                showCarCard(new MapCarMarkerClickEvent(vehileListBean));
            }
        } else {
            // With no item, any marker type except 2 closes the card; type 2 leaves it open.
            if (event.markerType != 2) {
                removeSelf();
            }
        }
    }
    /**
     * Only flag 1 has an effect. If the car layer is visible, the dim background and the layer are
     * hidden before the fragment is removed.
     */
    @Subscribe(priority = 1)
    public void mapOnClickEvent(MapClickEvent event) {
        AppLog.d("flag:" + event.flag+" shopInfo:"+event.shopInfo);
        if (event.flag == 1) {
            if (vehicle_root_ll.getVisibility() != View.VISIBLE) {
                removeSelf();
            } else {
                shopbg.setVisibility(View.GONE);
                vehicle_root_ll.setVisibility(View.GONE);
                removeSelf();
            }
        }

    }
    /**
     * commitAllowingStateLoss lets the removal run after the activity has saved its state, where
     * commit would throw.
     */
    private void removeSelf() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        // RemoveShopCarEvent is posted even when no fragment manager is attached.
        BusManager.getBus().post(new RemoveShopCarEvent());
    }

    /**
     * 车辆信息上报
     */
    private void uploadSensorsData(int position) {
        // Reports the tapped car: mileage, age in years from the purchase date, days since
        // disinfection, plate, model, driving range and activity flag. A parse failure or any
        // other exception skips the whole report.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("platform", "android");
            jsonObj.put("shopSeq", "" + shopInfo.getShopSeq());
            jsonObj.put("lat", ""+mCurrentLantitude);
            jsonObj.put("lon", ""+mCurrentLongitude);
            jsonObj.put("mileage", carList.get(position).getMileage());//累计公里数
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd"); // 设置时间格式
            // Today comes from Tools.getTime(), parsed with the same yyyyMMdd pattern as the car's
            // dates.
            Date dt2 = sdf.parse(Tools.getTime());
            if (TextUtils.isEmpty(carList.get(position).getBugDate())) {
                jsonObj.put("bugDate", 0);
            } else {
                Date dt1 = sdf.parse(carList.get(position).getBugDate());
                // Adds 1,000,000 ms (about 16.7 minutes) before integer division by 86,400,000 ms,
                // so a span just short of whole days still counts them. For 20200101 to 20210101
                // this gives 366 days, and 366 / 365.0 = 1.0027, formatted to one decimal as 1.0.
                long days = ( (dt2.getTime() - dt1.getTime())+1000000)/86400000 ;
                double year =  days/365.0;
                String year1 = String.format("%.1f", Double.parseDouble(String.valueOf(year)));
                jsonObj.put("bugDate", Double.parseDouble(year1));
            }
            if (TextUtils.isEmpty(carList.get(position).getDisinfectDate())) {
                jsonObj.put("disinfectDate", 0);
            } else {
                Date dt1 = sdf.parse(carList.get(position).getDisinfectDate());
                // Days since disinfection use the same day arithmetic but are sent as a whole
                // number with no conversion to years.
                long days = ( (dt2.getTime() - dt1.getTime())+1000000)/86400000 ;
                jsonObj.put("disinfectDate", days);
            }

            jsonObj.put("vehicleNo", "" + carList.get(position).getVehicleNo());// 车牌号
            jsonObj.put("vehicleModelName", "" + carList.get(position).getVehicleModelName());// 车型
            // Driving range is sent only when the maximum mileage text is present; otherwise 0 is
            // sent.
            if (TextUtils.isEmpty(carList.get(position).getMaxMileage())) { // 续航里程
                jsonObj.put("currentContinueMileage", 0);
            } else {
                jsonObj.put("currentContinueMileage", carList.get(position).getDrivingRange());
            }
            // 是否是运营活动的车
            if (carList.get(position).getIsActivity() == 1) {
                jsonObj.put("activityVehicle", true);
            } else {
                jsonObj.put("activityVehicle", false);
            }

            Tools.reportData(_mActivity, "UserViewVehicleInformation", jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Counts beans with isActivity == 1 in dataList, leaving 0 when dataList is null. It runs on
     * the round-the-clock path before getCarList recounts the same figure.
     */
    private void getHBCarAcount() {
        hongbaocheSzie = 0;
        if (null != dataList) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getIsActivity() == 1) {
                    hongbaocheSzie++;
                }
            }
        }
    }
    @Override
    protected boolean userEventBus() {
        return true;
    }
    /**
     * Returning true consumes the back press. The map is told through AnalogClickMapEvent(1), and
     * this fragment removes itself.
     */
    @Override
    public boolean onBackPressedSupport() {
        BusManager.getBus().post(new AnalogClickMapEvent(1));
        removeSelf();
        return true;
    }

    /**
     * Dialogs held by this fragment are dismissed and cleared so none stays on the window after
     * the view goes. The login dialog goes through hideLivenessDialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (userInfoCheckingDialog != null) {
            userInfoCheckingDialog.dismiss();
            userInfoCheckingDialog = null;
        }
        if (orderVehicleDialog != null) {
            orderVehicleDialog.dismiss();
            orderVehicleDialog = null;
        }
        hideLivenessDialog();
    }

    private DialogNoTitleOneButton userInfoCheckingDialog;
}
