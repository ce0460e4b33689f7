/*
 * Runs the order screens for an OrderView. It polls the current order and sends pickup, cancel,
 * door, payment, fee and face-check requests through OrderModel. Requests are bound to the owning
 * fragment's lifecycle and answer through the view, the event bus, toasts and analytics reports. A
 * return goes from returnCar through an optional shop-beacon scan and server shop confirmation to
 * doBackCar, which picks the network request, a Bluetooth message or a bmwUtils session; those
 * lead to getBackCarResult polling on success and to handleReturnError on failure. State shared
 * across calls includes confirm, orderInfo, CommonConfig.backShopIdByScanBle and the flags pairing
 * network and mqtt door results.
 */
package com.telnerex.module_order.mvp.presenter;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.bluetooh.ble.message.MessageHeader;
import com.telnerex.module_base.bluetooh.ble.message.ReturnCarMessage;
import com.telnerex.module_base.bluetooh.ble.ui.BleControlCarCallBack;
import com.telnerex.module_base.bluetooh.ble.ui.BlePresenter;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.db.DbHelp.ShopInfoHelper;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.CancelCount;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.ControlDoorOutput;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FaceCertificationInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.entity.PayStatusResultBean;
import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehileList;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ChangeScreenEvent;
import com.telnerex.module_base.event.MoveToShopEvent;
import com.telnerex.module_base.event.PaymentEvent;
import com.telnerex.module_base.event.ReportResultEvent;
import com.telnerex.module_base.event.RoutePlanSearchEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.RxTimerUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_order.ble.EVBleManager;
import com.telnerex.module_order.ble.EVLeScanCallback;
import com.telnerex.module_order.fragment.BookSuccessFragment;
import com.telnerex.module_order.fragment.OrderFragment;
import com.telnerex.module_order.fragment.ReturnCarFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.OrderView;
import com.telnerex.module_order.net.OrderApiService;
import com.telnerex.module_order.utils.BMWUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.NetworkUtil;

import de.torvatec.sally.sallyvehiclekit.vehicle.communication.CommunicationException;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ReservationCommand;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inherited view field is checked for null in many callbacks before use, because replies can
 * arrive after the screen has gone; requests also compose orderFragment.bindToLifecycle so they
 * end with the fragment.
 */
public class OrderFragmentPresenter extends BasePresenter<OrderView> {

    private Context context;
    private BaseMvpFragment orderFragment;
    private OrderModel orderModel;
    /**
     * disposable drives the ten-second order polling shared by queryCurrentOrderInfo(int) and
     * queryCurrentOrderInfoByBle, backCarResultDisposable the seven-step return check,
     * disposableControlDoor the two door-result checks and amountDisposable the sixty-second fee
     * polling; each is set to null after dispose, so a null test tells whether that timer is
     * running.
     */
    private Disposable disposable, backCarResultDisposable, disposableControlDoor,amountDisposable;
    /**
     * Holds the per-tick order request subscribers, so stopDisposable and a polling restart also
     * cancel a request still in flight, not only the timer that started it.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Holds the per-tick fee request subscribers for the same reason; closeQueryAmountDetail
     * clears it together with amountDisposable.
     */
    private CompositeDisposable compositeAmountDisposable;
    private String duid;
    /**
     * Set by setData; the next status-0 reply in confirmReturnShop calls confirmShopSuccess
     * instead of atNet and clears it again, so the flag affects exactly one reply.
     */
    private boolean isFirst = false;
    /**
     * Last shop-confirmation reply. bleBackCar, returnVehicle, returnTCar, getBackCarResult,
     * reportReturn, reportReturnNew and the bmwUtils failure path read it, so one of the methods
     * that call confirmReturnShop on the model must have answered first.
     */
    private ConfirmReturn confirm;
    /**
     * Latest order, refreshed by the polling replies and by returnCar; analytics calls and
     * reportData read it and fall back to empty order fields when it is null.
     */
    private OrderInfo orderInfo;
    /**
     * Set when the network check or the mqtt callback reports a successful door operation; each
     * path returns early once the other has succeeded, so success is shown once.
     */
    private boolean netOpenDoorSuccess = false, mqttOpenDoorSuccess = false;
    /**
     * Set to 1 when the respective path reports failure; a failure message is shown only while the
     * other path has not already failed, so a double failure produces one message in most
     * branches.
     */
    private int netOpenFail = 0, mqttOpenfail = 0;
    /**
     * Shop number actually sent by returnVehicle, kept in a field so its reply handlers pass the
     * same value on to handleReturnError.
     */
    int tempSeq = -1;
    /**
     * Shop number parsed from a scanned beacon name, or -1 when none matched during the current
     * scan.
     */
    int bleReturnShopSeq = -1;
    /**
     * Variant digit after the v in a matched beacon name, 1 or 2.
     */
    int bleType = 0;

    private OSSClient oss;
    /**
     * Temporary object-storage credentials filled by initOssData from the server reply and handed
     * on to view.initOss.
     */
    private String accsessKeyId, accsessKeySecret, stsToken, bucketName, endpoint, targetPath, env;
    private String objectKey;
    private String openDoorFaceImages;
    private String tradeSeq;
    /**
     * Created in the constructor; reachnowRetrunCar sets it to null at the end of every session
     * and recreates it before the next one.
     */
    private BMWUtils bmwUtils = null;

    public OrderFragmentPresenter(Context ctx, SupportFragment orderFragment) {
        this.context = ctx;
        orderModel = new OrderModel(ctx);
        // Only OrderFragment and ReturnCarFragment are kept; any other SupportFragment leaves
        // orderFragment null, and the request methods need it for bindToLifecycle.
        if (orderFragment instanceof OrderFragment) {
            this.orderFragment = (OrderFragment) orderFragment;
        } else if (orderFragment instanceof ReturnCarFragment) {
            this.orderFragment = (ReturnCarFragment) orderFragment;
        }
        compositeDisposable = new CompositeDisposable();
        compositeAmountDisposable = new CompositeDisposable();
        duid = "";
        if (bmwUtils == null) {
            bmwUtils = new BMWUtils(ctx);
        }
    }

    @Override
    public void detach() {
        super.detach();
    }

