/*
 * Lists the stations the user has collected. initView asks the presenter for them, the reply
 * arrives in getStationRecommendSuccess, and a tap opens the tapped station's H5 detail page. The
 * adapter holds the same recommendList instance that the reply refills, so positions in the click
 * handler match what is shown. Depending on the reply, either the empty text or the list is
 * visible, and a ChangeTabStatusEvent with index 100 triggers a fresh request.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.StationRecommendBean;
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.telnerex.module_main.mvp.adapter.MyCollectAdapter;
import com.telnerex.module_main.mvp.presenter.StationPresenter;
import com.telnerex.module_main.mvp.view.StationView;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

public class MyCollectFragment extends BaseMvpFragment<StationView, StationPresenter> implements StationView {
    private RecyclerView rv_mcf_recyc;
    private MyCollectAdapter adapter;
    /**
     * Owned here but read by the adapter, so it must be refilled in place, never replaced, or the
     * adapter would keep showing the old list.
     */
    private List<StationRecommendBean> recommendList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;//往下走的
    private TextView tv_mcf_empty;
    private NestedScrollView nsv_mcf_collect;
    /**
     * Empty by default; in initView, only the value white selects a white background.
     */
    private String color = "";

    /**
     * The color string travels in the arguments bundle, so it is still there when the fragment is
     * recreated.
     */
    public static SupportFragment newInstance(String color) {
        MyCollectFragment fragment = new MyCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("color", color);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public StationPresenter initPresenter() {
        return new StationPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_collect;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void initView(View view) {
        rv_mcf_recyc = view.findViewById(R.id.rv_mcf_recyc);
        tv_mcf_empty = view.findViewById(R.id.tv_mcf_empty);
        nsv_mcf_collect = view.findViewById(R.id.nsv_mcf_collect);
        Bundle bundle = getArguments();
        if (bundle != null) {
            color = bundle.getString("color");
        }
        // For example, MyCollect2Fragment passes gray, which is not white, so the background
        // becomes color_f0f1f4.
        if (color.equals("white")) {
            nsv_mcf_collect.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            nsv_mcf_collect.setBackgroundColor(getResources().getColor(R.color.color_f0f1f4));
        }
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_mcf_recyc.setLayoutManager(linearLayoutManager);
        rv_mcf_recyc.setHasFixedSize(true);
        rv_mcf_recyc.setNestedScrollingEnabled(false);
        rv_mcf_recyc.setItemAnimator(new DefaultItemAnimator());
        rv_mcf_recyc.setNestedScrollingEnabled(false);
        adapter = new MyCollectAdapter(_mActivity, recommendList);
        rv_mcf_recyc.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Builds the station detail route from the clicked item's stationSeq; for a
                // station with seq 12, the URL ends in stationSeq=12.
                String url = CommonConfig.h5Url + "#/pages/looking/stationInfo/index?stationSeq=" + recommendList.get(postion).getStationSeq();
                RouteUtils.getMyAgentWeb(getActivity(), "StationInfoH5WebFragment", url);
            }
        });
        if (presenter != null) {
            // The reply is handled in getStationRecommendSuccess.
            presenter.getStationCollected();
        }
    }

    /**
     * 我的收藏返回的信息
     *
     * @param httpResult
     */
    @Override
    public void getStationRecommendSuccess(HttpResult<List<StationRecommendBean>> httpResult) {
        // Code 0 with a non-empty list replaces the contents and shows the list; code 0 with no
        // items, or any other code, shows the empty text instead.
        if (httpResult.getCode() == 0) {
            if (httpResult.getData() != null && httpResult.getData().size() > 0) {
                // Calling clear then addAll keeps the list instance shared with the adapter, so
                // notifyDataSetChanged redraws the new items.
                recommendList.clear();
                recommendList.addAll(httpResult.getData());
                adapter.notifyDataSetChanged();
                tv_mcf_empty.setVisibility(View.GONE);
                rv_mcf_recyc.setVisibility(View.VISIBLE);
            } else {
                tv_mcf_empty.setVisibility(View.VISIBLE);
                rv_mcf_recyc.setVisibility(View.GONE);
            }
        } else {
            tv_mcf_empty.setVisibility(View.VISIBLE);
            rv_mcf_recyc.setVisibility(View.GONE);
            //未登录时去登录
            if (httpResult.getCode() == 20007) {
                // Code 20007 leads to the login screen only when MineFragment set
                // Tools.isClickCollect before opening this page; otherwise the user sees only the
                // empty text.
                if (Tools.isClickCollect) {
                    ToastUtil.showToast("请登录后进行该操作！");
                    RouteUtils.startLoginActivity(_mActivity);
                }
            }
        }
    }

    /**
     * 登录返回处理
     *
     * @param myEvent
     */
    @Subscribe
    public void changeTabStatusEvent(ChangeTabStatusEvent myEvent) {
        // Only index 100 reloads the collection; other indexes, such as the 0 posted on logout,
        // leave the list unchanged.
        if (myEvent.getIndex() == 100) {
            if (presenter != null) {
                presenter.getStationCollected();
            }
        }
    }
}
