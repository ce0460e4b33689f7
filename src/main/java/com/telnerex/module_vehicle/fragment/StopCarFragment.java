/*
 * Shows the explanation page for the stop feature in a web view under a titled toolbar. initView
 * reads shopSeq from the arguments, and callJs then sends it to the page through
 * requestNativeInfo.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_vehicle.R;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 随E停
 */
@Route(path = "/vehicle/fragment/home/stopcar")
public class StopCarFragment extends BaseJsWebFragment {

    private RelativeLayout vehicle_contain_webview_rl;
    /**
     * Stays 0 when there are no arguments or no shopSeq key.
     */
    private int shopSeq;

    @Override
    public String getUrl() { // 随E停 说明书
        return ApiUtils.getClauseAddressByKey(_mActivity, "stopExplain");
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fragment_stopcar;
    }

    @Override
    public View getWebViewParent() {
        return vehicle_contain_webview_rl;
    }

    @Override
    public void callJs() {
        // Sends the number as a string; for shop 12 the page receives {"shopSeq":"12"}, and its
        // reply is ignored.
        Map map = new HashMap();
        map.put("shopSeq", shopSeq + "");
        mBridgeWebView.callHandler("requestNativeInfo", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // The arguments are read here, so shopSeq is only correct if callJs runs after initView.
        Bundle bundle = getArguments();
        if(bundle != null){
            shopSeq = bundle.getInt("shopSeq");
        }
        vehicle_contain_webview_rl = view.findViewById(R.id.vehicle_contain_webview_rl);
    }

    @Override
    protected String getToolbarTitle() {
        return "随停说明";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
