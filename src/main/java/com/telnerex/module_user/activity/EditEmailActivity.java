/*
 * Opens at route "/user/activity/modifyemail" and shows EditEmailFragment in container_ll, passing
 * along the "email" extra.
 */
package com.telnerex.module_user.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_user.R;
import com.telnerex.module_user.fragment.EditEmailFragment;

@Route(path = "/user/activity/modifyemail")
public class EditEmailActivity extends BaseActivity {

    private String email;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_user;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // If the caller sent no "email" extra, null goes to the fragment.
        email = getIntent().getStringExtra("email");
        loadRootFragment(R.id.container_ll, EditEmailFragment.newInstance(email));
    }
}
