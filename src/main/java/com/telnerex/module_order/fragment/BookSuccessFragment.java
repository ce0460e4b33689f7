/*
 * Shows a booking-success page for an OrderInfo passed in through newInstance, then moves on by
 * itself after a five-second countdown. initView takes the order number, the pickup and planned
 * return times and the first bill's id from that order. It writes the pickup reminder and shows
 * the notification prompt only while notifications are off. The countdown and the confirm button
 * end the same way: a first bill with an amount above zero replaces this fragment with
 * AdvanceFragment, otherwise the fragment is popped. The countdown is held in mdDisposable and
 * disposed by either button and by onDestroyView, so it cannot navigate after a button has done so
 * or after the view is gone.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class BookSuccessFragment extends BaseFragment {
    private TextView tv_to_next;
    private TextView tv_remind;
    /**
     * Countdown subscription, kept so the buttons and onDestroyView can stop it.
     */
    private Disposable mdDisposable;
    private LinearLayout ll_system;
    private TextView tv_sure;
    private TextView btn_open_system;
    private String pickDateTime;
    private String orderSeq;
    private String returnDateTime;
    private OrderInfo orderInfo;
    /**
     * Id of the first bill, or 0 when the order has no bills.
     */
    private long billId;

    /**
     * The order travels as a Serializable under the key orderInfo, which initView reads back.
     */
    public static BookSuccessFragment newInstance(OrderInfo orderInfo) {

        Bundle args = new Bundle();
        args.putSerializable("orderInfo", orderInfo);
        BookSuccessFragment fragment = new BookSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.framgnet_book_success;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
        }
        if (orderInfo != null) {
            orderSeq = orderInfo.getOrderSeq();
            // An empty pickup or return time leaves its field null, which later sends the reminder
            // to its blank branch.
            if (orderInfo.getPickupVehicleInfoDto() != null && !TextUtils.isEmpty(orderInfo.getPickupVehicleInfoDto().getPickupDateTime())) {
                pickDateTime = orderInfo.getPickupVehicleInfoDto().getPickupDateTime();
            }
            if (orderInfo.getReturnVehicleInfoDto() != null && !TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime())) {
                returnDateTime = orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime();

            }
            if (orderInfo.getBillInfoDto() != null && orderInfo.getBillInfoDto().getBillInfos() != null && orderInfo.getBillInfoDto().getBillInfos().size() > 0) {
                billId = orderInfo.getBillInfoDto().getBillInfos().get(0).getBillId();
            }
        }
        tv_to_next = (TextView) view.findViewById(R.id.tv_to_next);
        tv_sure = (TextView) view.findViewById(R.id.order_confirm_success_btn);
        btn_open_system = (TextView) view.findViewById(R.id.order_open_push_btn);

        tv_remind = (TextView) view.findViewById(R.id.tv_remind);
        ll_system = (LinearLayout) view.findViewById(R.id.ll_system);
        // Needs more than 12 characters. Characters 4–5 go before 月, 6–7 before 日, and 8–11 form
        // the hour and minute, so a yyyyMMddHHmm-style string gives a reminder such as MM月dd日
        // HH:mm.
        if (!TextUtils.isEmpty(pickDateTime) && pickDateTime.length() > 12) {
            String s = pickDateTime.substring(4, 6) + "月" + pickDateTime.substring(6, 8) + "日 " + pickDateTime.substring(8, 10) + ":" + pickDateTime.substring(10, 12);
            tv_remind.setText("请于" + s + "前完成取车");
        } else {
            tv_remind.setText("");
        }
        // Notifications are checked only when the view is built, so the prompt's visibility is not
        // updated afterwards.
        if (Tools.areNotificationsEnabled(_mActivity)) {
            //已开启通知
            ll_system.setVisibility(View.GONE);
        } else {
            ll_system.setVisibility(View.VISIBLE);
        }
        // Emits 0 through 5 one second apart, starting at once, and is observed on the main
        // thread. The label shows 5 - i, so it counts 5, 4, 3, 2, 1, 0 and completes after the 0
        // appears, about five seconds in.
        mdDisposable = Flowable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long i) throws Exception {
                        // The remaining seconds are wrapped in a green font tag and rendered
                        // through Html.fromHtml.
                        String s = "<font color='#38B43C'>"+(5-i)+"</font>" + "秒后自动跳转至下一页面";
                        tv_to_next.setText(Html.fromHtml(s));
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Same rule as the confirm button: only a first bill with an amount above
                        // zero leads to AdvanceFragment, and no bills or a zero amount just pops.
                        if (orderInfo.getBillInfoDto() != null && orderInfo.getBillInfoDto().getBillInfos() != null && orderInfo.getBillInfoDto().getBillInfos().size() > 0 && orderInfo.getBillInfoDto().getBillInfos().get(0).getBillAmount() > 0) {
                            startWithPop(AdvanceFragment.newInstance(orderSeq, returnDateTime, orderInfo.getVehicleModelName(), orderInfo.getReturnVehicleInfoDto() != null ? orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime() : null, 1, billId, "", "", ""));
                        } else {
                            pop();
                        }
                    }
                }).subscribe();


        initEvent();
    }



    private void initEvent() {
        btn_open_system.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Stops the countdown before popping so its completion cannot navigate a second
                // time.
                if (mdDisposable != null) {
                    mdDisposable.dispose();
                }
                pop();
                // Settings open 500 ms after the pop, through a Handler created on the click's
                // main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Tools.gotoSet(_mActivity);
                    }
                }, 500);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Stops the countdown first so it cannot navigate again after this click does.
                if (mdDisposable != null) {
                    mdDisposable.dispose();
                }
                if (orderInfo.getBillInfoDto() != null && orderInfo.getBillInfoDto().getBillInfos() != null && orderInfo.getBillInfoDto().getBillInfos().size() > 0 && orderInfo.getBillInfoDto().getBillInfos().get(0).getBillAmount() > 0) {
                    startWithPop(AdvanceFragment.newInstance(orderSeq, returnDateTime, orderInfo.getVehicleModelName(), orderInfo.getReturnVehicleInfoDto() != null ? orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime() : null, 1, billId, "", "", ""));
                } else {
                    pop();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Disposing here keeps the countdown from writing to tv_to_next or navigating once the
        // view is destroyed.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
        super.onDestroyView();
    }
}
