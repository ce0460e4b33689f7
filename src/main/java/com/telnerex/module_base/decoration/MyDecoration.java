/*
 * Draws a solid divider after each visible child of a RecyclerView laid out in one direction.
 * getItemOffsets reserves size pixels below each item (vertical) or to its right (horizontal).
 * onDraw then paints a rectangle of the set colour into that gap, beneath the items.
 */
package com.telnerex.module_base.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Divider of a colour and size after each item, inset by margin at its start. */
public class MyDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final int margin;
    private final Paint paint = new Paint();

    public MyDecoration(Context context, int orientation, int colorRes, int size, int margin) {
        this.orientation = orientation;
        this.size = size;
        this.margin = margin;
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Treats any orientation other than VERTICAL as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Example: a child bottom of 100, size 2, margin 16 and padding 0 give a band from
                // y 100 to 102, running from x 16 to the parent's width.
                c.drawRect(parent.getPaddingLeft() + margin, child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop() + margin, child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
