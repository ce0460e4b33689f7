/*
 * Clips the image to a rounded rectangle whose corner radius comes from the overridable radius
 * method. The default radius is half the shorter side, which turns a square view into a circle.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** ImageView clipped to a circle. */
public class RoundImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected float radius(int width, int height) {
        // Example: a 200x120 view gives a radius of 60, which makes a pill shape rather than a
        // circle.
        return Math.min(width, height) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
        // save and restore limit the clip to the image drawing alone.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
