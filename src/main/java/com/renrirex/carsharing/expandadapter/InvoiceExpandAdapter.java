/*
 * Backs an ExpandableListView of groups, each holding child orders that can be ticked. changeData
 * installs a new group list, which every getter and view builder then reads through groups; until
 * then the adapter reads an empty list. Group rows show a month taken from the group title. Child
 * rows show the amount, the shops, the payment time and a type label. Ticking a group sets all its
 * children, and ticking a child recomputes its group's box; both then refresh the list and post a
 * string on the default EventBus.
 */
package com.renrirex.carsharing.expandadapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.expandadapter.bean.Child;
import com.renrirex.carsharing.expandadapter.bean.Group;
import com.telnerex.module_base.utils.ComUtility;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Expand的Adapter
 * 处理group和child的checkbox选中事件
 */
public class InvoiceExpandAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {

	/**
	 * The list every adapter method reads; it starts as empty_groups and is replaced by
	 * changeData.
	 */
	private ArrayList<Group> groups;
	private ArrayList<Group> empty_groups = new ArrayList<>();
	/**
	 * changeData points this at the same list as groups, so getData then returns the live,
	 * checkable groups. setData on its own does not change what is displayed.
	 */
	private ArrayList<Group> data = new ArrayList<>();
	private Context context;
	private int invoiceType;

	public ArrayList<Group> getData() {
		return data;
	}

	public void setData(ArrayList<Group> data) {
		this.data = data;
	}

	public void setInvoiceType(int type){
		this.invoiceType = type;
	}
	/**
	 * A null argument is ignored, which keeps the current list and views.
	 */
	public void changeData(ArrayList<Group> groupData) {
		if (groupData==null){
			return;
		}
		groups = groupData;
		setData(groups);
		notifyDataSetChanged();
	}
	
	public InvoiceExpandAdapter(Context context) {
		this.context = context;
		groups = empty_groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildItem(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChildrenCount();
	}


	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}


	public int getGroupCount() {
		return groups.size();
	}


