/*
 * Runs the sign-up form (phone number, SMS code, password and its confirmation, a region and an
 * optional invite code) and hands each step to RegisterPresenter. Every edit to the phone, code or
 * either password field sends those four trimmed values to presenter.checkText. The phone watcher
 * also enables the SMS button only for an 11-character number. A submit click checks the
 * passwords, the agreement box and a six-character code, then calls presenter.register with the
 * region strings and the device IMEI. The region text is seeded from MapUtil at setup and replaced
 * by AddressEvent posts, and the RegisterView callbacks below update the buttons, the countdown,
 * the dialogs and navigation.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DialogNoTitleOneButton;
import com.telnerex.module_base.event.AddressEvent;
import com.telnerex.module_base.event.LoginStatus;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.AddressSelectDialog;
import com.telnerex.module_user.mvp.presenter.RegisterPresenter;
import com.telnerex.module_user.mvp.view.RegisterView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements RegisterView itself, so initPresenter passes this fragment to the presenter as its
 * view.
 */
public class RegisterFragment extends BaseMvpFragment<RegisterView, RegisterPresenter> implements RegisterView {

    private EditText userRegisterPhoneEt;
    private EditText userRegisterSmsEt;
    private TextView userGetSmsTv;
    private EditText userPasswordEt;
    private EditText userConfirmPasswordEt;
    private TextView userAreaTv;
    private RelativeLayout userAreaRl;
    private CheckBox registereCheck;
    private TextView userRegistereRuleTv;
    private TextView userRegisterePrivacyTv;
    private EditText userInviteCodeEt;

    /**
     * Built on the first showDialog call with the region names and ids current at that moment,
     * then reused until hideDialog clears it.
     */
    private AddressSelectDialog addressSelectDialog;
    private TextView userRegisterSubmitTv;
    private LinearLayout userRegisterBack;
    /**
     * Loading dialog. While it is null, the next showProgressDialog call builds a new one from its
     * message.
     */
    private Dialog customDialog;
    private CustomDialog custom;
    /**
     * Notice built by registerFail. It is kept so that a repeat failure while it is still open
     * reuses it instead of stacking a second dialog.
     */
    private DialogNoTitleOneButton dialogNoTitleOneButton ;

    /**
     * 省
     */
    private String provance;
    /**
     * 市
     */
    private String city;
    /**
     * 区
     */
    private String area;

    /**
     * 省id
     */
    private int provinceId = -1;
    /**
     * 市id
     */
    private int cityId = -1;
    /**
     * 区id
     */
    private int areaId = -1;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public RegisterPresenter initPresenter() {
        // Passes this fragment as the RegisterView together with the hosting activity.
        return new RegisterPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_register;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_commit_toolbar;
    }

    @Override
    public void initView(View view) {
        userRegisterBack = view.findViewById(R.id.back_ll);

        userRegisterSubmitTv = view.findViewById(R.id.commit_tv);
        // Starts in the same gray text that setSubmitBtnEnable(false) uses, before any field is
        // filled.
        userRegisterSubmitTv.setTextColor(getResources().getColor(R.color.user_submit_gray));

        userRegisterPhoneEt = view.findViewById(R.id.user_register_phone_et);
        userRegisterSmsEt = view.findViewById(R.id.user_register_sms_et);
        userGetSmsTv = view.findViewById(R.id.user_get_sms_tv);
        // Stays disabled until the phone watcher sees exactly 11 characters.
        userGetSmsTv.setEnabled(false);

        userPasswordEt = view.findViewById(R.id.user_password_et);
        userConfirmPasswordEt = view.findViewById(R.id.user_confirm_password_et);
        userAreaTv = view.findViewById(R.id.user_area_tv);
        userAreaRl = view.findViewById(R.id.user_area_rl);
        registereCheck = view.findViewById(R.id.registere_check);
        userRegistereRuleTv = view.findViewById(R.id.user_registere_rule_tv);
        userRegisterePrivacyTv = view.findViewById(R.id.user_registere_privacy_tv);
        userInviteCodeEt = view.findViewById(R.id.user_invite_code_et);

        // Reports the initial, still empty field values to the presenter once, before any watcher
        // is attached.
        checkEditTextEmpty();

        showSoftInput(userRegisterPhoneEt);

        initEvent();

        // Seeds the presenter's region from MapUtil's province, city and district values.
        if (presenter != null) {
            presenter.setArea(MapUtil.getProvince(),MapUtil.getCity(),MapUtil.getDistrict());
        }

    }

