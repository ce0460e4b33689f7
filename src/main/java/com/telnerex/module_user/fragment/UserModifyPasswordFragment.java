/*
 * Password change screen where the user enters the old, new and confirm passwords. After any edit,
 * the submit button is enabled only when all three fields are non-empty after trimming. On submit,
 * checks run in order: new password length, confirm length, new equal to confirm, and new
 * different from old. The first failure shows a toast and stops; only if all pass is
 * presenter.modifyPassword called. The presenter answers through the toast, loading dialog and
 * finishFragment methods, and a ModifyActivityFinishEvent on the bus also closes the page.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.event.ModifyActivityFinishEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.ModifyPasswordPresenter;
import com.telnerex.module_user.mvp.view.ModifyPasswordView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;

/**
 * 修改密码页面
 */
public class UserModifyPasswordFragment extends BaseMvpFragment<ModifyPasswordView,ModifyPasswordPresenter> implements ModifyPasswordView{

    private ClearEditText userOldPasswordEd,userModifyPasswordEd,userConfirmPasswordEd;
    private TextView userModifyPasswordSubmitTv,userForgetPasswordTv;
    /**
     * Built lazily by showProgressDialog and nulled by hideProgressDialog, so a new dialog carries
     * the latest message.
     */
    private Dialog loadingDialog;
    public static UserModifyPasswordFragment newInstance() {
        return new UserModifyPasswordFragment();
    }
    @Override
    public ModifyPasswordPresenter initPresenter() {
        return new  ModifyPasswordPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_modifypassword;
    }

    @Override
    public void initView(View view) {
        userOldPasswordEd = (ClearEditText) view.findViewById(R.id.user_old_password_ed);
        userModifyPasswordEd = (ClearEditText) view.findViewById(R.id.user_modify_password_ed);
        userConfirmPasswordEd = (ClearEditText) view.findViewById(R.id.user_confirm_password_ed);
        userModifyPasswordSubmitTv = (TextView) view.findViewById(R.id.user_modify_password_submit_tv);
        userForgetPasswordTv = (TextView) view.findViewById(R.id.user_forget_password_tv);
        initEvent();
    }

    private void initEvent() {

        userForgetPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Forgot password opens the reset screen directly, skipping the submit checks.
                RouteUtils.startResetPasswordActivity(_mActivity);
            }
        });
        userModifyPasswordSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Because of the trim, leading and trailing spaces are neither counted in the
                // length nor sent to the presenter.
                String oldPassword = userOldPasswordEd.getText().toString().trim();
                String newPassWord=userModifyPasswordEd.getText().toString().trim();
                String confirm = userConfirmPasswordEd.getText().toString().trim();
                // The bounds are inclusive: 6 and 20 characters pass, while 5 or 21 fail with this
                // toast.
                if(newPassWord.length()<6||newPassWord.length()>20){
                    showMessage("新密码格式错误");
                    return;
                }
                // Confirm is length-checked before the match test, so the format message wins: new
                // "abcdef" with confirm "abc" reports a format error, not a mismatch.
                if(confirm.length()<6||confirm.length()>20){
                    showMessage("新密码格式错误");
                    return;
                }
                if (!newPassWord.equals(confirm)) {
                    showMessage("两次新密码不一致");
                    return;
                }
                // The old password gets no length check; it is only compared here and sent as
                // typed after trimming.
                if(newPassWord.equals(oldPassword)){
                    showMessage("新密码与原密码不能相同");
                    return;
                }
                if(presenter!=null){
                    presenter.modifyPassword(oldPassword,newPassWord);
                }

            }
        });
        // All three watchers call the same check, so an edit to any field recomputes the submit
        // state from all three.
        userOldPasswordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkEdtextViewEmpty();
            }
        });
        userModifyPasswordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkEdtextViewEmpty();
            }
        });
        userConfirmPasswordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkEdtextViewEmpty();
            }
        });
    }
    @Override
    public void showMessage(String message) {
        // An empty or null message is dropped instead of showing an empty toast.
        if(!TextUtils.isEmpty(message)){
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // Reused while it exists, so a second call keeps showing the first message.
        if (loadingDialog == null) {
            loadingDialog = new CustomDialog().loadingDialog(_mActivity, message);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * 校验控件是否为空
     */
    private void checkEdtextViewEmpty() {
        String oldPassWord = userOldPasswordEd.getText().toString().trim();
        String newPassWord = userModifyPasswordEd.getText().toString().trim();
        String confirmPassWord = userConfirmPasswordEd.getText().toString().trim();
        // Any field that is blank after trimming disables submit and shows the disabled
        // background; when all three have text, submit is enabled with the active background.
        if (TextUtils.isEmpty(oldPassWord) || TextUtils.isEmpty(newPassWord) || TextUtils.isEmpty(confirmPassWord)) {

            userModifyPasswordSubmitTv.setEnabled(false);
            userModifyPasswordSubmitTv.setBackgroundResource(R.drawable.user_btn_disabled);


        } else {
            userModifyPasswordSubmitTv.setEnabled(true);
            userModifyPasswordSubmitTv.setBackgroundResource(R.drawable.order_btn_long_pressed);

        }

    }

    @Override
    public void finishFragment() {
        // Closes through the activity's back handling, so the user lands wherever back leads from
        // this page.
        _mActivity.onBackPressed();
    }

    @Subscribe
    public void overActivity(ModifyActivityFinishEvent modifyActivityFinishEvent) {

        // Any ModifyActivityFinishEvent posted on the bus closes this page, whoever posts it.
        finishFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that is still showing, so it does not outlive the fragment.
        hideProgressDialog();
    }
    @Override
    protected String getToolbarTitle() {
        return "修改密码";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        // Event bus use must be on for overActivity to receive its events.
        return true;
    }
}
