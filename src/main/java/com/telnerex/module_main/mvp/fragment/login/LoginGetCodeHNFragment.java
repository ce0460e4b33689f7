/*
 * Shows the phone number that was just sent an SMS code, lets the user type that code and submit
 * it, and offers a resend behind a slide-verification dialog. newInstance stores the number and a
 * countdown length in seconds (type) in the arguments, and initView reads them before starting a
 * CountDownTimerUtils on the resend label. The code view's listener keeps the code field and the
 * submit button colour in step, and submit and resend both go through the presenter, whose replies
 * arrive in the four view callbacks. A successful check stores the login data in shared
 * preferences, closes the activity and posts a ChangeTabStatusEvent.
 */
package com.telnerex.module_main.mvp.fragment.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.AliAfsDtoInfo;
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.VerifyCodeLoginBean;
import com.telnerex.module_main.interfaces.CheckSMSVerifyCodeListener;
import com.telnerex.module_main.mvp.fragment.VerificationDialogFragment;
import com.telnerex.module_main.mvp.presenter.LoginGetCodeHNPresenter;
import com.telnerex.module_main.mvp.view.LoginGetCodeHNView;
import com.telnerex.module_base.utils.CountDownTimerUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.widget.VerificationCodeView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * description ：海南验证码登录页面
 */
