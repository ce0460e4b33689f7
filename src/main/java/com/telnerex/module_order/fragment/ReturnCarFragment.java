/*
 * Runs the car-return screen, from the pre-return checklist through the vehicle check to the
 * success, error, timeout or photo-return result. A tap on the return button reports an analytics
 * event and calls presenter.returnCar; the presenter answers through the OrderView callbacks here.
 * startReturnCar resets state and starts two RxJava tickers: a 2.8 s scan ticker that renders
 * whatever backResult holds, and a 10 ms progress ticker that fills the ring. The result callbacks
 * only write backResult and errorNumber, so the next scan tick decides the UI.
 * ChangeBackReturnStatus events either reset the screen for a new shop or retry the return, and
 * the navigate callbacks store the latest order data before opening other screens.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.module_base.entity.VehileList;
import com.telnerex.module_base.event.ChangeBackReturnStatus;
import com.telnerex.module_base.event.ShowPayDetailEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.OrderFragmentPresenter;
import com.telnerex.module_order.mvp.view.OrderView;
import com.telnerex.module_order.utils.FrameAnimation;
import com.telnerex.module_order.widget.DrawHookView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * 还车页面，包含全部的流程页面
 */
@Route(path = "/order/returncar")
public class ReturnCarFragment extends BaseMvpFragment<OrderView, OrderFragmentPresenter> implements OrderView {

    /**
     * Shop sequence passed to presenter.returnCar; -1 until the arguments are read, and replaced
     * by every navigate callback.
     */
    private int lastReturnShopSeq = -1;

    private ImageView imgClosed;
    private ImageView imgConfirmCar;
    private TextView tvReturnPrompting;
    private TextView tvReturnCar;
    private ImageView imgServiceCall;
    private LinearLayout llCarprinciple;
    private ImageView imgStartReturnCar;
    private ImageView imgCarprinciple;
    private LinearLayout llBle;
    private TextView tvStalled;
    private TextView tvCloselight;
    private TextView tvKey;
    private TextView tvCloseDoor;
    private TextView tvCharging;
    private LinearLayout llCarCheck;
    private LinearLayout llHead;
    private LinearLayout llFoot;
    private ImageView imgBle;
    private TextView tvReturnCarResult;
    private TextView tvScanCharging;
    private ImageView imgLine;
    private TextView tvParkFee;
    private LinearLayout llScanCharging;
    private ImageView imgHideCharging;

    /**
     * Set from confirmReturn.getIsSelfHelpReturn() == 1 in initView and again in the backResult 4
     * branch; when true, initView shows the photo-return labels instead of the charging scan row.
     */
    private boolean isSelfHelpReturnCar;
    private DrawHookView mCircularProgress;
    /**
     * Progress ring value: grows by 10 per 10 ms tick and is held at 8000 until isReturnSuccess is
     * true.
     */
    private int mProgress = 0;
    private Animation imgAnimation;

    /**
     * Return state read by the scan ticker and by onBackPressedSupport: -1 not started or reset, 0
     * checking, 1 success, 2 check error (see errorNumber), 3 no result or timeout, 4 photo return
     * needed.
     */
    private int backResult = -1;
    private ConfirmReturn confirmReturn;

    //loading框的
    private View confirmShopViwe;
    /**
     * Frame animation of the loading overlay; started by showBaseLoading and stopped and cleared
     * by hideBaseLoading.
     */
    private AnimationDrawable confirmShopAnimation;

    /**
     * Frame animation currently playing on imgStartReturnCar; each scan tick pauses it and
     * replaces it with a new one.
     */
    private FrameAnimation frameAnimation;

    private OrderInfo orderInfo;
    /**
     * Becomes true 1.2 s after the success tick and lets the progress ring move past its 8000
     * hold.
     */
    private boolean isReturnSuccess = false;
    /**
     * Owns the scan ticker; stopScanCar sets it to null, so startReturnCar must create a new one
     * before scanCarAnimation adds to it.
     */
    private CompositeDisposable carCompositeDisposable = new CompositeDisposable();
    /**
     * Owns the progress ticker; a disposed CompositeDisposable disposes anything added later, so
     * startReturnCar swaps in a fresh one before each run.
     */
    private CompositeDisposable progressCompositeDisposable = new CompositeDisposable();
    /**
     * Main-thread handler for the timed success steps; onDestroyView removes its pending
     * callbacks.
     */
    private final Handler successHandler = new Handler(Looper.getMainLooper());
    private boolean needToSelf = true;

    /**
     * An empty value or exactly "0" hides the fee line, while a value such as "0.00" still shows
     * it.
     */
    private String parkAmount;//停车费

    /**
     * Stores each value under the key that initView reads back; orderInfo and confirmReturn travel
     * as Serializable extras.
     */
    public static ReturnCarFragment newInstance(OrderInfo orderInfo, int lastReturnShopSeq, ConfirmReturn confirmReturn, String parkAmount) {
        ReturnCarFragment returnCarFragment = new ReturnCarFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        bundle.putInt("lastReturnShopSeq", lastReturnShopSeq);
        bundle.putSerializable("confirmReturn", confirmReturn);
        bundle.putString("parkAmount", parkAmount);
        returnCarFragment.setArguments(bundle);
        return returnCarFragment;
    }

