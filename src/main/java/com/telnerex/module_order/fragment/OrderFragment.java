package com.telnerex.module_order.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.bluetooh.LockBluetooh;
import com.telnerex.module_base.bluetooh.ble.ui.BleControlCarCallBack;
import com.telnerex.module_base.bluetooh.ble.ui.BlePresenter;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.db.DbHelp.ShopInfoHelper;
import com.telnerex.module_base.db.DbHelp.VehicleModeHelper;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.dialog.DialogHasTitleOneButton;
import com.telnerex.module_base.dialog.DialogNoTitleOneButton;
import com.telnerex.module_base.dialog.DialogNoTitleTowButton;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.LoginDialog;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OssPath;
import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehicleModel;
import com.telnerex.module_base.event.OrderCardTouchEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.dialog.CancelAppealDialog;
import com.telnerex.module_order.dialog.ChooseGroundLockdDialog;
import com.telnerex.module_order.dialog.GetCarDialog;
import com.telnerex.module_order.dialog.GroundLockDialog;
import com.telnerex.module_order.dialog.LockDialog;
import com.telnerex.module_order.dialog.LockNumberDialog;
import com.telnerex.module_order.dialog.OrderPayRemindedDialog;
import com.telnerex.module_order.dialog.UserHelpDialog;
import com.telnerex.module_order.dialog.VehicleClearCarDialogOrder;
import com.telnerex.module_order.mvp.presenter.OrderFragmentPresenter;
import com.telnerex.module_order.mvp.view.OrderView;
import com.telnerex.module_order.popupWindow.BackCarDialog;
import com.telnerex.module_order.utils.BMWUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.request.UploadRequest;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

@Route(path = "/order/map/order")
public class OrderFragment extends BaseMvpFragment<OrderView, OrderFragmentPresenter> implements OrderView, BleControlCarCallBack {
    private static final int PAGE_INTO_LIVENESS = 100;
    private static final int RQF_PAY = 1;
    private AnimationDrawable animationDrawable;
    private Animation bottomAnimation;
    private Animation bottomAnimationOut;
    private String targetPath;
    private TextView pay_order, cancel_order, getcar, tv_backcar;
    private TextView openBle;
    private LinearLayout bottom_total_layout;
    private TextView tvOrderStatus, tvOrderCostDetail, tvPickupCarTime, tvOrderUseFee, tvOrderUseTime,
            tvFinishTime,
            tvOrderAmount, tvOrderCost, tvCheckTime, tvSelectReturnTime, tvSelectReturnShop,
            tvOrderPayRemind;
    private ImageView imgOil, imgFeeDetail, imgOrderTitleProcess, imgOrderPayRemind, img_hongbao,
            vehicleinfo_brand_img, imgSelectReturnShop, imgSelectReturnShopAA;
    private ImageView return_car_load;
    private TextView vehicleinfoNo, vehicleinfoBrand, tvLic, tv_ble_meg;
    private RelativeLayout rlVehicleinfo;
    private LinearLayout ryGetcarStatus, llAmountDetail, vehicle_manual_bubble, lyGetcarOperation,
            lyUsingOperation, lyFinishOperation, lyLic, start_using_car, llCheckStopFee, ly_order_view;
    private View line;
    private View view_ble_line;
    private TextView tvOpenDoor, tvCloseDoor, tvLock, take_photo_return;
    private LinearLayout cancelAppealLL;
    private TextView cancelAppealTV;
    private CancelAppealDialog cancelAppealDialog;
    private DoubleButtonDialog doubleButtonDialog;
    private Dialog baseCustomDialog, customDialog, cancelDialog, numberDialog, openCustomDialog;
    private BaseLoadingDialog baseLoadingDialog;
    private OneButtonDialog oneDialog;
    private DialogNoTitleOneButton dialogNoTitleOneButton;
    private DialogNoTitleTowButton dialogNoTitleTowButton;
    private DialogHasTitleOneButton dialogHasTitleOneButton;

    private CustomDialog custom;
    private LockDialog lock;
    private LockNumberDialog lockNumberDialog;
    private GroundLockDialog groundLockDialog;
    private VehicleClearCarDialogOrder clearCarDialogOrder;

    private BMWUtils bmwUtils;
    private BlePresenter blePresenter;
    private LockBluetooh lockBluetooh;
    private ChooseGroundLockdDialog chooseGroundLockdDialog;
    private float billAmount;
    private long billId;
    private String tradeSeq;
    private PaymentDetailsInfo paymentDetailsInfos;
    private ScreenHelper screenHelper;
    private Screening screening;

    private ShopInfoHelper helper;
    private ShopInfo shopInfo;
    private int shopSeq;
    private VehicleModeHelper vehicleModeHelper;

