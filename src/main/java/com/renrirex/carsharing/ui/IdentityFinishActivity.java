/*
 * Shows the last step of the identity-verification flow. onCreate reads a mode string, an optional
 * coupon and a user-info object from the launching Intent before any views are built. initView
 * marks the progress indicators as done, then either fills the coupon card or hides it. It picks
 * the passed or pending-review wording from the mode, the review status and whether a coupon
 * arrived. The back arrow, the operation button and the hardware back key each post refresh events
 * on the default EventBus, finish any earlier flow screen that still holds a static instance, and
 * then finish this screen; the contact link opens a Udesk chat.
 */
package com.renrirex.carsharing.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.renrirex.carsharing.R;
import com.renrirex.isv.app.domain.CouponInfo;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.RefreshCertificationView;
import com.telnerex.module_base.event.UserVerifyEvent;
import com.telnerex.module_base.utils.Tools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class IdentityFinishActivity extends MyBaseActivity {

    private LinearLayout deposit_have_back;
    private TextView contactsphone;
    private Button btn_operation;

    private ImageView img_line2;
    private ImageView img_face;
    private ImageView img_line3;
    private ImageView img_line4;
    private ImageView img_finish;

    private TextView tv_drive;
    private TextView tv_face_link;
    private TextView tv_finish;
    private TextView tv_success_meg;
    private TextView tv_success_meg2;
    private TextView tv_success_meg3;
    private TextView tv_coupon_amount;
    private TextView tv_coupon_meg;
    private TextView tv_validity;
    private LinearLayout ly_yhq;
    private LinearLayout ly_couponinfo;
    /**
     * Gates the operation button, which only acts while this is 0. It starts at the int default of
     * 0 and is set to 0 again when a coupon is shown.
     */
    private int deposit;

    /**
     * Mode from the Intent extra "faceOrUp": "face", "idcard" or any other value, which initView
     * treats as the passport path. It is dereferenced without a null check, so the launching
     * screen must always supply it.
     */
    private String faceOrUp;
    private SharedPreferences ps;
    /**
     * Null when no coupon was passed. When present, it shows the coupon card and, on the idcard
     * and passport paths, also selects the passed wording.
     */
    private CouponInfo couponInfo;
    /**
     * Only read on the face path, where getReviewStatus() == 1 counts as passed, so it must be
     * non-null whenever the mode is "face".
     */
    private UserInfoResult infoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_finish);
        ps = getSharedPreferences("count", Context.MODE_PRIVATE);
        // The extras are read before initView and initEvent run because initView branches on all
        // three of them.
        faceOrUp = getIntent().getStringExtra("faceOrUp");
        couponInfo = (CouponInfo) getIntent().getSerializableExtra("couponInfo");
        infoResult = (UserInfoResult) getIntent().getSerializableExtra("info");
        initView();
        initEvent();
    }

    private void initView() {
        ly_couponinfo = (LinearLayout) findViewById(R.id.ly_couponinfo);
        deposit_have_back = findViewById(R.id.deposit_have_back);
        contactsphone = findViewById(R.id.contactsphone);
        btn_operation = findViewById(R.id.btn_operation);

        img_line2 = findViewById(R.id.img_line2);
        // Every step after the first is forced into the completed look: green connector lines, the
        // finish icon, and the highlight colour on the face/upload and finish labels.
        img_line2.setBackground(getResources().getDrawable(R.drawable.line_green));
        img_face = findViewById(R.id.img_face);
        img_line3 = findViewById(R.id.img_line3);
        img_line3.setBackground(getResources().getDrawable(R.drawable.line_green));
        img_line4 = findViewById(R.id.img_line4);
        img_line4.setBackground(getResources().getDrawable(R.drawable.line_green));
        img_finish = findViewById(R.id.img_finish);
        img_finish.setBackground(getResources().getDrawable(R.drawable.finish_yes_icon));

        tv_drive = findViewById(R.id.tv_drive);
        tv_face_link = findViewById(R.id.tv_face_link);
        tv_face_link.setTextColor(getResources().getColor(R.color.text_shop_view1));
        tv_finish = findViewById(R.id.tv_finish_passport);
        tv_finish.setTextColor(getResources().getColor(R.color.text_shop_view1));

        tv_success_meg = findViewById(R.id.tv_success_meg);
        tv_success_meg2 = findViewById(R.id.tv_success_meg2);
        tv_success_meg3 = findViewById(R.id.tv_success_meg3);

        //抵用券信息
        tv_coupon_amount = (TextView) findViewById(R.id.tv_coupon_amount);
        tv_coupon_meg = (TextView) findViewById(R.id.tv_coupon_meg);
        tv_validity = (TextView) findViewById(R.id.tv_validity);
        // With no coupon the whole coupon card is hidden, and the branches below fall back to the
        // submitted-for-review wording except on the face path with review status 1.
        if (couponInfo == null) {
            ly_couponinfo.setVisibility(View.GONE);
        } else {

            // The value is truncated to an int, so 20.5 becomes "¥20". The span from index 1 to
            // the end enlarges only the digits to 28sp and leaves the currency sign at the layout
            // size.
            SpannableString s = new SpannableString("¥" + (int) (couponInfo.getCouponValue()));
            //设置字体大小 true表示单位是sp
            s.setSpan(new AbsoluteSizeSpan(28, true), 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_coupon_amount.setText(s);
            ly_couponinfo.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams flLayoutParams = (LinearLayout.LayoutParams) tv_coupon_amount.getLayoutParams();
            // Left margins of 25 for the amount and 35 for the ly_yhq block go through
            // Tools.dip2px with this activity as context, and are applied only when a coupon is
            // shown.
            flLayoutParams.leftMargin = Tools.dip2px(this, 25);
            tv_coupon_amount.setLayoutParams(flLayoutParams);
            tv_coupon_meg.setText(couponInfo.getCouponName() + "");
            // The validity line is a label followed by the coupon's start and expiry strings, used
            // unchanged and joined with " - ".
            tv_validity.setText("有效期：" + couponInfo.getStartDate() + " - " + couponInfo.getExpireDate());
            ly_yhq = (LinearLayout) findViewById(R.id.ly_yhq);
            LinearLayout.LayoutParams flLayoutParams1 = (LinearLayout.LayoutParams) ly_yhq.getLayoutParams();
            flLayoutParams1.leftMargin = Tools.dip2px(this, 35);
            ly_yhq.setLayoutParams(flLayoutParams1);

            // Keeps the operation button active when a coupon has been shown.
            deposit = 0;

        }

        // Face path: the review status decides the wording. Status 1 hides the second detail line,
        // shows the passed headline and shows the coupon-in-wallet line only when a coupon exists.
        // Any other status shows the 3-5 working-day review notice together with its second line.
        if (faceOrUp.equals("face")) {
            tv_face_link.setText("人脸识别");
            img_face.setBackground(getResources().getDrawable(R.drawable.face_yes_icon));
            if (infoResult.getReviewStatus() == 1) {
                tv_success_meg2.setVisibility(View.GONE);
                tv_success_meg3.setText("恭喜您已通过身份认证");

                if (couponInfo == null) {
                    tv_success_meg.setVisibility(View.GONE);
                } else {
                    tv_success_meg.setVisibility(View.VISIBLE);
                    tv_success_meg.setText("一张优惠券已放入您的钱包中");
                }

            } else {
                tv_success_meg.setText("我们需要3-5个工作日进行审核，审核成功后");
                tv_success_meg2.setVisibility(View.VISIBLE);
                tv_success_meg3.setText("身份认证信息提交成功");
            }
        } else if (faceOrUp.equals("idcard")) {

            // ID-card path uses coupon presence instead of review status. No coupon gives the
            // submitted-for-review headline with both detail lines visible; a coupon gives the
            // passed headline with the first detail line hidden.
            if (couponInfo == null) {
                tv_success_meg3.setText("身份认证信息提交成功");
                tv_success_meg.setText("我们需要3-5个工作日进行审核，审核成功后");
                tv_success_meg.setVisibility(View.VISIBLE);
                tv_success_meg2.setVisibility(View.VISIBLE);

            } else {
                tv_success_meg3.setText("恭喜您已通过实名认证");
                tv_success_meg.setVisibility(View.GONE);
            }

            tv_face_link.setText("上传身份证");
            img_face.setBackground(getResources().getDrawable(R.drawable.idcard_icon));
        } else {

            // Any other mode is the passport path. It mirrors the ID-card wording, except that
            // with a coupon the first detail line shows the coupon-in-wallet text and the second
            // line is hidden.
            if (couponInfo == null) {
                tv_success_meg3.setText("身份认证信息提交成功");
                tv_success_meg.setText("我们需要3-5个工作日进行审核，审核成功后");
                tv_success_meg.setVisibility(View.VISIBLE);
                tv_success_meg2.setVisibility(View.VISIBLE);

            } else {
                tv_success_meg3.setText("恭喜您已通过实名认证");
                tv_success_meg.setVisibility(View.VISIBLE);
                tv_success_meg.setText("一张优惠券已放入您的钱包中");
                tv_success_meg2.setVisibility(View.GONE);
            }

            tv_face_link.setText("上传护照");
            img_face.setBackground(getResources().getDrawable(R.drawable.huzhao_icon));
        }


    }

    /**
     * All three exits keep the same order: post events first so subscribers can refresh, then
     * finish earlier flow screens through their static references, then finish this one.
     */
    private void initEvent() {
        deposit_have_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The back arrow posts "refreshUserInfo", a RefreshCertificationView(0) and a
                // UserVerifyEvent. Unlike the button and the back key, it does not post
                // "refreshEbi".
                EventBus.getDefault().post("refreshUserInfo");
                EventBus.getDefault().post(new RefreshCertificationView(0));
                EventBus.getDefault().post(new UserVerifyEvent());
                // Each static reference is null-checked so that a flow screen with no live
                // instance is skipped rather than finished.
                if (IdentityActivity.identityActivity != null) {
                    IdentityActivity.identityActivity.finish();
                }
                if (FaceExampleActivity.instance != null) {
                    FaceExampleActivity.instance.finish();
                }
                if (IdentityCertificationActivity.identityCertificationActivity != null) {
                    IdentityCertificationActivity.identityCertificationActivity.finish();
                }
                if (DriveSuccessActivity.driveSuccessActivity != null) {
                    DriveSuccessActivity.driveSuccessActivity.finish();
                }
                finish();
            }
        });
        contactsphone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Opens the Udesk customer-service chat with this activity as context.
                UdeskSDKManager.getInstance().entryChat(IdentityFinishActivity.this);
            }
        });

        btn_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Acts only while deposit is 0, which is the value it holds on every path through
                // this class. It then posts refreshUserInfo, refreshEbi, a UserVerifyEvent and
                // RefreshCertificationView(0) before the same teardown as the back arrow.
                if (deposit == 0) {
                    EventBus.getDefault().post("refreshUserInfo");
                    EventBus.getDefault().post("refreshEbi");
                    EventBus.getDefault().post(new UserVerifyEvent());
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
                    if (DriveSuccessActivity.driveSuccessActivity != null) {
                        DriveSuccessActivity.driveSuccessActivity.finish();
                    }
                    finish();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key runs the same posts and teardown as the operation button, then
            // returns false after finish(). Every other key falls through to the superclass.
            case KeyEvent.KEYCODE_BACK:
                EventBus.getDefault().post("refreshUserInfo");
                EventBus.getDefault().post("refreshEbi");
                EventBus.getDefault().post(new UserVerifyEvent());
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
                if (DriveSuccessActivity.driveSuccessActivity != null) {
                    DriveSuccessActivity.driveSuccessActivity.finish();
                }
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
