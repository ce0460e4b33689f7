/*
 * Lists the charging equipment of one station, taken from the QueryStationBean passed in the
 * fragment arguments rather than loaded here. initView reads the bean, sets up a vertical list and
 * fills it through the private stationListSuccess overload. The adapter is built on the fragment's
 * own list object, so clearing and refilling that list and then calling notifyDataSetChanged is
 * how rows reach the screen. The public stationListSuccess taking an HttpResult is the view
 * callback and leaves the list unchanged.
 */
package com.telnerex.module_main.mvp.fragment.electric;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.ElectricPilePositionBean;
import com.telnerex.module_main.mvp.adapter.ElectricPilePositionAdapter;
import com.telnerex.module_main.mvp.presenter.ElectricPilePositionPresenter;
import com.telnerex.module_main.mvp.view.ElectricPilePositionView;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class ElectricPilePositionFragment extends BaseMvpFragment<ElectricPilePositionView, ElectricPilePositionPresenter> implements ElectricPilePositionView {

    private RecyclerView rv_eppf_powers_station;
    /**
     * Shared with the adapter; it must be modified in place, never reassigned, or the adapter
     * keeps showing the old list.
     */
    private List<QueryStationBean.EquipmentInfoListBean> list = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private ElectricPilePositionAdapter adapter;
    /**
     * Stays as an empty bean when no arguments are set, but it becomes null if the arguments lack
     * the key.
     */
    private QueryStationBean data = new QueryStationBean();

    public static SupportFragment newInstance(QueryStationBean data) {
        ElectricPilePositionFragment mFragment = new ElectricPilePositionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("QueryStationBean", data);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public ElectricPilePositionPresenter initPresenter() {
        return new ElectricPilePositionPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_electric_pile_position;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads back the key written in newInstance.
            data = (QueryStationBean) bundle.getSerializable("QueryStationBean");
        }
        rv_eppf_powers_station = view.findViewById(R.id.rv_eppf_powers_station);
        rv_eppf_powers_station.setHasFixedSize(true);
        rv_eppf_powers_station.setNestedScrollingEnabled(false);
        rv_eppf_powers_station.setItemAnimator(new DefaultItemAnimator());
        // The list is still empty at this point and is filled only by the call at the end of
        // initView.
        adapter = new ElectricPilePositionAdapter(_mActivity, list);

        linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_eppf_powers_station.setLayoutManager(linearLayoutManager);
        rv_eppf_powers_station.setAdapter(adapter);
        // The argument's type is QueryStationBean, so this calls the private overload, not the
        // HttpResult callback.
        stationListSuccess(data);
    }

    @Override
    public void stationListSuccess(HttpResult<List<ElectricPilePositionBean>> data) {
    }

    private void stationListSuccess(QueryStationBean data) {
        if (data != null) {
            // A null bean or a null or empty equipment list keeps the rows already present.
            if (data != null && data.getEquipmentInfoList() != null && data.getEquipmentInfoList().size() > 0) {
                list.clear();
                list.addAll(data.getEquipmentInfoList());
                adapter.notifyDataSetChanged();
            }
        }
    }

}
