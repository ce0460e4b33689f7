/*
 * Callback contract that reports the new and old scroll offsets of a CustomHScrollView.
 */
package com.telnerex.module_base.widget;

public interface ScrollViewListener {

    public void onScrollChanged(CustomHScrollView scrollView,
                                int x, int y, int oldx, int oldy);
}
