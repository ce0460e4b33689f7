/*
 * Collects the details for an electronic invoice on one order and submits them to the server.
 * onCreate reads saved preferences and intent extras and fills the form from them. It also fetches
 * the invoice content text for the requested invoice type, and wires listeners that recolor the
 * submit button whenever a field, the phone switch or the personal/company choice changes. Tapping
 * submit runs a chain of field checks, then asks for confirmation in a dialog, then posts the
 * form. On a zero result code the entered values are saved back to the "count" preferences for the
 * next visit, a "submitInvoince" event is posted on EventBus, and the screen closes.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.KeyboardPatch;
import com.renrirex.isv.app.domain.InvoinceTemplate;
import com.renrirex.isv.app.domain.TypeBean;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class InvoinceInfoActivity extends MyBaseActivity {
    private LinearLayout recordback;
    private LinearLayout ly_person, ly_company;
    private LinearLayout invoice_rootview;
    /**
     * 1 for a personal title, 2 for a company title. The two tab clicks set it, and checkBtnBg,
     * the submit checks and the request map read it. After a successful submit it is saved as
     * "type".
     */
    private int titleType = 1;
    private TextView tv_person, tv_company, invoice_content;
    private LinearLayout ly_tax;
    private EditText ed_invoinvce, ed_taxNumber, ed_meail, ed_phone;
    private String invoiceTitle, invoinceEmail, invoincePhone;
    private TextView tv_amount;
    private RelativeLayout rl_phone;
    private ToggleButton switch_btn;
    private TextView cancle_text;
    private Button cancle_btn;
    /**
     * Title kind saved by the last successful submit, default 1. Only when it is 1 is the saved
     * invoiceTitle put back into the personal title field.
     */
    private int type;
    /**
     * Comes from the intent extra, default 0.00. It is shown with two decimals and later parsed
     * back from tv_amount for the request, so the sent amount is the displayed one.
     */
    private Double orderMoney;
    private String seq;
    private Dialog customDialog;
    private LinearLayout ly_bottom;
    /**
     * Comes from the intent, default 0, and is sent only with the template query.
     */
    private int invoiceType = 0;
    private SharedPreferences sp;
    /**
     * Account user name from preferences, used as the phone fallback when no invoice phone was
     * saved.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens. The
        // KeyboardPatch set up on ly_bottom in initView works alongside this.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_invoince_info);
        // The same "count" store is read in initData and by the tab listeners, and is written only
        // after a successful submit.
        sp = getSharedPreferences("count", MODE_PRIVATE);
        // Built once and shown for the whole submit request. It is dismissed in both the success
        // and the error callback.
        customDialog = new CustomDialog().loadingDialog(this, "提交中...");
        // Order matters: initView uses the values that initData loads, and initClick attaches
        // listeners to views found in initView. Because the text watchers come last, the setText
        // calls in initView do not trigger checkBtnBg.
        initData();
        initView();
        initClick();
    }

    private void initData() {
        type = sp.getInt("type", 1);
        invoiceTitle = sp.getString("invoiceTitle", "");
        invoinceEmail = sp.getString("invoinceEmail", "");
        invoincePhone = sp.getString("invoincePhone", "");
        phone = sp.getString("userName", "");
        // getDoubleExtra yields 0.0 when the extra is absent. seq is null when its extra is
        // absent, and then outTradeSeq is sent as null.
        orderMoney = getIntent().getDoubleExtra("orderMoney", 0.00);
        seq = getIntent().getStringExtra("seq");
        invoiceType = getIntent().getIntExtra("invoiceType", 0);
    }

    private void initView() {
        recordback = (LinearLayout) findViewById(R.id.recordback);

        ly_person = (LinearLayout) findViewById(R.id.ly_person);
        ly_company = (LinearLayout) findViewById(R.id.ly_company);
        ly_tax = (LinearLayout) findViewById(R.id.ly_tax);
        invoice_rootview = (LinearLayout) findViewById(R.id.invoice_rootview);
        ly_bottom = findViewById(R.id.ly_bottom);
        KeyboardPatch patch = new KeyboardPatch(this, ly_bottom);
        patch.enable();
        tv_person = (TextView) findViewById(R.id.tv_person);
        tv_company = (TextView) findViewById(R.id.tv_company);
        invoice_content = (TextView) findViewById(R.id.invoice_content);
        //发票抬头
        ed_invoinvce = (EditText) findViewById(R.id.ed_invoinvce);
        //纳税人识别号
        ed_taxNumber = (EditText) findViewById(R.id.ed_taxNumber);
        //总金额
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        // Locale.US keeps a dot as the decimal mark so the BigDecimal parse at submit succeeds.
        // For example, 12.5 shows as "12.50 ", and the trailing space is trimmed away before
        // parsing.
        tv_amount.setText(String.format(Locale.US, "%.2f ", orderMoney));
        //邮箱
        ed_meail = (EditText) findViewById(R.id.ed_meail);
        ed_meail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        //手机号
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        switch_btn = (ToggleButton) findViewById(R.id.switch_btn);
        cancle_text = (TextView) findViewById(R.id.cancle_text);
        cancle_btn = (Button) findViewById(R.id.cancle_btn);
        // The screen opens on the personal choice. A saved title is reused only if the last submit
        // was personal and the title is non-empty; otherwise the fixed default text is used. The
        // ly_person click repeats this rule.
        if (type == 1) {
            if (invoiceTitle.equals("")) {
                ed_invoinvce.setText("个人");
            } else {
                ed_invoinvce.setText(invoiceTitle);
            }
        } else {
            ed_invoinvce.setText("个人");
        }
        ed_invoinvce.setFocusable(true);
        ed_invoinvce.setFocusableInTouchMode(true);
        ed_invoinvce.requestFocus();
        // Puts the cursor after the prefilled title so typing appends to it.
        ed_invoinvce.setSelection(ed_invoinvce.getText().length());

        ed_meail.setText(invoinceEmail);

        // A saved invoice phone wins; otherwise the account user name is shown.
        if (invoincePhone.equals("")) {
            ed_phone.setText(phone);
        } else {
            ed_phone.setText(invoincePhone);
        }
        // This first state check covers only the title and email. The fuller rule, which also
        // depends on the switch and the tax number, runs in checkBtnBg once any watched field
        // changes.
        if (!ComUtility.objectToString(ed_invoinvce.getText().toString()).equals("") && !ComUtility.objectToString(ed_meail.getText().toString()).equals("")) {
            cancle_btn.setBackground(getResources().getDrawable(R.drawable.order_new_long_btn));
        }
        TypeBean typeBean = new TypeBean();
        typeBean.setToken(sp.getString("token", ""));
        typeBean.setType(invoiceType);
        // The query body carries the token and invoiceType. On status 0 the returned text fills
        // invoice_content, which is later sent as invoiceContent. The error consumer does nothing,
        // so a failed query leaves the text the layout set.
        Map<String, Object> map = new HashMap<>();
        map.put("token", sp.getString("token", ""));
        map.put("type", invoiceType);
        ApiUtils.getOlderApiRequest().create(AppService.class).queryInvoiceTemplate(Tools.getGlobalHeaders(this), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InvoinceTemplate>() {
                    @Override
                    public void accept(InvoinceTemplate invoinceTemplate) throws Exception {
                        if (invoinceTemplate.getStatus() == 0) {
                            invoice_content.setText(invoinceTemplate.getInvoiceContent());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * This method changes only the button background and does not block clicks; the submit handler
     * validates again on its own. Title and email are always required, the phone is required only
     * while the switch is checked, and the tax number only when titleType is 2. Any empty trimmed
     * field gives btn_enable, all filled gives order_new_long_btn. Example: company choice, switch
     * off, tax empty gives btn_enable. Other titleType values leave the background unchanged.
     */
    private void checkBtnBg(int titleType) {
        if (titleType == 1) {
            String invoince = ed_invoinvce.getText().toString().trim();
            String email = ed_meail.getText().toString().trim();
            String phone = ed_phone.getText().toString().trim();
            if (switch_btn.isChecked()) {
                if (TextUtils.isEmpty(invoince) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(email)) {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.btn_enable));
                } else {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.order_new_long_btn));
                }
            } else {
                if (TextUtils.isEmpty(invoince) || TextUtils.isEmpty(email)) {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.btn_enable));
                } else {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.order_new_long_btn));
                }
            }

        } else if (titleType == 2) {
            String invoince = ed_invoinvce.getText().toString().trim();
            String email = ed_meail.getText().toString().trim();
            String phone = ed_phone.getText().toString().trim();
            String tax = ed_taxNumber.getText().toString().trim();
            if (switch_btn.isChecked()) {
                if (TextUtils.isEmpty(invoince) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(tax) || TextUtils.isEmpty(email)) {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.btn_enable));
                } else {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.order_new_long_btn));
                }
            } else {
                if (TextUtils.isEmpty(invoince) || TextUtils.isEmpty(email) || TextUtils.isEmpty(tax)) {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.btn_enable));
                } else {
                    cancle_btn.setBackground(getResources().getDrawable(R.drawable.order_new_long_btn));
                }
            }

        }
    }

    private void initClick() {
        // Back closes the screen without saving anything.
        recordback.setOnClickListener(v -> finish());

        ly_person.setOnClickListener(v -> {
            // titleType is set before setText so the title watcher's checkBtnBg call already runs
            // in personal mode. The tax row is hidden but its text is kept; it is only sent for
            // company titles.
            titleType = 1;
            ly_person.setBackground(getResources().getDrawable(R.drawable.lab2_icon));
            tv_person.setTextColor(getResources().getColor(R.color.white_6));
            ly_company.setBackground(getResources().getDrawable(R.drawable.lab_icon));
            tv_company.setTextColor(getResources().getColor(R.color.gray));
            ly_tax.setVisibility(View.GONE);
            cancle_text.setVisibility(View.GONE);
            if (type == 1) {
                if (invoiceTitle.equals("")) {
                    ed_invoinvce.setText("个人");
                } else {
                    ed_invoinvce.setText(invoiceTitle);
                }
            } else {
                ed_invoinvce.setText("个人");

            }
            ed_invoinvce.setHint("请输入个人抬头");
            ed_invoinvce.setFocusable(true);
            ed_invoinvce.setFocusableInTouchMode(true);
            ed_invoinvce.requestFocus();
            ed_invoinvce.setSelection(ed_invoinvce.getText().length());
            checkBtnBg(titleType);
        });
        ly_company.setOnClickListener(v -> {
            // Set before any setText so the watchers check in company mode. The company title and
            // tax come from keys written only by a successful company submit; otherwise both
            // fields are blanked and show hints.
            titleType = 2;
            ly_company.setBackground(getResources().getDrawable(R.drawable.lab2_icon));
            tv_company.setTextColor(getResources().getColor(R.color.white_6));
            ly_person.setBackground(getResources().getDrawable(R.drawable.lab_icon));
            tv_person.setTextColor(getResources().getColor(R.color.gray));
            ly_tax.setVisibility(View.VISIBLE);
            cancle_text.setVisibility(View.GONE);
            String companyTitle = sp.getString("companyTitle", "");
            String companyTax = sp.getString("companyTax", "");
            if (!TextUtils.isEmpty(companyTitle)) {
                ed_invoinvce.setText(companyTitle);
                ed_invoinvce.setHint("请输入公司抬头");
            } else {
                ed_invoinvce.setText("");
                ed_invoinvce.setHint("请输入公司抬头");
            }
            if (!TextUtils.isEmpty(companyTax)) {
                ed_taxNumber.setText(companyTax);
            } else {
                ed_taxNumber.setText("");
                ed_taxNumber.setHint("请输入纳税人识别号");
            }
            checkBtnBg(titleType);
        });
        // Checking shows the phone row. Unchecking hides the keyboard and makes the row INVISIBLE,
        // which keeps its space in the layout. The phone text stays but is left out of the request
        // while the switch is off.
        switch_btn.setOnClickListener(v -> {
            if (switch_btn.isChecked()) {

                rl_phone.setVisibility(View.VISIBLE);
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                rl_phone.setVisibility(View.INVISIBLE);
            }
            checkBtnBg(titleType);
        });
        ed_invoinvce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnBg(titleType);
            }
        });
        ed_taxNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnBg(titleType);

            }
        });
        ed_meail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the email or phone clears the error line; the title and tax watchers
                // leave it as it is.
                cancle_text.setVisibility(View.GONE);
                checkBtnBg(titleType);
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
                cancle_text.setVisibility(View.GONE);
                checkBtnBg(titleType);
            }
        });
        cancle_btn.setOnClickListener(v -> {
            // The checks run in a fixed order: title present, email present, email format by
            // Tools.isEmail, then the phone (only if the switch is on) is present and exactly 11
            // characters, then the tax number (only for company) is present and 15 to 20
            // characters long. The first failure shows its message in cancle_text and stops.
            if (ed_invoinvce.getText().toString().trim().equals("")) {
                cancle_text.setText("请输入发票抬头");
                cancle_text.setVisibility(View.VISIBLE);
                return;
            }
            if (ed_meail.getText().toString().trim().equals("")) {
                cancle_text.setText("请输入接收电子发票邮箱");
                cancle_text.setVisibility(View.VISIBLE);
                return;
            }
            if (!Tools.isEmail(ed_meail.getText().toString().trim())) {
                cancle_text.setText("邮箱格式不正确");
                cancle_text.setVisibility(View.VISIBLE);
                return;
            }
            if (switch_btn.isChecked()) {
                if (ed_phone.getText().toString().trim().equals("")) {
                    cancle_text.setText("请输入接收短信手机号");
                    cancle_text.setVisibility(View.VISIBLE);
                    return;
                }
                if (ed_phone.getText().toString().trim().length() != 11) {
                    cancle_text.setText("请输入正确的手机号");
                    cancle_text.setVisibility(View.VISIBLE);
                    return;
                }
            }
            if (titleType == 2) {
                if (ed_taxNumber.getText().toString().trim().equals("")) {
                    cancle_text.setText("请输入纳税人识别号");
                    cancle_text.setVisibility(View.VISIBLE);
                    return;
                }

                // Only the length is checked, not the characters. For example, 14 characters fail,
                // 15 through 20 pass, and 21 fail.
                if (ed_taxNumber.getText().toString().trim().length() < 15 || ed_taxNumber.getText().toString().trim().length() > 20) {
                    cancle_text.setText("纳税人识别号不正确");
                    cancle_text.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                // On the personal path the error line is emptied and made INVISIBLE, so it keeps
                // its space.
                cancle_text.setText("");
                cancle_text.setVisibility(View.INVISIBLE);
            }
            //点击确认提交按钮
            Dialog dialog = new Dialog(InvoinceInfoActivity.this, R.style.MyDialog);
            dialog.setContentView(R.layout.twobutton_dialog);
            dialog.setCancelable(true);
            TextView tv_ios_dialog_msg = (TextView) dialog.getWindow().findViewById(R.id.tv_ios_dialog_msg);
            TextView tv_ios_dialog_cancle = (TextView) dialog.getWindow().findViewById(R.id.tv_ios_dialog_cancle);
            TextView tv_ios_dialog_sure = (TextView) dialog.getWindow().findViewById(R.id.tv_ios_dialog_sure);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("发票信息一经提交不可修改");
            stringBuilder.append("\n");
            stringBuilder.append("确认是否提交");
            tv_ios_dialog_msg.setText(stringBuilder.toString());
            //取消按钮
            tv_ios_dialog_cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //确认按钮
            tv_ios_dialog_sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    customDialog.show();
                    // The request is built from the field values at the moment sure is tapped.
                    Map<String, Object> map = new HashMap<>();
                    map.put("token", sp.getString("token", ""));
                    map.put("titleType", titleType);
                    // buyerTax is always in the map and is empty for personal titles.
                    if (titleType == 2) {
                        map.put("buyerTax", ed_taxNumber.getText().toString().trim());
                    } else {
                        map.put("buyerTax", "");
                    }
                    map.put("invoiceTitle", ed_invoinvce.getText().toString().trim());
                    // Parsed from the shown text, for example "12.50 " trimmed to 12.50, so the
                    // amount keeps two decimals.
                    map.put("invoiceAmount", new BigDecimal(tv_amount.getText().toString().trim()));
                    map.put("invoiceContent", invoice_content.getText().toString());
                    map.put("email", ed_meail.getText().toString().trim());
                    // The mobilePhone key is left out entirely while the switch is off.
                    if (switch_btn.isChecked()) {
                        map.put("mobilePhone", ed_phone.getText().toString().trim());
                    }
                    map.put("outTradeSeq", seq);
                    submitInvoiceInfo(map);
                }
            });
            dialog.show();
            //设置dialog的宽度为屏幕宽度的0.75
            Display d = InvoinceInfoActivity.this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.75); // 宽度设置为屏幕的0.75
            dialog.getWindow().setAttributes(p);     //设置生效
        });
    }

    /**
     * The request runs on the io scheduler and its callbacks run on the main thread. The loading
     * dialog is dismissed on every outcome. A non-zero code shows the server message and keeps the
     * screen open, so the user can correct the form and submit again.
     */
    private void submitInvoiceInfo(Map<String, Object> map) {
        ApiUtils.getOlderApiRequest().create(AppService.class).submitInvoiceInfo(Tools.getGlobalHeaders(this), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> httpResult) {
                        customDialog.dismiss();
                        if (httpResult.getCode() == 0) {
                            //保存信息
                            SharedPreferences.Editor spEditor = sp.edit();
                            // The invoice phone is saved even when the switch is off, so the next
                            // visit prefills it in preference to the account name.
                            spEditor.putString("invoiceTitle", ed_invoinvce.getText().toString().trim());
                            spEditor.putString("invoinceEmail", ed_meail.getText().toString().trim());
                            spEditor.putInt("type", titleType);
                            spEditor.putString("invoincePhone", ed_phone.getText().toString().trim());
                            // The company keys change only on company submits, so a personal
                            // submit leaves the saved company title and tax for the next company
                            // choice.
                            if (titleType == 2) {
                                spEditor.putString("companyTitle", ed_invoinvce.getText().toString().trim());
                                spEditor.putString("companyTax", ed_taxNumber.getText().toString().trim());
                            }
                            // commit writes synchronously, so the values are stored before
                            // finish() closes the screen.
                            spEditor.commit();
                            Toast_Dialog.getToastView(InvoinceInfoActivity.this, "提交成功");
                            // The event is the plain string "submitInvoince" on the default bus.
                            EventBus.getDefault().post("submitInvoince");
                            finish();
                        } else {
                            Toast.makeText(InvoinceInfoActivity.this, "" + httpResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        customDialog.dismiss();
                        // Every failure shows the same timeout text, whatever code and message
                        // arrive.
                        Toast.makeText(InvoinceInfoActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
