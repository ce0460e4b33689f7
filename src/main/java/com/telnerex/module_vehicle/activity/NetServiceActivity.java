/*
 * Shows a weekly fee details page (title 一周费用详情) in a JavaScript-bridge WebView. The URL does not
 * come from the intent: initwebView asks the order module service for member data and loads its
 * service-charge address. After that load starts, it pushes a signing secret and the shop number
 * to the page through bridge handlers. Load progress drives a progress bar, and the WebView is
 * destroyed with the activity.
 */
package com.telnerex.module_vehicle.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/vehicle/activity/service")
public class NetServiceActivity extends BaseActivity {

    private BridgeWebView webView;
    private LinearLayout web_hongbao_back;
    private TextView hongbao_title;
    private ProgressBar progressBar;
    /**
     * Read from the shopSeq intent extra and 0 when missing. reportInfo sends it to the page as a
     * string.
     */
    private int shopSeq;


    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view_hongbao;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        web_hongbao_back = (LinearLayout) findViewById(R.id.back_ll);
        web_hongbao_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });
        hongbao_title = (TextView) findViewById(R.id.title_tv);
        shopSeq=getIntent().getIntExtra("shopSeq", 0);
        hongbao_title.setText("一周费用详情");

        // Called after shopSeq is read, because the success path of the request started here calls
        // reportInfo, which sends it.
        initwebView();
    }

    private void initwebView(){
        progressBar = (ProgressBar) findViewById(R.id.web_hongbao_progressBar1);
        webView = (BridgeWebView) findViewById(R.id.webview_hongbao);
        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // No-cache loading, with the cache and form data cleared below, makes each visit fetch the
        // page afresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webView.clearCache(true);
        webView.clearFormData();
        getCacheDir().delete();
        // Handles bridge messages from the page that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {
            /**
             * 进度变动事件
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden only at exactly 100. Any lower value shows it again, so a
                // reload brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完成的时候隐藏进度条
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载时候显示进度条
                    progressBar.setProgress(newProgress);//更新进度条进度
                }
            }

        });
        // If the service or its queryMember() observable is null, nothing is loaded and the
        // WebView stays blank. Both are fetched again for the subscribe call.
        if(RouteUtils.getOrderModuleService()!=null &&RouteUtils.getOrderModuleService().queryMember()!=null)
            RouteUtils.getOrderModuleService().queryMember().subscribe(new RxSubscribe<HttpResult<QueryMemberClauseAddressrResult>>() {
                @Override
                protected void _onNext(HttpResult<QueryMemberClauseAddressrResult> result) {
                    // Code 0 is success. Any other code shows the server's message as a toast, and
                    // the empty-string concatenation turns a null message into the text null.
                    if(result.getCode()==0){
                        String serviceCharge=result.getData().getServiceCharge();
                       webView.loadUrl(serviceCharge);
                        // The secret is sent before the shop number, and both only after a
                        // successful member query.
                        reportSignSecret();
                        reportInfo();
                    }else {
                        Toast.makeText(NetServiceActivity.this,""+result.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                protected void _onError(int code, String message) {
                    Toast.makeText(NetServiceActivity.this,message,Toast.LENGTH_SHORT).show();
                }
            });


    }
    private void reportSignSecret() {
        Map map=new HashMap();
        // Wrapped as JSON with one key, giving {"signSecret": <value from Tools.getSignToH5>}.
        map.put("signSecret", Tools.getSignToH5(this));
       // The page's reply is ignored.
       webView.callHandler("signSecret", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String s) {

            }
        });
    }
    //上报门店编号给h5
    private void reportInfo() {
        Map map = new HashMap();
        // The number goes out as a string, so shopSeq 12 becomes {"shopSeq":"12"}.
        map.put("shopSeq", "" + shopSeq);
       webView.callHandler("requestNativeInfo", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String s) {

            }
        });
        // The same JSON is also sent through send(), which goes to the page's default message
        // handler rather than the named requestNativeInfo one.
        webView.send(new Gson().toJson(map));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //调用销毁
        webView.destroy();
    }
}
