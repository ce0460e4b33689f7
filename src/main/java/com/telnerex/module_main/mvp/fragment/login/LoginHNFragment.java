/*
 * Entry login page that takes a phone number, requires the agreement checkbox, and then opens a
 * slide-verification dialog whose result is sent with the number to request an SMS code. When the
 * request succeeds or is rate-limited, it pushes LoginGetCodeHNFragment with a countdown length.
 * timeStamp is set on each successful send, so a rate-limited retry can start that countdown from
 * the seconds left. Two links close the activity and open enterprise login or registration pages
 * in a web view. Tapping the agreement text asks the presenter for a URL, which serviceGuidelines
 * opens.
 */
package com.telnerex.module_main.mvp.fragment.login;

import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.AliAfsDtoInfo;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.fragment.VerificationDialogFragment;
import com.telnerex.module_main.mvp.presenter.LoginHNPresenter;
import com.telnerex.module_main.mvp.view.LoginHNView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * description ：海南验证码登录页面
 */
@Route(path = "/main/login")
public class LoginHNFragment extends BaseMvpFragment<LoginHNView, LoginHNPresenter> implements LoginHNView {
    private EditText et_lhnf_phone_num_input;
    private Button btn_lhnf_get_phone_code;
    private TextView tv_lhnf_agreement;
    /**
     * Kept current by the text watcher and read again on click; the dialog callback and
     * sMSVerifyCodeSuccess use it after the dialog closes.
     */
    private String phoneNumber = "";
    private VerificationDialogFragment dialogFragment;
    private TextView tv_loginQy;
    private TextView tv_registQy;
    private CheckBox checkBox;

    public static ISupportFragment newInstance() {
        return new LoginHNFragment();
    }

    @Override
    public LoginHNPresenter initPresenter() {
        return new LoginHNPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_hn;
    }

