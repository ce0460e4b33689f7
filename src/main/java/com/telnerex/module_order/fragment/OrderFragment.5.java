package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.bluetooh.LockBluetooh;
import com.telnerex.module_base.bluetooh.Message0005;
import com.telnerex.module_base.bluetooh.ble.ui.BleControlCarCallBack;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OssPath;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.event.CancelOrderEvent;
import com.telnerex.module_base.event.ChangeScreenEvent;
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
import com.telnerex.module_base.event.RefreshOrderEvent;
import com.telnerex.module_base.event.ReportCarInfoEvent;
import com.telnerex.module_base.event.ScanBluetoothEvent;
import com.telnerex.module_base.event.ShowReturnCarEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StopGroundEvent;
import com.telnerex.module_base.event.StratBackEvent;
import com.telnerex.module_base.event.TakePhotoBackCarEvent;
import com.telnerex.module_base.event.TakePhotoReturnCarEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_order.dialog.LockDialog;
import com.telnerex.module_order.dialog.LockNumberDialog;
import com.telnerex.module_order.mvp.presenter.OrderFragmentPresenter;
import com.telnerex.module_order.mvp.view.OrderView;
import com.telnerex.module_order.popupWindow.BackCarDialog;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.ToastUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/order/map/order")
public class OrderFragment extends BaseMvpFragment<OrderView,OrderFragmentPresenter> implements OrderView, BleControlCarCallBack {

    /**
     * Exit animation length in milliseconds.
     */
    private int duration = 300;
    private int vehicleBrandType = 0;
    /**
     * -1 until an order status has been set.
     */
    private int currentStatus = -1;

    private OrderInfo orderInfos = new OrderInfo();
    /**
     * All start at 0. operationFlag 2 marks a confirmed return, see failed().
     */
    private int openOrClosedDoor, networkDoor, bleDoor, shopSeq,operationFlag = 0;
    private boolean isMustRefresh = false;// 是否马上刷新订单
    private boolean isHaveOrder = false;
    private int delayTime = 0;

    private int needParking = 0; //0：提示还车弹框；1：进入停车

    private Dialog customDialog, numberDialog, openCustomDialog;
    private String objectKey, bucketName, targetPath, env;
    private Animation bottomAnimationOut;//底部退出动画

    //为防止到店list刷新，点击到店卡片拉上来，事件冲突向上拉，再向上拉到店卡片没有up事件
    private boolean isShopClick = false;
    /**
     * Upload queue consumed from the head by ossUpload.
     */
    private ArrayList<OssPath> listPath = new ArrayList<>();
    /**
     * Maps each entry's location to its uploaded object key without the leading segment.
     */
    private Map<Integer, String> ossPath = new HashMap<>();
    private LockDialog lock;
    private LockNumberDialog lockNumberDialog;

