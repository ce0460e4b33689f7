/*
 * Runs the SMS-code login screen: the phone passed to newInstance is handed to the presenter, and
 * the fragment implements SmsLoginView so that the presenter, which receives this fragment at
 * construction, can drive it back. Text watchers ask the presenter to check the two fields, and
 * setLoginBtn styles the login button. Tapping the code label asks for an SMS, and setTime turns
 * that label into a countdown. A login result either stores credentials and leaves the screen in
 * startMainActivity, or opens the unregistered-number dialog or the device-changed dialog. Those
 * two dialogs share one dialog field.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.dialog.LoginDialog;
import com.telnerex.module_base.entity.LoginResponse;
import com.telnerex.module_base.event.LoginStatus;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.SmsLoginPresenter;
import com.telnerex.module_user.mvp.view.SmsLoginView;
import com.telnerex.mylibrary.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信登录
 */
public class SmsLoginFragment extends BaseMvpFragment<SmsLoginView, SmsLoginPresenter> implements SmsLoginView {

    /**
     * Serves as both the send-code button and the countdown label; its current text colour is the
     * state the phone watcher checks.
     */
    private TextView user_sms_tv;
    private EditText user_sms_phone_ed;
    private EditText user_input_sms_ed;
    private Button user_sms_lohin_btn;
    private CustomDialog custom;
    private Dialog customDialog;
    /**
     * Preferences file "count", opened in initView and written with the login credentials in
     * startMainActivity.
     */
    private SharedPreferences sharedPreferences;
    /**
     * A single slot shared by the unregistered-number dialog and the device-changed dialog;
     * hideRegisterDialog dismisses and clears it for both.
     */
    private LoginDialog dialog = null;
    private DepositDoubleDialog dialog2 = null;

    /**
     * The phone is stored under "userPhone"; initView reads it back with "" as the fallback when
     * the key is absent.
     */
    public static SmsLoginFragment newInstance(String userPhone) {
        SmsLoginFragment fragment = new SmsLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userPhone", userPhone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public SmsLoginPresenter initPresenter() {
        return new SmsLoginPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_sms_login_fragment;
    }

