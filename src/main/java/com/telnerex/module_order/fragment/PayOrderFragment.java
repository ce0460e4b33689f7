/*
 * Shows the bill-settlement sheet for an order and sends the user either straight to payment or on
 * to a payment-method screen. newInstance packs the order, the payment details and the order
 * number into arguments, and initView unpacks them, binds the views, draws the sheet with initData
 * and wires the listeners. The enterprise and E-coin toggles and the CouponEvent subscriber ask
 * the presenter for a recalculation; its reply arrives in refreshPay, which replaces
 * paymentDetailsInfo and runs initData again. couponSeq, payBtnType and paymentDetailsInfo are
 * shared by all these paths. The pay button either calls pay(), which goes through the presenter,
 * or posts an event that opens PayMethodsFragment; both success callbacks open CarEvaluateFragment
 * when orderInfo is present.
 */
package com.telnerex.module_order.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.udesk.UdeskSDKManager;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.DetailInfo;
import com.telnerex.module_base.entity.Detailes;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PayStatusResultBean;
import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.module_base.entity.TitleDetail;
import com.telnerex.module_base.event.CouponEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.RxTimerUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_base.utils.ViewFlip;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.FeeDetailAdapter;
import com.telnerex.module_order.mvp.presenter.PayOrderPresenter;
import com.telnerex.module_order.mvp.view.PayOrderView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买单
 */

public class PayOrderFragment extends BaseMvpFragment<PayOrderView, PayOrderPresenter> implements PayOrderView {

    //费用详情展开
    private RelativeLayout ry_pay_detail, ry_pay_detail_info;

    //动画
    private Animation bottomAnimationIn;

    //费用详情展开
    private LinearLayout pay_layout, lyFeeDetail, ly_pop_par;

    //费用
    private TextView tvTotalTime, tvRealPay;
    private LinearLayout lyDetail;
    /**
     * Lists the top-level fee lines of paymentDetailsInfo; tapping any row builds the grouped
     * breakdown and opens CostDetailPayFragment.
     */
    private ListView feeDetailListview;

    //费用详情适配器
    private FeeDetailAdapter feeDetailAdapter;

    //数据
    private ToggleButton tbEnterprise, tbnEbi;
    private RelativeLayout lyEnterprise, lyCoupons, lyEbi;
    private TextView tvNoCoupons, tvHaveCoupons, tvEbiBalance, tvEbiDeduct, tvEnterpriseMeg, tvNoReason, tvEnterpriseDeduct;
    private TextView btnSurePay;

    /**
     * groupList and childList are parallel: entry i of childList holds the child rows of entry i
     * of groupList. Both are cleared and rebuilt on every fee-row tap.
     */
    private ArrayList<TitleDetail> groupList = null;
    private ArrayList<ArrayList<TitleDetail>> childList = null;
    private ExpandableListView expand_list_detail;
    private TextView tv_detail_contact;
    private TextView tvBackPay;
    /**
     * Preferences file "count". Its "agencyId" value decides whether the enterprise row is shown,
     * and it is copied into charges paid from the enterprise account.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Argument keys that newInstance writes and initView reads back.
     */
    private static final String ORDER_INFO = "orderInfo";
    private static final String PAYMENT_DETAIL_INFO = "paymentDetailsInfo";
    private static final String ORDER_SEQ = "orderSeq";
    private OrderInfo orderInfo;
    private PaymentDetailsInfo paymentDetailsInfo;
    private String orderSeq;
    /**
     * Starts as "-1". initData replaces it with the server's coupon number unless it currently
     * equals "-2". CouponEvent overwrites it, and checking the enterprise toggle resets it to
     * "-1". Every ChargeAccountInput built here sends "-2" as "-1".
     */
    private String couponSeq = "-1";
    private int vehicleModelSeq;
    /**
     * payBtnType 0 makes the pay button call pay() directly; 1 opens the payment-method screen.
     * payType keeps its default 0 until the first direct payment sets it to 4, and the
     * method-screen branch sends whatever value it holds at that moment.
     */
    private int payBtnType, payType;
    //动画
    private Animation out;

