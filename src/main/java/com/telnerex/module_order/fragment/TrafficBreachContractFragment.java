/*
 * Displays one traffic-violation penalty record and offers actions to handle the violation, open
 * the related order, read the penalty explanation and pay. initView reads riskOrderSeq and illSeq,
 * binds views, wires clicks, then asks the presenter to load the record. The presenter answers
 * through setData, which stores vin, orderSeq, orderTime, orderType and riskOrderInfo for the
 * click handlers and fills the status, amount and violation text. Until it arrives, those handlers
 * see null or default values. An IllegalEvent from the bus reloads the record and posts refresh
 * events for the violation list and user screens.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.RiskOrderResult;
import com.telnerex.module_base.event.IllegalEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.RefreshViolationEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.DealViolationActivity;
import com.telnerex.module_order.activity.ViolationCityActivity;
import com.telnerex.module_order.mvp.presenter.TrafficBreachContractPresenter;
import com.telnerex.module_order.mvp.view.TrafficBreachContractView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：交通违章
 */

public class TrafficBreachContractFragment extends BaseMvpFragment<TrafficBreachContractView, TrafficBreachContractPresenter> implements TrafficBreachContractView {
    /**
     * Set from the arguments in initView and reused for both the initial query and every
     * IllegalEvent reload.
     */
    public String riskOrderSeq;
    private TextView orderIllegaInstructionsTv;

    private TextView tvBreachContractStatus;//状态
    private TextView tvBreachContractVehicleNo;//租车型号-车牌
    private TextView tvBreachContractVin6;//发动机号
    private TextView tvBreachContractVinNumber;//车架号
    private TextView tvBreachContractAddress;//违章地点
    private TextView tvBreachContractTime;//违章日期
    private TextView tvBreachContractAmount;//违章扣款金额
    private TextView tvBreachContractScore;//扣分

    private TextView tvBreachContractContent;//详情
    private TextView tvBreachContractDeductAmount;//应缴纳扣款金额
    private TextView tvBreachContractAlreadyPay;//实际缴纳扣款金额
    private TextView tvBreachContractMessage;//订单信息
    private TextView tvBreachContractIconInfo;//违约金说明
    private Button btnBreachContractPay;//去缴纳
    private RelativeLayout rlBreachContractPayStatus;//缴纳状态
    private RelativeLayout rlBreachContractDealWith;//处理违章
    private TextView tvBreachContractTip;//处理违章提示信息
    private TextView tvBreachContractAlready;//已缴纳


    /**
     * The -1 default survives only when there is no arguments bundle; it is sent to
     * DealViolationActivity as a string.
     */
    private int illSeq = -1;
    /**
     * Built lazily in showProgressDialog and nulled after dismissal, so each later show creates a
     * fresh dialog.
     */
    private Dialog customDialog;
    private CustomDialog custom;

    private String vin;
    private String orderSeq;
    private int orderStatus;
    private String pageUrl;
    private int orderType;
    private int riskOrderStatus;
    private int payWay;

    private RiskOrderInfo riskOrderInfo;
    private String orderTime;//订单时间


    /**
     * Both values go into the arguments bundle and are read back in initView under the same keys.
     */
    public static TrafficBreachContractFragment newInstance(String riskOrderSeq, int illSeq) {
        TrafficBreachContractFragment fragment = new TrafficBreachContractFragment();
        Bundle args = new Bundle();
        args.putString("riskOrderSeq", riskOrderSeq);
        args.putInt("illSeq", illSeq);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TrafficBreachContractPresenter initPresenter() {
        return new TrafficBreachContractPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_trafficbreachcontract;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_commit_toolbar;
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            riskOrderSeq = args.getString("riskOrderSeq");
            illSeq = args.getInt("illSeq");
        }
        initUI(view);
        initEvent();
        // The query runs only after the listeners exist, so views and handlers are ready when
        // setData is called back.
        if (presenter != null) {
            presenter.queryRiskOrderInfo(riskOrderSeq);
        }

    }

