/*
 * Extends the AgentWeb UI controller for one Activity. Shown messages get the base handling first
 * and are then written to the info log. Item-selection prompts go straight to the base
 * implementation.
 */
package com.telnerex.module_base.widget.webview;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.just.agentweb.AgentWebUIControllerImplBase;

public class UIController extends AgentWebUIControllerImplBase {


    private Activity mActivity;


    public  UIController(Activity activity)
    {
        this.mActivity  = activity;
    }


    @Override
    public void onShowMessage(String message, String from) {
        super.onShowMessage(message, from);
        Log.i(TAG, "message:" + message);
    }

    @Override
    public void onSelectItemsPrompt(WebView view, String url, String[] items, Handler.Callback callback) {
        super.onSelectItemsPrompt(view, url, items, callback);


    }
}
