/*
 * Shows the payment breakdown for one order and lets the user pay it, optionally with enterprise
 * billing, an E-coin deduction or a coupon. initView asks the presenter for the payment details.
 * Each time a PaymentDetailsInfo arrives, through showPayDetail or a PaymentEvent on the bus,
 * initData redraws every section and initEvent rebinds the listeners to that newest snapshot.
 * Toggles and coupon choices call presenter.refreshPayDetail so the server recomputes the amounts;
 * none are worked out here. The pay button either pays at once through presenter.payOrder or hands
 * a filled ChargeAccountInput to PayMethodsFragment, and a PaySuccessEvent with charge type 4
 * closes the flow.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.udesk.UdeskSDKManager;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.DetailInfo;
import com.telnerex.module_base.entity.Detailes;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PayStatusResultBean;
import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.module_base.entity.TitleDetail;
import com.telnerex.module_base.event.CouponEvent;
import com.telnerex.module_base.event.PayFinishEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.PaymentEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.CameraActivity;
import com.telnerex.module_order.adapter.DetailExpand2Adapter;
import com.telnerex.module_order.adapter.FeeDetailAdapter;
import com.telnerex.module_order.mvp.presenter.OrderPayPresenter;
import com.telnerex.module_order.mvp.view.OrderPayView;
import com.telnerex.module_order.popupWindow.PayOrderItemDialog;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the OrderPayView that OrderPayPresenter reports to; the overridden view callbacks
 * further down are where payment details, progress, messages and completion arrive.
 */
public class OrderCardPayFragment extends BaseMvpFragment<OrderPayView, OrderPayPresenter> implements OrderPayView {


    private static final int RQF_PAY = 1;
    private TextView tv_pre_pay_amount, tv_advance_amount, tv_advance_tip;
    private LinearLayout ll_advance;
    private ToggleButton order_tb_enterprise, order_tbn_ebi;
    private LinearLayout order_tv_enterprise_meg;
    private TextView order_tv_no_coupons, order_tv_have_coupons, order_tv_ebi_deduct, order_tv_ebi_balance, order_btn_sure_pay,
            order_tv_total_time, order_tv_real_pay, order_tv_no_reason;
    private RelativeLayout order_ly_enterprise, order_ly_ebi, order_ly_coupons;
    private LinearLayout order_ly_fee_detail;
    private ListView order_fee_detail_listview;
    /**
     * Copied into every ChargeAccountInput; only the direct-pay path sets it, to 4, while
     * reportPay labels 1, 2 and 3 as Alipay, UnionPay and E-coin and any other value as WeChat.
     */
    private int payType;//支付方式类型
    private String vehicleNo;
    /**
     * Both come from the arguments bundle; orderSeq is passed to every presenter call and
     * analytics event.
     */
    private String orderSeq, shopSeq;
    /**
     * Decides what the pay button does: 0 submits straight through pay(), 1 opens
     * PayMethodsFragment. initData and the enterprise toggle set it.
     */
    private int payBtnType;
    /**
     * Newest payment snapshot, replaced on every showPayDetail and PaymentEvent; pay, reportPay
     * and reportAnalysysData read it and expect it to be non-null.
     */
    private PaymentDetailsInfo paymentDetailsInfos;
    private FeeDetailAdapter feeDetailAdapter;
    /**
     * Fee-breakdown popup; a new one is built on each list tap and overwrites this field, and
     * onBackPressedSupport clears it after dismissing.
     */
    private PopupWindow popupWindow;
    private String tradeSeq;
    private CustomDialog custom;
    private Dialog customDialog;
    private PayOrderItemDialog payItemPopWimdow;
    /**
     * Coupon sent with each refresh and payment. Starts at "-1", is replaced by the server value
     * in initData and by a CouponEvent, and "-2" is sent as "-1" when paying.
     */
    private String couponSeq = "-1";
    private ArrayList<TitleDetail> groupList = null;//所有一级title  
    //所有二级title  
    private ArrayList<ArrayList<TitleDetail>> childList = null;
    /**
     * Preferences file "count"; only its "agencyId" entry is read, to hide the enterprise row when
     * it equals "00" and to fill the agency on enterprise payments.
     */
    private SharedPreferences mSharedPreferences;
    private boolean needPop = false;
    /**
     * Optional; when null, analytics gets empty times and a successful payment pops back instead
     * of opening the evaluation page.
     */
    private OrderInfo  orderInfo;

