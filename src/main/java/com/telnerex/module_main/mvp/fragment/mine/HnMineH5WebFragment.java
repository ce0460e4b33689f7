/*
 * Hosts an H5 personal-center page inside the JS-bridge web fragment base, reading its title, URL
 * and optional share data from the fragment arguments in initView. callJs hides the base toolbar
 * and registers bridge handlers. Through them the page reads stored user info and login status,
 * opens the login screen, confirms logout and asks for native navigation. Login state is shared
 * with the rest of the app through SharedPreferences keys (token, enterpriseUserInfo, userType)
 * and ChangeTabStatusEvent posts on the bus. The back control either finishes the activity or
 * steps back through the web history.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.DialogHasTitleOneButton;
import com.telnerex.module_base.dialog.ShareWXDialog;
import com.telnerex.module_base.event.AgentWebBackEvent;
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_main.mvp.activity.CommonProblemActivity;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.model.MyLoginBean;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.android.utils.StringUtils;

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
 *
 * 个人中心 h5 页面
 */
public class HnMineH5WebFragment extends BaseJsWebFragment {

    private String title;
    private String url;
    private MainModel model;

    private int type = 0;
    private LinearLayout vehicle_agentweb_back;
    private LinearLayout vehicle_agentweb_ll;
    private TextView vehicle_agentweb_tv;
    private ImageView img_share;
    private ShareWXDialog shareWXDialog;
    private DialogHasTitleOneButton dialogHasTitleOneButton;
    /**
     * shareTitle, shareDesc and link are passed unchanged to ShareUtils.shareWxWeb when the share
     * icon is tapped; a non-empty link is also one of the two conditions for showing that icon.
     */
    private String shareTitle;

    private String shareDesc;
    private String link;
    /**
     * Rebuilt each time appLogout runs while a token is present.
     */
    private AlertDialog.Builder builder;
    private List<String> urlFileList = new ArrayList<>();
    /**
     * Target folder for download, under the external storage root; download creates it when
     * missing.
     */
    private String dirName = Environment.getExternalStorageDirectory() + "/MyDownLoadFile/";



