/*
 * Shows the details of one charging station. newInstance packs three ids into the arguments.
 * initView reads them back, binds the views and asks the presenter for the station. The presenter
 * answers through queryStationInfo, which keeps the station in queryStationBean, fills the header
 * via queryStationSuccess, requests the collect state and builds the tabbed pager with its
 * indicator. The collect and share buttons go through the presenter and come back to checkCollect,
 * collect and showShare, and they do nothing until queryStationBean is set. The back-to-top button
 * is shown or hidden by BackToTopShowEvent from the bus, and tapping it posts BackToTopEvent.
 */
package com.telnerex.module_main.mvp.fragment.electric;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ShareWXDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.entity.ShareData;
import com.telnerex.module_base.event.BackToTopEvent;
import com.telnerex.module_base.event.BackToTopShowEvent;
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.CollectBean;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.adapter.MyPageAdapter;
import com.telnerex.module_main.mvp.adapter.PowerStationPagerAdapter;
import com.telnerex.module_main.mvp.presenter.ElectricPilePresenter;
import com.telnerex.module_main.mvp.view.ElectricPileView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.ToastUtil;
import com.telnerex.mylibrary.widget.NoScrollViewPager;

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

/**
 * 充电点详情
 */
@Route(path = "/main/fragment/electric")
public class ElectricPileFragment extends BaseMvpFragment<ElectricPileView, ElectricPilePresenter> implements ElectricPileView, View.OnClickListener {

    private TextView tv_epf_back;
    private MagicIndicator mi_epf_magic;
    private ViewPager vp_psdf_viewpager;
    private LinearLayout ll_psdf_dot;
    private LinearLayout dot_group;
    private TextView tv_psdf_name;
    private TextView tv_psdf_navigation;
    private TextView tv_psdf_adress;
    private TextView tv_psdf_dcac;
    private TextView tv_psdf_dcac1;
    private TextView tv_psdf_score;
    private TextView tv_psdf_reecnt_order;
    private TextView tv_psdf_collect;
    private TextView tv_psdf_share;
    /**
     * stationSeq, stationId and operatorId start as empty strings but are replaced by whatever the
     * arguments Bundle holds, so a key missing from the Bundle leaves null here rather than "".
     */
    private String stationSeq = "";
    private String stationId = "";
    private String operatorId = "";
    private ShareWXDialog shareWXDialog;
    /**
     * Image URLs for the header carousel, cleared and refilled from the picture list on each
     * station response and handed to PowerStationPagerAdapter.
     */
    private ArrayList<String> resIds = new ArrayList<>();
    private PowerStationPagerAdapter powerStationPagerAdapter;
    /**
     * One dot per carousel picture, indexed like the pager. It is rebuilt on each station response
     * and left empty when there is only one picture, so MyPageChangeListener then has nothing to
     * repaint.
     */
    private List<ImageView> dotViewsList;
    /**
     * Holds the value the next collect tap sends, which is the opposite of the state shown: 0
     * while the station is collected, 1 while it is not. It stays 0 until checkCollect or collect
     * sets it.
     */
    private int collectType;
    /**
     * Nothing here changes it, so the first dot is the one painted as selected when the dots are
     * built.
     */
    private int position = 0;
    private NoScrollViewPager nsv_epf_view_pager;
    /**
     * fragmentList and titles are cleared and refilled on each station response before a new
     * MyPageAdapter is built from them.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TextView tv_epf_suggest;
    private ImageView img_back_top;
    private ImageView img_add;
    private CoordinatorLayout cy_content;
    private AppBarLayout applayout;
    /**
     * Set by queryStationInfo. Until then the collect and share taps skip their presenter calls
     * because of their null checks.
     */
    private QueryStationBean queryStationBean;
    private LinearLayout ll_lab1;
    private LinearLayout ll_lab2;
    private TextView tv_lab1;
    private TextView tv_lab2;
    private TextView tv_lab3;
    private TextView tv_lab4;
    private TextView tv_lab5;
    private TextView tv_lab6;
    private TextView tv_lab7;
    private TextView tv_lab9;
    private TextView tv_lab10;
    private TextView tv_lab8;

