/*
 * Collects the driver's name, phone and reason for an organisation booking, with the phone
 * prefilled from the login number. It validates the fields in order, then forwards them to
 * ChooseVipCardActivity together with the vin, shop and insurance extras it was started with. The
 * public static orgUserActivity field exposes the live instance to other classes and is cleared on
 * destroy only if it still points at this instance.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.utils.Toast_Noicon_Dialog;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.utils.ApiUtils;

/** Organisation user's booking details (driver, phone, reason); next picks the organisation's VIP card. */
@Route(path = "/app/activity/orgUserMeaage")
public class OrgUserMeaageActivity extends MyBaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it holds the most recently created instance
     * that is still alive.
     */
    public static OrgUserMeaageActivity orgUserActivity;
    private EditText nameEt, phoneEt, reasonEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_user_message);
        orgUserActivity = this;
        nameEt = (EditText) findViewById(R.id.org_user_name_et);
        phoneEt = (EditText) findViewById(R.id.org_user_phone_et);
        reasonEt = (EditText) findViewById(R.id.org_user_reason_et);
        phoneEt.setText(ApiUtils.getLoginPhone(this));
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.org_user_next_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * Checks run in order and only the first failure is toasted; an empty name with a bad phone
     * shows only the name message. After trimming, the phone must be exactly 11 digits starting
     * with 1, so "13800138000" passes, while "+8613800138000" and a 10-digit number fail.
     */
    private void next() {
        String name = nameEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        String reason = reasonEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast_Noicon_Dialog.getToastView(this, "请输入用车人姓名");
        } else if (!phone.matches("1\\d{10}")) {
            Toast_Noicon_Dialog.getToastView(this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(reason)) {
            Toast_Noicon_Dialog.getToastView(this, "请输入用车事由");
        } else {
            Intent intent = new Intent(this, ChooseVipCardActivity.class);
            intent.putExtra("userName", name);
            intent.putExtra("phone", phone);
            intent.putExtra("shiyou", reason);
            // These extras pass through unchanged. A missing one becomes null for vin, -1 for
            // shopSeq and 0 for the two insurance flags.
            intent.putExtra("vin", getIntent().getStringExtra("vin"));
            intent.putExtra("shopSeq", getIntent().getIntExtra("shopSeq", -1));
            intent.putExtra("IsInsurance", getIntent().getIntExtra("IsInsurance", 0));
            intent.putExtra("isDriverInsurance", getIntent().getIntExtra("isDriverInsurance", 0));
            // This screen is not finished, so pressing back in the card chooser returns here with
            // the fields still filled.
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance, created before this one is destroyed, from
        // being cleared.
        if (orgUserActivity == this) {
            orgUserActivity = null;
        }
        super.onDestroy();
    }
}
