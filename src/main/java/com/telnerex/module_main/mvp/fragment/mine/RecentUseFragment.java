/*
 * Lists the stations the user used recently, using MyCollectAdapter and the same empty-state
 * handling as the recommended-stations list. initView sets up the RecyclerView and asks
 * StationPresenter.getStationUsed for data. Results come back through getStationRecommendSuccess,
 * the StationView callback this class implements, which refills recommendList and switches between
 * the list and the empty text. A ChangeTabStatusEvent with index 100 arriving on the event bus
 * repeats the same request.
 */
package com.telnerex.module_main.mvp.fragment.mine;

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
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

public class RecentUseFragment extends BaseMvpFragment<StationView, StationPresenter> implements StationView {

    //recycler
    private RecyclerView rv_ruf_recyc;
    //layoutManager
    private LinearLayoutManager linearLayoutManager;
    //站点数据源
    private List<StationRecommendBean> recommendList = new ArrayList<>();
    //adapter
    private MyCollectAdapter adapter;
    //无数据显示
    private TextView tv_ruf_empty;

    public static SupportFragment newInstance() {
        return new RecentUseFragment();
    }

    @Override
    public StationPresenter initPresenter() {
        return new StationPresenter(_mActivity);
    }

    @Override
    protected boolean userEventBus() {
        // Returns true so the base class treats this fragment as an event bus user;
        // changeTabStatusEvent below relies on that to receive events.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recent_use;
    }

    @Override
    public void initView(View view) {
        rv_ruf_recyc = view.findViewById(R.id.rv_ruf_recyc);
        tv_ruf_empty = view.findViewById(R.id.tv_ruf_empty);

        linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_ruf_recyc.setLayoutManager(linearLayoutManager);
        rv_ruf_recyc.setHasFixedSize(true);
        rv_ruf_recyc.setNestedScrollingEnabled(false);
        rv_ruf_recyc.setItemAnimator(new DefaultItemAnimator());
        rv_ruf_recyc.setNestedScrollingEnabled(false);

        adapter = new MyCollectAdapter(_mActivity, recommendList);
        rv_ruf_recyc.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the station detail H5 page. For a stationSeq of 42 the url is
                // CommonConfig.h5Url followed by
                // "#/pages/looking/stationInfo/index?stationSeq=42".
                RouteUtils.getMyAgentWeb(getActivity(), "StationInfoH5WebFragment", CommonConfig.h5Url + "#/pages/looking/stationInfo/index?stationSeq=" + recommendList.get(position).getStationSeq());
            }
        });

        // Guarded against a null presenter; without one no request is sent and the list keeps its
        // laid-out state.
        if (null != presenter) {
            presenter.getStationUsed();
        }

    }

    @Override
    public void getStationRecommendSuccess(HttpResult<List<StationRecommendBean>> data) {
        // A non-zero code, or a null or empty list, shows tv_ruf_empty and hides the list. Only a
        // non-empty result replaces recommendList's contents.
        if (data.getCode() == 0) {
            if (data.getData() != null && data.getData().size() > 0) {
                recommendList.clear();
                recommendList.addAll(data.getData());
                adapter.notifyDataSetChanged();

                tv_ruf_empty.setVisibility(View.GONE);
                rv_ruf_recyc.setVisibility(View.VISIBLE);
            } else {
                tv_ruf_empty.setVisibility(View.VISIBLE);
                rv_ruf_recyc.setVisibility(View.GONE);
            }

        } else {
            tv_ruf_empty.setVisibility(View.VISIBLE);
            rv_ruf_recyc.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void changeTabStatusEvent(ChangeTabStatusEvent changeTabStatusEvent) {
        // Only index 100 triggers a reload; this fragment ignores other tab events.
        if (changeTabStatusEvent.getIndex() == 100) {
            //刷新当前tab
            if (null != presenter) {
                presenter.getStationUsed();
            }
        }
    }
}
