/*
 * Charging result page that slides in from the bottom and offers three actions. The back button
 * closes it, the in-pile button opens ScanActivity and closes this page, and the history button
 * opens an H5 page titled 扫码说明 on top. The back button, system back and the scan button each pair
 * finish() with the same slide-out animation, so the page leaves the way it came in.
 */
package com.telnerex.module_vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 描述:充电页面
 */

public class ChargeSuccessActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.vehicle_activity_chargesuccess;
    }

    private LinearLayout llScansuccessBack;
    private TextView tvScansuccessHistory;
    private TextView tvScanInpile;

    @Override
    public void initView(Bundle savedInstanceState) {
        //入场动画
        overridePendingTransition(R.anim.vehicle_bottom_quick_in, R.anim.vehicle_no);
        llScansuccessBack = (LinearLayout) findViewById(R.id.ll_scansuccess_back);
        tvScansuccessHistory = (TextView) findViewById(R.id.tv_scansuccess_history);
        tvScanInpile = (TextView) findViewById(R.id.tv_scan_inpile);
        llScansuccessBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each click is first reported to Sensors analytics, then the action runs.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
                //出场动画
                overridePendingTransition(R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out);
            }
        });
        tvScanInpile.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent(ChargeSuccessActivity.this, ScanActivity.class);
                // The scan screen is started before this page finishes, so pressing back from
                // ScanActivity does not return here.
                startActivity(intent);
                //出场动画
                finish();
                overridePendingTransition(R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out);
            }
        });
        tvScansuccessHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                String sn = "扫码说明";
                String url = "";
                String type = "";
                // Unlike the other two buttons, this one does not finish, so the page stays
                // underneath the H5 page.
                RouteUtils.startH5Activity(ChargeSuccessActivity.this, sn, url, type);
            }
        });
    }

    /**
     * Overrides the base activity's back hook so system back uses the same finish-and-slide-out as
     * the back button.
     */
    @Override
    public void onBackPressedSupport() {
        finish();
        overridePendingTransition(R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out);
    }
}
