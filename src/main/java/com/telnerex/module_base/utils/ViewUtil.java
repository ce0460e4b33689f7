/*
 * Delivers a view's width and height to a callback after the next global layout pass, once the
 * view has real measured sizes.
 */
package com.telnerex.module_base.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports a view's size once it has been laid out.
 */
public class ViewUtil {

    public interface OnViewListener {
        void onView(int width, int height);
    }

    public static void getViewWidth(final View view, final OnViewListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the callback fires only once; without
                // this, every later layout pass would report the size again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onView(view.getWidth(), view.getHeight());
            }
        });
    }
}
