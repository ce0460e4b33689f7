/*
 * Web fragment base that runs after BaseFragment has built the view and called initView. It
 * creates a bridge-capable WebView inside AgentWeb under getWebViewParent and loads getUrl. It
 * then registers the h5NeedData handler that page scripts can call and runs callJs. If
 * getRequestNativeInfo is not null, it sends that string to the page's requestNativeInfo handler
 * and ignores the reply.
 */
package com.telnerex.module_base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.just.agentweb.AgentWeb;
import com.telnerex.module_base.widget.webview.UIController;
import com.telnerex.module_base.widget.webview.client.MiddlewareChromeClient;

public abstract class BaseJsWebFragment extends BaseFragment {

    protected BridgeWebView mBridgeWebView;
    protected AgentWeb mAgentWeb;

    public abstract String getUrl();

    public abstract View getWebViewParent();

    public abstract void callJs();

    protected String h5NeedData() {
        return "";
    }

    protected void h5NeedData(String data, CallBackFunction function) {
        // By default the page gets the no-argument h5NeedData string, which is empty unless a
        // subclass overrides one of the two methods.
        function.onCallBack(h5NeedData());
    }

    protected String getRequestNativeInfo() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initView has run: the parent view and the URL are known now.
        mBridgeWebView = new BridgeWebView(_mActivity);
        // getWebViewParent must return a ViewGroup from the inflated layout, because it is cast
        // and the web view fills it.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) getWebViewParent(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setAgentWebUIController(new UIController(_mActivity))
                .useMiddlewareWebChrome(new MiddlewareChromeClient())
                .setWebView(mBridgeWebView)
                .createAgentWeb()
                .ready()
                .go(getUrl());
        mBridgeWebView.registerHandler("h5NeedData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                h5NeedData(data, function);
            }
        });
        callJs();
        String nativeInfo = getRequestNativeInfo();
        if (nativeInfo != null) {
            mBridgeWebView.callHandler("requestNativeInfo", nativeInfo, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before super, while the view tree still holds it.
        mBridgeWebView.destroy();
        super.onDestroyView();
    }
}
