/*
 * Shows a fee reminder before a cross-district car return. It lists the service fee, the
 * cross-district fee and its reduction, and each row appears only when its amount applies. init
 * runs from onCreate: it binds the views, wires the buttons and starts an 11-second TimeCount that
 * relabels the cancel button each second. Confirming posts a ShowReturnCarEvent flagged "showpop".
 * Cancelling, or letting the countdown run out, posts a GoNoUseCarEvent. Each of these paths
 * dismisses the dialog. The shared time field lets a button click stop the countdown, so onFinish
 * cannot post a second event after a click.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.event.GoNoUseCarEvent;
import com.telnerex.module_base.event.ShowReturnCarEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;

/**
 * 从订单页面跨城还车弹窗(提示收费、倒计时还车)
 *
 */

public class MyOrderListPayRemindedDialog extends Dialog {
    private Context context;
    private TextView dialog_t1, btn_sure, btn_cancle, amount, cross_amount, discount_amount,tv_backcar;
    private String shopName, serviceAmount;
    private LinearLayout ly_cross_fee, ly_jian_fee, bottom_layout;
    private TimeCount time;
    /**
     * Raw amounts from the caller; init shows a fee row only when its amount is above zero, so
     * zero or negative hides it.
     */
    private float crossDistrictAmount, reduceCrossDistrictAmount;

    /**
     * Only stores the values; nothing is drawn until onCreate runs init, so the amounts are fixed
     * once the dialog is constructed.
     */
    public MyOrderListPayRemindedDialog(Context context, String shopName, String serviceAmount, float crossDistrictAmount, float reduceCrossDistrictAmount) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.shopName = shopName;
        this.serviceAmount = serviceAmount;
        this.crossDistrictAmount = crossDistrictAmount;
        this.reduceCrossDistrictAmount = reduceCrossDistrictAmount;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.my_order_list_pay_reminded_dialog, null);
        setContentView(view);
        // Back press and outside taps cannot close the dialog, so it only leaves through a button
        // or the countdown, each of which posts an event first.
        setCancelable(false);

        bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        tv_backcar = (TextView) view.findViewById(R.id.tv_backcar);

        amount = (TextView) view.findViewById(R.id.amount);
        ly_cross_fee = (LinearLayout) view.findViewById(R.id.ly_cross_fee);
        cross_amount = (TextView) view.findViewById(R.id.cross_amount);
        ly_jian_fee = (LinearLayout) view.findViewById(R.id.ly_jian_fee);
        discount_amount = (TextView) view.findViewById(R.id.discount_amount);

        //控制底部费用的显示隐藏
        if (ComUtility.objectToFloat(serviceAmount) == 0) {
            // The whole bottom fee block is hidden only when the converted service amount is
            // exactly 0; any other value, negative included, is displayed.
            bottom_layout.setVisibility(View.GONE);
        } else {
            bottom_layout.setVisibility(View.VISIBLE);
            // Two decimals plus a trailing space, e.g. 12.5 becomes "12.50 "; the empty-string
            // prefix adds nothing to the pattern.
            amount.setText(String.format("" + "%.2f ", ComUtility.objectToFloat(serviceAmount)));
        }

        dialog_t1 = (TextView) view.findViewById(R.id.dialog_t1);
        // Cross-district surcharge row, same format as the service fee.
        if (crossDistrictAmount > 0) {
            cross_amount.setText(String.format("" + "%.2f ", crossDistrictAmount));
            ly_cross_fee.setVisibility(View.VISIBLE);
        } else {
            ly_cross_fee.setVisibility(View.GONE);
        }

        // Reduction row is independent of the surcharge row, so it can show even when no surcharge
        // is listed.
        if (reduceCrossDistrictAmount > 0) {
            discount_amount.setText(String.format("" + "%.2f ", reduceCrossDistrictAmount));
            ly_jian_fee.setVisibility(View.VISIBLE);
        } else {
            ly_jian_fee.setVisibility(View.GONE);
        }

        btn_sure = (TextView) view.findViewById(R.id.btn_sure);
        btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop the countdown before posting, otherwise onFinish could later post
                // GoNoUseCarEvent as well.
                time.cancel();
                Tools.setUnDoubleClick(btn_sure);
                ShowReturnCarEvent event = new ShowReturnCarEvent();
                // Receivers of ShowReturnCarEvent read this flag to tell what was asked for.
                event.flag = "showpop";
                BusManager.getBus().post(event);
                dismiss();

            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the countdown ending early: cancel the timer so this event is posted
                // only once.
                time.cancel();
                BusManager.getBus().post(new GoNoUseCarEvent());
                dismiss();
            }
        });
        // 10秒之后，关闭弹窗
        time = new TimeCount(11000, 1000);
        // time is assigned just above, after the listeners are attached but before init returns,
        // so any click that reaches them finds it set.
        time.start();
        dialog_t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the fee-standard help page; unlike the buttons it leaves the dialog and
                // its countdown running.
                RouteUtils.startHelpRegisterActivate(context, "收费标准", "help/expenseStandard.html");
            }
        });
    }

    /**
     * Inner class so onFinish and onTick can reach btn_cancle and dismiss of the enclosing dialog.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Forces the label to 0s, since the last tick shown may have been 1s or higher.
            btn_cancle.setText("继续用车（ 0s）");
            BusManager.getBus().post(new GoNoUseCarEvent());
            dismiss();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 10998 ms left shows 10s and 999 ms shows 0s; starting
            // from 11000 makes the label begin near 10.
            btn_cancle.setText("继续用车（" + millisUntilFinished / 1000 + "s）");

        }
    }


}
