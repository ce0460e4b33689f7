/*
 * Lets a user rebind their account to a new phone number after entering an ID number, the new
 * number and a verification code. Tapping the SMS or voice link sends the new number to
 * getSMSVerifyCode. A successful SMS send starts a 60-second countdown on the shared timer, during
 * which the SMS link stays disabled and isSms blocks voice requests. Text watchers keep the bind
 * button enabled only while all three fields are filled, and the ID watcher strips characters that
 * are not letters or digits. Binding first asks for READ_PHONE_STATE on Android 6.0 and later;
 * changePhone then posts the data, stores the new number and posts a ChangePhoneEvent before
 * closing.
 */
package com.renrirex.carsharing.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.Installation;
import com.renrirex.isv.app.domain.SMSVerifyBeanResult;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.event.ChangePhoneEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reachable through the ARouter path below; the caller passes the account's current phone number
 * as the "nameStr" extra.
 */
@Route(path = "/app/activity/ChangePhone")
public class ChangePhoneActivity extends MyBaseActivity {
    private EditText ed_id;
    private EditText ed_phone;
    private EditText edCheckMsg;
    private TextView tvMsg;
    private TextView tvYuyin;
    /**
     * Seconds left in the SMS countdown; each timer tick shows it and decrements it, and it is
     * reset to 60 once it drops below zero.
     */
    private int timeCount = 60;
    /**
     * One Timer per activity; every countdown task runs on it, and onDestroy cancels it together
     * with any task still scheduled.
     */
    private Timer timer = new Timer();
    /**
     * The current countdown task, kept so that it can cancel itself when the countdown ends.
     */
    private TimerTask timerTask;
    private Button btnBingding;
    /**
     * Current phone number from the launching intent, sent as mobilePhone and used in the imei
     * fallback.
     */
    private String nameStr;
    private int smsType = 0;//0短信，1语音
    /**
     * True while an SMS countdown is running; the voice link checks it to refuse a new code within
     * the minute.
     */
    private boolean isSms = false;
    private LinearLayout lyChangPhoneBack;
    /**
     * Message code that the handler turns into a failure toast with the server's message appended.
     */
    public static final int CHECK_SMS_FAIL = 1001;
    /**
     * Request code for the READ_PHONE_STATE permission request; onRequestPermissionsResult matches
     * on it.
     */
    public static final int EXTERNAL_STORAGE_REQ_CAMERA_CODE = 10;
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_SMS_FAIL:
                    Toast.makeText(ChangePhoneActivity.this, "发送失败" + msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        Intent intent = getIntent();
        nameStr = intent.getStringExtra("nameStr");
        lyChangPhoneBack = findViewById(R.id.ly_chang_phone_back);
        ed_id = findViewById(R.id.ed_id);
        ed_phone = findViewById(R.id.ed_phone);
        edCheckMsg = findViewById(R.id.ed_check_msg);
        tvMsg = findViewById(R.id.tv_msg);
        tvYuyin = findViewById(R.id.tv_yuyin);
        btnBingding = findViewById(R.id.btn_bingding);

        addListener();

        // The fields are checked in a fixed order (ID, then phone, then code), so only the first
        // empty one is reported.
        btnBingding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(ed_id.getText().toString())) {
                    Toast.makeText(ChangePhoneActivity.this, "请输入身份证号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(ed_phone.getText().toString())) {
                    Toast.makeText(ChangePhoneActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(edCheckMsg.getText().toString())) {
                    Toast.makeText(ChangePhoneActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                // Before Android 6.0, permissions are granted at install and changePhone runs
                // directly. Otherwise a missing READ_PHONE_STATE grant defers the call to
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(ChangePhoneActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ChangePhoneActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE},
                                EXTERNAL_STORAGE_REQ_CAMERA_CODE);
                    } else {
                        changePhone();
                    }
                } else {
                    changePhone();
                }
            }
        });
        tvMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(ed_phone.getText().toString())) {
                    Toast.makeText(ChangePhoneActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                // The link is disabled before the request so repeated taps cannot send again. It
                // is enabled again on failure or when the countdown ends.
                tvMsg.setEnabled(false);
                smsType = 0;
                getSms();
            }
        });
        tvYuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(ed_phone.getText().toString())) {
                    Toast.makeText(ChangePhoneActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                } else if (isSms) {
                    Toast.makeText(ChangePhoneActivity.this, "一分钟内不可重复获取验证码", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // A 2-second lock throttles taps on the voice link; unlike SMS, a voice send
                    // starts no countdown.
                    tvYuyin.setEnabled(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvYuyin.setEnabled(true);
                        }
                    }, 2000);
                    smsType = 1;
                    getSms();
                }
            }
        });
    }

    /**
     * Wires the back button and the three text watchers; every watcher calls setBtnBg so that the
     * bind button follows the field contents.
     */
    private void addListener() {
        lyChangPhoneBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ed_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setBtnBg runs before filtering, and again when a deletion triggers this watcher
                // anew, so the button reflects the final text.
                setBtnBg();
                // only letters and digits are kept in the ID field
                try {
                    String str = s.toString();
                    // The last invalid character is removed. When it is removed, this watcher runs
                    // again and removes the next one. Empty text leaves nothing to check.
                    for (int i = str.length() - 1; i >= 0; i--) {
                        char num = str.charAt(i);
                        if (num >= '0' && num <= '9') {
                            continue;
                        }
                        if (num >= 'A' && num <= 'Z') {
                            continue;
                        }
                        if (num >= 'a' && num <= 'z') {
                            continue;
                        }
                        s.delete(i, i + 1);
                        return;
                    }
                } catch (Exception e) {

                }

            }
        });
        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnBg();
            }
        });
        edCheckMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnBg();
            }
        });
    }


    /**
     * 获取验证码
     */
    private void getSms() {
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", ed_phone.getText().toString());
        map.put("type", 3);
        map.put("verifyCodeType", smsType);
        // smsType is captured now because another tap can change the field before the response
        // arrives. The success path restores it, so showToast reports the channel that was
        // actually requested. Example: tap SMS (0), then voice (1) before the reply; the SMS reply
        // sets smsType back to 0 and starts the countdown.
        final int type = smsType;
        ApiUtils.getOlderApiRequest()
                .create(AppService.class)
                .getSMSVerifyCode(Tools.getGlobalHeaders(this), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SMSVerifyBeanResult>() {
                    @Override
                    public void accept(SMSVerifyBeanResult result) throws Exception {
                        // Status 0 means the code was sent. Any other status enables the SMS link
                        // again and routes the server message through the handler as
                        // CHECK_SMS_FAIL.
                        if (result.getStatus() == 0) {
                            smsType = type;
                            showToast();
                        } else {
                            tvMsg.setEnabled(true);
                            Message message = handler.obtainMessage();
                            message.what = CHECK_SMS_FAIL;
                            message.obj = result.getMessage();
                            handler.sendMessage(message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A request error also enables the SMS link again so the user can retry.
                        tvMsg.setEnabled(true);
                        Toast.makeText(ChangePhoneActivity.this, R.string.onexception, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Only an SMS send starts the countdown; the toast is centered and names the channel used.
     */
    private void showToast() {
        String show;
        if (smsType == 0) {//短信验证码
            startTimer();
            show = "短信验证码已发送，请稍候";
        } else {
            show = "语音验证码已发送，请稍候";
        }
        Toast toast = Toast.makeText(ChangePhoneActivity.this, show, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }

    /**
     * Schedules a task every 1000 ms, starting immediately; UI work goes through runOnUiThread
     * because Timer runs on its own thread. With timeCount at 60, the link shows 60s, 59s … 0s
     * over 61 ticks. The 62nd tick restores the text, clears isSms, resets timeCount and cancels
     * the task.
     */
    private void startTimer() {


        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timeCount < 0) {
                            timeCount = 60;
                            isSms = false;
                            tvMsg.setText("短信获取");// 记时结束时恢复按钮可用状态
                            tvMsg.setEnabled(true);
                            timerTask.cancel();
                        } else {
                            isSms = true;
                            tvMsg.setText(timeCount + "s");
                            timeCount--;
                        }
                    }
                });

            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Enables the bind button and switches its background only when ID, phone and code are all
     * non-empty; any empty field disables it.
     */
    private void setBtnBg() {
        if (!TextUtils.isEmpty(ed_id.getText().toString()) && !TextUtils.isEmpty(ed_phone.getText().toString()) && !TextUtils.isEmpty(edCheckMsg.getText().toString())) {
            btnBingding.setBackgroundResource(R.drawable.order_new_long_btn);
            btnBingding.setEnabled(true);
        } else {
            btnBingding.setBackgroundResource(R.drawable.btn_disabled);
            btnBingding.setEnabled(false);
        }
    }

    /**
     * Builds the rebind request from the old number in nameStr and the three fields. Reading the
     * device id needs READ_PHONE_STATE, which the click handler or the permission callback checks
     * first. Any exception while reading it is logged, and the request goes out without an imei
     * entry.
     */
    @SuppressLint("MissingPermission")
    private void changePhone() {
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", nameStr);
        map.put("newMobilePhone", ed_phone.getText().toString());
        map.put("authId", ed_id.getText().toString());
        map.put("verifyCode", edCheckMsg.getText().toString());
        try {
            String imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            // When the device id comes back empty, the value from Installation.getMac() joined
            // with the current number is sent instead.
            if (ComUtility.objectToString(imei).equals("")) {
                map.put("imei", Installation.getMac() + nameStr);
            } else {
                map.put("imei", imei);
            }
        } catch (Exception e) {
            Log.e("login", "", e);
        }
        ApiUtils.getOlderApiRequest()
                .create(AppService.class)
                .changeBindMobilePhone(Tools.getGlobalHeaders(this), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<Void>>() {
                    @Override
                    public void accept(HttpResult<Void> result) throws Exception {
                        // On code 0, the new number is saved as userName in the "count"
                        // preferences and a ChangePhoneEvent goes out on the bus before this
                        // screen closes. Otherwise the server message is shown and the form stays
                        // open.
                        if (result.getCode() == 0) {
                            Toast_Dialog.getToastView(ChangePhoneActivity.this, "绑定成功");
                            SharedPreferences.Editor editor = context.getSharedPreferences("count", MODE_PRIVATE).edit();
                            editor.putString("userName", ed_phone.getText().toString());
                            editor.commit();
                            BusManager.getBus().post(new ChangePhoneEvent());
                            finish();
                        } else {
                            Toast.makeText(ChangePhoneActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(ChangePhoneActivity.this, R.string.onexception, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Cancelling the timer stops any running countdown, so no tick touches views after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Only the READ_PHONE_STATE request is handled, and changePhone runs only if the first result
     * is a grant; a denial leaves the form as it is.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == EXTERNAL_STORAGE_REQ_CAMERA_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                changePhone();
            }
        }
    }
}
