/*
 * Adds a way to change the ring's scale after creation; the redraw uses the new max, and a max of
 * zero or less draws an empty ring.
 */
package com.telnerex.module_order.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Progress ring with a settable maximum.
 */
public class VehicleCircularProgress extends CircularProgress {

    public VehicleCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }
}
