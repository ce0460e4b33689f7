/*
 * Hosts the short-rental H5 page in a JS-bridge web view and connects it to native location,
 * dialing, map navigation, page routing and three payment channels. When the base class calls
 * callJs, it starts the location client, pushes a user-info JSON to the page, and registers the
 * named handlers the page can call. The chargeAccount handler asks the server for a charge, then
 * hands it to the Alipay PayTask, the WeChat API or PayUtils according to payWay. Success or
 * failure returns to the page through payResult, from the Alipay message handler, the broadcast
 * receiver registered in initView, the union-pay callback or an EventBus event. City and login
 * events resend the user info.
 */
package com.telnerex.module_vehicle.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telnerex.module_base.alipay.PayResult;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.entity.ChargeShort;
import com.telnerex.module_base.event.CityCallEvent;
import com.telnerex.module_base.event.LoginStatus;
import com.telnerex.module_base.event.NavBarEvent;
import com.telnerex.module_base.event.OrderWxPaySuccessEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.pay.PayCallback;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.weixin.WeixinPay;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.net.VehicleApiService;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短租h5页面，需要定位，需要调起微信
 */
@Route(path = "/quality/main")
public class ShortTermFragment extends BaseJsWebFragment {
    /**
     * Message code the Alipay worker thread puts on its result, so that handle can tell the
     * message apart.
     */
    private static final int RQF_PAY = 1;
    /**
     * Read from the arguments and defaults to true when that key is absent.
     */
    private boolean isMainPage;
    private LinearLayout webViewLL;
    private String city;
    private String cityId;
    private String orderDetailSeq;
    private ViewGroup viewGroup;
    private PackageInfo info;
    private String version = "";
    private LocationClient mClient;
    private WeixinPayReceiver weixinPayReceiver = null;
    /**
     * Set from the arguments and again whenever a CityCallEvent arrives.
     */
    private int isSupport;
    private Dialog customDialog;
    private CustomDialog custom;
    /**
     * Set by chargeAccount from the page's payload. payWay is read again in the asynchronous
     * server callback, so a second charge request made before the first reply overwrites the value
     * the first reply uses.
     */
    private String orderSeq;
    private String payWay;
    private String payType;
    private String payAmount;
    /**
     * Cached by getUrl and never null, because a blank value is stored as an empty string.
     */
    private String url="";

    /**
     * Packs the arguments under the same keys that onCreate reads back; a key renamed on one side
     * only falls back to that key's default.
     */
    public static ShortTermFragment newInstance(boolean isMainPage, String orderDetailSeq, String city, String cityId, int
            isSupport) {
        ShortTermFragment shortTermFragment = new ShortTermFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMainPage", isMainPage);
        bundle.putString("orderDetailSeq", orderDetailSeq);
        bundle.putString("city", city);
        bundle.putString("cityId", cityId);
        bundle.putInt("isSupport", isSupport);
        shortTermFragment.setArguments(bundle);
        return shortTermFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance, which leaves every
        // field at its Java default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isMainPage = bundle.getBoolean("isMainPage", true);
            city = bundle.getString("city");
            cityId = bundle.getString("cityId");
            orderDetailSeq = bundle.getString("orderDetailSeq");
            isSupport = bundle.getInt("isSupport");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fragment_short_term;
    }

