/*
 * Shows a single web page in a plain WebView with a title bar and a back button, taking the page
 * URL and the title from the "pageUrl" and "title" intent extras. It is reachable by the route
 * path below and from the openWebView bridge handler of WebViewActivity. Links open inside the
 * same view, a progress bar tracks loading, and any SSL error cancels the load.
 */
package com.renrirex.carsharing.ui;

import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.MyBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(path = "/app/webview/gift")
public class WebViewGiftActivity extends MyBaseActivity {

    private WebView mWebView;
    private ProgressBar pg1;
    private String pageUrl,title;
    private TextView tvH5Title;
    private LinearLayout h5Cancle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        pg1 = (ProgressBar) findViewById(R.id.h5_progressBar1);
        // Both extras may be null; a null title is shown as an empty string.
        title = getIntent().getStringExtra("title");
        pageUrl = getIntent().getStringExtra("pageUrl");
        h5Cancle = (LinearLayout) findViewById(R.id.back_ll);
        h5Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Reports the click to the analytics helper before the activity closes.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.h5_webView);
        tvH5Title = (TextView) findViewById(R.id.title_tv);
        //引入内置webview
        WebSettings setting = mWebView.getSettings();
        //支持JavaScript
        setting.setJavaScriptEnabled(true);
        // The wide viewport and overview mode together fit the page width to the screen.
        setting.setUseWideViewPort(true);
        //设置缩放到fit屏幕
        setting.setLoadWithOverviewMode(true);
        mWebView.clearCache(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许调试WebView
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
            // Remote debugging is on only for debuggable builds on KitKat or later.
            mWebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets an HTTPS page load some HTTP content.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 percent the bar is removed from layout with GONE; below that it shows the
                // percentage.
                if(newProgress==100){
                    pg1.setVisibility(View.GONE);
                }else{
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView rather than handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page stays unloaded instead of
                // opening.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        tvH5Title.setText(title == null ? "" : title);
        mWebView.loadUrl(pageUrl);
    }
}
