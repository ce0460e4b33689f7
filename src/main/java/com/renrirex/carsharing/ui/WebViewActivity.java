/*
 * Hosts a JavaScript-bridged web page that drives a rental flow and answers the page's requests to
 * close, navigate, dial, open map navigation, open a second web page, or pay. On start it reads
 * the saved token and app version, loads the configured page, registers the bridge handlers and
 * pushes a JSON user-info map (token, city, order number, location, address) to the page. A
 * payment request first asks the server for a charge, then hands the returned data to one of three
 * payment paths. Each path's outcome ends in payResult, which reports status 0 or 1 back to the
 * page. The payment receiver and location client started in onCreate are released in onDestroy.
 */
package com.renrirex.carsharing.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.init.CarsharingApplication;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.isv.app.domain.ChargeShort;
import com.renrirex.isv.app.domain.ChargeShortResponse;
import com.telnerex.module_base.alipay.PayResult;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.event.TabSelectEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.UnionPay;
import com.telnerex.module_base.weixin.WeixinPay;
import com.telnerex.mylibrary.event.BusManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewActivity extends MyBaseActivity {
	
	/**
	 * Filled from the last chargeAccount bridge call; the request and response callbacks read
	 * payWay after the network round trip.
	 */
	private String payType, payWay, payAmount, orderSeq;
	/**
	 * Message code shared by the payment thread and the handle Handler.
	 */
	private static final int RQF_PAY = 1;
	private String token;
	/**
	 * Stays empty if the package lookup fails, so the page receives "" as version.
	 */
	private String version = "";
	private PackageInfo  info;
	//网页地址
	private String guideUrl = "http://rental.example/#/";
	private BridgeWebView webView;
	private ProgressBar pg1;
	/**
	 * Static, so the trade number from the latest successful charge request outlives this activity
	 * instance.
	 */
	public static String tradeSeq;
	/**
	 * Never filled in this class, so payResult always sends an empty JSON object through send.
	 */
	private Map<String, String> userMap = new HashMap<>();
	IWXAPI msgApi;
	/**
	 * Created in startReceiver and unregistered in onDestroy only when non-null.
	 */
	private WeixinPayReceiver weixinPayReceiver = null;
	/**
	 * Broadcast action this activity listens for; chargeAccount also stores it in
	 * CarsharingApplication.BROAD_CAST before a WeixinPay payment.
	 */
	public final static String  WEBVIEW_WEIXIN_PAY_SUSSCESS = "WebViewActivity_pay";
	private String orderDetailSeq,paymentStatus;
	private LocationClient mClient;
	private MyLocationListener myLocationListener = new MyLocationListener();
	/**
	 * Passed to UnionPay; its handleMessage ignores every message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	/**
	 * Created on the main thread, so results posted from the payment thread are handled here on
	 * the main thread, where toasts and bridge calls can run.
	 */
	Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case RQF_PAY:
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// Only result status "9000" counts as success; any other status, including a
					// cancelled payment, reports status 1 to the page.
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(WebViewActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						payResult(0);
			}else {
						Toast.makeText(WebViewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						payResult(1);
			}
					break;
		}
	}
	};
	private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		orderDetailSeq = getIntent().getStringExtra("orderDetailSeq");
		paymentStatus = getIntent().getStringExtra("paymentStatus");
	    msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WX_APP_ID");
		startReceiver();
		// The token comes from the "count" preferences and defaults to "", which is also what the
		// server request and the page receive when no one is logged in.
		mSharedPreferences = getSharedPreferences("count", Context.MODE_PRIVATE);
		token = mSharedPreferences.getString("token", "");
		webView = (BridgeWebView) findViewById(R.id.webview_guide);
		pg1 = (ProgressBar) findViewById(R.id.web_progressBar1);
		//引入内置webview
		WebSettings setting = webView.getSettings();
		//支持JavaScript
		setting.setJavaScriptEnabled(true);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			// Remote debugging of the page is turned on only when the app is built debuggable.
			webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}
		//支持多窗口
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		//允许访问文件
		setting.setAllowFileAccess(true);
		setting.setDatabaseEnabled(true);
		// LOAD_NO_CACHE plus the cache and form clearing below make each launch fetch the page
		// fresh.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		webView.clearFormData();
		getCacheDir().delete();
		// DefaultHandler receives messages the page sends without a handler name.
		webView.setDefaultHandler(new DefaultHandler());
		// The server-configured short-rent address wins whenever it is non-empty; otherwise the
		// built-in default stays.
		if (TextUtils.isEmpty(ApiUtils.getShortRentUrl(this))){
			guideUrl = "http://rental.example/#/";
		}else {
			guideUrl = ApiUtils.getShortRentUrl(this);
		}
		webView.loadUrl(guideUrl);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar is hidden at 100 percent and otherwise shows the current load
				// percentage.
				if(newProgress==100){
					pg1.setVisibility(View.INVISIBLE);
				}else{
					pg1.setVisibility(View.VISIBLE);
					pg1.setProgress(newProgress);
				}
			}
		});
		//回退返回事件
		webView.registerHandler("backNative", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// The page's back request closes this activity without posting a tab event, unlike
				// the hardware back key.
				finish();
			}
		});
		//页面跳转
		webView.registerHandler("gotoNative", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Matching uses substrings, tested in this order, and the first match wins; for
				// example data containing both "login" and "myOrder" takes the login branch. Data
				// matching no word, or "deposit", does nothing.
				if (data.contains("login")){
					// Tab index 1 is posted on the bus before the activity closes, so the
					// listening screen can switch tabs.
					TabSelectEvent tabSelectEvent = new TabSelectEvent(1);
					BusManager.getBus().post(tabSelectEvent);
					Intent intent = new Intent(WebViewActivity.this,LoginActivity.class);
					startActivity(intent);
					finish();
				}else if (data.contains("deposit")){

				}else if (data.contains("dalrebex")){
					TabSelectEvent tabSelectEvent = new TabSelectEvent(1);
					BusManager.getBus().post(tabSelectEvent);
					finish();
				}else if (data.contains("reachnow")){
					// Here tab index 3 is posted instead of 1.
					TabSelectEvent tabSelectEvent = new TabSelectEvent(3);
					BusManager.getBus().post(tabSelectEvent);
					finish();
				}else if (data.contains("myOrder")){
					finish();
				}
			}
		});
		//拨打电话
		webView.registerHandler("callPhone", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					// Expects JSON like {"phoneNumber":"..."}; malformed data or a missing key is
					// caught and only logged.
					JSONObject jsonObject = new JSONObject(data);
					String phoneNumber = jsonObject.getString("phoneNumber");
					Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ phoneNumber));
					// ACTION_DIAL only fills in the dialer; the user still places the call.
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//第三方地图导航
		webView.registerHandler("mapNavigation", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					String address = jsonObject.getString("address");
					// Only the address string is passed; the numeric arguments are all zero.
					CheckMapTool.getMaps(WebViewActivity.this, "1", address, 0, 0, 0, 0, 0, 0, "webviewactivity");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//打开新的H5页面
		webView.registerHandler("openWebView", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					String navTitle = jsonObject.getString("navTitle");
					String resourceUrl = jsonObject.getString("resourceUrl");
					// Title and URL are passed under the extra names WebViewGiftActivity reads.
					Intent intent = new Intent(WebViewActivity.this,WebViewGiftActivity.class);
					intent.putExtra("title",navTitle);
					intent.putExtra("pageUrl",resourceUrl);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//支付
		webView.registerHandler("chargeAccount", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					// Expects JSON with payType, payWay, payAmount and orderSeq; a missing key or
					// a non-numeric payType or payWay throws and is caught below, so no request is
					// sent.
					JSONObject jsonObject = new JSONObject(data);
					payType = jsonObject.getString("payType");
					payWay = jsonObject.getString("payWay");
					payAmount = jsonObject.getString("payAmount");
					orderSeq = jsonObject.getString("orderSeq");

					final ChargeShort cs = new ChargeShort();
					// payWay becomes the request's payType and payType becomes its chargeType.
					cs.setPayType(Integer.parseInt(payWay));
					cs.setChargeType(Integer.parseInt(payType));
					cs.setAmount(payAmount);
					cs.setOrderSeq(orderSeq);
					cs.setToken(token);
					Map<String, Object> params=new HashMap<>();
					params.put("chargeType", cs.getChargeType());//充值类型
					params.put("payType", cs.getPayType());//支付方式
					params.put("amount", cs.getAmount());//充值金额
					params.put("orderSeq", cs.getOrderSeq());//充值订单号
					params.put("token", token);

					// The request runs on an IO thread and its callbacks run on the main thread.
					ApiUtils.getOlderApiRequest().create(AppService.class)
							.chargeShortRent(Tools.getGlobalHeaders(WebViewActivity.this),params)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Consumer<ChargeShortResponse>() {
								@Override
								public void accept(ChargeShortResponse response) throws Exception {
									// Status 0 means the server created the charge; any other
									// status only shows the server message.
									if(response.getStatus() == 0){
										tradeSeq = response.getTradeSeq();

										// payWay "1" uses PayTask, "2" WeixinPay, "3" or "4"
										// UnionPay; any other value does nothing after the server
										// call.
										if (payWay.equals("1")){
											final String orderInfo = response.getAdditionalInfo();
											Runnable payRunnable = new Runnable() {
												@Override
												public void run() {
													try {
														// payV2 blocks until the payment UI finishes, which
														// is why it runs on its own thread and posts its
														// result map to handle.
														PayTask alipay = new PayTask(WebViewActivity.this);
														Map<String, String> result = alipay.payV2(orderInfo,true);
														Message msg = new Message();
														msg.what = RQF_PAY;
														msg.obj = result;
														handle.sendMessage(msg);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											};
											Thread payThread = new Thread(payRunnable);
											payThread.start();
										}else if (payWay.equals("2")){
											// 微信客户端需支持支付接口
											boolean isPaySupported = msgApi.isWXAppInstalled()
													&& msgApi.getWXAppSupportAPI() >= 570425345;
											// WeixinPay is used only when its app is installed and
											// reports a supported API level of at least the fixed
											// threshold; otherwise a toast asks the user to
											// install or update it.
											if (!isPaySupported) {
												Toast.makeText(WebViewActivity.this, "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本", Toast.LENGTH_SHORT).show();
												return;
											}
											// Set before paying so WeixinPayReceiver accepts the
											// result broadcast sent under this action.
											CarsharingApplication.BROAD_CAST = WEBVIEW_WEIXIN_PAY_SUSSCESS;
											new WeixinPay().pay(response.getAdditionalInfo(), -1, msgApi);
											SharedPreferences.Editor edit = mSharedPreferences.edit();
											// Records charge type 4 in the shared preferences once
											// the payment has been started.
											edit.putInt("chargeType",4);
											edit.commit();
										}else {
											if (payWay.equals("3") || payWay.equals("4")){
												// The payment starts from the UnionPay constructor;
												// its outcome returns through onActivityResult.
												UnionPay unionPay = new UnionPay(WebViewActivity.this,response.getTradeSeq(),handler,null,response.getAdditionalInfo());
											}
										}
									} else {
										Toast.makeText(WebViewActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
									}
								}
							}, new Consumer<Throwable>() {
								@Override
								public void accept(Throwable throwable) throws Exception {
									// Any error from the request, not just a timeout, shows the
									// timeout message.
									Toast.makeText(WebViewActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
								}
							});
				} catch (Exception e) {
					// Also catches errors thrown while building the request, so a bad bridge call
					// fails silently.
					e.printStackTrace();
				}
			}
		});
		Map<String, String> userInfo = new HashMap<>();
		userInfo.put("token", token);
		userInfo.put("city", MapUtil.getCity());
		userInfo.put("version", version);
		// The page always gets an orderNo key, an empty string when no order sequence was passed
		// in.
		if (!TextUtils.isEmpty(orderDetailSeq)){
			userInfo.put("orderNo", orderDetailSeq);
		}else {
			userInfo.put("orderNo", "");
		}
		userInfo.put("paymentStatus", paymentStatus);
		if (MapUtil.getCurrentLocation() != null){
			// Coordinates go out as integer millionths of a degree, truncated; for example
			// latitude 31.2304165 becomes 31230416.
			userInfo.put("latitude", ""+ BigDecimal.valueOf(MapUtil.getCurrentLocation().latitude*1e6).intValue());
			userInfo.put("longitude", ""+ BigDecimal.valueOf(MapUtil.getCurrentLocation().longitude*1e6).intValue());
		}else {
			// Without a current location both keys are present but empty.
			userInfo.put("latitude", "");
			userInfo.put("longitude", "");
		}
		userInfo.put("address", MapUtil.getAddress());
		userInfo.put("selectedCity", MapUtil.getCity());
		// The same user-info JSON is delivered twice, once to the page's userInfoInit handler and
		// once through send.
		webView.callHandler("userInfoInit", new Gson().toJson(userInfo), new CallBackFunction() {
			@Override
			public void onCallBack(String data) {

			}
		});
		webView.send(new Gson().toJson(userInfo));
		initLocationClient();
	}

	//注册微信支付结果广播
	private void startReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WEBVIEW_WEIXIN_PAY_SUSSCESS);
		weixinPayReceiver = new WeixinPayReceiver();
		registerReceiver(weixinPayReceiver,intentFilter);
	}

	/**
	 * Reacts only when the action matches CarsharingApplication.BROAD_CAST; a missing status extra
	 * defaults to 0 and is reported as success.
	 */
	class WeixinPayReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (CarsharingApplication.BROAD_CAST.equals(action)){
				int status = intent.getIntExtra("status",0);
				if (status == 0){
					payResult(0);
				}else {
					payResult(1);
				}
			}
		}
	}
	//支付成功后失败回调
	private void payResult(int result){
		// Sends {"status":"0"} for success or {"status":"1"} for failure or cancellation to the
		// page's payCallHandler.
		Map<String, String> status = new HashMap<>();
		status.put("status",""+result);
		webView.callHandler("payCallHandler", new Gson().toJson(status), new CallBackFunction() {
			@Override
			public void onCallBack(String data) {

			}
		});
		webView.send(new Gson().toJson(userMap));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data, such as a plain back press, is ignored.
		if (data == null) {
			return;
		}
		// Any pay_result other than success, fail or cancel is ignored; cancel is reported to the
		// page as a failure.
		String pay_result = data.getExtras().getString("pay_result");
		if (pay_result.equalsIgnoreCase("success")) {
			Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
			payResult(0);
		}else if (pay_result.equalsIgnoreCase("fail")){
			Toast.makeText(this,"支付失败",Toast.LENGTH_SHORT).show();
			payResult(1);
		}else if (pay_result.equalsIgnoreCase("cancel")){
			Toast.makeText(this,"取消支付",Toast.LENGTH_SHORT).show();
			payResult(1);
		}
	}

	/**
	 * Registered with the location client, but its callback ignores every fix.
	 */
	class MyLocationListener extends  BDAbstractLocationListener{

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {

		}
	}

	private void initLocationClient() {
		mClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		//5秒定位一次
		option.setScanSpan(5000);
		//brd9ll 百度加密经纬度，  gcj02 国测局经纬度
		option.setCoorType("bd09ll");
		//定位结果返回包含地址信息
		option.setIsNeedAddress(true);
		//打开GPS
		option.setOpenGps(true);
		option.setPriority(2);
		option.setPriority(1);
		mClient.setLocOption(option);
		//注册位置监听回调
		mClient.registerLocationListener(myLocationListener);
		// Lets the page use this client's location through the web view; onDestroy turns it off
		// again.
		mClient.enableAssistantLocation(webView);
		//启动定位
		mClient.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each item started in onCreate is released here: the receiver, the location client and
		// finally the web view.
		if (weixinPayReceiver != null){
			unregisterReceiver(weixinPayReceiver);
		}
		if (mClient != null){
			mClient.disableAssistantLocation();
			mClient.unRegisterLocationListener(myLocationListener);
			mClient.stop();
		}
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event acts; it posts tab index 1 before closing, while repeated
		// events go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
			TabSelectEvent tabSelectEvent = new TabSelectEvent(1);
			BusManager.getBus().post(tabSelectEvent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