    private BackCarDialog backCarPopWindow;
    private int duration = 300;
    private int vehicleBrandType = 0;

    private int bleDoor;
    private int networkDoor;
    private int openOrClosedDoor;
    private int cancelCount;
    private int leftVehicle;
    private int reduceTime;
    private int returnConditions;
    private boolean isNeedPay;
    private boolean orderIsTimeOut;
    private String bucketName;
    private String objectKey;
    private String env;
    private String mDelta;
    float mPosX;
    float mPosY;
    float mCurPosX;
    float mCurPosY;

    private int currentStatus = -1;
    private int preStatus = -1;
    private OrderInfo orderInfos = new OrderInfo();
    private Map<Integer, VehicleModel> vehileNewBeanMap = new HashMap<>();
    private int operationFlag = 0;
    private OrderPayRemindedDialog payRemindedDialog = null;//付款提醒
    private boolean isHaveOrder = false;
    private boolean screenEventIsSend = false;
    private int delayTime = 0;
    private String[] returnVehiclePictures = null;
    private int needParking = 0;
    private boolean isUseCar = false;
    private LoginDialog dd = null;
    private DoubleButtonDialog sportDialog;
    private List<String> noReturnVehicleOrgIdList = new ArrayList<>();
    private List<Integer> noReturnVehicleTsList = new ArrayList<>();
    private List<Integer> noReturnVehicleEParkList = new ArrayList<>();
    private boolean mReceiverTag = false;
    private boolean isShopClick = false;
    /**
     * The face-upload handler reads face.jpg from this directory.
     */
    private String directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/jiazhao/";
    private ArrayList<OssPath> listPath = new ArrayList<>();
    private Map<Integer, String> ossPath = new HashMap<>();
    private OSSClient oss = null;
    private int grade_high;
    private boolean fristAppointment = true;
    private boolean fristOpenDoor = true;
    private boolean fristPay = true;
    private ShopInfo returnShop = null;
    private double returnLat = -1, returnLon = -1;
    private String reverseAddress = "";
    private int billStatus = 0;
    private int chooseMode = 0;
    private GetCarDialog getCarDialog;
    private UserHelpDialog userHelpDialog;

