/*
 * Shows an order's history entries in a vertical list, in reverse of the order they were passed
 * in, beneath an extra leading entry about violations. newInstance stores the list as a
 * Serializable argument, and initView reads it back. initView then builds the reversed list,
 * prepends the status entry and attaches DetailHistoryAdapter. The close area backs out through
 * the activity.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.DetailHistoryAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class OrderDetailHistoryFragment extends BaseFragment {

    RecyclerView detail_history_rv;
    private RelativeLayout detailHistoryClose;

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    /**
     * The list must be a Serializable implementation such as ArrayList, or the cast throws.
     */
    public static OrderDetailHistoryFragment newInstance(List<OrderHistoryInfo> orderHistoryInfos) {
        OrderDetailHistoryFragment fragment = new OrderDetailHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderHistoryInfos", (Serializable) orderHistoryInfos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_history;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        view.setBackgroundColor(getResources().getColor(R.color.white_alpha));
        detail_history_rv = (RecyclerView) view.findViewById(R.id.detail_history_rv);
        detail_history_rv.setLayoutManager(new LinearLayoutManager(_mActivity));
        detailHistoryClose = (RelativeLayout) view.findViewById(R.id.detail_history_close);
        detailHistoryClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                _mActivity.onBackPressed();
            }
        });
        try {

            Bundle bundle = getArguments();
            if (null != bundle) {
                List<OrderHistoryInfo> orderHistoryInfos = (List<OrderHistoryInfo>) bundle.getSerializable("orderHistoryInfos");

                // A null or empty list leaves the view without an adapter.
                if (null != orderHistoryInfos && orderHistoryInfos.size() > 0) {

                    // 倒序排列
                    List<OrderHistoryInfo> list = new ArrayList<>();
                    // Copies into a new list rather than reversing the argument in place.
                    for (int i = orderHistoryInfos.size() - 1; i >= 0; i--) {
                        list.add(orderHistoryInfos.get(i));
                    }

                    if (list.size() > 0) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date;
                        // Only the first ten characters of the first reversed entry's time, that
                        // is of the last entry passed in, are parsed as yyyy-MM-dd; a shorter or
                        // null time throws, and the catch leaves the view without an adapter.
                        date = sdf.parse(list.get(0).getTime().substring(0, 10));
                        String nowDate = sdf.format(new Date().getTime());
                        // Both sides are parsed to midnight of their day, so the difference
                        // divides into whole days: an entry 31 days old gives 31 and shows no
                        // violations, while 30 or fewer shows the querying message.
                        long day = (sdf.parse(nowDate).getTime() - date.getTime()) / (24 * 60 * 60 * 1000);
                        OrderHistoryInfo historyInfo = new OrderHistoryInfo();
                        if (day > 30) {
                            historyInfo.setDesc("无违章");
                        } else {
                            historyInfo.setDesc("正在查询违章...");
                        }
                        // Inserted at index 0 so that the status line is the first row.
                        list.add(0, historyInfo);
                    }

                    DetailHistoryAdapter detailHistoryAdapter = new DetailHistoryAdapter(list);
                    detail_history_rv.setAdapter(detailHistoryAdapter);
                }
            }

        } catch (Exception e) {
            // Any failure, including a date parse error, is logged and the list stays empty.
            e.printStackTrace();
        }
    }

}
