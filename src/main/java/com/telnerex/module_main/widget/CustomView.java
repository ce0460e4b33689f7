/*
 * Drives one progress value from 0 to 1 over one second and redraws on each step. The first half
 * of the progress sweeps a circle clockwise from the top, and the second half traces a tick inside
 * it. Nothing is visible until circleAnimation is called, because progress starts at 0.
 */
package com.telnerex.module_main.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Payment success mark: a circle that draws itself, then a tick inside it. */
public class CustomView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The 4dp stroke width is scaled by screen density; at density 3 it is 12px.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF017CFF);
    }

    public void circleAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers an 80dp square, and resolveSize lets an exact or smaller size from the parent
        // win.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is reduced by the stroke width so that the stroke stays inside the view's
        // bounds.
        float r = Math.min(cx, cy) - paint.getStrokeWidth();
        // The sweep doubles progress and caps it at 1: progress 0.25 gives 180 degrees, and 0.5 or
        // more gives a full circle; the -90 start angle begins the arc at twelve o'clock.
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 360 * Math.min(progress * 2, 1f), false, paint);
        if (progress > 0.5f) {
            Path tick = new Path();
            tick.moveTo(cx - r / 2, cy);
            tick.lineTo(cx - r / 8, cy + r / 3);
            tick.lineTo(cx + r / 2, cy - r / 3);
            PathMeasure measure = new PathMeasure(tick, false);
            Path drawn = new Path();
            // The tick length uses the second half of progress: 0.75 gives (0.75-0.5)*2 = half the
            // path, and 1 gives the whole tick; getSegment copies the path from its start up to
            // that distance.
            measure.getSegment(0, measure.getLength() * (progress - 0.5f) * 2, drawn, true);
            canvas.drawPath(drawn, paint);
        }
    }
}
