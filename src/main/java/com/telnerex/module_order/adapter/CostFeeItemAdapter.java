/*
 * Binds a list of FeeItemList entries to RecyclerView rows, showing one title and amount per row;
 * notifyData replaces the list and redraws every row.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnerex.module_base.entity.FeeItemList;
import com.telnerex.module_order.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fee rows of a package order: name and amount.
 */
public class CostFeeItemAdapter extends RecyclerView.Adapter<CostFeeItemAdapter.Holder> {
    private Context context;
    private List<FeeItemList> list = new ArrayList<>();

    public CostFeeItemAdapter(Context context) {
        this.context = context;
    }

    public void notifyData(List<FeeItemList> list) {
        // Null input is stored as an empty list, which gives zero rows.
        this.list = list == null ? new ArrayList<FeeItemList>() : list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.order_fee_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FeeItemList item = list.get(position);
        holder.title.setText(item.getTitle());
        // The amount is shown with two decimals followed by the yuan sign; 12.5 becomes "12.50 元".
        holder.amount.setText(String.format("%.2f ", item.getAmount()) + "元");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title, amount;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_rental_meg);
            amount = view.findViewById(R.id.tv_car_rental);
            // The shared fee row layout has a label view, and these rows hide it.
            view.findViewById(R.id.tv_fee_lab).setVisibility(View.GONE);
        }
    }
}
