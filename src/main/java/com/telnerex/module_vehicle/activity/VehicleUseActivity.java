/*
 * Shows the vehicle-use guide in the base web view. onCreate reads the useRuleUrl intent extra,
 * sets the title text, makes the back view finish the activity, and loads that address. These
 * steps run after super.onCreate, because tv_base_web, activity_base_web_back and webView are used
 * as already set up.
 */
package com.telnerex.module_vehicle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseWebViewActivity;

/**
 * 功能：用车指南
 */

@Route(path = "/vehicle/activity/usedcar")
public class VehicleUseActivity extends BaseWebViewActivity {

    private String useRuleUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useRuleUrl = getIntent().getStringExtra("useRuleUrl");
        setTitle();
        initEvent();
        initData();
    }

    private void setTitle() {
        tv_base_web.setText("用车指南");
    }

    private void initEvent() {
        activity_base_web_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        webView.loadUrl(useRuleUrl);
    }
}
