/*
 * Builds a non-cancelable dialog without showing it. Its content is a dark vertical panel holding
 * a spinner plus one white text line for each string passed to build. loadingDialog is the
 * single-message entry point.
 */
package com.telnerex.module_base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnerex.module_base.R;

/** Builds an uncancelable loading dialog (spinner and text) for the caller to show and dismiss. */
public class CustomDialog {

    public Dialog loadingDialog(Context context, String msg) {
        return build(context, msg);
    }

    protected Dialog build(Context context, String... lines) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16dp to pixels; for example, density 2.0 gives 32 px of padding on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        // This is an ARGB colour: alpha 0xCC on black gives a mostly opaque dark backdrop behind
        // the white text.
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        for (String line : lines) {
            TextView textView = new TextView(context);
            textView.setText(line);
            textView.setTextColor(Color.WHITE);
            layout.addView(textView);
        }
        Dialog dialog = new Dialog(context, R.style.loading_dialog1);
        // Back presses and outside taps cannot close the dialog, so whoever shows it must also
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        return dialog;
    }
}
