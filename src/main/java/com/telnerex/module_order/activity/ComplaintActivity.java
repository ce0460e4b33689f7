/*
 * Shows a user appeal web page loaded from the address looked up under the key "userAppeal". The
 * login token and the order number are passed to the page through the JS bridge. initWebview sets
 * up the views and the page, then initEvent wires the back button it found.
 */
package com.telnerex.module_order.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 这里写功能（用户申诉）
 */

@Route(path = "/order/activity/Complaint")
public class ComplaintActivity extends BaseActivity {

    private BridgeWebView webView;
    private ProgressBar pg1;
    private View view;
    private LinearLayout order_complaint_back;
    private TextView title_tv;
    /**
     * Order number from the intent, sent to the page in reportToken.
     */
    private String orderSeq;

    @Override
    public int getLayoutId() {
        return R.layout.activity_complaint;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        orderSeq = getIntent().getStringExtra("orderSeq");
        // Must run before initEvent, which uses the order_complaint_back view assigned here.
        initWebview();
        initEvent();
    }

    private void initEvent() {
        order_complaint_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });
    }

    private void initWebview() {
       webView = findViewById(R.id.order_complaint_webview);
       pg1 = findViewById(R.id.order_complaint_progressbar);
       view = findViewById(R.id.my_toolbar_rl);
       order_complaint_back = view.findViewById(R.id.back_ll);
       title_tv = view.findViewById(R.id.title_tv);
       title_tv.setText("用户申诉");
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the bridge calls. Caching is set to no-cache and existing cache
        // and form data are cleared, so the page is fetched fresh.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webView.clearCache(true);
        webView.clearFormData();
        // File.delete removes a directory only when it is empty.
        getCacheDir().delete();
        // Messages the page sends without a named handler go to the bridge's default handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl(ApiUtils.getClauseAddressByKey(this, "userAppeal"));
        // Called right after the load starts; the reply callback is empty, so nothing the page
        // returns is used.
        reportToken();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 100 means loading finished; any other value shows the bar at that percentage.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

    private void reportToken() {
        Map<String, String> lastPageMap = new HashMap<>();
        // The map is sent as a JSON object string holding the token and orderSeq entries.
        lastPageMap.put("token", ApiUtils.getToken(this));
        lastPageMap.put("orderSeq", orderSeq);
        String data = new Gson().toJson(lastPageMap);
        webView.callHandler("requestNativeInfo", data, new CallBackFunction() {

            @Override
            public void onCallBack(String data) {

            }
        });
    }
}
