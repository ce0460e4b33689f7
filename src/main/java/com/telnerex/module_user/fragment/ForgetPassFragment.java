/*
 * Builds a reset-password form with phone, SMS code, new password and confirmation fields. Four
 * text watchers each keep a flag for whether their field is non-empty. setHighlight turns the
 * commit text green only when all four flags are set. The colour is only a hint: commit always
 * sends the four trimmed values to presenter.findPass, and the checking is left to the presenter.
 * The SMS button asks the presenter for a code, and the presenter then drives the resend countdown
 * through showLeftTime and the clickable setters. Success shows a one-button dialog whose confirm
 * closes the screen.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.ForgetPassPresenter;
import com.telnerex.module_user.mvp.view.ForgetPassView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ForgetPassFragment extends BaseMvpFragment<ForgetPassView, ForgetPassPresenter> implements ForgetPassView {
    private TextView tvRegisterCommit;
    private EditText etForgetPassWordPhone, etForgetSmsCode, etForgetNewPassword, etForgetConfirmPassword;
    private TextView tvCheckForgetSmsTime;
    private RelativeLayout rlForgetSmsSend;
    /**
     * One flag per field, each set by that field's watcher. Together they decide the commit text
     * colour in setHighlight.
     */
    private boolean isRegisterPasswordText = false, isRegisterSmsText = false, isRegisterPhoneText = false, isConfirmPasswordText = false;
    private OneButtonDialog dialog;
    private Dialog customDialog;
    private CustomDialog custom;

    public static ForgetPassFragment newInstance(){
        return new ForgetPassFragment();
    }
    @Override
    public ForgetPassPresenter initPresenter() {
        return new ForgetPassPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forget_pass;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_commit_toolbar;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The loading dialog is built lazily with the first message. While the dialog still
        // exists, later calls reuse it and ignore their new msg.
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, msg);
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // The dialog is nulled only after dismissing a showing one, so the next showProgressDialog
        // builds a fresh dialog with its own message.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }

    }

    @Override
    public void initView(View view) {
        initUI(view);
        initEvent();

    }

    private void initUI(View view) {
        tvRegisterCommit = (TextView) view.findViewById(R.id.commit_tv);
        // The commit text starts grey because all four fields start empty.
        tvRegisterCommit.setTextColor(getResources().getColor(R.color.user_radio_info_gray));
        etForgetPassWordPhone = (EditText) view.findViewById(R.id.et_forget_passWord_phone);
        etForgetSmsCode = (EditText) view.findViewById(R.id.et_forget_smsCode);
        tvCheckForgetSmsTime = (TextView) view.findViewById(R.id.tv_check_forget_sms_time);
        rlForgetSmsSend = (RelativeLayout) view.findViewById(R.id.rl_forget_sms_send);
        etForgetNewPassword = (EditText) view.findViewById(R.id.et_forget_new_password);
        etForgetConfirmPassword = (EditText) view.findViewById(R.id.et_forget_confirm_password);
    }

    private void initEvent() {
        //手机号
        etForgetPassWordPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag checks the untrimmed text, so a field holding only spaces counts as
                // filled even though findPass receives it trimmed to empty.
                if (TextUtils.isEmpty(etForgetPassWordPhone.getText().toString())) {
                    isRegisterPhoneText = false;
                } else {
                    isRegisterPhoneText = true;
                }
                setHighlight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //短信验证码
        etForgetSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(etForgetSmsCode.getText().toString())) {
                    isRegisterSmsText = false;
                } else {
                    isRegisterSmsText = true;
                }
                setHighlight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //密码
        etForgetNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(etForgetNewPassword.getText().toString())) {
                    isRegisterPasswordText = false;
                } else {
                    isRegisterPasswordText = true;
                }
                setHighlight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //确认密码
        etForgetConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(etForgetConfirmPassword.getText().toString())) {
                    isConfirmPasswordText = false;
                } else {
                    isConfirmPasswordText = true;
                }
                setHighlight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //获取短信验证码
        rlForgetSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The trimmed phone number goes straight to the presenter with no local check,
                // even when it is empty.
                presenter.getSMSVerifyCode(etForgetPassWordPhone.getText().toString().trim());
            }
        });
        tvRegisterCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                String phoneNumber = etForgetPassWordPhone.getText().toString().trim();
                String pass = etForgetNewPassword.getText().toString().trim();
                String smsCode = etForgetSmsCode.getText().toString().trim();
                String surePass = etForgetConfirmPassword.getText().toString().trim();
                // The presenter takes smsCode before pass, which is not the order the fields are
                // read in.
                presenter.findPass(phoneNumber, smsCode, pass, surePass);
            }
        });
    }

    private void setHighlight() {
        // Recomputed after every keystroke in any of the four fields, so the colour always
        // reflects the current combination.
        if (isRegisterPasswordText && isRegisterSmsText && isRegisterPhoneText && isConfirmPasswordText) {
            tvRegisterCommit.setTextColor(getResources().getColor(R.color.user_radio_info_green1));
        } else {
            tvRegisterCommit.setTextColor(getResources().getColor(R.color.user_radio_info_gray));
        }
    }

    @Override
    public void showLeftTime(int leftTime, int minute) {
        // Counts down as minute minus leftTime. With minute 60 and leftTime 15, the button is
        // disabled and dimmed and reads "45S后重发". At leftTime 60 the first block writes 0, then
        // the second block re-enables the button and shows "重新获取" at full opacity. A leftTime
        // above minute gives a negative count and changes nothing.
        int leftSmsTimes = minute - leftTime;
        if (leftSmsTimes >= 0) {
            rlForgetSmsSend.setClickable(false);
            tvCheckForgetSmsTime.setTextColor(Color.parseColor("#FF666666"));
            tvCheckForgetSmsTime.setText(leftSmsTimes + "S后重发");
            tvCheckForgetSmsTime.setAlpha(0.5f);
        }
        if (leftTime == minute) {
            rlForgetSmsSend.setClickable(true);
            tvCheckForgetSmsTime.setTextColor(Color.parseColor("#FF38B43C"));
            tvCheckForgetSmsTime.setText("重新获取");
            tvCheckForgetSmsTime.setAlpha(1.0f);
        }
    }

    @Override
    public void setBtnClicked() {
        rlForgetSmsSend.setClickable(true);
    }

    @Override
    public void setBtnNoClicked() {
        rlForgetSmsSend.setClickable(false);
    }

    @Override
    public void setTextView() {
        // Clears both password fields. Their watchers then reset the flags, which turns the commit
        // text back to grey.
        etForgetNewPassword.setText("");
        etForgetConfirmPassword.setText("");
    }

    @Override
    public void setFindSuccess() {
        if (dialog == null) {
            // The dialog is built once and reused on later successes.
            dialog = new OneButtonDialog(_mActivity, "提示", "密码重设成功", "确定");
        }
        dialog.show();
        // The confirm listener is attached on every success, after show. It dismisses the dialog
        // and then leaves the screen through the activity's back handling.
        dialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
            @Override
            public void clickSure() {
                dialog.dismiss();
                _mActivity.onBackPressed();
            }
        });

    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the fragment is destroyed is dismissed and dropped before
        // the superclass teardown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected String getToolbarTitle() {
        return "忘记密码";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
