package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.bluetooh.ScanBeaconing;
import com.telnerex.module_base.bluetooh.ble.message.MessageHeader;
import com.telnerex.module_base.bluetooh.ble.message.ReturnCarMessage;
import com.telnerex.module_base.bluetooh.ble.ui.BleControlCarCallBack;
import com.telnerex.module_base.bluetooh.ble.ui.BlePresenter;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.dialog.DialogHasTitleOneButton;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.LoginDialog;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.entity.VehileList;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.BackCarResultEvent;
import com.telnerex.module_base.event.CarInShopEvent;
import com.telnerex.module_base.event.ChangeScreenEvent;
import com.telnerex.module_base.event.OrderEvent;
import com.telnerex.module_base.event.OrderForAdvanceEvent;
import com.telnerex.module_base.event.RefreshOrderEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StratBackEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_order.dialog.OrderPayRemindedDialog;
import com.telnerex.module_order.mvp.presenter.OrderFragmentPresenter;
import com.telnerex.module_order.mvp.view.OrderView;
import com.telnerex.module_order.popupWindow.BackCarDialog;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.util.BLUtils;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/order/map/order")
public class OrderFragment extends BaseMvpFragment<OrderView, OrderFragmentPresenter> implements OrderView, BleControlCarCallBack {


    private OrderInfo orderInfos = new OrderInfo();

    private OneButtonDialog oneDialog;

    private BlePresenter blePresenter;

    private Dialog cancelDialog;

    private Dialog customDialog;

    private boolean isNeedPay;

    private LinearLayout ly_order_view;

    private int openOrClosedDoor;

    private int returnConditions;

    private int shopSeq;

    private TextView tvCloseDoor;

    private TextView tvOpenDoor;

    private int vehicleBrandType = 0;

    private boolean screenEventIsSend = false;

    private int delayTime = 0;

    private int needParking = 0;

    private PaymentDetailsInfo paymentDetailsInfos;

    private BackCarDialog backCarPopWindow;

    @Override
    public void getVehicleInfo(VehileList list) {
        if (list != null) {
            // Each bean overwrites the stored fence coordinates, so only the last bean's values
            // remain. A null list resets both to 0.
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
        BLUtils.setIntValue(_mActivity, "fence_latitude", 0);
        BLUtils.setIntValue(_mActivity, "fence_longitude", 0);
        refreshShop(orderInfos);
    }


    private DialogHasTitleOneButton dialogHasTitleOneButton;


    @Override
    public void OrderDismiss() {
        // These reset the shop, plan-return and fence values to their defaults ("0", "-1", 0,
        // empty) before the events below are posted.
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

        // The return dialog is dismissed and released before the fragment leaves, so it is not
        // left showing afterwards.
        if (backCarPopWindow != null) {
            backCarPopWindow.dismiss();
            backCarPopWindow = null;
        }
        // A visible order view is animated out; a hidden one is removed at once.
        if (ly_order_view.getVisibility() == View.VISIBLE) {
            outDownAnimator(2);
        } else {
            removeSelf();
        }

    }

    @Override
    public void netWokrError() {
        // While the order view is visible, the event carries the extra argument 1 and the fragment
        // stays. When it is hidden, the fragment removes itself.
        if (ly_order_view.getVisibility() == View.VISIBLE){
            OrderEvent orderEvent = new OrderEvent(true, 0, 0, 3,null,1);
            BusManager.getBus().post(orderEvent);
        }else {
            OrderEvent orderEvent = new OrderEvent(true, 0, 0, 3,null);
            BusManager.getBus().post(orderEvent);
            removeSelf();
        }



    }

    /**
     * 取消剩余次数
     */
    private int cancelCount;

    @Override
    public void cancelRemaind(int count, int orderCancelNumberRemaind) {
        // For example, with a remaining count of 3 and count 1, cancelCount becomes 2. startCancel
        // passes this value on.
        if (count == orderCancelNumberRemaind) {
            cancelCount = 0;
        } else {
            cancelCount = orderCancelNumberRemaind - count;
        }
        presenter.getCancelReason();
    }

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
        // Mode 0 with the confirmed shop sequence. noAtnet uses mode 2 with shop sequence -1.
        backCarPopWindow.setData(presenter, orderInfos.getOrderSeq(), 0, orderInfos.getBluetoothInfoDto().getBluetoothName(), vehicleBrandType, orderInfos.getVehicleInfoDto().getVin(), shopSeq, orderInfos.getVehicleInfoDto().getVehicleNo(), needParking, orderInfos);
        backCarPopWindow.show();
    }

    @Override
    public void atNet(int shopSeq) {
        CarInShopEvent carInShopEvent = new CarInShopEvent("1", shopSeq);
        BusManager.getBus().post(carInShopEvent);

    }


