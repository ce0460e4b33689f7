/*
 * Runs the app's home screen as an MVP view. initView binds the widgets and asks IndexPresenter
 * for banner and statistics data, and that data comes back through setBanner and
 * getHomeStatisticsSuccess. The banner pager advances on its own through a main-thread Handler;
 * every page change restarts it and onDestroy clears it. A two-page pager of operator shortcuts
 * and the tile click handler send taps to activities, web pages, a dialog or event-bus posts.
 * setMagic builds a tab strip over three station lists one second after start and again on each
 * pull-to-refresh, and closes that refresh; EventBus subscriptions open banner links and show a
 * GIF.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_base.event.PrivacyEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.ViewPageEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.widget.GuideView;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.BannerBean;
import com.telnerex.module_main.bean.HomeStatisticsBean;
import com.telnerex.module_main.dialog.ApplyPointDialog;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.activity.PowerStationListActivity;
import com.telnerex.module_main.mvp.activity.PublicPlanningStationActivity;
import com.telnerex.module_main.mvp.adapter.MyPageAdapter;
import com.telnerex.module_main.mvp.adapter.OperatorViewPagerAdapter;
import com.telnerex.module_main.mvp.adapter.ViewPagerAdapter;
import com.telnerex.module_main.mvp.fragment.mine.FeedbackFragment;
import com.telnerex.module_main.mvp.fragment.mine.MyCollectFragment;
import com.telnerex.module_main.mvp.fragment.mine.RecentUseFragment;
import com.telnerex.module_main.mvp.fragment.mine.RecommendedPowerStationFragment;
import com.telnerex.module_main.mvp.presenter.IndexPresenter;
import com.telnerex.module_main.mvp.view.IndexView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LeftLinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;

/**
 * This fragment is the banner pager's page listener, registered in setBanner, and the click
 * listener for the statistic tiles and shortcut texts, set in initView. The operator pager and the
 * tab pager use their own anonymous listeners instead.
 */
public class IndexFragment extends BaseMvpFragment<IndexView, IndexPresenter> implements IndexView, ViewPager.OnPageChangeListener, View.OnClickListener {

    private TextView tv_if_complaint_suggestions;
    private TextView tv_if_cars_available;
    private TextView tv_if_piles;
    private TextView tv_if_piles2;
    private TextView tv_if_charging_map;
    private TextView tv_if_charging_station2;
    private TextView tv_if_charging_substation2;
    private TextView tv_if_charging_station;
    private TextView tv_if_operators;
    private TextView tv_if_charging_pile;
    private TextView tv_if_charging_substation;

    private RelativeLayout rl_if_operators;
    private RelativeLayout rl_if_charging_station;
    private RelativeLayout rl_if_charging_pile;
    private RelativeLayout rl_if_charging_substation;

    private SmartRefreshLayout srl_if_refresh;

    private MagicIndicator mi_ppsf_magic;
    private ViewPager nsv_ppsf_view_pager;
    private LinearLayout ll_if_dot;

    /**
     * Replaced with a new instance on every setMagic call.
     */
    MyPageAdapter myPageAdapter;

    private LinearLayout dot_group;
    private ViewPager viewPager;
    private ImageView img_gif;
    private FrameLayout ll_banner;
    /**
     * Indicator dots for the two-page operator pager; that pager's onPageSelected swaps their two
     * backgrounds.
     */
    private View v_dot1;
    private View v_dot2;
    private int previousPosition = 0;

    /**
     * Banner items from the last accepted response; pager positions map into it by modulo, and
     * clickBanner indexes it directly.
     */
    private List<BannerBean> imageList = new ArrayList<>();
    /**
     * One dot view per banner item, filled only when there are at least two items; otherwise it
     * stays empty and setImageBackground does nothing.
     */
    private List<ImageView> dotViewsList = new ArrayList<>();
    /**
     * Start index for the banner pager and the dot selected first; no code in this class changes
     * it from 0.
     */
    private int position = 0;

