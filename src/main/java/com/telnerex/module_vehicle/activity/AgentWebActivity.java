/*
 * Hosts a web page in an AgentWebFragment built from intent extras (title, url, type, share title,
 * share description, link). Back-key presses are announced on the event bus as an
 * AgentWebBackEvent.
 */
package com.telnerex.module_vehicle.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.event.AgentWebBackEvent;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.fragment.AgentWebFragment;
import com.telnerex.module_vehicle.widget.AndroidBug5497Workaround;
import com.telnerex.mylibrary.event.BusManager;

@Route(path = "/vehicle/activity/agentwebad")
public class AgentWebActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_agent_web;
    }

    @Override
    public void initView(Bundle view) {
        String title= getIntent().getStringExtra("title");
        String url= getIntent().getStringExtra("url");
        // type defaults to 0 when absent, while each missing string extra arrives as null and is
        // passed on as is.
        int type = getIntent().getIntExtra("type", 0);
        String shareTitle = getIntent().getStringExtra("shareTitle");
        String shareDesc = getIntent().getStringExtra("shareDesc");
        String link = getIntent().getStringExtra("link");
        AndroidBug5497Workaround.assistActivity(this);
        // The fragment is placed into the activity_agent_web container from the layout.
        loadRootFragment(R.id.activity_agent_web,AgentWebFragment.newInstance(title,url,type,shareTitle,shareDesc,link));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key posts the event. Every key, back included, then returns false,
        // reporting it as not handled here, and super.onKeyDown is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BusManager.getBus().post(new AgentWebBackEvent());
        }
        return false;
    }
}
