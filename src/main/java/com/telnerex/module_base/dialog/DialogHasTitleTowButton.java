/*
 * Shows a non-cancelable dialog with a title, a message and two buttons, all labelled from the
 * constructor, and reports the chosen action by posting a DialogHasTitleTowButtonEvent carrying
 * operationType on the shared bus. The constructor only stores the values. Dialog runs onCreate
 * when the dialog is first shown, and onCreate inflates the layout, fills the views and wires the
 * buttons. Either button dismisses the dialog. For a given operationType at most one of them
 * posts, so the other acts as a plain close.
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

public class DialogHasTitleTowButton extends Dialog {

    private Context context;
    private String titleTv;
    private String message;
    // 3 posts the event from the left button, any other value from the right one
    private int operationType;
    private String buttonLeftTv;
    private String buttonRightTv;

    private TextView tv_title, message_tv;
    private TextView btn_cancel;
    private TextView btn_ok;


    public DialogHasTitleTowButton(Context context, String titleTv,
                                   String message, String buttonLeftTv, String buttonRightTv, int operationType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.titleTv = titleTv;
        this.message = message;
        this.buttonLeftTv = buttonLeftTv;
        this.buttonRightTv = buttonRightTv;
        this.operationType = operationType;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_has_title_tow_button, null);
        setContentView(v);
        // Blocks both the back key and outside touches, so the dialog can close only through its
        // two buttons.
        setCancelable(false);

        tv_title = (TextView) v.findViewById(R.id.tv_title);
        message_tv = (TextView) v.findViewById(R.id.message_tv);
        btn_cancel = (TextView) v.findViewById(R.id.btn_cancel);
        btn_ok = (TextView) v.findViewById(R.id.btn_ok);

        tv_title.setText(titleTv);
        message_tv.setText(message);
        btn_cancel.setText(buttonLeftTv);
        btn_ok.setText(buttonRightTv);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with operationType 3, a left tap posts the event and a right tap only
                // dismisses. With 5, a left tap only dismisses and a right tap posts.
                if (operationType == 3) {
                    BusManager.getBus().post(new DialogHasTitleTowButtonEvent(operationType));
                }
                dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationType != 3) {
                    BusManager.getBus().post(new DialogHasTitleTowButtonEvent(operationType));
                }
                dismiss();
            }
        });

    }
}
