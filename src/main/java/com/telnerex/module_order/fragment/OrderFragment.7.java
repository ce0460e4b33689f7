package com.telnerex.module_order.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.bluetooh.ble.ui.BleControlCarCallBack;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.dialog.DialogNoTitleOneButton;
import com.telnerex.module_base.dialog.DialogNoTitleTowButton;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OssPath;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.entity.VehicleModel;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.OrderEvent;
import com.telnerex.module_base.event.RemoveRoutePlan;
import com.telnerex.module_base.event.ShowLivenessErrorDialogEvent;
import com.telnerex.module_base.mqtt.MQTTManager;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.dialog.UserHelpDialog;
import com.telnerex.module_order.mvp.presenter.OrderFragmentPresenter;
import com.telnerex.module_order.mvp.view.OrderView;
import com.telnerex.module_order.popupWindow.BackCarDialog;
import com.telnerex.module_order.utils.BMWUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.util.DeviceUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/order/map/order")
public class OrderFragment extends BaseMvpFragment<OrderView, OrderFragmentPresenter> implements OrderView, BleControlCarCallBack {

    private TextView tvOrderStatus;//订单类型
    private TextView tv_ble_meg;//蓝牙提示
    private ImageView imgOrderTitleProcess;//进度条
    private TextView tvOrderCostDetail;//账单详情
    private TextView tvOrderCost;//费用值
    private TextView tvPickupCarTime;//取车时间
    private TextView tvOrderUseTime;//用车时间
    private TextView tvOrderUseFee;
    private ImageView imgFeeDetail;//金额明细
    private TextView tvOrderPayRemind;//待支付提示
    private ImageView imgOrderPayRemind;//橙色提示

    private BackCarDialog backCarPopWindow;

    private UserHelpDialog userHelpDialog;

    private int vehicleBrandType = 0;
    private BMWUtils bmwUtils;
    private int currentStatus = -1;
    private int grade_high;
    private OrderInfo orderInfos = new OrderInfo();

    private OneButtonDialog oneDialog;
    private DialogNoTitleOneButton dialogNoTitleOneButton;
    private DialogNoTitleTowButton dialogNoTitleTowButton;
    private DoubleButtonDialog doubleButtonDialog ;

    private Screening screening;
    private Map<Integer,VehicleModel> vehileNewBeanMap=new HashMap<>();
    private ScreenHelper screenHelper;
    private boolean isMustRefresh=false;
    private Dialog cancelDialog;

    private DoubleButtonDialog sportDialog;


    private boolean screenEventIsSend=false;//是否已发送过订单通知，避免onResume重复发送

    private int delayTime=0;

    private boolean isUseCar=false;


    private TextView openBle;//开启蓝牙


