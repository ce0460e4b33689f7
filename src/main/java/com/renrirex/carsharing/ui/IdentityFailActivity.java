/*
 * Shows a rejected identity submission. It reads the saved user data, the review string and an
 * optional message from the launching intent, fills six text rows and recolours the rows the
 * review marked. The user can go back, open the Udesk chat, or resubmit. Resubmit picks the next
 * screen from the "type" extra, passes the same userInfo on and closes this screen.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.utils.Toast_Noicon_Dialog;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.utils.Tools;

/** Rejected application: the submitted licence with items flagged "2" in reviewResult marked; resubmits licence (type 1) or passport (type 2). */
@Route(path = "/app/activity/identityFail")
public class IdentityFailActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_drive_fail);
        final UserInfoResult userInfo = (UserInfoResult) getIntent().getSerializableExtra("userInfo");
        // A missing "type" extra defaults to 1, so any value other than 2 leads to
        // IdentityActivity on resubmit.
        final int type = getIntent().getIntExtra("type", 1);
        String reviewResult = getIntent().getStringExtra("reviewResult");
        // Index i here must match index i of values and character i of reviewResult; for example,
        // index 2 is the licence number row.
        TextView[] items = {(TextView) findViewById(R.id.tv_name), (TextView) findViewById(R.id.tv_drive_type),
                (TextView) findViewById(R.id.tv_drive_id), (TextView) findViewById(R.id.tv_first_data),
                (TextView) findViewById(R.id.tv_end_data), (TextView) findViewById(R.id.tv_address)};
        if (userInfo != null) {
            // The licence number goes through Tools.hideId and the expiry gets the "至" prefix only
            // when non-empty, so an empty field shows blank rather than a bare prefix.
            String[] values = {userInfo.getUserName(), userInfo.getDrivingLicenseType(),
                    TextUtils.isEmpty(userInfo.getDriverCode()) ? "" : Tools.hideId(userInfo.getDriverCode()),
                    userInfo.getFirstGetLicenseDate(),
                    TextUtils.isEmpty(userInfo.getExpirationDate()) ? "" : "至" + userInfo.getExpirationDate(),
                    userInfo.getAddress()};
            for (int i = 0; i < items.length; i++) {
                items[i].setText(values[i]);
            }
        }
        // The loop stops at the shorter of the six rows and reviewResult, so a null or short
        // string leaves the remaining rows in their default colour. For example, "121000"
        // recolours only the licence type row. Rows are recoloured even when userInfo is null.
        for (int i = 0; reviewResult != null && i < items.length && i < reviewResult.length(); i++) {
            if (reviewResult.charAt(i) == '2') {
                items[i].setTextColor(getResources().getColor(R.color.photo_drive));
            }
        }
        String msg = getIntent().getStringExtra("msg");
        if (!TextUtils.isEmpty(msg)) {
            // The message is shown once, on open, only when the extra is non-empty.
            Toast_Noicon_Dialog.getToastView(this, msg);
        }
        findViewById(R.id.rl_review_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_review_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UdeskSDKManager.getInstance().entryChat(IdentityFailActivity.this);
            }
        });
        findViewById(R.id.tv_updata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IdentityFailActivity.this, type == 2 ? PassPortActivity.class : IdentityActivity.class);
                if (type == 2) {
                    // A passport resubmission needs the userInfo extra to be present, since
                    // getAuthId is called on it directly.
                    intent.putExtra("authId", userInfo.getAuthId());
                    intent.putExtra("page", 1);
                }
                intent.putExtra("userInfo", userInfo);
                startActivity(intent);
                // Finishing after startActivity keeps this failure screen out of the back stack.
                finish();
            }
        });
    }
}
