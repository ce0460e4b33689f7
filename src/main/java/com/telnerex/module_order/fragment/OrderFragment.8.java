package com.telnerex.module_order.fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.bluetooh.OperationDoor;
import com.telnerex.module_base.bluetooh.ble.message.ControlDoorMessage;
import com.telnerex.module_base.bluetooh.ble.message.MessageHeader;
import com.telnerex.module_base.bluetooh.ble.ui.BleControlCarCallBack;
import com.telnerex.module_base.bluetooh.ble.ui.BlePresenter;
import com.telnerex.module_base.entity.MqttMessageInfo;
import com.telnerex.module_base.entity.MqttResponesInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.MqttMessageEvent;
import com.telnerex.module_base.event.PayFinishEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.RefreshOrderCardEvent;
import com.telnerex.module_base.event.RefreshOrderDetailEvent;
import com.telnerex.module_base.event.RemoveRoutePlan;
import com.telnerex.module_base.event.ShopCardBottomDataEvent;
import com.telnerex.module_base.event.ShowPayDetailEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.OrderFragmentPresenter;
import com.telnerex.module_order.mvp.view.OrderView;
import com.telnerex.mylibrary.event.BusManager;
import java.util.Arrays;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

/**
 * Order card fragment, reachable through the ARouter path below. It is the BleControlCarCallBack
 * handed to each BlePresenter it creates, so Bluetooth door results come back to this class.
 */
@Route(path = "/order/map/order")
public class OrderFragment extends BaseMvpFragment<OrderView, OrderFragmentPresenter> implements OrderView, BleControlCarCallBack {

    private int vehicleBrandType = 0;//车型品牌类别-默认0
    private int currentStatus=-1;
    private OrderInfo orderInfos=new OrderInfo();
    private TextView tvOpenDoor,tvCloseDoor,tvSelectReturnShop;
    private int operationFlag = 0;
    private boolean isMustRefresh = false;
    private ImageView imgSelectReturnShop;
    private ShopInfo shopInfo;
    private ShopInfo returnShop = null;
    /**
     * -1 in both returnLat and returnLon means no coordinate was picked; setBackShop then sends
     * -1, -1 with only the shop sequence.
     */
    private double returnLat = -1;
    private double returnLon = -1;
    private String reverseAddress = "";
    private int openOrClosedDoor;//1,开门；2，关门
    private int networkDoor;//通过网络开门
    private int bleDoor;//通过蓝牙开门