    /**
     * Only statuses 2 (待取车), 3 and 4 (in use) and 5 (待支付) change the header. Any other value
     * leaves every view as it was. A processStatus of 1 picks the "_rn" progress image; any other
     * value picks the green one.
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


    private boolean mReceiverTag = false;
    @Override
    public void onResume() {
        super.onResume();
        // An empty token means the user has logged out, so the fragment removes itself and skips
        // the order query. The Bluetooth text and receiver setup below still run.
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))){//说明退出了登录
            removeSelf();
        }else {
            if (presenter!=null){
                // The amount-detail query is closed before the current order is queried again with
                // delayTime.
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
        // mReceiverTag is set on the first registration, so the receiver is registered only once
        // however often onResume runs.
        if (!mReceiverTag) {//避免重复添加的标志位
            AppLog.e("----ble:" + mReceiverTag);
            _mActivity.registerReceiver(stateChangeReceiver, makeFilter());
            mReceiverTag = true;
        }
    }

    /**
     * Writes the screening record and posts OrderEvent. While the order is active (status 2, 3 or
     * 4), this happens once per screenEventIsSend cycle unless isMustRefresh forces it again. For
     * status 5, or a forced refresh, it happens on every call.
     */
    private void refreshShop(OrderInfo orderInfo) {
        setReturnShop();
        if (currentStatus==2||currentStatus==3||currentStatus==4){
            if (currentStatus==2){
                // While waiting for pickup, the pickup store seq is saved under "getCarShop". The
                // status 5 and forced branch resets it to "0".
                ApiUtils.setSharedPreferencesValue(_mActivity, "getCarShop", ""+orderInfo.getPickupVehicleInfoDto().getPickupStoreSeq());
            }
            // isMustRefresh is cleared as soon as it is used, so one forced refresh causes only
            // one extra event.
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
                if (screening==null){
                    screening=new Screening();
                    screening.setCarType("");
                    screening.setPayFee("0");
                    screening.setInside("0");
                    screening.setIsHaveOrder("2");
                    // grade_high maps to the order type: 30 gives "1", 35 gives "2", and any other
                    // value gives "3".
                    if (grade_high == 30) {
                        screening.setOrderType("1");
                    } else if (grade_high == 35) {
                        screening.setOrderType("2");
                    } else {
                        screening.setOrderType("3");
                    }
                }else {
                    // An empty or "0" isHaveOrder is raised to "2". Any other existing value is
                    // kept.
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
            ApiUtils.setSharedPreferencesValue(_mActivity, "getCarShop", "0");
            isMustRefresh=false;
            screening=new Screening();
            if (screenHelper==null){
                screenHelper=new ScreenHelper(_mActivity);
                screening=screenHelper.select();
            }else {
                screening = screenHelper.select();
            }
            // With no stored screening, nothing is saved, but the OrderEvent below is still
            // posted.
            if (screening!=null){
                screening.setIsHaveOrder("0");
                // An existing order type is kept. Only a missing one defaults to "0".
                if (TextUtils.isEmpty(screening.getOrderType())){
                    screening.setOrderType("0");
                }
                screenHelper.save(screening);
            }
            BusManager.getBus().post(new OrderEvent(true, grade_high, vehicleBrandType, 2,orderInfo));
        }
    }



    @Override
    public void toOpenDoor(OrderInfo orderInfo) {
        // orderInfos is stored before branching because onActivityResult later reads its order seq
        // for the face comparison.
        orderInfos = orderInfo;
        // isNeedFace 0 opens at once. isUseCar chooses which open path runs. Any other value only
        // shows a message.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each dialog is dismissed and nulled so it does not outlive the view, and a rebuilt view
        // creates fresh instances.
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
        // The MQTT connection is closed together with the view.
        MQTTManager.disConnect();
    }

    private void removeSelf() {
        if (getFragmentManager()!=null) {
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once
            // the fragment manager has saved state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }



    private void startVehicleActivity(){
        // If the model seq is not in vehileNewBeanMap, nothing is started.
        VehicleModel vehicleModel=vehileNewBeanMap.get(orderInfos.getVehicleInfoDto().getVehicleModelSeq());
        if (vehicleModel!=null){
            RouteUtils.startVehicleUseActivity(_mActivity,vehicleModel.getUseRuleUrl());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause already finishes and nulls bmwUtils, so this null check turns the second call
        // into a no-op.
        if (bmwUtils != null) {
            bmwUtils.finish();
            bmwUtils = null;
        }
        hideCancleDialog();
        hidePermissionDialog();
    }

    @Override
    public void onPause() {
        AppLog.e("----ble:orderFragment" + "onPause");

        if (bmwUtils != null) {
            bmwUtils.finish();
            bmwUtils = null;
        }
        super.onPause();
    }


    private ArrayList<OssPath> listPath = new ArrayList<>();

    private String mDelta;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLog.d("OrderFragment requestCode:" + requestCode + " resultCode:" + resultCode);

        // A RESULT_CANCELED result is ignored silently. Any result other than OK or cancelled
        // raises the liveness error dialog. RESULT_OK without data does nothing.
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

        if (requestCode == 100) {
            // -1 equals Activity.RESULT_OK. A null intent, a missing bundle or a missing map
            // throws inside the try and is only logged.
            if (resultCode == -1) {
                try {
                    Bundle bundle = data.getExtras();
                    mDelta = bundle.getString("delta");
                    Map<String, byte[]> map = (Map<String, byte[]>) bundle.getSerializable("images");
                    // Only the "image_best" entry is used. A map without it leaves the door closed
                    // with no message.
                    if (map.containsKey("image_best")) {
                        byte[] bytes = map.get("image_best");
                        setImgArguments(bytes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // Every non-OK result, including cancel, lands here. clickCancle restarts liveness
                // detection, while clickSure only closes the dialog.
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

    private void setImgArguments(byte[] bytes) {
        // The loading event is posted before the file write and upload start, so the user sees
        // progress during both.
        BusManager.getBus().post(new BaseLoadingEvent("开门中…#开车门后记得拔枪", 1, 1));
        saveBitmap(bytes);
        OssPath ossPath = new OssPath();
        ossPath.setLocation(1);
        ossPath.setPath(faceDirectoryPath() + "face.jpg");
        ossPath.setIsupload(true);
        // listPath always holds exactly one entry, the new face.jpg, when initOssData runs.
        if (listPath != null && listPath.size() != 0) listPath.clear();
        listPath.add(ossPath);
        presenter.initOssData();
    }


    private String directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/jiazhao/";

    private String faceDirectoryPath() {
        // This uses the app's private files dir, so no external-storage permission is needed for
        // the face image.
        return _mActivity.getFilesDir().getAbsolutePath() + "/dalrebex/jiazhao/";
    }

    public void saveBitmap(byte[] b) {
        String faceDir = faceDirectoryPath();
        File jiazhaoFile = new File(faceDir);
        if (!jiazhaoFile.exists()) {
            jiazhaoFile.mkdirs();
        }
        File jiazhaoImg = new File(faceDir + "face.jpg");
        // Any earlier face.jpg is deleted first, so each capture replaces the last one.
        if (jiazhaoImg.exists()) {
            jiazhaoImg.delete();
        }
        BufferedOutputStream stream = null;
        FileOutputStream fstream = null;
        try {
            fstream = new FileOutputStream(faceDir + "face.jpg");
            stream = new BufferedOutputStream(fstream);
            // The bytes pass through a buffer. They reach the file only when stream is flushed by
            // close below.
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
            // Closing the buffered stream already closes fstream. This second close is a no-op on
            // a closed FileOutputStream.
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showPermissionDialog() {
        // The dialog is built once and reused until hidePermissionDialog nulls it. The next show
        // then builds a new one.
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
                    // This path closes the dialog and then opens the app's system settings page.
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
    }
}
