/*
 * Fragment form of the settings page. A back button pops the fragment and hides the soft keyboard,
 * and a clear-cache row answers with a Toast_Dialog message.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * description：设置页面
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    //返回
    private TextView tv_sf_back;
    //清除缓存按钮
    private RelativeLayout rl_sf_clear;
    //缓存
    private TextView tv_sf_clear;

    public static SupportFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // tv_sf_clear is looked up with the two clickable views, but only tv_sf_back and
        // rl_sf_clear get this fragment as their click listener.
        tv_sf_back = view.findViewById(R.id.tv_sf_back);
        rl_sf_clear = view.findViewById(R.id.rl_sf_clear);
        tv_sf_clear = view.findViewById(R.id.tv_sf_clear);

        tv_sf_back.setOnClickListener(this);
        rl_sf_clear.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every click goes to Sensors analytics first. Back then pops the fragment and calls
        // Tools.hideInput with the back view, which hides the soft keyboard.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_sf_back) {
            pop();
            Tools.hideInput(tv_sf_back, _mActivity);
        } else if (v.getId() == R.id.rl_sf_clear) {
            // The clear row shows its fixed success text through Toast_Dialog.getToastView.
            Toast_Dialog.getToastView(_mActivity, "清除成功");
        }
    }
}
