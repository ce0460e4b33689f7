/*
 * Displays a caller-supplied URL in a web view under a titled toolbar, with no bridge calls in
 * either direction. newInstance stores the URL in the arguments, initView copies it into url, and
 * getUrl returns that field.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_vehicle.R;

@Route(path = "/vehicle/stopwithfragment")
public class StopWithEH5Fragment extends BaseJsWebFragment {
    private String url;
    private LinearLayout webViewLL;

    public static StopWithEH5Fragment newInstance(String url) {
        StopWithEH5Fragment transferStationH5Fragment = new StopWithEH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        transferStationH5Fragment.setArguments(bundle);
        return transferStationH5Fragment;
    }

    @Override
    public String getUrl() {
        // Returns null until initView has run, and also when there was no "url" argument.
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.stop_with_h5;
    }

    @Override
    public View getWebViewParent() {
        return webViewLL;
    }


    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one newInstance uses.
            url = bundle.getString("url");
        }

        webViewLL = view.findViewById(R.id.transferstation_ll);
    }


    /**
     * Left empty: the page gets no native data and no handlers are registered.
     */
    @Override
    public void callJs() {

    }

    @Override
    protected String getToolbarTitle() {
        return "随E停活动说明";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
