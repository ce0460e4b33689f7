/*
 * Presenter for the "my orders" screen. It first loads the user's active order, which supplies
 * `currentOrderInfo` and `reviewStatus`, and then loads a paged order list that it keeps in
 * memory. Events from list rows become navigation, cancel, lock, return or payment actions.
 * Returning a car sends a request and, when that is accepted, polls the single order every five
 * seconds, up to seven times, until the payment status reports success or an error. `myOrderInfo`
 * is set by `operationOrder` and read later by `cancleVehicleOrder`, `returnMyOrder` and the
 * polling, so a row must be selected first. Every request is bound to the fragment's lifecycle.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.bluetooh.Message0005;
import com.telnerex.module_base.entity.AnyStopInfo;
import com.telnerex.module_base.entity.BillInfoDto;
import com.telnerex.module_base.entity.BillInfos;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ReturnVehicle;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.event.MyOrderEvent;
import com.telnerex.module_base.event.MyReturnErrorEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.fragment.MyOrderFragment;
import com.telnerex.module_order.mvp.model.MyOrderModel;
import com.telnerex.module_order.mvp.view.MyOrderView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyOrderPersenter extends BasePresenter<MyOrderView> {
    private Context context;
    private MyOrderModel myOrderModel;
    /**
     * Rows loaded so far. A refresh replaces the list and a load-more appends to it. Event
     * positions index into this list, and its last row supplies the paging cursor.
     */
    private List<MyOrderInfo> myOrderInfoList = new ArrayList<>();
    private String vehicleModelName = "";
    /**
     * Row chosen by the latest `operationOrder` call. Cancel, return and polling all read its
     * order sequence from here.
     */
    private MyOrderInfo myOrderInfo;
    private AnyStopInfo anyStopInfo;
    /**
     * Renewal return time in compact `yyyyMMddHHmmss` form, parsed with `sdf`.
     */
    private String reRentReturnCarTime = null;
    /**
     * Stays empty until a renewal bill is handled. The pre-authorisation branch passes whatever
     * value it holds at that moment.
     */
    private String planReturnDateTime = "";
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private MyOrderFragment myOrderFragment;
    /**
     * Compact pattern used to parse both `planReturnDateTime` and `reRentReturnCarTime`.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日 HH:mm");
    String startDateStr = "";
    /**
     * Start and end of the renewal window in epoch milliseconds, computed in `operationOrder`.
     */
    long startTime = 0;
    long endTime = 0;
    /**
     * Handle of the current polling timer. It is disposed and nulled whenever polling ends, so a
     * new round can start cleanly.
     */
    private Disposable returnResultDisposable;
    /**
     * A value of 1 marks the order as overdue, which makes the renewal start from server time
     * instead of the planned return time.
     */
    private int overTime = 0;
    private String overLength = "";
    /**
     * Renewable duration in milliseconds. `getTotalTime` turns it into display text.
     */
    private long reRentTime = 0;
    private String rerentTimeString = "";
    private OrderInfo currentOrderInfo;
    /**
     * Holds each polling tick's request subscriber, so clearing it cancels requests still in
     * flight.
     */
    private CompositeDisposable compositeDisposable;
    private String orderSeq;
    /**
     * Tells the unpaid-order screen which bill kind it is handling: 1 for pre-authorisation, 2 for
     * renewal.
     */
    private int reRent = 0;
    private List<com.telnerex.module_base.entity.BillInfos> billInfosList;
    private int billType = 0;
    private long billId = 0;
    /**
     * Set to 1 only when an outstanding bill was found in the active order's bills.
     */
    private int billStatus;
    private int reviewStatus;


    /**
     * The fragment provides `bindToLifecycle`, so every request started here ends together with
     * the fragment.
     */
    public MyOrderPersenter(Context context, MyOrderFragment myOrderFragment) {
        this.context = context;
        myOrderModel = new MyOrderModel(context);
        this.myOrderFragment = myOrderFragment;
        compositeDisposable = new CompositeDisposable();
    }


    /**
     * Loads the active order before the list so that `reviewStatus` and `currentOrderInfo` are
     * ready when rows render. Both callbacks go on to load the list, so a failure here never
     * blocks it.
     */
    public void queryCurrentOrderInfo(final int type) {


        myOrderModel.queryCurrentOrderInfo().compose(myOrderFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<OrderInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<OrderInfo> result) {
                        if (result.isSuccess() && result.getData() != null) {
                            currentOrderInfo = result.getData();
                            anyStopInfo = result.getData().getAnyStopInfo();
                            // Without stop info, `reviewStatus` keeps the value from an earlier
                            // load.
                            if (anyStopInfo != null) {
                                reviewStatus = anyStopInfo.getReviewStatus();
                            }
                        }
                        getMyOrderList(type);
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        getMyOrderList(type);
                    }
                });

    }

    /**
     * @param type
     * @see {type 区分下拉刷新还是加载更多，1是刷新，2是加载更多}
     */
    public void getNetWork(int type) {
        // Only reports the offline state and starts no request. Load-more (type 2) shows an inline
        // error that keeps the rows; other types show the full error view.
        if (!Tools.isNetworkAvailable(context)) {
            if (type == 2) {
                if (view != null) {
                    view.isNetErrorVisible();
                    view.hideLoadProgress();
                }
            } else {
                if (view != null) {
                    view.showNetErrorView();
                    view.hideLoadProgress();
                }
            }
        }
    }

    /**
     * 获取我的订单列表（带分页）
     */
    public void getMyOrderList(final int type) {
        // Offline handling matches `getNetWork`, but here it also stops before any request is
        // made.
        if (!Tools.isNetworkAvailable(context)) {
            if (type == 2) {
                if (view != null) {
                    view.isNetErrorVisible();
                    view.hideLoadProgress();
                }
            } else {
                if (view != null) {
                    view.showNetErrorView();
                    view.hideLoadProgress();
                }
            }
            return;
        }
        String orderSeq = "";
        String sortTime = "";
        // Load-more sends the last loaded row's `orderSeq` and `sortTime` as the cursor, so the
        // list must be non-empty. A refresh sends empty strings to get the first page.
        if (type == 2) {
            orderSeq = myOrderInfoList.get(myOrderInfoList.size() - 1).getOrderSeq();
            sortTime = myOrderInfoList.get(myOrderInfoList.size() - 1).getSortTime();
        }
        myOrderModel.getOrderList(orderSeq, sortTime).compose(myOrderFragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<List<MyOrderInfo>>>() {
            @Override
            protected void _onNext(HttpResult<List<MyOrderInfo>> listHttpResult) {
                if (listHttpResult.getCode() == 0) {
                    // On an empty page, types 1 and 2 resend the current list with a count of 0 so
                    // the view can tell there is no more data. Type 0, used by the refresh
                    // operation, shows the empty state instead.
                    if (listHttpResult.getData() == null || listHttpResult.getData().size() == 0) {
                        if (type == 1 || type == 2) {
                            view.setOrderList(myOrderInfoList, type, 0, reviewStatus);
                            view.hideNetErrorView();
                        } else {
                            view.hasNodata();
                            view.hideNetErrorView();
                        }
                    } else {

                        // Example: with 10 rows loaded, a type 2 page of 10 rows grows the list to
                        // 20 and passes 10 as the new-row count.
                        if (type == 2) {
                            myOrderInfoList.addAll(listHttpResult.getData());
                        } else {
                            myOrderInfoList = listHttpResult.getData();
                        }

                        view.setOrderList(myOrderInfoList, type, listHttpResult.getData().size(), reviewStatus);
                        view.hideNetErrorView();
                    }

                } else {
                    // A non-zero reply code lets the view undo its refresh or load-more state for
                    // types 1 and 2; other types show the empty state.
                    if (type == 1 || type == 2) {
                        view.loadFail(type);
                        view.hideNetErrorView();
                    } else {
                        view.hasNodata();
                        view.hideNetErrorView();
                    }
                }

                if (view != null) {
                    view.hideLoadProgress();
                }
            }


            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.hideLoadProgress();
                    view.hideProgressDialog();
                    // The network layer's "connection failed" text is replaced with a friendlier
                    // message. Every other message is shown as received.
                    if ("连接失败".equals(message)) {
                        view.showMessage("哎呀,网络开小差了~");
                    } else {
                        view.showMessage(message);
                    }

                }

            }
        });
    }

    /**
     * 查看订单详情
     *
     */
    public void getOrderInfoDetail(final int position) {
        // Routes by order type and status. Type 3 orders open the short-rental screen for statuses
        // 0, 5 and 6. Other types open the detail screen for 5 and 6 and pop the fragment for 2, 3
        // and 4. Any other status does nothing.
        int orderStatus = myOrderInfoList.get(position).getOrderStatus();
        if (myOrderInfoList.get(position).getOrderType() == 3) {
            if (orderStatus == 0 || orderStatus == 5 || orderStatus == 6) {
                view.startShort(myOrderInfoList.get(position).getOrderSeq(), myOrderInfoList.get(position).getOrderStatus() + "");
            }
        } else {
            if (orderStatus == 5 || orderStatus == 6) {
                view.startOrderInfo(myOrderInfoList.get(position).getOrderSeq(), myOrderInfoList.get(position).getOrderStatus() + "", myOrderInfoList.get(position).getPickupDateTime(), myOrderInfoList.get(position).getVehicleNo(), myOrderInfoList.get(position).getReturnShopSeq() + "", reviewStatus + "", myOrderInfoList.get(position).getAppealStatus() + "", myOrderInfoList.get(position));
            } else if (orderStatus == 2 || orderStatus == 3 || orderStatus == 4) {
                view.popFragment();
            }
        }
    }


    /**
     * 操作订单
     *
     * @see {operation 0刷新；1取消订单；2控制车锁；3还车；4在线支付；5订单详情；6投诉}
     */
    public void operationOrder(MyOrderEvent myOrderEvent) {

        // The row is cached before dispatch, so every operation, refresh included, needs a valid
        // position.
        myOrderInfo = myOrderInfoList.get(myOrderEvent.position);
        if (myOrderEvent.operation == 0) {
            // Refresh reloads the active order and then the list with type 0.
            queryCurrentOrderInfo(0);

        } else if (myOrderEvent.operation == 1) {
            view.cancelOrderDialog();

        } else if (myOrderEvent.operation == 2) {
            // Builds a lock-control message for the row's vehicle, which the view then sends.
            Message0005 message0005 = new Message0005();
            message0005.setVehicleNo(myOrderInfo.getVehicleNo());
            message0005.setControl((byte) 1);
            view.controlLock(message0005);

        } else if (myOrderEvent.operation == 3) {
            view.showBackCarDialog();

        } else if (myOrderEvent.operation == 4) {
            if (myOrderInfo.getOrderStatus() == 5) {//预约订单去支付
                view.startOrderPay(myOrderInfo.getOrderSeq(), myOrderInfo.getVehicleNo(), myOrderInfo.getReturnShopSeq() + "", myOrderInfo);
            } else {
                // Payment for statuses other than 5 is handled only when the chosen row is the
                // active order loaded by `queryCurrentOrderInfo`; otherwise nothing happens.
                if (myOrderInfo != null && currentOrderInfo != null && myOrderInfo.getOrderSeq().equals(currentOrderInfo.getOrderSeq())) {
                    BillInfoDto billInfoDto = currentOrderInfo.getBillInfoDto();
                    if (billInfoDto != null) {
                        billInfosList = billInfoDto.getBillInfos();
                        if (billInfosList != null && billInfosList.size() > 0) {
                            // Resetting to 0 stops a status found on an earlier tap from counting
                            // again. The loop takes the first bill whose status is 1.
                            billStatus = 0;
                            for (int i = 0; i < billInfosList.size(); i++) {
                                if (billInfosList.get(i).getBillStatus() == 1) {
                                    billType = billInfosList.get(i).getBillType();
                                    billId = billInfosList.get(i).getBillId();
                                    billStatus = billInfosList.get(i).getBillStatus();
                                    break;
                                }
                            }
                            if (billStatus == 1) {//未完成订单
                                // A pre-authorisation bill opens the unpaid-order screen with
                                // empty return and GPS times.
                                if (billType == 1) {//预授权
                                    reRent = 1;
                                    view.startUnPayOrder(myOrderInfo.getOrderSeq(), "", myOrderInfo.getAppVehicleModelName(), planReturnDateTime, reRent, billId, "", "", "");
                                } else if (billType == 4) {//续租
                                    // A renewal bill copies the renewal fields from the active
                                    // order before the times are computed.
                                    reRent = 2;
                                    overTime = currentOrderInfo.getOverTime();
                                    reRentReturnCarTime = currentOrderInfo.getReRentReturnCarTime();
                                    orderSeq = currentOrderInfo.getOrderSeq();
                                    planReturnDateTime = currentOrderInfo.getReturnVehicleInfoDto()
                                            .getPlanReturnDateTime();
                                    reRentTime = currentOrderInfo.getReRentTime();

                                    // This must run after `reRentTime` is set, because it formats
                                    // that value into `rerentTimeString`.
                                    getTotalTime();
                                    // The renewal window starts five minutes after the base time.
                                    // The base is server time when the order is overdue, and the
                                    // planned return time otherwise.
                                    if (overTime == 1) {
                                        //超时订单还车时间从为系统时间加5分钟
                                        RouteUtils.getVehicleModuleService().querySystemTimeV2()
                                                .subscribe(new RxSubscribe<SystemTime>() {
                                                    @Override
                                                    protected void _onNext(SystemTime systemTime) {
                                                        try {
                                                            Date d = null;
                                                            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                            d = ft.parse(systemTime.getCurrentDate());
                                                            // Example: a server time of 10:00:00 with a
                                                            // `reRentTime` of two hours gives a start of
                                                            // 10:05:00 and an end of 12:05:00.
                                                            startTime = d.getTime() + 5 * 60 * 1000;
                                                            Date startDate = new Date(startTime);
                                                            startDateStr = format.format(startDate);
                                                            endTime = startTime + reRentTime;
                                                            Date endDate = new Date(endTime);
                                                            String endGpsTime = format.format(endDate);
                                                            Date date = sdf.parse(reRentReturnCarTime);
                                                            // Drops the seconds of the renewal return time and
                                                            // appends "00", so a value ending in 143527 becomes
                                                            // one ending in 143500.
                                                            String returnTime = new SimpleDateFormat(
                                                                    "yyyyMMddHHmm").format(date) + "00";
                                                            view.startUnPayOrder(myOrderInfo.getOrderSeq(), returnTime, myOrderInfo.getAppVehicleModelName(), planReturnDateTime, reRent, billId, startDateStr, endGpsTime, rerentTimeString);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    protected void _onError(int code, String message) {

                                                    }
                                                });
                                    } else {
                                        try {
                                            // `planReturnDateTime` is parsed with the compact
                                            // `sdf` pattern, and its result plus five minutes
                                            // becomes the start.
                                            startTime = sdf.parse(planReturnDateTime).getTime() + 5
                                                    * 60 * 1000;
                                            Date startDate = new Date(startTime);
                                            startDateStr = format.format(startDate);
                                            endTime = startTime + reRentTime;
                                            Date endDate = new Date(endTime);
                                            String endGpsTime = format.format(endDate);
                                            Date date = sdf.parse(reRentReturnCarTime);
                                            String returnTime = new SimpleDateFormat(
                                                    "yyyyMMddHHmm").format(date) + "00";
                                            view.startUnPayOrder(myOrderInfo.getOrderSeq(), returnTime, myOrderInfo.getAppVehicleModelName(), planReturnDateTime, reRent, billId, startDateStr, endGpsTime, rerentTimeString);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }


                                }

                            }

                        }

                    }
                }


            }

        } else if (myOrderEvent.operation == 5) {
            getOrderInfoDetail(myOrderEvent.position);

        } else if (myOrderEvent.operation == 6) {
            view.startComplaint(myOrderInfo.getOrderSeq());
        }
    }

    /**
     * Cancels the order of the row chosen by `operationOrder`. On success it reloads the list as a
     * refresh.
     */
    public void cancleVehicleOrder() {
        myOrderModel.cancleVehicleOrder(myOrderInfo.getOrderSeq()).compose(myOrderFragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> httpResult) {
                if (httpResult.getCode() == 0) {
                    getMyOrderList(1);
                } else {
                    view.showMessage(httpResult.getMessage());
                }
            }

            @Override
            protected void _onError(int code, String message) {
                view.showMessage(message);
            }
        });
    }


    /**
     * The progress dialog stays up while polling runs. Every status other than 0 hides it right
     * away.
     */
    public void returnMyOrder(int operation) {
        view.showProgressDialog("");
        myOrderModel.returnMyOrder(myOrderInfo.getOrderSeq(), operation).compose(myOrderFragment.bindToLifecycle()).subscribe(new RxSubscribe<ReturnVehicle>() {
            @Override
            protected void _onNext(ReturnVehicle returnVehicle) {
                // Status 0 means the return was accepted. The final outcome is then learned by
                // polling the order.
                if (returnVehicle.getStatus() == 0) {
                    getOneOrderList();
                } else if (returnVehicle.getStatus() == -1) {
                    view.hideProgressDialog();
                    view.showMessage(returnVehicle.getMessage() + "");
                } else if (returnVehicle.getStatus() == 3) {
                    view.hideProgressDialog();
                    // Status 3 posts a return-error event with a fixed code for other subscribers
                    // to handle.
                    BusManager.getBus().post(new MyReturnErrorEvent(3, "200000"));
                } else if (returnVehicle.getStatus() == 4) {
                    view.hideProgressDialog();
                    view.showMessage("请在i3指定网点还车,此网点不能还车");
                } else if (returnVehicle.getStatus() == 5) {
                    view.hideProgressDialog();
                    view.showMessage("车辆正在还车请耐心等待...");
                } else if (returnVehicle.getStatus() == 6) {
                    view.hideProgressDialog();
                    // Status 6 opens the service dialog only when the hint code starts with "1".
                    // Otherwise the dialog just closes without a message.
                    String str = returnVehicle.getHintCode();
                    if (!TextUtils.isEmpty(str)) {
                        if (str.substring(0, 1).equals("1")) {
                            view.setServiceDialog(returnVehicle);
                        }
                    }
                } else {
                    view.hideProgressDialog();
                    view.showMessage(returnVehicle.getMessage() + "");
                }

            }

            @Override
            protected void _onError(int code, String message) {
                view.hideProgressDialog();
                view.showMessage(message);

            }
        });

    }

    public void getOneOrderList() {
        // Cancels any earlier timer and pending tick requests so that only one polling round runs
        // at a time.
        if (returnResultDisposable != null) {
            returnResultDisposable.dispose();
            returnResultDisposable = null;
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        // Emits 1 to 7, the first at once and then every five seconds, giving at most seven checks
        // over about thirty seconds.
        returnResultDisposable = Observable.intervalRange(1, 7, 0, 5, TimeUnit.SECONDS).compose(myOrderFragment.<Long>bindToLifecycle()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(final Long count) throws Exception {
                // Each tick gets a new subscriber. It is added to `compositeDisposable` so that
                // `clear()` can cancel it while in flight.
                com.telnerex.mylibrary.net.subscriber.RxSubscribe rxSubscribe = new RxSubscribe<HttpResult<List<OrderInfo>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<OrderInfo>> listHttpResult) {
                        if (listHttpResult.getCode() == 0) {
                            // Payment status 6 ends polling as a success: pending checks are
                            // cleared, the list is refreshed and event 5 is posted.
                            if (listHttpResult.getDataList().get(0).getPaymentStatus() == 6) {
                                view.hideProgressDialog();
                                if (returnResultDisposable != null) {
                                    returnResultDisposable.dispose();
                                    returnResultDisposable = null;
                                }
                                compositeDisposable.clear();
                                getMyOrderList(1);
                                BusManager.getBus().post(new MyReturnErrorEvent(5, ""));
                            } else if (listHttpResult.getDataList().get(0).getPaymentStatus() == 3) {
                                view.hideProgressDialog();
                                if (returnResultDisposable != null) {
                                    returnResultDisposable.dispose();
                                    returnResultDisposable = null;
                                }
                                String str = listHttpResult.getDataList().get(0).getReturnErrorContent();
                                if (!TextUtils.isEmpty(str)) {
                                    // Example: "ABCDEFG" has last character "G", which is inserted
                                    // at index 2 to give "ABGCDEFG"; the first six characters,
                                    // "ABGCDE", are kept.
                                    String lastChar = str.substring(str.length() - 1, str.length());
                                    StringBuilder stringBuilder = new StringBuilder(str);
                                    stringBuilder.insert(2, lastChar);
                                    String strs = stringBuilder.toString().substring(0, 6);
                                    BusManager.getBus().post(new MyReturnErrorEvent(3, strs));
                                }

                            } else {
                                // Any other payment status keeps polling. The check on the seventh
                                // tick gives up and asks the user to retry.
                                if (count == 7) {
                                    view.hideProgressDialog();
                                    if (returnResultDisposable != null) {
                                        returnResultDisposable.dispose();
                                        returnResultDisposable = null;
                                    }
                                    view.showMessage("未能检测到还车成功，请重试...");
                                }
                            }

                        } else {
                            // A non-zero reply code stops polling and shows the server's message.
                            view.hideProgressDialog();
                            if (returnResultDisposable != null) {
                                returnResultDisposable.dispose();
                                returnResultDisposable = null;
                            }
                            view.showMessage(listHttpResult.getMessage());
                        }

                    }

                    @Override
                    protected void _onError(int code, String message) {
                        view.hideProgressDialog();
                        if (returnResultDisposable != null) {
                            returnResultDisposable.dispose();
                            returnResultDisposable = null;
                        }
                        view.showMessage(message);
                    }
                };
                compositeDisposable.add(rxSubscribe);

                myOrderModel.getOneOrderList(myOrderInfo.getOrderSeq()).compose(myOrderFragment.bindToLifecycle()).subscribe(rxSubscribe);

            }
        });
    }

    /**
     * Splits `reRentTime` into days, hours and minutes. It shows days with hours, or hours alone,
     * or minutes alone, or a no-renewal text. Example: 90,000,000 ms is 1 day and 1 hour, and
     * 5,400,000 ms shows only "1 hour" because the 30 minutes are dropped.
     */
    private void getTotalTime() {
        int reDay = (int) (reRentTime / (1000L * 60 * 60 * 24));
        // The day part is subtracted as a `long` because `1000L` makes the product a `long` and
        // keeps it from overflowing `int`.
        int reHour = (int) ((reRentTime - reDay * (1000L * 60 * 60 * 24)) / (1000 * 60 * 60));
        int reMin = (int) ((reRentTime - reDay * (1000L * 60 * 60 * 24) - reHour
                * (1000L * 60 * 60)) / (1000 * 60));
        if (reDay > 0) {
            rerentTimeString = "可续租" + reDay + "天" + reHour + "小时";
        } else if (reHour > 0) {
            rerentTimeString = "可续租" + reHour + "小时";
        } else if (reMin > 0) {
            rerentTimeString = "可续租" + reMin + "分钟";
        } else {
            rerentTimeString = "无可续租时间";
        }

    }
}
