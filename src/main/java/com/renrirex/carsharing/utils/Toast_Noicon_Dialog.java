package com.renrirex.carsharing.utils;

import com.telnerex.module_base.widget.Toast_Dialog;

/** The plain text toast of Toast_Dialog. */
public class Toast_Noicon_Dialog extends Toast_Dialog {
}
