/*
 * Callback reporting an item view, its position and a boxed, possibly null, check state.
 */
package com.telnerex.module_base.interfaces;

import android.view.View;

public interface ItemCheckListener {
    void onItemCheck(View contentView, int position, Boolean aBoolean);
}
