/*
 * Shows an order's details in a bridged web page and answers the page's calls into native code.
 * initView picks the page address from the order arguments and records the current location.
 * h5NeedData and callJs then hand the page its token, order and location data and register the
 * handlers the page can invoke. A payment-finished event sets needPop, and the next onResume backs
 * out of this screen. The loading dialog is dismissed on resume and on destroy.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.udesk.UdeskSDKManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.ShareDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.event.PayFinishEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.WebPayFinishEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/order/fragment/detailorder")
public class OrderDetailFragment extends BaseJsWebFragment {

    /**
     * Set by chargeResult when a payment finishes; onResume reads it once and clears it, so the
     * back navigation happens a single time.
     */
    private boolean needPop = false;
    private String paymentStatus;
    private String orderSeq, vehicleNo, shopSeq, dataTime;
    private CustomDialog custom;
    private Dialog dialog;
    private ShareDialog shareDialog;
    private String shareTitle, shareContent, shareUrl;
    private double currentLatitude, currentLongitude;
    /**
     * Read from the arguments with a default of 0; a value of 1 in either one blocks payment in
     * the goToPay handler.
     */
    private int reviewStatus, appealStatus;
    /**
     * Chosen in initView from the order date; it stays null when no arguments were passed.
     */
    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    private RelativeLayout orderDetail;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    public View getWebViewParent() {
        return orderDetail;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        orderDetail = (RelativeLayout) view.findViewById(R.id.order_detail);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Missing string arguments default to empty strings, so these fields are not null once
            // a bundle exists.
            paymentStatus = bundle.getString("paymentStatus", "");
            orderSeq = bundle.getString("orderSeq", "");
            vehicleNo = bundle.getString("vehicleNo", "");
            shopSeq = bundle.getString("shopSeq", "");
            dataTime = bundle.getString("data", "");
            reviewStatus = bundle.getInt("reviewStatus", 0);
            appealStatus = bundle.getInt("appealStatus", 0);


            // 订单日期晚于 20180403 使用新的详情地址
            if (dataTime.compareTo("20180403") > 0) {
                url = ApiUtils.getClauseAddressByKey(_mActivity, "orderDetailInfo");
            } else {
                url = ApiUtils.getClauseAddressByKey(_mActivity, "orderDetailInfoHttp");
            }
        }

        // Without a known location the coordinates keep their default of 0.0.
        LatLng latLng = MapUtil.getCurrentLocation();
        if (null != latLng) {
            currentLatitude = latLng.latitude;
            currentLongitude = latLng.longitude;
        }

    }

    @Override
    protected String h5NeedData() {
        // Serialized as one JSON object of strings; the coordinates go through
        // ComUtility.objectToString so that they also travel as text.
        Map<String, String> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(_mActivity));
        map.put("orderSeq", orderSeq);
        map.put("paymentStatus", paymentStatus);
        map.put("lat", ComUtility.objectToString(currentLatitude));
        map.put("lon", ComUtility.objectToString(currentLongitude));
        return new Gson().toJson(map);
    }

    @Override
    public void callJs() {
        // 上报signSecret
        reportSignSecret();
        //上报token
        reportToken();

        // Lets the page close this screen through the activity's normal back handling.
        mBridgeWebView.registerHandler("backNative", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                _mActivity.onBackPressed();

            }
        });

        mBridgeWebView.registerHandler("callPhone", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Whatever the handler name suggests, this opens the Udesk chat entry and does not
                // dial a number.
                UdeskSDKManager.getInstance().entryChat(_mActivity);
            }
        });

        //跳转至问题协议h5
        mBridgeWebView.registerHandler("gotoQuestion", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    // getString throws JSONException when riskType is absent, which lands in the
                    // catch below; values other than violation and upkeep open nothing.
                    String riskType = jsonObject.getString("riskType");
                    if (!TextUtils.isEmpty(riskType)) {
                        if (riskType.equals("violation")) {
                            RouteUtils.startH5Activity(_mActivity, "违章违约金", "?localtion=violation", "");
                        } else if (riskType.equals("upkeep")) {
                            RouteUtils.startH5Activity(_mActivity, "维修赔偿", "?localtion=upkeep", "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

        //跳转至支付页面
        mBridgeWebView.registerHandler("goToPay", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // Review status is checked before appeal status, so when both are 1 only the
                // parking-fee message shows; the pay screen opens only when neither is 1.
                if (reviewStatus == 1) {
                    ToastNoicon.getToastView(_mActivity, "停车费减免审核中，暂时无法支付");
                } else if (appealStatus == 1) {
                    ToastNoicon.getToastView(_mActivity, "送车服务申诉审核中，暂时无法支付");
                } else {
                    // The pay screen is started through a bus event, not directly, with orderSeq,
                    // vehicleNo and shopSeq from the arguments and a null fourth argument.
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderListPayFragment.newInstance(orderSeq, vehicleNo, shopSeq, null)));
                }

            }
        });

        mBridgeWebView.registerHandler("shareOrderDetail", new BridgeHandler() {

            /**
             * 注册的名字 与H5一致，JS 调用 callHandler(event name ,data , function(){}) ，然后执行此 handler 方法
             * @param data     H5传给Android里面的数据
             * @param function   Android回调给H5的数据
             */

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    // A missing key throws and skips showing the dialog; the values are kept in
                    // fields for the share.
                    shareTitle = jsonObject.getString("title");
                    shareContent = jsonObject.getString("shareContent");
                    shareUrl = jsonObject.getString("shareUrl");

                    // The dialog is created on first use and then reused, but choosing a platform
                    // dismisses and nulls it, so the next share builds a new one.
                    if (null == shareDialog) {
                        shareDialog = new ShareDialog(_mActivity);
                        shareDialog.setOnShareClick(new ShareDialog.OnShareClick() {
                            @Override
                            public void clickSure(int platform) {
                                hideShareDialog();
                            }

                        });
                    }
                    shareDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 上报signSecret
     */
    private void reportSignSecret() {
        Map<String, String> map = new HashMap();
        map.put("signSecret", Tools.getSignToH5(_mActivity));
        // Sends the value from Tools.getSignToH5 to the page's signSecret handler.
        mBridgeWebView.callHandler("signSecret", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * 上报token
     */
    private void reportToken() {
        Map<String, String> map = new HashMap();
        map.put("token", ApiUtils.getToken(_mActivity));
        map.put("orderSeq", orderSeq);
        map.put("paymentStatus", paymentStatus);
        // Carries the same token, orderSeq and paymentStatus as h5NeedData, but without
        // coordinates, to the page's requestNativeInfo handler.
        mBridgeWebView.callHandler("requestNativeInfo", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * Reuses the loading dialog while it exists; hideDialog clears it, so a call after a hide
     * builds a fresh one.
     */
    private void showDialog() {
        if (null == dialog) {
            custom = new CustomDialog();
            dialog = custom.loadingDialog(_mActivity, "分享中...");
        }
        dialog.show();
    }

    private void hideDialog() {
        if (null != dialog) {
            dialog.dismiss();
            // Clearing the reference is what lets showDialog recreate the dialog next time.
            dialog = null;
        }
    }

    private void hideShareDialog() {
        if (null != shareDialog) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    @Override
    protected boolean userEventBus() {
        // Returning true opts in to event bus delivery, which chargeResult depends on.
        return true;
    }

    @Subscribe
    public void chargeResult(PayFinishEvent finishEvent) {
        // Only flags the pop here: the back navigation waits for onResume, and a WebPayFinishEvent
        // is posted on the default EventBus for other listeners.
        needPop = true;
        EventBus.getDefault().post(new WebPayFinishEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, if a PayFinishEvent arrives while another screen is on top, returning here
        // pops this screen once and resets the flag.
        if (needPop) {
            needPop = false;
            _mActivity.onBackPressed();
        }
        hideDialog();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog still showing so that it does not outlive the fragment.
        hideDialog();
    }
}
