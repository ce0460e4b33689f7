/*
 * Shows the activity center web page in a bridge web view and keeps the page told of the user's
 * city, signature and token. initView fills the city label in fallback order: the saved
 * "select_city" value, then the map city, then "全国". It also wires the label to open the city
 * picker. callJs pushes city, signature and token to the page and registers "gotoActive", which
 * opens the invite-friend screen or a shop web page and reports the choice to analytics. A city
 * delivered by ActivityCenterCityEvent is stored with a flag, and the next onResume relabels and
 * re-reports it.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.event.ActivityCenterCityEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.util.BLUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Description:活动中心
 */

public class UserActivityCenterFragment extends BaseJsWebFragment {
    /**
     * Last city sent to the page; only reportCity writes it.
     */
    private String myCity;
    private RelativeLayout userActivityCenterRL;
    private TextView userCityTv;
    /**
     * City chosen by the user, read from saved preferences at start or taken from an
     * ActivityCenterCityEvent later; an empty value means fall back to the map city.
     */
    private String selectCity;
    /**
     * Set when an event brings a new non-empty city and cleared by onResume after it has been
     * applied, so each choice is reported once.
     */
    private boolean chooseCity;

    public static UserActivityCenterFragment newInstance() {
        return new UserActivityCenterFragment();
    }

    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity, "activeCenter");
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_activity_center;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_commit_toolbar;
    }

    @Override
    public View getWebViewParent() {
        return userActivityCenterRL;
    }

    @Override
    public void callJs() {
        //上报城市
        reportCity();
        //签名
        Map<String, String> signMap = new HashMap<>();
        signMap.put("signSecret", Tools.getSignToH5(_mActivity));
        // The page's reply is ignored; the callback is passed only because callHandler takes one.
        mBridgeWebView.callHandler(
                "signSecret",
                new Gson().toJson(signMap),
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
        //传递用户token
        Map<String, String> data = new HashMap<>();

        data.put("token", ApiUtils.getToken(_mActivity));


        mBridgeWebView.callHandler(
                "requestNativeInfo",
                new Gson().toJson(data),
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });

        //跳转页面
        mBridgeWebView.registerHandler(
                "gotoActive", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        try {
                            // getString throws when "activityTitle" or "webUrl" is missing, which
                            // ends the handler before any navigation or reporting.
                            JSONObject jo = new JSONObject(data);
                            String activityTitle = jo.getString("activityTitle");
                            String webUrl = jo.getString("webUrl");
                            if (!TextUtils.isEmpty(activityTitle)) {
                                // The invite entry opens the native InviteFriendFragment, and
                                // every other non-empty title opens its webUrl as a shop H5 page
                                // under that title. An empty title navigates nowhere but is still
                                // reported below.
                                if (activityTitle.equals("邀请好友")) {
                                    start(InviteFriendFragment.newInstance());
                                } else {
                                    start(RouteUtils.startShopH5(webUrl, 0, activityTitle, 4));
                                }
                            }
                            //统计
                            JSONObject jsonObject = new JSONObject();
                            // Builds the analytics payload, e.g.
                            // {"platform":"android","activity_name":"<title>"}, which is sent
                            // under the "RecordActivityName" event and also recorded through
                            // ToolsAnalysys.
                            jsonObject.put("platform", "android");
                            jsonObject.put("activity_name", activityTitle);
                            Tools.reportData(_mActivity, "RecordActivityName", jsonObject);


                            ToolsAnalysys.RecordActivityName(_mActivity, activityTitle);

                        } catch (Exception e) {

                        }
                    }
                });
    }

    @Override
    public void initView(View view, @Nullable Bundle bundle) {
        userCityTv = (TextView) view.findViewById(R.id.commit_tv);
        userCityTv.setText("全国");
        userActivityCenterRL = (RelativeLayout) view.findViewById(R.id.user_activity_center_RL);
        // Reads the persisted city choice; it is "" when none is saved, which lets initData fall
        // back.
        selectCity = BLUtils.getStringValue(_mActivity, "select_city", "");
        initData();
        initEvent();
    }

    /**
     * Label fallback order is chosen city, then MapUtil.getCity(), then "全国". reportCity uses the
     * same order so the label and the city sent to the page match, so change both together.
     */
    private void initData() {
        if (!TextUtils.isEmpty(selectCity)) {
            userCityTv.setText(selectCity);
        } else {
            if (!TextUtils.isEmpty(MapUtil.getCity())) {
                userCityTv.setText(MapUtil.getCity());
            } else {
                userCityTv.setText("全国");
            }
        }


    }

    private void initEvent() {
        userCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Opens the city picker; no result is read here, and a new city reaches this
                // fragment through getChooseCity.
                RouteUtils.startCityActivity(_mActivity, 0);
            }
        });
    }

    @Override
    protected boolean userEventBus() {
        // Kept true because getChooseCity depends on EventBus delivery.
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "活动中心";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A city from getChooseCity is applied only here: relabel, resend it to the page, then
        // clear the flag so later resumes skip this block.
        if (chooseCity) {
            initData();
            //上报城市
            reportCity();
            chooseCity = false;
        }
    }

    /**
     * Resolves the city with the same fallback as initData and sends it through
     * "requestChangeCity". For example, with no saved choice and no map city the page receives
     * {"city":"全国"}.
     */
    private void reportCity() {
        //上报城市
        Map<String, String> dataCity = new HashMap<>();
        if (!TextUtils.isEmpty(selectCity)) {
            myCity = selectCity;
        } else {
            if (!TextUtils.isEmpty(MapUtil.getCity())) {
                myCity = MapUtil.getCity();
            } else {
                myCity = "全国";
            }
        }
        dataCity.put("city", myCity);
        mBridgeWebView.callHandler("requestChangeCity", new Gson().toJson(dataCity), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Subscribe
    public void getChooseCity(ActivityCenterCityEvent event) {
        // Empty city names are ignored, leaving the current choice and flag unchanged.
        if (!TextUtils.isEmpty(event.getCity())) {
            selectCity = event.getCity();
            chooseCity = true;
        }
    }
}
