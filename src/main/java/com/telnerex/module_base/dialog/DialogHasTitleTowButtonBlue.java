/*
 * A variant of the titled two-button dialog that takes no texts: its title, message and button
 * labels are whatever the dialog_has_title_tow_button_blue layout holds when inflated. It cannot
 * be cancelled by the back key or an outside touch, so one of its two buttons must be tapped. The
 * left button only dismisses. The right one posts a DialogHasTitleTowButtonEvent with
 * operationType unless that value is 3, then dismisses.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.DialogHasTitleTowButtonEvent;
import com.telnerex.mylibrary.event.BusManager;

public class DialogHasTitleTowButtonBlue extends Dialog {

    private Context context;


    private int operationType;

    private TextView tv_title, message_tv;
    private TextView btn_cancel;
    private TextView btn_ok;


    public DialogHasTitleTowButtonBlue(Context context, int operationType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.operationType = operationType;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_has_title_tow_button_blue, null);
        setContentView(v);
        setCancelable(false);

        tv_title = (TextView) v.findViewById(R.id.tv_title);
        message_tv = (TextView) v.findViewById(R.id.message_tv);
        btn_cancel = (TextView) v.findViewById(R.id.btn_cancel);
        btn_ok = (TextView) v.findViewById(R.id.btn_ok);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With operationType 3, neither button posts anything, so both taps just close the
                // dialog.
                if (operationType != 3) {
                    BusManager.getBus().post(new DialogHasTitleTowButtonEvent(operationType));
                }
                dismiss();
            }
        });

    }
}