    @Override
    public void initView(View view) {
        tv_loginQy = view.findViewById(R.id.tv_loginQy);
        tv_registQy = view.findViewById(R.id.tv_registQy);
        checkBox = view.findViewById(R.id.acb_checkbox);
        tv_loginQy.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Both enterprise links require the checkbox. They finish the current activity and
                // then open CommonConfig.h5Url plus a hash route in the web view.
                if (checkBox.isChecked()) {
                    _mActivity.finish();
                    RouteUtils.getAgentWeb(getActivity(), "登录企业号", CommonConfig.h5Url+"index.html#/pages/award/awardClogin/index");
                } else {
                    ToastUtil.showToast("请先阅读并勾选服务协议");
                }
            }
        });
        tv_registQy.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                if (checkBox.isChecked()) {
                    _mActivity.finish();
                    RouteUtils.getAgentWeb(getActivity(), "注册企业号", CommonConfig.h5Url+"index.html#/pages/award/awardCRegister/index");
                } else {
                    ToastUtil.showToast("请先阅读并勾选服务协议");
                }
            }
        });
        et_lhnf_phone_num_input = view.findViewById(R.id.et_lhnf_phone_num_input);
        btn_lhnf_get_phone_code = view.findViewById(R.id.btn_lhnf_get_phone_code);
        tv_lhnf_agreement = view.findViewById(R.id.tv_lhnf_agreement);

        // The HTML gives the prompt grey text and the agreement title blue text.
        tv_lhnf_agreement.setText(Html.fromHtml("<font color='#9499A9'>是否同意</font>" +
                "<font color='#017CFF'>《海南充电桩移动端服务协议》</font>"));
        tv_lhnf_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The request is asynchronous, and its reply arrives in
                // serviceGuidelines(HttpResult) at the bottom of this class.
                if (presenter != null) {
                    presenter.serviceGuidelines();
                }
            }
        });

        et_lhnf_phone_num_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input trims to empty and greys the button. The button stays
                // clickable, and its handler reads and checks the text again.
                phoneNumber = et_lhnf_phone_num_input.getText().toString().trim();
                if (phoneNumber.equals("")) {
                    btn_lhnf_get_phone_code.setBackgroundResource(R.drawable.round_button_9499a9_bg);
                } else {
                    btn_lhnf_get_phone_code.setBackgroundResource(R.drawable.round_button_017cff_bg);
                }
            }
        });
        btn_lhnf_get_phone_code.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The checkbox is checked before anything else. The number is then tested only for
                // being non-empty, with no format check.
                if (checkBox.isChecked()) {
                    phoneNumber = et_lhnf_phone_num_input.getText().toString().trim();
                    if (phoneNumber.equals("")) {
                        ToastUtil.showToast("请输入正确的手机号码");
                    } else {
                        dialogFragment = new VerificationDialogFragment();
                        FragmentTransaction transaction = _mActivity.getSupportFragmentManager().beginTransaction();
                        transaction.add(dialogFragment, "dialogFragment");
                        transaction.commitAllowingStateLoss();

                        dialogFragment.setSlideSuccessCallBack(new VerificationDialogFragment.SlideSuccessCallBack() {
                            @Override
                            public void setSlideSuccessData(String data) {
                                // The dialog closes before parsing. Empty data means the slide
                                // gave no result, and no SMS request is made.
                                dialogFragment.dismissAllowingStateLoss();
                                if (!TextUtils.isEmpty(data)) {
                                    AliAfsDtoInfo aliAfsDtoInfo = new Gson().fromJson(data, AliAfsDtoInfo.class);
                                    if (presenter != null) {
                                        // Type 2 and the verification session id, sig and token
                                        // travel with the number; the reply comes back in
                                        // sMSVerifyCodeSuccess or sMSVerifyCodeError.
                                        presenter.getSMSVerifyCode(phoneNumber, 2,
                                                aliAfsDtoInfo.getSessionId(), aliAfsDtoInfo.getSig(), aliAfsDtoInfo.getToken());
                                    }
                                }
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast("请先阅读并勾选服务协议");
                }
            }
        });
    }

    /**
     * Milliseconds of the last successful send. It stays 0 until the first one, so an early
     * rate-limit reply computes a huge elapsed time and falls into the 60-second branch.
     */
    private long timeStamp;

    @Override
    public void sMSVerifyCodeSuccess(HttpResult<Void> baseResponse) {
        // Code 0 opens the code-entry page with a full 60 seconds and records the send time for
        // later rate-limit replies.
        if (baseResponse.getCode() == 0) {
            start(LoginGetCodeHNFragment.newInstance(phoneNumber, 60));
            ToastUtil.showToast("验证码已发送");
            timeStamp = System.currentTimeMillis();
        } else if (baseResponse.getCode() == 90001) { //获取验证码频率受限
            ToastUtil.showToast(baseResponse.getMessage());
            // Whole seconds since the last send are subtracted from 60, and integer division
            // truncates them. For example, 25999 ms gives 25 seconds, so the next page counts down
            // 35 seconds; 60 or more seconds gives the full 60.
            long elapsedMillis = System.currentTimeMillis() - timeStamp;
            if (elapsedMillis / 1000 >= 60) {
                start(LoginGetCodeHNFragment.newInstance(phoneNumber, 60));
            } else {
                start(LoginGetCodeHNFragment.newInstance(phoneNumber, 60 - (int) (elapsedMillis / 1000)));
            }
        } else {
            ToastUtil.showToast(baseResponse.getMessage());
        }
    }

    /**
     * Formats the instant with the "ss" pattern in the default time zone and parses the result.
     * This gives the seconds-of-minute field, 0 to 59; for example, an instant at 12:34:07 returns
     * 7.
     */
    public int stampToDate(long millisecond) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("ss");
        Date time = new Date(millisecond);
        String s = dateFormat.format(time);
        return Integer.parseInt(s);
    }

    @Override
    public void sMSVerifyCodeError(int code, String msg) {
        // A failed request only shows the message; no page is pushed, so the user can try again
        // from here.
        ToastUtil.showToast(msg);
    }

    @Override
    public void serviceGuidelines(HttpResult<String> baseResponse) {
        // The agreement page opens only for code 0 with non-null, non-empty data, which is trimmed
        // and used as the URL; every other reply is ignored without any message.
        if (baseResponse.getCode() == 0) {
            if (baseResponse.getData() != null) {
                if (!baseResponse.getData().equals("")) {
                    RouteUtils.getAgentWeb(getActivity(), "海南充电桩移动端服务协议", baseResponse.getData().trim());
                }
            }
        }
    }
}
