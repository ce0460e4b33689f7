/*
 * Collects a contact name, phone number, three checkbox choices and a free-text note of up to 200
 * characters, then submits them through MainModel.buildStation. initView wires every input and
 * checkbox to setButtonStatus, so the submit button's enabled state and background are recomputed
 * after each edit or toggle. onClick validates the name and phone before the request. The response
 * code then decides whether to show the server message and close the activity, send the user to
 * LoginHNActivity, or only show the message. The note field also carries a length cap and an
 * emoji-rejecting filter.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HaveResourcesFragment extends BaseFragment implements View.OnClickListener {

    private EditText aet_hrf_contact;
    private EditText aet_hrf_phone;
    private EditText et_hrf_input;
    private Button btn_hrf_submit;
    private TextView tv_hrf_text_num;

    private CheckBox cb_cda_agree;
    private CheckBox cb_cda_agree1;
    private CheckBox cb_cda_agree2;
    /**
     * Created in initView from the host activity and used by onClick, so a submit relies on
     * initView having run first.
     */
    private MainModel model;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hava_resources;
    }

    @Override
    public void initView(View mView, @Nullable Bundle savedInstanceState) {
        model = new MainModel(_mActivity);
        aet_hrf_contact = (EditText) mView.findViewById(R.id.aet_hrf_contact);
        aet_hrf_phone = (EditText) mView.findViewById(R.id.aet_hrf_phone);
        et_hrf_input = (EditText) mView.findViewById(R.id.et_hrf_input);
        btn_hrf_submit = (Button) mView.findViewById(R.id.btn_hrf_submit);
        tv_hrf_text_num = (TextView) mView.findViewById(R.id.tv_hrf_text_num);

        cb_cda_agree = (CheckBox) mView.findViewById(R.id.cb_cda_agree);
        cb_cda_agree1 = (CheckBox) mView.findViewById(R.id.cb_cda_agree1);
        cb_cda_agree2 = (CheckBox) mView.findViewById(R.id.cb_cda_agree2);


        // All three checkbox listeners do the same thing: report the click to Sensors Data
        // analytics, then re-evaluate the submit button from the current state of every field, not
        // just the box that was toggled.
        cb_cda_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                setButtonStatus();
            }
        });

        cb_cda_agree1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                setButtonStatus();
            }
        });

        cb_cda_agree2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                setButtonStatus();
            }
        });


        // The fragment itself handles clicks; onClick checks the view id, so only the submit
        // button triggers a request.
        btn_hrf_submit.setOnClickListener(this);

        // Filters run in array order: LengthFilter trims any insertion that would pass 200
        // characters, then emojiFilter sees what remains and can still drop it.
        et_hrf_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200), emojiFilter});
        et_hrf_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Builds the counter from the current length; for example, 37 characters renders
                // as a dark "37" followed by a grey "/200". Because the length filter caps input,
                // the number stays within 0..200.
                String  counterHtml = "<font color='#1A1C21'>" +s.length()+ "</font><font color='#9499A9'>/200</font>";
                tv_hrf_text_num.setText(Html.fromHtml(counterHtml));
                setButtonStatus();
            }
        });

        aet_hrf_contact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setButtonStatus();
            }
        });

        aet_hrf_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setButtonStatus();
            }
        });
    }

    /**
     * Recomputed from scratch on every text change or toggle and keeps no state of its own, so the
     * result depends only on the five inputs at call time.
     */
    private void setButtonStatus() {
        String name = aet_hrf_contact.getText().toString().trim();
        String phone = aet_hrf_phone.getText().toString().trim();
        String otherName = et_hrf_input.getText().toString().trim();
        // The button is disabled in only one combination: name and phone both non-blank after
        // trimming, no checkbox ticked, and the note blank. Example: name "A" and a phone filled
        // in with nothing else gives disabled. Ticking any box or typing any note re-enables it,
        // and so does clearing the name or phone, in which case onClick's own checks stop the
        // request.
        boolean isDisabled = name.length() != 0 && phone.length() != 0 && !cb_cda_agree.isChecked() && !cb_cda_agree1.isChecked() && !cb_cda_agree2.isChecked() && otherName.length() == 0;
        if (isDisabled) {
            btn_hrf_submit.setBackgroundResource(R.drawable.round_button_radius_271a1c21_bg_unchose);
            btn_hrf_submit.setEnabled(false);
        } else {
            btn_hrf_submit.setBackgroundResource(R.drawable.round_button_radius_271a1c21_bg_chose);
            btn_hrf_submit.setEnabled(true);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.btn_hrf_submit) {
            String name = aet_hrf_contact.getText().toString().trim();
            String phone = aet_hrf_phone.getText().toString().trim();
            String otherName = et_hrf_input.getText().toString().trim();
            // Checks run in order, and the first failure shows a toast and returns, so no request
            // is sent; this check rejects only a name that is empty after trimming.
            if (name.length() == 0) {
                ToastUtil.showToast("请输入联系人");
                return;
            }
            // Both phone checks show the same message; the empty check runs first, so
            // Tools.isMobileNO only ever receives a non-empty string.
            if (phone.equals("")) {
                ToastUtil.showToast("请输入正确的手机号码");
                return;
            }
            if (!Tools.isMobileNO(phone)) {
                ToastUtil.showToast("请输入正确的手机号码");
                return;
            }
            // The fourth argument is the literal 1, and the three checkbox states follow in
            // declaration order; compose(bindToLifecycle()) ties the subscription to this
            // fragment's lifecycle.
            model
                    .buildStation(name, phone, otherName, 1, cb_cda_agree.isChecked(),
                            cb_cda_agree1.isChecked(), cb_cda_agree2.isChecked())
                    .compose(bindToLifecycle())
                    .subscribe(
                            new RxSubscribe<HttpResult<Integer>>() {
                                @Override
                                protected void _onNext(HttpResult<Integer> result) {
                                    // Code 0 counts as success: the server message is shown and
                                    // the host activity is closed. Codes 20007 and 401 are handled
                                    // identically, showing a login prompt and opening
                                    // LoginHNActivity without finishing this screen. Any other
                                    // code only shows the server message.
                                    if (result.getCode() == 0) {
                                        // Appending "" turns a null message into the text "null"
                                        // rather than passing null on.
                                        Toast_Dialog.getToastView(_mActivity, result.getMessage() + "");
                                        _mActivity.finish();
                                    } else if (result.getCode() == 20007) {
                                        ToastUtil.showToast("请登录后进行该操作！");
                                        startActivity(new Intent(_mActivity, LoginHNActivity.class));
                                    } else if (result.getCode() == 401) {
                                        ToastUtil.showToast("请登录后进行该操作！");
                                        startActivity(new Intent(_mActivity, LoginHNActivity.class));
                                    } else {
                                        Toast_Dialog.getToastView(_mActivity, result.getMessage() + "");
                                    }
                                }

                                @Override
                                protected void _onError(int code, String message) {
                                    // A failure reported through _onError shows only the message
                                    // and leaves every form field as entered, so the user can
                                    // submit again.
                                    Toast_Dialog.getToastView(_mActivity, message + "");
                                }
                            });
        }
    }

    /**
     * Rejects a whole insertion when any matching character appears in it: returning "" replaces
     * the inserted text with nothing, while null keeps it as typed.
     */
    InputFilter emojiFilter = new InputFilter() {

        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher scans the whole source sequence rather than only start..end, and one
            // match discards the entire insertion; for example, pasting two letters plus one emoji
            // inserts nothing and shows the toast.
            Matcher emojiMatcher = emoji.matcher(source);

            if (emojiMatcher.find()){
                ToastUtil.showToast("不支持输入表情");
                return "";
            }
            return null;
        }
    };

}
