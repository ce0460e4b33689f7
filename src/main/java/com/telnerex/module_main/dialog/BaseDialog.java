/*
 * Base dialog that applies a fixed theme, then sets a window animation and centers the window once
 * the dialog is created.
 */
package com.telnerex.module_main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import com.telnerex.module_main.R;

public class BaseDialog extends Dialog {
    protected Window window;

    protected BaseDialog(Context context) {
        super(context, R.style.WarningBaseDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // window stays null until onCreate runs, so subclasses may read it only after calling
        // super.onCreate.
        window = getWindow();
        window.setWindowAnimations(R.style.top_dialog_anim);
        window.setGravity(Gravity.CENTER);
    }
}
