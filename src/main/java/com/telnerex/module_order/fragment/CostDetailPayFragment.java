/*
 * Shows a fee breakdown as an expandable list, with every group opened and kept open. The group
 * and child lists arrive through `newInstance`, each wrapped as the only element of a list in the
 * argument bundle. `initView` unwraps them and hands them to `DetailExpand2Adapter`. The close
 * icon triggers the activity's back handling, and the support text opens a Udesk chat.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.TitleDetail;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.DetailExpand2Adapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 费用明细 支付页面
 */

public class CostDetailPayFragment extends BaseFragment {
    /**
     * These empty defaults remain when no arguments are set, giving an adapter with zero groups
     * and an empty list.
     */
    private ArrayList<TitleDetail> groupList = new ArrayList<>();
    private ArrayList<ArrayList<TitleDetail>> childList = new ArrayList<>();
    private ExpandableListView expand_list_cost_detail;
    private ImageView close_charge_detail;
    private DetailExpand2Adapter detailExpandAdapter;
    private TextView contact_support;

    public static CostDetailPayFragment newInstance(ArrayList<TitleDetail> groupList, ArrayList<ArrayList<TitleDetail>> childList) {

        Bundle args = new Bundle();
        CostDetailPayFragment fragment = new CostDetailPayFragment();
        // 列表包装成单元素列表后放入参数
        ArrayList groupWrapper = new ArrayList<>();
        groupWrapper.add(groupList);
        ArrayList childWrapper = new ArrayList<>();
        childWrapper.add(childList);
        // Each wrapper holds exactly one element, the caller's list, and `initView` reads index 0
        // back out of each.
        args.putParcelableArrayList("groupList", groupWrapper);
        args.putParcelableArrayList("childList", childWrapper);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_costdetail;
    }

    @Override
    public void initView(View view, @Nullable Bundle savesInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            ArrayList groupListArg = args.getParcelableArrayList("groupList");
            ArrayList childListArg = args.getParcelableArrayList("childList");
            // Unwraps the single element placed by `newInstance`, so arguments set any other way
            // would not have this shape.
            groupList = (ArrayList<TitleDetail>) groupListArg.get(0);
            childList = (ArrayList<ArrayList<TitleDetail>>) childListArg.get(0);

        }
        initUI(view);
        detailExpandAdapter = new DetailExpand2Adapter(_mActivity, groupList, childList);
        // Removes the default expand arrow; the groups can't be toggled anyway.
        expand_list_cost_detail.setGroupIndicator(null);
        expand_list_cost_detail.setAdapter(detailExpandAdapter);
        expand_list_cost_detail.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                // Returning true consumes the click, so the list never runs its own collapse.
                // Together with the loop below, this keeps every group expanded.
                return true;
            }
        });

        // Opens each group once after the adapter is attached, because `getGroupCount` depends on
        // it.
        for (int i = 0; i < detailExpandAdapter.getGroupCount(); i++) {
            expand_list_cost_detail.expandGroup(i);
        }
        close_charge_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                _mActivity.onBackPressed();
            }
        });
        contact_support.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // `Tools.setUnDoubleClick` is called on the same view before the chat opens.
                Tools.setUnDoubleClick(contact_support);
                UdeskSDKManager.getInstance().entryChat(_mActivity);
            }
        });
    }

    private void initUI(View view) {
        expand_list_cost_detail = (ExpandableListView) view.findViewById(R.id.expand_list_cost_detail);
        close_charge_detail = (ImageView) view.findViewById(R.id.close_charge_detail);
        contact_support = (TextView) view.findViewById(R.id.contact_support);
    }

    /**
     * Uses the same pull-up card animation as the return confirmation card.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }
}
