/*
 * Collects driving licence details (name, licence type, number, first issue date and expiry date),
 * prefills them from the user info passed in, and submits them with submitDrivingLicenseInfo.
 * submit checks the fields in order and stops at the first gap with a toast; on success it posts
 * refresh events on EventBus and opens DriveSuccessActivity with the next step chosen by
 * isForeign. readUserInfo and isForeign are overridden by IdentityCertificationActivity to change
 * where the user info comes from and how foreign status is decided. A static field points at the
 * newest instance until that instance is destroyed.
 */
package com.renrirex.carsharing.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.Toast_Noicon_Dialog;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.IdentityBean;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/** Driving licence step of identity verification, typed in by hand; success leads on to DriveSuccessActivity (face or passport step). */
@Route(path = "/app/activity/identity")
public class IdentityActivity extends MyBaseActivity {
    /**
     * Set in onCreate to the newest instance; a subclass instance sets it too, since it runs this
     * onCreate.
     */
    public static IdentityActivity identityActivity;
    /**
     * Null when the extra is absent; the prefill and address copying are then skipped.
     */
    protected UserInfoResult userInfo;
    protected TextView tv_cer_name, tv_cer_type, tv_cer_number, tv_cer_date, tv_cer_used_date;
    private Dialog uploadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_updata_driver);
        identityActivity = this;
        // readUserInfo is overridable, so a subclass's version runs here, before the rest of the
        // subclass's onCreate.
        userInfo = readUserInfo();
        // Created once and shown only while a submission is in flight; both callbacks dismiss it.
        uploadDialog = new CustomDialog().loadingDialog(this, "提交中...");
        tv_cer_name = (TextView) findViewById(R.id.tv_cer_name);
        tv_cer_type = (TextView) findViewById(R.id.tv_cer_type);
        tv_cer_number = (TextView) findViewById(R.id.tv_cer_number);
        tv_cer_date = (TextView) findViewById(R.id.tv_cer_date);
        tv_cer_used_date = (TextView) findViewById(R.id.tv_cer_used_date);
        if (userInfo != null) {
            // Only non-empty values replace what the layout shows, so blank fields in the user
            // info leave the view as it was.
            showIfSet(tv_cer_name, userInfo.getUserName());
            showIfSet(tv_cer_type, userInfo.getDrivingLicenseType());
            showIfSet(tv_cer_number, userInfo.getDriverCode());
            showIfSet(tv_cer_date, userInfo.getFirstGetLicenseDate());
            showIfSet(tv_cer_used_date, userInfo.getExpirationDate());
        }
        findViewById(R.id.rl_cert_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_cert_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Udesk customer service chat.
                UdeskSDKManager.getInstance().entryChat(IdentityActivity.this);
            }
        });
        // Both date fields are filled from a date picker on tap.
        pickDateOnClick(tv_cer_date);
        pickDateOnClick(tv_cer_used_date);
        findViewById(R.id.tv_cer_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // An optional message from the caller is shown once on entry.
        String msg = getIntent().getStringExtra("msg");
        if (!TextUtils.isEmpty(msg)) {
            Toast_Noicon_Dialog.getToastView(this, msg);
        }
    }

    protected UserInfoResult readUserInfo() {
        return (UserInfoResult) getIntent().getSerializableExtra("userInfo");
    }

    protected boolean isForeign() {
        // Any nonzero isForeign value counts as foreign; without user info the user counts as
        // domestic.
        return userInfo != null && userInfo.getIsForeign() != 0;
    }

    protected static void showIfSet(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    private void pickDateOnClick(final TextView view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the date already in the field.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(IdentityActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        // DatePicker months are 0-based, hence month + 1; month 0 and day 5 come
                        // out as -01-05 after the four-digit year.
                        view.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void submit() {
        // Name and number are trimmed before both checking and sending.
        String name = tv_cer_name.getText().toString().trim();
        String number = tv_cer_number.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast_Noicon_Dialog.getToastView(this, "请输入驾驶员姓名");
        } else if (TextUtils.isEmpty(tv_cer_type.getText().toString().trim())) {
            Toast_Noicon_Dialog.getToastView(this, "请输入准驾车型");
        } else if (isForeign() ? TextUtils.isEmpty(number) : !number.matches("\\d{17}[\\dXx]")) {
            Toast_Noicon_Dialog.getToastView(this, "请输入正确的证件编号");
        } else if (TextUtils.isEmpty(tv_cer_date.getText().toString().trim())) {
            Toast_Noicon_Dialog.getToastView(this, "请选择初次领证日期");
        } else if (TextUtils.isEmpty(tv_cer_used_date.getText().toString().trim())) {
            Toast_Noicon_Dialog.getToastView(this, "请选择有效期限");
        } else {
            IdentityBean bean = new IdentityBean();
            bean.setToken(ApiUtils.getToken(this));
            bean.setName(name);
            bean.setDrivingLicenseType(tv_cer_type.getText().toString().trim());
            bean.setDriverCode(number);
            bean.setFirstGetLicenseDate(tv_cer_date.getText().toString().trim());
            bean.setExpirationDate(tv_cer_used_date.getText().toString().trim());
            // The national field is one of two fixed strings, chosen by isForeign.
            bean.setNational(isForeign() ? "外国" : "中国");
            // Every submission from this screen sends input type 2, an empty image URL and submit
            // type 0.
            bean.setDriverLicenseInputType(2);
            bean.setDrivingLicenseImgUrl("");
            // Address fields are copied unchanged from the user info; without it they are left
            // unset in the bean.
            if (userInfo != null) {
                bean.setProvince(userInfo.getProvince());
                bean.setCity(userInfo.getCity());
                bean.setArea(userInfo.getArea());
                bean.setAddress(userInfo.getAddress());
            }
            bean.setSubmitType(0);
            uploadDialog.show();
            // handleResult2 keeps the whole HttpResult, so _onNext checks the code itself.
            ExHttp.RETROFIT().create(AppService.class)
                    .submitDrivingLicenseInfo(Tools.getGlobalHeaders(this), bean)
                    .compose(RxHelper.<HttpResult<BaseBean>>handleResult2())
                    .subscribe(new RxSubscribe<HttpResult<BaseBean>>() {
                        @Override
                        protected void _onNext(HttpResult<BaseBean> result) {
                            uploadDialog.dismiss();
                            // Code 0 is success. Both events go to any registered subscribers, and
                            // this screen stays open beneath DriveSuccessActivity.
                            if (result.getCode() == 0) {
                                EventBus.getDefault().post("refreshUserInfo");
                                EventBus.getDefault().post(new RefreshUserFragmentData());
                                Intent intent = new Intent(IdentityActivity.this, DriveSuccessActivity.class);
                                // Foreign users go on to the passport step and others to the face
                                // step, through the activitys extra.
                                intent.putExtra("activitys", isForeign() ? "passport" : "faceExamp");
                                startActivity(intent);
                            } else {
                                // Appending an empty string shows the text null rather than
                                // throwing when the message is null.
                                Toast_Noicon_Dialog.getToastView(IdentityActivity.this, result.getMessage() + "");
                            }
                        }

                        @Override
                        protected void _onError(int code, String message) {
                            uploadDialog.dismiss();
                            Toast_Noicon_Dialog.getToastView(IdentityActivity.this, message);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so destroying an older instance does not erase a
        // newer one.
        if (identityActivity == this) {
            identityActivity = null;
        }
        super.onDestroy();
    }
}