    private void initUI(View view) {
        // The commit_tv view is relabelled as the handle-violation action and gets its click
        // handler in initEvent.
        orderIllegaInstructionsTv = view.findViewById(R.id.commit_tv);
        orderIllegaInstructionsTv.setTextColor(getResources().getColor(R.color.textcolor));
        orderIllegaInstructionsTv.setText("处理违章");


        tvBreachContractStatus = view.findViewById(R.id.tv_breach_contract_status);
        tvBreachContractMessage = view.findViewById(R.id.tv_breach_contract_message);
        tvBreachContractVehicleNo = view.findViewById(R.id.tv_breach_contract_vehicleNo);
        tvBreachContractVin6 = view.findViewById(R.id.tv_breach_contract_vin6);
        tvBreachContractVinNumber = view.findViewById(R.id.tv_breach_contract_vin_number);
        tvBreachContractTime = view.findViewById(R.id.tv_breach_contract_time);
        tvBreachContractAddress = view.findViewById(R.id.tv_breach_contract_address);
        tvBreachContractAmount = view.findViewById(R.id.tv_breach_contract_amount);
        tvBreachContractScore = view.findViewById(R.id.tv_breach_contract_score);


        tvBreachContractContent = view.findViewById(R.id.tv_breach_contract_content);
        tvBreachContractDeductAmount = view.findViewById(R.id.tv_breach_contract_deduct_amount);
        tvBreachContractIconInfo = view.findViewById(R.id.tv_breach_contract_icon_info);
        btnBreachContractPay = view.findViewById(R.id.btn_breach_contract_pay);
        tvBreachContractTip = view.findViewById(R.id.tv_breach_contract_tip);

        tvBreachContractAlready = view.findViewById(R.id.tv_breach_contract_already);

        tvBreachContractAlreadyPay = view.findViewById(R.id.tv_breach_contract_already_pay);
        rlBreachContractPayStatus = view.findViewById(R.id.rl_breach_contract_pay_status);
        rlBreachContractDealWith = view.findViewById(R.id.rl_breach_contract_deal_with);

    }

    @Override
    protected String getToolbarTitle() {
        return "交通违章";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }


