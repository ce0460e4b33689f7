/*
 * Activity base that sets the content layout, registers with the event bus when userEventBus is
 * true, and then calls initView so the views exist there. A layout id of 0 skips setContentView.
 */
package com.telnerex.module_base.base;

import android.content.Context;
import android.os.Bundle;

import com.telnerex.mylibrary.event.BusManager;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {

    protected Context context;

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    protected boolean userEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        if (userEventBus()) {
            BusManager.getBus().register(this);
        }
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // userEventBus must give the same answer here as in onCreate, or registration and
        // unregistration will not pair.
        if (userEventBus()) {
            BusManager.getBus().unregister(this);
        }
        super.onDestroy();
    }
}
