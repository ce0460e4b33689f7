/*
 * Shows a fee-detail web page through the JS-bridge web fragment base class, loading the address
 * stored under the "chargeDetail" key. newInstance puts orderSeq and vin into the arguments, and
 * initView copies them into fields and finds the container the web view goes into. h5NeedData
 * hands the page a JSON object holding the order sequence. callJs registers two handlers the page
 * can call: one opens an explanation activity, and the other posts a StartMainBrotherFragmentEvent
 * carrying the area-fee fragment for this vehicle's vin.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

@Route(path = "/order/morefee")
public class MoreFeeFragment extends BaseJsWebFragment {

    /**
     * Set in initView, so getWebViewParent returns null if it is asked before the view is built.
     */
    private LinearLayout webViewLL;
    /**
     * Copied from the arguments in initView; both stay null when the fragment was created without
     * arguments.
     */
    private String orderSeq,vin;

    /**
     * The keys "orderSeq" and "vin" must match the ones initView reads back.
     */
    public static MoreFeeFragment newInstance(String orderSeq, String vin) {
        Bundle args = new Bundle();
        args.putString("orderSeq",orderSeq);
        args.putString("vin", vin);
        MoreFeeFragment fragment = new MoreFeeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity,"chargeDetail");
    }

    @Override
    public int getLayoutId() {
        return R.layout.more_fee_h5;
    }

    @Override
    public View getWebViewParent() {
        return webViewLL;
    }

    @Override
    protected String h5NeedData() {
        // Gson leaves out null values by default, so a null orderSeq gives "{}" rather than a key
        // with null.
        Map<String,Object> map = new HashMap<>();
        map.put("orderSeq",orderSeq);
        return new Gson().toJson(map);
    }

    @Override
    public void callJs() {
        // Neither handler reads data or calls function, so the page gets no reply through the
        // bridge.
        mBridgeWebView.registerHandler("handleServiceCharge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                RouteUtils.startProvisionExpActivity(_mActivity,"","增值服务费说明","?localtion=addedcharge");
            }
        });
        mBridgeWebView.registerHandler("handleCrossReturnCar", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // vin is read when the page calls the handler, so it is the value initView stored.
                SupportFragment areaFee = RouteUtils.getAreaFee(vin);
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(areaFee));
            }
        });
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if(arguments!=null){
            orderSeq = arguments.getString("orderSeq");
            vin = arguments.getString("vin");
        }
        webViewLL = (LinearLayout) view.findViewById(R.id.more_fee_ll);
    }

    @Override
    protected String getToolbarTitle() {
        return "费用详情";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
