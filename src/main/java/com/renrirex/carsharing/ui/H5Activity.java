/*
 * Shows a web page in a BridgeWebView and picks the page from the "title" extra of the launching
 * Intent. onCreate reads the extras, sets the heading, configures the WebView and its JavaScript
 * bridge handlers, then asks the server for a set of page addresses and loads the one that matches
 * the title. For "更多车型" the page has two levels: a bridge call switches the heading to "使用指南", and
 * both back controls then reload the model list instead of closing. onResume refreshes the
 * member's deposit level for that title and reloads the list. The fields url, current, level and
 * carType carry state between these callbacks.
 */
package com.renrirex.carsharing.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/app/activity/h5")
public class H5Activity extends MyBaseActivity {
    private BridgeWebView mWebView;
    private LinearLayout h5Cancle;
    private String page = "";
    /**
     * current is the deposit level sent as the "current" query parameter. An iSResume of 1 from
     * the caller skips the refresh in onResume. level is the last value reported by
     * goToVehicleModelDetail, and carType is the last value reported by deblockCarType.
     */
    private int current, iSResume, level, carType;

    private TextView tvH5Title;
    private LinearLayout llActivityH5;
    /**
     * Base address of the model-list page. It is assigned only in the server callback for "更多车型",
     * so it stays null until that response arrives.
     */
    private String url;
    /**
     * Intent extra that is appended to most server-provided addresses, or loaded on its own for
     * "短租支付". For "更多车型" it is the first "local" query value.
     */
    private String pageUrl;
    private ProgressBar pg1;

