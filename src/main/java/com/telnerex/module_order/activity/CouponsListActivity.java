/*
 * Hosts the coupon list fragment, handing it the order number and coupon number read from the
 * intent extras; either is null when the caller omits it.
 */
package com.telnerex.module_order.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_order.R;
import com.telnerex.module_order.fragment.CouponsListFragment;

/**
 * 这里写功能（优惠券列表(新)）
 */
@Route(path = "/order/couponslist")
public class CouponsListActivity extends BaseActivity {
    private String orderSeq;
    private String couponSeq;

    @Override
    public int getLayoutId() {
        return R.layout.activity_couponslist;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        orderSeq = getIntent().getStringExtra("orderSeq");
        couponSeq = getIntent().getStringExtra("couponSeq");
        // Both values go to the fragment's factory as read, with no checks here.
        loadRootFragment(R.id.order_couponsList_container,
                CouponsListFragment.newInstance(orderSeq, couponSeq));
    }

}
