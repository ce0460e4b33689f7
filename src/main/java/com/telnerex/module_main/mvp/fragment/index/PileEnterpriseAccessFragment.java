/*
 * Shows one fixed web page inside a WebView, with JavaScript enabled, the cache bypassed, and zoom
 * and fit-to-width turned on. Links open inside the same view, so they build up its history, and
 * page alert() calls appear as native dialogs. The on-screen back text closes the whole fragment,
 * while the key-back path only steps back through the web history.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 桩企接入
 */
public class PileEnterpriseAccessFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_peaf_back;
    private WebView wv_peaf_web_view;

    public static SupportFragment newInstance() {
        return new PileEnterpriseAccessFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pile_enterprise_access;
    }

    @Override
    public void initView(View mContentView, @Nullable Bundle savedInstanceState) {
        tv_peaf_back = mContentView.findViewById(R.id.tv_peaf_back);
        wv_peaf_web_view = mContentView.findViewById(R.id.wv_web_view);
        tv_peaf_back.setOnClickListener(this);

        // Page scripts need JavaScript to run at all, and the onJsAlert handler below only matters
        // once scripts can call alert().
        wv_peaf_web_view.getSettings().setJavaScriptEnabled(true);
        wv_peaf_web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE fetches every resource from the network on each load, so the page always
        // shows the server copy and will not load offline.
        wv_peaf_web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_peaf_web_view.getSettings().setBuiltInZoomControls(true);
        wv_peaf_web_view.getSettings().setSupportZoom(true);
        // SINGLE_COLUMN together with overview mode fits the page content to the view width,
        // starting zoomed out; the zoom settings above let the user pinch in.
        wv_peaf_web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_peaf_web_view.getSettings().setLoadWithOverviewMode(true);
        wv_peaf_web_view.getSettings().setLoadsImagesAutomatically(true);
        wv_peaf_web_view.loadUrl("https://evcharge.example/question.html");

        // The client is set after loadUrl, so it governs the links the user follows from the first
        // page onward.
        wv_peaf_web_view.setWebViewClient(new HelloWebViewClient());
        wv_peaf_web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true tells the WebView the app owns this alert. The page script stays
                // blocked until result.confirm() is called.
                AlertDialog.Builder b = new AlertDialog.Builder(_mActivity);
                b.setTitle("Alert");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        result.confirm();
                    }
                });
                // The dialog cannot be dismissed by tapping outside it, so OK is the only way out,
                // and OK always confirms the result and unblocks the page.
                b.setCancelable(false);
                b.create().show();
                return true;
            }
        });
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is loaded in this same view, and returning true stops the system from
            // handing it to an outside browser. Each followed link therefore adds an entry that
            // canGoBack() later sees.
            view.loadUrl(url);
            return true;
        }
    }

    public void onBackPressed() {
        // When there is no earlier page, nothing happens here and the fragment stays open.
        if (wv_peaf_web_view.canGoBack()) {
            wv_peaf_web_view.goBack();//goback()表示返回webView的上一页面
        }
    }

    /**
     * 设置回退
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on. The method returns false for every key, so the event is
        // always reported as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // This tap pops the fragment at once, whatever web history exists, unlike the key-back
        // path.
        if (v.getId() == R.id.tv_peaf_back) {
            pop();
        }
    }

}
