/*
 * Shows an optional title, an optional message and two buttons whose taps go to caller-supplied
 * callbacks. The dialog does not dismiss itself, so the callbacks have to. A null or empty title
 * or message hides its view instead of leaving blank space. Callbacks may be left unset, since
 * each listener checks for null. Once the dialog has been created, setSureGone can reduce it to
 * the cancel button alone.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;

public class LoginDialog extends Dialog {


    private String title, content1;

    private String sureText;

    private String cancleText;

    private Context context;

    private LoginDialog.OnDepClickCacncle clickCancle;

    private LoginDialog.OnDepClickSure clickSure;

    private TextView tv_deposit_sure;

    private View tv_deposit_line;

    public LoginDialog(Context context, String title, String content1, String sureText,
                       String cancleText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.sureText = sureText;
        this.cancleText = cancleText;
    }

    public void setOnClickSure(LoginDialog.OnDepClickSure clickSure) {
        this.clickSure = clickSure;
    }

    public void setOnClickCacncle(LoginDialog.OnDepClickCacncle clickCancle) {
        this.clickCancle = clickCancle;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.base_login_button, null);
        setContentView(v);

        TextView tv_title = (TextView) v.findViewById(R.id.tv_deposit_title);
        // TextUtils.isEmpty treats null and "" alike, so either one removes the title row with
        // GONE rather than leaving an empty gap.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }

        TextView tv_msg = (TextView) v.findViewById(R.id.tv_deposit_msg);
        if (content1 != null && !content1.isEmpty()) {
            tv_msg.setVisibility(View.VISIBLE);
        } else {
            tv_msg.setVisibility(View.GONE);
        }
        // The text is set even when the view is hidden. A null content1 just leaves it blank.
        tv_msg.setText(content1);

        // Kept as fields because setSureGone needs them after onCreate has returned.
        tv_deposit_line = v.findViewById(R.id.tv_deposit_line);
        tv_deposit_sure = (TextView) v.findViewById(R.id.tv_deposit_sure);
        tv_deposit_sure.setText(sureText);
        tv_deposit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickSure != null) {
                    clickSure.clickSure();
                }
            }
        });

        TextView btn_cancle_order_ok = (TextView) v.findViewById(R.id.tv_deposit_cancle);
        btn_cancle_order_ok.setText(cancleText);
        btn_cancle_order_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Call only after the dialog has been shown, since both views are looked up in onCreate. It
     * hides the sure button together with its separator line.
     */
    public void setSureGone() {
        tv_deposit_line.setVisibility(View.GONE);
        tv_deposit_sure.setVisibility(View.GONE);
    }
}
