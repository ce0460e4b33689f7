/*
 * Shows a plain WebView page for the "pageUrl" extra and registers this activity with
 * SysApplication. If a title extra is present, pageUrl is loaded as a full address with
 * wide-viewport scaling. Without a title, pageUrl is appended to a fixed base address and the
 * heading is left blank. The back control destroys the WebView and closes the activity, sliding
 * sideways when page is "map".
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.utils.SysApplication;
import com.telnerex.module_base.base.MyBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

@Route(path = "/app/activity/HelpRegister")
public class HelpRegisterActivate extends MyBaseActivity {
    private WebView mWebView;
    private LinearLayout help_shuoming_cancel;
    /**
     * Created on the main thread along with the activity, so Runnables posted to it run on the UI
     * thread, where WebView calls must be made.
     */
    private Handler mHandler = new Handler();
    private String page = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_help_register);

        mWebView = (WebView) this.findViewById(R.id.webView_help);
        help_shuoming_cancel = (LinearLayout) this.findViewById(R.id.back_ll);
        Intent intent = getIntent();
        String pageUrl = intent.getStringExtra("pageUrl");
        String title = intent.getStringExtra("title");

        page = intent.getStringExtra("page");

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);

        // Clearing the cache and using no-cache mode make each visit fetch the page fresh.
        mWebView.clearCache(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Remote debugging of web contents is turned on only when the app's debuggable flag is
        // set; this method exists from KitKat onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //MIXED_CONTENT_COMPATIBILITY_MODE 类型作为模式
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Any SSL error cancels the load. Returning false from shouldOverrideUrlLoading keeps link
        // navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });


        // The presence of a title selects between a full address and a path on the fixed base.
        if (title != null) {
            ((TextView) this.findViewById(R.id.title_tv)).setText("" + title);
            mWebSettings.setUseWideViewPort(true);//适应页面缩放
            mWebSettings.setLoadWithOverviewMode(true);//适应界面缩放
            mWebView.loadUrl(pageUrl);
        } else {
            mWebView.loadUrl("https://evcharge.example:9120/"+pageUrl);
            ((TextView) this.findViewById(R.id.title_tv)).setText("");
        }

        help_shuoming_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The WebView is destroyed before finish, so it makes no further loads while the
                // activity closes.
                mWebView.destroy();
                finish();
                if (TextUtils.isEmpty(page)) {

                } else {
                    if (page.equals("map")) {
                        //左动右入  不加为默认上下动画
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }

            }
        });
    }

    /**
     * startDo posts to the main thread and passes the parameter to the page's fillContent
     * function. JSONObject.quote turns it into a JavaScript string literal, so a"b arrives as
     * "a\"b" and stays intact.
     */
    class JavaScriptInterface {
        public void startDo(final String parameter) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //调用JS函数
                    mWebView.loadUrl("javascript:fillContent(" + JSONObject.quote(parameter) + ")");
                }
            });
        }
    }
}
