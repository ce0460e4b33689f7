/*
 * Hosts an H5 invite-friends page inside the bridge web view supplied by the base class and wires
 * page actions to native behaviour. The page URL comes from ApiUtils under the key inviteFriends,
 * and h5NeedData hands the page the saved city as JSON. callJs registers named handlers the page
 * can invoke: open gift details for the resolved city, open login, store share text, copy text to
 * the clipboard, and open invite history. The copy and gotoPage handlers depend on initData having
 * set the clipboard manager and the city.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.util.BLUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InviteFriendFragment extends BaseJsWebFragment {
    /**
     * Raw saved city from preferences; may be empty, in which case myCity falls back to other
     * sources.
     */
    private String selectCity;
    private Dialog dialog;
    private CustomDialog custom;
    private String shareUrl;//分享连接
    private String shareTitle;//分享标题
    private String shareContent;//分享内容
    private RelativeLayout userInviteFriendWebview;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    private boolean needPop = false;
    /**
     * City resolved by initData: saved city first, then MapUtil.getCity(), then a fixed
     * all-country label.
     */
    private String myCity;

    public static InviteFriendFragment newInstance() {
        return new InviteFriendFragment();
    }

    @Override
    protected String h5NeedData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Reads the preference directly rather than myCity, so an empty saved city reaches the
        // page as an empty string, not the location or fallback value.
        hashMap.put("city", BLUtils.getStringValue(_mActivity,"select_city",""));
        Gson gson = new Gson();
        return gson.toJson(hashMap);
    }

    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity,"inviteFriends");
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_invitefriend;
    }

    @Override
    public View getWebViewParent() {
        // Null until initView has found the container.
        return userInviteFriendWebview;
    }

    @Override
    public void callJs() {
        mBridgeWebView.registerHandler("gotoPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Uses the resolved myCity, so the gift page gets the fallback city when none was
                // saved; the page's data and callback are ignored.
                RouteUtils.startGiftDetailActivity(_mActivity,myCity);
            }
        });

        mBridgeWebView.registerHandler("noToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Pushes a login fragment onto this fragment's stack, as startLoginActivity does
                // through RouteUtils.
                start(LoginFragment.newInstance(false));
            }
        });

        //分享
        mBridgeWebView.registerHandler("shareUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Without a token the share data is ignored and login is opened instead.
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    startLoginActivity();
                } else {
                    try {
                        // Expects string keys title, content and shareUrl; getString throws on a
                        // missing key after earlier fields are assigned, e.g. a missing content
                        // keeps the new title but the previous content and url.
                        JSONObject json = new JSONObject(data);
                        shareTitle = json.getString("title");
                        shareContent = json.getString("content");
                        shareUrl = json.getString("shareUrl");
                        json.getInt("type");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        mBridgeWebView.registerHandler("copy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //复制
                try {
                    // A parse error or missing content key is caught and logged, so nothing is
                    // copied; myClipboard must already be set by initData.
                    JSONObject json = new JSONObject(data);
                    String content = json.getString("content");
                    myClip = ClipData.newPlainText("text", content);
                    myClipboard.setPrimaryClip(myClip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //邀请记录
        mBridgeWebView.registerHandler("goToInviteRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                RouteUtils.startInviteHistoryActivity(_mActivity);
            }
        });

    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        userInviteFriendWebview = (RelativeLayout) rootView.findViewById(R.id.user_invite_friend_webview);
        initData();
    }

    private void initData() {
        // Clipboard service fetched once here for the copy handler.
        myClipboard = (ClipboardManager) _mActivity.getSystemService(_mActivity.CLIPBOARD_SERVICE);
        selectCity = BLUtils.getStringValue(_mActivity,"select_city","");
        // Fallback chain, e.g. no saved city and MapUtil.getCity() returning "Shanghai" gives
        // myCity "Shanghai"; both empty gives the fixed label.
        if (!TextUtils.isEmpty(selectCity)){
            myCity = selectCity;
        }else {
            if (!TextUtils.isEmpty(MapUtil.getCity())){
                myCity = MapUtil.getCity();
            }else {
                myCity = "全国";
            }
        }

    }

    private void startLoginActivity(){
        start(RouteUtils.getLoginFragment(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any loading dialog still up is dismissed whenever the fragment resumes, and again on
        // destroy.
        hideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideDialog();

    }

    private void showDialog() {
        // Built once with the sharing tip and reused until hideDialog clears it.
        if (dialog == null) {
            custom = new CustomDialog();
            dialog = custom.loadingDialog(_mActivity, "分享中...");
        }
        dialog.show();
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Sends two calls to the page: the signature from Tools.getSignToH5 under signSecret, then the
     * token and city under requestNativeInfo; replies from the page are ignored.
     */
    private void sendToken(){
        Map<String ,String>map = new HashMap<>();
        map.put("signSecret", Tools.getSignToH5(_mActivity));
        mBridgeWebView.callHandler("signSecret", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });

        Map<String,String>map1 = new HashMap<>();
        map1.put("token",ApiUtils.getToken(_mActivity));
        // An empty or null myCity is sent as an empty string so the city key is always present.
        if (TextUtils.isEmpty(myCity)){
            map1.put("city","");
        }else {
            map1.put("city",myCity);
        }

        mBridgeWebView.callHandler("requestNativeInfo", new Gson().toJson(map1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });

    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return "邀请好友";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
