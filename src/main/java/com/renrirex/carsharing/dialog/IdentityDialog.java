/*
 * Shows a two-button dialog asking the user to check the name and driving licence number shown in
 * it. The constructor only stores the texts. onCreate inflates identity_double_button, hides the
 * title when it is empty, and fills in the buttons and the two info lines. The callbacks use
 * DepositDoubleDialog's listener interfaces, not the OnDepClickSure and OnDepClickCacncle declared
 * here, so callers must pass those types to the setters. After the dialog is shown, setSureGone
 * can drop the confirm button and leave only cancel.
 */
package com.renrirex.carsharing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

//核对姓名和驾照号的身份信息dialog
public class IdentityDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private String title;
    private String content1;
    private String sureText;
    private String cancleText;
    private String name;
    private String driveId;
    /**
     * Both callbacks are invoked without a null check, so each must be set before its button can
     * be tapped.
     */
    private DepositDoubleDialog.OnDepClickSure clickSure;
    private DepositDoubleDialog.OnDepClickCacncle clickCancle;
    /**
     * Kept as fields because setSureGone hides them after creation. They stay null until onCreate
     * has run, so setSureGone must be called only after the dialog has been shown.
     */
    private View tv_deposit_line;
    private TextView tv_deposit_sure;
    private TextView tv_name;
    private TextView drive_id;
    public void setOnClickSure(DepositDoubleDialog.OnDepClickSure clickSure) {
        this.clickSure = clickSure;
    }
    public void setOnClickCacncle(DepositDoubleDialog.OnDepClickCacncle clickCancle){this.clickCancle = clickCancle;}
    public IdentityDialog(Context context, String title, String content1 , String sureText, String cancleText,String name,String driveId) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.sureText = sureText;
        this.cancleText = cancleText;
        this.name = name;
        this.driveId = driveId;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.identity_double_button, null);
        setContentView(view);
        TextView tv_deposit_title = (TextView) view.findViewById(R.id.tv_deposit_title);
        // TextUtils.isEmpty treats null and an empty string alike, so either one removes the title
        // row entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(title)) {
            tv_deposit_title.setVisibility(View.GONE);
        } else {
            tv_deposit_title.setText(title);
            tv_deposit_title.setVisibility(View.VISIBLE);
        }
        TextView tv_deposit_msg = (TextView) view.findViewById(R.id.tv_deposit_msg);
        tv_deposit_msg.setText("请检查您的姓名、驾照号是否有误，或人脸识别非本人");
        tv_deposit_line = view.findViewById(R.id.tv_deposit_line);
        // 确定按钮
        tv_deposit_sure = (TextView) view.findViewById(R.id.tv_deposit_sure);
        tv_deposit_sure.setText(sureText);
        tv_deposit_sure.setOnClickListener(this);
        //取消按钮
        TextView tv_deposit_cancle = (TextView) view.findViewById(R.id.tv_deposit_cancle);
        tv_deposit_cancle.setText(cancleText);
        tv_deposit_cancle.setOnClickListener(this);
        //姓名
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText("姓    名："+name);
        //驾驶证号
        drive_id = (TextView) view.findViewById(R.id.drive_id);
        drive_id.setText("驾照号："+driveId);

    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Both buttons share this listener, registered in onCreate, and are told apart by view id.
        switch (v.getId()) {
            case R.id.tv_deposit_sure:
                clickSure.clickSure();
                break;
            case R.id.tv_deposit_cancle:
                clickCancle.clickCancle();
                break;
        }
    }
    //隐藏确定按钮及其旁边的竖线
    public void setSureGone(){
        tv_deposit_line.setVisibility(View.GONE);
        tv_deposit_sure.setVisibility(View.GONE);

    }
    public interface OnDepClickSure {
        void clickSure();
    }
    public interface OnDepClickCacncle {
        void clickCancle();
    }
}
