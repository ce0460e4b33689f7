/*
 * Collects bank-card details for a refund application and submits them. onCreate registers with
 * EventBus and reads applyType, opera, type and overTime from the intent. Only when overTime is 2
 * does it prefill the form from queryAccountInfo, and opera "look" locks the card, name and bank
 * fields and hides submit. The bank name arrives from BankInfoActivity through onActivityResult
 * into tv_bank, and the area arrives as a SelectArea event into lastProvance and lastCity; submit
 * reads all of these. Submit checks the card's Luhn check digit, posts the form through
 * appLyRefund, and on success posts a DepositEventBus refresh and finishes.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.widget.CardInputEditText;
import com.renrirex.carsharing.widget.SelectAreaPopWindow;
import com.renrirex.isv.app.domain.DepositEventBus;
import com.renrirex.isv.app.domain.GetAccountInfo;
import com.renrirex.isv.app.domain.SelectArea;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with ARouter under this path so the screen can be opened by path as well as by class.
 */
@Route(path = "/app/activity/refund")
public class RefundActivity extends BaseActivity {
    private LinearLayout backImg;
    private TextView submit;
    private CardInputEditText bankNumber;
    private EditText tvName;
    private TextView tv_bank;
    private EditText et_bank_address;
    private RelativeLayout ry_bank;
    private RelativeLayout ryArea;
    private TextView tvArea;
    private SharedPreferences preferences;
    private SelectAreaPopWindow selectAreaPopWindow = null;
    private String account, name, bank, bank_name_address, provance, city;
    private Dialog customDialog;
    private CustomDialog custom;
    private String kahao, token;
    /**
     * Taken from the "applyType" extra (default 0). It is sent as type when loading account info
     * and as applyType on submit.
     */
    private int applyType;
    private String operation;
    /**
     * Set only by the SelectArea event. Submit sends lastProvance and lastCity as province and
     * city, so both stay null until the user picks an area.
     */
    private String lastProvance;
    private String lastCity;
    private LinearLayout ly_all;
    private int type;
    /**
     * Only the value 2 makes onCreate load the saved account info.
     */
    private int overTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        // Registered first so SelectArea events reach onEventMainThread; the registration is
        // removed in onDestroy.
        EventBus.getDefault().register(this);
        preferences = getSharedPreferences("count", MODE_PRIVATE);
        applyType = getIntent().getIntExtra("applyType", 0);
        operation = getIntent().getStringExtra("opera");
        type = getIntent().getIntExtra("type", 0);
        overTime = getIntent().getIntExtra("overTime", 0);
        // getNetData runs before initView, yet its callbacks can use the views. The reply is
        // delivered on the main thread, after onCreate has returned and the views are bound.
        if (overTime == 2) {
            getNetData();
        }
        initView();
        initProvinceDatas();
        onclick();
    }

    private void getNetData() {
        // The token is read here and not in onCreate, so the token field stays null unless
        // overTime is 2.
        token = preferences.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("type", applyType);
        ApiUtils.getOlderApiRequest()
                .create(AppService.class)
                .queryAccountInfo(Tools.getGlobalHeaders(this), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<GetAccountInfo>() {

            @Override
            protected void _onNext(GetAccountInfo getAccountInfo) {
                // Only status 0 fills the form; any other status leaves the fields and their
                // enabled state as they were.
                if (getAccountInfo.getStatus() == 0) {
                    // Each value is copied only when non-null, so a missing value keeps whatever
                    // the field already held.
                    if (getAccountInfo.getAccount() != null) {//帐号

                        account = getAccountInfo.getAccount();
                    }
                    if (getAccountInfo.getName() != null) {//姓名

                        name = getAccountInfo.getName();
                    }
                    if (getAccountInfo.getHeadBank() != null) {//银行

                        bank = getAccountInfo.getHeadBank();
                    }
                    if (getAccountInfo.getBank() != null) {//银行地址

                        bank_name_address = getAccountInfo.getBank();
                    }
                    if (getAccountInfo.getProvince() != null) {//省

                        provance = getAccountInfo.getProvince();
                    }
                    if (getAccountInfo.getCity() != null) {//市

                        city = getAccountInfo.getCity();
                    }
                    // In "look" mode the card, name and bank inputs are disabled and made
                    // unclickable, and submit is hidden; any other operation enables them and
                    // shows submit.
                    if (RefundActivity.this.operation.equals("look")) {
                        RefundActivity.this.bankNumber.setEnabled(false);
                        RefundActivity.this.tvName.setEnabled(false);
                        RefundActivity.this.ry_bank.setEnabled(false);
                        RefundActivity.this.tvName.setClickable(false);
                        RefundActivity.this.bankNumber.setClickable(false);
                        RefundActivity.this.ry_bank.setClickable(false);//点击事件
                        RefundActivity.this.submit.setVisibility(View.GONE);
                    } else {
                        RefundActivity.this.bankNumber.setEnabled(true);
                        RefundActivity.this.tvName.setEnabled(true);
                        RefundActivity.this.ry_bank.setEnabled(true);
                        RefundActivity.this.tvName.setClickable(true);
                        RefundActivity.this.bankNumber.setClickable(true);
                        RefundActivity.this.ry_bank.setClickable(true);//点击事件
                        RefundActivity.this.submit.setVisibility(View.VISIBLE);
                    }
                    // Groups the digits in fours. The loop bound gives one pass per digit plus one
                    // per four digits, a space is inserted at every index divisible by 5, and the
                    // leading space from index 0 is then dropped. For 1234567890123456 the bound
                    // is 16/4+16=20, spaces go in at 0, 5, 10 and 15, and the text becomes 1234
                    // 5678 9012 3456.
                    if (account != null && !account.equals("")) {
                        StringBuilder bu = new StringBuilder(account);
                        int length = account.length() / 4 + account.length();
                        for (int i = 0; i < length; i++) {
                            if (i % 5 == 0) {
                                bu.insert(i, " ");
                            }
                        }
                        bu.deleteCharAt(0);
                        RefundActivity.this.bankNumber.setText(bu.toString());
                    }

                    if (name != null && !name.equals("")) {
                        RefundActivity.this.tvName.setText(name);
                    }
                    if (bank != null && !bank.equals("")) {
                        RefundActivity.this.tv_bank.setText(bank);
                    }
                    // The area label shows only a selection already made through the popup, not
                    // the province and city from the reply.
                    if (RefundActivity.this.lastProvance != null && !RefundActivity.this.lastProvance.equals("")
                            && RefundActivity.this.lastCity != null && !RefundActivity.this.lastCity.equals("")) {
                        RefundActivity.this.tvArea.setText(RefundActivity.this.lastProvance + RefundActivity.this.lastCity);

                    }
                    if (!TextUtils.isEmpty(bank_name_address)) {
                        RefundActivity.this.et_bank_address.setText(bank_name_address + "");
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                Toast.makeText(RefundActivity.this, message, Toast.LENGTH_SHORT).show();
                // On failure, "look" mode still locks the form. The constant-first comparison also
                // works when no opera extra was given.
                if ("look".equals(RefundActivity.this.operation)) {
                    RefundActivity.this.bankNumber.setEnabled(false);
                    RefundActivity.this.tvName.setEnabled(false);
                    RefundActivity.this.ry_bank.setEnabled(false);
                    RefundActivity.this.tvName.setClickable(false);
                    RefundActivity.this.bankNumber.setClickable(false);
                    RefundActivity.this.ry_bank.setClickable(false);
                    RefundActivity.this.submit.setVisibility(View.GONE);
                }
            }


        });


    }

    private void initView() {
        ly_all = findViewById(R.id.ly_all);
        backImg = findViewById(R.id.backImg);
        submit = findViewById(R.id.submit);
        bankNumber = findViewById(R.id.bank_number);
        tvName = findViewById(R.id.tv_name);
        tv_bank = findViewById(R.id.tv_bank);
        et_bank_address = findViewById(R.id.et_bank_address);
        ry_bank = findViewById(R.id.ry_bank);
        ryArea = findViewById(R.id.ry_area);
        tvArea = findViewById(R.id.tv_area);
    }

    private void onclick() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The dialog is shown before validation, so each failed check hides it again
                // before returning.
                showProgressDialog("提交中...");
                if (RefundActivity.this.bankNumber.getText().toString().trim().equals("")) {
                    hideProgressDialog();
                    Toast.makeText(RefundActivity.this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
                    return;
                }
                String accounts = RefundActivity.this.bankNumber.getText().toString();
                // The card field's grouping spaces are stripped before the check digit is tested,
                // and again when the request is built.
                String account = accounts.replaceAll(" ", "");
                // Rejects the card unless its last digit equals the check digit computed from the
                // digits before it.
                if (!checkBankCard(account)) {
                    hideProgressDialog();
                    Toast.makeText(RefundActivity.this, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (RefundActivity.this.tvName.getText().toString().trim().equals("")) {
                    hideProgressDialog();
                    Toast.makeText(RefundActivity.this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (RefundActivity.this.tv_bank.getText().toString().trim().equals("")) {
                    hideProgressDialog();
                    Toast.makeText(RefundActivity.this, "请选择所属银行", Toast.LENGTH_SHORT).show();
                    return;
                }
                // province and city come from the last SelectArea event and may be null; bank is
                // the free-text branch address.
                Map<String, Object> params = new HashMap<>();
                params.put("applyType", applyType);
                params.put("name", RefundActivity.this.tvName.getText().toString().trim());
                params.put("bankName", RefundActivity.this.tv_bank.getText().toString().trim());
                params.put("account", RefundActivity.this.bankNumber.getText().toString().replaceAll(" ", ""));
                params.put("type", type);
                params.put("province", RefundActivity.this.lastProvance);
                params.put("city", RefundActivity.this.lastCity);
                params.put("bank", RefundActivity.this.et_bank_address.getText().toString().trim());
                // Both result callbacks hide the progress dialog first, so it closes whether the
                // request succeeds, is refused or fails.
                ExHttp.RETROFIT()
                        .create(AppService.class)
                        .appLyRefund(Tools.getGlobalHeaders(RefundActivity.this), params)
                        .compose(RxHelper.handleResult2())
                        .subscribe(new RxSubscribe<HttpResult<Void>>() {

                                       @Override
                                       protected void _onNext(HttpResult<Void> httpResult) {
                                           hideProgressDialog();
                                           // Code 0 shows a confirmation, posts a DepositEventBus
                                           // refresh event for listeners, and closes the screen;
                                           // other codes show the server message.
                                           if (httpResult.getCode() == 0) {
                                               Toast_Dialog.getToastView(RefundActivity.this, "提交成功");
                                               EventBus.getDefault().post(new DepositEventBus("refreshActivity", ""));
                                               RefundActivity.this.finish();
                                           } else {
                                               Toast.makeText(RefundActivity.this, httpResult.getMessage() + "", Toast.LENGTH_SHORT).show();
                                           }
                                       }

                                       @Override
                                       protected void _onError(int code, String message) {
                                           hideProgressDialog();
                                           Toast.makeText(RefundActivity.this, message, Toast.LENGTH_SHORT).show();
                                       }

                                   }
                        );
            }
        });

        ry_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent(RefundActivity.this, BankInfoActivity.class);
                // Opened with request code 100; onActivityResult handles the reply by its result
                // code of 20.
                startActivityForResult(intent, 100);
            }
        });

        ryArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // The popup is created on the first tap and reused afterwards rather than rebuilt,
                // so later taps show the same instance.
                if (selectAreaPopWindow == null)
                    selectAreaPopWindow = new SelectAreaPopWindow(RefundActivity.this,
                            RefundActivity.this, mProvinceDatas, mCitisDatasMap, mDistrictDatasMap, 1);
                selectAreaPopWindow.showAtLocation(ly_all, Gravity.NO_GRAVITY, 0, 0);
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });

    }


    /**
     * Receives SelectArea events posted on EventBus while registered. It stores the pick for
     * submit and shows province and city joined without a separator.
     */
    @Subscribe
    public void onEventMainThread(SelectArea selectArea) {
        lastProvance = selectArea.getProvance();
        lastCity = selectArea.getCity();
        tvArea.setText(selectArea.getProvance() + selectArea.getCity());
    }

    /**
     * Splits off the final digit, computes the expected check digit from the rest, and fails when
     * the rest is not all digits (the 'N' result). cardId must be non-null and non-empty, since
     * its length minus one ends the substring.
     */
    public static boolean checkBankCard(String cardId) {
        char bit = getBankCardCheckCode(cardId
                .substring(0, cardId.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return cardId.charAt(cardId.length() - 1) == bit;
    }

    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        if (nonCheckCodeCardId == null
                || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            // 如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // Walks from the rightmost payload digit, with j counting positions from the right. Each
        // even j, meaning the rightmost digit and every second one after it, is doubled, because
        // the check digit will sit to its right. For payload 7992739871 the sum is 67, so the
        // check digit is 10-7=3, matching card 79927398713.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // For a doubled value of 10 to 18 this adds its two digits, e.g. 8*2=16 gives
                // 1+6=7; a value below 10 is unchanged.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // The check digit brings the total up to a multiple of 10; a sum already divisible by 10
        // gives '0'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. A result code of 20 is read as a bank choice
        // whose name is under "bankname"; any other code, including a cancelled pick, changes
        // nothing.
        switch (resultCode) {
            case 20:
                String bankName = data.getExtras().getString("bankname");
                tv_bank.setText(bankName);
                break;

        }

    }

    /**
     * A dialog is built only when none exists, so the title is used only when the dialog is
     * created. hideProgressDialog clears the field, so the next call builds a fresh dialog with
     * its own title.
     */
    public void showProgressDialog(String title) {
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(this, title);
        }
        customDialog.show();
    }

    /**
     * Does nothing when the dialog is absent or already hidden, which allows repeated calls such
     * as the one in onDestroy.
     */
    public void hideProgressDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the EventBus registration removed so that neither outlives
        // the activity.
        super.onDestroy();
        hideProgressDialog();
        EventBus.getDefault().unregister(this);
    }

}
