/*
 * Shows the details card for one rental car at a shop and starts the booking of that car.
 * newInstance packs a ShopInfo, a CarInfo and a preformatted pick-up amount into the arguments.
 * initView reads them back, finds the views, fills every label, image, battery bar and price
 * through setCarInfo, then wires the clicks in initEvent. The booking button sends personal users
 * through setVehicleOrder, sometimes after a cross-region dialog, and sends business users to a
 * separate screen. The presenter answers through the CarView methods, which show dialogs, open
 * screens or remove this fragment. The fee checkbox is shared state: clicks and ChooseFeeEvent
 * change it, and the price text and order calls read it.
 */
package com.telnerex.module_vehicle.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DialogNoTitleOneButton;
import com.telnerex.module_base.dialog.LoginDialog;
import com.telnerex.module_base.entity.CarInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ChooseFeeEvent;
import com.telnerex.module_base.event.CloseCarFragmentEvent;
import com.telnerex.module_base.event.ContactCustomerEvent;
import com.telnerex.module_base.event.OrderEvent;
import com.telnerex.module_base.event.OrderVehicleEvent;
import com.telnerex.module_base.event.RemoveShopCarEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.dialog.BookCarDialog;
import com.telnerex.module_vehicle.dialog.CdwDialog;
import com.telnerex.module_vehicle.mvp.presenter.CarPresenter;
import com.telnerex.module_vehicle.mvp.view.CarView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view: the CarView overrides below are the presenter's only way to report
 * results back to the card.
 */
public class CarFragment extends BaseMvpFragment<CarView, CarPresenter> implements CarView {

    private TextView car_type;
    private TextView car_number;
    private TextView car_endurance;
    private ImageView img_close_card;
    private TextView text_new_car;
    private TextView text_new_seat;
    private TextView text_new_birth;
    private TextView text_new_disinfection;
    private CheckBox fee_checkbox;
    /**
     * Maps each price value's text to its "start,end" character offsets in the formatted day
     * price. setDayPrice clears and rebuilds it on each call, so offsets never carry over from an
     * older text.
     */
    Map<String, String> priceNum = new HashMap<>();
    private TextView tv_i3back,tv_hongbaoche_text,fee_introduce;
    private ImageView car_img;
    /**
     * Copied from carInfo inside setCarInfo's date block and read by the return-point link. It
     * stays 0 when carInfo is null or when that block throws before reaching the copy.
     */
    private int grade;
    private RelativeLayout insuranceRL,ry_service,ry_fee,ry_price;
    private TextView tv_bujimianpei;
    private TextView net_service;
    private TextView tv_pick_service;
    private CheckBox insuranceCB;
    private ShopInfo shopInfo;
    private CarInfo carInfo;
    /**
     * Built lazily by showLivenessDialog and set back to null by hideLivenessDialog, so a null
     * value means no dialog is held.
     */
    private LoginDialog loginDialog = null;
    /**
     * Preformatted amount text such as "0.00元" that is compared by string equality, never parsed
     * as a number. The booking click calls equals on it directly, so it must be non-null there.
     */
    private String pickAmount;
    private ImageView lines_center;
    private View vw_line;
    private TextView tv_night;
    private Button text_detail_config;
    private LinearLayout vehicle_about_ll,vehicle_marvel_ll;//关于APP,探索marvel
    private CdwDialog cdwDialog;
    private BookCarDialog bookCarDialog;
    private TextView tv_area_fee;
    private View line_price;
    private TextView tv_free_stop;//免停车费
    /**
     * Each dialog is kept so that a later call can dismiss or reuse it. cancelOrder replaces
     * orderVehicleDialog on every call, while userInfoCheckingDialog is built once.
     */
    private DialogNoTitleOneButton orderVehicleDialog,userInfoCheckingDialog;

    /**
     * The keys written here must match the ones initView reads. Values kept in the argument bundle
     * are restored with the fragment when it is recreated, so they are not lost the way
     * constructor parameters would be.
     */
    public static CarFragment newInstance(ShopInfo shopInfo, CarInfo carInfo, String pickAmount) {
        CarFragment fragement = new CarFragment();
        Bundle bundle=new Bundle();

        bundle.putSerializable("shopInfo", shopInfo);
        bundle.putSerializable("carInfo", carInfo);
        bundle.putString("pickAmount", pickAmount);
        fragement.setArguments(bundle);
        return fragement;
    }

    @Override
    public CarPresenter initPresenter() {
        // Gives the presenter the host activity and this fragment as its callback view.
        return new CarPresenter(_mActivity, this);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.car_fragment;
    }

