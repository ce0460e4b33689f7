/*
 * Generic web host: reads a fragment tag from the "title" extra, along with url, type and share
 * extras, and loads one of two web fragments as root based on that tag. The back key is not
 * handled directly here; instead an AgentWebBackEvent is posted on the bus for the subscriber that
 * handles web navigation.
 */
package com.telnerex.module_main.mvp.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.event.AgentWebBackEvent;
import com.telnerex.module_main.mvp.fragment.index.StationInfoH5WebFragment;
import com.telnerex.module_main.mvp.fragment.mine.SettingH5Fragment;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.widget.AndroidBug5497Workaround;
import com.telnerex.mylibrary.event.BusManager;

@Route(path = "/main/activity/agentwebad")
public class MyAgentWebActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_agent_web;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The "title" extra serves as the fragment selector; any value other than the two matched
        // below loads no fragment.
        String fragmentTag = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // The "type" extra defaults to 0 when absent and is passed on as isBackHome.
        int isBackHome = getIntent().getIntExtra("type", 0);
        String shareTitle = getIntent().getStringExtra("shareTitle");
        String shareDesc = getIntent().getStringExtra("shareDesc");
        String link = getIntent().getStringExtra("link");

        AndroidBug5497Workaround.assistActivity(this);
        if ("StationInfoH5WebFragment".equals(fragmentTag)) {
            loadRootFragment(R.id.activity_agent_web, StationInfoH5WebFragment.newInstance(fragmentTag, url, isBackHome, shareTitle, shareDesc, link));
        } else if ("SettingH5Fragment".equals(fragmentTag)) {
            loadRootFragment(R.id.activity_agent_web, SettingH5Fragment.newInstance(fragmentTag, url, isBackHome, shareTitle, shareDesc, link));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BusManager.getBus().post(new AgentWebBackEvent());
        }
        // Returning false reports the key as not consumed here.
        return false;
    }
}
