/*
 * Opens at route "/user/activity/couponslist" and shows UserCouponFragment in
 * user_coupons_list_ll.
 */
package com.telnerex.module_user.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_user.R;
import com.telnerex.module_user.fragment.UserCouponFragment;

@Route(path = "/user/activity/couponslist")
public class UserCouponActivity extends BaseActivity{
    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadRootFragment(R.id.user_coupons_list_ll, UserCouponFragment.newInstance());
    }
}
