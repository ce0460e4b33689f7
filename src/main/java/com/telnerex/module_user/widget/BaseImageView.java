/*
 * Clips the normal ImageView drawing to a mask bitmap that the subclass supplies. The picture is
 * drawn into an offscreen layer, then the mask is drawn over it with DST_IN. That keeps each
 * picture pixel only as far as the mask is opaque there. The mask is cached and rebuilt only when
 * the view size no longer matches it.
 */
package com.telnerex.module_user.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView whose picture shows only where the mask from getBitmap() is opaque. */
public abstract class BaseImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across frames; a getBitmap result whose size differs from the view's is rebuilt on
     * every draw.
     */
    private Bitmap mask;

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract Bitmap getBitmap();

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero-sized view draws nothing at all, and getBitmap is not called.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mask == null || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
            mask = getBitmap();
        }
        // The layer keeps DST_IN acting only on this view's own pixels, not on whatever lies
        // behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        // Reset, so the paint carries no transfer mode between draws.
        maskPaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }
}
