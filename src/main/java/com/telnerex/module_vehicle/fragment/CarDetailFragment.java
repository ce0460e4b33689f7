/*
 * Shows the detail card for one car: driving range, charge state, battery image, model picture,
 * insurance, pick-up, return and cross-region fees, and pricing packages. It also lets the user
 * choose a return time, a return shop and insurance before booking. A caller first passes the
 * vehicle, detail, shop and load status to bindData. initView then looks up the views, fills them
 * in initData and wires the clicks in initEvent, and startAnimation refreshes the card when it is
 * shown again. The user's choices (return day, return shop, return coordinates, insurance flag)
 * are stored with ApiUtils.setSharedPreferencesValue, and the last return-shop event and the load
 * state are also held in static CommonConfig fields. Fragment navigation and reload requests go
 * out as BusManager events, @Subscribe handlers take return time, insurance, return shop and close
 * events back in, and fee queries go to the presenter, whose PrepaidInfo is drawn by refreshView.
 */
package com.telnerex.module_vehicle.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.VehicleModeHelper;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehicleDetail;
import com.telnerex.module_base.entity.VehicleModel;
import com.telnerex.module_base.event.CarDetailFFragmentEvent;
import com.telnerex.module_base.event.ChooseFeeEvent;
import com.telnerex.module_base.event.ChooseReturnTimeEvent;
import com.telnerex.module_base.event.ReloadCarDataEvent;
import com.telnerex.module_base.event.ReturnTimeEvent;
import com.telnerex.module_base.event.ShopCardBottomDataEvent;
import com.telnerex.module_base.event.StartFragmentFromCarMain;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.CarPriceAdapter;
import com.telnerex.module_vehicle.dialog.CdwDialog;
import com.telnerex.module_vehicle.mvp.presenter.CarDetailPresenter;
import com.telnerex.module_vehicle.mvp.view.CarDetailView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * MVP view for the car detail card; the presenter built in initPresenter is given this fragment as
 * its CarDetailView, and the view callbacks it may call are implemented at the bottom of the
 * class.
 */
public class CarDetailFragment extends BaseMvpFragment<CarDetailView, CarDetailPresenter> implements CarDetailView {

    protected FrameLayout rootContainerFL;
    private ListView listview_price;
    /**
     * Default instance, replaced by bindData; initData and startAnimation read the vehicle's
     * status, badges, model, VIN and battery text from it.
     */
    private Vehicle vehicle = new Vehicle();
    /**
     * Default instance, replaced by bindData; supplies the insurance display and force flags, the
     * pick-up fee, the VIN for the area-fee page and the package list.
     */
    private VehicleDetail vehicleDetail = new VehicleDetail();
    /**
     * The shop the car stands at; a shop type of 1 pins the return shop to this shop in both
     * initData and startAnimation.
     */
    private ShopInfo shopInfo = new ShopInfo();
    /**
     * Taken from the bound VehicleDetail only when bindData receives a non-null detail, so a null
     * detail leaves the earlier list in place.
     */
    private List<FeePackage> feePackageList = new ArrayList<>();
    private TextView tv_drivingRange;
    private TextView tv_chargeStatus;
    private TextView tv_vehicleNo;
    private TextView tv_vehicleModelName;
    private TextView tv_vehicleInfo;
    private TextView tv_insurance;//保险费用
    private TextView tv_pickVehAmount;//取车费用
    private TextView tv_return_amount;//还车费用
    private TextView tv_area_fee;
    private ImageView soc_image;
    private AnimationDrawable animationDrawable;
    private ImageView car_vehicle_img_hongbao;
    private ImageView car_vehicle_img_reachnow;
    private ImageView img_vehicle;
    private Animation imgAnimation;
    /**
     * Chooses between a delayed slide-in and plain display of the car image in initViews; bindData
     * and startAnimation overwrite it, and it starts true.
     */
    private boolean isFirst = true;
    private ImageView fee_checkbox;
    /**
     * Set to 0 and written to the "isInsurance" preference only when the detail hides the
     * insurance row; the checkbox drawable follows the preference, not this field.
     */
    private int isInsurance = 1;//1购买 0 不购买
    /**
     * Set by bindData; initData stops after the return rows unless it is 2, and the red-envelope
     * animation in initData and startAnimation starts only at 2.
     */
    private int status;//0加载中，1加载失败，2加载成功
    private View serveErrorView;
    private TextView reloadTv;
    private TextView loadingTv;
    private ImageView imgIconShopAA;
    private ScrollView mScrollView;
    private LinearLayout ll_vehicleNo;
    private RelativeLayout ry_fee;//保险费的布局
    private RelativeLayout ry_service;//服务费的布局，可点击查看服务费详情页面
    private TextView tv_fee_desc;
    /**
     * Reloaded from the database helper on every model-name tap and looked up by the vehicle's
     * model sequence.
     */
    private Map<Integer, VehicleModel> vehileNewBeanMap = new HashMap<>();
    /**
     * Created on the first model-name tap and kept for later taps.
     */
    private VehicleModeHelper vehicleModeHelper;
    private TextView battery_reduction_tips;
    private ImageView img_close_remind;
    private LinearLayout ll_remind;
    private LinearLayout llCarDetail;
    private TextView tv_select_return_time;
    private TextView tv_select_return_shop;
    private RelativeLayout rl_return_service;
    private RelativeLayout rl_cross_service;
    private TextView fee_message;
    private TextView basic_start_price,tv_advance_amount;
    private RelativeLayout rl_select_return_time;
    private RelativeLayout rl_car_deatil;
    private ImageView choose_return_time_show;//还车时间顶上显示的图标
    private RelativeLayout rl_select_return_shop;
    private ImageView imgSelectReturnShop;
    private LinearLayout detailCarInfoll;
    private CarPriceAdapter carPriceAdapter;
    private LinearLayout order_vehicle;
    private int showView = 0;
    /**
     * Null until setBackShop gets an event that carries a shop; the return-fee click then opens
     * the fee page for this shop instead of the car's shop.
     */
    private  ShopInfo returnShop = null;
    /**
     * -1 means no custom return point; setBackShop treats the point as chosen only when both
     * coordinates are above zero.
     */
    private double returnLat = -1;//返回还车网点的lat
    private double returnLon = -1;//返回还车网点的lon
    private String reverseAddress;//逆地理编码地址
    /**
     * Created on the first tap that tries to drop insurance and reused after that.
     */
    private CdwDialog cdwDialog;
    private FrameLayout fy_cardetail;