    /**
     * Index-aligned with titles: entry i of each describes tab i, and setMagic clears and refills
     * both together.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Bound to the main looper so the banner runnable can touch the pager. It hosts only
     * bannerRunnable, which lets start() and onDestroy() clear it wholesale with
     * removeCallbacksAndMessages(null).
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Auto-advances the banner by one page every 10000 ms and then reposts itself, so it keeps
     * running until onDestroy() clears the handler. Each cycle moves from item n to n + 1; the dots
     * map that item back into the list with a modulo in onPageSelected.
     */
    private Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {

            int currentItem = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentItem + 1);
            // Reposting from inside run keeps the cycle going; start() is the only other place
            // that queues this runnable.
            mHandler.postDelayed(bannerRunnable, 10000);
        }
    };
    private RelativeLayout enterprise_access;
    private TextView tv_if_enterprise_access;
    private GuideView guideView;
    /**
     * 运营商ViewPager的Adapter
     */
    private OperatorViewPagerAdapter operatorViewPagerAdapter;
    /**
     * 运营商的ViewPager
     */
    private ViewPager vp_operator;
    /**
     * 运营商列表
     */
    private List<Integer> operatorList = new ArrayList<>();

    public IndexFragment() {
    }

    public static SupportFragment newInstance() {
        return new IndexFragment();
    }

    @Override
    public IndexPresenter initPresenter() {
        // Gives the presenter the host activity and this fragment as the IndexView it reports to.
        return new IndexPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    public void initView(View rootView) {
        img_gif = rootView.findViewById(R.id.img_gif);
        ll_banner = rootView.findViewById(R.id.ll_banner);
        ll_if_dot = rootView.findViewById(R.id.ll_if_dot);
        dot_group = rootView.findViewById(R.id.dot_group);
        viewPager = rootView.findViewById(R.id.viewPager);
        mi_ppsf_magic = rootView.findViewById(R.id.mi_ppsf_magic);
        nsv_ppsf_view_pager = rootView.findViewById(R.id.nsv_ppsf_view_pager);
        enterprise_access = rootView.findViewById(R.id.enterprise_access);


        rl_if_operators = rootView.findViewById(R.id.rl_if_operators);
        rl_if_charging_station = rootView.findViewById(R.id.rl_if_charging_station);
        rl_if_charging_pile = rootView.findViewById(R.id.rl_if_charging_pile);
        rl_if_charging_substation = rootView.findViewById(R.id.rl_if_charging_substation);

        tv_if_charging_map = rootView.findViewById(R.id.tv_if_charging_map);
        tv_if_charging_station2 = rootView.findViewById(R.id.tv_if_charging_station2);
        tv_if_charging_substation2 = rootView.findViewById(R.id.tv_if_charging_substation2);
        tv_if_cars_available = rootView.findViewById(R.id.tv_if_cars_available);
        tv_if_complaint_suggestions = rootView.findViewById(R.id.tv_if_complaint_suggestions);
        tv_if_piles2 = rootView.findViewById(R.id.tv_if_piles2);
        tv_if_piles = rootView.findViewById(R.id.tv_if_piles);
        tv_if_enterprise_access = rootView.findViewById(R.id.tv_if_enterprise_access);

        tv_if_operators = rootView.findViewById(R.id.tv_if_operators);
        tv_if_charging_station = rootView.findViewById(R.id.tv_if_charging_station);
        tv_if_charging_pile = rootView.findViewById(R.id.tv_if_charging_pile);
        tv_if_charging_substation = rootView.findViewById(R.id.tv_if_charging_substation);

        srl_if_refresh = rootView.findViewById(R.id.srl_if_refresh);

        vp_operator = rootView.findViewById(R.id.vp_operator);
        v_dot1 = rootView.findViewById(R.id.v_dot1);
        v_dot2 = rootView.findViewById(R.id.v_dot2);
        /**
         * 运营商选项卡ViewPager
         */
        initOperatorViewPager();

        rl_if_operators.setOnClickListener(this);
        rl_if_charging_station.setOnClickListener(this);
        rl_if_charging_pile.setOnClickListener(this);
        rl_if_charging_substation.setOnClickListener(this);
        tv_if_charging_map.setOnClickListener(this);
        tv_if_charging_station2.setOnClickListener(this);
        tv_if_charging_substation2.setOnClickListener(this);
        tv_if_cars_available.setOnClickListener(this);
        tv_if_complaint_suggestions.setOnClickListener(this);
        tv_if_piles2.setOnClickListener(this);
        tv_if_piles.setOnClickListener(this);
        enterprise_access.setOnClickListener(this);
        // Requests and the delayed tab build run only when a presenter exists. setMagic is posted
        // 1000 ms later on a Handler of the calling thread rather than run at once.
        if (presenter != null) {
            presenter.getBanner();
            presenter.getHomeStatistics();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMagic();//动态 ViewPager 和 tab
                }
            }, 1000);
        }
        /**
         * 设置下拉刷新头部
         */
        srl_if_refresh.setRefreshHeader(new ClassicsHeader(_mActivity));
        // A pull re-requests banner and statistics and rebuilds the tabs. setMagic ends with
        // finishRefresh, so the header closes as soon as the tabs are rebuilt; the rebuild runs
        // even if presenter is null.
        srl_if_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (presenter != null) {
                    presenter.getBanner();
                    presenter.getHomeStatistics();
                }
                setMagic();//动态 ViewPager 和 tab
            }
        });
    }

    /**
     * 初始化运营商ViewPager
     */
    private void initOperatorViewPager() {
        // Two entries, matching the two dots v_dot1 and v_dot2 that the page listener below
        // toggles for positions 0 and 1.
        operatorList.add(0);
        operatorList.add(1);
        operatorViewPagerAdapter = new OperatorViewPagerAdapter(_mActivity, operatorList);
        vp_operator.setAdapter(operatorViewPagerAdapter);
        vp_operator.setCurrentItem(0);
        operatorViewPagerAdapter.setOnClickOneOperatorListener(
                new OperatorViewPagerAdapter.OnClickOneOperatorListener() {
                    /**
                     *
                     * @param positionWhich 点击某个运营商的位置
                     */
                    @Override
                    public void whichOperator(int positionWhich) {
                        Log.i("Test","" + positionWhich);
                        // Maps the tapped shortcut's position to a destination. 0 switches the
                        // main tab, 1, 8 and 9 open the station list with different mapDataType
                        // extras, 2 opens a dialog, 3 and 7 open web pages, 4 opens the planning
                        // activity, and 5 and 6 push fragments. Any other position is ignored.
                        switch (positionWhich){
                            case 0:{
                                BusManager.getBus().post(new ChangeTabStatusEvent(1, "充电地图"));
                                break;
                            }
                            case 1:{
                                Intent intent = new Intent(_mActivity, PowerStationListActivity.class);
                                intent.putExtra("mapDataType", "充电站");
                                startActivity(intent);
                                break;
                            }
                            case 2:{
                                ApplyPointDialog applyPointDialog = new ApplyPointDialog(_mActivity);
                                // Nothing opens until the dialog's sure callback fires; only then
                                // is the mini program launched.
                                applyPointDialog.setOnClickSureListener(new ApplyPointDialog.OnClickSureListener() {
                                    @Override
                                    public void onClickSure() {
                                        ShareUtils.openMiniProgram(_mActivity, "YOUR_MINI_PROGRAM_ID", "");
                                    }
                                });
                                applyPointDialog.show();
                                break;
                            }
                            case 3:{
                                // Cases 3 and 7 pass a title and URL to RouteUtils.getAgentWeb;
                                // the enterprise_access tile uses the same call and award URL as
                                // case 7.
                                RouteUtils.getAgentWeb(IndexFragment.this.getActivity(), "负载率查询", "https://evcharge.example/wechat//#/pages/home/LoadQuery/index");
                                break;
                            }
                            case 4:{
                                startActivity(new Intent(_mActivity, PublicPlanningStationActivity.class));
                                break;
                            }
                            case 5:{
                                BusManager.getBus().post(new StartMainBrotherFragmentEvent(PilesFragment.newInstance()));
                                break;
                            }
                            case 6:{
                                BusManager.getBus().post(new StartMainBrotherFragmentEvent(FeedbackFragment.newInstance()));
                                break;
                            }
                            case 7:{
                                RouteUtils.getAgentWeb(IndexFragment.this.getActivity(), "新能源汽车综合奖励申请", "https://evcharge.example/wechat/index.html#/pages/award/awardBefore/index");
                                break;
                            }
                            case 8:{
                                Intent intent = new Intent(_mActivity, PowerStationListActivity.class);
                                intent.putExtra("mapDataType", "换电站");
                                startActivity(intent);
                                break;
                            }
                            case 9:{
                                Intent intent = new Intent(_mActivity, PowerStationListActivity.class);
                                intent.putExtra("mapDataType", "大车可用");
                                startActivity(intent);
                                break;
                            }
                        }
                    }
                });

        vp_operator.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 gives v_dot1 bg_1 and v_dot2 bg_2, and position 1 swaps them, so
                // whichever dot holds bg_1 follows the current page. Any other position leaves
                // both dots unchanged.
                if (position == 0) {
                    v_dot1.setBackgroundDrawable(getResources().getDrawable(R.drawable.index_operator_viewpager_dots_bg_1));
                    v_dot2.setBackground(getResources().getDrawable(R.drawable.index_operator_viewpager_dots_bg_2));
                } else if(position == 1) {
                    v_dot1.setBackgroundDrawable(getResources().getDrawable(R.drawable.index_operator_viewpager_dots_bg_2));
                    v_dot2.setBackground(getResources().getDrawable(R.drawable.index_operator_viewpager_dots_bg_1));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setGuideView() {
        ImageView imageView = new ImageView(_mActivity);
        imageView.setImageResource(R.drawable.icon_new_yd);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The analytics helper records the tap before the branches below dispatch on the view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        if (v.getId() == R.id.rl_if_operators) {//运营商

        } else if (v.getId() == R.id.rl_if_charging_station) {//充电站

        } else if (v.getId() == R.id.rl_if_charging_pile) {//充电桩

        } else if (v.getId() == R.id.rl_if_charging_substation) {//换电站

        } else if (v.getId() == R.id.tv_if_charging_map) {//充电地图

            // Posts the same ChangeTabStatusEvent(1, ...) as operator shortcut 0, so both entry
            // points lead to the same tab change.
            BusManager.getBus().post(new ChangeTabStatusEvent(1, "充电地图"));


        } else if (v.getId() == R.id.tv_if_charging_station2) {//充电站
            Intent intent = new Intent(_mActivity, PowerStationListActivity.class);
            // The mapDataType extra is the only difference between the three station-list entries
            // here; operator shortcuts 1, 8 and 9 send the same three values.
            intent.putExtra("mapDataType", "充电站");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_if_charging_substation2) {//换电站
            Intent intent = new Intent(_mActivity, PowerStationListActivity.class);
            intent.putExtra("mapDataType", "换电站");
            startActivity(intent);


        } else if (v.getId() == R.id.tv_if_cars_available) {//大车可用
            Intent intent = new Intent(_mActivity, PowerStationListActivity.class);
            intent.putExtra("mapDataType", "大车可用");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_if_complaint_suggestions) {//投诉建议
            // Feedback and piles screens are pushed as sibling fragments through the bus, matching
            // operator shortcuts 6 and 5.
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(FeedbackFragment.newInstance()));
        } else if (v.getId() == R.id.tv_if_piles2) {//查看桩充电
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(PilesFragment.newInstance()));

        } else if (v.getId() == R.id.tv_if_piles) {
            // tv_if_piles opens the public planning station screen, as operator shortcut 4 does,
            // while tv_if_piles2 pushes PilesFragment.
            startActivity(new Intent(_mActivity, PublicPlanningStationActivity.class));
        }else if (v.getId() == R.id.enterprise_access) {
            RouteUtils.getAgentWeb(IndexFragment.this.getActivity(), "新能源汽车综合奖励申请", "https://evcharge.example/wechat/index.html#/pages/award/awardBefore/index");
        }

    }

    private void setMagic() {
        // Clearing both lists first keeps titles and fragments index-aligned and stops repeated
        // refreshes from appending duplicate tabs. Fresh fragment instances are created on each
        // call.
        titles.clear();
        fragmentList.clear();
        titles.add("推荐电站");
        titles.add("我的收藏");
        titles.add("最近使用");
        fragmentList.add(new RecommendedPowerStationFragment());
        fragmentList.add(MyCollectFragment.newInstance("white"));
        fragmentList.add(new RecentUseFragment());
        // The adapter uses the child fragment manager because the pages are nested inside this
        // fragment; a new adapter replaces the old one each time.
        myPageAdapter = new MyPageAdapter(getChildFragmentManager(), titles, fragmentList);
        nsv_ppsf_view_pager.setAdapter(myPageAdapter);
        mi_ppsf_magic.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(_mActivity);
        // With adjust mode off, titles keep their natural width instead of splitting the strip's
        // width equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows titles, so the strip always shows as many tabs as setMagic
                // added, three here.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles.get(index));

                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_9499A9));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_1A1C21));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        String token = ApiUtils.getToken(_mActivity);
                        // Tabs 1 and 2 need a non-empty token. Without one, the pager does not
                        // move, a toast asks the user to log in and LoginHNActivity opens. Tab 0
                        // is always reachable.
                        if (index == 1 || index == 2) {
                            if (null != token && !"".equals(token)) {
                                nsv_ppsf_view_pager.setCurrentItem(index);
                            } else {
                                ToastUtil.showToast("请登录后进行该操作！");
                                Intent intent = new Intent(_mActivity, LoginHNActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            nsv_ppsf_view_pager.setCurrentItem(index);
                        }
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LeftLinePagerIndicator linePagerIndicator = new LeftLinePagerIndicator(context);
                // 固定线宽模式
                linePagerIndicator.setMode(2);


                // dip2px converts to pixels for the screen density. A 1.5 dp radius is half the 3
                // dp height, so the 20 dp bar has fully rounded ends.
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20));

                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 1.5));

                return linePagerIndicator;

            }
        });
        mi_ppsf_magic.setNavigator(commonNavigator);
        // Removing old listeners before adding one keeps each refresh from stacking another
        // forwarder on the same pager.
        nsv_ppsf_view_pager.clearOnPageChangeListeners();
        nsv_ppsf_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll offsets and state changes go to the indicator unconditionally so the line
                // tracks the finger.
                mi_ppsf_magic.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                String token = ApiUtils.getToken(_mActivity);
                // A swipe onto tab 1 or 2 without a token still moves the pager, but the indicator
                // is not told of the new page; the toast and login screen appear instead, as they
                // do for a tap.
                if (position == 1 || position == 2) {
                    if (null != token && !"".equals(token)) {
                        mi_ppsf_magic.onPageSelected(position);
                    } else {
                        ToastUtil.showToast("请登录后进行该操作！");
                        Intent intent = new Intent(_mActivity, LoginHNActivity.class);
                        startActivity(intent);
                    }
                } else {
                    mi_ppsf_magic.onPageSelected(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mi_ppsf_magic.onPageScrollStateChanged(state);
            }
        });

        // Ends the pull-to-refresh animation, so every setMagic call, including the delayed first
        // one, reaches it.
        srl_if_refresh.finishRefresh();
    }

    private void initImmersionBarIndex(View rootView) {
        // Pads the view with id view below the status bar, makes the navigation bar white and
        // darkens status-bar icons automatically against light colors.
        ImmersionBar.setTitleBar(this, rootView.findViewById(R.id.view));
        ImmersionBar.with(this)
                .navigationBarColor(android.R.color.white)
                .autoDarkModeEnable(true, 0.2f)
                .init();

        AppBarLayout appBarLayout = rootView.findViewById(R.id.al_if_app_bar);
        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.toolbar_layout);
        // Registering inside a post lets layout finish first, so collapsingToolbarLayout has a
        // measured height when offsets arrive.
        collapsingToolbarLayout.post(new Runnable() {
            @Override
            public void run() {
                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // Dark status-bar text turns on once the app bar has scrolled at least the
                        // toolbar height minus the status-bar height. For example, a 600 px
                        // toolbar and 72 px status bar give 528, so offset -530 turns it dark and
                        // -500 keeps it light.
                        int height = collapsingToolbarLayout.getHeight() - ImmersionBar.getStatusBarHeight(_mActivity);
                        ImmersionBar.with(_mActivity).statusBarDarkFont(Math.abs(verticalOffset) >= height, 0.2f).init();

                    }
                });
            }
        });
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {


    }

    @Override
    public void onPageSelected(int position) {
        // The modulo turns the pager index into a banner index for the dots; with 3 items, item 7
        // selects dot 1. Calling start() restarts the 10 s countdown, so a manual swipe delays the
        // next automatic advance.
        setImageBackground(position % imageList.size());
        start();
    }

    private void start() {
        // Dropping pending posts first keeps at most one bannerRunnable queued, even though both
        // setBanner and page changes call start().
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(bannerRunnable, 10000);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * 图片轮播效果
     */
    private void setImageBackground(int selectItems) {

        // Only the dot at selectItems gets the selected drawable and all others are reset, which
        // clears the previous page's selection.
        for (int i = 0; i < dotViewsList.size(); i++) {
            if (i == selectItems) {
                dotViewsList.get(i).setBackgroundResource(R.drawable.dot_select_icon);
            } else {
                dotViewsList.get(i).setBackgroundResource(R.drawable.dot_unselect_icon);
            }
        }
    }


    @Override
    protected boolean userEventBus() {
        // Opts this fragment into the event bus, so the @Subscribe methods below can receive
        // ViewPageEvent and PrivacyEvent.
        return true;
    }

    @Override
    public void onDestroy() {
        // Stops the self-reposting banner runnable before teardown, so it no longer advances the
        // pager of a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }


    /**
     * Each count is appended to an empty string before setText so it is passed as text; a bare int
     * given to TextView.setText would be read as a string resource id.
     */
    @Override
    public void getHomeStatisticsSuccess(HomeStatisticsBean HomeStatisticsBean) {
        //设置首页的4个统计
        tv_if_operators.setText(HomeStatisticsBean.getOrgNum() + "");
        tv_if_charging_station.setText(HomeStatisticsBean.getStationNum() + "");
        tv_if_charging_pile.setText(HomeStatisticsBean.getEquipmentNum() + "");
        tv_if_charging_substation.setText(HomeStatisticsBean.getExchangeNum() + "");
    }

    @Override
    public void setBanner(HttpResult<List<BannerBean>> bannerBeanHttpResult) {
        // A non-zero code, null data or an empty list leaves the current banner, dots and timer as
        // they were.
        if (bannerBeanHttpResult.getCode() == 0 && bannerBeanHttpResult.getData() != null && bannerBeanHttpResult.getData().size() > 0) {
            imageList.clear();
            imageList.addAll(bannerBeanHttpResult.getData());
            dotViewsList.clear();
            dot_group.removeAllViews();
            // Dots appear only for two or more items; a single banner hides the dot row and leaves
            // dotViewsList empty.
            if (imageList.size() > 1) {
                ll_if_dot.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels, 4 px on each side of every dot.
                params.setMargins(4, 0, 4, 0);

                for (int i = 0; i < imageList.size(); i++) {
                    ImageView imageViewDot = new ImageView(_mActivity);
                    imageViewDot.setBackgroundResource(R.drawable.dot_unselect_icon);
                    imageViewDot.setLayoutParams(params);
                    dotViewsList.add(imageViewDot);
                    //添加圆点
                    dot_group.addView(imageViewDot);
                }
                //第一个默认选中
                dotViewsList.get(position).setBackgroundResource(R.drawable.dot_select_icon);
            } else {
                ll_if_dot.setVisibility(View.GONE);
            }

            // Each accepted response installs a new adapter and calls
            // addOnPageChangeListener(this) again; start() then resets the auto-advance timer.
            viewPager.setAdapter(new ViewPagerAdapter(_mActivity, imageList));
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(this);

            start();
        }

    }

    @Subscribe
    public void clickBanner(ViewPageEvent viewPageEvent) {
        if (viewPageEvent != null) {
            // viewPageEvent.position indexes imageList directly, so it must be a valid index into
            // the current list. The item's URL opens through getAgentWeb with an empty title.
            RouteUtils.getAgentWeb(IndexFragment.this.getActivity(), "", imageList.get(viewPageEvent.position).getUrl());
        }
    }


    /**
     * 首页显示gif图
     */
    @Subscribe
    public void showGif(PrivacyEvent privacyEvent) {
        // While the mainGifAccount preference is empty, the GIF plays with a loop count of 1, the
        // preference is set to "1", and the view hides 3000 ms later. Later events find the value
        // set and do nothing.
        if (TextUtils.isEmpty(ApiUtils.getMainGifAccount(_mActivity))) {
            Glide.with(_mActivity)
                    .load(R.drawable.main_gif)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存类型 ALL和SOURCE为缓存gif类型图片
                    .into(new GlideDrawableImageViewTarget(img_gif, 1));
            ApiUtils.setSharedPreferencesValue(_mActivity, "mainGifAccount", "1");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    img_gif.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }


}
