/*
 * Second step of a password reset: collects a new password and its confirmation, keeps the finish
 * button disabled until both fields hold non-blank text, and passes both trimmed values to the
 * presenter. The presenter reports back through the view callbacks: showMessage for toasts,
 * showProgressDialog and hideProgressDialog around the request, and succeed when the reset goes
 * through. On success the host activity is closed and a ModifyActivityFinishEvent is posted on the
 * shared bus.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.event.ModifyActivityFinishEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.InputPasswordPresenter;
import com.telnerex.module_user.mvp.view.InputPasswordView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(path = "/user/fragment/inputpassword")
public class InputNewPasswordFragment extends BaseMvpFragment<InputPasswordView,InputPasswordPresenter> implements InputPasswordView{

    /**
     * Loading dialog built lazily by showProgressDialog and nulled by hideProgressDialog, so a
     * show after a hide builds a fresh one.
     */
    private Dialog customDialog;
    private LinearLayout backLL;
    private TextView finishTv;
    private ClearEditText modifyPasswordTxt;
    private ClearEditText confirmPasswordTxt;
    private CustomDialog custom;

    public static InputNewPasswordFragment newInstance(){
        return new InputNewPasswordFragment();
    }

    @Override
    public InputPasswordPresenter initPresenter() {
        // The presenter gets the host activity and this fragment as its view, so its results come
        // back through the InputPasswordView methods below.
        return new InputPasswordPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_input_new_password;
    }

    @Override
    public void initView(View rootView) {
        backLL = (LinearLayout)rootView.findViewById(R.id.back_ll);
        modifyPasswordTxt = (ClearEditText)rootView.findViewById(R.id.modify_passwordTxt);
        confirmPasswordTxt = (ClearEditText)rootView.findViewById(R.id.confirm_passwordTxt);
        finishTv = (TextView) rootView.findViewById(R.id.finish_tv);
        // initEvent uses all four views found above, so it must run after these lookups or it
        // would hit null fields.
        initEvent();
    }

    private void initEvent(){
        //返回
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                _mActivity.finish();
            }
        });

        modifyPasswordTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers run the same check, so editing either field re-evaluates the pair;
                // e.g. "  " in the first field trims to empty and disables the button even when
                // the second field has text.
                if (!TextUtils.isEmpty(modifyPasswordTxt.getText().toString().trim())&&!TextUtils.isEmpty(confirmPasswordTxt.getText().toString().trim())){
                    finishTv.setClickable(true);
                    finishTv.setBackground(_mActivity.getResources().getDrawable(R.drawable.order_new_long_btn));
                }else {
                    finishTv.setClickable(false);
                    finishTv.setBackground(_mActivity.getResources().getDrawable(R.drawable.user_btn_enable));
                }
            }
        });

        confirmPasswordTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the other watcher so the button state does not depend on which field was
                // edited last.
                if (!TextUtils.isEmpty(modifyPasswordTxt.getText().toString().trim())&&!TextUtils.isEmpty(confirmPasswordTxt.getText().toString().trim())){
                    finishTv.setClickable(true);
                    finishTv.setBackground(_mActivity.getResources().getDrawable(R.drawable.order_new_long_btn));
                }else {
                    finishTv.setClickable(false);
                    finishTv.setBackground(_mActivity.getResources().getDrawable(R.drawable.user_btn_enable));
                }
            }
        });

        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Tools.isFastClickView filters rapid repeat taps so one press sends a single
                // request; both values go to the presenter trimmed but otherwise unchanged.
                if (!Tools.isFastClickView()){
                    String newPwd = modifyPasswordTxt.getText().toString().trim();
                    String confirmPwd = confirmPasswordTxt.getText().toString().trim();
                    presenter.resetPassword(newPwd,confirmPwd);
                }
            }
        });
        // setOnClickListener above makes a view clickable, so this has to come after it; the
        // button starts disabled because neither watcher has fired when the screen opens.
        finishTv.setClickable(false);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showProgressDialog(String tip) {
        // The dialog and its tip are fixed on the first call after a hide; another call while it
        // exists reuses it with the original tip.
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, tip);
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            // Nulling here makes the next showProgressDialog build a new dialog with that call's
            // tip; a dialog that is not showing is left as is.
            customDialog = null;
        }
    }

    @Override
    public void succeed() {
        // Closes the hosting activity, then broadcasts the finish event on the shared bus.
        _mActivity.finish();
        BusManager.getBus().post(new ModifyActivityFinishEvent());
    }

    @Override
    protected String getToolbarTitle() {
        // Shown because hasToolbar returns true; marks this as step 2 of 2.
        return "重置密码2/2";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
