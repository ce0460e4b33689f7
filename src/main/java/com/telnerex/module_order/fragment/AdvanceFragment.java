/*
 * Shows the advance payment due on an order, either as the first authorization or as a rental
 * extension, and lets the user pay it. When the view is created, initView reads the arguments and
 * asks the presenter for an amount. The presenter answers through setValue, which fills the time,
 * fee and button areas and starts a countdown that closes the page when it reaches zero. The coin
 * toggle and a new return time from the pick-time screen both ask for a fresh quote, and each new
 * quote replaces the whole display. The pay button settles a zero amount directly and otherwise
 * opens the payment-methods screen; after an online payment the page closes in onResume rather
 * than straight away.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.event.AdvancePayCancleEvent;
import com.telnerex.module_base.event.AdvancePayEvent;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.RefreshOrderCardEvent;
import com.telnerex.module_base.event.ReturnTimeEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.AdvancePresenter;
import com.telnerex.module_order.mvp.view.AdvanceView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 说明：预付款
 */
@Route(path = "/order/fragment/advance")
public class AdvanceFragment extends BaseMvpFragment<AdvanceView, AdvancePresenter> implements AdvanceView {
    //显示预授权的布局
    private LinearLayout ll_first_pay;

    private LinearLayout ll_again_pay; //续租布局

    private LinearLayout ll_fee; //费用布局

    private TextView tv_feeTitle, tv_price, tv_reduce_amount, package_time, advance_amount, reset_return_time, tv_advance_tip;

    private TextView return_car_time, cost_time; //还车时间，用车时长
    /**
     * returnDateTime starts from the arguments and is then replaced by the return time in each
     * quote, so later coin-toggle queries send the server's value.
     */
    private String returnDateTime, orderSeq, startDate, endDate, totalTime;
    /**
     * Any value other than 1 puts the page in extension mode, which changes the layout, the button
     * text and the analytics flag.
     */
    private int reRent; //1 第一次授权，其他为续租
    /**
     * This is 0 when the argument is absent, and every quote overwrites it, so payment inputs
     * always carry the bill from the latest response.
     */
    private long billId;
    private String vehicleModelName;
    private String planReturnDateTime;
    private TextView rerent_time, rerent_return_time; //续租还车时间
    private TextView tv_ebi_balance; //E币金额
    private TextView tv_ebi_deduct;  //E币抵扣
    private TextView pay_advance_amonut; //预授权按钮
    private ToggleButton tbn_ebi; //e币按钮
    private TextView tv_pay_tip;

    /**
     * Scratch map shared by both span builders and cleared at the start of each call. It is keyed
     * by price text, so two equal prices collapse into one entry and only the first occurrence of
     * that text gets styled.
     */
    private Map<String, String> priceNum = new HashMap<String, String>();

    private String nowDate = "20190515171540";
    /**
     * Set by paySuccess after an online payment and consumed once in onResume, which closes the
     * page.
     */
    private boolean needPop = false;  //是否关闭当前页面

    /**
     * Holds the latest presenter response; the pay button reads the real payment, the coin
     * deduction and the return time from it.
     */
    private AdvanceInfo advanceInfos = new AdvanceInfo();
    /**
     * Only paySuccessAdvance sets this, and nothing sets it back to false while the fragment
     * lives.
     */
    private boolean isOnlinPay = false;
    /**
     * Handle to the running countdown. It is disposed before a new one starts, when a new return
     * time arrives and in onDestroyView, so no two timers write tv_pay_tip at once.
     */
    private Disposable mdDisposable;
    private int payBtnType;