    /**
     * Wires every click and text listener. It is called once from initView, after all views are
     * found, because each listener reads those fields.
     */
    private void initEvent(){
        userRegisterBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                pop();
            }
        });

        userRegisterSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Checks run in a fixed order and stop at the first failure with a single toast:
                // password present and 6 to 20 characters after trimming, confirmation the same,
                // both equal, agreement box ticked, then a six-character SMS code. For example, "
                // abc12  " trims to 5 characters and fails the length test.
                if (TextUtils.isEmpty(userPasswordEt.getText().toString().trim())) {
                    //密码为空提示
                    ToastUtil.showToast("请输入密码");
                    return;
                } else {
                    //判断密码长度
                    if (userPasswordEt.getText().toString().trim().length() < 6 || userPasswordEt.getText().toString().trim().length() > 20) {
                        ToastUtil.showToast("密码格式错误");
                        return;
                    }
                }
                if (TextUtils.isEmpty(userConfirmPasswordEt.getText().toString().trim())) {
                    //确认密码为空提示
                    ToastUtil.showToast("请输入确认密码");
                    return;
                } else {
                    //判断确认密码长度
                    if (userConfirmPasswordEt.getText().toString().trim().length() < 6 || userConfirmPasswordEt.getText().toString().trim().length() > 20) {
                        ToastUtil.showToast("密码格式错误");
                        return;
                    }
                }
                // The comparison uses trimmed text, so "abc123" and " abc123 " count as equal.
                if (!userPasswordEt.getText().toString().trim().equals(userConfirmPasswordEt.getText().toString().trim())) {
                    //两次密码不一致提示
                    ToastUtil.showToast("两次密码不一致");
                    return;
                }
                if (!registereCheck.isChecked()) {
                    //未勾选协议提示
                    ToastUtil.showToast("需同意EVCARD会员守则");
                    return;
                }
                String verifyCode = userRegisterSmsEt.getText().toString().trim();
                // Only the length is tested, so any six characters pass, while a five-character
                // code such as 12345 is rejected.
                if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6){
                    ToastUtil.showToast("请输入正确的验证短信");
                    return;
                }

                if (presenter != null) {
                    hideSoftInput();
                    // Sends the region names last stored by setAreaText; the numeric region ids
                    // are not part of this call.
                    presenter.register(userRegisterPhoneEt.getText().toString().trim(),
                            userRegisterSmsEt.getText().toString().trim(),
                            userPasswordEt.getText().toString().trim(),
                            provance, city, area,ApiUtils.getImei(_mActivity),userInviteCodeEt.getText().toString().trim());
                }
            }
        });

        userGetSmsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (presenter != null) {
                    // Sends whatever the phone field holds. The watcher below enables this button
                    // only for 11 characters, and setTime disables it while a countdown runs.
                    presenter.getSMSVerifyCode(userRegisterPhoneEt.getText().toString().trim());
                }
            }
        });

        userAreaRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The keyboard is hidden before the region dialog opens at the bottom of the
                // screen.
                hideSoftInput();
                //开启选择地址界面
                showDialog();
            }
        });

        userRegisterPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i1, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int count, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every phone edit, so the presenter sees the new form state before the
                // SMS button is toggled.
                checkEditTextEmpty();
                String phone = userRegisterPhoneEt.getText().toString().trim();
                //输入11位手机号后获取验证码按钮才可点击
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    userGetSmsTv.setEnabled(false);
                    userGetSmsTv.setAlpha(0.5f);
                }else {
                    userGetSmsTv.setEnabled(true);
                    userGetSmsTv.setAlpha(1f);
                }
            }
        });

        userRegisterSmsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The code, password and confirmation watchers only refresh presenter.checkText
                // and never touch the SMS button.
                checkEditTextEmpty();
            }
        });

        userPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                checkEditTextEmpty();
            }
        });

        userConfirmPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                checkEditTextEmpty();
            }
        });

        userRegistereRuleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Opens the rules page with the URL stored under the key clauseUrl. The privacy
                // link below uses privacyPolicyUrl, and both pass the string register.
                RouteUtils.startRegisterRuleForRegister(_mActivity,"《EVCARD会员守则》",ApiUtils.getClauseAddressByKey(_mActivity,"clauseUrl"),"register");
            }
        });

        userRegisterePrivacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                RouteUtils.startRegisterRuleForRegister(_mActivity,"《隐私政策》",ApiUtils.getClauseAddressByKey(_mActivity,"privacyPolicyUrl"),"register");

            }
        });
    }

    @Override
    public void showMessage(String msg) {
        // TextUtils.isEmpty also covers null, so null or empty messages are dropped instead of
        // showing a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // Built once and then reused, so msg takes effect only when no dialog exists yet.
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, msg);
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Nulling after dismiss makes the next showProgressDialog build a fresh dialog. The
        // registerFail notice is closed here as well.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
        if (dialogNoTitleOneButton != null && dialogNoTitleOneButton.isShowing()){
            dialogNoTitleOneButton.dismiss();
            dialogNoTitleOneButton = null;
        }
    }

    @Override
    public void setAreaText(String province, String city, String area) {
        this.provance = province;
        this.city = city;
        this.area = area;
        // The three names are joined with no separator: for example, A, B and C give ABC.
        userAreaTv.setText(provance + city + this.area);

    }

    @Override
    public void setSubmitBtnEnable(boolean is) {
        // Enabled state and text colour change together: green when true, gray when false.
        if (is) {
            userRegisterSubmitTv.setEnabled(true);
            userRegisterSubmitTv.setTextColor(_mActivity.getResources().getColor(R.color.user_submit_green));
        } else {
            userRegisterSubmitTv.setEnabled(false);
            userRegisterSubmitTv.setTextColor(_mActivity.getResources().getColor(R.color.user_submit_gray));
        }
    }

    @Override
    public void setTime(int nowTime, int maxTime) {
        // time is the seconds left. With maxTime 60 and nowTime 15, the label reads 45S后重发 and the
        // button is disabled at half opacity.
        int time = maxTime - nowTime;
        if (time >= 0 ) {
            //设置按钮不可点击，颜色变灰
            userGetSmsTv.setEnabled(false);
            userGetSmsTv.setTextColor(Color.parseColor("#FF666666"));

            userGetSmsTv.setText(time + "S后重发");
            userGetSmsTv.setAlpha(0.5f);

        }
        // When nowTime reaches maxTime, the branch above has already run with time 0. This branch
        // then overrides it, re-enabling the button in green with the original label.
        if (nowTime == maxTime){
            //使按钮可以点击，颜色变绿
            userGetSmsTv.setEnabled(true);
            userGetSmsTv.setTextColor(Color.parseColor("#FF38B43C"));
            userGetSmsTv.setAlpha(1f);
            userGetSmsTv.setText("获取验证码");
        }
    }

    @Override
    public void setBtnClicked() {
        //启动点击事件
        userGetSmsTv.setEnabled(true);
    }

    @Override
    public void setBtnNoClicked() {
        //禁止点击事件
        userGetSmsTv.setEnabled(false);
    }

    @Override
    public void startLogin() {
        //销毁当前页，开启登录界面
        _mActivity.onBackPressed();
        RouteUtils.getLoginFragment(false);

    }

    @Override
    public void registerFail() {
        //弹出对话框提示账号仍处于注销期
        if (dialogNoTitleOneButton == null || !dialogNoTitleOneButton.isShowing()){
            // The message holds the phone typed when the dialog is built. A closed dialog is
            // rebuilt so it names the phone just submitted.
            dialogNoTitleOneButton = new DialogNoTitleOneButton(_mActivity,
                    "该账号"+userRegisterPhoneEt.getText().toString().trim()+"还在注销冻结期中，暂时无法注册","我知道了",0);
        }
        // If the notice is already showing, it is shown again with the message it was built with.
        dialogNoTitleOneButton.show();
    }

    @Override
    public void registerSuccess() {
        // Subscribers receive LoginStatus(1) before this fragment pops back to UserNewFragment.
        EventBus.getDefault().post(new LoginStatus(1));
        popTo(UserNewFragment.class, true);
    }

    /**
     * Sends the four trimmed text fields and is skipped while the presenter is not set. The region
     * and the agreement box are not part of this check.
     */
    private void checkEditTextEmpty() {
        if (presenter != null) {
            presenter.checkText(userRegisterPhoneEt.getText().toString().trim(),
                    userRegisterSmsEt.getText().toString().trim(),
                    userPasswordEt.getText().toString().trim(),
                    userConfirmPasswordEt.getText().toString().trim()
            );
        }
    }

    /**
     * Receives AddressEvent posts through EventBus. The names go through setAreaText, and the ids
     * are kept for the next time the region dialog is built.
     */
    @Subscribe
    public void getSelectArea(AddressEvent event) {
        setAreaText(event.province, event.city, event.area);

        provinceId =  event.stProvinceId;
        cityId = event.stCityId;
        areaId =event.stAreaId;
    }

    private void showDialog() {
        if (addressSelectDialog == null) {
            addressSelectDialog = new AddressSelectDialog(_mActivity, provance, city, area, provinceId, cityId,areaId);
            // Anchors the dialog window to the bottom edge of the screen.
            addressSelectDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        addressSelectDialog.show();
    }

    private void hideDialog() {
        if (addressSelectDialog != null) {
            addressSelectDialog.dismiss();
            // Cleared so that a later showDialog builds a new dialog from the current region.
            addressSelectDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the region dialog and any loading or failure dialog that is still open.
        hideDialog();
        hideProgressDialog();
    }

    @Override
    protected String getToolbarTitle() {
        return "注册";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        // Opts this fragment in to EventBus so that getSelectArea receives AddressEvent posts.
        return true;
    }
}
