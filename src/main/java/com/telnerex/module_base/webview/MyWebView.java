/*
 * WebView subclass that adds no behaviour; its two constructors simply pass through, one for code
 * and one for layout inflation.
 */
package com.telnerex.module_base.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
