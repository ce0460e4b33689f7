/*
 * Shows a rules or privacy web page and records whether the user accepts it. onCreate reads the
 * page URL, two numeric values, a title and an origin flag from the launching Intent, sets up the
 * WebView and wires three controls. Accepting stores serviceNumber 1 in the "count" preferences,
 * uploads the stored token, and on a zero result code posts login and agreement events before
 * closing. Declining, tapping the back bar or pressing the Back key all go through doNotAgree,
 * which logs the user out and closes.
 */
package com.renrirex.carsharing.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.event.AgreeRuleEvent;
import com.telnerex.module_base.event.LoginStatus;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/registerrule")
public class RegisterRule extends MyBaseActivity {

	private WebView register_web;
	private Handler mHandler = new Handler();
	private TextView tv_rule_no, tv_rule_ok;
	private String url = "";
	/**
	 * Appended to the page URL as the privacy and rules query parameters; each is 0 when the
	 * Intent lacks the extra.
	 */
	private int serviceExp, privacyPolicyExp;
	private LinearLayout rule_layout;
	private TextView reg_title;
    private RelativeLayout rl_title;
    private LinearLayout rule_back;
	private SharedPreferences preferences;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_reg_rule);
		preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
		register_web = (WebView) findViewById(R.id.register_web);
		tv_rule_no = (TextView) findViewById(R.id.tv_rule_no);
		tv_rule_ok = (TextView) findViewById(R.id.tv_rule_ok);
		rule_layout = (LinearLayout) findViewById(R.id.rule_layout);
        rule_back = (LinearLayout) findViewById(R.id.back_ll);

		reg_title = (TextView) findViewById(R.id.title_tv);
        rl_title = (RelativeLayout) findViewById(R.id.my_toolbar_rl);
        
		url = getIntent().getStringExtra("pageUrl");
		serviceExp = getIntent().getIntExtra("serviceExp", 0);
		privacyPolicyExp = getIntent().getIntExtra("privacyPolicyExp", 0);
		String title = getIntent().getStringExtra("title");
        // An empty title hides the whole toolbar row; any other title shows it.
        if (!title.equals("")) {
            rl_title.setVisibility(View.VISIBLE);
        } else {
            rl_title.setVisibility(View.GONE);
        }
		String comeFlag = getIntent().getStringExtra("comeFlag");
		reg_title.setText(title);
		// Only a login origin shows the accept/decline bar; a register origin hides it, and any
		// other value keeps the layout's default visibility.
		if (comeFlag.equals("login")){
			rule_layout.setVisibility(View.VISIBLE);
		}else if(comeFlag.equals("register")){
			rule_layout.setVisibility(View.GONE);
		}

		WebSettings webSettings = register_web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		// Remote debugging of page content is turned on only for debuggable builds on API 19 or
		// later, where this static method exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {// 19
            WebView.setWebContentsDebuggingEnabled(true);
        }

		register_web.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 拒绝无效证书
				handler.cancel();

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets this WebView load each navigated link itself instead of
				// passing it to another app.
				return false;
			}
		});

		// With pageUrl P, privacyPolicyExp 3 and serviceExp 2, this loads "P?privacy=3&rules=2".
		register_web.loadUrl(url + "?privacy="+privacyPolicyExp+"&rules="+serviceExp);

		tv_rule_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doNotAgree();
			}
		});
		tv_rule_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The acceptance flag is written synchronously before the network call, so it
				// stays stored even when the upload fails.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("serviceNumber", 1);
				editor.commit(); // 提交
				TokenBean tokenBean = new TokenBean();
				// The token comes from the same "count" preferences; an empty string is sent when
				// none is stored.
				tokenBean.setToken(preferences.getString("token",""));
				ExHttp.RETROFIT().create(AppService.class)
						.uploadServiceVer(Tools.getGlobalHeaders(RegisterRule.this),tokenBean)
						.compose(RxHelper.<HttpResult<Void>>handleResult2())
						.subscribe(new RxSubscribe<HttpResult<Void>>() {
					@Override
					protected void _onNext(HttpResult<Void> result) {
						// Code 0 counts as success: LoginStatus(1) goes out on EventBus and
						// AgreeRuleEvent on BusManager before the screen closes; any other code
						// shows the server message and keeps the screen open.
						if(result.getCode()==0){
							EventBus.getDefault().post(new LoginStatus(1));
							BusManager.getBus().post(new AgreeRuleEvent());
                            finish();
                        }else{
                            Toast.makeText(RegisterRule.this, result.getMessage(),Toast.LENGTH_LONG).show();
                        }

					}
					@Override
					protected void _onError(int code, String message) {
						// A failed request only shows a toast; the screen stays open and the
						// stored flag is left as written.
						Toast.makeText(RegisterRule.this, message,Toast.LENGTH_LONG).show();
					}
				});

			}
		});

		rule_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doNotAgree();
			}
		});
	}

	/**
	 * Shared decline path for the decline button, the back bar and the Back key: logs out through
	 * UserUtil, then closes the activity.
	 */
	private void doNotAgree() {
		UserUtil.loginOut(this);
		finish();
	}

	class JavaScriptInterface {
		public void startDo(final String parameter) {
			// Posted through mHandler, created with the activity on the UI thread, because the
			// WebView must be used from that thread; the parameter is placed between single quotes
			// in the script.
			mHandler.post(new Runnable() {
				public void run() {
					register_web.loadUrl("javascript:fillContent('" + parameter + "')");
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back logs out and finishes first, and the key event is still passed to the superclass
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doNotAgree();
		}
		return super.onKeyDown(keyCode, event);
	}
}