    private LockBluetooh lockBluetooh;
    private OSSClient oss = null;
    private Screening screening;
    private ScreenHelper screenHelper;
    private boolean fristAppointment = true;
    private boolean fristOpenDoor=true;
    private LinearLayout ly_order_view;
    private TextView tvOrderCost,tvOrderUseFee,tvOrderUseTime;
    private BackCarDialog backCarPopWindow;
    /**
     * 显示费用明细
     *
     * @param costDetailInfo
     */
    @Override
    public void showAmountDetail(CostDetailInfo costDetailInfo) {
        if (costDetailInfo != null) {
            //总费用

            String allFee = String.format("%.2f", Float.valueOf(costDetailInfo.getAmount())) + "元";
            Spannable allFeeSpannable = new SpannableString(allFee);
            // The number is drawn at 16dp and the trailing "元" at 10dp. For example, "12.50元" has
            // length 6: 0..5 is the number and 5..6 is the unit.
            allFeeSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0, allFee.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            allFeeSpannable.setSpan(new AbsoluteSizeSpan(10, true), allFee.length() - 1, allFee.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvOrderCost.setText(allFeeSpannable);

            //使用时长
            try {
                int costTime = costDetailInfo.getCostTime();
                StringBuilder time = new StringBuilder();
                // costTime is in minutes. For example, 1570 gives day = 1, hour = 26 - 24 = 2 and
                // min = 1570 - 120 - 1440 = 10, shown as "1天2时10分".
                Integer day = costTime / (60 * 24);
                Integer hour = costTime / 60 - day * 24;
                Integer min = costTime - hour * 60 - day * 24 * 60;
                Spannable useTimeSpannable;
                if (day > 0) {
                    String costTimegg = time.append(day).append("天").append(hour).append("时").append(min).append("分").toString();
                    useTimeSpannable = new SpannableString(costTimegg);
                    useTimeSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0, costTimegg.indexOf("天"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    useTimeSpannable.setSpan(new AbsoluteSizeSpan(16, true), costTimegg.indexOf("天") + 1, costTimegg.indexOf("时"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // Ending at length - 1 leaves the final "分" at the default size.
                    useTimeSpannable.setSpan(new AbsoluteSizeSpan(16, true), costTimegg.indexOf("时") + 1, costTimegg.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else if (hour > 0) {
                    String costTimegg = time.append(hour).append("时").append(min).append("分").toString();
                    useTimeSpannable = new SpannableString(costTimegg);
                    useTimeSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0, costTimegg.indexOf("时"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    useTimeSpannable.setSpan(new AbsoluteSizeSpan(16, true), costTimegg.indexOf("时") + 1, costTimegg.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    String costTimegg = time.append(min).append("分钟").toString();
                    useTimeSpannable = new SpannableString(costTimegg);
                    // Ending at length - 2 leaves the two-character "分钟" at the default size.
                    useTimeSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0, costTimegg.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                tvOrderUseTime.setText(useTimeSpannable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The usage fee row is shown only when chooseMode is 1.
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
        // The tips page is shown while the stored flag is false, which is the default when it was
        // never saved. Otherwise liveness starts directly.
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
        // The fee is refreshed only while the order status is 3 or 4.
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
        // These three values are read by ossUpload to build each object key, so they must be set
        // before the upload below starts.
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
        // A new client replaces any earlier one on each call, and uploading of the pending
        // listPath begins at once.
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
        networkDoor = netWork;
        bleDoor = bluetooth;
    }

    private void ossUpload(final List<OssPath> listPath) {
        // The queue is drained from the head by recursion. When it is empty, including on the
        // first call, the handler gets what = 4.
        if (listPath.size() <= 0) {
            Message message = handler.obtainMessage();
            message.what = 4;
            handler.sendMessage(message);
            return;
        }
        // Entries not flagged for upload, with an empty path, or whose file does not exist are
        // dropped without uploading.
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
        String extra = "";
        // The extension keeps its dot, so "a.jpg" gives ".jpg". A path that exists but is not a
        // file gets no extension.
        if (file.isFile()) {
            String name = file.getName();
            extra = name.substring(name.lastIndexOf("."));
        }
        String authId = ApiUtils.getAuthId(_mActivity);
        // The millisecond timestamp keeps keys for the same user distinct, e.g. env + targetPath +
        // authId + "/1700000000000.jpg".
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
                String path = objectKey;
                // Keeps everything after the first "/" of the object key, so "a/b/c.jpg" is stored
                // as "b/c.jpg". The result is filed under the head entry's location, and a later
                // upload for the same location overwrites it.
                int start = objectKey.indexOf("/") + 1;
                String cdName = path.substring(start, objectKey.length());
                ossPath.put(OrderFragment.this.listPath.get(0).getLocation(), cdName);
                // The head is removed only after it succeeds. Uploads therefore run one at a time,
                // and the shared objectKey field is not overwritten while a request is in flight.
                listPath.remove(0);
                ossUpload(OrderFragment.this.listPath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException
                    serviceException) {
                // On failure the queue is left as is, with the failed entry still at the head, and
                // the handler gets what = 5.
                Message message = handler.obtainMessage();
                message.what = 5;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void sureBackCar() {
        operationFlag = 2;
    }

    @Override
    public void toStopCarTakePhoto(int shopSeq) {
        // needParking = 1 is passed to later return dialogs through setData.
        needParking = 1;
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getCarParkFragment(orderInfos.getOrderSeq(), orderInfos.getIsDisplayParkAmount(),shopSeq)));
    }

    /**
     * 车停好之后还车
     */
    @Override
    public void stopCarBackCar(int shopSeq) {
        // When a photo is required, only the parking flag is reset. Otherwise a new return dialog
        // is built and the return is confirmed.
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
     * Priority 2 means EventBus delivers this before default-priority subscribers. The presenter's
     * pending disposable is stopped before the card is pulled down.
     */
    @Subscribe(priority = 2)
    public void mapShowCenterView(MapMarkerClickEvent event) {
        presenter.stopDisposable();
        pullDownAnimator(2, "");
    }

    @Subscribe(priority = 2)
    public void mapOnClickEvent(MapClickEvent event) {
        AppLog.d("flag:" + event.flag + " shopInfo:" + event.shopInfo);
        // The card is restored only if it is hidden and an order exists, and the order is then
        // queried again.
        if (ly_order_view.getVisibility() == View.GONE && isHaveOrder) {
            ly_order_view.setVisibility(View.VISIBLE);
            pullUpAnimator(1);
            presenter.queryCurrentOrderInfo(0);
        }
    }


    @Subscribe
    public void mapShowCenterView(ControlOrderCardEvent event) {
        // Type 1 pulls down in mode 2 and type 2 in mode 1; other types are ignored.
        if (event.type == 1) {
            pullDownAnimator(2, event.tag);
        } else if (event.type == 2) {
            pullDownAnimator(1, event.tag);
        }
    }

    //控制订单卡片移动
    @Subscribe
    public void moveOrderCard(ControlOrderCardByDestoryShop event) {
        // Because && binds tighter than ||, this is true only for a non-null order with status 2
        // or 3.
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
            backCarPopWindow = null;
        }
        backCarPopWindow = new BackCarDialog(_mActivity);
        String orderSeq = "";
        // The current order's seq is preferred; the event's seq is used only when the current one
        // is empty. -1 means no shop.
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

        if (loginStatus.getStatus() == 0) {
            bottomAnimationOut.setDuration(duration);
            bottomAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ly_order_view.setVisibility(View.GONE);
                    // The fragment is removed only when the exit animation ends, so the card stays
                    // visible until then.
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
        if (getCarEvent.flag.equals("getcar")) {
            // This is set before pickup so that the following order query refreshes immediately.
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
        if (showReturnCarEvent.flag.equals("showpop")) {
            // If the dialog is already showing, the return is sent directly with a progress dialog
            // instead of opening the dialog again.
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
        // The shop seq is stored globally before branching. A value of -1 means the car was not
        // found at a shop.
        CommonConfig.backShopIdByScanBle = scanBluetoothEvent.shopSeq;
        // Operation 1 is the parking return; every other value takes the normal return path.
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
                    // Mode 2 is passed to the dialog when the car is not at a shop; showPop passes
                    // 0.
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
        // NotPullOrderDown sets this flag, and it suppresses exactly one pull-down on the next map
        // move end, then clears.
        if (isShopClick) {
            isShopClick = false;
        } else {
            pullDownAnimator(2, "");
        }

    }

    //为防止到店list刷新，点击到店卡片拉上来，事件冲突向上拉，再向上拉到店卡片没有up事件
    @Subscribe(priority = 2)
    public void setOrderPullUp(NotPullOrderDown notPullOrderDown) {
        isShopClick = true;
    }

    @Subscribe
    public void controlDoor(DoorControlEvent doorControlEvent) {
         presenter.opendoor(orderInfos, orderInfos.getVehicleInfoDto().getVin(), orderInfos.getOrderSeq(), doorControlEvent.shopSeq,1);
    }


    @Subscribe
    public void reachNowReturn(ReachNowReturnCarEvent reachNowReturnCarEvent) {
        reachnowRetrunCar();
    }

    @Override
    public void succeed(int operationType, String containt, String vin, int shopSeq, int vehicleModelSeq) {
        if (1 == operationType) {
            bleSucceed("开门成功");
            presenter.reportOpenOrCloser(orderInfos.getOrderSeq(), operationType, vin, shopSeq, vehicleModelSeq);
        } else if (operationType == 0) {
            bleSucceed("关门成功");
            presenter.reportOpenOrCloser(orderInfos.getOrderSeq(), operationType, vin, shopSeq, vehicleModelSeq);
        } else if (3 == operationType) {
            // For a successful return, the local screen state is reset and ChangeScreenEvent is
            // posted before the return is reported.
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
        // Resetting these flags lets the first-time appointment and door handling run again after
        // the reload.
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
        // Set to 1 when an order is cancelled.
        delayTime = 1;
    }

    @Override
    public void failed(int operationType, String containt, String vin, int shopSeq, int vehicleModelSeq) {
        if (1 == operationType) {
            bleFail("开门失败");
            presenter.reportOpenOrCloser(orderInfos.getOrderSeq(), operationType, vin, shopSeq, vehicleModelSeq);
        } else if (operationType == 0) {
            bleFail("关门失败");
            presenter.reportOpenOrCloser(orderInfos.getOrderSeq(), operationType, vin, shopSeq, vehicleModelSeq);
        } else if (3 == operationType) {
            presenter.reportReturn(orderInfos.getOrderSeq(), vin, shopSeq, vehicleModelSeq);
        } else if (4 == operationType) {
            // After sureBackCar sets operationFlag to 2, a failed type-4 operation goes on to
            // return the car instead of showing a door failure.
            if (operationFlag == 2) {
                presenter.returnVehicle(orderInfos.getOrderSeq(), this.shopSeq, orderInfos.getVehicleInfoDto().getVin(), false, false);
            } else {
                // openOrClosedDoor equal to 1 means the failed operation was an open; any other
                // value is reported as a close.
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
        if (orderInfos != null) {
            RouteUtils.startWebViewReportCarInfoActivity(_mActivity, orderInfos.getOrderSeq(), orderInfos.getVehicleInfoDto().getVehicleModelSeq(), "车况上报");
        }
    }

    @Subscribe
    public void stopGround(StopGroundEvent stopGroundEvent) {
        Message0005 message0005 = new Message0005();
        message0005.setVehicleNo(orderInfos.getVehicleInfoDto().getVehicleNo());// 设置车辆编号
        message0005.setControl((byte) 1);// 设置操作类型：申请
        // The cast to byte sends only the low 8 bits of the lock number.
        message0005.setLockSeq((byte) stopGroundEvent.number);
        // The dialog handed to LockBluetooh depends on whether the lock number is shown.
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
        // Only operationType 3 fetches cancel reasons; other confirmations are ignored here.
        if (dialogSureEvent.operationType == 3) {
            presenter.getCancelReason();
            hideCancleDialog();
        }
    }

}
