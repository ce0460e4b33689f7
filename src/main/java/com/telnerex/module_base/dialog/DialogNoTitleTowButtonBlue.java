/*
 * A fixed-text variant of the untitled two-button dialog: the message and labels are whatever the
 * dialog_no_title_tow_button_blue layout holds, and only operationType is passed in. Outside
 * touches do not close it, but the back key does, and that path posts nothing.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.mylibrary.event.BusManager;

public class DialogNoTitleTowButtonBlue extends Dialog {

    private Context context;
    private int operationType;


    public DialogNoTitleTowButtonBlue(Context context, int operationType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.operationType = operationType;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_no_title_tow_button_blue, null);
        setContentView(v);
        setCanceledOnTouchOutside(false);

        TextView tv_msg = (TextView) findViewById(R.id.message_tv);

        // As in the non-blue variant, btn_ok names the btn_cancel view (left) and only dismisses.
        // btn_cancel names the btn_ok view (right).
        TextView btn_ok = (TextView) findViewById(R.id.btn_cancel);

        TextView btn_cancel = (TextView) findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right view posts a DialogSureEvent unless operationType is 3. With 3,
                // neither view posts anything.
                if (operationType != 3) {
                    BusManager.getBus().post(new DialogSureEvent(operationType));
                }
                dismiss();

            }
        });
    }

}
