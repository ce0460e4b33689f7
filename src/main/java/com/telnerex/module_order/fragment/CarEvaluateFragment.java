/*
 * Hosts the web page for rating a finished rental in a JS-bridge web view and decides where to go
 * when it closes. initView reads the newInstance arguments, a stored return error message and the
 * current location. callJs registers three bridge handlers: goBack records whether the page
 * reported a one-star rating and then leaves, getNativeData returns the order, vehicle, shop and
 * location as JSON, and requestActivity opens a titled H5 page. The close button, the back key and
 * goBack all end in jumpPage. jumpPage pops to the main fragment, then either posts an
 * OrderFinishEvent or opens a fault-report page, and stores the chosen vehicleFaultType in shared
 * preferences.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.telnerex.module_base.R;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.base.BaseWebViewFragment;
import com.telnerex.module_base.event.OrderFinishEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONObject;

public class CarEvaluateFragment extends BaseJsWebFragment {
    private String orderSeq;
    private int vehicleModelSeq;
    private String vehicleNo;
    private String shopSeq;
    /**
     * Return method. Values 2 and 3 send jumpPage through the returnErrorMsg check; any other
     * value goes through the isOneStar check.
     */
    private int returnWay;
    private String shopName;
    private String url;
    private double lat;
    private double lon;
    private LinearLayout webviewLL;
    /**
     * Set only by the goBack bridge handler; it stays false unless the page reports a one-star
     * rating.
     */
    private boolean isOneStar = false;
    /**
     * Read once in initView. When non-empty, and returnWay is 2 or 3, closing the page opens a
     * fault report instead of finishing the order.
     */
    private String returnErrorMsg;
    private int code;

    public static CarEvaluateFragment newInstance(String url, String orderSeq, int vehicleModelSeq, String vehicleNo, String shopSeq, String shopName, int returnWay) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("orderSeq", orderSeq);
        args.putInt("vehicleModelSeq", vehicleModelSeq);
        args.putString("vehicleNo", vehicleNo);
        args.putString("shopSeq", shopSeq);
        args.putString("shopName", shopName);
        args.putInt("returnWay", returnWay);
        CarEvaluateFragment fragment = new CarEvaluateFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public String getUrl() {
        return url;
    }


    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_webview;
    }

    @Override
    public View getWebViewParent() {
        return webviewLL;
    }


    @Override
    public void callJs() {
        // Handlers can only be registered on the bridge view, so nothing is registered without it.
        // The web cache is cleared before the handlers are added.
        if (mBridgeWebView == null) return;
        mAgentWeb.clearWebCache();
        mBridgeWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //goback
                if (data != null) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // A parse failure is only logged and keeps the earlier isOneStar value, so
                        // jumpPage still runs.
                        isOneStar = object.getBoolean("isOneStar");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                jumpPage();

            }
        });

        //js回调
        mBridgeWebView.registerHandler("getNativeData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Every value is sent as a string; for example, vehicleModelSeq 12 becomes "12",
                // and the location is "0.0" when none was known.
                Map<String, String> map = new HashMap<>();
                map.put("orderSeq", orderSeq);
                map.put("city", MapUtil.getCity());
                map.put("vehicleModelSeq", vehicleModelSeq + "");
                map.put("vehicleNo", vehicleNo);
                map.put("shopSeq", shopSeq);
                map.put("lon", lon + "");
                map.put("lat", lat + "");
                function.onCallBack(new Gson().toJson(map));
            }
        });

        //跳转H5
        mBridgeWebView.registerHandler("requestActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // A page is opened only when both title and url are non-empty. A missing key
                    // throws JSONException, which is logged, so nothing opens.
                    String activityTitle = "", activityUrl = "";
                    if (data != null) {
                        JSONObject object = new JSONObject(data);
                        activityTitle = object.getString("activityTitle");
                        activityUrl = object.getString("activityUrl");
                    }
                    if (!TextUtils.isEmpty(activityTitle) && !TextUtils.isEmpty(activityUrl)) {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startShopH5(activityUrl, 0, activityTitle, 4)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {

        webviewLL = (LinearLayout) view.findViewById(R.id.base_webview_guide);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            orderSeq = arguments.getString("orderSeq");
            vehicleModelSeq = arguments.getInt("vehicleModelSeq");
            vehicleNo = arguments.getString("vehicleNo");
            shopSeq = arguments.getString("shopSeq");
            returnWay = arguments.getInt("returnWay");
            shopName = arguments.getString("shopName");
        }
        // This value is read once; jumpPage uses the value taken here.
        returnErrorMsg = ApiUtils.getReturnErrorMsg(_mActivity);

        if (MapUtil.getCurrentLocation() != null) {
            lat = MapUtil.getCurrentLocation().latitude;
            lon = MapUtil.getCurrentLocation().longitude;
        } else {
            lat = 0;
            lon = 0;
        }

        // The toolbar shows a close icon, and tapping it leaves through the same jumpPage routing
        // as back.
        back_icon.setImageResource(R.drawable.base_icon_close_black);
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                jumpPage();
            }
        });
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {

        // Opens and closes with the card pull-up animation.
        return new CardPullUpAnimator();
    }

    @Override
    protected String getToolbarTitle() {
        return "用车评价";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is always consumed, and the page is always left through jumpPage.
        jumpPage();
        return true;
    }

    /**
     * 用车评价结束跳转页面
     */
    private void jumpPage() {
        // value is stored as vehicleFaultType: 5 for a charging-pile report (error message 已充电), 2
        // for a vehicle-fault report with any other error message, 3 for a one-star rating, and 0
        // for a normal finish. For example, returnWay 1 with isOneStar true gives 3 and opens
        // 车辆故障上报 with type 3.
        int value;
        if (returnWay == 2 || returnWay == 3) {
            if (!TextUtils.isEmpty(returnErrorMsg)) {
                if (returnErrorMsg.equals("已充电")) {
                    value = 5;
                    // Each branch pops to the main fragment first, so the new page or event is
                    // handled from the main stack.
                    popTo(RouteUtils.getMainFragment().getClass(), false);
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance("充电桩故障上报", ApiUtils.getClauseAddressByKey(_mActivity, "newChargingPileBreakdown"), "", lat, lon, 5, orderSeq, 0, shopName, shopSeq, "")));
                } else {
                    value = 2;
                    popTo(RouteUtils.getMainFragment().getClass(), false);
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance("车辆故障上报", ApiUtils.getClauseAddressByKey(_mActivity, "vehicleBreakdown"), vehicleNo, lat, lon, 2, orderSeq, vehicleModelSeq, "", "", "")));
                }
            } else {
                value = 0;
                popTo(RouteUtils.getMainFragment().getClass(), false);
                OrderFinishEvent event = new OrderFinishEvent(orderSeq, vehicleModelSeq);
                BusManager.getBus().post(event);
            }
        } else {
            if (isOneStar) {
                value = 3;
                popTo(RouteUtils.getMainFragment().getClass(), false);
                BusManager.getBus().post(new
                        StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance("车辆故障上报", ApiUtils.getClauseAddressByKey(_mActivity, "vehicleBreakdown"), vehicleNo, lat, lon, 3, orderSeq, vehicleModelSeq, "", "", "")));
            } else {
                value = 0;
                popTo(RouteUtils.getMainFragment().getClass(), false);
                OrderFinishEvent event = new OrderFinishEvent(orderSeq, vehicleModelSeq);
                BusManager.getBus().post(event);
            }
        }
        // Written after the navigation in every branch, so the stored type always matches the
        // route taken.
        ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", value);
    }

}
