/*
 * Runs the first step of a password reset for the logged-in phone number. It shows the number,
 * requests an SMS code for it, and submits the entered code to ResetPasswordPresener. The submit
 * button becomes clickable only once the code field is non-empty, and both buttons skip taps that
 * Tools.isFastClickView flags. Presenter callbacks start the resend countdown, toggle the code
 * button and, on checkSuccess, push the new-password step, while an InputNewEvent clears the code
 * and stops the countdown.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.event.InputNewEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CountDownTimerUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.ResetPasswordPresener;
import com.telnerex.module_user.mvp.view.ResetPasswordView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;

/**
 * 密码重置第一步
 */
public class ResetPasswordFragment extends BaseMvpFragment<ResetPasswordView, ResetPasswordPresener> implements ResetPasswordView {
    /**
     * 返回按钮
     */
    private LinearLayout backLL;
    /**
     * 手机号显示
     */
    private TextView phoneTv;
    /**
     * 获取验证码按钮
     */
    private TextView getSimCodeTv;
    /**
     * 下一步按钮
     */
    private TextView submitTv;
    /**
     * 验证码输入
     */
    private EditText simcodeEt;

    /**
     * Countdown on the get-code button. It is created in startTimer and cancelled in overActivity
     * and onDestroyView.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    private Dialog customDialog;
    private CustomDialog custom;

    public static ResetPasswordFragment newInstance() {
        return new ResetPasswordFragment();
    }

    @Override
    public ResetPasswordPresener initPresenter() {
        return new ResetPasswordPresener(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reset_password;
    }

    @Override
    public void initView(View view) {
        backLL = view.findViewById(R.id.back_ll);
        phoneTv = view.findViewById(R.id.phone_tv);
        getSimCodeTv = view.findViewById(R.id.getsimcode_tv);
        submitTv = view.findViewById(R.id.submit_tv);
        simcodeEt = view.findViewById(R.id.simcode_et);

        // The number is wrapped in a font tag so Html.fromHtml draws it in #151515 while the rest
        // of the sentence keeps the default colour.
        String phone = "您的账号已绑定手机号<font color='#151515'>" + ApiUtils.getLoginPhone(_mActivity) + "</font>，";
        phoneTv.setText(Html.fromHtml(phone));
        initEvent();
    }

    private void initEvent() {
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Back finishes the whole activity instead of popping this fragment.
                _mActivity.finish();
            }
        });

        getSimCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isFastClickView()) {
                    // Requests the code for the stored login phone rather than for any typed
                    // number.
                    presenter.getSimcode(ApiUtils.getLoginPhone(_mActivity));
                }
            }
        });
        simcodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is tested: one character makes submit clickable with the active
                // background, and clearing the field reverts both.
                boolean isEmpty = TextUtils.isEmpty(s.toString());
                if (isEmpty) {
                    submitTv.setClickable(false);
                    submitTv.setBackground(_mActivity.getResources().getDrawable(R.drawable.user_btn_enable));
                } else {
                    submitTv.setClickable(true);
                    submitTv.setBackground(_mActivity.getResources().getDrawable(R.drawable.order_new_long_btn));
                }
            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isFastClickView()) {
                    String simCode = simcodeEt.getText().toString().trim();
                    // The code is trimmed and submitted together with the stored login phone.
                    presenter.submitSMSCode(simCode, ApiUtils.getLoginPhone(_mActivity));
                }
            }
        });
        // Set after setOnClickListener because Android's setOnClickListener makes a view
        // clickable. Without this line, submit would be clickable while the code field is still
        // empty.
        submitTv.setClickable(false);
    }

    /**
     * 验证码发送成功，开启计时器
     */
    @Override
    public void startTimer() {

        //验证码发送成功，开启计时器
        mCountDownTimerUtils = new CountDownTimerUtils(_mActivity
                , getSimCodeTv, 60 * 1000L, 1000L);
        // 60 * 1000L gives 60000 ms in total with a 1000 ms tick, so 60 ticks on getSimCodeTv.
        // Each call builds a new timer and keeps a reference only to the latest one.
        mCountDownTimerUtils.start();
    }

    @Override
    public void showMessage(String msg) {
        // msg is passed straight to the toast with no empty check.
        ToastUtil.showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        // Built once and reused, so msg applies only when no dialog exists yet.
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, msg);
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgressDialog();
        // Stops the countdown from updating getSimCodeTv after the view is gone. The reference is
        // cleared so that a later call finds nothing to cancel.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
    }

    @Override
    public void checkSuccess() {
        //验证码校验成功，进入第二步
        this.start(RouteUtils.startInputNewPasswordFragment());
    }

    @Subscribe
    public void overActivity(InputNewEvent event){
        // Resets this step: clearing the code makes the watcher return submit to unclickable, the
        // countdown stops, and the get-code label is restored.
        simcodeEt.setText("");
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        getSimCodeTv.setText("获取验证码");
    }

    @Override
    public void setBtnClicked() {
        // Uses setClickable rather than setEnabled, so the button's appearance is left unchanged
        // here.
        getSimCodeTv.setClickable(true);
    }

    @Override
    public void setBtnNoClicked() {
        getSimCodeTv.setClickable(false);
    }

    @Override
    protected boolean userEventBus() {
        // Needed for overActivity to receive InputNewEvent.
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "重置密码1/2";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
