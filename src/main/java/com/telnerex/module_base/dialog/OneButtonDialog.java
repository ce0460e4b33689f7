/*
 * Builds a styled dialog from a layout, binds its title, message and button, and fills them
 * through the three-string setContentView. That method can be called again later to change the
 * texts. The button only calls the OnClickSure callback and does not close the dialog, so the
 * callback must dismiss it if needed.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;

/** Title, message and one button that calls the caller's OnClickSure; empty texts are hidden. */
public class OneButtonDialog extends Dialog {
    private final TextView tv_title, message_tv, btn_ok;
    private DoubleButtonDialog.OnClickSure clickSure;

    public OneButtonDialog(Context context, String title, String message, String sureText) {
        super(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_has_title_one_button, null);
        setContentView(view);
        tv_title = view.findViewById(R.id.tv_title);
        message_tv = view.findViewById(R.id.message_tv);
        btn_ok = view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickSure != null) {
                    clickSure.clickSure();
                }
            }
        });
        setContentView(title, message, sureText);
    }

    public void setContentView(String title, String message, String sureText) {
        tv_title.setText(title);
        // TextUtils.isEmpty treats null like an empty string, so a null title also hides the view.
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        message_tv.setText(message);
        message_tv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        btn_ok.setText(sureText);
    }

    public void setOnClickSure(DoubleButtonDialog.OnClickSure clickSure) {
        this.clickSure = clickSure;
    }

    /**
     * Changes only the button text colour, to the blue colour resource.
     */
    public void setSureTextColor() {
        btn_ok.setTextColor(getContext().getResources().getColor(R.color.blue_017CFF));
    }
}
