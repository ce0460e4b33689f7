/*
 * Static toast helpers that use the Context held by ExHttp, so ExHttp must be initialized before
 * they are called. show instead uses the given view's own context and displays that custom view.
 */
package com.telnerex.mylibrary.util;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.telnerex.mylibrary.net.ExHttp;

/**
 * 用应用上下文（ExHttp.init 传入）弹出 Toast
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(ExHttp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        // Resolves the string resource through the same ExHttp context and then shows it with the
        // short duration.
        showToast(ExHttp.getContext().getString(resId));
    }

    public static void showToast1(String msg) {
        // Same as showToast(String) but uses the long duration.
        Toast.makeText(ExHttp.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showToastAtCenter(String msg) {
        Toast toast = Toast.makeText(ExHttp.getContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void show(String msg, View view) {
        Toast toast = new Toast(view.getContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
