/*
 * Hosts a bridged WebView page for station details and connects it to native login, sharing,
 * location, navigation, scanning and screen routing. The factory methods pack a title, a URL and
 * optional share data into the arguments Bundle. initView reads them back into fields, creates the
 * model and wires the title, share and back views. callJs hides the base toolbar and registers the
 * handlers the page calls by name. Back presses from the view or from an AgentWebBackEvent step
 * back through the WebView history first and finish the host activity once it is exhausted.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.ShareWXDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.entity.ShareData;
import com.telnerex.module_base.event.AgentWebBackEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.fragment.electric.AddAppraiseFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class StationInfoH5WebFragment extends BaseJsWebFragment {
    private String title;
    private String url;
    private MainModel model;
    private int type = 0;
    private String shareTitle;
    private String shareDesc;
    private String link;
    /**
     * Created lazily and shared by the toolbar share icon and the appShareInfo handler; each use
     * installs a new click listener, so the dialog always shares whatever data was set most
     * recently.
     */
    private ShareWXDialog shareWXDialog;
    private ImageView img_share;
    private LinearLayout vehicle_agentweb_ll;
    private LinearLayout vehicle_agentweb_back;
    private TextView vehicle_agentweb_tv;


    /**
     * Short form: only title and url are stored, so type reads back as 0 and the share fields stay
     * null, which keeps the share icon hidden because link is empty.
     */
    public static StationInfoH5WebFragment newInstance(String title, String url) {
        StationInfoH5WebFragment fragment = new StationInfoH5WebFragment();
        Bundle fragmentParam = new Bundle();
        fragmentParam.putString("title", title);
        fragmentParam.putString("url", url);
        fragment.setArguments(fragmentParam);
        return fragment;
    }


    /**
     * 传入分享内容
     *
     * @param mUrl 加载的url
     */
    public static StationInfoH5WebFragment newInstance(String title, String mUrl, int type, String shareTitle, String shareDesc, String link) {
        // Stores every value under the same keys initView reads; a non-empty link together with
        // the title 发现 is what makes the share icon appear.
        StationInfoH5WebFragment fragment = new StationInfoH5WebFragment();
        Bundle fragmentParam = new Bundle();
        fragmentParam.putString("title", title);
        fragmentParam.putString("url", mUrl);
        fragmentParam.putInt("type", type);
        fragmentParam.putString("shareTitle", shareTitle);
        fragmentParam.putString("shareDesc", shareDesc);
        fragmentParam.putString("link", link);
        fragment.setArguments(fragmentParam);
        return fragment;
    }

    @Override
    public String getUrl() {
        // Filled from the arguments in initView, so it is null until that has run or when no
        // arguments were set.
        return url;
    }



    @Override
    public int getLayoutId() {
        return R.layout.vehicle_agentweb_fragment;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public View getWebViewParent() {
        // The container looked up in initView; it is null before initView has run.
        return vehicle_agentweb_ll;
    }

    @Override
    public void callJs() {
        // The layout supplies its own title text and back view, so the base toolbar is hidden.
        myToolBarRL.setVisibility(View.GONE);
        // Answers the page with {"status":"1"} when a non-empty token is stored and {"status":"0"}
        // otherwise; for example, a token of "" gives status 0.
        mBridgeWebView.registerHandler("getIsLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    String token = ApiUtils.getToken(_mActivity);
                    JSONObject jsonObject = new JSONObject();
                    if (token != null && !token.equals("")) {
                        jsonObject.put("status", "1");
                    } else {
                        jsonObject.put("status", "0");
                    }
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mBridgeWebView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SharedPreferences currentuser = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
                // Uses the string the page sent as the default, so with nothing stored the page
                // gets its own data back.
                String enterpriseUserInfo = currentuser.getString("enterpriseUserInfo", data);
                function.onCallBack(enterpriseUserInfo);
            }
        });
        mBridgeWebView.registerHandler("goLoginPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the login screen without answering the page's callback.
                startActivity(new Intent(_mActivity, LoginHNActivity.class));
            }
        });
        mBridgeWebView.registerHandler("appGoBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Closes the whole host activity rather than stepping back in the WebView history.
                _mActivity.finish();
            }
        });
        mBridgeWebView.registerHandler("appShareInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // stationSeq and stationName are required; a missing key throws JSONException,
                    // which is caught below, so no dialog appears and the page gets no callback.
                    JSONObject jsonObject = new JSONObject(data);
                    String stationSeq = jsonObject.getString("stationSeq");
                    String stationName = jsonObject.getString("stationName");
                    // The request runs on the io scheduler and its result is delivered on the main
                    // thread, because the callbacks show a dialog or a toast.
                    model.getShareData(0, stationSeq, stationName).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscribe<HttpResult<ShareData>>() {
                                @Override
                                protected void _onNext(HttpResult<ShareData> result) {
                                    // Code 0 means success; any other code shows the server's
                                    // message, and a success with null data does nothing.
                                    if (result.getCode() == 0) {
                                        final ShareData shareData = result.getData();
                                        if (shareData != null) {
                                            if(shareWXDialog == null){
                                                shareWXDialog = new ShareWXDialog(_mActivity);
                                            }
                                            shareWXDialog.setOnShareClick(new ShareWXDialog.OnShareClick() {
                                                @Override
                                                public void clickSure(int type) {
                                                    // Type 1 shares to a WeChat chat; any other value
                                                    // shares to Moments through shareWxWeb2 with 2,2 as
                                                    // the last arguments.
                                                    if(type == 1){
                                                        //微信分享
                                                        ShareUtils.shareWxWeb(_mActivity,shareData.getTitle(),shareData.getDesc(),shareData.getLink(),1,1);
                                                    }else{
                                                        //微信朋友圈分享
                                                        ShareUtils.shareWxWeb2(_mActivity,shareData.getTitle(),shareData.getDesc(),shareData.getLink(),2,2);
                                                    }
                                                }
                                            });
                                            shareWXDialog.show();
                                        }
                                    } else {
                                        ToastNoicon.getToastView(getContext(), result.getMessage());
                                    }
                                }

                                @Override
                                protected void _onError(int status, String message) {
                                    ToastNoicon.getToastView(getContext(), message);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mBridgeWebView.registerHandler("appGetLocationInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // With no known location the page receives an empty object "{}" rather than an
                    // error.
                    if (MapUtil.getCurrentLocation() != null) {
                        jsonObject.put("longitude", MapUtil.getCurrentLocation().longitude);
                        jsonObject.put("latitude", MapUtil.getCurrentLocation().latitude);
                    }
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mBridgeWebView.registerHandler("appOpenNavigation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    LatLng currentLocation = MapUtil.getCurrentLocation();
                    // Runs only when a current location exists and otherwise does nothing. The
                    // four station coordinates arrive as strings and are parsed to doubles, and a
                    // non-numeric value throws NumberFormatException, caught below.
                    if (currentLocation != null)
                        CheckMapTool.getMaps(getContext(), "1", jsonObject.getString("address"), currentLocation.latitude, currentLocation.longitude, Double.parseDouble(jsonObject.getString("stationLat")), Double.parseDouble(jsonObject.getString("stationLng")), Double.parseDouble(jsonObject.getString("stationLatGcj")), Double.parseDouble(jsonObject.getString("stationLngGcj")), "mapfragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mBridgeWebView.registerHandler("appGoPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // page and type are required, while params is optional and is null when
                    // absent.
                    String page = jsonObject.getString("page");
                    String type = jsonObject.getString("type");
                    JSONObject params = jsonObject.optJSONObject("params");
                    // Type "1" treats page as the target of a new web screen titled 负载率查询; every
                    // other type treats page as the name of a native action.
                    if ("1".equals(type)) {
                        RouteUtils.getAgentWeb(getActivity(), "负载率查询", page);
                    } else {
                        switch (page) {
                            case "goComment":
                                // Requires params; if it is absent, params.getString throws
                                // NullPointerException, which the outer catch swallows, so no
                                // screen opens.
                                QueryStationBean queryStationBean = new QueryStationBean();
                                queryStationBean.setStationLat(Double.parseDouble(params.getString("stationLat")));
                                queryStationBean.setStationLng(Double.parseDouble(params.getString("stationLng")));
                                String stationSeq = params.getString("stationSeq");
                                // Pushes the comment screen with the station sequence and its
                                // coordinates.
                                start(AddAppraiseFragment.newInstance(stationSeq, queryStationBean));
                                break;
                            case "appGetLocationInfo":
                                // Builds the same reply as the appGetLocationInfo handler:
                                // longitude and latitude, or "{}" with no location.
                                JSONObject jasonObject = new JSONObject();
                                if (MapUtil.getCurrentLocation() != null) {
                                    jasonObject.put("longitude", MapUtil.getCurrentLocation().longitude);
                                    jasonObject.put("latitude", MapUtil.getCurrentLocation().latitude);
                                }
                                function.onCallBack(jasonObject.toString());
                                break;
                            case "appOpenNavigation":
                                MapUtil.getCurrentLocation();
                                break;
                            case "goLoginPage":
                                startActivity(new Intent(_mActivity, LoginHNActivity.class));
                                break;
                            case "goScan":
                                //进行扫码
                                RxPermissions rxPermissions = new RxPermissions(_mActivity);
                                // requestEach emits once for the camera permission. If it is
                                // granted, scanning starts; if it is refused with "don't ask
                                // again" set, a toast is shown and the app settings page opens; if
                                // it is refused while a rationale may still be shown, nothing
                                // happens.
                                rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) throws Exception {
                                        if (permission.granted) {
                                            // The scanner opens only while external storage is
                                            // mounted.
                                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                RouteUtils.startScan(_mActivity, "", "");
                                            }
                                        } else if (!permission.shouldShowRequestPermissionRationale) {
                                            Toast_Dialog.getToastView(getContext(), "请授权相机权限！");
                                            DeviceUtil.gotoAppDetailSetting(_mActivity, AppInfoUtil.getAppPackageName(_mActivity));
                                        }
                                    }
                                });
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
        // Without arguments every field keeps its default: null strings and type 0.
        Bundle fragmentParam = getArguments();
        if (fragmentParam != null) {
            title = fragmentParam.getString("title");
            url = fragmentParam.getString("url");
            type = fragmentParam.getInt("type",0);
            shareTitle = fragmentParam.getString("shareTitle");
            shareDesc = fragmentParam.getString("shareDesc");
            link = fragmentParam.getString("link");
        }
        // The share handler calls this model, so it depends on initView having run before the page
        // invokes appShareInfo.
        model = new MainModel(getContext());
        vehicle_agentweb_back = (LinearLayout) view.findViewById(R.id.back_ll);
        vehicle_agentweb_ll = (LinearLayout) view.findViewById(R.id.vehicle_agentweb_ll);
        vehicle_agentweb_tv = (TextView) view.findViewById(R.id.title_tv);
        img_share = (ImageView) view.findViewById(R.id.img_share);
        // The share icon shows only when link is non-empty and the title is exactly 发现; in every
        // other case it is hidden.
        if(!TextUtils.isEmpty(link) && title.equals("发现")){
            img_share.setVisibility(View.VISIBLE);
        }else{
            img_share.setVisibility(View.GONE);
        }
        // An empty or null title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            vehicle_agentweb_tv.setText(title);
        }
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareWXDialog == null){
                    shareWXDialog = new ShareWXDialog(_mActivity);
                }
                // Shares the title, description and link passed in the arguments; the chat branch
                // passes 1,1 and the other branch passes 2,2 to the same shareWxWeb call.
                shareWXDialog.setOnShareClick(new ShareWXDialog.OnShareClick() {
                    @Override
                    public void clickSure(int type) {
                        if(type == 1){
                            //微信分享
                            ShareUtils.shareWxWeb(_mActivity,shareTitle,shareDesc,link,1,1);
                        }else{
                            //微信朋友圈分享
                            ShareUtils.shareWxWeb(_mActivity,shareTitle,shareDesc,link,2,2);
                        }
                    }
                });
                shareWXDialog.show();
            }
        });
        vehicle_agentweb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the 扫码充电 screen, back closes the activity at once and skips the WebView
                // history; every other title goes through doBack.
                if ("扫码充电".equals(title)) {
                    _mActivity.finish();
                } else {
                    doBack();
                }
            }
        });
    }

    @Override
    protected boolean userEventBus() {
        // back() below is an EventBus subscriber, so it only receives AgentWebBackEvent while this
        // fragment is registered with the bus.
        return true;
    }

    /**
     * Copies the resource at mUrl into dirName under the last path segment of the URL. It creates
     * the folder if needed, deletes any file already at that path and then writes the bytes; any
     * exception is printed and the method returns normally.
     */
    private void download(final String mUrl) {
        try {
            InputStream in = new URL(mUrl).openConnection().getInputStream();
            File file = new File(dirName);
            if (!file.exists()) {
                // mkdir creates only the last folder, so the parent storage directory must already
                // exist.
                file.mkdir();
            }
            String fileName = getFileName(mUrl);
            // dirName already ends with "/", so plain concatenation gives a valid path, for
            // example ".../MyDownLoadFile/" + "a.pdf".
            String downLoadFile = dirName + fileName;
            File existingFile = new File(downLoadFile);
            if (existingFile.exists()) {
                existingFile.delete();
            }

            byte[] bs = new byte[1024];
            OutputStream os = new FileOutputStream(downLoadFile);
            // Reads up to 1024 bytes at a time and writes exactly len of them, stopping when read
            // returns -1 at end of stream.
            while (true) {
                int len = in.read(bs);
                if (len == -1) {
                    break;
                }
                os.write(bs, 0, len);
            }
            os.close();
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFileName(String urll) {
        String fileName = null;
        int start = urll.lastIndexOf("/");
        int end = urll.length();
        if (start != -1 && end != -1) {
            fileName = urll.substring(start + 1, end);
        }
        return fileName;
    }

    private List<String> urlFileList = new ArrayList<>();

    /**
     * Resolved once when the fragment is constructed, with a trailing separator so file names can
     * be appended directly.
     */
    private String dirName = Environment.getExternalStorageDirectory() + "/MyDownLoadFile/";



    /**
     * Any posted AgentWebBackEvent triggers the same back logic as the back view, but without the
     * 扫码充电 shortcut.
     */
    @Subscribe
    public void back(AgentWebBackEvent backEvent) {
        doBack();
    }


    /**
     * Steps back one WebView page while history remains, and finishes the host activity only once
     * the first page is reached.
     */
    private void doBack() {
        if (mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack();
        } else {
            _mActivity.finish();
        }
    }
}
