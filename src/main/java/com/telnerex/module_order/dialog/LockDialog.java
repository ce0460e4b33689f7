/*
 * Factory that builds, without showing, a full-screen loading dialog with the hint text made
 * visible. The dialog uses the loading_dialog1 theme and cannot be cancelled, so the caller must
 * show it and later dismiss it.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_order.R;

public class LockDialog {

    public Dialog loadingDialog(Context context,String hint){
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout =inflater.inflate(R.layout.point_loading, null);
        // The view found under dialog_view, not the inflated root, becomes the dialog content.
        LinearLayout layout_new =layout.findViewById(R.id.dialog_view);
        TextView tipTextView = (TextView) layout.findViewById(R.id.tipTextView);
        //显示提示信息
        tipTextView.setText(hint);
        tipTextView.setVisibility(View.VISIBLE);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog1);
        // Neither the back key nor an outside touch can close it; only the caller's dismiss can.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout_new,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)
        );
        return loadingDialog;
    }
}