    /**
     * The order and payment details go into the Bundle as Serializable extras and the order number
     * as a string. initView reads all three back under the same keys.
     */
    public static PayOrderFragment newInstance(OrderInfo orderInfo, PaymentDetailsInfo paymentDetailsInfo, String orderSeq) {
        PayOrderFragment payOrderFragment = new PayOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ORDER_INFO, orderInfo);
        bundle.putSerializable(PAYMENT_DETAIL_INFO, paymentDetailsInfo);
        bundle.putString(ORDER_SEQ, orderSeq);
        payOrderFragment.setArguments(bundle);
        return payOrderFragment;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // No fragment transition is used here; the slide-in comes from bottomAnimationIn, which
        // initUI starts.
        return new DefaultNoAnimator();
    }

    @Override
    protected boolean userEventBus() {
        // Returning true goes with the @Subscribe handlers below (ChooseCoupon and paySuccess),
        // which listen for coupon choices and payment results.
        return true;
    }

    @Override
    public PayOrderPresenter initPresenter() {
        // The presenter reports back through the PayOrderView methods: refreshPay, paySuccess,
        // reportPay and showMessage.
        return new PayOrderPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_order;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        // Without arguments, all three fields stay null. initData then skips all drawing, and the
        // click handlers that read paymentDetailsInfo will fail.
        if (bundle != null) {
            orderInfo = (OrderInfo) bundle.getSerializable(ORDER_INFO);
            paymentDetailsInfo = (PaymentDetailsInfo) bundle.getSerializable(PAYMENT_DETAIL_INFO);
            orderSeq = bundle.getString(ORDER_SEQ);
        }
        mSharedPreferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        // A transparent root lets the screen underneath show around the bottom sheet.
        rootContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        feeDetailAdapter = new FeeDetailAdapter(_mActivity);
        groupList = new ArrayList<>();
        childList = new ArrayList<>();
        // The order matters. initUI binds every view that initData and initEvent touch, and
        // setCameraDistance needs both panels bound.
        initUI(view);
        initData();
        initEvent();
        setCameraDistance();
    }

    @Override
    public void onDestroyView() {
        // Every time the view is torn down, 1 is stored as the cached payment-method choice,
        // before the base class tears down.
        PayUtils.cacheSelectPayMethod(_mActivity, 1);
        super.onDestroyView();
    }

    private void initUI(View view) {
        ly_pop_par = (LinearLayout) view.findViewById(R.id.ly_pop_par);
        ry_pay_detail_info = (RelativeLayout) view.findViewById(R.id.ry_pay_detail_info);
        ry_pay_detail = (RelativeLayout) view.findViewById(R.id.ry_pay_detail);
        pay_layout = (LinearLayout) view.findViewById(R.id.pay_layout);
        lyFeeDetail = (LinearLayout) view.findViewById(R.id.ly_fee_detail);
        tvTotalTime = (TextView) view.findViewById(R.id.tv_total_time);
        tvRealPay = (TextView) view.findViewById(R.id.tv_real_pay);
        lyDetail = (LinearLayout) view.findViewById(R.id.ly_detail);
        feeDetailListview = (ListView) view.findViewById(R.id.fee_detail_listview);
        tbEnterprise = (ToggleButton) view.findViewById(R.id.tb_enterprise);
        tbnEbi = (ToggleButton) view.findViewById(R.id.tbn_ebi);
        lyEnterprise = (RelativeLayout) view.findViewById(R.id.ly_enterprise);
        lyCoupons = (RelativeLayout) view.findViewById(R.id.ly_coupons);
        lyEbi = (RelativeLayout) view.findViewById(R.id.ly_ebi);
        tvNoCoupons = (TextView) view.findViewById(R.id.tv_no_coupons);
        tvHaveCoupons = (TextView) view.findViewById(R.id.tv_have_coupons);
        tvEbiBalance = (TextView) view.findViewById(R.id.tv_ebi_balance);
        tvEbiDeduct = (TextView) view.findViewById(R.id.tv_ebi_deduct);
        tvEnterpriseMeg = (TextView) view.findViewById(R.id.tv_enterprise_meg);
        tvNoReason = (TextView) view.findViewById(R.id.enterprise_balance_payment);
        tvEnterpriseDeduct = (TextView) view.findViewById(R.id.tv_enterprise_deduct);
        btnSurePay = (TextView) view.findViewById(R.id.btn_sure_pay);
        expand_list_detail = (ExpandableListView) view.findViewById(R.id.expand_list_detail);
        tv_detail_contact = (TextView) view.findViewById(R.id.tv_detail_contact);
        tvBackPay = (TextView) view.findViewById(R.id.tv_back_pay);
        // The detail panel is made visible and slides in from the bottom; removeSelf plays the
        // matching slide-out.
        ry_pay_detail_info.setVisibility(View.VISIBLE);
        bottomAnimationIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in);
        ry_pay_detail_info.startAnimation(bottomAnimationIn);
    }

    /**
     * Runs from initView and again after each presenter refresh. It redraws every label from
     * paymentDetailsInfo and the current toggle states, so a refresh keeps the user's toggle
     * choices, except where a branch below unchecks one.
     */
    private void initData() {
        if (paymentDetailsInfo != null) {
            // A "-2" value survives refreshes; any other value is replaced by the coupon number
            // the server reports.
            if (!couponSeq.equals("-2")) {
                couponSeq = paymentDetailsInfo.getCouponSeq();
            }
            tvTotalTime.setText(paymentDetailsInfo.getCostTime() + "");
            // Two decimals in the default locale, so for example 12.5 is shown as 12.50.
            SpannableString string = new SpannableString(String.format("%.2f", paymentDetailsInfo.getRealPayment()));
            tvRealPay.setText(string + "");
            AppLog.e(paymentDetailsInfo.getCoinDeductibleAmount() + "");
            // The E-coin deduction label follows the E-coin toggle and is shown only while the
            // toggle is checked.
            if (tbnEbi.isChecked()) {
                tvEbiDeduct.setVisibility(View.VISIBLE);
            } else {
                tvEbiDeduct.setVisibility(View.GONE);
            }
            List<DetailInfo> lineInfoLish = paymentDetailsInfo.getDetails();
            if (lineInfoLish != null) {
                feeDetailAdapter.setDate(lineInfoLish);
                feeDetailListview.setAdapter(feeDetailAdapter);
                // The fee box height is fixed for one, two or three lines (32, 63 and 95 dp,
                // converted with the screen density). Any other count, including an empty list,
                // keeps whatever height the box already had.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lyFeeDetail.getLayoutParams();
                if (lineInfoLish.size() == 1) {
                    params.height = Tools.dip2px(_mActivity, 32);
                }
                if (lineInfoLish.size() == 2) {
                    params.height = Tools.dip2px(_mActivity, 63);
                }
                if (lineInfoLish.size() == 3) {
                    params.height = Tools.dip2px(_mActivity, 95);
                }
                lyFeeDetail.setLayoutParams(params);
            }

            // An agencyId of "00" hides the enterprise row and unchecks it. A missing key reads as
            // "", which does not match, so the row is shown.
            if (mSharedPreferences.getString("agencyId", "").equals("00")) {
                lyEnterprise.setVisibility(View.GONE);
                tbEnterprise.setChecked(false);

            } else {
                lyEnterprise.setVisibility(View.VISIBLE);
                // Enterprise payment is offered only when the flag equals 1. While the toggle is
                // on, the coupon and E-coin rows are hidden, E-coin is unchecked, and the
                // deduction shows the whole real payment (for example, 35.5 is shown as "-35.50
                // 元").
                if (paymentDetailsInfo.getIsEnableEnterprisePay() == 1) {
                    if (tbEnterprise.isChecked()) {
                        tbEnterprise.setEnabled(true);
                        //可用企业账户
                        tvEnterpriseMeg.setVisibility(View.VISIBLE);
                        tvEnterpriseDeduct.setVisibility(View.VISIBLE);
                        tvEnterpriseDeduct.setText("-" + String.format("%.2f ", paymentDetailsInfo.getRealPayment()) + "元");
                        lyCoupons.setVisibility(View.GONE);
                        lyEbi.setVisibility(View.GONE);
                        // E币变灰
                        tbnEbi.setChecked(false);
                    } else {
                        tvEnterpriseDeduct.setVisibility(View.GONE);
                        tbEnterprise.setEnabled(true);
                        tvEnterpriseMeg.setVisibility(View.GONE);
                        lyCoupons.setVisibility(View.VISIBLE);
                        lyEbi.setVisibility(View.VISIBLE);
                    }
                } else {
                    //不可用企业账户
                    tbEnterprise.setEnabled(false);
                    // When enterprise payment is not offered, the toggle is both unchecked and
                    // disabled, and the coupon and E-coin rows return.
                    tbEnterprise.setChecked(false);
                    tvEnterpriseMeg.setVisibility(View.GONE);
                    tvEnterpriseDeduct.setVisibility(View.GONE);
                    lyCoupons.setVisibility(View.VISIBLE);
                    lyEbi.setVisibility(View.VISIBLE);
                }
            }
            // A zero payable amount always means a direct "confirm payment". Otherwise the
            // enterprise toggle decides: checked pays directly, and unchecked leads to "choose
            // payment method". The comparison is an exact test against 0.
            if (paymentDetailsInfo.getRealPayment() == 0) {
                payBtnType = 0;
                btnSurePay.setText("确认支付");
            } else {
                if (tbEnterprise.isChecked()) {
                    payBtnType = 0;
                    btnSurePay.setText("确认支付");
                } else {
                    payBtnType = 1;
                    btnSurePay.setText("选择支付方式");
                }
            }
            tvNoReason.setText("" + paymentDetailsInfo.getReason());
            // No coupons shows the "none" label. If coupons exist but none is deducting, the label
            // shows the count (for example, "3张可用"). Otherwise it shows the deducted amount, such
            // as "-5.00 元".
            if (paymentDetailsInfo.getCouponNum() == 0) {
                tvNoCoupons.setVisibility(View.VISIBLE);
                tvHaveCoupons.setVisibility(View.GONE);
            } else {
                if (paymentDetailsInfo.getCouponDeductibleAmount() == 0) {
                    tvHaveCoupons.setText(paymentDetailsInfo.getCouponNum() + "张可用");
                } else {
                    SpannableString string1 = new SpannableString(String.format("%.2f ", paymentDetailsInfo.getCouponDeductibleAmount()));
                    tvHaveCoupons.setText("-" + string1 + "元");
                }
                tvNoCoupons.setVisibility(View.GONE);
                tvHaveCoupons.setVisibility(View.VISIBLE);
            }
            // getRentMins supplies the E-coin balance text. The E-coin toggle also tests this
            // value for zero before allowing itself to be checked.
            SpannableString string2 = new SpannableString(String.format("%.2f ", paymentDetailsInfo.getRentMins()));
            tvEbiBalance.setText("账户余额" + string2 + "E币");
            AppLog.e("金额", paymentDetailsInfo.getCoinDeductibleAmount() + "");
            AppLog.e("金额", paymentDetailsInfo.getCoinDeductibleAmount() + "元");
            // Both branches write the same negative two-decimal text, so a coin deduction of 3 is
            // shown as "-3.00 元".
            if (paymentDetailsInfo.getCoinDeductibleAmount() == 0) {
                tvEbiDeduct.setText("-" + String.format("%.2f ", paymentDetailsInfo.getCoinDeductibleAmount()) + "元");

            } else {
                tvEbiDeduct.setText("-" + String.format("%.2f ", paymentDetailsInfo.getCoinDeductibleAmount()) + "元");
            }
        }
    }

    private void initEvent() {
        // Giving pay_layout a listener makes it clickable, so taps on the sheet are handled there.
        // They do not reach a clickable parent such as ly_pop_par, whose click dismisses the
        // sheet.
        pay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_detail_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a quick second tap, then opens the Udesk customer chat.
                Tools.setUnDoubleClick(tv_detail_contact);
                UdeskSDKManager.getInstance().entryChat(_mActivity);
            }
        });

        lyCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon list opens only when at least one coupon exists. It receives the
                // current couponSeq; the CouponEvent subscriber, ChooseCoupon, handles a coupon
                // choice.
                if (paymentDetailsInfo.getCouponNum() > 0) {
                    RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq);
                }
            }
        });
        expand_list_detail.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so tapping a group header never expands or
                // collapses it.
                return true;
            }
        });
        feeDetailListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The details list is cast to ArrayList. If getDetails returns another List type,
                // this cast throws.
                ArrayList<DetailInfo> lineInfoLish = (ArrayList<DetailInfo>) paymentDetailsInfo.getDetails();
                if (lineInfoLish != null) {
                    // Both lists are cleared first so that repeated taps do not append a second
                    // copy of every row.
                    groupList.clear();
                    childList.clear();
                    for (int i = 0; i < lineInfoLish.size(); i++) {
                        // Each top-level line becomes a group row from its title, price text and
                        // timeReduce value. Its sub-items become child rows, with activityType in
                        // the third slot. A null sub-list gives a group with no children.
                        TitleDetail group = new TitleDetail(lineInfoLish.get(i).getTitle(),
                                lineInfoLish.get(i).getPrice() + "", lineInfoLish.get(i).getTimeReduce());
                        ArrayList<Detailes> detailsList = lineInfoLish.get(i).getDetails();
                        ArrayList<TitleDetail> children = new ArrayList<>();
                        if (detailsList != null) {
                            for (int j = 0; j < detailsList.size(); j++) {
                                TitleDetail child = new TitleDetail(
                                        detailsList.get(j).getTitle(),
                                        detailsList.get(j).getPrice() + "",
                                        detailsList.get(j).getActivityType());
                                children.add(child);
                            }
                        }
                        addData(group, children);
                    }
                    // The analytics call gets pickup and return times and the cost time when
                    // orderInfo is known, and empty strings otherwise.
                    if (orderInfo != null) {
                        ToolsAnalysys.CheckPaymentDetail(_mActivity, orderSeq, orderInfo.getPickupVehicleInfoDto().getPickupDateTime(), orderInfo.getReturnVehicleInfoDto().getReturnDateTime(),
                                ComUtility.objectToString(orderInfo.getCostTime()), paymentDetailsInfo.getRentAmount(), paymentDetailsInfo.getCoinDeductibleAmount(), paymentDetailsInfo.getCouponDeductibleAmount());
                    } else {
                        ToolsAnalysys.CheckPaymentDetail(_mActivity, orderSeq, "", "", "", paymentDetailsInfo.getRentAmount(), paymentDetailsInfo.getCoinDeductibleAmount(), paymentDetailsInfo.getCouponDeductibleAmount());
                    }
                    // Opens the breakdown screen with the group and child lists just built.
                    start(CostDetailPayFragment.newInstance(groupList, childList));
                }
            }
        });
        tvBackPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two panels, the info panel and ry_pay_detail, using the camera
                // distance set in setCameraDistance.
                ViewFlip.FlipView(ry_pay_detail_info, ry_pay_detail);
            }
        });
        btnSurePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time in milliseconds is stored as the event id before the pay event
                // is reported.
                CommonConfig.EVENTID = new Date().getTime();
                Tools.reportAppEvents(_mActivity, CommonConfig.PAY_API_EVENT_CODE, CommonConfig.PAY_API_EVENT_DESC
                        , "", "", orderInfo, CommonConfig.PAY_API_EVENT_CODE);
                Tools.setUnDoubleClick(btnSurePay);
                // payBtnType was set by initData or the enterprise toggle, and it selects the
                // direct path or the method screen.
                if (payBtnType == 0) {
                    payType = 4;
                    pay();
                } else {
                    // Builds the same charge as pay(). With the enterprise toggle on, the cash
                    // amount is "0" and the whole real payment goes in Eamount. Otherwise the real
                    // payment goes in amount and the coin deduction in Eamount; for example, 20
                    // and 5 become their string forms.
                    ChargeAccountInput chargeInput = new ChargeAccountInput();
                    chargeInput.setChargeType(4);
                    if (tbEnterprise.isChecked()) {
                        chargeInput.setAgencyId(mSharedPreferences.getString("agencyId", ""));
                        chargeInput.setAmount("0");
                        chargeInput.setEamount(paymentDetailsInfo.getRealPayment() + "");
                    } else {
                        chargeInput.setAmount(paymentDetailsInfo.getRealPayment() + "");
                        chargeInput.setEamount(paymentDetailsInfo.getCoinDeductibleAmount() + "");
                    }
                    if (!TextUtils.isEmpty(orderSeq)) {
                        chargeInput.setOrderSeq(orderSeq);
                    }
                    chargeInput.setPayType(payType);
                    if (couponSeq.equals("-2")) {
                        chargeInput.setCouponSeq("-1");
                    } else {
                        chargeInput.setCouponSeq(couponSeq);
                    }
                    chargeInput.setOrderInfo(orderInfo);
                    // amount and Eamount must already be set at this point, because reportData and
                    // reportAnalysysData parse both strings as numbers.
                    reportData(chargeInput);
                    reportAnalysysData(chargeInput);
                    chargeInput.setRealPayment(paymentDetailsInfo.getRealPayment());
                    // Instead of paying here, an event is posted that asks the host to open
                    // PayMethodsFragment with the prepared charge.
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(chargeInput)));
                }
            }
        });
        tbEnterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flag of 0 undoes the check the toggle just made on itself, so enterprise
                // payment can never be switched on then.
                if (paymentDetailsInfo.getIsEnableEnterprisePay() == 0) {
                    tbEnterprise.setChecked(false);
                } else {
                    // Switching enterprise on hides the coupon and E-coin rows, unchecks E-coin,
                    // drops any chosen coupon to "-1" and makes the button pay directly. The
                    // refresh is sent as coupon "-1", E-coin flag 0 and enterprise flag 1.
                    if (tbEnterprise.isChecked()) {
                        tvEnterpriseMeg.setVisibility(View.VISIBLE);
                        lyCoupons.setVisibility(View.GONE);
                        lyEbi.setVisibility(View.GONE);
                        // E币变灰
                        tbnEbi.setChecked(false);
                        payBtnType = 0;
                        couponSeq = "-1";
                        btnSurePay.setText("确认支付");
                        presenter.refreshPayDetail(orderSeq, "-1", 0, 1);
                    } else {
                        // Switching enterprise off restores the rows and the method-screen button.
                        // The refresh keeps the current couponSeq and sends E-coin flag 1 only if
                        // that toggle is checked, with enterprise flag 0.
                        tvEnterpriseMeg.setVisibility(View.GONE);
                        lyCoupons.setVisibility(View.VISIBLE);
                        lyEbi.setVisibility(View.VISIBLE);
                        payBtnType = 1;
                        btnSurePay.setText("选择支付方式");
                        if (tbnEbi.isChecked()) {
                            presenter.refreshPayDetail(orderSeq, couponSeq, 1, 0);
                        } else {
                            presenter.refreshPayDetail(orderSeq, couponSeq, 0, 0);
                        }
                    }
                }
            }
        });
        tbnEbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero balance shows the "no E-coins" toast and reverts the check, so no refresh
                // is sent.
                if (paymentDetailsInfo.getRentMins() == 0) {
                    ToastUtil.showToast("暂无E币");
                    tbnEbi.setChecked(false);
                } else {
                    // Checking E-coin sends flag 1 with enterprise flag 0. Unchecking sends flag
                    // 0, with the enterprise flag taken from that toggle.
                    if (tbnEbi.isChecked()) {
                        tvEbiDeduct.setVisibility(View.VISIBLE);
                        presenter.refreshPayDetail(orderSeq, couponSeq, 1, 0);
                    } else {
                        tvEbiDeduct.setVisibility(View.GONE);
                        if (tbEnterprise.isChecked()) {
                            presenter.refreshPayDetail(orderSeq, couponSeq, 0, 1);
                        } else {
                            presenter.refreshPayDetail(orderSeq, couponSeq, 0, 0);
                        }
                    }
                }
            }
        });
        ly_pop_par.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
