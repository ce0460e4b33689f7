/*
 * Vertical picker that shows visibleItems rows centred on the current item. It rebuilds all row
 * views from the adapter whenever the adapter, the row count or the current item changes. Dragging
 * moves one item per row height of finger travel, and each real change of index is reported to
 * every listener. setViewAdapter has to come first, because setCurrentItem does nothing until a
 * non-empty adapter is set.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.telnerex.module_base.widget.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/** Vertical wheel of visibleItems rows around the current item, moved by dragging. */
public class WheelView extends LinearLayout {
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private WheelViewAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        // Clamps the kept index into range without notifying listeners. An empty adapter gives
        // max(0, min(i, -1)) = 0.
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int newItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        int old = currentItem;
        currentItem = newItem;
        rebuild();
        if (old != newItem) {
            for (OnWheelChangedListener listener : listeners) {
                listener.onChanged(this, old, newItem);
            }
        }
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Rows start at currentItem - visibleItems/2. Example: current 0 with 5 rows covers
        // indices -2 to 2; -2 and -1 become empty filler rows, so the current item stays in the
        // middle.
        for (int i = currentItem - visibleItems / 2; i < currentItem - visibleItems / 2 + visibleItems; i++) {
            View item = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i, null, this) : adapter.getEmptyItem(null, this);
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            // Zero height with weight 1 splits the wheel's height evenly across the rows; only the
            // current row is fully opaque.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float rowHeight = (float) getHeight() / visibleItems;
            // Counts whole rows dragged, truncated toward zero. lastY advances only by the rows
            // consumed, so leftover travel carries over. Example: height 500 with 5 rows gives 100
            // px per row; dragging down 250 px moves to currentItem - 2 and keeps 50 px.
            int rows = (int) ((event.getY() - lastY) / rowHeight);
            if (rows != 0) {
                lastY += rows * rowHeight;
                setCurrentItem(currentItem - rows);
            }
        }
        // Returning true for DOWN is what makes the later MOVE events arrive.
        return true;
    }
}
