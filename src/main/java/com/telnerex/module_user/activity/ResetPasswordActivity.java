/*
 * Shows ResetPasswordFragment at route "/user/activity/resetPassword".
 */
package com.telnerex.module_user.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_user.R;
import com.telnerex.module_user.fragment.ResetPasswordFragment;

/**
 * 忘记登录密码界面
 */
@Route(path = "/user/activity/resetPassword")
public class ResetPasswordActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadRootFragment(R.id.fl_container_webview, ResetPasswordFragment.newInstance());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity straight away. All other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