//点击背景弹框消失
                if (Tools.isNotFastClick()) {
                    if (ry_pay_detail.getVisibility() == View.GONE) {
                        removeSelf();
                    }
                }
            }
        });


    }

    @SuppressLint("NewApi")
    private void setCameraDistance() {
        // The camera distance is density × 8000, so a density of 3 gives 24000 px. A distance this
        // large keeps the 3D flip of the two panels from looking warped or clipped.
        int distance = 8000;
        float scale = _mActivity.getResources().getDisplayMetrics().density * distance;
        ry_pay_detail.setCameraDistance(scale);
        ry_pay_detail_info.setCameraDistance(scale);
    }

    /**
     * The direct-payment path. It builds the charge exactly as the method-screen branch does, adds
     * the analytics map labelled "E币支付" and hands the charge to presenter.payOrder along with
     * orderInfo.
     */
    private void pay() {
        ChargeAccountInput chargeInput = new ChargeAccountInput();
        chargeInput.setChargeType(4);
        if (tbEnterprise.isChecked()) {
            chargeInput.setAgencyId(mSharedPreferences.getString("agencyId", ""));
            chargeInput.setAmount("0");
            chargeInput.setEamount(paymentDetailsInfo.getRealPayment() + "");
        } else {
            chargeInput.setAmount(paymentDetailsInfo.getRealPayment() + "");
            chargeInput.setEamount(paymentDetailsInfo.getCoinDeductibleAmount() + "");
        }
        if (!TextUtils.isEmpty(orderSeq)) {
            chargeInput.setOrderSeq(orderSeq);
        }
        chargeInput.setPayType(payType);
        if (couponSeq.equals("-2")) {
            chargeInput.setCouponSeq("-1");
        } else {
            chargeInput.setCouponSeq(couponSeq);
        }
        // reportAnalysysData fills the map that getInfo reads back on the next line; the map is
        // sent only if it is non-null and non-empty.
        reportAnalysysData(chargeInput);
        Map<String, Object> map = chargeInput.getInfo();
        if (map != null && !map.isEmpty()) {
            map.put("payType", "E币支付");
            ToolsAnalysys.SubmitPayment(_mActivity, map);
        }
        presenter.payOrder(orderInfo, chargeInput);
    }

    /**
     * Adds a group and a new list holding copies of its child references, so each childList entry
     * is a separate list at the same index as its group.
     */
    private void addData(TitleDetail group, ArrayList<TitleDetail> children) {
        groupList.add(group);
        ArrayList<TitleDetail> childList_sub = new ArrayList<TitleDetail>();
        for (int i = 0; i < children.size(); i++) {
            childList_sub.add(children.get(i));
        }
        childList.add(childList_sub);
    }

    /**
     * The dimmed background is cleared first. The 500 ms slide-out hides the panel when it ends,
     * and 300 ms later the stack pops back to the main fragment, which itself stays on the stack.
     */
    private void removeSelf() {
        ly_pop_par.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (out == null) {
            out = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
            out.setDuration(500);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    out = null;
                    ry_pay_detail_info.setVisibility(View.GONE);
                    RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {
                        @Override
                        public void doNext(long number) {
                            popTo(RouteUtils.getMainFragment().getClass(), false);
                        }

                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // The animation starts only if it has never started or has already finished, so repeated
        // back presses or taps during the 500 ms do not restart it.
        if (!out.hasStarted() || out.hasEnded()) {
            ry_pay_detail_info.startAnimation(out);
        }
    }

    /**
     * Stores the chosen coupon and asks for new amounts, carrying the E-coin toggle state as 1 or
     * 0. The enterprise flag is always 0 here.
     */
    @Subscribe
    public void ChooseCoupon(CouponEvent couponEvent) {
        couponSeq = couponEvent.couponSeq;
        int chooseSub = 0;
        if (tbnEbi.isChecked()) {
            chooseSub = 1;
        }
        AppLog.e(couponSeq + "," + chooseSub + ",");
        presenter.refreshPayDetail(orderSeq, couponSeq, chooseSub, 0);
    }

    @Subscribe
    public void paySuccess(PaySuccessEvent paySuccessEvent) {
        // Only events whose charge type is 4 are handled. The trade number and status are uploaded
        // either way, and the evaluation screen opens only for status 0 with a known order.
        if (paySuccessEvent.chargeType == 4) {
            PayStatusResultBean resultBean = new PayStatusResultBean();
            if (orderInfo != null) {
                resultBean.setOrderSeq(orderInfo.getOrderSeq());
            }
            resultBean.setOutTradeSeq(paySuccessEvent.tradeSeq);
            resultBean.setStatus(paySuccessEvent.payStatus);
            presenter.uploadPayStatus(resultBean);
            if (paySuccessEvent.payStatus == 0) {
                if (orderInfo != null) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(CarEvaluateFragment.newInstance(
                            ApiUtils.getClauseAddressByKey(_mActivity, "userEvaluate"),
                            orderInfo.getOrderSeq(),
                            orderInfo.getVehicleInfoDto().getVehicleModelSeq(),
                            orderInfo.getVehicleInfoDto().getVehicleNo(),
                            orderInfo.getReturnVehicleInfoDto().getReturnStoreSeq(),
                            orderInfo.getReturnVehicleInfoDto().getReturnStoreName(),
                            orderInfo.getReturnVehicleInfoDto().getReturnWay()
                    )));
                }
            }
        }
    }

    /**
     * No progress indicator is shown; this call and hideProgressDialog do nothing.
     */
    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void refreshPay(PaymentDetailsInfo paymentDetailsResponse) {
        // Replaces the stored details with the presenter's result and redraws everything through
        // initData.
        this.paymentDetailsInfo = paymentDetailsResponse;
        initData();
    }

    @Override
    public void paySuccess() {
        // Broadcasts a PaySuccessEvent with an empty argument, then opens the evaluation screen
        // with the vehicle and return-store details when orderInfo is present.
        BusManager.getBus().post(new PaySuccessEvent(""));
        if (orderInfo != null) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(CarEvaluateFragment.newInstance(
                    ApiUtils.getClauseAddressByKey(_mActivity, "userEvaluate"),
                    orderInfo.getOrderSeq(),
                    orderInfo.getVehicleInfoDto().getVehicleModelSeq(),
                    orderInfo.getVehicleInfoDto().getVehicleNo(),
                    orderInfo.getReturnVehicleInfoDto().getReturnStoreSeq(),
                    orderInfo.getReturnVehicleInfoDto().getReturnStoreName(),
                    orderInfo.getReturnVehicleInfoDto().getReturnWay()
            )));
        }
    }

    @Override
    public void reportPay(ChargeAccountInput chargeInput) {
        // totalAmount is the real payment plus the coupon and coin deductions, so 20 + 5 + 3 gives
        // 28. Building each BigDecimal from the float's string form puts the printed decimal, not
        // the binary expansion, into the JSON.
        float totalAmount = Tools.add(Tools.add(paymentDetailsInfo.getRealPayment(), paymentDetailsInfo.getCouponDeductibleAmount()), paymentDetailsInfo.getCoinDeductibleAmount());
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("platform", "android");
            jsonobj.put("shopSeq", orderInfo.getReturnVehicleInfoDto().getReturnStoreSeq());
            jsonobj.put("lat", MapUtil.getCurrentLocation().latitude + "");
            jsonobj.put("lon", MapUtil.getCurrentLocation().longitude + "");
            jsonobj.put("orderSeq", orderInfo.getOrderSeq() + "");
            jsonobj.put("vehicleNo", orderInfo.getVehicleInfoDto().getVehicleNo());
            jsonobj.put("rentTime", paymentDetailsInfo.getCostTime());
            jsonobj.put("totalAmount", new BigDecimal(String.valueOf(totalAmount)));
            // Eamount and amount are parsed from strings; a non-numeric value throws
            // NumberFormatException, which the JSONException catch below does not catch.
            jsonobj.put("EAmount", Double.parseDouble(chargeInput.getEamount()));
            jsonobj.put("couponAmount", new BigDecimal(String.valueOf(paymentDetailsInfo.getCouponDeductibleAmount())));
            jsonobj.put("payType", "E币支付");
            jsonobj.put("amount", Double.parseDouble(chargeInput.getAmount()));
            Tools.reportData(_mActivity, "SubmitPayment", jsonobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 赋值
     */
    public void reportData(ChargeAccountInput chargeInput) {
        try {
            JSONObject jsonobj = new JSONObject();

            jsonobj.put("platform", "android");
            jsonobj.put("shopSeq", orderInfo.getReturnVehicleInfoDto().getReturnStoreSeq());
            jsonobj.put("lat", MapUtil.getCurrentLocation().latitude + "");
            jsonobj.put("lon", MapUtil.getCurrentLocation().longitude + "");
            jsonobj.put("orderSeq", orderInfo.getOrderSeq() + "");
            jsonobj.put("vehicleNo", orderInfo.getVehicleInfoDto().getVehicleNo());
            jsonobj.put("rentTime", paymentDetailsInfo.getCostTime());
            float totalAmount = Tools.add(Tools.add(paymentDetailsInfo.getRealPayment(), paymentDetailsInfo.getCouponDeductibleAmount()), paymentDetailsInfo.getCoinDeductibleAmount());
            jsonobj.put("totalAmount", new BigDecimal(String.valueOf(totalAmount)));
            jsonobj.put("EAmount", Double.parseDouble(chargeInput.getEamount()));
            jsonobj.put("couponAmount", new BigDecimal(String.valueOf(paymentDetailsInfo.getCouponDeductibleAmount())));
            jsonobj.put("amount", Double.parseDouble(chargeInput.getAmount()));
            chargeInput.setOrderPayInfo(jsonobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the analytics map that pay() sends and getInfo returns. The amount strings are
     * converted with ComUtility.objectToFloat, and the total is the same three-part sum as in
     * reportPay.
     */
    public void reportAnalysysData(ChargeAccountInput chargeInput) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("shopSeq", orderInfo.getReturnVehicleInfoDto().getReturnStoreSeq());
        map.put("orderSeq", orderInfo.getOrderSeq() + "");
        map.put("vehicleNo", orderInfo.getVehicleInfoDto().getVehicleNo());
        map.put("time", paymentDetailsInfo.getCostTime());
        map.put("totalAmount", Tools.add(Tools.add(paymentDetailsInfo.getRealPayment(), paymentDetailsInfo.getCouponDeductibleAmount()), paymentDetailsInfo.getCoinDeductibleAmount()));
        map.put("Eamount", ComUtility.objectToFloat(chargeInput.getEamount()));
        map.put("couponAmount", paymentDetailsInfo.getCouponDeductibleAmount());
        map.put("amount", ComUtility.objectToFloat(chargeInput.getAmount()));
        chargeInput.setInfo(map);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is always consumed. It dismisses the sheet only when the flipped panel is hidden
        // and the fast-click guard passes; otherwise it does nothing.
        if (ry_pay_detail.getVisibility() == View.GONE && Tools.isNotFastClick()) {
            removeSelf();
        }
        return true;
    }
}
