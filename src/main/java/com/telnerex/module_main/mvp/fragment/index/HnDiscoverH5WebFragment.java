/*
 * Hosts a web page inside BaseJsWebFragment and lets the page's JavaScript call into the app
 * through four named bridge handlers. The two newInstance factories pack the title and URL, and
 * optionally a type, share texts and a link, into arguments that initView unpacks. initView sets
 * the header title, shows the share icon only for the discover page with a link, and wires the
 * share and back actions. callJs registers handlers that report login state, return stored user
 * info, open the login screen and route to other web pages. Status bar styling is reapplied
 * whenever the fragment becomes visible, and back presses walk the web history before closing the
 * activity.
 */
package com.telnerex.module_main.mvp.fragment.index;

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

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.DialogHasTitleOneButton;
import com.telnerex.module_base.dialog.ShareWXDialog;
import com.telnerex.module_base.event.AgentWebBackEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_vehicle.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class HnDiscoverH5WebFragment extends BaseJsWebFragment {

    /**
     * Only title and url are set, so initView reads type as its default 0 and reads the share
     * fields and link as null, which keeps the share icon hidden.
     */
    public static HnDiscoverH5WebFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        HnDiscoverH5WebFragment fragment = new HnDiscoverH5WebFragment();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    private String title;
    private String url;
    private String link;
    private String shareDesc;
    private String shareTitle;
    private LinearLayout vehicle_agentweb_ll;
    private LinearLayout vehicle_agentweb_back;
    private TextView vehicle_agentweb_tv;
    private ImageView img_share;

    private DialogHasTitleOneButton dialogHasTitleOneButton;
    private ShareWXDialog shareWXDialog;
    /**
     * Overwritten in initView from the arguments, falling back to 0 when the key is absent.
     */
    private int type = 0;
    private List<String> urlFileList = new ArrayList<>();
    /**
     * Target folder for download, built from the external storage root with a trailing slash so a
     * file name can be appended directly.
     */
    private String dirName = Environment.getExternalStorageDirectory() + "/MyDownLoadFile/";



    public static HnDiscoverH5WebFragment newInstance(String title, String url,int type,String shareTitle,String shareDesc,String link) {
        Bundle args = new Bundle();
        HnDiscoverH5WebFragment fragment = new HnDiscoverH5WebFragment();
        args.putString("title", title);
        args.putString("url", url);
        args.putInt("type",type);
        args.putString("shareTitle",shareTitle);
        args.putString("shareDesc",shareDesc);
        args.putString("link",link);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Show and hide transactions call onHiddenChanged but not onResume, while returning to the
     * screen calls onResume. Both apply the same status bar style, so it is restored either way.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ImmersionBar.with(this).statusBarColor(R.color.c_discover).statusBarDarkFont(true).fitsSystemWindows(true).init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isVisible check skips styling while the fragment is hidden, so a hidden fragment
        // does not override the visible one's status bar color.
        if (isVisible()) {
            ImmersionBar.with(this).statusBarColor(R.color.c_discover).statusBarDarkFont(true).fitsSystemWindows(true).init();
        }
    }

    @Override
    public String getUrl() {
        return url;
    }


    @Override
    public int getLayoutId() {
        return R.layout.vehicle_agentweb_fragment;
    }

    @Override
    public View getWebViewParent() {
        return vehicle_agentweb_ll;
    }

    /**
     * Hides the base toolbar because the layout's own back and title views are used, then
     * registers handlers that the page calls by name. Each handler either replies through the
     * supplied CallBackFunction or navigates.
     */
    @Override
    public void callJs() {
        myToolBarRL.setVisibility(View.GONE);
        mBridgeWebView.registerHandler("getIsLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    String token = ApiUtils.getToken(_mActivity);
                    JSONObject jsonObject = new JSONObject();
                    // Logged in means a non-null, non-empty token: the page receives
                    // {"status":"0"} or {"status":"1"} as a JSON string, and any failure is
                    // printed with no reply sent.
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

        mBridgeWebView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SharedPreferences preferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
                // When no enterpriseUserInfo is stored in the "count" preferences, the page's own
                // data string is echoed back as the default.
                String content = preferences.getString("enterpriseUserInfo", data);
                function.onCallBack(content);
            }
        });


        mBridgeWebView.registerHandler("goLoginPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the login screen without calling function, so the page receives no reply.
                startActivity(new Intent(_mActivity,LoginHNActivity.class));
            }
        });


        mBridgeWebView.registerHandler("appGoPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {

                    // Expects JSON with string fields page and type and an optional params object.
                    // A missing page or type throws, and the exception is only printed, so nothing
                    // opens.
                    JSONObject json = new JSONObject(data);
                    String page = json.getString("page");
                    String type = json.getString("type");

                    JSONObject params= json.optJSONObject("params");

                    // Type "1" treats page as a URL and opens it in a web screen with a fixed
                    // title, skipping the page-name switch.
                    if("1".equals(type)){
                        RouteUtils.getAgentWeb(getActivity(),"负载率查询",page);
                        return;
                    }

                    // Only goNews and goBannerNews are routed, and both open params.url under a
                    // fixed detail title; any other page name is ignored without a reply.
                    switch (page){
                        case "goNews" :
                        case "goBannerNews" :
                            String urlLink = params.getString("url");
                            RouteUtils.getAgentWeb(getActivity(),"详情",urlLink);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            url = bundle.getString("url");
            type = bundle.getInt("type",0);
            shareTitle = bundle.getString("shareTitle");
            shareDesc = bundle.getString("shareDesc");
            link = bundle.getString("link");
        }

        vehicle_agentweb_back = view.findViewById(R.id.back_ll);
        vehicle_agentweb_ll = view.findViewById(R.id.vehicle_agentweb_ll);
        vehicle_agentweb_tv = view.findViewById(R.id.title_tv);
        img_share = view.findViewById(R.id.img_share);
        // The share icon needs both a non-empty link and the exact title "发现". For example, the
        // two-argument factory leaves link null, so the icon stays hidden.
        if (!TextUtils.isEmpty(link)&&title.equals("发现")) {
            img_share.setVisibility(View.VISIBLE);
        } else {
            img_share.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            vehicle_agentweb_tv.setText(title);
        }

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The dialog is created once and reused, while the share listener is set again on
                // each click and replaces the previous one.
                if (shareWXDialog == null) {
                    shareWXDialog = new ShareWXDialog(_mActivity);
                }
                shareWXDialog.setOnShareClick(new ShareWXDialog.OnShareClick() {
                    @Override
                    public void clickSure(int type) {
                        // This type is the dialog's choice and shadows the type field. Choice 1
                        // passes 1,1 to shareWxWeb, and every other value passes 2,2.
                        if (type == 1) {
                            ShareUtils.shareWxWeb(_mActivity,shareTitle,shareDesc,link,1,1);
                        } else {
                            ShareUtils.shareWxWeb(_mActivity,shareTitle,shareDesc,link,2,2);
                        }
                    }
                });
                shareWXDialog.show();
            }
        });


        vehicle_agentweb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A page titled "扫码充电" closes the activity at once instead of stepping back
                // through the web history.
                if("扫码充电".equals(title)){
                    _mActivity.finish();
                }else{
                    doBack();
                }

            }
        });
    }



    /**
     * Streams the URL body into dirName plus the last path segment, replacing any file of that
     * name. mkdir creates only the final folder level, and exceptions from connecting, reading or
     * writing are printed, not rethrown.
     */
    private void download(String urlString) {
        InputStream is = null;
        OutputStream os = null;
        try {
            // 输入流
            is = new URL(urlString).openConnection().getInputStream();

            File file = new File(dirName);
            if (!file.exists()) {
                file.mkdir();
            }
            String fileName = dirName + getFileName(urlString);
            File existingFile = new File(fileName);
            if (existingFile.exists()) {
                existingFile.delete();
            }

            // 1K的数据缓冲
            byte[] bs = new byte[1024];
            // 读取到的数据长度
            int len;
            // 输出的文件流
            os = new FileOutputStream(fileName);
            // 开始读取
            while ((len = is.read(bs)) != -1) {
                // Writes only len bytes, because the last read usually fills less than the
                // 1024-byte buffer.
                os.write(bs, 0, len);
            }

            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns everything after the last slash; for example, "a/b/report.pdf" gives "report.pdf". A
     * string with no slash returns null, and one ending in a slash returns an empty string.
     */
    public String getFileName(String paramString) {
        int i = paramString.lastIndexOf("/");

        int j = paramString.length();

        if ((i != -1) && (j != -1)) {
            return paramString.substring(i + 1, j);
        }

        return null;
    }


    /**
     * Web history comes first: the page goes back while it can, and the activity finishes only
     * when there is no earlier page.
     */
    private void doBack() {
        if (mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack();
        } else {
            _mActivity.finish();
        }
    }

    /**
     * Subscribed for AgentWebBackEvent, but the body is empty, so receiving the event changes
     * nothing here.
     */
    @Subscribe
    public void back(AgentWebBackEvent event) {
    }

    /**
     * Loads a new URL into the existing AgentWeb instance without creating a new fragment; the url
     * field returned by getUrl keeps its old value.
     */
    public void refreshH5(String url) {
        mAgentWeb.getUrlLoader().loadUrl(url);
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
    protected boolean userEventBus() {
        return true;
    }

}
