/*
 * Shows a list of HNOrderBean orders as clickable cards in a RecyclerView. Each bind sets two
 * status labels from the bean's charge-sequence state and four text fields from its times,
 * operator and station. Taps on a card go to an optional ItemClickListener with the bound
 * position. The list is kept by reference, and both getItemCount and each bind read it.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnerex.module_base.entity.HNOrderBean;
import com.telnerex.module_main.R;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.meetsl.scardview.SCardView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

//我的订单 电
public class MyOrderHNAdapter extends RecyclerView.Adapter<MyOrderHNAdapter.ViewHolder> {


    private Context context;
    /**
     * Kept as passed and not copied. It must not be null, because getItemCount calls size on it.
     */
    private List<HNOrderBean> hnOrderBeanList;

    public MyOrderHNAdapter(Context context, List<HNOrderBean> hnOrderBeanList) {
        this.context = context;
        this.hnOrderBeanList = hnOrderBeanList;
    }
    /**
     * May stay null. A tap is then only tracked and goes no further.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    @NonNull
    @Override
    public MyOrderHNAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.my_order_hn_item, null);
        return new MyOrderHNAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The bean is read again on every bind, so a recycled holder always shows the item now at
        // this position.
        final HNOrderBean hnOrderBean = hnOrderBeanList.get(position);

        // A new listener is set on every bind and replaces the one left from the holder's previous
        // item. The position it reports is the one captured at bind time.
        holder.scv_mohna_card.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tracking runs before the null check, so taps are recorded even when no listener
                // is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

        // Maps startChargeSeqStat to labels: 1 starting, 2 charging, 3 stopping, 4 finished with
        // an empty status, 5 unknown. 2 and 4 write a label to tv_mohna_end; 1, 3 and 5 clear it.
        // Any other value changes neither field.
        if (hnOrderBean.getStartChargeSeqStat() == 1) {
            holder.tv_mohna_status.setText("启动中");
            holder.tv_mohna_end.setText("");
        } else if (hnOrderBean.getStartChargeSeqStat() == 2) {
            holder.tv_mohna_status.setText("充电中");
            holder.tv_mohna_end.setText("正在充电");
        } else if (hnOrderBean.getStartChargeSeqStat() == 3) {
            holder.tv_mohna_status.setText("停止中");
            holder.tv_mohna_end.setText("");
        } else if (hnOrderBean.getStartChargeSeqStat() == 4) {
            holder.tv_mohna_status.setText("");
            holder.tv_mohna_end.setText("充电结束");
        } else if (hnOrderBean.getStartChargeSeqStat() == 5) {
            holder.tv_mohna_status.setText("未知");
            holder.tv_mohna_end.setText("");
        }
        // Each text field is written only when its value is non-null and non-empty; otherwise the
        // view is cleared.
        if (hnOrderBean.getStartTime() != null && !hnOrderBean.getStartTime().equals("")) {
            holder.tv_mohna_begin_date.setText("" + hnOrderBean.getStartTime());
        } else {
            holder.tv_mohna_begin_date.setText("");
        }
        if (hnOrderBean.getEndTime() != null && !hnOrderBean.getEndTime().equals("")) {
            holder.tv_mohna_begin_end.setText("" + hnOrderBean.getEndTime());
        } else {
            holder.tv_mohna_begin_end.setText("");
        }
        if (hnOrderBean.getOperatorName() != null && !hnOrderBean.getOperatorName().equals("")) {
            holder.tv_mohna_org_name.setText("" + hnOrderBean.getOperatorName());
        } else {
            holder.tv_mohna_org_name.setText("");
        }
        if (hnOrderBean.getStationName() != null && !hnOrderBean.getStationName().equals("")) {
            holder.tv_mohna_name.setText("" + hnOrderBean.getStationName());
        } else {
            holder.tv_mohna_name.setText("");
        }


    }

    @Override
    public int getItemCount() {
        // One card per list element. An empty list shows no cards.
        return hnOrderBeanList.size();
    }

    /**
     * Looks up each row view once, when a row is inflated, so binds do not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private SCardView scv_mohna_card;
        private TextView tv_mohna_name;
        private TextView tv_mohna_status;
        private TextView tv_mohna_begin_date;
        private TextView tv_mohna_begin_end;
        private TextView tv_mohna_org_name;
        private TextView tv_mohna_end;

        public ViewHolder(View view) {
            super(view);

            // These ids must exist in my_order_hn_item. If one is missing, findViewById leaves the
            // field null and the first bind that writes to it throws.
            scv_mohna_card = view.findViewById(R.id.scv_mohna_card);
            tv_mohna_name = view.findViewById(R.id.tv_mohna_name);
            tv_mohna_status = view.findViewById(R.id.tv_mohna_status);
            tv_mohna_begin_date = view.findViewById(R.id.tv_mohna_begin_date);
            tv_mohna_begin_end = view.findViewById(R.id.tv_mohna_begin_end);
            tv_mohna_org_name = view.findViewById(R.id.tv_mohna_org_name);
            tv_mohna_end = view.findViewById(R.id.tv_mohna_end);


        }
    }
}
