/*
 * Shows the violation-handling page in a bridged web view and reacts to requests from it. The
 * presenter looks up the page address, and its answer arrives in queryMember. queryMember loads
 * the page, then sends the signing secret, the city and the VIN. The page can ask to switch to the
 * city picker or to open the e-mail dialog. An e-mail change arrives as a ReMailInvoiceEvent and
 * is submitted through the presenter, and sunmitMail and showMessage close the dialogs afterwards.
 */
package com.telnerex.module_order.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerex.module_base.base.BaseMvpActivity;
import com.telnerex.module_base.event.ReMailInvoiceEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.ReOpenDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.DealPresenter;
import com.telnerex.module_order.mvp.view.DealView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 这里写功能（处理违章）
 */


public class DealViolationActivity extends BaseMvpActivity<DealView, DealPresenter> implements DealView {

    private BridgeWebView webView;
    private ProgressBar pg1;
    private View view;
    private LinearLayout deal_back;
    private TextView title_tv;
    /**
     * Loading dialog created in initView; shown during an e-mail submission and dismissed by
     * showMessage.
     */
    private Dialog customDialog;
    private CustomDialog custom;
    /**
     * City and VIN from the intent are forwarded to the page in reportCity, and vin also goes to
     * the city picker.
     */
    private String city;
    private String vin;
    private ReOpenDialog dialog;
    /**
     * Violation number, sent with the e-mail submission.
     */
    private String illSeq;

    @Override
    public DealPresenter initPresenter() {
        return new DealPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deal_violation;
    }

    /**
     * Presenter result path: closes the loading dialog, then toasts; a null message shows as the
     * text null.
     */
    @Override
    public void showMessage(String message) {
        if (customDialog != null) {
            customDialog.dismiss();
        }
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the presenter with the page address; the secret and city are sent after the load
     * starts.
     */
    @Override
    public void queryMember(String url) {
        webView.loadUrl(url);
        reportSignSecret();
        reportCity();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Extras are read before initwebView starts the presenter request, so city and vin are set
        // by the time queryMember sends them.
        vin = getIntent().getStringExtra("vin");
        pg1 = findViewById(R.id.web_detail_progressBar1);
        view = findViewById(R.id.my_toolbar_rl);
        deal_back = view.findViewById(R.id.back_ll);
        deal_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Also closes the city picker if its static instance is still held, so back leaves
                // both screens.
                if(ViolationCityActivity.instance!=null){
                    ViolationCityActivity.instance.finish();
                }
                finish();
            }
        });
        title_tv = view.findViewById(R.id.title_tv);
        title_tv.setText("处理违章说明");

        city = getIntent().getStringExtra("city");
        illSeq = getIntent().getStringExtra("illSeq");
        custom = new CustomDialog();
        // Created before the presenter request, so showMessage finds a dialog to dismiss.
        customDialog = custom.loadingDialog(this, "加载中...");
        initwebView();
    }

    private void initwebView() {
        webView = findViewById(R.id.webview_illegal_city);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        webView.clearCache(true);
        webView.clearFormData();
        getCacheDir().delete();
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }
        });
        // Starts the address lookup; the answer comes back through queryMember.
        presenter.queryMemberClauseAddress();

        initListener();
    }

    private void initListener() {
        webView.registerHandler("jumpPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String pageName = jsonObject.getString("pageName");
                    if (!TextUtils.isEmpty(pageName)) {
                        if (pageName.equals("city")) {
                            Intent intent = new Intent(DealViolationActivity.this, ViolationCityActivity.class);
                            intent.putExtra("vin", vin);
                            startActivity(intent);
                            // This screen closes once the city picker has been started with the
                            // VIN.
                            finish();
                        } else if (pageName.equals("email")) {
                            // A new dialog is made on each request, and the field keeps the latest
                            // so sunmitMail can dismiss it.
                            dialog = new ReOpenDialog(DealViolationActivity.this);
                            dialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void reportCity() {
        Map<String, String> lastPageMap = new HashMap<>();
        lastPageMap.put("city", city);
        lastPageMap.put("vin", vin);
        String data = new Gson().toJson(lastPageMap);

        // The same JSON goes out twice: to the page's requestChangeCity handler, and through send
        // to its default message handler.
        webView.callHandler("requestChangeCity", data, new CallBackFunction() {

            @Override
            public void onCallBack(String data) {

            }
        });
        webView.send(new Gson().toJson(lastPageMap));
    }

    /**
     * Receives events because userEventBus returns true. It shows the loading dialog and submits
     * city, violation number, address and the check flag.
     */
    @Subscribe
    public void changeMail(ReMailInvoiceEvent event) {
        customDialog.show();
        presenter.submitIllegalMaterialEmail(city, illSeq, event.getEmail(), event.isChenckMail());

    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the web view after the base class has done its own teardown.
        webView.destroy();
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    /**
     * The signing secret from Tools goes to the page's signSecret handler; the reply is not used.
     */
    private void reportSignSecret() {
        Map<String, String> lastPageMap = new HashMap<>();
        String signSecret=Tools.getSignToH5(this);
        lastPageMap.put("signSecret", signSecret);
        String data = new Gson().toJson(lastPageMap);
        webView.callHandler("signSecret", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }
    /**
     * Closes the e-mail dialog on the UI thread. The Thread object is never started; runOnUiThread
     * only calls its run, which runs the wrapped Runnable.
     */
    @Override
    public void sunmitMail() {
        runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }));
    }
}
