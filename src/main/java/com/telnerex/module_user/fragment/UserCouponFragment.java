/*
 * Hosts the coupon list web page and lets native tabs pick which coupons it shows. initView loads
 * the "couponsList" address into url and wires the back button, the rules link and the two tab
 * radio buttons. callJs sends a signature under "signSecretAndroid" and registers "getHeaders" and
 * "getNativeData" for the page to call. Switching tabs stores an overdue code and reloads the
 * page, which can then read the code through getNativeData.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:优惠券
 */

public class UserCouponFragment extends BaseJsWebFragment {

    /**
     * Assigned in initView, so getUrl returns null until initView has run.
     */
    private String url;
    private RelativeLayout userCouponsContainerRl;
    private LinearLayout backLl;
    private RadioGroup userCouponListRadiogroup;
    private RadioButton userCouponListUseRadio;
    private RadioButton userCouponListNotUseRadio;
    private LinearLayout userCouponListInfoConvert;
    /**
     * Tab code reported to the page: 0 for the use tab, which is the starting value, and 2 for the
     * other tab.
     */
    private int overdue = 0;

    public static UserCouponFragment newInstance() {
        return new UserCouponFragment();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupons_container;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.fragment_coupons_container_toolbar;
    }


    @Override
    public View getWebViewParent() {
        return userCouponsContainerRl;
    }

    @Override
    public void callJs() {
        //签名
        Map<String, String> signMap = new HashMap<>();
        signMap.put("signSecret", Tools.getSignToH5(_mActivity));
        // The page's reply is ignored.
        mBridgeWebView.callHandler(
                "signSecretAndroid",
                new Gson().toJson(signMap),
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
        //获取请求头
        mBridgeWebView.registerHandler(
                "getHeaders", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        // The headers come straight from ApiUtils.getH5Headers and are passed back
                        // unchanged as the reply.
                        function.onCallBack(
                                ApiUtils.getH5Headers(_mActivity)
                        );
                    }
                }
        );

        mBridgeWebView.registerHandler(
                "getNativeData", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        // Replies with the current tab code as a JSON string, e.g. {"overdue":"2"}
                        // after the second tab is chosen. The field is read at call time, so the
                        // reply reflects the latest tab.
                        Map<String, String> map = new HashMap<>();
                        map.put("overdue", overdue + "");
                        function.onCallBack(
                                new Gson().toJson(map)
                        );
                    }
                }
        );
    }

    @Override
    public void initView(View view, @Nullable Bundle bundle) {
        url = ApiUtils.getClauseAddressByKey(_mActivity, "couponsList");
        userCouponsContainerRl = (RelativeLayout) view.findViewById(R.id.user_coupons_container_rl);
        backLl = (LinearLayout) view.findViewById(R.id.back_ll);
        userCouponListRadiogroup = (RadioGroup) view.findViewById(R.id.user_coupon_list_radiogroup);
        userCouponListUseRadio = (RadioButton) view.findViewById(R.id.user_coupon_list_use_radio);
        userCouponListNotUseRadio = (RadioButton) view.findViewById(R.id.user_coupon_list_not_use_radio);
        userCouponListInfoConvert = (LinearLayout) view.findViewById(R.id.user_coupon_list_info_convert);

        initEven();
    }


    @Override
    protected boolean hasToolbar() {
        return true;
    }

    /**
     * 事件的发起
     */
    private void initEven() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Finishes the whole host activity rather than popping only this fragment.
                _mActivity.finish();
            }
        });
        userCouponListInfoConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Opens the coupon rules page under the title "抵用券使用规则" with the query string
                // "?localtion=coupon".
                RouteUtils.startProvisionExpActivity(
                        _mActivity,
                        "",
                        "抵用券使用规则",
                        "?localtion=coupon"
                );
            }
        });

        userCouponListRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                // The checked tab gets user_white_6 text and the other gets user_white_green. The
                // code is updated before the reload, so the reloaded page sees the new value
                // through getNativeData.
                if(checkedId == R.id.user_coupon_list_use_radio){
                    userCouponListUseRadio.setTextColor(_mActivity.getResources().getColor(R.color.user_white_6));
                    userCouponListNotUseRadio.setTextColor(_mActivity.getResources().getColor(R.color.user_white_green));
                    overdue = 0;
                    mAgentWeb.getUrlLoader().reload();
                }else if( checkedId == R.id.user_coupon_list_not_use_radio){
                    userCouponListUseRadio.setTextColor(_mActivity.getResources().getColor(R.color.user_white_green));
                    userCouponListNotUseRadio.setTextColor(_mActivity.getResources().getColor(R.color.user_white_6));
                    overdue = 2;
                    mAgentWeb.getUrlLoader().reload();
                }
            }
        });
    }

}
