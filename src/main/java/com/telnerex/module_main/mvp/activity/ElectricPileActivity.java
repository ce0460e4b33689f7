/*
 * Reads a station sequence, a station id and an operator id from the launching intent and passes
 * all three to the electric pile fragment it loads as root into the jumper container.
 */
package com.telnerex.module_main.mvp.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.fragment.electric.ElectricPileFragment;

@Route(path = "/main/fragment/electricpile")
public class ElectricPileActivity extends BaseActivity {
    private String stationSeq = "";
    private String stationId = "";
    private String operatorId = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_jumper;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The empty-string initial values are overwritten by these extras before the fragment is
        // built.
        stationSeq = getIntent().getStringExtra("stationSeq");
        stationId = getIntent().getStringExtra("stationId");
        operatorId = getIntent().getStringExtra("operatorId");
        loadRootFragment(R.id.container_fl, ElectricPileFragment.newInstance(stationSeq, stationId, operatorId));
    }

}
