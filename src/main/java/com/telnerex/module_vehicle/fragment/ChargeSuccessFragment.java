/*
 * Shows the screen that follows a successful charge scan. BaseFragment inflates the layout named
 * by getLayoutId, and initView wires three clickable views. Two of them, the back row and the
 * in-pile text, leave through the host activity's back handling. The third opens an H5 page
 * through RouteUtils. Each click is reported to the Sensors Data tracker before its action runs,
 * and the fragment enters with a pull-up animator.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.anim.ScanQuickPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class ChargeSuccessFragment extends BaseFragment{

    private LinearLayout llScansuccessBack;
    private TextView tvScansuccessHistory;
    private TextView tvScanInpile;

    /**
     * Takes no arguments, so the fragment holds no state beyond its view references.
     */
    public static ChargeSuccessFragment newInstance(){
        ChargeSuccessFragment fragment=new ChargeSuccessFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_activity_chargesuccess;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        llScansuccessBack=view.findViewById(R.id.ll_scansuccess_back);
        tvScansuccessHistory=view.findViewById(R.id.tv_scansuccess_history);
        tvScanInpile=view.findViewById(R.id.tv_scan_inpile);

        // The back row and the in-pile text below do the same thing: where the user lands depends
        // on how the host activity handles back, for example popping this fragment or finishing.
        llScansuccessBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tracking runs first, so the click is recorded even when the back press goes on
                // to end the activity.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                _mActivity.onBackPressed();
            }
        });

        tvScanInpile.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                _mActivity.onBackPressed();
            }
        });

        tvScansuccessHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Opens the H5 screen with a title and empty second and third arguments. What
                // those empty values select is decided inside RouteUtils.
                RouteUtils.startH5Activity(_mActivity,"扫码说明","","");
            }
        });

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Gives the quick pull-up animation, in place of the default, when this fragment is shown
        // or removed.
        return new ScanQuickPullUpAnimator();
    }
}
