// Stand-in for JsBridge: a WebView keeping native handlers; callHandler/send go to the page's bridge script; dispatchFromPage/respondFromPage do what that script does.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new LinkedHashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        sendToPage(handlerName, data, responseCallback);
    }

    public void send(String data) {
        sendToPage(null, data, null);
    }

    private void sendToPage(String handlerName, String data, CallBackFunction responseCallback) {
        try {
            JSONObject message = new JSONObject().put("data", data);
            if (handlerName != null) message.put("handlerName", handlerName);
            if (responseCallback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            String json = message.toString().replace("\\", "\\\\").replace("'", "\\'");
            // Runs at once, unlike JsBridge, which queues messages sent before the page has loaded
            // and flushes them when loading ends.
            evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative('" + json + "');", null);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void dispatchFromPage(String handlerName, String data, CallBackFunction responseCallback) {
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        (handler != null ? handler : defaultHandler).handler(data, responseCallback);
    }

    public void respondFromPage(String callbackId, String responseData) {
        // Answering with a null id takes the oldest pending callback; JsBridge matches a page's
        // answer only by its response id.
        if (callbackId == null && !responseCallbacks.isEmpty()) callbackId = responseCallbacks.keySet().iterator().next();
        CallBackFunction callback = responseCallbacks.remove(callbackId);
        if (callback != null) callback.onCallBack(responseData);
    }
}