	public long getGroupId(int groupPosition) {
			return groupPosition;
	}


	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Group group = (Group) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.invoice_group_layout, null);
		}
		ImageView arrow = (ImageView) convertView.findViewById(R.id.im_arrow);
		TextView tv = (TextView) convertView.findViewById(R.id.tvGroup);
		String title = group.getTitle();
		// Only titles of at least six characters show a month. The characters at indices 4 and 5
		// are converted to an integer, so "09" there displays as 9月. Shorter or empty titles leave
		// the text view unchanged.
		if (!TextUtils.isEmpty(title)&&title.length()>=6){
			String month = title.substring(4,6);
			tv.setText(ComUtility.objectToInteger(month).intValue()+"月");
		}

		CheckBox cb = (CheckBox) convertView.findViewById(R.id.chbGroup);
		cb.setChecked(group.getChecked());

		if (isExpanded){
			arrow.setImageResource(R.drawable.e_mount_top);
		}else {
			arrow.setImageResource(R.drawable.arrow1);
		}

		// A new listener is attached on every bind, because a recycled row view would otherwise
		// keep the position of the row it was first built for.
		cb.setOnClickListener(new Group_CheckBox_Click(groupPosition));
		return convertView;
	}


	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Child child = groups.get(groupPosition).getChildItem(
				childPosition);

		View view = convertView;
		if (view == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inf.inflate(R.layout.invoice_child_layout, null);

		}
		RelativeLayout rl_order_layout = (RelativeLayout) view.findViewById(R.id.rl_order_layout);
		LinearLayout img_order = (LinearLayout)view.findViewById(R.id.img_order);
		TextView tv_icon_ebi = (TextView)view.findViewById(R.id.tv_icon_ebi);
		TextView tvfrom = (TextView)view.findViewById(R.id.tv_pick_location);
		TextView tvto = (TextView)view.findViewById(R.id.tv_return_location);
		TextView tvTotal = (TextView)view.findViewById(R.id.tv_amount);
		TextView tvtime = (TextView) view.findViewById(R.id.tv_time);
		TextView tvInvoiceType = (TextView)view.findViewById(R.id.tv_child_invoice_type);

		// Formats the amount to two decimals plus a trailing space. For 12.5 the text is ￥12.50 ;
		// the currency sign at index 0 gets a 12dp span and the rest gets 18dp.
		SpannableString ss = new SpannableString("￥"+String.format("%.2f ",ComUtility.objectToDouble(child.getAmount())));
		ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(18, true), 1, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvTotal.setText(ss);

		int payType = child.getPayType();
		// payType 3 marks a recharge row: the shop names and order block are hidden and the E-coin
		// icon is shown. Every other type shows the order views, labelled 分时 for 1, 23 or 27 and
		// 短租 otherwise.
		if (payType == 3) {
			img_order.setVisibility(View.INVISIBLE);
			tvfrom.setVisibility(View.INVISIBLE);
			tvto.setVisibility(View.INVISIBLE);
			tv_icon_ebi.setVisibility(View.VISIBLE);
			rl_order_layout.setVisibility(View.GONE);
			tvInvoiceType.setText("已充值E币");
		} else {
			img_order.setVisibility(View.VISIBLE);
			tvfrom.setVisibility(View.VISIBLE);
			tvto.setVisibility(View.VISIBLE);
			tv_icon_ebi.setVisibility(View.GONE);
			rl_order_layout.setVisibility(View.VISIBLE);
			if (payType==1||payType==23||payType==27){
				tvInvoiceType.setText("分时");
			}else {
				tvInvoiceType.setText("短租");

			}

		}
		// invoiceType 2 hides the type label on every child row, whatever the payType.
		if (invoiceType==2){
			tvInvoiceType.setVisibility(View.GONE);
		}else {
			tvInvoiceType.setVisibility(View.VISIBLE);
		}

		tvfrom.setText(""+child.getPickShopName());
		tvto.setText(""+child.getReturnShopName());
		tvtime.setText(child.getGmtPayment());
		CheckBox chkBox = (CheckBox) view.findViewById(R.id.chbChild);
		chkBox.setChecked(child.getChecked());
		// Rebound each time, for the same recycling reason as the group box.
		chkBox.setOnClickListener(new Child_CheckBox_Click(groupPosition,childPosition));
		return view;
	}

	/**
	 * 点击child或者chekcbox需要刷新界面的方法
	 * @param childPosition
	 * @param groupPosition
	 */

	public void handleClick(int childPosition,int groupPosition){
		Child child = groups.get(groupPosition).getChildItem(
				childPosition);
		// After the toggle the group box is recomputed: it stays ticked only if every child is
		// ticked. For example, unticking one of three children clears the group.
		child.toggle();
		boolean flag = true;
		int len = groups.get(groupPosition).getChildrenCount();
		for (int i = 0; i < len; i++) {
			Child c = groups.get(groupPosition).getChildItem(i);
			if (!c.getChecked()) { // 有一个子元素没有选中，则父元素状态就是未选中
				flag = false;
			}
		}
		groups.get(groupPosition).setChecked(flag);
		notifyDataSetChanged(); // 刷新视图
		// Group and child clicks post the same literal string, so a subscriber cannot tell which
		// kind of change occurred.
		EventBus.getDefault().post("Group_CheckBox_Click");
	}

	@Override @SensorsDataInstrumented
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
		handleClick(childPosition,groupPosition);
		// Returning true marks the click as handled here.
		return true;
	}
	
	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Group的checkbox点击事件
	 */
	class Group_CheckBox_Click implements View.OnClickListener {
		private int groupPosition;
		Group_CheckBox_Click(int groupPosition) {
			this.groupPosition = groupPosition;
		}

		@Override @SensorsDataInstrumented
		public void onClick(View v) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			// The group's new state is copied to all its children, so ticking a group selects
			// every order in it and unticking clears them all.
			groups.get(groupPosition).toggle();
			int len = groups.get(groupPosition).getChildrenCount();
			boolean checked = groups.get(groupPosition).getChecked();
			for (int i = 0; i < len; i++) {
				groups.get(groupPosition).getChildItem(i).setChecked(checked);
			}
			notifyDataSetChanged(); 
			EventBus.getDefault().post("Group_CheckBox_Click");
		}
	}
	
	/**
	 * child的checkobx点击事件
	 */
	class Child_CheckBox_Click implements View.OnClickListener {
		private int groupPosition;
		private int childPosition;
		Child_CheckBox_Click(int groupPosition,int  childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override @SensorsDataInstrumented
		public void onClick(View v) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			// Shares handleClick with onChildClick, so ticking the box and tapping the row update
			// the selection in the same way.
			handleClick(childPosition,groupPosition);
		}
	}

	

}
