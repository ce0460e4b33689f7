/*
 * Shows a bank account's details passed in by the launching screen. onCreate reads the Intent
 * extras into fields, then initView finds the views, fills them from those fields and wires the
 * back row to finish the activity. The account number is shown in groups of four digits, and the
 * other values are shown as received.
 */
package com.renrirex.carsharing.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.MyBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 账户信息
 */

public class AccountInfoActivity extends MyBaseActivity {
    private LinearLayout dep_back;
    private TextView bank_number;
    private TextView tv_name;
    private TextView bank_name;
    private TextView tv_area;//开户行所在地
    private TextView tv_bank_address;//开户行网店地址
    /**
     * These six strings come only from Intent extras in onCreate; any extra that was not supplied
     * stays null.
     */
    private String account;
    private String name;
    private String bank;
    private String lastProvance;
    private String lastCity;
    private String bank_address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        account = getIntent().getStringExtra("account");
        name = getIntent().getStringExtra("name") ;
        bank = getIntent().getStringExtra("bank");
        lastProvance = getIntent().getStringExtra("provance");
        lastCity = getIntent().getStringExtra("city");
        bank_address = getIntent().getStringExtra("bank_name_address");
        // Must run after the extras are read, because it copies the fields straight into the
        // views.
        initView();
    }
    private void initView(){
        dep_back = (LinearLayout)  findViewById(R.id.dep_back);
        bank_number = (TextView) findViewById(R.id.bank_number);
        tv_name = (TextView) findViewById(R.id.tv_name);
        bank_name = (TextView) findViewById(R.id.bank_name);
        tv_bank_address = (TextView) findViewById(R.id.tv_bank_address);
        tv_area=findViewById(R.id.tv_area);
        if (account!=null && !account.equals("")){
            // 每四位数字插入一个空格
            StringBuilder builder = new StringBuilder(account);
            // The loop bound is the original length plus one slot per space to insert, and a space
            // goes in at every fifth index of the growing builder, so each space follows four
            // digits. For "12345678": i = 8/4 + 8 = 10, j = 0 gives " 12345678", and j = 5 gives "
            // 1234 5678".
            int i = account.length() / 4 + account.length();
            for (int j = 0; j < i; j++) {
                if (j % 5 == 0) {
                    builder.insert(j, " ");
                }
            }
            // Index 0 always receives a space on the first pass, so removing it leaves "1234 5678"
            // with no leading blank.
            builder.deleteCharAt(0);
            bank_number.setText(builder.toString());
        }
        tv_name.setText(name);
        bank_name.setText(bank);
        tv_area.setText(lastProvance+lastCity);
        tv_bank_address.setText(""+bank_address);
        dep_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });
    }
}
