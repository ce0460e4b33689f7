/*
 * LinearLayout whose children can be cut off from touches. After setChildClickable(false),
 * onInterceptTouchEvent claims every event, so events reach this layout instead of its children.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** LinearLayout that can take every touch from its children. */
public class ClickableLinearLayout extends LinearLayout {
    private boolean childClickable = true;

    public ClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildClickable(boolean clickable) {
        childClickable = clickable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !childClickable;
    }
}
