/*
 * Shows a help page of common questions in an embedded WebView, with a back control in the title
 * bar and a styled link to the feedback screen. initView wires every view once. The link pushes
 * FeedbackFragment onto the fragment stack. The WebView gets script, zoom and no-cache settings
 * and then loads a fixed page. Links inside the page stay in the same WebView through
 * HelloWebViewClient, script alerts become native dialogs, and onBackPressed steps back through
 * the WebView's page history when there is one.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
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
 * 常见问题
 */
public class CommonProblemFragment extends BaseFragment implements View.OnClickListener {


    private TextView tv_cpf_back;
    private TextView tv_cpf_more;
    private WebView tv_cpf_web_view;

    public CommonProblemFragment() {
    }

    public static SupportFragment newInstance() {

        return new CommonProblemFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_problem;
    }

    @Override
    public void initView(final View view, @Nullable Bundle savedInstanceState) {
        tv_cpf_back = (TextView) view.findViewById(R.id.tv_cpf_back);
        tv_cpf_more = (TextView) view.findViewById(R.id.tv_cpf_more);
        tv_cpf_web_view = (WebView) view.findViewById(R.id.tv_cpf_web_view);
        tv_cpf_back.setOnClickListener(this);
        // The two font runs draw the prompt in grey and the link text in blue inside one TextView,
        // so the whole view is the click target.
        tv_cpf_more.setText(Html.fromHtml("<font color='#6F7383'>更多问题，请到</font><font color='#017cff'>意见建议</font>"));
        tv_cpf_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                start(FeedbackFragment.newInstance());
            }
        });
        tv_cpf_web_view.getSettings().setJavaScriptEnabled(true);
        tv_cpf_web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes every load fetch the page from the network, so changes to the served
        // page appear on the next open, but a connection is always needed.
        tv_cpf_web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        tv_cpf_web_view.getSettings().setBuiltInZoomControls(true);
        tv_cpf_web_view.getSettings().setSupportZoom(true);
        // SINGLE_COLUMN together with overview mode fits text to the view's width and starts
        // zoomed out to show the whole content.
        tv_cpf_web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tv_cpf_web_view.getSettings().setLoadWithOverviewMode(true);
        tv_cpf_web_view.getSettings().setLoadsImagesAutomatically(true);
        tv_cpf_web_view.loadUrl("http://ev-service.example/question.html");
        tv_cpf_web_view.setWebViewClient(new HelloWebViewClient());
        // Turns a page's alert() call into a native dialog. The dialog can't be dismissed by back
        // or an outside touch, so OK is the only way out; OK calls confirm(), which lets the
        // page's script continue. Returning true tells the WebView the alert was handled here.
        tv_cpf_web_view.setWebChromeClient(new WebChromeClient() {
           @Override
           public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
               //支持javascript
               AlertDialog.Builder b = new AlertDialog.Builder(_mActivity);
               b.setTitle("Alert");
               b.setMessage(message);
               b.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
                   @Override
                   @SensorsDataInstrumented
                   public void onClick(DialogInterface dialog, int which) {
                       SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                       result.confirm();
                   }
               });
               b.setCancelable(false);
               b.create().show();
               return true;
           }
        });

    }

    /**
     * Keeps navigation inside this WebView: each followed link is loaded in place, and true is
     * returned so the URL is not handed to another app.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Goes back one page in the WebView's history; on the first page it does nothing.
     */
    public void onBackPressed() {
        if(tv_cpf_web_view.canGoBack()) {
            tv_cpf_web_view.goBack();
        }
    }
    // 设置返回键动作
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // False is returned in every case, so the key event counts as not consumed even after the
        // WebView has gone back.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onBackPressed();
        }
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // This back control finishes the whole host activity instead of popping this fragment,
        // unlike the other screens here that call pop().
        if (v.getId() == R.id.tv_cpf_back) {
            _mActivity.finish();
        }

    }
}
