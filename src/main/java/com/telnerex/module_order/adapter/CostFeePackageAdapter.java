/*
 * Binds FeePackage entries to billing rows, each with a display name, a cost text built from a
 * template, a time description and a badge. notifyData swaps in a new list and redraws every row.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_order.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Price packages of an order; the best-matching one carries the badge.
 */
public class CostFeePackageAdapter extends RecyclerView.Adapter<CostFeePackageAdapter.Holder> {
    private Context context;
    private List<FeePackage> list = new ArrayList<>();

    public CostFeePackageAdapter(Context context) {
        this.context = context;
    }

    public void notifyData(List<FeePackage> list) {
        // Null is kept as an empty list, so the item count is zero.
        this.list = list == null ? new ArrayList<FeePackage>() : list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_billing_package, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FeePackage item = list.get(position);
        holder.title.setText(item.getAppDisplayName());
        // priceDesc is a format template filled with the comma-split parts of price; price "10,60"
        // with "%s per %s" gives "10 per 60". Extra parts are ignored, too few parts make
        // String.format throw, and a null in either field leaves the text empty.
        holder.cost.setText(item.getPrice() == null || item.getPriceDesc() == null ? ""
                : String.format(item.getPriceDesc(), (Object[]) item.getPrice().split(",")));
        holder.time.setText(item.getPackageTimeDesc());
        // Badge visibility is set on every bind because holders are recycled.
        holder.best.setVisibility(item.isBestMatch() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title, cost, time, best;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_billing_title);
            cost = view.findViewById(R.id.tv_billing_cost);
            time = view.findViewById(R.id.tv_billing_time);
            best = view.findViewById(R.id.tv_best_icon);
        }
    }
}
