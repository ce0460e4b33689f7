/*
 * Shows an ad page from the "adUrl" Intent extra in a WebView, then moves on to MainActivity.
 * JavaScript is on, links open inside the same WebView, and the page uses its wide viewport scaled
 * to fit the screen. The back row and the Back key both call skip, which starts MainActivity and
 * finishes this activity.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AdActivity extends MyBaseActivity {


    private WebView mWebView;
    private LinearLayout interegion_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interregional);
        init();

        String adUrl = getIntent().getStringExtra("adUrl");

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Returning false lets the WebView load each clicked link itself instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // The settings and client are in place before loading, so the first page already uses
        // them.
        mWebView.loadUrl(adUrl);

        interegion_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // This opens MainActivity and finishes; the WebView is destroyed in onDestroy.
                skip();
            }
        });

    }


    private void init() {

        interegion_back = (LinearLayout) findViewById(R.id.interegion_back);

        mWebView = (WebView) findViewById(R.id.webView_ad);
    }

    private void skip(){

        Intent intent = new Intent(AdActivity.this,MainActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leads to MainActivity once per press, not on a held key's repeats, and the key is
        // still passed to super afterwards.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){

            skip();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView when the activity goes away, whether it left through skip or
        // otherwise.
        mWebView.destroy();
        super.onDestroy();
    }
}