    @Override
    public CarDetailPresenter initPresenter() {
        // The presenter gets the host activity and this fragment, so it can call back into the
        // view methods below.
        return new CarDetailPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car_detail;
    }

    @Override
    public void initView(View view) {
        rootContainerFL = (FrameLayout) view.findViewById(R.id.fragment_container);
        rootContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The adapter is created before initViews because initViews attaches it to the price list
        // straight away.
        carPriceAdapter = new CarPriceAdapter(_mActivity);
        // A failure inside initData is caught on its own, so initEvent still attaches the click
        // listeners.
        try {
            // initViews must run first: initData and initEvent both use the views it looks up, and
            // any failure here skips them and is only printed.
            initViews(view);
            try {
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            initEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews(View view) {
        fy_cardetail = (FrameLayout) view.findViewById(R.id.fy_cardetail);
        // The price list shows the non-basic fee packages; basic packages go to the base-price
        // line instead.
        listview_price = (ListView) view.findViewById(R.id.listview_price);
        listview_price.setAdapter(carPriceAdapter);
        llCarDetail = (LinearLayout) view.findViewById(R.id.ll_car_detail);
        mScrollView = (ScrollView) view.findViewById(R.id.sc_car_detail);
        tv_drivingRange = (TextView) view.findViewById(R.id.tv_drivingRange);
        tv_chargeStatus = (TextView) view.findViewById(R.id.tv_chargeStatus);
        tv_vehicleNo = (TextView) view.findViewById(R.id.tv_vehicleNo);
        tv_vehicleModelName = (TextView) view.findViewById(R.id.tv_vehicleModelName);
        tv_vehicleInfo = (TextView) view.findViewById(R.id.tv_vehicleInfo);
        tv_insurance = (TextView) view.findViewById(R.id.tv_insurance);
        tv_pickVehAmount = (TextView) view.findViewById(R.id.tv_pickVehAmount);
        tv_return_amount = (TextView) view.findViewById(R.id.tv_return_amount);
        tv_area_fee = (TextView) view.findViewById(R.id.tv_area_fee);
        soc_image = (ImageView) view.findViewById(R.id.soc_image);

        car_vehicle_img_hongbao = (ImageView) view.findViewById(R.id.car_vehicle_img_hongbao);
        car_vehicle_img_reachnow = (ImageView) view.findViewById(R.id.car_vehicle_img_reachnow);

        img_vehicle = (ImageView) view.findViewById(R.id.img_vehicle);

        fee_checkbox = (ImageView) view.findViewById(R.id.fee_checkbox);
        rl_car_deatil = (RelativeLayout) view.findViewById(R.id.rl_car_deatil);

        imgIconShopAA = (ImageView) view.findViewById(R.id.img_shop_a_a);
        detailCarInfoll = (LinearLayout) view.findViewById(R.id.ll_detail_car_info);
        ll_vehicleNo = (LinearLayout) view.findViewById(R.id.ll_vehicleNo);
        tv_fee_desc = (TextView) view.findViewById(R.id.tv_fee_desc);
        ry_fee = (RelativeLayout) view.findViewById(R.id.ry_fee);
        ry_service = (RelativeLayout) view.findViewById(R.id.ry_service);
        rl_return_service = (RelativeLayout) view.findViewById(R.id.rl_return_service);
        rl_cross_service = (RelativeLayout) view.findViewById(R.id.rl_cross_service);
        serveErrorView = view.findViewById(R.id.serve_error);
        reloadTv = (TextView) view.findViewById(R.id.base_reload_tv);
        loadingTv = (TextView) view.findViewById(R.id.tv_loading);
        battery_reduction_tips = (TextView) view.findViewById(R.id.battery_reduction_tips);
        img_close_remind = (ImageView) view.findViewById(R.id.img_close_remind);
        ll_remind = (LinearLayout) view.findViewById(R.id.ll_remind);
        rl_select_return_time = (RelativeLayout) view.findViewById(R.id.rl_select_return_time);
        rl_select_return_shop = (RelativeLayout) view.findViewById(R.id.rl_select_return_shop);
        tv_select_return_time = (TextView) view.findViewById(R.id.order_return_time);
        tv_select_return_shop = (TextView) view.findViewById(R.id.order_return_station);
        imgSelectReturnShop = (ImageView) view.findViewById(R.id.img_select_return_shop);
        fee_message = (TextView) view.findViewById(R.id.fee_message);
        basic_start_price = (TextView) view.findViewById(R.id.basic_start_price);
        order_vehicle = (LinearLayout) view.findViewById(R.id.order_confirm_appointment);
        choose_return_time_show = (ImageView) view.findViewById(R.id.choose_return_time_show);
        tv_advance_amount = (TextView) view.findViewById(R.id.tv_advance_amount);

        // On a first show the car image slides in from 300 px to the right over 400 ms, starting
        // 200 ms after the views are looked up; otherwise it is shown at once with no animation.
        if (isFirst) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgAnimation = new TranslateAnimation(300, 0, 0, 0);
                    imgAnimation.setDuration(400);
                    img_vehicle.startAnimation(imgAnimation);
                    img_vehicle.setVisibility(View.VISIBLE);
                }
            }, 200);
        } else {
            img_vehicle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the card from the bound vehicle, detail and shop. The charge, badge, image, battery,
     * return-time and return-shop parts run on every call, and so do their preference writes. When
     * status is 0 or 1 the method then shows the loading or error view and returns before the
     * insurance, fee and package rows. Any exception thrown here is caught and printed in
     * initView, so the click handlers are still attached.
     */
    private void initData() {

        TextUtils.isEmpty(vehicle.getActivityRewardInfoDesc());

        //续航
        tv_drivingRange.setText(vehicle.getDrivingRange() + "");
        // Status 0 is shown as not charging in the normal colours; any other value is shown as
        // charging in green.
        if (vehicle.getStatus() == 0) {
            tv_drivingRange.setTextColor(_mActivity.getResources().getColor(R.color.text_title));
            tv_chargeStatus.setText("km / 未充电");
            tv_chargeStatus.setTextColor(_mActivity.getResources().getColor(R.color.map_textcolor));
        } else {
            tv_drivingRange.setTextColor(_mActivity.getResources().getColor(R.color.text_green));
            tv_chargeStatus.setText("km / 充电中");
            tv_chargeStatus.setTextColor(_mActivity.getResources().getColor(R.color.text_green));
        }
        // The battery image comes from setSoc, which buckets the charge percentage into steps of
        // ten.
        setSoc(vehicle.getSoc());
        if (!TextUtils.isEmpty(vehicle.getVehicleNo())) {//车牌号
            tv_vehicleNo.setText(vehicle.getVehicleNo());
            tv_vehicleNo.setVisibility(View.VISIBLE);
        } else {
            tv_vehicleNo.setText("");
            tv_vehicleNo.setVisibility(View.INVISIBLE);
        }

        // Brand types 1 and 2 each get their own badge image; any other value hides the badge.
        if (vehicle.getVehicleBrandType() == 1) {
            //1-ReachNow 车辆
            car_vehicle_img_reachnow.setVisibility(View.VISIBLE);
            car_vehicle_img_reachnow.setImageResource(R.drawable.shop_icon_reachnow2);
        }else if (vehicle.getVehicleBrandType() == 2) {
            //2-Marvel 品牌车辆
            car_vehicle_img_reachnow.setVisibility(View.VISIBLE);
            car_vehicle_img_reachnow.setImageResource(R.drawable.shop_icon_marvel2);
        }else {
            car_vehicle_img_reachnow.setVisibility(View.GONE);
        }

        if (vehicle.getActivityType() == 1) {//有红包活动,需要显示浮层动画
            car_vehicle_img_hongbao.setBackgroundResource(R.drawable.base_hongbao_load);
            car_vehicle_img_hongbao.setVisibility(View.VISIBLE);
            // Only on a successful load does the static icon become a frame animation, one second
            // later; the background is cleared first and then replaced, and the cast needs the
            // load_hongbao drawable to be an AnimationDrawable.
            if (status == 2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        car_vehicle_img_hongbao.setBackgroundResource(0);
                        car_vehicle_img_hongbao.setBackgroundResource(R.drawable.load_hongbao);
                        animationDrawable = (AnimationDrawable) car_vehicle_img_hongbao.getBackground();
                        animationDrawable.start();
                    }
                }, 1000);
            }
        } else if (vehicle.getActivityType() == 2) {//有E外活动，需要显示静态图片
            car_vehicle_img_hongbao.setVisibility(View.VISIBLE);
            car_vehicle_img_hongbao.setBackgroundResource(R.drawable.icon_e_shop);
        } else {//无活动不显示图片
            car_vehicle_img_hongbao.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(vehicle.getVehicleModelName())) {//车型名称
            tv_vehicleModelName.setText(vehicle.getVehicleModelName());
        } else {
            tv_vehicleModelName.setText("");
        }

        if (!TextUtils.isEmpty(vehicle.getVehicleDesc())) {//车型描述
            tv_vehicleInfo.setText(vehicle.getVehicleDesc());
        } else {
            tv_vehicleInfo.setText("");
        }

        // The model name picks only the placeholder and error drawables; the picture itself always
        // loads from getVehicleModelImg with full disk caching, and unmatched or null names fall
        // back to the generic big-car drawable.
        if (vehicle.getVehicleModelName()!=null&&vehicle.getVehicleModelName().equals("荣威E50")) {
            Glide.with(_mActivity).load(vehicle.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_new_e50).error(R.drawable.vehicle_new_e50).into(img_vehicle);
        }else if (vehicle.getVehicleModelName()!=null&&vehicle.getVehicleModelName().equals("之诺1E")) {
            // Body colours 0 and 3 get the silver placeholder and 1 and 2 the blue one; any other
            // colour value starts no image load in this branch.
            if (vehicle.getBodyColor() == 0||vehicle.getBodyColor() == 3) {
                Glide.with(_mActivity).load(vehicle.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_new_bmw_silver).error(R.drawable.vehicle_big_car).into(img_vehicle);
            } else if (vehicle.getBodyColor() == 1||vehicle.getBodyColor() == 2) {
                Glide.with(_mActivity).load(vehicle.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_new_bmw_blue).error(R.drawable.vehicle_big_car).into(img_vehicle);
            }
        }else if (vehicle.getVehicleModelName()!=null&&vehicle.getVehicleModelName().equals("奇瑞EQ")) {
            Glide.with(_mActivity).load(vehicle.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_new_eq).error(R.drawable.vehicle_big_car).into(img_vehicle);
        }else if (vehicle.getVehicleModelName()!=null&&vehicle.getVehicleModelName().equals("普力马EV")) {
            Glide.with(_mActivity).load(vehicle.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_haimabig).error(R.drawable.vehicle_big_car).into(img_vehicle);
        }else if (vehicle.getVehicleModelName()!=null&&vehicle.getVehicleModelName().equals("北汽EV160")) {
            Glide.with(_mActivity).load(vehicle.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_bjcarbig).error(R.drawable.vehicle_big_car).into(img_vehicle);
        }else if (vehicle.getVehicleModelName()!=null&&vehicle.getVehicleModelName().equals("众泰E200")) {
            Glide.with(_mActivity).load(vehicle.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_ztbig).error(R.drawable.vehicle_big_car).into(img_vehicle);
        }else if (vehicle.getVehicleModelName()!=null&&vehicle.getVehicleModelName().equals("宝马i3")) {
            Glide.with(_mActivity).load(vehicle.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_bmw_i3).error(R.drawable.vehicle_big_car).into(img_vehicle);
        }else if (vehicle.getVehicleModelName()!=null&&vehicle.getVehicleModelName().equals("长安新奔奔EV")) {
            Glide.with(_mActivity).load(vehicle.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_big_car).error(R.drawable.vehicle_big_car).into(img_vehicle);
        }else if (vehicle.getVehicleModelName()!=null&&vehicle.getVehicleModelName().equals("荣威ERX5")) {
            Glide.with(_mActivity).load(vehicle.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_big_car).error(R.drawable.vehicle_big_car).into(img_vehicle);
        }else
        {
            Glide.with(_mActivity).load(vehicle.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_big_car).error(R.drawable.vehicle_big_car).into(img_vehicle);
        }



        if (TextUtils.isEmpty(vehicle.getBatteryDecayReminder())) {
            //蓄电池描述
            battery_reduction_tips.setVisibility(View.GONE);
        } else {
            //蓄电池描述
            battery_reduction_tips.setVisibility(View.VISIBLE);
            battery_reduction_tips.setText(vehicle.getBatteryDecayReminder());
        }

        // The "return_day" preference has three forms. "0" shows the within-two-days label and
        // sends no query. "1" shows the same label and queries with an empty plan date. Any other
        // value is a full time string: its text from index 5 is shown, and it is turned into a
        // plan date by DateUtil.getPlanData with "00" appended. Each query converts the
        // returnShopId preference with ComUtility.objectToInteger.
        if (ApiUtils.getValue(_mActivity, "return_day").equals("0")) {
            tv_select_return_time.setText("2天以内");
        } else if (ApiUtils.getValue(_mActivity, "return_day").equals("1")) {
            tv_select_return_time.setText("2天以内");
            presenter.queryOrderRealFeeDetail(vehicle.getVin(), "", ComUtility.objectToInteger(ApiUtils.getValue(_mActivity, "returnShopId")));

        } else {
            String returnDay = ApiUtils.getValue(_mActivity, "return_day");
            // The stored time string must be at least five characters long, because the shown text
            // starts at index 5.
            String validStr = returnDay.substring(5, returnDay.length());
            tv_select_return_time.setText(validStr);
            String planDate = DateUtil.getPlanData(returnDay) + "00";
            presenter.queryOrderRealFeeDetail(vehicle.getVin(), planDate, ComUtility.objectToInteger(ApiUtils.getValue(_mActivity, "returnShopId")));
        }

        // The hint icon above the return time shows for three seconds after each initData call and
        // is then hidden by a posted runnable.
        choose_return_time_show.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                choose_return_time_show.setVisibility(View.GONE);
            }
        }, 3000);


        // Existing comment aside: besides the UI, the pick-up shop's sequence and name are written
        // as the return shop, with -1 for both coordinates, and the shop picker row is disabled so
        // it cannot be changed.
        if (shopInfo.getShopType() == 1) {//车辆停放的网点为A网点，则还车网点和取车网点为同一个
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "" + shopInfo.getShopSeq());
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopName", "" + shopInfo.getShopName());
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnLat", "-1");
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnLog", "-1");

            imgIconShopAA.setVisibility(View.VISIBLE);
            rl_select_return_shop.setEnabled(false);
            tv_select_return_shop.setText("限取车网点还车");
            tv_select_return_shop.setAlpha(1f);
            tv_select_return_shop.setTextColor(_mActivity.getResources().getColor(R.color.white_5));
            imgSelectReturnShop.setVisibility(View.GONE);

        } else {
            // Brand type 1 or model sequence 104 changes only the label text; both branches enable
            // the shop picker, show its arrow and hide the shop-type icon.
            if (vehicle.getVehicleBrandType()==1||vehicle.getVehicleModelSeq()==104) {
                rl_select_return_shop.setEnabled(true);
                imgSelectReturnShop.setVisibility(View.VISIBLE);
                imgIconShopAA.setVisibility(View.GONE);
                tv_select_return_shop.setAlpha(0.5f);
                tv_select_return_shop.setText("限部分网点可还");
                tv_select_return_shop.setTextColor(_mActivity.getResources().getColor(R.color.white_5));
            }else {
                rl_select_return_shop.setEnabled(true);
                imgSelectReturnShop.setVisibility(View.VISIBLE);
                imgIconShopAA.setVisibility(View.GONE);
                tv_select_return_shop.setAlpha(0.5f);
                tv_select_return_shop.setText("选填");
                tv_select_return_shop.setTextColor(_mActivity.getResources().getColor(R.color.white_5));
            }
        }

        // Everything above runs whatever the load status is; from here on, status 0 and status 1
        // show only the loading text or the error view and stop.
        if (status == 0) {//加载中
            serveErrorView.setVisibility(View.GONE);
            loadingTv.setVisibility(View.VISIBLE);
            llCarDetail.setVisibility(View.GONE);
            return;
        } else if (status == 1) {//失败
            serveErrorView.setVisibility(View.VISIBLE);
            loadingTv.setVisibility(View.GONE);
            llCarDetail.setVisibility(View.GONE);
            return;
        } else {//成功
            serveErrorView.setVisibility(View.GONE);
            loadingTv.setVisibility(View.GONE);
            llCarDetail.setVisibility(View.VISIBLE);
        }

        // Selecting the battery text view is what lets a marquee-style TextView scroll its
        // reminder.
        battery_reduction_tips.setSelected(true);

        // Hiding the insurance row also writes "0" to the stored flag, so the tick drawn a few
        // steps later shows insurance as not bought.
        if (vehicleDetail.getIsDisplayInsurance() == 0) {//0不显示 1显示保险
            ry_fee.setVisibility(View.GONE);
            isInsurance = 0;
            ApiUtils.setSharedPreferencesValue(_mActivity, "isInsurance", "" + isInsurance);
        } else {
            ry_fee.setVisibility(View.VISIBLE);
            //保险费
            tv_insurance.setText(vehicleDetail.getInsuranceAmountDesc() + "");
        }
        // A forced insurance (any value but 0) disables both the tick and its row, so the user
        // cannot change the stored choice from this card.
        if (vehicleDetail.getIsForceInsurance() == 0) {//可选保险
            fee_checkbox.setEnabled(true);
            ry_fee.setEnabled(true);
        } else {//不可选
            fee_checkbox.setEnabled(false);
            ry_fee.setEnabled(false);
        }
        //保险选择标志
        if (ApiUtils.getValue(_mActivity, "isInsurance").equals("1")) {
            fee_checkbox.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_pay_method_chose));
        } else {
            fee_checkbox.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_pay_method_check));
        }

        // A pick-up fee of exactly zero hides the service row; otherwise the fee is shown with two
        // decimals and a trailing space before the unit, e.g. 5 becomes "5.00 元".
        if (vehicleDetail.getPickVehAmount() == 0) {
            ry_service.setVisibility(View.GONE);
        } else {
            ry_service.setVisibility(View.VISIBLE);

            SpannableString wordtoSpan = new SpannableString("" + String.format("%.2f ", vehicleDetail.getPickVehAmount()));

            tv_pickVehAmount.setText(wordtoSpan + "元");
        }

        // At a type 1 shop the fixed return fee of that shop is shown and the cross-region row
        // hidden; other shops hide the return fee and show the cross-region row, with the shop's
        // description in one colour or a default city-fee label in a muted colour.
        if (shopInfo.getShopType() == 1) {//车辆停放的网点为A网点，则还车网点和取车网点为同一个
            SpannableString wordtoSpannableString = new SpannableString(String.format("%.2f ", shopInfo.getReturnVehAmount()) + "元");
            tv_return_amount.setText(wordtoSpannableString);
            rl_return_service.setVisibility(View.VISIBLE);
            rl_cross_service.setVisibility(View.GONE);
        } else {
            rl_return_service.setVisibility(View.GONE);
            rl_cross_service.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(shopInfo.getCrossRegionFeeDesc())) {
                tv_area_fee.setText("各城市费用说明");
                tv_area_fee.setTextColor(getResources().getColor(R.color.title_sliver));
            }else {
                tv_area_fee.setText(shopInfo.getCrossRegionFeeDesc());
                tv_area_fee.setTextColor(getResources().getColor(R.color.vehicleninfo_soc));
            }
        }

        //基础费用
        for (int i = 0; i < feePackageList.size(); i++) {
            // Only packages of type 1 feed the base-price line, and each one overwrites it, so the
            // last type 1 package wins. Start price and price each need both a value and a
            // description, and each pair is formatted and coloured by getSpannableText. The two
            // results are joined with a comma when both exist, and the line is left empty when
            // neither does.
            if (feePackageList.get(i).getPackageType() == 1) {

                SpannableString startPricespan = null, pricespan = null;
                if (!TextUtils.isEmpty(feePackageList.get(i).getStartPrice()) && !TextUtils.isEmpty(feePackageList.get(i).getStartPriceDesc())) {
                    startPricespan = getSpannableText(feePackageList.get(i).getStartPrice(), feePackageList.get(i).getStartPriceDesc());

                }
                if (!TextUtils.isEmpty(feePackageList.get(i).getPrice()) && !TextUtils.isEmpty(feePackageList.get(i).getPriceDesc())) {
                    pricespan = getSpannableText(feePackageList.get(i).getPrice(), feePackageList.get(i).getPriceDesc());
                }

                if (startPricespan != null && pricespan != null) {
                    basic_start_price.setText(TextUtils.concat(startPricespan, ",", pricespan));
                } else if (startPricespan != null) {
                    basic_start_price.setText(startPricespan);
                } else if (pricespan != null) {
                    basic_start_price.setText(pricespan);
                } else {
                    basic_start_price.setText("");
                }

                //每天价格追加在后面
                String dayprice = "";
                // A day price above zero is appended after a comma with the per-day unit; zero or
                // less adds nothing.
                if (feePackageList.get(i).getDayPrice() > 0) {
                    dayprice = feePackageList.get(i).getDayPrice() + "元/天";
                }
                if (!TextUtils.isEmpty(dayprice)){
                    basic_start_price.setText(basic_start_price.getText().toString()+","+dayprice);
                }
            }
        }

        // The adapter gets the non-basic packages as its rows plus the full list; an empty package
        // list leaves the adapter's earlier data untouched.
        if (feePackageList != null && feePackageList.size() != 0) {
            List<FeePackage> list = new ArrayList<>();
            for (int i = 0; i < feePackageList.size(); i++) {
                if (feePackageList.get(i).getPackageType() != 1) {
                    list.add(feePackageList.get(i));
                }
            }
            listview_price.setAdapter(carPriceAdapter);
            carPriceAdapter.setDate(list, feePackageList);
        }

        // The stored reminder string is compared with DateUtil.getTimeStr(). A match calls
        // hideRemind; otherwise the current string is stored, so hideRemind runs from the second
        // call onward while that string stays the same.
        if (ApiUtils.getServiceFeeRemind(_mActivity).equals(DateUtil.getTimeStr())) {
            hideRemind();
        } else {
            ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeRemind", DateUtil.getTimeStr());
        }

    }

    /**
     * Attaches the click handlers. Each handler first reports the tap to the Sensors tracking
     * helper, and several then return early when Tools.isNotFastClick reports false. Fragment
     * navigation is requested by posting events on BusManager's bus, while the rate page and the
     * model guide start activities through RouteUtils.
     */
    private void initEvent() {

        fee_message.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Opens the rate explanation page with the location query parameter set to the
                // rates section.
                RouteUtils.startProvisionExpActivity(_mActivity, "", "收费标准", "?localtion=rates");
            }
        });

        order_vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Tools.setUnDoubleClick(order_vehicle);
                // The booking step is requested through a StartFragmentFromCarMain event carrying
                // a new BookTipFragment.
                BusManager.getBus().post(new StartFragmentFromCarMain(BookTipFragment.newInstance()));
            }
        });

        rl_select_return_time.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Only asks for a time picker; a chosen time is applied when a ReturnTimeEvent
                // reaches setReturnTime.
                BusManager.getBus().post(new ChooseReturnTimeEvent());
            }
        });


        rl_select_return_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Passes the pick-up shop, the current return shop (null if none chosen), the VIN,
                // the last custom coordinates (-1 when none), the reverse-geocoded address and the
                // confirm button label.
                BusManager.getBus().post(new StartFragmentFromCarMain(SelectReturnShopFragment.newInstance(shopInfo,returnShop,vehicle.getVin(),returnLat,returnLon,reverseAddress,"确定预约")));
            }
        });

        fee_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                hideRemind();
                if (!Tools.isNotFastClick()) {
                    return;
                }
                // When insurance is currently bought, a tap only opens the CdwDialog and does not
                // clear the tick. In this class the flag drops to "0" only through changeCheckBox,
                // or in initData when insurance is hidden. When it is not bought, a tap ticks it
                // at once and stores "1".
                if (ApiUtils.getValue(_mActivity, "isInsurance").equals("1")) {
                    if (cdwDialog == null) {
                        cdwDialog = new CdwDialog(_mActivity);
                    }
                    cdwDialog.show();

                } else {
                    fee_checkbox.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_pay_method_chose));
                    ApiUtils.setSharedPreferencesValue(_mActivity, "isInsurance", "1");
                }
            }
        });

        car_vehicle_img_hongbao.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Only the red-envelope activity (type 1) opens a page; taps on the type 2 icon do
                // nothing.
                if (vehicle.getActivityType() == 1) {
                    String url = ApiUtils.getClauseAddressByKey(_mActivity, "redEnvelopeInfo");
                    // The H5 page gets the red-envelope clause address, the car's shop sequence, a
                    // title, mode 2 and the VIN.
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(ShopH5Fragment.newInstance(url, vehicle.getShopSeq(), "红包车活动", 2, vehicle.getVin())));
                }
            }
        });

        tv_vehicleModelName.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isNotFastClick()) {
                    return;
                }
                //从数据库获取车型的详细信息
                if (vehicleModeHelper == null) {
                    vehicleModeHelper = VehicleModeHelper.getInstance(_mActivity);
                }
                // The model map is read from the helper on every tap; a model sequence with no
                // entry makes the tap do nothing.
                vehileNewBeanMap = vehicleModeHelper.getModeList();
                VehicleModel bean = vehileNewBeanMap.get(vehicle.getVehicleModelSeq());
                if (bean != null) {
                    RouteUtils.startVehicleUseActivity(_mActivity, bean.getUseRuleUrl());//进入车型使用说明
                }
            }
        });

        ry_service.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isNotFastClick()) {
                    return;
                }
                String url = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge");
                // The weekly service-fee page is always opened for the shop the car stands at.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(ShopH5Fragment.newInstance(url, vehicle.getShopSeq(), "一周服务费详情", 0, "")));
            }
        });

        rl_return_service.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isNotFastClick()) {
                    return;
                }
                String url = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge");
                // Uses the chosen return shop's sequence for the fee page when one exists,
                // otherwise the car's own shop.
                if (returnShop != null) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(ShopH5Fragment.newInstance(url, returnShop.getShopSeq(), "一周服务费详情", 0, "")));
                } else {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(ShopH5Fragment.newInstance(url, vehicle.getShopSeq(), "一周服务费详情", 0, "")));
                }
            }
        });

        rl_cross_service.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isNotFastClick()) {
                    return;
                }
                // The area-fee fragment is built by RouteUtils from the detail's VIN and opened as
                // a brother fragment.
                SupportFragment fragment = RouteUtils.getAreaFee(vehicleDetail.getVin());
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(fragment));
            }
        });


        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // With a network, the shared CommonConfig.loading is reset to 0, the value
                // startAnimation reads as loading. The loading text then replaces the error view
                // and a ReloadCarDataEvent asks for fresh data. Without a network only a toast is
                // shown and the views stay as they are.
                if (Tools.isNetworkAvailable(_mActivity)) {
                    CommonConfig.loading = 0;
                    serveErrorView.setVisibility(View.GONE);
                    loadingTv.setVisibility(View.VISIBLE);
                    llCarDetail.setVisibility(View.GONE);
                    BusManager.getBus().post(new ReloadCarDataEvent());
                } else {
                    ToastUtil.showToast("网络连接错误");
                }
            }
        });

        img_close_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                hideRemind();
            }
        });
    }


    /**
     * Maps the charge percentage to one of eleven battery images. Exactly 0 gives soc_long0,
     * (0,10] gives soc_long16, and each further step of ten moves up one image to soc_long24 for
     * (80,100). Exactly 100, anything higher, negatives and NaN fall to soc_long25. Example: 45.5
     * lands in (40,50] and shows soc_long20.
     */
    private void setSoc(float soc) {
        if (soc == 0) {
            soc_image.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.soc_long0));
        } else if (soc > 80 && soc < 100) {
            soc_image.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.soc_long24));
        } else if (soc > 70 && soc <= 80) {
            soc_image.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.soc_long23));
        } else if (soc > 60 && soc <= 70) {
            soc_image.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.soc_long22));
        } else if (soc > 50 && soc <= 60) {
            soc_image.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.soc_long21));
        } else if (soc > 40 && soc <= 50) {
            soc_image.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.soc_long20));
        } else if (soc > 30 && soc <= 40) {
            soc_image.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.soc_long19));
        } else if (soc > 20 && soc <= 30) {
            soc_image.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.soc_long18));
        } else if (soc > 10 && soc <= 20) {
            soc_image.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.soc_long17));
        } else if (soc > 0 && soc <= 10) {
            soc_image.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.soc_long16));
        } else {
            soc_image.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.soc_long25));
        }

    }


    /**
     * Only stores the data and does not touch any view. initData reads these fields when the view
     * is built, and startAnimation reads them for later refreshes.
     */
    public void bindData(Vehicle vehicle, VehicleDetail vehicleDetail, boolean isFirst, int status, ShopInfo shopInfo) {
        this.isFirst = isFirst;
        this.vehicle = vehicle;
        this.vehicleDetail = vehicleDetail;
        this.shopInfo = shopInfo;
        this.status = status;
        if (vehicleDetail != null) {
            this.feePackageList = vehicleDetail.getFeePackageList();
        }
    }

    /**
     * Refreshes an already built card for the currently bound data. It resets the price list
     * selection to the first row, applies the shared load state, the insurance controls and the
     * red-envelope animation, and then either restores or resets the return shop. The whole body
     * is inside a try, so any failure skips the remaining steps and is only printed.
     */
    public void startAnimation(boolean isFirst) {
        try {
            this.isFirst = isFirst;
            carPriceAdapter.setSelectedPosition(0);
            carPriceAdapter.notifyDataSetChanged();

            // Reads the shared CommonConfig.loading rather than the status field; any value other
            // than 0 or 1 leaves these three views as they were.
            if (CommonConfig.loading == 0) {//加载中
                serveErrorView.setVisibility(View.GONE);
                loadingTv.setVisibility(View.VISIBLE);
                llCarDetail.setVisibility(View.GONE);
            } else if (CommonConfig.loading == 1) {//失败
                serveErrorView.setVisibility(View.VISIBLE);
                loadingTv.setVisibility(View.GONE);
                llCarDetail.setVisibility(View.GONE);
            }

            if (vehicleDetail != null) {
                if (vehicleDetail.getIsForceInsurance() == 0) {//可选保险
                    fee_checkbox.setEnabled(true);
                    ry_fee.setEnabled(true);
                } else {//不可选
                    fee_checkbox.setEnabled(false);
                    ry_fee.setEnabled(false);
                }
                //保险选择标志
                if (ApiUtils.getValue(_mActivity, "isInsurance").equals("0")) {
                    fee_checkbox.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_pay_method_check));
                } else {
                    fee_checkbox.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_pay_method_chose));
                }
            }

            if (vehicle.getActivityType() == 1) {//有红包活动,需要显示浮层动画
                car_vehicle_img_hongbao.setBackgroundResource(R.drawable.base_hongbao_load);
                // Needs status 2 from bindData, as in initData, but starts the frame animation
                // after 600 ms instead of one second.
                if (status == 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            car_vehicle_img_hongbao.setBackgroundResource(0);
                            car_vehicle_img_hongbao.setBackgroundResource(R.drawable.load_hongbao);
                            animationDrawable = (AnimationDrawable) car_vehicle_img_hongbao.getBackground();
                            animationDrawable.start();
                        }
                    }, 600);
                }
            }
            //同一辆车时恢复之前选择的还车网点
            if (ApiUtils.getValue(_mActivity,"carVin").equals(vehicle.getVin())){
                setBackShop(CommonConfig.shopCardBottomData);
            }else {
                if (shopInfo.getShopType() == 1) {//车辆停放的网点为A网点，则还车网点和取车网点为同一个
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "" + shopInfo.getShopSeq());
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopName", "" + shopInfo.getShopName());
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLat", "-1");
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLog", "-1");

                    imgIconShopAA.setVisibility(View.VISIBLE);
                    rl_select_return_shop.setEnabled(false);
                    tv_select_return_shop.setAlpha(1f);
                    tv_select_return_shop.setText("限取车网点还车");
                    tv_select_return_shop.setTextColor(_mActivity.getResources().getColor(R.color.white_6));
                    imgSelectReturnShop.setVisibility(View.GONE);

                    tv_return_amount.setText(String.format("%.2f ", shopInfo.getReturnVehAmount()) + "元");
                    rl_return_service.setVisibility(View.VISIBLE);
                    rl_cross_service.setVisibility(View.GONE);

                } else {
                    // For shops that are not type 1, the return shop is cleared: id "-1", an empty
                    // name and -1 for both coordinates.
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "-1");
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopName", "");
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLat", "-1");
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLog", "-1");

                    if (vehicle.getVehicleBrandType()==1||vehicle.getVehicleModelSeq()==104) {
                        rl_select_return_shop.setEnabled(true);
                        imgSelectReturnShop.setVisibility(View.VISIBLE);
                        imgIconShopAA.setVisibility(View.GONE);
                        tv_select_return_shop.setAlpha(0.5f);
                        tv_select_return_shop.setText("限部分网点可还");
                        tv_select_return_shop.setTextColor(_mActivity.getResources().getColor(R.color.white_5));
                    }else {
                        rl_select_return_shop.setEnabled(true);
                        imgSelectReturnShop.setVisibility(View.VISIBLE);
                        imgIconShopAA.setVisibility(View.GONE);
                        tv_select_return_shop.setAlpha(0.5f);
                        tv_select_return_shop.setText("选填");
                        tv_select_return_shop.setTextColor(_mActivity.getResources().getColor(R.color.white_5));
                    }

                    rl_return_service.setVisibility(View.GONE);
                    rl_cross_service.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(shopInfo.getCrossRegionFeeDesc())) {
                        tv_area_fee.setText("各城市费用说明");
                        tv_area_fee.setTextColor(getResources().getColor(R.color.title_sliver));
                    }else {
                        tv_area_fee.setText(shopInfo.getCrossRegionFeeDesc());
                        tv_area_fee.setTextColor(getResources().getColor(R.color.vehicleninfo_soc));
                    }
                }
            }


            // Unlike initData, the return-time hint is hidden at once on a refresh.
            choose_return_time_show.setVisibility(View.GONE);

            if (TextUtils.isEmpty(vehicle.getBatteryDecayReminder())) {
                //蓄电池描述
                battery_reduction_tips.setVisibility(View.GONE);
            } else {
                //蓄电池描述
                battery_reduction_tips.setVisibility(View.VISIBLE);
                battery_reduction_tips.setText(vehicle.getBatteryDecayReminder());
            }
            hideRemind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改还车时间
    @Subscribe
    public void setReturnTime(ReturnTimeEvent messageEvent) {
        // Only type 1 events are handled. "0" and "1" are both stored as "1", so a later initData
        // also queries with an empty plan date. Any other string is stored as it is, shown from
        // index 5 on, and turned into a plan date with "00" appended. Each branch queries the fee
        // again with the current returnShopId preference.
        if (messageEvent.type == 1) {
            if (messageEvent.strTime.equals("0") || messageEvent.strTime.equals("1")) {
                tv_select_return_time.setText("2天以内");
                ApiUtils.setSharedPreferencesValue(_mActivity, "return_day", "1");
                presenter.queryOrderRealFeeDetail(vehicle.getVin(), "", ComUtility.objectToInteger(ApiUtils.getValue(_mActivity, "returnShopId")));
            } else {
                ApiUtils.setSharedPreferencesValue(_mActivity, "return_day", messageEvent.strTime);
                String returnDay = messageEvent.strTime;
                String validStr = returnDay.substring(5, returnDay.length());
                tv_select_return_time.setText(validStr);
                String planDate = DateUtil.getPlanData(messageEvent.strTime) + "00";
                presenter.queryOrderRealFeeDetail(vehicle.getVin(), planDate, ComUtility.objectToInteger(ApiUtils.getValue(_mActivity, "returnShopId")));
            }
        }
    }



    @Subscribe
    public void changeCheckBox(ChooseFeeEvent event){
        // The flag "no_choose_fee" stores "0" and shows the unticked drawable; any other flag
        // stores "1" and shows the ticked one.
        if (event.flag.equals("no_choose_fee")){
            ApiUtils.setSharedPreferencesValue(_mActivity, "isInsurance", "0");
            fee_checkbox.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_pay_method_check));
        }else {
            ApiUtils.setSharedPreferencesValue(_mActivity, "isInsurance", "1");
            fee_checkbox.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_pay_method_chose));
        }
    }

    @Subscribe
    public void backFragment(CarDetailFFragmentEvent messageEvent) {
        // Goes through removeSelf, which removes every CarDetailFragment in the fragment manager,
        // not just this one.
        this.removeSelf();
    }

    @Subscribe
    public void setBackShop(ShopCardBottomDataEvent event){
        // The event is kept in CommonConfig first, so startAnimation can replay it for the same
        // car later. Coordinates and address are recorded even when the event carries no shop, but
        // then the preferences and views are left unchanged.
        CommonConfig.shopCardBottomData = event;
        returnLat = event.lat;
        returnLon = event.lon;
        reverseAddress = event.reverseAddress;


        //还车事件：记录还车网点情况
        if (event.shopInfo != null) {//返回还车网点的对象
            this.returnShop = event.shopInfo;
            //设置预约的还车网点
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", returnShop.getShopSeq()+"");
            // The return shop's sequence and name replace whatever startAnimation or initData
            // stored before, and the next fee query reads them.
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopName", returnShop.getShopName()+"");
            //网点还车经纬度
            if (returnLat > 0 && returnLon > 0) {
                //自定义还车位置时使用所选位置的经纬度
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnLat", MapUtil.getIntLocation(returnLat) + "");
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnLog", MapUtil.getIntLocation(returnLon) + "");
            } else {
                // Without a custom point (either coordinate at or below zero, such as the -1
                // default) the shop's own return coordinates are stored as they are; a custom
                // point goes through MapUtil.getIntLocation first.
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnLat", returnShop.getReturnLat() + "");
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnLog", returnShop.getReturnLog() + "");
            }

            // Names longer than 12 characters show their first 12 characters plus "...": a
            // 15-character name shows 12 characters and the dots, while a name of exactly 12
            // characters is shown whole.
            if (returnShop.getShopName().length() > 12) {
                tv_select_return_shop.setAlpha(1f);
                tv_select_return_shop.setText(returnShop.getShopName().substring(0, 12) + "...");
            } else {
                tv_select_return_shop.setAlpha(1f);
                tv_select_return_shop.setText(returnShop.getShopName());
            }

            //单位 元
            //还车费用 = 还车费 + 任意停费用

            double retumVehAmount = ComUtility.add(returnShop.getReturnVehAmount(),returnShop.getAnyStopAmount());
            // The return fee is the sum from ComUtility.add of the shop's return fee and any-stop
            // fee, cast to float and shown with two decimals, e.g. 10 and 5.5 give "15.50 元".
            tv_return_amount.setText(String.format("%.2f ", Float.valueOf((float) retumVehAmount)) + "元");
            rl_return_service.setVisibility(View.VISIBLE);

            // The cross-region fee is shown as a fixed amount in gray, replacing the description
            // text set by initData or startAnimation, and both fee rows are made visible.
            tv_area_fee.setText(String.format("%.2f ", returnShop.getCrossRegionFee()) + "元");
            tv_area_fee.setTextColor(getResources().getColor(R.color.gray_left));
            rl_cross_service.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Splits priceDetail on commas and passes the pieces as format arguments to strValue, so each
     * piece fills the next %s in order. Each piece is then looked up in the final text followed by
     * "元" and coloured from its start up to, but not including, the unit. Example: "0.5" with
     * "%s元/min" gives "0.5元/min"; the piece is found at 0 with end 3, so only "0.5" is coloured.
     * The map is keyed by piece text, so a value repeated in priceDetail keeps one entry and only
     * its first occurrence is coloured.
     */
    private SpannableString getSpannableText(String priceDetail, String strValue) {
        Map<String, String> map = new HashMap<String, String>();
        String[] StringValue = priceDetail.split(",");
        strValue = String.format(strValue + "", StringValue);

        // Text with a "-" is rebuilt from its first two slash-separated parts with a line break
        // after the first slash, so it needs at least one "/". This happens before the offsets are
        // computed, so the spans match the text that is finally shown.
        if (strValue.contains("-")) {//如果价格有0-3。15-30，30以上的，需要换行
            String[] parts = strValue.split("/");
            strValue = parts[0] + "/" + "\n" + parts[1];
        }

        for (int i = 0; i < StringValue.length; i++) {
            String start = strValue.indexOf(StringValue[i].toString() + "元") + "";
            String end = (strValue.indexOf(StringValue[i].toString() + "元") + StringValue[i].toString().length()) + "";
            map.put(StringValue[i].toString(), start + "," + end);
        }

        SpannableString spannable = new SpannableString(strValue);
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            // Bounds were stored as "start,end" strings and are parsed back into the span range
            // here.
            String[] bounds = entry.getValue().split(",");
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.text_title));
            spannable.setSpan(span,  Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private void hideRemind() {
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showProgressDialog(String content) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns false at once so the back press is not consumed here, and the fragment removes
        // itself 200 ms later on the main thread.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeSelf();
            }
        }, 200);
        return false;
    }

    /**
     * Removes every CarDetailFragment held by this fragment manager, not only this instance, and
     * does nothing if the fragment is detached. commitAllowingStateLoss lets the removal go
     * through even after the state was saved, where a plain commit throws.
     */
    private void removeSelf() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment frag : fragments) {
                    if (frag instanceof CarDetailFragment) {
                        fm.beginTransaction()
                                .remove(frag)
                                .commitAllowingStateLoss();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * Draws a PrepaidInfo: the estimated prepaid amount, the base-price line and the package rows,
     * with the best package moved to the front.
     */
    @Override
    public void refreshView(PrepaidInfo prepaidInfo) {
        // An amount above zero is shown with two decimals after the estimate prefix and made
        // visible; zero or less only clears the text and leaves the visibility as it was.
        if (prepaidInfo.getAmount() > 0) {
            SpannableString span = new SpannableString("" + String.format("%.2f ",prepaidInfo.getAmount()));
            tv_advance_amount.setText("预付费约 " + span + "元");
            tv_advance_amount.setVisibility(View.VISIBLE);

        }else {
            tv_advance_amount.setText("");
        }
        List<FeePackage> list = new ArrayList<>();
        List<FeePackage> listOrigin = new ArrayList<>();
        // Type 1 packages rewrite the base-price line exactly as initData does. Other packages are
        // collected, and any with isBest equal to 1 is inserted at the front, so among several
        // best ones the last one seen comes first. Example: A(best), B, C(best) become [A], then
        // [A,B], then [C,A,B].
        if (prepaidInfo.getFeePackageList().size()>0) {
            listOrigin = prepaidInfo.getFeePackageList();
            for (int i = 0; i < listOrigin.size(); i++) {
                if (listOrigin.get(i).getPackageType() != 1) {//表示非基础计费，只要不是基础计费
                    if (listOrigin.get(i).getIsBest() == 1) {//把最优的计费排在最前面
                        list.add(0, listOrigin.get(i));
                    } else {
                        list.add(listOrigin.get(i));
                    }
                } else {
                    //基础费用
                    SpannableString startPricespan = null, pricespan = null;
                    if (!TextUtils.isEmpty(listOrigin.get(i).getStartPrice()) && !TextUtils.isEmpty(listOrigin.get(i).getStartPriceDesc())) {
                        startPricespan = getSpannableText(listOrigin.get(i).getStartPrice(), listOrigin.get(i).getStartPriceDesc());

                    }
                    if (!TextUtils.isEmpty(listOrigin.get(i).getPrice()) && !TextUtils.isEmpty(listOrigin.get(i).getPriceDesc())) {
                        pricespan = getSpannableText(listOrigin.get(i).getPrice(), listOrigin.get(i).getPriceDesc());
                    }

                    if (startPricespan != null && pricespan != null) {
                        basic_start_price.setText(TextUtils.concat(startPricespan, ",", pricespan));
                    } else if (startPricespan != null) {
                        basic_start_price.setText(startPricespan);
                    } else if (pricespan != null) {
                        basic_start_price.setText(pricespan);
                    } else {
                        basic_start_price.setText("");
                    }

                    String dayprice = "";
                    if (listOrigin.get(i).getDayPrice() > 0) {
                        dayprice = listOrigin.get(i).getDayPrice() + "元/天";
                    }
                    if (!TextUtils.isEmpty(dayprice)){
                        basic_start_price.setText(basic_start_price.getText().toString()+","+dayprice);
                    }
                }
            }
        }


        // The adapter is updated only when at least one non-basic package exists, and it also
        // receives the full list; a response with only basic packages keeps the previous rows.
        if (list.size() > 0) {
            carPriceAdapter.setDate(list,listOrigin);
        }
    }


}