    /**
     * Every value is stored under the same key that initView reads back, so a renamed key here
     * must also be renamed there.
     */
    public static AdvanceFragment newInstance(String orderSeq,String returnDateTime, String vehicleModelName, String planReturnDateTime, int reRent, long billId, String startDate, String endDate, String totalTime) {
        AdvanceFragment fragment = new AdvanceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("returnDateTime", returnDateTime);
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("startDate", startDate);
        bundle.putString("endDate", endDate);
        bundle.putString("totalTime", totalTime);
        bundle.putInt("reRent", reRent);
        bundle.putLong("billId", billId);
        bundle.putString("vehicleModelName", vehicleModelName);
        bundle.putString("planReturnDateTime", planReturnDateTime);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "预付款";
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public AdvancePresenter initPresenter() {
        return new AdvancePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_advance;
    }

    @Override
    public void initView(View rootView) {
        // With no arguments at all, every field keeps its Java default, so reRent is 0 and the
        // page runs in extension mode. The default of 1 only applies when the bundle exists but
        // lacks that key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            returnDateTime = bundle.getString("returnDateTime");
            orderSeq = bundle.getString("orderSeq");
            startDate = bundle.getString("startDate");
            endDate = bundle.getString("endDate");
            totalTime = bundle.getString("totalTime");
            reRent = bundle.getInt("reRent", 1);
            billId = bundle.getLong("billId", 0);
            vehicleModelName = bundle.getString("vehicleModelName");
            planReturnDateTime = bundle.getString("planReturnDateTime");
        }

        ll_first_pay = (LinearLayout) rootView.findViewById(R.id.ll_first_pay);
        ll_again_pay = (LinearLayout) rootView.findViewById(R.id.ll_again_pay);
        ll_fee = (LinearLayout) rootView.findViewById(R.id.ll_fee);

        cost_time = (TextView) rootView.findViewById(R.id.cost_time);
        return_car_time = (TextView) rootView.findViewById(R.id.return_car_time);

        rerent_time = (TextView) rootView.findViewById(R.id.rerent_time);
        rerent_return_time = (TextView) rootView.findViewById(R.id.rerent_return_time);


        tv_feeTitle = (TextView) rootView.findViewById(R.id.tv_feeTitle);
        tv_price = (TextView) rootView.findViewById(R.id.tv_price);
        tv_reduce_amount = (TextView) rootView.findViewById(R.id.tv_reduce_amount);
        package_time = (TextView) rootView.findViewById(R.id.package_time);
        advance_amount = (TextView) rootView.findViewById(R.id.advance_amount);
        tv_ebi_balance = (TextView) rootView.findViewById(R.id.tv_ebi_balance);
        tv_ebi_deduct = (TextView) rootView.findViewById(R.id.tv_ebi_deduct);

        pay_advance_amonut = (TextView) rootView.findViewById(R.id.order_confirm_pay_btn);
        tbn_ebi = (ToggleButton) rootView.findViewById(R.id.tbn_ebi);

        tv_pay_tip = (TextView) rootView.findViewById(R.id.tv_pay_tip);
        reset_return_time = (TextView) rootView.findViewById(R.id.reset_return_time);
        tv_advance_tip = (TextView) rootView.findViewById(R.id.tv_advance_tip);

        // The first quote is requested with coin flag 0, which matches the toggle's unchecked
        // starting state; the result arrives in setValue.
        presenter.getOrderAdvanceAmount(orderSeq, billId, returnDateTime, reRent, 0);

        // Listeners are attached only after every view above is found, because the handlers use
        // those fields.
        initEvent();
    }

