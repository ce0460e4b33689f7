/*
 * A dialog that shows a title, a message and one button which closes it. The constructor stores
 * the three texts, and onCreate applies them to the inflated views.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 单按钮，一个提示的Dialog
 */

public class DialogHasTitleOneButton extends Dialog {

    private Context context;
    private TextView tv_title,message_tv,btn_ok;
    private String titleTv="";
    private String message="";
    private String buttonTv="";

    /**
     * Values are only stored here; the views do not exist until the dialog is shown and onCreate
     * runs.
     */
    public DialogHasTitleOneButton(Context context, String titleTv, String message, String buttonTv){
        super(context, R.style.MyDialog);
        this.context = context;
        this.titleTv = titleTv;
        this.message = message;
        this.buttonTv = buttonTv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_has_title_one_button, null);
        this.setContentView(view);

        tv_title = view.findViewById(R.id.tv_title);

        message_tv = view.findViewById(R.id.message_tv);

        btn_ok = view.findViewById(R.id.btn_ok);

        // A null text clears the view, just as an empty text does.
        tv_title.setText(titleTv);
        message_tv.setText(message);
        btn_ok.setText(buttonTv);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The only button just closes the dialog, and the caller gets no callback for it.
                dismiss();
            }
        });
    }
}
