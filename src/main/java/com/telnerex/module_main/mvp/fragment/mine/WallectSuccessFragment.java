/*
 * Shows the recharged amount after a successful Alipay payment and plays the CustomView circle
 * animation. A three-second countdown runs on the button, then returns to the wallet list. The
 * button, the back key and the timer all leave through popTo WallectFragment. onDestroy posts a
 * ChangeTabStatusEvent and an HnPaySuccess on the bus, and the wallet screen resets and reloads
 * its records when it gets the HnPaySuccess.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_base.event.HnPaySuccess;
import com.telnerex.module_main.R;
import com.telnerex.module_main.widget.CustomView;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * desc   : 充值成功界面
 */
public class WallectSuccessFragment extends BaseFragment {
    private TextView payAmount;
    private TextView payIkonw;
    private CustomView payRl;
    private CountDownTimer countDownTimer;

    /**
     * The amount is carried as the string typed on the recharge screen, under the key "amount".
     */
    public static WallectSuccessFragment newInstance(String money) {
        Bundle bundle = new Bundle();
        bundle.putString("amount", money);
        WallectSuccessFragment fragment = new WallectSuccessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallect_success;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        payRl = view.findViewById(R.id.pay_rl);
        payAmount = view.findViewById(R.id.pay_amount);
        payIkonw = view.findViewById(R.id.pay_ikonw);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives an empty label instead of null.
            String amount = arguments.getString("amount", "");
            payAmount.setText(amount);
        }
        payRl.circleAnimation();
        payIkonw.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                onBackPressedSupport();
            }
        });
        // A three-second timer that ticks once a second. The label shows the whole seconds left,
        // e.g. 2999 ms left shows "2s".
        countDownTimer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                payIkonw.setText("我知道了(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the page leaves the same way as the button and the back
                // key do.
                onBackPressedSupport();
            }
        };
        countDownTimer.start();
    }

    @Override
    public boolean onBackPressedSupport() {
        //返回到钱包界面
        popTo(WallectFragment.class, false);
        // With false, WallectFragment itself stays on the stack; returning true marks the back
        // press as handled.
        return true;
    }

    @Override
    public void onDestroy() {
        // stop the countdown so it does not pop again after this fragment is gone
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        // Posted from onDestroy, so both events go out however the page is closed, whether by
        // button, back key or timer. The HnPaySuccess event makes WallectFragment clear its
        // records and reload from page 1.
        BusManager.getBus().post(new ChangeTabStatusEvent(101, ""));
        BusManager.getBus().post(new HnPaySuccess());
    }
}
