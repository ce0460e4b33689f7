/*
 * Shows toast messages with custom layouts. Each static method inflates its own layout, puts the
 * text into that layout's TextView, and passes both the text and the view to ToastUtil.show. The
 * methods differ only in the layout and text view id they use. The context is used only for
 * inflating.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.mylibrary.util.ToastUtil;

public class Toast_Dialog {
    public static void getToastView(Context context, String str) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, since the view is handed straight to ToastUtil rather than
        // attached to a hierarchy.
        View toast_View = inflater.inflate(R.layout.toast_view, null);
        TextView toast_tv = (TextView) toast_View.findViewById(R.id.toast_tv);
        toast_tv.setText(str);
        ToastUtil.show(str,toast_View);
    }

    /**
     * 还车限制的Dialog
     *
     * @param context 上下文
     * @param str     还车限制的文字
     */

    public static void returnCarLimitToastDialog(Context context, String str) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View returnView = inflater.inflate(R.layout.toast_return_car_limit_view, null);
        // The return-limit layout uses its own text id, unlike the other two layouts, which both
        // use toast_tv.
        TextView retuen_successful_toast = (TextView) returnView.findViewById(R.id.retuen_successful_toast);
        retuen_successful_toast.setText(str);
        ToastUtil.show(str,returnView);
    }

    /**
     * 还车提示的toast
     */
    public static void returnCarToastDialog(Context context, String str) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View returnView = inflater.inflate(R.layout.toast_return_car_view, null);
        // The return-car layout reuses the toast_tv id, so only the layout resource differs from
        // getToastView.
        TextView retuen_successful_toast = (TextView) returnView.findViewById(R.id.toast_tv);
        retuen_successful_toast.setText(str);
        ToastUtil.show(str,returnView);
    }
}