    @Override
    public void noAtnet() {
        // With Bluetooth off, the return dialog is shown, or a StratBackEvent(2) is posted if it
        // is already open. With Bluetooth on, a beacon scan starts instead.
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
        // For brand type 1 the server message is replaced by a fixed text.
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

    private OrderPayRemindedDialog payRemindedDialog = null;

    @Override
    public void backRemind(ConfirmReturn cr) {
        payRemindedDialog = new OrderPayRemindedDialog(_mActivity, "", cr.getReturnVehAmount() + "", cr.getCrossDistrictAmount(), cr.getReduceCrossDistrictAmount(), cr.getShopSeq());
        payRemindedDialog.show();
    }

    @Override
    public void bleBackCar(ConfirmReturn cr) {
        // Only vehicle type 2 with Bluetooth info returns through the presenter. Every other case
        // builds and sends the Bluetooth return message below.
        if (orderInfos != null && orderInfos.getBluetoothInfoDto() != null && orderInfos.getVehicleInfoDto().getVehicleType() != 0 && orderInfos.getVehicleInfoDto().getVehicleType() != 1 && orderInfos.getVehicleInfoDto().getVehicleType() == 2) {
            if (presenter != null) {
                presenter.returnTCar(orderInfos, cr.getReturnCondition(), false);
            }
            return;
        }
        shopSeq=cr.getShopSeq();
        //连接蓝牙
        ReturnCarMessage returnCarMessage = new ReturnCarMessage();
        MessageHeader header = returnCarMessage.getMsgHeader();
        header.setMsgId((short) 0x0102);
        header.setSecretKey(orderInfos.getBluetoothInfoDto().getSecretKey());
        header.setSecretKeyCode(orderInfos.getBluetoothInfoDto().getDynamicCode());
        header.setOrderTimeHex(orderInfos.getBluetoothInfoDto().getOrderTimeHex());
        // The shop sequence and condition are narrowed to short. Values above 32767 wrap, so 40000
        // is sent as -25536.
        returnCarMessage.setShopSEQ((short) cr.getShopSeq());
        returnCarMessage.setCondition((short) cr.getReturnCondition());
        returnCarMessage.setCardId(orderInfos.getBluetoothInfoDto().getCardID());
        returnCarMessage.encodeMsg();
        blePresenter = new BlePresenter(getActivity(), this, null);
        blePresenter.setBleMessage(returnCarMessage);
        // A new BlePresenter is made for every return attempt, and the connection times out after
        // 12000 ms (12 s).
        blePresenter.connectNameDevice(3, orderInfos.getBluetoothInfoDto().getBluetoothName(), 12000L, returnCarMessage, orderInfos);

    }

    @Override
    public void backReturnCondition(int returnCondition) {
        // Takes the eighth character from the right of the string from Tools.function1. A
        // 10-character result gives index 2, a result of exactly 8 gives index 0. Shorter results
        // count as 0. Integer.parseInt throws if that character is not a digit.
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
    private ScreenHelper screenHelper;


    private Screening screening;

    @Override
    public void backSuccess(OrderInfo orderInfo) {
        // The current order is queried again and result "0" is posted. The screen helper, created
        // only once, then gets have-order "3" and an empty order type.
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
        // msg must not be null. An empty message posts result "3", and any other message posts "1"
        // with the text.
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


    private int bleDoor;

    private int networkDoor;


    @Override
    public void controlDoorSuccess(String msg) {
        hideBaseLoading();
        Toast_Dialog.getToastView(_mActivity, msg);
        if (blePresenter != null) {
            blePresenter.finished();
        }
        // The buttons are re-enabled 2000 ms later. new Handler() posts to the looper of the
        // calling thread, and the view updates need that to be the UI thread.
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
        if (presenter != null) {
            // Marks the door as opened and stops the network status query, so polling does not
            // report the door result a second time.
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
        // Door commands can go over the network and over Bluetooth. A failure is shown only when
        // the other channel has not started (0) or has already failed (2). Otherwise this channel
        // is marked failed and the other channel's result decides.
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
        // This mirrors controlDoorFail. The Bluetooth failure is shown only if the network channel
        // is 0 or 2. Otherwise bleDoor is set to 2 so that a later network failure reports it.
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
        // Coupon use is reset before each payment step. When enterprise pay is enabled (1),
        // payment details are queried again with "-1". Otherwise the card pay page opens.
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

    private LoginDialog dd = null;


    /**
     * 显示认证失败dialog
     */
    @Override
    public void showLivenessErrorDialog(String title, String msg) {

        // The order sequence is stored under "isOPenDoor" and the order is refreshed before the
        // dialog appears.
        ApiUtils.setSharedPreferencesValue(_mActivity, "isOPenDoor", orderInfos.getOrderSeq() + "");
       refreshOrder(new RefreshOrderEvent(true));
        if (dd == null) {
             dd = new LoginDialog(_mActivity, title, msg + "", "取消", "重试");
            dd.setCancelable(true);
            // The sure callback only closes the dialog. The cancel callback closes it and starts
            // liveness again.
            dd.setOnClickSure(new LoginDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    hideLivenessErrorDialog();
                }
            });
            dd.setOnClickCacncle(new LoginDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    hideLivenessErrorDialog();
                    startLivenessActivity();
                }
            });
        }
        dd.show();
    }

    /**
     * 关闭认证失败dialog
     */
    @Override
    public void hideLivenessErrorDialog() {
        if (dd != null) {
            dd.dismiss();
            dd = null;
        }

    }


    @Override
    public void cannotBackCar(String msg) {
        // The dialog is built only on the first call. Later calls show it again with the first
        // message, and their msg is not used.
        if (dialogHasTitleOneButton == null) {
            dialogHasTitleOneButton = new DialogHasTitleOneButton(_mActivity, "您的车辆无法在此还车", msg, "我知道了");
        }
        dialogHasTitleOneButton.show();

    }

    @Override
    public void scanBleShop() {
        if (customDialog.isShowing()) {
            new ScanBeaconing(_mActivity, customDialog, 1, 1);
        } else {
            new ScanBeaconing(_mActivity, customDialog, 2, 1);
        }
    }

    @Override
    public void startCancel(List<CancelContent> cancels) {
        // Uses cancelCount as last set by cancelRemaind, and the pickup store sequence as a
        // string.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(CancelOrderFragment.newInstance(cancels, cancelCount, orderInfos.getOrderSeq(), orderInfos.getBluetoothInfoDto().getBluetoothName(), vehicleBrandType, orderInfos.getVehicleInfoDto().getVehicleNo(), orderInfos.getPickupVehicleInfoDto().getPickupStoreSeq()+"",isNeedPay)));
    }
}
