/*
 * Shows an order's status history in a RecyclerView, one row per OrderHistoryInfo in the list
 * passed to the constructor. That list is kept by reference. Each row shows the step's description
 * and time, and its icons mark a step that has a time as done and one without a time as
 * unfinished.
 */
package com.telnerex.module_order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_order.R;

import java.util.List;

public class DetailHistoryAdapter extends RecyclerView.Adapter<DetailHistoryAdapter.ViewHolder> {

    private List<OrderHistoryInfo> orderHistoryInfos;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row's root layout attributes are not resolved
        // against the RecyclerView.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_history, null);
        return new ViewHolder(inflate);
    }

    public DetailHistoryAdapter(List<OrderHistoryInfo> orderHistoryInfos) {
        this.orderHistoryInfos = orderHistoryInfos;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The title is set only for a non-empty desc. Otherwise the title text is cleared.
        if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getDesc())) {
            holder.detailHistoryTitle.setText(orderHistoryInfos.get(position).getDesc());
        } else {
            holder.detailHistoryTitle.setText("");
        }
        // A non-empty time marks the step as done: the time is shown, the top image is visible and
        // the centre image is the checked icon. An empty time hides the top image but keeps its
        // space, and clears the time text.
        if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getTime())) {
            holder.detailHistoryTime.setText(orderHistoryInfos.get(position).getTime());
            holder.orderTopImg.setVisibility(View.VISIBLE);
            holder.orderCenterImg.setImageResource(R.drawable.new_chose1);
        } else {
            holder.detailHistoryTime.setText("");
            holder.orderTopImg.setVisibility(View.INVISIBLE);
            holder.orderCenterImg.setImageResource(R.drawable.order_history_unfinish);

        }
    }

    @Override
    public int getItemCount() {
        // Reads the stored list directly, so any change to that list must be followed by a notify
        // call on the adapter.
        return orderHistoryInfos.size();
    }

    /**
     * Holds each row's views, looked up once when the holder is created and reused on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView detailHistoryTitle;
        private TextView detailHistoryTime;
        private LinearLayout orderHistoryImg;
        private ImageView orderTopImg;
        private ImageView orderCenterImg;
        private ImageView orderBottomImg;

        public ViewHolder(View itemView) {
            super(itemView);
            detailHistoryTitle = itemView.findViewById(R.id.detail_history_title);
            detailHistoryTime = itemView.findViewById(R.id.detail_history_time);
            orderHistoryImg = itemView.findViewById(R.id.order_history_img);
            orderTopImg = itemView.findViewById(R.id.order_top_img);
            orderCenterImg = itemView.findViewById(R.id.order_center_img);
            orderBottomImg = itemView.findViewById(R.id.order_bottom_img);
        }
    }
}
