/*
 * Shows the cross-district service fee web page inside a web fragment with a toolbar. The page URL
 * is looked up by a fixed key, and the vehicle's vin is sent to the page as JSON. initView fills
 * both the vin field and the web view container field, so getWebViewParent and h5NeedData return
 * null until it has run.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_vehicle.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 跨区服务费
 */
@Route(path = "/vehicle/areafee")
public class CroseAreaFeeFragment extends BaseJsWebFragment {
    private LinearLayout webViewLL;
    private String vin;

    public CroseAreaFeeFragment() {
    }

    public static CroseAreaFeeFragment newInstance(String vin) {
        CroseAreaFeeFragment croseAreaFeeFragment = new CroseAreaFeeFragment();
        Bundle bundle = new Bundle();
        // Storing vin in the arguments Bundle lets it survive fragment recreation, where a plain
        // field would be lost.
        bundle.putString("vin", vin);
        croseAreaFeeFragment.setArguments(bundle);
        return croseAreaFeeFragment;
    }


    @Override
    public String getUrl() {
        // The URL comes from a key lookup through ApiUtils, using the host activity, rather than
        // from a hard-coded address.
        return ApiUtils.getClauseAddressByKey(_mActivity, "crossDistrictService");
    }

    @Override
    public int getLayoutId() {
        return R.layout.area_fee_h5;
    }

    @Override
    public View getWebViewParent() {
        return webViewLL;
    }

    @Override
    protected String h5NeedData() {
        Map<String, String> map = new HashMap<>();
        map.put("vin", this.vin);
        // For example, vin "ABC123" is serialized to {"vin":"ABC123"}.
        String json = new Gson().toJson(map);
        return json;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // vin stays null if the fragment was created without arguments, for example when it is
            // opened through its route without a vin.
            this.vin = arguments.getString("vin");
        }
        // The web view is placed in this container, which getWebViewParent returns.
        this.webViewLL = (LinearLayout) rootView.findViewById(R.id.transferstation_ll);
    }

    @Override
    public void callJs() {

    }

    @Override
    protected String getToolbarTitle() {

        return "跨区服务费";

    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