    @Override
    protected boolean userEventBus() {
        // Returns true to turn on the base class's event bus option; changeBackReturn depends on
        // receiving ChangeBackReturnStatus posts.
        return true;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    public OrderFragmentPresenter initPresenter() {
        // The presenter gets the host activity and this fragment as its OrderView, so its results
        // come back to the callbacks below.
        return new OrderFragmentPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_return_car;
    }

    @Override
    public void initView(View view) {
        // Restores what newInstance stored; without arguments the fields keep their defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            lastReturnShopSeq = bundle.getInt("lastReturnShopSeq");
            orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
            confirmReturn = (ConfirmReturn) bundle.getSerializable("confirmReturn");
            parkAmount = bundle.getString("parkAmount");
            if (confirmReturn.getIsSelfHelpReturn() == 1) {
                isSelfHelpReturnCar = true;
            } else {
                isSelfHelpReturnCar = false;
            }
        }

        confirmShopViwe = view.findViewById(R.id.view_confirm_shop);
        imgClosed = (ImageView) view.findViewById(R.id.img_closed);
        imgConfirmCar = (ImageView) view.findViewById(R.id.img_confirm_car);
        imgServiceCall = (ImageView) view.findViewById(R.id.img_service_call);
        llBle = (LinearLayout) view.findViewById(R.id.ll_ble);
        tvReturnPrompting = (TextView) view.findViewById(R.id.tv_return_prompting);
        tvReturnCar = (TextView) view.findViewById(R.id.tv_return_car);
        imgStartReturnCar = (ImageView) view.findViewById(R.id.img_start_return_car);
        llCarprinciple = (LinearLayout) view.findViewById(R.id.ll_carprinciple);
        imgCarprinciple = (ImageView) view.findViewById(R.id.img_carprinciple);
        tvStalled = (TextView) view.findViewById(R.id.tv_stalled);
        tvCloselight = (TextView) view.findViewById(R.id.tv_close_light);
        tvKey = (TextView) view.findViewById(R.id.tv_key);
        tvCloseDoor = (TextView) view.findViewById(R.id.tv_close_door);
        tvCharging = (TextView) view.findViewById(R.id.tv_charging);
        llCarCheck = (LinearLayout) view.findViewById(R.id.ll_car_check);
        llHead = (LinearLayout) view.findViewById(R.id.ll_head);
        llFoot = (LinearLayout) view.findViewById(R.id.ll_foot);
        imgBle = (ImageView) view.findViewById(R.id.img_ble);
        tvReturnCarResult = (TextView) view.findViewById(R.id.tv_return_car_result);
        llScanCharging = (LinearLayout) view.findViewById(R.id.ll_scan_charging);
        tvScanCharging = (TextView) view.findViewById(R.id.tv_scan_charging);
        imgLine = (ImageView) view.findViewById(R.id.img_line);
        tvParkFee = (TextView) view.findViewById(R.id.tv_park_fee);
        imgHideCharging = (ImageView) view.findViewById(R.id.img_hide_charging);
        mCircularProgress = (DrawHookView) view.findViewById(R.id.circularProgress1);

        // Exact string match, so "0" hides the fee line and "0.00" does not.
        if (TextUtils.isEmpty(parkAmount) || parkAmount.equals("0")) {
            tvParkFee.setVisibility(View.GONE);
        }

        // When Bluetooth is off, the icon and the "turn on Bluetooth for a faster return" prompt
        // appear; a tap on llBle then opens the system Bluetooth settings.
        if (Tools.BleIsOpen(_mActivity)) {
            tvReturnCarResult.setText("");
            imgBle.setVisibility(View.GONE);
        } else {
            imgBle.setVisibility(View.VISIBLE);
            tvReturnCarResult.setText("打开蓝牙，还车速度更快 >");
        }
        // Picks one of two layouts. If the shop is neither self-help nor kind 3, the charging scan
        // row stays and imgHideCharging is hidden. Otherwise the scan row is hidden; self-help
        // switches the labels to photo return, and kind 3 then overrides the button to "return
        // now" and sets fee visibility again. For example, with self-help on, kind 3 and
        // parkAmount "0", the photo-return texts are written first, then replaced, and the fee
        // line ends hidden.
        if (!isSelfHelpReturnCar && (confirmReturn == null || confirmReturn.getShopInfo() == null || confirmReturn.getShopInfo().getShopKind() != 3)) {
            imgHideCharging.setVisibility(View.GONE);
        } else {
            llScanCharging.setVisibility(View.GONE);
            if (isSelfHelpReturnCar) {
                tvReturnCar.setText("无需充电 拍照还车");
                tvParkFee.setText("多次充电检测失败，请拍照还车");
                tvParkFee.setVisibility(View.VISIBLE);
            }
            if (confirmReturn != null && confirmReturn.getShopInfo() != null && confirmReturn.getShopInfo().getShopKind() == 3) {
                tvReturnCar.setText("立即还车");
                if (TextUtils.isEmpty(parkAmount) || parkAmount.equals("0")) {
                    tvParkFee.setVisibility(View.GONE);
                } else {
                    tvParkFee.setVisibility(View.VISIBLE);
                }
            }

            imgHideCharging.setVisibility(View.VISIBLE);
        }
        // Runs after the visibility choices above; initEvent attaches the click handlers.
        initViewSize();
        initEvent();
    }

