/*
 * A dialog with only the MyDialog style and no content, so callers must set its view.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;

import com.telnerex.module_base.R;

public class ScreenShotDialog extends Dialog {

    public ScreenShotDialog(Context context) {
        super(context, R.style.MyDialog);
    }
}
