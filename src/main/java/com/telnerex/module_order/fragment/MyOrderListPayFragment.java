/*
 * Shows the payment screen for one order and pays it, either by a direct call to the presenter or
 * by handing a built ChargeAccountInput to PayMethodsFragment. initView reads the order arguments,
 * binds the views and asks the presenter for the payment details. showPayDetail and the
 * PaymentEvent subscriber both store those details in paymentDetailsInfos and rerun initData,
 * which fills labels and toggles, and initEvent, which rebinds every listener to the newest
 * details. The enterprise toggle, the E-coin toggle and a CouponEvent each ask the presenter to
 * refresh the details with the current couponSeq and flags. A PaySuccessEvent with payStatus 0
 * sets needPop, and onResume then pops this fragment.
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
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.PayStatusResultBean;
import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.module_base.entity.TitleDetail;
import com.telnerex.module_base.event.CouponEvent;
import com.telnerex.module_base.event.MyOrderListPaySuccessEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.PaymentEvent;
import com.telnerex.module_base.event.RefreshOrderCardEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.pay.PayUtils;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付模块
 */
public class MyOrderListPayFragment extends BaseMvpFragment<OrderPayView, OrderPayPresenter> implements OrderPayView {

    private static final int RQF_PAY = 1;
    private PaymentDetailsInfo paymentDetailsInfos;
    private ListView order_fee_detail_listview;
    private LinearLayout order_ly_fee_detail;
    private RelativeLayout order_ly_enterprise;
    private RelativeLayout order_ly_coupons;
    private RelativeLayout order_ly_ebi;
    private ToggleButton order_tb_enterprise;
    private LinearLayout order_tv_enterprise_meg;
    private TextView order_tv_total_time;
    private TextView order_tv_real_pay;
    private TextView order_tv_no_coupons;
    private TextView order_tv_have_coupons;
    private TextView order_tv_ebi_balance;
    private TextView order_tv_ebi_deduct;
    private ToggleButton order_tbn_ebi;
    private TextView order_btn_sure_pay;
    /**
     * Preferences file "count"; only its "agencyId" entry is read here, to hide the enterprise row
     * when it equals "00" and as the agency id sent when the enterprise toggle is on.
     */
    private SharedPreferences sp;
    private String orderSeq;
    private String shopSeq;
    private TextView order_tv_no_reason;
    private CustomDialog custom;
    private Dialog customDialog;
    private String tradeSeq;
    /**
     * Starts at 0 and is set to 4 only just before the direct pay() call; both pay paths copy
     * whatever value it holds into ChargeAccountInput.
     */
    private int payType;
    private int payBtnType;//0确认支付,1选择支付方式
    private PopupWindow popupWindow;

    private FeeDetailAdapter feeDetailAdapter;
    private MyOrderInfo myOrderInfo;
    /**
     * Coupon sent with every refresh and payment; initData overwrites it with the server's
     * couponSeq, a CouponEvent replaces it, and turning enterprise pay on resets it to "-1". A
     * value of "-2" is sent as "-1".
     */
    private String couponSeq = "-1";
    private PayOrderItemDialog payItemPopWimdow;
    /**
     * Parallel to childList: entry i of childList holds the child rows of group i, and both are
     * cleared and rebuilt on each fee detail tap.
     */
    private ArrayList<TitleDetail> groupList = null;
    private ArrayList<ArrayList<TitleDetail>> childList = null;
    private String vehicleNo;
    /**
     * Set by a successful PaySuccessEvent and consumed in onResume, so the pop happens once the
     * fragment is back in the foreground.
     */
    private boolean needPop = false;
    private LinearLayout ll_advance;
    private TextView tv_advance_amount;
    private TextView tv_advance_tip;
    private TextView tv_pre_pay_amount;

    public MyOrderListPayFragment() {
    }

