/*
 * Shows the signed-in user's driver-license details, with the name and license number masked.
 * onCreate binds the views, sets the click handlers and then calls getNetData. getNetData sends
 * the token stored in the "count" preferences to queryUserInfo and fills the views from the
 * result. When the result's isExpire value is 2, an update row appears whose button hands the
 * loaded result, with its expiration date cleared, to IdentityUpdataActivity; the contact link
 * opens the Udesk chat.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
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

/**
 * Registered under the ARouter path below; it reads no intent extras.
 */
@Route(path = "/app/activity/CheckUpSuccess")
public class CheckUpSuccessActivity extends MyBaseActivity {
    private SharedPreferences ps;
    private TextView tv_updata;
    private LinearLayout ly_updata;
    private LinearLayout deposit_have_back;
    /**
     * Profile from the last successful query; it stays null until getNetData's response arrives.
     */
    private UserInfoResult infoResult;
    /**
     * Set to the latest instance in onCreate and cleared in onDestroy.
     */
    public static CheckUpSuccessActivity checkUpSuccessActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_up_success);
        checkUpSuccessActivity = this;
        ps = getSharedPreferences("count", MODE_PRIVATE);
        initView();
        initEvent();
        getNetData();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points to this instance, so a newer instance set
        // in its own onCreate keeps the reference.
        if (checkUpSuccessActivity == this) {
            checkUpSuccessActivity = null;
        }
        super.onDestroy();
    }

    private void initView() {
        deposit_have_back = (LinearLayout) findViewById(R.id.deposit_have_back);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_drive_type = (TextView) findViewById(R.id.tv_drive_type);
        tv_drive_id = (TextView) findViewById(R.id.tv_drive_id);
        tv_first_data = (TextView) findViewById(R.id.tv_first_data);
        tv_end_data = (TextView) findViewById(R.id.tv_end_data);
        tv_address = (TextView) findViewById(R.id.tv_address);

        contactsphone = (TextView) findViewById(R.id.contactsphone);
        ly_updata = findViewById(R.id.ly_updata);
        tv_updata = findViewById(R.id.tv_updata);
    }

    private void initEvent() {
        deposit_have_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contactsphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UdeskSDKManager.getInstance().entryChat(CheckUpSuccessActivity.this);
            }
        });
        // The update button relies on infoResult having been loaded. The expiration date is
        // blanked on the same object that is passed on as the "userInfo" Serializable extra.
        tv_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoResult.setExpirationDate("");
                Intent intent = new Intent(CheckUpSuccessActivity.this, IdentityUpdataActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", infoResult);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private TextView tv_name, tv_drive_type, tv_drive_id, tv_first_data, tv_end_data, tv_address;
    private TextView contactsphone;

    // loads the user's profile and fills in the masked license details
    private void getNetData() {
        // A missing token is sent as an empty string.
        String token = ps.getString("token", "");
        TokenBean bean = new TokenBean();
        bean.setToken(token);
        // RxHelper.handleResult sits between the request and the subscriber, which receives a
        // UserInfoResult in _onNext; _onError shows its message in a dialog.
        ExHttp.RETROFIT()
                .create(AppService.class)
                .queryUserInfo(Tools.getGlobalHeaders(this), bean)
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscribe<UserInfoResult>() {
                    @Override
                    protected void _onNext(UserInfoResult result) {
                        infoResult = result;
                        if (infoResult != null) {
                            // An isExpire of 2 shows the update row; any other value hides it.
                            if (infoResult.getIsExpire() == 2) {
                                ly_updata.setVisibility(View.VISIBLE);
                            } else {
                                ly_updata.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(infoResult.getUserName())) {
                                // Keeps the first character and replaces each of the others with a
                                // star: "ABCD" becomes "A***", and a one-character name stays
                                // unchanged.
                                String str = infoResult.getUserName().substring(1, infoResult.getUserName().length());
                                String stars = "";
                                for (int j = 0; j < str.length(); j++) {
                                    stars = stars + "*";
                                }
                                tv_name.setText(infoResult.getUserName().substring(0, 1) + stars);
                            }
                            // Each field is written only when its value is non-empty, so missing
                            // values leave the layout's text in place. The license number passes
                            // through Tools.hideId, and the expiry date gets a "至" prefix.
                            if (!TextUtils.isEmpty(infoResult.getDrivingLicenseType()))
                                tv_drive_type.setText("" + infoResult.getDrivingLicenseType());
                            if (!TextUtils.isEmpty(infoResult.getDriverCode()))
                                tv_drive_id.setText(Tools.hideId(infoResult.getDriverCode()));
                            if (!TextUtils.isEmpty(infoResult.getFirstGetLicenseDate()))
                                tv_first_data.setText("" + infoResult.getFirstGetLicenseDate());
                            if (!TextUtils.isEmpty(infoResult.getExpirationDate()))
                                tv_end_data.setText("至" + infoResult.getExpirationDate());
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        Toast_Noicon_Dialog.getToastView(CheckUpSuccessActivity.this, msg);
                    }
                });
    }

}
