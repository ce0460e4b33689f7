/*
 * Shows three filter icons in a row, reports a tap as a check or uncheck through
 * ItemCheckListener, then closes. newInstance stores the currently selected type and whether it is
 * checked in the arguments. onCreateView reads them back, dims every icon but the checked one, and
 * works out the new state for each tap.
 */
package com.telnerex.module_base.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnerex.module_base.R;
import com.telnerex.module_base.interfaces.ItemCheckListener;

/** Map filter 101-103: choosing one reports it checked, choosing the checked one again unchecked. */
public class MapScreenDialogFragment extends DialogFragment {
    private static final int[] ICONS = {R.drawable.map_screen1_unchose_icon, R.drawable.map_screen2_unchose_icon, R.drawable.map_screen3_unchose_icon};
    private ItemCheckListener itemCheckListener;

    /**
     * Create the fragment with this method, because onCreateView reads its arguments; a null
     * checked throws when it is unboxed.
     */
    public static MapScreenDialogFragment newInstance(int type, Boolean checked) {
        MapScreenDialogFragment fragment = new MapScreenDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("checked", checked);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final int type = getArguments().getInt("type");
        final boolean checked = getArguments().getBoolean("checked");
        LinearLayout layout = new LinearLayout(getContext());
        for (int i = 0; i < ICONS.length; i++) {
            final int position = 101 + i;
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(ICONS[i]);
            // Full opacity marks the checked type, and all other icons are at half.
            icon.setAlpha(checked && type == position ? 1f : 0.5f);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCheckListener != null) {
                        // Example: with type 102 checked, tapping 102 reports (102, false) and
                        // tapping 101 reports (101, true).
                        itemCheckListener.onItemCheck(v, position, !(checked && type == position));
                    }
                    // Closes whether or not a listener is set.
                    dismissAllowingStateLoss();
                }
            });
            // Zero width with weight 1 splits the row equally among the three icons.
            layout.addView(icon, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return layout;
    }
}
