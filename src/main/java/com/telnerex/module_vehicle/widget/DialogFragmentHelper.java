/*
 * Builds a one-button confirm dialog inside a CommonDialogFragment and shows it under the tag
 * "confirm_dialog". The fragment gets the dialog from the OnCallDialog callback, which builds it
 * from the context passed in. Pressing the positive button hands reason and the fragment to the
 * listener. Every call replaces the static dialogFragment, so it always refers to the latest one
 * shown.
 */
package com.telnerex.module_vehicle.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

import com.telnerex.module_vehicle.fragment.CommonDialogFragment;

/**
 * Shows confirm dialogs as CommonDialogFragments; the one showing is kept in dialogFragment.
 */
public class DialogFragmentHelper {
    public static CommonDialogFragment dialogFragment;

    /** The confirm button hands reason back to the listener together with the dialog fragment. */
    public static void showConfirmDialog(Context context, FragmentManager manager, final String title, final String message,
                                         final int reason, final IDialogResultListener<Integer> listener, boolean cancelable,
                                         CommonDialogFragment.OnDialogCancelListener cancelListener) {
        // The one-element array lets the button callback reach the fragment, which is only created
        // after the callback object exists. The array is filled before show, so any click sees the
        // fragment.
        final CommonDialogFragment[] shown = new CommonDialogFragment[1];
        shown[0] = CommonDialogFragment.newInstance(new CommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog getDialog(Context dialogContext) {
                return new AlertDialog.Builder(dialogContext).setTitle(title).setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onDataResult(reason, shown[0]);
                                }
                            }
                        }).create();
            }
        }, cancelable, cancelListener);
        dialogFragment = shown[0];
        dialogFragment.show(manager, "confirm_dialog");
    }
}