public class LoginGetCodeHNFragment extends BaseMvpFragment<LoginGetCodeHNView, LoginGetCodeHNPresenter>
        implements LoginGetCodeHNView, View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back by initView; if the two disagree, initView
     * silently falls back to its defaults.
     */
    private final static String Phone_Number = "phoneNumber";
    private final static String Type = "type";
    private String phoneNumber = "";
    /**
     * Code the user has typed; empty means submit sends nothing. The input listener clears it when
     * the input empties, and a rejected check clears it too.
     */
    private String code = "";
    /**
     * Countdown length in seconds, multiplied by 1000 for the timer; 60 is used when the argument
     * is missing.
     */
    private int type = 60;
    private TextView tv_lgchnf_phone_num;
    private TextView tv_lgchnf_error_tip;
    private VerificationCodeView vcv_lgchnf_content;
    private Button btn_lgchnf_submit;
    private TextView tv_lgchnf_reset_code;
    private RelativeLayout rl_lgchnf_back;
    private CountDownTimerUtils countDownTimer;
    private VerificationDialogFragment dialogFragment;

    /**
     * Arguments go in a Bundle so they survive the fragment being recreated; for example,
     * newInstance(number, 35) gives a 35-second countdown on this page.
     */
    public static ISupportFragment newInstance(String phoneNumber, int type) {
        LoginGetCodeHNFragment fragment = new LoginGetCodeHNFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Phone_Number, phoneNumber);
        bundle.putInt(Type, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public LoginGetCodeHNPresenter initPresenter() {
        return new LoginGetCodeHNPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_get_code_hn;
    }

    @Override
    public void initView(View view) {
        // Arguments must be read before the timer is built below, because the timer length depends
        // on type.
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNumber = bundle.getString(Phone_Number, "");
            type = bundle.getInt(Type, 60);
        }
        tv_lgchnf_phone_num = view.findViewById(R.id.tv_lgchnf_phone_num);
        tv_lgchnf_error_tip = view.findViewById(R.id.tv_lgchnf_error_tip);
        vcv_lgchnf_content = view.findViewById(R.id.vcv_lgchnf_content);
        btn_lgchnf_submit = view.findViewById(R.id.btn_lgchnf_submit);
        tv_lgchnf_reset_code = view.findViewById(R.id.tv_lgchnf_reset_code);
        rl_lgchnf_back = view.findViewById(R.id.rl_lgchnf_back);

        rl_lgchnf_back.setOnClickListener(this);
        btn_lgchnf_submit.setOnClickListener(this);
        tv_lgchnf_reset_code.setOnClickListener(this);

        tv_lgchnf_phone_num.setText("+86 " + phoneNumber);

        // Seconds become a millisecond total ticking every 1000 ms, so type 60 runs 60000 ms. The
        // timer starts at once because the page that opens this one has already sent a code.
        countDownTimer = new CountDownTimerUtils(_mActivity, tv_lgchnf_reset_code, type * 1000, 1000);
        countDownTimer.start();

        // VerificationCodeView reports the entered code here: a non-empty value is stored and
        // turns the button to the 017cff drawable, while null or empty clears the stored code,
        // hides the error tip and greys the button.
        vcv_lgchnf_content.setCheckSMSVerifyCodeListener(new CheckSMSVerifyCodeListener() {
            @Override
            public void checkSMSVerifyCodeListener(String phoneCode) {
                if (phoneCode != null && !phoneCode.equals("")) {
                    code = phoneCode;
                    btn_lgchnf_submit.setBackgroundResource(R.drawable.round_button_017cff_bg);
                } else {
                    code = "";
                    tv_lgchnf_error_tip.setVisibility(View.GONE);
                    btn_lgchnf_submit.setBackgroundResource(R.drawable.round_button_9499a9_bg);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the countdown from updating the resend label after the view is torn
        // down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 获取短信验证码回调
     */
    @Override
    public void sMSVerifyCodeSuccess(HttpResult<Void> baseResponse) {
        // Code 0 means a new SMS went out, so the countdown restarts with the same length as the
        // first one. Any other code shows the server message and marks the input as wrong.
        if (baseResponse.getCode() == 0) {
            Tools.hideInputMethod(_mActivity);
            countDownTimer = new CountDownTimerUtils(_mActivity, tv_lgchnf_reset_code, type * 1000, 1000);
            countDownTimer.start();
        } else {
            ToastUtil.showToast(baseResponse.getMessage());
            vcv_lgchnf_content.setErrorTextStyle();
        }
    }

    @Override
    public void sMSVerifyCodeError(int code, String msg) {
        ToastUtil.showToast(msg);
        vcv_lgchnf_content.setErrorTextStyle();
    }

    /**
     * 校验短信验证码回调
     */
    @Override
    public void checkSMSVerifyCodeSuccess(HttpResult<VerifyCodeLoginBean> baseResponse) {
        // Only code 0 counts as a successful login; a null data body still shows the success toast
        // and finishes, just without saving anything.
        if (baseResponse.getCode() == 0) {
            if (baseResponse.getData() != null) {
                Tools.hideInputMethod(_mActivity);
                // The token, the phone number and the whole bean as JSON go into the "count"
                // preferences. commit writes synchronously, so the values are stored before finish
                // and the event below.
                SharedPreferences preferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("token", baseResponse.getData().getToken());
                editor.putString("mobilePhone", baseResponse.getData().getMobilePhone());
                editor.putString("enterpriseUserInfo", new Gson().toJson(baseResponse.getData()));
                editor.commit();
            }
            ToastUtil.showToast("登录成功");
            _mActivity.finish();
            // The event carries index 0 and the success text for whoever subscribes to the bus.
            BusManager.getBus().post(new ChangeTabStatusEvent(0, "登录成功"));
        } else {
            // On rejection the stored code is cleared, so submit does nothing until the user types
            // again. The button is greyed and the error tip is shown.
            ToastUtil.showToast(baseResponse.getMessage());
            vcv_lgchnf_content.setErrorTextStyle();
            code = "";
            btn_lgchnf_submit.setBackgroundResource(R.drawable.round_button_9499a9_bg);
            tv_lgchnf_error_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void checkSMSVerifyCodeError(int code, String msg) {
        ToastUtil.showToast(msg);
        vcv_lgchnf_content.setErrorTextStyle();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The click is recorded for analytics before the view id is dispatched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        if (id == R.id.rl_lgchnf_back) {
            _mActivity.onBackPressed();
        } else if (id == R.id.tv_lgchnf_reset_code) {
            // A new dialog is made on each tap, and its result comes back only through the
            // slide-success callback set below.
            dialogFragment = new VerificationDialogFragment();
            FragmentTransaction transaction = _mActivity.getSupportFragmentManager().beginTransaction();
            transaction.add(dialogFragment, "dialogFragment");
            transaction.commitAllowingStateLoss();

            dialogFragment.setSlideSuccessCallBack(new VerificationDialogFragment.SlideSuccessCallBack() {
                @Override
                public void setSlideSuccessData(String data) {
                    // The dialog is always dismissed first. Empty data sends no request; otherwise
                    // the JSON is parsed into AliAfsDtoInfo, whose session id, sig and token go to
                    // the presenter with the number and type 2.
                    dialogFragment.dismissAllowingStateLoss();
                    if (!TextUtils.isEmpty(data)) {
                        AliAfsDtoInfo aliAfsDtoInfo = new Gson().fromJson(data, AliAfsDtoInfo.class);
                        if (presenter != null && !phoneNumber.equals("")) {
                            if (presenter != null) {
                                presenter.getSMSVerifyCode(phoneNumber, 2,
                                        aliAfsDtoInfo.getSessionId(), aliAfsDtoInfo.getSig(), aliAfsDtoInfo.getToken());
                            }
                        }
                    }
                }
            });
        } else if (id == R.id.btn_lgchnf_submit) {
            // This guard is what blocks an empty submit, since the grey background only changes
            // how the button looks.
            if (!code.equals("")) {
                if (presenter != null) {
                    presenter.checkSMSVerifyCode(phoneNumber, code);
                }
            }
        }
    }
}
