package com.telnerex.module_base.dialog;

import android.content.Context;

/** The order pages' share sheet, the same as ShareWXDialog. */
public class ShareDialog extends ShareWXDialog {

    public ShareDialog(Context context) {
        super(context);
    }
}
