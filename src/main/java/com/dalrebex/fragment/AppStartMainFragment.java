/*
 * Hosts the splash screen: once its views are created, it loads SplashFragment as the root
 * fragment into the container from its layout.
 */
package com.dalrebex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.telnerex.hainan.R;
import com.telnerex.module_base.base.BaseFragment;

public class AppStartMainFragment extends BaseFragment {

    public static AppStartMainFragment newInstance() {
        return new AppStartMainFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_app_start_main;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        loadRootFragment(R.id.app_fragment_main_container, SplashFragment.newInstance());
    }

}