    @Override
    public String getUrl() {
        // TextUtils.isEmpty is true for both null and "", so the page URL is "" rather than null
        // in either case.
        if(TextUtils.isEmpty(ApiUtils.getShortRentUrl(_mActivity))){
            url="";
        }else {
            url=ApiUtils.getShortRentUrl(_mActivity);
        }
        return url;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        webViewLL = view.findViewById(R.id.vehicle_short_term_ll);
        // msgApi must exist before the page can pay by WeChat, because the chargeAccount WeChat
        // branch calls it without a null check.
        msgApi = WXAPIFactory.createWXAPI(_mActivity, null);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // If the package lookup throws NameNotFoundException, version keeps its initial empty
        // string.
        try {
            info = _mActivity.getPackageManager().getPackageInfo(_mActivity.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The receiver is registered once per view here and released in onDestroyView, which keeps
        // register and unregister paired.
        startReceiver();
        custom = new CustomDialog();
        // A single loading dialog is built here; chargeAccount shows it and dismisses it on both
        // the success and the error path.
        customDialog = custom.loadingDialog(_mActivity, "加载中...");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the client and detaching the listener ends the periodic location requests once
        // the view is gone.
        unRegisterReceiver();
        if (mClient != null) {
            mClient.unRegisterLocationListener(myLocationListener);
            mClient.stop();
        }
    }

    /**
     * Builds a new client each time callJs runs, requesting bd09ll coordinates with GPS and
     * address data every 5000 ms.
     */
    private void initLocationClient() {
        mClient = new LocationClient(_mActivity);
        //声明LocationClient类实例并配置定位参数
        LocationClientOption option = new LocationClientOption();
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(5000);

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");

        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);

        //可选，设置是否需要地址信息
        option.setIsNeedAddress(true);

        // 设置定位优先级，以最后一次设置为准
        option.setPriority(2);
        option.setPriority(1);

        mClient.setLocOption(option);
        mClient.registerLocationListener(myLocationListener);
        if (mBridgeWebView != null) {
            mClient.enableAssistantLocation(mBridgeWebView);// 传入Webview控件
        }
        // The listener's onReceiveLocation is empty, so the coordinates sent to the page come from
        // MapUtil and not from this client's callbacks.
        mClient.start();
    }

    @Override
    public View getWebViewParent() {
        return webViewLL;
    }

    @Override
    public void callJs() {
        // Without a web view there is nothing to register on, so neither location nor handlers are
        // started.
        if (mBridgeWebView == null) {
            return;
        }
        //初始化获取定位
        initLocationClient();
        // Pushes user info straight away; the page can also pull the same fields later through
        // getUserInfoInit.
        sendUserInfo(city, orderDetailSeq);

        //定义Js需要调用的方法
        mBridgeWebView.registerHandler("getUserInfoInit", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Builds the same fields as sendUserInfo but returns them through the page's
                // callback instead of calling into the page.
                Map map = new HashMap();
                map.put("token", ApiUtils.getToken(_mActivity));
                map.put("city", MapUtil.getCity());
                map.put("version", AppInfoUtil.getAppVersionName(_mActivity));
                // Gson leaves out null map values by default, so a blank order number is sent as
                // "" to keep the orderNo key present.
                if (TextUtils.isEmpty(orderDetailSeq)) {
                    map.put("orderNo", "");
                } else {
                    map.put("orderNo", orderDetailSeq);
                }
                // Degrees are scaled to integer micro-degrees, and intValue truncates toward zero;
                // for example, a latitude of 30.5 becomes "30500000".
                map.put("latitude", "" + BigDecimal.valueOf(MapUtil.getCurrentLocation().latitude * 1e6).intValue());
                map.put("longitude", "" + BigDecimal.valueOf(MapUtil.getCurrentLocation().longitude * 1e6).intValue());
                map.put("address", MapUtil.getAddress());
                map.put("selectedCity", city);
                String mapJson = new Gson().toJson(map);
                function.onCallBack(mapJson);
            }
        });