    /**
     * Packs the four values into the arguments bundle, which initView reads back; any of them may
     * be null.
     */
    public static OrderCardPayFragment newInstance(String orderSeq, String vehicleNo, String shopSeq,OrderInfo  orderInfo) {
        OrderCardPayFragment fragment = new OrderCardPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("vehicleNo", vehicleNo);
        bundle.putString("shopSeq", shopSeq);
        bundle.putSerializable("orderInfo", orderInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public OrderPayPresenter initPresenter() {
        return new OrderPayPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_pay_activity;
    }

    @Override
    public void initView(View view) {

        // Without arguments the fields stay null and the first query runs with a null orderSeq.
        Bundle bundle = getArguments();
        if (bundle != null) {
            vehicleNo = bundle.getString("vehicleNo");
            orderSeq = bundle.getString("orderSeq");
            shopSeq = bundle.getString("shopSeq");
             orderInfo = (OrderInfo)bundle.getSerializable("orderInfo");
        }

        // Loaded before any snapshot arrives, since initData reads agencyId from it.
        mSharedPreferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        initUI(view);
        // Created once and reused by the fee-detail popup, which clears and refills them on each
        // open.
        groupList = new ArrayList<TitleDetail>();
        childList = new ArrayList<>();
        feeDetailAdapter = new FeeDetailAdapter(_mActivity);
        // First load: coupon "-1", E-coin flag 0 and a fourth argument of 2, where later refreshes
        // pass 0 or 1.
        presenter.queryPaymentDetailsInfo(orderSeq, "-1", 0, 2);
    }

    @Override
    public void showPayDetail(PaymentDetailsInfo paymentDetailsInfo) {
        this.paymentDetailsInfos = paymentDetailsInfo;
        if (paymentDetailsInfos != null) {
            initData(paymentDetailsInfos);
            initEvent(paymentDetailsInfos);
        }
    }

    /**
     * Binds every handler to the given snapshot. Android keeps one click listener per view, so
     * calling this again after a refresh replaces the older handlers and each one reads the newest
     * info.
     */
    private void initEvent(PaymentDetailsInfo paymentDetailsInfo) {

        order_ly_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon list opens only when the server reports at least one usable coupon;
                // ChooseCoupon applies a CouponEvent's couponSeq.
                if (paymentDetailsInfo.getCouponNum() > 0) {
                    RouteUtils.startOrderCouponsListActivity(_mActivity,orderSeq,couponSeq);
                }
            }
        });

