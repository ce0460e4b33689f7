/*
 * Builds one tappable text row per option plus a final cancel row, stacked vertically and shown
 * full width at the bottom of the window.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;

/** Bottom sheet of options and cancel; option n (from 1) dismisses and calls clickSure(n): 1 friends, 2 Moments. */
public class ShareWXDialog extends Dialog {
    private OnShareClick onShareClick;

    public ShareWXDialog(Context context) {
        this(context, "微信好友", "朋友圈");
    }

    protected ShareWXDialog(Context context, String... options) {
        super(context, R.style.MyDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Runs options.length + 1 times, and the extra pass makes the cancel row. With two
        // options, the rows get positions 1, 2 and 3.
        for (int i = 0; i <= options.length; i++) {
            final int position = i + 1;
            TextView row = new TextView(context);
            row.setText(i < options.length ? options[i] : "取消");
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            // Converts 14 dp to pixels; at density 3 this is 42.
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, so the callback runs while the sheet is already closing.
                    dismiss();
                    // The cancel row's position is past the last option, so tapping it only
                    // dismisses.
                    if (position <= options.length && onShareClick != null) {
                        onShareClick.clickSure(position);
                    }
                }
            });
            layout.addView(row);
        }
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnShareClick(OnShareClick onShareClick) {
        this.onShareClick = onShareClick;
    }

    public interface OnShareClick {
        void clickSure(int position);
    }
}
