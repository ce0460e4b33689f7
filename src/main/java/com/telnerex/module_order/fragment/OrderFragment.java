/*
 * Shows the user's current rental order as a card over the map. Presenter callbacks deliver an
 * OrderInfo to getOrderInfo, which keeps it in orderInfos, writes return-area values to shared
 * preferences and switches between the pickup panel (status 2), the in-use panel (3 or 4) and the
 * finished panel (5). Click listeners and EventBus subscribers read that shared orderInfos to open
 * or close doors, return the car, pay, cancel or appeal, usually through the presenter or a
 * StartMainBrotherFragmentEvent. Door commands go over the network, over bluetooth through
 * BlePresenter, or through bmwUtils when vehicleBrandType is 1.
 */
package com.telnerex.module_order.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.Manifest;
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
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.telnerex.module_base.bluetooh.ble.message.ControlDoorMessage;
import com.telnerex.module_base.bluetooh.ble.message.MessageHeader;
import com.telnerex.module_base.entity.VehicleInfoDto;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.HiddenEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StopGroundEvent;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysys;
import java.util.Arrays;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.widget.FrameLayout;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.BillInfos;
import com.telnerex.module_base.event.OrderForAdvanceEvent;
import com.telnerex.module_base.event.RemoveRoutePlan;
import com.telnerex.module_base.mqtt.MQTTManager;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.module_base.bluetooh.ScanBeaconing;
import com.telnerex.module_base.bluetooh.ble.message.ReturnCarMessage;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.VehileList;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.BackCarResultEvent;
import com.telnerex.module_base.event.CarInShopEvent;
import com.telnerex.module_base.event.ChangeScreenEvent;
import com.telnerex.module_base.event.OrderEvent;
import com.telnerex.module_base.event.RefreshOrderEvent;
import com.telnerex.module_base.event.StratBackEvent;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.telnerex.module_base.bluetooh.Message0005;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.event.CancelOrderEvent;
import com.telnerex.module_base.event.ControlOrderCardByDestoryShop;
import com.telnerex.module_base.event.ControlOrderCardEvent;
import com.telnerex.module_base.event.DoorControlEvent;
import com.telnerex.module_base.event.GetCarEvent;
import com.telnerex.module_base.event.LoginStatus;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.MapMarkerClickEvent;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.NotPullOrderDown;
import com.telnerex.module_base.event.ReachNowReturnCarEvent;
import com.telnerex.module_base.event.ReportCarInfoEvent;
import com.telnerex.module_base.event.ScanBluetoothEvent;
import com.telnerex.module_base.event.ShowReturnCarEvent;
import com.telnerex.module_base.event.TakePhotoBackCarEvent;
import com.telnerex.module_base.event.TakePhotoReturnCarEvent;
import com.telnerex.mylibrary.util.ToastUtil;
import org.greenrobot.eventbus.Subscribe;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import com.telnerex.module_base.event.ReportResultEvent;
import com.telnerex.module_base.event.ShowLivenessErrorDialogEvent;
import com.telnerex.module_base.event.ToLivenessEvent;
import com.telnerex.module_base.utils.RxTimerUtil;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.CommunicationException;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ReservationCommand;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import android.app.Activity;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.sensetime.liveness.motion.MotionLivenessActivity;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import com.telnerex.module_base.bluetooh.OperationDoor;
import com.telnerex.module_base.entity.MqttMessageInfo;
import com.telnerex.module_base.entity.MqttResponesInfo;
import com.telnerex.module_base.event.MqttMessageEvent;
import com.telnerex.module_base.event.PayFinishEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.RefreshOrderCardEvent;
import com.telnerex.module_base.event.RefreshOrderDetailEvent;
import com.telnerex.module_base.event.ShopCardBottomDataEvent;
import com.telnerex.module_base.event.ShowPayDetailEvent;
import com.telnerex.module_base.utils.ComUtility;

/**
 * 描述：订单详情页-首页
 */
@Route(path = "/order/map/order")
public class OrderFragment extends BaseMvpFragment<OrderView, OrderFragmentPresenter> implements OrderView, BleControlCarCallBack {
    /**
     * Request code used by startFaceLiveness. onActivityResult reads a result for 100 as a delta
     * string plus an image_best byte array, which is saved and uploaded. Request code 0, used by
     * startLivenessActivity, is handled differently: its result carries an uploadUrl extra that
     * goes straight to the face-contrast call.
     */
    private static final int PAGE_INTO_LIVENESS = 100;
    private static final int RQF_PAY = 1;
    /**
     * Frame animation of the full-screen loading dialog. It starts only when showBaseLoading
     * builds a new dialog. hideBaseLoading stops it and clears the field, so the next
     * showBaseLoading builds and starts a fresh one.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Both animations are loaded by setAnimators during initView. Only bottomAnimationOut is
     * played here, by loginStatusChange, which hides the card and removes the fragment when the
     * animation ends.
     */
    private Animation bottomAnimation;
    private Animation bottomAnimationOut;//底部退出动画
    /**
     * initOss sets this together with env and bucketName. ossUpload builds each object key as env
     * + targetPath + authId + "/" + current millis + file extension, so initOss must run before
     * the first put.
     */
    private String targetPath;
    private TextView pay_order, cancel_order, getcar;
    private TextView tv_backcar;//确认 还车
    private TextView openBle;//开启蓝牙
    private LinearLayout bottom_total_layout;
    private TextView tvOrderStatus;//订单类型
    private ImageView imgOrderTitleProcess;//进度条
    private TextView tvOrderCostDetail;//账单详情
    private TextView tvOrderCost;//费用值
    private TextView tvPickupCarTime;//取车时间
    private TextView tvOrderUseTime;//用车时间
    private TextView tvOrderUseFee;
    private ImageView imgFeeDetail;//金额明细
    private TextView tvOrderPayRemind;//待支付提示
    private ImageView imgOrderPayRemind;//橙色提示
    private TextView tvFinishTime,
            tvOrderAmount, tvCheckTime, tvSelectReturnTime, tvSelectReturnShop;
    private ImageView imgOil, img_hongbao, imgSelectReturnShop, imgSelectReturnShopAA;
    private ImageView vehicleinfo_brand_img;//车图
    private ImageView return_car_load;
    private TextView vehicleinfoNo, vehicleinfoBrand, tvLic;
    private TextView tv_ble_meg;//蓝牙提示
    private RelativeLayout rlVehicleinfo;
    //预定
    private LinearLayout ryGetcarStatus, llAmountDetail, vehicle_manual_bubble, lyGetcarOperation,
            lyUsingOperation, lyFinishOperation, lyLic, start_using_car, llCheckStopFee, ly_order_view;
    private View line;
    private View view_ble_line;
    private TextView tvOpenDoor, tvCloseDoor, tvLock, take_photo_return;
    private LinearLayout cancelAppealLL;
    private TextView cancelAppealTV;
    private CancelAppealDialog cancelAppealDialog;
    private DoubleButtonDialog doubleButtonDialog;
    /**
     * customDialog is the shared "加载中..." dialog created in initView; show/hideProgressDialog, the
     * upload handler, getBluetooth and ScanBeaconing all show or close this same instance.
     * numberDialog and openCustomDialog are created by stopGround and handed to LockBluetooh.
     * cancelDialog is only ever dismissed and cleared, by hideCancleDialog and onDestroyView.
     */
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
    /**
     * Amount and id of the first bill with type 1 found by getOrderInfo. When billStatus is 1,
     * billAmount is formatted into the pickup button text, and billId is passed to AdvanceFragment
     * when that button is tapped.
     */
    private float billAmount;
    private long billId;
    private String tradeSeq;
    /**
     * Last payment details received by showPayDetail or showPayDialog. The pay screen itself is
     * opened with the order, not with this object.
     */
    private PaymentDetailsInfo paymentDetailsInfos;
    private ScreenHelper screenHelper;
    private Screening screening;

    private ShopInfoHelper helper;
    private ShopInfo shopInfo;
    /**
     * bleBackCar saves the return shop here from the ConfirmReturn. failed() reads it when a
     * bluetooth operation of type 4 fails while operationFlag is 2, and retries the return through
     * presenter.returnVehicle with this shop.
     */
    private int shopSeq;
    private VehicleModeHelper vehicleModeHelper;

    private BackCarDialog backCarPopWindow;
    /**
     * Delay in milliseconds shared by the logout slide-out animation, the pause before each
     * bmwUtils door command in reachNowOpen, and the Observable.timer delays before each bmwUtils
     * result is shown on the main thread.
     */
    private int duration = 300;
    //车辆品牌类型
    private int vehicleBrandType = 0;//车型品牌类别-默认0

    /**
     * bleDoor and networkDoor track the two channels of one door command: 0 means that channel was
     * not started, 1 that it is running, 2 that it has already failed. controlDoorFail (network)
     * shows a failure only when bleDoor is 0 or 2; otherwise it sets networkDoor to 2 and waits.
     * bleFail mirrors this. Example: both start as 1, the network fails first and quietly sets
     * networkDoor to 2, then the bluetooth failure sees networkDoor 2 and shows the toast.
     */
    private int bleDoor;//通过蓝牙开门
    private int networkDoor;//通过网络开门
    /**
     * Chooses which failure event code controlDoorFail and bleFail report, and which message
     * failed() shows for operation type 4. A value of 1 is treated as opening; any other value is
     * treated as closing.
     */
    private int openOrClosedDoor;//1,开门；2，关门
    /**
     * 取消剩余次数
     */
    private int cancelCount;
    /**
     * Measured width of rlVehicleinfo. It is read 500 ms after a status-2 order arrives, so the
     * layout has been measured, and the manual bubble is placed 30dp to the right of it.
     */
    private int leftVehicle;
    /**
     * Copied from the vehicle info while the car is in use, and passed to the parking-photo return
     * screen by navigateTakePhone.
     */
    private int reduceTime;
    /**
     * Digit picked out by backReturnCondition. reachnowRetrunCar sends EndBookingWithoutCharging
     * when it is 0 and EndBooking for any other value.
     */
    private int returnConditions;
    /**
     * Set only while a status-2 order is shown. It is false when pickup and planned return fall
     * within two days per Tools.getDistanceTwoDays, or when either time is missing, and true
     * otherwise. startCancel passes it to CancelOrderFragment.
     */
    private boolean isNeedPay;
    private boolean orderIsTimeOut;
    private String bucketName;
    /**
     * Written by ossUpload right before each put and read back in that put's success callback.
     * ossUpload starts the next put only after the previous one succeeds, so only one key is in
     * use at a time.
     */
    private String objectKey;
    private String env;
    /**
     * Liveness delta string read from the activity result for request 100. The face upload sends
     * it as liveDelta.
     */
    private String mDelta;
    /**
     * Touch positions of the card: mPosX/mPosY are recorded on ACTION_DOWN and mCurPosX/mCurPosY
     * on every ACTION_MOVE. Only the Y values decide the swipe on ACTION_UP.
     */
    float mPosX;
    float mPosY;
    float mCurPosX;
    float mCurPosY;

    /**
     * Both start at -1 before any order. getOrderInfo copies currentStatus into preStatus before
     * reading the new status, so its branches can react to a change; for example 1 to 2, or 3 to
     * 5, pulls the card up. The brand-name click also reads currentStatus to ignore taps in status
     * 5.
     */
    private int currentStatus = -1;
    private int preStatus = -1;
    /**
     * Starts as an empty OrderInfo, so the field itself is not null before the first order load.
     */
    //订单信息
    private OrderInfo orderInfos = new OrderInfo();
    //车辆图标及其对应类型的集合
    private Map<Integer, VehicleModel> vehileNewBeanMap = new HashMap<>();
    /**
     * Which door or return step is current: 0 after an open request, 1 after a close request, 2
     * after sureBackCar. failed() checks for 2 to turn a type-4 bluetooth failure into a network
     * return instead of a door failure.
     */
    private int operationFlag = 0;
    /**
     * Created anew by each backRemind call.
     */
    private OrderPayRemindedDialog payRemindedDialog = null;//付款提醒
    private boolean isHaveOrder = false;
    //广播发送
    private boolean screenEventIsSend=false;//是否已发送过订单通知，避免onResume重复发送
    /**
     * Delay handed to presenter.queryCurrentOrderInfo in onResume. A CancelOrderEvent sets it to 1
     * and OrderDismiss sets it back to 0, so only the resume after a cancel uses the delay.
     */
    private int delayTime = 0;
    //归还车辆图片
    private String[] returnVehiclePictures = null;
    /**
     * toStopCarTakePhoto sets it to 1, and stopCarBackCar resets it to 0 when the vehicle needs
     * return photos. Every BackCarDialog.setData call passes the current value.
     */
    private int needParking = 0; //0：提示还车弹框；1：进入停车
    /**
     * Set when the in-use open-door button is tapped. toOpenDoor uses it to choose
     * openDoorByUseCar over openDoor once the presenter hands back an order that needs no face
     * check.
     */
    private boolean isUseCar = false;
    /**
     * Built on first show and cleared by hideLivenessErrorDialog. While it exists, later calls to
     * showLivenessErrorDialog reuse it with its first title and message.
     */
    private LoginDialog livenessErrorDialog = null;
    private DoubleButtonDialog sportDialog;
    //归还判定属性 无网点集合
    private List<String> noReturnVehicleOrgIdList = new ArrayList<>();
    //归还判定属性 无网点集合
    private List<Integer> noReturnVehicleTsList = new ArrayList<>();
    //归还判定属性 无网点集合
    private List<Integer> noReturnVehicleEParkList = new ArrayList<>();
    /**
     * True while stateChangeReceiver is registered. onResume registers only when it is false and
     * onDetach unregisters only when it is true, so each registration is paired with one
     * unregistration.
     */
    private boolean mReceiverTag = false;
    /**
     * Set by NotPullOrderDown. The next MapStatusChangeFinishEvent clears it instead of pulling
     * the card down, so exactly one map movement is skipped.
     */
    private boolean isShopClick = false;
    /**
     * The face-upload handler reads face.jpg from faceDirectoryPath(), not from this directory.
     */
    private String directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/jiazhao/";
    /**
     * Upload queue consumed head first by ossUpload; setImgArguments clears it and adds the face
     * photo with location 1. ossPath maps each uploaded item's location to its stored path, and
     * the face upload reads entry 1. oss is replaced by every initOss call.
     */
    private ArrayList<OssPath> listPath = new ArrayList<>();
    private Map<Integer, String> ossPath = new HashMap<>();
    private OSSClient oss = null;
    /**
     * Grade of the order's vehicle model. refreshShop maps 30 to order type "1", 35 to "2" and any
     * other value to "3" when it saves the screening row.
     */
    private int grade_high;
    //是否第一次进入预约状态
    private boolean fristAppointment = true;
    //是否第一次开门
    private boolean fristOpenDoor = true;
    //是否第一次进入支付状态
    private boolean fristPay = true;
    //选择还车网点信息
    private ShopInfo returnShop = null;
    //还车维度经度
    private double returnLat = -1, returnLon = -1;
    /**
     * Address from ShopCardBottomDataEvent, passed with returnShop, returnLat and returnLon to the
     * shop picker. returnLat and returnLon stay -1 until a point is chosen in setBackShop or
     * getOrderInfo converts the planned return point.
     */
    private String reverseAddress = "";
    //预支付订单状态 1.去支付预付款（支付预付款） 2.剩余xx元未支付(支付订单余款)
    private int billStatus = 0;
    private int chooseMode = 0;
    /**
     * Created once, with the free return duration and count of the order that first needed it,
     * then reused by later taps.
     */
    private GetCarDialog getCarDialog;
    private UserHelpDialog userHelpDialog;