    private void initEvent() {
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The order card refresh is posted before the fragment pops, so the list behind it
                // updates.
                BusManager.getBus().post(new RefreshOrderCardEvent());
                pop();
            }
        });

        pay_advance_amonut.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The two analytics calls differ only in their last flag: false for the first
                // payment, true for an extension.
                if (reRent == 1) {
                    ToolsAnalysys.PayAdvances(_mActivity, advanceInfos.getRealPayment(), advanceInfos.getCoinDeductibleAmount(), advanceInfos.getReturnCarTime(), false);
                } else {
                    ToolsAnalysys.PayAdvances(_mActivity, advanceInfos.getRealPayment(), advanceInfos.getCoinDeductibleAmount(), advanceInfos.getReturnCarTime(), true);
                }
                // floatValue() makes 0 and 0.00 both count as zero. A zero real payment, for
                // example when coins cover the whole advance, is settled directly through pay().
                // Any other amount opens the payment-methods screen with charge type 9.
                if (advanceInfos.getRealPayment().floatValue() == 0) {
                    pay();
                } else {
                    ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
                    chargeAccountInput.setChargeType(9);//预授权
                    // The amount and the coin amount are sent as strings built by concatenation,
                    // and the real payment is also passed in its numeric form.
                    chargeAccountInput.setAmount(advanceInfos.getRealPayment() + "");
                    chargeAccountInput.setEamount(advanceInfos.getCoinDeductibleAmount() + "");
                    chargeAccountInput.setOrderSeq(orderSeq);
                    chargeAccountInput.setBillPaymentId(billId);
                    chargeAccountInput.setRealPayment(advanceInfos.getRealPayment());
                    chargeAccountInput.setOrderInfo(null);
                    // The payment screen is pushed by posting an event on the bus rather than
                    // being started from this fragment.
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(chargeAccountInput)));
                }

            }
        });

        tbn_ebi.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // At click time isChecked already shows the new state. Checked asks for a quote
                // with coin flag 1 and unchecked with 0, and setValue then redraws everything from
                // the reply.
                if (tbn_ebi.isChecked()) {
                    presenter.getOrderAdvanceAmount(orderSeq, billId, returnDateTime, reRent, 1);
                } else {
                    presenter.getOrderAdvanceAmount(orderSeq, billId, returnDateTime, reRent, 0);
                }
            }
        });

        tv_advance_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Opens the explanation page with a fixed title and query string.
                RouteUtils.startProvisionExpActivity(_mActivity, "", "预付款说明", "?localtion=CBDinstruction ");
            }
        });

        reset_return_time.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Type 3 marks the pick as an extension. The chosen time comes back as a
                // ReturnTimeEvent of type 3, which returnTimeEvent handles.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getVehiclePickTimeFragment(3, totalTime, "", startDate, endDate)));
            }
        });

    }


    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String message) {
        // The message argument is ignored; a fixed loading event is posted every time.
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 0));
    }

    /**
     * Called only when the real payment is zero, so it sends charge type 4 and pay type 4 with
     * just the coin amount and no cash amount.
     */
    private void pay() {
        ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
        chargeAccountInput.setOrderSeq(orderSeq);
        chargeAccountInput.setBillPaymentId(billId);
        chargeAccountInput.setChargeType(4);
        chargeAccountInput.setEamount(advanceInfos.getCoinDeductibleAmount() + "");
        chargeAccountInput.setPayType(4);
        presenter.payOrder(chargeAccountInput);
    }

    @Override
    public void setValue(AdvanceInfo advanceInfo) {
        advanceInfos = advanceInfo;
        // The bill and return time are taken from the server's reply, so later toggles, extensions
        // and payments refer to the same quote.
        billId = advanceInfo.getBillId();

        returnDateTime = advanceInfo.getReturnCarTime();

        // The extension analytics event fires on every reply with a positive advance, including
        // replies to coin-toggle re-queries.
        if (reRent != 1 && advanceInfo.getAdvanceAmount() > 0) {
            ToolsAnalysys.ContinueRental(_mActivity, orderSeq, advanceInfo.getReturnCarTime(), vehicleModelName, advanceInfo.getAdvanceAmount(), planReturnDateTime);
        }
        if (reRent == 1) {
            ll_first_pay.setVisibility(View.VISIBLE);
            ll_again_pay.setVisibility(View.GONE);
            // Dividing milliseconds by 60000 gives minutes before formatting; for example
            // 7,200,000 becomes 120.
            cost_time.setText(DateUtil.getUseDate(advanceInfo.getUseCarTime() / (1000 * 60))); //用车时长
            return_car_time.setText("还车时间：" + DateUtil.getStrDateTime(advanceInfo.getReturnCarTime())); //当天预计还车时间
        } else {
            ll_first_pay.setVisibility(View.GONE);
            ll_again_pay.setVisibility(View.VISIBLE);
            rerent_time.setText("续租" + DateUtil.getUseDate(advanceInfo.getUseCarTime() / (1000 * 60))); //用车时长
            rerent_return_time.setText("续租还车时间：" + DateUtil.getStrDateTime(advanceInfo.getReturnCarTime())); //当天预计还车时间
        }
        // A reply with no best-price package hides the whole fee row.
        if (advanceInfo.getBestAmount() == null) {
            ll_fee.setVisibility(View.GONE);
        } else {
            ll_fee.setVisibility(View.VISIBLE);
            tv_feeTitle.setText(advanceInfo.getBestAmount().getAppDisplayName());
            // The discount line appears only for a strictly positive reduction.
            if (advanceInfo.getBestAmount().getReduceAmount() > 0) {
                tv_reduce_amount.setText("优惠" + advanceInfo.getBestAmount().getReduceAmount() + "元");
                tv_reduce_amount.setVisibility(View.VISIBLE);
            } else {
                tv_reduce_amount.setVisibility(View.GONE);
            }
            // Package type 1 combines a starting-price span and a floating-price span, and each is
            // built only when both its value and its description are non-empty.
            if (advanceInfo.getBestAmount().getPackageType() == 1) {//有起步
                SpannableString priceSpan = null; //起步价
                SpannableString gliudongSpan = null; //浮动价格
                if (!TextUtils.isEmpty(advanceInfo.getBestAmount().getStartPrice()) && !TextUtils.isEmpty(advanceInfo.getBestAmount().getStartPriceDesc())) {
                    priceSpan = getSpannableText(advanceInfo.getBestAmount().getStartPrice(), advanceInfo.getBestAmount().getStartPriceDesc());
                }
                if (!TextUtils.isEmpty(advanceInfo.getBestAmount().getPrice()) && !TextUtils.isEmpty(advanceInfo.getBestAmount().getPriceDesc())) {
                    gliudongSpan = getSpannableText(advanceInfo.getBestAmount().getPrice(), advanceInfo.getBestAmount().getPriceDesc());
                }
                if (priceSpan != null && gliudongSpan != null) {
                    tv_price.setText(TextUtils.concat(priceSpan, ",", gliudongSpan));
                }
                // With both spans the text is joined by a comma, with one span that span is shown
                // alone, and with neither the text is cleared.
                if (priceSpan == null) {
                    if (gliudongSpan != null) {
                        tv_price.setText(gliudongSpan);
                    } else {
                        tv_price.setText("");
                    }
                } else {
                    if (gliudongSpan != null) {
                        tv_price.setText(TextUtils.concat(priceSpan, ",", gliudongSpan));
                    } else {
                        tv_price.setText(priceSpan);
                    }
                }
                // The daily price appears only when positive; for example 199 becomes "199元/天".
                if (advanceInfo.getBestAmount().getDayPrice() > 0) {
                    package_time.setText(advanceInfo.getBestAmount().getDayPrice() + "元/天");
                    package_time.setVisibility(View.VISIBLE);
                } else {
                    package_time.setVisibility(View.GONE);
                }
            } else {
                // Types other than 1 show the package time description instead of a daily price.
                if (!TextUtils.isEmpty(advanceInfo.getBestAmount().getPackageTimeDesc())) {
                    package_time.setText("" + advanceInfo.getBestAmount().getPackageTimeDesc());
                    package_time.setVisibility(View.VISIBLE);
                } else {
                    package_time.setVisibility(View.GONE);
                }

                // Type 4 formats a discount, so its spans match the "折" suffix; every other type
                // matches "元".
                if (advanceInfo.getBestAmount().getPackageType() == 4) {//按折扣显示
                    if (!TextUtils.isEmpty(advanceInfo.getBestAmount().getPrice()) && !TextUtils.isEmpty(advanceInfo.getBestAmount().getPriceDesc())) {
                        SpannableString gliudongSpan = getSpannableText2(advanceInfo.getBestAmount().getPrice(), advanceInfo.getBestAmount().getPriceDesc());
                        tv_price.setText(gliudongSpan);
                    } else {
                        tv_price.setText("");
                    }
                } else {
                    if (!TextUtils.isEmpty(advanceInfo.getBestAmount().getPrice()) && !TextUtils.isEmpty(advanceInfo.getBestAmount().getPriceDesc())) {
                        SpannableString gliudongSpan = getSpannableText(advanceInfo.getBestAmount().getPrice(), advanceInfo.getBestAmount().getPriceDesc());
                        tv_price.setText(gliudongSpan);
                    } else {
                        tv_price.setText("");
                    }
                }
            }
        }

        setBtnValue(advanceInfo);
        // A missing or non-positive countdown shows 00:00 at once and starts no timer.
        if (advanceInfo.getCountDownTime() != null && advanceInfo.getCountDownTime() > 0) {
            // Milliseconds become whole seconds by integer division; for example 125,500 becomes
            // 125.
            int timeSeconds = (advanceInfo.getCountDownTime().intValue()) / (1000);
            // The old timer is stopped first, so replies to repeated toggles do not stack
            // countdowns.
            if (mdDisposable != null) {
                mdDisposable.dispose();
                mdDisposable = null;
            }
            // intervalRange emits 0 through timeSeconds, the first value at once and the rest one
            // second apart, which makes timeSeconds + 1 ticks. observeOn moves each tick to the
            // main thread so it can update the view.
            mdDisposable = Flowable.intervalRange(0, timeSeconds + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // For example, with timeSeconds 125 the first tick leaves 125, giving
                            // minute 2 and second 5, which displays as "02:05".
                            int leftTime = timeSeconds - aLong.intValue();
                            if (leftTime > 0) {
                                int minute = leftTime / 60;
                                int second = leftTime % 60;
                                // Minutes and seconds are zero-padded by hand in four branches, so
                                // every value shows as two digits.
                                if (minute >= 10) {
                                    if (second >= 10)
                                        tv_pay_tip.setText(Html.fromHtml("请在" + "<font color='#3A3A3A'>" + minute + ":" + second + "</font>" + "分钟内完成预付款的支付，超时订单自动取消"));
                                    else tv_pay_tip.setText(Html.fromHtml("请在" + "<font color='#3A3A3A'>" + minute + ":0" + second + "</font>" + "分钟内完成预付款的支付，超时订单自动取消"));
                                } else { // 分钟数小于10的时候
                                    if (second >= 10)
                                        tv_pay_tip.setText(Html.fromHtml("请在" + "<font color='#3A3A3A'>0" + minute + ":" + second + "</font>" + "分钟内完成预付款的支付，超时订单自动取消"));
                                    else
                                        tv_pay_tip.setText(Html.fromHtml("请在" + "<font color='#3A3A3A'>0" + minute + ":0" + second + "</font>" + "分钟内完成预付款的支付，超时订单自动取消"));
                                }

                            } else {
                                // The last tick leaves 0, so the page shows 00:00 and closes
                                // itself.
                                tv_pay_tip.setText(
                                        Html.fromHtml("请在" + "<font color='#3A3A3A'> " + "00:00" + "</font>" + "分钟内完成预付款的支付，超时订单自动取消"));
                                pop();
                            }
                        }
                    }).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Completion follows the final tick and writes the same 00:00 text
                            // again.
                            tv_pay_tip.setText(
                                    Html.fromHtml("请在" + "<font color='#3A3A3A'> " + "00:00" + "</font>" + "分钟内完成预付款的支付，超时订单自动取消"));
                        }
                    }).subscribe();
        } else {
            tv_pay_tip.setText(
                    Html.fromHtml("请在" + "<font color='#3A3A3A'> " + "00:00" + "</font>" + "分钟内完成预付款的支付，超时订单自动取消"));
        }
    }


    @Subscribe
    public void paySuccessAdvance(PaySuccessEvent e) {
        // Only charge type 4 with pay status 0 counts as success here. It is marked as online, so
        // paySuccess defers closing to onResume.
        if (e.chargeType == 4) {
            if (e.payStatus == 0) {
                isOnlinPay = true;
                paySuccess();
            }
        }
    }


    @Override
    public void paySuccess() {
        // An online payment only flags the close for onResume, while any other success pops at
        // once.
        if (isOnlinPay) {//在线支付成功，在onResume中关闭页面
            needPop = true;
        } else {
            pop();
        }
        // Both events are posted after the close decision; the second one carries whether the
        // payment was online.
        BusManager.getBus().post(new PaySuccessEvent("")); //刷新支付完成
        BusManager.getBus().post(new AdvancePayEvent(0, isOnlinPay));
    }

    private void setBtnValue(AdvanceInfo advanceInfo) {
        // Amounts are shown with two decimals; for example 88.5 becomes "88.50".
        SpannableString amountSs = new SpannableString(String.format("%.2f", advanceInfo.getAdvanceAmount()) + "");
        advance_amount.setText(amountSs);
        SpannableString ebiaSs = new SpannableString(String.format("%.2f", advanceInfo.geteAmount()) + "");
        tv_ebi_balance.setText("账户余额" + ebiaSs + "E币");
        // The coin toggle can be used only when the coin balance is positive.
        if (advanceInfo.geteAmount() > 0) {
            tbn_ebi.setEnabled(true);
        } else {
            tbn_ebi.setEnabled(false);
        }

        // A zero coin deduction shows as empty text, and any other value shows as "-x.xx元".
        if (advanceInfo.getCoinDeductibleAmount().floatValue() == 0) {
            tv_ebi_deduct.setText("");
        } else {
            SpannableString ss = new SpannableString(String.format("%.2f", advanceInfo.getCoinDeductibleAmount()) + "");
            tv_ebi_deduct.setText("-" + ss + "元");
        }
        // With nothing to pay, the button reads confirm-payment for a first payment and
        // confirm-extension for an extension; otherwise it shows the amount to pay.
        if (advanceInfo.getRealPayment().floatValue() == 0) {
            if (reRent == 1) {
                pay_advance_amonut.setText("确定支付");
            } else {
                pay_advance_amonut.setText("确认续租");
            }
        } else {
            SpannableString sst = new SpannableString(String.format("%.2f", advanceInfo.getRealPayment()) + "");
            pay_advance_amonut.setText("去支付" + sst + "元");
        }
    }


    /**
     * 处理价格字符串
     */
    private SpannableString getSpannableText(String prices, String des) {
        // The map is emptied first, because it is a field shared with getSpannableText2.
        priceNum.clear();
        String[] price = prices.split(",");
        // Each comma-separated price fills the next %s in the description, in order. For example,
        // prices "10" with description "起步%s元/小时" produce "起步10元/小时".
        String priceTip = String.format(des + "", price);
        // When the text contains a dash, a line break goes in after the first "/"; this branch
        // needs a "/" in the text.
        if (priceTip.contains("-")) {//含"-"时在第一个"/"后换行
            String[] splitText = priceTip.split("/");
            priceTip = splitText[0] + "/\n" + splitText[1];
        }
        for (int i = 0; i < price.length; i++) {
            // In the example, "10元" starts at index 2, so the span covers [2,4) and leaves "元"
            // unstyled. A price not followed by "元" stays unstyled.
            int startIndex = priceTip.indexOf(price[i].toString() + "元");
            // The end is found from the same search as the start plus the price length, so the
            // span stops just before "元".
            int endIndex = priceTip.indexOf(price[i].toString() + "元") + price[i].toString().length();
            priceNum.put(price[i].toString(), startIndex + "," + endIndex);
        }

        SpannableString werbStyleSpan = new SpannableString(priceTip);
        for (Map.Entry<String, String> value : priceNum.entrySet()) {
            String[] priceValue = value.getValue().split(",");
            // A negative start means price plus "元" was not found, so that entry gets no style.
            if (Integer.parseInt(priceValue[0]) < 0) continue;
            // Each matched price is coloured green and sized at 18dp.
            ForegroundColorSpan colorTextWebStyle = new ForegroundColorSpan(getResources().getColor(R.color.text_green));
            werbStyleSpan.setSpan(colorTextWebStyle, Integer.parseInt(priceValue[0]), Integer.parseInt(priceValue[1]),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // 放大字体
            AbsoluteSizeSpan absoluteSizeSpannewweb = new AbsoluteSizeSpan(18, true);
            werbStyleSpan.setSpan(absoluteSizeSpannewweb, Integer.parseInt(priceValue[0]), Integer.parseInt(priceValue[1]),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return werbStyleSpan;
    }

    private SpannableString getSpannableText2(String prices, String des) {
        // Works like getSpannableText but matches prices followed by "折" and adds no line break.
        // For example, prices "8.5" with description "%s折" give "8.5折" and a span over [0,3).
        priceNum.clear();
        String[] price = prices.split(",");
        String priceTip = String.format(des + "", price);
        for (int i = 0; i < price.length; i++) {
            int startIndex = priceTip.indexOf(price[i].toString() + "折");
            int endIndex = priceTip.indexOf(price[i].toString() + "折") + price[i].toString().length();
            priceNum.put(price[i].toString(), startIndex + "," + endIndex);
        }

        SpannableString werbStyleSpan = new SpannableString(priceTip);
        for (Map.Entry<String, String> value : priceNum.entrySet()) {
            String[] priceValue = value.getValue().split(",");
            if (Integer.parseInt(priceValue[0]) < 0) continue;
            ForegroundColorSpan colorTextWebStyle = new ForegroundColorSpan(getResources().getColor(R.color.text_green));
            werbStyleSpan.setSpan(colorTextWebStyle, Integer.parseInt(priceValue[0]), Integer.parseInt(priceValue[1]),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // 放大字体
            AbsoluteSizeSpan absoluteSizeSpannewweb = new AbsoluteSizeSpan(18, true);
            werbStyleSpan.setSpan(absoluteSizeSpannewweb, Integer.parseInt(priceValue[0]), Integer.parseInt(priceValue[1]),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return werbStyleSpan;
    }

    /**
     * 还车时间
     * type = 3 续租
     *
     * @param event
     */
    @Subscribe
    public void returnTimeEvent(ReturnTimeEvent event) {
        // Only type 3 events are handled. The displayed time format is turned into the compact
        // form the presenter takes, and because the display format has no seconds, they come out
        // as 00.
        if (event != null && event.type == 3) {
            SimpleDateFormat format_ = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                String str = format.format(format_.parse(event.strTime));
                if (presenter != null) {
                    // The old countdown stops before the new quote, whose setValue starts a fresh
                    // one.
                    if (mdDisposable != null) {
                        mdDisposable.dispose();
                        mdDisposable = null;
                    }
                    // setChecked does not fire the click listener, so unchecking here triggers no
                    // extra query, and the extension is requested with coin flag 0 to match.
                    tbn_ebi.setChecked(false);
                    presenter.rerent(orderSeq, str, billId, 0);
                }
            } catch (ParseException e) {
                // Unparseable text only shows a toast, and no request is sent.
                showMessage("时间格式错误");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Both events are posted on every view teardown, whatever the payment outcome.
        BusManager.getBus().post(new RefreshOrderCardEvent());
        BusManager.getBus().post(new AdvancePayCancleEvent());
        // Stopping the countdown keeps later ticks from writing to released views or popping
        // again.
        if (mdDisposable != null) {
            mdDisposable.dispose();
            mdDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needPop) {
            // The flag is cleared before popping, so a later resume cannot repeat the close.
            needPop = false;
            popTo(AdvanceFragment.class, true);
        }
    }
}
