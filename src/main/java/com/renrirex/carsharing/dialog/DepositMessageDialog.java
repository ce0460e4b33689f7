/*
 * Shows a confirmation dialog with a title, two message lines and two text buttons, all filled
 * from the constructor strings. The constructor only stores the strings. onCreate inflates
 * deposit_dialog and writes them into the views, so they take effect when the dialog is first
 * shown. A tap on either button is reported to analytics and then passed to the callback
 * registered with setOnClickSure or setOnClickCacncle.
 */
package com.renrirex.carsharing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 标题加两行内容的确认对话框
 */
public class DepositMessageDialog extends Dialog implements View.OnClickListener{
    /**
     * Used only as the inflater source in onCreate.
     */
    private Context context;
    private String title;
    private String content1;
    private String content2;
    private String sureText;
    private String cancleText;
    /**
     * Both callbacks are called without a null check, so each must be set before its button can be
     * tapped.
     */
    private OnClickMessageSure clickSure;
    private OnClickMessageCacncle clickCancle;
    public void setOnClickSure(OnClickMessageSure clickSure) {
        this.clickSure = clickSure;
    }
    public void setOnClickCacncle(OnClickMessageCacncle clickCancle){this.clickCancle = clickCancle;}
    public DepositMessageDialog(Context context, String title, String content1 ,String content2, String sureText, String cancleText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.content2 = content2;
        this.sureText = sureText;
        this.cancleText = cancleText;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.deposit_dialog, null);
        setContentView(view);
        TextView tv_deposit_title = (TextView) findViewById(R.id.dep_title);
        // The title's visibility is left to the layout, unlike the two message lines below.
        tv_deposit_title.setText(title);
        TextView tv_deposit_msg = (TextView) findViewById(R.id.dep_message);
        tv_deposit_msg.setText(content1);
        // Both message lines are forced visible, whatever the layout's default.
        tv_deposit_msg.setVisibility(View.VISIBLE);
        TextView tv_deposit_msg1 = (TextView) findViewById(R.id.dep_message1);
        tv_deposit_msg1.setText(content2);
        tv_deposit_msg1.setVisibility(View.VISIBLE);
        // 确定按钮
        TextView tv_deposit_sure = (TextView) findViewById(R.id.dep_sure);
        tv_deposit_sure.setText(sureText);
        tv_deposit_sure.setOnClickListener(this);
        //取消按钮
        TextView tv_deposit_cancle = (TextView) findViewById(R.id.dep_cancle);
        tv_deposit_cancle.setText(cancleText);
        tv_deposit_cancle.setOnClickListener(this);

    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Dispatches on the tapped view's id; only the two buttons wired in onCreate use this
        // listener.
        switch (v.getId()) {
            case R.id.dep_sure:
                clickSure.clickSure();
                break;
            case R.id.dep_cancle:
                clickCancle.clickCancle();

        }
    }
    public interface OnClickMessageSure {
        void clickSure();
    }
    public interface OnClickMessageCacncle {
        void clickCancle();
    }
}
