/*
 * Activity base that sets context to itself in onCreate. TAG is the runtime class's simple name,
 * so each subclass gets its own.
 */
package com.telnerex.module_base.base;

import android.content.Context;
import android.os.Bundle;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class MyBaseActivity extends SupportActivity {

    protected final String TAG = getClass().getSimpleName();
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}