    private String title;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        pg1 = (ProgressBar) this.findViewById(R.id.h5_progressBar1);
        // Every branch below calls title.equals, so the caller must supply this extra.
        title = getIntent().getStringExtra("title");
        pageUrl = getIntent().getStringExtra("pageUrl");
        current = getIntent().getIntExtra("current", 0);
        iSResume = getIntent().getIntExtra("iSResume", 0);
        page = getIntent().getStringExtra("page");
        h5Cancle = (LinearLayout) this.findViewById(R.id.back_ll);
        mWebView = (BridgeWebView) this.findViewById(R.id.h5_webView);
        llActivityH5 = (LinearLayout) this.findViewById(R.id.ll_activity_h5);
        tvH5Title = (TextView) this.findViewById(R.id.title_tv);
        tvH5Title.setText("" + title);
        // "用车说明" and "取还车网点" keep the raw title as the heading. Both "可取还网点_" variants share one
        // heading without the suffix, and "更多车型" is shown as "车型宝典". The other listed titles set
        // the same text that is already shown.
        if (!title.equals("用车说明") && !title.equals("取还车网点")) {
            if (title.equals("可取还网点_i3") || title.equals("可取还网点_reachnow")) {
                tvH5Title.setText("可取还网点");
            } else if (title.equals("更多车型")) {
                tvH5Title.setText("车型宝典");
            } else if (title.equals("示例")) {
                tvH5Title.setText("示例");
            } else if (title.equals("逾期未付说明")) {
                tvH5Title.setText("逾期未付说明");
            } else if (title.equals("邀请记录")) {
                tvH5Title.setText("邀请记录");
            } else if (title.equals("违章违约金")) {
                tvH5Title.setText("违章违约金");
            } else if (title.equals("维修赔偿")) {
                tvH5Title.setText("维修赔偿");
            } else if (title.equals("发票说明")) {
                tvH5Title.setText("发票说明");
            }else if(title.equals("扫码说明")){
                tvH5Title.setText("扫码说明");
            }
        }
        // The llActivityH5 container is hidden only for "短租支付".
        if (title.equals("短租支付")) {
            llActivityH5.setVisibility(View.GONE);
        } else {
            llActivityH5.setVisibility(View.VISIBLE);
        }
        h5Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // On the detail level ("使用指南"), the back control returns to the list using pageUrl
                // as "local", whereas the hardware back key uses level. For example, url "U",
                // pageUrl "2" and current 1 give "U?local=2&current=1".
                if (title.equals("更多车型")) {
                    if (tvH5Title.getText().toString().equals("使用指南")) {
                        tvH5Title.setText("车型宝典");
                        mWebView.loadUrl(url + "?local=" + pageUrl + "&current=" + current);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                    // The sideways animation applies only when the caller passed page "map".
                    // Calling overridePendingTransition right after finish chooses the exit
                    // transition for this close.
                    if (!TextUtils.isEmpty(page)) {
                        if (page.equals("map")) {
                            //左动右入  不加为默认上下动画
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        }
                    }
                }
            }
        });
        WebSettings mWebSettings = mWebView.getSettings();
        // JavaScript must be enabled for the bridge handlers registered below to work.
        mWebSettings.setJavaScriptEnabled(true);
        // 支持内容重新布局
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // No-cache mode makes every loadUrl fetch the page from the network.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.clearFormData();
        getCacheDir().delete();

        // The DefaultHandler answers messages the page sends without naming a handler.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress bar is hidden once loading reaches 100; below that it is shown with
                // the current value.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }
        });

        // Lets the page close this screen; the data is ignored.
        mWebView.registerHandler("gotoNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });

        // Replies to the page with JSON of the form {"signSecret": value}, built by
        // Tools.getSignToH5. This is the same payload that reportSignSecret pushes.
        mWebView.registerHandler("signSecret", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map<String, String> stateMap = new HashMap<>();
                stateMap.put("signSecret", Tools.getSignToH5(H5Activity.this));
                function.onCallBack(new Gson().toJson(stateMap));
            }
        });
        // Expects JSON whose "level" is a string holding an integer; for example, {"level":"3"}
        // sets level to 3. Changing the heading to "使用指南" marks the detail level for back
        // navigation. Malformed data only prints the exception and changes nothing.
        mWebView.registerHandler("goToVehicleModelDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    level = Integer.parseInt(jsonObject.getString("level"));
                    tvH5Title.setText("使用指南");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Parses "carType" the same way, opens the deposit screen with that value and closes this
        // one. The stored carType is also compared in onResume.
        mWebView.registerHandler("deblockCarType", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    carType = Integer.parseInt(jsonObject.getString("carType"));
                    RouteUtils.startDepositBaMoreActivity(H5Activity.this, 1, "", carType, "");
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The page is loaded only after this response arrives, so the WebView stays empty until
        // then. The request runs once per onCreate.
        AppService service = ExHttp.RETROFIT().create(AppService.class);
        service
                .queryMemberClauseAddress(Tools.getGlobalHeaders(H5Activity.this))
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscribe<QueryMemberClauseAddressrResult>() {
                    @Override
                    protected void _onNext(QueryMemberClauseAddressrResult result) {
                        // Each title reads a different address field from result. Most append
                        // pageUrl directly; "示例", "邀请记录", "发票说明" and "扫码说明" load the address as
                        // is. A title not listed loads nothing but still triggers
                        // reportSignSecret.
                        if (title.equals("用车说明")) {
                            String url = result.getClauseUrl();
                            mWebView.loadUrl(url + pageUrl);
                        } else if (title.equals("可取还网点_reachnow")) {
                            String Url = result.getPickUpReturnShopUrl();
                            mWebView.loadUrl(Url + pageUrl);
                        } else if (title.equals("可取还网点_i3")) {
                            String url = result.getI3IstructionUrl();
                            mWebView.loadUrl(url + pageUrl);
                        } else if (title.equals("更多车型")) {
                            url = result.getUseVehicleModelUrl();
                            mWebView.loadUrl(url + "?local=" + pageUrl + "&current=" + current);
                        } else if (title.equals("示例")) {
                            String Url = result.getExampleItem();
                            mWebView.loadUrl(Url);
                        } else if (title.equals("逾期未付说明")) {
                            String Url = result.getQuestionUrl();
                            String questionPageUrl = Url + pageUrl;
                            mWebView.loadUrl(questionPageUrl);
                        } else if (title.equals("邀请记录")) {
                            String Url = result.getInvitedRecord();
                            mWebView.loadUrl(Url);
                        } else if (title.equals("违章违约金")) {
                            String Url = result.getQuestionUrl();
                            mWebView.loadUrl(Url + pageUrl);
                        } else if (title.equals("维修赔偿")) {
                            String Url = result.getQuestionUrl();
                            mWebView.loadUrl(Url + pageUrl);
                        } else if (title.equals("发票说明")) {
                            String Url = result.getInvoiceDescription();
                            mWebView.loadUrl(Url);
                        }else if (title.equals("扫码说明")) {
                            String Url = result.getScanCodeChargeNote();
                            mWebView.loadUrl(Url);
                        } else if (title.equals("短租支付")) {
                            mWebView.loadUrl(pageUrl);

                        }

                        // This runs after loadUrl is issued, for every title.
                        reportSignSecret();
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Code 1 opens LoginActivity, code -1 shows the server's message, and any
                        // other code shows the generic network-error string.
                        if (code == 1) {
                            Intent intent = new Intent(H5Activity.this, LoginActivity.class);
                            H5Activity.this.startActivity(intent);
                        } else if (code == -1) {
                            Toast.makeText(H5Activity.this, message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(H5Activity.this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Pushes the signing payload to the page twice: through the page's "signSecret" handler (its
     * reply is ignored) and through send to the page's default receiver.
     */
    private void reportSignSecret() {
        Map<String, String> stateMap = new HashMap<>();
        stateMap.put("signSecret", Tools.getSignToH5(H5Activity.this));
        mWebView.callHandler("signSecret", new Gson().toJson(stateMap), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
        mWebView.send(new Gson().toJson(stateMap));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView when the activity ends releases its resources.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. Because url is still null until the address
        // response arrives, the early return below skips that first reload.
        if (title.equals("更多车型") && iSResume != 1) {
            String token = ApiUtils.getToken(this);
            TokenBean bean = new TokenBean();
            bean.setToken(token);
            AppService service = ExHttp.RETROFIT().create(AppService.class);
            service
                    .queryUserDepositInfo(Tools.getGlobalHeaders(this), bean)
                    .compose(RxHelper.handleResult())
                    .subscribe(new RxSubscribe<DepositInfo>() {
                        @Override
                        protected void _onNext(DepositInfo result) {
                            current = result.getDepositLevel();
                            if (url == null) {
                                return;
                            }
                            // Chooses "local" as follows: deposit level 0 gives local=1; a carType
                            // above the level gives carType; otherwise the level itself is used.
                            // For example, current 2 with carType 3 gives "?local=3&current=2",
                            // and current 2 with carType 0 gives "?local=2&current=2".
                            if (current == 0) {
                                mWebView.loadUrl(url + "?local=1" + "&current=" + current);
                            } else if (carType > current) {
                                mWebView.loadUrl(url + "?local=" + carType + "&current=" + current);
                                mWebView.loadUrl(url + "?local=" + carType + "&current=" + current);
                            } else {
                                mWebView.loadUrl(url + "?local=" + current + "&current=" + current);
                                mWebView.loadUrl(url + "?local=" + current + "&current=" + current);
                            }
                        }

                        @Override
                        protected void _onError(int code, String message) {
                            // A failed refresh only shows the message and leaves the page as it
                            // is.
                            Toast.makeText(H5Activity.this, message, Toast.LENGTH_SHORT).show();

                        }
                    });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Follows the same two-level navigation as the back control, but the reload uses level
        // from goToVehicleModelDetail. Because super is not called for the back key, the default
        // back handling does not run.
        if (keyCode == event.KEYCODE_BACK) {
            if (title.equals("更多车型")) {
                if (tvH5Title.getText().toString().equals("使用指南")) {
                    tvH5Title.setText("车型宝典");
                    mWebView.loadUrl(url + "?local=" + level + "&current=" + current);
                } else {
                    finish();
                }
            } else {
                finish();
            }


            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
