package com.telnerex.module_base.dialog;

import com.telnerex.module_base.widget.Toast_Dialog;

/** The plain text toast of Toast_Dialog. */
public class ToastNoicon extends Toast_Dialog {
}