        order_btn_sure_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second tap before any payment work starts.
                Tools.setUnDoubleClick(order_btn_sure_pay);
                // Direct path: fixes payType at 4 and submits through pay().
                if (payBtnType == 0) {
                    payType = 4;
                    pay();
                } else {

                    // Builds the same input as pay(), plus realPayment, and hands it to
                    // PayMethodsFragment through the bus instead of calling the presenter; payType
                    // here is whatever the field holds at that moment.
                    ChargeAccountInput input = new ChargeAccountInput();
                    input.setChargeType(4);
                    // With enterprise on, the whole realPayment goes in eamount and amount is "0";
                    // otherwise amount is realPayment and eamount the E-coin deduction. Example:
                    // realPayment 30.0 with enterprise gives amount "0" and eamount "30.0".
                    if (order_tb_enterprise.isChecked()) {
                        input.setAgencyId(mSharedPreferences.getString("agencyId", ""));
                        input.setAmount("0");
                        input.setEamount(paymentDetailsInfo.getRealPayment() + "");
                    } else {
                        input.setAmount(paymentDetailsInfo.getRealPayment() + "");
                        input.setEamount(paymentDetailsInfo.getCoinDeductibleAmount() + "");
                    }
                    if (!TextUtils.isEmpty(orderSeq)) {
                        input.setOrderSeq(orderSeq);
                    }
                    input.setPayType(payType);
                    // The "-2" marker is never sent; the server receives "-1" in its place.
                    if (couponSeq.equals("-2")) {
                        input.setCouponSeq("-1");
                    } else {
                        input.setCouponSeq(couponSeq);
                    }
                    input.setBillPaymentId(paymentDetailsInfos.getBillPaymentId());
                    input.setAdvanceAmount(paymentDetailsInfos.getPrePayDeductibleAmount() + "");
                    input.setCouponDiscount(paymentDetailsInfos.getCouponDeductibleAmount() + "");
                    input.setRealPayment(paymentDetailsInfo.getRealPayment());

                    // Must run before posting, so the input already carries its analytics map.
                    reportAnalysysData(input);
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(input)));
                }
            }
        });

        order_tb_enterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ToggleButton flips its own state before onClick runs, so unchecking here undoes
                // the tap when the server reports enterprise pay as unavailable.
                if (paymentDetailsInfo.getIsEnableEnterprisePay() == 0) {
                    order_tb_enterprise.setChecked(false);
                } else {
                    // Turning enterprise on hides the coupon and E-coin rows, clears the E-coin
                    // toggle and the coupon, and refreshes with the fourth flag 1; turning it off
                    // restores the rows and refreshes with the kept coupon and the current E-coin
                    // state.
                    if (order_tb_enterprise.isChecked()) {
                        order_tv_enterprise_meg.setVisibility(View.VISIBLE);
                        order_ly_coupons.setVisibility(View.GONE);
                        order_ly_ebi.setVisibility(View.GONE);
                        order_tbn_ebi.setChecked(false);
                        payBtnType = 0;
                        couponSeq = "-1";
                        order_btn_sure_pay.setText("确认支付");
                        presenter.refreshPayDetail(orderSeq, "-1", 0, 1);

                    } else {
                        order_tv_enterprise_meg.setVisibility(View.GONE);
                        order_ly_coupons.setVisibility(View.VISIBLE);
                        order_ly_ebi.setVisibility(View.VISIBLE);
                        payBtnType = 1;
                        order_btn_sure_pay.setText("选择支付方式");
                        if (order_tbn_ebi.isChecked()) {
                            presenter.refreshPayDetail(orderSeq, couponSeq, 1, 0);
                        } else {
                            presenter.refreshPayDetail(orderSeq, couponSeq, 0, 0);
                        }

                    }
                }
            }
        });

        order_tbn_ebi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero E-coin balance reverts the tap the same way and shows a toast.
                if (paymentDetailsInfo.getRentMins() == 0) {
                    ToastUtil.showToast("暂无E币");
                    order_tbn_ebi.setChecked(false);
                } else {
                    // The third refresh argument follows the E-coin toggle, and the fourth is 1
                    // only while enterprise is checked.
                    if (order_tbn_ebi.isChecked()) {
                        order_tv_ebi_deduct.setVisibility(View.VISIBLE);
                        presenter.refreshPayDetail(orderSeq, couponSeq, 1, 0);
                    } else {
                        order_tv_ebi_deduct.setVisibility(View.GONE);
                        if (order_tb_enterprise.isChecked()) {
                            presenter.refreshPayDetail(orderSeq, couponSeq, 0, 1);
                        } else {
                            presenter.refreshPayDetail(orderSeq, couponSeq, 0, 0);
                        }
                    }
                }
            }
        });

        order_fee_detail_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // Drops rapid repeat taps so one tap opens one popup.
                if (CameraActivity.isFastClick()) return;

                // 添加一级标题  

                ArrayList<DetailInfo> details = (ArrayList<DetailInfo>) paymentDetailsInfo.getDetails();
                // Rebuilds both levels from scratch: one group per DetailInfo and one child list
                // per group, left empty when a group has no sub-items, so group i and child list i
                // always match.
                if (details != null) {
                    groupList.clear();
                    childList.clear();

                    for (int j = 0; j < details.size(); j++) {
                        TitleDetail group = new TitleDetail(details.get(j).getTitle(), details.get(j).getPrice() + "",
                                details.get(j).getTimeReduce());
                        ArrayList<Detailes> detailsList = details.get(j).getDetails();
                        // 将一组二级标题添加到所有二级标题容器中  
                        ArrayList<TitleDetail> secondList = new ArrayList<TitleDetail>();
                        if (detailsList != null) {
                            for (int k = 0; k < detailsList.size(); k++) {
                                TitleDetail child = new TitleDetail(detailsList.get(k).getTitle(),
                                        detailsList.get(k).getPrice() + "", detailsList.get(k).getActivityType());
                                secondList.add(child);
                            }
                        }
                        addData(group, secondList);
                    }

                    // A fresh adapter over the rebuilt lists is made on every open.
                    DetailExpand2Adapter detailExpandAdapter = new DetailExpand2Adapter(_mActivity, groupList, childList);


                    final View popupWin = LayoutInflater.from(_mActivity).inflate(R.layout.activity_order_pay_detail, null);
                    //获取listview的id  
                    ExpandableListView expand_list_detail = (ExpandableListView) popupWin.findViewById(R.id.expand_list_detail);
                    ImageView img_detail_close = (ImageView) popupWin.findViewById(R.id.img_detail_close);
                    TextView tv_pop_payamount = (TextView) popupWin.findViewById(R.id.tv_pop_payamount);
                    RelativeLayout ry_service = (RelativeLayout) popupWin.findViewById(R.id.ry_service);
                    // The popup total copies the page's amount text, so both always show the same
                    // figure.
                    tv_pop_payamount.setText(order_tv_real_pay.getText().toString().trim());
                    expand_list_detail.setGroupIndicator(null);
                    //为ListView设置数据  
                    expand_list_detail.setAdapter(detailExpandAdapter);

                    ry_service.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Opens the customer-service chat through the Udesk SDK.
                            UdeskSDKManager.getInstance().entryChat(_mActivity);

                        }
                    });

                    // Returning true consumes group taps, so the groups expanded below cannot be
                    // collapsed.
                    expand_list_detail.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                            return true;
                        }
                    });
                    //展开所有分组  
                    for (int g = 0; g < detailExpandAdapter.getGroupCount(); g++)
                        expand_list_detail.expandGroup(g);

                    popupWin.findViewById(R.id.view_toot_detail);
                    // Full-screen window; the close icon and onBackPressedSupport are the ways
                    // this code dismisses it.
                    popupWindow = new PopupWindow(popupWin, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    //给popupWindow设置窗口动画  
                    popupWindow.setAnimationStyle(R.style.dialogWindow);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.showAtLocation(order_fee_detail_listview, Gravity.NO_GRAVITY, 0, 0);

                    img_detail_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });

                }
                // Analytics runs on every accepted tap, even when details is null; with orderInfo
                // it also sends pickup and return times and the cost time.
                if(orderInfo!=null) {
                    ToolsAnalysys.CheckPaymentDetail(_mActivity, orderSeq, orderInfo.getPickupVehicleInfoDto().getPickupDateTime(), orderInfo.getReturnVehicleInfoDto().getReturnDateTime(),
                            ComUtility.objectToString(orderInfo.getCostTime())
                            , paymentDetailsInfo.getRentAmount()
                            , paymentDetailsInfo.getCoinDeductibleAmount()
                            , paymentDetailsInfo.getCouponDeductibleAmount()
                    );
                }else{
                    ToolsAnalysys.CheckPaymentDetail(_mActivity, orderSeq,"","","",paymentDetailsInfo.getRentAmount()
                            , paymentDetailsInfo.getCoinDeductibleAmount()
                            , paymentDetailsInfo.getCouponDeductibleAmount()
                    );
                }


            }
        });
    }

    /**
     * Keeps groupList and childList in step, child list i for group i. The children are copied
     * into a new list, so the adapter data is separate from secondList.
     */
    private void addData(TitleDetail group, ArrayList<TitleDetail> secondList) {
        groupList.add(group);
        ArrayList<TitleDetail> itemList = new ArrayList<TitleDetail>();
        for (int i = 0; i < secondList.size(); i++) {
            itemList.add(secondList.get(i));
        }
        childList.add(itemList);
    }

    /**
     * Direct payment. It reads paymentDetailsInfos, which is set by the time the pay button's
     * listener exists, because initEvent only runs after a snapshot arrives.
     */
    private void pay() {
        ChargeAccountInput input = new ChargeAccountInput();
        input.setChargeType(4);
        if (order_tb_enterprise.isChecked()) {
            input.setAgencyId(mSharedPreferences.getString("agencyId", ""));
            input.setAmount("0");
            input.setEamount(paymentDetailsInfos.getRealPayment() + "");
        } else {
            input.setAmount(paymentDetailsInfos.getRealPayment() + "");
            input.setEamount(paymentDetailsInfos.getCoinDeductibleAmount() + "");
        }
        if (!TextUtils.isEmpty(orderSeq)) {
            input.setOrderSeq(orderSeq);
        }
        input.setPayType(payType);
        if (couponSeq.equals("-2")) {
            input.setCouponSeq("-1");
        } else {
            input.setCouponSeq(couponSeq);
        }
        input.setBillPaymentId(paymentDetailsInfos.getBillPaymentId());
        input.setAdvanceAmount(paymentDetailsInfos.getPrePayDeductibleAmount() + "");
        input.setCouponDiscount(paymentDetailsInfos.getCouponDeductibleAmount() + "");
        reportAnalysysData(input);


        // The map placed on the input by reportAnalysysData gets a fixed E-coin pay label before
        // submission; an empty or missing map skips that event but the payment still goes to the
        // presenter.
        Map<String, Object> map = input.getInfo();
        if(map != null && !map.isEmpty()){
            map.put("payType", "E币支付");
            ToolsAnalysys.SubmitPayment(_mActivity,map);
        }

        presenter.payOrder(input);
    }

    /**
     * Redraws the page from one snapshot and sets payBtnType. It reads the toggles' current
     * states, so a refresh keeps the user's choices while the server amounts change.
     */
    private void initData(PaymentDetailsInfo paymentDetailsInfo) {

        // The server's coupon choice replaces the local one on every redraw.
        couponSeq = paymentDetailsInfo.getCouponSeq();

        order_tv_total_time.setText(DateUtil.getUseDate(paymentDetailsInfo.getCostTime()) + "");
        // The main amount shows rentAmount at two decimals, so 128.5 appears as "128.50".
        SpannableString spannableString = new SpannableString(String.format("%.2f", paymentDetailsInfo.getRentAmount()));
        order_tv_real_pay.setText(spannableString + "");
        // The prepay rows are filled only when the prepay is positive; otherwise their earlier
        // text stays.
        if (paymentDetailsInfo.getPrePayAmount() > 0) {
            String price = String.format("%.2f", paymentDetailsInfo.getPrePayAmount());
            SpannableString spannableString0 = new SpannableString(price);
            tv_pre_pay_amount.setText(spannableString0 + "元");
            SpannableString spannableString1 = new SpannableString(String.format("%.2f", paymentDetailsInfo.getPrePayDeductibleAmount()));
            tv_advance_amount.setText("-" + spannableString1 + "元");
        }

        // Example: prepay 100.00 with 60.00 deducted shows a 40.00 refund tip; a prepay no larger
        // than the deduction hides the tip.
        if (paymentDetailsInfo.getPrePayAmount() > paymentDetailsInfo.getPrePayDeductibleAmount()) {
            Float advanceReture = paymentDetailsInfo.getPrePayAmount() - paymentDetailsInfo.getPrePayDeductibleAmount();
            SpannableString spannableString2 = new SpannableString(String.format("%.2f", advanceReture));
            tv_advance_tip.setText("剩余" + spannableString2 + "元将原路返回您的支付账户");
            tv_advance_tip.setVisibility(View.VISIBLE);

        } else {
            tv_advance_tip.setVisibility(View.GONE);

        }


        AppLog.e(paymentDetailsInfo.getCoinDeductibleAmount() + "");
        if (order_tbn_ebi.isChecked()) {
            order_tv_ebi_deduct.setVisibility(View.VISIBLE);
        } else {
            order_tv_ebi_deduct.setVisibility(View.GONE);
        }

        List<DetailInfo> details = paymentDetailsInfo.getDetails();

        if (details != null) {
            feeDetailAdapter.setDate(details);
            order_fee_detail_listview.setAdapter(feeDetailAdapter);

            // The cast assumes the fee section sits in a RelativeLayout. Height per row count: 1
            // row 32dp, 2 rows 63dp, 3 rows 95dp; any other count keeps the current height.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) order_ly_fee_detail.getLayoutParams();
            if (details.size() == 1) {
                layoutParams.height = Tools.dip2px(_mActivity, 32);
            }
            if (details.size() == 2) {
                layoutParams.height = Tools.dip2px(_mActivity, 31 + 32);
            }
            if (details.size() == 3) {
                layoutParams.height = Tools.dip2px(_mActivity, 31 + 32 + 32);
            }
            order_ly_fee_detail.setLayoutParams(layoutParams);
        }

        // Agency "00" hides the enterprise row and forces the toggle off, so later checks of it
        // read false.
        if (mSharedPreferences.getString("agencyId", "").equals("00")) {
            order_ly_enterprise.setVisibility(View.GONE);
            order_tb_enterprise.setChecked(false);

            if (paymentDetailsInfo.getPrePayAmount() == 0) {
                ll_advance.setVisibility(View.GONE);
            } else {
                ll_advance.setVisibility(View.VISIBLE);
            }

        } else {

            if (paymentDetailsInfo.getPrePayAmount() == 0) {
                ll_advance.setVisibility(View.GONE);
            } else {
                ll_advance.setVisibility(View.VISIBLE);
            }

            order_ly_enterprise.setVisibility(View.VISIBLE);
            // When enterprise pay is allowed, the current toggle state picks the layout; when not,
            // the toggle is disabled and cleared.
            if (paymentDetailsInfo.getIsEnableEnterprisePay() == 1) {
                if (order_tb_enterprise.isChecked()) {
                    order_tb_enterprise.setEnabled(true);
                    order_tv_enterprise_meg.setVisibility(View.VISIBLE);
                    order_ly_coupons.setVisibility(View.GONE);
                    order_ly_ebi.setVisibility(View.GONE);
                    order_tbn_ebi.setChecked(false);

                } else {
                    order_tb_enterprise.setEnabled(true);
                    order_tv_enterprise_meg.setVisibility(View.GONE);
                    order_ly_coupons.setVisibility(View.VISIBLE);
                    order_ly_ebi.setVisibility(View.VISIBLE);
                }
            } else {
                order_tb_enterprise.setEnabled(false);
                order_tb_enterprise.setChecked(false);
                order_tv_enterprise_meg.setVisibility(View.GONE);
                order_ly_coupons.setVisibility(View.VISIBLE);
                order_ly_ebi.setVisibility(View.VISIBLE);
            }
        }


        // Nothing left to pay or enterprise on gives direct confirm (type 0); otherwise type 1
        // with the amount, so realPayment 35.5 reads "去支付35.50 元".
        if (paymentDetailsInfo.getRealPayment() == 0) {
            payBtnType = 0;
            order_btn_sure_pay.setText("确认支付");
        } else {
            if (order_tb_enterprise.isChecked()) {
                payBtnType = 0;
                order_btn_sure_pay.setText("确认支付");
            } else {
                payBtnType = 1;
                SpannableString spannableString4 = new SpannableString(String.format("%.2f ", paymentDetailsInfo.getRealPayment()));
                order_btn_sure_pay.setText("去支付" + spannableString4 + "元");
            }
        }


        order_tv_no_reason.setText(paymentDetailsInfo.getReason() + "");

        // No coupons shows the empty label; with coupons, no deduction yet shows the count, for
        // example "3张可用", and a deduction shows it as a negative amount.
        if (paymentDetailsInfo.getCouponNum() == 0) {
            order_tv_no_coupons.setVisibility(View.VISIBLE);
            order_tv_have_coupons.setVisibility(View.GONE);
        } else {
            if (paymentDetailsInfo.getCouponDeductibleAmount() == 0) {
                order_tv_have_coupons.setText(paymentDetailsInfo.getCouponNum() + "张可用");
            } else {
                SpannableString spannableString3 = new SpannableString(String.format("%.2f ", paymentDetailsInfo.getCouponDeductibleAmount()));
                order_tv_have_coupons.setText("-" + spannableString3 + "元");
            }

            order_tv_no_coupons.setVisibility(View.GONE);
            order_tv_have_coupons.setVisibility(View.VISIBLE);
        }
        // The E-coin balance comes from getRentMins, formatted to two decimals.
        SpannableString spannableString2 = new SpannableString(String.format("%.2f ", paymentDetailsInfo.getRentMins()));
        order_tv_ebi_balance.setText("可用余额" + spannableString2 + "E币");

        // Both branches produce the same text, a negative two-decimal amount.
        if (paymentDetailsInfo.getCoinDeductibleAmount() == 0) {
            order_tv_ebi_deduct.setText("-" + String.format("%.2f ", paymentDetailsInfo.getCoinDeductibleAmount()) + "元");
        } else {
            order_tv_ebi_deduct.setText("-" + String.format("%.2f ", paymentDetailsInfo.getCoinDeductibleAmount()) + "元");
        }


    }


    /**
     * Looks up every view and creates the loading dialog used by the progress callbacks; it runs
     * before the first query so initData finds all views.
     */
    private void initUI(View view) {

        ll_advance = view.findViewById(R.id.ll_advance);
        tv_pre_pay_amount = view.findViewById(R.id.tv_pre_pay_amount);
        tv_advance_amount = view.findViewById(R.id.tv_advance_amount);
        tv_advance_tip = view.findViewById(R.id.tv_advance_tip);

        order_tv_total_time = view.findViewById(R.id.order_tv_total_time);
        order_tv_real_pay = view.findViewById(R.id.order_tv_real_pay);
        order_tb_enterprise = view.findViewById(R.id.order_tb_enterprise);
        order_tv_enterprise_meg = view.findViewById(R.id.order_tv_enterprise_meg);
        order_tv_no_coupons = view.findViewById(R.id.order_tv_no_coupons);
        order_tv_have_coupons = view.findViewById(R.id.order_tv_have_coupons);
        order_tv_ebi_balance = view.findViewById(R.id.order_tv_ebi_balance);
        order_tbn_ebi = view.findViewById(R.id.order_tbn_ebi);
        order_tv_ebi_deduct = view.findViewById(R.id.order_tv_ebi_deduct);
        order_btn_sure_pay = view.findViewById(R.id.order_btn_sure_pay);
        order_ly_fee_detail = view.findViewById(R.id.order_ly_fee_detail);
        order_ly_enterprise = (RelativeLayout) view.findViewById(R.id.order_ly_enterprise);
        order_tbn_ebi = (ToggleButton) view.findViewById(R.id.order_tbn_ebi);

        order_ly_coupons = (RelativeLayout) view.findViewById(R.id.order_ly_coupons);
        order_ly_ebi = (RelativeLayout) view.findViewById(R.id.order_ly_ebi);
        order_fee_detail_listview = view.findViewById(R.id.order_fee_detail_listview);
        order_tv_no_reason = view.findViewById(R.id.order_tv_no_reason);
        custom = new CustomDialog();
        customDialog = custom.loadingDialog(_mActivity, "加载中...");
    }

    @Override
    protected String getToolbarTitle() {
        return "支付";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }


    @Override
    public void wxPay(String sign, String nonce) {

    }

    @Override
    public void aliPay(String signInfo, String type) {

    }

    @Override
    public void unionPay(String tn, String mode) {

    }

    @Override
    public void toLogin() {
        RouteUtils.startLoginActivity(_mActivity);
        removeSelf();
    }

    @Override
    public void reportPay(ChargeAccountInput input) {
        // The total leaves out the prepay deduction, unlike reportAnalysysData: real 50, coupon 10
        // and E-coin 5 give 65.
        float totalCharge = Tools.add(Tools.add(paymentDetailsInfos.getRealPayment(), paymentDetailsInfos.getCouponDeductibleAmount()), paymentDetailsInfos.getCoinDeductibleAmount());
        JSONObject object = new JSONObject();
        // The WeChat label is the fallback for any pay type other than 1, 2 or 3.
        String payType = "微信支付";
        if (input.getPayType() == 1) {
            payType = "支付宝支付";
        } else if (input.getPayType() == 2) {
            payType = "银联支付";
        } else if (input.getPayType() == 3) {
            payType = "E币支付";
        }
        try {
            object.put("platform", "android");
            object.put("shopSeq", "" + shopSeq);
            object.put("lat", "" + MapUtil.getCurrentLocation().latitude);
            object.put("lon", "" + MapUtil.getCurrentLocation().longitude);
            object.put("orderSeq", "" + orderSeq);
            object.put("vehicleNo", vehicleNo);
            object.put("rentTime", paymentDetailsInfos.getCostTime());
            // Going through String.valueOf keeps the float's short decimal form, so 0.1f is sent
            // as 0.1 and not as its longer binary expansion.
            object.put("totalAmount", new BigDecimal(String.valueOf(totalCharge)));
            // EAmount and amount are parsed back from the strings stored on the input.
            object.put("EAmount", Double.parseDouble(input.getEamount()));
            object.put("couponAmount", new BigDecimal(String.valueOf(paymentDetailsInfos.getCouponDeductibleAmount())));
            object.put("payType", payType);
            object.put("amount", Double.parseDouble(input.getAmount()));
            Tools.reportData(_mActivity, "SubmitPayment", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the analytics map and stores it on the input with setInfo, where pay() reads it. Its
     * total includes the prepay deduction: real 50, coupon 10, E-coin 5 and prepay 20 give 85.
     */
    public void reportAnalysysData(ChargeAccountInput input) {
        Map<String, Object> map = new HashMap<>();
        map.put("shopSeq", "" + shopSeq);
        map.put("orderSeq", "" + orderSeq);
        map.put("vehicleNo", vehicleNo);
        map.put("time", paymentDetailsInfos.getCostTime());
        map.put("totalAmount", Tools.add(Tools.add(Tools.add(paymentDetailsInfos.getRealPayment(), paymentDetailsInfos.getCouponDeductibleAmount()), paymentDetailsInfos.getCoinDeductibleAmount()), paymentDetailsInfos.getPrePayDeductibleAmount()));
        map.put("Eamount", ComUtility.objectToFloat(input.getEamount()));
        map.put("couponAmount", paymentDetailsInfos.getCouponDeductibleAmount());
        map.put("amount", ComUtility.objectToFloat(input.getAmount()));

        input.setInfo(map);
    }

    @Override
    public void onDestroyView() {
        // Caches pay method 1 each time this view is destroyed.
        PayUtils.cacheSelectPayMethod(_mActivity, 1);
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressedSupport() {
        // A showing fee popup takes the back press first and is closed; only then does back reach
        // the base fragment.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return true;
        } else {
            return super.onBackPressedSupport();
        }

    }

    /**
     * Applies a coupon chosen elsewhere and refreshes with the fourth flag 0; the coupon row is
     * hidden while enterprise is on, so no pick happens in that state.
     */
    @Subscribe
    public void ChooseCoupon(CouponEvent couponEvent) {
        couponSeq = couponEvent.couponSeq;
        boolean ebi;
        if (order_tbn_ebi.isChecked()) {
            ebi = true;
        } else {
            ebi = false;
        }
        presenter.refreshPayDetail(orderSeq, couponSeq, ebi ? 1 : 0, 0);
    }

    @Subscribe
    public void refreshPayDetail(PaymentEvent paymentEvent) {

        paymentDetailsInfos = paymentEvent.paymentDetailsInfo;
        initData(paymentDetailsInfos);
        initEvent(paymentDetailsInfos);
    }

    @Subscribe
    public void paySuccess(PaySuccessEvent paySuccessEvent) {
        // Only charge type 4, the type every input built here carries, is handled. The outcome is
        // uploaded first, and only status 0 moves on.
        if (paySuccessEvent.chargeType == 4) {
            PayStatusResultBean bean = new PayStatusResultBean();
            bean.setOrderSeq(orderSeq);
            bean.setOutTradeSeq(paySuccessEvent.tradeSeq);
            bean.setStatus(paySuccessEvent.payStatus);
            presenter.uploadPayStatus(bean);

            if (paySuccessEvent.payStatus == 0) {
                if(orderInfo!=null){
                    // With orderInfo, the evaluation page opens with the order's vehicle and
                    // return-store details; without it, a PayFinishEvent is posted and the stack
                    // pops back through this fragment, inclusive.
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(CarEvaluateFragment.newInstance(ApiUtils.getClauseAddressByKey(_mActivity,"userEvaluate"), orderInfo.getOrderSeq(),
                           orderInfo.getVehicleInfoDto().getVehicleModelSeq(), orderInfo.getVehicleInfoDto().getVehicleNo(),
                           orderInfo.getReturnVehicleInfoDto().getReturnStoreSeq(),orderInfo.getReturnVehicleInfoDto().getReturnStoreName(),orderInfo.getReturnVehicleInfoDto().getReturnWay())));
                }else {
                    BusManager.getBus().post(new PayFinishEvent());
                    this.popTo(OrderCardPayFragment.class, true);
                }

            }
        }

    }


    /**
     * Logs the coupon and E-coin flag, then refreshes with the fourth flag 0, as the CouponEvent
     * handler does.
     */
    private void ChooseCoupon(String couponSeq) {
        boolean ebi;
        if (order_tbn_ebi.isChecked()) {
            ebi = true;
        } else {
            ebi = false;
        }
        AppLog.e(couponSeq + "," + (ebi ? 1 : 0) + ",");
        presenter.refreshPayDetail(orderSeq, couponSeq, ebi ? 1 : 0, 0);
    }

    @Override
    public void finish1() {
        // The PayFinishEvent goes to the default EventBus instance, not BusManager's bus, 600 ms
        // later; removeSelf runs at once, so the page closes before the event is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new PayFinishEvent());
            }
        }, 600);

        removeSelf();
    }

    @Override
    public void showMessage(String message) {
        // Empty or null messages show nothing.
        if (!TextUtils.isEmpty(message))
            ToastNoicon.getToastView(_mActivity, message);
    }

    @Override
    public void showProgressDialog(String message) {
        // customDialog is null until initUI runs; the isShowing checks keep repeated show and hide
        // calls from stacking.
        if (customDialog != null && !customDialog.isShowing()) {
            customDialog.show();
        }

    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }

    }


    /**
     * Closes by passing a back press to the hosting activity.
     */
    private void removeSelf() {
        _mActivity.onBackPressed();
    }

}
