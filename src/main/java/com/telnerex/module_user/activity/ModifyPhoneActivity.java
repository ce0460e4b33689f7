/*
 * Chooses the phone-change flow from the "reviewStatus" extra. Status 1 loads ModifyPhoneFragment
 * with the phone number, the status and the last character of authId. Any other value, including a
 * missing extra, loads UnauthorizedModifyPhoneFragment without that code.
 */
package com.telnerex.module_user.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_user.R;
import com.telnerex.module_user.fragment.ModifyPhoneFragment;
import com.telnerex.module_user.fragment.UnauthorizedModifyPhoneFragment;

/**
 * 手机号变更Activity
 */
@Route(path = "/user/activity/modifyphone")
public class ModifyPhoneActivity extends BaseActivity {
    /**
     * -1 is used when the intent carries no "reviewStatus", which leads to the unauthorized
     * branch.
     */
    private int reviewStatus = -1;
    private String mobilePhone;
    private String authId;
    private String code = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_bridge_web;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        reviewStatus = getIntent().getIntExtra("reviewStatus", -1);
        mobilePhone = getIntent().getStringExtra("mobilePhone");
        authId = getIntent().getStringExtra("authId");
        // Keeps only the last character of authId, e.g. "A1B2" gives "2". A null or empty authId
        // leaves code as "".
        if (authId != null && !TextUtils.isEmpty(authId)) {
            code = authId.substring(authId.length() - 1, authId.length());
        }

        if (reviewStatus == 1) {
            loadRootFragment(R.id.fl_container_webview, ModifyPhoneFragment.newInstance(mobilePhone, reviewStatus, code));
        } else {
            loadRootFragment(R.id.fl_container_webview, UnauthorizedModifyPhoneFragment.newInstance(mobilePhone, reviewStatus));
        }

    }

    /**
     * Back finishes the activity directly, whichever fragment is showing.
     */
    @Override
    public void onBackPressedSupport() {
        finish();

    }
}
