/*
 * A dialog with an optional title, a message and two buttons, each of which only runs its
 * callback. The constructor just stores the texts, and onCreate builds the views when the dialog
 * is first shown. The styling helpers therefore work only after show().
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 *     双按钮，一个提示,标题可选
 */
public class DepositDoubleDialog extends Dialog {
    private Context context;
    private TextView tv_deposit_msg,btn_cancle_order_ok;
    private TextView tv_deposit_sure;
    private View tv_deposit_line;
    /**
     * An empty or null title hides the title view in onCreate.
     */
    private String title="";
    private String content1="";
    private String sureText="";
    private String cancleText="";
    private OnDepClickSure clickSure;
    private OnDepClickCacncle clickCancle;

    public DepositDoubleDialog(Context context, String title, String content1, String sureText, String cancleText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.sureText = sureText;
        this.cancleText = cancleText;
    }

    /**
     * The listener can be set before or after show(), because the click handler reads the field at
     * tap time.
     */
    public void setOnClickSure(OnDepClickSure clickSure){
        this.clickSure=clickSure;
    }

    public void setOnClickCacncle(OnDepClickCacncle clickCancle){
        this.clickCancle = clickCancle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.base_deposit_double_button, null);
        this.setContentView(view);

        TextView tv_deposit_title = view.findViewById(R.id.tv_deposit_title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title.
        if (TextUtils.isEmpty(title)) {
            tv_deposit_title.setVisibility(View.GONE);
        } else {
            tv_deposit_title.setText(title);
            tv_deposit_title.setVisibility(View.VISIBLE);
        }

        tv_deposit_msg = view.findViewById(R.id.tv_deposit_msg);
        tv_deposit_msg.setText(content1);

        tv_deposit_line = view.findViewById(R.id.tv_deposit_line);
        tv_deposit_sure = view.findViewById(R.id.tv_deposit_sure);
        tv_deposit_sure.setText(sureText);
        tv_deposit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Neither button dismisses the dialog, so the callback has to close it if needed.
                // Without a listener, the tap does nothing.
                if (clickSure != null) {
                    clickSure.clickSure();
                }
            }
        });

        btn_cancle_order_ok = view.findViewById(R.id.tv_deposit_cancle);
        btn_cancle_order_ok.setText(cancleText);
        btn_cancle_order_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                if (clickCancle != null) {
                    clickCancle.clickCancle();
                }
            }
        });
    }

    public interface OnDepClickSure {
        void clickSure();
    }

    public interface OnDepClickCacncle {
        void clickCancle();
    }

    /**
     * Hides the divider together with the sure button so no stray line remains. It needs show()
     * first, because both views are assigned in onCreate.
     */
    public void setSureGone() {
        tv_deposit_line.setVisibility(View.GONE);
        tv_deposit_sure.setVisibility(View.GONE);
    }

    /**
     * Also needs show() first, as tv_deposit_msg is null before onCreate. The 1.3 multiplier widens the line
     * spacing.
     */
    public void setTextStyle() {
        tv_deposit_msg.setTextColor(context.getResources().getColor(R.color.text_title));
        // Adds 1 px of extra spacing on top of the 1.3 multiplier.
        tv_deposit_msg.setLineSpacing(1, (float) 1.3);
    }

    /**
     * Before onCreate, tv_deposit_msg is null and this call does nothing.
     */
    public void setTextLeft() {
        if (tv_deposit_msg != null) {
            tv_deposit_msg.setGravity(Gravity.LEFT);
        }
    }

    /**
     * 设置取消的文字颜色
     */
    public void setCancleTextColor(){
        // Before onCreate, the button is still null and this call does nothing.
        if (btn_cancle_order_ok!=null){
            btn_cancle_order_ok.setTextColor(context.getResources().getColor(R.color.textcolor));
        }
    }
}
