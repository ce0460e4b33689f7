/*
 * Shows a web page whose address is passed to newInstance, using the JavaScript-enabled web screen
 * from BaseJsWebFragment. This class supplies the address, the layout, the toolbar title and the
 * container returned as the web view parent.
 */
package com.telnerex.module_main.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_main.R;

/**
 * 活动详情
 *
 */
public class AdDetailFragment extends BaseJsWebFragment {
    private String url;
    private LinearLayout webViewLL;

    public static AdDetailFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        AdDetailFragment fragment = new AdDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        // Reads the "url" argument again on every call. With no arguments it returns the last
        // value read, or null if none was ever read.
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
        }
        return url;
    }


    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_web_view;
    }

    @Override
    public View getWebViewParent() {
        // Null until initView has looked up the container.
        return webViewLL;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        webViewLL = (LinearLayout) view.findViewById(R.id.base_web_container);


    }

    @Override
    public void callJs() {

    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "活动详情";
    }
}
