/*
 * Hosts the vehicle shop screen: it inflates vehicle_activity_main and, in initView, loads a new
 * VehicleShopMainFragment as the root fragment of its container.
 */
package com.telnerex.module_vehicle.activity;

import android.os.Bundle;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.fragment.VehicleShopMainFragment;

public class VehicleMainActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.vehicle_activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadRootFragment(R.id.vehicle_activity_main_container, VehicleShopMainFragment.newInstance());
    }
}
