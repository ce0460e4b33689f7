/*
 * Subclass of the support TabLayout with two helpers. setLimitIndecatorWidth narrows the indicator
 * to the tab content instead of the full tab width, and selectTab selects the given tab.
 */
package com.telnerex.mylibrary.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * design TabLayout，可把指示条限制为文字宽度，并可从外部选中某个 Tab
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimitIndecatorWidth(boolean limit) {
        setTabIndicatorFullWidth(!limit);
    }

    public void selectTab(Tab tab, boolean updateIndicator) {
        tab.select();
    }
}
