/*
 * Shows one maintenance-compensation order and lets the user pay it or open the related order.
 * newInstance puts riskOrderSeq in the arguments; initView reads it, binds the views, wires the
 * clicks and asks the presenter to query the order, which calls back setData with the result.
 * setData stores the order fields that the click handlers later read, so those handlers act on
 * default values until it has run. An IllegalEvent from the bus repeats the query and posts two
 * further refresh events, and the loading dialog is created lazily and discarded when hidden.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.RiskOrderResult;
import com.telnerex.module_base.event.IllegalEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.RefreshViolationEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.MaintenancePresenter;
import com.telnerex.module_order.mvp.view.MaintenanceView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;

public class MaintenanceCompensationFragment extends BaseMvpFragment<MaintenanceView, MaintenancePresenter>implements MaintenanceView{

    /**
     * Order status from the last setData; a value of 5 or more makes the view-order link visible.
     */
    private int orderStatus;
    //对话框
    private Dialog customDialog;
    private CustomDialog custom;
    private int riskOrderStatus;//0-未支付 1-已支付
    //风险单id
    private String riskOrderSeq;
    /**
     * Null until setData runs; the pay button does nothing while it is null.
     */
    private RiskOrderInfo riskOrderInfo;
    private TextView tvMaintenanceStatus;
    private TextView tvMaintenanceOrder;
    private TextView tvMaintenanceVehicleModel;
    private TextView tvMaintenanceVehicleNo;
    private TextView tvMaintenanceTimeGo;
    private TextView tvMaintenanceDateGo;
    private TextView tvMaintenanceAddressPick;
    private TextView tvMaintenanceTimeReturn;
    private TextView tvMaintenanceDateReturn;
    private TextView tvMaintenanceAddressBack;
    private TextView tvMaintenanceAmount;
    private TextView tvMaintenanceInfo;
    /**
     * orderSeq, orderTime and orderType are filled by setData and read only by the view-order
     * click handler.
     */
    private String orderSeq;
    private String orderTime;
    private int orderType;
    /**
     * Looked up again on every tap of the info link rather than cached.
     */
    private String pageUrl;
    private Button btnMaintenancePay;
    private LinearLayout llMaintenanceNotPay;
    private RelativeLayout rlMaintenancePayStatus;
    private TextView tvMaintenanceAlreadyPay;

    /**
     * The Bundle key "riskOrderSeq" must match the one initView reads.
     */
    public static MaintenanceCompensationFragment newInstance(String riskOrderSeq) {
        MaintenanceCompensationFragment maintenanceCompensationFragment = new MaintenanceCompensationFragment();
        Bundle args = new Bundle();
        args.putString("riskOrderSeq", riskOrderSeq);
        maintenanceCompensationFragment.setArguments(args);
        return maintenanceCompensationFragment;
    }

    @Override
    public MaintenancePresenter initPresenter() {
        return new MaintenancePresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_maintenance;
    }

    @Override
    public void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            riskOrderSeq = arguments.getString("riskOrderSeq");
        }

        initUI(view);
        initEvent();
        // The query is issued last, once the views are bound and listeners exist, because its
        // callback writes into those views.
        if(null != presenter){
            presenter.queryRiskOrderInfo(riskOrderSeq);
        }
    }

    private void initUI(View view) {
        tvMaintenanceStatus = (TextView) view.findViewById(R.id.tv_maintenance_status);
        tvMaintenanceOrder = (TextView) view.findViewById(R.id.tv_maintenance_order);
        tvMaintenanceVehicleModel = (TextView) view.findViewById(R.id.tv_maintenance_vehicle_model);
        tvMaintenanceVehicleNo = (TextView) view.findViewById(R.id.tv_maintenance_vehicleno);
        tvMaintenanceTimeGo = (TextView) view.findViewById(R.id.tv_maintenance_time_go);
        tvMaintenanceDateGo = (TextView) view.findViewById(R.id.tv_maintenance_date_go);
        tvMaintenanceAddressPick = (TextView) view.findViewById(R.id.tv_maintenance_address_pick);
        tvMaintenanceTimeReturn = (TextView) view.findViewById(R.id.tv_maintenance_time_return);
        tvMaintenanceDateReturn = (TextView) view.findViewById(R.id.tv_maintenance_date_return);
        tvMaintenanceAddressBack = (TextView) view.findViewById(R.id.tv_maintenance_address_back);
        tvMaintenanceAmount = (TextView) view.findViewById(R.id.tv_maintenance_amount);
        tvMaintenanceInfo = (TextView) view.findViewById(R.id.tv_maintenance_info);
        btnMaintenancePay = (Button) view.findViewById(R.id.btn_maintenance_pay);
        llMaintenanceNotPay = (LinearLayout) view.findViewById(R.id.ll_maintenance_not_pay);
        rlMaintenancePayStatus = (RelativeLayout) view.findViewById(R.id.rl_maintenance_pay_status);
        tvMaintenanceAlreadyPay = (TextView) view.findViewById(R.id.tv_maintenance_already_pay);

    }

    private void initEvent(){
        tvMaintenanceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Both branches open a detail page with start, keyed by orderSeq from setData;
                // before setData runs orderSeq is null and orderType 0 routes to the generic order
                // detail branch.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                //短租订单进入短租订单详情
                if(orderType == 3){
                    start(RouteUtils.getShortTermFragment(false,orderSeq, "", "", 0));
                }else{
                // 其他订单进入订单详情
                    start(RouteUtils.getOrderDetailFragment(orderSeq, "", orderTime, "", "", "", ""));
                }

            }
        });

        tvMaintenanceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                pageUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl");
                // The help page receives the clause URL stored under "questionUrl" with the query
                // string ?localtion=upkeep appended as written.
                RouteUtils.startHelpRegisterActivate(_mActivity, "维修赔偿说明", pageUrl + "?localtion=upkeep");
            }
        });


        btnMaintenancePay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                if(null != riskOrderInfo){
                    // Hands the whole RiskOrderInfo from the last query to the payment activity.
                    RouteUtils.startMaintenancePayActivityActivity(_mActivity, riskOrderInfo);
                }
            }
        });

    }

    @Override
    public void setData(RiskOrderResult riskOrderResult, RiskOrderInfo riskOrderInfo) {
        // The fields the click handlers use are stored before any view is touched.
        this.riskOrderInfo = riskOrderInfo;
        this.orderSeq = riskOrderResult.getOrderSeq();
        this.orderTime = riskOrderResult.getUpdateTime();
        this.orderType = riskOrderResult.getOrderType();
        this.orderStatus = riskOrderResult.getOrderStatus();
        //订单状态大于等于5时显示查看订单入口，否则隐藏
        if (orderStatus >= 5) {
            tvMaintenanceOrder.setVisibility(View.VISIBLE);
        } else {
            tvMaintenanceOrder.setVisibility(View.GONE);
        }

        // Only 0 and 1 are handled; any other value leaves the status text and both pay panels as
        // they were.
        this.riskOrderStatus = riskOrderResult.getRiskOrderStatus();
        //未支付
        if (riskOrderStatus == 0) {
            tvMaintenanceStatus.setText("未支付");
            tvMaintenanceStatus.setTextColor(getResources().getColor(R.color.illegal_text_color));
            llMaintenanceNotPay.setVisibility(View.VISIBLE);
            rlMaintenancePayStatus.setVisibility(View.GONE);
            //已支付
        } else if (riskOrderStatus == 1) {
            tvMaintenanceStatus.setText("已支付");
            tvMaintenanceStatus.setTextColor(getResources().getColor(R.color.map_textcolor));
            llMaintenanceNotPay.setVisibility(View.GONE);
            rlMaintenancePayStatus.setVisibility(View.VISIBLE);
        }
        // Each value is concatenated with "" to form a String, so a null field displays as the
        // text null.
        tvMaintenanceVehicleModel.setText(riskOrderResult.getVehicleModelName() + "");
        tvMaintenanceVehicleNo.setText("" + riskOrderResult.getVehicleNo());
        tvMaintenanceAddressPick.setText("" + riskOrderResult.getPickupShopName());
        tvMaintenanceAddressBack.setText("" + riskOrderResult.getReturnShopName());
        // The same amount, formatted by Tools.getDecimal, feeds both the unpaid amount view and
        // the paid panel, the latter prefixed with ￥.
        tvMaintenanceAmount.setText("" + Tools.getDecimal(riskOrderResult.getAmount()));
        tvMaintenanceAlreadyPay.setText("￥"+ Tools.getDecimal(riskOrderResult.getAmount()));
        String pickupDateTime = riskOrderResult.getPickupDateTime();
        // Index 0 of the returned array goes to the date view and index 1 to the time view; the
        // return time below is split the same way.
        String[] dateFormats = Tools.getDateFormats(pickupDateTime);
        tvMaintenanceTimeGo.setText(dateFormats[1]);
        tvMaintenanceDateGo.setText(dateFormats[0]);
        String returnDateTime = riskOrderResult.getReturnDateTime();
        String[] dateFormats1 = Tools.getDateFormats(returnDateTime);
        tvMaintenanceTimeReturn.setText(dateFormats1[1]);
        tvMaintenanceDateReturn.setText(dateFormats1[0]);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "维修赔偿";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void showMessage(String msg) {
        // Presenter messages appear as toasts.
        ToastUtil.showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        // A dialog is only built when none exists, so msg is used only at creation; a second call
        // while one exists shows it again with its earlier text.
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, msg);
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // A dialog that exists but is not showing is kept and reused by the next
        // showProgressDialog.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    @Subscribe
    public void refreshData(IllegalEvent event) {
        if(null != presenter) {
            presenter.queryRiskOrderInfo(riskOrderSeq);
        }
        // These two events are posted as soon as the query is issued, not after its result
        // arrives.
        BusManager.getBus().post(new RefreshViolationEvent());
        BusManager.getBus().post(new RefreshUserFragmentData());
    }
}