    @Override
    public void initView(View view) {
        // Without arguments, shopInfo and carInfo stay null and setCarInfo then does nothing,
        // which leaves every label at its layout default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
            carInfo = (CarInfo) bundle.getSerializable("carInfo");
            pickAmount = bundle.getString("pickAmount");
        }
        vehicle_about_ll = view.findViewById(R.id.vehicle_about_ll);
        vehicle_marvel_ll = view.findViewById(R.id.vehicle_marvel_ll);
        car_type = view.findViewById(R.id.detail_top);
        car_number = view.findViewById(R.id.detail_bottom);
        car_endurance = view.findViewById(R.id.endurance);
        text_new_car = view.findViewById(R.id.text_new_car);
        text_new_seat = view.findViewById(R.id.text_new_seat);
        text_new_birth = view.findViewById(R.id.text_new_birth);
        text_new_disinfection = view.findViewById(R.id.text_new_disinfection);
        tv_i3back = view.findViewById(R.id.tv_i3back);
        fee_introduce = view.findViewById(R.id.fee_introduce);
        tv_night = view.findViewById(R.id.tv_night);
        tv_bujimianpei = view.findViewById(R.id.tv_bujimianpei);
        net_service = view.findViewById(R.id.net_service);
        vw_line = view.findViewById(R.id.vw_line);
        img_close_card = view.findViewById(R.id.img_close_card);
        car_img = view.findViewById(R.id.vehicleinfo_detail_car_img);
        lines_center = view.findViewById(R.id.lines_center);
        ry_price = view.findViewById(R.id.ry_price);
        ry_service = view.findViewById(R.id.ry_service);
        tv_pick_service = view.findViewById(R.id.tv_pick_service);
        ry_fee = view.findViewById(R.id.ry_fee);
        insuranceRL = view.findViewById(R.id.insurance_rl);
        fee_checkbox = view.findViewById(R.id.fee_checkbox);
        insuranceCB = view.findViewById(R.id.insurance_cb);
        text_detail_config = view.findViewById(R.id.text_detail_config);
        tv_hongbaoche_text = view.findViewById(R.id.tv_hongbaoche_text);
        tv_free_stop = view.findViewById(R.id.tv_free_stop);
        tv_area_fee = view.findViewById(R.id.tv_area_fee);
        line_price = view.findViewById(R.id.line_price);


        // Must run after every findViewById above, because setCarInfo writes to all of these view
        // fields. initEvent comes next, so the listeners attach to views that are already filled.
        setCarInfo();

