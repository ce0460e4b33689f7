/*
 * Order entry activity that plugs into BaseActivity through the initView and getLayoutId hooks it
 * overrides.
 */
package com.telnerex.module_order.activity;

import android.os.Bundle;

import com.telnerex.module_base.base.BaseActivity;

/**
 * 订单入口主Activity
 */
public class OrderMainActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

}