    private void initEvent() {
        orderIllegaInstructionsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a known current city, it goes straight to DealViolationActivity with city,
                // illSeq and vin. Otherwise ViolationCityActivity opens with only vin, for
                // choosing a city. vin is null until setData has run.
                if (!TextUtils.isEmpty(MapUtil.getCity())) {
                    Intent intent = new Intent(_mActivity, DealViolationActivity.class);
                    intent.putExtra("city", MapUtil.getCity());
                    intent.putExtra("illSeq", "" + illSeq);
                    intent.putExtra("vin", vin);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(_mActivity, ViolationCityActivity.class);
                    intent.putExtra("vin", vin);
                    startActivity(intent);
                }


            }
        });

        tvBreachContractMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order type 3 routes to the short-term order screen; every other type opens the
                // general order detail, passing the record's update time as the order time.
                if (orderType == 3) {
                    start(RouteUtils.getShortTermFragment(false, orderSeq, "", "", 0));
                } else {
                    start(RouteUtils.getOrderDetailFragment(orderSeq, "", orderTime, "", "", "", ""));
                }
            }
        });

        tvBreachContractIconInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl");
                // The fixed query "?localtion=violation" is appended directly, so the configured
                // questionUrl is expected to carry no query string of its own.
                RouteUtils.startHelpRegisterActivate(_mActivity, "违章违约金说明", pageUrl + "?localtion=violation");
            }
        });

        btnBreachContractPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setData has stored a RiskOrderInfo.
                if (riskOrderInfo != null) {
                    RouteUtils.startMaintenancePayActivityActivity(_mActivity, riskOrderInfo);
                }
            }
        });
    }

    @Override
    public void setData(RiskOrderResult riskOderResult, RiskOrderInfo riskOrderInfo) {


        // Caches the identifiers that the click handlers read later, so every handler reflects the
        // most recently loaded record.
        this.riskOrderInfo = riskOrderInfo;
        vin = riskOderResult.getVin();
        orderSeq = riskOderResult.getOrderSeq();
        orderTime = riskOderResult.getUpdateTime();
        orderStatus = riskOderResult.getOrderStatus();//订单状态
        orderType = riskOderResult.getOrderType();


        // The order-info link appears only for order status 5 or higher.
        if (orderStatus >= 5) {
            tvBreachContractMessage.setVisibility(View.VISIBLE);
        } else {
            tvBreachContractMessage.setVisibility(View.GONE);
        }

        riskOrderStatus = riskOderResult.getRiskOrderStatus();
        // Only states 0 (unhandled, penalty generated) and 1 (handled) change the status views.
        // Any other value leaves them as the layout or a previous load set them.
        if (riskOrderStatus == 0) {
            tvBreachContractStatus.setTextColor(getResources().getColor(R.color.illegal_text_color));
            tvBreachContractStatus.setText("违章未处理,已生成违章违约金");
            tvBreachContractTip.setVisibility(View.VISIBLE);
            rlBreachContractPayStatus.setVisibility(View.GONE);
            rlBreachContractDealWith.setVisibility(View.VISIBLE);
        } else if (riskOrderStatus == 1) {
            tvBreachContractStatus.setTextColor(getResources().getColor(R.color.map_textcolor));
            tvBreachContractStatus.setText("违章已处理");
            rlBreachContractPayStatus.setVisibility(View.VISIBLE);
            rlBreachContractDealWith.setVisibility(View.GONE);
            tvBreachContractTip.setVisibility(View.GONE);
        }

        payWay = riskOderResult.getPayWay();
        // payWay 0 means the penalty was taken from the deposit; every other value shows the plain
        // paid text.
        if (payWay == 0) {
            tvBreachContractAlready.setText("已缴纳违章违约金(自动从押金中扣除)");
        } else {
            tvBreachContractAlready.setText("已缴纳违章违约金");
        }

        // String concatenation turns any null field into the text "null" instead of failing.
        tvBreachContractVehicleNo.setText(riskOderResult.getVehicleModelName() + " | " + riskOderResult.getVehicleNo());
        tvBreachContractVin6.setText(riskOderResult.getEngineId() + "");
        tvBreachContractVinNumber.setText(riskOderResult.getVin() + "");
        tvBreachContractAddress.setText(riskOderResult.getIllegalPlace() + "");
        tvBreachContractAmount.setText(riskOderResult.getIllegalAmount() + "");
        tvBreachContractScore.setText(riskOderResult.getIllegalPoint() + "");


        tvBreachContractContent.setText(riskOderResult.getIllegalContent() + "");
        tvBreachContractTime.setText(riskOderResult.getIllegalTime() + "");
        // The same amount fills both the payable and the paid fields; the paid one gets a ￥
        // prefix.
        tvBreachContractDeductAmount.setText(Tools.getDecimal(riskOderResult.getAmount()) + "");
        tvBreachContractAlreadyPay.setText("￥" + Tools.getDecimal(riskOderResult.getAmount()));


    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is built only when none exists, so repeated shows while it is open reuse it.
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, "加载中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // The dialog is dismissed and dropped only if it is currently showing; a built but hidden
        // dialog is kept for reuse.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    /**
     * Reloads this record, then posts events so the violation list and user screens refresh too.
     */
    @Subscribe
    public void refreshData(IllegalEvent event) {
        if (presenter != null) {
            presenter.queryRiskOrderInfo(riskOrderSeq);
        }
        BusManager.getBus().post(new RefreshViolationEvent());
        BusManager.getBus().post(new RefreshUserFragmentData());
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }
}
