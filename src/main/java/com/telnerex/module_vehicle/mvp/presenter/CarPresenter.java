/*
 * Drives the flow for reserving a vehicle and reports the reservation as an analytics event.
 * OrderVehicle shows a loading indicator and first checks the shop and vehicle with
 * checkTsOrderVehicle; only code 0 goes on to submitOrder. submitOrder places the order and routes
 * any unmet condition to a screen, a dialog or an EventBus event. Condition codes 1–4, 12 and 13
 * go through toUserInfos, which fetches the user's profile before choosing a verification screen.
 * Each handled response closes the loading indicator opened in OrderVehicle.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.OrderVehicleResult;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.fragment.CarFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.CarView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CarPresenter extends BasePresenter<CarView> {
    private Context context;
    private VehicleModel vehicleModel;
    private CarFragment fragment;

    public CarPresenter(Context context, CarFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        vehicleModel = new VehicleModel(context);
    }

    /**
     * All parameters are carried unchanged into submitOrder when the check passes. vehicleModelSeq
     * and vehicleModelZhiMaIntegral are not sent with the order; they are used only to build the
     * deposit and credit routes.
     */
    public void OrderVehicle(int shopSeq, String vin, String authId, String token, int isInsurance, String vehicleModelSeq, int vehicleModelZhiMaIntegral, int isDriverInsurance) {
        view.showBaseLoading("提交中...", 1);
        Observable<HttpResult<TransferStation>> observable = vehicleModel.checkTsOrderVehicle(shopSeq, vin);
        observable.compose(fragment.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<TransferStation>>() {
            @Override
            protected void _onNext(HttpResult<TransferStation> result) {
                // Code 0 does not hide the loading indicator here; the submitOrder callbacks hide
                // it once the order request answers.
                if (result.getCode() == 0) {//无共享驿站信息,走基流程
                    submitOrder(shopSeq, vin, authId, token, isInsurance, vehicleModelSeq, vehicleModelZhiMaIntegral, isDriverInsurance);

                } else if (result.getCode() == 2) {//有共享驿站信息
                    view.hideBaseLoading();
                    // Code 2 hands the returned station data to the view instead of placing the
                    // order.
                    view.hintShop(result.getData());

                } else if (result.getCode() == -1) {
                    view.hideBaseLoading();
                    view.showMessage(result.getMessage());
                    view.setTextViewEnable();

                } else if (result.getCode() == 1) {//重复登.登录

                    if (view != null) {
                        view.hideBaseLoading();
                        view.toLogin();
                    }

                } else {
                    view.hideBaseLoading();
                    view.showMessage(result.getMessage());
                    view.setTextViewEnable();
                }
            }

            // Request errors show the message supplied by RxSubscribe and also re-enable the text
            // view.
            @Override
            protected void _onError(int i, String s) {
                view.hideBaseLoading();
                view.showMessage(s);
                view.setTextViewEnable();
            }
        });

    }

    /**
     * Places the order and dispatches on the response. status is checked before
     * lackConditionStatus, so a status of 0 or 1 wins whatever the condition code is. A null
     * response, or a lackConditionStatus matched by no branch, calls nothing on the view.
     */
    public void submitOrder(int shopSeq, String vin, String authId, String token, int isInsurance, String vehicleModelSeq,
                            int vehicleModelZhiMaIntegral, int isDriverInsurance) {
        vehicleModel.orderVehicle(shopSeq, vin, authId, token, isInsurance, isDriverInsurance).compose(fragment.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<OrderVehicleResult>() {
            @Override
            protected void _onNext(OrderVehicleResult resultEntity) {
                if (resultEntity != null) {

                    if (resultEntity.getStatus() == 0) {
                        if (view != null) {
                            view.hideBaseLoading();
                            view.orderSuccess();
                        }
                    } else if (resultEntity.getStatus() == 1) {
                        if (view != null) {
                            view.hideBaseLoading();
                            view.toLogin();
                        }
                    } else if (resultEntity.getLackConditionStatus() == 0) {
                        if (view != null) {
                            view.hideBaseLoading();
                            view.showMessage(resultEntity.getMessage());
                        }
                    } else if (resultEntity.getLackConditionStatus() == 1 ||//未认证
                            resultEntity.getLackConditionStatus() == 2 ||
                            resultEntity.getLackConditionStatus() == 3 ||
                            resultEntity.getLackConditionStatus() == 4 ||
                            resultEntity.getLackConditionStatus() == 12 ||
                            resultEntity.getLackConditionStatus() == 13) {
                        // These six codes are resolved by toUserInfos, which hides the loading
                        // indicator itself once the user-info request returns.
                        toUserInfos(resultEntity.getLackConditionStatus(), resultEntity.getMessage());
                    } else if (resultEntity.getLackConditionStatus() == 5 || resultEntity.getLackConditionStatus() == 6) {
                        // For codes 5 and 6 the loading indicator is hidden before the zhimaStatus
                        // branches. A zhimaStatus outside 0–4 therefore just closes it and does
                        // nothing more.
                        if (view != null) {
                            view.hideBaseLoading();
                        }
                        if (resultEntity.getZhimaStatus() == 0) {//充值押金
                            if (view != null) {
                                view.toDeposit(resultEntity.getMessage());//充值押金界面
                            }
                        } else if (resultEntity.getZhimaStatus() == 1 || resultEntity.getZhimaStatus() == 3) {//去支付宝支付
                            // zhimaStatus 1 and 3 open the deposit fragment through an EventBus
                            // event rather than a view method. The event passes the vehicle model
                            // values given to OrderVehicle together with the zhima and
                            // withhold-sign statuses.
                            EventBus.getDefault().post(new StartMainBrotherFragmentEvent(
                                    RouteUtils.getAlipayDepositFragment(vehicleModelSeq, vehicleModelZhiMaIntegral
                                            , resultEntity.getZhimaStatus(), resultEntity.getWithHoldSignStatus())));
                        } else if (resultEntity.getZhimaStatus() == 2
                                || resultEntity.getZhimaStatus() == 4) {//去信用分界面
                            // zhimaStatus 2 and 4 open the credit page the same way, carrying the
                            // server message and the zhima message.
                            EventBus.getDefault().post(new StartMainBrotherFragmentEvent(
                                    RouteUtils.getUserCreditNo(vehicleModelSeq, resultEntity.getMessage()
                                            , resultEntity.getZhimaStatus(), resultEntity.getZhimaMessage())));
                        }

                    } else if (resultEntity.getLackConditionStatus() == 7) {//押金不足
                        if (view != null) {
                            view.hideBaseLoading();
                            view.toDeposit(resultEntity.getMessage());
                        }
                    } else if (resultEntity.getLackConditionStatus() == 8) {//有欠款
                        // Codes 8 and 9 are handled identically: the payment dialog opens and the
                        // server message is shown.
                        if (view != null) {
                            view.hideBaseLoading();
                            view.UnionPayDailog();
                            view.showMessage(resultEntity.getMessage());
                        }
                    } else if (resultEntity.getLackConditionStatus() == 9) {//催款中
                        if (view != null) {
                            view.hideBaseLoading();
                            view.UnionPayDailog();
                            view.showMessage(resultEntity.getMessage());

                        }
                    } else if (resultEntity.getLackConditionStatus() == 10) {//存在罚款
                        if (view != null) {
                            view.hideBaseLoading();
                            view.showMyillega(resultEntity.getMessage());

                        }
                    } else if (resultEntity.getLackConditionStatus() == 11
                            || resultEntity.getLackConditionStatus() == 14) {//补充基本资料
                        if (view != null) {
                            view.hideBaseLoading();
                            view.cancelOrder(resultEntity.getLackConditionStatus(), resultEntity.getMessage());

                        }
                    } else if (resultEntity.getLackConditionStatus() == 15) {//进人脸识别
                        if (view != null) {
                            view.hideBaseLoading();
                            view.showLivenessDialog();
                        }
                    }
                }
            }

            @Override
            protected void _onError(int i, String s) {
                // Any order error shows the fixed text 请求超时 rather than the message s it received,
                // and re-enables the text view.
                if (view != null) {
                    view.hideBaseLoading();
                    view.showMessage("请求超时");
                    view.setTextViewEnable();

                }

            }
        });

    }

    /**
     * 补充信息
     */
    private void toUserInfos(int lackConditionStatus, String message) {

        // toUserInfos depends on the user module service found through RouteUtils. If the service
        // or its observable is null, only the loading indicator is hidden and no screen opens.
        if (RouteUtils.getUserModuleService() != null) {
            Observable<HttpResult<UserInfoResult>> observable = RouteUtils.getUserModuleService().queryUserInfo();
            if (observable != null) {
                // This request is not bound to the fragment lifecycle, and its results arrive
                // through plain Consumer callbacks.
                observable.subscribe(new Consumer<HttpResult<UserInfoResult>>() {

                    @Override
                    public void accept(HttpResult<UserInfoResult> userInfoResultHttpResult) throws Exception {
                        view.hideBaseLoading();
                        // Only code 0 with non-null data picks a screen. lackConditionStatus
                        // selects which one, and the message from the order response is forwarded
                        // to it.
                        if (userInfoResultHttpResult.getCode() == 0) {
                            if (userInfoResultHttpResult.getData() != null) {
                                UserInfoResult userInfoResult = userInfoResultHttpResult.getData();
                                if (lackConditionStatus == 1) {/*跳到身份证、驾照实名认证*/
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("userInfo", userInfoResult);
                                    if (view != null) {
                                        view.startIdentityView(bundle, message);
                                    }

                                } else if (lackConditionStatus == 2) {/*跳拍照页*/
                                    if (view != null) {
                                        // Code 2 sends the driver code with no bundle, whereas the
                                        // code 13 passport paths send the auth id and a bundle.
                                        view.startPassPort(userInfoResult.getDriverCode(), null,message);
                                    }

                                } else if (lackConditionStatus == 3) {/*面部识别*/
                                    if (view != null) {
                                        view.startFaceExampleView(userInfoResult.getUserName(), userInfoResult.getDriverCode(),message);
                                    }

                                } else if (lackConditionStatus == 4) {/*审核失败，请重新提交*/
                                    // Maps getIsForeign 0 to 1 and any other value to 2 for
                                    // startIdentityFailView; code 13 repeats the same mapping.
                                    int isForeign = 1;
                                    if (userInfoResult.getIsForeign() == 0) {
                                        isForeign = 1;/*是国内用户，跳到身份证、驾照实名认证*/
                                    } else {
                                        isForeign = 2;/*是国外用户，跳护照照片上传页面*/
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("userInfo", userInfoResult);
                                    if (view != null) {
                                        view.startIdentityFailView(isForeign, userInfoResult.getReviewResult(), bundle,message);
                                    }

                                } else if (lackConditionStatus == 12) {/*审核中*/
                                    if (view != null) {
                                        view.showCheckingDialog();
                                    }

                                } else if (lackConditionStatus == 13) {
                                    // reviewResult is read one character per check: positions 0–6
                                    // first, then position 8, then position 7, each compared with
                                    // "2". It needs at least nine characters; shorter or empty
                                    // strings open nothing.
                                    String reviewResult = userInfoResult.getReviewResult();//get到的审核结果内容
                                    if (!TextUtils.isEmpty(reviewResult) && reviewResult.length() > 8) {
                                        String one = reviewResult.substring(0, 1);
                                        String two = reviewResult.substring(1, 2);
                                        String three = reviewResult.substring(2, 3);
                                        String four = reviewResult.substring(3, 4);
                                        String five = reviewResult.substring(4, 5);
                                        String six = reviewResult.substring(5, 6);
                                        String seven = reviewResult.substring(6, 7);
                                        String eight = reviewResult.substring(7, 8);
                                        String reView = reviewResult.substring(8, 9);//pass port的审核结果
                                        // Any "2" among the first seven characters takes priority
                                        // over the later positions. For example, "111111112" has
                                        // no "2" in 0–6, so position 8 sends the user to the
                                        // passport screen, while "111111121" reaches the
                                        // position-7 branch instead.
                                        if (one.equals("2") || two.equals("2") || three.equals("2") || four.equals("2")
                                                || five.equals("2") || six.equals("2") || seven.equals("2")) {
                                            int isForeign = 1;
                                            if (userInfoResult.getIsForeign() == 0) {
                                                isForeign = 1;/*是国内用户，跳到身份证、驾照实名认证*/
                                            } else {
                                                isForeign = 2;/*是国外用户，跳护照照片上传页面*/
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("userInfo", userInfoResult);
                                            if (view != null) {
                                                view.startIdentityFailView(isForeign, userInfoResult.getReviewResult(), bundle, message);//审核失败，请重新提交
                                            }

                                        } else if (reView.equals("2")) {/*审核passport()*/
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("userInfo", userInfoResult);
                                            if (view != null) {
                                                view.startPassPort(userInfoResult.getAuthId(),bundle,message);
                                            }

                                        } else if (eight.equals("2")) {
                                            // Position 7 opens the face screen when getIsForeign
                                            // is 0 and the passport screen for any other value.
                                            if (userInfoResult.getIsForeign() == 0) {
                                                if (view != null) {//审核人脸识别(国内用户）
                                                    view.startFaceExampleView(userInfoResult.getUserName(), userInfoResult.getAuthId(),message);
                                                }

                                            } else {
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("userInfo", userInfoResult);
                                                if (view != null) {//审核人脸识别(海外用户）,去审核passport
                                                    view.startPassPort(userInfoResult.getAuthId(), bundle,message);
                                                }

                                            }

                                        }
                                    }
                                }
                            }
                        } else {
                            // A non-zero code shows the server's message and opens no screen.
                            view.hideBaseLoading();
                            if (view != null) {
                                view.showMessage("" + userInfoResultHttpResult.getMessage());
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors on the user-info request use the same fixed text and the same
                        // text-view re-enable as order errors.
                        if (view != null) {
                            view.hideBaseLoading();
                            view.showMessage("请求超时");
                            view.setTextViewEnable();
                        }

                    }
                });
            } else {
                if (view != null) {
                    view.hideBaseLoading();
                }

            }

        } else {
            if (view != null) {
                view.hideBaseLoading();
            }

        }

    }

    //上报数据
    public void reportData(String shopSeq, String vehicleNo) {
        try {

            // Builds the event properties, including the current coordinates from MapUtil, and
            // sends them under the event name DetermineAppointmentVehicle through
            // Tools.reportData.
            JSONObject property = new JSONObject();
            property.put("platform", "android");
            property.put("shopSeq", shopSeq);
            property.put("vehicleNo", vehicleNo);
            // Latitude and longitude are appended to an empty string, so they are stored as text
            // rather than numbers.
            property.put("lat", MapUtil.getCurrentLocation().latitude + "");
            property.put("lon", MapUtil.getCurrentLocation().longitude + "");
            Tools.reportData(context, "DetermineAppointmentVehicle", property);

        } catch (JSONException e) {
            // A JSONException is printed and swallowed, so it does not reach the caller.
            e.printStackTrace();
        }

    }
}
