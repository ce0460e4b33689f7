/*
 * Shows a message and two buttons, labelled left and right from the constructor, and dismisses on
 * either tap. Exactly one of the two buttons posts a DialogSureEvent carrying operationType on the
 * shared bus, chosen by that value. The back key can still close it, and that path posts no event.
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

public class DialogNoTitleTowButton extends Dialog {

    private Context context;
    private String msgTv;
    private String buutonTvLeft;
    private String buttonTvRight;
    // 3 posts the event from the left button, any other value from the right one
    private int operationType;


    public DialogNoTitleTowButton(Context context, String msgTv, String buutonTvLeft, String buttonTvRight, int operationType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.msgTv = msgTv;
        this.buutonTvLeft = buutonTvLeft;
        this.buttonTvRight = buttonTvRight;
        this.operationType = operationType;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_no_title_tow_button, null);
        setContentView(v);
        setCanceledOnTouchOutside(false);

        TextView tv_msg = (TextView) findViewById(R.id.message_tv);
        tv_msg.setText(msgTv);

        // The local btn_ok holds the view with id btn_cancel and takes the left text. The local
        // btn_cancel below holds the btn_ok view and takes the right text. The listeners follow
        // the local names, so they act on the view ids as swapped.
        TextView btn_ok = (TextView) findViewById(R.id.btn_cancel);
        btn_ok.setText(buutonTvLeft);

        TextView btn_cancel = (TextView) findViewById(R.id.btn_ok);
        btn_cancel.setText(buttonTvRight);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: operationType 3 posts from the left view, and the right one only
                // closes. Any other value, such as 1, posts from the right view.
                if (operationType == 3) {
                    BusManager.getBus().post(new DialogSureEvent(operationType));
                }
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationType != 3) {
                    BusManager.getBus().post(new DialogSureEvent(operationType));
                }
                dismiss();
            }
        });
    }

}
