/*
 * First step of changing the phone number. The phone, the review status and a code are read from
 * the arguments, and the code is shown in tvCodeNumber. The user types into the verification view,
 * and the next button is enabled only when the typed content is exactly 5 characters long. Next
 * submits the typed content followed by the code to presenter.checkUserAuthId. The presenter then
 * calls checkSuccess, which opens the second step, or toLogin, which opens login and finishes the
 * host activity. A loading dialog, built once in initView, covers the request.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.VerificationCodeView;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.ModifyPhonePresenter;
import com.telnerex.module_user.mvp.view.ModifyPhoneView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/********************************
 * Discription:修改手机号第一步
 ********************************/
public class ModifyPhoneFragment extends BaseMvpFragment<ModifyPhoneView, ModifyPhonePresenter> implements ModifyPhoneView {
    private TextView tvAuthenticateNext;
    private LinearLayout llAuthenticateBack;
    private VerificationCodeView verificationcodeview;
    private TextView tvCodeNumber;//验证码已发送手机
    private CustomDialog custom;
    private Dialog customDialog;
    private String mobilePhone;//验证码已发送手机号
    /**
     * Defaults to -1. If arguments exist but lack the key, Bundle.getInt gives 0 instead;
     * newInstance always sets the key.
     */
    private int reviewStatus = -1;//用户驾照审核状态
    private AttributeSet attrs;
    /**
     * Holds the typed content with the code appended, and is what the next button submits.
     */
    private String driveCode;//验证码
    private String code;

    public ModifyPhoneFragment() {
    }

    /**
     * The keys written here must match the ones initView reads back.
     */
    public static ModifyPhoneFragment newInstance( String mobilePhone, int reviewStatus, String code) {
        ModifyPhoneFragment fragment = new ModifyPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobilePhone", mobilePhone);
        bundle.putInt("reviewStatus", reviewStatus);
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public ModifyPhonePresenter initPresenter() {
        return new ModifyPhonePresenter(_mActivity, this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_authenticate_modifyphone;
    }

    @Override
    public void initView(View view) {

        Bundle arguments = getArguments();
        if (arguments != null) {
            mobilePhone = arguments.getString("mobilePhone");
            reviewStatus = arguments.getInt("reviewStatus");
            code = arguments.getString("code");

        }
        custom = new CustomDialog();
        // The dialog is created once here and only shown or dismissed by the progress callbacks.
        customDialog = custom.loadingDialog(_mActivity, "加载中...");
        llAuthenticateBack = (LinearLayout) view.findViewById(R.id.back_ll);
        tvAuthenticateNext = (TextView) view.findViewById(R.id.tv_authenticate_next);

        tvCodeNumber = (TextView) view.findViewById(R.id.tv_codenumber);
        verificationcodeview = (VerificationCodeView) view.findViewById(R.id.verificationcodeview);
        // Concatenating with "" turns a null code into the text "null" instead of failing.
        tvCodeNumber.setText(""+code);
        // tvCodeNumber is given a fixed 35×70 dp size, 5 dp margins on every side and centered
        // gravity, all converted through Tools.dipTpx.
        int wigth = Tools.dipTpx(_mActivity, 35);
        int height = Tools.dipTpx(_mActivity, 70);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wigth, height);
        params.bottomMargin = Tools.dipTpx(_mActivity,5);
        params.topMargin = Tools.dipTpx(_mActivity,5);
        params.leftMargin = Tools.dipTpx(_mActivity,5);
        params.rightMargin = Tools.dipTpx(_mActivity,5);
        params.gravity = Gravity.CENTER;

        tvCodeNumber.setLayoutParams(params);

        initEvent();

    }

    private void initEvent() {
        verificationcodeview.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                // Only exactly 5 characters enable the button; any other length disables it again.
                if (content.length() == 5) {
                    tvAuthenticateNext.setBackgroundResource(R.drawable.order_new_long_btn);
                    tvAuthenticateNext.setEnabled(true);
                } else {
                    tvAuthenticateNext.setBackgroundResource(R.drawable.user_btn_enable);
                    tvAuthenticateNext.setEnabled(false);
                }
                // This updates on every completion, whatever the length, so the disabled button is
                // what keeps a short entry from being sent. For example, content "12345" with code
                // "67" gives "1234567".
                driveCode = content + code;
            }
        });
        llAuthenticateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                hideSoftInput();
                _mActivity.onBackPressed();
            }
        });
        tvAuthenticateNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                hideSoftInput();
                //提交验证码
                presenter.checkUserAuthId(driveCode);
            }
        });

    }

    @Override
    public void toLogin() {
        // The login fragment is started before the host activity is finished.
        start(LoginFragment.newInstance(false));
        _mActivity.finish();
    }


    @Override
    public void checkSuccess() {
        // The second step receives the original phone and the review status; the code is not
        // passed on.
        start(RouteUtils.getModifyPhoneFragment(mobilePhone, reviewStatus));
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        // Guarded so that repeated calls do not show the same dialog twice; the msg is ignored,
        // and the dialog keeps the text it was built with.
        if (customDialog != null && !customDialog.isShowing()) {
            customDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismissing only while the dialog is showing makes extra calls harmless.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "修改手机号1/2";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }


}