    /**
     * 开门操作
     */
    private void openDoor() {

        // EVENTID is renewed on each tap and set before any event is reported in this method.
        CommonConfig.EVENTID=new Date().getTime();
        openOrClosedDoor = 1;
        operationFlag = 0;
        // Brand type 1 leaves through reachNowOpen before any event is reported or any flag except
        // openOrClosedDoor and operationFlag is touched.
        if (vehicleBrandType==1){
            reachNowOpen();
            return;
        }
        // Only vehicle type 2 with Bluetooth info goes to controlTDoor; the other checks cannot
        // change that outcome.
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

        // No Bluetooth name means the door is opened over the network only, so bleDoor stays 0.
        if(TextUtils.isEmpty(orderInfos.getBluetoothInfoDto().getBluetoothName())){
            networkDoor = 1;
            bleDoor = 0;
            Tools.reportAppEvents(_mActivity,CommonConfig.NET_CLICK_OPEN_DOOR_APP_EVENT_CODE,
                    CommonConfig.NET_CLICK_OPEN_DOOR_APP_EVENT_DESC,"","",orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
            // With order status 2 and the Bluetooth adapter on, an OperationDoor is built instead
            // of the network request, and no loading event is posted here.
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
                // Bluetooth on: the network request and the Bluetooth command are both sent.
                // networkDoor and bleDoor record which channels were tried for this tap.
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
                // openDoor sends flag 1 and sets header version 1. openDoorByUseCar sends flag 0
                // and sets no version.
                bleMessage.setFlag((byte) 1);
                bleMessage.setCardId(orderInfos.getBluetoothInfoDto().getCardID());
                // encodeMsg runs here only for the log line. The same message object is then given
                // to the presenter twice.
                Log.e("开门指令", "开门指令" + Arrays.toString(bleMessage.encodeMsg()));
                // A new BlePresenter is created on every tap, with this fragment as its callback.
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
        // The old route is cleared first, so a branch that plans no route leaves none drawn.
        BusManager.getBus().post(new RemoveRoutePlan());
        if (shopInfo!=null&&shopInfo.getShopType()==1){
            // Degrees are scaled to whole micro-degrees and truncated, e.g. 31.2304567 × 1e6
            // becomes 31230456.
            LatLng pot = MapUtil.gpsTobaidu((int) (shopInfo.getLatitude() * 1e6),
                    (int) (shopInfo.getLongitude() * 1e6));
            if (presenter!=null){
                presenter.setRouterEvent(currentStatus,pot);
            }
        }else {
            if (!TextUtils.isEmpty(orderInfos.getReturnVehicleInfoDto().getPlanReturnStoreName())) {
                int planReturnLat = orderInfos.getReturnVehicleInfoDto().getPlanReturnLat();
                int planReturnLon = orderInfos.getReturnVehicleInfoDto().getPlanReturnLon();
                // If either planned coordinate is 0, the route falls back to the planned shop's
                // own coordinates.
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
                // No planned return store: no route is drawn and "getCarShop" is stored as "0".
                ApiUtils.setSharedPreferencesValue(_mActivity,"getCarShop","0");
            }
        }
    }

    /**
     * 用车中开门按钮
     */
    private void openDoorByUseCar() {

        // The order sequence stored under "isOPenDoor" is what setBackShop compares against to
        // decide whether to redraw the route.
        ApiUtils.setSharedPreferencesValue(_mActivity,"isOPenDoor",""+orderInfos.getOrderSeq());
        // The route is planned before the brand and type checks, so every path below also gets a
        // route.
        setRoutPlan();
        CommonConfig.EVENTID=new Date().getTime();
        operationFlag = 0;
        if (vehicleBrandType==1){
            reachNowOpen();
            // The buttons are re-enabled only on the reachNowOpen path.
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
        // openOrClosedDoor is set only after the reachNowOpen and controlTDoor paths have
        // returned.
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
                // Without connectivity only Bluetooth is tried, and networkDoor is recorded as 0.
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

    @Subscribe
    public void refreshOrderDetail(RefreshOrderDetailEvent event) {
        if (presenter != null) {
            presenter.queryCurrentOrderInfo(0);
        }
    }

    @Subscribe
    public void paySuccess(PaySuccessEvent event) {
        // All refresh and payment events reload the current order with argument 0.
        presenter.queryCurrentOrderInfo(0);
    }
    @Subscribe
    public void refreshOrder(RefreshOrderCardEvent event) {
        presenter.queryCurrentOrderInfo(0);
    }

    @Subscribe
    public void paySuccess(PayFinishEvent event) {
        if (orderInfos != null) {
            // The evaluation page opens before the reload, using the order data held at this
            // moment.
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
        // The payment details are queried only when the order has neither HdInfo nor AnyStopInfo.
        // Otherwise the event is ignored.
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
        // The picked coordinates are stored even when event.shopInfo is null. In that case nothing
        // else happens.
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
            // The -1 sentinel means the shop alone is sent.
            if (returnLat == -1 && returnLon == -1) {
                presenter.updateReturnCarShop(orderInfos.getOrderSeq(), -1, -1,returnShop.getShopSeq());
                // 开门成功后，若修改还车网点就去除旧轨迹绘制新轨迹
                if (orderInfos.getIsOpenDoorSuccess() == 1 ||
                        (!TextUtils.isEmpty(ApiUtils.getValue(_mActivity,"isOPenDoor")) && ApiUtils.getValue(_mActivity,"isOPenDoor").equals(orderInfos.getOrderSeq()))) {
                    if (currentStatus == 3|| currentStatus==4) {
                        BusManager.getBus().post(new RemoveRoutePlan());
                        if (returnShop.getShopSeq()!=0&&returnShop!=null){
                            LatLng pot = MapUtil.gpsTobaidu((int)(shopInfo.getLatitude() * 1e6),
                                    (int)(shopInfo.getLongitude() * 1e6));
                            if (presenter!=null){
                                presenter.setRouterEvent(currentStatus,pot);
                            }
                        }

                    }
                }
            } else {
                // Longitude is passed before latitude here.
                presenter.updateReturnCarShop(orderInfos.getOrderSeq(),
                        MapUtil.getIntLocation(returnLon), MapUtil.getIntLocation(returnLat),returnShop.getShopSeq());
                // 开门成功后，若修改还车网点就去除旧轨迹绘制新轨迹
                if (orderInfos.getIsOpenDoorSuccess() == 1 ||
                        (!TextUtils.isEmpty(ApiUtils.getValue(_mActivity,"isOPenDoor")) && ApiUtils.getValue(_mActivity,"isOPenDoor").equals(orderInfos.getOrderSeq()))) {
                    if (currentStatus == 3|| currentStatus==4) {
                        BusManager.getBus().post(new RemoveRoutePlan());
                        // The event's coordinates are used as they arrive, with no gpsTobaidu
                        // step.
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
        MqttMessageInfo messageInfo = event.info;
        // Messages missing an info object, a type, data or a code are dropped.
        if (messageInfo!=null){
            String msgType = messageInfo.getMsgType();
            if (!TextUtils.isEmpty(msgType)){
                MqttResponesInfo data = messageInfo.getData();
                if (data!=null){
                    String code = data.getCode();
                    if (!TextUtils.isEmpty(code)){
                        // The first argument is 1 for an open-door result and 2 for a close-door
                        // result. The code string becomes an integer through ComUtility.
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
}
