/*
 * Shows one web page in a fragment that has a toolbar. newInstance stores the URL and the title as
 * arguments. Those arguments then supply the toolbar title and the page that initView loads into a
 * WebView built at runtime.
 */
package com.telnerex.module_base.webview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.RouteUtils;

/**
 * Plain web page (no bridge) with a titled toolbar; RouteUtils.getNobridgeFragment routes here.
 */
@Route(path = RouteUtils.Base_Webview_Nobridge)
public class MyWebFragment extends BaseFragment {

    public static MyWebFragment newInstance(String url, String title) {
        MyWebFragment fragment = new MyWebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_webview;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return getArguments().getString("title");
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        WebView webView = new WebView(_mActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) view.findViewById(R.id.base_webview_guide)).addView(webView, -1, -1);
        webView.loadUrl(getArguments().getString("url"));
    }
}
