/*
 * Runs the car-return sheet of an order screen: a bottom dialog with a six-row checklist (at_net,
 * xihuo, deng, yaoshi, suomen, chongdian), a return button, and service, scan and Bluetooth
 * shortcuts. setData must be called before show(), because it registers the dialog on the event
 * bus and onCreate reads the fields it fills. A tap on the return button picks one presenter call,
 * or posts a ReachNowReturnCarEvent, from the order's Bluetooth data, the phone's Bluetooth state,
 * isOnNet and isFirst. backing() then locks the sheet and starts a one-second countdown thread
 * that posts a timeout to handler at zero. Result events from the bus mark the rows, report the
 * outcome through Tools and ToolsAnalysys, and either unlock the sheet for a retry with isOnNet
 * updated or, on success, show a toast and slide the sheet out; dismiss() unregisters from the
 * bus.
 */
package com.telnerex.module_order.popupWindow;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.BackCarResultEvent;
import com.telnerex.module_base.event.CarInShopEvent;
import com.telnerex.module_base.event.GoNoUseCarEvent;
import com.telnerex.module_base.event.ReachNowReturnCarEvent;
import com.telnerex.module_base.event.ReportResultEvent;
import com.telnerex.module_base.event.StratBackEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.OrderFragmentPresenter;
import com.telnerex.module_order.widget.CircularProgress;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class BackCarDialog extends Dialog {

    private LinearLayout ly_backcar_all,ly_context_service;
    private TextView cancelPop, tv_back_remind;
    /**
     * Order key passed to confirmReturnShop, returnVehicle, reBackCar and the payment query, and
     * put in each returnVehCheck report; the scan button reads orderInfo instead.
     */
    private String orderSeq;
    /**
     * Only tested for emptiness, in the tap path for brand types 0 and 2 when orderInfo does not
     * mark a Bluetooth vehicle: empty or null sends the return through the network calls whatever
     * the phone's Bluetooth state.
     */
    private String bluetoothName;
    /**
     * Drives both the at_net row and the return path. On a tap, 2 calls confirmReturnShop; outside
     * the reachnow branch, 0 with isFirst 0 calls returnVehicle or bleBackCar, and 0 later or 1
     * calls reBackCar. StratBackEvent, a failed ReportResultEvent and a '2' at index 0 of a
     * failure string set it to 2; recognised failure codes and digits set it to 0.
     */
    private int isOnNet;
    /**
     * Brand switch read wherever a resource is picked: 0 and 2 take the green checkbox, service
     * icon, button shape and title image, any other value the _reachnow/_rn ones. On a tap it also
     * decides whether bluetoothName matters (0 and 2) or the return is handed to
     * ReachNowReturnCarEvent.
     */
    private int vehicleBrandType;
    /**
     * Passed to confirmReturnShop, returnVehicle and reBackCar; the scan button sends the VIN from
     * orderInfo rather than this field.
     */
    private String vin;
    private OrderFragmentPresenter presenter;
    private TextView return_xihuo_tv, return_deng_tv, return_yaoshi_tv, return_suomen_tv, return_chongdian_tv, return_at_net_tv, tv_ble_meg, tv_sure_back_car;
    private ImageView img_service, new_appointment_img,return_deng_img, return_xihuo_img, return_yaoshi_img, return_chongdian_img, return_suomen_img, return_at_net_img;
    private TextView tv_scan1, context_service;
    private LinearLayout ly_backcar, tv_scan;
    /**
     * Shop key for the return calls; CarInShopEvent overwrites it, so a later tap confirms against
     * the newly chosen shop.
     */
    private int shopSeq;
    /**
     * Set by setData and replaced by each ReportResultEvent and BackCarResultEvent. The tap
     * handler reads its Bluetooth and vehicle DTOs to choose the path, and the success flows read
     * its return-limit, review and appeal data.
     */
    private OrderInfo orderInfo;
    /**
     * Used only in the returnVehCheck reports; the presenter calls receive vin instead.
     */
    private String vehicleNo;
    /**
     * Seconds left on the countdown ring. backing() resets it to 40 on the UI thread, and the
     * countdown thread shows and then decrements it each second; showing 0 triggers the timeout
     * message.
     */
    private int mProgress = 40;
    private CircularProgress mCircularProgress;
    /**
     * bottomAnimation slides the sheet in from initView. bottomAnimationOut is shared by the
     * cancel button and both success flows, and each of them sets its own listener and 300 ms
     * duration just before starting it.
     */
    private Animation bottomAnimation, bottomAnimationOut;
    /**
     * Keeps the countdown loop running while true. backing() sets it true; backEnd() and
     * backSuccess() set it false. It is volatile because the UI thread writes it while the
     * countdown thread reads it.
     */
    private volatile boolean b_cancle_timeRunnable = true;
    /**
     * The countdown loop compares itself with this field after each sleep; a mismatch ends that
     * loop before it touches the ring or posts a timeout.
     */
    private volatile Thread progressThread;
    /**
     * Read only in initView, so it must be set through setData before the dialog is first shown; 0
     * picks the first reminder text and any other value the second.
     */
    private int      needParking;//是否需要停车凭证，0 否，1 是
    private Context context;
    /**
     * Separates a first isOnNet 0 attempt (returnVehicle or bleBackCar) from later ones
     * (reBackCar). Starts at 0.
     */
    private int isFirst=0;
    /**
     * Keeps the context for inflating, resources, toasts and starting activities. The scan button
     * casts it to Activity, so that button needs an Activity context.
     */
    public BackCarDialog(Context context) {
        super(context, R.style.MyDialogPop);
        this.context = context;
    }

    /**
     * Fills every field the dialog reads and registers it on the bus, so it must run before show()
     * triggers onCreate. The registration lasts until dismiss(), the cancel button or
     * GoNoUseCarEvent unregisters it.
     */
    public void setData(OrderFragmentPresenter presenter, String orderSeq, int isOnNet, String bluetoothName,
                        int vehicleBrandType, String vin, int shopSeq, String vehicleNo,int needParking,OrderInfo orderInfo) {
        BusManager.getBus().register(this);
        this.presenter = presenter;
        this.orderSeq = orderSeq;
        this.isOnNet = isOnNet;
        this.bluetoothName = bluetoothName;
        this.vehicleBrandType = vehicleBrandType;
        this.vin = vin;
        this.shopSeq = shopSeq;
        this.vehicleNo = vehicleNo;
        this.needParking = needParking;
        this.orderInfo = orderInfo;
    }

    /**
     * Both animations are loaded before initView, because initView starts the slide-in, and
     * initViewBg runs only after the views are bound. setCancelable(false) stops the back key from
     * closing the sheet; within this class it closes only through dismiss() from the cancel
     * button, goNoUse and the two success animations.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.pop_backcar,null);
        setContentView(view);
        setCancelable(false);
        bottomAnimation = AnimationUtils.loadAnimation(context, R.anim.shopinfo_bottom_in);
        bottomAnimationOut = AnimationUtils.loadAnimation(context, R.anim.shopinfo_bottom_out);
        initView(view);
        initViewBg();
        initEvent();
    }

    /**
     * Binds the views and sets the state that depends on setData: reminder text, Bluetooth prompt,
     * at_net row and button text. The other five rows are painted afterwards by initViewBg.
     */
    private void initView( View view) {
        ly_backcar_all = (LinearLayout) view.findViewById(R.id.ly_backcar_all);
        tv_ble_meg = (TextView) view.findViewById(R.id.tv_ble_meg);
        img_service = (ImageView) view.findViewById(R.id.img_service);
        new_appointment_img = (ImageView) view.findViewById(R.id.img_order_title_process);
        context_service = (TextView) view.findViewById(R.id.context_service);
        tv_scan1 = (TextView) view.findViewById(R.id.tv_scan1);
        tv_scan  = (LinearLayout) view.findViewById(R.id.tv_scan);
        ly_backcar  = (LinearLayout) view.findViewById(R.id.ly_backcar);
        tv_sure_back_car  = (TextView) view.findViewById(R.id.tv_sure_back_car);
        cancelPop   = (TextView) view.findViewById(R.id.tv_cancel_pop);

        return_at_net_img = (ImageView) view.findViewById(R.id.return_at_net_img);
        return_xihuo_img = (ImageView) view.findViewById(R.id.return_xihuo_img);
        return_deng_img = (ImageView) view.findViewById(R.id.return_deng_img);
        return_yaoshi_img = (ImageView) view.findViewById(R.id.return_yaoshi_img);
        return_suomen_img = (ImageView) view.findViewById(R.id.return_suomen_img);
        return_chongdian_img = (ImageView) view.findViewById(R.id.return_chongdian_img);

        ly_context_service = (LinearLayout) view.findViewById(R.id.ly_context_service);

        return_at_net_tv = (TextView) view.findViewById(R.id.return_at_net_tv);
        return_xihuo_tv = (TextView) view.findViewById(R.id.return_xihuo_tv);
        return_deng_tv = (TextView) view.findViewById(R.id.return_deng_tv);
        return_yaoshi_tv = (TextView) view.findViewById(R.id.return_yaoshi_tv);
        return_chongdian_tv = (TextView) view.findViewById(R.id.return_chongdian_tv);
        return_suomen_tv = (TextView) view.findViewById(R.id.return_suomen_tv);
        tv_back_remind=(TextView)view.findViewById(R.id.tv_back_remind);
        if(needParking==0){
            tv_back_remind.setText("还车前，请确认带走随身物品和车内垃圾");
        }else{
            tv_back_remind.setText("请将停车发票/凭证留在车内，以备审核后减免");
        }

        mCircularProgress = (CircularProgress) view.findViewById(R.id.circularProgress1);
        //判断蓝牙是否打开
        if (Tools.BleIsOpen(context)) {
            // The phone's Bluetooth state is read once here; the text changes later only through
            // setBleMeg.
            tv_ble_meg.setText("蓝牙已打开");
        } else {
            tv_ble_meg.setText("打开蓝牙，取还车速度更快 >");
        }

        // isOnNet 0 and 1 draw the same unchecked at_net row and button text. They differ only on
        // a tap, where 1 goes to reBackCar, or to ReachNowReturnCarEvent for the other brands.
        if (isOnNet == 0) {
            if (vehicleBrandType == 0 || vehicleBrandType == 2) {
                // Brand types 0 and 2 use the plain unchecked icon and the others the _reachnow
                // one; the same split recurs in every row update below.
                return_at_net_img.setImageResource(R.drawable.icon_checkbox_undo);
            } else {
                return_at_net_img.setImageResource(R.drawable.icon_checkbox_undo_reachnow);
            }

            return_at_net_tv.setTextColor(context.getResources().getColor(R.color.gray));
            tv_sure_back_car.setText("确定还车");
        } else if (isOnNet == 1) {
            if (vehicleBrandType == 0 || vehicleBrandType == 2) {
                return_at_net_img.setImageResource(R.drawable.icon_checkbox_undo);
            } else {
                return_at_net_img.setImageResource(R.drawable.icon_checkbox_undo_reachnow);
            }
            return_at_net_tv.setTextColor(context.getResources().getColor(R.color.gray));
            tv_sure_back_car.setText("确定还车");
        } else {
            // Any value other than 0 or 1 opens the sheet already failed on the at_net row, with
            // '重新还车' on the button, and reports that failure with reason '在网点' before the user
            // taps anything.
            return_at_net_img.setImageResource(R.drawable.icon_error);
            return_at_net_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
            tv_sure_back_car.setText("重新还车");
            try {
                // Same payload as every returnVehCheck report in this class: coordinates are
                // turned into strings by concatenating with "", returnVehResult is a boolean, and
                // each JSON report is followed by a ToolsAnalysys.returnVehCheck call carrying the
                // same outcome and reason.
                JSONObject rnFaiObj = new JSONObject();
                rnFaiObj.put("platform", "android");
                rnFaiObj.put("latitude", MapUtil.getCurrentLocation().latitude + "");
                rnFaiObj.put("longitude", MapUtil.getCurrentLocation().longitude + "");
                rnFaiObj.put("orderSeq", orderSeq);
                rnFaiObj.put("vehicleNo", vehicleNo);
                rnFaiObj.put("returnVehResult", false);
                rnFaiObj.put("returnVehFailureReason", "在网点");
                Tools.reportData(context, "returnVehCheck", rnFaiObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ToolsAnalysys.returnVehCheck(context,orderSeq,vehicleNo,false,"在网点");
        }
        // The sheet is made visible before the 300 ms slide-in starts, so the animation has a
        // shown view to move.
        ly_backcar_all.setVisibility(View.VISIBLE);
        bottomAnimation.setDuration(300);
        ly_backcar_all.startAnimation(bottomAnimation);
    }

    /**
     * Resets the checklist before an attempt. The at_net row is cleared only when isOnNet is 2;
     * otherwise it keeps its mark. For example, the new_chose1 drawn by the tap handler for a
     * first isOnNet 0 attempt survives the initViewImg call inside backing(). The five other rows
     * always go back to unchecked through initViewBg.
     */
    private void initViewImg(){
        if (isOnNet == 2) {  //如果选中了网点就默认无法使用蓝牙
            if (vehicleBrandType == 0 || vehicleBrandType == 2) {
                return_at_net_img.setImageResource(R.drawable.icon_checkbox_undo);
                return_at_net_tv.setTextColor(context.getResources().getColor(R.color.gray));
            } else {
                return_at_net_img.setImageResource(R.drawable.icon_checkbox_undo_reachnow);
                return_at_net_tv.setTextColor(context.getResources().getColor(R.color.gray));
            }
        }
        initViewBg();
    }

    /**
     * Paints the five rows after at_net as unchecked and colours the service link, scan link,
     * return button and title image for the brand. The at_net row is left as it is.
     */
    private void initViewBg(){
        if (vehicleBrandType == 0 || vehicleBrandType == 2) {
            return_xihuo_img.setImageResource(R.drawable.icon_checkbox_undo);
            return_deng_img.setImageResource(R.drawable.icon_checkbox_undo);
            return_yaoshi_img.setImageResource(R.drawable.icon_checkbox_undo);
            return_suomen_img.setImageResource(R.drawable.icon_checkbox_undo);
            return_chongdian_img.setImageResource(R.drawable.icon_checkbox_undo);
            img_service.setImageResource(R.drawable.icon_onlineservice);
            context_service.setTextColor(context.getResources().getColor(R.color.radio_info_green1));
            tv_scan1.setTextColor(context.getResources().getColor(R.color.radio_info_green1));
            ly_backcar.setBackground(context.getResources().getDrawable(R.drawable.base_green_shape_20));
            new_appointment_img.setImageResource(R.drawable.order_title_process2_green);
        } else {
            return_xihuo_img.setImageResource(R.drawable.icon_checkbox_undo_reachnow);
            return_deng_img.setImageResource(R.drawable.icon_checkbox_undo_reachnow);
            return_yaoshi_img.setImageResource(R.drawable.icon_checkbox_undo_reachnow);
            return_suomen_img.setImageResource(R.drawable.icon_checkbox_undo_reachnow);
            return_chongdian_img.setImageResource(R.drawable.icon_checkbox_undo_reachnow);
            img_service.setImageResource(R.drawable.icon_onlineservice_rn);
            context_service.setTextColor(context.getResources().getColor(R.color.reachnow_bg));
            tv_scan1.setTextColor(context.getResources().getColor(R.color.reachnow_bg));
            ly_backcar.setBackground(context.getResources().getDrawable(R.drawable.base_blue_shape_20));
            new_appointment_img.setImageResource(R.drawable.order_title_process2_rn);
        }

        // Gray row text clears the error colour left by an earlier failure. The at_net text is
        // reset separately, by initView, by initViewImg when isOnNet is 2, by confirmShop and by
        // the failure branches.
        return_xihuo_tv.setTextColor(context.getResources().getColor(R.color.gray));
        return_deng_tv.setTextColor(context.getResources().getColor(R.color.gray));
        return_yaoshi_tv.setTextColor(context.getResources().getColor(R.color.gray));
        return_suomen_tv.setTextColor(context.getResources().getColor(R.color.gray));
        return_chongdian_tv.setTextColor(context.getResources().getColor(R.color.gray));
    }

    /**
     * Wires five click listeners, each of which first passes the view to
     * SensorsDataAutoTrackHelper.
     */
    private void initEvent() {
        //取消退UI
        cancelPop.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Unregistering before the 300 ms exit animation keeps result events from updating
                // the sheet while it slides out. dismiss() unregisters again afterwards.
                BusManager.getBus().unregister(BackCarDialog.this);
                bottomAnimationOut.setDuration(300);
                bottomAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation1) {
                        // The sheet is hidden when the slide-out ends, and the dialog closes 10 ms
                        // later through a Handler on the current thread's looper.
                        ly_backcar_all.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 10);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ly_backcar_all.startAnimation(bottomAnimationOut);
            }
        });

        //联系客服
        ly_context_service.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Tools.setUnDoubleClick(ly_context_service );
                UdeskSDKManager.getInstance().entryChat(context);
            }
        });

        //还车
        ly_backcar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The return button is disabled at once, so a second tap cannot send another
                // request before backing() locks the rest. Only backEnd() and backSuccess() enable
                // it again.
                ly_backcar.setEnabled(false);
                ly_backcar.setClickable(false);
                //是否有蓝牙
                if (orderInfo != null && orderInfo.getBluetoothInfoDto() != null && orderInfo.getVehicleInfoDto().getVehicleType() == 2) {//有蓝牙车辆

                    // This branch is taken when orderInfo carries Bluetooth data and vehicle type
                    // 2. Here the phone's Bluetooth state picks the call: off leads to
                    // returnVehicle or reBackCar with 0, and on leads to bleBackCar or reBackCar
                    // with 1. isOnNet 2 calls confirmReturnShop either way.
                    if (!Tools.BleIsOpen(context)) {//手机蓝牙未开
                        // isOnNet 2 only confirms the shop. The rows are reset first, which for
                        // this value clears the at_net error too, and backing() starts the
                        // countdown for the confirmation.
                        if (isOnNet == 2) {
                            initViewImg();
                            initViewBg();
                            presenter.confirmReturnShop(orderSeq, shopSeq, vin);
                            backing();
                        } else {
                            // First attempt with isOnNet 0: the at_net row is marked done before
                            // the request, and returnVehicle is called with both boolean flags
                            // false.
                            if (isOnNet == 0&& isFirst == 0) {
                                return_at_net_img.setImageResource(R.drawable.new_chose1);
                                presenter.returnVehicle(orderSeq, shopSeq, vin,false,false);
                            } else {
                                // Retries and isOnNet 1 use reBackCar. The third argument is 0 on
                                // this Bluetooth-off side and 1 on the Bluetooth-on side below.
                                presenter.reBackCar(orderSeq, shopSeq, 0, vin);
                            }
                            backing();
                        }
                    } else {
                        if (isOnNet == 2) {
                            initViewImg();
                            initViewBg();
                            presenter.confirmReturnShop(orderSeq, shopSeq, vin);
                            backing();
                        } else {
                            // With the phone's Bluetooth on, a first isOnNet 0 attempt goes
                            // through bleBackCar, which is called with no arguments.
                            if (isOnNet == 0&& isFirst == 0) {
                                return_at_net_img.setImageResource(R.drawable.new_chose1);
                                presenter.bleBackCar();
                            } else {
                                presenter.reBackCar(orderSeq, shopSeq, 1, vin);
                            }
                            backing();
                        }
                    }

                } else {
                    // Used when orderInfo does not mark a Bluetooth vehicle. For brand types 0 and
                    // 2, an empty bluetoothName takes the same calls as Bluetooth off
                    // (returnVehicle, or reBackCar with 0), whatever the phone's Bluetooth state.
                    if (vehicleBrandType == 0 || vehicleBrandType == 2) {
                        if (TextUtils.isEmpty(bluetoothName)) {  //此车无蓝牙模块
                            if (isOnNet == 2) {
                                initViewImg();
                                initViewBg();
                                presenter.confirmReturnShop(orderSeq, shopSeq, vin);
                                backing();
                            } else {
                                if (isOnNet == 0&& isFirst == 0) {
                                    return_at_net_img.setImageResource(R.drawable.new_chose1);
                                    presenter.returnVehicle(orderSeq, shopSeq, vin,false,false);
                                } else {
                                    presenter.reBackCar(orderSeq, shopSeq, 0, vin);
                                }
                                backing();
                            }

                        } else {
                            // A named module with the phone's Bluetooth off follows the
                            // Bluetooth-off calls; with it on, the Bluetooth-on calls (bleBackCar,
                            // or reBackCar with 1).
                            if (!Tools.BleIsOpen(context)) {//手机蓝牙未开
                                if (isOnNet == 2) {
                                    initViewImg();
                                    initViewBg();
                                    presenter.confirmReturnShop(orderSeq, shopSeq, vin);
                                    backing();
                                } else {
                                    if (isOnNet == 0&& isFirst == 0) {
                                        return_at_net_img.setImageResource(R.drawable.new_chose1);
                                        presenter.returnVehicle(orderSeq, shopSeq, vin,false,false);
                                    } else {
                                        presenter.reBackCar(orderSeq, shopSeq, 0, vin);
                                    }
                                    backing();
                                }
                            } else {
                                if (isOnNet == 2) {
                                    initViewImg();
                                    initViewBg();
                                    presenter.confirmReturnShop(orderSeq, shopSeq, vin);
                                    backing();
                                } else {
                                    if (isOnNet == 0&& isFirst == 0) {
                                        return_at_net_img.setImageResource(R.drawable.new_chose1);
                                        presenter.bleBackCar();
                                    } else {
                                        presenter.reBackCar(orderSeq, shopSeq, 1, vin);
                                    }
                                    backing();
                                }
                            }

                        }

                    } else {// reachnow
                        // Reachnow vehicles: isOnNet 0 and 1 hand the return to whoever handles
                        // ReachNowReturnCarEvent, and 2 confirms the shop.
                        if (isOnNet == 0 || isOnNet == 1) {
                            // The at_net row is ticked and the countdown is started before the
                            // event is posted, so the sheet is already locked when subscribers
                            // receive ReachNowReturnCarEvent.
                            return_at_net_img.setImageResource(R.drawable.new_chose1_reachnow);
                            backing();
                            ReachNowReturnCarEvent event = new ReachNowReturnCarEvent();
                            BusManager.getBus().post(event);
                        }
                        // isOnNet values other than 0, 1 and 2 match neither test, so nothing is
                        // sent and the return button stays disabled from the start of the tap.
                        if (isOnNet == 2) {
                            initViewImg();
                            initViewBg();
                            presenter.confirmReturnShop(orderSeq, shopSeq, vin);
                            backing();
                        }
                    }
                    // Set only on this branch. Taps on the Bluetooth-vehicle branch above leave
                    // isFirst at 0, so there every isOnNet 0 tap takes the first-attempt call.
                    isFirst=1;
                }
            }
        });

        //蓝牙
        tv_ble_meg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Acts only while Bluetooth is off, by opening the system Bluetooth settings; with
                // Bluetooth on, a tap does nothing.
                if (!Tools.BleIsOpen(context)) {
                    Intent btIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    context.startActivity(btIntent);
                }
            }
        });

        //扫码
        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Tools.setUnDoubleClick( tv_scan );
                // RxPermissions is built from an Activity, so this cast fails for any other
                // context.
                RxPermissions permissions = new RxPermissions((Activity) context);
                // requestEach emits the camera result. If it is granted and external storage is
                // mounted, the scan starts; if it is granted without mounted storage, nothing
                // happens. If it is denied with no rationale to show, a toast appears and the
                // app's settings page opens; any other denial does nothing.
                permissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            String sdState = Environment.getExternalStorageState();
                            if (sdState.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                                String order_seq = "";
                                String vehicleno = "";
                                // Without orderInfo the scan starts with two empty strings. With
                                // it, the second value is the vehicle's VIN, not the vehicleNo
                                // field.
                                if (orderInfo != null) {
                                    order_seq = orderInfo.getOrderSeq();
                                    vehicleno = orderInfo.getVehicleInfoDto().getVin();

                                }
                                RouteUtils.startScan(context, order_seq, vehicleno);
                            }
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            ToastUtil.showToast("请授权相机权限！");
                            DeviceUtil.gotoAppDetailSetting(context,"com.renrirex.carsharing");
                        }
                    }
                });
            }
        });
    }

    /**
     * 还车执行的方法
     */
    private void backing() {
        // Puts the dialog in the checking state: every control locked and dimmed, cancel disabled,
        // rows reset through initViewImg, and a new 40 s countdown started. Each call starts its
        // own thread, and an older countdown thread stops at its next tick. The flag is set true
        // before start().
        tv_ble_meg.setEnabled(false);
        tv_ble_meg.setClickable(false);
        ly_context_service.setClickable(false);
        ly_context_service.setEnabled(false);
        tv_scan.setEnabled(false);
        tv_scan.setClickable(false);
        ly_backcar.setEnabled(false);
        ly_backcar.setClickable(false);
        // Half opacity marks the four controls as locked. backEnd() restores full opacity, while
        // backSuccess() keeps it at 0.5.
        img_service.setAlpha(0.5f);
        context_service.setAlpha(0.5f);
        ly_backcar.setAlpha(0.5f);
        tv_scan.setAlpha(0.5f);

        // The rows are reset after the locks and before the countdown. For isOnNet 2 this also
        // clears the at_net row; otherwise only the five rows after it are reset.
        initViewImg();
        cancelPop.setEnabled(false);

        //进度条
        mProgress = 40;
        // The ring shows 40 at once. The countdown's first tick, a second later, sets 40 again
        // before decrementing to 39.
        mCircularProgress.setVisibility(View.VISIBLE);
        mCircularProgress.setProgress(mProgress);
        b_cancle_timeRunnable = true;
        progressThread = new Thread(progressRunnable);
        progressThread.start();
        tv_sure_back_car.setText("还车检测中");
    }

    //恢复可点击
    private void backEnd() {
        // Full unlock for a retry: it re-enables every control that backing() locked, restores
        // opacity and ends the countdown. The ring and the button text are left alone; the handler
        // and startCheck set those after calling it.
        tv_ble_meg.setEnabled(true);
        tv_ble_meg.setClickable(true);
        ly_context_service.setClickable(true);
        ly_context_service.setEnabled(true);
        tv_scan.setEnabled(true);
        tv_scan.setClickable(true);
        ly_backcar.setEnabled(true);
        ly_backcar.setClickable(true);
        cancelPop.setEnabled(true);

        img_service.setAlpha(1f);
        context_service.setAlpha(1f);
        ly_backcar.setAlpha(1f);
        tv_scan.setAlpha(1f);

        // The countdown sees this after its next decrement, so at most one more ring update
        // follows.
        b_cancle_timeRunnable = false;

    }

    //恢复可点击的方法
    private void backSuccess() {
        // Partial unlock, called first when a BackCarResultEvent or a successful ReportResultEvent
        // arrives. The cancel, service and return controls are re-enabled, tv_ble_meg stays
        // disabled and the four controls stay at half opacity. The countdown ends, but the ring
        // stays visible.
        ly_context_service.setClickable(true);
        ly_context_service.setEnabled(true);
        tv_scan.setEnabled(true);
        ly_backcar.setEnabled(true);
        ly_backcar.setClickable(true);
        cancelPop.setEnabled(true);

        img_service.setAlpha(0.5f);
        context_service.setAlpha(0.5f);
        ly_backcar.setAlpha(0.5f);
        tv_scan.setAlpha(0.5f);


        b_cancle_timeRunnable = false;

    }


    /**
     * Lets the owner replace the Bluetooth prompt. tv_ble_meg is bound only in onCreate, so this
     * works only after show().
     */
    public void setBleMeg(String meg) {
        tv_ble_meg.setText(meg);
    }

    //  =================================================监听========================================

    @Subscribe
    public void confirmShop(CarInShopEvent event) {
        // Applies a newly chosen shop: the at_net row is reset, event.shopSeq is stored and the
        // button text restored. isOnNet is not changed, so after a '在网点' failure the next tap
        // still calls confirmReturnShop, now with the new shopSeq.
        if (vehicleBrandType == 0 || vehicleBrandType == 2) {
            return_at_net_img.setImageResource(R.drawable.icon_checkbox_undo);
        } else {
            return_at_net_img.setImageResource(R.drawable.icon_checkbox_undo_reachnow);
        }
        shopSeq = event.shopSeq;
        return_at_net_tv.setTextColor(context.getResources().getColor(R.color.gray));
        tv_sure_back_car.setText("确定还车");
    }

    //蓝牙还车
    @Subscribe
    public void backResultByBle(ReportResultEvent event) {
        AppLog.e(" dd 1111111");
        // The order is replaced before branching, so success and failure both leave the new
        // orderInfo in place. The next tap chooses its path from that order's Bluetooth and
        // vehicle data.
        orderInfo = event.orderInfo;
        if(event.isSuccess){

            backSuccess();
            // Each row tick is a separate delayed task, at 500, 1000, 1500, 2000 and 2500 ms, so
            // the checklist fills one row at a time; the at_net row is ticked immediately.
            if(vehicleBrandType == 0||vehicleBrandType == 2){
                return_at_net_img.setImageResource(R.drawable.new_chose1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_xihuo_img.setImageResource(R.drawable.new_chose1);
                    }
                },500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_deng_img.setImageResource(R.drawable.new_chose1);
                    }
                },1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_yaoshi_img.setImageResource(R.drawable.new_chose1);
                    }
                },1500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_suomen_img.setImageResource(R.drawable.new_chose1);
                    }
                },2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_chongdian_img.setImageResource(R.drawable.new_chose1);
                    }
                },2500);
            }else{
                return_at_net_img.setImageResource(R.drawable.new_chose1_reachnow);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_xihuo_img.setImageResource(R.drawable.new_chose1_reachnow);
                    }
                },500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_deng_img.setImageResource(R.drawable.new_chose1_reachnow);
                    }
                },1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_yaoshi_img.setImageResource(R.drawable.new_chose1_reachnow);
                    }
                },1500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_suomen_img.setImageResource(R.drawable.new_chose1_reachnow);
                    }
                },2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_chongdian_img.setImageResource(R.drawable.new_chose1_reachnow);
                    }
                },2500);
            }
            // A success report carries an empty failure reason, and '成功' is the reason passed to
            // ToolsAnalysys.
            try {
                JSONObject rnObj = new JSONObject();
                rnObj.put("platform", "android");
                rnObj.put("latitude", MapUtil.getCurrentLocation().latitude+"");
                rnObj.put("longitude", MapUtil.getCurrentLocation().longitude+"");
                rnObj.put("orderSeq", orderSeq);
                rnObj.put("vehicleNo", vehicleNo);
                rnObj.put("returnVehResult", true);
                rnObj.put("returnVehFailureReason","");
                Tools.reportData(context, "returnVehCheck", rnObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ToolsAnalysys.returnVehCheck(context,orderSeq,vehicleNo,true,"成功");
            // 2600 ms lets the last row tick at 2500 ms show before the toast and the slide-out.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If isReturnFree is 0, or the remaining count is 0, the plain toast is shown.
                    // Otherwise the limited toast shows the count: isReturnFree 1 with 3 left
                    // gives '还车成功,今日还剩3次'.
                    if (orderInfo.getReturnVehicleInfoDto().getIsReturnFree() == 0) {
                        Toast_Dialog.returnCarToastDialog(context, "还车成功");
                    } else if (orderInfo.getReturnVehicleInfoDto().getReturnFreeRemainderCount() == 0) {
                        Toast_Dialog.returnCarToastDialog(context, "还车成功");
                    } else {
                        Toast_Dialog.returnCarLimitToastDialog(context, "还车成功,今日还剩" + orderInfo.getReturnVehicleInfoDto().getReturnFreeRemainderCount() + "次");
                    }
                    bottomAnimationOut.setDuration(300);
                    bottomAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // After the slide-out, getAnyStopInfo().getReviewStatus() == 1 or
                            // getHdInfo().getAppealStatus() == 1 closes the sheet without the
                            // payment query. Any other order, or a null one, queries payment
                            // details with orderSeq, '-1' and two zeros before closing.
                            if (orderInfo != null) {
                                if (orderInfo.getAnyStopInfo() != null && orderInfo.getAnyStopInfo().getReviewStatus() == 1) {
                                    dismiss();
                                    ly_backcar_all.setVisibility(View.GONE);
                                    return;
                                }
                                if (orderInfo.getHdInfo() != null && orderInfo.getHdInfo().getAppealStatus() == 1) {
                                    dismiss();
                                    ly_backcar_all.setVisibility(View.GONE);
                                    return;
                                }
                            }
                            presenter.queryPaymentDetailsInfo(orderSeq, "-1", 0, 0);//最新的订单seq和-1
                            dismiss();
                            ly_backcar_all.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    ly_backcar_all.startAnimation(bottomAnimationOut);
                }
            },2600);
        }else{
            // Message 1 stops the countdown and restores the controls through handler. isOnNet is
            // first set to 2, and only a recognised reason code below moves it back to 0. An
            // unknown code leaves 2 and an empty reason, so the next tap goes to
            // confirmReturnShop.
            Message msg = handler.obtainMessage();
            msg.what=1;
            handler.sendMessage(msg);
            String error="";
            isOnNet=2;
            // Each recognised code ticks the rows before the failing one, draws that row in the
            // error icon and colour, and sets isOnNet back to 0. Rows after the failing one keep
            // the state initViewImg gave them. For 104: at_net, xihuo, deng and yaoshi are ticked,
            // suomen fails, and the error is '锁车门'.
            if (event.reason == 100) {//已熄火
                if (vehicleBrandType == 0 || vehicleBrandType == 2) {
                    return_at_net_img.setImageResource(R.drawable.new_chose1);
                } else {//reachnow
                    return_at_net_img.setImageResource(R.drawable.new_chose1_reachnow);
                }
                return_at_net_tv.setTextColor(context.getResources().getColor(R.color.gray));
                return_xihuo_img.setImageResource(R.drawable.icon_error);
                return_xihuo_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                //熄火
                isOnNet = 0;
                error = "已熄火";
            } else if (event.reason == 111) {//未关车灯
                if (vehicleBrandType == 0 || vehicleBrandType == 2) {
                    return_at_net_img.setImageResource(R.drawable.new_chose1);
                    return_xihuo_img.setImageResource(R.drawable.new_chose1);
                } else {//reachnow
                    return_at_net_img.setImageResource(R.drawable.new_chose1_reachnow);
                    return_xihuo_img.setImageResource(R.drawable.new_chose1_reachnow);
                }
                return_at_net_tv.setTextColor(context.getResources().getColor(R.color.gray));
                return_xihuo_tv.setTextColor(context.getResources().getColor(R.color.gray));

                return_deng_img.setImageResource(R.drawable.icon_error);
                return_deng_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                //未关灯
                isOnNet = 0;
                error = "关车灯";
            } else if (event.reason == 101 || event.reason == 102 || event.reason == 109) {
                if (vehicleBrandType == 0 || vehicleBrandType == 2) {
                    return_at_net_img.setImageResource(R.drawable.new_chose1);
                    return_xihuo_img.setImageResource(R.drawable.new_chose1);
                    return_deng_img.setImageResource(R.drawable.new_chose1);
                } else {//reachnow
                    return_at_net_img.setImageResource(R.drawable.new_chose1_reachnow);
                    return_xihuo_img.setImageResource(R.drawable.new_chose1_reachnow);
                    return_deng_img.setImageResource(R.drawable.new_chose1_reachnow);
                }
                return_at_net_tv.setTextColor(context.getResources().getColor(R.color.gray));
                return_xihuo_tv.setTextColor(context.getResources().getColor(R.color.gray));
                return_deng_tv.setTextColor(context.getResources().getColor(R.color.gray));
                //未收起钥匙
                return_yaoshi_img.setImageResource(R.drawable.icon_error);
                return_yaoshi_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                isOnNet = 0;
                error = "弹出钥匙";
            }else if (event.reason == 103 || event.reason == 104 || event.reason == 105 || event.reason == 106 || event.reason == 108) {
                if (vehicleBrandType == 0 || vehicleBrandType == 2) {
                    return_at_net_img.setImageResource(R.drawable.new_chose1);
                    return_xihuo_img.setImageResource(R.drawable.new_chose1);
                    return_deng_img.setImageResource(R.drawable.new_chose1);
                    return_yaoshi_img.setImageResource(R.drawable.new_chose1);
                } else {//reachnow
                    return_at_net_img.setImageResource(R.drawable.new_chose1_reachnow);
                    return_xihuo_img.setImageResource(R.drawable.new_chose1_reachnow);
                    return_deng_img.setImageResource(R.drawable.new_chose1_reachnow);
                    return_yaoshi_img.setImageResource(R.drawable.new_chose1_reachnow);
                }
                return_at_net_tv.setTextColor(context.getResources().getColor(R.color.gray));
                return_xihuo_tv.setTextColor(context.getResources().getColor(R.color.gray));
                return_deng_tv.setTextColor(context.getResources().getColor(R.color.gray));
                return_yaoshi_tv.setTextColor(context.getResources().getColor(R.color.gray));
                return_suomen_img.setImageResource(R.drawable.icon_error);
                return_suomen_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                isOnNet = 0;
                error = "锁车门";
            } else if (event.reason == 107) {
                if (vehicleBrandType == 0 || vehicleBrandType == 2) {
                    return_at_net_img.setImageResource(R.drawable.new_chose1);
                    return_xihuo_img.setImageResource(R.drawable.new_chose1);
                    return_deng_img.setImageResource(R.drawable.new_chose1);
                    return_yaoshi_img.setImageResource(R.drawable.new_chose1);
                    return_suomen_img.setImageResource(R.drawable.new_chose1);
                } else {
                    return_at_net_img.setImageResource(R.drawable.new_chose1_reachnow);
                    return_xihuo_img.setImageResource(R.drawable.new_chose1_reachnow);
                    return_deng_img.setImageResource(R.drawable.new_chose1_reachnow);
                    return_yaoshi_img.setImageResource(R.drawable.new_chose1_reachnow);
                    return_suomen_img.setImageResource(R.drawable.new_chose1_reachnow);
                }
                return_at_net_tv.setTextColor(context.getResources().getColor(R.color.gray));
                return_xihuo_tv.setTextColor(context.getResources().getColor(R.color.gray));
                return_deng_tv.setTextColor(context.getResources().getColor(R.color.gray));
                return_yaoshi_tv.setTextColor(context.getResources().getColor(R.color.gray));
                return_suomen_tv.setTextColor(context.getResources().getColor(R.color.gray));
                return_chongdian_img.setImageResource(R.drawable.icon_error);
                return_chongdian_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                isOnNet = 0;
                error = "已充电";
            }
            // The failure report carries error, which stays empty for an unrecognised code.
            try {
                JSONObject rnFaiObj = new JSONObject();
                rnFaiObj.put("platform", "android");
                rnFaiObj.put("latitude",MapUtil.getCurrentLocation().latitude+"");
                rnFaiObj.put("longitude", MapUtil.getCurrentLocation().longitude+"");
                rnFaiObj.put("orderSeq", orderSeq);
                rnFaiObj.put("vehicleNo", vehicleNo);
                rnFaiObj.put("returnVehResult", false);
                rnFaiObj.put("returnVehFailureReason",error);
                Tools.reportData(context, "returnVehCheck", rnFaiObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ToolsAnalysys.returnVehCheck(context,orderSeq,vehicleNo,false,error);
            // The latest failure reason is kept in shared preferences under 'error' and
            // overwritten on each failed ReportResultEvent; an unrecognised code stores an empty
            // string.
            ApiUtils.setSharedPreferencesValue(context,"error",error);
        }
    }

    /**
     * Created by a no-argument Handler constructor during construction, so it is bound to the
     * constructing thread's looper and its messages run there. The countdown thread and the
     * failure paths reach the UI only through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 comes from failed results and 12 from the countdown showing 0. Both
                // fall through to the same retry reset: backEnd(), the NET_RETURN_CAR_TIMEOUT app
                // event, the retry toast, '重新还车' and a hidden ring.
                case 1:
                case 12:
                    backEnd();
                    Tools.reportAppEvents(context, CommonConfig.NET_RETURN_CAR_TIMEOUT_APP_EVENT_CODE, CommonConfig.NET_RETURN_CAR_TIMEOUT_APP_EVENT_DESC, "", "", orderInfo, CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                    ToastNoicon.getToastView(context, "未能检测到还车成功，请重试");
                    tv_sure_back_car.setText("重新还车");
                    mCircularProgress.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Countdown for one return attempt. Each tick sleeps a second, shows mProgress, then lowers
     * it. Starting from 40, the value 0 is shown on the 41st tick, about 41 s after backing(), and
     * only then is message 12 posted as a timeout. The loop ends once b_cancle_timeRunnable
     * is false, or once a newer countdown thread has started, and the flag is read after the
     * decrement, so one more tick may pass after it changes.
     */
    Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                while (true) {
                    Thread.sleep(1000);
                    // A thread replaced by a newer backing() call ends here, before it can update
                    // the ring or post a timeout.
                    if (Thread.currentThread() != progressThread) {
                        break;
                    }
                    mCircularProgress.setProgress(mProgress);
                    // After 12 is posted, mProgress drops to -1. A tick that runs before the
                    // handler's backEnd() clears the flag shows -1 and posts nothing more.
                    if (mProgress == 0) {
                        Message msg = handler.obtainMessage();
                        msg.what = 12;
                        handler.sendMessage(msg);
                    }
                    mProgress--;
                    if (!b_cancle_timeRunnable) {
                        break;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * start 1 is ignored. Any other value aborts the attempt: isOnNet becomes 2, the sheet
     * unlocks, the at_net row shows the error, the ring hides, and a '在网点' failure is reported
     * through both report calls. The next tap then calls confirmReturnShop. Shared preferences are
     * not touched.
     */
    @Subscribe
    public void startCheck(StratBackEvent event){
        if(event.start!=1){
            //退出检测
            isOnNet=2;
            backEnd();
            return_at_net_img.setImageResource(R.drawable.icon_error);
            return_at_net_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
            tv_sure_back_car.setText("重新还车");
            mCircularProgress.setVisibility(View.GONE);
            JSONObject obj = new JSONObject();
            try {
                obj.put("platform","android");
                obj.put("latitude",MapUtil.getCurrentLocation().latitude+"");
                obj.put("longitude",MapUtil.getCurrentLocation().longitude+"");
                obj.put("orderSeq",orderSeq);
                obj.put("vehicleNo", vehicleNo);
                obj.put("returnVehResult",false);
                obj.put("returnVehFailureReason", "在网点");
                Tools.reportData(context, "returnVehCheck", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ToolsAnalysys.returnVehCheck(context, orderSeq, vehicleNo, false, "在网点");

        }
    }
    //用户点击前往不用车  事件刷新UI
    @Subscribe
    public void goNoUse(GoNoUseCarEvent event){
        // Leaves the flow entirely: the dialog unregisters, backEnd() stops the countdown, and the
        // sheet closes without an animation; dismiss() unregisters a second time.
        BusManager.getBus().unregister(this);
        backEnd();
        dismiss();
    }

    /**
     * Success follows the success flow of backResultByBle step for step and also sends the
     * NET_RETURN_CAR_SUCCESS app event. Failure reads per-row digits from event.error instead of a
     * single reason code, and sends the NET_RETURN_CAR_FAILED app event with the raw string.
     */
    @Subscribe
    public void backResult(BackCarResultEvent event) {
        AppLog.e("dd 22222"+this);
        // Runs for every result, failures included. For a failure, the handler message below then
        // runs backEnd(), which restores full opacity.
        backSuccess();
        // Replaced after backSuccess(). The delayed success task reads this field 2.6 s later, so
        // a newer event arriving in between changes which order it reads.
        orderInfo = event.orderInfo;
        // '0' means success. '3' is a plain reset through message 1. Anything else is a failure
        // described by event.error.
        if (event.backResult.equals("0")) {
            if(vehicleBrandType == 0||vehicleBrandType == 2){
                return_at_net_img.setImageResource(R.drawable.new_chose1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_xihuo_img.setImageResource(R.drawable.new_chose1);
                    }
                },500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_deng_img.setImageResource(R.drawable.new_chose1);
                    }
                },1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_yaoshi_img.setImageResource(R.drawable.new_chose1);
                    }
                },1500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_suomen_img.setImageResource(R.drawable.new_chose1);
                    }
                },2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_chongdian_img.setImageResource(R.drawable.new_chose1);
                    }
                },2500);
            }else{
                return_at_net_img.setImageResource(R.drawable.new_chose1_reachnow);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_xihuo_img.setImageResource(R.drawable.new_chose1_reachnow);
                    }
                },500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_deng_img.setImageResource(R.drawable.new_chose1_reachnow);
                    }
                },1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_yaoshi_img.setImageResource(R.drawable.new_chose1_reachnow);
                    }
                },1500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_suomen_img.setImageResource(R.drawable.new_chose1_reachnow);
                    }
                },2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        return_chongdian_img.setImageResource(R.drawable.new_chose1_reachnow);
                    }
                },2500);
            }
            //埋点上报：还车成功的埋点
            Tools.reportAppEvents(context, CommonConfig.NET_RETURN_CAR_SUCCESS_APP_EVENT_CODE, CommonConfig.NET_RETURN_CAR_SUCCESS_APP_EVENT_DESC, "", "", orderInfo, CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
            try {
                JSONObject rnObj = new JSONObject();
                rnObj.put("platform", "android");
                rnObj.put("latitude", MapUtil.getCurrentLocation().latitude+"");
                rnObj.put("longitude", MapUtil.getCurrentLocation().longitude+"");
                rnObj.put("orderSeq", orderSeq);
                rnObj.put("vehicleNo", vehicleNo);
                rnObj.put("returnVehResult", true);
                rnObj.put("returnVehFailureReason","");
                Tools.reportData(context, "returnVehCheck", rnObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ToolsAnalysys.returnVehCheck(context,orderSeq,vehicleNo,true,"成功");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (orderInfo.getReturnVehicleInfoDto().getIsReturnFree() == 0) {
                        Toast_Dialog.returnCarToastDialog(context, "还车成功");
                    } else if (orderInfo.getReturnVehicleInfoDto().getReturnFreeRemainderCount() == 0) {
                        Toast_Dialog.returnCarToastDialog(context, "还车成功");
                    } else {
                        Toast_Dialog.returnCarLimitToastDialog(context, "还车成功,今日还剩" + orderInfo.getReturnVehicleInfoDto().getReturnFreeRemainderCount() + "次");
                    }
                    bottomAnimationOut.setDuration(300);
                    bottomAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (orderInfo != null) {
                                if (orderInfo.getAnyStopInfo() != null && orderInfo.getAnyStopInfo().getReviewStatus() == 1) {
                                    dismiss();
                                    ly_backcar_all.setVisibility(View.GONE);
                                    return;
                                }
                                if (orderInfo.getHdInfo() != null && orderInfo.getHdInfo().getAppealStatus() == 1) {
                                    dismiss();
                                    ly_backcar_all.setVisibility(View.GONE);
                                    return;
                                }
                            }
                            presenter.queryPaymentDetailsInfo(orderSeq, "-1", 0, 0);//最新的订单seq和-1
                            dismiss();
                            ly_backcar_all.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ly_backcar_all.startAnimation(bottomAnimationOut);
                }
            },2600);

        } else if (event.backResult.equals("3")) {
            // '3' only stops the countdown and unlocks the sheet; isOnNet, the rows, the reports
            // and the stored error stay as they were.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        } else {// 还车失败
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
            // event.error is read one character at a time below. An empty string changes no row
            // and reports an empty reason.
            String errorMessage=event.error;
            String failureReason="";
            // The error string holds one digit per checklist row: index 0 at_net, 1 xihuo, 2 deng,
            // 3 yaoshi, 4 suomen, 5 chongdian. A 0 shows the row unchecked, 1 passed and 2 failed;
            // other digits, and characters after index 5, change nothing. Rows are read in order,
            // so the last failed row decides failureReason and isOnNet. For "220000", index 0 sets
            // isOnNet 2 and "在网点", then index 1 sets isOnNet back to 0 and the reason to "已熄火", so
            // the next tap takes the isOnNet 0 path instead of confirmReturnShop.
            int undoRes = (vehicleBrandType == 0 || vehicleBrandType == 2) ? R.drawable.icon_checkbox_undo : R.drawable.icon_checkbox_undo_reachnow;
            // The resources for digits '0' and '1' depend on the brand; the '2' error icon is the
            // same for every brand.
            int choseRes = (vehicleBrandType == 0 || vehicleBrandType == 2) ? R.drawable.new_chose1 : R.drawable.new_chose1_reachnow;
            // If no digit is '2', isOnNet keeps its previous value and failureReason stays empty.
            // For example, '110000' ticks the first two rows, resets the other four and reports an
            // empty reason.
            for (int i = 0; i < errorMessage.length(); i++) {
                String s = errorMessage.substring(i, i + 1);
                if (i == 0) {
                    if (s.equals("0")) {
                        return_at_net_img.setImageResource(undoRes);
                    } else if (s.equals("1")) {
                        return_at_net_img.setImageResource(choseRes);
                    } else if (s.equals("2")) {
                        return_at_net_img.setImageResource(R.drawable.icon_error);
                        return_at_net_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                        isOnNet=2;
                        failureReason="在网点";
                    }
                }
                if (i == 1) {
                    if (s.equals("0")) {
                        return_xihuo_img.setImageResource(undoRes);
                    } else if (s.equals("1")) {
                        return_xihuo_img.setImageResource(choseRes);
                    } else if (s.equals("2")) {
                        return_xihuo_img.setImageResource(R.drawable.icon_error);
                        return_xihuo_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                        isOnNet = 0;
                        failureReason="已熄火";

                    }
                }
                if (i == 2) {
                    if (s.equals("0")) {
                        return_deng_img.setImageResource(undoRes);
                    } else if (s.equals("1")) {
                        return_deng_img.setImageResource(choseRes);
                    } else if (s.equals("2")) {
                        return_deng_img.setImageResource(R.drawable.icon_error);
                        return_deng_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                        isOnNet = 0;
                        failureReason="关车灯";

                    }
                }
                if (i == 3) {
                    if (s.equals("0")) {
                        return_yaoshi_img.setImageResource(undoRes);
                    } else if (s.equals("1")) {
                        return_yaoshi_img.setImageResource(choseRes);
                    } else if (s.equals("2")) {
                        return_yaoshi_img.setImageResource(R.drawable.icon_error);
                        return_yaoshi_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                        isOnNet = 0;
                        failureReason="弹出钥匙";
                    }
                }
                if (i == 4) {
                    if (s.equals("0")) {
                        return_suomen_img.setImageResource(undoRes);
                    } else if (s.equals("1")) {
                        return_suomen_img.setImageResource(choseRes);
                    } else if (s.equals("2")) {
                        return_suomen_img.setImageResource(R.drawable.icon_error);
                        return_suomen_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                        isOnNet = 0;
                        failureReason="锁车门";

                    }
                }
                if (i == 5) {
                    if (s.equals("0")) {
                        return_chongdian_img.setImageResource(undoRes);
                    } else if (s.equals("1")) {
                        return_chongdian_img.setImageResource(choseRes);
                    } else if (s.equals("2")) {
                        return_chongdian_img.setImageResource(R.drawable.icon_error);
                        return_chongdian_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                        isOnNet = 0;
                        failureReason="已充电";
                    }
                }
            }

            //埋点上报 ，上报还车失败的信息
            Tools.reportAppEvents(context, CommonConfig.NET_RETURN_CAR_FAILED_APP_EVENT_CODE, CommonConfig.NET_RETURN_CAR_FAILED_APP_EVENT_DESC, errorMessage, failureReason, orderInfo, CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);

            try {
                JSONObject rnFaiObj1 = new JSONObject();
                rnFaiObj1.put("platform", "android");
                rnFaiObj1.put("latitude", MapUtil.getCurrentLocation().latitude+"");
                rnFaiObj1.put("longitude", MapUtil.getCurrentLocation().longitude+"");
                rnFaiObj1.put("orderSeq", orderSeq);
                rnFaiObj1.put("vehicleNo", vehicleNo);
                rnFaiObj1.put("returnVehResult", false);
                rnFaiObj1.put("returnVehFailureReason",failureReason);
                Tools.reportData(context, "returnVehCheck", rnFaiObj1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ToolsAnalysys.returnVehCheck(context,orderSeq,vehicleNo,false,failureReason);
            // '在网点' stores an empty string under 'error', and any other reason, empty included, is
            // stored as it is. For example, '200000' clears the key and leaves isOnNet at 2.
            if(failureReason.equals("在网点")){
                ApiUtils.setSharedPreferencesValue(context,"error","");
            }else {
                ApiUtils.setSharedPreferencesValue(context,"error",failureReason);
            }
        }

    }


    /**
     * The window layout is set after super.show(), once onCreate has run. Bottom gravity, full
     * width, content height and zero decor padding make the sheet span the lower edge of the
     * screen.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值

        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Every close unregisters from the bus, so a dismissed sheet receives no more events. The
     * cancel and goNoUse paths have already unregistered by the time they call it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        BusManager.getBus().unregister(this);
    }
}
