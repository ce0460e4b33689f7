/*
 * Hosts a bridge-enabled web page whose title, URL, display type and optional WeChat share data
 * arrive as fragment arguments. initView reads those arguments and wires the title views, the
 * share button and the back button. callJs styles the toolbar according to type and registers
 * named JavaScript bridge handlers. These handlers report login and shake state, keep enterprise
 * user info under one SharedPreferences key, close the activity, post tab-change events, move
 * through the fragment stack or start file downloads. Back navigation, from the button or from an
 * AgentWebBackEvent, steps back through web history before finishing the activity.
 */
package com.telnerex.module_vehicle.fragment;

import android.app.AlertDialog;
import android.content.Context;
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

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.DialogHasTitleOneButton;
import com.telnerex.module_base.dialog.ShareWXDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.event.AgentWebBackEvent;
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_base.interfaces.CallBackPro;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.OkHttpUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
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
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AgentWebFragment extends BaseJsWebFragment {

    private String                  title;
    private String                  url;
    /**
     * Zero keeps the default toolbar colours in callJs; any other value switches to the blue
     * background with white title and back icon.
     */
    private int                     type                  = 0;
    /**
     * shareTitle, shareDesc and link feed only the share dialog, and link must be non-empty for
     * the share icon to appear.
     */
    private String                  shareTitle;
    private String                  shareDesc;
    private String                  link;
    private LinearLayout            vehicle_agentweb_back, vehicle_agentweb_ll;
    private TextView                vehicle_agentweb_tv;
    private ImageView               img_share;
    // 弹出层
    private ShareWXDialog           shareWXDialog;
    private List<String>            urlFileList           = new ArrayList<>();
    /**
     * Target folder for downloads under the external storage root; the trailing slash lets a bare
     * file name be appended, giving ".../MyDownLoadFile/report.pdf".
     */
    private String                  dirName               = Environment.getExternalStorageDirectory() + "/MyDownLoadFile/";
    private AlertDialog.Builder builder;

    /**
     * Created on the first download request and reused for later ones, so its texts never change.
     */
    private DialogHasTitleOneButton dialogHasTitleOneButton;

    /**
     * The short form leaves type absent, so initView falls back to 0, and leaves the share fields
     * null, so the share icon stays hidden.
     */
    public static AgentWebFragment newInstance(String title, String url) {
        AgentWebFragment mAgentWebFragment = new AgentWebFragment();
        Bundle           bundle            = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        mAgentWebFragment.setArguments(bundle);
        return mAgentWebFragment;
    }

    public static AgentWebFragment newInstance(String title, String url, int type, String shareTitle, String shareDesc, String link) {
        AgentWebFragment mAgentWebFragment = new AgentWebFragment();
        Bundle           bundle            = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putInt("type", type);
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("shareDesc", shareDesc);
        bundle.putString("link", link);
        mAgentWebFragment.setArguments(bundle);
        return mAgentWebFragment;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        // Kept empty because initView writes the visible title into title_tv or title_center
        // instead.
        return "";
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_agentweb_fragment;
    }

    @Override
    public View getWebViewParent() {
        // Returns the container found in initView, so it is null if read before initView runs.
        return vehicle_agentweb_ll;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // Without arguments every field keeps its default: null strings and type 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            url = arguments.getString("url");
            type = arguments.getInt("type", 0);
            shareTitle = arguments.getString("shareTitle");
            shareDesc = arguments.getString("shareDesc");
            link = arguments.getString("link");
        }
        vehicle_agentweb_back = view.findViewById(R.id.back_ll);
        vehicle_agentweb_ll = view.findViewById(R.id.vehicle_agentweb_ll);
        vehicle_agentweb_tv = view.findViewById(R.id.title_tv);
        img_share = view.findViewById(R.id.img_share);
        // The share icon shows only when a link exists and the title is exactly 发现.
        if (!TextUtils.isEmpty(link) && title.equals("发现")) {
            img_share.setVisibility(View.VISIBLE);
        } else {
            img_share.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            vehicle_agentweb_tv.setText(title);
        }
        TextView titleCenterTv = view.findViewById(R.id.title_center);
        // These three titles use the centred title view, and the left-aligned one is hidden; every
        // other title uses the left-aligned view.
        if ("详情".equals(title) || "暂行办法".equals(title) || "验收办法".equals(title)) {
            titleCenterTv.setVisibility(View.VISIBLE);
            vehicle_agentweb_tv.setVisibility(View.GONE);
            titleCenterTv.setText(title);
        } else {
            titleCenterTv.setVisibility(View.GONE);
            vehicle_agentweb_tv.setVisibility(View.VISIBLE);
        }
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The dialog is built once, but its listener is set again on each click; target 1
                // calls shareWxWeb with 1, 1 and any other target with 2, 2.
                if (shareWXDialog == null) {
                    shareWXDialog = new ShareWXDialog(_mActivity);
                }
                shareWXDialog.setOnShareClick(new ShareWXDialog.OnShareClick() {
                    @Override
                    public void clickSure(int target) {
                        if (target == 1) {
                            ShareUtils.shareWxWeb(_mActivity, shareTitle, shareDesc, link, 1, 1);
                        } else {
                            ShareUtils.shareWxWeb(_mActivity, shareTitle, shareDesc, link, 2, 2);
                        }
                    }
                });
                shareWXDialog.show();
            }
        });
        // 返回键
        vehicle_agentweb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // On the 扫码充电 page the back button closes the activity at once, skipping web
                // history; elsewhere doBack goes back through history first.
                if ("扫码充电".equals(title)) {
                    _mActivity.finish();
                } else {
                    doBack();
                }
            }
        });

    }

    @Override
    public void callJs() {
        // Both branches hide the toolbar for the same four titles. A non-zero type also recolours
        // the toolbar, back icon, title text and status bar. Styling errors are caught so that
        // handler registration below still runs.
        if (type == 0) {
            if ("我的钱包".equals(title) || "我的订单".equals(title) || "我的发票".equals(title) || "负载率查询".equals(title)) {
                myToolBarRL.setVisibility(View.GONE);
            } else {
                myToolBarRL.setVisibility(View.VISIBLE);
            }
        } else {
            //标题栏改为蓝底白字
            try {
                if ("我的钱包".equals(title) || "我的订单".equals(title) || "我的发票".equals(title) || "负载率查询".equals(title)) {
                    myToolBarRL.setVisibility(View.GONE);
                } else {
                    myToolBarRL.setVisibility(View.VISIBLE);

                }
                myToolBarRL.setBackgroundColor(_mActivity.getResources().getColor(R.color.color_0169FF));
                back_icon.setImageResource(R.drawable.base_icon_back_white);
                titleTV.setTextColor(_mActivity.getResources().getColor(R.color.white));
                ImmersionBar.with(this)
                        .barColor(com.telnerex.module_vehicle.R.color.color_0169FF)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(true)
                        .init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //获取登录状态
        final String token = ApiUtils.getToken(_mActivity);


        mBridgeWebView.registerHandler("getIsLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // A null or empty token answers {"status":"0"}; any other token answers
                    // {"status":"1"}.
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


        //返回app震动控制的状态
        mBridgeWebView.registerHandler("appGetShakeState", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Replies with the static shake flag as the string "1" or "0"; the flag is
                    // shared app-wide through CommonConfig.
                    if (CommonConfig.ShakeControlIsOpen) {
                        jsonObject.put("state", "1");
                    } else {
                        jsonObject.put("state", "0");
                    }
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {
                }
            }
        });

        //通知app修改震动控制的状态
        mBridgeWebView.registerHandler("appUpdateShakeState", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Only the JSON string "1" turns shaking on. A numeric 1 is parsed as an
                    // Integer, so "1".equals fails and the flag is set off. Malformed data or a
                    // missing "state" key throws before any assignment, leaving the flag
                    // unchanged, and no reply is sent.
                    JSONObject jsonObject = new JSONObject(data);
                    Object     state      = jsonObject.get("state");
                    if ("1".equals(state)) {
                        CommonConfig.ShakeControlIsOpen = true;
                    } else {
                        CommonConfig.ShakeControlIsOpen = false;
                    }
                } catch (Exception e) {
                }
            }
        });

        //返回
        mBridgeWebView.registerHandler("appGoBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // appGoBack, goMyPage, back2Index and goBackQrcode all just finish the hosting
                // activity.
                _mActivity.finish();
            }
        });
        //返回-跳转我的页面
        mBridgeWebView.registerHandler("goMyPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                _mActivity.finish();
            }
        });
        //返回--跳转首页
        mBridgeWebView.registerHandler("back2Index", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                _mActivity.finish();
            }
        });
        //跳转到首页
        mBridgeWebView.registerHandler("goHomeSubsidy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Finishes first, then posts tab event 0; the login handlers below post 1001
                // instead.
                _mActivity.finish();
                BusManager.getBus().post(new ChangeTabStatusEvent(0, "登录成功"));

            }
        });

        //跳转到个人登录页面
        mBridgeWebView.registerHandler("goLoginSubsidy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                _mActivity.finish();
                BusManager.getBus().post(new ChangeTabStatusEvent(1001, "跳转个人登录"));
            }
        });

        //跳转到个人登录页面
        mBridgeWebView.registerHandler("goLoginPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                _mActivity.finish();
                BusManager.getBus().post(new ChangeTabStatusEvent(1001, "跳转个人登录"));
            }
        });

        //存入本地
        mBridgeWebView.registerHandler("setEnterpriseUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Stores the raw payload string as-is under enterpriseUserInfo in the "count"
                // preferences, overwriting any earlier value; commit writes synchronously before
                // returning.
                SharedPreferences settings = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("enterpriseUserInfo", data);
                editor.commit();
            }
        });
        //获取信息
        mBridgeWebView.registerHandler("getUserInfoSubsidy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SharedPreferences settings = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
                // When nothing is stored, the default is the incoming data, so the page gets its
                // own request payload echoed back.
                String content = settings.getString("enterpriseUserInfo", data);
                function.onCallBack(content);
            }
        });
        //获取信息
        mBridgeWebView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SharedPreferences settings = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
                String content = settings.getString("enterpriseUserInfo", data);
                function.onCallBack(content);
            }
        });
        //退出跳回
        mBridgeWebView.registerHandler("goHomeSubsidyWithUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Saves the payload the same way as setEnterpriseUserInfo, and only then closes
                // the activity and posts tab event 0.
                SharedPreferences settings = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("enterpriseUserInfo", data);
                editor.commit();
                _mActivity.finish();
                BusManager.getBus().post(new ChangeTabStatusEvent(0, "登录成功"));
            }
        });
        //存入企业信息后跳回首页
        mBridgeWebView.registerHandler("appCompanyInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SharedPreferences settings = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("enterpriseUserInfo", data);
                editor.commit();
                _mActivity.finish();
                BusManager.getBus().post(new ChangeTabStatusEvent(0, "登录成功"));
            }
        });
        //返回-跳转扫码页面
        mBridgeWebView.registerHandler("goBackQrcode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                _mActivity.finish();
            }
        });
        //跳转钱包
        mBridgeWebView.registerHandler("goBalance", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Pushes the wallet fragment on top of this one, while goBackOrderList pops this
                // fragment; neither finishes the activity.
                start(RouteUtils.getMainWallectFragment());
            }
        });

        //返回上一层，不关闭app
        mBridgeWebView.registerHandler("goBackOrderList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
               pop();
            }
        });

        //下载文件
        mBridgeWebView.registerHandler("downLoadFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Expects a JSON object with a "urlFile" string; a missing key throws and is
                    // caught, so no dialog appears and nothing downloads.
                    JSONObject jsonObject = new JSONObject(data);
                    String     urlFile    = jsonObject.getString("urlFile");
                    if (!TextUtils.isEmpty(urlFile)) {
                        if (dialogHasTitleOneButton == null) {
                            dialogHasTitleOneButton = new DialogHasTitleOneButton(_mActivity, "文件正在下载", "请至我的手机-MyDownLoadFile中查看", "我知道了");
                        }
                        dialogHasTitleOneButton.show();
                        // 参数1:文件在手机的保存路径;参数2:文件下载链接地址 参数3:回调
                        OkHttpUtils instance = OkHttpUtils.getInstance();
                        // The local name is the last URL segment, so a URL ending in /docs/b.pdf
                        // saves to dirName + "b.pdf".
                        String      path     = dirName + getFileName(urlFile);
                        instance.downloadFile(new File(path), urlFile, new CallBackPro() {
                            @Override
                            public void onSuccess(Object obj) {
                                // The success toast appears 3000 ms after the callback; the
                                // failure toast goes straight to the UI thread through
                                // runOnUiThread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastNoicon.getToastView(_mActivity, "文件下载成功");
                                    }
                                }, 3000);
                            }

                            @Override
                            public void onFailed(Exception exception) {
                                _mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastNoicon.getToastView(_mActivity, "文件下载失败");
                                    }
                                });
                            }

                            @Override
                            public void onProgressBar(Long progress) {

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 下载文件到本地目录
     */
    private void download(String fileUrl) {
        // Opens the URL, creates the single folder level dirName if absent and deletes any
        // existing file of the same name. It then copies the stream into the file in 1024-byte
        // chunks until read returns -1. Exceptions are printed and not passed on.
        try {
            URL url = new URL(fileUrl);
            //获取链接
            URLConnection conn           = url.openConnection();
            InputStream   inputStream    = conn.getInputStream();
            File          file           = new File(dirName);
            if (!file.exists()) {
                file.mkdir();
            }
            String fileName   = getFileName(fileUrl);
            String saveDir    = dirName + fileName;
            File   needSaveFile = new File(saveDir);
            if (needSaveFile.exists()) {
                needSaveFile.delete();
            }
            //设置每次读取文件数
            byte[] buffer           = new byte[1024];
            int    HasRead          = 0;
            // 设置输出流
            OutputStream outputStream = new FileOutputStream(saveDir);
            while ((HasRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, HasRead);
            }
            //关闭输出流
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件的名称
     */
    public String getFileName(String url) {
        // Returns the text after the last "/", for example "x/y/z.apk" gives "z.apk". A URL ending
        // in "/" gives an empty string, and one with no slash gives null.
        int start = url.lastIndexOf("/");
        int end   = url.length();
        if (start != -1 && end != -1) {
            return url.substring(start + 1, end);
        } else {
            return null;
        }
    }

    /**
     * 点击返回
     */
    @Subscribe
    public void back(AgentWebBackEvent event) {
        doBack();
    }

    //点击返回键
    private void doBack() {
        // Each call moves back one web history entry; the activity is finished only once no entry
        // remains.
        if (mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack();
        } else {
            _mActivity.finish();
        }
    }
}