    /**
     * Sets only title and url, so type stays 0 and the share fields stay null, which keeps the
     * share icon hidden.
     */
    public static HnMineH5WebFragment newInstance( String title,String url) {
        HnMineH5WebFragment fragment = new HnMineH5WebFragment();
        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("url",url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bundle keys must match the ones initView reads; the share icon appears only when link is
     * non-empty and title equals 发现.
     */
    public static HnMineH5WebFragment newInstance( String title,String url,int type,String shareTitle,String shareDesc,String link) {
        HnMineH5WebFragment fragment = new HnMineH5WebFragment();
        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("url",url);
        args.putInt("type", type);
        args.putString("shareTitle", shareTitle);
        args.putString("shareDesc",shareDesc);
        args.putString("link",link);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected String getToolbarTitle() {
        // Empty because the visible title is written into title_tv in initView, and callJs hides
        // the base toolbar.
        return "";
    }



    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public String getUrl() {
        // Holds the 'url' argument read in initView.
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_agentweb_fragment;
    }



    @Override
    protected boolean userEventBus() {
        // Returning true opts into event-bus use, which the @Subscribe methods below depend on to
        // receive events.
        return true;
    }


    @Override
    public View getWebViewParent() {
        // Layout found in initView and handed to the base class as the web view's container.
        return vehicle_agentweb_ll;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The isVisible check keeps a hidden fragment from restyling the status bar;
        // onHiddenChanged applies the same styling when the fragment is shown again.
        if(isVisible()){
            ImmersionBar.with(this)
                    .statusBarColor(R.color.c_mine)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .init();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            ImmersionBar.with(this)
                    .statusBarColor(R.color.c_mine)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .init();
            // Reloads the page each time the fragment is shown again, so it re-reads login state
            // through the bridge handlers below.
            if(mAgentWeb!=null)
                mAgentWeb.getUrlLoader().reload();
        }
    }

    @Override
    public void callJs() {
        myToolBarRL.setVisibility(View.GONE);
        mBridgeWebView.registerHandler("getUserInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Returns the enterpriseUserInfo string from the 'count' preferences; when that
                // key is absent, the page's own data string is echoed back as the default.
                function.onCallBack( _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE).getString("enterpriseUserInfo", data));
            }

        });

        mBridgeWebView.registerHandler("goLoginPage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                startActivity(new Intent(_mActivity, LoginHNActivity.class));
            }

        });

        mBridgeWebView.registerHandler("getIsLogin", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    String token = ApiUtils.getToken(_mActivity);
                    JSONObject mJsonObject = new JSONObject();
                    // A non-null, non-empty token counts as logged in and gives {"status":"1"},
                    // otherwise {"status":"0"}; the status is sent as a string, not a number.
                    if (token != null && !token.equals("")) {
                        mJsonObject.put("status","1");
                    }else {
                        mJsonObject.put("status","0");
                    }
                    function.onCallBack(mJsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        mBridgeWebView.registerHandler("appLogout", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String token = ApiUtils.getToken(_mActivity);
                // With no token the handler does nothing, so a logged-out user sees no dialog.
                if (token != null && !token.equals("")) {
                    builder = new AlertDialog.Builder(_mActivity).setTitle("提示").setMessage("是否需要退出登录？").setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The token is read again on confirm. Local keys are cleared and
                            // ChangeTabStatusEvent(0) is posted before the server call, so the
                            // local logout happens even when loginOut reports an error.
                            String token = ApiUtils.getToken(_mActivity);
                            if (token != null && !token.equals("")) {
                                ApiUtils.setSharedPreferencesValue(_mActivity, "token", "");
                                BusManager.getBus().post(new ChangeTabStatusEvent(0, ""));
                                ApiUtils.setSharedPreferencesValue(_mActivity, "enterpriseUserInfo", "");
                                ApiUtils.setSharedPreferencesValue(_mActivity, "userType", "");
                            }
                            // On success the token clear and the event post are repeated; on error
                            // only a toast with the message is shown.
                            model.loginOut().subscribe(new RxSubscribe<HttpResult<Void>>() {
                                @Override
                                protected void _onNext(HttpResult<Void> t) {
                                    //删除本地保存好的Token
                                    ApiUtils.setSharedPreferencesValue(_mActivity, "token", "");
                                    BusManager.getBus().post(new ChangeTabStatusEvent(0, ""));
                                }

                                @Override
                                protected void _onError(int code, String message) {
                                    ToastUtil.showToast(message);
                                }

                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }


            }

        });

        mBridgeWebView.registerHandler("appGoPage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Expected data looks like {"page":...,"type":...,"params":{...}}. page and
                    // type are required, so a missing one throws JSONException, which the catch
                    // prints and drops; this local type shadows the field.
                    JSONObject jsonObject = new JSONObject(data);
                    String page = jsonObject.getString("page");
                    String type = jsonObject.getString("type");
                    JSONObject params = jsonObject.optJSONObject("params");
                    // type "1" treats page as a URL opened in a web view titled 负载率查询, and any
                    // other type treats page as a route name. For example,
                    // {"type":"2","page":"goMyWallet"} opens the wallet path under
                    // CommonConfig.h5Url.
                    if ("1".equals(type)) {
                        RouteUtils.getAgentWeb(getActivity(), "负载率查询", page);
                    } else {
                        switch (page) {
                            case "goBannerNews":
                                // Needs params.url; params is read with optJSONObject, so when it
                                // is absent the call throws and lands in the catch.
                                RouteUtils.getAgentWeb(getActivity(), "详情", params.getString("url"));
                                break;
                            case "goMyWallet":
                                RouteUtils.getAgentWeb(getActivity(), "我的钱包", CommonConfig.h5Url + "index.html#/pages/my/wallet/myWallet/index");
                                break;
                            case "goMyFavorite":
                                // Fragment targets are posted as StartMainBrotherFragmentEvent for
                                // a bus subscriber to start, rather than opened here.
                                BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyCollect2Fragment.newInstance()));
                            break;
                            case "goSuggest":
                                BusManager.getBus().post(new StartMainBrotherFragmentEvent(FeedbackFragment.newInstance()));
                                break;
                            case "goContact":
                                BusManager.getBus().post(new StartMainBrotherFragmentEvent(ContactFragment.newInstance()));
                            break;
                            case "goSettings":
                                RouteUtils.getMyAgentWeb(getActivity(), "SettingH5Fragment", CommonConfig.h5Url + "#/pages/my/sys/settings/settings");
                                break;
                            case "goFAQ":
                                startActivity(new Intent(_mActivity, CommonProblemActivity.class));
                            break;
                            case "goLoginPage":
                                startActivity(new Intent(_mActivity, LoginHNActivity.class));
                                break;
                            // Unknown page names are ignored.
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
        Bundle arguments =getArguments();
        if(arguments!=null){
            title = arguments.getString("title");
            url = arguments.getString("url");

            type = arguments.getInt("type", 0);
            shareTitle = arguments.getString("shareTitle");
            shareDesc = arguments.getString("shareDesc");
            link = arguments.getString("link");

        }
        // Used by the logout confirmation in callJs to call loginOut.
        model = new MainModel(getContext());
        vehicle_agentweb_back = (LinearLayout) view.findViewById(R.id.back_ll);
        vehicle_agentweb_ll = (LinearLayout) view.findViewById(R.id.vehicle_agentweb_ll);
        vehicle_agentweb_tv = (TextView) view.findViewById(R.id.title_tv);
        img_share = (ImageView) view.findViewById(R.id.img_share);
        // The share icon shows only on the 发现 page with a non-empty link. link is checked first,
        // so title is dereferenced only when the arguments supplied a link.
        if(!TextUtils.isEmpty(link) && title.equals("发现")){

            img_share.setVisibility(View.VISIBLE);
        }else {
            img_share.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(title))
            vehicle_agentweb_tv.setText(title);

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareWXDialog == null) {
                    shareWXDialog = new ShareWXDialog(_mActivity);
                }
                shareWXDialog.setOnShareClick(new ShareWXDialog.OnShareClick() {
                    @Override
                    public void clickSure(int type) {
                        // The dialog's type 1 passes 1,1 to shareWxWeb and any other value passes
                        // 2,2; this parameter shadows the field type.
                        if (type == 1) {
                            ShareUtils.shareWxWeb(_mActivity, shareTitle, shareDesc, link, 1, 1);
                        } else {
                            ShareUtils.shareWxWeb(_mActivity, shareTitle, shareDesc, link, 2, 2);
                        }
                    }
                });
                shareWXDialog.show();
            }
        });



        vehicle_agentweb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On the 扫码充电 page, back closes the whole activity; on other pages doBack first
                // walks the web history.
                if ("扫码充电".equals(title)) {
                    _mActivity.finish();
                } else {
                    doBack();
                }
            }
        });
    }

    /**
     * Streams urlStr into dirName plus the last path segment and replaces any existing file of
     * that name. For example, .../files/a.pdf is saved as MyDownLoadFile/a.pdf. Network and file
     * I/O run on the calling thread, and any exception is printed and swallowed.
     */
    private void download(String urlStr) {
        OutputStream output = null;
        try {
            URL url = new URL(urlStr);
            // 取得inputStream，并进行读取
            InputStream input = url.openConnection().getInputStream();

            File dir = new File(dirName);
            if (!dir.exists()) {

                // mkdir creates only the last directory level, so the external storage root must
                // already exist.
                dir.mkdir();
            }
            String fileName = dirName + getFileName(urlStr);
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }

            // Copies in 1 KB chunks until read returns -1 at the end of the stream; len bytes are
            // written each pass because the final chunk is usually shorter.
            byte[] buffer = new byte[1024];
            int len;
            output = new FileOutputStream(fileName);
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            // 关闭流
            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFileName(String filePath) {
        int startIndex = filePath.lastIndexOf("/");
        int endIndex = filePath.length();
        if (startIndex != -1 && endIndex != -1) {
            return filePath.substring(startIndex + 1, endIndex);
        } else {
            return null;
        }
    }


    @Subscribe
    public void changeTabStatusEvent(ChangeTabStatusEvent event) {
        // Only index 1002 is handled. The token, mobilePhone and userType are copied out of the
        // enterpriseUserInfo JSON into top-level keys of the same 'count' preferences; blank or
        // unparsable JSON leaves them untouched.
        if (event.getIndex() == 1002) {
            try {
                SharedPreferences sharedPreferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
                String userInfo = sharedPreferences.getString("enterpriseUserInfo", "");
                if (!StringUtils.isBlank(userInfo)) {
                    MyLoginBean myLoginBean = new Gson().fromJson(userInfo, MyLoginBean.class);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("token", myLoginBean.getToken());
                    edit.putString("mobilePhone", myLoginBean.getMobilePhone());
                    // Concatenating "" stores the user type as a string, so 2 becomes "2".
                    edit.putString("userType", myLoginBean.getUserType() + "");
                    // commit writes synchronously, so the keys are on disk before the handler
                    // returns.
                    edit.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Steps back one page in the web view's history; when no history remains, it finishes the
     * hosting activity.
     */
    private void doBack() {
        if (mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack();
        } else {
            _mActivity.finish();
        }
    }

    /**
     * Receives AgentWebBackEvent with an empty body, so the event has no effect in this fragment.
     */
    @Subscribe
    public void back(AgentWebBackEvent event) {
    }


}
