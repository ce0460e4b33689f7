/*
 * Shows the user guide web page inside a LinearLayout container and lets the page leave it through
 * a "goBack" bridge call, which runs the activity's back handling.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Description:用户指南
 */
@Route(path = "/user/fragment/userguide")
public class UserGuideFragment extends BaseJsWebFragment {


    private LinearLayout webviewLL;

    public static UserGuideFragment newInstance() {
        return new UserGuideFragment();
    }

    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity, "guideUrl");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_guide;
    }


    @Override
    public View getWebViewParent() {
        return webviewLL;
    }

    @Override
    public void callJs() {
        // Without a bridge web view no handler can be registered, so the method returns without
        // doing anything.
        if (mBridgeWebView == null)
            return;
        mBridgeWebView.registerHandler(
                "goBack", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        _mActivity.onBackPressed();
                    }
                }
        );
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // Must be set here, since getWebViewParent returns this container and returns null before
        // initView runs.
        webviewLL = (LinearLayout) view.findViewById(R.id.webview_guide); //webview加载的控件当做父控件
    }
}
