/*
 * Fetches the signed-in user's record with the stored token and shows the licence details on the
 * activity_identity_success layout. onCreate opens the "count" preferences, then initView binds
 * views and wires the back and customer-service links. getData then sends the request, and its
 * callback fills the masked name, licence type, licence number and both dates. Fields with empty
 * values keep their layout text, and a failed request only shows a toast.
 */
package com.renrirex.carsharing.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.Toast_Noicon_Dialog;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Opened through this ARouter path, so callers need no direct class reference.
 */
@Route(path = "/app/activity/identityReview")
public class IdentityReviewActivity extends MyBaseActivity {

    private LinearLayout rl_review_back;
    private TextView titleTV, msgTV, tv_review_contact;
    private UserInfoResult infoResult;
    /**
     * Preferences file "count", read in getData for the "token" entry.
     */
    private SharedPreferences ps;
    private TextView tv_name, tv_drive_type, tv_drive_id, tv_first_data, tv_end_data, tv_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_success);
        // Must be opened before getData, which reads the token from it.
        ps = getSharedPreferences("count", Context.MODE_PRIVATE);
        initView();
        getData();
    }

    private void initView() {
        rl_review_back = (LinearLayout) findViewById(R.id.rl_review_back);
        titleTV = (TextView) findViewById(R.id.title_tv);
        msgTV = (TextView) findViewById(R.id.msg_tv);
        tv_review_contact = (TextView) findViewById(R.id.tv_review_contact);
        rl_review_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Back only finishes this screen, with no events posted.
                finish();
            }
        });

        tv_review_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Opens the Udesk customer-service chat with this activity as context.
                UdeskSDKManager.getInstance().entryChat(IdentityReviewActivity.this);
            }
        });

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_drive_type = (TextView) findViewById(R.id.tv_drive_type);
        tv_drive_id = (TextView) findViewById(R.id.tv_drive_id);
        tv_first_data = (TextView) findViewById(R.id.tv_first_data);
        tv_end_data = (TextView) findViewById(R.id.tv_end_data);
        tv_address = (TextView) findViewById(R.id.tv_address);
    }

    private void getData() {
        // A missing token yields an empty string, which is still sent in the TokenBean.
        String token = ps.getString("token", "");
        TokenBean tokenBean = new TokenBean();
        tokenBean.setToken(token);
        // The request carries the global headers from Tools plus the token body, and its result
        // passes through RxHelper.handleResult before the subscriber sees it.
        ExHttp.RETROFIT()
                .create(AppService.class)
                .queryUserInfo(Tools.getGlobalHeaders(this), tokenBean)
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscribe<UserInfoResult>() {
                    @Override
                    protected void _onNext(UserInfoResult userInfoResult) {
                        infoResult = userInfoResult;
                        if (infoResult != null) {

                            // Keeps the first character and replaces each later one with an
                            // asterisk, so "ABCD" becomes "A***". The non-empty check guarantees
                            // substring(0, 1) has a character to take.
                            if (!TextUtils.isEmpty(infoResult.getUserName())) {
                                String name = infoResult.getUserName().substring(1, infoResult.getUserName().length());
                                String hide = "";
                                for (int i = 0; i < name.length(); i++) {
                                    hide = hide + "*";
                                }
                                tv_name.setText(infoResult.getUserName().substring(0, 1) + hide);
                            }


                            if (!TextUtils.isEmpty(infoResult.getDrivingLicenseType())) {
                                tv_drive_type.setText(infoResult.getDrivingLicenseType() + "");
                            }

                            if (!TextUtils.isEmpty(infoResult.getDriverCode())) {
                                // Numbers longer than two characters go through Tools.hideId; one-
                                // or two-character values are shown exactly as received.
                                if (infoResult.getDriverCode().length() > 2) {
                                    tv_drive_id.setText(Tools.hideId(infoResult.getDriverCode()));
                                } else {
                                    tv_drive_id.setText(infoResult.getDriverCode());
                                }
                            }

                            if (!TextUtils.isEmpty(infoResult.getFirstGetLicenseDate())) {
                                tv_first_data.setText(infoResult.getFirstGetLicenseDate() + "");
                            }

                            if (!TextUtils.isEmpty(infoResult.getExpirationDate())) {
                                // The expiry date is prefixed with "至" so it reads as the end of a
                                // validity range.
                                tv_end_data.setText("至" + infoResult.getExpirationDate());
                            }

                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                        // The error message is shown as a toast, and the fields keep their layout
                        // text.
                        Toast_Noicon_Dialog.getToastView(IdentityReviewActivity.this, message);
                    }
                });

    }
}
