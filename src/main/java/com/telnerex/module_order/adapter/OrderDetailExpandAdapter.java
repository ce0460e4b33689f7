/*
 * Drives an expandable list whose groups are PayItemDto entries and whose children come from each
 * group's getDetails list. A group row shows the title and price. The first group of each run with
 * the same priceType also shows a section header: "费用明细" for 0 and "支付方式" for 1. A child row shows
 * the title and price, a refund status badge, and one inflated subview for each return account
 * entry. Every call reads the list passed to the constructor, so its order decides where headers
 * fall. Ids are positions, and children cannot be selected.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.PayItemDto;
import com.telnerex.module_base.entity.ReturnAccountInfoDto;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_order.R;

import java.util.List;

/**
 * @Description:订单管理详情ExpandAdapter
 */
public class OrderDetailExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The constructor stores this list by reference, and every count, item and view method indexes
     * straight into it.
     */
    private List<PayItemDto> payItemDtoList;

    public OrderDetailExpandAdapter(Context context, List<PayItemDto> payItemDtoList) {
        this.context = context;
        this.payItemDtoList = payItemDtoList;
    }

    @Override
    public int getGroupCount() {
        return payItemDtoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads getDetails() without a null check, so each group must carry a non-null details
        // list.
        return payItemDtoList.get(groupPosition).getDetails().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return payItemDtoList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return payItemDtoList.get(groupPosition).getDetails().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_title, parent, false);
            holder = new GroupViewHolder();
            holder.detail_title_dec_tv = (TextView) convertView.findViewById(R.id.detail_title_dec_tv);
            holder.detail_title_price_tv = (TextView) convertView.findViewById(R.id.detail_title_price_tv);
            holder.detail_title_type_ll = (LinearLayout) convertView.findViewById(R.id.detail_title_type_ll);
            holder.detail_title_type_tv = (TextView) convertView.findViewById(R.id.detail_title_type_tv);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Appending "" turns the title into a String for setText.
        holder.detail_title_dec_tv.setText(payItemDtoList.get(groupPosition).getTitle()+ "");
        // The price goes through ComUtility.objectToDouble and is formatted to two decimals. For
        // example, 30 becomes "30.00 元".
        holder.detail_title_price_tv.setText(String.format("%.2f ", ComUtility.objectToDouble(payItemDtoList.get(groupPosition).getPrice())) + "元");

        if (payItemDtoList.get(groupPosition).getPriceType() == 0) {
            holder.detail_title_type_tv.setText("费用明细");
        } else if (payItemDtoList.get(groupPosition).getPriceType() == 1) {
            holder.detail_title_type_tv.setText("支付方式");
        }

        // Group 0 always shows its header. A later group shows it only when its priceType differs
        // from the previous group's. Worked example: types [0, 0, 1, 1] give headers at groups 0
        // and 2 only.
        if (groupPosition >= 1) {
            holder.detail_title_type_ll.setVisibility(View.VISIBLE);

            if (payItemDtoList.get(groupPosition).getPriceType() == payItemDtoList.get(groupPosition - 1).getPriceType()) {
                holder.detail_title_type_ll.setVisibility(View.GONE);
            } else {
                holder.detail_title_type_ll.setVisibility(View.VISIBLE);
            }
        } else {
            holder.detail_title_type_ll.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_content, parent, false);
            holder = new ChildViewHolder();
            holder.detail_content_dec_tv = (TextView) convertView.findViewById(R.id.detail_content_dec_tv);
            holder.detail_content_price_tv = (TextView) convertView.findViewById(R.id.detail_content_price_tv);
            holder.detail_drawback_tv = (TextView) convertView.findViewById(R.id.detail_drawback_tv);
            holder.detail_content_return_ll = (LinearLayout) convertView.findViewById(R.id.detail_content_return_ll);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.detail_content_dec_tv.setText(payItemDtoList.get(groupPosition).getDetails().get(childPosition).getTitle() + "");
        holder.detail_content_price_tv.setText(String.format("%.2f ", ComUtility.objectToDouble(payItemDtoList.get(groupPosition).getDetails().get(childPosition).getPrice())) + "元");

        // 1 退还中 2 退还成功 3 退还失败，其他不显示
        int  status = payItemDtoList.get(groupPosition).getDetails().get(childPosition).getReturnStatus();
        // The badge is made visible first and hidden in the final else. A recycled view therefore
        // ends in the right state for every status.
        holder.detail_drawback_tv.setVisibility(View.VISIBLE);
        if (status == 1){ // 退还中
            holder.detail_drawback_tv.setText("退还中");
            // Each status sets both the text color and the background color, so a recycled badge
            // does not keep the previous row's colors.
            holder.detail_drawback_tv.setTextColor(convertView.getContext().getResources().getColor(R.color.text_shop_view1));
            holder.detail_drawback_tv.setBackgroundColor(convertView.getContext().getResources().getColor(R.color.order_alpla_green));
        }else if (status == 2){ // 退还成功
            holder.detail_drawback_tv.setText("退还成功");
            holder.detail_drawback_tv.setTextColor(convertView.getContext().getResources().getColor(R.color.user_gray_left));
            holder.detail_drawback_tv.setBackgroundColor(convertView.getContext().getResources().getColor(R.color.order_alpla_green));
        }else if (status == 3){ // 退还失败
            holder.detail_drawback_tv.setText("退还失败");
            holder.detail_drawback_tv.setTextColor(convertView.getContext().getResources().getColor(R.color.white_6));
            holder.detail_drawback_tv.setBackgroundColor(convertView.getContext().getResources().getColor(R.color.order_timeout));
        }else {
            holder.detail_drawback_tv.setVisibility(View.GONE);
        }

        // Hidden by default so that a recycled child without account entries does not show the
        // last row's entries.
        holder.detail_content_return_ll.setVisibility(View.GONE);
        List<ReturnAccountInfoDto> returnAccountInfoDto = payItemDtoList.get(groupPosition).getDetails().get(childPosition).getReturnAccountInfoDto();
        if (returnAccountInfoDto != null && returnAccountInfoDto.size() > 0) {
            holder.detail_content_return_ll.setVisibility(View.VISIBLE);
            // Clears subviews added on an earlier bind before appending new ones. Without this,
            // entries would pile up on each recycle.
            holder.detail_content_return_ll.removeAllViews();
            for (int i = 0; i < returnAccountInfoDto.size(); i++) {
                // 每条退还账户信息使用单独的视图
                View returnView = LayoutInflater.from(context).inflate(R.layout.item_detail_return, null);
                TextView detail_return_title_tv = (TextView) returnView.findViewById(R.id.detail_return_title_tv);
                TextView detail_return_content_tv = (TextView) returnView.findViewById(R.id.detail_return_content_tv);
                // A fresh returnView is inflated for each entry, so an empty title or account text
                // leaves the layout's default text in place.
                if (!TextUtils.isEmpty(returnAccountInfoDto.get(i).getTitle())) {
                    detail_return_title_tv.setText(returnAccountInfoDto.get(i).getTitle());
                }
                if (!TextUtils.isEmpty(returnAccountInfoDto.get(i).getAccountInfo())) {
                    detail_return_content_tv.setText(returnAccountInfoDto.get(i).getAccountInfo());
                }
                holder.detail_content_return_ll.addView(returnView);
            }
        }

        return convertView;
    }

    /**
     * title item - view
     */
    static class GroupViewHolder {
        TextView detail_title_dec_tv;
        TextView detail_title_price_tv;
        LinearLayout detail_title_type_ll;
        TextView detail_title_type_tv;
    }

    /**
     * content item - view
     */
    static class ChildViewHolder {
        TextView detail_content_dec_tv;
        TextView detail_content_price_tv;
        TextView detail_drawback_tv;
        LinearLayout detail_content_return_ll;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false makes child rows not selectable in the list.
        return false;
    }


}
