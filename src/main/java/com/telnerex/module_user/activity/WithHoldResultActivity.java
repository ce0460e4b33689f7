/*
 * Shows a withholding result page from four string extras. The extras are passed unchanged to
 * RouteUtils.getWithholdCredit, and the fragment it returns goes into ll_container_zhima. Any
 * missing extra is passed as null.
 */
package com.telnerex.module_user.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.R;

@Route(path = "/user/activity/withholdresult")
public class WithHoldResultActivity extends BaseActivity {
    private String vehicleModelSeq;
    private String type;
    private String title;
    private String memo;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_zhima;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        vehicleModelSeq = getIntent().getStringExtra("vehicleModelSeq");
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        memo = getIntent().getStringExtra("memo");

        loadRootFragment(R.id.ll_container_zhima, RouteUtils.getWithholdCredit(vehicleModelSeq,type,title,memo));
    }
}
