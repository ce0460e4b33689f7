/*
 * Hosts the post-trip web page in the JS-bridge web view supplied by BaseJsWebFragment. The page
 * address is looked up by the key useCarComplete. The order key and vehicle model key come from
 * the arguments. h5NeedData packs them with the token and current location into JSON. callJs
 * pushes a sign secret and native info to the page, then registers the handlers the page can
 * invoke: going back, opening other web pages, and showing a share dialog. The back key returns to
 * the main fragment rather than to the previous screen.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.ShareDialog;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/order/fragment/finish")
public class OrderFinishFragment extends BaseJsWebFragment {
    /**
     * Container returned from getWebViewParent for the base class to place the web view in. It is
     * set in initView.
     */
    private RelativeLayout orderFinishRl;

    private ShareDialog shareDialog;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    private CustomDialog custom;
    private Dialog dialog;

    /**
     * Defaults to "" so the JSON carries an empty string rather than null when the argument is
     * absent.
     */
    private String  orderSeq = "";
    /**
     * Stays 0 when the arguments lack it.
     */
    private int vehicleModelSeq;

    private double currentLatitude;
    private double currentLongitude;


    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity, "useCarComplete");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_finish;
    }

    @Override
    public View getWebViewParent() {
        return orderFinishRl;
    }

    @Override
    protected String h5NeedData() {

        // Arguments are read again here, so the keys are filled whether or not initView has
        // already run.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderSeq = bundle.getString("orderSeq", "");
            vehicleModelSeq = bundle.getInt("vehicleModelSeq", 0);
        }
        // The location is fetched on every call and also stored in the two fields.
        LatLng latLng = MapUtil.getCurrentLocation();
        currentLatitude = latLng.latitude;
        currentLongitude = latLng.longitude;
        String token = ApiUtils.getToken(_mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("orderSeq", orderSeq);
        // The number is sent as a string. For example, 12 becomes "12".
        params.put("vehicleModeSeq", "" + vehicleModelSeq);
        params.put("lat", ComUtility.objectToString(currentLatitude));
        params.put("lon", ComUtility.objectToString(currentLongitude));
        // Gson turns the map into a flat JSON object whose values are all strings.
        return new Gson().toJson(params);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        orderFinishRl = (RelativeLayout) view.findViewById(R.id.order_finish_rl);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderSeq = bundle.getString("orderSeq", "");
            vehicleModelSeq = bundle.getInt("vehicleModelSeq", 0);
        }
    }

    @Override
    public void callJs() {
        // The sign secret and native info are pushed to the page before the handlers are
        // registered. Both replies are ignored.
        reportSignSecret();
        reportNativeInfo();

        mBridgeWebView.registerHandler("backNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Unlike the back key, this pops just one entry from the fragment manager's back
                // stack.
                getFragmentManager().popBackStack();
            }
        });

        mBridgeWebView.registerHandler("goToMarvelGuide", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                toH5Fragment("探索MARVEL", ApiUtils.getClauseAddressByKey(_mActivity,"marvelBuyUrl"));
            }
        });

        mBridgeWebView.registerHandler("goToQuestionNaire", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                toH5Fragment("MARVEL问卷", ApiUtils.getClauseAddressByKey(_mActivity,"marvelQuestionUrl"));
            }
        });

        mBridgeWebView.registerHandler("haveGiftShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A missing key or malformed JSON throws, and the exception is only logged, so no
                // dialog appears.
                try {
                    JSONObject object = new JSONObject(data);
                    shareTitle = object.getString("title");
                    shareContent = object.getString("shareContent");
                    shareUrl = object.getString("shareUrl");
                    int type = object.getInt("type");
                    // The dialog and its listener are created once. hideShareDialog nulls the
                    // field, so the next share builds a new one.
                    if (shareDialog == null){
                        shareDialog = new ShareDialog(_mActivity);
                        shareDialog.setOnShareClick(new ShareDialog.OnShareClick() {
                            @Override
                            public void clickSure(int type) {
                                // Any share choice dismisses and drops the dialog.
                                hideShareDialog();
                            }
                        });
                    }
                    shareDialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        mBridgeWebView.registerHandler("goToAdPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The ad address comes from the shareUrl key of the page's JSON, and malformed
                    // JSON is only logged.
                    String adUrl = jsonObject.getString("shareUrl");
                    toH5Fragment("SAMPLECAR精彩推荐", adUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void toH5Fragment(String fragmentTitle, String url) {
        // Opens the given address in a separate web screen via RouteUtils, with the supplied
        // title.
        RouteUtils.getAgentWeb(_mActivity,fragmentTitle,url);
    }


    private void reportSignSecret(){
        // The secret comes from Tools and is wrapped as {"signSecret": ...} for the page's
        // signSecret handler.
        String signSecret = Tools.getSignToH5(_mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("signSecret", signSecret);
        mBridgeWebView.callHandler("signSecret", new Gson().toJson(params), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    private void reportNativeInfo(){
        // Sends the same token and order keys as h5NeedData, but without location.
        String token = ApiUtils.getToken(_mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("orderSeq", orderSeq);
        params.put("vehicleModeSeq","" + vehicleModelSeq);
        mBridgeWebView.callHandler("requestNativeInfo", new Gson().toJson(params), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * The loading dialog is built lazily and kept until hideDialog clears the field.
     */
    private void showDialog() {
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
     * Nulling the field makes the next haveGiftShare call build a fresh dialog.
     */
    private void hideShareDialog(){
        if (shareDialog != null){
            shareDialog.dismiss();
            shareDialog = null;
        }
    }


    @Override
    public boolean onBackPressedSupport() {
        // Throttles repeated presses. The method returns true every time, so the default back
        // handling never runs.
        if (Tools.isNotFastClick()) {
            // Passing false keeps the main fragment itself on the stack and removes everything
            // above it.
            popTo(RouteUtils.getMainFragment().getClass(), false);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses any loading dialog left open from before the fragment paused.
        hideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed and dropped when the fragment is destroyed.
        hideDialog();
        hideShareDialog();
    }
}
