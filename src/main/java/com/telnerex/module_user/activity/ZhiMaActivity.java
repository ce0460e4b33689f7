/*
 * Serves two entry paths, chosen in onCreate by whether the intent carries a data Uri. With a Uri,
 * it reads the authorization callback's code, external_logon_id and sub_msg and shows a success
 * ("0") or failure ("1") page built by RouteUtils.getWithholdCredit. Without one, it shows
 * AlipayDepositFragment using the "vehicleModelSeq" and "withHoldSignStatus" extras. initView is
 * empty, so all fragment loading happens after super.onCreate.
 */
package com.telnerex.module_user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ZhiMaUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.fragment.AlipayDepositFragment;
import com.telnerex.mylibrary.util.BLUtils;

import java.util.List;

@Route(path = "/user/activity/zhima")
public class ZhiMaActivity extends BaseActivity {

    private String vehicleModelSeq;
    private int withHoldSignStatus;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_zhima;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String code = data.getQueryParameter("code");
            List<String> external_logon_id = data.getQueryParameters("external_logon_id");
            String sub_msg = "";
            // This local shadows the field. In the Uri path the value comes from preferences
            // (default "") rather than from intent extras.
            String vehicleModelSeq = BLUtils.getStringValue(this, "vehicleModelSeq", "");
            // external_logon_id may be missing, in which case it is treated as empty. Only the first value is used.
            String externalLogonId = external_logon_id.isEmpty() ? "" : external_logon_id.get(0);
            String sub_Msg = data.getQueryParameter("sub_msg");
            // The failure text is translated only when sub_msg is present; otherwise the failure
            // page shows "".
            if (!TextUtils.isEmpty(sub_Msg)) {
                sub_msg = ZhiMaUtils.getSubMsg(sub_Msg);
            }
            String authId = ApiUtils.getAuthId(this);
            // Code "10000" counts as success only when the returned logon id equals the stored
            // auth id. A different id shows the account-occupied failure; any other code shows the
            // translated sub_msg.
            if (code.equals("10000")) {
                if (externalLogonId.equals(authId)) {
                    loadRootFragment(R.id.ll_container_zhima, RouteUtils.getWithholdCredit(vehicleModelSeq,"0","信用代扣授权成功","您可以预约用车啦"));
                } else {
                    loadRootFragment(R.id.ll_container_zhima, RouteUtils.getWithholdCredit(vehicleModelSeq,"1","信用代扣授权失败","该支付宝账号已被占用"));
                }
            } else {
                loadRootFragment(R.id.ll_container_zhima, RouteUtils.getWithholdCredit(vehicleModelSeq,"1","信用代扣授权失败",sub_msg));
            }
        } else {
            vehicleModelSeq = getIntent().getStringExtra("vehicleModelSeq");
            // Defaults to 0 when the extra is missing.
            withHoldSignStatus = getIntent().getIntExtra("withHoldSignStatus", 0);
            loadRootFragment(R.id.ll_container_zhima, AlipayDepositFragment.newInstance(vehicleModelSeq, withHoldSignStatus));
        }
    }


}
