/*
 * Hosts an H5 page in the base class's bridge web view and exposes native functions to the page's
 * JavaScript. initView copies the factory arguments into fields and wires the share and back
 * buttons. callJs hides the base toolbar and registers bridge handlers for user info, login state,
 * the shake setting, leaving the page and logout. Back requests, from the button or from an
 * AgentWebBackEvent on the event bus, step back through web history before finishing the activity.
 * A helper can also download a URL into a folder on external storage.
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
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SettingH5Fragment extends BaseJsWebFragment {

    /**
     * Filled from the arguments in initView; url is what getUrl returns, and both stay null if no
     * arguments were set.
     */
    private String title, url;
    private MainModel model;
    private LinearLayout vehicle_agentweb_back;
    private LinearLayout vehicle_agentweb_ll;
    private TextView vehicle_agentweb_tv;
    /**
     * Stays 0 for the two-argument factory, because that bundle has no "type" key and getInt falls
     * back to its default.
     */
    private int type=0;
    private ShareWXDialog shareWXDialog;
    /**
     * Only the six-argument factory supplies these; otherwise they are null, link is empty and the
     * share icon stays hidden.
     */
    private String shareTitle,shareDesc,link;
    private ImageView img_share;
    private DialogHasTitleOneButton dialogHasTitleOneButton;

    /**
     * Leaves type and the share strings out of the bundle, so initView reads type as 0 and the
     * share fields as null.
     */
    public static SettingH5Fragment newInstance(String title, String url) {

        Bundle args = new Bundle();
        SettingH5Fragment fragment = new SettingH5Fragment();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public static SettingH5Fragment newInstance(String title, String url, int type, String shareTitle, String shareDesc, String link) {

        Bundle args = new Bundle();
        SettingH5Fragment fragment = new SettingH5Fragment();
        args.putString("title", title);
        args.putString("url", url);
        args.putInt("type", type);
        args.putString("shareTitle", shareTitle);
        args.putString("shareDesc", shareDesc);
        args.putString("link", link);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean userEventBus() {
        return true;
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

    @Override
    public void callJs() {
        // The base toolbar is hidden because the layout's own back_ll and title_tv act as the
        // title bar.
        myToolBarRL.setVisibility(View.GONE);
        mBridgeWebView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SharedPreferences sp = _mActivity.getSharedPreferences("count",
                        Context.MODE_PRIVATE);

                // Replies with the stored enterpriseUserInfo from the "count" preferences; when
                // that key is absent, the data the page sent is echoed back as the default.
                function.onCallBack(sp.getString("enterpriseUserInfo",data));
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
                JSONObject jsonObject = new JSONObject();
                    // A null or empty token counts as logged out: token "" replies {"status":"0"},
                    // and any non-empty token replies {"status":"1"}.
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
        mBridgeWebView.registerHandler("appGetShakeState", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                JSONObject jsonObject = new JSONObject();
                // Reads the global CommonConfig flag; if building the JSON throws, the exception
                // is swallowed and the page gets no reply.
                if (CommonConfig.ShakeControlIsOpen) {
                    jsonObject.put("state", "1");
                }else{
                    jsonObject.put("state", "0");
                }
                function.onCallBack(jsonObject.toString());
                }  catch (Exception e) {

                }
            }
        });
        mBridgeWebView.registerHandler("appUpdateShakeState", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject=new JSONObject(data);

                    // Only the string "1" turns the flag on; a numeric 1 is an Integer, not equal
                    // to "1", so {"state":1} turns it off. Bad JSON or a missing "state" throws
                    // before either branch, so the flag keeps its value and no reply is sent.
                    if ("1".equals(jsonObject.get("state"))) {

                        CommonConfig.ShakeControlIsOpen =true;

                    }else {
                        CommonConfig.ShakeControlIsOpen =false;

                    }
                } catch (Exception e) {

                }
            }
        });
        mBridgeWebView.registerHandler("appGoBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Finishes the whole activity rather than stepping back through web history as
                // doBack does.
                _mActivity.finish();


            }
        });
        mBridgeWebView.registerHandler("appLogout", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String token = ApiUtils.getToken(_mActivity);
                // The dialog appears only while a token is stored; with no token the call does
                // nothing and the page gets no reply.
                if (token != null && !token.equals("")) {
                    builder = new AlertDialog.Builder(_mActivity)
                            .setTitle("提示").setMessage("是否需要退出登录？")
                            .setPositiveButton("退出登录", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The observable is obtained while the token is still stored.
                                    // The token, user info and user type are then blanked and a
                                    // tab status event posted before subscribing, so the local
                                    // logout holds whatever the server returns.
                                    Observable<HttpResult<Void>> loginOut = model.loginOut();
                                    String token = ApiUtils.getToken(_mActivity);
                                    if (token != null && !token.equals("")) {
                                        ApiUtils.setSharedPreferencesValue(_mActivity, "token", "");
                                        BusManager.getBus().post(new ChangeTabStatusEvent(0,""));
                                        ApiUtils.setSharedPreferencesValue(_mActivity, "enterpriseUserInfo", "");
                                        ApiUtils.setSharedPreferencesValue(_mActivity, "userType", "");
                                    }
                                    loginOut.subscribe(new RxSubscribe<HttpResult<Void>>() {
                                        @Override
                                        protected void _onNext(HttpResult<Void> voidHttpResult) {
                                            // On success the activity closes, then the token is
                                            // blanked and the tab event posted again, repeating
                                            // the earlier step.
                                            _mActivity.finish();
                                            ApiUtils.setSharedPreferencesValue(_mActivity, "token", "");
                                            BusManager.getBus().post(new ChangeTabStatusEvent(0,""));
                                        }

                                        @Override
                                        protected void _onError(int code, String message) {
                                            // On failure only a toast is shown; the stored login
                                            // data has already been cleared above.
                                            Toast_Dialog.getToastView(_mActivity, message);
                                        }
                                    });

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }

            }
        });
    }

   /**
    * Holds the builder of the latest logout dialog; each appLogout call with a token builds a new
    * one.
    */
   private AlertDialog.Builder builder;

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle=getArguments();
        if(bundle!=null) {
            title = bundle.getString("title");
            url = bundle.getString("url");
            type = bundle.getInt("type", 0);
            shareTitle = bundle.getString("shareTitle");
            shareDesc = bundle.getString("shareDesc");
            link = bundle.getString("link");
        }
        model = new MainModel(getContext());
        vehicle_agentweb_back = (LinearLayout) view.findViewById(R.id.back_ll);
        vehicle_agentweb_ll = (LinearLayout) view.findViewById(R.id.vehicle_agentweb_ll);
        vehicle_agentweb_tv = (TextView) view.findViewById(R.id.title_tv);
        img_share = (ImageView) view.findViewById(R.id.img_share);
        // The share icon shows only when link is non-empty and the title is exactly "发现"; in all
        // other cases it is hidden.
        if (!TextUtils.isEmpty(link)&& title.equals("发现")) {
            img_share.setVisibility(View.VISIBLE);
        } else {
            img_share.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(title)) {
            vehicle_agentweb_tv.setText(title);
        }
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is created on the first click and reused, while its share listener is
                // set again on every click.
                if (shareWXDialog == null) {
                    shareWXDialog=new ShareWXDialog(_mActivity);
                }
                shareWXDialog.setOnShareClick(new ShareWXDialog.OnShareClick() {
                    @Override
                    public void clickSure(int isClick) {
                        // An isClick of 1 passes 1, 1 to shareWxWeb; any other value passes 2, 2.
                        if(isClick==1) {//微信好友
                            ShareUtils.shareWxWeb(_mActivity, shareTitle, shareDesc, link, 1, 1);

                        }else {//微信朋友圈
                            ShareUtils.shareWxWeb(_mActivity, shareTitle, shareDesc, link, 2, 2);

                        }

                    }
                });
                shareWXDialog.show();
            }
        });
        vehicle_agentweb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With this title the activity closes at once, skipping web history; any other
                // title goes through doBack.
                if("扫码充电".equals(title)) {
                    _mActivity.finish();
                }else{
                    doBack();
                }
            }
        });
    }

    /**
     * Fixed when the fragment is constructed: the external storage root plus "/MyDownLoadFile/".
     */
    private String dirName = Environment.getExternalStorageDirectory() + "/MyDownLoadFile/";
    private List<String> urlFileList = new ArrayList<>();

    /**
     * Reads the whole response on the calling thread and writes it to dirName plus the name
     * getFileName derives, replacing any file already there. Any exception is caught and its stack
     * trace printed.
     */
    private void download(String urlString) {
        URL url;
        try {
            url = new URL(urlString);
            URLConnection connection = url.openConnection();
            InputStream in = connection.getInputStream();

            // 判断文件夹是否存在,如果不存在则创建文件夹
            File dir = new File(dirName);
            if (!dir.exists()) {
                // mkdir creates only the last level of the path, so it relies on the external
                // storage root already existing.
                dir.mkdir();
            }

            // 下载文件
            String fileName = dirName + getFileName(urlString);
            File file = new File(fileName);

            // 如果文件存在删除旧文件
            if (file.exists()) {
                file.delete();
            }

            byte[] buffer = new byte[1024];
            int i = 0;
            OutputStream out = new FileOutputStream(fileName);
            // Copies in chunks of up to 1024 bytes, writing only the i bytes each read returned,
            // until read reports -1 at end of stream.
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer, 0, i);
            }

            out.close();
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getFileName(String urlString) {
        int index = urlString.lastIndexOf("/");
        int lenth = urlString.length();
        if (index != -1 && lenth != -1) {
            return urlString.substring(index + 1, lenth);

        }
        return null;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Subscribe
    public  void back(AgentWebBackEvent event){
        doBack();
    }

    private void doBack() {
        // Steps back through the web view's history while it has any, and finishes the activity
        // once it has none.
        if(mBridgeWebView.canGoBack()){
            mBridgeWebView.goBack();
        }else {
            _mActivity.finish();
        }
    }

}