        initEvent();
    }

    private void setCarInfo() {
        if (carInfo != null) {

            String carName = carInfo.getVehicleModelName();
            // Gives the charge as a whole percent, truncated. For example, a range of 150 with a
            // maximum of 200 gives 0.75 × 100 = 75. The float cast matters here: integer division
            // would give 0 for any range below the maximum.
            int longSoc = (int) ((float) carInfo.getDrivingRange() / ComUtility.objectToInteger(carInfo.getMaxMileage()) * 100f);
            //车型
            if (!TextUtils.isEmpty(carInfo.getVehicleModelName())) {
                car_type.setText(carInfo.getVehicleModelName());
            }
            //关于APP，探索MARVEL
            if(carInfo.getVehicleModelSeq()== 216){
                vehicle_about_ll.setVisibility(View.GONE);
                vehicle_marvel_ll.setVisibility(View.VISIBLE);
            }
            else {
                vehicle_about_ll.setVisibility(View.VISIBLE);
                vehicle_marvel_ll.setVisibility(View.GONE);
            }
            //车牌号
            if (!TextUtils.isEmpty(carInfo.getVehicleNo())) {
                car_number.setText(carInfo.getVehicleNo());
            }
            //续航
            String all = "续航约 " + carInfo.getDrivingRange() + "km";

            SpannableString spannableString = new SpannableString(all);
            // The true flag on AbsoluteSizeSpan makes this 13 dip rather than 13 pixels, so the
            // size scales with screen density.
            int size = 13;

            // Sets the size of indexes 0 to 3, the three-character label. The space at index 3 is
            // not included.
            spannableString.setSpan(new AbsoluteSizeSpan(size, true), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            int brandType = carInfo.getVehicleBrandType();
            //判断车是否支持车型说明

            if (brandType == 2) {
                vehicle_about_ll.setVisibility(View.GONE);
                vehicle_marvel_ll.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(carInfo.getUseRuleUrl())) {
                    vehicle_about_ll.setVisibility(View.GONE);
                } else {
                    vehicle_about_ll.setVisibility(View.VISIBLE);
                }
                vehicle_marvel_ll.setVisibility(View.GONE);
            }
            //按品牌区分样式
            switch (brandType) {
                case 0:
                case 2: {
                    spannableString.setSpan(new ForegroundColorSpan(_mActivity.getResources().getColor(R.color.text_green)), 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    fee_checkbox.setButtonDrawable(R.drawable.vehicle_checkbox_selsect);
                    text_detail_config.setBackgroundResource(R.drawable.vehicle_pay_button);
                    insuranceCB.setButtonDrawable(R.drawable.vehicle_checkbox_selsect);
                    break;
                }
                case 1: {
                    spannableString.setSpan(new ForegroundColorSpan(_mActivity.getResources().getColor(R.color.rh_textcolor)), 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    fee_checkbox.setButtonDrawable(R.drawable.vehicle_checkbox_reachnow);
                    text_detail_config.setBackgroundResource(R.drawable.base_blue_shape_20);
                    insuranceCB.setButtonDrawable(R.drawable.vehicle_checkbox_reachnow);
                    break;
                }
                default: {
                    spannableString.setSpan(new ForegroundColorSpan(_mActivity.getResources().getColor(R.color.rh_textcolor)), 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    fee_checkbox.setButtonDrawable(R.drawable.vehicle_checkbox_reachnow);
                    text_detail_config.setBackgroundResource(R.drawable.base_blue_shape_20);
                    insuranceCB.setButtonDrawable(R.drawable.vehicle_checkbox_reachnow);
                }

            }

            // Ends two characters before the end, so "km" keeps the default size. For "续航约 120km"
            // the colour span covers indexes 3 to 10, while this size span covers 3 to 8, which is
            // " 120".
            spannableString.setSpan(new AbsoluteSizeSpan(size, true), 3, spannableString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            car_endurance.setText(spannableString);
            // Narrows the divider's margins as the plate number and range digits get longer. A sum
            // of 11 characters gives 2dp, 10 gives 6dp, 9 gives 10dp and 8 gives 13dp, and any
            // other sum keeps the layout's margins. For example, an 8-character plate plus range
            // "150" gives 11, so 2dp. The catch covers a null plate number and layout params that
            // are not LinearLayout params.
            try {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vw_line.getLayoutParams();
                if (carInfo.getVehicleNo().length() + String.valueOf(carInfo.getDrivingRange()).length() == 11) {
                    linearParams.leftMargin = Tools.dip2px(_mActivity, 2);
                    linearParams.rightMargin = Tools.dip2px(_mActivity, 2);
                } else if (carInfo.getVehicleNo().length() + String.valueOf(carInfo.getDrivingRange()).length() == 10) {
                    linearParams.leftMargin = Tools.dip2px(_mActivity, 6);
                    linearParams.rightMargin = Tools.dip2px(_mActivity, 6);
                } else if (carInfo.getVehicleNo().length() + String.valueOf(carInfo.getDrivingRange()).length() == 9) {
                    linearParams.leftMargin = Tools.dip2px(_mActivity, 10);
                    linearParams.rightMargin = Tools.dip2px(_mActivity, 10);
                } else if (carInfo.getVehicleNo().length() + String.valueOf(carInfo.getDrivingRange()).length() == 8) {
                    linearParams.leftMargin = Tools.dip2px(_mActivity, 13);
                    linearParams.rightMargin = Tools.dip2px(_mActivity, 13);
                }
                vw_line.setLayoutParams(linearParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //电量条
            setLongSoc(longSoc, brandType);
            //车险费用
            if (carInfo.getIsDisplayInsurance() == 0) {
                ry_fee.setVisibility(View.GONE);
            } else {
                ry_fee.setVisibility(View.VISIBLE);
                if(carInfo.getVehicleModelSeq() == 202){
                    tv_bujimianpei.setText(Html.fromHtml("<font color='#999999'>每次收取 </font>" + "<font color='#151515'>10.00元</font>"));
                }else {
                    tv_bujimianpei.setText(Html.fromHtml("<font color='#999999'>每次最高收取 </font>" + "<font color='#151515'>3.00元</font>"));
                }
            }
            //驾乘险
            if (carInfo.getIsDisplayDriverInsurance() == 0) {
                insuranceRL.setVisibility(View.GONE);
                insuranceCB.setChecked(false);
            } else {
                insuranceRL.setVisibility(View.VISIBLE);
                insuranceCB.setChecked(true);
            }
            // The fee box starts ticked either way. Forced insurance disables both the box and its
            // row so it cannot be unticked, and optional insurance leaves it ticked but
            // changeable.
            if (carInfo.getIsForceInsurance() == 0) {
                fee_checkbox.setEnabled(true);
                ry_fee.setEnabled(true);
                fee_checkbox.setChecked(true);
            } else {
                fee_checkbox.setEnabled(false);
                ry_fee.setEnabled(false);
                fee_checkbox.setChecked(true);
            }

            // Shows the red-envelope label only when the car is in a new activity and its activity
            // type is 1. The label's click opens that activity's page.
            if(carInfo.getIsNewActivity()==1 && carInfo.getActivityType()==1){
                tv_hongbaoche_text.setVisibility(View.VISIBLE);
            }else {
                tv_hongbaoche_text.setVisibility(View.GONE);
            }

            // For type 2 the description is split on "&" and only the second part is shown, so
            // "a&b" shows "b". A non-empty description with no usable second part leaves the
            // label's visibility unchanged.
            if(carInfo.getActivityType() == 2) {//1：红包车活动； 2：免费停车费活动
                if(!TextUtils.isEmpty(carInfo.getActivityRewardInfoDesc())){
                    String content = carInfo.getActivityRewardInfoDesc();//以 & 分隔，显示第二段
                    String[] contents = content.split("&");
                    if(contents.length > 1 && !TextUtils.isEmpty(contents[1])){
                        tv_free_stop.setText(contents[1]);
                        tv_free_stop.setVisibility(View.VISIBLE);
                    }
                }else {
                    tv_free_stop.setVisibility(View.GONE);
                }
            }else {
                tv_free_stop.setVisibility(View.GONE);
            }

            //新车属性
            int newCarAttr = carInfo.getVehicleType();
            // Maps the vehicle type code to a label. Unknown codes fall back to the same label as
            // 0.
            switch (newCarAttr) {
                case 0: {
                    text_new_car.setText("纯电动车");
                    break;
                }
                case 1: {
                    text_new_car.setText("混动车");
                    break;
                }
                case 2: {
                    text_new_car.setText("燃料车");
                    break;
                }
                case 3: {
                    text_new_car.setText("燃油车");
                    break;
                }
                default: {
                    text_new_car.setText("纯电动车");
                }

            }

            //新车座位
            text_new_seat.setText(carInfo.getApprovedSeats() + "个座位");

            //车图片
            if(carName!=null && carName.equals("荣威E50")){
                Glide.with(_mActivity).load(carInfo.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_new_e50).error(R.drawable.vehicle_new_e50).into(car_img);
            }else
            if(carName!=null && carName.equals("之诺1E")){
                switch (carInfo.getBodyColor()){
                    case 0:
                    case 3:
                        Glide.with(_mActivity).load(carInfo.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_new_bmw_silver).error(R.drawable.vehicle_big_car).into(car_img);
                        break;
                    case 1:
                    case 2:
                        Glide.with(_mActivity).load(carInfo.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_new_bmw_blue).error(R.drawable.vehicle_big_car).into(car_img);
                        break;
                    default:break;
                }

            }else
            if(carName!=null && carName.equals("奇瑞EQ")){
                Glide.with(_mActivity).load(carInfo.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_new_eq).error(R.drawable.vehicle_big_car).into(car_img);
            }else
            if(carName!=null && carName.equals("普力马EV")){
                Glide.with(_mActivity).load(carInfo.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_haimabig).error(R.drawable.vehicle_big_car).into(car_img);
            }else
            if(carName!=null && carName.equals("北汽EV160")){
                Glide.with(_mActivity).load(carInfo.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_bjcarbig).error(R.drawable.vehicle_big_car).into(car_img);
            }else
            if(carName!=null && carName.equals("众泰E200")){
                Glide.with(_mActivity).load(carInfo.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_ztbig).error(R.drawable.vehicle_big_car).into(car_img);
            }else
            if(carName!=null && carName.equals("宝马i3")){
                Glide.with(_mActivity).load(carInfo.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_bmw_i3).error(R.drawable.vehicle_big_car).into(car_img);
            }
            else
            if(carName!=null && carName.equals("长安新奔奔EV")){
                Glide.with(_mActivity).load(carInfo.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_big_car).error(R.drawable.vehicle_big_car).into(car_img);
            }else
            if(carName!=null && carName.equals("荣威ERX5")){
                Glide.with(_mActivity).load(carInfo.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_big_car).error(R.drawable.vehicle_big_car).into(car_img);
            }
            else{
                Glide.with(_mActivity).load(carInfo.getVehicleModelImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_big_car).error(R.drawable.vehicle_big_car).into(car_img);
            }

            // Also covers the null pickAmount and the date parsing. If any of these throws, the
            // rest of the block is skipped, and the night price, day price, grade, service row and
            // return-point link keep their earlier state.
            try {
                //车龄
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                Date date2 = simpleDateFormat.parse(Tools.getTime());
                // An empty purchase date shows an age of 0.0 years rather than trying to parse it.
                if (TextUtils.isEmpty(carInfo.getBugDate())) {
                    String age = String.valueOf(0);
                    age = String.format("%.1f", Double.parseDouble(age));
                    text_new_birth.setText(age+"年车龄");
                }else {
                    Date date1 = simpleDateFormat.parse(carInfo.getBugDate());
                    // Adds 1,000,000 ms (about 16.7 minutes) before the integer division by
                    // 86,400,000 ms. A gap just short of a whole day therefore still counts as
                    // that day. For example, a purchase date 500 days back gives 500 / 365.0 =
                    // 1.369…, which is formatted as "1.4".
                    long ageDays = (date2.getTime() - date1.getTime() + 1000000) / (60 * 60 * 1000 * 24);
                    String ageYears = String.valueOf(ageDays / 365.0);
                    ageYears = String.format("%.1f", Double.parseDouble(ageYears));
                    text_new_birth.setText(ageYears+"年车龄");
                }
                
                //消毒
                if (TextUtils.isEmpty(carInfo.getDisinfectDate())){
                    text_new_disinfection.setText("今天清洁");
                }
                else {
                    Date date3 = simpleDateFormat.parse(carInfo.getDisinfectDate());
                    // Uses the same day count as the car age. A result of 0, or a date in the
                    // future, shows "today", and 1 or more shows the count of days since cleaning.
                    long disinfection = (date2.getTime() - date3.getTime() + 1000000) / (60 * 60 * 1000 * 24);
                    if (disinfection >= 1) {
                        text_new_disinfection.setText(disinfection + "天前清洁");
                    } else {
                        text_new_disinfection.setText("今天清洁");
                    }
                }

                //拼接晚上到次日早
                if (carInfo.getIsNightCar() == 0) {
                    tv_night.setVisibility(View.GONE);
                } else {
                    if (brandType == 0 || brandType == 2) {
                        setNightPrice(0, carInfo);
                    } else {
                        setNightPrice(1, carInfo);
                    }
                    tv_night.setVisibility(View.VISIBLE);
                }
                // Runs whether or not the car offers a night price. setDayPrice hides its own
                // label when the price data is missing.
                setDayPrice(brandType,carInfo);
                grade=carInfo.getGrade();

                // The service row shows only when the amount text is not exactly "0元", and it then
                // displays the text as given.
                if(pickAmount.equals("0元")){
                    ry_service.setVisibility(View.GONE);
                }else {
                    ry_service.setVisibility(View.VISIBLE);
                    net_service.setText(pickAmount);
                }

                // The return-point link shows for grade 30 or brand type 1. Its click uses grade
                // to choose which of two pages to open.
                if(carInfo.getGrade() == 30){
                    tv_i3back.setVisibility(  View.VISIBLE);
                }else if(carInfo.getVehicleBrandType() == 1){
                    tv_i3back.setVisibility(View.VISIBLE);
                }
                else {
                    tv_i3back.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }


    }

    /**
     * Registers every click handler on the card. It runs once from initView, after setCarInfo.
     */
    private void initEvent() {
        //收费标准
        ry_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rates page with the fixed title and location query shown here.
                RouteUtils.startProvisionExpActivity(_mActivity, "", "收费标准", "?localtion=rates");
            }
        });

        //取还车地址
        tv_pick_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop's service page, using the ShopInfo passed in through the
                // arguments.
                RouteUtils.startWebViewShopService(_mActivity,shopInfo.getShopSeq());
            }
        });

        //关闭
        img_close_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts an event; the fragment does not remove itself here. Whatever listens
                // for the event closes the card.
                BusManager.getBus().post(new CloseCarFragmentEvent());

            }
        });

        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // new state. Unticking opens the CDW dialog without re-rendering prices, and ticking
        // re-renders the prices at once.
        fee_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fee_checkbox.isChecked()) {
                    if (cdwDialog == null) {
                        cdwDialog = new CdwDialog(_mActivity);
                    }
                    cdwDialog.show();
                } else {
                    //更改价格显示内容
                    if (carInfo != null) {
                        setDayPrice(carInfo.getVehicleBrandType(),carInfo);
                        // Passes the raw brand type rather than the 0/1 used in setCarInfo. This
                        // gives the same result, because setNightPrice treats 0 and 2 alike and
                        // every other value as the second colour.
                        setNightPrice(carInfo.getVehicleBrandType(),carInfo);
                    }
                }
            }
        });
        //区域费用
        tv_area_fee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the area fee screen for this car's VIN and hands it to the host through
                // the bus rather than starting it from here.
                SupportFragment fragment = RouteUtils.getAreaFee( carInfo.getVIN());
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(fragment));
            }
        });

        //红包车活动
        tv_hongbaoche_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String activityUrl =  ApiUtils.getClauseAddressByKey(_mActivity,"redEnvelopeInfo");
                // Opens the red-envelope activity page inside this fragment's own stack through
                // start(). It passes the shop, the title, mode 2 and the car VIN.
                start(ShopH5Fragment.newInstance(activityUrl,shopInfo.getShopSeq(), "红包车活动", 2,carInfo.getVIN()));
            }
        });

        //marvel
        vehicle_marvel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the red-envelope page, this page is handed to the host through the bus,
                // with shop 0 and mode 4.
                SupportFragment fragment = RouteUtils.startShopH5(ApiUtils.getClauseAddressByKey(_mActivity,"marvelExploreUrl"), 0, "探索MARVEL", 4);
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(fragment));
            }
        });

        vehicle_about_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Uses the same use-rule URL whose presence decided in setCarInfo whether this row
               // is visible.
               RouteUtils.startVehicleUseActivity(_mActivity, carInfo.getUseRuleUrl());
            }
        });

        tv_i3back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (grade == 30) {
                    RouteUtils.startH5Activity(_mActivity, "宝马i3租还车网点", "?localtion=bmwi3return", "");
                } else {
                    RouteUtils.startH5Activity(_mActivity, "取还车网点", "?localtion=reachnowhelp", "");
                }

            }
        });

        text_detail_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against repeated taps on the booking button before the branch below runs.
                Tools.setUnDoubleClick(text_detail_config);
                //-1 未登录，0 个人用户，1、2 企业用户
                if(ApiUtils.getOrgUser(_mActivity)==-1)
                    toLogin();
                else if(ApiUtils.getOrgUser(_mActivity)==0){

                    // Reports the shop and plate number before any booking path is chosen,
                    // including the paths that later stop at the cross-region dialog.
                    if(presenter !=null){
                        presenter.reportData(""+shopInfo.getShopSeq(),carInfo.getVehicleNo());
                    }

                    // Every branch below ends the same way. A car with isDisplayCross 0 is booked
                    // at once, and any other value first shows the cross-region dialog with the
                    // amount text and the fixed "50.00元".
                    if (carInfo.getGrade() == 30) {
                        if (pickAmount.equals("0.00元")) {
                            if(carInfo.getIsDisplayCross() == 0){
                                setVehicleOrder();
                            }else{
                                interregionalDialog(pickAmount,"50.00元");
                            }
                        } else {
                            if(carInfo.getIsDisplayCross() == 0) {
                                setVehicleOrder();
                            }else{
                                interregionalDialog(pickAmount,"50.00元");
                            }
                        }
                    } else {
                        if (pickAmount.equals("0.00元")) {
                            if(carInfo.getIsDisplayCross() == 0){
                                setVehicleOrder();
                            }else{
                                interregionalDialog(pickAmount,"50.00元");
                            }
                        } else {
                            if(carInfo.getIsDisplayCross() == 0) {
                                setVehicleOrder();
                            }else{
                                interregionalDialog(pickAmount,"50.00元");
                            }
                        }
                    }

                }else if(ApiUtils.getOrgUser(_mActivity)==1 || ApiUtils.getOrgUser(_mActivity)==2){
                    //高端车服务功能
                    if(ApiUtils.getOrgUser(_mActivity)==1&&carInfo.getGrade() == 30 || ApiUtils.getOrgUser(_mActivity)==1&&carInfo.getGrade() == 35){
                        Toast.makeText(_mActivity, "抱歉，企业用户暂未开通高端车服务功能", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Business users do not book here. The two checkbox states go as 1/0 flags to
                    // the business-user screen, and AnalogClickMapEvent(1) is posted afterwards.
                    boolean checkFee = fee_checkbox.isChecked();
                    boolean checkInsurance = insuranceCB.isChecked();
                    int chancelFee = checkFee?1:0;
                    int chancelInsurance = checkInsurance?1:0;
                    RouteUtils.startOrgUserMeaageActivity(_mActivity,carInfo.getVIN(),shopInfo.getShopSeq(),chancelFee,chancelInsurance);
                    BusManager.getBus().post(new AnalogClickMapEvent(1));
                }

            }
        });
    }

    /**
     * Disables the booking button for 5 seconds so that a second order cannot start while this one
     * is pending. setTextViewEnable can enable it again sooner, and the timer then just sets it
     * enabled again.
     */
    private void setVehicleOrder() {
        text_detail_config.setEnabled(false);
        // A no-argument Handler binds to the calling thread's Looper. That is the main thread
        // here, since this runs from click handlers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                text_detail_config.setEnabled(true);
            }
        }, 5000);
        String authId = ApiUtils.getAuthId(_mActivity);
        String token = ApiUtils.getToken(_mActivity);

        boolean checkFee = fee_checkbox.isChecked();
        boolean checkInsurance = insuranceCB.isChecked();
        int chancelFee = checkFee?1:0;
        int chancelInsurance = checkInsurance?1:0;
        // Sends the shop, the VIN, the login credentials, the fee flag, the model number as a
        // string, the model's integral value and the insurance flag. submitOrder sends the same
        // set of values.
        presenter.OrderVehicle(shopInfo.getShopSeq(),carInfo.getVIN(),authId,token,chancelFee,carInfo.getVehicleModelSeq()+"",carInfo.getVehicleModelZhiMaIntegral(),chancelInsurance);
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. "继续" books the car through
     * setVehicleOrder and "返回" closes without booking.
     */
    private void interregionalDialog(String pickAmount,String amount) {
        Dialog dialog = new Dialog(_mActivity, R.style.MyDialog);
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.interregional_service_cost, null);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        dialog.show();
        TextView tv_ok = (TextView) content.findViewById(R.id.inter_service_ok);
        TextView tv_back = (TextView) content.findViewById(R.id.inter_service_back);
        TextView tv_content = (TextView) content.findViewById(R.id.interr_service_number);
        tv_back.setText("返回");
        tv_ok.setText("继续");
        if (pickAmount.equals("0.00元")) {

        } else {

        }
        // The content text is set first and the clickable label is appended after it. The span's 0
        // to 5 range therefore covers exactly the five appended characters.
        tv_content.setText("您预约的为异地车辆，在非牌照所属地还车，则需额外支付");
        SpannableString mapspans = new SpannableString("跨区服务费");
        mapspans.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getActivity().getResources().getColor(R.color.radio_info_green1));
                ds.setUnderlineText(true);

            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                RouteUtils.startProvisionExpActivity(_mActivity,"main","收费标准","?localtion=rates");
            }
        }, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A highlight colour of 0 is fully transparent, so tapping the link leaves no coloured
        // press box behind.
        tv_content.setHighlightColor(0);
        tv_content.append(mapspans);
        // Without LinkMovementMethod the TextView never sends touches to the ClickableSpan, and
        // the rates link would not respond.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Books first and then dismisses, so setVehicleOrder locks the booking button
                // before the dialog goes away.
                setVehicleOrder();
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns a charge percent into one of eleven bar drawables, with brand types 0 and 2 using the
     * plain set and every other brand type using the blue set. Integer division sets the step, so
     * 75 gives step 7, soc_long22. A value of 100 or more gives soc_long25 for exactly 10, and
     * soc_long24 above that.
     */
    private void setLongSoc(int longSoc, int brandType) {
        int soc = 0;
        if (longSoc % 10 == 0) {
            soc = longSoc / 10;
        } else {
            soc = longSoc / 10;
        }
        // Used only to catch a charge between 0 and 10 percent. Integer division alone would map
        // it to step 0.
        float socFloat = (float) (longSoc / 10.0);
        //电量不足10%但大于0时按一格显示
        if (socFloat > 0 && socFloat < 1) {
            soc = 1;
        }
        if (soc == 10) {
            if (brandType == 0||brandType==2) {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long25));
            } else {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long25_blue));
            }
        } else if(soc>=9){
            if (brandType == 0||brandType==2) {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long24));
            } else {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long24_blue));
            }
        } else if(soc>=8){
            if (brandType == 0||brandType==2) {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long23));
            } else {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long23_blue));
            }

        }else if(soc>=7) {
            if (brandType == 0||brandType==2) {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long22));
            } else {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long22_blue));
            }
        } else if(soc>=6) {
            if (brandType == 0||brandType==2) {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long21));
            } else {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long21_blue));
            }
        } else if(soc>=5) {
            if (brandType == 0||brandType==2) {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long20));
            } else {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long20_blue));
            }
        }else if(soc>=4) {
            if (brandType == 0||brandType==2) {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long19));
            } else {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long19_blue));
            }
        } else if(soc>=3) {
            if (brandType == 0||brandType==2) {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long18));
            } else {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long18_blue));
            }
        } else if(soc>=2) {
            if (brandType == 0||brandType==2) {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long17));
            } else {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long17_blue));
            }
        } else if(soc>=1) {
            if (brandType == 0||brandType==2) {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long16));
            } else {
                lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long16_blue));
            }
        }else if(soc == 0) {
            lines_center.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_long0));
        }
    }

    /**
     * The checkbox state does not change the text. Only brandType chooses the price colour, with 0
     * and 2 taking the first colour and every other value the second. The text joins the night
     * price with "元" and the night description after a slash.
     */
    private void setNightPrice(int brandType, CarInfo carInfo) {
        if (brandType == 0||brandType==2) {
            if (fee_checkbox.isChecked()) {
                String wanye = "包夜<font color='#35C734'>" + carInfo.getNightCarPrice() + "元" + "</font><font>/" + carInfo.getNightCarDesc() + "</font>";
                tv_night.setText(Html.fromHtml(wanye));
            } else {
                String wanye = "包夜<font color='#35C734'>" + carInfo.getNightCarPrice() + "元" + "</font><font>/" + carInfo.getNightCarDesc() + "</font>";
                tv_night.setText(Html.fromHtml(wanye));
            }
        } else {
            if (fee_checkbox.isChecked()) {
                String wanye = "包夜<font color='#007FA3'>" + carInfo.getNightCarPrice() + "元" + "</font><font>/" + carInfo.getNightCarDesc() + "</font>";
                tv_night.setText(Html.fromHtml(wanye));
            } else {
                String wanye = "包夜<font color='#007FA3'>" + carInfo.getNightCarPrice() + "元" + "</font><font>/" + carInfo.getNightCarDesc() + "</font>";
                tv_night.setText(Html.fromHtml(wanye));
            }
        }
    }

    /**
     * Requires both the comma-separated price values and a format pattern. If either is empty, the
     * label is hidden and priceNum keeps its previous entries.
     */
    private void setDayPrice(int brandType, CarInfo carInfo) {
        if(!TextUtils.isEmpty(carInfo.getPriceNum()) && !TextUtils.isEmpty(carInfo.getPriceStr())){
            priceNum.clear();

            String price_num = carInfo.getPriceNum();
            // Splits the values, so "0.5,30" gives {"0.5", "30"}. The pattern "%s元/分钟，%s元封顶" then
            // formats to "0.5元/分钟，30元封顶".
            String[] price_str = price_num.split(",");
            if (brandType == 0||brandType==2) {
                // With the box ticked, the second value is sent through ComUtility's integer and
                // back-to-string conversion. The list then needs at least two entries, or indexing
                // it throws.
                if (fee_checkbox.isChecked()) {
                    price_str[1] =ComUtility.objectToString(ComUtility.objectToInteger(price_str[1]));
                }

            } else {
                if (fee_checkbox.isChecked()) {
                    price_str[1] =ComUtility.objectToString(ComUtility.objectToInteger(price_str[1]));
                }

            }
            String dayPrice = "";
            dayPrice = dayPrice + carInfo.getPriceStr();
            // The String[] is passed as the Object... varargs array, so each element fills one %s
            // in order. A pattern with more placeholders than values throws.
            dayPrice = String.format(dayPrice, price_str);
            for (int i = 0; i < price_str.length; i++) {
                // indexOf finds only the first match: "0.5" at 0..3 and "30" at 8..10 in the
                // example. A value missing from the text stays unstyled. Equal values share one map
                // entry.
                String start = "" + dayPrice.indexOf(price_str[i].toString());
                String end = "" + (dayPrice.indexOf(price_str[i].toString()) + price_str[i].toString().length());
                priceNum.put(price_str[i].toString(), start + "," + end);
            }


            // Each value found in the text is coloured radio_info_green1 and set to 17 dip, using
            // the offsets recorded in priceNum.
            SpannableString mapspan = new SpannableString(dayPrice);
            for (Map.Entry<String, String> entry : priceNum.entrySet()) {
                String key = entry.getKey();
                String[] num = entry.getValue().split(",");
                if (Integer.parseInt(num[0]) < 0) continue;
                mapspan.setSpan(new ForegroundColorSpan(_mActivity.getResources().getColor(R.color.radio_info_green1)), Integer.parseInt(num[0]), Integer.parseInt(num[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mapspan.setSpan(new AbsoluteSizeSpan(17, true), Integer.parseInt(num[0]), Integer.parseInt(num[1]), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            fee_introduce.setText(mapspan);
            fee_introduce.setVisibility(View.VISIBLE);

        }else{
            fee_introduce.setVisibility(View.GONE);
        }

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showBaseLoading(String loadingContent, int show) {
        // Loading is shown by posting an event with type 1 rather than by a dialog owned by this
        // fragment. That is why showProgressDialog and hideProgressDialog stay empty.
        BusManager.getBus().post(new BaseLoadingEvent(loadingContent, show, 1));
    }

    @Override
    public void hideBaseLoading() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 0));
    }

    /**
     * Sets the shared order flags, removes this card, and then posts the OrderEvent 200 ms later
     * on the main thread. By then the removal transaction has already been committed.
     */
    @Override
    public void orderSuccess() {
        CommonConfig.isChangeTab=false;
        OrderConstants.isFirstOrder = true;
        OrderConstants.isShowCleDialog = true;
        removeSelf();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                OrderEvent orderEvent = new OrderEvent(false, 0, 0, 1,null);
                BusManager.getBus().post(orderEvent);
            }
        }, 200);
    }

    @Override
    public void hintShop(TransferStation transfer) {
        // Dismisses any dialog still showing before it builds a new one for this transfer station,
        // so at most one of these dialogs is held.
        if (bookCarDialog != null) {
            bookCarDialog.dismiss();
        }
        bookCarDialog=null;
        bookCarDialog=new BookCarDialog(_mActivity, transfer);
        bookCarDialog.show();
    }

    @Override
    public void setTextViewEnable() {
        // Lets the presenter enable the booking button again before setVehicleOrder's 5-second
        // timer runs out.
        text_detail_config.setEnabled(true);
    }

    @Override
    public void toLogin() {
        // Opens the login screen through the host and also posts AnalogClickMapEvent(1), the same
        // event the business-user path posts.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
        BusManager.getBus().post(new AnalogClickMapEvent(1));
    }

    @Override
    public void toDeposit(String msg) {
        // Opens the deposit screen with this car's model number and the presenter's message.
        RouteUtils.startDepositBaMoreActivity(_mActivity, 0 , carInfo.getVehicleModelSeq()+"", 0,msg);

    }

    @Override
    public void UnionPayDailog() {
        // Removes the card and posts AnalogClickMapEvent(0), where the login and business-user
        // paths post 1.
        removeSelf();
        BusManager.getBus().post(new AnalogClickMapEvent(0));
    }

    @Override
    public void showMyillega(String message) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getViolationFragment(message)));
    }

    @Override
    public void cancelOrder(int code, String errMsg) {
        // Dismisses the previous dialog before showing the new message, so repeated failures do
        // not stack dialogs.
        if (orderVehicleDialog != null) {
            orderVehicleDialog.dismiss();
        }
        orderVehicleDialog = new DialogNoTitleOneButton(_mActivity, errMsg, "我知道了", 0);
        orderVehicleDialog.show();
    }

    @Override
    public void showLivenessDialog() {
        // Built once and shown again on later calls until hideLivenessDialog clears it. The
        // callback registered as clickCancle hides the dialog and also posts ContactCustomerEvent,
        // while clickSure only hides it.
        if (loginDialog == null) {
            loginDialog = new LoginDialog(_mActivity, "暂未检测到有效的认证照片，无法预约车辆", "请联系客服进行处理"+"", "取消", "联系客服");
            loginDialog.setCancelable(false);
            loginDialog.setOnClickSure(new LoginDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    hideLivenessDialog();
                }
            });
            loginDialog.setOnClickCacncle(new LoginDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    hideLivenessDialog();
                    BusManager.getBus().post(new ContactCustomerEvent());
                }
            });
        }
        loginDialog.show();
    }

    @Override
    public void startIdentityView(Bundle bundle, String msg) {
        RouteUtils.startIdentityActivity(_mActivity, bundle, msg);
    }

    @Override
    public void startPassPort(String authId, Bundle bundle, String msg) {
        RouteUtils.startPassPortActivity(_mActivity, authId, bundle, msg);
    }

    @Override
    public void startFaceExampleView(String userName, String authId, String msg) {
        RouteUtils.startFaceExampleActivity(_mActivity, userName, authId, msg);
    }


    @Override
    public void startIdentityFailView(int type, String reviewResult, Bundle bundle, String msg) {
        RouteUtils.startIdentityFail(_mActivity, type, reviewResult, bundle, msg);
    }

    @Override
    public void showCheckingDialog() {
        // Created on the first call and reused afterwards, because its message never changes.
        if (userInfoCheckingDialog == null) {
            userInfoCheckingDialog = new DialogNoTitleOneButton(_mActivity, "身份认证审核中，暂时无法预约", "我知道了", 0);
        }
        userInfoCheckingDialog.show();
    }

    @Override
    public void startUserInfo() {
        RouteUtils.startUserInfoFragment();
    }

    /**
     * Clearing loginDialog makes the next showLivenessDialog build a fresh dialog.
     */
    public void  hideLivenessDialog(){
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }

    @Subscribe
    public void changeCheckBox(ChooseFeeEvent chooseFeeEvent) {
        if (chooseFeeEvent.flag.equals("no_choose_fee")) {
            fee_checkbox.setChecked(false);
        } else {
            fee_checkbox.setChecked(true);
        }
        if (carInfo != null) {//车辆信息可能为空
            setDayPrice(carInfo.getVehicleBrandType(),carInfo);
            setNightPrice(carInfo.getVehicleBrandType(),carInfo);

        }

    }

    @Subscribe
    public void submitOrder(OrderVehicleEvent orderVehicleEvent){
        String authId = ApiUtils.getAuthId(_mActivity);
        String token = ApiUtils.getToken(_mActivity);
        boolean checkFee = fee_checkbox.isChecked();
        boolean checkInsurance = insuranceCB.isChecked();
        int chancelFee = checkFee?1:0;
        int chancelInsurance = checkInsurance?1:0;
        presenter.submitOrder(shopInfo.getShopSeq(),carInfo.getVIN(),authId,token,chancelFee,carInfo.getVehicleModelSeq() + "",carInfo.getVehicleModelZhiMaIntegral(),chancelInsurance);
    }
    /**
     * commitAllowingStateLoss lets the removal run even after the activity has saved its state,
     * where commit would throw. RemoveShopCarEvent is posted even when no fragment manager is
     * attached.
     */
    private void removeSelf() {
        if (getFragmentManager() != null)
            getFragmentManager().beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        BusManager.getBus().post(new RemoveShopCarEvent());
    }

}
