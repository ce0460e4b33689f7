/*
 * Builds a two-tab screen in which each tab is a child fragment shown in a pager that cannot be
 * swiped. initView fills two parallel lists, titles and fragmentList, which are matched by index,
 * and then calls setMagic. setMagic attaches a pager adapter that reads fragmentList and a
 * navigator that draws one title per entry in titles plus a line indicator. It then binds the
 * indicator to the pager so the two stay in sync. The back label closes the host activity.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.R;
import com.telnerex.mylibrary.widget.NoScrollViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * @Description 公共规划站点列表
 */
public class PublicPlanningStationFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_ppsf_back;

    private MagicIndicator mi_ppsf_magic;

    private NoScrollViewPager nsv_ppsf_view_pager;

    /**
     * Holds the pages in tab order; entry i must match entry i in titles, because both adapters
     * look up the same position in each list.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    public static PublicPlanningStationFragment newInstance() {
        return new PublicPlanningStationFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_public_planning_station;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        mi_ppsf_magic = rootView.findViewById(R.id.mi_ppsf_magic);
        nsv_ppsf_view_pager = rootView.findViewById(R.id.nsv_ppsf_view_pager);
        tv_ppsf_back = rootView.findViewById(R.id.tv_ppsf_back);
        tv_ppsf_back.setOnClickListener(this);
        // Clearing first keeps both lists at exactly two entries if initView runs again on a
        // recreated view, instead of adding a second pair of tabs.
        titles.clear();
        fragmentList.clear();
        titles.add("我有资源");
        titles.add("需要资源");
        fragmentList.add(new HaveResourcesFragment());
        fragmentList.add(new NoResourcesFragment());
        setMagic();
    }

    //滑动配置
    private void setMagic() {
        // The child fragment manager nests the two pages inside this fragment, so their lifecycle
        // follows this fragment rather than the activity.
        MyPageAdapter myPageAdapter = new MyPageAdapter(getChildFragmentManager());
        nsv_ppsf_view_pager.setAdapter(myPageAdapter);
        mi_ppsf_magic.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(_mActivity);
        //标题不平分宽度
        commonNavigator.setAdjustMode(false);
        // The navigator asks this adapter for the tab count, one title view per index and a single
        // shared indicator.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9499A9));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_1A1C21));
                // Each title is forced to half the screen width, so the two tabs fill the row even
                // with adjust mode off; on a 1080 px wide screen each title is 540 px.
                simplePagerTitleView.setMinimumWidth(Tools.getScreenWidth(_mActivity) / 2);
                simplePagerTitleView.setWidth(Tools.getScreenWidth(_mActivity) / 2);
                // index is final, so each listener keeps its own tab; a tap moves the pager there,
                // and the binding in setMagic then moves the indicator.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        nsv_ppsf_view_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 16 dp width set below instead of the
                // title width, and a 1.5 dp radius on a 3 dp line gives fully rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                return indicator;
            }
        });

        mi_ppsf_magic.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator; without it,
        // the highlighted title and line would not follow page changes.
        ViewPagerHelper.bind(mi_ppsf_magic, nsv_ppsf_view_pager);
    }

    /**
     * Serves pages and titles straight from the shared lists, so the page count comes from
     * fragmentList and titles needs at least as many entries.
     */
    class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        // Only the back label uses this listener; matching its id closes the whole hosting
        // activity, not just this fragment.
        if (id == R.id.tv_ppsf_back) {
            _mActivity.finish();
        }
    }
}
