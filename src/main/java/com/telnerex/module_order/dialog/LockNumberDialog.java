/*
 * Factory that builds, without showing, a full-screen, non-cancelable dialog displaying a lock
 * number. The caller owns showing and dismissing it. A null or empty number leaves the text view
 * with whatever text the layout defines.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_order.R;

public class LockNumberDialog {
    public Dialog loadingDialog(Context context,String number) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.point_number_loading, null);
        LinearLayout layout_new = layout.findViewById(R.id.lock_number_ly);
        TextView tipTextView = (TextView) layout.findViewById(R.id.lock_number_tv);
        // The layout's default text is kept when number is null or empty. Any other value,
        // including spaces, replaces it as given.
        if (!TextUtils.isEmpty(number)) {
            tipTextView.setText(number);
        }
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog1);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout_new,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)
        );
        return loadingDialog;
    }
}
