/*
 * Collects a "resource not found" request: a contact name, a phone number and up to 200 characters
 * of text with emoji blocked. Each field's text watcher calls setButtonStatus so the submit
 * button's look follows whether all three fields are filled, and the text box also updates a
 * count/200 label. onClick validates the fields in a fixed order, stopping at the first failure,
 * then sends them through MainModel.buildStation. The result code decides whether the screen
 * closes, the login screen opens or the server message is shown.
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

/**
 * Description:没有找到资源的情况
 */
public class NoResourcesFragment extends BaseFragment implements  View.OnClickListener {


    private EditText aet_nrf_contact;//联系人

    private EditText aet_nrf_phone;

    private EditText et_nrf_input;//输入框
    private TextView tv_nrf_text_num;//输入字符串个数
    private Button btn_nrf_submit;//提交按钮

    private MainModel model;

    /**
     * If the inserted chunk contains any match, the whole chunk is rejected by returning "", not
     * just the emoji; returning null keeps the input as typed. For example, pasting "hi😀" inserts
     * nothing and shows the toast.
     */
    InputFilter emojiFilter = new InputFilter() {
        // The first two ranges are surrogate pairs covering U+1F000 to U+1F7FF, and the third
        // covers the BMP symbol block U+2600 to U+27FF.
        Pattern emoji = Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtil.showToast("不支持输入表情");
                return "";
            }
            return null;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_no_resources;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        model = new MainModel(_mActivity);

        aet_nrf_contact = (EditText) view.findViewById(R.id.aet_nrf_contact);
        aet_nrf_phone = (EditText) view.findViewById(R.id.aet_nrf_phone);

        et_nrf_input = (EditText) view.findViewById(R.id.et_nrf_input);
        tv_nrf_text_num = (TextView) view.findViewById(R.id.tv_nrf_text_num);
        btn_nrf_submit = (Button) view.findViewById(R.id.btn_nrf_submit);
        // Filters run in array order, so input is first cut to the 200-character cap and only then
        // checked for emoji.
        et_nrf_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200), emojiFilter});
        et_nrf_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing 37 characters shows "37/200", with the count in dark text and "/200" in
                // grey.
                String countHtml = "<font color='#1A1C21'>" + s.length() + "</font>";
                String limitHtml = "<font color='#9499A9'>" + "/200" + "</font>";
                tv_nrf_text_num.setText(Html.fromHtml(countHtml + limitHtml));
                setButtonStatus();
            }
        });

        aet_nrf_contact.addTextChangedListener(new TextWatcher() {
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

        aet_nrf_phone.addTextChangedListener(new TextWatcher() {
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
        btn_nrf_submit.setOnClickListener(this);
    }

    private void setButtonStatus() {
        // Whitespace-only fields count as empty because of trim. Only the background changes and
        // the button stays clickable, so onClick repeats the checks itself.
        String input = et_nrf_input.getText().toString().trim();
        String contact = aet_nrf_contact.getText().toString().trim();
        String phone = aet_nrf_phone.getText().toString().trim();
        if (input.length()==0||contact.length()==0||phone.length()==0){
            btn_nrf_submit.setBackgroundResource(R.drawable.round_button_radius_271a1c21_bg_unchose);
        }else {
            btn_nrf_submit.setBackgroundResource(R.drawable.round_button_radius_271a1c21_bg_chose);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int i = v.getId();
        if (i == R.id.btn_nrf_submit) {
            String contact = aet_nrf_contact.getText().toString().trim();
            String phone = aet_nrf_phone.getText().toString().trim();
            String content = et_nrf_input.getText().toString().trim();
            // Checks run in the order contact, phone, content, and the first failure returns; an
            // empty phone and a badly formatted one give the same message.
            if (contact.length() == 0) {
                ToastUtil.showToast("请输入联系人");
                return;
            }
            if (phone.equals("")) {
                ToastUtil.showToast("请输入正确的手机号码");
                return;
            }
            if (!Tools.isMobileNO(phone)) {
                ToastUtil.showToast("请输入正确的手机号码");
                return;
            }
            if (content.equals("")) {
                ToastUtil.showToast("请输入你需要的资源");
                return;
            }
            // bindToLifecycle ties the request to the fragment's lifecycle, so the callback does
            // not run after the fragment is gone.
            model.buildStation(contact, phone, content, 2, false, false, false)
                    .compose(bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Integer>>() {
                @Override
                protected void _onNext(HttpResult<Integer> result) {
                    int code = result.getCode();
                    // Code 0 shows the server message and closes the host activity; 20007 and 401
                    // both send the user to log in, and any other code only shows the server
                    // message.
                    if (code == 0) {
                        Toast_Dialog.getToastView(_mActivity, "" + result.getMessage());
                        _mActivity.finish();
                    } else if (code == 20007) {
                        ToastUtil.showToast("请登录后进行该操作！");
                        startActivity(new Intent(_mActivity, LoginHNActivity.class));

                    } else if (code == 401) {
                        ToastUtil.showToast("请登录后进行该操作！");
                        startActivity(new Intent(_mActivity, LoginHNActivity.class));

                    } else {
                        Toast_Dialog.getToastView(_mActivity, "" + result.getMessage());
                    }
                }

                @Override
                protected void _onError(int code, String message) {

                }
            });
        }
    }

}
