/*
 * Router entry for login: loads the login fragment as root into the jumper layout container,
 * without reading any intent extras.
 */
package com.telnerex.module_main.mvp.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.fragment.login.LoginHNFragment;

@Route(path = "/main/activity/login")
public class LoginHNActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_jumper;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A new fragment instance is made on each initView call.
        loadRootFragment(R.id.container_fl, LoginHNFragment.newInstance());
    }

}
