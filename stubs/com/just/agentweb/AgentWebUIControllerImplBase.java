// Stand-in for AgentWeb 4.x: the UI controller AgentWeb reports messages and prompts to (logs them).
package com.just.agentweb;

import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

public class AgentWebUIControllerImplBase {
    protected static final String TAG = "AgentWebUIController";

    public void onShowMessage(String message, String from) {
        Log.i(TAG, from + ": " + message);
    }

    public void onSelectItemsPrompt(WebView view, String url, String[] items, Handler.Callback callback) {
    }
}
