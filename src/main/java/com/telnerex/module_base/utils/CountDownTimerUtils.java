/*
 * Runs a resend countdown on a TextView. Each tick disables the view and shows the remaining
 * seconds in a dimmed colour; finishing restores clickable, fully opaque retry text.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.telnerex.module_base.R;

/**
 * 倒计时管理类
 */

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private Context context;

    /**
     * @param context           上下文
     * @param textView          需要操作的textview
     * @param millisInFuture    从开始调用start到倒计时完成和onFinish()方法被调用的毫秒数
     * @param countDownInterval 接收onTick(long)回调的时间间隔毫秒数
     */
    public CountDownTimerUtils(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.context = context;
    }

    //计时过程
    @Override
    public void onTick(long l) {
        // Both the view and the context are needed; if either is null, the tick changes nothing.
        if (mTextView == null) {
            return;
        }

        if (context == null) {
            return;
        }

        mTextView.setClickable(false);
        // Integer division truncates, so 59999 ms left shows 59.
        mTextView.setText(l / 1000 + "S后重发");
        mTextView.setTextColor(context.getResources().getColor(R.color.color_sms));
        mTextView.setAlpha(0.5f);
    }

    //计时完毕的方法
    @Override
    public void onFinish() {
        if (mTextView == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // Reverses each change onTick made: text, clickability, colour and alpha.
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        mTextView.setTextColor(context.getResources().getColor(R.color.text_green));
        mTextView.setAlpha(1);
    }
}
