/*
 * Shows a dialog with a web view that loads a bundled slide-verification HTML page and passes the
 * page's result back to the host. The page's script calls getSlideData on the bridge object
 * registered as "testInterface". That method forwards non-empty data to the callback set through
 * setSlideSuccessCallBack. onStart places the window near the top of the screen and narrows it on
 * low-density screens. The close icon dismisses the dialog.
 */
package com.telnerex.module_main.mvp.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.webview.MyWebView;
import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VerificationDialogFragment extends DialogFragment {

    private View rootView;
    private MyWebView wv_svdf_slide;
    private ProgressBar web_svdf_progressBar;
    /**
     * Stays null until setSlideSuccessCallBack is called, and any data the page reports while it
     * is null is dropped, so the host should set it before the page can finish.
     */
    private SlideSuccessCallBack slideSuccessCallBack;
    private ImageView iv_code_close;

    @Override
    public void onStart() {
        super.onStart();

        // 拿到Dialog
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // The dialog cannot be canceled by touching outside the dialog window
        dialog.setCanceledOnTouchOutside(false);
        // The dialog can be cancelable by pressing Back key
        dialog.setCancelable(true);
        //去掉背景框的padding
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Screens at or below 320 dpi get a fixed width of 255 dp, converted to pixels. Denser
        // screens keep the width from the dialog's own layout.
        if ( Tools.getDpi(getContext()) <= 320  ){
            if (window != null) {
                window.setLayout(Tools.dip2px(getContext(),255), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        // Because the gravity is set to TOP below, this offset puts the dialog 206 dp below the
        // top edge rather than offsetting it from the centre.
        params.y = Tools.dip2px(getContext(),206);
        window.setAttributes(params);
        dialog.show();
        window.setGravity(Gravity.TOP);

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused if the view is created again, but the lookups and
        // initWebView still run each time, so the page is set up and loaded again.
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_slider_verification_dialog, container, false);
        }
        wv_svdf_slide = rootView.findViewById(R.id.wv_svdf_slide);
        web_svdf_progressBar = rootView.findViewById(R.id.web_svdf_progressBar);
        iv_code_close = rootView.findViewById(R.id.iv_code_close);
        initWebView();
        return rootView;
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        wv_svdf_slide.setBackgroundColor(Color.TRANSPARENT); // 设置背景色透明效果
        wv_svdf_slide.getSettings().setUseWideViewPort(true);
        wv_svdf_slide.getSettings().setLoadWithOverviewMode(true);
        wv_svdf_slide.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv_svdf_slide.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wv_svdf_slide.getSettings().setDomStorageEnabled(true);
        // Every link is loaded in this same web view instead of being handed to another app;
        // returning true tells the WebView that the host has handled the navigation.
        wv_svdf_slide.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv_svdf_slide.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl so the first load of the page can already reach the bridge
        // object as testInterface.
        wv_svdf_slide.addJavascriptInterface(new testJsInterface(), "testInterface");
        wv_svdf_slide.loadUrl("file:///android_asset/HtmlFile/login.html");
        wv_svdf_slide.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //newProgress=100的时候表示加载完毕  进度条消失
                if (newProgress == 100) {
                    web_svdf_progressBar.setVisibility(View.INVISIBLE);
                } else//否则  显示进度条  并更新进度
                {
                    web_svdf_progressBar.setVisibility(View.VISIBLE);
                    web_svdf_progressBar.setProgress(newProgress);
                }
            }
        });

        iv_code_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Dismissing while allowing state loss lets the close icon work even after the
                // host's state has been saved.
                dismissAllowingStateLoss();
            }
        });
    }
    public class testJsInterface {
        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public void getSlideData(String data) {
            // JavascriptInterface methods run on a WebView background thread rather than the main
            // thread, so the callback must switch threads before it touches any UI.
            if (slideSuccessCallBack!=null) {
                if (data != null && !data.isEmpty()) {
                    slideSuccessCallBack.setSlideSuccessData(data);
                }
            }
        }
    }

    public void setSlideSuccessCallBack(SlideSuccessCallBack slideSuccessCallBack) {
        this.slideSuccessCallBack = slideSuccessCallBack;
    }

    public interface SlideSuccessCallBack{
        void setSlideSuccessData(String slideData);
    }

}
