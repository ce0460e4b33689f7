/*
 * Loads ViolationCityFragment with the intent's vin extra and exposes itself through a static
 * field until it is destroyed.
 */
package com.telnerex.module_order.activity;

import android.os.Bundle;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_order.R;
import com.telnerex.module_order.fragment.ViolationCityFragment;

/**
 * Hosts the violation city picker; instance lets the violation screens close it.
 */
public class ViolationCityActivity extends BaseActivity {
    public static ViolationCityActivity instance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jumper;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        instance = this;
        loadRootFragment(R.id.container_fl, ViolationCityFragment.newInstance(getIntent().getStringExtra("vin")));
    }

    @Override
    protected void onDestroy() {
        // The handle is compared first, so destroying an old instance leaves a newer instance's
        // handle in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
