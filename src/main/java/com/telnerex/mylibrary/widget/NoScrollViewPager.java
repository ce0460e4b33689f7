/*
 * ViewPager whose swipe paging can be switched off with setNoScroll. Only touch handling is
 * blocked, so programmatic page changes still work.
 */
package com.telnerex.mylibrary.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * setNoScroll(true) 后不能左右滑动切页的 ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods while noScroll is set lets touches reach child
        // views, while the pager itself never starts a drag.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
