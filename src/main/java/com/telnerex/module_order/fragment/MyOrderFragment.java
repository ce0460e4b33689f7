/*
 * Lists the user's orders in a ListView with pull-to-refresh and load-more, and hands all loading
 * and order actions to MyOrderPersenter, which answers through the MyOrderView callbacks.
 * queryCurrentOrderInfo gets flag 0 for the first load, reloads and toggle changes, 1 for a pull
 * refresh and 2 for load-more. setOrderList then uses that flag and the page length to set the
 * footer and no-more-data state. EventBus handlers turn payment, cancel-dialog and return-car
 * events into presenter calls or list reloads. A payment event sets needPop and payStatus, which
 * onResume consumes to pop back to the main fragment. Dialogs are built on first use, reused, and
 * dismissed in onDestroyView.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.bluetooh.LockBluetooh;
import com.telnerex.module_base.bluetooh.Message0005;
import com.telnerex.module_base.dialog.DialogHasTitleTowButton;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.ReturnVehicle;
import com.telnerex.module_base.event.AdvancePayCancleEvent;
import com.telnerex.module_base.event.AdvancePayEvent;
import com.telnerex.module_base.event.DialogHasTitleTowButtonEvent;
import com.telnerex.module_base.event.MyOrderEvent;
import com.telnerex.module_base.event.MyOrderListPaySuccessEvent;
import com.telnerex.module_base.event.MyOrderReturnEvent;
import com.telnerex.module_base.event.PayFinishEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.ShowReturnCarEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.WebPayFinishEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.MyOrderAdapter;
import com.telnerex.module_order.dialog.MyOrderListPayRemindedDialog;
import com.telnerex.module_order.dialog.ReturnCarDialog;
import com.telnerex.module_order.mvp.presenter.MyOrderPersenter;
import com.telnerex.module_order.mvp.view.MyOrderView;
import com.telnerex.mylibrary.event.BusManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/order/fragment/order")
public class MyOrderFragment extends BaseMvpFragment<MyOrderView, MyOrderPersenter> implements MyOrderView {
    private ListView myOrderList;
    private MyOrderAdapter myOrderAdapter;
    private LinearLayout textView_loading;
    private LinearLayout ll_no_order;
    private ToggleButton tb_enterprise;
    private RelativeLayout cancelOrderRl;
    /**
     * Built on the first showProgressDialog and cleared by hideProgressDialog, so the next show
     * builds a new loading dialog.
     */
    private Dialog customDialog = null;
    private CustomDialog custom = null;
    /**
     * Replaced by a new dialog on each controlLock call; only the latest one is dismissed in
     * onDestroyView.
     */
    private Dialog openCustomDialog;//开锁对话框
    private DialogHasTitleTowButton cancelDialog;//取消订单
    private ReturnCarDialog returnCarDialog;//关锁，离开车辆
    private MyOrderListPayRemindedDialog payRemindedDialog = null;
    private View net_error_view;
    private TextView baseReloadTv, tv_order_invoice;
    private ClassicsFooter footer;
    private View footview;
    /**
     * True after hasNodata; while it is true, a pull refresh only stops the spinner and does not
     * query. setOrderList and loadFail reset it.
     */
    private Boolean isRefresh = false;
    private Boolean moreDate = false;
    private SmartRefreshLayout messageSRL;
    /**
     * Set by billPay and consumed once in onResume; payStatus decides whether that resume pops to
     * the main fragment.
     */
    private boolean needPop = false;
    private int payStatus;

    @Override
    public MyOrderPersenter initPresenter() {
        return new MyOrderPersenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_commit_toolbar;
    }

    @Override
    public void initView(View v) {
        // Inflated once with no parent; setOrderList adds it as a list footer only after a short
        // load-more page.
        footview = LayoutInflater.from(_mActivity).inflate(R.layout.order_finish_message_title, null);
        tv_order_invoice = (TextView) v.findViewById(R.id.commit_tv);
        tv_order_invoice.setText("开发票");
        tv_order_invoice.setTextColor(getResources().getColor(R.color.user_textcolor));
        ll_no_order = (LinearLayout) v.findViewById(R.id.ll_no_order);
        tb_enterprise = (ToggleButton) v.findViewById(R.id.tb_enterprise);
        net_error_view = v.findViewById(R.id.net_error_view);
        cancelOrderRl = (RelativeLayout) v.findViewById(R.id.cancel_order_rl);
        baseReloadTv = (TextView) v.findViewById(R.id.base_reload_tv);
        // The toggle is set here before initEvent attaches its listener, so this first setChecked
        // neither writes the preference nor starts a second query.
        if (ApiUtils.getDisplayStatus(_mActivity).equals("1")) {
            tb_enterprise.setChecked(true);
        } else {
            tb_enterprise.setChecked(false);
        }
        textView_loading = (LinearLayout) v.findViewById(R.id.textView_loading);
        myOrderList = (ListView) v.findViewById(R.id.my_order_list);
        messageSRL = (SmartRefreshLayout) v.findViewById(R.id.user_message_srl);
        messageSRL.setRefreshHeader(new ClassicsHeader(_mActivity));
        footer = new ClassicsFooter(_mActivity);
        footer.REFRESH_FOOTER_LOADING = "加载中...";
        // Empty texts leave the footer blank once loading finishes or every page is loaded.
        footer.REFRESH_FOOTER_FINISH = "";
        footer.REFRESH_FOOTER_ALLLOADED = "";
        messageSRL.setRefreshFooter(footer);
        myOrderAdapter = new MyOrderAdapter(_mActivity);
        myOrderList.setAdapter(myOrderAdapter);
        if (presenter != null) {
            // The first load uses flag 0, the same flag used for reloads.
            presenter.queryCurrentOrderInfo(0);
        }
        // Listeners are attached only after the list, adapter and toggle are ready.
        initEvent();
    }

    private void initEvent() {
        messageSRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (presenter != null) {
                    // After an empty result the refresh spinner is stopped at once, with no new
                    // request.
                    if (isRefresh) {
                        hideLoadProgress();
                        return;
                    }
                    presenter.queryCurrentOrderInfo(1);
                }
            }
        });
        messageSRL.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Flag 2 marks a load-more request; unlike onRefresh, presenter is not
                // null-checked here.
                presenter.queryCurrentOrderInfo(2);
            }
        });
        tv_order_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtils.startElectron(_mActivity);
            }
        });
        tb_enterprise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves "1" or "0" under "showCancelOrder" and then reloads with flag 0. A checked
                // state that does not change fires no callback.
                if (isChecked) {
                    ApiUtils.setSharedPreferencesValue(_mActivity, "showCancelOrder", "1");
                } else {
                    ApiUtils.setSharedPreferencesValue(_mActivity, "showCancelOrder", "0");
                }
                presenter.queryCurrentOrderInfo(0);
            }
        });
        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.queryCurrentOrderInfo(0);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastNoicon.getToastView(_mActivity, message);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, "加载中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            custom = null;
            customDialog = null;
        }
    }

    @Override
    public void setOrderList(List<MyOrderInfo> currentOrderInfoList, int requestFlag, int length, int orderStatus) {
        isRefresh = false;
        // The footer is removed first so it is never added twice. Removing it when it is not
        // attached has no effect.
        myOrderList.removeFooterView(footview);
        // Pages hold at most 10 rows by this check. For example, a load-more that returns 4 rows
        // adds the footer and turns off load-more, a first load of 4 turns off load-more without
        // the footer, and 10 rows keep load-more on.
        if (length < 10) {
            if (requestFlag == 2) {
                myOrderList.addFooterView(footview);
            }
            messageSRL.setNoMoreData(true);
            messageSRL.finishLoadMoreWithNoMoreData();
        } else {
            messageSRL.setNoMoreData(false);
        }
        if (myOrderAdapter != null) {
            // The adapter is given the list as the presenter passes it, along with orderStatus.
            myOrderAdapter.setData(currentOrderInfoList, orderStatus);
        }
        textView_loading.setVisibility(View.GONE);
        ll_no_order.setVisibility(View.GONE);
        myOrderList.setVisibility(View.VISIBLE);
    }

    @Override
    public void hasNodata() {
        // Shows the empty layout, hides the list and closes any loading dialog. The isRefresh flag
        // then blocks pull refreshes until a list or a failure arrives.
        isRefresh = true;
        messageSRL.setNoMoreData(true);
        messageSRL.finishLoadMoreWithNoMoreData();
        ll_no_order.setVisibility(View.VISIBLE);
        myOrderList.setVisibility(View.GONE);
        textView_loading.setVisibility(View.VISIBLE);
        hideProgressDialog();
    }

    @Override
    public void loadFail(int response) {
        // The response code is not used; only the generic network-error toast is shown.
        isRefresh = false;
        ToastNoicon.getToastView(_mActivity, _mActivity.getResources().getString(R.string.net_work_error));
    }

    @Override
    public void setServiceDialog(ReturnVehicle vehicle) {
        if (payRemindedDialog == null) {
            // Built once from the first vehicle's amounts; later calls show that same dialog until
            // onDestroyView clears it.
            payRemindedDialog = new MyOrderListPayRemindedDialog(_mActivity, "", vehicle.getReturnVehAmount() + "", vehicle.getCrossDistrictAmount(), vehicle.getReduceCrossDistrictAmount());
        }
        payRemindedDialog.show();
    }

    @Override
    public void startComplaint(String orderSeq) {
        RouteUtils.startComplaint(_mActivity, orderSeq);
    }

    @Override
    public void hideLoadProgress() {
        if (messageSRL != null) {
            messageSRL.finishRefresh();
            // A delay of 0 ends load-more at once, so both spinners stop together.
            messageSRL.finishLoadMore(0);
        }
    }

    @Override
    public void showRefreshProgress() {
        if (messageSRL != null) {
            messageSRL.autoRefresh();
        }
    }

    @Override
    public void showNetErrorView() {
        ll_no_order.setVisibility(View.VISIBLE);
        net_error_view.setVisibility(View.VISIBLE);
        myOrderList.setVisibility(View.GONE);
        textView_loading.setVisibility(View.GONE);
    }

    @Override
    public void hideNetErrorView() {
        net_error_view.setVisibility(View.GONE);
    }

    @Override
    public void isNetErrorVisible() {
        // The toast is shown only when the error view is hidden, so the user never gets both
        // notices.
        if (net_error_view.getVisibility() == View.VISIBLE) {
            return;
        }
        showMessage(_mActivity.getResources().getString(R.string.net_work_error));
    }


    @Override
    public void popFragment() {
        // Passing false keeps the main fragment and pops only the fragments above it.
        popTo(RouteUtils.getMainFragment().getClass(), false);
    }


    @Override
    public void startShort(String orderSeq, String plate) {
        // Only orderSeq is passed on; the other arguments are fixed as empty strings and 0.
        start(RouteUtils.getShortTermFragment(false, orderSeq, "", "", 0));
    }

    @Override
    public void startOrderInfo(String orderSeq, String vin, String plate, String cityName, String rentTime, String rentShopName, String backShopName, MyOrderInfo myOrderInfo) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getOrderDetailFragment(orderSeq, vin, plate, cityName, rentTime, rentShopName, backShopName, myOrderInfo)));
    }


    @Override
    public void cancelOrderDialog() {
        if (cancelDialog == null) {
            // The last argument, 2, is the same operation value cancelOrder checks before
            // cancelling.
            cancelDialog = new DialogHasTitleTowButton(_mActivity, "提示", "您确认要取消该订单吗？", "取消", "确定", 2);
        }
        cancelDialog.show();
    }


    @Override
    public void controlLock(Message0005 data) {
        // Each call builds a new loading dialog and hands it to LockBluetooh with a Handler bound
        // to the calling thread's looper. The LockBluetooh object itself is not kept.
        custom = new CustomDialog();
        openCustomDialog = custom.loadingDialog(_mActivity, "正在申请车位，请稍候");
        new LockBluetooh(_mActivity, new Handler(), openCustomDialog, data);
    }

    @Override
    public void showBackCarDialog() {
        if (returnCarDialog == null) {
            returnCarDialog = new ReturnCarDialog(_mActivity);
        }
        returnCarDialog.show();
    }

    @Override
    public void startOrderPay(String orderSeq, String vin, String type, MyOrderInfo myOrderInfo) {
        // The coupon flag is reset before the pay fragment opens.
        OrderConstants.isNotUseCoupons = false;
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderListPayFragment.newInstance(orderSeq, vin, type, myOrderInfo)));
    }

    @Subscribe
    public void paySuccess(PayFinishEvent event) {
        if (presenter != null) {
            presenter.queryCurrentOrderInfo(0);
        }
    }

    @Override
    public void startUnPayOrder(String orderStatus, String orderSeq, String plateNum, String endTime, int currentIndex, long rentTimeLong, String startTimeStr, String shopName, String vin) {
        start(AdvanceFragment.newInstance(orderStatus, orderSeq, plateNum, endTime, currentIndex, rentTimeLong, startTimeStr, shopName, vin));
    }


    @Subscribe
    public void operationOrder(MyOrderEvent operationOrderEvent) {
        // For operation 0 the toggle is synced from the display status. If that changes the
        // checked state, the listener saves the preference and reloads with flag 0 before the
        // presenter handles the event.
        if (operationOrderEvent.operation == 0) {
            if (ApiUtils.getDisplayStatus(_mActivity).equals("1")) {
                tb_enterprise.setChecked(true);
            } else {
                tb_enterprise.setChecked(false);
            }
        }
        presenter.operationOrder(operationOrderEvent);
    }

    @Subscribe
    public void cancelOrder(DialogHasTitleTowButtonEvent dialogEvent) {
        // Only the dialog tagged with operation 2 leads to a cancel, so other dialogs of this type
        // that post the same event are ignored.
        if (dialogEvent.operation == 2) {
            presenter.cancleVehicleOrder();
        }
    }

    @Subscribe
    public void returnMyOrder(MyOrderReturnEvent myOrderReturnEvent) {
        presenter.returnMyOrder(0);
    }

    @Subscribe
    public void chargeResult(MyOrderListPaySuccessEvent myOrderListPaySuccessEvent) {
        // Both payment-finished events reload the list through getMyOrderList(1) and then post a
        // wallet refresh.
        presenter.getMyOrderList(1);
        //刷新钱包
        BusManager.getBus().post(new RefreshUserFragmentData());
    }

    @Subscribe
    public void chargeResult(WebPayFinishEvent webPayFinishEvent) {
        presenter.getMyOrderList(1);
        //刷新钱包
        BusManager.getBus().post(new RefreshUserFragmentData());
    }

    @Subscribe
    public void billPay(AdvancePayEvent advancePayEvent) {
        if (advancePayEvent != null) {
            // needPop and payStatus are recorded before the online-pay check. An online payment
            // therefore waits for onResume, where the pop happens only if payStatus is 0. Any
            // other payment pops at once, and onResume may pop again.
            needPop = true;
            payStatus = advancePayEvent.payStatus;
            if(advancePayEvent.isOnlinePay){
                return;
            }
            popTo(RouteUtils.getMainFragment().getClass(), false);
        }
    }

    @Subscribe
    public void billCanclePay(AdvancePayCancleEvent cancleEvent) {
        if (cancleEvent != null && presenter!=null) {
            presenter.queryCurrentOrderInfo(0);
        }
    }

    @Subscribe
    public void showPop(ShowReturnCarEvent event) {
        // Only the "showpop" flag asks the presenter for the return flow with argument 1, while
        // MyOrderReturnEvent uses 0.
        if (event.flag.equals("showpop") ) {
            presenter.returnMyOrder(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each dialog is dismissed and set to null, so a recreated view builds new ones instead of
        // reusing dialogs tied to the old view.
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (returnCarDialog != null) {
            returnCarDialog.dismiss();
            returnCarDialog = null;
        }
        if (payRemindedDialog != null) {
            payRemindedDialog.dismiss();
            payRemindedDialog = null;
        }
        //关闭Dialog
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (openCustomDialog != null) {
            openCustomDialog.dismiss();
            openCustomDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the check, so one payment event causes at most one pop here.
        if(needPop){
            needPop = false;
            if(payStatus == 0){
                popTo(RouteUtils.getMainFragment().getClass(), false);
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "我的订单";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }


}
