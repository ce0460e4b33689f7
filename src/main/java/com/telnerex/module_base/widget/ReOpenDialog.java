/*
 * Shows a dialog that collects an email address, then dismisses itself and posts a
 * ReMailInvoiceEvent carrying that address and the state of a checkbox. While the layout is set
 * up, it asks the user module service for the user's info and pre-fills the field with the stored
 * email if one comes back. A text watcher shows the clear icon only while the field holds
 * non-blank text. The confirm button rejects blank or badly formatted input by showing a hint, and
 * only valid input reaches reMailInvoice.
 */
package com.telnerex.module_base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.ReMailInvoiceEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class ReOpenDialog extends Dialog {

    /**
     * Kept for inflating the layout and opening shared preferences, since both happen after the
     * constructor.
     */
    private Context context;
    private EditText et_email;
    private Handler handler = new Handler();
    private TextView tv_cancle, tv_sure;
    private ImageView im_clear;
    private TextView error_hint;
    /**
     * Holds the trimmed text read on the most recent confirm click.
     */
    private String email;
    private SharedPreferences sp;
    private CheckBox check_email;
    /**
     * Read from the "count" preferences in onCreate, with an empty string when the key is absent.
     */
    private String token;

    public ReOpenDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences are read before init, so token is set before any view or listener
        // exists.
        sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        init();
    }

    private void init() {
        View mRootView = LayoutInflater.from(context).inflate(R.layout.base_reopen_dialog, null);
        setContentView(mRootView);
        // The back key and outside touches do not close the dialog, so only the cancel button or a
        // valid confirm dismisses it.
        setCancelable(false);
        et_email = (EditText) mRootView.findViewById(R.id.et_email);
        tv_cancle = (TextView) mRootView.findViewById(R.id.cancle_violation);
        tv_sure = (TextView) mRootView.findViewById(R.id.sure_violation);
        im_clear = (ImageView) mRootView.findViewById(R.id.im_clear);
        error_hint = (TextView) mRootView.findViewById(R.id.error_hint);
        check_email = (CheckBox) mRootView.findViewById(R.id.check_email);

        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so input made only of spaces, such as "   ", hides the
                // clear icon just as empty text does.
                String s = et_email.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    im_clear.setVisibility(View.GONE);
                } else {
                    im_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        //请求接口设置邮箱
        setUserEmail();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                ReOpenDialog.this.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                email = et_email.getText().toString().trim();
                // Blank input, including input made only of spaces, is caught here before any
                // format check.
                if (TextUtils.isEmpty(email)) {//  对空格的判断问题
                    error_hint.setVisibility(View.VISIBLE);
                    error_hint.setText("请填写正确的邮箱地址");
                } else {
                    // The format check gets the untrimmed text, while the posted event later
                    // carries the trimmed text.
                    if (Tools.isEmail(et_email.getText().toString())) {//邮箱格式的检测问题
                        reMailInvoice();
                    } else {//提示用户重新填写格式正确的邮箱地址
                        error_hint.setText("请填写正确的邮箱地址");
                        error_hint.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        im_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Setting empty text also fires the watcher, which hides the clear icon.
                et_email.setText("");
                error_hint.setText("");
                error_hint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置用户邮箱
     */
    private void setUserEmail() {
        // With no service, nothing is pre-filled and the field starts empty.
        if (RouteUtils.getUserModuleService() != null) {
            Observable<HttpResult<UserInfoResult>> observable = RouteUtils.getUserModuleService().queryUserInfo();
            if (observable != null) {
                // No schedulers are applied here, so both callbacks run on whatever thread the
                // returned observable emits on.
                observable.subscribe(new Consumer<HttpResult<UserInfoResult>>() {
                    @Override
                    public void accept(HttpResult<UserInfoResult> response) throws Exception {
                        // Only a response with code 0 and non-null data is used; any other
                        // response leaves the field as it is.
                        if (response.getCode() == 0 && response.getData() != null) {
                            String email = response.getData().getEmail();
                            if (!TextUtils.isEmpty(email)) {
                                et_email.setText(email);
                                Editable etext = et_email.getText();
                                // Moves the cursor to the end of the pre-filled address so the
                                // user can keep typing after it.
                                Selection.setSelection(etext, etext.length());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed query is ignored, and the user can still type an address by hand.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
            }
        }
    }

    /**
     * 关闭对话框并发送重新发送发票邮件的事件
     */
    private void reMailInvoice() {
        // The event reads the checkbox and field directly, so it sends the same trimmed address
        // that passed validation.
        dismiss();
        EventBus.getDefault().post(new ReMailInvoiceEvent(check_email.isChecked(), et_email.getText().toString().trim()));
    }
}