    @Override
    public void initView(View view) {
        // Must be set before any login result arrives, because startMainActivity writes through
        // this reference.
        sharedPreferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        user_sms_tv = (TextView) view.findViewById(R.id.user_sms_tv);
        user_sms_phone_ed = (EditText) view.findViewById(R.id.user_sms_phone_ed);
        user_input_sms_ed = (EditText) view.findViewById(R.id.user_input_sms_ed);
        user_sms_lohin_btn = (Button) view.findViewById(R.id.user_sms_lohin_btn);
        showSoftInput(user_sms_phone_ed);
        initEvent();
        String userPhone = getArguments().getString("userPhone", "");
        // The hints and the prefilled phone are applied only when a presenter exists.
        if (presenter != null) {
            presenter.setEditTextHintFontSize(_mActivity, user_sms_phone_ed, 14, "注册的手机号");
            presenter.setEditTextHintFontSize(_mActivity, user_input_sms_ed, 14, "短信验证码");
            presenter.setUserPhone(userPhone);
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
    @Override
    protected String getToolbarTitle() {
        return "";
    }

    private void initEvent() {
        user_sms_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the trimmed phone text; any format check happens in the presenter, not
                // here.
                if (presenter != null)
                    presenter.getSMSVerifyCode(user_sms_phone_ed.getText().toString().trim());
            }
        });
        user_sms_lohin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                // Flag 0 is the normal login; showDeviceChangedDialog repeats the call with 1 once
                // the user agrees to bind the device.
                if (presenter != null)
                    presenter.loginByVerifyCode(user_sms_phone_ed.getText().toString().trim(),
                            user_input_sms_ed.getText().toString().trim(), 0);
            }
        });
        user_sms_phone_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEditText();
                // Acts only while the label shows the colour setTime applies when a countdown
                // ends. Typing during a countdown (grey text) therefore cannot re-enable it.
                // Clearing the phone dims and disables it.
                if (!TextUtils.isEmpty(user_sms_phone_ed.getText().toString().trim()) && user_sms_tv.getCurrentTextColor() == Color.parseColor("#FF38B43C")) {
                    user_sms_tv.setAlpha((float) 1.0);
                    user_sms_tv.setClickable(true);
                } else if (TextUtils.isEmpty(user_sms_phone_ed.getText().toString().trim()) &&
                        user_sms_tv.getCurrentTextColor() == Color.parseColor("#FF38B43C")) {
                    user_sms_tv.setAlpha((float) 0.5);
                    user_sms_tv.setClickable(false);
                }
            }
        });
        // Code edits also re-run the check, so the login button follows both fields.
        user_input_sms_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkEditText();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    /**
     * 检查输入框中是否都输入了值
     */
    private void checkEditText() {
        if (presenter != null)
            presenter.checkEdittextEmpty(user_sms_phone_ed, user_input_sms_ed);
    }

    @Override
    public void showMessage(String message) {

        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToastAtCenter(message);
        }

    }

    @Override
    public void showProgressDialog(String message) {
        // The loading dialog is built once and reused until hideProgressDialog clears it, so the
        // message is applied only at creation; a second call while it still exists shows the old
        // text.
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, message);
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            // Clearing the field makes the next showProgressDialog build a new dialog with its own
            // message.
            customDialog = null;
        }
    }

    @Override
    public void startMainActivity(LoginResponse data) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("authId", data.getAuthId());
        editor.putString("token", data.getToken());
        editor.putInt("orgUser", data.getOrgUser());
        editor.putString("agencyId", data.getAgencyId());
        // commit writes synchronously, so the credentials are saved before the navigation below.
        editor.commit();
        // When getServiceExp and getPrivacyPolicyExp are both 0, login finishes here:
        // LoginStatus(1) is posted and the stack pops back to the main fragment, which is kept.
        // Any non-zero value instead opens the rules activity, passing both values and the
        // "acceptUrl" clause address.
        if (data.getServiceExp() == 0 && data.getPrivacyPolicyExp() == 0) {
            EventBus.getDefault().post(new LoginStatus(1));
            popTo(RouteUtils.getMainFragment().getClass(),false);
        } else {
            RouteUtils.startRegisterRuleActivity(_mActivity, "", ApiUtils.getClauseAddressByKey(_mActivity, "acceptUrl"), "login",
                    data.getServiceExp(), data.getPrivacyPolicyExp());
        }
    }

    @Override
    public void setUserPhone(String userPhone) {
        user_sms_phone_ed.setText(userPhone);
    }

    @Override
    public void setLoginBtn(boolean isEdittextEmpty) {
        // true gives the active background and enables the button; false greys and disables it.
        if (isEdittextEmpty) {
            user_sms_lohin_btn.setBackgroundResource(R.drawable.order_new_long_btn);
            user_sms_lohin_btn.setEnabled(true);
        } else {
            user_sms_lohin_btn.setBackgroundResource(R.drawable.user_btn_disabled);
            user_sms_lohin_btn.setEnabled(false);
        }
    }

    @Override
    public void setTime(int loginBtnLeftSecond, int countTime) {
        // Example: with countTime 60 and loginBtnLeftSecond 15, secondLeft is 45, and the label
        // reads "45S后重发", dimmed and not clickable.
        int secondLeft = countTime - loginBtnLeftSecond;
        if (secondLeft >= 0) {
            user_sms_tv.setClickable(false);
            user_sms_tv.setAlpha((float) 0.5);
            user_sms_tv.setTextColor(Color.parseColor("#FF666666"));
            user_sms_tv.setText(secondLeft + "S后重发");
        }
        // At the end secondLeft is 0, so the branch above first writes "0S后重发" and this branch
        // replaces it, restoring the ready colour and clickability. A loginBtnLeftSecond above
        // countTime makes secondLeft negative and changes nothing.
        if (loginBtnLeftSecond == countTime) {
            user_sms_tv.setClickable(true);
            user_sms_tv.setAlpha((float) 1.0);
            user_sms_tv.setTextColor(Color.parseColor("#FF38B43C"));
            user_sms_tv.setText("重新获取");
        }
    }

    @Override
    public void setBtnClicked() {
        user_sms_tv.setClickable(true);
    }

    @Override
    public void setBtnNoClicked() {
        user_sms_tv.setClickable(false);
    }

    @Override
    public void showRegisterDialog() {
        // An existing dialog is shown again rather than rebuilt.
        if (dialog == null) {
            dialog = new LoginDialog(_mActivity, "", "该手机号未注册", "取消", "去注册");
            // The sure callback only closes the dialog.
            dialog.setOnClickSure(new LoginDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    hideRegisterDialog();
                }
            });
            // The cancel callback closes the dialog, then opens RegisterFragment.
            dialog.setOnClickCacncle(new LoginDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    hideRegisterDialog();
                    start(RegisterFragment.newInstance());
                }
            });
        }
        dialog.show();
    }

    @Override
    public void hideRegisterDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showDeviceChangedDialog(final int status, String errorMessage, LoginResponse data) {
        // Status 3 does not reassign sure, so it keeps this label; any status other than 2 or 3
        // replaces it with "返回" and clears the other texts.
        String sure = "游客身份进入";
        String cancle = "";
        String errMes = "";
        if (status == 2) {
            sure = "绑定并登录";
            cancle = "取消";
            errMes = "您的账户与上次登录该设备账户不一致，确定绑定并登录？";
        } else if (status == 3) {
            cancle = "取消";
            // "标题&内容" 形式的错误信息拆分为标题和内容
            if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("&")) {
                // Only the first '&' splits: "A&B" gives title "A" and message "B", while "A&B&C"
                // gives "A" and "B&C".
                try {
                    int s = errorMessage.indexOf("&");
                    errMes = errorMessage.substring(0, s);
                    errorMessage = errorMessage.substring(s + 1, errorMessage.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            sure = "返回";
            errMes = "";
            cancle = "";
        }

        // If the slot already holds a dialog, that dialog is shown unchanged with its earlier
        // texts and callbacks; new values take effect only after hideRegisterDialog has cleared
        // it.
        if (dialog == null) {
            dialog = new LoginDialog(_mActivity, errMes, "" + errorMessage, cancle, sure);
            // Back and outside taps cannot close it, so the user has to pick one of its buttons.
            dialog.setCancelable(false);
            dialog.setOnClickSure(new LoginDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    hideRegisterDialog();
                }
            });
            dialog.setOnClickCacncle(new LoginDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    // For statuses other than 2 and 3, this button only closes the dialog.
                    if (status == 2) {
                        // Status 2 closes the dialog, then re-sends the current field values with
                        // flag 1.
                        hideRegisterDialog();
                        if (presenter != null)
                            presenter.loginByVerifyCode(user_sms_phone_ed.getText().toString().trim(),
                                    user_input_sms_ed.getText().toString().trim(), 1);// 换设备登录参数传1
                    } else if (status == 3) {
                        hideRegisterDialog();
                        // Status 3 pops the stack up to and including UserNewFragment.
                        popTo(UserNewFragment.class, true);
                    } else {
                        hideRegisterDialog();
                    }
                }
            });
        }
        dialog.show();
    }
}
