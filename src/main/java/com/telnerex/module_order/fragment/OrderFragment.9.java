package com.telnerex.module_order.fragment;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.bluetooh.ble.ui.BleControlCarCallBack;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.mvp.presenter.OrderFragmentPresenter;
import com.telnerex.module_order.mvp.view.OrderView;
import com.telnerex.mylibrary.event.BusManager;

/**
 * Order view driven by the presenter; each navigate method opens its next screen by posting a
 * StartMainBrotherFragmentEvent with a new fragment on the bus.
 */
@Route(path = "/order/map/order")
public class OrderFragment extends BaseMvpFragment<OrderView, OrderFragmentPresenter> implements OrderView, BleControlCarCallBack {
    private OrderInfo orderInfos = new OrderInfo();

    private int reduceTime;


    @Override
    protected boolean userEventBus() {
        return true;
    }

    private void netWorkWarranty() {

    }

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
    }

    @Override
    public void startFaceLiveness() {
    }

    public void setReturnShop() {

        // Continue only when the saved "isOPenDoor" value is this order's sequence, or the order
        // reports isOpenDoorSuccess == 1; otherwise nothing is written.
        if (TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "isOPenDoor")) || !ApiUtils.getValue(_mActivity, "isOPenDoor").equals(orderInfos.getOrderSeq())) {
            if (orderInfos.getIsOpenDoorSuccess() != 1) {
                return;
            }
        }

        // All preferences below are written only when the planned return store has a name; without
        // one, previously saved values stay as they were.
        if (!TextUtils.isEmpty(orderInfos.getReturnVehicleInfoDto().getPlanReturnStoreName())){
            // Numbers are saved as strings, so readers must parse them back.
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnCarShop", orderInfos.getReturnVehicleInfoDto().getPlanReturnStoreSeq() + "");
            // Both planned coordinates must be zero or negative to fall back to the shop
            // coordinates; if only one is, the planned pair is still stored.
            if (orderInfos.getReturnVehicleInfoDto().getPlanReturnLat() <= 0 && orderInfos.getReturnVehicleInfoDto().getPlanReturnLon() <= 0){
                ApiUtils.setSharedPreferencesValue(_mActivity, "isShopNet", "1");
                ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnLat", orderInfos.getReturnVehicleInfoDto().getPlanReturnShopLat() + "");
                ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnLon", orderInfos.getReturnVehicleInfoDto().getPlanReturnShopLon() + "");
            } else {
                ApiUtils.setSharedPreferencesValue(_mActivity, "isShopNet", "0");
                ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnLat", orderInfos.getReturnVehicleInfoDto().getPlanReturnLat() + "");
                ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnLon", orderInfos.getReturnVehicleInfoDto().getPlanReturnLon() + "");
            }
            // Set to "0" in both branches once a return store is saved.
            ApiUtils.setSharedPreferencesValue(_mActivity, "getCarShop", "0");
        }
    }

    @Override
    public void navigateNoAtShop(OrderInfo orderInfo, ConfirmReturn data, int flag) {
        // The order, return data and flag are not passed on; a fresh NotInShopNetFragment is
        // opened.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(NotInShopNetFragment.newInstance()));
    }

    @Override
    public void navigateServiceCharge(OrderInfo orderInfo, ConfirmReturn data, int flag) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(ConfirmReturnCarFragment.newInstance(orderInfo, data, flag, false, false)));
    }

    @Override
    public void navigateNoAtSameShop(OrderInfo orderInfo, ConfirmReturn data, int flag) {
        // Same target as navigateServiceCharge, differing only in the first boolean argument, true
        // here.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(ConfirmReturnCarFragment.newInstance(orderInfo, data, flag, true, false)));
    }

    @Override
    public void navigateFollowUpShop(OrderInfo orderInfo, ConfirmReturn data, int flag) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(StopRandomConfirmReturnCarFragment.newInstance(orderInfo, data, false, flag, false)));
    }

    @Override
    public void navigateNoAtStopRandromSameShop(OrderInfo orderInfo, ConfirmReturn data, int flag) {
        // Same as navigateFollowUpShop except the first boolean argument is true.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(StopRandomConfirmReturnCarFragment.newInstance(orderInfo, data, true, flag, false)));
    }

    @Override
    public void navigateTakePhone(OrderInfo orderInfo, ConfirmReturn data, int flag) {
        // reduceTime is passed as held in the field, which is 0 unless set elsewhere.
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
