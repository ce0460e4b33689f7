/*
 * Shows a title, two message lines and two buttons, all texts set through the constructor. Each
 * button tap goes to a caller-supplied callback; the dialog posts no event and does not dismiss
 * itself. Callers register OnClickSure and OnClickCacncle through the two setters before the
 * dialog is shown, and close it themselves from the callbacks. The second constructor adds
 * leftColor, which can recolour the left button. The first constructor leaves it at 0, which keeps
 * the layout's own colour.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;

public class DoubleButtonDialog extends Dialog {
    private String title;
    private String content1;
    private String content2;
    private String sureText;
    private String cancleText;
    private Context context;
    private OnClickSure clickSure;
    private OnClickCacncle clickCancle;
    private TextView btn_cancle_order;
    /**
     * Only the value 1 has an effect: it switches the left button to base_title_sliver. 0 and any
     * other value keep the layout colour.
     */
    int leftColor = 0;

    public DoubleButtonDialog(Context context, String title, String content1, String content2, String sureText, String cancleText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.content2 = content2;
        this.sureText = sureText;
        this.cancleText = cancleText;
    }

    public DoubleButtonDialog(Context context, String title, String content1, String content2, String sureText, String cancleText,int leftColor) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.content2 = content2;
        this.sureText = sureText;
        this.cancleText = cancleText;
        this.leftColor = leftColor;
    }

    public void setOnClickSure(OnClickSure clickSure) {
        this.clickSure = clickSure;
    }

    public void setOnClickCacncle(OnClickCacncle clickCancle) {
        this.clickCancle = clickCancle;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(context);
        // There is no setCancelable call, so the back key can still close the dialog without
        // either callback running.
        View v = inflater.inflate(R.layout.cancle_order_dialog, null);
        setContentView(v);

        TextView tv_title = (TextView) v.findViewById(R.id.cancle_order_title);
        tv_title.setText(title);
        TextView tv_message = (TextView) v.findViewById(R.id.cancle_order_message);
        tv_message.setText(content1);
        // Both message lines are forced visible even when their text is empty, unlike LoginDialog,
        // which hides empty text.
        tv_message.setVisibility(View.VISIBLE);
        TextView tv_message1 = (TextView) v.findViewById(R.id.cancle_order_message1);
        tv_message1.setText(content2);
        tv_message1.setVisibility(View.VISIBLE);



        btn_cancle_order = (TextView) v.findViewById(R.id.btn_cancle_order);
        btn_cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view named btn_cancle_order is labelled with sureText and triggers
                // clickSure. setOnClickSure must have been called before this tap.
                clickSure.clickSure();
            }
        });

        btn_cancle_order.setText(sureText);

        if (leftColor==1){
            btn_cancle_order.setTextColor(context.getResources().getColor(R.color.base_title_sliver));
        }

        TextView btn_cancle_order_ok = (TextView) v.findViewById(R.id.btn_cancle_order_ok);
        btn_cancle_order_ok.setText(cancleText);
        btn_cancle_order_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancle.clickCancle();
            }
        });
    }


    public interface OnClickSure {
        void clickSure();
    }

    public interface OnClickCacncle {
        void clickCancle();
    }
}
