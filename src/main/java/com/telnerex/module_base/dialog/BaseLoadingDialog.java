package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;

import com.telnerex.module_base.widget.CustomDialog;

/** Loading dialogs with one text line, a title and a text, or no text. */
public class BaseLoadingDialog extends CustomDialog {

    public Dialog loadingDialogText(Context context, String title, String text) {
        return build(context, title, text);
    }

    public Dialog loadingDialogNoText(Context context) {
        return build(context);
    }
}