    /**
     * Overrides the XML sizes with dp values. Each cast assumes a parent type: RelativeLayout for
     * llHead and llFoot, LinearLayout for imgCarprinciple and llCarCheck, FrameLayout for
     * imgStartReturnCar and imgHideCharging. A ClassCastException follows if the layout changes
     * those parents.
     */
    private void initViewSize() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)llHead.getLayoutParams();
        layoutParams.height = Tools.dip2px(_mActivity, 120);
        llHead.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)llFoot.getLayoutParams();
        layoutParams2.height = Tools.dip2px(_mActivity, 135);
        llFoot.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParamsPrinciple = (LinearLayout.LayoutParams)imgCarprinciple.getLayoutParams();
        layoutParamsPrinciple.width = Tools.dip2px(_mActivity, 230);
        layoutParamsPrinciple.height = Tools.dip2px(_mActivity, 297);
        layoutParamsPrinciple.setMargins(Tools.dip2px(_mActivity, 50), 0, 0, 0);
        imgCarprinciple.setLayoutParams(layoutParamsPrinciple);

        FrameLayout.LayoutParams layoutParamsStart = (FrameLayout.LayoutParams)imgStartReturnCar.getLayoutParams();
        layoutParamsStart.width = Tools.dip2px(_mActivity, 230);
        layoutParamsStart.height = Tools.dip2px(_mActivity, 297);
        layoutParamsStart.setMargins(Tools.dip2px(_mActivity, 98), 0, 0, 0);
        imgStartReturnCar.setLayoutParams(layoutParamsStart);

        FrameLayout.LayoutParams layoutParamsHide = (FrameLayout.LayoutParams)imgHideCharging.getLayoutParams();
        layoutParamsHide.width = Tools.dip2px(_mActivity, 120);
        layoutParamsHide.height = Tools.dip2px(_mActivity, 30);
        layoutParamsHide.setMargins(Tools.dip2px(_mActivity, 255), Tools.dip2px(_mActivity, 85), 0, 0);
        imgHideCharging.setLayoutParams(layoutParamsHide);

        LinearLayout.LayoutParams layoutParamsCharging = (LinearLayout.LayoutParams)llCarCheck.getLayoutParams();
        layoutParamsCharging.setMargins(Tools.dip2px(_mActivity, 10), Tools.dip2px(_mActivity, 2), 0, 0);
        llCarCheck.setLayoutParams(layoutParamsCharging);

        // getLayoutParams() is typed as ViewGroup.LayoutParams, so this copy keeps only width and
        // height and the margins are then set fresh; XML weight or gravity on these TextViews is
        // not carried over.
        LinearLayout.LayoutParams tvLayoutParamsStalled = new LinearLayout.LayoutParams(tvCloselight.getLayoutParams());
        tvLayoutParamsStalled.setMargins(0, Tools.dip2px(_mActivity, 21), 0, 0);
        tvCloselight.setLayoutParams(tvLayoutParamsStalled);

        LinearLayout.LayoutParams tvLayoutParamsKey = new LinearLayout.LayoutParams(tvKey.getLayoutParams());
        tvLayoutParamsKey.setMargins(0, Tools.dip2px(_mActivity, 25), 0, 0);
        tvKey.setLayoutParams(tvLayoutParamsKey);

        LinearLayout.LayoutParams tvLayoutParamsCloseDoor = new LinearLayout.LayoutParams(tvCloseDoor.getLayoutParams());
        tvLayoutParamsCloseDoor.setMargins(0, Tools.dip2px(_mActivity, 25), 0, 0);
        tvCloseDoor.setLayoutParams(tvLayoutParamsCloseDoor);

        LinearLayout.LayoutParams tvLayoutParamsCharging = new LinearLayout.LayoutParams(tvCharging.getLayoutParams());
        tvLayoutParamsCharging.setMargins(0, Tools.dip2px(_mActivity, 25), 0, 0);
        tvCharging.setLayoutParams(tvLayoutParamsCharging);
    }

    private void initEvent() {
        imgClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });

        imgServiceCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.setUnDoubleClick(imgServiceCall);
                UdeskSDKManager.getInstance().entryChat(_mActivity);
            }
        });

        llBle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts while Bluetooth is off; when it is on, a tap does nothing.
                if (!Tools.BleIsOpen(_mActivity)) {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    _mActivity.startActivity(intent);//进入蓝牙设置页面
                }
            }
        });

        tvReturnCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a different analytics code for cars without a Bluetooth name and for
                // Bluetooth cars, and for Bluetooth cars a further code for whether Bluetooth is
                // on. Every path then calls returnCar with false as the last argument; the retry
                // in changeBackReturn passes true.
                if (TextUtils.isEmpty(orderInfo.getBluetoothInfoDto().getBluetoothName())){
                    Tools.reportAppEvents(_mActivity,CommonConfig.NET_CAR_API_APP_EVENT_CODE,
                            CommonConfig.NET_CAR_APP_EVENT_DESC,"","",orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                }else {
                    Tools.reportAppEvents(_mActivity,CommonConfig.BTL_CAR_API_APP_EVENT_CODE,
                            CommonConfig.BTL_CAR_APP_EVENT_DESC,"","",orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                    if (!Tools.BleIsOpen(_mActivity)) {
                        //没打开蓝牙
                        Tools.reportAppEvents(_mActivity, CommonConfig.BTL_CLOSE_CAR_API_APP_EVENT_CODE,
                                CommonConfig.BTL_CLOSE_CAR_APP_EVENT_DESC, "", "", orderInfo, CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);

                    }else {
                        Tools.reportAppEvents(_mActivity, CommonConfig.BTL_OPEN_CAR_API_APP_EVENT_CODE,
                                CommonConfig.BTL_OPEN_CAR_APP_EVENT_DESC, "", "", orderInfo, CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                    }
                }
                presenter.returnCar(orderInfo, lastReturnShopSeq, false);
            }
        });

        tvScanCharging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.setUnDoubleClick(tvScanCharging);
                // requestEach emits one Permission for CAMERA. If it is granted and external
                // storage is mounted, the scan screen opens with the order sequence and VIN, or
                // empty strings when orderInfo is null. If it is denied with "don't ask again", a
                // toast appears and the app settings page opens. A plain denial, or unmounted
                // storage, does nothing.
                RxPermissions mRxPermissions = new RxPermissions(_mActivity);
                mRxPermissions.requestEach(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    //用户已经同意该权限
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        String orderSeq = "";
                                        String vin = "";
                                        if (orderInfo != null) {
                                            orderSeq = orderInfo.getOrderSeq();
                                            vin = orderInfo.getVehicleInfoDto().getVin();
                                        }
                                        RouteUtils.startScan(_mActivity, orderSeq, vin);
                                    }
                                } else if (!permission.shouldShowRequestPermissionRationale) {
                                    ToastUtil.showToast("请授权相机权限！");
                                    DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                                }
                            }
                        });
            }
        });
    }


    @Override
    public void startReturnCar(OrderInfo orderInfo, ConfirmReturn confirmReturn) {
        // Called when the presenter begins a return; it stores the order data the scan ticker and
        // the success branch read later.
        this.orderInfo = orderInfo;
        this.confirmReturn = confirmReturn;
        if (confirmReturn.getIsSelfHelpReturn() != 1 && (confirmReturn == null || confirmReturn.getShopInfo() == null || confirmReturn.getShopInfo().getShopKind() != 3)) {
            imgHideCharging.setVisibility(View.GONE);
        }else {
            // Same width as in initViewSize but 25 dp high and 260 dp from the left, instead of 30
            // dp and 255 dp.
            FrameLayout.LayoutParams layoutParamsHide = (FrameLayout.LayoutParams)imgHideCharging.getLayoutParams();
            layoutParamsHide.width = Tools.dip2px(_mActivity, 120);
            layoutParamsHide.height = Tools.dip2px(_mActivity, 25);
            layoutParamsHide.setMargins(Tools.dip2px(_mActivity, 260), Tools.dip2px(_mActivity, 85), 0, 0);
            imgHideCharging.setLayoutParams(layoutParamsHide);
            imgHideCharging.setVisibility(View.VISIBLE);
        }
        // Resets the ring and the success flag so the new run climbs to its 8000 hold again.
        mProgress = 0;
        isReturnSuccess = false;
        hideViewIncheckReturn();

        // The slide-in plays only from states where the checklist panel llCarprinciple is showing:
        // the first start (-1), after refreshView, or after the timeout view (3).
        if (backResult == -1 || backResult == 3) {
            setImgTranslateAnimation();
        }

        // Set after the check above and before the ticker starts, so the first tick, which fires
        // at once, shows the loading frames.
        backResult = 0;
        Log.e("---Success--","--开始还车");
        imgStartReturnCar.setBackgroundResource(R.drawable.return_car_load);
        // Disposes any earlier scan ticker, so two tickers cannot render results at the same time.
        if (carCompositeDisposable != null) {
            carCompositeDisposable.dispose();
            carCompositeDisposable = null;
        }
        carCompositeDisposable = new CompositeDisposable();
        scanCarAnimation();
        // Same reset for the progress ticker; the disposed composite is replaced because it would
        // discard the new subscription.
        progressCompositeDisposable.dispose();
        progressCompositeDisposable = new CompositeDisposable();
        setCircularProgress();
    }

    /**
     * 开始还车动画
     */
    private void setImgTranslateAnimation() {
        // Slides the checklist panel 48 dp to the right over 290 ms; when it ends, the panel is
        // removed and the scanning image takes its place.
        int x =  Tools.dip2px(_mActivity,48);
        imgAnimation =new TranslateAnimation(0, x, 0, 0);
        imgAnimation.setDuration(290);

        imgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Detaches the finished animation before hiding the panel, so a later
                // setVisibility(VISIBLE) shows it at its normal position.
                llCarprinciple.clearAnimation();
                llCarprinciple.setVisibility(View.GONE);
                imgStartReturnCar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llCarprinciple.startAnimation(imgAnimation);
    }

    /**
     * 还车扫描动画
     */
    private void scanCarAnimation() {
        // intervalRange(1, 17, 0, 2800) emits the values 1 to 17, the first at once and then one
        // every 2.8 s. Each tick reads backResult again, so a result that a callback has written
        // shows on the next tick, at most 2.8 s later. Results are observed on the main thread
        // because every branch touches views.
        carCompositeDisposable.add(Observable.intervalRange(1, 17, 0, 2800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long integer) throws Exception {
                        // Pauses the previous frame sequence so only one FrameAnimation drives
                        // imgStartReturnCar at a time; while checking continues, each tick
                        // restarts the loading frames from frame 0.
                        if (frameAnimation != null){
                            frameAnimation.pauseAnimation();
                            frameAnimation = null;
                        }
                        // The 17th tick forces the timeout state if no result has arrived, so
                        // checking never runs past about 44.8 s. A result that has arrived is
                        // still shown by this tick.
                        if (integer == 17L && backResult == 0){
                            backResult = 3;
                        }
                        if (backResult == 0) {
                            frameAnimation= new FrameAnimation(imgStartReturnCar,
                                    getRes(R.array.return_car_load), 10, false);
                            frameAnimation.play(0);
                        } else if (backResult == 1) {
                            frameAnimation= new FrameAnimation(imgStartReturnCar,
                                    getRes(R.array.return_car_success), 10, false);
                            frameAnimation.play(0);
                            stopScanCar();
                            successHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isReturnSuccess = true;
                                }
                            }, 1200);

                            successHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a free return passes the remaining count. For example,
                                    // isReturnFree 1 with count 2 shows "2 free returns left
                                    // today"; any other isReturnFree value passes 0, which shows
                                    // the move-to-payment message.
                                    if (orderInfo.getReturnVehicleInfoDto().getIsReturnFree() == 1) {
                                        hideViewReturnSuccess(orderInfo.getReturnVehicleInfoDto().getReturnFreeRemainderCount());
                                    } else {
                                        hideViewReturnSuccess(0);
                                    }
                                }
                            }, 2000);

                            successHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BusManager.getBus().post(new ShowPayDetailEvent());
                                    _mActivity.onBackPressed();
                                }
                            }, 4500);

                        } else if (backResult == 2) {
                            if (errorNumber == 1) {
                                frameAnimation = new FrameAnimation(imgStartReturnCar,
                                        getRes(R.array.return_car_error_stalled), 10, false);
                                frameAnimation.play(0);
                                stopScanCar();
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvReturnPrompting.setText("车辆未熄火");
                                        tvReturnCarResult.setText("请确保车辆已熄火");
                                        hideViewReturnError();
                                    }
                                }, 500);
                            } else if (errorNumber == 2) {
                                frameAnimation = new FrameAnimation(imgStartReturnCar,
                                        getRes(R.array.return_car_error_key), 10, false);
                                frameAnimation.play(0);
                                stopScanCar();
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvReturnPrompting.setText("车辆未弹出钥匙");
                                        tvReturnCarResult.setText("请确保车辆已弹出钥匙");
                                        hideViewReturnError();
                                    }
                                }, 1000);
                            } else if (errorNumber == 3) {
                                frameAnimation = new FrameAnimation(imgStartReturnCar,
                                        getRes(R.array.return_car_error_door), 10, false);
                                frameAnimation.play(0);
                                stopScanCar();
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvReturnPrompting.setText("车门或车窗未关");
                                        tvReturnCarResult.setText("请确保车辆已关门窗");
                                        hideViewReturnError();
                                    }
                                }, 1200);
                            } else if (errorNumber == 4) {
                                frameAnimation = new FrameAnimation(imgStartReturnCar,
                                        getRes(R.array.return_car_error_charging), 10, false);
                                frameAnimation.play(0);
                                stopScanCar();
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvReturnPrompting.setText("车辆未充电");
                                        tvReturnCarResult.setText("请检查充电情况后进行还车");
                                        hideViewReturnError();
                                    }
                                }, 1500);
                            } else {
                                frameAnimation = new FrameAnimation(imgStartReturnCar,
                                        getRes(R.array.return_car_error_light), 10, false);
                                frameAnimation.play(0);
                                stopScanCar();
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvReturnPrompting.setText("车辆未关灯");
                                        tvReturnCarResult.setText("请确保车辆已关灯");
                                        hideViewReturnError();
                                    }
                                }, 700);
                            }
                            //超时
                        } else if (backResult == 3) {
                            // Timeout or no result: no new frames start here, since this tick
                            // already paused the previous ones, and the failure view follows after
                            // 10 ms.
                            stopScanCar();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkNoResultView();
                                }
                            }, 10);
                        } else if (backResult == 4) { //一次充电以后，需要拍照还车
                            // Photo return needed: shows the charging-error frames. After 1.5 s,
                            // if the confirmReturn set by isNeedPhotoReturnCar has self-help 1,
                            // the screen switches to the photo-return layout with the error colour
                            // and the ring hidden; otherwise only the flag is cleared and no view
                            // changes here.
                            frameAnimation = new FrameAnimation(imgStartReturnCar,
                                    getRes(R.array.return_car_error_charging), 10, false);
                            frameAnimation.play(0);
                            stopScanCar();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (confirmReturn.getIsSelfHelpReturn() == 1){ //当前门店开启拍照还车
                                        isSelfHelpReturnCar = true;
                                        imgClosed.setVisibility(View.VISIBLE);
                                        tvReturnPrompting.setText("车辆未充电");
                                        tvReturnCarResult.setText("请检查充电情况后进行还车");
                                        imgServiceCall.setVisibility(View.VISIBLE);
                                        tvReturnPrompting.setTextColor(_mActivity.getResources().getColor(R.color.return_car_error));
                                        tvReturnCar.setText("无需充电 拍照还车");
                                        llScanCharging.setVisibility(View.GONE);
                                        tvParkFee.setText("多次充电检测失败，请拍照还车");
                                        tvParkFee.setVisibility(View.VISIBLE);
                                        imgLine.setVisibility(View.VISIBLE);

                                        tvReturnCar.setVisibility(View.VISIBLE);
                                        tvReturnCar.setText("无需充电 拍照还车");
                                        mCircularProgress.setVisibility(View.GONE);

                                    }else {
                                        isSelfHelpReturnCar = false;
                                    }

                                }
                            }, 1500);
                        }
                    }
                }));
    }

    /**
     * 还车动画
     */
    private void setCircularProgress() {
            // interval(10, 10) ticks every 10 ms starting after 10 ms. Steps of 10 from 0 land
            // exactly on 8000 after 800 ticks, about 8 s, and the equality test then holds the
            // value there until isReturnSuccess is true. Past that point the value grows by 10 per
            // tick until the subscription is disposed.
            progressCompositeDisposable.add(Observable.interval(10, 10, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (mProgress == 8000 && !isReturnSuccess) { //假设到80的时候如果还车成功了，就到100，结束跳转，如果没有，就到80，进行循环
                                mProgress = 8000;
                            } else {
                                mProgress += 10;
                            }
                            mCircularProgress.setProgress(mProgress);
                        }
                    }));
    }

    /**
     * Read only while backResult is 2; each of the error setters below writes both fields
     * together.
     */
    private int errorNumber; // 0全部正常 ， 1 未熄火，2 钥匙，3车门和车窗，4充电状态，5灯光//

    @Override
    public void stalledErrorAnimation() {
        // These callbacks only record the outcome; the next scan tick renders it.
        backResult = 2;
        errorNumber = 1;
    }

    @Override
    public void lightErrorAnimation() {
        backResult = 2;
        errorNumber = 5;
    }

    @Override
    public void keyErrorAnimation() {
        backResult = 2;
        errorNumber = 2;
    }

    @Override
    public void closeDoorErrorAnimation() {
        backResult = 2;
        errorNumber = 3;
    }

    @Override
    public void chargingErrorAnimation() {
        backResult = 2;
        errorNumber = 4;
    }

    @Override
    public void isNeedPhotoReturnCar(ConfirmReturn confirmReturn) {
        // Replaces confirmReturn so the backResult 4 branch checks the self-help flag of this
        // newer value.
        backResult = 4;
        this.confirmReturn = confirmReturn;
    }

    @Override
    public void checkNoResult() {
        // Gives the same result as the 17th-tick timeout: the failure view with a retry button.
        backResult = 3;
    }

    @Override
    public void backSuccess(OrderInfo orderInfo) {
        // The success branch reads getReturnVehicleInfoDto() from this new orderInfo to decide the
        // free-return message.
        this.orderInfo = orderInfo;
        backResult = 1;
    }

    //返回车辆状态检测的出的结果页
    public void checkNoResultView(){
        // Reports the timeout event, then shows the failure texts in the error colour. It brings
        // the checklist panel back and hides the scanning image, so the next startReturnCar, with
        // backResult 3, plays the slide-in again. The charging scan row is offered only when the
        // shop is neither self-help nor kind 3, and the progress ticker stops here.
        Tools.reportAppEvents(_mActivity,CommonConfig.RETURN_CAR_TIMEOUT_APP_EVENT_CODE,CommonConfig.RETURN_CAR_TIMEOUT_APP_EVENT_DESC,"","",orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
        tvReturnPrompting.setText("还车检测失败");
        tvReturnCarResult.setText("请确保车辆已熄火/关灯/弹钥匙/关门窗/已充电");
        tvReturnPrompting.setTextColor(_mActivity.getResources().getColor(R.color.return_car_error));
        imgClosed.setVisibility(View.VISIBLE);
        imgServiceCall.setVisibility(View.VISIBLE);
        imgBle.setVisibility(View.GONE);
        llCarprinciple.setVisibility(View.VISIBLE);
        imgStartReturnCar.setVisibility(View.GONE);
        if (confirmReturn.getIsSelfHelpReturn() != 1 && confirmReturn.getShopInfo().getShopKind() != 3) {
            llScanCharging.setVisibility(View.VISIBLE);
        } else {
            llScanCharging.setVisibility(View.GONE);
        }
        imgLine.setVisibility(View.VISIBLE);
        tvReturnCar.setVisibility(View.VISIBLE);
        tvReturnCar.setText("再试一次");
        mCircularProgress.setVisibility(View.GONE);
        stopProgress();
    }

    /**
     * Disposing from inside the ticker's own subscriber ends that subscription, so no later tick
     * runs after a result has been rendered.
     */
    private void stopScanCar() {
        if (carCompositeDisposable != null) {
            carCompositeDisposable.dispose();
            carCompositeDisposable = null;
        }
    }

    /**
     * Disposes but keeps the instance, so the composite cannot accept new work; startReturnCar
     * replaces it before the next run.
     */
    private void stopProgress() {
        if (progressCompositeDisposable != null) {
            progressCompositeDisposable.dispose();
        }
    }
    /**
     * Destination shop name from a shop-change event; when it is non-empty, the checking view
     * shows "returning to <name>" with the name in green.
     */
    private String shopName;


    @Subscribe
    public void changeBackReturn(ChangeBackReturnStatus changeBackReturnStatus){
        // A null event is ignored. With isChangeNet set, the screen is reset for the new shop and
        // waits for another tap; otherwise the shop name is cleared and the return is retried at
        // once with true as the last argument.
        if (changeBackReturnStatus != null){
            orderInfo = changeBackReturnStatus.orderInfo;
            confirmReturn = changeBackReturnStatus.confirmReturn;
            if (changeBackReturnStatus.isChangeNet){
                shopName = changeBackReturnStatus.confirmReturn.getShopInfo().getShopName();
                refreshView(changeBackReturnStatus);
            }else {
                shopName = "";
                presenter.returnCar(orderInfo, lastReturnShopSeq, true);
            }
        }
    }
    private void refreshView(ChangeBackReturnStatus changeBackReturnStatus){
        // Back to -1, so the next startReturnCar plays the slide-in from the restored checklist
        // panel.
        backResult = -1;
        tvReturnPrompting.setText("请确保车辆完成以下操作");
        tvReturnPrompting.setTextColor(_mActivity.getResources().getColor(R.color.text_shop_view5));

        parkAmount = changeBackReturnStatus.parkAmount;
        confirmReturn = changeBackReturnStatus.confirmReturn;
        if (Tools.BleIsOpen(_mActivity)) {
            tvReturnCarResult.setText("");
            imgBle.setVisibility(View.GONE);
        } else {
            imgBle.setVisibility(View.VISIBLE);
            tvReturnCarResult.setText("打开蓝牙，还车速度更快 >");
        }
        // Unlike initView, only shop kind 3 decides here: the self-help flag does not hide the
        // charging scan row.
        if (confirmReturn != null && confirmReturn.getShopInfo() != null && confirmReturn.getShopInfo().getShopKind() == 3) {
            llScanCharging.setVisibility(View.GONE);
            imgHideCharging.setVisibility(View.VISIBLE);
        }else {
            llScanCharging.setVisibility(View.VISIBLE);
            imgHideCharging.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(parkAmount) || parkAmount.equals("0")) {
            tvParkFee.setVisibility(View.GONE);
        } else {
            // A non-zero fee shows the back_car_msg string resource rather than the photo-return
            // text that initView or the ticker may have set.
            tvParkFee.setText(_mActivity.getResources().getText(R.string.back_car_msg));
            tvParkFee.setVisibility(View.VISIBLE);
        }
        // A third size for imgHideCharging: 25 dp high at a 255 dp left margin, compared with 30
        // dp in initViewSize and 260 dp in startReturnCar.
        FrameLayout.LayoutParams layoutParamsHide = (FrameLayout.LayoutParams)imgHideCharging.getLayoutParams();
        layoutParamsHide.width = Tools.dip2px(_mActivity, 120);
        layoutParamsHide.height = Tools.dip2px(_mActivity, 25);
        layoutParamsHide.setMargins(Tools.dip2px(_mActivity, 255), Tools.dip2px(_mActivity, 85), 0, 0);
        imgHideCharging.setLayoutParams(layoutParamsHide);
        llCarprinciple.setVisibility(View.VISIBLE);
        imgStartReturnCar.setVisibility(View.GONE);
        tvReturnCar.setText("立即还车");
    }

    private void hideViewIncheckReturn() {
        // INVISIBLE rather than GONE keeps the close icon's space, so the header does not shift
        // while the check runs.
        imgClosed.setVisibility(View.INVISIBLE);
        tvReturnPrompting.setText("还车检测中…");
        tvReturnPrompting.setTextColor(_mActivity.getResources().getColor(R.color.body_text_1));
        imgServiceCall.setVisibility(View.GONE);
        imgBle.setVisibility(View.GONE);
        //如果为空，显示第一个默认tv
        if (TextUtils.isEmpty(shopName)){
            tvReturnCarResult.setText("车辆正在检测，请耐心等待");
        }else {
            // The shop name goes straight into the HTML passed to Html.fromHtml, so any markup
            // characters in it are parsed as markup.
            String text = "将为您还到<font color='#38B43C'>"+shopName+"</font>";
            tvReturnCarResult.setText(Html.fromHtml(text));
        }
        llScanCharging.setVisibility(View.GONE);
        imgLine.setVisibility(View.GONE);
        tvParkFee.setVisibility(View.GONE);
        tvReturnCar.setVisibility(View.GONE);
        mCircularProgress.setVisibility(View.VISIBLE);
    }

    private void hideViewReturnSuccess(int remainderCount) {
        // Same layout as the checking view, with success texts; the ring stays visible while it is
        // allowed to move past 8000.
        imgClosed.setVisibility(View.INVISIBLE);
        tvReturnPrompting.setText("还车成功");
        imgServiceCall.setVisibility(View.GONE);
        imgBle.setVisibility(View.GONE);
        // A count of 0 covers both a plain paid return and a free return with nothing left; both
        // show the move-to-payment message.
        if (remainderCount == 0) {
            tvReturnCarResult.setText("将为您跳转到支付页面");
        } else {
            String text = "您今日还剩余<font color='#38B43C'>" + remainderCount + "</font>次免费还车机会";
            tvReturnCarResult.setText(Html.fromHtml(text));
        }

        llScanCharging.setVisibility(View.GONE);
        imgLine.setVisibility(View.GONE);
        tvParkFee.setVisibility(View.GONE);
        tvReturnCar.setVisibility(View.GONE);
        mCircularProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideViewReturnError() {
        // The caller sets the error texts first; this only switches the controls to the retry
        // layout.
        imgClosed.setVisibility(View.VISIBLE);
        tvReturnPrompting.setTextColor(_mActivity.getResources().getColor(R.color.return_car_error));
        imgServiceCall.setVisibility(View.VISIBLE);
        imgLine.setVisibility(View.VISIBLE);
        imgBle.setVisibility(View.GONE);
        // Only an empty fee hides the line here; a fee of "0" keeps whatever visibility it already
        // had.
        if (TextUtils.isEmpty(parkAmount)) {
            tvParkFee.setVisibility(View.GONE);
        }
        // The charging scan row appears again only when the shop is neither self-help nor kind 3,
        // the same rule as checkNoResultView.
        if (confirmReturn.getIsSelfHelpReturn() != 1 && confirmReturn.getShopInfo().getShopKind() != 3) {
            llScanCharging.setVisibility(View.VISIBLE);
        } else {
            llScanCharging.setVisibility(View.GONE);
        }

        tvReturnCar.setVisibility(View.VISIBLE);
        tvReturnCar.setText("再试一次");
        mCircularProgress.setVisibility(View.GONE);
    }

    @Override
    public void goToMainPage() {
        // Stops both tickers before popping back to the main fragment's class, so no tick touches
        // this fragment's views afterwards.
        stopScanCar();
        stopProgress();
        popTo(RouteUtils.getMainFragment().getClass(), false);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showBaseLoading(String msg) {
        // msg is not used. The cast needs confirm_shop_load to be an animation-list drawable; any
        // other drawable type throws ClassCastException.
        imgConfirmCar.setBackgroundResource(R.drawable.confirm_shop_load);
        confirmShopAnimation = (AnimationDrawable) imgConfirmCar.getBackground();
        confirmShopAnimation.start();
        confirmShopViwe.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBaseLoading() {
        confirmShopViwe.setVisibility(View.GONE);
        // The null check allows a hide without an earlier show.
        if (confirmShopAnimation != null) {
            confirmShopAnimation.stop();
            confirmShopAnimation = null;
        }
    }

    /**
     * The empty overrides from here on are OrderView callbacks that this screen does not act on.
     */
    @Override
    public void confirmShopSuccess(int lastReturnShopSeq) {

    }

    @Override
    public void getOrderInfo(OrderInfo orderInfo) {

    }

    @Override
    public void OrderDismiss() {


    }

    @Override
    public void backReturnCondition(int type) {

    }

    @Override
    public void cancelRemaind(int daySeq, int cancelType) {

    }

    @Override
    public void bleSucceed(String msg) {

    }

    @Override
    public void bleFail(String msg) {

    }

    @Override
    public void netWokrError() {

    }

    @Override
    public void getVehicleInfo(VehileList vehileList) {

    }

    @Override
    public void getVehicleInfoFail() {

    }

    @Override
    public void toLogin() {

    }

    @Override
    public void noAtnet() {

    }

    @Override
    public void atNet(int shopSeq) {

    }

    @Override
    public void levelNoMatch(String msg) {

    }

    @Override
    public void showPayDialog(PaymentDetailsInfo paymentDetailsInfo) {

    }

    @Override
    public void showLivenessErrorDialog(String errorMsg, String again) {

    }

    @Override
    public void hideLivenessErrorDialog() {

    }

    @Override
    public void startLiveness() {

    }

    @Override
    public void startFaceLiveness() {

    }

    @Override
    public void controlDoorSuccess(String msg) {

    }

    @Override
    public void controlDoorFail(String msg) {

    }

    @Override
    public void toOpenDoor(OrderInfo orderInfo) {

    }

    @Override
    public void bleBackCar(ConfirmReturn confirmReturn) {

    }

    @Override
    public void scanBleShop() {

    }

    @Override
    public void sureBackCar() {

    }

    @Override
    public void backFail(String msg) {

    }

    @Override
    public void showAmountDetail(CostDetailInfo costDetailInfo) {

    }

    @Override
    public void initOss(String accessKeyId, String accessKeySecret, String securityToken, String expiration, String endpoint, String bucketName, String url) {
    }

    @Override
    public void toStopCarTakePhoto(int type) {

    }

    @Override
    public void cannotBackCar(String msg) {

    }

    @Override
    public void startCancel(List<CancelContent> cancelContents) {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showOrderPayCard(OrderInfo orderInfo) {

    }

    @Override
    public void showPayDetail(PaymentDetailsInfo paymentDetailsInfo) {

    }

    @Override
    public void backRemind(ConfirmReturn confirmReturn) {

    }

    @Override
    public void navigateNoAtShop(OrderInfo orderInfo, ConfirmReturn confirmReturn, int lastReturnShopSeq) {
        // Keeps the latest values and then uses startWithPop, which removes this screen; the other
        // navigate callbacks use start and leave it on the stack under the new screen.
        this.orderInfo = orderInfo;
        this.confirmReturn = confirmReturn;
        this.lastReturnShopSeq = lastReturnShopSeq;
        startWithPop(NotInShopNetFragment.newInstance());
    }

    @Override
    public void navigateServiceCharge(OrderInfo orderInfo, ConfirmReturn confirmReturnCarref, int lastReturnShopSeq) {
        this.orderInfo = orderInfo;
        this.confirmReturn = confirmReturnCarref;
        this.lastReturnShopSeq = lastReturnShopSeq;
        // Same target as navigateNoAtSameShop, which passes true for both trailing flags instead
        // of false.
        start(ConfirmReturnCarFragment.newInstance(orderInfo, confirmReturnCarref, lastReturnShopSeq, false,false));
    }

    @Override
    public void navigateNoAtSameShop(OrderInfo orderInfo, ConfirmReturn confirmReturn, int lastReturnShopSeq) {
        this.orderInfo = orderInfo;
        this.confirmReturn = confirmReturn;
        this.lastReturnShopSeq = lastReturnShopSeq;
        start(ConfirmReturnCarFragment.newInstance(orderInfo, confirmReturn, lastReturnShopSeq, true, true));
    }

    @Override
    public void navigateFollowUpShop(OrderInfo orderInfo, ConfirmReturn confirmReturnCarref, int lastReturnShopSeq) {
        this.orderInfo = orderInfo;
        this.confirmReturn = confirmReturnCarref;
        this.lastReturnShopSeq = lastReturnShopSeq;
        // Same target as navigateNoAtStopRandromSameShop, which passes true for the third and
        // fifth arguments instead of false.
        start(StopRandomConfirmReturnCarFragment.newInstance(orderInfo, confirmReturnCarref, false, lastReturnShopSeq, false));
    }

    @Override
    public void navigateNoAtStopRandromSameShop(OrderInfo orderInfo, ConfirmReturn confirmReturn, int lastReturnShopSeq) {
        this.orderInfo = orderInfo;
        this.confirmReturn = confirmReturn;
        this.lastReturnShopSeq = lastReturnShopSeq;
        start(StopRandomConfirmReturnCarFragment.newInstance(orderInfo, confirmReturn, true, lastReturnShopSeq, true));
    }

    @Override
    public void navigateTakePhone(OrderInfo orderInfo, ConfirmReturn confirmReturn, int lastReturnShopSeq) {
        // Only records the values; this callback opens no screen.
        this.orderInfo = orderInfo;
        this.confirmReturn = confirmReturn;
        this.lastReturnShopSeq = lastReturnShopSeq;
    }

    @Override
    public void navigateReturnCar(OrderInfo orderInfo, ConfirmReturn confirmReturnCarref, int lastReturnShopSeq) {
        // Only records the values; the presenter's startReturnCar call drives this screen.
        this.orderInfo = orderInfo;
        this.confirmReturn = confirmReturnCarref;
        this.lastReturnShopSeq = lastReturnShopSeq;
    }

    @Override
    public void navigateSelfHelpReturnCar(OrderInfo orderInfo, ConfirmReturn confirmReturnCarref, int shopSeq, boolean neeToSelfHelpReturnCar) {
        this.orderInfo = orderInfo;
        this.confirmReturn = confirmReturnCarref;
        this.lastReturnShopSeq = shopSeq;
        // Passes the shop sequence and the self-help flag from the presenter on to
        // SelfHelpReturnCarFragment.
        start(SelfHelpReturnCarFragment.newInstance(orderInfo, confirmReturnCarref, shopSeq, neeToSelfHelpReturnCar));
    }

    @Override
    public void setReturnShopRefreshAmount() {

    }

    @Override
    public void setMode(int i, int i1) {

    }

    @Override
    public void stopCarBackCar(int flag) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops both tickers and drops the pending success steps, so no tick or delayed step runs
        // after the views are gone.
        stopScanCar();
        stopProgress();
        successHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Always consumes the back press; while a check is running (0) it is ignored, and in every
        // other state the screen pops.
        if (backResult != 0){
            pop();
        }
        return true;
    }

    /**
     * Turns an array resource into drawable IDs for FrameAnimation; for example, an array of three
     * drawables yields an int[3] in the same order, and an entry that is not a resource becomes
     * -1.
     */
    private int[] getRes(int id) {
        // 获得资源文件中对应ID号的数组
        TypedArray ta = getResources().obtainTypedArray(id);

        // 数组长度
        int len = ta.length();
        int[] resIds = new int[len];

        // 遍历数组，获得图片
        for (int i = 0; i < len; i++) {
            resIds[i] = ta.getResourceId(i, -1);
        }

        // 释放TypedArray对象
        ta.recycle();
        return resIds;
    }
}
