/*
 * Hosts ChargeEFragment and closes itself once a matching payment succeeds. The fragment gets the
 * city stored under "select_city" (default "请选择") and the district from MapUtil. Activity results
 * go to PayUtils, and the paySuccess subscriber ends the screen.
 */
package com.telnerex.module_user.activity;

import android.content.Intent;
import android.os.Bundle;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_user.R;
import com.telnerex.module_user.fragment.ChargeEFragment;
import com.telnerex.mylibrary.util.BLUtils;

import org.greenrobot.eventbus.Subscribe;

public class ChargeEActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.user_activity_charge_eb;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String city = BLUtils.getStringValue(context, "select_city", "请选择");
        String district = MapUtil.getDistrict();

        loadRootFragment(R.id.user_activity_charge_eb_container, ChargeEFragment.newInstance(city, district));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the payment screen arrive at this activity, not the fragment, so they are
        // forwarded to PayUtils to complete the payment callback.
        PayUtils.setPayCallback(requestCode, resultCode, data);
    }

    /**
     * Priority 1 lets this EventBus subscriber run before lower-priority subscribers in the same
     * thread mode. Events with any chargeType other than 1 leave the screen open.
     */
    @Subscribe(priority = 1)
    public void paySuccess(PaySuccessEvent paySuccessEvent) {
        if (paySuccessEvent == null) return;
        if (paySuccessEvent.chargeType == 1) {
            finish();
        }
    }


    @Override
    protected boolean userEventBus() {
        return true;
    }
}
