/*
 * Shows a web page for a shop's transfer station inside the shared JS web fragment, with a toolbar
 * and a fixed title. newInstance stores the shop sequence in the arguments, and initView reads it
 * back and finds the layout that holds the web view. h5NeedData then passes the value to the page
 * as JSON.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_vehicle.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/vehicle/shopTransferStation")
public class TransferStationH5Fragment extends BaseJsWebFragment {
    private LinearLayout webViewLL;

    private int shopSeq;


    public TransferStationH5Fragment() {

    }


    /**
     * Create the fragment through this factory so the shop sequence is kept in the arguments
     * bundle, which initView reads back under the same "shopSeq" key.
     */
    public static TransferStationH5Fragment newInstance(int shopSeq) {
        TransferStationH5Fragment fragment = new TransferStationH5Fragment();
        Bundle args = new Bundle();
        args.putInt("shopSeq", shopSeq);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity, "shopTransferStation");
    }

    @Override
    public int getLayoutId() {
        return R.layout.transfer_h5;
    }

    @Override
    public View getWebViewParent() {
        return webViewLL;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void callJs() {


    }


    @Override
    protected String getToolbarTitle() {
        return "网点中转站";
    }

    @Override
    protected String h5NeedData() {
        Map<String, String> params = new HashMap<>();
        // The int is written as a string, so shopSeq 12 yields {"shopSeq":"12"}. If no arguments
        // were set, the field is still 0.
        params.put("shopSeq", shopSeq + "");
        return new Gson().toJson(params);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            shopSeq = arguments.getInt("shopSeq");
        }

        // getWebViewParent returns this field, so it is null until initView has run.
        webViewLL = view.findViewById(R.id.transferstation_ll);
    }
}
