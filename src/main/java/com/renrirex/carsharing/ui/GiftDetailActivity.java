/*
 * Shows a gift page whose address comes from the server, inside a JsBridge WebView, and passes
 * native data to it. onCreate saves the city extra, finds the views, sets up the WebView and its
 * progress bar, wires the back button, and then requests the page address. Only after the address
 * arrives does it load the page and push the signing secret and the token/city pair through bridge
 * handlers. City is read first so that reportToken can include it later.
 */
package com.renrirex.carsharing.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/activity/giftdetail")
public class GiftDetailActivity extends MyBaseActivity {

    private ProgressBar pg1;
    private BridgeWebView webView;
    private LinearLayout ly_back;
    private String url;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift_detail);
        city=getIntent().getStringExtra("city");
        initView();
        initWeb();
        initEvent();
        initData();
    }

    private void initView() {
        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        pg1 = (ProgressBar) findViewById(R.id.web_progressBar1);
        webView = (BridgeWebView) findViewById(R.id.webview_invite_friend);
    }


    private void initWeb() {
        WebSettings settings = webView.getSettings();
        // The page scripts and the bridge handlers called later both depend on JavaScript being
        // enabled.
        settings.setJavaScriptEnabled(true);//设置支持js
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级

        // With LOAD_NO_CACHE the page is fetched from the network each time instead of the HTTP
        // cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式

        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.clearFormData();
        //删除缓存目录
        getCacheDir().delete();
        //设置默认处理者
        webView.setDefaultHandler(new DefaultHandler());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value, such as 40, shows it and sets it to
                // 40, so the bar reappears when a later navigation starts.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

    private void initEvent() {
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });

    }

    /**
     * RxHelper.handleResult routes successful results to _onNext and failures to _onError with a
     * code and message; on failure only a long toast appears, and no page is loaded.
     */
    private void initData() {
        ExHttp.RETROFIT().create(AppService.class)
                .queryMemberClauseAddress(Tools.getGlobalHeaders(this))
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscribe<QueryMemberClauseAddressrResult>() {
                    @Override
                    protected void _onNext(QueryMemberClauseAddressrResult queryMemberClauseAddressrResult) {
                        url = queryMemberClauseAddressrResult.getCouponGiftInfo();
                        webView.loadUrl(url);
                        // Both reports are sent right after loadUrl starts, not when the page
                        // finishes loading.
                        reportSignSecret();
                        reportToken();
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        Toast.makeText(GiftDetailActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Wraps the value from Tools.getSignToH5 as {"signSecret": ...} and passes it to the page's
     * "signSecret" handler; the page's reply is ignored.
     */
    private void reportSignSecret() {
        Map<String, Object> map = new HashMap<>();
        map.put("signSecret", Tools.getSignToH5(GiftDetailActivity.this));
        webView.callHandler("signSecret", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Builds one JSON object holding the city and the token. Gson omits the city entry by default
     * when the Intent had no such extra. The object goes to the page's "requestNativeInfo" handler
     * and is also sent as a plain bridge message, so the page can receive it either way.
     */
    private void reportToken() {
        Map<String,Object> map = new HashMap<>();
        map.put("city",city);
        map.put("token",ApiUtils.getToken(GiftDetailActivity.this));
        webView.callHandler("requestNativeInfo", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
        webView.send(new Gson().toJson(map));
    }


}
