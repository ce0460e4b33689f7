/*
 * Shows the home-page H5 page in a JS-bridge web view and gives that page native handlers to call.
 * newInstance packs the arguments, and initView copies them into fields. getUrl and
 * getWebViewParent then give BaseJsWebFragment the page address and its container. callJs
 * registers the bridge handlers: stored user info, login state, status-bar font, current location,
 * third-party map navigation, and the appGoPage router that opens native screens, web pages or bus
 * events. The immersive status bar is set up again on resume, on unhide and on every
 * ChangeTabStatusEvent. A station query is fired 1.5 s after the view is built.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.DialogHasTitleOneButton;
import com.telnerex.module_base.dialog.ShareWXDialog;
import com.telnerex.module_base.entity.StationInfo;
import com.telnerex.module_base.event.AgentWebBackEvent;
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_main.dialog.ApplyPointDialog;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.activity.PowerStationListActivity;
import com.telnerex.module_main.mvp.activity.PublicPlanningStationActivity;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Description:首页h5
 */
public class HnIndexH5WebFragment extends BaseJsWebFragment {
    /**
     * Short form for plain pages: "type" is never put, so initView falls back to 0, and the share
     * fields stay null.
     */
    public static HnIndexH5WebFragment newInstance(String title, String url) {
        HnIndexH5WebFragment fragment = new HnIndexH5WebFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The Bundle keys written here must match the ones initView reads; a mismatch leaves the field
     * null (or 0 for "type").
     */
    public static HnIndexH5WebFragment newInstance(String title, String url, int type, String shareTitle, String shareDesc, String link) {
        HnIndexH5WebFragment fragment = new HnIndexH5WebFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putInt("type", type);
        args.putString("shareTitle", shareTitle);
        args.putString("shareDesc", shareDesc);
        args.putString("link", link);
        fragment.setArguments(args);
        return fragment;
    }

    private DialogHasTitleOneButton dialogHasTitleOneButton;
    private LinearLayout vehicle_agentweb_back;
    private LinearLayout vehicle_agentweb_ll;
    private TextView vehicle_agentweb_tv;
    private ImageView img_share;
    private ShareWXDialog shareWXDialog;
    private String title;
    private String url;
    private String shareTitle;
    private String shareDesc;
    private String link;
    /**
     * 0 matches the default passed to getInt in initView, so the field has the same value whether
     * or not the key was supplied.
     */
    private int type = 0;
    private List<String> urlFileList = new ArrayList<>();
    /**
     * Built once, when the fragment is constructed; the trailing slash lets download append a bare
     * file name straight onto it.
     */
    private String dirName = Environment.getExternalStorageDirectory() + "/MyDownLoadFile/";

    @Override
    public String getUrl() {
        // Null until initView has run, because the field is only filled from the arguments there;
        // refreshH5 reloads whatever it holds.
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_agentweb_index_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the immersive status-bar setup every time the fragment resumes.
        ImmersionBar.with(this).init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // show/hide transactions call onHiddenChanged rather than onResume, so this branch
        // re-applies the status bar when a hidden tab is shown again.
        if (!hidden) {
            ImmersionBar.with(this).init();
        }
    }

    @Override
    public View getWebViewParent() {
        // Null before initView has looked up the container view.
        return vehicle_agentweb_ll;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean userEventBus() {
        // Opts into the base class's EventBus use; the @Subscribe methods below depend on it.
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    public void callJs() {
        //通用的判断登录
        mBridgeWebView.registerHandler("getUserInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Reads "enterpriseUserInfo" from the private "count" preferences; if nothing is
                // stored, the page's own request data is echoed back as the default.
                SharedPreferences preferences = _mActivity.getSharedPreferences("count", _mActivity.MODE_PRIVATE);
                String result = preferences.getString("enterpriseUserInfo", data);
                function.onCallBack(result);
            }

        });

        //通用的判断登录
        mBridgeWebView.registerHandler("goLoginPage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens login without calling the callback, so the page gets no reply.
                startActivity(new Intent(_mActivity, LoginHNActivity.class));
            }

        });
        mBridgeWebView.registerHandler("getIsLogin", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The reply is {"status":"1"} for any non-empty token and {"status":"0"} for a
                    // null or empty one; if an exception is thrown, the callback is never called.
                    String token = ApiUtils.getToken(_mActivity);
                    JSONObject jsonObject = new JSONObject();
                    if (token == null || token.equals("")) {
                        jsonObject.put("status", "0");
                    } else {
                        jsonObject.put("status", "1");
                    }
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        //改变状态拦颜色字体
        mBridgeWebView.registerHandler("appChangeStatusBarColor", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                //{"theme":"black"} //黑色字体
                //{"theme":"white"} //白色字体
                try {
                    // data must be JSON with a "theme" key; any value other than "black"
                    // (including "white") selects light text, and a missing key throws and is
                    // caught, leaving the bar unchanged.
                    JSONObject jsonObject = new JSONObject(data);
                    String theme = jsonObject.getString("theme");
                    if ("black".equals(theme)) {
                        ImmersionBar.with(HnIndexH5WebFragment.this).statusBarDarkFont(true).init();
                    } else {
                        ImmersionBar.with(HnIndexH5WebFragment.this).statusBarDarkFont(false).init();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        //获取App的地图信息
        mBridgeWebView.registerHandler("appGetLocationInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // With no known location the page receives "{}"; otherwise longitude and
                    // latitude are sent as numbers.
                    LatLng location = MapUtil.getCurrentLocation();
                    if (location != null) {
                        jsonObject.put("longitude", location.longitude);
                        jsonObject.put("latitude", location.latitude);
                    }
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        //唤醒到第三方地图
        mBridgeWebView.registerHandler("appOpenNavigation", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Nothing happens, and there is no callback, when the current location is
                    // unknown. The station coordinates arrive as strings, so a non-numeric value
                    // throws NumberFormatException, which is caught. Both the plain pair and the
                    // Gcj pair are passed on to CheckMapTool.
                    LatLng currentLocation = MapUtil.getCurrentLocation();
                    if (currentLocation != null) {
                        CheckMapTool.getMaps(getContext(), "1", jsonObject.getString("address"),
                                currentLocation.latitude, currentLocation.longitude,
                                Double.parseDouble(jsonObject.getString("stationLat")), Double.parseDouble(jsonObject.getString("stationLng")),
                                Double.parseDouble(jsonObject.getString("stationLatGcj")), Double.parseDouble(jsonObject.getString("stationLngGcj")),
                                "mapfragment");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        //增加一个和App交互的JS
        mBridgeWebView.registerHandler("appGoPage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The token is read once, up front, for the login-gated cases. With "type"
                    // "1", "page" is treated as a URL and opened as a web page; any other type
                    // makes "page" the name of a native destination. "params" is optional, and
                    // when it is absent, every case that reads its "url" throws a
                    // NullPointerException that the outer catch swallows, so nothing opens.
                    String token = ApiUtils.getToken(_mActivity);
                    JSONObject jsonObject = new JSONObject(data);
                    String page = jsonObject.getString("page");
                    String type = jsonObject.getString("type");
                    JSONObject jsonObjectData = jsonObject.optJSONObject("params");
                    if ("1".equals(type)) {
                        RouteUtils.getAgentWeb(getActivity(), "负载率查询", page);
                    } else {
                        switch (page) {
                            case "goServicePage":
                                //买电
                                BusManager.getBus().post(new ChangeTabStatusEvent(2, jsonObjectData.getString("url")));
                                break;
                            case "goStationList":
                                //地图，充电站列表（含换点）
                                Intent intent = new Intent(_mActivity, PowerStationListActivity.class);
                                intent.putExtra("mapDataType", "充电站");
                                startActivity(intent);
                                break;
                            case "goMyOrderList":
                                //我的订单列表
                                if (token == null || "".equals(token)) {
                                    ToastUtil.showToast("请登录后进行该操作！");
                                    startActivity(new Intent(_mActivity, LoginHNActivity.class));
                                } else {
                                    RouteUtils.getAgentWeb(getActivity(), "我的订单", CommonConfig.h5Url + "index.html#/pages/my/order/index");
                                }
                                break;
                            case "goRecharge":
                                //充值
                                if (token == null || "".equals(token)) {
                                    ToastUtil.showToast("请登录后进行该操作！");
                                    startActivity(new Intent(_mActivity, LoginHNActivity.class));
                                } else {
                                    RouteUtils.getAgentWeb(getActivity(), "负载率查询", jsonObjectData.getString("url"));
                                }
                                break;
                            case "goInvoice":
                                //开发票
                                if (token == null || "".equals(token)) {
                                    ToastUtil.showToast("请登录后进行该操作！");
                                    startActivity(new Intent(_mActivity, LoginHNActivity.class));
                                } else {
                                    RouteUtils.getAgentWeb(getActivity(), "负载率查询", CommonConfig.h5Url + "index.html#/pages/my/invoice/myInvoice/index");
                                }
                                break;
                            case "goBillingList":
                            case "goOrderInvoiceList":
                                //开发票
                                if (token == null || "".equals(token)) {
                                    ToastUtil.showToast("请登录后进行该操作！");
                                    startActivity(new Intent(_mActivity, LoginHNActivity.class));
                                } else {
                                    RouteUtils.getAgentWeb(getActivity(), "负载率查询", jsonObjectData.getString("url"));
                                }
                                break;
                            case "goLoadRate":
                                //进入负载率
                                String url = CommonConfig.h5Url + "#/pages/home/LoadQuery/index";
                                RouteUtils.getAgentWeb(getActivity(), "负载率查询", url);
                                break;
                            case "goChargingPileInstallation":
                                //申请安桩
                                ApplyPointDialog mApplyPointDialog = new ApplyPointDialog(_mActivity);
                                mApplyPointDialog.setOnClickSureListener(new ApplyPointDialog.OnClickSureListener() {
                                    @Override
                                    public void onClickSure() {
                                        ShareUtils.openMiniProgram(_mActivity, "YOUR_MINI_PROGRAM_ID", "");
                                    }
                                });
                                mApplyPointDialog.show();
                                break;
                            case "goCrowdfundingStationBuilding":
                                //众筹建站

                                startActivity(new Intent(_mActivity, PublicPlanningStationActivity.class));
                                break;
                            case "goBuyPileBuildPile":
                                //买电桩 建桩
                                BusManager.getBus().post(new StartMainBrotherFragmentEvent(PilesFragment.newInstance()));
                                break;
                            case "goInterimMeasures":
                                //暂此办法

                                RouteUtils.getAgentWeb(getActivity(), "暂行办法", jsonObjectData.getString("url"));
                                break;
                            case "goAcceptanceMethod":
                                //验收办法
                                RouteUtils.getAgentWeb(getActivity(), "验收办法", jsonObjectData.getString("url"));
                                break;
                            case "goStationDetail":
                                //充电站详情
                                RouteUtils.getMyAgentWeb(getActivity(), "StationInfoH5WebFragment", jsonObjectData.getString("url"));
                                break;
                            case "goBannerNews":
                                //公告详情
                                RouteUtils.getAgentWeb(getActivity(), "详情", jsonObjectData.getString("url"));
                                break;
                            case "goLoginPage":
                                startActivity(new Intent(_mActivity, LoginHNActivity.class));
                                break;
                            case "appGetLocationInfo":
                                //获取客户端当前地图信息
                                JSONObject jsonObjectLocation = new JSONObject();
                                if (MapUtil.getCurrentLocation() != null) {
                                    jsonObjectLocation.put("longitude", MapUtil.getCurrentLocation().longitude);
                                    jsonObjectLocation.put("latitude", MapUtil.getCurrentLocation().latitude);
                                }
                                function.onCallBack(jsonObjectLocation.toString());
                                break;
                            case "appOpenNavigation":
                                //驾车导航
                                MapUtil.getCurrentLocation();
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {


        // Arguments are null when the fragment is created without newInstance; the fields then
        // keep null and 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            url = arguments.getString("url");
            type = arguments.getInt("type", 0);
            shareTitle = arguments.getString("shareTitle");
            shareDesc = arguments.getString("shareDesc");
            link = arguments.getString("link");
        }

        // Must be created before the delayed station query below uses it.
        model = new MainModel(getContext());

        vehicle_agentweb_back = (LinearLayout) view.findViewById(R.id.back_ll);
        vehicle_agentweb_ll = (LinearLayout) view.findViewById(R.id.vehicle_agentweb_ll);
        vehicle_agentweb_tv = (TextView) view.findViewById(R.id.title_tv);
        // An empty or missing title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title))
            vehicle_agentweb_tv.setText(title);

        // initView runs on the UI thread, so this Handler posts to the main looper; the query
        // starts 1500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                newSearchStations();
            }
        }, 1500);

    }

    @Subscribe
    public void changeTabStatusEvent(ChangeTabStatusEvent event) {
        // Any tab switch posted on the bus, including the one posted by the goServicePage case,
        // re-applies the status bar.
        ImmersionBar.with(this).init();
    }

    /**
     * @param url 图片地址
     * @desc 根据url下载图片
     */
    private void download(String url) {
        // Opens a blocking network stream, so it must run off the main thread, where Android
        // throws NetworkOnMainThreadException. mkdir creates only the last directory level. Any
        // existing file of the same name is deleted first, so the copy always starts from an empty
        // file, and bytes are copied in 1 KB chunks until read returns -1. Any failure is printed
        // and swallowed.
        URL fileUrl = null;
        try {
            fileUrl = new URL(url);
            InputStream is = fileUrl.openConnection().getInputStream();
            File file = new File(dirName);//设置存放路径
            if (!file.exists()) {
                file.mkdir();
            }
            String filePath = dirName + getFileName(url);
            File existingFile = new File(filePath);
            if (existingFile.exists()) {
                existingFile.delete();
            }
            byte[] buffer = new byte[1024];
            int len;
            OutputStream os = new FileOutputStream(filePath);
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.close();
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param url 图片地址
     * @desc 获取文件名
     */
    public String getFileName(String url){
        // end is the string length, so it can never be -1; only start decides the branch.
        // "a/b.png" gives "b.png", a URL ending in "/" gives "", and one with no slash gives null.
        int start = url.lastIndexOf("/");
        int end = url.length();
        if (start != -1 && end != -1) {
            return url.substring(start + 1, end);
        }else {
            return null;
        }
    }
    private MainModel model;

    private void newSearchStations() {
        // An empty search type is passed on unchanged to queryAllStation.
        queryAllStation("");
    }

    /**
     * searchType goes straight through to MainModel.queryAllStation; subscribing is what sends the
     * request.
     */
    private void queryAllStation(String searchType) {
        model.queryAllStation(searchType).subscribe(new RxSubscribe<HttpResult<List<StationInfo>>>() {
            @Override
            protected void _onNext(HttpResult<List<StationInfo>> result) {

            }


            @Override
            protected void _onError(int code, String message) {

            }
        });
    }

    public void refreshH5() {
        // Loads the entry URL again, which drops any in-page navigation history the user has built
        // up.
        mAgentWeb.getUrlLoader().loadUrl(getUrl());
    }

    private void doBack() {
        //返回
        if (mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack();
        } else {
            _mActivity.finish();
        }
    }

    @Subscribe
    public void back(AgentWebBackEvent event) {
    }

}
