/*
 * Lists recommended stations using the same adapter, click routing and empty-state handling as the
 * recent-use list. It fetches through StationPresenter.getStationRecommend and has no event bus
 * refresh, so data loads once per initView. Results arrive in getStationRecommendSuccess, which
 * refills recommendList in place and switches between the list and tv_rpsf_empty.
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

public class RecommendedPowerStationFragment extends BaseMvpFragment<StationView, StationPresenter> implements StationView {

    //recycler
    private RecyclerView rv_rpsf_recyc;
    //layoutManager
    private LinearLayoutManager linearLayoutManager;
    //站点数据源
    private List<StationRecommendBean> recommendList = new ArrayList<>();
    //adapter
    private MyCollectAdapter adapter;
    //无数据显示
    private TextView tv_rpsf_empty;

    public static SupportFragment newInstance() {
        return new RecommendedPowerStationFragment();
    }

    @Override
    public StationPresenter initPresenter() {
        return new StationPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommended_power_station;
    }

    @Override
    public void initView(View view) {
        rv_rpsf_recyc = view.findViewById(R.id.rv_rpsf_recyc);
        tv_rpsf_empty = view.findViewById(R.id.tv_rpsf_empty);

        linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_rpsf_recyc.setLayoutManager(linearLayoutManager);
        rv_rpsf_recyc.setHasFixedSize(true);
        rv_rpsf_recyc.setNestedScrollingEnabled(false);
        rv_rpsf_recyc.setItemAnimator(new DefaultItemAnimator());
        rv_rpsf_recyc.setNestedScrollingEnabled(false);

        // The adapter and its click listener are set before the request is issued, so the success
        // callback can call notifyDataSetChanged on them.
        adapter = new MyCollectAdapter(_mActivity, recommendList);
        rv_rpsf_recyc.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps route to the station detail H5 page. A row with stationSeq 7 yields
                // CommonConfig.h5Url + "#/pages/looking/stationInfo/index?stationSeq=7".
                RouteUtils.getMyAgentWeb(getActivity(), "StationInfoH5WebFragment", CommonConfig.h5Url + "#/pages/looking/stationInfo/index?stationSeq=" + recommendList.get(position).getStationSeq());
            }
        });

        // Without a presenter no request is sent, and neither the list nor the empty text changes.
        if (null != presenter) {
            presenter.getStationRecommend();
        }


    }

    @Override
    public void getStationRecommendSuccess(HttpResult<List<StationRecommendBean>> data) {
        // There are three outcomes. Code 0 with rows shows the list, code 0 with null or no rows
        // shows the empty text, and any other code also shows the empty text. On both empty paths
        // recommendList keeps its previous rows.
        if (data.getCode() == 0) {
            if (data.getData() != null && data.getData().size() > 0) {
                recommendList.clear();
                recommendList.addAll(data.getData());
                adapter.notifyDataSetChanged();

                tv_rpsf_empty.setVisibility(View.GONE);
                rv_rpsf_recyc.setVisibility(View.VISIBLE);
            } else {
                tv_rpsf_empty.setVisibility(View.VISIBLE);
                rv_rpsf_recyc.setVisibility(View.GONE);
            }

        } else {
            tv_rpsf_empty.setVisibility(View.VISIBLE);
            rv_rpsf_recyc.setVisibility(View.GONE);
        }
    }
}
