/*
 * Lets the user replace the account's phone number. The screen shows the old number, takes a new
 * number and an SMS code, and enables its two actions from what has been typed. Arguments give the
 * old number and a review status, which picks the title. Taps pass the trimmed values to the
 * presenter, which receives this fragment and can call back into it. Through those callbacks it
 * can run the resend countdown, show toasts and the loading dialog, or end the screen through
 * modifySuccess or toLogin.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.event.RefreshInfoEvent;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.UnauthorizedModifyPhonePresenter;
import com.telnerex.module_user.mvp.view.UnauthorizedModifyPhoneView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;

/**
 * ARouter path under which this fragment can be looked up.
 */
@Route(path = "/user/fragment/modifyphone")
public class UnauthorizedModifyPhoneFragment extends BaseMvpFragment<UnauthorizedModifyPhoneView, UnauthorizedModifyPhonePresenter> implements UnauthorizedModifyPhoneView {
    private TextView tvOldPhone;
    private ClearEditText etNewPhone;
    private EditText etCodeInput;
    private TextView tvCommitModifyPhone;
    private CustomDialog custom;
    private Dialog customDialog;

    private String phone;
    private String writeCode;
    private String title;
    /**
     * The -1 holds only until initView; reading from a bundle that lacks the key yields 0.
     */
    private int reviewStatus = -1;
    private TextView tvSmsVerifyCode;
    private String mobilePhone;

    public static UnauthorizedModifyPhoneFragment newInstance(String mobilePhone, int reviewStatus) {
        UnauthorizedModifyPhoneFragment myFragment = new UnauthorizedModifyPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobilePhone",mobilePhone);
        bundle.putInt("reviewStatus",reviewStatus);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public UnauthorizedModifyPhonePresenter initPresenter() {
        return new UnauthorizedModifyPhonePresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_modifyphone;
    }

    @Override
    public void initView(View view) {
        // With no arguments set, mobilePhone stays null and reviewStatus stays -1.
        Bundle bundle = getArguments();
        if (bundle != null){
            mobilePhone = bundle.getString("mobilePhone");
            reviewStatus = bundle.getInt("reviewStatus");
        }
        tvOldPhone = (TextView) view.findViewById(R.id.tv_old_phone);
        etNewPhone = (ClearEditText) view.findViewById(R.id.et_new_phone);
        etCodeInput = (EditText) view.findViewById(R.id.et_codeinput);
        tvCommitModifyPhone = (TextView) view.findViewById(R.id.tv_commit_modifyphone);
        tvSmsVerifyCode = (TextView) view.findViewById(R.id.tv_smsverify_code);
        if (null != mobilePhone) {
            tvOldPhone.setText("" + mobilePhone);
        } else {
            tvOldPhone.setText("");
        }
        // Only status 1 adds the step count to the title.
        if (reviewStatus  == 1){
            title = "修改手机号2/2";
        }else{
            title = "修改手机号";
        }
        titleTV.setText(title);
        showSoftInput(etNewPhone);
        initEvent();

    }

    private void initEvent() {
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                _mActivity.onBackPressed();
            }
        });
        etCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check does not trim, so spaces alone count as filled, although submit sends
                // trimmed text.
                if (!TextUtils.isEmpty(etCodeInput.getText().toString()) &&
                        !TextUtils.isEmpty(etNewPhone.getText().toString())) {
                    tvCommitModifyPhone.setBackgroundResource(R.drawable.order_new_long_btn);
                    tvCommitModifyPhone.setEnabled(true);
                } else {
                    tvCommitModifyPhone.setBackgroundResource(R.drawable.user_btn_enable);
                    tvCommitModifyPhone.setEnabled(false);
                }
            }
        });
        // Phone edits re-run the commit check as well, so the button follows both fields.
        etNewPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                String s = etNewPhone.getText().toString().trim();
                // Only exactly 11 trimmed characters enable the code button; for example, 10 or 12
                // digits leave it dimmed.
                if (!TextUtils.isEmpty(s) && s.length() == 11) {
                    tvSmsVerifyCode.setClickable(true);
                    tvSmsVerifyCode.setAlpha((float) 1.0);
                } else {
                    tvSmsVerifyCode.setClickable(false);
                    tvSmsVerifyCode.setAlpha((float) 0.5);
                }

                if (!TextUtils.isEmpty(etCodeInput.getText().toString()) &&
                        !TextUtils.isEmpty(etNewPhone.getText().toString())) {
                    tvCommitModifyPhone.setBackgroundResource(R.drawable.order_new_long_btn);
                    tvCommitModifyPhone.setEnabled(true);
                } else {
                    tvCommitModifyPhone.setBackgroundResource(R.drawable.user_btn_enable);
                    tvCommitModifyPhone.setEnabled(false);
                }
            }
        });
        tvSmsVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = etNewPhone.getText().toString().trim();
                presenter.getSMSVerifyCode(phone);
            }
        });
        // setOnClickListener makes a view clickable, so this must come after it; the button stays
        // off until the phone watcher sees 11 characters.
        tvSmsVerifyCode.setClickable(false);
        tvCommitModifyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are trimmed before modifyUserInfo, so the presenter gets neither
                // leading nor trailing spaces.
                writeCode = etCodeInput.getText().toString().trim();
                phone = etNewPhone.getText().toString().trim();
                presenter.modifyUserInfo(phone, writeCode);
            }
        });
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void toLogin() {
        // Pushes LoginFragment, then finishes the hosting activity.
        start(LoginFragment.newInstance(false));
        _mActivity.finish();
    }

    @Override
    public void modifySuccess(String phone) {
        // Subscribers to RefreshInfoEvent are notified before the activity finishes.
        BusManager.getBus().post(new RefreshInfoEvent());
        _mActivity.finish();
    }

    @Override
    public void setBtnClicked() {
        tvSmsVerifyCode.setClickable(true);
    }

    @Override
    public void setBtnNoClicked() {
        tvSmsVerifyCode.setClickable(false);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showLeftTime(int loginBtnLeftSecond, int countTime) {
        // Example: countTime 60 and loginBtnLeftSecond 59 leave secondLeft 1 and show "1S后重发". At
        // 60 the next branch replaces that text with "重新获取" and restores clickability.
        int secondLeft = countTime - loginBtnLeftSecond;
        if (secondLeft >= 0) {
            tvSmsVerifyCode.setClickable(false);
            tvSmsVerifyCode.setTextColor(Color.parseColor("#FF666666"));
            tvSmsVerifyCode.setText(secondLeft + "S后重发");
            tvSmsVerifyCode.setAlpha((float) 0.5);
        }
        if (loginBtnLeftSecond == countTime) {
            tvSmsVerifyCode.setClickable(true);
            tvSmsVerifyCode.setTextColor(Color.parseColor("#FF38B43C"));
            tvSmsVerifyCode.setAlpha((float) 1.0);
            tvSmsVerifyCode.setText("重新获取");

        }
    }

    @Override
    public void showProgressDialog(String message) {
        // The dialog is built once with the first message and reused until hideProgressDialog
        // clears the field.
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
            customDialog = null;
        }
    }
}