    /**
     * @param stationSeq 电站编号
     */
    public static SupportFragment newInstance(String stationSeq, String stationId, String operatorId) {
        // The arguments ride in a Bundle so they are kept when the fragment is re-created, and
        // initView reads them back with the same three keys.
        Bundle bundle = new Bundle();
        bundle.putString("stationSeq", stationSeq);
        bundle.putString("stationId", stationId);
        bundle.putString("operatorId", operatorId);
        ElectricPileFragment electricPileFragment = new ElectricPileFragment();
        electricPileFragment.setArguments(bundle);
        return electricPileFragment;
    }


    /**
     * The presenter gets this fragment as its view, so its answers come back through
     * queryStationInfo, checkCollect, collect and showShare.
     */
    @Override
    public ElectricPilePresenter initPresenter() {
        return new ElectricPilePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_electric_pile;
    }

    /**
     * Reads the ids, binds every view, starts the station request and wires the buttons. Tab
     * setup, the feedback button and the header fill all wait for the queryStationInfo callback.
     */
    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            stationSeq = bundle.getString("stationSeq");
            stationId = bundle.getString("stationId");
            operatorId = bundle.getString("operatorId");
        }
        tv_epf_back = view.findViewById(R.id.tv_epf_back);
        mi_epf_magic = view.findViewById(R.id.mi_epf_magic);
        vp_psdf_viewpager = view.findViewById(R.id.vp_psdf_viewpager);
        ll_psdf_dot = view.findViewById(R.id.ll_psdf_dot);
        dot_group = view.findViewById(R.id.dot_group);
        tv_psdf_name = view.findViewById(R.id.tv_psdf_name);
        tv_psdf_navigation = view.findViewById(R.id.tv_psdf_navigation);
        tv_psdf_adress = view.findViewById(R.id.tv_psdf_adress);
        tv_psdf_dcac = view.findViewById(R.id.tv_psdf_dcac);
        tv_psdf_dcac1 = view.findViewById(R.id.tv_psdf_dcac1);
        tv_psdf_score = view.findViewById(R.id.tv_psdf_score);
        tv_psdf_reecnt_order = view.findViewById(R.id.tv_psdf_reecnt_order);
        tv_psdf_collect = view.findViewById(R.id.tv_psdf_collect);
        tv_psdf_share = view.findViewById(R.id.tv_psdf_share);
        img_back_top = view.findViewById(R.id.img_back_top);
        img_add = view.findViewById(R.id.img_add);
        cy_content = view.findViewById(R.id.cy_content);
        applayout = view.findViewById(R.id.applayout);
        ll_lab1 = view.findViewById(R.id.ll_lab1);
        ll_lab2 = view.findViewById(R.id.ll_lab2);
        tv_lab1 = view.findViewById(R.id.tv_lab1);//电站标签1
        tv_lab2 = view.findViewById(R.id.tv_lab2);
        tv_lab3 = view.findViewById(R.id.tv_lab3);
        tv_lab4 = view.findViewById(R.id.tv_lab4);
        tv_lab5 = view.findViewById(R.id.tv_lab5);
        tv_lab6 = view.findViewById(R.id.tv_lab6);
        tv_lab7 = view.findViewById(R.id.tv_lab7);
        tv_lab8 = view.findViewById(R.id.tv_lab8);
        tv_lab9 = view.findViewById(R.id.tv_lab9);
        tv_lab10 = view.findViewById(R.id.tv_lab10);
        nsv_epf_view_pager = view.findViewById(R.id.nsv_epf_view_pager);
        tv_epf_suggest = view.findViewById(R.id.tv_epf_suggest);//错误反馈
        tv_epf_back.setOnClickListener(this);
        if (presenter != null) {
            // String.valueOf turns a null stationSeq into the text "null" rather than passing null
            // to the presenter.
            presenter.queryStationInfo(String.valueOf(stationSeq), stationId, operatorId);
        }

        img_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The evaluate screen opens only when configValue is exactly "0", and any other
                // value shows a toast instead. This reads queryStationBean, so it relies on the
                // station response having arrived.
                if (queryStationBean.getConfigValue().equals("0")) {
                    start(AddAppraiseFragment.newInstance(stationSeq, queryStationBean));
                } else {
                    ToastNoicon.getToastView(_mActivity, "该站点暂时无法评价");
                }
            }
        });

        img_back_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hides this button, fully expands the AppBarLayout header and posts
                // BackToTopEvent so subscribers can scroll their own content back to the top.
                img_back_top.setVisibility(View.GONE);
                applayout.setExpanded(true);
                BusManager.getBus().post(new BackToTopEvent());
            }
        });

        tv_psdf_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null && queryStationBean != null) {
                    // collectType was set earlier by checkCollect or collect, so the request asks
                    // for the opposite of the state shown on the label.
                    presenter.collect(queryStationBean.getStationSeq(), collectType,queryStationBean.getStationName(),queryStationBean.getStationId(),queryStationBean.getOperatorId(),queryStationBean.getOrgId());
                }
            }
        });

        tv_psdf_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null && queryStationBean != null) {
                    // The first argument is fixed at 0, and the presenter answers through
                    // showShare.
                    presenter.getShareInfo(0, queryStationBean.getStationSeq(), queryStationBean.getStationName());
                }
            }
        });

    }

    /**
     * Only the back text view is registered with this listener, so only that id is acted on, and
     * it finishes the whole host activity rather than just this fragment.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_epf_back) {
            _mActivity.finish();
        }
    }

    /**
     * Called by the presenter with the station response, and a null data field leaves the screen
     * untouched. Otherwise it fills the header, requests the collect state, then rebuilds the tab
     * titles, child fragments, pager adapter and indicator.
     */
    @Override
    public void queryStationInfo(HttpResult<QueryStationBean> queryStationBeanHttpResult) {
        if (queryStationBeanHttpResult.getData() != null) {
            this.queryStationBean = queryStationBeanHttpResult.getData();
            queryStationSuccess(queryStationBeanHttpResult.getData());
            if (presenter != null) {
                presenter.checkCollect(queryStationBeanHttpResult.getData().getStationSeq());
            }
            titles.clear();
            titles.add("费用");
            titles.add("桩位");

            // The evaluation title is added only when configValue is present and not "2". With a
            // comment count such as "12" it reads 评价(12), while an empty or "0" count gives plain
            // 评价. So titles hold either two or three entries.
            if (queryStationBean != null && !TextUtils.isEmpty(queryStationBean.getConfigValue()) && !queryStationBean.getConfigValue().equals("2")) {
                if (!TextUtils.isEmpty(queryStationBean.getCommentCount()) && !queryStationBean.getCommentCount().equals("0")) {
                    titles.add("评价(" + queryStationBean.getCommentCount() + ")");
                }else {
                    titles.add("评价");
                }
            }

            // Three child fragments are always added, each built from the same station bean,
            // whatever the number of titles.
            fragmentList.clear();
            fragmentList.add(PowerStationDetailFragment.newInstance(queryStationBeanHttpResult.getData()));
            fragmentList.add(ElectricPilePositionFragment.newInstance(queryStationBeanHttpResult.getData()));
            fragmentList.add(AppraiseFragment.newInstance(queryStationBeanHttpResult.getData()));
            MyPageAdapter myPageAdapter = new MyPageAdapter(getChildFragmentManager(), titles, fragmentList);
            nsv_epf_view_pager.setAdapter(myPageAdapter);
            mi_epf_magic.setBackgroundColor(Color.WHITE);//头部指示器样式
            CommonNavigator commonNavigator = new CommonNavigator(_mActivity);
            // With adjust mode off, the titles keep the widths set below instead of the navigator
            // spreading them itself.
            commonNavigator.setAdjustMode(false);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    // getCount reads the titles list each time, so its size decides how many
                    // titles the navigator draws.
                    return titles == null ? 0 : titles.size();

                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(titles.get(index));
                    simplePagerTitleView.setTextSize(12);
                    simplePagerTitleView.setGravity(Gravity.CENTER);
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_9499A9));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_1A1C21));
                    // Each title takes an equal share of the screen width. On a 1080 px screen
                    // with three titles each is 360 px wide, and with two titles each is 540 px.
                    simplePagerTitleView.setMinimumWidth(Tools.getScreenWidth(_mActivity) / titles.size());
                    simplePagerTitleView.setWidth(Tools.getScreenWidth(_mActivity) / titles.size());
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Index 2 is the evaluation tab, where the add button shows and
                            // back-to-top becomes INVISIBLE, keeping its space. On the other tabs
                            // both go GONE. The pager is switched after the buttons are set.
                            if (index == 2) {
                                img_back_top.setVisibility(View.INVISIBLE);
                                img_add.setVisibility(View.VISIBLE);
                            } else {
                                img_back_top.setVisibility(View.GONE);
                                img_add.setVisibility(View.GONE);
                            }
                            nsv_epf_view_pager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MODE_EXACTLY draws the underline at the fixed 20 dp width set below rather
                    // than matching the title width.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setLineWidth(UIUtil.dip2px(context, 20));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                    return indicator;
                }

            });
            mi_epf_magic.setNavigator(commonNavigator);
            // Binding keeps the indicator in step with swipes and page changes of the pager.
            ViewPagerHelper.bind(mi_epf_magic, nsv_epf_view_pager);
            tv_epf_suggest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the station from the response captured by this callback, not from the
                    // queryStationBean field, and opens the feedback screen with its org,
                    // operator, station id, name and sequence.
                    QueryStationBean queryStationBean = queryStationBeanHttpResult.getData();
                    if (queryStationBean != null) {
                        start(RouteUtils.getSuggestFragment(queryStationBean.getOrgId(), queryStationBean.getOperatorId(), queryStationBean.getStationId(), queryStationBean.getStationName(), queryStationBean.getStationSeq()));
                    }
                }
            });
        }

    }

    /**
     * Fills the header from the station bean: carousel and dots, name, distance with a navigation
     * tap, address, latest order time, rating, fast and slow port counts, and up to ten labels. A
     * null bean changes nothing.
     */
    private void queryStationSuccess(final QueryStationBean queryStationBean) {
        if (queryStationBean != null) {
            dotViewsList = new ArrayList<>();
            //滚动图
            if (queryStationBean.getPictureList() != null && queryStationBean.getPictureList().size() > 0) {
                resIds.clear();
                resIds.addAll(queryStationBean.getPictureList());

                // A single picture needs no dots, so the dot row is hidden and dotViewsList stays
                // empty.
                if (queryStationBean.getPictureList().size() <= 1) {
                    ll_psdf_dot.setVisibility(View.GONE);
                } else {
                    ll_psdf_dot.setVisibility(View.VISIBLE);
                    dotViewsList = new ArrayList<>();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes raw pixels, so these margins are 4 px, and the same
                    // LayoutParams object is shared by every dot.
                    layoutParams.setMargins(4, 0, 4, 0);
                    for (int i = 0; i < queryStationBean.getPictureList().size(); i++) {
                        ImageView imageView = new ImageView(_mActivity);

                        imageView.setBackgroundResource(R.drawable.dot_unselect_icon);
                        imageView.setLayoutParams(layoutParams);
                        dotViewsList.add(imageView);
                        // Dots are appended to dot_group, and nothing in this method removes dots
                        // added by an earlier response.
                        dot_group.addView(imageView);
                    }
                    dotViewsList.get(position).setBackgroundResource(R.drawable.dot_select_icon);

                }
                powerStationPagerAdapter = new PowerStationPagerAdapter(_mActivity, resIds);
                vp_psdf_viewpager.setAdapter(powerStationPagerAdapter);
                vp_psdf_viewpager.setCurrentItem(0);
                // The listener repaints the dots on each page change.
                vp_psdf_viewpager.setOnPageChangeListener(new MyPageChangeListener());
            }
            //电站名字
            tv_psdf_name.setText("" + queryStationBean.getStationName());

            //距离
            int distance = MapUtil.getDistanceFromAToB(MapUtil.getCurrentLocation(), new LatLng(queryStationBean.getStationLat(), queryStationBean.getStationLng()));

            // The distance comes from MapUtil, measured between the current location and the
            // station's lat/lng, and Tools.getKilometre formats it for display.
            tv_psdf_navigation.setText(Tools.getKilometre(distance));
            tv_psdf_navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The location is read again at tap time, and if it is null the tap does
                    // nothing. The station is passed both as plain lat/lng and as its Gcj
                    // coordinates, together with the address.
                    LatLng latlng = MapUtil.getCurrentLocation();
                    if (latlng != null) {
                        CheckMapTool.getMaps(_mActivity, "1", queryStationBean.getAddress(), latlng.latitude, latlng.longitude, queryStationBean.getStationLat(), queryStationBean.getStationLng(), queryStationBean.getStationLatGcj(), queryStationBean.getStationLngGcj(), "mapfragment");
                    }
                }
            });
            //地址
            tv_psdf_adress.setText("" + queryStationBean.getAddress());
            //最近订单
            if (queryStationBean.getOrderTime() != null && !queryStationBean.getOrderTime().equals("") && !queryStationBean.getOrderTime().equals("null")) {
                // The latest-order line is set only when orderTime is not null, not empty and not
                // the literal text "null". Otherwise the view keeps the text the layout gave it.
                tv_psdf_reecnt_order.setText(queryStationBean.getOrderTime() + "有订单");
            }
            //评分
            tv_psdf_score.setText(queryStationBean.getAppStationRating() + "分");
            //直流
            tv_psdf_dcac1.setText("快充" + queryStationBean.getInterfaceNumsDC() + "/空闲" + queryStationBean.getAbleInterfaceNumsDC());
            //交流
            tv_psdf_dcac.setText("慢充" + queryStationBean.getInterfaceNumsAC() + "/空闲" + queryStationBean.getAbleInterfaceNumAC());
            //标签
            if (queryStationBean.getStationLabel() != null && queryStationBean.getStationLabel().size() > 0) {
                // One to five labels fill only the first row, ll_lab1, while six or more show both
                // rows. For seven labels both rows show, tv_lab1 through tv_lab7 are filled, and
                // tv_lab8 to tv_lab10 keep their layout visibility.
                if (queryStationBean.getStationLabel().size() > 0 && queryStationBean.getStationLabel().size() <= 5) {
                    ll_lab1.setVisibility(View.VISIBLE);
                    for (int i = 0; i < queryStationBean.getStationLabel().size(); i++) {
                        if (i == 0) {
                            tv_lab1.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab1.setVisibility(View.VISIBLE);
                        }
                        if (i == 1) {
                            tv_lab2.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab2.setVisibility(View.VISIBLE);
                        }
                        if (i == 2) {
                            tv_lab3.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab3.setVisibility(View.VISIBLE);
                        }
                        if (i == 3) {
                            tv_lab4.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab4.setVisibility(View.VISIBLE);
                        }
                        if (i == 4) {
                            tv_lab5.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab5.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    ll_lab1.setVisibility(View.VISIBLE);
                    ll_lab2.setVisibility(View.VISIBLE);
                    // Indices past 9 match no branch, so labels beyond the tenth are not shown.
                    for (int i = 0; i < queryStationBean.getStationLabel().size(); i++) {
                        if (i == 0) {
                            tv_lab1.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab1.setVisibility(View.VISIBLE);
                        }
                        if (i == 1) {
                            tv_lab2.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab2.setVisibility(View.VISIBLE);
                        }
                        if (i == 2) {
                            tv_lab3.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab3.setVisibility(View.VISIBLE);
                        }
                        if (i == 3) {
                            tv_lab4.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab4.setVisibility(View.VISIBLE);
                        }
                        if (i == 4) {
                            tv_lab5.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab5.setVisibility(View.VISIBLE);
                        }
                        if (i == 5) {
                            tv_lab6.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab6.setVisibility(View.VISIBLE);
                        }
                        if (i == 6) {
                            tv_lab7.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab7.setVisibility(View.VISIBLE);
                        }
                        if (i == 7) {
                            tv_lab8.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab8.setVisibility(View.VISIBLE);
                        }
                        if (i == 8) {
                            tv_lab9.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab9.setVisibility(View.VISIBLE);
                        }
                        if (i == 9) {
                            tv_lab10.setText(queryStationBean.getStationLabel().get(i));
                            tv_lab10.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // With a null or empty label list, both label rows are hidden.
                ll_lab1.setVisibility(View.GONE);
                ll_lab2.setVisibility(View.GONE);
            }
        }

    }


    /**
     * 自定义页卡切换监听器
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        /**
         * Paints the dot at the selected page index as selected and every other dot as unselected.
         * With an empty dotViewsList it does nothing.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == position) {
                    dotViewsList.get(i).setBackgroundResource(R.drawable.dot_select_icon);
                } else {
                    dotViewsList.get(i).setBackgroundResource(R.drawable.dot_unselect_icon);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }


    /**
     * Reuses one dialog across calls but replaces its click listener each time, so the latest
     * shareData is what gets shared. Type 1 calls shareWxWeb with 1, 1, and any other type calls
     * shareWxWeb2 with 2, 2. A null shareData shows nothing.
     */
    @Override
    public void showShare(final ShareData shareData) {
        if (shareData != null) {
            if (shareWXDialog == null) {
                shareWXDialog = new ShareWXDialog(_mActivity);
            }
            shareWXDialog.setOnShareClick(new ShareWXDialog.OnShareClick() {
                @Override
                public void clickSure(int type) {
                    if (type == 1) {
                        ShareUtils.shareWxWeb(_mActivity, shareData.getTitle(), shareData.getDesc(), shareData.getLink(), 1, 1);
                    } else {
                        ShareUtils.shareWxWeb2(_mActivity, shareData.getTitle(), shareData.getDesc(), shareData.getLink(), 2, 2);
                    }
                }
            });
            shareWXDialog.show();
        }
    }


    /**
     * Answer to the collect-state request, where only code 0 with data changes anything. A server
     * collectType of 1 means the station is collected. The field is stored inverted, so 1 becomes
     * 0 with the checked icon and 已收藏, and any other value becomes 1 with the unchecked icon and
     * 收藏.
     */
    @Override
    public void checkCollect(HttpResult<CollectBean> collectBeanHttpResult) {
        if (collectBeanHttpResult.getCode() == 0) {
            if (collectBeanHttpResult.getData() != null) {
                collectType = collectBeanHttpResult.getData().getCollectType();
                if (collectType == 1) {
                    collectType = 0;
                    setLeftDrawable(R.drawable.collect_check_icon, Tools.dip2px(_mActivity, 14), Tools.dip2px(_mActivity, 12), tv_psdf_collect);
                    tv_psdf_collect.setText("已收藏");
                } else {
                    collectType = 1;
                    setLeftDrawable(R.drawable.collect_uncheck_icon, Tools.dip2px(_mActivity, 14), Tools.dip2px(_mActivity, 12), tv_psdf_collect);
                    tv_psdf_collect.setText("收藏");
                }
            }
        }
    }

    /**
     * Runs after presenter.collect. On code 0 it flips collectType, the icon and the label, so the next tap
     * sends the opposite value. Codes 20007 and 401 both send the user to the login screen, and
     * any other code leaves the state as it is.
     */
    @Override
    public void collect(HttpResult<Void> collectVoidHttpResult) {
        if (collectVoidHttpResult.getCode() == 0) {
            if (collectType == 1) {
                collectType = 0;
                setLeftDrawable(R.drawable.collect_check_icon, Tools.dip2px(_mActivity, 14), Tools.dip2px(_mActivity, 12), tv_psdf_collect);
                tv_psdf_collect.setText("已收藏");
            } else {
                collectType = 1;
                setLeftDrawable(R.drawable.collect_uncheck_icon, Tools.dip2px(_mActivity, 14), Tools.dip2px(_mActivity, 12), tv_psdf_collect);
                tv_psdf_collect.setText("收藏");
            }
            // Posted only after a successful toggle, carrying 100 and the text 登录成功, for
            // subscribers of ChangeTabStatusEvent.
            BusManager.getBus().post(new ChangeTabStatusEvent(100, "登录成功"));
        } else if (collectVoidHttpResult.getCode() == 20007) {
            ToastUtil.showToast("请登录后进行该操作！");
            startActivity(new Intent(_mActivity, LoginHNActivity.class));
        } else if (collectVoidHttpResult.getCode() == 401) {
            ToastUtil.showToast("请登录后进行该操作！");
            startActivity(new Intent(_mActivity, LoginHNActivity.class));
        }
    }

    /**
     * 订阅方法
     */
    @Subscribe
    public void isShowView(BackToTopShowEvent event) {
        // An isShow of 1 makes back-to-top VISIBLE, and any other value makes it INVISIBLE, so it
        // keeps its layout space. The visibility is only set when it differs from the current one.
        if (event != null) {
            if (event.isShow == 1) {
                if (img_back_top.getVisibility() != View.VISIBLE) {
                    img_back_top.setVisibility(View.VISIBLE);
                }
            } else {
                if (img_back_top.getVisibility() != View.INVISIBLE) {
                    img_back_top.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so setBounds must come first. Callers
     * pass 14 by 12 dp converted to pixels.
     */
    private void setLeftDrawable(int drawable, int w, int h, TextView view) {
        Drawable drawableLeft = getResources().getDrawable(drawable);

        drawableLeft.setBounds(0, 0, w, h);
        view.setCompoundDrawables(drawableLeft, null, null, null);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }


}
