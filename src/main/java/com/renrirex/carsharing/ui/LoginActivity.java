package com.renrirex.carsharing.ui;

import android.os.Bundle;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_user.fragment.LoginFragment;

/** Login screen opened when the server answers "not logged in": hosts LoginFragment, which finishes it on success or back. */
public class LoginActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_jumper;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadRootFragment(R.id.container_fl, LoginFragment.newInstance(true));
    }
}
