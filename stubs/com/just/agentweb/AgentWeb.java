// Stand-in for AgentWeb 4.x: builder that puts a WebView (the caller's, or a new one) into a parent view and loads a URL.
package com.just.agentweb;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    public void clearWebCache() {
        webView.clearCache(true);
    }

    public IUrlLoader getUrlLoader() {
        return new IUrlLoader() {
            @Override
            public void loadUrl(String url) {
                webView.loadUrl(url);
            }

            @Override
            public void reload() {
                webView.reload();
            }
        };
    }

    public static class AgentBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        WebView webView;
        WebChromeClient chromeClient;
        WebViewClient webViewClient;
        MiddlewareWebChromeBase middlewareChrome;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return new IndicatorBuilder(this);
        }
    }

    public static class IndicatorBuilder {
        final AgentBuilder b;

        IndicatorBuilder(AgentBuilder b) {
            this.b = b;
        }

        /**
         * Adds no progress bar, unlike AgentWeb, whose default indicator shows page loading
         * progress above the page.
         */
        public CommonBuilder useDefaultIndicator() {
            return new CommonBuilder(b);
        }
    }

    public static class CommonBuilder {
        final AgentBuilder b;

        CommonBuilder(AgentBuilder b) {
            this.b = b;
        }

        public CommonBuilder setWebView(WebView webView) {
            b.webView = webView;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            b.chromeClient = client;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            b.webViewClient = client;
            return this;
        }

        /**
         * The controller is ignored; AgentWeb routes its dialogs and messages through it.
         */
        public CommonBuilder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            return this;
        }

        public CommonBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            b.middlewareChrome = middleware;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView view = b.webView != null ? b.webView : new WebView(b.activity);
            // Enables only JavaScript and DOM storage, fewer settings than AgentWeb applies by
            // default.
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setDomStorageEnabled(true);
            view.setWebViewClient(b.webViewClient != null ? b.webViewClient : new WebViewClient());
            WebChromeClient chrome = b.chromeClient != null ? b.chromeClient : new WebChromeClient();
            if (b.middlewareChrome != null) {
                b.middlewareChrome.next = chrome;
                chrome = b.middlewareChrome;
            }
            view.setWebChromeClient(chrome);
            if (view.getParent() == null) b.parent.addView(view, b.layoutParams);
            return new PreAgentWeb(new AgentWeb(view));
        }
    }

    public static class PreAgentWeb {
        final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null) agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
