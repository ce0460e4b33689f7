/*
 * Reuses the parent's clip-path drawing but replaces the circle radius with a fixed 8dp corner, so
 * the image becomes a rounded rectangle.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.util.AttributeSet;

/** ImageView with corners rounded by 8dp. */
public class RoundAngleImageView extends RoundImageView {

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float radius(int width, int height) {
        return 8 * getResources().getDisplayMetrics().density;
    }
}
