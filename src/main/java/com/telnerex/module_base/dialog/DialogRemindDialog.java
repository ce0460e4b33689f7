/*
 * Shows a two-button dialog with a toggle row, and stores the toggle's state through ApiUtils
 * under the shared-preferences key setMoreRemind as "yes" or "no". Each tap on the row
 * ll_set_remind flips isClick between 0 and 1 and swaps the icon in cb_set_remind to match. Either
 * button saves the current toggle state before dismissing, so the choice is recorded whichever one
 * is tapped. Only the confirm button also posts a DialogSureEvent with the fixed code 7 on the
 * shared bus.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.mylibrary.event.BusManager;

public class DialogRemindDialog extends Dialog {
    private Context context;
    private TextView btn_cancel;
    private TextView btn_ok;

    private LinearLayout ll_set_remind;
    private ImageView cb_set_remind;

    // 1 when the remind checkbox is checked, stored as "setMoreRemind" on either button
    private int isClick = 0;

    public DialogRemindDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_remind, null);
        setContentView(v);
        // The back key still closes the dialog, and that path saves no preference and posts
        // nothing.
        setCanceledOnTouchOutside(false);

        ll_set_remind = v.findViewById(R.id.ll_set_remind);
        cb_set_remind = v.findViewById(R.id.cb_set_remind);

        btn_cancel = (TextView) v.findViewById(R.id.btn_cancel);
        btn_ok = (TextView) v.findViewById(R.id.btn_ok);

        // The whole row takes the tap, not only the icon. Each tap inverts the state, so two taps
        // restore 0 and the starting icon.
        ll_set_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick == 0) {
                    isClick = 1;
                    cb_set_remind.setImageResource(R.drawable.base_pay_method_chose);
                } else {
                    isClick = 0;
                    cb_set_remind.setImageResource(R.drawable.icon_check);
                }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick == 1) {
                    ApiUtils.setSharedPreferencesValue(context, "setMoreRemind", "yes");
                } else {
                    ApiUtils.setSharedPreferencesValue(context, "setMoreRemind", "no");
                }
                dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick == 1) {
                    ApiUtils.setSharedPreferencesValue(context, "setMoreRemind", "yes");
                } else {
                    ApiUtils.setSharedPreferencesValue(context, "setMoreRemind", "no");
                }
                // The code 7 is fixed here, unlike the other dialogs, which post the operationType
                // passed in.
                BusManager.getBus().post(new DialogSureEvent(7));
                dismiss();
            }
        });

    }

}
