/*
 * Lists GroupMemberBean names in a RecyclerView and shows a letter header above the first member
 * of each run that shares a first sort letter. On bind, getSectionForPosition takes the first char
 * of the item's getSortLetters. getPositionForSection then scans from the top for the first item
 * whose upper-cased first char equals it. The header shows when that index is the current
 * position. The click listener is static, so all instances share it.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SortGroupMemberAdapter extends RecyclerView.Adapter<SortGroupMemberAdapter.Holder> {

	private List<GroupMemberBean> list = null;
	private Context mContext;
	/**
	 * Static: setting it replaces the listener for every instance of this adapter.
	 */
	private static OnItemClickListener mOnItemClickListener;

	public SortGroupMemberAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public int getCount() {
		return this.list.size();
	}

	public static void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public void changeData(List<GroupMemberBean> list) {
		this.list = list;
		// Stores the list by reference and redraws everything, which re-evaluates every header.
		notifyDataSetChanged();
	}


	@Override
	public SortGroupMemberAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_violation_group_member, parent, false);
		return new SortGroupMemberAdapter.Holder(view);
	}

	@Override
	public void onBindViewHolder(SortGroupMemberAdapter.Holder holder, final int position) {
		holder.setData(list,position);
		final GroupMemberBean mContent = list.get(position);
		// 根据position获取首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			holder.type_count_tv.setVisibility(View.VISIBLE);
			holder.type_count_tv.setText(mContent.getSortLetters());
		} else {
			holder.type_count_tv.setVisibility(View.GONE);
		}
		holder.tv_filter_type.setText(this.list.get(position).getName());

		// 点击
		if (mOnItemClickListener != null) {
			holder.tv_filter_type.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					mOnItemClickListener.onItemClick(position);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}


	static class Holder extends RecyclerView.ViewHolder {
		TextView tv_filter_type;
		TextView type_count_tv;

		public Holder(View view) {
			super(view);
			this.tv_filter_type = (TextView) view.findViewById(R.id.title);
			this.type_count_tv = (TextView) view.findViewById(R.id.catalog);
		}

		public void setData(final List<GroupMemberBean> list, final int pos) {

		}
	}

	public interface OnItemClickListener {
		void onItemClick(int postion);
	}

	/**
	 * 根据当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first character of getSortLetters as its char code, for example 'A' gives
		// 65.
		return this.list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the start on every bind. It returns -1 when no first char matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = this.list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

}
