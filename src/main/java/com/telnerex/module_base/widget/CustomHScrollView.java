/*
 * HorizontalScrollView subclass with only the layout-inflation constructor; it adds no behaviour
 * of its own.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHScrollView extends HorizontalScrollView {

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
