/*
 * Shows a payment amount and its breakdown of PayItemDto groups in an expandable list, with every
 * group opened and held open. newInstance packs the amount and the Serializable list into the
 * arguments. initView reads them back, formats the total and attaches OrderDetailExpandAdapter. It
 * then wires the close button through the private initView overload.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.PayItemDto;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.OrderDetailExpandAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 *
 * 订单详情
 */

public class OrderDetailItemFragment extends BaseFragment {

    private ExpandableListView detailItemExpandview;
    private ImageView orderDetailItemCloseImg;
    private TextView detail_item_amount;

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    /**
     * data must be a Serializable list such as ArrayList, or the cast throws.
     */
    public static OrderDetailItemFragment newInstance(float amount, List<PayItemDto> data) {
        OrderDetailItemFragment fragmeng = new OrderDetailItemFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("amount", amount);
        bundle.putSerializable("data", (Serializable)data);
        fragmeng.setArguments(bundle);
        return  fragmeng;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_item;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        view.setBackgroundColor(getResources().getColor(R.color.white_alpha));
        detailItemExpandview = (ExpandableListView) view.findViewById(R.id.detail_item_expandview);
        orderDetailItemCloseImg = (ImageView) view.findViewById(R.id.order_detail_close_btn);
        detail_item_amount = (TextView) view.findViewById(R.id.detail_item_amount);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // Formatted to two decimals in the default locale, so 12.5 shows as 12.50; a missing
            // amount reads as 0 and shows 0.00.
            detail_item_amount.setText(String.format("%.2f",bundle.getFloat("amount")));

            List<PayItemDto> data = (List<PayItemDto>) bundle.getSerializable("data");
            if (null != data) {

                OrderDetailExpandAdapter adapter = new OrderDetailExpandAdapter(_mActivity, data);
                // Removes the default group arrow, since groups never collapse.
                detailItemExpandview.setGroupIndicator(null);
                detailItemExpandview.setAdapter(adapter);
                // 分组不可折叠
                detailItemExpandview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                        // Returning true consumes the click, so the list never toggles the group;
                        // the tap is still recorded for tracking.
                        return true;
                    }
                });
                // Groups are expanded right after the adapter is set, which together with the
                // consumed clicks keeps every child row visible.
                for (int i = 0;i < adapter.getGroupCount(); i++) {
                    detailItemExpandview.expandGroup(i);
                }
            }
        }
        // Runs whether or not arguments exist, because the close button is wired independently of
        // the data.
        initView();

    }

    private void initView() {

        orderDetailItemCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Leaves through the activity's back handling.
                _mActivity.onBackPressed();
            }
        });

    }

}
