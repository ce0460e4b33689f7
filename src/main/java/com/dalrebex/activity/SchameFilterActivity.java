/*
 * Forwards a link that opened the app. It reads the launching intent's data URI, asks ARouter to
 * navigate to the matching route, then finishes at once, so this activity never stays on the back
 * stack.
 */
package com.dalrebex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telnerex.module_base.base.BaseActivity;

public class SchameFilterActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent wxintent = getIntent();
        Uri uri = wxintent.getData();
        ARouter.getInstance().build(uri).navigation();
        // finish() runs right after navigation starts, so the user never sees this activity.
        finish();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(Bundle state) {

    }
}
