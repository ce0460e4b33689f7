/*
 * Router-addressable activity whose only job is to load the common problem fragment into the
 * container of the shared jumper layout.
 */
package com.telnerex.module_main.mvp.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.fragment.mine.CommonProblemFragment;

@Route(path = "/main/fragment/problem")
public class CommonProblemActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_jumper;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A fresh fragment instance is made each time, and no intent extras are read.
        loadRootFragment(R.id.container_fl, CommonProblemFragment.newInstance());
    }
}
