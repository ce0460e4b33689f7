/*
 * Click callback passing the view, item position and a range value.
 */
package com.telnerex.module_main.interfaces;

import android.view.View;

/**
 * Item点击事件，包括某一个Item点击
 * 以及在一个Item中某一个范围的点击事件
 */
public interface ItemRangeClickListener {
    void onItemClick(View view, int position, int view_range);
}