    /**
     * The four argument keys are the ones initView reads back; myOrderInfo goes in through
     * putSerializable, so it travels as a Serializable.
     */
    public static MyOrderListPayFragment newInstance(String orderSeq, String vehicleNo, String shopSeq, MyOrderInfo myOrderInfo) {
        MyOrderListPayFragment fragment = new MyOrderListPayFragment();
        Bundle args = new Bundle();
        args.putString("orderSeq", orderSeq);
        args.putString("vehicleNo", vehicleNo);
        args.putString("shopSeq", shopSeq);
        args.putSerializable("myOrderInfo", myOrderInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public OrderPayPresenter initPresenter() {
        return new OrderPayPresenter(_mActivity);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "支付";
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_pay_activity;
    }

    @Override
    public void initView(View view) {
        // With no arguments every field below stays null. The cast is wrapped so that a stored
        // value of the wrong type leaves myOrderInfo null, and the fee detail analytics then falls
        // back to empty strings.
        Bundle bundle = getArguments();
        if (bundle != null) {
            vehicleNo = getArguments().getString("vehicleNo");
            orderSeq = getArguments().getString("orderSeq");
            shopSeq = getArguments().getString("shopSeq");
            try {
                myOrderInfo = (MyOrderInfo) bundle.getSerializable("myOrderInfo");
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        sp = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        // Views must be bound and feeDetailAdapter built before the first details arrive, because
        // initData uses both.
        initUI(view);
        groupList = new ArrayList<>();
        childList = new ArrayList<>();
        feeDetailAdapter = new FeeDetailAdapter(_mActivity);
        // Initial query uses coupon "-1", E-coin flag 0 and a final argument of 2; the refresh
        // calls below pass only 0 or 1 as that last argument.
        presenter.queryPaymentDetailsInfo(orderSeq, "-1", 0,  2);
    }

    @Override
    public void showPayDetail(PaymentDetailsInfo info) {
        paymentDetailsInfos = info;
        if (paymentDetailsInfos != null) {
            initData(paymentDetailsInfos);
            initEvent(paymentDetailsInfos);
        }
    }

    /**
     * Every listener closes over the info passed in, so this must be called again whenever
     * paymentDetailsInfos is replaced, as both showPayDetail and refreshPayDetail do.
     */
    private void initEvent(final PaymentDetailsInfo info) {
        //优惠券选择
        order_ly_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The coupon list opens only when the details report at least one coupon, and it
                // receives the current couponSeq.
                if (info.getCouponNum() > 0) {
                    RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq);
                }
            }
        });
        //确认支付
        order_btn_sure_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Tools.setUnDoubleClick(order_btn_sure_pay);
                // payBtnType 0 calls pay() directly. Otherwise the same input that pay() builds,
                // plus realPayment, is posted over the bus to open PayMethodsFragment, which
                // handles the payment itself.
                if (payBtnType == 0) {
                    //组装数据进行支付调用
                    payType = 4;
                    pay();
                } else {
                    //跳至支付方式
                    ChargeAccountInput input = new ChargeAccountInput();
                    input.setChargeType(4);
                    // With enterprise pay on, amount is "0" and eamount carries the whole
                    // realPayment. Otherwise amount is realPayment and eamount is the E-coin
                    // deduction, so for realPayment 12.5 and coin 3 the strings are "12.5" and
                    // "3.0".
                    if (order_tb_enterprise.isChecked()) {
                        input.setAgencyId(sp.getString("agencyId", ""));
                        input.setAmount("0");
                        input.setEamount("" + info.getRealPayment());
                    } else {
                        input.setAmount("" + info.getRealPayment());
                        input.setEamount("" + info.getCoinDeductibleAmount());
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
                    input.setRealPayment(info.getRealPayment());

                    // The analytics map is attached to the input before the input leaves this
                    // fragment, so PayMethodsFragment receives it as well.
                    reportAnalysysData(input);
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(input)));
                }
            }
        });
        //企业支付切换
        order_tb_enterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // When the server disables enterprise pay, the tap is undone. Otherwise the
                // toggle's new state drives the layout and a refresh, and initData then sets the
                // final button text from the refreshed amounts.
                if (info.getIsEnableEnterprisePay() == 0) {
                    order_tb_enterprise.setChecked(false);
                } else {
                    if (order_tb_enterprise.isChecked()) {
                        order_tv_enterprise_meg.setVisibility(View.VISIBLE);
                        order_ly_coupons.setVisibility(View.GONE);
                        order_ly_ebi.setVisibility(View.GONE);
                        // Enterprise pay excludes coupons and E-coin, so the E-coin toggle is
                        // cleared and the coupon is reset before refreshing with a final argument
                        // of 1.
                        order_tbn_ebi.setChecked(false);
                        payBtnType = 0;
                        couponSeq = "-1";
                        order_btn_sure_pay.setText("确认支付");
                        presenter.refreshPayDetail(orderSeq, "-1", 0,  1);
                    } else {
                        order_tv_enterprise_meg.setVisibility(View.GONE);
                        order_ly_coupons.setVisibility(View.VISIBLE);
                        order_ly_ebi.setVisibility(View.VISIBLE);
                        payBtnType = 1;
                        order_btn_sure_pay.setText("选择支付方式");
                        // Turning enterprise off refreshes with the coupon and E-coin state the
                        // user had, with the final argument back at 0.
                        if (order_tbn_ebi.isChecked()) {
                            presenter.refreshPayDetail(orderSeq, couponSeq, 1,  0);
                        } else {
                            presenter.refreshPayDetail(orderSeq, couponSeq, 0,  0);
                        }
                    }
                }
            }
        });

        order_tbn_ebi.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // A zero rentMins, which initData shows as the E-coin balance, undoes the tap with
                // a toast.
                if (info.getRentMins() == 0) {
                    ToastUtil.showToast("暂无E币");
                    order_tbn_ebi.setChecked(false);
                } else {
                    if (order_tbn_ebi.isChecked()) {
                        //勾选E币
                        order_tv_ebi_deduct.setVisibility(View.VISIBLE);
                        // Checking E-coin always refreshes with a final argument of 0. Unchecking
                        // passes 1 only while the enterprise toggle is on.
                        presenter.refreshPayDetail(orderSeq, couponSeq, 1,  0);
                    } else {
                        //取消勾选E币
                        order_tv_ebi_deduct.setVisibility(View.GONE);
                        if (order_tb_enterprise.isChecked()) {
                            presenter.refreshPayDetail(orderSeq, couponSeq, 0,  1);
                        } else {
                            presenter.refreshPayDetail(orderSeq, couponSeq, 0,  0);
                        }
                    }
                }
            }
        });
        order_fee_detail_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // Repeated taps within the fast-click window are dropped, so the popup is not
                // stacked.
                if (CameraActivity.isFastClick()) {
                    return;
                }
                ArrayList<DetailInfo> detailInfos = (ArrayList<DetailInfo>) info.getDetails();
                if (detailInfos != null) {
                    // Cleared first so that reopening the popup does not append the same groups
                    // again.
                    groupList.clear();
                    childList.clear();
                    for (int i = 0; i < detailInfos.size(); i++) {
                        TitleDetail titleDetail = new TitleDetail(detailInfos.get(i).getTitle(), detailInfos.get(i).getPrice() + "", detailInfos.get(i).getTimeReduce());
                        ArrayList<Detailes> details = detailInfos.get(i).getDetails();
                        ArrayList<TitleDetail> titleDetails = new ArrayList<>();
                        // A null nested list still yields an empty child list, which keeps
                        // groupList and childList the same length for the adapter.
                        if (details != null) {
                            for (int j = 0; j < details.size(); j++) {
                                titleDetails.add(new TitleDetail(details.get(j).getTitle(), details.get(j).getPrice() + "", details.get(j).getActivityType()));
                            }
                        }
                        addData(titleDetail, titleDetails);
                    }

                    DetailExpand2Adapter adapter = new DetailExpand2Adapter(_mActivity, groupList, childList);
                    final View view1 = LayoutInflater.from(_mActivity).inflate(R.layout.activity_order_pay_detail, null);
                    ExpandableListView expandableListView = (ExpandableListView) view1.findViewById(R.id.expand_list_detail);
                    ImageView imgClose = (ImageView) view1.findViewById(R.id.img_detail_close);
                    TextView textView = (TextView) view1.findViewById(R.id.tv_pop_payamount);
                    RelativeLayout ry_service = (RelativeLayout) view1.findViewById(R.id.ry_service);
                    // The popup total copies the text already shown in order_tv_real_pay, which
                    // initData fills from rentAmount.
                    textView.setText(order_tv_real_pay.getText().toString().trim());
                    expandableListView.setGroupIndicator(null);
                    expandableListView.setAdapter(adapter);
                    ry_service.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            // The service row opens the Udesk customer chat.
                            UdeskSDKManager.getInstance().entryChat(_mActivity);
                        }
                    });
                    //点击事件
                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                            // Consuming the group click stops groups from collapsing; together
                            // with the expandGroup loop below, every group stays open.
                            return true;//true 不点击
                        }
                    });
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        expandableListView.expandGroup(i);
                    }
                    view1.findViewById(R.id.view_toot_detail);
                    //设置popwindow
                    popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setAnimationStyle(R.style.dialogWindow);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.showAtLocation(order_fee_detail_listview, Gravity.NO_GRAVITY, 0, 0);
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            popupWindow.dismiss();
                        }
                    });
                }

                //统计费用详情
                if (myOrderInfo != null) {
                    ToolsAnalysys.CheckPaymentDetail(_mActivity, orderSeq, myOrderInfo.getPickupDateTime(), myOrderInfo.getReturnDateTime(), DateUtil.getUseDate(info.getCostTime()) + "", info.getRentAmount(), info.getCoinDeductibleAmount(), info.getCouponDeductibleAmount());
                } else {
                    ToolsAnalysys.CheckPaymentDetail(_mActivity, orderSeq, "", "", "", info.getRentAmount(), info.getCoinDeductibleAmount(), info.getCouponDeductibleAmount());
                }
            }
        });
    }

    /**
     * 添加数据
     *
     * @param titleDetail
     * @param titleDetails
     */
    private void addData(TitleDetail titleDetail, ArrayList<TitleDetail> titleDetails) {
        groupList.add(titleDetail);

        ArrayList<TitleDetail> cList = new ArrayList<>();
        for (int i = 0; i < titleDetails.size(); i++) {
            TitleDetail bean = titleDetails.get(i);
            cList.add(bean);
        }
        childList.add(cList);
    }

    /**
     * 支付
     */
    private void pay() {
        ChargeAccountInput input = new ChargeAccountInput();
        input.setChargeType(4);
        if (order_tb_enterprise.isChecked()) {
            input.setAgencyId(sp.getString("agencyId", ""));
            input.setAmount("0");
            input.setEamount("" + paymentDetailsInfos.getRealPayment());
        } else {
            input.setAmount("" + paymentDetailsInfos.getRealPayment());
            input.setEamount("" + paymentDetailsInfos.getCoinDeductibleAmount());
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
        // reportAnalysysData has just filled this map, so the guard passes here and the label is
        // added before the SubmitPayment event.
        Map<String, Object> info = input.getInfo();
        if (info != null && !info.isEmpty()) {
            info.put("payType", "E币支付");
            ToolsAnalysys.SubmitPayment(_mActivity, info);
        }
        presenter.payOrder(input);
    }

    private void initData(PaymentDetailsInfo info) {
        // The server's coupon choice becomes the current one, so later refreshes and payments send
        // it.
        couponSeq = info.getCouponSeq();
        //消费总时长
        order_tv_total_time.setText(DateUtil.getUseDate(info.getCostTime()) + "");
        //实际支付金额
        SpannableString realPay = new SpannableString(String.format("%.2f", info.getRentAmount()));
        order_tv_real_pay.setText(realPay + "");
        //预授权信息
        if (info.getPrePayAmount() > 0.00f) {
            SpannableString prePay = new SpannableString(String.format("%.2f", info.getPrePayAmount()));
            tv_pre_pay_amount.setText(prePay + "元");

            SpannableString prePayDeductibleAmount = new SpannableString(String.format("%.2f", info.getPrePayDeductibleAmount()));
            tv_advance_amount.setText("-" + prePayDeductibleAmount + "元");
        }
        //显示是否有剩余提示
        if (info.getPrePayAmount() > info.getPrePayDeductibleAmount()) {
            Float leftMoney = info.getPrePayAmount() - info.getPrePayDeductibleAmount();
            SpannableString leftMoneyStr = new SpannableString(String.format("%.2f", leftMoney));
            tv_advance_tip.setText("剩余" + leftMoneyStr + "元将原路返回您的支付账户");
            tv_advance_tip.setVisibility(View.VISIBLE);
        } else {
            tv_advance_tip.setVisibility(View.GONE);
        }
        //E币抵扣显示
        AppLog.e(info.getCoinDeductibleAmount() + "");
        if (order_tbn_ebi.isChecked()) {
            //勾选E币
            order_tv_ebi_deduct.setVisibility(View.VISIBLE);
        } else {
            //未勾选E币
            order_tv_ebi_deduct.setVisibility(View.GONE);
        }
        //金额明细处理
        List<DetailInfo> detailInfos = info.getDetails();
        // Only list sizes 1, 2 and 3 resize the container, to 32, 63 and 95 dp. Any other size
        // keeps its existing height.
        if (detailInfos != null) {
            feeDetailAdapter.setDate(detailInfos);
            order_fee_detail_listview.setAdapter(feeDetailAdapter);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) order_ly_fee_detail.getLayoutParams();
            if (detailInfos.size() == 1) {
                linearParams.height = Tools.dip2px(_mActivity, 32f);
            }
            if (detailInfos.size() == 2) {
                linearParams.height = Tools.dip2px(_mActivity, 63f);
            }
            if (detailInfos.size() == 3) {
                linearParams.height = Tools.dip2px(_mActivity, 95f);
            }
            order_ly_fee_detail.setLayoutParams(linearParams);
        }

        //agencyId为"00"时隐藏企业支付
        if (sp.getString("agencyId", "").equals("00")) {
            order_ly_enterprise.setVisibility(View.GONE);
            order_tb_enterprise.setChecked(false);

            //预授权
            if (info.getPrePayAmount() == 0.00f) {
                ll_advance.setVisibility(View.GONE);
            } else {
                ll_advance.setVisibility(View.VISIBLE);
            }
        } else {

            //预授权
            if (info.getPrePayAmount() == 0) {
                ll_advance.setVisibility(View.GONE);
            } else {
                ll_advance.setVisibility(View.VISIBLE);
            }

            //企业后返信息
            order_ly_enterprise.setVisibility(View.VISIBLE);
            // An isEnableEnterprisePay of 1 keeps the toggle usable and restores the layout for
            // its current state. Any other value disables the toggle and clears it.
            if (info.getIsEnableEnterprisePay() == 1) {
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
        //按钮的处理
        if (info.getRealPayment() == 0f) {
            //此时是确认支付
            payBtnType = 0;
            order_btn_sure_pay.setText("确认支付");
        } else if (order_tb_enterprise.isChecked()) {
            payBtnType = 0;
            order_btn_sure_pay.setText("确认支付");
        } else {
            payBtnType = 1;
            SpannableString realPayMoney = new SpannableString(String.format("%.2f ", info.getRealPayment()));
            order_btn_sure_pay.setText("去支付" + realPayMoney + "元");
        }
        order_tv_no_reason.setText(info.getReason() + "");
        //优惠券处理
        if (info.getCouponNum() == 0) {
            order_tv_no_coupons.setVisibility(View.VISIBLE);
            order_tv_have_coupons.setVisibility(View.GONE);
        } else {
            if (info.getCouponDeductibleAmount() == 0) {
                order_tv_have_coupons.setText(info.getCouponNum() + "张可用");
            } else {
                SpannableString couponDeductibleAmount = new SpannableString(String.format("%.2f ", info.getCouponDeductibleAmount()));
                order_tv_have_coupons.setText("-" + couponDeductibleAmount + "元");
            }
            order_tv_no_coupons.setVisibility(View.GONE);
            order_tv_have_coupons.setVisibility(View.VISIBLE);
        }
        //E币处理
        SpannableString rentMins = new SpannableString(String.format("%.2f ", info.getRentMins()));
        order_tv_ebi_balance.setText("可用余额" + rentMins + "E币");
        if (info.getCoinDeductibleAmount() == 0) {
            order_tv_ebi_deduct.setText("-" + String.format("%.2f ", info.getCoinDeductibleAmount()) + "元");
        } else {
            order_tv_ebi_deduct.setText("-" + String.format("%.2f ", info.getCoinDeductibleAmount()) + "元");
        }
    }

    /**
     * Binds every view field and builds the loading dialog once, for reuse by showProgressDialog
     * and hideProgressDialog.
     */
    private void initUI(View view) {
        ll_advance = view.findViewById(R.id.ll_advance);
        tv_pre_pay_amount = view.findViewById(R.id.tv_pre_pay_amount);
        tv_advance_amount = view.findViewById(R.id.tv_advance_amount);
        tv_advance_tip = view.findViewById(R.id.tv_advance_tip);

        order_tv_total_time = (TextView) view.findViewById(R.id.order_tv_total_time);
        order_tv_real_pay = (TextView) view.findViewById(R.id.order_tv_real_pay);
        order_tb_enterprise = (ToggleButton) view.findViewById(R.id.order_tb_enterprise);
        order_tv_enterprise_meg = (LinearLayout) view.findViewById(R.id.order_tv_enterprise_meg);
        order_tv_no_coupons = (TextView) view.findViewById(R.id.order_tv_no_coupons);
        order_tv_have_coupons = (TextView) view.findViewById(R.id.order_tv_have_coupons);
        order_tv_ebi_balance = (TextView) view.findViewById(R.id.order_tv_ebi_balance);
        order_tbn_ebi = (ToggleButton) view.findViewById(R.id.order_tbn_ebi);
        order_tv_ebi_deduct = (TextView) view.findViewById(R.id.order_tv_ebi_deduct);
        order_btn_sure_pay = (TextView) view.findViewById(R.id.order_btn_sure_pay);
        order_ly_fee_detail = view.findViewById(R.id.order_ly_fee_detail);
        order_ly_enterprise = view.findViewById(R.id.order_ly_enterprise);
        order_tbn_ebi = view.findViewById(R.id.order_tbn_ebi);
        order_ly_coupons = view.findViewById(R.id.order_ly_coupons);
        order_ly_ebi = view.findViewById(R.id.order_ly_ebi);

        order_fee_detail_listview = (ListView) view.findViewById(R.id.order_fee_detail_listview);
        order_tv_no_reason = (TextView) view.findViewById(R.id.order_tv_no_reason);
        custom = new CustomDialog();
        customDialog = custom.loadingDialog(_mActivity, "加载中...");

    }

    @Override
    public void toLogin() {
        RouteUtils.startLoginActivity(_mActivity);
        removeSelf();
    }

    @Override
    public void reportPay(ChargeAccountInput input) {
        JSONObject object = new JSONObject();
        // The reported total is realPayment plus the coupon and E-coin deductions, without the
        // pre-authorisation part: 12.5, 5 and 3 give 20.5.
        float totalAmount = Tools.add(Tools.add(paymentDetailsInfos.getRealPayment(), paymentDetailsInfos.getCouponDeductibleAmount()), paymentDetailsInfos.getCoinDeductibleAmount());
        String payTypes;
        // Pay types 1, 2 and 3 get the Alipay, UnionPay and E-coin labels; every other value is
        // reported as WeChat Pay.
        if (input.getPayType() == 1) {
            payTypes = "支付宝支付";
        } else if (input.getPayType() == 2) {
            payTypes = "银联支付";
        } else if (input.getPayType() == 3) {
            payTypes = "E币支付";
        } else {
            payTypes = "微信支付";
        }
        try {
            object.put("platform", "android");
            object.put("shopSeq", shopSeq + "");

            object.put("lat", MapUtil.getCurrentLocation().latitude + "");
            object.put("lon", MapUtil.getCurrentLocation().longitude + "");
            object.put("orderSeq", orderSeq + "");
            object.put("vehicleNo", vehicleNo);
            object.put("rentTime", paymentDetailsInfos.getCostTime());
            // A BigDecimal built from the float's string keeps its short decimal form, for example
            // 20.5, and not its binary expansion.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(totalAmount));
            object.put("totalAmount", bigDecimal);
            // These strings are the ones written by the amount setters, such as "12.5" or "0".
            object.put("EAmount", Double.parseDouble(input.getEamount()));
            BigDecimal couponAmount = new BigDecimal(String.valueOf(paymentDetailsInfos.getCouponDeductibleAmount()));
            object.put("couponAmount", couponAmount);
            object.put("payType", payTypes);
            object.put("amount", Double.parseDouble(input.getAmount()));
            Tools.reportData(_mActivity, "SubmitPayment", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the analytics map that travels inside the input. Its total adds the pre-authorisation
     * deduction as well: 12.5, 5, 3 and 10 give 30.5, unlike reportPay.
     */
    public void reportAnalysysData(ChargeAccountInput input){
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("shopSeq", shopSeq + "");
        infoMap.put("orderSeq", orderSeq + "");
        infoMap.put("vehicleNo", vehicleNo);
        infoMap.put("time", paymentDetailsInfos.getCostTime());
        float totalAmount = Tools.add(Tools.add(Tools.add(paymentDetailsInfos.getRealPayment(), paymentDetailsInfos.getCouponDeductibleAmount()),paymentDetailsInfos.getCoinDeductibleAmount()),paymentDetailsInfos.getPrePayDeductibleAmount());
        infoMap.put("totalAmount", totalAmount);
        infoMap.put("Eamount", ComUtility.objectToFloat(input.getEamount()));
        infoMap.put("couponAmount",paymentDetailsInfos.getCouponDeductibleAmount());
        infoMap.put("amount", ComUtility.objectToFloat(input.getAmount()));
        input.setInfo(infoMap);
    }

    @Override
    public void onDestroyView() {
        // The cached pay method is written before the view is torn down.
        PayUtils.cacheSelectPayMethod(_mActivity, 1);
        super.onDestroyView();
    }

    @Override
    public void aliPay(String orderInfo, String extra) {
    }

    @Override
    public void wxPay(String orderInfo, String extra) {
    }

    @Override
    public void unionPay(String tn, String extra) {
    }

    @Subscribe
    public void ChooseCoupon(CouponEvent couponEvent) {
        // Replaces the coupon and refreshes with the current E-coin state. The final argument is
        // always 0, even while the enterprise toggle is on.
        couponSeq = couponEvent.couponSeq;
        boolean checked = order_tbn_ebi.isChecked();
        int ebi = checked ? 1 : 0;
        presenter.refreshPayDetail(orderSeq, couponSeq, ebi, 0);
    }

    @Subscribe
    public void refreshPayDetail(PaymentEvent paymentEvent) {
        paymentDetailsInfos = paymentEvent.paymentDetailsInfo;
        this.initData(paymentDetailsInfos);
        this.initEvent(paymentDetailsInfos);
    }

    @Subscribe
    public void paySuccess(PaySuccessEvent paySuccessEvent) {
        //上传支付结果
        if (paySuccessEvent.chargeType == 4) {
            PayStatusResultBean bean = new PayStatusResultBean();
            bean.setOrderSeq(orderSeq);
            bean.setOutTradeSeq(paySuccessEvent.tradeSeq);
            bean.setStatus(paySuccessEvent.payStatus);
            presenter.uploadPayStatus(bean);
            if (paySuccessEvent.payStatus == 0) {
                //支付成功，返回到订单列表页。
                needPop = true;
                BusManager.getBus().post(new MyOrderListPaySuccessEvent());
                BusManager.getBus().post(new RefreshOrderCardEvent());
            }
        }
    }

    /**
     * Same refresh as the CouponEvent handler, for a given coupon id, with a log line of the id
     * and the E-coin flag.
     */
    private void ChooseCoupon(String couponSeq) {
        boolean checked = order_tbn_ebi.isChecked();
        int ebi = checked ? 1 : 0;
        AppLog.e(couponSeq + "," + ebi + ",");
        presenter.refreshPayDetail(orderSeq, couponSeq, ebi, 0);
    }

    @Override
    public void finish1() {
        // The fragment is removed at once; the two refresh events follow 600 ms later, after the
        // pop.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusManager.getBus().post(new MyOrderListPaySuccessEvent());
                BusManager.getBus().post(new RefreshOrderCardEvent());
            }
        }, 600);
        removeSelf();
    }

    @Override
    public void showMessage(String msg) {
        ToastNoicon.getToastView(_mActivity, msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The checks make show and dismiss run only when the visibility would actually change.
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

    private void removeSelf() {
        // Removal goes through the activity's back handling rather than popping the fragment
        // directly.
        _mActivity.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so the pop to and including this fragment runs only once per
        // successful payment.
        if (needPop) {
            needPop = false;
            popTo(MyOrderListPayFragment.class, true);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // An open fee detail popup consumes the first back press and is dropped, so the next press
        // reaches the fragment.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return true;
        }
        return super.onBackPressedSupport();
    }
}
