/*
 * Activity base that builds its screen in code as a vertical layout: base_toolbar on top and a
 * JavaScript-enabled WebView filling the rest. The back view, title text and WebView are kept in
 * fields for subclasses to use after super.onCreate.
 */
package com.telnerex.module_base.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;

public abstract class BaseWebViewActivity extends AppCompatActivity {

    protected View activity_base_web_back;
    protected TextView tv_base_web;
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View bar = getLayoutInflater().inflate(R.layout.base_toolbar, root, false);
        root.addView(bar);
        activity_base_web_back = bar.findViewById(R.id.back_ll);
        tv_base_web = bar.findViewById(R.id.title_tv);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }
}
