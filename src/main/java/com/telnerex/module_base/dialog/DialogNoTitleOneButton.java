/*
 * Shows a message and a single button, both texts passed to the constructor. A tap posts a
 * DialogSureEvent carrying operationType on the shared bus, then dismisses the dialog. Views are
 * looked up in onCreate, which runs when the dialog is first shown.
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

public class DialogNoTitleOneButton extends Dialog {

    private Context context;
    private String msgTv;
    private String buttonTv;
    // 0 posts no event
    private int operationType;


    public DialogNoTitleOneButton(Context context, String msgTv, String buttonTv, int operationType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.msgTv = msgTv;
        this.buttonTv = buttonTv;
        this.operationType = operationType;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_no_title_one_button, null);
        setContentView(v);
        // Only outside touches are ignored. The back key still closes the dialog, and that path
        // posts no event.
        setCanceledOnTouchOutside(false);

        // findViewById on the Dialog searches the content view set just above, so it must come
        // after setContentView.
        TextView tv_msg = (TextView) findViewById(R.id.message_tv);
        tv_msg.setText(msgTv);

        TextView btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setText(buttonTv);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationType != 0) {
                    BusManager.getBus().post(new DialogSureEvent(operationType));
                }
                dismiss();
            }
        });

    }

}
