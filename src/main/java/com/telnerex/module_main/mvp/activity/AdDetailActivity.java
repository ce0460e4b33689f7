/*
 * Hosts a single ad detail fragment, built from the "url" extra of the launching intent, inside
 * the ad layout container.
 */
package com.telnerex.module_main.mvp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.fragment.AdDetailFragment;

public class AdDetailActivity extends BaseActivity{

    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.main_activity_ad;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Only "url" is read; other extras, such as the "title" that MainActivity adds, are
            // not used here.
            url = intent.getStringExtra("url");
        }
        loadRootFragment(R.id.main_ad_ll, AdDetailFragment.newInstance(url));
    }
}
