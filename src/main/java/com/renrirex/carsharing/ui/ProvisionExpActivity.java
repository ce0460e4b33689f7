/*
 * Hosts a JS-bridged WebView page whose address comes from the queryMemberClauseAddress request;
 * getPageTitle and getPageUrl are the hooks subclasses override. The page can pull the signed
 * secret through the "signSecret" handler or close the screen through "gotoNative", and the same
 * secret JSON is also pushed once with send after loading starts. A request error with code 1
 * opens LoginActivity; any other code shows the server message as a toast.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.Collections;

/** Rules page: the question page address from api/queryMemberClauseAddress plus the "pageUrl" query (e.g. "?localtion=rates"). */
@Route(path = "/app/activity/provision")
public class ProvisionExpActivity extends MyBaseActivity {
    /**
     * Protected so subclasses can reach it; it is destroyed in onDestroy.
     */
    protected BridgeWebView mWebView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        progressBar = (ProgressBar) findViewById(R.id.h5_progressBar1);
        mWebView = (BridgeWebView) findViewById(R.id.h5_webView);
        ((TextView) findViewById(R.id.title_tv)).setText(getPageTitle());
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // JavaScript and DOM storage are turned on for the bridged page. Wide viewport with
        // overview mode zooms the page out to fit its width to the screen.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Bridge messages from the page that name no handler go to DefaultHandler.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides once progress reaches 100 and shows again if a new load starts.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        });
        mWebView.registerHandler("signSecret", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(signSecret());
            }
        });
        // The data argument is ignored, so any call from the page closes the screen.
        mWebView.registerHandler("gotoNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        ExHttp.RETROFIT().create(AppService.class)
                .queryMemberClauseAddress(Tools.getGlobalHeaders(this))
                .compose(RxHelper.<QueryMemberClauseAddressrResult>handleResult())
                .subscribe(new RxSubscribe<QueryMemberClauseAddressrResult>() {
                    @Override
                    protected void _onNext(QueryMemberClauseAddressrResult result) {
                        // The secret is sent right after loadUrl starts the load, not after it
                        // finishes; the page can also request it through the signSecret handler.
                        mWebView.loadUrl(getPageUrl(result));
                        mWebView.send(signSecret());
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Code 1 opens LoginActivity without finishing this screen, so the page
                        // stays empty behind it.
                        if (code == 1) {
                            startActivity(new Intent(ProvisionExpActivity.this, LoginActivity.class));
                        } else {
                            Toast.makeText(ProvisionExpActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * The base class takes its title from the "title" extra; subclasses may return a fixed string.
     */
    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    /**
     * Appends the "pageUrl" extra verbatim to the question page address. If the extra is missing,
     * Java string concatenation appends the text "null".
     */
    protected String getPageUrl(QueryMemberClauseAddressrResult result) {
        return result.getQuestionUrl() + getIntent().getStringExtra("pageUrl");
    }

    /**
     * Builds a one-key JSON object, for example {"signSecret":"<value of Tools.getSignToH5>"}.
     */
    private String signSecret() {
        return new Gson().toJson(Collections.singletonMap("signSecret", Tools.getSignToH5(this)));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
