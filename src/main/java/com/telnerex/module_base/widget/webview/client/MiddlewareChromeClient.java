/*
 * Wraps two Chrome client callbacks with info-level logging under the "Info" tag and then returns
 * to the base class's behaviour.
 */
package com.telnerex.module_base.widget.webview.client;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.just.agentweb.MiddlewareWebChromeBase;

public class MiddlewareChromeClient extends MiddlewareWebChromeBase {
    public MiddlewareChromeClient() {
        super();

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("Info", "onJsAlert:" + url);

        // Returns the base result, so the base class decides whether the alert counts as handled.
        // Only the URL is logged, not the message.
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The progress value itself is not logged.
        Log.i("Info", "onProgressChanged:");
    }
}
