/*
 * Draws an anti-aliased black filled oval into a new ARGB_8888 bitmap the size of the view and
 * hands it to BaseImageView through the getBitmap() override.
 */
package com.telnerex.module_user.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleImageview2 extends BaseImageView {
    public CircleImageview2(Context context) {
        super(context);
    }

    public CircleImageview2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageview2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The oval is inscribed in the full width x height rectangle, so 100x100 gives a circle and
     * 120x80 an ellipse. Pixels outside it stay transparent because a new ARGB_8888 bitmap starts
     * cleared.
     */
    public static Bitmap getBitmap(int width, int height){
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        RectF oval=new RectF(0,0,width,height);
        canvas.drawOval(oval,paint);
        return bitmap;
    }
    @Override
    public Bitmap getBitmap() {
        // Uses the view's current size, so call it only after layout has given the view a non-zero
        // width and height; createBitmap rejects zero sizes.
        return getBitmap(getWidth(),getHeight());
    }
}
