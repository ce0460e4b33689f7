/*
 * Callbacks for picking a violation city. The view gets a generic RecyclerView adapter and a
 * SortGroupMemberAdapter, the letters for its index bar and the GroupMemberBean list.
 */
package com.telnerex.module_order.mvp.view;

import android.support.v7.widget.RecyclerView;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_order.adapter.SortGroupMemberAdapter;

import java.util.List;

public interface ViolationCityView extends BaseView {

    void setAdapter(RecyclerView.Adapter adapter);
    /**
     * The letters come as a plain String array.
     */
    void setBarData(String[] mletter);
    void setData(List<GroupMemberBean> list);
    /**
     * This takes the concrete adapter type, while setAdapter accepts any RecyclerView adapter.
     */
    void setSortGroupMemberAdapter(SortGroupMemberAdapter sortGroupMemberAdapter);

}
