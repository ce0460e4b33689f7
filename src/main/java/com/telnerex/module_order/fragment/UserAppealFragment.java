/*
 * Hosts the user-appeal web page in a JS-bridge WebView, opened through the /order/User/Appeal
 * route or through newInstance. The page URL comes from the clause address under the key
 * userAppeal. webviewLL, looked up in initView, is the container the base class gets from
 * getWebViewParent. callJs sends the session token and orderSeq as a JSON object to the page's
 * requestNativeInfo handler and ignores the reply.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：用户申诉
 */
@Route(path = "/order/User/Appeal")
public class UserAppealFragment extends BaseJsWebFragment {
    private LinearLayout webviewLL;
    /**
     * Null when the fragment is created through the route without an arguments bundle; it is then
     * sent to the page as is.
     */
    private String orderSeq;

    public static UserAppealFragment newInstance(String orderSeq) {
        UserAppealFragment fragment = new UserAppealFragment();
        Bundle args = new Bundle();
        args.putString("orderSeq", orderSeq);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity, "userAppeal");
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_user_appeal;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "用户申诉";
    }

    @Override
    public View getWebViewParent() {
        return webviewLL;
    }

    /**
     * The map is serialized with Gson, so the page receives a JSON string with token and orderSeq
     * keys.
     */
    @Override
    public void callJs() {
        Map<String, String> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(_mActivity));
        map.put("orderSeq", orderSeq);

        mBridgeWebView.callHandler("requestNativeInfo", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    public void initView(View view, @Nullable Bundle sharedElementEnterTransition) {
        Bundle args = getArguments();
        if (args != null) {
            orderSeq = args.getString("orderSeq");
        }

        // getWebViewParent returns null until this lookup has run.
        webviewLL = view.findViewById(R.id.user_appeal_wb_ll);
    }


}