        mBridgeWebView.registerHandler("backNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                _mActivity.onBackPressed();
            }
        });

        mBridgeWebView.registerHandler("gotoNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Matching is by substring in the order listed, and the first hit wins:
                // "toDeposit" opens the deposit screen, while the last three keywords all just go
                // back.
                if (data.contains("login")) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
                } else if (data.contains("deposit")) {
                    RouteUtils.startDepositBaMoreActivity(_mActivity, 0, "", 0, "");
                } else if (data.contains("dalrebex")) {
                    _mActivity.onBackPressed();
                } else if (data.contains("reachnow")) {
                    _mActivity.onBackPressed();
                } else if (data.contains("myOrder")) {
                    _mActivity.onBackPressed();
                }
            }
        });

        // Expects {"phoneNumber": ...} and opens the dialer with the number filled in rather than
        // placing the call. Malformed JSON or a missing key throws JSONException, which is only
        // logged.
        mBridgeWebView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String phoneNumber = jsonObject.getString("phoneNumber");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mBridgeWebView.registerHandler("mapNavigation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String address = jsonObject.getString("address");
                    // Only the address is passed on; every coordinate argument is 0.0.
                    CheckMapTool.getMaps(_mActivity, "1", address, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, "webviewactivity");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        mBridgeWebView.registerHandler("openWebView", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String navTitle = jsonObject.getString("navTitle");
                    // This local url shadows the fragment's url field, so the page URL cached by
                    // getUrl is left untouched.
                    String url = jsonObject.getString("resourceUrl");
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startShopH5(url, 0, navTitle, 4)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mBridgeWebView.registerHandler("showNavbar", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (webViewLL != null) {
                    // A 90 dp top padding keeps the page below the native nav bar that
                    // NavBarEvent(1) shows; hideNavbar removes the padding and posts 0.
                    webViewLL.setPadding(0, Tools.dip2px(_mActivity, 90.0F), 0, 0);
                }
                BusManager.getBus().post(new NavBarEvent(1));
            }
        });
        mBridgeWebView.registerHandler("hideNavbar", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (webViewLL != null) {
                    webViewLL.setPadding(0, 0, 0, 0);
                }
                BusManager.getBus().post(new NavBarEvent(0));
            }
        });
        mBridgeWebView.registerHandler("chargeAccount", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The dialog is shown before the payload is parsed.
                    if (customDialog != null && !customDialog.isShowing()) {
                        customDialog.show();
                    }
                    JSONObject jsonObject = new JSONObject(data);
                    // The page's payWay is sent to the server as payType, and the page's payType
                    // is sent as chargeType.
                    payType = jsonObject.getString("payType");//支付类型
                    payWay = jsonObject.getString("payWay"); //1:支付宝，2：微信，3、4：银联
                    payAmount = jsonObject.getString("payAmount");//支付金额
                    orderSeq = jsonObject.getString("orderSeq"); // 单号

                    Map<String, Object> parames = new HashMap<>();
                    parames.put("payType", payWay);
                    parames.put("chargeType", payType);
                    parames.put("amount", payAmount);
                    parames.put("orderSeq", orderSeq);
                    parames.put("token", ApiUtils.getToken(_mActivity));
                    // The request runs on the io scheduler and its results arrive on the main
                    // thread, so both consumers can touch dialogs and toasts.
                    ApiUtils.getOlderApiRequest().create(VehicleApiService.class).payShortRent(Tools.getGlobalHeaders(_mActivity), parames).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ChargeShort>() {

                                @Override
                                public void accept(final ChargeShort charge) throws Exception {
                                    if (customDialog != null && customDialog.isShowing()) {
                                        customDialog.dismiss();
                                    }
                                    // Status 0 means the server created the charge; any other
                                    // status shows the server's message instead.
                                    if (charge.getStatus() == 0) {
                                        // Stored in a static field, so it holds only the most
                                        // recent charge across all instances.
                                        tradeSeq = charge.getTradeSeq(); // 保存单号
                                        if (payWay.equals("1")) { // 支付宝支付
                                            final String orderInfo = charge.getAdditionalInfo();
                                            // payV2 blocks until the payment finishes, so it runs
                                            // on its own thread and posts the result map to handle
                                            // with RQF_PAY.
                                            Thread thread = new Thread() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        PayTask payTask = new PayTask(_mActivity);
                                                        Map<String, String> result = payTask.payV2(orderInfo, true);
                                                        Message msg = new Message();
                                                        msg.what = RQF_PAY;
                                                        msg.obj = result;
                                                        handle.sendMessage(msg);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            };
                                            thread.start();
                                        } else if (payWay.equals("2")) { // 微信支付
                                            // Payment goes ahead only if WeChat is installed and
                                            // reports an API level at least this constant;
                                            // otherwise a toast is shown and the flow stops.
                                            boolean isPaySupported = msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= 570425345;
                                            if (!isPaySupported) {
                                                Toast.makeText(_mActivity, "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Sets the global broadcast action to the same one
                                            // startReceiver filters on, so WeixinPayReceiver can
                                            // receive the WeChat result.
                                            OrderConstants.BROAD_CAST = OrderConstants.SHORT_RENT_PAY; // 微信支付广播
                                            WeixinPay pay = new WeixinPay();
                                            pay.pay(charge.getAdditionalInfo(), 4, msgApi);
                                        } else if (payWay.equals("3") || payWay.equals("4")) { // 银联支付
                                            // The trade sequence is what is passed to payByUP as
                                            // its orderTime argument.
                                            String orderTime = charge.getTradeSeq();
                                            String tn = charge.getAdditionalInfo();
                                            PayUtils.payByUP(_mActivity, orderTime, tn, new PayCallback() {
                                                @Override
                                                public void onResp(BaseResp baseResp) {
                                                }

                                                @Override
                                                public void onALIPayResult(Map<String, String> result) {

                                                }

                                                @Override
                                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                                    // The union-pay outcome is read from the
                                                    // "pay_result" extra: "success" reports 0 and "fail"
                                                    // reports 1. "cancel" and any other value only show
                                                    // a toast, and the page is not told.
                                                    if (data == null) {
                                                        return;
                                                    }
                                                    /*
                                                     * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
                                                     */
                                                    String str;
                                                    Bundle bundle = data.getExtras();
                                                    if (bundle != null) {
                                                        String result = bundle.getString("pay_result");
                                                        if ("success".equalsIgnoreCase(result)) {
                                                            payResult(0);
                                                            str = "支付成功";
                                                        } else if ("fail".equalsIgnoreCase(result)) {
                                                            payResult(1);
                                                            str = "支付失败";
                                                        } else if ("cancel".equalsIgnoreCase(result)) {
                                                            str = "支付取消";
                                                        } else {
                                                            str = "支付错误";
                                                        }
                                                        ToastUtil.showToast(str);
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // Prefixing "" stops a null server message from reaching
                                        // makeText as a null string.
                                        Toast.makeText(_mActivity, "" + charge.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On a network error the dialog is closed and nothing is sent
                                    // to the page.
                                    if (customDialog != null && customDialog.isShowing()) {
                                        customDialog.dismiss();
                                    }
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startReceiver() {
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(OrderConstants.SHORT_RENT_PAY);
        weixinPayReceiver = new WeixinPayReceiver();
        _mActivity.registerReceiver(weixinPayReceiver, ifilter);
    }

    /**
     * Setting the field to null makes a second call do nothing instead of unregistering twice.
     */
    private void unRegisterReceiver() {
        if (weixinPayReceiver != null) {
            _mActivity.unregisterReceiver(weixinPayReceiver);
            weixinPayReceiver = null;
        }
    }

    /**
     * 支付结果回调给h5
     */
    private void payResult(int status) {
        // Sends, for example, {"status":"0"} to the page's payCallHandler, with the status as a
        // string; the call is skipped once the web view is gone.
        Map map = new HashMap();
        map.put("status", status + "");
        if (mBridgeWebView != null) {
            mBridgeWebView.callHandler("payCallHandler", new Gson().toJson(map), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
    }

    /**
     * 接收传过来的城市
     */
    @Subscribe
    public void getCityInfo(CityCallEvent event) {
        // Stores the chosen city, code and support flag, then resends the user info so the page
        // sees the new selectedCity.
        if (event != null) {
            city = event.getCity();
            cityId = event.getCityCode();
            isSupport = event.getIsSupport();
            sendUserInfo(city, orderDetailSeq);
        }
    }

    /**
     * 微信支付状态回调
     */
    @Subscribe
    public void refreshPay(OrderWxPaySuccessEvent event) {
        // Passes the event's status to the page unchanged.
        payResult(event.status);
    }

    /**
     * @param status 登录通知。
     */
    @Subscribe
    public void loginStatusChange(LoginStatus status) {
        // Resends the user info after a login change so the page gets the current token.
        sendUserInfo(city, orderDetailSeq);
    }

    /**
     * The "city" field is the located city from MapUtil, while selectedCity is the city argument
     * chosen by the user.
     */
    private void sendUserInfo(String city, String orderNo) {
        if (mBridgeWebView != null) {
            Map map = new HashMap();
            map.put("token", ApiUtils.getToken(_mActivity));
            map.put("city", MapUtil.getCity());
            map.put("version", AppInfoUtil.getAppVersionName(_mActivity));
            if (TextUtils.isEmpty(orderNo)) {
                map.put("orderNo", "");
            } else {
                map.put("orderNo", orderNo);
            }
            map.put("latitude", "" + BigDecimal.valueOf(MapUtil.getCurrentLocation().latitude * 1e6).intValue());
            map.put("longitude", "" + BigDecimal.valueOf(MapUtil.getCurrentLocation().longitude * 1e6).intValue());
            map.put("address", MapUtil.getAddress());
            map.put("selectedCity", city);
            String mapJson = new Gson().toJson(map);
            mBridgeWebView.callHandler("userInfoInit", mapJson, new CallBackFunction() {

                @Override
                public void onCallBack(String data) {

                }
            });
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * 微信支付
     */
    IWXAPI msgApi;
    /**
     * Written by each successful charge and shared by all instances.
     */
    public static String tradeSeq;

    class WeixinPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When the status extra is missing, getIntExtra returns 0, which is treated as
            // success.
            if (OrderConstants.SHORT_RENT_PAY.equals(action)) {
                int status = intent.getIntExtra("status", 0);
                if (status == 0) { // 微信支付成功
                    payResult(0);
                } else {
                    payResult(1);
                }
            }
        }
    }

    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

        }
    }

    private MyLocationListener myLocationListener = new MyLocationListener();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Runs on the thread that created the fragment. Only result status "9000" counts as success;
     * every other status, cancel included, is reported to the page as 1.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RQF_PAY) { // 支付宝支付
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) { // 支付成功
                    Toast.makeText(_mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                    payResult(0);
                } else {
                    Toast.makeText(_mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    payResult(1);
                }
            }
        }
    };
}
