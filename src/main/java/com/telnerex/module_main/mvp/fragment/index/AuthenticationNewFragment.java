/*
 * Drives identity-card capture. A tap checks the camera permission, launches a scan activity for a
 * result, turns the returned extras into a CardIdInfo, and replaces this screen with
 * CardIdFragment. If the permission is denied and the system will not show a rationale, a
 * two-button dialog offers to open the app's settings instead. Scan failures come back as result
 * codes, each shown as a toast from a string resource. The validity-period text is split into a
 * start date and an end date before the hand-off.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.entity.CardIdInfo;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.LandscapeScanActivity;
import com.telnerex.module_main.mvp.activity.PortraitScanActivity;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

//认证页面
public class AuthenticationNewFragment extends BaseFragment {

    private ImageView img_back;

    private TextView identity_go_photo_tv;

    /**
     * Chooses LandscapeScanActivity when true; the only assignment shown sets it to false before
     * each scan, so the portrait activity is launched.
     */
    private boolean mRequestScreenLandscape;

    /**
     * Results for this request code are ignored in onActivityResult, while every other code,
     * including REQUEST_CODE_SCAN, is decoded as a scan result.
     */
    private static final int REQUEST_CODE_RESULT = 1;
    private static final int REQUEST_CODE_SCAN = 2;

    /**
     * Kept between permission checks so that one dialog is reused; both buttons dismiss it and
     * reset the field to null, so the next denial builds a new dialog.
     */
    private DoubleButtonDialog doubleButtonDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_authenticatuon_new;
    }

    @Override
    public void initView(View v, @Nullable Bundle savedInstanceState) {
        identity_go_photo_tv = (TextView) v.findViewById(R.id.identity_go_photo_tv);
        img_back = (ImageView) v.findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                pop();
            }
        });

        identity_go_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                mRequestScreenLandscape = false;
                startCamera();
            }
        });
    }

    @SuppressLint({"AutoDispose", "CheckResult"})
    private void startCamera() {
        RxPermissions rxPermissions = new RxPermissions(this._mActivity);

        // requestEach emits one Permission for each requested name, so here there is a single
        // emission for CAMERA.
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            startDetectActivity();
                        } else {
                            // A denial that allows no rationale means the system will not prompt
                            // again, so the user is pointed to settings; a denial that still
                            // allows a rationale does nothing, and the next tap asks again.
                            if (!permission.shouldShowRequestPermissionRationale) {
                                if (doubleButtonDialog == null) {
                                    doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "上传驾照需要相机权限，请到设置打开",
                                            "", "确定", "取消");
                                }
                                // The listeners are set again on every denial, even when the
                                // dialog is reused, so they always act on the current field.
                                doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                    @Override
                                    public void clickSure() {
                                        if (doubleButtonDialog != null) {
                                            doubleButtonDialog.dismiss();
                                            doubleButtonDialog = null;
                                        }
                                        // The dialog is closed and cleared before the user is sent
                                        // to settings, so coming back to the screen does not show
                                        // a stale dialog.
                                        DeviceUtil.gotoSetting(_mActivity);
                                    }
                                });
                                doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                                    @Override
                                    public void clickCancle() {
                                        if (doubleButtonDialog != null) {
                                            doubleButtonDialog.dismiss();
                                            doubleButtonDialog = null;
                                        }
                                    }
                                });
                                doubleButtonDialog.show();
                            }
                        }
                    }
                });

    }

    private void startDetectActivity() {
        Intent intent = new Intent(_mActivity, mRequestScreenLandscape ? LandscapeScanActivity.class
                : PortraitScanActivity.class);
        // These extras configure the scan activity and are passed through unchanged.
        intent.putExtra("extra_scan_mode", 2);
        intent.putExtra("extra_scan_side", 0);
        intent.putExtra("extra_key_require", 0xff);
        // The request code is REQUEST_CODE_SCAN, so the reply reaches the result switch in
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is the only code that returns before the result switch, and its resultCode is never
        // checked.
        if (requestCode == REQUEST_CODE_RESULT) {
            return;
        }
        // result codes returned by the scan activity
        switch (resultCode) {
            // Zero equals Activity.RESULT_CANCELED, the code an activity returns when the user
            // backs out.
            case 0:
                Toast.makeText(_mActivity, R.string.canceled, Toast.LENGTH_LONG).show();
                return;
            case 4:
                Toast.makeText(_mActivity, R.string.license_file_not_found, Toast
                        .LENGTH_LONG).show();
                return;
            case 8:
                Toast.makeText(_mActivity, R.string.license_invalid, Toast.LENGTH_LONG).show();
                return;
            case 6:
                Toast.makeText(_mActivity, R.string.license_expire, Toast.LENGTH_LONG).show();
                return;
            case 14:
                Toast.makeText(_mActivity, R.string.error_server, Toast.LENGTH_LONG).show();
                return;
            case 7:
                Toast.makeText(_mActivity, R.string.error_package_name, Toast.LENGTH_LONG)
                        .show();
                return;
            case 12:
                Toast.makeText(_mActivity, R.string.error_api_key_secret, Toast.LENGTH_LONG)
                        .show();
                return;
            case 13:
                Toast.makeText(_mActivity, R.string.model_expire, Toast.LENGTH_LONG).show();
                return;
            case 10:
                Toast.makeText(_mActivity, R.string.model_fail, Toast.LENGTH_LONG).show();
                return;
            case 11:
                Toast.makeText(_mActivity, R.string.model_not_found, Toast.LENGTH_LONG).show();
                return;
            case 20:
                Toast.makeText(_mActivity, R.string.network_timeout, Toast.LENGTH_LONG).show();
                return;
            case 21:
                Toast.makeText(_mActivity, R.string.invalid_arguments, Toast.LENGTH_LONG).show();
                return;
            case 22:
                Toast.makeText(_mActivity, R.string.capability_not_supported, Toast
                        .LENGTH_LONG).show();
                return;
            // Both of these codes show the same camera error text.
            case 2:
            case 3:
                Toast.makeText(_mActivity, R.string.error_camera, Toast.LENGTH_LONG).show();
                return;
            case 5:
                Toast.makeText(_mActivity, R.string.error_wrong_state, Toast.LENGTH_LONG).show();
                return;
            case 9:
                Toast.makeText(_mActivity, R.string.timeout, Toast.LENGTH_LONG).show();
                return;
            // Activity.RESULT_OK is -1, so it cannot clash with the non-negative codes above; if
            // no data comes back, the method returns without navigating.
            case Activity.RESULT_OK:
                if (data != null) {

                    String idPhoto = data.getStringExtra("extra_front_result_image");
                    String portraitPhoto = data.getStringExtra("extra_back_result_image");
                    String name = data.getStringExtra("extra_name");
                    String number = data.getStringExtra("extra_number");
                    String sex = data.getStringExtra("extra_sex");
                    String nation = data.getStringExtra("extra_nation");
                    String address = data.getStringExtra("extra_address");
                    String birth = data.getStringExtra("extra_birthday");
                    String timeLimit = data.getStringExtra("extra_timelimit");
                    // A missing validity period becomes empty text, which leads to an empty start
                    // date and an empty end date below.
                    if (timeLimit == null) {
                        timeLimit = "";
                    }
                    String startDate = "";
                    String endDate = "长期";
                    // Dotted text of at least 21 characters is read as two 10-character dates with
                    // one separator between them, taken from characters 0 to 9 and 11 to 20.
                    if (timeLimit.contains(".") && timeLimit.length() >= 21) {
                        startDate = timeLimit.substring(0, 10);
                        endDate = timeLimit.substring(11, 21);
                    } else if (timeLimit.contains(".") && timeLimit.length() >= 10) {
                        // Dotted form too short for an end date, such as "2015.01.01-长期".
                        startDate = timeLimit.substring(0, 10);
                        if (!timeLimit.contains("长期")) {
                            endDate = "";
                        }
                    } else {
                        // Undotted text is read as digits. Characters 0 to 7 become the start
                        // date, and for text of at least 17 characters without "长期", characters 9
                        // to 16 become the end date. For example, "YYYYMMDD-yyyymmdd" gives the
                        // start "YYYY.MM.DD" and the end "yyyy.mm.dd".
                        if (timeLimit.length() > 8) {
                            startDate = timeLimit.substring(0, 4) + "." + timeLimit.substring(4, 6) + "." + timeLimit.substring(6, 8);
                        }
                        // If the text contains "长期", endDate keeps its default "长期" and no end
                        // date is parsed; text too short for one gives an empty end date.
                        if (!timeLimit.contains("长期")) {
                            if (timeLimit.length() > 16) {
                                endDate = timeLimit.substring(9, 13) + "." + timeLimit.substring(13, 15) + "." + timeLimit.substring(15, 17);
                            } else {
                                endDate = "";
                            }
                        }
                    }
                    String issue = data.getStringExtra("extra_authority");
                    CardIdInfo cardIdInfo = new CardIdInfo();
                    cardIdInfo.setSideFaceImg(idPhoto);
                    cardIdInfo.setSideBackImg(portraitPhoto);
                    cardIdInfo.setName(name);
                    cardIdInfo.setNum(number);
                    cardIdInfo.setSex(sex);
                    cardIdInfo.setAddress(address);
                    cardIdInfo.setNationality(nation);
                    cardIdInfo.setBirth(birth);

                    cardIdInfo.setIssue(issue);
                    cardIdInfo.setStartDate(startDate);
                    cardIdInfo.setEndDate(endDate);

                    // The normalized timeLimit, which is never null at this point, goes along with
                    // the parsed CardIdInfo; startWithPop shows CardIdFragment in place of this
                    // screen.
                    startWithPop(CardIdFragment.newInstance(idPhoto, portraitPhoto, name, number, timeLimit, cardIdInfo));
                }
                return;
            // Result codes not listed above are ignored without any message.
            default:
                return;
        }
    }

}
