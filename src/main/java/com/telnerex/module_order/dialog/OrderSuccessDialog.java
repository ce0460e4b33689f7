/*
 * Confirms a successful booking and, when the pickup time string is long enough, shows the
 * deadline by which the car must be picked up. All setup happens in onCreate, and the confirm text
 * only dismisses.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_order.R;

/**
 * 预约成功
 */

public class OrderSuccessDialog extends Dialog {
    private Context context;
    private String pickTime;
    private TextView tv_sure;
    private TextView tv_remind;

    /**
     * pickTime is read in onCreate with no null check, so it must be non-null before the dialog is
     * shown.
     */
    public OrderSuccessDialog(Context context,String pickTime) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.pickTime=pickTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog keeps the default cancelable behaviour.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_success, null);
        setContentView(view);

        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_remind = (TextView) view.findViewById(R.id.tv_remind);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Strings shorter than 12 characters leave the layout's own remind text untouched.
        if(pickTime.length()>=12){
            // Characters 4-5 become the month, 6-7 the day, 8-9 the hour and 10-11 the minute; the
            // first four characters and anything past index 11 are ignored.
            String time=pickTime.substring(4,6)+"月"+pickTime.substring(6,8)+"日"+pickTime.substring(8,10)+":"+pickTime.substring(10,12)+"前";
            // The deadline is wrapped in a font tag so only that part is drawn in green.
            String orderhint="请于<font color='#38B43C'>"+time+"</font>完成取车";
            // Html.fromHtml turns the font tag into styled text before it is set.
            tv_remind.setText(Html.fromHtml(orderhint));
        }

    }


}