    // 按时间间隔每10秒轮询当前订单，没有订单时停止轮询并通知界面
    public void queryCurrentOrderInfo(int time) {
        AppLog.e("order--5555");
        // The previous timer is disposed and pending requests cleared first, so calling this again
        // after each door, pickup or return step restarts the polling instead of stacking a second
        // one.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (null != compositeDisposable) {
            compositeDisposable.clear();
        }
        // interval(time, 10, SECONDS) fires first after time seconds and then every ten: time 0
        // queries at once and again at 10 s, 20 s and so on, while time 1 starts after one second;
        // bindToLifecycle ends it with the fragment.
        disposable = Observable.interval(time, 10, TimeUnit.SECONDS)
                .compose(orderFragment.bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A fresh subscriber is built for each tick and added to
                        // compositeDisposable, so clearing that set cancels outstanding order
                        // requests without touching other timers.
                        RxSubscribe<HttpResult<OrderInfo>> subscriber = new RxSubscribe<HttpResult<OrderInfo>>() {
                            @Override
                            protected void _onNext(final HttpResult<OrderInfo> result) {
                                if (result.getCode() == 0) {
                                    if (result.getData() != null) {
                                        // The reply is cached before anything else so analytics
                                        // calls and reportData elsewhere report the current order.
                                        orderInfo = result.getData();
                                        CommonConfig.orderStatus = result.getData().getOrderStatus();//获取后台返回的订单状态
                                        // Status 5, which getBackCarResult counts as a completed
                                        // return, stops the polling; the view still receives this
                                        // last order through getOrderInfo below.
                                        if (result.getData().getOrderStatus() == 5 && disposable != null) {
                                            disposable.dispose();
                                            disposable = null;
                                        }
                                        if (view != null) {
                                            // With status 2 and OrderConstants.isFirstOrder set,
                                            // the booking-success page is opened through the event
                                            // bus and the view update is delayed 1000 ms on a
                                            // Handler bound to the current thread's looper; other
                                            // statuses update the view at once.
                                            if (result.getData().getOrderStatus() == 2) {
                                                if (OrderConstants.isFirstOrder) {
                                                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(BookSuccessFragment.newInstance(orderInfo)));
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            view.getOrderInfo(result.getData());
                                                        }
                                                    }, 1000);
                                                } else {
                                                    view.getOrderInfo(result.getData());
                                                }
                                            } else {
                                                view.getOrderInfo(result.getData());
                                            }
                                        }
                                    } else {
                                        // Code 0 without data is handled as no current order:
                                        // polling stops and the view dismisses the order display,
                                        // and a later call is needed to poll again.
                                        if (disposable != null) {
                                            disposable.dispose();
                                            disposable = null;
                                        }
                                        if (view != null) {
                                            view.OrderDismiss();
                                        }
                                    }
                                } else if (result.getCode() == 1) {
                                    // Code 1 ends polling, blanks the stored token, password and
                                    // agency id in shared preferences and sends the user to the
                                    // login screen after dismissing the order.
                                    if (disposable != null) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    stopDisposable();
                                    ApiUtils.setSharedPreferencesValue(context, "token", "");
                                    ApiUtils.setSharedPreferencesValue(context, "passWord", "");
                                    ApiUtils.setSharedPreferencesValue(context, "agencyId", "");
                                    if (view != null) {
                                        view.OrderDismiss();
                                        view.toLogin();
                                    }
                                } else {
                                    // Any other reply code stops polling and reports a network
                                    // error to the view; the timer is not restarted here.
                                    if (disposable != null) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    if (view != null) {
                                        view.netWokrError();
                                    }
                                }
                            }

                            @Override
                            protected void _onError(int code, String message) {
                                if (disposable != null) {
                                    disposable.dispose();
                                    disposable = null;
                                }
                                if (view != null) {
                                    view.showMessage(message);
                                    view.netWokrError();
                                }
                            }
                        };
                        // The subscriber is registered before subscribing so a stopDisposable call
                        // during the request can cancel it.
                        compositeDisposable.add(subscriber);
                        orderModel.queryCurrentOrderInfo(duid)
                                .compose(orderFragment.<HttpResult<OrderInfo>>bindToLifecycle())
                                .subscribe(subscriber);
                    }
                });

    }

    /**
     * 查询当前订单信息
     */
    public void queryCurrentOrderInfo() {
        // One-shot query that hands the order to the door-opening step. A request error passes
        // null instead. Code 0 without data and any other code close the dialog and show the
        // server's message.
        RxSubscribe<HttpResult<OrderInfo>> subscriber = new RxSubscribe<HttpResult<OrderInfo>>() {
            @Override
            protected void _onNext(final HttpResult<OrderInfo> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    CommonConfig.orderStatus = result.getData().getOrderStatus();//获取后台返回的订单状态
                    if (view != null) {
                        // toOpenDoor receives the fresh order before the dialog is hidden;
                        // getFaceContrastResult uses this method as its success step.
                        view.toOpenDoor(result.getData());
                        view.hideProgressDialog();
                    }
                } else if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage(result.getMessage());
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    // A request error still calls toOpenDoor, but with null, so the view must
                    // accept a missing order here.
                    view.toOpenDoor(null);
                    view.hideProgressDialog();
                }
            }
        };
        orderModel.queryCurrentOrderInfo(duid)
                .compose(orderFragment.<HttpResult<OrderInfo>>bindToLifecycle())
                .subscribe(subscriber);
    }

    /**
     * 加载车辆
     */
    public void loadCars(int area, String engineType) {
        // The vehicle module service is looked up through RouteUtils; when it is absent the view
        // gets getVehicleInfoFail without any request being made.
        if (RouteUtils.getVehicleModuleService() != null) {
            RouteUtils.getVehicleModuleService().getVehicles(area, engineType)
                    .compose(orderFragment.<VehileList>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscribe<VehileList>() {
                        @Override
                        protected void _onNext(VehileList result) {
                            if (view != null) {
                                view.getVehicleInfo(result);
                            }
                        }

                        @Override
                        protected void _onError(int code, String message) {
                            if (view != null) {
                                view.getVehicleInfoFail();
                            }
                        }
                    });
        } else {
            if (view != null) {
                view.getVehicleInfoFail();
            }
        }
    }

    /**
     * 停止RXJAVA轮询
     */
    public void stopDisposable() {
        // Stops the order timer and any outstanding per-tick requests; backCarResultDisposable,
        // disposableControlDoor and amountDisposable keep running and have their own stop paths.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (null != compositeDisposable) {
            compositeDisposable.clear();
        }
    }

    /**
     * 取消订单
     */
    public void cancelOrder() {
        // Fetches the cancellation count rather than cancelling: status 0 hands realCount and
        // maxCount to cancelRemaind, status 1 leads to login and other statuses show the server
        // message; cancleOrderVehicle performs the cancel request.
        orderModel.cancelCount()
                .compose(orderFragment.<CancelCount>bindToLifecycle())
                .subscribe(new RxSubscribe<CancelCount>() {
                    @Override
                    protected void _onNext(CancelCount result) {
                        if (result.getStatus() == 0) {
                            if (view != null) {
                                view.cancelRemaind(result.getRealCount(), result.getMaxCount());
                            }
                        } else if (result.getStatus() == 1) {
                            if (view != null) {
                                view.toLogin();
                            }
                        } else {
                            if (view != null) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    public void cancleOrderVehicle(String orderSeq) {
        // Code 0 shows the cancel-succeeded text and restarts order polling with a one-second
        // first delay so the view picks up the new order state; code 1 leads to login.
        orderModel.cancleOrderVehicle(orderSeq)
                .compose(orderFragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        if (result.getCode() == 0) {
                            view.showMessage("取消成功");
                            queryCurrentOrderInfo(1);
                        } else if (result.getCode() == 1) {
                            view.toLogin();
                        } else {
                            view.showMessage(result.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        view.showMessage(message);
                    }
                });
    }

    /**
     * 获取取消理由
     */
    public void getCancelReason() {
        // Only a non-empty list of reasons opens the cancel screen; code 0 with a null or empty
        // list leaves the view unchanged and shows nothing.
        orderModel.getCancelReason()
                .compose(orderFragment.<HttpResult<List<CancelContent>>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<CancelContent>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<CancelContent>> result) {
                        if (result.getCode() == 0) {
                            if (result.getData() != null && result.getData().size() != 0) {
                                view.startCancel(result.getData());
                            }
                        } else if (result.getCode() == 1) {
                            view.toLogin();
                        } else {
                            view.showMessage(result.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        view.showMessage(message);
                    }
                });
    }

    /**
     * 取车
     */
    public void pickUpVehicle(String orderSeq) {
        // Posts a loading overlay through the bus before the request; both the reply and the error
        // path hide it through view.hideBaseLoading before branching.
        BusManager.getBus().post(new BaseLoadingEvent("取车中...", 1, 1));
        orderModel.pickUpVehicle(orderSeq)
                .compose(orderFragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        view.hideBaseLoading();
                        // Success logs the pickup event with the cached order, shows the server
                        // message and restarts polling at once so the order's new status reaches
                        // the view.
                        if (result.getCode() == 0) {
                            Tools.reportAppEvents(context, CommonConfig.PICK_CAR_APP_EVENT_CODE, CommonConfig.PICK_CAR_APP_EVENT_DESC, "", "",orderInfo,CommonConfig.PICK_CAR_EVENT_CODE);
                            if (view != null) {
                                view.showMessage(result.getMessage());
                            }
                            queryCurrentOrderInfo(0);
                        } else if (result.getCode() == 1) {
                            if (view != null) {
                                view.toLogin();
                            }
                        } else {
                            if (view != null) {
                                // Failure codes other than 1 are logged with the code and message
                                // before the message is shown; code 1 goes to login without
                                // logging.
                                Tools.reportAppEvents(context, CommonConfig.PICK_CAR_FAILED_EVENT_CODE, CommonConfig.PICK_CAR_FAILED_EVENT_DESC, result.getCode() + "", result.getMessage(),orderInfo,CommonConfig.PICK_CAR_EVENT_CODE);
                                view.showMessage(result.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        view.hideBaseLoading();
                        Tools.reportAppEvents(context, CommonConfig.PICK_CAR_FAILED_EVENT_CODE, CommonConfig.PICK_CAR_FAILED_EVENT_DESC, code + "", message,orderInfo,CommonConfig.PICK_CAR_EVENT_CODE);
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * 设置isfirst判断是否是首次
     */
    public void setData() {
        // Arms the one-time confirmShopSuccess call for the next status-0 reply of
        // confirmReturnShop.
        isFirst = true;
    }

    /**
     * 点击自动调用
     */
    public void confirmReturnShop(final String orderSeq, final int shopSeq, final String string) {
        // Asks the server whether the car is inside a shop's area for the given shop; the progress
        // dialog shown here is hidden in every branch that has a view, and failures or unknown
        // statuses are logged with their code.
        if (view != null) {
            view.showProgressDialog("");
        }
        orderModel.confirmReturnShop(orderSeq, shopSeq)
                .compose(orderFragment.<ConfirmReturn>bindToLifecycle())
                .subscribe(new RxSubscribe<ConfirmReturn>() {
                    @Override
                    protected void _onNext(ConfirmReturn result) {
                        /*
                        status==0,车商圈内,ShopSeq,车商圈内，返回网点的店id
                        status==1,token过期，跳转登录界面
                        status==2，车商圈外，返回网点的店id
                        status==3，等级不足
                        status==4,选择无网点变更流程
                        其它错误提示车商圈确定接口返回的Message即可
                         */
                        confirm = result;
                        // The reply is stored in confirm before branching, so even a failing
                        // status replaces the previous confirmation that later return steps read.
                        if (result.getStatus() == 0) {
                            Tools.reportAppEvents(context, CommonConfig.CONFIRM_NET_SHOP_APP_EVENT_CODE,CommonConfig.CONFIRM_NET_SHOP_APP_EVENT_DESC,"","",orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                            if (view != null) {
                                view.hideProgressDialog();
                            }
                            if (isFirst) {
                                if (view != null) {
                                    view.confirmShopSuccess(result.getShopSeq());
                                }
                                isFirst = false;
                            } else {
                                if (view != null) {
                                    view.atNet(result.getShopSeq());
                                }
                            }
                        } else if (result.getStatus() == 1) {
                            if (view != null) {
                                view.hideProgressDialog();
                                view.toLogin();
                            }
                        } else if (result.getStatus() == 2) {
                            if (view != null) {
                                view.hideProgressDialog();
                                view.noAtnet();
                            }
                        } else if (result.getStatus() == 3) {
                            if (view != null) {
                                view.hideProgressDialog();
                                view.levelNoMatch(result.getMessage());
                            }
                        } else if (result.getStatus() == 4) {
                            if (view != null) {
                                view.hideProgressDialog();
                                view.backRemind(result);
                            }
                        } else {
                            if (view != null) {
                                Tools.reportAppEvents(context, CommonConfig.CONFIRM_NET_SHOP_FAILED_EVENT_CODE,CommonConfig.CONFIRM_NET_SHOP_FAILED_EVENT_DESC,result.getStatus()+"",result.getMessage(),orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                                view.hideProgressDialog();
                                view.showMessage(result.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            Tools.reportAppEvents(context, CommonConfig.CONFIRM_NET_SHOP_FAILED_EVENT_CODE,CommonConfig.CONFIRM_NET_SHOP_FAILED_EVENT_DESC,code+"",message,orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * 传入车辆分组
     */
    public void reBackCar(final String orderSeq, int shopSeq, final int vehicletype, final String vin) {
        // Always sends -1 as the shop for the request; the shopSeq argument is only compared with
        // the returned shop in the status-4 branch.
        orderModel.confirmReturnShop(orderSeq, -1)
                .compose(orderFragment.<ConfirmReturn>bindToLifecycle())
                .subscribe(new RxSubscribe<ConfirmReturn>() {
                    @Override
                    protected void _onNext(ConfirmReturn result) {
                        /*
                        status==0,车商圈内,ShopSeq,车商圈内，返回网点的店id
                        status==1,token过期，跳转登录界面
                        status==2，车商圈外，返回网点的店id
                        status==3，等级不足
                        status==4,选择无网点变更流程
                        其它错误提示车商圈确定接口返回的Message即可
                         */
                        confirm = result;
                        if (view != null) {
                            // The return condition is pushed to the view for every reply, before
                            // any status check.
                            view.backReturnCondition(result.getReturnCondition());
                        }
                        if (result.getStatus() == 0) {
                            Tools.reportAppEvents(context,CommonConfig.CONFIRM_NET_SHOP_APP_EVENT_CODE,CommonConfig.CONFIRM_NET_SHOP_APP_EVENT_DESC,"","",orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                            // vehicletype 0 shows atNet and takes the network return with
                            // needRexitCar false, so returnVehicle opens the return screen itself;
                            // any other value hands off to bleBackCar.
                            if (vehicletype == 0) {
                                if (view != null) {
                                    view.atNet(result.getShopSeq());
                                }
                                returnVehicle(orderSeq, result.getShopSeq(), vin, false,false);
                            } else {
                                bleBackCar();
                            }
                        } else if (result.getStatus() == 1) {
                            if (view != null) {
                                view.toLogin();
                            }
                        } else if (result.getStatus() == 2) {
                            if (view != null) {
                                view.noAtnet();
                            }
                        } else if (result.getStatus() == 3) {
                            if (view != null) {
                                view.levelNoMatch(result.getMessage());
                            }
                        } else if (result.getStatus() == 4) {
                            // Status 4 with a shop different from the caller's shop only shows
                            // atNet and backRemind and stops; with the same shop it proceeds like
                            // status 0, but without the success event and with atNet also shown
                            // before bleBackCar.
                            if (shopSeq != result.getShopSeq()) {
                                if (view != null) {
                                    view.atNet(result.getShopSeq());
                                    view.backRemind(result);
                                }
                                return;
                            }
                            if (vehicletype == 0) {
                                if (view != null) {
                                    view.atNet(result.getShopSeq());
                                }
                                returnVehicle(orderSeq, result.getShopSeq(), vin, false,false);
                            } else {
                                if (view != null) {
                                    view.atNet(result.getShopSeq());
                                }
                                bleBackCar();
                            }
                        } else {
                            // Unknown statuses are logged with status and message and the message
                            // is shown; unlike the success branch, this one runs without a view
                            // too for the log.
                            Tools.reportAppEvents(context, CommonConfig.CONFIRM_NET_SHOP_FAILED_EVENT_CODE,CommonConfig.CONFIRM_NET_SHOP_FAILED_EVENT_DESC,result.getStatus()+"",result.getMessage(),orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                            if (view != null) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            Tools.reportAppEvents(context, CommonConfig.CONFIRM_NET_SHOP_FAILED_EVENT_CODE,CommonConfig.CONFIRM_NET_SHOP_FAILED_EVENT_DESC,code+"",message,orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                            view.showMessage(message);
                        }
                    }
                });
    }

    public void confirmReturnShopStopcar(String orderSeq, int shopSeq) {
        // Confirms the shop for a parking-style return and routes by the reply's shop kind rather
        // than by fees; the reply is stored in confirm like the other confirm calls.
        orderModel.confirmReturnShop(orderSeq, shopSeq)
                .compose(orderFragment.<ConfirmReturn>bindToLifecycle())
                .subscribe(new RxSubscribe<ConfirmReturn>() {
                    @Override
                    protected void _onNext(ConfirmReturn result) {
                        /*
                        status==0,车商圈内,ShopSeq,车商圈内，返回网点的店id
                        status==1,token过期，跳转登录界面
                        status==2，车商圈外，返回网点的店id
                        status==3，等级不足
                        status==4,选择无网点变更流程
                        其它错误提示车商圈确定接口返回的Message即可
                         */
                        confirm = result;
                        // The progress dialog is hidden for every reply before branching, which is
                        // why the later branches hiding it again change nothing.
                        view.hideProgressDialog();
                        if (result.getStatus() == 0 || result.getStatus() == 4) {

                            // This shopSeq shadows the parameter and comes from the reply, so the
                            // local lookup uses the server's shop.
                            int shopSeq = result.getShopSeq();
                            // Looks the shop up in the local ShopInfo table: shopKind 3 leads to
                            // the photo step with the reply's return fee, other kinds to
                            // stopCarBackCar with the shop number.
                            ShopInfo shopInfo = ShopInfoHelper.getInstance(context).selectByShopseq(shopSeq);
                            if (shopInfo.getShopKind() == 3) {
                                if (view != null) {
                                    view.toStopCarTakePhoto(result.getReturnVehAmount());
                                }
                            } else {
                                if (view != null) {
                                    view.stopCarBackCar(shopSeq);
                                }
                            }
                        } else if (result.getStatus() == 2) {
                            // Status 2 asks the view to scan for shop beacons, status 5 shows
                            // cannotBackCar with the server message, and any other status shows
                            // that message.
                            if (view != null) {
                                view.scanBleShop();
                            }
                        } else if (result.getStatus() ==5){
                            if (view != null) {
                                view.hideProgressDialog();
                                view.cannotBackCar(""+result.getMessage());
                            }
                        }else {
                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage(""+result.getMessage());
                            }
                        }

                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    public void returnVehicle(String orderSeq, final int shopseq, String vin, final boolean isFromSeltReturn, final boolean needRexitCar) {
        // needRexitCar true skips startReturnCar; bleBackCarNew passes true for its fallback
        // because it has already opened the return screen at its start.
        if (!needRexitCar) {
            if (view != null) {
                view.startReturnCar(orderInfo, confirm);
            }
        }
        // Example: shopseq 1234 with backShopIdByScanBle 1234 sends 1234; if the scan found
        // nothing (-1) or another shop, -1 is sent and tempSeq keeps that -1 for the error
        // handling below.
        this.tempSeq = shopseq;
        // 传入网点与蓝牙扫描到的网点不一致时，网点ID传-1
        if (CommonConfig.backShopIdByScanBle != tempSeq) {
            tempSeq = -1;
        }
        orderModel.returnVehicle(orderSeq, tempSeq)
                .compose(orderFragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        // On code 0 the return outcome is taken from getBackCarResult, which polls
                        // the order until it shows a result.
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        if (result.getCode() == 0) {
                            Tools.reportAppEvents(context,CommonConfig.NET_RETURN_CAR_API_APP_EVENT_CODE,CommonConfig.NET_RETURN_CAR_API_APP_EVENT_DESC,"","",orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                            getBackCarResult(isFromSeltReturn);
                        } else if (result.getCode() == 1) {
                            // Code 1 is logged and sends the user to login without running the
                            // return-error handling.
                            Tools.reportAppEvents(context,CommonConfig.NET_RETURN_CAR_RESULT_APP_EVENT_CODE,CommonConfig.NET_RETURN_CAR_RESLT_APP_EVENT_DESC,result.getCode()+"",result.getMessage(),orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                            if (view != null) {
                                view.toLogin();
                            }
                        } else if (result.getCode() == 3) {
                            // Codes 3, 2 and any other non-zero code are handled alike: the code
                            // is logged, the "00000" no-result handling runs and the server
                            // message is shown.
                            Tools.reportAppEvents(context,CommonConfig.NET_RETURN_CAR_RESULT_APP_EVENT_CODE,CommonConfig.NET_RETURN_CAR_RESLT_APP_EVENT_DESC,result.getCode()+"",result.getMessage(),orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                            handleReturnError("00000", tempSeq, isFromSeltReturn);
                            if (view != null) {
                                view.showMessage(result.getMessage());
                            }
                        }else if (result.getCode() == 2) {
                            Tools.reportAppEvents(context,CommonConfig.NET_RETURN_CAR_RESULT_APP_EVENT_CODE,CommonConfig.NET_RETURN_CAR_RESLT_APP_EVENT_DESC,result.getCode()+"",result.getMessage(),orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                            handleReturnError("00000", tempSeq, isFromSeltReturn);
                            if (view != null) {
                                view.showMessage(result.getMessage());
                            }
                        }else {
                            Tools.reportAppEvents(context,CommonConfig.NET_RETURN_CAR_RESULT_APP_EVENT_CODE,CommonConfig.NET_RETURN_CAR_RESLT_APP_EVENT_DESC,result.getCode()+"",result.getMessage(),orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                            handleReturnError("00000", tempSeq, isFromSeltReturn);
                            if (view != null) {
                                view.showMessage(result.getMessage());
                            }
                        }

                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Request errors are logged with their code; the message and the same
                        // no-result handling follow only when a view is attached.
                        Tools.reportAppEvents(context,CommonConfig.NET_RETURN_CAR_RESULT_APP_EVENT_CODE,CommonConfig.NET_RETURN_CAR_RESLT_APP_EVENT_DESC,code+"",message,orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                        if (view != null) {
                            view.showMessage(message);
                            handleReturnError("00000", tempSeq, isFromSeltReturn);
                        }
                    }
                });
    }


    /**
     * 确认还车结果
     */
    public void getBackCarResult(final boolean isFromSeltReturn) {
        // Cancels any earlier result check so only one seven-step sequence runs;
        // queryCurrentOrderInfo(0) also restarts the ten-second order polling alongside it.
        if (backCarResultDisposable != null) {
            backCarResultDisposable.dispose();
            backCarResultDisposable = null;
        }
        queryCurrentOrderInfo(0);
        // intervalRange(1, 7, 0, 5, SECONDS) emits 1 to 7, the first at once and then every 5 s,
        // so checks run at 0, 5, 10, 15, 20, 25 and 30 s; aLong 7 marks the last check.
        backCarResultDisposable = Observable.intervalRange(1, 7, 0, 5, TimeUnit.SECONDS)
                .compose(orderFragment.<Long>bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(final Long aLong) throws Exception {
                        orderModel.queryCurrentOrderInfo(duid)
                                .compose(orderFragment.<HttpResult<OrderInfo>>bindToLifecycle())
                                .subscribe(new RxSubscribe<HttpResult<OrderInfo>>() {
                                    @Override
                                    protected void _onNext(HttpResult<OrderInfo> result) {
                                        if (result.getCode() == 0) {           //网络请求正常
                                            if (result.getData() != null) {
                                                CommonConfig.orderStatus = result.getData().getOrderStatus();//获取后台返回的订单状态
                                                // Status 3 or 4 gets the error handling, and status
                                                // 5 counts as returned. Any other status leaves this
                                                // check without action, and the next tick asks
                                                // again, until the seventh check counts as no result.
                                                if (result.getData().getOrderStatus() == 3 || result.getData().getOrderStatus() == 4) {  //还车未成功
                                                    // A returnErrorContent of "100000" is treated as
                                                    // still pending; any other value is parsed and
                                                    // handled at once, which ends the checks.
                                                    String returnErrorContent = result.getData().getReturnVehicleInfoDto().getReturnErrorContent();
                                                    if (!returnErrorContent.equals("100000")) {    //返回了还车错误码
                                                        // Example: "122000" parses to "22000", and
                                                        // handleReturnError stops at its first 2, the
                                                        // stalled-engine branch; the text it returns is
                                                        // logged with the raw content.
                                                        String errormsg = handleReturnError(parseReturnErrorByApi(returnErrorContent), confirm.getShopSeq(), isFromSeltReturn);
                                                        if (backCarResultDisposable != null) {
                                                            backCarResultDisposable.dispose();
                                                            backCarResultDisposable = null;
                                                        }
                                                        Tools.reportAppEvents(context,CommonConfig.NET_RETURN_CAR_FAILED_APP_EVENT_CODE,CommonConfig.NET_RETURN_CAR_FAILED_APP_EVENT_DESC,returnErrorContent,errormsg,orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                                                    } else {   //最后一次查询仍无结果视为超时
                                                        // On the seventh check "100000" parses to "00000",
                                                        // which handleReturnError treats as no result;
                                                        // earlier ticks with that value do nothing.
                                                        if (aLong == 7) {
                                                            handleReturnError(parseReturnErrorByApi(returnErrorContent), confirm.getShopSeq(), isFromSeltReturn);
                                                            if (backCarResultDisposable != null) {
                                                                backCarResultDisposable.dispose();
                                                                backCarResultDisposable = null;
                                                            }
                                                        }
                                                    }
                                                } else if (result.getData().getOrderStatus() == 5) {   //还车成功
                                                    // Self-service returns send both the self-service
                                                    // marker and a success report tagged self-service;
                                                    // other returns send a success report tagged normal.
                                                    if (isFromSeltReturn) {
                                                        reportData();
                                                        reportData(true, "", "自助");
                                                    } else {
                                                        reportData(true, "", "普通");
                                                    }
                                                    if (orderInfo != null) {
                                                        // The check event uses the cached order's number and
                                                        // plate when present, empty strings otherwise.
                                                        ToolsAnalysys.returnVehCheck(context, orderInfo.getOrderSeq(), orderInfo.getVehicleInfoDto().getVehicleNo(), true, "成功");
                                                    }else{
                                                        ToolsAnalysys.returnVehCheck(context,"","" , true, "成功");
                                                    }
                                                    Tools.reportAppEvents(context,CommonConfig.NET_RETURN_CAR_SUCCESS_APP_EVENT_CODE,CommonConfig.NET_RETURN_CAR_SUCCESS_APP_EVENT_DESC,"","",orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                                                    // The view gets the final order and then
                                                    // backSuccess, and the result timer is disposed so
                                                    // no further check runs.
                                                    if (view != null) {
                                                        if (view != null) {
                                                            view.getOrderInfo(result.getData());
                                                        }
                                                        view.backSuccess(result.getData());
                                                    }
                                                    if (backCarResultDisposable != null) {
                                                        backCarResultDisposable.dispose();
                                                        backCarResultDisposable = null;
                                                    }
                                                } else if (aLong == 7) {   //最后一次查询仍无结果视为超时
                                                    handleReturnError("00000", confirm.getShopSeq(), isFromSeltReturn);
                                                    if (backCarResultDisposable != null) {
                                                        backCarResultDisposable.dispose();
                                                        backCarResultDisposable = null;
                                                    }
                                                }
                                            } else {
                                                // Code 0 without an order ends the checks without
                                                // any message or report.
                                                if (backCarResultDisposable != null) {
                                                    backCarResultDisposable.dispose();
                                                    backCarResultDisposable = null;
                                                }
                                            }
                                        } else {    //接口返回错误
                                            // A non-zero code ends the checks, logs the code when
                                            // an order is cached and shows the server message.
                                            if (backCarResultDisposable != null) {
                                                backCarResultDisposable.dispose();
                                                backCarResultDisposable = null;
                                            }
                                            if(orderInfo!=null){
                                                Tools.reportAppEvents(context,CommonConfig.NET_RETURN_CAR_FAILED_APP_EVENT_CODE,CommonConfig.NET_RETURN_CAR_FAILED_APP_EVENT_DESC,result.getCode()+"",result.getMessage(),orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                                            }
                                            if (view != null) {
                                                view.showMessage(result.getMessage());
                                            }
                                        }
                                    }

                                    @Override
                                    protected void _onError(int code, String message) {
                                        // A request error leaves the timer running so the next
                                        // tick retries; only on the seventh tick is a timeout
                                        // logged and the timer disposed, and the message is shown
                                        // each time.
                                        if(orderInfo!=null){
                                            Tools.reportAppEvents(context,CommonConfig.NET_RETURN_CAR_FAILED_APP_EVENT_CODE,CommonConfig.NET_RETURN_CAR_FAILED_APP_EVENT_DESC,code+"",message,orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                                        }
                                        if (aLong == 7) {
                                            Tools.reportAppEvents(context,CommonConfig.NET_RETURN_CAR_TIMEOUT_APP_EVENT_CODE,CommonConfig.NET_RETURN_CAR_TIMEOUT_APP_EVENT_DESC,"","",orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                                            if (backCarResultDisposable != null) {
                                                backCarResultDisposable.dispose();
                                                backCarResultDisposable = null;
                                            }
                                        }
                                        if (view != null) {

                                            view.showMessage(message);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * 当还车接口失败时，解析返回接口的值*/
    private String parseReturnErrorByApi(String returnErrorContent) {
        // Reduces the server's error text to the five-character code handleReturnError reads: five
        // characters are used as they are, six or more keep characters 1 to 5, so "100000" becomes
        // "00000", and null or shorter text yields "00000".
        String errorCode = "00000";
        if(null!=returnErrorContent){
            if (returnErrorContent.length() == 5) {
                errorCode = returnErrorContent;
            }else if (returnErrorContent.length() >= 6) { //解析状态码
                errorCode=returnErrorContent.substring(1, 6);
            }
        }
        return errorCode;
    }

    /**
     * 当还车失败时，处理还车错误信息
     */
    private String handleReturnError(String returnErrorContent, int shopSeq, boolean isFromSeltReturn) {

        // Self-service returns send the self-service marker first, whatever the code turns out to
        // be.
        if (isFromSeltReturn) {
            reportData();
        }
        // The "00000" code is the no-result case: a failure report tagged abnormal, a check event
        // and view.checkNoResult, with a fixed no-result text returned.
        if (returnErrorContent.equals("00000")) {
            //还车状态码字段为五个0，未获取到还车结果
            reportData(false, "异常", "普通");
            if (orderInfo != null) {
                ToolsAnalysys.returnVehCheck(context, orderInfo.getOrderSeq(), orderInfo.getVehicleInfoDto().getVehicleNo(), false, "异常");
            }else{
                ToolsAnalysys.returnVehCheck(context,"","" , false, "异常");
            }
            if (view != null) {
                view.checkNoResult();
            }
            return "未检测到还车结果";
        }

        // Positions 0 to 4 are scanned in order and a 2 picks stalled engine, key, door, charging
        // or lights; with a view attached the first match returns, so "02200" reports only the
        // key. The default at-shop text is returned when no position holds 2, e.g. "11111".
        String error = "在网点";
        for (int i = 0; i < returnErrorContent.length(); i++) {
            String eachWorld = returnErrorContent.substring(i, i + 1);
            if (i == 0 && eachWorld.equals("2")) {

                //未熄火
                error = "未熄火";
                // Each branch sends a failure report and check event naming the required state,
                // then plays the matching view animation before returning its text.
                reportData(false, "已熄火", "普通");
                if (orderInfo != null) {
                    ToolsAnalysys.returnVehCheck(context, orderInfo.getOrderSeq(), orderInfo.getVehicleInfoDto().getVehicleNo(), false, "已熄火");
                }else{
                    ToolsAnalysys.returnVehCheck(context,"","" , false, "已熄火");
                }

                if (view != null) {
                    view.stalledErrorAnimation();
                    return "未熄火";
                }

            } else if (i == 1 && eachWorld.equals("2")) {

                //未弹出钥匙
                error = "未弹出钥匙";
                reportData(false, "弹出钥匙", "普通");
                if (orderInfo != null) {
                    ToolsAnalysys.returnVehCheck(context, orderInfo.getOrderSeq(), orderInfo.getVehicleInfoDto().getVehicleNo(), false, "弹出钥匙");
                }else{
                    ToolsAnalysys.returnVehCheck(context,"","" , false, "弹出钥匙");
                }
                if (view != null) {
                    view.keyErrorAnimation();
                    return "未弹出钥匙";
                }

            } else if (i == 2 && eachWorld.equals("2")) {

                //未锁车门
                error = "未锁车门";
                reportData(false, "锁车门", "普通");
                if (orderInfo != null) {
                    ToolsAnalysys.returnVehCheck(context, orderInfo.getOrderSeq(), orderInfo.getVehicleInfoDto().getVehicleNo(), false, "锁车门");
                }else{
                    ToolsAnalysys.returnVehCheck(context,"","" , false, "锁车门");
                }
                if (view != null) {
                    view.closeDoorErrorAnimation();
                    return "未锁车门";
                }

            } else if (i == 3 && eachWorld.equals("2")) {

                //未充电
                error = "未充电";
                // Charging failures run a fresh shop confirmation that chooses the self-service
                // step or the charging animation; this branch returns its text whether or not a
                // view is attached.
                confirmReturnShopNeedSelfHelp(orderInfo, shopSeq);

                return "未充电";

            } else if (i == 4 && eachWorld.equals("2")) {

                //未关灯
                error = "未关灯";
                reportData(false, "关车灯", "普通");
                if (orderInfo != null) {
                    ToolsAnalysys.returnVehCheck(context, orderInfo.getOrderSeq(), orderInfo.getVehicleInfoDto().getVehicleNo(), false, "关车灯");
                }else{
                    ToolsAnalysys.returnVehCheck(context,"","" , false, "关车灯");
                }
                if (view != null) {
                    view.lightErrorAnimation();
                    return "未关灯";
                }

            }
        }
        return error;
    }

    public void bleBackCar() {
        // Hands the stored confirmation to the view's Bluetooth return and then calls sureBackCar,
        // so confirm must already be set.
        if (view != null) {
            view.bleBackCar(confirm);
            view.sureBackCar();
        }
    }


    public void reportReturn(String orderSeq, String vin, final int result, final int reason) {
        // Uploads a Bluetooth return result against confirm's shop. Result 0 with a code-0 reply
        // starts queryCurrentOrderInfoByBle at once; a non-zero result posts a failed
        // ReportResultEvent with the reason whatever the reply code.
        orderModel.reportReturnVehicle(confirm.getShopSeq(), orderSeq, vin, result, reason)
                .compose(orderFragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> response) {
                        if (response.getCode() == 0) {
                            if (result == 0) {
                                //还车成功，取订单刷新界面
                                queryCurrentOrderInfoByBle(0);
                            } else {
                                ReportResultEvent reportResultEvent = new ReportResultEvent(false, reason, orderInfo);
                                BusManager.getBus().post(reportResultEvent);
                            }
                        } else {
                            if (result != 0) {
                                ReportResultEvent reportResultEvent = new ReportResultEvent(false, reason, orderInfo);
                                BusManager.getBus().post(reportResultEvent);
                            }
                        }
                        // The analytics event is logged for every reply, with the reason turned
                        // into text by Tools.getReturnErrorMsg when the result failed.
                        if (result == 0) {
                            Tools.reportAppEvents(context,CommonConfig.BLE_RETURN_CAR_UPLOAD_RESULT_APP_EVENT_CODE,CommonConfig.BLE_RETURN_CAR_UPLOAD_RESULT_APP_EVENT_DESC,"","",orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                        } else {
                            String error = Tools.getReturnErrorMsg(reason);
                            Tools.reportAppEvents(context,CommonConfig.BLE_RETURN_CAR_UPLOAD_FAILED_APP_EVENT_CODE,CommonConfig.BLE_RETURN_CAR_UPLOAD_FAILED_APP_EVENT_DESC,reason+"",error,orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        view.showMessage(message);
                    }
                });
    }

    /**
     * 蓝牙还车上报后轮询当前订单
     */
    public void queryCurrentOrderInfoByBle(int time) {
        AppLog.e("order--5555");
        // Same timer, stop rules and subscriber tracking as queryCurrentOrderInfo(int), and it
        // shares disposable, so starting one stops the other.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (null != compositeDisposable) {
            compositeDisposable.clear();
        }
        disposable = Observable.interval(time, 10, TimeUnit.SECONDS)
                .compose(orderFragment.<Long>bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        RxSubscribe<HttpResult<OrderInfo>> subscriber = new RxSubscribe<HttpResult<OrderInfo>>() {
                            @Override
                            protected void _onNext(final HttpResult<OrderInfo> result) {
                                if (result.getCode() == 0) {
                                    if (result.getData() != null) {
                                        orderInfo = result.getData();
                                        CommonConfig.orderStatus = result.getData().getOrderStatus();//获取后台返回的订单状态
                                        // Status 5 calls backSuccess and stops polling; every
                                        // order reply, including that last one, also reaches
                                        // getOrderInfo, and no first-order page is opened here.
                                        if (result.getData().getOrderStatus() == 5) {
                                            if (view != null) {
                                                view.backSuccess(result.getData());
                                            }
                                            if (disposable != null) {
                                                disposable.dispose();
                                                disposable = null;
                                            }
                                        }
                                        if (view != null)
                                            view.getOrderInfo(result.getData());
                                    } else {
                                        if (disposable != null) {
                                            disposable.dispose();
                                            disposable = null;
                                        }
                                        if (view != null)
                                            view.OrderDismiss();
                                    }
                                } else if (result.getCode() == 1) {
                                    if (disposable != null) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    stopDisposable();
                                    ApiUtils.setSharedPreferencesValue(context, "token", "");
                                    ApiUtils.setSharedPreferencesValue(context, "passWord", "");
                                    ApiUtils.setSharedPreferencesValue(context, "agencyId", "");
                                    if (view != null) {
                                        view.OrderDismiss();
                                        view.toLogin();
                                    }
                                } else {
                                    if (disposable != null) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    if (view != null) {
                                        view.netWokrError();
                                    }

                                }
                            }

                            @Override
                            protected void _onError(int code, String message) {
                                if (disposable != null) {
                                    disposable.dispose();
                                    disposable = null;
                                }
                                if (view != null) {
                                    view.showMessage(message);
                                    view.netWokrError();
                                }
                            }
                        };
                        compositeDisposable.add(subscriber);
                        orderModel.queryCurrentOrderInfo(duid)
                                .compose(orderFragment.<HttpResult<OrderInfo>>bindToLifecycle())
                                .subscribe(subscriber);
                    }
                });

    }

    /**
     * @param orderSeq  订单号
     * @param opration  操作类型 1：开门 2：关门
     */
    public void opendoor(final OrderInfo info, final String vehicleno, String orderSeq, int shopSeq, final int opration) {
        // Resets the four flags that pair this network path with mqttCloseQueryOpenDoorStatus, so
        // results of a previous door operation do not suppress this one.
        netOpenDoorSuccess = false;
        mqttOpenDoorSuccess = false;
        netOpenFail = 0;
        mqttOpenfail = 0;
        // Status 0 logs the open or close event and starts queryOpenDoorStatus with the server's
        // operateTime; any other status or a request error logs it and shows controlDoorFail with
        // the message.
        orderModel.controlDoor(orderSeq, shopSeq, opration)
                .compose(orderFragment.<ControlDoorOutput>bindToLifecycle())
                .subscribe(new RxSubscribe<ControlDoorOutput>() {
                    @Override
                    protected void _onNext(ControlDoorOutput result) {
                        if (result.getStatus() == 0) {
                            if (opration==1){
                                Tools.reportAppEvents(context,CommonConfig.NET_OPEN_DOOR_APP_EVENT_CODE,CommonConfig.NET_OPEN_DOOR_APP_EVENT_DESC,"","",info,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                            }else {
                                Tools.reportAppEvents(context,CommonConfig.NET_CLOSE_DOOR_API_APP_EVENT_CODE,CommonConfig.NET_CLOSE_DOOR_API_APP_EVENT_DESC,"","",info,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                            }
                            queryOpenDoorStatus(opration, vehicleno, result.getOperateTime(), info);
                        } else {
                            if (opration==1){
                                Tools.reportAppEvents(context,CommonConfig.NET_OPEN_DOOR_RESULT_APP_EVENT_CODE,CommonConfig.NET_OPEN_DOOR_RESULT_APP_EVENT_DESC,result.getStatus()+"",result.getMessage(),info,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                            }else {
                                Tools.reportAppEvents(context,CommonConfig.NET_CLOSE_DOOR_RESULT_APP_EVENT_CODE,CommonConfig.NET_CLOSE_DOOR_RESULT_APP_EVENT_DESC,result.getStatus()+"",result.getMessage(),info,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                            }
                            if (view != null) {
                                view.controlDoorFail(result.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (opration==1){
                            Tools.reportAppEvents(context,CommonConfig.NET_OPEN_DOOR_RESULT_APP_EVENT_CODE,CommonConfig.NET_OPEN_DOOR_RESULT_APP_EVENT_DESC,code+"",message,info,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                        }else {
                            Tools.reportAppEvents(context,CommonConfig.NET_CLOSE_DOOR_RESULT_APP_EVENT_CODE,CommonConfig.NET_CLOSE_DOOR_RESULT_APP_EVENT_DESC,code+"",message,info,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                        }
                        if (view != null) {
                            view.controlDoorFail(message);
                        }
                    }
                });
    }

    public void controlTDoor(Context ctx, OrderInfo info, final int operationType) {
        // With Bluetooth off only the network request runs, with setMode(1,0) and loading type 2;
        // with it on, controlTBle runs as well, with setMode(1,1) and loading type 1. The open
        // text is the same either way; operation types other than 1 or 2 get empty text.
        if(!Tools.BleIsOpen(ctx)){
            String txt="";
            if (operationType == 1) {
                txt = "开门中…#开车门后记得拔枪";
            } else if (operationType == 2) {
                txt = "正在关门...#打开蓝牙关门更快";
            }
            BusManager.getBus().post(new BaseLoadingEvent(txt, 2,1));
            view.setMode(1,0);
            // The vehicle's VIN is what opendoor forwards as vehicleno to the result check, and -1
            // is sent as the shop.
            opendoor(info, info.getVehicleInfoDto().getVin(), info.getOrderSeq(), -1, operationType);
        }else {
            String txt = "";
            if (operationType == 1) {
                txt = "开门中…#开车门后记得拔枪";
            } else if (operationType == 2) {
                txt = "正在关门...";
            }
            view.setMode(1,1);
            BusManager.getBus().post(new BaseLoadingEvent(txt, 1,1));
            opendoor(info, info.getVehicleInfoDto().getVin(), info.getOrderSeq(), -1, operationType);
            controlTBle(operationType,info);
        }
    }

    public void returnTCar(OrderInfo info, int result, boolean isFromSeltReturn) {
        // Opens the return screen with the stored confirmation for the order passed in.
        if (view != null) {
            view.startReturnCar(info, confirm);
        }
        if (null != info && null != info.getBluetoothInfoDto()) {
            String virtualKey = info.getBluetoothInfoDto().getVirtualKey();
            if (null != virtualKey && !virtualKey.isEmpty()) {
            }
        }
    }


    private void controlTBle(final int operationType,OrderInfo info){
        // 检测是否有虚拟钥匙
        if (null != info && null != info.getBluetoothInfoDto()) {
            String virtualKey = info.getBluetoothInfoDto().getVirtualKey();
            if (null != virtualKey && !virtualKey.isEmpty()) {
                NetworkUtil.isConnected(context);
                return;
            }
            showControlTMsg(operationType,1,-1,info);
            return;
        }
        showControlTMsg(operationType,1,-1,info);
    }

    private void showControlTMsg(int operationType,int resultObject, int resultState,OrderInfo info){
        // resultObject 0 is success: the network checks stop, a success toast shows and the result
        // is uploaded with reason 0. Other values show a failure toast and upload resultState;
        // reportOpenOrCloser gets 1 for an open and 0 for a close.
        if (resultObject == 0) {
            stopQueryOpenDoorStatus();
            if (view != null) {
                view.hideBaseLoading();
            }
            if (operationType == 1) {
                Toast_Dialog.getToastView(context, "开门成功");
                reportOpenOrCloser(info.getOrderSeq(), 1, "", resultObject, 0);
            } else if (operationType == 2) {
                Toast_Dialog.getToastView(context, "关门成功");
                reportOpenOrCloser(info.getOrderSeq(), 0, "",resultObject, 0);
            }
        } else {
            if (view != null) {
                view.hideBaseLoading();
            }
            if (operationType == 1) {
                Toast_Dialog.getToastView(context, "开门失败");
                reportOpenOrCloser(info.getOrderSeq(), 1, "", resultObject, resultState);
            } else if (operationType == 2) {
                Toast_Dialog.getToastView(context, "关门失败");
                reportOpenOrCloser(info.getOrderSeq(), 0, "",resultObject, resultState);
            }
        }
    }

    /**
     * 轮询查询开关门结果，共查询两次
     */
    public void queryOpenDoorStatus(final int operationType, final String vehicleno, String operateTime, final OrderInfo orderInfos) {
        // An mqtt success already reported ends this before any timer starts.
        if (mqttOpenDoorSuccess) {
            return;
        }
        // Two checks run, at time and at twice time: 10 s and 20 s by default, 30 s and 60 s when
        // the order has bluetooth info and vehicle type 2.
        long time = 10;
        if (orderInfos!=null&&orderInfos.getBluetoothInfoDto()!=null && orderInfos.getVehicleInfoDto().getVehicleType() == 2) {//t车
            time = 30;
        }
        // Any earlier check sequence is stopped first so two sequences never overlap.
        stopQueryOpenDoorStatus();
        disposableControlDoor = Observable.intervalRange(1, 2, time, time, TimeUnit.SECONDS)
                .compose(orderFragment.<Long>bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(final Long aLong) throws Exception {
                        orderModel.queryOpenDoorStatus(operationType, vehicleno, operateTime)
                                .compose(orderFragment.<HttpResult<Void>>bindToLifecycle())
                                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                                    @Override
                                    protected void _onNext(HttpResult<Void> result) {
                                        if (result.getCode() == 0) {
                                            // Code 0 marks network success, which makes
                                            // mqttCloseQueryOpenDoorStatus ignore later results;
                                            // success is logged and shown, order polling restarts
                                            // and the checks stop.
                                            netOpenDoorSuccess = true;
                                            if (operationType==1){
                                                Tools.reportAppEvents(context,CommonConfig.NET_OPEN_DOOR_SUCCESS_APP_EVENT_CODE,CommonConfig.NET_OPEN_DOOR_SUCCESS_APP_EVENT_DESC,"","",orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                                            }else {
                                                Tools.reportAppEvents(context,CommonConfig.NET_CLOSE_DOOR_SUCCESS_APP_EVENT_CODE,CommonConfig.NET_CLOSE_DOOR_SUCCESS_APP_EVENT_DESC,"","",orderInfos,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                                            }

                                            if (view != null) {
                                                view.controlDoorSuccess(result.getMessage());
                                            }
                                            queryCurrentOrderInfo(0);
                                            if (disposableControlDoor != null) {
                                                disposableControlDoor.dispose();
                                                disposableControlDoor = null;
                                            }
                                        } else if (result.getCode() == -1) {
                                            // Code -1 is final: flagged, logged, shown only if
                                            // mqtt has not already failed, and the remaining check
                                            // is cancelled.
                                            netOpenFail = 1;
                                            if (operationType==1){
                                                Tools.reportAppEvents(context,CommonConfig.NET_OPEN_DOOR_FAILED_APP_EVENT_CODE,CommonConfig.NET_OPEN_DOOR_FAILED_APP_EVENT_DESC,"-1",result.getMessage(),orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                                            }else {
                                                Tools.reportAppEvents(context,CommonConfig.NET_CLOSE_DOOR_FAILED_APP_EVENT_CODE,CommonConfig.NET_CLOSE_DOOR_FAILED_APP_EVENT_DESC,"-1",result.getMessage(),orderInfos,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                                            }
                                            if (view != null && (mqttOpenfail == 0)) {
                                                view.controlDoorFail(result.getMessage());
                                            }
                                            if (disposableControlDoor != null) {
                                                disposableControlDoor.dispose();
                                                disposableControlDoor = null;
                                            }
                                        } else if (result.getCode() == 2) {
                                            // 最后一次查询仍未查到操作记录时提示失败
                                            if (aLong == 2) {
                                                // Code 2 on the first check waits for the second; on
                                                // the second it is flagged and shown with a fixed
                                                // text regardless of the mqtt flag, and the timer
                                                // ends after that emission.
                                                netOpenFail = 1;
                                                if (view != null) {
                                                    view.controlDoorFail("操作未能执行");
                                                    if (operationType==1){
                                                        Tools.reportAppEvents(context,CommonConfig.NET_OPEN_DOOR_TIMEOUT_APP_EVENT_CODE,CommonConfig.NET_OPEN_DOOR_TIMEOUT_APP_EVENT_DESC,"2","操作未能执行",orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                                                    }else {
                                                        Tools.reportAppEvents(context,CommonConfig.NET_CLOSE_DOOR_TIMEOUT_APP_EVENT_CODE,CommonConfig.NET_CLOSE_DOOR_TIMEOUT_APP_EVENT_DESC,"2","操作未能执行",orderInfos,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    protected void _onError(int code, String message) {
                                        // A request error shows the message only while mqtt has
                                        // not failed, is logged when a view exists, and leaves the
                                        // remaining check scheduled.
                                        if (view != null) {
                                            if (mqttOpenfail == 0){
                                                view.controlDoorFail(message);
                                            }
                                            if (operationType==1){
                                                Tools.reportAppEvents(context,CommonConfig.NET_OPEN_DOOR_FAILED_APP_EVENT_CODE,CommonConfig.NET_OPEN_DOOR_FAILED_APP_EVENT_DESC,code+"",message,orderInfos,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                                            }else {
                                                Tools.reportAppEvents(context,CommonConfig.NET_CLOSE_DOOR_FAILED_APP_EVENT_CODE,CommonConfig.NET_CLOSE_DOOR_FAILED_APP_EVENT_DESC,code+"",message,orderInfos,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                                            }
                                        }
                                    }
                                });
                    }
                });
    }

    public void setNetOpenDoorSuccess(boolean netOpenDoorSuccess) {
        // Lets the view set the flag that makes mqttCloseQueryOpenDoorStatus return early.
        this.netOpenDoorSuccess = netOpenDoorSuccess;
    }

    public void mqttCloseQueryOpenDoorStatus(int operationType,int result,OrderInfo info,String msg) {
        // Handles the mqtt result of the same door operation; it is ignored once the network check
        // has succeeded.
        if (netOpenDoorSuccess) {
            return;
        }
        // Result 0 stops the network checks and sets mqttOpenDoorSuccess so a later
        // queryOpenDoorStatus call returns early; success is logged through the mqtt reporter,
        // shown, and order polling restarts.
        if (result == 0) {
            stopQueryOpenDoorStatus();
            mqttOpenDoorSuccess = true;
            if (operationType==1){
                Tools.reportMqttAppEvents(context,CommonConfig.NET_OPEN_DOOR_SUCCESS_APP_EVENT_CODE,CommonConfig.NET_OPEN_DOOR_SUCCESS_APP_EVENT_DESC,"","",info,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE,"true");
            }else {
                Tools.reportMqttAppEvents(context,CommonConfig.NET_CLOSE_DOOR_SUCCESS_APP_EVENT_CODE,CommonConfig.NET_CLOSE_DOOR_SUCCESS_APP_EVENT_DESC,"","",info,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE,"true");
            }
            if (view != null) {
                view.controlDoorSuccess(msg);
            }
            queryCurrentOrderInfo(0);

        } else if (result == -1) {
            // -1 flags mqtt failure and shows msg only if the network path has not failed.
            mqttOpenfail = 1;
            if (operationType==1){
                Tools.reportMqttAppEvents(context,CommonConfig.NET_OPEN_DOOR_FAILED_APP_EVENT_CODE,CommonConfig.NET_OPEN_DOOR_FAILED_APP_EVENT_DESC,"-1",msg,info,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE,"false");
            }else {
                Tools.reportMqttAppEvents(context,CommonConfig.NET_CLOSE_DOOR_FAILED_APP_EVENT_CODE,CommonConfig.NET_CLOSE_DOOR_FAILED_APP_EVENT_DESC,"-1",msg,info,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE,"false");
            }
            if (view != null && netOpenFail == 0) {
                view.controlDoorFail(msg);
            }
        }else if (result == 2||result==-999) {
            // 2 and -999 are both logged as not executed and show a fixed text, again only without
            // a network failure; other result values change nothing.
            mqttOpenfail = 1;
            if (operationType==1){
                Tools.reportMqttAppEvents(context,CommonConfig.NET_OPEN_DOOR_TIMEOUT_APP_EVENT_CODE,CommonConfig.NET_OPEN_DOOR_TIMEOUT_APP_EVENT_DESC,"2","操作未能执行",info,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE,"false");
            }else {
                Tools.reportMqttAppEvents(context,CommonConfig.NET_CLOSE_DOOR_TIMEOUT_APP_EVENT_CODE,CommonConfig.NET_CLOSE_DOOR_TIMEOUT_APP_EVENT_DESC,"2","操作未能执行",info,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE,"false");
            }
            if (view != null && netOpenFail == 0)
                view.controlDoorFail("操作未能执行");

        }
    }

    /**
     * 停止查询开关门操作结果
     */
    public void stopQueryOpenDoorStatus() {
        if (disposableControlDoor != null) {
            disposableControlDoor.dispose();
            disposableControlDoor = null;
        }
    }


    /**
     * 上报开关门操作结果
     */
    public void reportOpenOrCloser(String orderSeq, final int operationType, String vehicleno, final int result, final int ReasonCode) {
        // Uploads a door result; only a code-0 reply for a successful open restarts order polling,
        // and request errors have no handling.
        orderModel.reportOpenOrCloser(orderSeq, operationType, vehicleno, result, ReasonCode)
                .compose(orderFragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> response) {
                        if (response.getCode() == 0) {
                            if (result == 0) {
                                if (operationType == 1) {
                                    //开门成功，取订单刷新界面
                                    queryCurrentOrderInfo(0);
                                }
                            }
                        }
                        // The analytics event is logged for every reply: operationType 1 counts as
                        // open and any other value as close, with a failure reason turned into
                        // text by Tools.getErrorMsg.
                        if (operationType == 1) {
                            if (result == 0) {
                                Tools.reportAppEvents(context,CommonConfig.UPLOAD_OPEN_DOOR_SUCCESS_APP_EVENT_CODE,CommonConfig.UPLOAD_OPEN_DOOR_SUCCESS_APP_EVENT_DESC,"","",orderInfo,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                            } else {
                                String error = Tools.getErrorMsg(ReasonCode);
                                Tools.reportAppEvents(context,CommonConfig.UPLOAD_OPEN_DOOR_FAILED_APP_EVENT_CODE,CommonConfig.UPLOAD_OPEN_DOOR_FAILED_APP_EVENT_DESC,ReasonCode+"",error,orderInfo,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                            }
                        } else {
                            if (result == 0) {
                                Tools.reportAppEvents(context,CommonConfig.BLE_CLOSE_UPLOAD_SUCCESS_APP_EVENT_CODE,CommonConfig.BLE_CLOSE_UPLOAD_SUCCESS_APP_EVENT_DESC,"","",orderInfo,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                            } else {
                                String error = Tools.getErrorMsg(ReasonCode);
                                Tools.reportAppEvents(context,CommonConfig.BLE_CLOSE_UPLOAD_FAILED_APP_EVENT_CODE,CommonConfig.BLE_CLOSE_UPLOAD_FAILED_APP_EVENT_DESC,ReasonCode+"",error,orderInfo,CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });

    }


    public void queryPaymentDetailsInfo(String orderSeq, String vin, int orderType, final int payMode) {

        // Shows a loading dialog and passes the details to showPayDetail.
        if (null != view) {
            view.showProgressDialog("加载中...");
        }
        orderModel.queryPaymentDetailsInfo(orderSeq, vin, orderType, payMode)
                .compose(orderFragment.<PaymentDetailsInfo>bindToLifecycle())
                .subscribe(new RxSubscribe<PaymentDetailsInfo>() {
                    @Override
                    protected void _onNext(PaymentDetailsInfo result) {
                        if (view != null) {
                            view.hideProgressDialog();
                            if (view != null) {
                                view.showPayDetail(result);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // An error with code 1 sends the user to login before the dialog is hidden
                        // and the message shown.
                        if (code == 1 && view != null) {
                            view.toLogin();
                        }
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * 查询费用详情
     */
    public void queryPaymentDetails(String orderSeq, String vehicleNo, int orderType, final int payMode) {
        // Same request without a loading dialog of its own, feeding showPayDialog; its error path
        // still hides a progress dialog.
        orderModel.queryPaymentDetailsInfo(orderSeq, vehicleNo, orderType, payMode)
                .compose(orderFragment.<PaymentDetailsInfo>bindToLifecycle())
                .subscribe(new RxSubscribe<PaymentDetailsInfo>() {
                    @Override
                    protected void _onNext(PaymentDetailsInfo result) {
                        if (view != null) {
                            view.showPayDialog(result);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * 重新查询费用详情
     */
    public void refreshPayDetail(String orderSeq, String vehicleNo, int orderType, final int payMode) {
        // Refreshed details go out as a PaymentEvent on the bus rather than through the view, so
        // any bus subscriber receives them.
        orderModel.queryPaymentDetailsInfo(orderSeq, vehicleNo, orderType, payMode)
                .compose(orderFragment.<PaymentDetailsInfo>bindToLifecycle())
                .subscribe(new RxSubscribe<PaymentDetailsInfo>() {
                    @Override
                    protected void _onNext(PaymentDetailsInfo result) {
                        PaymentEvent paymentEvent = new PaymentEvent(result);
                        BusManager.getBus().post(paymentEvent);
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    public void uploadPayStatus(PayStatusResultBean result) {
        orderModel.uploadPayStatus(result)
                .compose(orderFragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        // A code-0 reply shows nothing; only failure codes and request errors
                        // reach the user.
                        if (result.getCode() != 0) {
                            if (view != null) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    public void undoUserAppeal(String orderSeq) {
        orderModel.undoUserAppeal(orderSeq)
                .compose(orderFragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        // Code 0 restarts order polling at once; other codes and errors are not
                        // reported.
                        if (result.getCode() == 0) {
                            queryCurrentOrderInfo(0);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }

    public void getFaceContrastResult(final String openDoorFaceImages, String requestId) {
        // The image reference is kept in a field; success chains to the one-shot
        // queryCurrentOrderInfo(), which hides the dialog and hands the order to toOpenDoor.
        this.openDoorFaceImages = openDoorFaceImages;
        if (view != null) {
            view.showProgressDialog("加载中……");
        }
        orderModel.getFaceContrastResult(openDoorFaceImages, requestId)
                .compose(orderFragment.<Void>bindToLifecycle())
                .subscribe(new RxSubscribe<Void>() {
                    @Override
                    protected void _onNext(Void var) {
                        queryCurrentOrderInfo();
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                            // On failure the liveness error dialog gets the server message and an
                            // empty second argument.
                            view.showLivenessErrorDialog(message,"");
                        }
                    }
                });
    }

    /**
     * 查询订单费用详情（订单实时费用详情接口）
     * @param orderSeq
     */
    public void queryAmountDetail(final String orderSeq, int payMode) {

        // Stops any earlier fee polling first. The interval fires at once and then every 60 s and
        // is not bound to the fragment lifecycle, so closeQueryAmountDetail has to be called to
        // stop it.
        closeQueryAmountDetail();
        amountDisposable=Observable
                .interval(0, 60, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        refreshOrderDetail( orderSeq, payMode);
                    }
                });
    }

    public void refreshOrderDetail(String orderSeq, int payMode) {
        // Each fee request is tracked in compositeAmountDisposable; a null reply is skipped and
        // the display keeps the previous fees.
        RxSubscribe<CostDetailInfo> subscriber = new RxSubscribe<CostDetailInfo>() {
            @Override
            protected void _onNext(CostDetailInfo result) {
                if (result != null) {
                    showOrderAmoumtDetail(result);
                    AppLog.e("---order轮训订单实时费用详情接口---");
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // One failed request ends the whole 60-second polling, not just this tick.
                closeQueryAmountDetail();
            }
        };
        compositeAmountDisposable.add(subscriber);
        orderModel.queryOrderRealFeeDetail(orderSeq, payMode)
                .compose(orderFragment.<CostDetailInfo>bindToLifecycle())
                .subscribe(subscriber);
    }
    /**
     * 关闭查询费用详情的轮训
     */
    public void closeQueryAmountDetail() {
        // Disposes the timer and cancels pending fee requests; calling it when nothing runs has no
        // effect.
        if (amountDisposable != null) {
            amountDisposable.dispose();
            amountDisposable = null;
        }
        if (null != compositeAmountDisposable) {
            compositeAmountDisposable.clear();
        }
    }

    private void showOrderAmoumtDetail(CostDetailInfo info){
        if(info!=null){
            if(view!=null){
                view.showAmountDetail(info);
            }
        }
    }

    /**
     * Returns null while fee polling is not running, so callers can test whether it is active.
     */
    public Disposable getAmountDisposable(){
        return amountDisposable;
    }



    /**
     * 发送移动到网点的事件
     */
    public void moveToShop(int type, int modetypeid, int mode) {
        // Passes the three values unchanged to the MoveToShopEvent posted on the bus.
        BusManager.getBus().post(new MoveToShopEvent(type, modetypeid, mode));
    }

    public void getFaceCertificationInfo() {
        orderModel.getFaceCertificationInfo()
                .compose(orderFragment.<FaceCertificationInfo>bindToLifecycle())
                .subscribe(new RxSubscribe<FaceCertificationInfo>() {
                    @Override
                    protected void _onNext(FaceCertificationInfo result) {
                        // hasFaceRecognitionImg 1 starts the liveness check directly; otherwise
                        // isForeign 0 calls startFaceLiveness and other values show a message
                        // asking the user to contact support.
                        if (result.getHasFaceRecognitionImg() == 1) {//有人脸照片
                            view.startLiveness();
                        } else {//做人脸认证
                            if (result.getIsForeign() == 0) {
                                view.startFaceLiveness();
                            } else {
                                view.showMessage("人脸照片不存在，请联系客服");
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        view.showMessage(message);
                    }
                });
    }

    public void initOssData() {
        // Requests temporary storage credentials with type "1" on the io scheduler and observes on
        // the main thread; unlike the OrderModel calls, this request is not bound to the fragment
        // lifecycle.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", "1");
        ApiUtils.getOlderApiRequest().create(OrderApiService.class).getSTSToken(Tools.getGlobalHeaders(context), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<OssBean>() {
                    @Override
                    protected void _onNext(OssBean ossBean) {
                        // Status 0 stores each returned field and passes them to view.initOss;
                        // status -1 shows the server message and other statuses do nothing.
                        if (ossBean.getStatus() == 0) {
                            accsessKeyId = ossBean.getAccsessKeyId();
                            accsessKeySecret = ossBean.getAccsessKeySecret();
                            stsToken = ossBean.getStsToken();
                            bucketName = ossBean.getBucketName();
                            endpoint = ossBean.getEndpoint();
                            targetPath = ossBean.getTargetPath();
                            env = ossBean.getEnv();
                            view.initOss(accsessKeyId, accsessKeySecret, stsToken, endpoint, env, targetPath, bucketName);
                        } else if (ossBean.getStatus() == -1) {
                            view.showMessage(ossBean.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        view.showMessage(message);
                    }
                });
    }

    /**
     * 无网点变更调用
     */
    public void updateReturnCarShop(String orderSeq, final int shopSeq, final int shopKind, final int isSelfHelpReturn){
        orderModel.updateReturnCarShop(orderSeq, shopSeq,shopKind,isSelfHelpReturn)
                .compose(orderFragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        // Code 0 restarts order polling and asks the view to refresh the amount;
                        // other codes are not reported.
                        if (result.getCode() == 0) {

                            queryCurrentOrderInfo(0); // 更新订单界面
                            if (view != null) {
                                view.setReturnShopRefreshAmount();
                            }

                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        view.showMessage(message);
                    }
                });
    }

    public void setRouterEvent(int routerEvent, LatLng latLng) {
        // Posts the route event only when a location is given, splitting it into latitude and
        // longitude.
        if (latLng != null) {
            BusManager.getBus().post(new RoutePlanSearchEvent(routerEvent, latLng.latitude, latLng.longitude));
        }
    }

    public void returnCar(OrderInfo orderInfo, int result, boolean isFromSeltReturn) {
        // The order is cached first so the later reports use it. Result -1 starts the beacon scan;
        // any other value is passed on as lastReturnShopSeq and compared with the shop the server
        // confirms.
        this.orderInfo = orderInfo;
        if (result == -1) {
            scanShopBle(orderInfo, result);
        } else {
            confirmReturnShopAfter(orderInfo, result, isFromSeltReturn);
        }
    }

    private void scanShopBle(final OrderInfo orderInfo, final int result) {
        // Clears both the local and the global scanned shop, so a beacon from an earlier return
        // does not carry into this one.
        bleReturnShopSeq = -1;
        CommonConfig.backShopIdByScanBle = -1;
        // 开始扫描网点蓝牙信标
        if (view != null) {
            view.showBaseLoading("");
        }
        // A missing order, Bluetooth off or no coarse-location permission skip the scan and go
        // straight to confirmation with shop -1; a null order ends in the connection-failed
        // message.
        if(null == orderInfo){
            confirmReturnShopBefore(null,bleReturnShopSeq,result);
            return;
        }

        if (!Tools.BleIsOpen(context)) {
            confirmReturnShopBefore(orderInfo,bleReturnShopSeq,result);
            return;
        }
        // Coarse location permission is checked because the platform requires it for Bluetooth LE
        // scans on the supported API levels.
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED){
            confirmReturnShopBefore(orderInfo,bleReturnShopSeq,result);
            return;
        }
        AppLog.d("开始扫描蓝牙信标");
        // Initialises the scanner and scans with 3000 passed to scanDevices; onLeStoppedScan then
        // confirms the return with whatever shop was found, or -1.
        EVBleManager.getInstance().init(context);
        EVBleManager.getInstance().scanDevices(new EVLeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
                // Only names of at least 11 characters after trimming are examined, and the first
                // 9 characters of the raw name must match e, six digits, v and a variant
                // character.
                if (bluetoothDevice.getName() != null
                        && !bluetoothDevice.getName().trim().equals("")
                        && bluetoothDevice.getName().trim().length() >= 11) {
                    String name = bluetoothDevice.getName().substring(0, 9);
                    String pattern = "^e\\d{6}v[1|2]$";
                    Pattern r = Pattern.compile(pattern);
                    Matcher m = r.matcher(name);
                    if (m.matches()) {
                        if (!TextUtils.isEmpty(name)) {
                            // Example: a device named "e001234v1AB" gives "e001234v1", shop 1234
                            // from characters 1 to 6 and variant 1; digit 2 sets variant 2 with
                            // the same shop parsing.
                            if (name.substring(8, 9).equals("1")) {
                                bleReturnShopSeq = Integer.parseInt(name.substring(1, 7));
                                bleType = 1;
                            }
                            if (name.substring(8, 9).equals("2")) {
                                bleReturnShopSeq = Integer.parseInt(name.substring(1, 7));
                                bleType = 2;
                            }
                            // The shop is published to CommonConfig.backShopIdByScanBle for
                            // returnVehicle and confirmReturnShopAfter, and scanning stops at the
                            // first match.
                            CommonConfig.backShopIdByScanBle = bleReturnShopSeq;

                            EVBleManager.getInstance().stopScanDevices();
                        } else {
                            bleReturnShopSeq = -1;
                            bleType = 0;
                        }
                    }
                }
            }

            @Override
            public void onLeStoppedScan() {
                confirmReturnShopBefore(orderInfo,bleReturnShopSeq,result);
            }
        }, 3000);
    }

    /**
     * 确认还车网点
     */
    public void confirmReturnShopBefore(final OrderInfo order, final int returnShopSeq, final int lastReturnShopSeq) {
        // A null order skips the request and reports connection failure via checkSameShop.
        // Otherwise the scanned shop, possibly -1, is confirmed, the reply stored in confirm, and
        // a request error reaches checkSameShop as a null reply.
        if(null == order){
            checkSameShop(null, null,lastReturnShopSeq,returnShopSeq);
            return;
        }
        orderModel.confirmReturnShop(order.getOrderSeq(), returnShopSeq)
                .compose(orderFragment.<ConfirmReturn>bindToLifecycle())
                .subscribe(new RxSubscribe<ConfirmReturn>() {
                    @Override
                    protected void _onNext(ConfirmReturn result) {
                        confirm = result;

                        checkSameShop(order,result,lastReturnShopSeq,returnShopSeq);
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        checkSameShop(order, null,lastReturnShopSeq,returnShopSeq);
                    }
                });
    }

    /**
     * 检查当前还车网点是否在车商圈内，
     */
    private int checkSameShop(OrderInfo order, ConfirmReturn result,int lastReturnShopSeq,int returnShopSeq) {
        if (result == null) { // 数据加载失败 网络链接失败
            if (view != null) {
                view.hideProgressDialog();
                view.hideBaseLoading();
                view.showMessage("连接失败");
            }
            return 0;
        }
        // 0.车商圈内,ShopSeq,车商圈内，返回网点的店id
        // 1.token过期，跳转登录界面
        // 2.车商圈外，返回网点的店id
        // 3.等级不足
        // 4.选择无网点变更流程
        // 其它错误提示车商圈确定接口返回的Message即可

        ShopInfo shopInfo = result.getShopInfo();
        if (result.getStatus() == 0|| result.getStatus() == 4) { // 0.车商圈内
            if (view != null) {
                view.hideBaseLoading();
            }
            // Shops of kind 3 go to the follow-up shop screen regardless of fees or photo flags.
            if (null != shopInfo && shopInfo.getShopKind() == 3) {
                if (view != null) {
                    view.navigateFollowUpShop(order, result, result.getShopSeq());
                }
                return 0;
            }

            // Any cross-district or return fee above 0 goes to the service-charge screen first,
            // e.g. fees 0 and 5; with no fee, isNeedTakePhoto 1 goes to the photo step and other
            // values to navigateReturnCar.
            if (order.getVehicleInfoDto().getIsNeedTakePhoto() == 1) {
                // 有跨区费用或还车服务费时跳转收费
                if (result.getCrossDistrictAmount() > 0 || result.getReturnVehAmount() > 0) {
                    if (view != null) {
                        view.navigateServiceCharge(order, result, result.getShopSeq());
                    }
                } else {
                    if (view != null) {
                        view.navigateTakePhone(order, result, result.getShopSeq());
                    }
                }
            } else {
                // 有跨区费用或还车服务费时跳转收费
                if (result.getCrossDistrictAmount() > 0 || result.getReturnVehAmount() > 0) {
                    if (view != null) {
                        view.navigateServiceCharge(order, result, result.getShopSeq());
                    }
                } else {
                    if (view != null) {
                        view.navigateReturnCar(order, result, result.getShopSeq());
                    }
                }
            }
        } else if (result.getStatus() == 2 || result.getStatus() == 5) { //  车商圈外
            // Statuses 2 and 5 count as outside the shop: a failed at-shop report, the no-shop
            // screen with the reply's shop and a check event, all only with a view attached.
            if (view != null) {
                view.hideBaseLoading();
                reportData(false, "在网点", "普通");
                view.navigateNoAtShop(order, result, result.getShopSeq());
                if (order != null) {
                    ToolsAnalysys.returnVehCheck(context, order.getOrderSeq(), order.getVehicleInfoDto().getVehicleNo(), false, "在网点");
                }else{
                    ToolsAnalysys.returnVehCheck(context,"","" , false, "在网点");
                }
            }
        } else {
            // Status 1, status 3 and any other status show the server message and hide both
            // loading indicators.
            if (view != null) {
                view.hideProgressDialog();
                view.hideBaseLoading();
                view.showMessage(result.getMessage() + "");
            }
        }
        // The return value is 0 on every path, and confirmReturnShopBefore ignores it.
        return 0;
    }

    public void confirmReturnShopAfter(final OrderInfo order, final int lastReturnShopSeq, final boolean isFromSeltReturn) {

        // 订单已完成时直接回到首页
        if (CommonConfig.orderStatus == 5) {
            if (view != null) {
                view.goToMainPage();
            }
            return;
        }
        if (view != null) {
            view.showBaseLoading("");
        }
        // The shop sent is the last scanned beacon shop, not lastReturnShopSeq, which is only
        // compared with the reply.
        int shopSeq = CommonConfig.backShopIdByScanBle;
        orderModel.confirmReturnShop(order.getOrderSeq(), shopSeq)
                .compose(orderFragment.<ConfirmReturn>bindToLifecycle())
                .subscribe(new RxSubscribe<ConfirmReturn>() {
                    @Override
                    protected void _onNext(ConfirmReturn result) {
                        confirm = result;

                        /*
                         * 0.车商圈内,ShopSeq,车商圈内，返回网点的店id
                         * 1.token过期，跳转登录界面
                         * 2.车商圈外，返回网点的店id
                         * 3.等级不足
                         * 4.选择无网点变更流程
                         * 其它错误提示车商圈确定接口返回的Message即可
                         */
                        if (result.getStatus() == 0|| result.getStatus() == 4) { // 0.车商圈内
                            Tools.reportAppEvents(context,CommonConfig.CONFIRM_NET_SHOP_APP_EVENT_CODE,CommonConfig.CONFIRM_NET_SHOP_APP_EVENT_DESC,"","",order,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                            if (view != null) {
                                view.hideBaseLoading();
                                if (lastReturnShopSeq == result.getShopSeq()) { // 与上次确认的网点一致
                                    // For the same shop, a normal return to a shop with
                                    // isSelfHelpReturn 1 goes to the self-service screen; a
                                    // self-service return, or a shop without that flag, proceeds
                                    // to doBackCar.
                                    if (!isFromSeltReturn && result.getIsSelfHelpReturn() == 1) {
                                        if(null != view){
                                            view.navigateSelfHelpReturnCar(order,result,result.getShopSeq(), false);
                                        }

                                    } else {
                                        doBackCar(order, result, isFromSeltReturn);
                                    }
                                } else {

                                    //非同一网点跳转逻辑
                                    if (null != result.getShopInfo() && result.getShopInfo().getShopKind() == 3) {
                                        // A different shop leads to navigateNoAtSameShop, or to
                                        // navigateNoAtStopRandromSameShop when the shop is of kind
                                        // 3.
                                        view.navigateNoAtStopRandromSameShop(order, result, result.getShopSeq());
                                    } else {
                                        view.navigateNoAtSameShop(order, result, result.getShopSeq());
                                    }
                                }
                            }
                        } else if (result.getStatus() == 1) { //  token过期，跳转登录界面
                            if (view != null) {
                                view.hideBaseLoading();
                                view.toLogin();
                            }
                        } else if (result.getStatus() == 2 || result.getStatus() == 5) { //  车商圈外
                            if (view != null) {
                                view.hideBaseLoading();
                                reportData(false, "在网点", "普通");
                                view.navigateNoAtShop(order, result, lastReturnShopSeq);
                                if (order != null) {
                                    ToolsAnalysys.returnVehCheck(context, order.getOrderSeq(), order.getVehicleInfoDto().getVehicleNo(), false, "在网点");
                                }else{
                                    ToolsAnalysys.returnVehCheck(context, "","" , false, "在网点");
                                }
                            }
                        } else if (result.getStatus() == 3) { // 3.等级不足
                            if (view != null) {
                                view.hideBaseLoading();
                                view.levelNoMatch(result.getMessage());
                            }
                        } else {
                            if (view != null) {
                                Tools.reportAppEvents(context,CommonConfig.CONFIRM_NET_SHOP_FAILED_EVENT_CODE,CommonConfig.CONFIRM_NET_SHOP_FAILED_EVENT_DESC,result.getStatus()+"",result.getMessage(),order,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                                view.hideBaseLoading();
                                view.showMessage(result.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            Tools.reportAppEvents(context,CommonConfig.CONFIRM_NET_SHOP_FAILED_EVENT_CODE,CommonConfig.CONFIRM_NET_SHOP_FAILED_EVENT_DESC,code+"",message,order,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                            view.hideBaseLoading();
                            view.showMessage(message);
                        }
                    }
                });
    }

    public void doBackCar(OrderInfo info, ConfirmReturn returnCar, boolean isFromSeltReturn) {
        // A null order ends the return without any message.
        if(null == info){
            return;
        }
        // Types 1 and 2 with bluetooth info take their own paths and return: type 1 needs
        // Bluetooth on and runs reachnowRetrunCar, else only a toast; type 2 uses the network
        // return with Bluetooth off and returnTCar otherwise.
        if (null != info.getBluetoothInfoDto() && info.getVehicleInfoDto().getVehicleType() != 0) {
            // 车辆类型为E车，有独立的还车流程
            if (info.getVehicleInfoDto().getVehicleType() == 1) {
                if (Tools.BleIsOpen(context)) {
                    reachnowRetrunCar(info,returnCar, isFromSeltReturn);
                } else {
                    ToastNoicon.getToastView(context, "请先开启蓝牙");
                }
                return;
            }
            // 车辆类型为T车，有独立的还车流程
            if (info.getVehicleInfoDto().getVehicleType() == 2) {
                if (!Tools.BleIsOpen(context)) {
                    returnVehicle(info.getOrderSeq(), returnCar.getShopSeq(), info.getVehicleInfoDto().getVin(), isFromSeltReturn,false);
                } else {
                    returnTCar(info, returnCar.getReturnCondition(), isFromSeltReturn);
                }
                return;
            }
        }
        // 有蓝牙名称且蓝牙已开启时走蓝牙还车，否则调用还车接口
        if (null != info.getBluetoothInfoDto() && !info.getBluetoothInfoDto().getBluetoothName().isEmpty()) {
            if (!Tools.BleIsOpen(context)) {
                returnVehicle(info.getOrderSeq(), returnCar.getShopSeq(), info.getVehicleInfoDto().getVin(), isFromSeltReturn,false);
            } else {
                bleBackCarNew(info, returnCar, isFromSeltReturn);
            }
        } else {
            // Every network fallback here passes needRexitCar false, so returnVehicle opens the
            // return screen itself.
            returnVehicle(info.getOrderSeq(), returnCar.getShopSeq(), info.getVehicleInfoDto().getVin(), isFromSeltReturn,false);
        }
    }

    public void bleBackCarNew(OrderInfo orderInfo, ConfirmReturn confirm, boolean isFromSeltReturn) {
        // Shows the return screen, then builds a return message with the order's secret key,
        // dynamic code, order time, card id, the confirmed shop and the return condition, and
        // encodes it before connecting.
        if (view != null) {
            view.startReturnCar(orderInfo, confirm);
        }
        int returnShopSeq = confirm.getShopSeq();
        ReturnCarMessage returnCarMessage = new ReturnCarMessage();
        MessageHeader header = returnCarMessage.getMsgHeader();
        header.setMsgId((short) 258);
        header.setSecretKey(orderInfo.getBluetoothInfoDto().getSecretKey());
        header.setSecretKeyCode(orderInfo.getBluetoothInfoDto().getDynamicCode());
        header.setOrderTimeHex(orderInfo.getBluetoothInfoDto().getOrderTimeHex());
        returnCarMessage.setShopSEQ((short) returnShopSeq);
        returnCarMessage.setCondition((short) confirm.getReturnCondition());
        returnCarMessage.setCardId(orderInfo.getBluetoothInfoDto().getCardID());
        returnCarMessage.encodeMsg();
        BlePresenter blePresenter = new BlePresenter(context, new BleControlCarCallBack() {
            @Override
            public void succeed(int opreation, String extraStr, String vin, int resultCode, int error) {
                // On a successful return the screen filter is updated through ScreenHelper,
                // ChangeScreenEvent is posted and the result is uploaded through reportReturnNew.
                if (3 == opreation) { // 还车操作成功
                    Screening screening = new Screening();
                    ScreenHelper screenHelper = new ScreenHelper(context);
                    screenHelper.uodateHaveOrder("3");
                    screenHelper.uodateOrderType("");
                    BusManager.getBus().post(new ChangeScreenEvent());
                    reportReturnNew(orderInfo.getOrderSeq(), vin, resultCode, error, isFromSeltReturn);
                }
            }

            @Override
            public void failed(int opreation, String extraStr, String vin, int resultCode, int error) {
                // A failed return is uploaded the same way; operation 4 falls back to the network
                // return with needRexitCar true for vehicle types other than 1, while type 1 gets
                // a no-device toast and the no-result handling.
                if (3 == opreation) {
                    reportReturnNew(orderInfo.getOrderSeq(), vin, resultCode, error, isFromSeltReturn);
                } else if (4 == opreation) {
                    if (orderInfo.getVehicleInfoDto().getVehicleType() != 1) {
                        returnVehicle(orderInfo.getOrderSeq(), confirm.getShopSeq(), orderInfo.getVehicleInfoDto().getVin(), isFromSeltReturn,true);
                    } else {
                        ToastNoicon.getToastView(context, "未扫描到相关设备...");
                        handleReturnError("00000", confirm.getShopSeq(), isFromSeltReturn);
                    }
                }
            }

            @Override
            public void operationCar() {

            }

            @Override
            public void scanDevice(int opreation, int rssi) {

            }
        }, null);
        blePresenter.setBleMessage(returnCarMessage);
        // Connects to the device named in the order's bluetooth info with operation code 3, which
        // the callbacks test for, and 12000 (12 * 1000 L) as the time argument.
        blePresenter.connectNameDevice(3, orderInfo.getBluetoothInfoDto().getBluetoothName(), 12 * 1000L, returnCarMessage, orderInfo);
    }

    public void reportReturnNew(String orderSeq, String vin, final int result, final int reason, final boolean isFromSeltReturn) {
        // Uploads the outcome against confirm's shop. A successful result with a code-0 reply
        // starts getBackCarResult; a failed result runs handleReturnError with its reason mapped
        // by parseReturnErrorByBle, whatever the reply code.
        orderModel.reportReturnVehicle(confirm.getShopSeq(), orderSeq, vin, result, reason)
                .compose(orderFragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> response) {
                        if (response.getCode() == 0) {
                            if (result == 0) {
                                // 成功上传结果，调用还车结果接口，刷新本地订单
                                getBackCarResult(isFromSeltReturn);
                            } else {
                                // 如果不成功，则判断返回的CODE
                                handleReturnError(parseReturnErrorByBle(reason), confirm.getShopSeq(), isFromSeltReturn);
                            }
                        } else {
                            if (result != 0) {
                                handleReturnError(parseReturnErrorByBle(reason), confirm.getShopSeq(), isFromSeltReturn);
                            }
                        }
                        // The analytics event is logged for every reply, so a successful result
                        // with a non-zero reply ends with this log and no further step.
                        if (result == 0) {
                            Tools.reportAppEvents(context,CommonConfig.BLE_RETURN_CAR_UPLOAD_RESULT_APP_EVENT_CODE,CommonConfig.BLE_RETURN_CAR_UPLOAD_RESULT_APP_EVENT_DESC,"","",orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                        } else {
                            String error = Tools.getReturnErrorMsg(reason);
                            Tools.reportAppEvents(context,CommonConfig.BLE_RETURN_CAR_UPLOAD_FAILED_APP_EVENT_CODE,CommonConfig.BLE_RETURN_CAR_UPLOAD_FAILED_APP_EVENT_DESC,reason+"",error,orderInfo,CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                        }

                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // A request error shows the message and falls back to the no-result
                        // handling against confirm's shop.
                        if (view != null) {
                            view.showMessage(message);
                        }
                        handleReturnError("00000", confirm.getShopSeq(), isFromSeltReturn);
                    }
                });
    }

    /**
     * 将蓝牙还车失败原因转换为还车状态码
     */
    private String parseReturnErrorByBle(int intReason) {

        // Maps Bluetooth reasons onto codes handleReturnError scans for a 2: 100 gives "20000"
        // (engine), 101, 102, 109 "12100" (key), 103 to 106 and 108 "11200" (door), 107 "11120"
        // (charging), 111 "11112" (lights), anything else "00000" (no result).
        String errorCode = "00000";
        if (intReason == 100) {
            errorCode = "20000";
        } else if (intReason == 111) {
            errorCode = "11112";
        } else if (intReason == 101
                || intReason == 102 || intReason == 109) {
            errorCode = "12100";
        } else if (intReason == 103
                || intReason == 104 || intReason == 105

                || intReason == 106 || intReason == 108) {
            errorCode = "11200";
        } else if (intReason == 107) {
            errorCode = "11120";
        }
        return errorCode;
    }

    /**
     * 普通还车流程，判断是否已充电，未充电弹出提示框
     *
     * @param orderInfo
     * @param shopSeq
     */
    public void confirmReturnShopNeedSelfHelp(OrderInfo orderInfo, final int shopSeq) {
        // Reached from the charging branch of handleReturnError. A null order returns without a
        // request; otherwise the shop is confirmed again and the reply replaces confirm.
        if(null == orderInfo){
            return;
        }
        // 检测还车网点
        orderModel.confirmReturnShop(orderInfo.getOrderSeq(), shopSeq)
                .compose(orderFragment.<ConfirmReturn>bindToLifecycle())
                .subscribe(new RxSubscribe<ConfirmReturn>() {
                    @Override
                    protected void _onNext(ConfirmReturn result) {
                        confirm = result;
                        if (view != null) {
                            view.hideBaseLoading();
                            // isSelfHelpReturn 1 passes the reply to isNeedPhotoReturnCar, other
                            // values play the charging animation; both send a failure report
                            // tagged charged with their return type and a check event.
                            if (result.getIsSelfHelpReturn() == 1) {
                                reportData(false, "已充电", "自助");
                                view.isNeedPhotoReturnCar(result);
                            } else {
                                reportData(false, "已充电", "普通");
                                view.chargingErrorAnimation();
                            }
                            if (orderInfo != null) {
                                ToolsAnalysys.returnVehCheck(context, orderInfo.getOrderSeq(), orderInfo.getVehicleInfoDto().getVehicleNo(), false, "已充电");
                            }else{
                                ToolsAnalysys.returnVehCheck(context,"","" , false, "已充电");
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // A request error only hides the loading overlay.
                        if (view != null) {
                            view.hideBaseLoading();
                        }
                    }
                });
    }

    /**
     * 通过BMW蓝牙连接执行还车
     * @param orderInfo
     * @param isFromSeltReturn 是否是自助还车
     */
    private void reachnowRetrunCar(OrderInfo orderInfo, ConfirmReturn cr, boolean isFromSeltReturn){
        // Tools.function1 turns the return condition, 0 when cr is null, into a string whose
        // eighth character from the end is read as the IG state; a string of exactly eight
        // characters uses its first, and shorter strings keep state 0.
        if (view != null) {
            view.startReturnCar(orderInfo, cr);
        }
        String conditionByte = Tools.function1(null != cr ? cr.getReturnCondition() : 0);

        int igState = 0;
        if (conditionByte.length() >= 8) {
            igState = Integer.parseInt(conditionByte.substring(conditionByte.length() - 8, conditionByte.length() - 7));// 取IG状态
        }
        final ReservationCommand command;
        // State 0 selects EndBookingWithoutCharging, any other digit EndBooking.
        if(igState == 0){
            command = ReservationCommand.EndBookingWithoutCharging;
        }else{
            command = ReservationCommand.EndBooking;
        }
        // bmwUtils is set to null at the end of every session, so it is recreated here before
        // connecting.
        if(null == bmwUtils){
            bmwUtils = new BMWUtils(context);
        }
        bmwUtils.startConnectionManager(orderInfo.getVehicleInfoDto().getVin(), new BMWUtils.BmwCallback() {
            @Override
            public void connectSuccess() {
                // After connecting, RxTimerUtil.timer is given 300 before the command is sent with
                // the order's access key and signature.
                RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {
                    @Override
                    public void doNext(long number) {
                        bmwUtils.vehicleCommand(command, orderInfo.getBluetoothInfoDto().getAccessKey(), orderInfo.getBluetoothInfoDto().getSignature(), new VehicleCallback<Void>() {
                            @Override
                            public void accept(Void aVoid) {
                                // On success the session is finished, finished again after 300 ms
                                // on the main thread, dropped, and a successful result is uploaded
                                // with reason 0 and an empty vin.
                                bmwUtils.finish();
                                Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(@NonNull Long num) throws Exception {
                                                bmwUtils.finish();
                                                bmwUtils = null;
                                                reportReturnNew(orderInfo.getOrderSeq(),"",0,0,isFromSeltReturn);
                                            }
                                        });
                            }
                        }, new VehicleCallback<CommunicationException>() {
                            @Override
                            public void accept(CommunicationException e) {
                                bmwUtils.finish();
                                bmwUtils = null;
                                final String toastMsg;
                                // The server status maps to a toast and a reason that
                                // parseReturnErrorByBle later reads: 64 and 65 give 104 (door
                                // branch), 66 gives 100 (engine), 67 gives 107 (charging); other
                                // statuses and a missing status keep 64, which maps to "00000".
                                int reasonCode = 64;
                                if(null != e.getServerStatusValue()){
                                    Integer status = e.getServerStatusValue();
                                    if(status == 64){
                                        toastMsg = "请先关车门";
                                        reasonCode = 104;
                                    }else if(status == 66){
                                        toastMsg = "请先熄火";
                                        reasonCode = 100;
                                    }else if(status == 65){
                                        toastMsg = "请先关好车窗";
                                        reasonCode = 104;
                                    }else if(status == 67){
                                        toastMsg = "请先充电";
                                        reasonCode = 107;
                                    }else{
                                        toastMsg = "操作失败";
                                    }
                                }else{
                                    toastMsg = "还车失败，请检查蓝牙设备";
                                }
                                final int reason = reasonCode;
                                // The toast is posted to the main looper, so it is shown on the UI
                                // thread whichever thread runs this callback.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastNoicon.getToastView(context, toastMsg);
                                    }
                                });
                                // Uploads a failure with result 1 and the mapped reason, which
                                // drives handleReturnError through reportReturnNew.
                                reportReturnNew(orderInfo.getOrderSeq(),"",1,reason,isFromSeltReturn);
                            }
                        });
                    }
                });
            }

            @Override
            public void connectFailure(final String errorMsg) {
                // A failed connection ends the session and runs the no-result handling against
                // confirm's shop before toasting the error text.
                bmwUtils.finish();
                bmwUtils = null;
                handleReturnError("00000", confirm.getShopSeq(), isFromSeltReturn);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastNoicon.getToastView(context, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Sends the self-service return marker carrying only the platform field; a JSON error is
     * printed and otherwise ignored.
     */
    private void reportData() {
        try {
            JSONObject object = new JSONObject();
            object.put("platform", "android");
            Tools.reportData(context, "SelfhelpReturnVehicle", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportData(boolean isSuccess, String reason, String returnType) {
        // Builds the return-check report from the platform, the current map location read once for
        // each coordinate, the outcome, the reason text and the return type.
        try {
            JSONObject object = new JSONObject();
            object.put("platform", "android");
            object.put("latitude",MapUtil.getCurrentLocation().latitude+"");
            object.put("longitude",MapUtil.getCurrentLocation().longitude+"");
            // Without a cached order the order number and vehicle number are sent as empty
            // strings.
            if (orderInfo != null) {
                object.put("orderSeq", orderInfo.getOrderSeq());
                object.put("vehicleNo", orderInfo.getVehicleInfoDto().getVehicleNo());
            }else{
                object.put("orderSeq", "");
                object.put("vehicleNo", "");
            }
            object.put("returnVehResult", isSuccess);
            object.put("returnVehFailureReason", reason);
            object.put("returnType", returnType);
            Tools.reportData(context, "returnVehCheck", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
