/*
 * Shows a user's driving-licence verification details and the next verification step. The step is
 * chosen from the "activitys" and "userStatus" intent extras and from user info fetched on start.
 * onCreate reads the extras, binds the views with a default button label, attaches the listeners,
 * then requests the user info. The response replaces the defaults and is kept in infoResult, which
 * the main button needs before it can open the face, passport or manual ID screen. Leaving by the
 * back button or the back key posts two refresh events, finishes each other verification screen
 * whose static instance field is set, then finishes this one.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.telnerex.module_base.event.RefreshCertificationView;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/activity/driveSuccess")
public class DriveSuccessActivity extends MyBaseActivity {
    private LinearLayout deposit_have_back;
    private SharedPreferences ps;
    private TextView contactsphone;
    private ImageView img_face;
    private TextView tv_drive;
    private TextView tv_finish_passport;
    private TextView tv_face_link;
    private TextView tv_name;
    private TextView tv_drive_type;
    private TextView tv_drive_id;
    private TextView tv_first_data;
    private TextView tv_end_data;
    private TextView tv_address;
    private Button up_drive;
    private UserInfoResult infoResult;
    /**
     * Source tag from the "activitys" extra; the code compares it with "faceExamp", "passportfail"
     * and "idfail", and any other value takes the default paths, so it picks both the button label
     * and the button branch.
     */
    private String activitysFrom;
    /**
     * Read from the "userStatus" extra and 0 when absent; only the value 1 lets the passportfail
     * and idfail branches open a retry screen, and any other value just closes this page.
     */
    private int userStatus = 0;
    /**
     * Points at the most recently created instance; assigned in onCreate and cleared in onDestroy
     * when it still points at that instance.
     */
    public static DriveSuccessActivity driveSuccessActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_success);
        driveSuccessActivity = this;
        ps = getSharedPreferences("count", MODE_PRIVATE);
        // Extras are read before initView because initView and the click handlers call equals on
        // activitysFrom, so the caller has to supply this extra.
        activitysFrom = getIntent().getStringExtra("activitys");
        userStatus = getIntent().getIntExtra("userStatus", 0);
        initView();
        initEvent();
        // getData runs last so the views it fills are already bound; its result arrives later,
        // asynchronously.
        getData();
    }

    private void initView() {
        deposit_have_back = findViewById(R.id.deposit_have_back);
        contactsphone = findViewById(R.id.contactsphone);
        img_face = findViewById(R.id.img_face);
        tv_drive = findViewById(R.id.tv_drive);
        tv_finish_passport = findViewById(R.id.tv_finish_passport);
        tv_face_link = findViewById(R.id.tv_face_link);
        tv_name = findViewById(R.id.tv_name);
        tv_drive_type = findViewById(R.id.tv_drive_type);
        tv_drive_id = findViewById(R.id.tv_drive_id);
        tv_first_data = findViewById(R.id.tv_first_data);
        tv_end_data = findViewById(R.id.tv_end_data);
        tv_address = findViewById(R.id.tv_address);
        up_drive = findViewById(R.id.up_drive);
        // This label is only a starting value: getData overwrites it from isForeign once user info
        // arrives, and it stays as set here if the request fails.
        if (activitysFrom.equals("faceExamp")) {
            up_drive.setText("去人脸识别");
        } else {
            up_drive.setText("去上传护照");
        }
    }

    private void initEvent() {
        deposit_have_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Posts the same two events as the back key, then finishes each other verification
                // screen and finally this one; the null checks skip any screen whose static field
                // is null.
                EventBus.getDefault().post("refreshUserInfo");
                EventBus.getDefault().post(new RefreshCertificationView(0));
                if (IdentityActivity.identityActivity != null) {
                    IdentityActivity.identityActivity.finish();
                }
                if (FaceExampleActivity.instance != null) {
                    FaceExampleActivity.instance.finish();
                }
                if (IdentityCertificationActivity.identityCertificationActivity != null) {
                    IdentityCertificationActivity.identityCertificationActivity.finish();
                }
                if (PassPortActivity.passPortActivity != null) {
                    PassPortActivity.passPortActivity.finish();
                }
                if (IdentityManMadeActivity.identityManMadeActivity != null) {
                    IdentityManMadeActivity.identityManMadeActivity.finish();
                }
                finish();
            }
        });
        contactsphone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Opens the Udesk customer-service chat with this activity as the context.
                UdeskSDKManager.getInstance().entryChat(DriveSuccessActivity.this);
            }
        });
        up_drive.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The two failure tags are tested first; every other tag, including "faceExamp",
                // falls through to the face or passport flow.
                if (activitysFrom.equals("passportfail")) {
                    if (userStatus == 1) {
                        // infoResult is null until getData succeeds, so taps before that, or after
                        // a failed first request, do nothing.
                        if (infoResult == null) {
                            return;
                        }
                        Intent intent = new Intent(DriveSuccessActivity.this, PassPortActivity.class);
                        intent.putExtra("authId", infoResult.getAuthId());
                        // Both retry screens receive the auth id, page 1 and the whole user info
                        // serialized under "userInfo".
                        intent.putExtra("page", 1);
                        Bundle data = new Bundle();
                        data.putSerializable("userInfo", infoResult);
                        intent.putExtras(data);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                } else if (activitysFrom.equals("idfail")){
                    if (userStatus == 1){
                        if (infoResult == null) {
                            return;
                        }
                        Intent intent = new Intent(DriveSuccessActivity.this, IdentityManMadeActivity.class);
                        intent.putExtra("authId", infoResult.getAuthId());
                        intent.putExtra("page", 1);
                        Bundle data = new Bundle();
                        data.putSerializable("userInfo", infoResult);
                        intent.putExtras(data);
                        startActivity(intent);
                    }else {
                        finish();
                    }
                } else {
                    if (infoResult == null) {
                        return;
                    }
                    // isForeign 0 opens face recognition with the driver code as authId plus the
                    // user name; any other value opens passport upload with only the driver code,
                    // without page or userInfo.
                    if (infoResult.getIsForeign() == 0) {
                        Intent intent = new Intent(DriveSuccessActivity.this, FaceExampleActivity.class);
                        intent.putExtra("authId", infoResult.getDriverCode());
                        intent.putExtra("userName", infoResult.getUserName());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(DriveSuccessActivity.this, PassPortActivity.class);
                        intent.putExtra("authId", infoResult.getDriverCode());
                        startActivity(intent);
                    }
                }

            }
        });
    }

    private void getData() {
        // Reads the saved token from the "count" preferences and sends an empty string if none is
        // stored.
        String token = ps.getString("token", "");
        TokenBean tokenBean = new TokenBean();
        tokenBean.setToken(token);
        // Requests user info with the global headers; the handleResult transformer makes the
        // subscriber receive UserInfoResult directly.
        ExHttp.RETROFIT()
                .create(AppService.class)
                .queryUserInfo(Tools.getGlobalHeaders(this), tokenBean)
                .compose(RxHelper.<UserInfoResult>handleResult())
                .subscribe(new RxSubscribe<UserInfoResult>() {
                    @Override
                    protected void _onNext(UserInfoResult userInfoResult) {
                        // Stored before the null check, so the button handlers always see the
                        // latest result, even a null one.
                        infoResult = userInfoResult;
                        if (infoResult != null) {
                            // Each field is written only when non-empty, so the layout's own text
                            // stays for any missing value.
                            if (!TextUtils.isEmpty(infoResult.getUserName())){
                                tv_name.setText(infoResult.getUserName() + "");
                            }
                            if (!TextUtils.isEmpty(infoResult.getDrivingLicenseType())){
                                tv_drive_type.setText(infoResult.getDrivingLicenseType() + "");
                            }
                            if (!TextUtils.isEmpty(infoResult.getDriverCode())){
                                tv_drive_id.setText(infoResult.getDriverCode() + "");
                            }
                            if (!TextUtils.isEmpty(infoResult.getFirstGetLicenseDate())){
                                tv_first_data.setText(infoResult.getFirstGetLicenseDate() + "");
                            }
                            if (!TextUtils.isEmpty(infoResult.getExpirationDate())){
                                // Only the expiration date gets a prefix, 至, placed before the
                                // date string.
                                tv_end_data.setText("至" + infoResult.getExpirationDate() + "");
                            }

                            // Chooses icon, step label and button text: isForeign 0 with tag
                            // "idfail" shows the ID upload step, isForeign 0 with any other tag
                            // shows face recognition, and any non-zero isForeign shows passport
                            // upload whatever the tag.
                            if (infoResult.getIsForeign() == 0) {
                                if (activitysFrom.equals("idfail")){
                                    img_face.setBackground(getResources().getDrawable(R.drawable.fail3_gray));
                                    tv_face_link.setText("上传身份证");
                                    up_drive.setText("去上传身份证");
                                }else {

                                    img_face.setBackground(getResources().getDrawable(R.drawable.face_no_icon));
                                    tv_face_link.setText("人脸识别");
                                    up_drive.setText("去人脸识别");
                                }

                            } else {
                                img_face.setBackground(getResources().getDrawable(R.drawable.huzhao_no_icon));
                                tv_face_link.setText("上传护照");
                                up_drive.setText("去上传护照");
                            }

                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // On failure only a toast with the server message is shown; infoResult
                        // keeps its previous value, which is null on first load.
                        Toast_Noicon_Dialog.getToastView(DriveSuccessActivity.this, message);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键与页面返回按钮做相同处理
                EventBus.getDefault().post("refreshUserInfo");
                EventBus.getDefault().post(new RefreshCertificationView(0));
                if (IdentityActivity.identityActivity != null) {
                    IdentityActivity.identityActivity.finish();
                }
                if (FaceExampleActivity.instance != null) {
                    FaceExampleActivity.instance.finish();
                }
                if (IdentityCertificationActivity.identityCertificationActivity != null) {
                    IdentityCertificationActivity.identityCertificationActivity.finish();
                }
                if (PassPortActivity.passPortActivity != null) {
                    PassPortActivity.passPortActivity.finish();
                }
                if (IdentityManMadeActivity.identityManMadeActivity != null) {
                    IdentityManMadeActivity.identityManMadeActivity.finish();
                }
                finish();
                // Returns false without calling super, after finish has already been called.
                return false;
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compared first so that destroying an older instance after a newer one has started leaves
        // the newer reference in place.
        if (driveSuccessActivity == this) {
            driveSuccessActivity = null;
        }
    }

}
