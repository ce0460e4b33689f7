/*
 * Empty RelativeLayout subclass that can only be created from code.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.widget.RelativeLayout;

public class GuideView extends RelativeLayout {

    public GuideView(Context context) {
        super(context);
    }
}
