/*
 * Lists the user's application records in a pull-to-refresh RecyclerView, split along MVP lines.
 * The fragment asks ApplyRecordPresenter for data, and the presenter answers through the
 * ApplyRecordView callbacks queryApplyRecord or showMessage. Loading starts once in initView and
 * again on each swipe, and either callback stops the refresh spinner. Leaving the screen by the
 * back icon or by the system back key pops the fragment and posts RefreRewardDataEvent on the bus.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.ApplyRecordBean;
import com.telnerex.module_base.event.RefreRewardDataEvent;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.adapter.ApplyRecordAdapter;
import com.telnerex.module_main.mvp.presenter.ApplyRecordPresenter;
import com.telnerex.module_main.mvp.view.ApplyRecordView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ApplyRecordFragment extends BaseMvpFragment<ApplyRecordView, ApplyRecordPresenter> implements ApplyRecordView {


    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView imgBack;
    private TextView tvNoData;
    private ApplyRecordAdapter mAdapter;

    @Override
    public ApplyRecordPresenter initPresenter() {
        return new ApplyRecordPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_repord;
    }

    @Override
    public void initView(View view) {
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The adapter starts with no data; rows arrive only through setNewData in
        // queryApplyRecord.
        mAdapter = new ApplyRecordAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        initEvent();
        // The spinner is switched on only for the first load, and the callbacks switch it off
        // again.
        presenter.queryApplyRecord();
        mRefreshLayout.setRefreshing(true);
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A user swipe hides the spinner at once, so reloads started by a swipe run with
                // no visible progress indicator.
                mRefreshLayout.setRefreshing(false);
                presenter.queryApplyRecord();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                pop();
                BusManager.getBus().post(new RefreRewardDataEvent());
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        // Besides showing the toast, this stops the spinner, so a load that ends in a message does
        // not leave it spinning.
        ToastUtil.showToast(msg);
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showProgressDialog(String content) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void queryApplyRecord(List<ApplyRecordBean> recordBeans) {
        mRefreshLayout.setRefreshing(false);

        // A null or empty list shows the no-data text, yet the list is still handed to the adapter
        // exactly as received.
        if (recordBeans == null || recordBeans.isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
        }

        if (mAdapter != null) {
            mAdapter.setNewData(recordBeans);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        pop();
        BusManager.getBus().post(new RefreRewardDataEvent());
        return true;
    }
}
