/*
 * Callbacks for an active rental order. They cover network state, cancellation, face liveness,
 * Bluetooth connect results, door and vehicle control, and the return-car decision flow. Return
 * outcomes branch into several navigate callbacks, each passing the OrderInfo, the ConfirmReturn
 * result and an int. Object storage upload settings arrive through initOss. Payment detail, pay
 * dialog and login callbacks round out the flow.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.module_base.entity.VehileList;

import java.util.List;

public interface OrderView extends BaseView {

    //网络情况区分
    void atNet(int type);
    /**
     * This is the counterpart of atNet and takes no type.
     */
    void noAtnet();

    void checkNoResult();
    void startCancel(List<CancelContent> data);
    /**
     * Two ints are passed, status and type, with no constants defined here.
     */
    void cancelRemaind(int status,int type);

    void goToMainPage();
    void startFaceLiveness();

    void showLivenessErrorDialog(String title, String content);

    void hideLivenessErrorDialog();

    void showOrderPayCard(OrderInfo OrderInfo);
    // 蓝牙连接失败提示
    void bleFail(String faceImageUrl);
    void bleSucceed(String faceImageUrl);

    void getOrderInfo(OrderInfo info);
    // 回车失败提示
    void backFail(String message);
    /**
     * The reminder carries the full ConfirmReturn, so the view can pick its next step from it.
     */
    void backRemind(ConfirmReturn confirmReturn);
    void backSuccess(OrderInfo info);
    void isNeedPhotoReturnCar(ConfirmReturn confirmReturn);
    /**
     * All the navigate callbacks share the arguments OrderInfo, ConfirmReturn and int, so a new
     * return branch can follow the same shape; only the self-help variant adds a flag.
     */
    void navigateTakePhone(OrderInfo orderInfo, ConfirmReturn result,int i);
    void navigateNoAtSameShop(OrderInfo orderInfo, ConfirmReturn confirmReturn,int i);
    void navigateFollowUpShop(OrderInfo orderInfo, ConfirmReturn confirmReturn,int i);
    void navigateNoAtShop(OrderInfo orderInfo,ConfirmReturn confirmReturn,int i);
    void navigateNoAtStopRandromSameShop(OrderInfo orderInfo,ConfirmReturn confirmReturn,int i);
    void navigateReturnCar(OrderInfo orderInfo,ConfirmReturn confirmReturn,int i);
    void navigateServiceCharge(OrderInfo orderInfo, ConfirmReturn result,int i);
    /**
     * isSuperApproval is the one extra boolean among the navigate callbacks.
     */
    void navigateSelfHelpReturnCar(OrderInfo orderInfo,ConfirmReturn confirmReturn,int i,boolean isSuperApproval );
    void showBaseLoading(String message);
    void getVehicleInfo(VehileList vehileList);
    void controlDoorSuccess(String message);
    /**
     * Receives the endpoint, bucket name, key id, key secret, security token, expiration and
     * target object name for an object storage upload, all as strings.
     */
    void initOss(String endpoint, String bucketName, String accessKeyId,
                 String accessKeySecret, String securityToken, String expiration,
                 String objectName);
    void getVehicleInfoFail();
    void hideBaseLoading();
    /**
     * Each of these five callbacks runs one error animation, one per failure kind, and takes no
     * arguments.
     */
    void closeDoorErrorAnimation();
    void lightErrorAnimation();
    void chargingErrorAnimation();
    void keyErrorAnimation();
    void stalledErrorAnimation();
    void toOpenDoor(OrderInfo orderInfo);
    void controlDoorFail(String message);
    void hideViewReturnError();
    /**
     * The int passed here is not given named values.
     */
    void backReturnCondition(int i);
    void showAmountDetail(CostDetailInfo costDetailInfo);
    void toLogin();
    void scanBleShop();
    void confirmShopSuccess(int type);
    /**
     * Both arguments are ints: the mode and a click flag.
     */
    void setMode(int mode,int isUiatoClick);

    void sureBackCar();

    void stopCarBackCar(int modetype);

    void bleBackCar(ConfirmReturn confirmReturn);
    void cannotBackCar(String message);

    void levelNoMatch(String message);

    void netWokrError();

    void startLiveness();
    void OrderDismiss();

    /**
     * This and showPayDialog take the same PaymentDetailsInfo; one shows the detail and the other
     * opens a dialog.
     */
    void showPayDetail(PaymentDetailsInfo paymentDetailsInfo);
    void showPayDialog(PaymentDetailsInfo paymentDetailsInfo);

    void setReturnShopRefreshAmount();

    /**
     * Unlike the navigate callbacks, this one takes no int.
     */
    void startReturnCar(OrderInfo orderInfo, ConfirmReturn confirmReturn);
    void toStopCarTakePhoto(int modetype);
}
