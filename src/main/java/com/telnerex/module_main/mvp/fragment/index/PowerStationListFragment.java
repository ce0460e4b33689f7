/*
 * Hosts a three-page, tabbed list screen with a scrolling title bar that is kept in sync with a
 * pager. The string passed to newInstance chooses which page opens first. The title bar is built
 * from the titles list, the pager from the fragment list, and ViewPagerHelper links them so swipes
 * and title taps stay in step. Back and a SearchChargingPointEvent from the event bus both finish
 * the host activity. The search icon sets a shared static flag and then starts the search
 * fragment.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.event.SearchChargingPointEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.R;
import com.telnerex.mylibrary.widget.NoScrollViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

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

import org.greenrobot.eventbus.Subscribe;

//电站列表
public class PowerStationListFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_pslf_back;
    private MagicIndicator mi_pslf_magic;
    private NoScrollViewPager nsv_pslf_view_pager;
    private ImageView iv_pslf_search;

    /**
     * fragmentList and titles are parallel lists: the page at index i must have the title at index
     * i.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<String>();
    /**
     * Starts as an empty string so the tab choice below matches nothing when no arguments were
     * given.
     */
    private String mapDataType = "";

    public static SupportFragment newInstance(String type) {
        PowerStationListFragment fragment = new PowerStationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mapDataType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_power_station_list;
    }

    @Override
    public void initView(View mContentView, @Nullable Bundle savedInstanceState) {
        tv_pslf_back = mContentView.findViewById(R.id.tv_pslf_back);
        mi_pslf_magic = mContentView.findViewById(R.id.mi_pslf_magic);
        nsv_pslf_view_pager = mContentView.findViewById(R.id.nsv_pslf_view_pager);
        iv_pslf_search = mContentView.findViewById(R.id.iv_pslf_search);

        tv_pslf_back.setOnClickListener(this);
        iv_pslf_search.setOnClickListener(this);
        // The type must be read before setMagic, because the initial page is chosen at the end of
        // that method.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mapDataType = bundle.getString("mapDataType");
        }
        setMagic();
    }

    private void setMagic() {
        // Both lists are fields, so clearing them first stops duplicate tabs being added if
        // setMagic runs again on the same instance.
        titles.clear();
        fragmentList.clear();
        titles.add("充电站");
        titles.add("大车可用");
        titles.add("换电站");
        // These three calls must stay in the same order as the titles above, since the pager and
        // the title bar index each list separately.
        fragmentList.add(ChargingStationFragment.newInstance("充电站"));
        fragmentList.add(ChargingStationFragment.newInstance("大车可用"));
        fragmentList.add(BigCarChargingStationFragment.newInstance("换电站"));
        // Pages go through this fragment's child fragment manager, so this fragment owns them.
        PowerStationListFragment.MyPageAdapter viewPagerAdapter = new PowerStationListFragment.MyPageAdapter(getChildFragmentManager());
        nsv_pslf_view_pager.setAdapter(viewPagerAdapter);
        mi_pslf_magic.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(_mActivity);
        // With adjust mode off, titles keep the widths set below instead of being stretched by the
        // navigator.
        commonNavigator.setAdjustMode(false);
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
                // Each title is one third of the screen width, so on a 1080 px screen each is 360
                // px and the three together fill the row.
                simplePagerTitleView.setMinimumWidth(Tools.getScreenWidth(_mActivity) / 3);
                simplePagerTitleView.setWidth(Tools.getScreenWidth(_mActivity) / 3);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // Tapping a title moves the pager to that index, which in turn moves the
                        // indicator through the binding below.
                        nsv_pslf_view_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 20 dp line under the selected title. The 1.5 dp
                // radius is half of the 3 dp height, which makes the ends fully round.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                return indicator;
            }
        });
        mi_pslf_magic.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection callbacks to the indicator, so the title
        // colours and the underline follow swipes.
        ViewPagerHelper.bind(mi_pslf_magic, nsv_pslf_view_pager);
        // Maps the type string to a page index: charging stations to 0, large-vehicle to 1, swap
        // stations to 2. Any other value leaves the pager on its default first page.
        if (mapDataType.equals("充电站")) {
            nsv_pslf_view_pager.setCurrentItem(0);
        } else if (mapDataType.equals("换电站")) {
            nsv_pslf_view_pager.setCurrentItem(2);
        } else if (mapDataType.equals("大车可用")) {
            nsv_pslf_view_pager.setCurrentItem(1);
        }
    }

    @Subscribe
    public void searchShop(SearchChargingPointEvent event) {
        // Closes the entire host activity, not just this fragment.
        _mActivity.finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_pslf_back) {
            // Back finishes the activity rather than popping, so this screen exits its whole
            // container.
            _mActivity.finish();
        } else if (v.getId() == R.id.iv_pslf_search) {
            // fragment_type is a shared static field; it is set to 0 before the search fragment
            // starts.
            OrderConstants.fragment_type = 0;
            start(RouteUtils.getSearchShopFragment(-1, 1, "", "main"));
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Subscribe()
    public void startCarParkEvent(StartMainBrotherFragmentEvent event) {
    }

    /**
     * getItem hands back the instances already built in fragmentList. FragmentPagerAdapter only
     * calls it when the child manager holds no fragment for that position, so after a restore the
     * manager's existing fragments are used instead.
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
            // The pager's page count comes from fragmentList and the navigator's title count from
            // titles, so the two lists must stay the same size.
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
