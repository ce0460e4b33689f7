/*
 * Extends the progress ring so that progress values above max draw a two-stroke check mark on top
 * of the full ring. The mark grows in two steps: the first half of the extra range draws the short
 * left stroke, and the second half draws the long right stroke.
 */
package com.telnerex.module_order.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Return-car progress: the ring fills up to 10000, then a check mark is drawn over the next 2000.
 */
public class DrawHookView extends CircularProgress {
    private static final int HOOK_LENGTH = 2000;

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        max = 10000;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Up to max only the ring is drawn; the parent already clamps the ring at full for any
        // larger value.
        if (progress <= max) {
            return;
        }
        // For example, progress 11000 gives done 0.5, so the first stroke is complete and the
        // second has not started. Progress 11500 gives done 0.75, so the second stroke is half
        // drawn.
        float done = Math.min(1f, (progress - max) / (float) HOOK_LENGTH);
        float w = getWidth(), h = getHeight();
        // The three corner points are fixed fractions of the view size, so the mark scales with
        // the view.
        float x1 = w * 0.28f, y1 = h * 0.52f, x2 = w * 0.45f, y2 = h * 0.68f, x3 = w * 0.74f, y3 = h * 0.36f;
        float first = Math.min(1f, done * 2);
        // Drawn with arcPaint, so the strokes share the arc's colour, width and round caps.
        canvas.drawLine(x1, y1, x1 + (x2 - x1) * first, y1 + (y2 - y1) * first, arcPaint);
        if (done > 0.5f) {
            float second = (done - 0.5f) * 2;
            canvas.drawLine(x2, y2, x2 + (x3 - x2) * second, y2 + (y3 - y2) * second, arcPaint);
        }
    }
}
