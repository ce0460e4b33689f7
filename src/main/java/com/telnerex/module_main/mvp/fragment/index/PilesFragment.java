/*
 * Presents a form with a contact name, a phone number and a free-text request of up to 200
 * characters, and submits it to the server through MainModel.tradeConnector. Watchers on all three
 * fields refresh a character counter and switch the submit button between its filled and unfilled
 * backgrounds. On submit, the input is checked in a fixed order before the request is sent. The
 * response code then decides whether the fragment closes, the login screen opens, or the server
 * message is shown. The back text posts a tab-status event on the bus and then pops.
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
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * //桩源共享
 */
public class PilesFragment extends BaseFragment implements View.OnClickListener {

    private EditText aet_pf_contact;
    private EditText aet_pf_phone;
    private EditText et_pf_input;

    private TextView tv_pf_text_num;
    private TextView tv_pf_back;
    private Button btn_pf_submit;
    private MainModel model;

    /**
     * Rejects any inserted text that contains a character from the listed ranges, and shows a
     * toast saying emoji input is not supported.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // find() scans the whole inserted chunk, source, rather than only start to end, so one
            // matching character anywhere in it rejects the insert.
            Matcher emoMatcher = emoji.matcher(source);
            if (emoMatcher.find()) {
                ToastUtil.showToast("不支持输入表情");
                // Returning an empty string drops the entire inserted chunk, not just the matching
                // characters. Pasting "ok" followed by an emoji therefore adds nothing. Returning
                // null accepts the source unchanged.
                return "";
            }
            return null;
        }
    };

    public static SupportFragment newInstance() {
        return new PilesFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_piles;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume rather than initView, so the white status bar with dark icons is
        // applied again whenever the fragment becomes visible, for example after coming back from
        // the login activity.
        ImmersionBar.with(this)
                .statusBarColor(com.telnerex.module_vehicle.R.color.white)
                .barColor(com.telnerex.module_vehicle.R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true) //软件界面是否从状态栏开始
                .init();
    }
    @Override
    public void initView(View mContentView, @Nullable Bundle savedInstanceState) {
        // The model is created before the click listener is attached, so submit always has a model
        // to call.
        model = new MainModel(_mActivity);
        aet_pf_contact = mContentView.findViewById(R.id.aet_pf_contact);
        aet_pf_phone = mContentView.findViewById(R.id.aet_pf_phone);
        et_pf_input = mContentView.findViewById(R.id.et_pf_input);
        tv_pf_text_num = mContentView.findViewById(R.id.tv_pf_text_num);
        tv_pf_back = mContentView.findViewById(R.id.tv_pf_back);
        btn_pf_submit = mContentView.findViewById(R.id.btn_pf_submit);

        // Filters run in array order. The length filter first trims an insert to fit 200
        // characters, then the emoji filter checks what remains. The 200 matches the "/200" shown
        // by the counter.
        et_pf_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200),emojiFilter});
        et_pf_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length in dark and "/200" in grey; 37 characters
                // display as "37/200". The length counts spaces, while the button check below
                // trims them.
                String counterHtml = "<font color='#1A1C21'>" + s.length() + "</font><font color='#9499A9'>" + "/200" + "</font>";
                tv_pf_text_num.setText(Html.fromHtml(counterHtml));
                // All three fields call the same refresh, so the button look always reflects the
                // current state of every field.
                setButtonStatus();
            }
        });

        aet_pf_contact.addTextChangedListener(new TextWatcher() {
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

        aet_pf_phone.addTextChangedListener(new TextWatcher() {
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

        tv_pf_back.setOnClickListener(this);
        btn_pf_submit.setOnClickListener(this);
    }

    /**
     * Only the background changes; the button stays clickable, and onClick repeats the checks
     * before anything is sent.
     */
    private void setButtonStatus() {
        String contact = aet_pf_contact.getText().toString().trim();
        String phone = aet_pf_phone.getText().toString().trim();
        String content = et_pf_input.getText().toString().trim();
        // Because of trim(), a field holding only spaces counts as empty and keeps the button in
        // its unfilled look.
        if (content.length() == 0 || phone.length() == 0 || contact.length() == 0) {
            btn_pf_submit.setBackgroundResource(R.drawable.round_button_radius_271a1c21_bg_unchose);
        } else {
            btn_pf_submit.setBackgroundResource(R.drawable.round_button_radius_271a1c21_bg_chose);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_pf_back) {
            // The event is posted before pop() so that bus subscribers get tab index 0 while this
            // fragment is being closed.
            BusManager.getBus().post(new ChangeTabStatusEvent(0, ""));
            pop();
        } else if (v.getId() == R.id.btn_pf_submit) {
            String contact = aet_pf_contact.getText().toString().trim();
            String phone = aet_pf_phone.getText().toString().trim();
            String content = et_pf_input.getText().toString().trim();
            // The checks run in order: contact, empty phone, phone format via Tools.isMobileNO,
            // then content. The first failure shows its toast and returns, so only one message
            // appears per tap.
            if (contact.length() == 0) {
                ToastUtil.showToast("请输入联系人");
                return;
            }

            // An empty phone and a badly formatted phone both show the same message.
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
            // bindToLifecycle ties the request to this fragment's lifecycle, so the subscription
            // is dropped, and no response is handled, once the fragment is gone.
            model.tradeConnector(contact, phone, content).compose(this.<HttpResult<Integer>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Integer>>() {
                @Override
                protected void _onNext(HttpResult<Integer> result) {
                    // Code 0 shows the server message and closes the form.
                    if (result.getCode() == 0) {
                        Toast_Dialog.getToastView(_mActivity, result.getMessage()+"");
                        pop();
                    }else if(result.getCode() == 20007 ) {
                        ToastUtil.showToast("请登录后进行该操作！");
                        startActivity(new Intent(_mActivity, LoginHNActivity.class));
                    }  else if(result.getCode() == 401 ) {
                        ToastUtil.showToast("请登录后进行该操作！");
                        startActivity(new Intent(_mActivity, LoginHNActivity.class));
                    }else{
                        // Any other code shows the server message and leaves the form filled so it
                        // can be sent again.
                        Toast_Dialog.getToastView(_mActivity, result.getMessage()+"");
                    }
                }
                @Override
                protected void _onError(int code, String message) {
                }
            });
        }
    }
}
