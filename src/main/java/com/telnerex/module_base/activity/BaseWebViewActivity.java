/*
 * Opens a screen whose whole content is a BaseWebViewFragment built from the launch intent's
 * extras. Missing extras fall back to true for isFromActivity, zero for the coordinates and
 * integer fields, and null for the strings.
 */
package com.telnerex.module_base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseWebViewFragment;
import com.telnerex.module_base.utils.RouteUtils;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Hosts BaseWebViewFragment with the extras RouteUtils.startBaseWebviewActivity and the screenshot feedback put in.
 */
@Route(path = RouteUtils.Base_Webview_activity)
public class BaseWebViewActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a first launch, because after recreation the fragment manager restores the
        // fragment and loading another would add a second copy.
        if (savedInstanceState == null) {
            Intent i = getIntent();
            loadRootFragment(android.R.id.content, BaseWebViewFragment.newInstance(i.getBooleanExtra("isFromActivity", true),
                    i.getStringExtra("title"), i.getStringExtra("url"), i.getStringExtra("vehicleNo"),
                    i.getDoubleExtra("currentLatitude", 0), i.getDoubleExtra("currentLongitude", 0),
                    i.getIntExtra("vehicleFaultType", 0), i.getStringExtra("orderSeq"), i.getIntExtra("vehicleModelSeq", 0),
                    i.getStringExtra("shopName"), i.getStringExtra("screenShotImage")));
        }
    }
}
