// Stand-in for LoadSir (com.kingja.loadsir): a state page given by its layout, with a hook once its view is made.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {
    protected abstract int onCreateView();

    protected void onViewCreate(Context context, View view) {
    }
}
