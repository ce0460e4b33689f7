/*
 * Linear layout manager whose smooth scrolls bring the target item to the start of the list,
 * instead of only scrolling until the item becomes visible. Each smoothScrollToPosition call
 * builds a TopSnapSmoothScroller, sets the target position and starts it.
 */
package com.telnerex.module_order.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class TopSnapLayoutManager extends LinearLayoutManager {
    public TopSnapLayoutManager(Context context) {
        super(context);
    }

    public TopSnapLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Built from the RecyclerView's context on each call; the state argument is not used
        // because the scroller locates its target by position alone.
        TopSnapSmoothScroller linearSmoothScroller=
                new TopSnapSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public class TopSnapSmoothScroller extends LinearSmoothScroller {

        public TopSnapSmoothScroller(Context context) {
            super(context);
        }

        /**
         * Both axes use SNAP_TO_START, so the target item's start aligns with the start of the
         * RecyclerView.
         */
        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
