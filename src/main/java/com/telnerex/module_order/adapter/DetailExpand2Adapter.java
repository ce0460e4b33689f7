/*
 * Feeds an ExpandableListView with payment detail groups and their fee lines. groupList gives one
 * header per group, and childList holds that group's child rows at the same index, so both lists
 * need an entry for every group position. Both lists are kept by reference. Headers show a title,
 * a time-reduce note and an amount, and children show a title and an amount. No row can be
 * selected.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.entity.TitleDetail;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_order.R;

import java.util.ArrayList;

public class DetailExpand2Adapter extends BaseExpandableListAdapter{

        private Context context;
        private ArrayList<TitleDetail> groupList;
        private ArrayList<ArrayList<TitleDetail>> childList;

        public DetailExpand2Adapter(Context context, ArrayList<TitleDetail> groupList, ArrayList<ArrayList<TitleDetail>> childList) {
            this.context = context;
            this.groupList = groupList;
            this.childList = childList;
        }

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Indexes childList by group position, so childList needs at least as many entries as
            // groupList.
            return childList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns the position itself, boxed as an Integer, not the group's TitleDetail.
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they are not stable across data changes.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pay_detail_title, parent, false);
                groupViewHolder = new GroupViewHolder();
                groupViewHolder.tv_detail_title = convertView.findViewById(R.id.tv_detail_title);
                groupViewHolder.tv_detail_amount = convertView.findViewById(R.id.tv_detail_amount);
                groupViewHolder.residual_period_tips = convertView.findViewById(R.id.residual_period_tips);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            // Appending "" turns a null title into the text "null" instead of passing null to
            // setText.
            groupViewHolder.tv_detail_title.setText(groupList.get(groupPosition).getTitle() + "");

            groupViewHolder.residual_period_tips.setText("" + ComUtility.objectToString(groupList.get(groupPosition).getTimeReduce()));

            // The amount is formatted to two decimals in the default locale, followed by a space
            // and the unit character; for example, 12.5 becomes "12.50 " plus the unit.
            groupViewHolder.tv_detail_amount.setText(String.format("%.2f ", ComUtility.objectToDouble(groupList.get(groupPosition).getContent())) + "元");
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pay_detail_content2, parent, false);
                childViewHolder = new ChildViewHolder();
                childViewHolder.tv_detail_content_title = convertView.findViewById(R.id.tv_detail_content_title);
                childViewHolder.tv_fee_lab = convertView.findViewById(R.id.tv_fee_lab);
                childViewHolder.tv_detail_content_amount = convertView.findViewById(R.id.tv_detail_content_amount);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }

            childViewHolder.tv_detail_content_title.setText(childList.get(groupPosition).get(childPosition).getTitle() + "");
            childViewHolder.tv_detail_content_amount.setText(String.format("%.2f ", ComUtility.objectToDouble(childList.get(groupPosition).get(childPosition).getContent())) + "元");

            // Every branch hides the fee label. Types 2 and 3 also give it their own background
            // drawable.
            int activityType = childList.get(groupPosition).get(childPosition).getActivityType();
            if(activityType == 2){
                childViewHolder.tv_fee_lab.setVisibility(View.GONE);
                childViewHolder.tv_fee_lab.setBackground(context.getResources().getDrawable(R.drawable.icon_baoshi));
            }else if(activityType == 3){
                childViewHolder.tv_fee_lab.setVisibility(View.GONE);
                childViewHolder.tv_fee_lab.setBackground(context.getResources().getDrawable(R.drawable.icon_baori));
            }else{
                childViewHolder.tv_fee_lab.setVisibility(View.GONE);
            }


            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows only display information, so child taps are not treated as selections.
            return false;
        }

        static class ChildViewHolder {
            TextView tv_detail_content_title;
            ImageView tv_fee_lab;
            TextView tv_detail_content_amount;

        }

        static class GroupViewHolder {
            TextView tv_detail_title;
            TextView residual_period_tips;
            TextView tv_detail_amount;

        }
    }
