/*
 * Runs the password login screen and hands the entered phone and password to
 * LoginFragmentPresenter. The phone field is prefilled from the "count" preferences, and
 * TextWatchers on both fields keep the phone and password fields current and re-evaluate whether
 * the login button is enabled. The presenter reports back through the progress, message,
 * device-change and loginSuccess callbacks. loginSuccess either finishes the host activity or pops
 * back to the main fragment, depending on the fromActivity argument. A FinishLoginFragmentEvent on
 * the event bus takes the same exit as a successful login.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.LoginDialog;
import com.telnerex.module_base.event.FinishLoginFragmentEvent;
import com.telnerex.module_base.event.LoginStatus;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.LoginFragmentPresenter;
import com.telnerex.module_user.mvp.view.LoginView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginFragment extends BaseMvpFragment<LoginView, LoginFragmentPresenter> implements LoginView {

    private LinearLayout backLL;
    private TextView registerTV;
    private ClearEditText userNameCET;
    private ClearEditText passwordCET;
    private Button loginBT;
    private TextView smsLoginTV;
    private TextView forgetPasswordTV;
    private Dialog customDialog;
    /**
     * Set from the "fromActivity" argument in initView. When it is true, the back action and a
     * successful login finish the activity instead of going back or popping to the main fragment.
     */
    private boolean fromActivity = false;
    private LoginDialog deviceDialog = null;

    /**
     * Kept in step with the text fields by their TextWatchers and read by the login, SMS-login and
     * bind-device actions; password stays null until the user types one.
     */
    private String phone;
    private String password;

    private SharedPreferences preferences;

    /**
     * Stores fromActivity in the arguments bundle so it survives fragment recreation; initView
     * reads it back under the same key.
     */
    public static LoginFragment newInstance(boolean fromActivity) {
        LoginFragment fragment = new LoginFragment();
        Bundle b = new Bundle();
        b.putBoolean("fromActivity", fromActivity);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public LoginFragmentPresenter initPresenter() {
        return new LoginFragmentPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_login;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_commit_toolbar;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "登录";
    }

    @Override
    public void initView(View view) {
        backLL = view.findViewById(R.id.back_ll);
        registerTV = view.findViewById(R.id.commit_tv);
        registerTV.setText("注册");
        userNameCET = view.findViewById(R.id.user_userName_cet);
        passwordCET = view.findViewById(R.id.user_password_cet);
        loginBT = view.findViewById(R.id.user_login_bt);
        smsLoginTV = view.findViewById(R.id.user_sms_login_tv);
        forgetPasswordTV = view.findViewById(R.id.user_forget_password_tv);

        //获取登录的历史数据
        preferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        // getString with a "" default never returns null, so the null check below always passes,
        // and on a first launch the field is simply left empty.
        phone = preferences.getString("userName", "");
        Bundle bParam = getArguments();
        if (null != bParam) {
            fromActivity = bParam.getBoolean("fromActivity");
        }

        //打开软键盘
        showSoftInput(userNameCET);
        //回显登录的历史数据
        if (phone != null) {
            //填历史数据
            userNameCET.setText(phone);

        }
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                //关闭软键盘
                hideSoftInput();
                // fromActivity decides the exit: finishing the whole activity rather than passing
                // the back press to it.
                if (fromActivity) {
                    _mActivity.finish();
                } else {
                    _mActivity.onBackPressed();
                }
            }
        });
        loginBT.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Tools.setUnDoubleClick(loginBT);
                //关闭软键盘
                hideSoftInput();
                if (null != presenter) {
                    // Sends the phone and password last stored by the TextWatchers instead of
                    // reading the views; changeLoginBtStatus disables the button whenever either
                    // value is empty.
                    presenter.login(phone, password, "");
                }
            }
        });
        smsLoginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Passes the current phone value on to the SMS login screen.
                start(SmsLoginFragment.newInstance(phone));
            }
        });
        forgetPasswordTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                start(ForgetPassFragment.newInstance());
            }
        });
        registerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                start(RegisterFragment.newInstance());
            }
        });

        // The prefilled text was set before this watcher was attached, so it did not run
        // changeLoginBtStatus; the button keeps its layout state until the user types, while phone
        // already holds the stored value.
        userNameCET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = s.toString();
                changeLoginBtStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordCET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = s.toString();
                changeLoginBtStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Hides the keyboard as the view goes away, because initView opened it for the phone field.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //关闭软键盘
        hideSoftInput();
    }

    /**
     * The button-index and countdown callbacks from LoginView do nothing on this screen.
     */
    @Override
    public void setBtnClicked(int index) {

    }

    @Override
    public void setBtnNoClicked(int index) {

    }

    @Override
    public void showLeftTime(int leftTime, int index) {

    }

    @Override
    public void showLeftTime1(int leftTime, int index) {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * The loading dialog is created once and reused until hideProgressDialog clears it, so the
     * message only takes effect when the dialog is first built.
     */
    @Override
    public void showProgressDialog(String message) {
        if (customDialog == null) {
            customDialog = new CustomDialog().loadingDialog(_mActivity, message);
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    /**
     * 2：提示绑定设备；
     * 3：message 以 & 分隔标题和内容
     * @param status
     */
    @Override
    public void showDeviceChangedDialog(final int status, String message) {
        // Status 2 uses fixed texts, and status 3 takes its title from the message. Any other
        // status leaves the title and cancel label as empty strings and labels the sure button
        // "返回".
        String CancleClick = "";
        String sureClick = "";
        String title = "";

        if (status == 2) {
            CancleClick = "游客身份进入";
            sureClick = "去绑定";
            title = "您的账户与上次登录该设备账户不一致，确定绑定并登录？";
        } else if (status == 3) {
            CancleClick = "取消";
            sureClick = "游客身份进入";
            if (!TextUtils.isEmpty(message) && message.contains("&")) {
                try {
                    //& 符号，左边是 title，右边是内容，用 & 分隔
                    int fenhao = message.indexOf("&");
                    title = message.substring(0, fenhao);
                    message = message.substring(fenhao + 1, message.length());
                } catch (Exception e) {
                    e.printStackTrace();
                    title = "";
                }
            }
        } else {
            sureClick = "返回";
        }

        // The dialog is built only when none is held, so its texts and the status its callbacks
        // capture come from the call that built it; hideDeviceChangedDialog clears the field so
        // the next call builds a new one.
        if (deviceDialog == null) {
            deviceDialog = new LoginDialog(_mActivity, title, "" + message, CancleClick, sureClick);
            deviceDialog.setCancelable(false);
            deviceDialog.setOnClickSure(new LoginDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    // Each callback hides the dialog first. For status 2 the sure callback pops to
                    // the main fragment and keeps it on the stack; for any other status it only
                    // closes the dialog.
                    hideDeviceChangedDialog();
                    if (status == 2) {
                        popTo(RouteUtils.getMainFragment().getClass(), false);
                    }

                }
            });
            deviceDialog.setOnClickCacncle(new LoginDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    // For status 2 the cancel callback goes on to BindDeviceFragment with the
                    // stored phone and password; for any other status it pops back to the main
                    // fragment.
                    hideDeviceChangedDialog();
                    if (status == 2) {
                        start(BindDeviceFragment.newInstance(phone,password));
                    } else {
                        popTo(RouteUtils.getMainFragment().getClass(), false);
                    }
                }
            });
        }
        deviceDialog.show();
    }

    @Override
    public void hideDeviceChangedDialog() {
        if (deviceDialog != null) {
            deviceDialog.dismiss();
            deviceDialog = null;
        }
    }

    @Override
    public void loginSuccess() {
        // LoginStatus(1) is posted before navigating, so it goes out even when the activity is
        // finished right after.
        EventBus.getDefault().post(new LoginStatus(1));

        if (fromActivity) {
            _mActivity.finish();
        } else {
            popTo(RouteUtils.getMainFragment().getClass(), false);
        }

    }

    /**
     * The button is enabled only when phone and password are both non-null and non-empty; each
     * branch checks loginBT for null before touching it.
     */
    private void changeLoginBtStatus() {
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            if (loginBT != null) {
                loginBT.setEnabled(false);
            }
        } else {
            if (loginBT != null) {
                loginBT.setEnabled(true);
            }
        }
    }

    /**
     * Reuses loginSuccess, so this event both posts LoginStatus(1) and leaves the screen the same
     * way a completed login does.
     */
    @Subscribe
    public void finishFragment(FinishLoginFragmentEvent event) {
        loginSuccess();
    }

}
