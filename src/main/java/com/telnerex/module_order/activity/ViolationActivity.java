/*
 * Passes four string extras from the launching intent straight into ViolationFragment and
 * publishes itself through a static field for the life of the activity.
 */
package com.telnerex.module_order.activity;

import android.content.Intent;
import android.os.Bundle;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_order.R;
import com.telnerex.module_order.fragment.ViolationFragment;

/**
 * Hosts one violation record; instance lets its back button close the screen.
 */
public class ViolationActivity extends BaseActivity {
    public static ViolationActivity instance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jumper;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        instance = this;
        Intent intent = getIntent();
        // Any extra missing from the intent arrives at the fragment as null.
        loadRootFragment(R.id.container_fl, ViolationFragment.newInstance(intent.getStringExtra("illSeq"),
                intent.getStringExtra("illVehicle"), intent.getStringExtra("orderSeq"), intent.getStringExtra("vin")));
    }

    @Override
    protected void onDestroy() {
        // The handle is cleared only if it still points here, so destroying an older instance does
        // not wipe the handle of a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
