/*
 * Callback for clicks on a list item, giving the view and position.
 */
package com.telnerex.module_main.interfaces;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view,int position);
}
