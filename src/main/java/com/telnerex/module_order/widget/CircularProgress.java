/*
 * Draws a circular progress ring that is inset by half the stroke width. A grey full oval is the
 * track, and a green arc is drawn over it. The arc starts at 12 o'clock and sweeps clockwise by
 * the share of progress in max. The progress field is volatile, so a value written on another
 * thread is seen by the next onDraw; postInvalidate queues that redraw. Subclasses read max and
 * progress and reuse arcPaint for their own drawing.
 */
package com.telnerex.module_order.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring: a grey track with a green arc for progress / max (default 40, the seconds of a return check).
 * setProgress may be called from any thread.
 */
public class CircularProgress extends View {
    /**
     * Not final, so subclasses can set their own scale in their constructor or later; a value of
     * zero or less makes onDraw draw no arc.
     */
    protected int max = 40;
    protected volatile int progress;
    protected final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF oval = new RectF();

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three dp converted to pixels, so the ring keeps the same physical thickness on any
        // screen density.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#38B43C"));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke keeps the outer edge of the stroke inside the view
        // bounds, so it is not clipped.
        float half = arcPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, trackPaint);
        // Progress is clamped to 0..max before dividing: with max 40 and progress 10 the fraction
        // is 0.25, giving a 90 degree arc. With progress 55 the fraction is 1, which is a full
        // ring.
        float fraction = max <= 0 ? 0 : Math.max(0, Math.min(progress, max)) / (float) max;
        canvas.drawArc(oval, -90, 360 * fraction, false, arcPaint);
    }
}