    // 4: upload the liveness face photo, then open the door on success; 5: upload failed
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            int what = msg.what;
            // Only message 4 (start the upload) and message 5 (upload failed) do anything; all
            // other codes are dropped. This logic sits in dispatchMessage, not handleMessage.
            if (what != 4) {
                if (what == 5) {
                    // customDialog is created in initView and dereferenced here without a null
                    // check. So messages 4 and 5 must not arrive before initView has run.
                    if (customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                    hideBaseLoading();
                    showMessage("上传图片失败");
                }
            } else {
                // The face photo must already be saved at this path. If it is missing, only the
                // dialog is closed and a toast is shown; the base loading view is not hidden on
                // this branch.
                if (!new File(directoryPath + "face.jpg").exists()) {
                    customDialog.dismiss();
                    ToastNoicon.getToastView(_mActivity, "活体检测失败");
                    return;
                }
                ((UploadRequest) ((UploadRequest) ((UploadRequest) ExHttp.UPLOAD("https://charging.example:9120/api/updateFaceRecognitionPic"
                        + Tools.getSign1(_mActivity), new UCallback() {
                    @Override
                    public void onProgress(long currentLength, long totalLength, float percent) {
                        AppLog.d("percent:" + percent);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        AppLog.d("onFail:" + errMsg);
                        hideBaseLoading();
                        customDialog.dismiss();
                    }
                }).addParam("token", ApiUtils.getToken(_mActivity)))
                        .addHeaders(ApiUtils.getApiGlobalHeaders(_mActivity))
                        .addParam("faceRecognitionPic", ossPath.get(1))
                        .addParam("liveDelta", mDelta)
                        .addFile("file", new File(directoryPath + "face.jpg"))
                        .baseUrl("https://charging.example:9120/")).tag("faceupload"))
                        .request(new ApiCallback<HttpResult<Void>>() {
                    @Override
                    public void onSuccess(HttpResult<Void> result) {
                        // Code 0 leaves the base loading view up and goes straight on to
                        // openDoor(). Code 2 and every other code are handled the same way: hide
                        // loading and show the server message.
                        if (result.getCode() == 0) {
                            openDoor();
                        } else if (result.getCode() == 2) {
                            hideBaseLoading();
                            showMessage(result.getMessage());
                        } else {
                            hideBaseLoading();
                            showMessage(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(HttpResult<Void> result) {
                        hideBaseLoading();
                        showMessage(result.getMessage());
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        hideBaseLoading();
                        showMessage(errMsg);
                    }
                });
            }
        }
    };
    private float startY1 = 0, endY1 = 0, startY2 = 0, endY2 = 0;
    private int animDuration = 300;

    // Releases or recreates the BMW bluetooth helper when bluetooth is turned off or on
    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // The fallback 0 matches neither case, so an intent without EXTRA_STATE leaves
                // bmwUtils as it is.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_OFF:
                        // When bluetooth turns off, the helper is finished and cleared, so the
                        // field is null until bluetooth turns on again.
                        if (bmwUtils != null) {
                            bmwUtils.finish();
                            bmwUtils = null;
                        }
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Every STATE_ON assigns a fresh instance, replacing whatever bmwUtils
                        // held.
                        bmwUtils = new BMWUtils(_mActivity);
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private Dialog loadingDialog = null;
    int grantedCount = 0;

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    @Override
    public void showProgressDialog(String dialogmessage) {
        // The message argument is ignored; this always shows the shared "加载中..." dialog. The
        // isShowing check stops a second show() while it is already up.
        if (customDialog != null && !customDialog.isShowing()) {
            customDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {

        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    /**
     * The flag is stored in the arguments bundle so it survives fragment recreation; initView
     * reads it back.
     */
    public static OrderFragment newInstance(boolean isMustRefresh) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMustRefresh", isMustRefresh);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    private boolean isMustRefresh = false;

    @Override
    public OrderFragmentPresenter initPresenter() {
        return new OrderFragmentPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment;
    }

    @Override
    public void initView(View view) {
        // This runs before any view field below is assigned.
        netWorkWarranty();
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            isMustRefresh = arguments.getBoolean("isMustRefresh");
        }
        ly_order_view = (LinearLayout) view.findViewById(R.id.ly_order_view);
        bottom_total_layout = (LinearLayout) view.findViewById(R.id.bottom_total_layout);
        llAmountDetail = (LinearLayout) view.findViewById(R.id.ll_amount_detail);
        tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);
        tvOrderCostDetail = (TextView) view.findViewById(R.id.tv_order_cost_detail);
        tvPickupCarTime = (TextView) view.findViewById(R.id.tv_pickup_car_time);
        tvOrderCost = (TextView) view.findViewById(R.id.tv_order_cost);
        tvOrderUseFee = (TextView) view.findViewById(R.id.tv_order_use_fee);
        tvOrderUseTime = (TextView) view.findViewById(R.id.tv_order_use_time);
        tvOrderPayRemind = (TextView) view.findViewById(R.id.tv_order_pay_remind);
        imgFeeDetail = (ImageView) view.findViewById(R.id.img_fee_detail);
        imgOrderTitleProcess = (ImageView) view.findViewById(R.id.img_order_title_process);
        imgOrderPayRemind = (ImageView) view.findViewById(R.id.img_order_pay_remind);
        line = view.findViewById(R.id.line_view);
        img_hongbao = (ImageView) view.findViewById(R.id.img_hongbao);
        vehicleinfoNo = (TextView) view.findViewById(R.id.vehicleinfo_no);
        vehicleinfoBrand = (TextView) view.findViewById(R.id.vehicleinfo_brand);
        vehicleinfo_brand_img = (ImageView) view.findViewById(R.id.vehicleinfo_brand_img);
        imgSelectReturnShop = (ImageView) view.findViewById(R.id.img_select_return_shop);
        imgSelectReturnShopAA = (ImageView) view.findViewById(R.id.img_select_return_shop_aa);
        tvSelectReturnShop = (TextView) view.findViewById(R.id.tv_select_return_shop);
        tvSelectReturnTime = (TextView) view.findViewById(R.id.tv_select_return_time);
        tvLic = (TextView) view.findViewById(R.id.tv_lic);
        tvFinishTime = (TextView) view.findViewById(R.id.tv_finish_time);
        tvOrderAmount = (TextView) view.findViewById(R.id.tv_order_amount);
        imgOil = (ImageView) view.findViewById(R.id.img_oil);
        ryGetcarStatus = (LinearLayout) view.findViewById(R.id.ry_getcar_status);

        lyGetcarOperation = (LinearLayout) view.findViewById(R.id.ly_getcar_operation);
        lyUsingOperation = (LinearLayout) view.findViewById(R.id.ly_using_operation);
        lyFinishOperation = (LinearLayout) view.findViewById(R.id.ly_finish_operation);
        cancelAppealLL = (LinearLayout) view.findViewById(R.id.ll_cancel_appeal);
        llCheckStopFee = (LinearLayout) view.findViewById(R.id.ll_check_stop_fee);
        tvCheckTime = (TextView) view.findViewById(R.id.tv_check_time);
        cancelAppealTV = (TextView) view.findViewById(R.id.tv_cancel_appeal);
        lyLic = (LinearLayout) view.findViewById(R.id.ly_lic);
        start_using_car = (LinearLayout) view.findViewById(R.id.start_using_car);
        cancel_order = (TextView) view.findViewById(R.id.cancel_order);
        tv_ble_meg = (TextView) view.findViewById(R.id.tv_ble_meg);
        take_photo_return = (TextView) view.findViewById(R.id.take_photo_return);
        tvOpenDoor = (TextView) view.findViewById(R.id.tv_opendoor);
        tvCloseDoor = (TextView) view.findViewById(R.id.tv_closedoor);
        tvLock = (TextView) view.findViewById(R.id.tv_lock);
        openBle = (TextView) view.findViewById(R.id.open_ble);
        view_ble_line = view.findViewById(R.id.view_ble_line);
        getcar = (TextView) view.findViewById(R.id.getcar);
        tv_backcar = (TextView) view.findViewById(R.id.tv_backcar);
        pay_order = (TextView) view.findViewById(R.id.pay_order);
        baseLoadingDialog = new BaseLoadingDialog();
        custom = new CustomDialog();
        // This single loading dialog is shared by showProgressDialog, hideProgressDialog and the
        // face-upload handler.
        customDialog = custom.loadingDialog(_mActivity, "加载中...");
        lock = new LockDialog();
        lockNumberDialog = new LockNumberDialog();
        // The helper is built here without waiting for a bluetooth state change; the receiver
        // later releases or rebuilds it.
        bmwUtils = new BMWUtils(_mActivity);
        helper = ShopInfoHelper.getInstance(_mActivity);
        vehicle_manual_bubble = (LinearLayout) view.findViewById(R.id.vehicle_manual_bubble);
        rlVehicleinfo = (RelativeLayout) view.findViewById(R.id.rl_vehicleinfo);
        if (userHelpDialog == null) {
            userHelpDialog = new UserHelpDialog(_mActivity);
        }
        setAnimators();
        // This resets the shared order status to -1, the same starting value as currentStatus and
        // preStatus.
        CommonConfig.orderStatus = -1;
        getVehicleInfo();
        initEvent();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The flag is cleared before unregistering, so a repeated onDetach does nothing. The
            // receiver is nulled after unregistering, so it cannot be registered again on this
            // instance. Any exception from unregisterReceiver is caught and only printed.
            if (mReceiverTag) {
                mReceiverTag = false;
                _mActivity.unregisterReceiver(stateChangeReceiver);
                stateChangeReceiver = null;

                AppLog.e("----ble:--2" + mReceiverTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAnimators() {
        bottomAnimation = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_in);
        bottomAnimationOut = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_out);
    }

    private void getVehicleInfo() {
        vehicleModeHelper = VehicleModeHelper.getInstance(_mActivity);
        vehileNewBeanMap = vehicleModeHelper.getModeList();
    }

    private void pullUpAnimator(int flag) {
        // This reuses the startY1/endY1 stored by the last pull-down or slide-out (both 0 before
        // either has run), so it should follow one of them.
        BusManager.getBus().post(new OrderCardTouchEvent(flag, startY1, endY1, ""));
    }

    private void pullDownAnimator(int flag, String process) {
        startY1 = ly_order_view.getTranslationY();
        // The target is the layout height minus 55dp. For example, a 600 px layout at density 2
        // gives 600 − 110 = 490 px.
        endY1 = bottom_total_layout.getHeight() - Tools.dip2px(_mActivity, 55);
        BusManager.getBus().post(new OrderCardTouchEvent(flag, startY1, endY1, process));
    }

    private void outDownAnimator(int flag) {
        startY1 = ly_order_view.getTranslationY();
        // The card slides down from its current offset by its own full height. For example, a card
        // at 490 px with height 700 px animates from 490 to 700.
        endY1 = ly_order_view.getHeight();
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ly_order_view, "translationY", startY1, endY1).setDuration(animDuration);
        objectAnimator.start();
        // The listener is added just after start(). onAnimationEnd fires after the animation runs,
        // so it is still called.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This placeholder is always replaced by select(). If select() returns null,
                // nothing is saved, but the fragment is still removed.
                screening = new Screening();
                if (screenHelper == null) {
                    screenHelper = new ScreenHelper(_mActivity);
                    screening = screenHelper.select();
                } else {
                    screening = screenHelper.select();
                }
                if (screening != null) {
                    // Marks the stored filter as having no order and clears its order type before
                    // this fragment removes itself.
                    screening.setIsHaveOrder("0");
                    screening.setOrderType("");
                    screenHelper.save(screening);
                }
                removeSelf();
            }
        });
    }

}
