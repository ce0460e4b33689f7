/*
 * Collects up to 200 characters of feedback and submits it to the server through MainModel. A
 * length filter and an emoji filter guard the input. After every edit, a text watcher updates the
 * character counter and the submit button's look. The submit button checks for non-blank trimmed
 * text before calling submit(), whose reply either pops this screen, sends the user to login or
 * shows the server message. A phone link asks for the call permission when tapped and places the
 * call straight away once it is granted.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import android.content.Intent;
import android.net.Uri;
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
import android.widget.Toast;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_ff_back;
    private TextView tv_ff_text_num;
    private Button btn_ff_submit;
    private EditText et_ff_input;
    private MainModel model;
    private TextView tv_phone;

    public FeedbackFragment() {
    }

    public static FeedbackFragment newInstance() {

        return new FeedbackFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // submit() relies on model, which is created only here, so initView must run before any
        // submission.
        model =new MainModel(_mActivity);
        tv_ff_back = (TextView) view.findViewById(R.id.tv_ff_back);
        tv_ff_text_num = (TextView) view.findViewById(R.id.tv_ff_text_num);
        btn_ff_submit = (Button) view.findViewById(R.id.btn_ff_submit);
        et_ff_input = (EditText) view.findViewById(R.id.et_ff_input);
        tv_phone = view.findViewById(R.id.tv_phone);
        // Filters run in array order, so input is first cut to 200 characters and the emoji check
        // then sees the cut text.
        InputFilter[] filters={new InputFilter.LengthFilter(200),emojiFilter};
        et_ff_input.setFilters(filters);
        et_ff_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw characters, spaces included, so 37 typed characters show "37/200";
                // the length filter keeps the count at 200 or below.
                String counterHtml = "<font color='#1A1C21'>" + s.length() + "</font><font color='#9499A9'>/200</font>";
                tv_ff_text_num.setText(Html.fromHtml(counterHtml));

                setButtonStatus();
            }
        });

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                try {
                    RxPermissions rxPermissions = new RxPermissions(_mActivity);
                    // requestEach emits one Permission for each requested name, here only
                    // CALL_PHONE.
                    rxPermissions.requestEach("android.permission.CALL_PHONE")
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        String number = "13000000000";
                                        // ACTION_CALL starts the call with no further user step,
                                        // which is why the permission grant is checked first.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                                        _mActivity.startActivity(intent);
                                    } else {
                                        Toast.makeText(_mActivity,"请授权电话权限！",Toast.LENGTH_LONG).show();
                                        // When the permission is refused, the user is sent to the
                                        // app's system settings page to grant it by hand.
                                        DeviceUtil.gotoAppDetailSetting(_mActivity,"com.telnerex.hainan");
                                    }
                                }
                            });
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });


        btn_ff_submit.setOnClickListener(this);
        tv_ff_back.setOnClickListener(this);
    }


    /**
     * Rejects a whole insertion if any character falls in the listed ranges: two surrogate-pair
     * blocks and the U+2600–U+27FF symbol block. Returning "" drops the inserted text and
     * returning null keeps it, so pasting "ok☀" inserts nothing rather than "ok". The matcher
     * scans the whole source, not only start..end.
     */
    InputFilter emojiFilter =new InputFilter(){
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE|Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            Matcher emojiMatcher = emoji.matcher(source);
            if(emojiMatcher.find()){
                ToastUtil.showToast("不支持输入表情");
                return "";
            }
            return null;
        }
    };
    //设置按钮查看状态
    private void setButtonStatus(){
        String content=et_ff_input.getText().toString().trim();
        if(content.length()==0){
            btn_ff_submit.setBackgroundResource(R.drawable.round_button_radius_271a1c21_bg_unchose);
        }else{
            btn_ff_submit.setBackgroundResource(R.drawable.round_button_radius_271a1c21_bg_chose);
        }
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_ff_back) {
            Tools.hideInput(tv_ff_back, _mActivity);
            pop();
        } else if (v.getId() == R.id.btn_ff_submit) {
            // This is the same trimmed test as setButtonStatus. The button stays clickable when
            // styled inactive, so this check is what blocks empty submissions.
            String  content=et_ff_input.getText().toString().trim();
            if(content.length()==0){
                ToastUtil.showToast("请输入你的意见");
            }else{
                submit();
            }
        }

    }

    private void submit() {
        // The sent text is trimmed, so leading and trailing spaces are not submitted, even though
        // they counted toward the 200-character limit while typing.
        model.submitFeedback(et_ff_input.getText().toString().trim()).compose(bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Integer>>() {
                    @Override
                    protected void _onNext(HttpResult<Integer> baseBeanHttpResult) {
                        // Code 0 means success: the server message is shown and the screen closes.
                        // Codes 20007 and 401 both open the login activity and keep this screen
                        // and its text. Any other code only shows the server message.
                        if (baseBeanHttpResult.getCode() == 0) {
                            Toast_Dialog.getToastView(_mActivity, "" + baseBeanHttpResult.getMessage());
                            pop();
                        } else if(baseBeanHttpResult.getCode()==20007){
                            ToastUtil.showToast("请登录后进行该操作！");
                            startActivity(new Intent(_mActivity, LoginHNActivity.class));
                        } else if (baseBeanHttpResult.getCode() == 401) {
                            ToastUtil.showToast("请登录后进行该操作！");
                            startActivity(new Intent(_mActivity, LoginHNActivity.class));
                        } else {
                            Toast_Dialog.getToastView(_mActivity, "" + baseBeanHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Request failures show the handler's message and leave the typed text in
                        // place, so the user can submit again.
                        Toast_Dialog.getToastView(_mActivity, "" + message);
                    }
                });

    }
}
