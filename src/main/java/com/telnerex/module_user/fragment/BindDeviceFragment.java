/*
 * Confirms a device binding by verification code for a phone number and password passed as
 * arguments. The code is sent by SMS or voice. All requests go through LoginFragmentPresenter. The
 * presenter calls back through the LoginView methods to enable or disable the code senders, drive
 * their countdown labels, show or hide a loading dialog, and report a successful login. The code
 * is submitted from the confirm button with mode 1, or from the keyboard's Done action with mode
 * 0. A ChangePhoneEvent only sets a flag; the pop back to LoginFragment waits for the next
 * onResume, when this fragment is visible again.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.event.ChangePhoneEvent;
import com.telnerex.module_base.event.FinishLoginFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.LoginFragmentPresenter;
import com.telnerex.module_user.mvp.view.LoginView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("ALL")
public class BindDeviceFragment extends BaseMvpFragment<LoginView, LoginFragmentPresenter> implements LoginView {

    private LinearLayout llBindingBack;                     //返回
    private TextView tvUserPhone;                           //手机号码
    private EditText etCheckMsg;                            //输入验证码
    private TextView tvMsg;                                 //短信验证码
    private TextView tvYuYin;                               //语音验证码
    private Button btnBingDing;                             //绑定确认按钮
    private String mobilePhone;                             //手机号码
    private Dialog customDialog;                            //加载弹窗
    private CustomDialog custom;                            //加载弹窗
    private TextView tvReplacePhone;                        //更换手机号
    /**
     * 0 for SMS, 1 for voice. Each sender's click handler sets it just before calling getSms.
     */
    private int smsType;                                    //验证码类型
    //登录信息
    private String passWord;


    public static BindDeviceFragment newInstance(String phone,String password) {
        BindDeviceFragment fragment = new BindDeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("password", password);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public LoginFragmentPresenter initPresenter() {
        return new LoginFragmentPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_bind_device;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both values come straight from newInstance; getString yields null for a missing key.
            mobilePhone = bundle.getString("phone");
            passWord = bundle.getString("password");
        }

        //返回
        llBindingBack = view.findViewById(R.id.back_ll);
        //手机号码
        tvUserPhone = view.findViewById(R.id.tv_user_phone);
        //输入验证码
        etCheckMsg = view.findViewById(R.id.et_check_msg);
        //发送短信验证码
        tvMsg = view.findViewById(R.id.tv_msg);
        //语音验证码
        tvYuYin = view.findViewById(R.id.tv_yuyin);
        //绑定确认按钮
        btnBingDing = view.findViewById(R.id.btn_bingding);
        //更换手机号
        tvReplacePhone = view.findViewById(R.id.tv_replace_phone);

        //手机号码
        tvUserPhone.setText("" + mobilePhone);

        // Listeners are attached only after every view above is bound, because initEvent
        // dereferences them all.
        initEvent();

    }


    private void initEvent() {

        //返回
        llBindingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                _mActivity.onBackPressed();
            }
        });

        //输入验证码
        etCheckMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The confirm button is enabled only while the trimmed code is non-empty; for
                // example, typing only spaces keeps it disabled with the disabled background.
                if (TextUtils.isEmpty(etCheckMsg.getText().toString().trim())) {
                    btnBingDing.setBackgroundResource(R.drawable.user_btn_disabled);
                    btnBingDing.setEnabled(false);
                } else {
                    btnBingDing.setBackgroundResource(R.drawable.order_new_long_btn);
                    btnBingDing.setEnabled(true);
                }
            }
        });

        //键盘完成键登录
        etCheckMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Done action submits, and it passes mode 0 where the button passes 1;
                // what the mode changes is decided in the presenter.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    presenter.bingDingLogin(0, etCheckMsg.getText().toString().trim(), mobilePhone, passWord);
                }
                // Returning false leaves the editor action unconsumed, so the keyboard keeps its
                // default Done handling after the request is sent.
                return false;
            }
        });

        //获取短信验证码
        tvMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                smsType = 0;
                presenter.getSms(mobilePhone, smsType);
            }
        });


        //获取语音验证码
        tvYuYin.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                smsType = 1;
                presenter.getSms(mobilePhone, smsType);
            }
        });


        //绑定确认按钮
        btnBingDing.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Applied to the button before the request is sent.
                Tools.setUnDoubleClick(btnBingDing);
                presenter.bingDingLogin(1, etCheckMsg.getText().toString().trim(), mobilePhone, passWord);
            }
        });


        //更换手机号
        tvReplacePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Opens the change-phone screen without leaving this fragment; a ChangePhoneEvent
                // posted there sets needPop for the return.
                RouteUtils.startChangePhoneActivityActivity(_mActivity, mobilePhone);
            }
        });

    }

    @Override
    public void setBtnClicked(int i) {
        // The index follows smsType: 0 is the SMS sender, 1 the voice sender, and any other value
        // is ignored.
        if (i == 0) {
            tvMsg.setClickable(true);
        } else if (i == 1) {
            tvYuYin.setClickable(true);
        }
    }

    @Override
    public void setBtnNoClicked(int i) {
        // Same index mapping as setBtnClicked, but disables the sender.
        if (i == 0) {
            tvMsg.setClickable(false);
        } else if (i == 1) {
            tvYuYin.setClickable(false);
        }
    }

    @Override
    public void showLeftTime(int leftTime, int loadTime) {
        // The label shows loadTime - leftTime seconds. For example, loadTime 60 and leftTime 15
        // give a dimmed, unclickable "45S后重发". When leftTime reaches loadTime, this block first
        // writes "0S后重发" and the next block replaces it with the normal label and re-enables the
        // sender.
        if ((loadTime - leftTime) >= 0) {
            tvMsg.setClickable(false);
            tvMsg.setTextColor(Color.parseColor("#FF666666"));
            tvMsg.setAlpha(0.5f);
            tvMsg.setText((loadTime - leftTime) + "S后重发");
        }
        if (leftTime == loadTime) {
            tvMsg.setClickable(true);
            tvMsg.setTextColor(Color.parseColor("#FF38B43C"));
            tvMsg.setAlpha(1.0f);
            tvMsg.setText("短信获取");
        }
    }

    @Override
    public void showLeftTime1(int leftTime, int loadTime) {
        // Same countdown as showLeftTime, driving the voice sender; the restored label is the
        // voice prompt.
        if ((loadTime - leftTime) >= 0) {
            tvYuYin.setClickable(false);
            tvYuYin.setTextColor(Color.parseColor("#FF666666"));
            tvYuYin.setAlpha(0.5f);
            tvYuYin.setText((loadTime - leftTime) + "S后重发");
        }
        if (leftTime == loadTime) {
            tvYuYin.setClickable(true);
            tvYuYin.setTextColor(Color.parseColor("#FF38B43C"));
            tvYuYin.setAlpha(1.0f);
            tvYuYin.setText("收不到短信，试试语音验证码？");
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String message) {
        // The dialog is built once and reused while cached, so the message is applied only on
        // creation; later calls reshow the old text.
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, message);
            customDialog.show();
        } else {
            customDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dropping the reference after dismissing means the next show builds a fresh dialog with
        // the new message; a dialog that is not showing stays cached.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    @Override
    public void loginSuccess() {
        // Success only posts FinishLoginFragmentEvent; this fragment takes no other action.
        BusManager.getBus().post(new FinishLoginFragmentEvent());
    }

    @Override
    public void showDeviceChangedDialog(int type, String message) {
        // The type argument is ignored; every case is shown only as a toast.
        showMessage(message);
    }

    @Override
    public void hideDeviceChangedDialog() {
    }

    /**
     * Set by ChangePhoneEvent and consumed once in onResume.
     */
    private boolean needPop = false;

    @Subscribe
    public void closeFragment(ChangePhoneEvent closeFragmentEvent) {
        needPop = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needPop) {
            needPop = false;
            // Pops back to LoginFragment and keeps LoginFragment itself on the stack, since the
            // second argument is false.
            popTo(LoginFragment.class,false);
        }
    }

    @Override
    protected boolean hasToolbar(){ return true;}

    @Override
    protected String getToolbarTitle() {
        return "绑定设备";
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

}
