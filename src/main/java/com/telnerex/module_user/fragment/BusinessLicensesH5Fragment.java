/*
 * Fills in the hooks of the JS web fragment base class for one page. It supplies the url taken
 * from the arguments, the layout, the container that holds the web view, and a toolbar title. It
 * also registers a "goBack" bridge handler that lets the page trigger the host activity's back
 * press.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_user.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/** Shows the business licence H5 page at the given url. */
public class BusinessLicensesH5Fragment extends BaseJsWebFragment {

    private LinearLayout webviewLL;

    /**
     * The url travels in the arguments Bundle, so it survives the fragment being recreated.
     */
    public static BusinessLicensesH5Fragment newInstance(String url) {
        BusinessLicensesH5Fragment fragment = new BusinessLicensesH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getUrl() {
        // Gives "" when there are no arguments. If the Bundle lacks the "url" key, getString
        // returns null.
        return getArguments() == null ? "" : getArguments().getString("url");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_guide;
    }

    @Override
    public View getWebViewParent() {
        // Null until initView has run and cached the container.
        return webviewLL;
    }

    @Override
    public void callJs() {
        // Without a bridge web view no handler is registered, so the page cannot close itself.
        if (mBridgeWebView == null)
            return;
        mBridgeWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data and callback are ignored; the call only acts like the back key.
                _mActivity.onBackPressed();
            }
        });
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        webviewLL = (LinearLayout) view.findViewById(R.id.webview_guide);
    }

    @Override
    protected String getToolbarTitle() {
        return "营业执照";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