    // 4: upload the liveness face photo, then open the door on success; 5: upload failed
    private Handler handler = new Handler() {
        // Runs on the thread that created the fragment's handler. ossUpload sends 4 once its queue
        // is empty and 5 when a put fails; LockBluetooh also receives this handler from
        // stopGround.
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Only message 4 (start the upload) and message 5 (upload failed) do anything; all
            // other codes are dropped. Posted runnables (the ground-lock search) still run.
            if (what != 4) {
                // Message 5 comes from the OSS failure callback in ossUpload. It closes both
                // loading dialogs and tells the user the picture upload failed.
                if (what == 5) {
                    if (customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                    hideBaseLoading();
                    showMessage("上传图片失败");
                }
            } else {
                // The photo written by saveBitmap must exist. If saving failed, nothing is
                // uploaded and the user is told the liveness check failed.
                if (!new File(faceDirectoryPath() + "face.jpg").exists()) {
                    customDialog.dismiss();
                    ToastNoicon.getToastView(_mActivity, "活体检测失败");
                    return;
                }
                // Multipart upload signed with Tools.getSign1. It carries the token and global
                // headers, the OSS path saved for location 1 by ossUpload, mDelta and the local
                // face.jpg file, and is tagged faceupload.
                ExHttp.UPLOAD("https://charging.example:9120/api/updateFaceRecognitionPic"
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
                }).addParam("token", ApiUtils.getToken(_mActivity))
                        .addHeaders(ApiUtils.getApiGlobalHeaders(_mActivity))
                        .addParam("faceRecognitionPic", ossPath.get(1))
                        .addParam("liveDelta", mDelta)
                        .addFile("file", new File(faceDirectoryPath() + "face.jpg"))
                        .baseUrl("https://charging.example:9120/").tag("faceupload")
                        .request(new ApiCallback<HttpResult<Void>>() {
                    @Override
                    public void onSuccess(HttpResult<Void> result) {
                        // Code 0 goes straight on to openDoor, which picks network, bluetooth or
                        // bmwUtils and posts its own loading event, so the loading is left up
                        // here. Any other code hides the loading and shows the server message.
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
                // A missing extra reads as 0 and falls to default, as do the turning-on and
                // turning-off states. Only the fully-off and fully-on states change bmwUtils.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_OFF:
                        if (bmwUtils != null) {
                            bmwUtils.finish();
                            bmwUtils = null;
                        }
                        break;
                    case BluetoothAdapter.STATE_ON:
                        bmwUtils = new BMWUtils(_mActivity);
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Full-screen loading dialog owned by showBaseLoading and hideBaseLoading; it is null whenever
     * no such dialog exists.
     */
    private Dialog loadingDialog = null;
    /**
     * Number of permissions granted in the current startMotionLiveness request. It is reset to 0
     * at the start of each request.
     */
    int grantedCount = 0;

    @Override
    public void showMessage(String message) {
        // Uses the icon-less toast.
        ToastNoicon.getToastView(_mActivity, message);
    }

    /**
     * The message argument is not shown. The fixed dialog built in initView is used, and nothing
     * happens before initView or while it is already visible.
     */
    @Override
    public void showProgressDialog(String dialogmessage) {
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
     * The flag is read back in initView. True makes the first refreshShop save the screening row
     * and post OrderEvent even if one was already sent for this order.
     */
    public static OrderFragment newInstance(boolean isMustRefresh) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMustRefresh", isMustRefresh);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    /**
     * refreshShop clears this once it has run. Pickup, ShopCardBottomDataEvent, the first status-5
     * order and RefreshOrderEvent set it again, so the next refreshShop re-saves the screening row
     * and posts OrderEvent.
     */
    private boolean isMustRefresh = false;// 是否马上刷新订单

    @Override
    public OrderFragmentPresenter initPresenter() {
        return new OrderFragmentPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment;
    }

    /**
     * Runs before any order is known. It binds views, creates dialogs and bmwUtils, loads vehicle
     * models and attaches listeners. The models are loaded here because getOrderInfo and the brand
     * click handlers look them up by model seq.
     */
    @Override
    public void initView(View view) {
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
        // This instance is shared: the progress dialog methods, the upload handler, getBluetooth
        // and ScanBeaconing all show or close it.
        customDialog = custom.loadingDialog(_mActivity, "加载中...");
        lock = new LockDialog();
        lockNumberDialog = new LockNumberDialog();
        // This bmwUtils instance is finished in onPause and onDestroy. The door methods and the
        // bluetooth-on broadcast create a new one when the field is null.
        bmwUtils = new BMWUtils(_mActivity);
        helper = ShopInfoHelper.getInstance(_mActivity);
        vehicle_manual_bubble = (LinearLayout) view.findViewById(R.id.vehicle_manual_bubble);
        rlVehicleinfo = (RelativeLayout) view.findViewById(R.id.rl_vehicleinfo);
        if (userHelpDialog == null) {
            userHelpDialog = new UserHelpDialog(_mActivity);
        }
        setAnimators();
        CommonConfig.orderStatus = -1;
        getVehicleInfo();
        initEvent();
    }

    /**
     * Unregisters the bluetooth receiver only if onResume registered it. Any exception from
     * unregisterReceiver is caught and logged, so detaching still completes.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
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

    /**
     * Fills vehileNewBeanMap (model seq to VehicleModel) from the local model table. getOrderInfo
     * reads name, brand type, grade and use-rule URL from it, and startVehicleActivity opens the
     * use-rule page only for models found here.
     */
    private void getVehicleInfo() {
        vehicleModeHelper = VehicleModeHelper.getInstance(_mActivity);
        vehileNewBeanMap = vehicleModeHelper.getModeList();
    }

    /**
     * The card does not move here. The OrderCardTouchEvent subscriber moves it, using the last
     * startY1 and endY1 values. The touch handler passes 1 after an upward swipe and 0 for a short
     * gesture.
     */
    private void pullUpAnimator(int flag) {
        BusManager.getBus().post(new OrderCardTouchEvent(flag, startY1, endY1, ""));
    }

    /**
     * Moves the card down until 55dp of bottom_total_layout remains visible: endY1 is the layout
     * height minus Tools.dip2px(55). Example: height 600px and a dip2px result of 165px give endY1
     * = 435. The OrderCardTouchEvent subscriber performs the move; process is passed along as a
     * tag, e.g. "floating".
     */
    private void pullDownAnimator(int flag, String process) {
        startY1 = ly_order_view.getTranslationY();
        endY1 = bottom_total_layout.getHeight() - Tools.dip2px(_mActivity, 55);
        BusManager.getBus().post(new OrderCardTouchEvent(flag, startY1, endY1, process));
    }

    /**
     * Slides the card down by its full height over animDuration ms. Afterwards it marks the stored
     * screening row as having no order (isHaveOrder "0", empty order type) and removes the
     * fragment. The listener is added right after start() but still receives the end, because the
     * animation runs on later frames.
     */
    private void outDownAnimator(int flag) {
        startY1 = ly_order_view.getTranslationY();
        endY1 = ly_order_view.getHeight();
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ly_order_view, "translationY", startY1, endY1).setDuration(animDuration);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                screening = new Screening();
                // screenHelper is created lazily. select() may return null when nothing is stored,
                // in which case nothing is saved.
                if (screenHelper == null) {
                    screenHelper = new ScreenHelper(_mActivity);
                    screening = screenHelper.select();
                } else {
                    screening = screenHelper.select();
                }
                if (screening != null) {
                    screening.setIsHaveOrder("0");
                    screening.setOrderType("");
                    screenHelper.save(screening);
                }
                removeSelf();
            }
        });
    }

	/*事件处理*/
	private void initEvent() {
		// The listeners read orderInfos when tapped, so each acts on the most recent order
		// delivered to getOrderInfo, not on the one present when the listener was attached.
		ly_order_view.setOnTouchListener(new View.OnTouchListener() {
			// Consumes every touch (returns true) so the card keeps receiving MOVE and UP. On UP
			// the vertical distance dy = mCurPosY - mPosY decides: more than 25 pulls the card
			// down, less than -25 pulls it up, anything else posts flag 0. Example: down at y=100
			// and the last move at y=140 give dy=40, a downward swipe.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						mPosX = event.getX();
						mPosY = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						mCurPosX = event.getX();
						mCurPosY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						//下滑
						if (mCurPosY - mPosY > 0
								&& (Math.abs(mCurPosY - mPosY) > 25)) {
							pullDownAnimator(2, "");
						} else if (mCurPosY - mPosY < 0
								&& (Math.abs(mCurPosY - mPosY) > 25)) {//上滑
							pullUpAnimator(1);
						} else {
							pullUpAnimator(0);
						}
						break;
				}
				return true;
			}
		});
		cancel_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//取消订单用户点击事件上报
				try {
					// The click is reported first. A JSONException is only logged, and the cancel
					// flow continues.
					JSONObject obj=new JSONObject();
					obj.put("platform","android");
					obj.put("lat",""+MapUtil.getCurrentLocation().latitude);
					obj.put("lon",""+ MapUtil.getCurrentLocation().longitude);
					obj.put("vehicleNo",orderInfos.getVehicleInfoDto().getVehicleNo());
					Tools.reportData(_mActivity,"UserClickCancel",obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Tools.setUnDoubleClick(cancel_order);
				if (orderInfos != null){
					VehicleInfoDto vehicleInfoDto = orderInfos.getVehicleInfoDto();
					if (vehicleInfoDto!=null){
						String vehicleNo = vehicleInfoDto.getVehicleNo();
						ToolsAnalysys.UserClickCancel(_mActivity,vehicleNo);
					}
				}
				//取消订单前先把弹框去掉
				BusManager.getBus().post(new HiddenEvent());
				// cancelRemaind and startCancel are the view callbacks that receive the remaining
				// cancellation count and the reasons, and open CancelOrderFragment.
				presenter.cancelOrder();
			}
		});
		//使用
		tvOpenDoor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isUseCar is set so that toOpenDoor, when the presenter hands back the order,
				// goes to openDoorByUseCar. When the order needs a face check (isNeedFace 1), only
				// the face certification query starts here. Otherwise dialogs are hidden and the
				// door opens at once.
				Tools.setUnDoubleClick(tvOpenDoor);
				isUseCar=true;
				//是否需要刷脸
				if(orderInfos.getIsNeedFace()==1){
					presenter.getFaceCertificationInfo();
					return;
				}else {
					BusManager.getBus().post(new HiddenEvent());
					openDoorByUseCar();
				}

			}
		});
		tvCloseDoor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//重新生成事件ID
				CommonConfig.EVENTID= new Date().getTime();
				// The EVENTID refreshed just above groups the events reported during this close.
				// Open dialogs are hidden before any door work starts.
				BusManager.getBus().post(new HiddenEvent());
				// operationFlag 1 and openOrClosedDoor 2 mark a close, so failure reports use the
				// close event codes. Brand type 1 goes through bmwUtils. vehicleType 2 with
				// bluetooth info goes to presenter.controlTDoor with 2; the chain of vehicleType
				// tests reduces to vehicleType == 2.
				operationFlag = 1;
				openOrClosedDoor=2;
				if (vehicleBrandType == 1) {
					reachNowClosed();
					return;
				}

				if (orderInfos != null
						&& orderInfos.getBluetoothInfoDto() != null
						&& orderInfos.getVehicleInfoDto().getVehicleType() != 0
						&& orderInfos.getVehicleInfoDto().getVehicleType() != 1
						&& orderInfos.getVehicleInfoDto().getVehicleType() == 2) { // 天地一体车型
					if (presenter != null) {
						presenter.controlTDoor(_mActivity, orderInfos, 2);
					}
					return;
				}

				Tools.reportAppEvents(_mActivity, CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE, CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_DESC, "", "", orderInfos,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
				// Without a bluetooth name only the network close runs. networkDoor is 1 and
				// bleDoor 0, so the first controlDoorFail shows the failure.
				if (orderInfos.getBluetoothInfoDto() == null
						|| TextUtils.isEmpty(orderInfos.getBluetoothInfoDto().getBluetoothName())){//网络关门
					networkDoor=1;
					bleDoor=0;
					BusManager.getBus().post(new BaseLoadingEvent("正在关门...",1,1));

					Tools.reportAppEvents(_mActivity, CommonConfig.NET_CLOSE_DOOR_CLICK_BUTTON_APP_EVENT_CODE, CommonConfig.NET_CLOSE_DOOR_CLICK_BUTTON_APP_EVENT_DESC, "", "", orderInfos,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
					presenter.opendoor(orderInfos,orderInfos.getVehicleInfoDto().getVin(),orderInfos.getOrderSeq(),-1,2);
				}else {//蓝牙开关门
					Tools.reportAppEvents(_mActivity, CommonConfig.BLE_CLOSE_CLICK_CLOSE_DOOR_APP_EVENT_CODE, CommonConfig.BLE_CLOSE_CLICK_CLOSE_DOOR_APP_EVENT_DESC, "", "", orderInfos,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
					// With bluetooth off, the network close runs alone and the loading text
					// suggests turning bluetooth on for a faster close.
					if (!Tools.BleIsOpen(_mActivity)){
						Tools.reportAppEvents(_mActivity, CommonConfig.CLOSE_DOOR_CLOSED_SYSTEM_BLE_EVENT_CODE, CommonConfig.CLOSE_DOOR_CLOSED_SYSTEM_BLE_EVENT_DESC, "", "", orderInfos,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
						networkDoor=1;
						bleDoor=0;
						BusManager.getBus().post(new BaseLoadingEvent("正在关门...#打开蓝牙关门更快",2,1));
						presenter.opendoor(orderInfos,orderInfos.getVehicleInfoDto().getVin(),orderInfos.getOrderSeq(),-1,2);
					} else {
						Tools.reportAppEvents(_mActivity, CommonConfig.CLOSE_DOOR_SYSTEM_BLE_EVENT_CODE, CommonConfig.CLOSE_DOOR_SYSTEM_BLE_EVENT_DESC, "", "", orderInfos,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
						BusManager.getBus().post(new BaseLoadingEvent("正在关门...",1,1));
						// With bluetooth on, the network close also runs when a connection is
						// available. With no connection networkDoor stays 0, so a bluetooth
						// failure is shown at once. bleDoor 1 then makes a network failure wait
						// for the bluetooth result.
						if (Tools.testConnectivityManager(_mActivity)) {//有网的情况下才执行网络关门
							networkDoor=1;
							presenter.opendoor(orderInfos,orderInfos.getVehicleInfoDto().getVin(),orderInfos.getOrderSeq(),-1,2);
						} else {
							networkDoor=0;
						}

						bleDoor=1;
						ControlDoorMessage message = new ControlDoorMessage();

						// Msg id 257 has the same value as the 0x0101 used by the open paths; the
						// state byte, 0 here, selects the door action. Secret key, dynamic code
						// and order time come from the order's bluetooth info.
						MessageHeader msgHeader = message.getMsgHeader();
						msgHeader.setMsgId((short) 257);
						msgHeader.setSecretKey(orderInfos.getBluetoothInfoDto().getSecretKey());
						msgHeader.setSecretKeyCode(orderInfos.getBluetoothInfoDto().getDynamicCode());
						msgHeader.setOrderTimeHex(orderInfos.getBluetoothInfoDto().getOrderTimeHex());

						message.setState((byte) 0);//0:关门; 1:开门
						message.setFlag((byte) 0);
						message.setCardId(orderInfos.getBluetoothInfoDto().getCardID());

						Log.e("开门指令","开门指令"+Arrays.toString(message.encodeMsg()));
						// Each tap uses a new BlePresenter with this fragment as callback, so the
						// result arrives in succeed or failed. It connects to the named device
						// with operation 2 and a 10-second timeout.
						BlePresenter blePresenter=new BlePresenter(_mActivity, OrderFragment.this,null);
						blePresenter.setBleMessage(message);
						blePresenter.connectNameDevice(2, orderInfos.getBluetoothInfoDto().getBluetoothName(),10000L, message, orderInfos);
					}
				}

			}
		});

		tvLock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Tools.setUnDoubleClick(tvLock);
				// Ground locks are driven over bluetooth, so the lock dialog is refused while
				// bluetooth is off.
				if (!Tools.BleIsOpen(_mActivity)) {
					ToastNoicon.getToastView(_mActivity, "需打开蓝牙,才可使用降地锁");
					return;
				}
				//选择弹框
				chooseGroundLockdDialog =new ChooseGroundLockdDialog(_mActivity);
				chooseGroundLockdDialog.setLockBtnCLick(new ChooseGroundLockdDialog.LockBtnCLick() {
					@Override
					public void tvLockClick(int flag) {
						// Choice 0 applies for lock 0 without the number dialog. Choice 1 opens
						// the reusable number-entry dialog with cleared text and forces the soft
						// keyboard; clearing FLAG_ALT_FOCUSABLE_IM lets the dialog take text
						// input.
						if (flag == 0) {//关锁
							stopGround(new StopGroundEvent(0, false));
						} else if (flag == 1) {//不关锁
							if (groundLockDialog == null) {
								groundLockDialog = new GroundLockDialog(_mActivity);
							}
							groundLockDialog.show();
							groundLockDialog.setEmptyText();
							groundLockDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
							groundLockDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
					}
				});

				// The choice dialog is shown at the bottom of the screen and then widened to the
				// display's pixel width.
				chooseGroundLockdDialog.show();
				chooseGroundLockdDialog.getWindow().setGravity(Gravity.BOTTOM);
				// 获取窗口管理
				WindowManager m = _mActivity.getWindowManager();
				Display d = m.getDefaultDisplay();
				// 获取dialog的当前布局
				WindowManager.LayoutParams p = chooseGroundLockdDialog.getWindow().getAttributes();
				p.width = d.getWidth();
				chooseGroundLockdDialog.getWindow().setAttributes(p);
			}
		});

		openBle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Tools.setUnDoubleClick(openBle);
				BusManager.getBus().post(new HiddenEvent());
				// The settings screen opens only while bluetooth is off. When it is on, the tap
				// only hides the dialogs.
				if (!Tools.BleIsOpen(_mActivity)) {
					Intent settingsIntent = new Intent("android.settings.BLUETOOTH_SETTINGS");
					OrderFragment.this.startActivity(settingsIntent);
				}

			}
		});
		tv_ble_meg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Tools.setUnDoubleClick(tv_ble_meg);
				if (!Tools.BleIsOpen(_mActivity)) {
					Intent settingsIntent = new Intent("android.settings.BLUETOOTH_SETTINGS");
					OrderFragment.this.startActivity(settingsIntent);
				}
			}
		});
		//确认取车按钮点击事件
		getcar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// billStatus 1 means a prepayment is still due before pickup, so the button
					// opens AdvanceFragment with billId instead of picking up.
					if (billStatus == 1) {
						BusManager.getBus().post(new StartMainBrotherFragmentEvent(AdvanceFragment.newInstance(orderInfos.getOrderSeq(), "", orderInfos.getVehicleModelName(), orderInfos.getReturnVehicleInfoDto().getPlanReturnDateTime(), 1, billId, "", "", "")));
					} else {
						//取车上报
						CommonConfig.EVENTID= new Date().getTime();
						// A new EVENTID groups the reports of this pickup. A failing JSON report
						// is only logged.
						Tools.setUnDoubleClick(getcar);
						try {
							JSONObject obj=new JSONObject();
							obj.put("platform","android");
							obj.put("order_seq",orderInfos.getOrderSeq());
							obj.put("vehicleNo",orderInfos.getVehicleInfoDto().getVehicleNo());
							obj.put("lat",""+MapUtil.getCurrentLocation().latitude);
							obj.put("lon",""+ MapUtil.getCurrentLocation().longitude);
							obj.put("returnShopSeq",""+ ApiUtils.getValue(_mActivity, "returnShopId"));
							obj.put("returnShopName",""+ ApiUtils.getValue(_mActivity, "returnShopName"));
							Tools.reportData(_mActivity,"PickupCar",obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Analytics get "0" when the stored return shop id is "-1". For example,
						// stored "-1" gives "0" and stored "15" stays "15".
						String returnShopId=  ApiUtils.getValue(_mActivity, "returnShopId");
						if (returnShopId.equals("-1")){
							returnShopId="0";
						}else {
							returnShopId= ApiUtils.getValue(_mActivity, "returnShopId");
						}
						ToolsAnalysys.PickupCar(_mActivity,orderInfos.getOrderSeq(),orderInfos.getVehicleInfoDto().getVehicleNo(),"android",orderInfos.getPickupVehicleInfoDto().getPickupStoreSeq()+"",returnShopId);
						Tools.reportAppEvents(_mActivity, CommonConfig.PICK_CAR_EVENT_CODE, CommonConfig.PICK_CAR_EVENT_DESC, "", "", orderInfos,CommonConfig.PICK_CAR_EVENT_CODE);
						BusManager.getBus().post(new HiddenEvent());

						// Applies when the planned return store is set (above 0) and equals the
						// pickup store, e.g. pickup 12 and return 12. If getFreeReturnCarValue is
						// "no", GetCarDialog is shown instead of picking up. Every other case
						// picks up at once.
						if (orderInfos.getReturnVehicleInfoDto().getPlanReturnStoreSeq() > 0 && orderInfos.getReturnVehicleInfoDto().getPlanReturnStoreSeq() == orderInfos.getPickupVehicleInfoDto().getPickupStoreSeq()) {
							//判断是否收费
							if (ApiUtils.getFreeReturnCarValue(_mActivity).equals("no")) {
								if (getCarDialog == null) {
									getCarDialog = new GetCarDialog(_mActivity, orderInfos.getReturnVehicleInfoDto().getReturnFreeDuration(), orderInfos.getReturnVehicleInfoDto().getReturnFreeLimitCount());
								}
								getCarDialog.show();
							} else {//不收费
								// isMustRefresh makes the next refreshShop re-save the screening
								// row and post OrderEvent for the picked-up order.
								isMustRefresh = true;
								presenter.pickUpVehicle(orderInfos.getOrderSeq());
							}
						} else {
							isMustRefresh = true;
							presenter.pickUpVehicle(orderInfos.getOrderSeq());
						}
					}


			}
		});


		//确认 还车
		tv_backcar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//重新生成事件ID
				CommonConfig.EVENTID= new Date().getTime();
				Tools.reportAppEvents(_mActivity,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE,CommonConfig.CLICK_PICK_CAR_APP_EVENT_DESC, "", "", orderInfos,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
				Tools.setUnDoubleClick(tv_backcar);
				// Analytics type 1 is reported when pickup and planned return are within two days
				// or a time is missing, and type 2 otherwise; either is reported only once the
				// pickup shop is known. The return request below runs in every case.
				if (orderInfos != null) {
					String pickupDateTime = orderInfos.getPickupVehicleInfoDto().getPickupDateTime();
					String returnDateTime = orderInfos.getReturnVehicleInfoDto().getPlanReturnDateTime();
					//还车事件上报
					if (!TextUtils.isEmpty(returnDateTime) && !TextUtils.isEmpty(pickupDateTime)) {
						if (Tools.getDistanceTwoDays(pickupDateTime, returnDateTime)) {
							if(shopInfo!=null){
								ToolsAnalysys.ReturnVehicle(_mActivity,1, returnDateTime, shopInfo.getShopSeq()+"");
							}
						} else {
							if(shopInfo!=null){
								ToolsAnalysys.ReturnVehicle(_mActivity,2, returnDateTime, shopInfo.getShopSeq()+"");
							}
						}
					} else {
						if(shopInfo!=null){
							ToolsAnalysys.ReturnVehicle(_mActivity,1, returnDateTime, shopInfo.getShopSeq()+"");
						}
					}
				}

				if (presenter != null) {
					presenter.returnCar(orderInfos, -1, false);
				}

			}
		});

		take_photo_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same report and return request as the plain return button. getOrderInfo shows
				// one of the two buttons depending on the vehicle's isNeedTakePhoto.
				Tools.setUnDoubleClick(take_photo_return);
				if (orderInfos != null) {
					String pickupDateTime = orderInfos.getPickupVehicleInfoDto().getPickupDateTime();
					String returnDateTime = orderInfos.getReturnVehicleInfoDto().getPlanReturnDateTime();
					//还车事件上报
					if (!TextUtils.isEmpty(returnDateTime) && !TextUtils.isEmpty(pickupDateTime)) {
						if (Tools.getDistanceTwoDays(pickupDateTime, returnDateTime)) {
							if(shopInfo!=null){
								ToolsAnalysys.ReturnVehicle(_mActivity,1, returnDateTime, shopInfo.getShopSeq()+"");
							}
						} else {
							if(shopInfo!=null){
								ToolsAnalysys.ReturnVehicle(_mActivity,2, returnDateTime, shopInfo.getShopSeq()+"");
							}
						}
					} else {
						if(shopInfo!=null){
							ToolsAnalysys.ReturnVehicle(_mActivity,1, returnDateTime, shopInfo.getShopSeq()+"");
						}
					}
				}
				if (presenter != null) {
					presenter.returnCar(orderInfos, -1, false);
				}
			}
		});

		pay_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Tools.setUnDoubleClick(pay_order);
				//点击 订单费用总计，直接调取获取支付详情接口
				presenter.queryPaymentDetailsInfo(orderInfos.getOrderSeq(), "-1",0,0);
			}
		});
		vehicleinfoBrand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name stops acting as a link once the order is finished (status 5); the car
				// image has no such check.
				if (currentStatus == 5) {
					return;
				}
				startVehicleActivity();
				vehicle_manual_bubble.setVisibility(View.GONE);
			}
		});
		vehicleinfo_brand_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startVehicleActivity();
				vehicle_manual_bubble.setVisibility(View.GONE);
			}
		});
		//取消申诉
		cancelAppealTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap is ignored while parking fees are shown and the stop review is still
				// pending (review status 1).
				if (orderInfos.getIsDisplayParkAmount()==1) {//是否显示停车费用
					if (orderInfos.getAnyStopInfo()!=null&&orderInfos.getAnyStopInfo().getReviewStatus()==1) {
						return;
					}
				}
				Tools.setUnDoubleClick(cancelAppealTV);
				if (cancelAppealDialog == null) {
					cancelAppealDialog = new CancelAppealDialog(_mActivity);
				}
				cancelAppealDialog.show();

			}
		});
		//申诉详情界面
		tvFinishTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Appeal status 3 opens the appeal result. Status 0 with task status 1 opens the
				// appeal form with the order amount. Any other state ignores the tap.
				if (orderInfos.getHdInfo() != null) {
					if (orderInfos.getHdInfo().getAppealStatus() == 3) {
						BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getUserAppealFragment(orderInfos.getOrderSeq())));
					} else if (orderInfos.getHdInfo().getAppealStatus() == 0 && orderInfos.getHdInfo().getTaskStatus() == 1) {
						BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.submitAppealFragment(orderInfos.getOrderSeq(), orderInfos.getOrderAmount())));
					}
				}
			}
		});
		ryGetcarStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Orders from shop type 1 cannot change the return shop here. Other orders open
				// the shop picker with the current return shop, point and address, labelled for
				// pickup.
				if (shopInfo.getShopType()==1){
					return;
				}
					BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getSelectShop(_mActivity, shopInfo, returnShop, returnLat, returnLon, orderInfos.getVehicleInfoDto().getVin(), reverseAddress, "取车")));
			}
		});
		//逾期未付说明界面
		tvOrderPayRemind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//启动H5界面，加载数据
				RouteUtils.startH5Activity(_mActivity,"逾期未付说明","?localtion=overdue","");
			}
		});
		imgOrderPayRemind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//启动H5界面，加载数据
				RouteUtils.startH5Activity(_mActivity,"逾期未付说明","?localtion=overdue","");
			}
		});
		//费用明细详情界面
 		tvOrderCostDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(orderInfos!=null){
					// Opens the booking cost detail with the planned return store and its shop
					// type.
					BusManager.getBus().post(new StartMainBrotherFragmentEvent(CostDetaillAppointmentFragment.newInstance(orderInfos.getOrderSeq(),orderInfos.getVehicleInfoDto().getVin(),orderInfos.getReturnVehicleInfoDto().getPlanReturnStoreSeq(),0,orderInfos.getReturnVehicleInfoDto().getShopType())));
				}

			}
		});
 		llAmountDetail.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View view) {
				if(orderInfos!=null){
					// Only in-use orders (status 3) open the usage cost detail. isHasShopInfo
					// tells it whether a return shop has been chosen.
					if (orderInfos.getOrderStatus()==3){
						//使用中的订单
						boolean isHasShopInfo=false;
						if (returnShop!=null){
							isHasShopInfo=true;
						}
						BusManager.getBus().post(new StartMainBrotherFragmentEvent(CostDetailUseCarFragment.newInstance(orderInfos.getOrderSeq(),orderInfos.getVehicleInfoDto().getVin(),isHasShopInfo,orderInfos.getReturnVehicleInfoDto().getPlanReturnStoreSeq(),orderInfos.getChooseMode(),orderInfos.getReturnVehicleInfoDto().getShopType())));
					}
				}
 			}
 		});

	}

	/**
	 * Only bluetooth on/off changes are delivered to stateChangeReceiver.
	 */
	private IntentFilter makeFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}

	// 显示loading
	@Override
	public void showBaseLoading(String message) {
		// Builds the full-screen loading dialog once and reuses it until hideBaseLoading clears
		// it. The back key cannot dismiss it, and the message argument is not shown. The frame
		// animation starts only when the dialog is built.
		if (loadingDialog == null) {
			View baseLoading = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_returncar_loading, null);
			return_car_load = (ImageView) baseLoading.findViewById(R.id.return_car_load);
			return_car_load.setBackgroundResource(R.drawable.return_car_load_animlist);
			animationDrawable = (AnimationDrawable) return_car_load.getBackground();
			if (animationDrawable != null && !animationDrawable.isRunning()) {
				animationDrawable.start();
			}

			loadingDialog = new Dialog(_mActivity, R.style.loading_dialog1);
			Window window = loadingDialog.getWindow();
			if (window != null) {
				window.setWindowAnimations(R.style.mydialogWindowAnims);
			}
			loadingDialog.setCancelable(false);// 去掉返回键
			Display display = _mActivity.getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			ViewGroup.LayoutParams layoutParams =
					new ViewGroup.LayoutParams(width, height);
			loadingDialog.setContentView(baseLoading, layoutParams);
		}
		loadingDialog.show();
	}

	// 隐藏loading
	@Override
	public void hideBaseLoading() {
		// Each part is null-checked, so a call with nothing shown only posts the event.
		// BaseLoadingEvent(0, 0) is posted on every call, so loading shown elsewhere through
		// BaseLoadingEvent also ends.
		if (animationDrawable != null) {
			animationDrawable.stop();
			animationDrawable = null;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		BusManager.getBus().post(new BaseLoadingEvent(0, 0));
	}

    /**
     * Main refresh for every order the presenter delivers. It replaces orderInfos and the
     * no-return lists, writes preferences, and updates model fields, return shop and bill data. It
     * then fills the panel for the status and finally refreshes shops or loads the shop's cars.
     * preStatus is updated before the status branches because they compare it.
     */
    @Override
    public void getOrderInfo(OrderInfo orderInfo) {
        this.orderInfos = orderInfo;
        this.noReturnVehicleOrgIdList = orderInfo.getNoReturnVehicleOrgIdList();
        this.noReturnVehicleTsList = orderInfo.getNoReturnVehicleTsList();
        this.noReturnVehicleEParkList = orderInfo.getNoReturnVehicleEParkList();
        //存储订单状态
        ApiUtils.setSharedPreferencesValueInt(_mActivity, "orderStatus", orderInfos.getOrderStatus());
        String cityOrgIdVal = "";
        // Each id is prepended followed by a comma: ["a", "b"] gives "a," after the first pass and
        // "b,a," after the second. A null or empty list writes an empty string.
        if (noReturnVehicleOrgIdList != null && noReturnVehicleOrgIdList.size() > 0) {
            for (int i = 0; i < noReturnVehicleOrgIdList.size(); i++) {
                cityOrgIdVal = noReturnVehicleOrgIdList.get(i) + "," + cityOrgIdVal;
            }
            //设置网点数据
            ApiUtils.setSharedPreferencesValue(_mActivity, "cityOrgid", cityOrgIdVal);
        } else {
            ApiUtils.setSharedPreferencesValue(_mActivity, "cityOrgid", "");
        }
        String shopId = "";
        // Here each id is wrapped in commas before prepending, so [5, 7] gives ",5," and then
        // ",7,,5,", and every id sits between commas. shopEPark below is built the same way.
        if (noReturnVehicleTsList != null && noReturnVehicleTsList.size() > 0) {
            for (int i = 0; i < noReturnVehicleTsList.size(); i++) {
                shopId = "," + noReturnVehicleTsList.get(i) + "," + shopId;
            }
            //设置网点数据
            ApiUtils.setSharedPreferencesValue(_mActivity, "shopOrgid", shopId);
        } else {
            ApiUtils.setSharedPreferencesValue(_mActivity, "shopOrgid", "");
        }
        String shopEParkId = "";
        if (noReturnVehicleEParkList != null && noReturnVehicleEParkList.size() > 0) {
            for (int i = 0; i < noReturnVehicleEParkList.size(); i++) {
                shopEParkId = "," + noReturnVehicleEParkList.get(i) + "," + shopEParkId;
            }
            //设置网点数据
            ApiUtils.setSharedPreferencesValue(_mActivity, "shopEPark", shopEParkId);
        } else {
            ApiUtils.setSharedPreferencesValue(_mActivity, "shopEPark", "");
        }

        VehicleModel vehicleNewBean;
        // A model missing from the map leaves the brand name, vehicleBrandType and grade_high from
        // the previous order.
        if (vehileNewBeanMap.get(orderInfo.getVehicleInfoDto().getVehicleModelSeq()) != null) {
            vehicleNewBean = vehileNewBeanMap.get(orderInfo.getVehicleInfoDto().getVehicleModelSeq());
            vehicleinfoBrand.setText(vehicleNewBean.getVehicleModelName());
            // vehicleBrandType 1 routes door and return actions through bmwUtils and selects the
            // _rn drawables and blue styling; 0 and 2 keep the default green styling.
            vehicleBrandType = vehicleNewBean.getVehicleBrandType();
            grade_high = vehicleNewBean.getGrade();
        }
        //把订单传递给预定
        BusManager.getBus().post(new OrderForAdvanceEvent(orderInfo));
        // A hidden card is shown and pulled up when an order arrives.
        if (ly_order_view.getVisibility() == View.GONE) {
            pullUpAnimator(1);
            ly_order_view.setVisibility(View.VISIBLE);
        }
        line.setVisibility(View.VISIBLE);
        preStatus = currentStatus;
        currentStatus = orderInfo.getOrderStatus();
        // MQTT is started for statuses 2 to 4; door results then arrive as MqttMessageEvent in
        // mqttMessageArrived. onDestroyView disconnects it.
        if (currentStatus == 2
                || currentStatus == 3
                || currentStatus == 4) {
            //MQTT服务
            MQTTManager.init(_mActivity);
        }
        vehicleinfoNo.setText("" + orderInfo.getVehicleInfoDto().getVehicleNo());
        tvLic.setText("" + orderInfo.getVehicleInfoDto().getDrivingRange() + "km");
        //营销活动类型 2、4 显示红包标志
        if (orderInfo.getMarketActivityType() == 2
                || orderInfo.getMarketActivityType() == 4) {
            img_hongbao.setVisibility(View.VISIBLE);
        } else
            img_hongbao.setVisibility(View.GONE);
        //显示品牌右上角图标
        setMeunImg(vehicleBrandType);
        //汽车电量
        setSocImg(orderInfo.getVehicleInfoDto().getSoc(), vehicleBrandType);
        //取车网点
        shopInfo = helper.selectByShopseq(orderInfo.getPickupVehicleInfoDto().getPickupStoreSeq());
        //获取汽车信息
        vehicleNewBean = vehileNewBeanMap.get(this.orderInfos.getVehicleInfoDto().getVehicleModelSeq());
        // shopInfo, looked up just above by pickup store seq in the local shop table, is read
        // below for its type, kind, name and coordinates.
        vehicleinfoBrand.setVisibility(View.VISIBLE);
        vehicleinfo_brand_img.setVisibility(View.VISIBLE);
        // The brand name and car image act as a link only when the model has a use-rule URL.
        // Status 5 hides the image again further down.
        if (vehicleNewBean != null) {
            //有用车规则链接时才可点击
            if (!TextUtils.isEmpty(vehicleNewBean.getUseRuleUrl())) {
                vehicleinfoBrand.setEnabled(true);
                vehicleinfo_brand_img.setVisibility(View.VISIBLE);
            } else {
                vehicleinfoBrand.setEnabled(false);
                vehicleinfo_brand_img.setVisibility(View.GONE);
            }
        }

        //显示还车网点
        if (!TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName())) {
            // returnShop is rebuilt only when the order names a planned return store, and seq and
            // coordinates are copied only when above 0. Without a name, the previous returnShop,
            // possibly set by setBackShop, stays.
            returnShop = new ShopInfo();
            returnShop.setShopName(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName());
        }
        if (orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreSeq() > 0) {
            if (returnShop != null)
                returnShop.setShopSeq(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreSeq());
        }
        if (orderInfo.getReturnVehicleInfoDto().getPlanReturnShopLat() > 0) {
            if (returnShop != null)
                returnShop.setLatitude(orderInfo.getReturnVehicleInfoDto().getPlanReturnShopLat());
        }
        if (orderInfo.getReturnVehicleInfoDto().getPlanReturnShopLon() > 0) {
            if (returnShop != null)
                returnShop.setLongitude(orderInfo.getReturnVehicleInfoDto().getPlanReturnShopLon());
        }
        if (orderInfo.getReturnVehicleInfoDto() != null) {
            // Planned return coordinates are converted by MapUtil.gpsTobaidu. A null result leaves
            // returnLat and returnLon as they were.
            LatLng latLng = MapUtil.gpsTobaidu(orderInfo.getReturnVehicleInfoDto().getPlanReturnLat(), orderInfo.getReturnVehicleInfoDto().getPlanReturnLon());
            if (null != latLng) {
                returnLat = latLng.latitude;
                returnLon = latLng.longitude;
            }
        }

        //账单信息获取：
        if (orderInfos.getBillInfoDto() != null) {
            // Only the first bill of type 1 is used; the loop stops there. Its billStatus of 1
            // turns the pickup button into a prepayment button. An order without bill info leaves
            // billStatus, billAmount and billId at their last values.
            List<BillInfos> billInfos = orderInfos.getBillInfoDto().getBillInfos();
            for (int i = 0; i < billInfos.size(); i++) {
                if (billInfos.get(i).getBillType() == 1) {
                    billStatus = billInfos.get(i).getBillStatus();
                    billAmount = billInfos.get(i).getBillAmount();
                    billId = billInfos.get(i).getBillId();
                    break;
                }
            }
        }


        // 2 没开门
        if (currentStatus == 2) {

            // Runs 500 ms later so rlVehicleinfo has been measured. The bubble shows once per
            // model: the preference holds ",seq," pieces, or "-1" when empty. Example: a stored
            // ",12," hides it for model 12, while model 15 shows it and stores ",12,,15,".
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //获取车标的宽度
                    leftVehicle = rlVehicleinfo.getMeasuredWidth();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(vehicle_manual_bubble.getLayoutParams());
                    params.setMargins(leftVehicle + Tools.dip2px(_mActivity, 30), Tools.dip2px(_mActivity, 53), 0, 0);
                    //重新赋值
                    vehicle_manual_bubble.setLayoutParams(params);
                    String manualValue = ApiUtils.getVehicleManualValue(_mActivity);
                    if (ApiUtils.getVehicleManualValue(_mActivity).equals("-1")
                            || !manualValue.contains("," + orderInfos.getVehicleInfoDto().getVehicleModelSeq() + ",")) {
                        vehicle_manual_bubble.setVisibility(View.VISIBLE);
                        String manual = manualValue + "," + orderInfos.getVehicleInfoDto().getVehicleModelSeq() + ",";
                        ApiUtils.setSharedPreferencesValue(_mActivity, "vehicle_manual_bubble", manual);
                    }
                }
            }, 500);

            //存储信息，当定位后解决进入再次重绘点问题
            if (fristAppointment) {
                // The route to the pickup shop is drawn only the first time a status-2 order is
                // seen. Shop degrees are scaled to integers for MapUtil.gpsTobaidu, e.g. 31.2
                // becomes 31200000.
                fristAppointment = false;
                LatLng latLng = MapUtil.gpsTobaidu((int) (shopInfo.getLatitude() * 1E06), (int) (shopInfo.getLongitude() * 1E06));
                if (null != presenter) {
                    presenter.setRouterEvent(currentStatus, latLng);
                }
            }
            // Coming from status 1, the card is pulled up for the pickup panel.
            if (preStatus == 1) {
                pullUpAnimator(1);
            }
            //第一次进入订单关闭清车弹框
            if (OrderConstants.isFirstOrder) {
                // On the first order, the clear-car dialog is closed and both OrderConstants flags
                // are cleared, so the dialog is not shown again.
                if (null != clearCarDialogOrder && clearCarDialogOrder.isShowing())
                    clearCarDialogOrder.dismiss();
                OrderConstants.isShowCleDialog = false;
                OrderConstants.isFirstOrder = false;
            }
            if (!Tools.BleIsOpen(_mActivity))
                tv_ble_meg.setText("打开蓝牙，取还车速度更快 >");
            else {
                tv_ble_meg.setText("");
                tv_ble_meg.setTextColor(_mActivity.getResources().getColor(R.color.textcolor));
            }
            setTitleText(currentStatus, vehicleBrandType);
            //设置取车时间
            if (!TextUtils.isEmpty(orderInfo.getPickupVehicleInfoDto().getPickupDateTime()) && orderInfo.getPickupVehicleInfoDto().getPickupDateTime().length() >= 12) {
                // Needs at least 12 characters: characters 8-9 are the hour and 10-11 the minute.
                // A value ending in 1430 gives "请于14:30前取车" (10 chars), sized 14sp for [0,2), 18sp
                // for [2,7) and 14sp for the last 3, so the time stands out. The prepayment text
                // sizes its 8-character tail the same way.
                if (billStatus == 1) {
                    String getCarStr = "请于" + orderInfo.getPickupVehicleInfoDto().getPickupDateTime().substring(8, 10) + ":" + orderInfo.getPickupVehicleInfoDto().getPickupDateTime().substring(10, 12) + "前完成预付款支付";
                    Spannable spanText = new SpannableString(getCarStr);
                    spanText.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanText.setSpan(new AbsoluteSizeSpan(18, true), 2, getCarStr.length() - 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanText.setSpan(new AbsoluteSizeSpan(14, true), getCarStr.length() - 8, getCarStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tvPickupCarTime.setText(spanText);
                } else {
                    String getCarStr = "请于" + orderInfo.getPickupVehicleInfoDto().getPickupDateTime().substring(8, 10) + ":" + orderInfo.getPickupVehicleInfoDto().getPickupDateTime().substring(10, 12) + "前取车";
                    Spannable spanText = new SpannableString(getCarStr);
                    spanText.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanText.setSpan(new AbsoluteSizeSpan(18, true), 2, getCarStr.length() - 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanText.setSpan(new AbsoluteSizeSpan(14, true), getCarStr.length() - 3, getCarStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tvPickupCarTime.setText(spanText);
                }

            }

            if (billStatus == 1) {
                getcar.setText("去支付" + Tools.getDecimal(billAmount) + "元");
            } else {
                getcar.setText("开始用车");
            }


            // Return shop label for pickup. Names longer than 12 characters are cut to 12 plus
            // "...". Shop type 1 orders show the name in gray with the AA icon; others show the
            // edit icon. Without a planned store, shop type 1 shows the pickup shop name and other
            // types prompt the user to set a return shop.
            if (!TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName())) {
                if (shopInfo.getShopType() == 1) {
                    if (orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().length() > 12)
                        tvSelectReturnShop.setText(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().substring(0, 12) + "...");
                    else
                        tvSelectReturnShop.setText("" + orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName());
                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.gray));
                    imgSelectReturnShop.setVisibility(View.GONE);
                    imgSelectReturnShopAA.setVisibility(View.VISIBLE);
                } else {
                    if (orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().length() > 12)
                        tvSelectReturnShop.setText(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().substring(0, 12) + "...");
                    else
                        tvSelectReturnShop.setText(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName());
                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.gray));
                    imgSelectReturnShop.setVisibility(View.VISIBLE);
                    imgSelectReturnShopAA.setVisibility(View.GONE);
                }

                if (vehicleBrandType == 1)
                    imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop_rn);
                else
                    imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop);
            } else {
                if (shopInfo.getShopType() == 1) {
                    if (shopInfo.getShopName().length() > 12)
                        tvSelectReturnShop.setText(shopInfo.getShopName().substring(0, 12) + "... ");
                    else
                        tvSelectReturnShop.setText(shopInfo.getShopName() + " ");

                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.gray));
                    imgSelectReturnShop.setVisibility(View.VISIBLE);
                    if (vehicleBrandType == 1)
                        imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop_rn);
                    else
                        imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop);
                    imgSelectReturnShopAA.setVisibility(View.VISIBLE);
                } else {
                    //未设置还车网点
                    tvSelectReturnShop.setText("去设置还车网点 >");
                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.base_title_sliver));
                    imgSelectReturnShop.setVisibility(View.GONE);
                    imgSelectReturnShopAA.setVisibility(View.GONE);
                }
            }
            String pickupDateTime = orderInfo.getPickupVehicleInfoDto().getPickupDateTime();
            String planReturnDateTime = orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime();
            // Shows "2天以内" and sets isNeedPay false when pickup and planned return are within two
            // days or either time is missing. Otherwise it shows the formatted planned return time
            // and sets isNeedPay true.
            if (!TextUtils.isEmpty(planReturnDateTime) && !TextUtils.isEmpty(pickupDateTime)) {
                //判断取车与计划还车时间是否在两天以内
                boolean dayThanTwo = Tools.getDistanceTwoDays(pickupDateTime, planReturnDateTime);
                if (dayThanTwo) {
                    tvSelectReturnTime.setText("2天以内");
                    isNeedPay = false;
                } else {
                    tvSelectReturnTime.setText("" + Tools.getPlanReturnDateTime(orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime()));
                    isNeedPay = true;
                }
            } else {
                tvSelectReturnTime.setText("2天以内");
                isNeedPay = false;
            }
            //显示车牌及取车操作栏
            lyLic.setVisibility(View.VISIBLE);
            // Pickup layout: the plate and shop rows are visible, only the pickup operations are
            // shown, and the usage cost query is closed.
            ryGetcarStatus.setVisibility(View.VISIBLE);
            tvFinishTime.setVisibility(View.GONE);
            lyGetcarOperation.setVisibility(View.VISIBLE);
            lyUsingOperation.setVisibility(View.GONE);
            lyFinishOperation.setVisibility(View.GONE);
            cancelAppealLL.setVisibility(View.GONE);
            llCheckStopFee.setVisibility(View.GONE);
            hideAmountDetailView();
        } else if (currentStatus == 3 || currentStatus == 4) {
            // 3,4 开门了
            if (orderInfos.getIsOpenDoorSuccess() == 1 && fristOpenDoor) {
                //判断这个订单之前打开过
                fristOpenDoor = false;
                // Route drawing runs once per fristOpenDoor; refreshOrder resets the flag. An
                // order whose door opened, by the server flag or by the isOPenDoor preference
                // holding this order seq, gets the return route. An order whose door never opened
                // stores its pickup shop and gets the status-2 route to it.
                setRoutPlan();
            } else if (!TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "isOPenDoor")) && ApiUtils.getValue(_mActivity, "isOPenDoor").equals(orderInfos.getOrderSeq()) && fristOpenDoor) {
                //判断这个订单之前打开过
                fristOpenDoor = false;
                setRoutPlan();
            } else if (orderInfos.getIsOpenDoorSuccess() == 0 && fristOpenDoor) {
                //这个车没打开过
                ApiUtils.setSharedPreferencesValue(_mActivity, "getCarShop", "" + orderInfos.getPickupVehicleInfoDto().getPickupStoreSeq());
                fristOpenDoor = false;
                LatLng latLng = MapUtil.gpsTobaidu((int) (shopInfo.getLatitude() * 1E06), (int) (shopInfo.getLongitude() * 1E06));
                if (null != presenter) {
                    presenter.setRouterEvent(2, latLng);
                }
            }
            ((vehicle_manual_bubble)).setVisibility(View.GONE);

            // Shop fences are cleared while the car is in use or finished. getVehicleInfo sets
            // them only for shop-kind-1 shops in statuses 1 and 2.
            BLUtils.setIntValue(_mActivity, "fence_latitude", 0);
            BLUtils.setIntValue(_mActivity, "fence_longitude", 0);
            setTitleText(currentStatus, vehicleBrandType);
            // The open-bluetooth button and its divider show only while bluetooth is off.
            if (Tools.BleIsOpen(_mActivity)) {
                openBle.setText("蓝牙已开");

                openBle.setEnabled(false);
                openBle.setVisibility(View.GONE);
                view_ble_line.setVisibility(View.GONE);
            } else {
                openBle.setText("打开蓝牙");
                openBle.setEnabled(true);
                openBle.setVisibility(View.VISIBLE);
                view_ble_line.setVisibility(View.VISIBLE);
            }

            //拍照还车
            if (orderInfo.getVehicleInfoDto().getIsNeedTakePhoto() == 1) {
                // Vehicles that need return photos get the photo return button instead of the
                // plain one; both start the same return request.
                tv_backcar.setVisibility(View.GONE);
                take_photo_return.setVisibility(View.VISIBLE);
            } else {
                tv_backcar.setVisibility(View.VISIBLE);
                take_photo_return.setVisibility(View.GONE);
            }

            //判断是否超时
            if (orderInfo.getOverTime() == 1) {
                // setTitleText above leaves the in-use title text to this step. Overtime (1) shows
                // "已超时" in the overtime color; otherwise "用车中" appears in white.
                tvOrderStatus.setText("已超时");
                tvOrderUseTime.setTextColor(_mActivity.getResources().getColor(R.color.order_use_time));
            } else {
                tvOrderStatus.setText("用车中");
                tvOrderUseTime.setTextColor(_mActivity.getResources().getColor(R.color.white));
            }

            if (orderInfo.getReturnVehicleInfoDto().getReturnVehiclePictures() != null && orderInfo.getReturnVehicleInfoDto().getReturnVehiclePictures().length > 0) {
                returnVehiclePictures = orderInfo.getReturnVehicleInfoDto().getReturnVehiclePictures();
            }

            //显示还车网点 没添加置灰
            if (!TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName())) {
                //若网点类型是1时，还车网点一栏不显示设置网点，使用计划还车网点进行显示
                if (shopInfo.getShopType() == 1) {
                    if (orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().length() > 12)
                        tvSelectReturnShop.setText(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().substring(0, 12) + "...");
                    else
                        tvSelectReturnShop.setText("" + orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName());
                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.gray));
                    imgSelectReturnShop.setVisibility(View.GONE);
                    imgSelectReturnShopAA.setVisibility(View.VISIBLE);
                } else {
                    if (orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().length() > 12)
                        tvSelectReturnShop.setText(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().substring(0, 12) + "...");
                    else
                        tvSelectReturnShop.setText(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName());
                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.gray));
                    imgSelectReturnShop.setVisibility(View.VISIBLE);
                    imgSelectReturnShopAA.setVisibility(View.GONE);
                }

                if (vehicleBrandType == 1)
                    imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop_rn);
                else
                    imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop);
            } else {
                //若网点类型是1时，还车网点一栏不显示设置网点，使用取车网点进行显示
                if (shopInfo.getShopType() == 1) {
                    if (shopInfo.getShopName().length() > 12)
                        tvSelectReturnShop.setText(shopInfo.getShopName().substring(0, 12) + "...");
                    else
                        tvSelectReturnShop.setText("" + shopInfo.getShopName());
                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.gray));
                    imgSelectReturnShop.setVisibility(View.VISIBLE);
                    if (vehicleBrandType == 1)
                        imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop_rn);
                    else
                        imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop);
                    imgSelectReturnShopAA.setVisibility(View.VISIBLE);
                } else {
                    tvSelectReturnShop.setText("去设置还车网点 >");
                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.base_title_sliver));
                    imgSelectReturnShop.setVisibility(View.GONE);
                    imgSelectReturnShopAA.setVisibility(View.GONE);
                }

            }

            //显示还车时间
            String pickupDateTime = orderInfo.getPickupVehicleInfoDto().getPickupDateTime();
            String planReturnDateTime = orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime();
            if (!TextUtils.isEmpty(planReturnDateTime) && !TextUtils.isEmpty(pickupDateTime)) {
                //判断取车与计划还车时间是否在两天以内
                boolean dayThanTwo = Tools.getDistanceTwoDays(pickupDateTime, planReturnDateTime);
                if (dayThanTwo) {
                    tvSelectReturnTime.setText("2天以内");
                } else {
                    tvSelectReturnTime.setText("" + Tools.getPlanReturnDateTime(orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime()));
                }
            } else {
                tvSelectReturnTime.setText("2天以内");
            }
            reduceTime = orderInfo.getVehicleInfoDto().getReduceTime();
            //显示车牌及用车操作栏
            lyLic.setVisibility(View.VISIBLE);
            ryGetcarStatus.setVisibility(View.VISIBLE);
            tvFinishTime.setVisibility(View.GONE);
            lyGetcarOperation.setVisibility(View.GONE);
            lyUsingOperation.setVisibility(View.VISIBLE);
            lyFinishOperation.setVisibility(View.GONE);
            cancelAppealLL.setVisibility(View.GONE);
            llCheckStopFee.setVisibility(View.GONE);
            // In-use orders start the usage cost query. The pickup and finished panels, onResume
            // and onDestroyView close it again.
            if (null != presenter)
                presenter.queryAmountDetail(orderInfo.getOrderSeq(), orderInfo.getChooseMode());
        } else if (currentStatus == 5) {
            // The first status-5 delivery forces refreshShop to reset the screening row and
            // removes the route from the map.
            if (fristPay) {
                fristPay = false;
                isMustRefresh = true;
                //清除路线规划
                BusManager.getBus().post(new RemoveRoutePlan());
            }
            vehicle_manual_bubble.setVisibility(View.GONE);
            vehicleinfoBrand.setVisibility(View.VISIBLE);
            vehicleinfo_brand_img.setVisibility(View.GONE);
            // Finished orders clear the stored pickup and return shops, the planned return point
            // (set to -1) and the no-return lists.
            ApiUtils.setSharedPreferencesValue(_mActivity, "getCarShop", "" + 0);
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnCarShop", "" + 0);
            ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnLat", "-1");
            ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnLon", "-1");
            ApiUtils.setSharedPreferencesValue(_mActivity, "cityOrgid", "");
            ApiUtils.setSharedPreferencesValue(_mActivity, "shopOrgid", "");
            ApiUtils.setSharedPreferencesValue(_mActivity, "shopEPark", "");
            if (preStatus == 3)
                pullUpAnimator(1);
            BLUtils.setIntValue(_mActivity, "fence_latitude", 0);
            BLUtils.setIntValue(_mActivity, "fence_longitude", 0);
            // Cleared so the next active order posts its OrderEvent once again from refreshShop.
            screenEventIsSend = false;
            //不再显示红包标志
            img_hongbao.setVisibility(View.GONE);
            setTitleText(currentStatus, vehicleBrandType);
            lyLic.setVisibility(View.GONE);

            hideAmountDetailView();


            // HD layouts apply when isHdOrder is 1 and there is no stop info; the appeal and task
            // statuses below pick the text and the visible rows.
            if (orderInfo.getIsHdOrder() != 0 && orderInfo.getAnyStopInfo() == null) {
                if (orderInfo.getIsHdOrder() == 1) {
                    //HD订单
                    tvOrderAmount.setText(String.format("%.2f", orderInfo.getOrderAmount()) + "元");
                    // Appeal status 0 splits by task status: 1 shows the not-received cancellation
                    // with an appeal link, 0 or 2 shows the cancellation time, anything else shows
                    // the return time. Further down, appeal statuses 1, 3 and 4 show the review,
                    // the failure with a link, and the cancellation; all others show the return
                    // time.
                    if (orderInfo.getHdInfo().getAppealStatus() == 0) {
                        if (orderInfo.getHdInfo().getTaskStatus() == 1) {
                            vehicleinfoNo.setText(Html.fromHtml("<font color = '#F3976E'>您未在规定时间内接收车辆，订单已被取消</font>"));
                            vehicleinfoNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            tvFinishTime.setText("如有疑义，可进行用户申诉 >");
                            tvFinishTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            tvFinishTime.setVisibility(View.VISIBLE);
                            cancelAppealLL.setVisibility(View.GONE);
                            vehicleinfoBrand.setVisibility(View.GONE);
                            lyFinishOperation.setVisibility(View.VISIBLE);
                            vehicleinfo_brand_img.setVisibility(View.GONE);
                            llCheckStopFee.setVisibility(View.GONE);
                            tvOrderPayRemind.setVisibility(View.VISIBLE);
                            imgOrderPayRemind.setVisibility(View.VISIBLE);
                        } else if (orderInfo.getHdInfo().getTaskStatus() == 0 || orderInfo.getHdInfo().getTaskStatus() == 2) {
                            cancelAppealLL.setVisibility(View.GONE);
                            lyFinishOperation.setVisibility(View.VISIBLE);
                            vehicleinfoBrand.setVisibility(View.VISIBLE);
                            tvFinishTime.setVisibility(View.VISIBLE);
                            llCheckStopFee.setVisibility(View.GONE);
                            // The return time needs at least 12 characters: 4-5 are the month, 6-7
                            // the day, 8-9 the hour and 10-11 the minute. Shorter or empty values
                            // leave the previous text. The same parsing is repeated in the
                            // branches below.
                            if (TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) || (orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() < 12)) {
                            } else {
                                String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6);
                                String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8);
                                String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10);
                                String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12);
                                tvFinishTime.setText("已于" + month + "月" + day + "日  " + hour + ":" + minute + "取消用车");
                            }
                            tvOrderPayRemind.setVisibility(View.VISIBLE);
                            imgOrderPayRemind.setVisibility(View.VISIBLE);
                        } else {
                            if (TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) || (orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() < 12)) {
                            } else {
                                String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6);
                                String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8);
                                String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10);
                                String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12);
                                tvFinishTime.setText("已于" + month + "月" + day + "日  " + hour + ":" + minute + "还车");
                            }
                            tvOrderAmount.setText(String.format("%.2f", orderInfo.getOrderAmount()) + "元");
                            tvFinishTime.setVisibility(View.VISIBLE);
                            vehicleinfoBrand.setVisibility(View.VISIBLE);
                            cancelAppealLL.setVisibility(View.GONE);
                            lyFinishOperation.setVisibility(View.VISIBLE);
                            llCheckStopFee.setVisibility(View.GONE);
                            tvOrderPayRemind.setVisibility(View.VISIBLE);
                            imgOrderPayRemind.setVisibility(View.VISIBLE);

                        }
                    } else if (orderInfo.getHdInfo().getAppealStatus() == 1) {
                        vehicleinfoNo.setText(Html.fromHtml("用户申诉：<font color = '#38B43C'>审核中</font>"));
                        vehicleinfoNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        tvFinishTime.setText("您可以等待审核结果，或点击“撤销”取消申诉");
                        tvFinishTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tvFinishTime.setVisibility(View.VISIBLE);
                        cancelAppealLL.setVisibility(View.VISIBLE);
                        cancelAppealTV.setVisibility(View.VISIBLE);
                        lyFinishOperation.setVisibility(View.GONE);
                        vehicleinfoBrand.setVisibility(View.GONE);
                        vehicleinfo_brand_img.setVisibility(View.GONE);
                        llCheckStopFee.setVisibility(View.GONE);
                        tvOrderPayRemind.setVisibility(View.GONE);
                        imgOrderPayRemind.setVisibility(View.GONE);

                    } else if (orderInfo.getHdInfo().getAppealStatus() == 3) {
                        vehicleinfoNo.setText(Html.fromHtml("用户申诉：<font color = '#F3976E'>申诉失败</font>"));
                        vehicleinfoNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        tvFinishTime.setText("查看申诉失败原因 >");
                        tvFinishTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tvFinishTime.setVisibility(View.VISIBLE);
                        cancelAppealLL.setVisibility(View.GONE);
                        vehicleinfoBrand.setVisibility(View.GONE);
                        vehicleinfo_brand_img.setVisibility(View.GONE);
                        lyFinishOperation.setVisibility(View.VISIBLE);
                        llCheckStopFee.setVisibility(View.GONE);
                        tvOrderPayRemind.setVisibility(View.VISIBLE);
                        imgOrderPayRemind.setVisibility(View.VISIBLE);


                    } else if (orderInfo.getHdInfo().getAppealStatus() == 4) {
                        cancelAppealLL.setVisibility(View.GONE);
                        lyFinishOperation.setVisibility(View.VISIBLE);
                        vehicleinfoBrand.setVisibility(View.VISIBLE);
                        tvFinishTime.setVisibility(View.VISIBLE);
                        llCheckStopFee.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) || (orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() < 12)) {
                        } else {
                            String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6);
                            String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8);
                            String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10);
                            String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12);
                            tvFinishTime.setText("已于" + month + "月" + day + "日  " + hour + ":" + minute + "取消用车");
                        }
                        tvOrderPayRemind.setVisibility(View.VISIBLE);
                        imgOrderPayRemind.setVisibility(View.VISIBLE);

                    } else {
                        if (TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) || (orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() < 12)) {
                        } else {
                            String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6);
                            String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8);
                            String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10);
                            String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12);
                            tvFinishTime.setText("已于" + month + "月" + day + "日  " + hour + ":" + minute + "还车");
                        }
                        tvOrderAmount.setText(String.format("%.2f", orderInfo.getOrderAmount()) + "元");
                        tvFinishTime.setVisibility(View.VISIBLE);
                        vehicleinfoBrand.setVisibility(View.VISIBLE);
                        cancelAppealLL.setVisibility(View.GONE);
                        lyFinishOperation.setVisibility(View.VISIBLE);
                        llCheckStopFee.setVisibility(View.GONE);
                        //显示费用详情
                        tvOrderPayRemind.setVisibility(View.VISIBLE);
                        imgOrderPayRemind.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                // Non-HD orders: when parking fees are displayed and stop info exists, review
                // status 1 shows the review panel, status 2 shows the waiver result by reviewType,
                // and other statuses show the return time. Without stop info, or without displayed
                // fees, the return time and amount are shown.
                if (orderInfo.getIsDisplayParkAmount() == 1) {
                    //说明单已经正常结束 并且结束才有停车费用
                    if (orderInfo.getAnyStopInfo() != null) {
                        if (orderInfo.getAnyStopInfo().getReviewStatus() == 1) {
                            //显示停车费审核组件
                            vehicleinfoNo.setText(Html.fromHtml("<font color = '#38B43C'>停车费审核中...</font>"));
                            vehicleinfoNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            // The planned review time becomes "HH:mm" from characters 8 to 11 when
                            // it has at least 12 characters.
                            String planReviewTime = orderInfo.getAnyStopInfo().getPlanReviewTime();
                            if (null != planReviewTime && planReviewTime.length() >= 12)
                                planReviewTime = planReviewTime.substring(8, 10) + ":" + planReviewTime.substring(10, 12);
                            else
                                planReviewTime = null;

                            String tipStr = "若<font color = '#38B43C'>" + planReviewTime + "前</font>未审核完成，";
                            tvCheckTime.setText(Html.fromHtml(tipStr));
                            tvFinishTime.setVisibility(View.GONE);
                            llCheckStopFee.setVisibility(View.VISIBLE);
                            cancelAppealLL.setVisibility(View.GONE);
                            cancelAppealTV.setVisibility(View.GONE);
                            lyFinishOperation.setVisibility(View.GONE);
                            vehicleinfoBrand.setVisibility(View.GONE);
                            vehicleinfo_brand_img.setVisibility(View.GONE);
                            line.setVisibility(View.VISIBLE);
                            tvOrderPayRemind.setVisibility(View.GONE);
                            imgOrderPayRemind.setVisibility(View.GONE);
                        } else if (orderInfo.getAnyStopInfo().getReviewStatus() == 2) {
                            //停车费审核完成 如果审核完成 只有两个状态1 停车费审核通过金额扣除 2 审核拒绝，也就是正常结单
                            if (orderInfo.getAnyStopInfo().getReviewType() == 1) {
                                //已为您减免停车费
                                vehicleinfoNo.setText("" + orderInfo.getVehicleInfoDto().getVehicleNo());
                                vehicleinfoBrand.setVisibility(View.VISIBLE);
                                String tipStr = "<font color = '#38B43C'>已为您减免" + orderInfo.getAnyStopInfo().getReduceAmount() + "元停车费</font>";
                                tvFinishTime.setText(Html.fromHtml(tipStr));
                                tvFinishTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                tvFinishTime.setVisibility(View.VISIBLE);
                                cancelAppealLL.setVisibility(View.GONE);
                                llCheckStopFee.setVisibility(View.GONE);
                                lyFinishOperation.setVisibility(View.VISIBLE);
                                vehicleinfoBrand.setVisibility(View.VISIBLE);
                                tvOrderPayRemind.setVisibility(View.VISIBLE);
                                imgOrderPayRemind.setVisibility(View.VISIBLE);
                            } else if (orderInfo.getAnyStopInfo().getReviewType() == 2) {
                                //停车费审核完成
                                vehicleinfoNo.setText(Html.fromHtml("<font color = '#333333'>停车费审核完成</font>"));
                                vehicleinfoNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                //使用小字体提示
                                String tipStr = "<font color = '#38B43C'>经审核，停车费" + orderInfo.getAnyStopInfo().getReduceAmount() + "元，已为您减免</font>";
                                tvFinishTime.setText(Html.fromHtml(tipStr));
                                tvFinishTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                tvFinishTime.setVisibility(View.VISIBLE);
                                cancelAppealLL.setVisibility(View.GONE);
                                llCheckStopFee.setVisibility(View.GONE);
                                lyFinishOperation.setVisibility(View.VISIBLE);
                                vehicleinfoBrand.setVisibility(View.GONE);
                                vehicleinfo_brand_img.setVisibility(View.GONE);
                                tvOrderPayRemind.setVisibility(View.VISIBLE);
                                imgOrderPayRemind.setVisibility(View.VISIBLE);
                            }
                            tvOrderAmount.setText(String.format("%.2f", orderInfo.getOrderAmount()) + "元");
                        } else {
                            if (TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) || (orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() < 12)) {
                            } else {
                                String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6);
                                String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8);
                                String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10);
                                String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12);
                                tvFinishTime.setText("已于" + month + "月" + day + "日  " + hour + ":" + minute + "还车");
                            }
                            //显示费用详情
                            tvOrderAmount.setText(String.format("%.2f", orderInfo.getOrderAmount()) + "元");
                            tvFinishTime.setVisibility(View.VISIBLE);
                            vehicleinfoBrand.setVisibility(View.VISIBLE);
                            cancelAppealLL.setVisibility(View.GONE);
                            lyFinishOperation.setVisibility(View.VISIBLE);
                            tvOrderPayRemind.setVisibility(View.VISIBLE);
                            imgOrderPayRemind.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) || (orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() < 12)) {
                        } else {
                            String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6);
                            String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8);
                            String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10);
                            String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12);
                            tvFinishTime.setText("已于" + month + "月" + day + "日  " + hour + ":" + minute + "还车");
                        }
                        tvOrderAmount.setText(String.format("%.2f", orderInfo.getOrderAmount()) + "元");
                        tvFinishTime.setVisibility(View.VISIBLE);
                        vehicleinfoBrand.setVisibility(View.VISIBLE);
                        cancelAppealLL.setVisibility(View.GONE);
                        lyFinishOperation.setVisibility(View.VISIBLE);
                        tvOrderPayRemind.setVisibility(View.VISIBLE);
                        imgOrderPayRemind.setVisibility(View.VISIBLE);
                    }

                } else {
                    //显示费用详情
                    if (TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) || (orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() < 12)) {
                    } else {
                        String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6);
                        String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8);
                        String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10);
                        String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12);
                        tvFinishTime.setText("已于" + month + "月" + day + "日  " + hour + ":" + minute + "还车");
                    }
                    tvOrderAmount.setText(String.format("%.2f", orderInfo.getOrderAmount()) + "元");
                    tvFinishTime.setVisibility(View.VISIBLE);
                    vehicleinfoBrand.setVisibility(View.VISIBLE);
                    cancelAppealLL.setVisibility(View.GONE);
                    lyFinishOperation.setVisibility(View.VISIBLE);
                    tvOrderPayRemind.setVisibility(View.VISIBLE);
                    imgOrderPayRemind.setVisibility(View.VISIBLE);
                }
            }

            // Finished orders never show the shop row or the pickup and in-use operations.
            ryGetcarStatus.setVisibility(View.GONE);
            lyGetcarOperation.setVisibility(View.GONE);
            lyUsingOperation.setVisibility(View.GONE);
        }

        // Map step by status. In statuses 2 and 1, shop kind 0 clears the fence and refreshes
        // shops, while shop kind 1 first loads the shop's cars; the car-list callbacks
        // getVehicleInfo and getVehicleInfoFail both end in refreshShop. Statuses 3 to 5 refresh
        // at once.
        switch (this.currentStatus) {
            //取车路线---------------------
            case 2:
                if (shopInfo.getShopKind() == 0) {
                    //隐藏围栏----
                    BLUtils.setIntValue(_mActivity, "fence_latitude", 0);
                    BLUtils.setIntValue(_mActivity, "fence_longitude", 0);
                    refreshShop(orderInfo);
                } else if (shopInfo.getShopKind() == 1) {
                    //获取网点车辆
                    presenter.loadCars(shopInfo.getShopSeq(), orderInfo.getVehicleInfoDto().getVin());
                }
                break;
            case 3:
            case 4:
            case 5:
                refreshShop(orderInfo);
                break;
            case 1:
                if (shopInfo.getShopKind() == 0) {
                    //隐藏围栏----
                    BLUtils.setIntValue(_mActivity, "fence_latitude", 0);
                    BLUtils.setIntValue(_mActivity, "fence_longitude", 0);
                    refreshShop(orderInfo);
                } else if (shopInfo.getShopKind() == 1) {
                    //获取网点车辆
                    presenter.loadCars(shopInfo.getShopSeq(), orderInfo.getVehicleInfoDto().getVin());
                }
        }

    }

    @Override
    public void getVehicleInfo(VehileList list) {
        // Stores each car's coordinates as the fence position; with several cars the last one
        // remains. A null list clears the fence. Either way refreshShop runs for the current
        // order.
        if (list != null) {
            ArrayList<VehileListBean> dataList = list.getDataList();
            if (dataList != null) {
                for (VehileListBean bean : dataList) {
                    BLUtils.setIntValue(_mActivity, "fence_latitude", bean.getLatitude());
                    BLUtils.setIntValue(_mActivity, "fence_longitude", bean.getLongitude());
                }
            }
        } else {
            BLUtils.setIntValue(_mActivity, "fence_latitude", 0);
            BLUtils.setIntValue(_mActivity, "fence_longitude", 0);
        }
        refreshShop(orderInfos);
    }

    @Override
    public void getVehicleInfoFail() {
        // A failed car load clears the fence and still refreshes shops.
        BLUtils.setIntValue(_mActivity, "fence_latitude", 0);
        BLUtils.setIntValue(_mActivity, "fence_longitude", 0);
        refreshShop(orderInfos);
    }


    @Override
    public void OrderDismiss() {
        // The order is gone: stored shops, return point, fence and no-return lists are reset, and
        // OrderEvent type 3 with no order and OrderForAdvanceEvent(null) are posted. The query
        // delay and sent-flag are reset, and the card slides out when visible; otherwise the
        // fragment is removed directly.
        ApiUtils.setSharedPreferencesValue(_mActivity, "getCarShop", "0");
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnCarShop", "0");
        ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnLat", "-1");
        ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnLon", "-1");
        BLUtils.setIntValue(_mActivity, "fence_latitude", 0);
        BLUtils.setIntValue(_mActivity, "fence_longitude", 0);
        ApiUtils.setSharedPreferencesValue(_mActivity, "cityOrgid", "");
        ApiUtils.setSharedPreferencesValue(_mActivity, "shopOrgid", "");
        ApiUtils.setSharedPreferencesValue(_mActivity, "shopEPark", "");
        OrderEvent orderEvent = new OrderEvent(true, 0, 0, 3,null);
        BusManager.getBus().post(orderEvent);
        BusManager.getBus().post(new OrderForAdvanceEvent(null));
        delayTime = 0;
        screenEventIsSend=false;

        if (backCarPopWindow != null) {
            backCarPopWindow.dismiss();
            backCarPopWindow = null;
        }
        if (ly_order_view.getVisibility() == View.VISIBLE) {
            outDownAnimator(2);
        } else {
            removeSelf();
        }

    }

    @Override
    public void netWokrError() {
        // A visible card stays and posts OrderEvent with an extra 1. A hidden card posts the plain
        // OrderEvent and removes the fragment.
        if (ly_order_view.getVisibility() == View.VISIBLE){
            OrderEvent orderEvent = new OrderEvent(true, 0, 0, 3,null,1);
            BusManager.getBus().post(orderEvent);
        }else {
            OrderEvent orderEvent = new OrderEvent(true, 0, 0, 3,null);
            BusManager.getBus().post(orderEvent);
            removeSelf();
        }



    }

    @Override
    public void cancelRemaind(int count, int orderCancelNumberRemaind) {
        // Stores the remaining cancellations for CancelOrderFragment: a count equal to
        // orderCancelNumberRemaind means none are left, e.g. 3 and 3 give 0 while 1 and 3 give 2.
        // Cancellation reasons are requested next.
        if (count == orderCancelNumberRemaind) {
            cancelCount = 0;
        } else {
            cancelCount = orderCancelNumberRemaind - count;
        }
        presenter.getCancelReason();
    }

    /**
     * Dismisses and drops cancelDialog; a call with none does nothing.
     */
    private void hideCancleDialog() {
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }

    }

    @Override
    public void toLogin() {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
    }


    @Override
    public void confirmShopSuccess(int shopSeq) {
        backCarPopWindow.setData(presenter, orderInfos.getOrderSeq(), 0, orderInfos.getBluetoothInfoDto().getBluetoothName(), vehicleBrandType, orderInfos.getVehicleInfoDto().getVin(), shopSeq, orderInfos.getVehicleInfoDto().getVehicleNo(), needParking, orderInfos);
        backCarPopWindow.show();
    }

    @Override
    public void atNet(int shopSeq) {
        // Tells subscribers that the car stands at shop shopSeq.
        CarInShopEvent carInShopEvent = new CarInShopEvent("1", shopSeq);
        BusManager.getBus().post(carInShopEvent);

    }


    @Override
    public void noAtnet() {
        // With bluetooth off no beacon scan is possible. The return dialog opens in mode 2 with
        // shop -1, or StratBackEvent(2) is posted if the dialog is already open. With bluetooth on
        // a beacon scan starts; its mode is 1 when the loading dialog is showing and 2 otherwise.
        if (!Tools.BleIsOpen(_mActivity)) {
            hideProgressDialog();

            if (!backCarPopWindow.isShowing()) {
                backCarPopWindow.setData(presenter, orderInfos.getOrderSeq(), 2, orderInfos.getBluetoothInfoDto().getBluetoothName(), vehicleBrandType, orderInfos.getVehicleInfoDto().getVin(), -1, orderInfos.getVehicleInfoDto().getVehicleNo(), needParking, orderInfos);
                backCarPopWindow.show();
            } else {
                StratBackEvent backEvent = new StratBackEvent(2);
                BusManager.getBus().post(backEvent);
            }
        } else {
            Tools.reportAppEvents(_mActivity, CommonConfig.SCAN_BLE_FLAG_APP_EVENT_CODE, CommonConfig.SCAN_BLE_FLAG_APP_EVENT_DESC, "", "", orderInfos, CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
            //开启蓝牙扫描
            if (customDialog.isShowing()) {
                new ScanBeaconing(_mActivity, customDialog, 1, 2);
            } else {
                new ScanBeaconing(_mActivity, customDialog, 2, 2);
            }

        }


    }

    @Override
    public void levelNoMatch(String msg) {
        // Vehicles of brand type 1 get a fixed message in place of the server's. A new dialog is
        // made on each call.
        if (vehicleBrandType == 1) {
            msg = "请在BMW i3(ReachNow)指定网点还车，\n此网点不能还车";
        }
        oneDialog = new OneButtonDialog(_mActivity, "提醒", msg, "我知道了");
        oneDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
            @Override
            public void clickSure() {
                oneDialog.dismiss();
            }
        });
        oneDialog.show();
    }

    @Override
    public void backRemind(ConfirmReturn cr) {
        // Shows the return charges from the ConfirmReturn: return amount, cross-district amount
        // and its reduction, and the shop.
        payRemindedDialog = new OrderPayRemindedDialog(_mActivity, "", cr.getReturnVehAmount() + "", cr.getCrossDistrictAmount(), cr.getReduceCrossDistrictAmount(), cr.getShopSeq());
        payRemindedDialog.show();
    }

    @Override
    public void bleBackCar(ConfirmReturn cr) {
        // vehicleType 2 with bluetooth info returns through presenter.returnTCar; the chain of
        // tests reduces to vehicleType == 2.
        if (orderInfos != null && orderInfos.getBluetoothInfoDto() != null && orderInfos.getVehicleInfoDto().getVehicleType() != 0 && orderInfos.getVehicleInfoDto().getVehicleType() != 1 && orderInfos.getVehicleInfoDto().getVehicleType() == 2) {
            if (presenter != null) {
                presenter.returnTCar(orderInfos, cr.getReturnCondition(), false);
            }
            return;
        }
        // shopSeq is kept so failed() can retry this return over the network. The message carries
        // the shop seq and return condition as shorts. This BlePresenter is stored in the field,
        // which controlDoorSuccess finishes, and runs operation 3 with a 12-second timeout.
        shopSeq=cr.getShopSeq();
        //连接蓝牙
        ReturnCarMessage returnCarMessage = new ReturnCarMessage();
        MessageHeader header = returnCarMessage.getMsgHeader();
        header.setMsgId((short) 0x0102);
        header.setSecretKey(orderInfos.getBluetoothInfoDto().getSecretKey());
        header.setSecretKeyCode(orderInfos.getBluetoothInfoDto().getDynamicCode());
        header.setOrderTimeHex(orderInfos.getBluetoothInfoDto().getOrderTimeHex());
        returnCarMessage.setShopSEQ((short) cr.getShopSeq());
        returnCarMessage.setCondition((short) cr.getReturnCondition());
        returnCarMessage.setCardId(orderInfos.getBluetoothInfoDto().getCardID());
        returnCarMessage.encodeMsg();
        blePresenter = new BlePresenter(getActivity(), this, null);
        blePresenter.setBleMessage(returnCarMessage);
        blePresenter.connectNameDevice(3, orderInfos.getBluetoothInfoDto().getBluetoothName(), 12000L, returnCarMessage, orderInfos);

    }

    @Override
    public void backReturnCondition(int returnCondition) {
        // Takes the character 8 positions from the end of Tools.function1's result as
        // returnConditions; results shorter than 8 characters give 0. Example: "10000000" (8
        // chars) reads index 0 and gives 1; "101000000" reads index 1 and gives 0.
        String retureCondition = Tools.function1(returnCondition);
        int cjIndex;
        if (retureCondition.length()>=8){
            cjIndex  = retureCondition.length()-8;
            String pDoor = retureCondition.substring(cjIndex, (cjIndex+1));
            returnConditions =   Integer.parseInt(pDoor);
        }else {
            returnConditions=0;
        }
    }

    @Override
    public void backSuccess(OrderInfo orderInfo) {
        // Re-queries the order, then posts BackCarResultEvent "0" with the orderInfos field; the
        // orderInfo argument is not read. It then marks the screening row with order state "3" and
        // no type, and posts ChangeScreenEvent.
        presenter.queryCurrentOrderInfo(0);
        BackCarResultEvent backCarResultEvent = new BackCarResultEvent("0", "", orderInfos);
        BusManager.getBus().post(backCarResultEvent);
        screening = new Screening();
        if (screenHelper==null){
            screenHelper = new ScreenHelper(_mActivity);
        }
        screenHelper.uodateHaveOrder("3");
        screenHelper.uodateOrderType("");
        BusManager.getBus().post(new ChangeScreenEvent());

    }


    @Override
    public void backFail(String msg) {
        // An empty message is posted as result "3" and any other as result "1" with the message.
        if (msg.equals("")) {
            AppLog.e("dd 4444");
            BackCarResultEvent backCarResultEvent = new BackCarResultEvent("3", msg, orderInfos);
            BusManager.getBus().post(backCarResultEvent);
        } else {
            AppLog.e("dd 4444");
            BackCarResultEvent backCarResultEvent = new BackCarResultEvent("1", msg, orderInfos);
            BusManager.getBus().post(backCarResultEvent);
        }

    }


    @Override
    public void controlDoorSuccess(String msg) {
        // Only the BlePresenter stored by bleBackCar is finished here; the door commands use local
        // instances. Both door buttons are re-enabled 2 seconds later.
        hideBaseLoading();
        Toast_Dialog.getToastView(_mActivity, msg);
        if (blePresenter != null) {
            blePresenter.finished();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvCloseDoor.setEnabled(true);
                tvCloseDoor.setClickable(true);
                tvOpenDoor.setEnabled(true);
                tvOpenDoor.setClickable(true);
            }
        }, 2000);
    }

    @Override
    public void bleSucceed(String msg) {
        // Bluetooth reported success, so the presenter is told the open succeeded and its
        // open-door status query is stopped before the loading is hidden.
        if (presenter != null) {
            presenter.setNetOpenDoorSuccess(true);
            presenter.stopQueryOpenDoorStatus();
        }
        hideBaseLoading();
        Toast_Dialog.getToastView(_mActivity, msg);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvCloseDoor.setEnabled(true);
                tvCloseDoor.setClickable(true);
                tvOpenDoor.setEnabled(true);
                tvOpenDoor.setClickable(true);
            }
        }, 2000);


    }


    @Override
    public void controlDoorFail(String msg) {
        // Network result: shown only when bluetooth was not used (0) or has already failed (2).
        // While bluetooth is running, networkDoor becomes 2 and bleFail shows the failure later.
        // The door buttons are re-enabled after 2 seconds.
        if (bleDoor == 0 || bleDoor == 2) {
            if (openOrClosedDoor == 1) {
                Tools.reportAppEvents(_mActivity, CommonConfig.OPEN_DOOR_FAILED_APP_EVENT_CODE, CommonConfig.OPEN_DOOR_FAILED_APP_EVENT_DESC, "", "", orderInfos, CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE
                );
            } else {
                Tools.reportAppEvents(_mActivity, CommonConfig.CLOSE_DOOR_FAILED_APP_EVENT_CODE, CommonConfig.CLOSE_DOOR_FAILED_APP_EVENT_DESC, "", "", orderInfos, CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE
                );
            }

            hideBaseLoading();
            ToastNoicon.getToastView(_mActivity, msg);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvCloseDoor.setEnabled(true);
                    tvCloseDoor.setClickable(true);
                    tvOpenDoor.setEnabled(true);
                    tvOpenDoor.setClickable(true);
                }
            }, 2000);
        } else {
            networkDoor = 2;
        }


    }


    @Override
    public void bleFail(String msg) {
        // Bluetooth result, the mirror of controlDoorFail. It is shown when the network path was
        // not used or has already failed; otherwise bleDoor becomes 2, leaving the message to
        // controlDoorFail.
        if (networkDoor == 0 || networkDoor == 2) {
            hideBaseLoading();
            if (openOrClosedDoor == 1) {
                Tools.reportAppEvents(_mActivity, CommonConfig.OPEN_DOOR_FAILED_APP_EVENT_CODE, CommonConfig.OPEN_DOOR_FAILED_APP_EVENT_DESC, "", "", orderInfos, CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE
                );
            } else {
                Tools.reportAppEvents(_mActivity, CommonConfig.CLOSE_DOOR_FAILED_APP_EVENT_CODE, CommonConfig.CLOSE_DOOR_FAILED_APP_EVENT_DESC, "", "", orderInfos, CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE
                );
            }
            ToastNoicon.getToastView(_mActivity, msg);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvCloseDoor.setEnabled(true);
                    tvCloseDoor.setClickable(true);
                    tvOpenDoor.setEnabled(true);
                    tvOpenDoor.setClickable(true);
                }
            }, 2000);
        } else {
            bleDoor = 2;
        }

    }

    @Override
    public void showPayDetail(PaymentDetailsInfo paymentDetailsInfo) {
        // The coupon exclusion flag is reset before paying. With enterprise pay enabled (1) the
        // details are queried again with a final argument of 1; otherwise the pay screen opens at
        // once with the return store seq and the order.
        OrderConstants.isNotUseCoupons = false;
        paymentDetailsInfos = paymentDetailsInfo;

        if (paymentDetailsInfo.getIsEnableEnterprisePay() == 1) {
            presenter.queryPaymentDetails(orderInfos.getOrderSeq(), "-1",0,1);
        } else {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(OrderCardPayFragment.newInstance(orderInfos.getOrderSeq(), orderInfos.getVehicleInfoDto().getVehicleNo(),orderInfos.getReturnVehicleInfoDto().getReturnStoreSeq(),orderInfos)));
        }
    }

    @Override
    public void showPayDialog(PaymentDetailsInfo paymentDetailsInfo) {
        paymentDetailsInfos = paymentDetailsInfo;
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(OrderCardPayFragment.newInstance(orderInfos.getOrderSeq(), orderInfos.getVehicleInfoDto().getVehicleNo(),orderInfos.getReturnVehicleInfoDto().getReturnStoreSeq(),orderInfos)));
    }


    /**
     * 显示认证失败dialog
     */
    @Override
    public void showLivenessErrorDialog(String title, String msg) {

        // Storing the order seq under isOPenDoor makes later order loads treat this order's door
        // as opened, and refreshOrder re-queries the order. One dialog button only closes the
        // dialog; the other closes it and restarts liveness with request code 0.
        ApiUtils.setSharedPreferencesValue(_mActivity, "isOPenDoor", orderInfos.getOrderSeq() + "");
       refreshOrder(new RefreshOrderEvent(true));
        if (livenessErrorDialog == null) {
             livenessErrorDialog = new LoginDialog(_mActivity, title, msg + "", "取消", "重试");
            livenessErrorDialog.setCancelable(true);
            livenessErrorDialog.setOnClickSure(new LoginDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    hideLivenessErrorDialog();
                }
            });
            livenessErrorDialog.setOnClickCacncle(new LoginDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    hideLivenessErrorDialog();
                    startLivenessActivity();
                }
            });
        }
        livenessErrorDialog.show();
    }

    /**
     * 关闭认证失败dialog
     */
    @Override
    public void hideLivenessErrorDialog() {
        if (livenessErrorDialog != null) {
            livenessErrorDialog.dismiss();
            livenessErrorDialog = null;
        }

    }


    @Override
    public void cannotBackCar(String msg) {
        // Built once; later calls show the first message again.
        if (dialogHasTitleOneButton == null) {
            dialogHasTitleOneButton = new DialogHasTitleOneButton(_mActivity, "您的车辆无法在此还车", msg, "我知道了");
        }
        dialogHasTitleOneButton.show();

    }

    @Override
    public void scanBleShop() {
        // Beacon scan with a final argument of 1; the second argument is 1 when the loading dialog
        // is showing and 2 otherwise.
        if (customDialog.isShowing()) {
            new ScanBeaconing(_mActivity, customDialog, 1, 1);
        } else {
            new ScanBeaconing(_mActivity, customDialog, 2, 1);
        }
    }

    @Override
    public void startCancel(List<CancelContent> cancels) {
        // Opens the cancel screen with the reasons, the count from cancelRemaind, the bluetooth
        // name, brand type, plate, pickup shop and isNeedPay.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(CancelOrderFragment.newInstance(cancels, cancelCount, orderInfos.getOrderSeq(), orderInfos.getBluetoothInfoDto().getBluetoothName(), vehicleBrandType, orderInfos.getVehicleInfoDto().getVehicleNo(), orderInfos.getPickupVehicleInfoDto().getPickupStoreSeq()+"",isNeedPay)));
    }
    /**
     * 显示费用明细
     *
     * @param costDetailInfo
     */
    @Override
    public void showAmountDetail(CostDetailInfo costDetailInfo) {
        // The total is formatted to 2 decimals, with the number at 16sp and the trailing "元" at
        // 10sp.
        if (costDetailInfo != null) {
            //总费用

            String allFee = String.format("%.2f", Float.valueOf(costDetailInfo.getAmount())) + "元";
            Spannable allFeeSpannable = new SpannableString(allFee);
            allFeeSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0, allFee.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            allFeeSpannable.setSpan(new AbsoluteSizeSpan(10, true), allFee.length() - 1, allFee.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvOrderCost.setText(allFeeSpannable);

            //使用时长
            try {
                // costTime is in minutes: day = t/1440, hour = t/60 - day*24, min = t - hour*60 -
                // day*1440. Example: 1505 gives 1天1时5分, 75 gives 1时15分, 45 gives 45分钟. The number
                // parts are set to 16sp; any exception is logged and the old text kept.
                int costTime = costDetailInfo.getCostTime();
                StringBuilder time = new StringBuilder();
                Integer day = costTime / (60 * 24);
                Integer hour = costTime / 60 - day * 24;
                Integer min = costTime - hour * 60 - day * 24 * 60;
                Spannable useTimeSpannable;
                if (day > 0) {
                    String costTimeText = time.append(day).append("天").append(hour).append("时").append(min).append("分").toString();
                    useTimeSpannable = new SpannableString(costTimeText);
                    useTimeSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0, costTimeText.indexOf("天"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    useTimeSpannable.setSpan(new AbsoluteSizeSpan(16, true), costTimeText.indexOf("天") + 1, costTimeText.indexOf("时"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    useTimeSpannable.setSpan(new AbsoluteSizeSpan(16, true), costTimeText.indexOf("时") + 1, costTimeText.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else if (hour > 0) {
                    String costTimeText = time.append(hour).append("时").append(min).append("分").toString();
                    useTimeSpannable = new SpannableString(costTimeText);
                    useTimeSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0, costTimeText.indexOf("时"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    useTimeSpannable.setSpan(new AbsoluteSizeSpan(16, true), costTimeText.indexOf("时") + 1, costTimeText.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    String costTimeText = time.append(min).append("分钟").toString();
                    useTimeSpannable = new SpannableString(costTimeText);
                    useTimeSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0, costTimeText.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                tvOrderUseTime.setText(useTimeSpannable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The use-fee label shows only for choose mode 1.
            if(costDetailInfo.getChooseMode() == 1){
                tvOrderUseFee.setVisibility(View.VISIBLE);
            }else{
                tvOrderUseFee.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 开始活体认证，未看过提示时先显示提示页
     *
     */
    @Override
    public void startLiveness() {
        // The tips page is shown until the liveness_tips flag is set. After that the liveness
        // activity starts directly with request code 0.
        boolean hasClicked = BLUtils.getBooleanValue(_mActivity, "liveness_tips", false);
        if(!hasClicked){
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(LivenessTipsFragment.newInstance(orderInfos.getOrderSeq())));
        }else{
            startLivenessActivity();
        }
    }



    /**
     * 返回网点时刷新费用
     */
    @Override
    public void setReturnShopRefreshAmount() {
        // Only in-use orders re-query, so the cost shown reflects the new return shop.
        if(currentStatus == 3 || currentStatus == 4){
            refreshOrderDetail(null);
        }
    }

    /**
     * 批量上传初始化
     *
     * @param accessKeyId     访问身份验证中用到用户标识
     * @param accessKeySecret 用户用于加密签名字符串和oss用来验证签名字符串的密钥
     * @param securityToken   安全令牌,申请临时访问权限时获得
     * @param endPoint        上传地址
     * @param env             环境
     */
    @Override
    public void initOss(String accessKeyId, String accessKeySecret, String securityToken, String endPoint, String env, String targetPath, String bucketName) {
        // Builds a new OSS client from the temporary credentials and endpoint, replacing any
        // previous one, and starts uploading listPath at once. setImgArguments fills that queue
        // before asking the presenter for OSS data.
        this.env = env;
        this.targetPath = targetPath;
        this.bucketName = bucketName;
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // Socket超时15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        oss = null;
        oss = new OSSClient(_mActivity, endPoint, credentialProvider, conf);
        ossUpload(listPath);

    }

    /**
     * 设置网络开门与蓝牙开门方式
     *
     * @param netWork
     * @param bluetooth
     */
    @Override
    public void setMode(int netWork, int bluetooth) {
        // Lets the presenter set which channels of the current door command are running, with the
        // same 0/1/2 meaning that the failure callbacks use.
        networkDoor = netWork;
        bleDoor = bluetooth;
    }

    private void ossUpload(final List<OssPath> listPath) {
        // Recursive queue. An empty list sends handler message 4 to start the face upload. Items
        // not marked for upload, with an empty path, or whose file is missing are dropped, and the
        // next item is tried.
        if (listPath.size() <= 0) {
            Message message = handler.obtainMessage();
            message.what = 4;
            handler.sendMessage(message);
            return;
        }
        if (!listPath.get(0).isupload()) {
            listPath.remove(0);
            ossUpload(listPath);
            return;
        }
        String uploadFilePath = listPath.get(0).getPath();
        if (TextUtils.isEmpty(uploadFilePath)) {
            listPath.remove(0);
            ossUpload(listPath);
            return;
        }
        File file = new File(uploadFilePath);
        if (!file.exists()) {
            listPath.remove(0);
            ossUpload(listPath);
            return;
        }
        // The extension keeps its dot, e.g. ".jpg"; it stays empty when the path is not a regular
        // file.
        String extra = "";
        if (file.isFile()) {
            String name = file.getName();
            extra = name.substring(name.lastIndexOf("."));
        }
        String authId = ApiUtils.getAuthId(_mActivity);
        // Example: env "e", targetPath "t/" and authId "42" give "et/42/<millis>.jpg".
        objectKey = env + targetPath + authId + "/" + System.currentTimeMillis() + extra;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Stores the key after its first '/' under the item's location, e.g.
                // "42/<millis>.jpg" for the key above, then drops the head and continues with the
                // field queue, which is the list initOss passed in.
                String path = objectKey;
                int start = objectKey.indexOf("/") + 1;
                String cdName = path.substring(start, objectKey.length());
                ossPath.put(OrderFragment.this.listPath.get(0).getLocation(), cdName);
                listPath.remove(0);
                ossUpload(OrderFragment.this.listPath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException
                    serviceException) {
                // A failure stops the queue and sends message 5, which closes the loading and
                // reports the failed upload.
                Message message = handler.obtainMessage();
                message.what = 5;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void sureBackCar() {
        // Marks the return step, so a type-4 bluetooth failure in failed() retries the return over
        // the network.
        operationFlag = 2;
    }

    @Override
    public void toStopCarTakePhoto(int shopSeq) {
        // Sets needParking so later return dialogs follow the parking flow, and opens the car-park
        // photo screen with the shop and whether park fees are displayed.
        needParking = 1;
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getCarParkFragment(orderInfos.getOrderSeq(), orderInfos.getIsDisplayParkAmount(),shopSeq)));
    }

    /**
     * 车停好之后还车
     */
    @Override
    public void stopCarBackCar(int shopSeq) {
        // When return photos are needed only needParking is reset. Otherwise a fresh BackCarDialog
        // is made before the presenter confirms the return shop, because confirmShopSuccess fills
        // and shows that dialog.
        if(orderInfos.getVehicleInfoDto().getIsNeedTakePhoto() == 1){
            needParking = 0;
        }else{
            // 重置还车弹框
            if (backCarPopWindow != null) {
                backCarPopWindow = null;
            }
            backCarPopWindow = new BackCarDialog(_mActivity);
            presenter.setData();
            presenter.confirmReturnShop(orderInfos.getOrderSeq(), shopSeq, orderInfos.getVehicleInfoDto().getVin());
        }
    }

    /**
     * Priority 2 delivers this before default-priority subscribers of the same event. A marker tap
     * stops the presenter's running subscription and pulls the card down.
     */
    @Subscribe(priority = 2)
    public void mapShowCenterView(MapMarkerClickEvent event) {
        presenter.stopDisposable();
        pullDownAnimator(2, "");
    }

    @Subscribe(priority = 2)
    public void mapOnClickEvent(MapClickEvent event) {
        AppLog.d("flag:" + event.flag + " shopInfo:" + event.shopInfo);
        if (ly_order_view.getVisibility() == View.GONE && isHaveOrder) {
            ly_order_view.setVisibility(View.VISIBLE);
            pullUpAnimator(1);
            presenter.queryCurrentOrderInfo(0);
        }
    }


    /**
     * Type 1 pulls down with flag 2 and type 2 with flag 1; the event tag becomes the process
     * text. Other types do nothing.
     */
    @Subscribe
    public void mapShowCenterView(ControlOrderCardEvent event) {
        if (event.type == 1) {
            pullDownAnimator(2, event.tag);
        } else if (event.type == 2) {
            pullDownAnimator(1, event.tag);
        }
    }

    //控制订单卡片移动
    @Subscribe
    public void moveOrderCard(ControlOrderCardByDestoryShop event) {
        // Only pickup (2) and in-use (3) orders move the card, tagged "floating".
        if (orderInfos != null && orderInfos.getOrderStatus() == 2 || (orderInfos != null && orderInfos.getOrderStatus() == 3)) {
            pullDownAnimator(1, "floating");
        }
    }

    /**
     * 拍照完还车
     *
     */
    @Subscribe
    public void takePhotoReturnCar(TakePhotoReturnCarEvent event) {
        // 重置还车弹框
        if (backCarPopWindow != null) {
            // A fresh dialog replaces any old one before the shop is confirmed. The order seq
            // comes from orderInfos, or from the event when the order has none; the shop is passed
            // as -1.
            backCarPopWindow = null;
        }
        backCarPopWindow = new BackCarDialog(_mActivity);
        String orderSeq = "";
        if (!TextUtils.isEmpty(orderInfos.getOrderSeq())) {
            orderSeq = orderInfos.getOrderSeq();
        } else {
            orderSeq = event.orderSeq;
        }

        presenter.setData();
        presenter.confirmReturnShop(orderSeq, -1, orderInfos.getVehicleInfoDto().getVin());
    }



    @Subscribe
    public void loginStatusChange(LoginStatus loginStatus) {

        // Logout (status 0) plays the slide-out animation, then hides the card and removes the
        // fragment.
        if (loginStatus.getStatus() == 0) {
            bottomAnimationOut.setDuration(duration);
            bottomAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ly_order_view.setVisibility(View.GONE);
                    removeSelf();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ly_order_view.startAnimation(bottomAnimationOut);
        }
    }

    /**
     * 取车或撤销申诉
     */
    @Subscribe
    public void getCar(GetCarEvent getCarEvent) {
        // "getcar" picks up with a forced refresh, and "cancel_appeal" withdraws the appeal; other
        // flags are ignored.
        if (getCarEvent.flag.equals("getcar")) {
            isMustRefresh = true;
            presenter.pickUpVehicle(orderInfos.getOrderSeq());
        } else if (getCarEvent.flag.equals("cancel_appeal")) {
            // 撤销申诉
            presenter.undoUserAppeal(orderInfos.getOrderSeq());
        }
    }

    /**
     * 显示还车弹框
     */
    @Subscribe
    public void showPop(ShowReturnCarEvent showReturnCarEvent) {
        // With the return dialog open, the return is requested directly under the progress dialog.
        // Otherwise the dialog is created if needed and filled in mode 0 for the event's shop.
        if (showReturnCarEvent.flag.equals("showpop")) {
            if (backCarPopWindow != null && backCarPopWindow.isShowing()) {
                showProgressDialog("");
                presenter.returnVehicle(orderInfos.getOrderSeq(), showReturnCarEvent.shopSeq, orderInfos.getVehicleInfoDto().getVin(), false, false);
            } else {
                if (backCarPopWindow == null) {
                    backCarPopWindow = new BackCarDialog(_mActivity);
                }
                backCarPopWindow.setData(presenter, orderInfos.getOrderSeq(), 0, orderInfos.getBluetoothInfoDto().getBluetoothName(), vehicleBrandType, orderInfos.getVehicleInfoDto().getVin(), showReturnCarEvent.shopSeq,orderInfos.getVehicleInfoDto().getVehicleNo(),needParking,orderInfos);
                backCarPopWindow.show();
            }
        }
    }

    /**
     * 扫描蓝牙
     *
     */
    @Subscribe
    public void getBluetooth(final ScanBluetoothEvent scanBluetoothEvent) {
        // The scanned shop is kept in CommonConfig.backShopIdByScanBle. Operation 1 is the
        // park-then-return flow, where shop -1 means the car is not at a shop. Other operations
        // follow the normal return: shop -1 opens the return dialog in mode 2, or posts
        // StratBackEvent(2) when it is open, and a real shop is confirmed through the presenter.
        CommonConfig.backShopIdByScanBle = scanBluetoothEvent.shopSeq;
        if(scanBluetoothEvent.operation == 1){//停车还车
            if (scanBluetoothEvent.shopSeq == -1) {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                ToastUtil.showToast("车辆不在网点");
            } else {
                presenter.confirmReturnShopStopcar(orderInfos.getOrderSeq(), scanBluetoothEvent.shopSeq);
            }
        }else {//正常还车
            if (scanBluetoothEvent.shopSeq == -1) {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                if (!backCarPopWindow.isShowing()) {
                    backCarPopWindow.setData(presenter, orderInfos.getOrderSeq(), 2, orderInfos.getBluetoothInfoDto().getBluetoothName(), vehicleBrandType, orderInfos.getVehicleInfoDto().getVin(), -1,orderInfos.getVehicleInfoDto().getVehicleNo(),needParking,orderInfos);
                    backCarPopWindow.show();
                } else {
                    StratBackEvent stratBackEvent = new StratBackEvent(2);
                    BusManager.getBus().post(stratBackEvent);

                }

            } else {
                presenter.setData();
                presenter.confirmReturnShop(orderInfos.getOrderSeq(), scanBluetoothEvent.shopSeq, orderInfos.getVehicleInfoDto().getVin());
            }
        }
    }

    @Subscribe
    public void endMoveMap(MapStatusChangeFinishEvent mapStatusChangeFinishEvent) {
        // A shop-card tap sets isShopClick; the map move it causes is skipped once instead of
        // pulling the card down.
        if (isShopClick) {
            isShopClick = false;
        } else {
            pullDownAnimator(2, "");
        }

    }

    //为防止到店list刷新，点击到店卡片拉上来，事件冲突向上拉，再向上拉到店卡片没有up事件
    @Subscribe(priority = 2)
    public void setOrderPullUp(NotPullOrderDown notPullOrderDown) {
        // Priority 2 lets this run before default-priority subscribers of NotPullOrderDown.
        isShopClick = true;
    }

    @Subscribe
    public void controlDoor(DoorControlEvent doorControlEvent) {
         // Network door open for the event's shop seq, with command 1.
         presenter.opendoor(orderInfos, orderInfos.getVehicleInfoDto().getVin(), orderInfos.getOrderSeq(), doorControlEvent.shopSeq,1);
    }


    @Subscribe
    public void reachNowReturn(ReachNowReturnCarEvent reachNowReturnCarEvent) {
        reachnowRetrunCar();
    }

    @Override
    public void succeed(int operationType, String containt, String vin, int shopSeq, int vehicleModelSeq) {
        // Bluetooth results: types 1 and 0 are door open and close and are reported with their
        // type. Type 3 is the return, which marks the screening row "3", posts ChangeScreenEvent
        // and reports the return. Other types are ignored.
        if (1 == operationType) {
            bleSucceed("开门成功");
            presenter.reportOpenOrCloser(orderInfos.getOrderSeq(), operationType, vin, shopSeq, vehicleModelSeq);
        } else if (operationType == 0) {
            bleSucceed("关门成功");
            presenter.reportOpenOrCloser(orderInfos.getOrderSeq(), operationType, vin, shopSeq, vehicleModelSeq);
        } else if (3 == operationType) {
            screening = new Screening();
            if (screenHelper == null) {
                screenHelper = new ScreenHelper(_mActivity);
            }
            screenHelper.uodateHaveOrder("3");
            screenHelper.uodateOrderType("");
            BusManager.getBus().post(new ChangeScreenEvent());
            presenter.reportReturn(orderInfos.getOrderSeq(), vin, shopSeq, vehicleModelSeq);
        }
    }

    @Subscribe
    public void refreshOrder(RefreshOrderEvent refreshOrderEvent) {
        // Resets both first-flags so the pickup and return routes are drawn again for the
        // re-queried order.
        fristAppointment = true;
        fristOpenDoor = true;
        isMustRefresh = refreshOrderEvent.isMustRefresh;
        presenter.queryCurrentOrderInfo(0);

    }

    /**
     * 取消订单
     *
     */
    @Subscribe
    public void getCancelOrderEvent(CancelOrderEvent cancelOrderEvent) {
        // The next onResume passes 1 as the order-query delay.
        delayTime = 1;
    }

    @Override
    public void failed(int operationType, String containt, String vin, int shopSeq, int vehicleModelSeq) {
        // Types 1 and 0 show door failures, and type 3 reports the return. Type 4 retries the
        // return over the network when operationFlag is 2 (after sureBackCar), using the shopSeq
        // saved by bleBackCar; otherwise it is shown as a door failure chosen by openOrClosedDoor.
        if (1 == operationType) {
            bleFail("开门失败");
            presenter.reportOpenOrCloser(orderInfos.getOrderSeq(), operationType, vin, shopSeq, vehicleModelSeq);
        } else if (operationType == 0) {
            bleFail("关门失败");
            presenter.reportOpenOrCloser(orderInfos.getOrderSeq(), operationType, vin, shopSeq, vehicleModelSeq);
        } else if (3 == operationType) {
            presenter.reportReturn(orderInfos.getOrderSeq(), vin, shopSeq, vehicleModelSeq);
        } else if (4 == operationType) {
            if (operationFlag == 2) {
                presenter.returnVehicle(orderInfos.getOrderSeq(), this.shopSeq, orderInfos.getVehicleInfoDto().getVin(), false, false);
            } else {
                if (openOrClosedDoor == 1) {
                    bleFail("开门失败");
                } else {
                    bleFail("关门失败");
                }
            }
        }

    }

    /**
     * 还车拍照返回手动还车或者上传照片
     */
    @Subscribe
    public void takePhoteBackCar(TakePhotoBackCarEvent takePhotoBackCarEvent) {
        // 重置还车弹框
        if (backCarPopWindow != null) {
            // Same as takePhotoReturnCar, but the order seq always comes from orderInfos.
            backCarPopWindow = null;
        }
        backCarPopWindow = new BackCarDialog(_mActivity);
        presenter.setData();
        presenter.confirmReturnShop(orderInfos.getOrderSeq(), -1, orderInfos.getVehicleInfoDto().getVin());
    }

    /**
     * 车况上报
     */
    @Subscribe
    public void reportCarInfo(ReportCarInfoEvent reportCarInfoEvent) {
        // Opens the car-condition web page for the order and vehicle model.
        if (orderInfos != null) {
            RouteUtils.startWebViewReportCarInfoActivity(_mActivity, orderInfos.getOrderSeq(), orderInfos.getVehicleInfoDto().getVehicleModelSeq(), "车况上报");
        }
    }

    @Subscribe
    public void stopGround(StopGroundEvent stopGroundEvent) {
        // Builds the ground-lock request: plate, control 1 and the lock number as a byte. With
        // showLockNumber the number dialog is shown, otherwise a waiting dialog. LockBluetooh
        // receives this fragment's handler and that dialog.
        Message0005 message0005 = new Message0005();
        message0005.setVehicleNo(orderInfos.getVehicleInfoDto().getVehicleNo());// 设置车辆编号
        message0005.setControl((byte) 1);// 设置操作类型：申请
        message0005.setLockSeq((byte) stopGroundEvent.number);
        if (stopGroundEvent.showLockNumber) {
            numberDialog = lockNumberDialog.loadingDialog(_mActivity, stopGroundEvent.number + "");
            lockBluetooh = new LockBluetooh(_mActivity, handler, numberDialog, message0005);
        } else {
            openCustomDialog = lock.loadingDialog(_mActivity, "正在申请车位，请稍候");
            lockBluetooh = new LockBluetooh(_mActivity, handler, openCustomDialog, message0005);
        }
    }

    @Subscribe
    public void cancelOrder(DialogSureEvent dialogSureEvent) {
        // Only operation type 3 asks for cancel reasons and closes the cancel dialog.
        if (dialogSureEvent.operationType == 3) {
            presenter.getCancelReason();
            hideCancleDialog();
        }
    }

    @Subscribe
    public void toLiveness(ToLivenessEvent event) {
        // Needs an upload URL and a presenter; the uploaded face is compared for the current
        // order.
        if (event != null && event.uploadUrl != null && presenter != null) {
            presenter.getFaceContrastResult(event.uploadUrl, orderInfos.getOrderSeq());
        }
    }

    @Subscribe
    public void showLivenessErrorDialogEvent(ShowLivenessErrorDialogEvent event) {
        // The event message becomes the dialog title, with an empty body.
        if (event != null && event.msg != null) {
            showLivenessErrorDialog(event.msg, "");
        }
    }

    /**
     * Bluetooth is required. After connecting it waits duration ms, then sends UnlockAndEnable
     * with the order's access key and signature. Success reports an open (type 1) with an empty
     * vin and zeros. Failures release bmwUtils so the next tap builds a new one. Every UI step is
     * delayed by duration ms on the main thread.
     */
    private void reachNowOpen() {
        if (!Tools.BleIsOpen(getActivity())) {
            ToastNoicon.getToastView(_mActivity, "请先开启蓝牙");
            return;
        }
        BusManager.getBus().post(new BaseLoadingEvent("开门中…#启动车辆前请记得拔枪...", 1, 1 ));
        if (bmwUtils == null) {
            bmwUtils = new BMWUtils(_mActivity);
        }
        bmwUtils.startConnectionManager(orderInfos.getVehicleInfoDto().getVin(), new BMWUtils.BmwCallback() {
            @Override
            public void connectSuccess() {
                RxTimerUtil.timer(duration, new RxTimerUtil.IRxNext() {
                    @Override
                    public void doNext(long number) {
                        bmwUtils.vehicleCommand(ReservationCommand.UnlockAndEnable,
                                orderInfos.getBluetoothInfoDto().getAccessKey(), orderInfos.getBluetoothInfoDto().getSignature(), new VehicleCallback<Void>() {
                                    @Override
                                    public void accept(Void result) {
                                        Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@NonNull Long aLong) throws Exception {
                                                        hideBaseLoading();
                                                        Toast_Dialog.getToastView(_mActivity, "开门成功");
                                                        Log.i("ReachNow", "开门成功");
                                                        presenter.reportOpenOrCloser(orderInfos.getOrderSeq(), 1, "", 0, 0);
                                                    }
                                                });
                                    }
                                }, new VehicleCallback<CommunicationException>() {
                                    @Override
                                    public void accept(CommunicationException e) {
                                        String showMsg = "开门失败" + e.getServerStatusValue();
                                        if (e != null && e.getMessage() != null) {
                                            showMsg = e.getServerStatusValue() + e.getMessage();
                                        }
                                        Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@NonNull Long aLong) throws Exception {
                                                        if (bmwUtils != null) bmwUtils.finish();
                                                        bmwUtils = null;
                                                        hideBaseLoading();
                                                        ToastNoicon.getToastView(_mActivity, "开门失败");
                                                    }
                                                });
                                    }
                                });
                    }
                });
            }

            @SuppressLint("CheckResult")
            @Override
            public void connectFailure(String msg) {
                Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                if (bmwUtils != null) bmwUtils.finish();
                                bmwUtils = null;
                                hideBaseLoading();
                                ToastNoicon.getToastView(_mActivity, msg);
                            }
                        });
            }
        });
    }

    /**
     * The door buttons are re-enabled before anything else. Otherwise this follows reachNowOpen,
     * sending DisableAndLock after a 300 ms pause and reporting a close (type 0).
     */
    private void reachNowClosed() {
        tvOpenDoor.setEnabled(true);
        tvOpenDoor.setClickable(true);
        tvCloseDoor.setEnabled(true);
        tvCloseDoor.setClickable(true);
        if (!Tools.BleIsOpen(getActivity())) {
            ToastNoicon.getToastView(_mActivity, "请先开启蓝牙");
            return;
        }

        BusManager.getBus().post(new BaseLoadingEvent("正在关门...", 1, 1 ));
        if (bmwUtils == null) {
            bmwUtils = new BMWUtils(_mActivity);
        }
        bmwUtils.startConnectionManager(orderInfos.getVehicleInfoDto().getVin(), new BMWUtils.BmwCallback() {
            @Override
            public void connectSuccess() {
                RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {
                    @Override
                    public void doNext(long number) {
                        bmwUtils.vehicleCommand(ReservationCommand.DisableAndLock, orderInfos.getBluetoothInfoDto().getAccessKey(),
                                orderInfos.getBluetoothInfoDto().getSignature(), new VehicleCallback<Void>() {
                                    @Override
                                    public void accept(Void result) {
                                        Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@NonNull Long aLong) throws Exception {
                                                        hideBaseLoading();
                                                        Toast_Dialog.getToastView(_mActivity, "关门成功");
                                                        presenter.reportOpenOrCloser(orderInfos.getOrderSeq(), 0, "", 0, 0);
                                                    }
                                                });
                                    }
                                }, new VehicleCallback<CommunicationException>() {
                                    @Override
                                    public void accept(CommunicationException e) {
                                        String showMsg = "关门失败";
                                        showMsg += (e == null ? "" : e.getMessage() != null ? e.getMessage() + e.getServerStatusValue() + "==" : "关门失败");
                                        Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@NonNull Long aLong) throws Exception {
                                                        if (bmwUtils != null) bmwUtils.finish();
                                                        bmwUtils = null;
                                                        hideBaseLoading();
                                                        ToastNoicon.getToastView(_mActivity, "关门失败");
                                                    }
                                                });
                                    }
                                });
                    }
                });
            }

            @Override
            public void connectFailure(String msg) {
                Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                if (bmwUtils != null) bmwUtils.finish();
                                bmwUtils = null;
                                hideBaseLoading();
                                ToastNoicon.getToastView(_mActivity, msg);
                            }
                        });
            }
        });
    }

    private void reachnowRetrunCar() {
            ReservationCommand command = ReservationCommand.EndBookingWithoutCharging;

            // returnConditions 0 ends without charging; any other value ends with charging.
            if (returnConditions == 0) {
                command = ReservationCommand.EndBookingWithoutCharging;
            } else {
                command = ReservationCommand.EndBooking;
            }

        if (bmwUtils == null) {
            bmwUtils = new BMWUtils(_mActivity);
        }
        final ReservationCommand finalCommand = command;
        bmwUtils.startConnectionManager(orderInfos.getVehicleInfoDto().getVin(), new BMWUtils.BmwCallback() {
            @Override
            public void connectSuccess() {
                RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {
                    @Override
                    public void doNext(long number) {
                        bmwUtils.vehicleCommand(finalCommand, orderInfos.getBluetoothInfoDto().getAccessKey(),
                                orderInfos.getBluetoothInfoDto().getSignature(), new VehicleCallback<Void>() {
                                    @Override
                                    public void accept(Void result) {
                                        // On success bmwUtils is finished at once and again on the
                                        // main thread, then the return is reported as success (0,
                                        // 0). runOnUiThread takes the TimerTask only as a
                                        // Runnable.
                                        bmwUtils.finish();
                                        Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@NonNull Long aLong) throws Exception {
                                                        if (bmwUtils != null) bmwUtils.finish();
                                                        bmwUtils = null;
                                                        if (_mActivity != null) {
                                                            _mActivity.runOnUiThread(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    hideBaseLoading();
                                                                    presenter.reportReturn(orderInfos.getOrderSeq(), "", 0, 0);
                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                    }
                                }, new VehicleCallback<CommunicationException>() {
                                    @Override
                                    public void accept(CommunicationException e) {
                                        bmwUtils.finish();
                                        bmwUtils = null;
                                        // Map the vehicle's status value to the failure reason reported to the server
                                        int code = 64;
                                        Integer statusValue = e.getServerStatusValue();
                                        if (statusValue != null) {
                                            switch (statusValue) {
                                                case 64:
                                                case 65:
                                                    code = 104;
                                                    break;
                                                case 66:
                                                    code = 100;
                                                    break;
                                                case 67:
                                                    code = 107;
                                                    break;
                                                default:
                                                    code = 64;
                                            }
                                        }
                                        final int reason = code;
                                        if (_mActivity != null) {
                                            _mActivity.runOnUiThread(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    hideBaseLoading();
                                                    presenter.reportReturn(orderInfos.getOrderSeq(), "", 1, reason);
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                });
            }

            @Override
            public void connectFailure(String msg) {
                // A connection failure releases bmwUtils, hides the loading, posts
                // ReportResultEvent with false and 400, and shows the connection message.
                bmwUtils.finish();
                bmwUtils = null;
                if (_mActivity != null) {
                    _mActivity.runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            hideBaseLoading();
                            ReportResultEvent infoEvent = new ReportResultEvent(false, 400, orderInfos);
                            BusManager.getBus().post(infoEvent);
                            ToastNoicon.getToastView(_mActivity, msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * State 0 and 2 get the green resources and the milder bluetooth hint. Any other state gets
     * the blue _rn resources and the hint that bluetooth is required.
     */
    private void setMeunImg(int state) {
        if (state == 0 || state == 2) {
            tvLic.setTextColor(_mActivity.getResources().getColor(R.color.text_shop_view1));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_nav);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            start_using_car.setBackground(_mActivity.getResources().getDrawable(R.drawable.open_door_shape_bg));
            tv_ble_meg.setText("打开蓝牙，取还车速度更快 >");
            tv_ble_meg.setTextColor(_mActivity.getResources().getColor(R.color.textcolor));
            tvOpenDoor.setBackground(_mActivity.getResources().getDrawable(R.drawable.cancle_shape_bg));
            tvOpenDoor.setTextColor(_mActivity.getResources().getColor(R.color.text_shop_view1));
            tv_backcar.setBackground(_mActivity.getResources().getDrawable(R.drawable.open_door_shape_bg));
            tvCloseDoor.setBackground(_mActivity.getResources().getDrawable(R.drawable.cancle_shape_bg));
            tvCloseDoor.setTextColor(_mActivity.getResources().getColor(R.color.text_shop_view1));
            take_photo_return.setBackground(_mActivity.getResources().getDrawable(R.drawable.open_door_shape_bg));
            tvLock.setTextColor(_mActivity.getResources().getColor(R.color.text_shop_view1));
            openBle.setTextColor(_mActivity.getResources().getColor(R.color.text_shop_view1));
            pay_order.setBackground(_mActivity.getResources().getDrawable(R.drawable.open_door_shape_bg));
            vehicleinfo_brand_img.setImageResource(R.drawable.icon_vehicleinfo_green);
        } else {
            vehicleinfo_brand_img.setImageResource(R.drawable.icon_vehicleinfo_blue);
            tvLic.setTextColor(_mActivity.getResources().getColor(R.color.reachnow_bg));
            start_using_car.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_blue_shape_17));
            tv_ble_meg.setText("打开蓝牙，才能进行车辆操作哦 >");
            tv_ble_meg.setTextColor(_mActivity.getResources().getColor(R.color.textcolor));
            tvOpenDoor.setBackground(_mActivity.getResources().getDrawable(R.drawable.reachnow_cancle_shape));
            tvOpenDoor.setTextColor(_mActivity.getResources().getColor(R.color.reachnow_bg));

            tv_backcar.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_blue_shape_17));
            tvCloseDoor.setBackground(_mActivity.getResources().getDrawable(R.drawable.reachnow_cancle_shape));
            tvCloseDoor.setTextColor(_mActivity.getResources().getColor(R.color.reachnow_bg));
            take_photo_return.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_blue_shape_20));
            tvLock.setTextColor(_mActivity.getResources().getColor(R.color.reachnow_bg));
            openBle.setTextColor(_mActivity.getResources().getColor(R.color.reachnow_bg));
            pay_order.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_blue_shape_17));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_nav_reachnow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
    }

    /**
     * Ten-point bands: 0 gives level 0, (0,10] level 1, up to (70,80] level 8, (80,100) level 9,
     * and every other value, including 100, level 10. Example: 35 gives level 4 and 80.5 gives 9.
     * States other than 0 and 2 use the rn_ images.
     */
    private void setSocImg(float quantity, int state) {
        if (state == 0 || state == 2) {
            if (quantity == 0) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green0));
            } else if (quantity > 0 && quantity <= 10) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green1));
            } else if (quantity > 10 && quantity <= 20) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green2));
            } else if (quantity > 20 && quantity <= 30) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green3));
            } else if (quantity > 30 && quantity <= 40) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green4));
            } else if (quantity > 40 && quantity <= 50) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green5));
            } else if (quantity > 50 && quantity <= 60) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green6));
            } else if (quantity > 60 && quantity <= 70) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green7));
            } else if (quantity > 70 && quantity <= 80) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green8));
            } else if (quantity > 80 && quantity < 100) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green9));
            } else {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.soc_green10));
            }

        } else {
            if (quantity == 0) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green0));
            } else if (quantity > 0 && quantity <= 10) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green1));
            } else if (quantity > 10 && quantity <= 20) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green2));
            } else if (quantity > 20 && quantity <= 30) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green3));
            } else if (quantity > 30 && quantity <= 40) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green4));
            } else if (quantity > 40 && quantity <= 50) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green5));
            } else if (quantity > 50 && quantity <= 60) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green6));
            } else if (quantity > 60 && quantity <= 70) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green7));
            } else if (quantity > 70 && quantity <= 80) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green8));
            } else if (quantity > 80 && quantity < 100) {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green9));
            } else {
                imgOil.setBackground(_mActivity.getResources().getDrawable(R.drawable.rn_soc_green10));
            }
        }
    }//开启蓝牙


    /**
     * Sets the title area for the status; processStatus 1 picks the _rn progress image. Statuses 3
     * and 4 leave the title text to getOrderInfo, and any other status changes nothing.
     */
    private void setTitleText(int currentStatus, int processStatus) {
        if (currentStatus == 2) {//待取车
            tvOrderStatus.setText("待取车");
            tvOrderStatus.setVisibility(View.GONE);
            tvOrderCostDetail.setVisibility(View.VISIBLE);
            tvPickupCarTime.setVisibility(View.VISIBLE);
            tvOrderCost.setVisibility(View.GONE);
            tvOrderUseTime.setVisibility(View.GONE);
            imgFeeDetail.setVisibility(View.GONE);
            tvOrderPayRemind.setVisibility(View.GONE);
            imgOrderPayRemind.setVisibility(View.GONE);
            tvOrderUseFee.setVisibility(View.GONE);
            if (processStatus == 1) {
                imgOrderTitleProcess.setImageResource(R.drawable.order_title_process1_rn);
            } else {
                imgOrderTitleProcess.setImageResource(R.drawable.order_title_process1_green);
            }
        } else if (currentStatus == 3 || currentStatus == 4) {
            tvOrderStatus.setVisibility(View.VISIBLE);
            tvOrderCostDetail.setVisibility(View.GONE);
            tvPickupCarTime.setVisibility(View.GONE);
            tvOrderCost.setVisibility(View.VISIBLE);
            tvOrderUseTime.setVisibility(View.VISIBLE);
            imgFeeDetail.setVisibility(View.VISIBLE);
            tvOrderPayRemind.setVisibility(View.GONE);
            imgOrderPayRemind.setVisibility(View.GONE);
            if (processStatus == 1) {
                imgOrderTitleProcess.setImageResource(R.drawable.order_title_process2_rn);
            } else {
                imgOrderTitleProcess.setImageResource(R.drawable.order_title_process2_green);
            }
        } else if (currentStatus == 5) {
            tvOrderStatus.setText("待支付");
            tvOrderStatus.setVisibility(View.VISIBLE);
            tvOrderCostDetail.setVisibility(View.GONE);
            tvPickupCarTime.setVisibility(View.GONE);
            tvOrderCost.setVisibility(View.GONE);
            tvOrderUseTime.setVisibility(View.GONE);
            imgFeeDetail.setVisibility(View.GONE);
            tvOrderPayRemind.setVisibility(View.VISIBLE);
            imgOrderPayRemind.setVisibility(View.VISIBLE);
            tvOrderUseFee.setVisibility(View.GONE);
            if (processStatus == 1) {
                imgOrderTitleProcess.setImageResource(R.drawable.order_title_process3_rn);
            } else {
                imgOrderTitleProcess.setImageResource(R.drawable.order_title_process3_green);
            }
        }
    }
    /**
     * Without a token the user has logged out and the fragment removes itself; otherwise the usage
     * cost query is stopped and the order re-queried with delayTime. Bluetooth labels follow the
     * current state, and the receiver is registered only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))){//说明退出了登录
            removeSelf();
        }else {
            if (presenter!=null){
                presenter.closeQueryAmountDetail();
                presenter.queryCurrentOrderInfo(delayTime);
            }
        }
        if (Tools.BleIsOpen(_mActivity)){
            openBle.setText("蓝牙已开");
            openBle.setEnabled(false);
            tv_ble_meg.setText("");
            if (backCarPopWindow!=null&&backCarPopWindow.isShowing()){
                backCarPopWindow.setBleMeg("蓝牙已打开");
            }
        }else{
            tv_ble_meg.setText("打开蓝牙，取还车速度更快 >");
            openBle.setText("打开蓝牙");
            openBle.setEnabled(true);
            if (backCarPopWindow!=null&&backCarPopWindow.isShowing()){
                backCarPopWindow.setBleMeg("打开蓝牙，取还车速度更快 >");
            }
        }
        if (!mReceiverTag) {//避免重复添加的标志位
            AppLog.e("----ble:" + mReceiverTag);
            _mActivity.registerReceiver(stateChangeReceiver, makeFilter());
            mReceiverTag = true;
        }
    }

    /**
     * setReturnShop runs first so the return-shop preferences are current. For statuses 2 to 4 the
     * screening row and OrderEvent are sent once per order, unless isMustRefresh forces another
     * send. For other statuses they are sent only when forced or at status 5.
     */
    private void refreshShop(OrderInfo orderInfo) {
        setReturnShop();
        if (currentStatus==2||currentStatus==3||currentStatus==4){
            if (currentStatus==2){
                ApiUtils.setSharedPreferencesValue(_mActivity, "getCarShop", ""+orderInfo.getPickupVehicleInfoDto().getPickupStoreSeq());
            }
            if (!screenEventIsSend||isMustRefresh){
                isMustRefresh=false;
                AppLog.d("order 222333");
                screening=new Screening();
                if (screenHelper==null){
                    screenHelper=new ScreenHelper(_mActivity);
                    screening=screenHelper.select();
                }else {
                    screening = screenHelper.select();
                }
                // A missing row is created with no car type, fee "0", inside "0" and order state
                // "2". An existing row gets "2" only if its state is empty or "0". The order type
                // follows grade_high, e.g. 35 gives "2".
                if (screening==null){
                    screening=new Screening();
                    screening.setCarType("");
                    screening.setPayFee("0");
                    screening.setInside("0");
                    screening.setIsHaveOrder("2");
                    if (grade_high == 30) {
                        screening.setOrderType("1");
                    } else if (grade_high == 35) {
                        screening.setOrderType("2");
                    } else {
                        screening.setOrderType("3");
                    }
                }else {
                    if (TextUtils.isEmpty(screening.getIsHaveOrder())||screening.getIsHaveOrder().equals("0")){
                        screening.setIsHaveOrder("2");
                    }
                    if (grade_high == 30) {
                        screening.setOrderType("1");
                    } else if (grade_high == 35) {
                        screening.setOrderType("2");
                    } else {
                        screening.setOrderType("3");
                    }
                }
                ApiUtils.setSharedPreferencesValue(_mActivity, "backCar", "1");
                screenHelper.save(screening);
                BusManager.getBus().post(new OrderEvent(true, grade_high, vehicleBrandType, 2,orderInfo));
                screenEventIsSend=true;
            }
        }else if (isMustRefresh||currentStatus==5){
            // Finished or forced: clears the pickup shop, marks the row as having no order, keeps
            // its type or sets "0", and posts OrderEvent.
            ApiUtils.setSharedPreferencesValue(_mActivity, "getCarShop", "0");
            isMustRefresh=false;
            screening=new Screening();
            if (screenHelper==null){
                screenHelper=new ScreenHelper(_mActivity);
                screening=screenHelper.select();
            }else {
                screening = screenHelper.select();
            }
            if (screening!=null){
                screening.setIsHaveOrder("0");
                if (TextUtils.isEmpty(screening.getOrderType())){
                    screening.setOrderType("0");
                }
                screenHelper.save(screening);
            }
            BusManager.getBus().post(new OrderEvent(true, grade_high, vehicleBrandType, 2,orderInfo));
        }
    }



    /**
     * The presenter hands back the refreshed order. Without a face check the open goes to
     * openDoorByUseCar or openDoor depending on isUseCar; otherwise only a notice is shown.
     */
    @Override
    public void toOpenDoor(OrderInfo orderInfo) {
        orderInfos = orderInfo;
        if (orderInfo.getIsNeedFace() == 0) {//0 不需要人脸识别
            if (isUseCar) {
                openDoorByUseCar();
            } else {
                openDoor();
            }
        } else {//要人脸识别
            showMessage("需要人脸识别");
        }
    }

    /**
     * Closes every dialog this view holds, stops the usage cost query, hides both loadings,
     * removes the route and disconnects MQTT, so none of these outlives the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (backCarPopWindow != null) {
            backCarPopWindow.dismiss();
            backCarPopWindow = null;
        }
        if (userHelpDialog != null){
            userHelpDialog.dismiss();
            userHelpDialog = null;
        }
        if (cancelDialog != null){
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (oneDialog!=null){
            oneDialog.dismiss();
            oneDialog=null;
        }
        if (dialogNoTitleOneButton!=null){
            dialogNoTitleOneButton.dismiss();
            dialogNoTitleOneButton=null;
        }
        if (dialogNoTitleTowButton!=null){
            dialogNoTitleTowButton.dismiss();
            dialogNoTitleTowButton=null;
        }

        if (sportDialog!=null){
            sportDialog.dismiss();
            sportDialog=null;
        }
        hideLivenessErrorDialog();
        if (presenter != null) {
            presenter.closeQueryAmountDetail();
        }
        hideBaseLoading();
        hideProgressDialog();
        BusManager.getBus().post(new RemoveRoutePlan());
        MQTTManager.disConnect();
    }

    /**
     * commitAllowingStateLoss lets removal happen from callbacks that may run after the activity
     * saved its state, where commit() would throw.
     */
    private void removeSelf() {
        if (getFragmentManager()!=null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }



    /**
     * Opens the model's use rules only when the model is in vehileNewBeanMap.
     */
    private void startVehicleActivity(){
        VehicleModel vehicleModel=vehileNewBeanMap.get(orderInfos.getVehicleInfoDto().getVehicleModelSeq());
        if (vehicleModel!=null){
            RouteUtils.startVehicleUseActivity(_mActivity,vehicleModel.getUseRuleUrl());
        }
    }

    /**
     * bmwUtils and the cancel and permission dialogs are released with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bmwUtils != null) {
            bmwUtils.finish();
            bmwUtils = null;
        }
        hideCancleDialog();
        hidePermissionDialog();
    }

    @Override
    public void onPause() {
        // bmwUtils is released on every pause. The door methods and the bluetooth-on broadcast
        // build a new one when needed.
        AppLog.e("----ble:orderFragment" + "onPause");

        if (bmwUtils != null) {
            bmwUtils.finish();
            bmwUtils = null;
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLog.d("OrderFragment requestCode:" + requestCode + " resultCode:" + resultCode);

        // Request code 0 comes from startLivenessActivity. OK with data submits the uploadUrl for
        // face comparison, cancel does nothing, and any other result posts the no-blink error
        // through ShowLivenessErrorDialogEvent.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // 取出上传地址，提交人脸比对
                    String uploadUrl = data.getStringExtra("uploadUrl");
                    if (presenter != null)
                        presenter.getFaceContrastResult(uploadUrl, orderInfos.getOrderSeq());
                }
            } else if (resultCode != Activity.RESULT_CANCELED) {
                BusManager.getBus().post(new ShowLivenessErrorDialogEvent("未检测到眨眼操作，无法人脸识别"));
            }
        }

        if (requestCode == PAGE_INTO_LIVENESS) {
            // A null intent, a missing bundle or a missing map
            // throws inside the try and is only logged.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bundle bundle = data.getExtras();
                    mDelta = bundle.getString("delta");
                    Map<String, byte[]> map = (Map<String, byte[]>) bundle.getSerializable("images");
                    if (map.containsKey("image_best")) {
                        byte[] bytes = map.get("image_best");
                        setImgArguments(bytes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // Any non-OK result for request 100 offers a retry. The retry goes through
                // startLivenessActivity, which uses request code 0.
                DepositDoubleDialog doubleButton =new DepositDoubleDialog(_mActivity,"","人脸识别失败","放弃","重试");
                doubleButton.setCancelable(true);
                doubleButton.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                    @Override
                    public void clickSure() {
                        doubleButton.dismiss();
                    }
                });
                doubleButton.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                    @Override
                    public void clickCancle() {
                        doubleButton.dismiss();
                        startLivenessActivity();
                    }
                });
                doubleButton.show();
            }
        }
    }

    /**
     * Posts the opening loading, saves the bytes as face.jpg, and queues that file with location 1
     * as the only upload item, then asks the presenter for OSS data. initOss then uploads the
     * queue, and handler message 4 uploads the face photo and opens the door.
     */
    private void setImgArguments(byte[] bytes) {
        BusManager.getBus().post(new BaseLoadingEvent("开门中…#开车门后记得拔枪", 1, 1));
        saveBitmap(bytes);
        OssPath ossPath = new OssPath();
        ossPath.setLocation(1);
        ossPath.setPath(faceDirectoryPath() + "face.jpg");
        ossPath.setIsupload(true);
        if (listPath != null && listPath.size() != 0) listPath.clear();
        listPath.add(ossPath);
        presenter.initOssData();
    }

    /**
     * Lies inside the app's private files directory, which needs no storage permission.
     */
    private String faceDirectoryPath() {
        return _mActivity.getFilesDir().getAbsolutePath() + "/dalrebex/jiazhao/";
    }

    /**
     * Replaces face.jpg with the given bytes. Write errors are only logged; the handler checks
     * later that the file exists. Closing the buffered stream flushes it, and closing fstream
     * again has no further effect.
     */
    public void saveBitmap(byte[] b) {
        String faceDir = faceDirectoryPath();
        File jiazhaoFile = new File(faceDir);
        if (!jiazhaoFile.exists()) {
            jiazhaoFile.mkdirs();
        }
        File jiazhaoImg = new File(faceDir + "face.jpg");
        if (jiazhaoImg.exists()) {
            jiazhaoImg.delete();
        }
        BufferedOutputStream stream = null;
        FileOutputStream fstream = null;
        try {
            fstream = new FileOutputStream(faceDir + "face.jpg");
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Built once and kept until hidden. One button only closes it; the other closes it and opens
     * the app settings.
     */
    private void showPermissionDialog() {
        if (doubleButtonDialog == null) {
            doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示",
                    "刷脸开门需要相机、文件读取权限，请到设置打开", "", "取消", "确定");
            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                @Override
                public void clickSure() {
                    hidePermissionDialog();
                }
            });

            doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                @Override
                public void clickCancle() {
                    hidePermissionDialog();
                    DeviceUtil.gotoSetting(_mActivity);
                }
            });
        }
        doubleButtonDialog.show();
    }

    private void hidePermissionDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }//通过蓝牙开门

    /**
     * 开门操作
     */
    private void openDoor() {

        // Used by the face upload and by toOpenDoor outside the in-use button. Brand type 1 goes
        // through bmwUtils and vehicleType 2 through controlTDoor. Without a bluetooth name, a
        // status-2 order with bluetooth on uses OperationDoor, otherwise the network. With a name,
        // bluetooth off uses the network alone; bluetooth on runs network and bluetooth together
        // with header version 1 and flag 1.
        CommonConfig.EVENTID=new Date().getTime();
        openOrClosedDoor = 1;
        operationFlag = 0;
        if (vehicleBrandType==1){
            reachNowOpen();
            return;
        }
        if (orderInfos!=null&&orderInfos.getBluetoothInfoDto()!=null
                &&orderInfos.getVehicleInfoDto().getVehicleType()!=0
                &&orderInfos.getVehicleInfoDto().getVehicleType()!=1
                &&orderInfos.getVehicleInfoDto().getVehicleType()==2){
            if (presenter != null )
                presenter.controlTDoor(_mActivity,orderInfos,1);
            return;
        }
        Tools.reportAppEvents(_mActivity,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE,
                CommonConfig.CLICK_OPEN_DOOR_EVENT_DESC,"","",orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);

        if(TextUtils.isEmpty(orderInfos.getBluetoothInfoDto().getBluetoothName())){
            networkDoor = 1;
            bleDoor = 0;
            Tools.reportAppEvents(_mActivity,CommonConfig.NET_CLICK_OPEN_DOOR_APP_EVENT_CODE,
                    CommonConfig.NET_CLICK_OPEN_DOOR_APP_EVENT_DESC,"","",orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
            if (orderInfos.getOrderStatus()==2){
                if (Tools.BleIsOpen(_mActivity)){
                    new OperationDoor(_mActivity);
                }else{
                    BusManager.getBus().post(new BaseLoadingEvent("开门中…#开车门后记得拔枪", 1,1));
                    presenter.opendoor(orderInfos, orderInfos.getVehicleInfoDto().getVin(),
                            orderInfos.getOrderSeq(),-1,1);
                }
            }else {
                BusManager.getBus().post(new BaseLoadingEvent("开门中…#开车门后记得拔枪", 1,1));

                presenter.opendoor(orderInfos, orderInfos.getVehicleInfoDto().getVin(),
                        orderInfos.getOrderSeq(),-1,1);
            }
        }else {
            Tools.reportAppEvents(_mActivity,CommonConfig.CLICK_OPEN_DOOR_APP_EVENT_CODE,
                    CommonConfig.CLICK_OPEN_DOOR_APP_EVENT_DESC,"","",orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);

            if (!Tools.BleIsOpen(_mActivity)){
                networkDoor = 1;
                bleDoor = 0;
                BusManager.getBus().post(new BaseLoadingEvent("开门中…#开车门后记得拔枪",2,1));//网络提示语
                Tools.reportAppEvents(_mActivity, CommonConfig.CLOSED_SYSTEM_BLE_EVENT_CODE,
                        CommonConfig.CLOSED_SYSTEM_BLE_EVENT_DESC,"","",orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                presenter.opendoor(orderInfos, orderInfos.getVehicleInfoDto().getVin(),
                        orderInfos.getOrderSeq(),-1,1);
            }else{
                networkDoor = 1;
                bleDoor = 1;
                BusManager.getBus().post(new BaseLoadingEvent("开门中…#开车门后记得拔枪", 1,1));
                presenter.opendoor(orderInfos, orderInfos.getVehicleInfoDto().getVin(),
                        orderInfos.getOrderSeq(),-1,1);
                Tools.reportAppEvents(_mActivity, CommonConfig.OPEN_SYSTEM_BLE_EVENT_CODE,
                        CommonConfig.OPEN_SYSTEM_BLE_EVENT_DESC, "", "",orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                ControlDoorMessage bleMessage = new ControlDoorMessage();
                MessageHeader msgHeader = bleMessage.getMsgHeader();
                msgHeader.setMsgId((short) 0x0101);
                msgHeader.setSecretKey(orderInfos.getBluetoothInfoDto().getSecretKey());
                msgHeader.setSecretKeyCode(orderInfos.getBluetoothInfoDto().getDynamicCode());
                msgHeader.setOrderTimeHex(orderInfos.getBluetoothInfoDto().getOrderTimeHex());
                msgHeader.setVersion((short) 1);
                bleMessage.setState((byte) 1);
                bleMessage.setFlag((byte) 1);
                bleMessage.setCardId(orderInfos.getBluetoothInfoDto().getCardID());
                Log.e("开门指令", "开门指令" + Arrays.toString(bleMessage.encodeMsg()));
                BlePresenter blePresenter = new BlePresenter(_mActivity, this,null);
                blePresenter.setBleMessage(bleMessage);
                blePresenter.connectNameDevice(1, orderInfos.getBluetoothInfoDto().getBluetoothName(), 10000L,
                        bleMessage, orderInfos);
            }
        }

    }

    /**
     * 设置路线规划
     */
    private void setRoutPlan() {
        // Clears the old route, then routes to the pickup shop for shop type 1. Otherwise it
        // routes to the planned return point, or to the planned return shop when either planned
        // coordinate is 0. Without a planned return store, only the getCarShop preference is
        // cleared.
        BusManager.getBus().post(new RemoveRoutePlan());
        if (shopInfo!=null&&shopInfo.getShopType()==1){
            LatLng pot = MapUtil.gpsTobaidu((int) (shopInfo.getLatitude() * 1e6),
                    (int) (shopInfo.getLongitude() * 1e6));
            if (presenter!=null){
                presenter.setRouterEvent(currentStatus,pot);
            }
        }else {
            if (!TextUtils.isEmpty(orderInfos.getReturnVehicleInfoDto().getPlanReturnStoreName())) {
                int planReturnLat = orderInfos.getReturnVehicleInfoDto().getPlanReturnLat();
                int planReturnLon = orderInfos.getReturnVehicleInfoDto().getPlanReturnLon();
                if (planReturnLat==0||planReturnLon==0){
                    LatLng pot = MapUtil.gpsTobaidu(orderInfos.getReturnVehicleInfoDto().getPlanReturnShopLat(),
                            orderInfos.getReturnVehicleInfoDto().getPlanReturnShopLon());
                    if (presenter!=null){
                        presenter.setRouterEvent(currentStatus,pot);
                    }
                }else {
                    LatLng pot = MapUtil.gpsTobaidu(planReturnLat, planReturnLon);
                    if (presenter!=null){
                        presenter.setRouterEvent(currentStatus,pot);
                    }
                }

            }else {
                ApiUtils.setSharedPreferencesValue(_mActivity,"getCarShop","0");
            }
        }
    }

    /**
     * 用车中开门按钮
     */
    private void openDoorByUseCar() {

        // isOPenDoor is stored before opening so later order loads treat the door as opened, and
        // the return route is drawn. Brand type 1 re-enables the buttons at once, since
        // reachNowOpen reports on its own. Unlike openDoor, the network runs alongside bluetooth
        // only when a connection exists, and the bluetooth flag byte is 0.
        ApiUtils.setSharedPreferencesValue(_mActivity,"isOPenDoor",""+orderInfos.getOrderSeq());
        setRoutPlan();
        CommonConfig.EVENTID=new Date().getTime();
        operationFlag = 0;
        if (vehicleBrandType==1){
            reachNowOpen();
            tvOpenDoor.setEnabled(true);
            tvOpenDoor.setClickable(true);
            tvCloseDoor.setEnabled(true);
            tvCloseDoor.setClickable(true);
            return;
        }
        if (orderInfos!=null&&orderInfos.getBluetoothInfoDto()!=null
                &&orderInfos.getVehicleInfoDto().getVehicleType()!=0
                &&orderInfos.getVehicleInfoDto().getVehicleType()!=1
                &&orderInfos.getVehicleInfoDto().getVehicleType()==2){
            if (presenter != null )
                presenter.controlTDoor(_mActivity,orderInfos,1);
            return;
        }
        openOrClosedDoor = 1;
        Tools.reportAppEvents(_mActivity,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE,
                CommonConfig.CLICK_OPEN_DOOR_EVENT_DESC,"","",orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);

        if(TextUtils.isEmpty(orderInfos.getBluetoothInfoDto().getBluetoothName())){
            networkDoor = 1;
            bleDoor = 0;
            BusManager.getBus().post(new BaseLoadingEvent("开门中…#开车门后记得拔枪", 1,1));
            Tools.reportAppEvents(_mActivity,CommonConfig.NET_CLICK_OPEN_DOOR_APP_EVENT_CODE,
                    CommonConfig.NET_CLICK_OPEN_DOOR_APP_EVENT_DESC,"","",orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);

            presenter.opendoor(orderInfos, orderInfos.getVehicleInfoDto().getVin(),
                    orderInfos.getOrderSeq(),-1,1);
        }else {
            Tools.reportAppEvents(_mActivity,CommonConfig.CLICK_OPEN_DOOR_APP_EVENT_CODE,
                    CommonConfig.CLICK_OPEN_DOOR_APP_EVENT_DESC,"","",orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
            if (!Tools.BleIsOpen(_mActivity)){
                Tools.reportAppEvents(_mActivity, CommonConfig.CLOSED_SYSTEM_BLE_EVENT_CODE,
                        CommonConfig.CLOSED_SYSTEM_BLE_EVENT_DESC, "", "",orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                networkDoor = 1;
                bleDoor = 0;
                BusManager.getBus().post(new BaseLoadingEvent("开门中…#开车门后记得拔枪", 2,1));
                presenter.opendoor(orderInfos, orderInfos.getVehicleInfoDto().getVin(),orderInfos.getOrderSeq(),-1,1);

            }else{
                BusManager.getBus().post(new BaseLoadingEvent("开门中…#开车门后记得拔枪", 1,1));
                if (Tools.testConnectivityManager(_mActivity)) {
                    networkDoor = 1;
                    presenter.opendoor(orderInfos, orderInfos.getVehicleInfoDto().getVin(),orderInfos.getOrderSeq(),-1,1);
                }else{
                    networkDoor = 0;
                }
                bleDoor = 1;
                Tools.reportAppEvents(_mActivity, CommonConfig.OPEN_SYSTEM_BLE_EVENT_CODE,
                        CommonConfig.OPEN_SYSTEM_BLE_EVENT_DESC, "", "",orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                ControlDoorMessage bleMessage = new ControlDoorMessage();
                MessageHeader msgHeader = bleMessage.getMsgHeader();
                msgHeader.setMsgId((short) 0x0101);
                msgHeader.setSecretKey(orderInfos.getBluetoothInfoDto().getSecretKey());
                msgHeader.setSecretKeyCode(orderInfos.getBluetoothInfoDto().getDynamicCode());
                msgHeader.setOrderTimeHex(orderInfos.getBluetoothInfoDto().getOrderTimeHex());
                bleMessage.setState((byte) 1);
                bleMessage.setFlag((byte) 0);
                bleMessage.setCardId(orderInfos.getBluetoothInfoDto().getCardID());
                Log.e("开门指令", "开门指令" + Arrays.toString(bleMessage.encodeMsg()));
                BlePresenter blePresenter = new BlePresenter(_mActivity, this,null);
                blePresenter.setBleMessage(bleMessage);
                blePresenter.connectNameDevice(1, orderInfos.getBluetoothInfoDto().getBluetoothName(), 10000L,
                        bleMessage, orderInfos);
            }
        }

    }

    /**
     * 关闭查看金额详情页
     */
    private void hideAmountDetailView() {
        if (presenter!=null)
            presenter.closeQueryAmountDetail();
    }

    /**
     * RefreshOrderDetailEvent, PaySuccessEvent and RefreshOrderCardEvent all just re-query the
     * order without delay.
     */
    @Subscribe
    public void refreshOrderDetail(RefreshOrderDetailEvent event) {
        if (presenter != null) {
            presenter.queryCurrentOrderInfo(0);
        }
    }

    @Subscribe
    public void paySuccess(PaySuccessEvent event) {
        presenter.queryCurrentOrderInfo(0);
    }
    @Subscribe
    public void refreshOrder(RefreshOrderCardEvent event) {
        presenter.queryCurrentOrderInfo(0);
    }

    /**
     * After payment the evaluation screen opens with the return store, name and way, then the
     * order is re-queried.
     */
    @Subscribe
    public void paySuccess(PayFinishEvent event) {
        if (orderInfos != null) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(CarEvaluateFragment.newInstance(ApiUtils.getClauseAddressByKey(_mActivity,"userEvaluate"),
                    orderInfos.getOrderSeq(),
                    orderInfos.getVehicleInfoDto().getVehicleModelSeq(), orderInfos.getVehicleInfoDto().getVehicleNo(), orderInfos.getReturnVehicleInfoDto().getReturnStoreSeq(),
                    orderInfos.getReturnVehicleInfoDto().getReturnStoreName(), orderInfos.getReturnVehicleInfoDto().getReturnWay())));
        }
        presenter.queryCurrentOrderInfo(0);
    }
    /**
     * 显示缴费详情界面
     *
     * @param event
     */
    @Subscribe
    public void showPayDetail(ShowPayDetailEvent event) {
        // Only orders with neither HD info nor stop info open payment details.
        if (orderInfos.getHdInfo() == null && orderInfos.getAnyStopInfo() == null) {
            presenter.queryPaymentDetailsInfo(orderInfos.getOrderSeq(), "-1", 0,0);
        }
    }

    /**
     * 用途：修改订单费用页面选择还车网点后返回数据
     *
     * @param event
     */
    @Subscribe
    public void setBackShop(ShopCardBottomDataEvent event) {
        // Forces the next refreshShop. Coordinates -1/-1 mean only a shop was picked, so its seq
        // is sent with -1 coordinates. Otherwise the point is sent as integers via
        // MapUtil.getIntLocation, longitude first. Routes are redrawn only for in-use orders whose
        // door has opened.
        isMustRefresh = true;
        returnLat = event.lat;
        returnLon = event.lon;
        reverseAddress = event.reverseAddress;
        if(event.shopInfo!=null) {

            returnShop = event.shopInfo;
            if (!TextUtils.isEmpty(returnShop.getShopName())) {
                tvSelectReturnShop.setText(returnShop.getShopName());
            }

            if (vehicleBrandType==1){
                imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop_rn);
            }else {
                imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop);
            }
            if (returnLat == -1 && returnLon == -1) {
                presenter.updateReturnCarShop(orderInfos.getOrderSeq(), -1, -1,returnShop.getShopSeq());
                // 开门成功后，若修改还车网点就去除旧轨迹绘制新轨迹
                if (orderInfos.getIsOpenDoorSuccess() == 1 ||
                        (!TextUtils.isEmpty(ApiUtils.getValue(_mActivity,"isOPenDoor")) && ApiUtils.getValue(_mActivity,"isOPenDoor").equals(orderInfos.getOrderSeq()))) {
                    if (currentStatus == 3|| currentStatus==4) {
                        BusManager.getBus().post(new RemoveRoutePlan());
                        if (returnShop.getShopSeq()!=0&&returnShop!=null){
                            LatLng pot = MapUtil.gpsTobaidu((int)(returnShop.getLatitude() * 1e6),
                                    (int)(returnShop.getLongitude() * 1e6));
                            if (presenter!=null){
                                presenter.setRouterEvent(currentStatus,pot);
                            }
                        }

                    }
                }
            } else {
                presenter.updateReturnCarShop(orderInfos.getOrderSeq(),
                        MapUtil.getIntLocation(returnLon), MapUtil.getIntLocation(returnLat),returnShop.getShopSeq());
                // 开门成功后，若修改还车网点就去除旧轨迹绘制新轨迹
                if (orderInfos.getIsOpenDoorSuccess() == 1 ||
                        (!TextUtils.isEmpty(ApiUtils.getValue(_mActivity,"isOPenDoor")) && ApiUtils.getValue(_mActivity,"isOPenDoor").equals(orderInfos.getOrderSeq()))) {
                    if (currentStatus == 3|| currentStatus==4) {
                        BusManager.getBus().post(new RemoveRoutePlan());
                        LatLng pot = new LatLng(returnLat, returnLon);
                        if (presenter!=null){
                            presenter.setRouterEvent(currentStatus,pot);
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void mqttMessageArrived(MqttMessageEvent event){
        // Door results by MQTT: "openDoorResult" is passed as type 1 and "closeDoorResult" as type
        // 2, with the code as an integer and the message. Other message types and empty codes
        // change nothing.
        MqttMessageInfo messageInfo = event.info;
        if (messageInfo!=null){
            String msgType = messageInfo.getMsgType();
            if (!TextUtils.isEmpty(msgType)){
                MqttResponesInfo data = messageInfo.getData();
                if (data!=null){
                    String code = data.getCode();
                    if (!TextUtils.isEmpty(code)){
                        if (msgType.equals("openDoorResult")){
                            if (presenter!=null)
                                presenter.mqttCloseQueryOpenDoorStatus(1,ComUtility.objectToInteger(code),orderInfos,data.getMessage());
                        }else if (msgType.equals("closeDoorResult")){
                            presenter.mqttCloseQueryOpenDoorStatus(2,ComUtility.objectToInteger(code),orderInfos,data.getMessage());
                        }else {
                            msgType.equals("returnVehicleResult");
                        }
                    }
                }
            }
        }
    }


    @Override
    protected boolean userEventBus() {
        return true;
    }

    private void netWorkWarranty() {

    }

    /**
     * Presenter callbacks that this view does not act on.
     */
    @Override
    public void startReturnCar(OrderInfo orderInfo, ConfirmReturn data) {

    }

    @Override
    public void checkNoResult() {

    }

    @Override
    public void operationCar() {

    }

    @Override
    public void goToMainPage() {

    }

    @Override
    public void isNeedPhotoReturnCar(ConfirmReturn data) {

    }

    @Override
    public void chargingErrorAnimation() {

    }

    @Override
    public void closeDoorErrorAnimation() {

    }

    @Override
    public void showOrderPayCard(OrderInfo orderInfo) {

    }

    @Override
    public void hideViewReturnError() {

    }

    @Override
    public void stalledErrorAnimation() {

    }

    @Override
    public void keyErrorAnimation() {

    }

    @Override
    public void lightErrorAnimation() {

    }

    private void startLivenessActivity() {
        startMotionLiveness(0);
    }

    @Override
    public void startFaceLiveness() {
        startMotionLiveness(PAGE_INTO_LIVENESS);
    }

    /** Each of the three permissions is reported separately; the check starts on the third grant. */
    private void startMotionLiveness(final int requestCode) {
        // grantedCount restarts at 0 for each request. A denial with "don't ask again" shows the
        // settings dialog, while a plain denial does nothing, so the activity starts only when all
        // three permissions are granted.
        grantedCount = 0;
        new RxPermissions(_mActivity).requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    if (++grantedCount == 3) {
                        startActivityForResult(new Intent(_mActivity, MotionLivenessActivity.class), requestCode);
                    }
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    showPermissionDialog();
                }
            }
        });
    }

    public void setReturnShop() {

        // Return-shop preferences are written only once the door is known to be open, either by
        // the isOPenDoor preference or by the server flag.
        if (TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "isOPenDoor")) || !ApiUtils.getValue(_mActivity, "isOPenDoor").equals(orderInfos.getOrderSeq())) {
            if (orderInfos.getIsOpenDoorSuccess() != 1) {
                return;
            }
        }

        if (!TextUtils.isEmpty(orderInfos.getReturnVehicleInfoDto().getPlanReturnStoreName())){
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnCarShop", orderInfos.getReturnVehicleInfoDto().getPlanReturnStoreSeq() + "");
            // Planned coordinates that are both 0 or below mean a shop return: isShopNet "1" and
            // the shop's coordinates are stored. Otherwise "0" and the planned point are stored.
            // getCarShop is then cleared.
            if (orderInfos.getReturnVehicleInfoDto().getPlanReturnLat() <= 0 && orderInfos.getReturnVehicleInfoDto().getPlanReturnLon() <= 0){
                ApiUtils.setSharedPreferencesValue(_mActivity, "isShopNet", "1");
                ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnLat", orderInfos.getReturnVehicleInfoDto().getPlanReturnShopLat() + "");
                ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnLon", orderInfos.getReturnVehicleInfoDto().getPlanReturnShopLon() + "");
            } else {
                ApiUtils.setSharedPreferencesValue(_mActivity, "isShopNet", "0");
                ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnLat", orderInfos.getReturnVehicleInfoDto().getPlanReturnLat() + "");
                ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnLon", orderInfos.getReturnVehicleInfoDto().getPlanReturnLon() + "");
            }
            ApiUtils.setSharedPreferencesValue(_mActivity, "getCarShop", "0");
        }
    }

    @Override
    public void navigateNoAtShop(OrderInfo orderInfo, ConfirmReturn data, int flag) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(NotInShopNetFragment.newInstance()));
    }

    @Override
    public void navigateServiceCharge(OrderInfo orderInfo, ConfirmReturn data, int flag) {
        // The two ConfirmReturnCarFragment routes differ only in the fourth argument, which
        // navigateNoAtSameShop sets to true.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(ConfirmReturnCarFragment.newInstance(orderInfo, data, flag, false, false)));
    }

    @Override
    public void navigateNoAtSameShop(OrderInfo orderInfo, ConfirmReturn data, int flag) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(ConfirmReturnCarFragment.newInstance(orderInfo, data, flag, true, false)));
    }

    @Override
    public void navigateFollowUpShop(OrderInfo orderInfo, ConfirmReturn data, int flag) {
        // The two StopRandomConfirmReturnCarFragment routes differ only in the third argument,
        // which navigateNoAtStopRandromSameShop sets to true.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(StopRandomConfirmReturnCarFragment.newInstance(orderInfo, data, false, flag, false)));
    }

    @Override
    public void navigateNoAtStopRandromSameShop(OrderInfo orderInfo, ConfirmReturn data, int flag) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(StopRandomConfirmReturnCarFragment.newInstance(orderInfo, data, true, flag, false)));
    }

    @Override
    public void navigateTakePhone(OrderInfo orderInfo, ConfirmReturn data, int flag) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(StopRandomCarParkingPhotoFragment.newInstance(orderInfo, flag, data, "拍照还车", reduceTime, "", "", "", false)));
    }

    @Override
    public void navigateReturnCar(OrderInfo orderInfo, ConfirmReturn data, int flag) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(ReturnCarFragment.newInstance(orderInfo, flag, data, "")));
    }

    @Override
    public void navigateSelfHelpReturnCar(OrderInfo orderInfo, ConfirmReturn data, int returnStoreType, boolean isSkipAnswer) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(SelfHelpReturnCarFragment.newInstance(orderInfo, data, returnStoreType, isSkipAnswer)));
    }

    @Override
    public void scanDevice(int code, int rssi) {

    }

}
