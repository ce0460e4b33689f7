/*
 * Shows a dialog that the caller builds through an OnCallDialog callback, then restyles its window
 * when the fragment starts: transparent background, a 0.7 dim behind it, and a width of 78% of the
 * display. Cancelling the dialog is passed on to an optional OnDialogCancelListener. Both
 * callbacks live only in fields set by newInstance, not in the fragment's arguments.
 */
package com.telnerex.module_vehicle.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

public class CommonDialogFragment extends DialogFragment {
    private OnDialogCancelListener mCancelListener;
    private OnCallDialog mOnCallDialog;

    public CommonDialogFragment() {
    }

    /**
     * Passes a null cancel listener, so a cancel runs only DialogFragment's own handling.
     */
    public static CommonDialogFragment newInstance(OnCallDialog onCallDialog, boolean isCancel) {
        return CommonDialogFragment.newInstance(onCallDialog, isCancel, null);
    }

    public static CommonDialogFragment newInstance(OnCallDialog onCallDialog, boolean isCancel, OnDialogCancelListener mCancelListener) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        // When false, back presses and outside touches do not cancel the dialog, so they never
        // reach onCancel or the listener.
        fragment.setCancelable(isCancel);
        fragment.mCancelListener = mCancelListener;
        fragment.mOnCallDialog = onCallDialog;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mOnCallDialog == null) {
            // no dialog provider (e.g. after recreation): fall back to the default dialog
            return super.onCreateDialog(savedInstanceState);
        }
        // The provider builds a new dialog on each call, using the hosting activity as context.
        return mOnCallDialog.getDialog(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is used through getTheme() by the default dialog from super.onCreateDialog; a
        // provider's dialog keeps the theme it was built with.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so the window changes
        // are skipped in that case.
        if (getDialog() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.7f;
            double screenWidth = window.getWindowManager().getDefaultDisplay().getWidth(); // 获取屏幕宽度
            // For example, a 1080 px wide display gives 1080 × 0.78 = 842.4, which the int cast
            // truncates to 842.
            params.width = (int) (screenWidth * 0.78); // 宽度为屏幕78%
            window.setAttributes(params);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener is optional and runs after the superclass has handled the cancel.
        if (mCancelListener != null) {
            mCancelListener.onCancel();
        }
    }

    public interface OnCallDialog {
        Dialog getDialog(Context context);
    }

    public interface OnDialogCancelListener {
        void onCancel();
    }
}
