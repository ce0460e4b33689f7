/*
 * Feeds a ListView with payment records, inflating one row layout per record and reusing rows
 * through a holder stored in each view's tag. Each record shows one of two sub-layouts picked by
 * its pay type: a top-up panel or an order panel with pick-up and return shop names. The list is
 * held by reference and replaced wholesale through changeData, and getCount and getView read it
 * directly, so it must be non-null before the adapter is bound.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.isv.app.domain.AmountDetailResult;

import java.util.ArrayList;

/**
 * Row count follows dataList, and item ids are the positions, so ids shift when the list is
 * replaced.
 */
public class AmountdetailsAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    /**
     * Records are shown in list order; the constructor stores the caller's list reference rather
     * than a copy.
     */
    private ArrayList<AmountDetailResult> dataList ;
    /**
     * Holds the holder of the row most recently bound; getView reassigns it on every call, so it
     * carries no state between rows.
     */
    private ViewHolder holder;
    private int contentType;
    public AmountdetailsAdapter(Context context , ArrayList<AmountDetailResult> dataList) {
        mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    // 刷新listview数据
    public void changeData(ArrayList<AmountDetailResult> dataList) {
        // Swaps the list only when one is already held, so a null list stays null; nothing here
        // tells the ListView to redraw, so the caller has to do that.
        if (this.dataList != null) {
            this.dataList = dataList;
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the record, so getItem(4) yields the Integer 4.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so one is inflated, its child views
        // are looked up once and kept in the tag; a recycled row reuses the tagged holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.amountdetail_item, null);
            holder.invoice_icon = (LinearLayout) convertView.findViewById(R.id.invoice_icon);
            holder.invoice_type = (TextView) convertView.findViewById(R.id.invoice_type);
            holder.invoice_go = (TextView) convertView.findViewById(R.id.invoice_go);
            holder.invoice_cost = (TextView) convertView.findViewById(R.id.invoice_cost);
            holder.invoice_return = (TextView) convertView.findViewById(R.id.invoice_return);
            holder.invoice_times = (TextView) convertView.findViewById(R.id.invoice_times);
            holder.rl_invoiceebi = (RelativeLayout) convertView.findViewById(R.id.rl_invoiceebi);
            holder.rl_invoiceorder = (RelativeLayout) convertView.findViewById(R.id.rl_invoiceorder);
            holder.tv_chargecontent = (TextView) convertView.findViewById(R.id.tv_chargecontent);
            holder.charge_cost = (TextView) convertView.findViewById(R.id.charge_cost);
            holder.charge_times = (TextView) convertView.findViewById(R.id.charge_times);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Pay type 3 is shown as a top-up, and every other type falls to the order panel below.
        // Both panels live in one layout, so each branch sets both visibilities, otherwise a
        // recycled row would keep the panel of its previous record.
        if (dataList.get(position).getPayType() == 3) {  //充值
            holder.rl_invoiceorder.setVisibility(View.GONE); //订单
            holder.rl_invoiceebi.setVisibility(View.VISIBLE);  //充值
            holder.tv_chargecontent.setText("充值E币");
            // Formats two decimals with a trailing space, so an amount of 12.5 becomes "12.50 ".
            holder.charge_cost.setText(String.format("%.2f ", dataList.get(position).getAmount()));
            holder.charge_times.setText(dataList.get(position).getGmtPayment());

        } else {
            holder.rl_invoiceorder.setVisibility(View.VISIBLE);
            holder.rl_invoiceebi.setVisibility(View.GONE);
            holder.invoice_go.setText(dataList.get(position).getPickShopName());
            holder.invoice_return.setText(dataList.get(position).getReturnShopName());
            holder.invoice_cost.setText(String.format("%.2f ", dataList.get(position).getAmount()));
            holder.invoice_times.setText(dataList.get(position).getGmtPayment());
            //订单中控制 分时短租标签
            int payType = dataList.get(position).getPayType();
            // Types 1, 23 and 27 get the 分时 label, but 27 hides it; any other type, say 5, shows
            // 短租. Visibility is set in every branch because a recycled row may arrive with the
            // label hidden.
            if (payType == 1 || payType == 23 || payType == 27) {
                holder.invoice_type.setText("分时");
                if(payType == 27){
                    holder.invoice_type.setVisibility(View.GONE);
                }else {
                    holder.invoice_type.setVisibility(View.VISIBLE);
                }
            } else {
                holder.invoice_type.setText("短租");
                holder.invoice_type.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout invoice_icon; //标识图表
        TextView invoice_type;   //分时短租类型
        TextView invoice_go;  //取车点
        TextView invoice_cost;  //消费金额
        TextView invoice_return;  //归还车点
        TextView invoice_times;  //消费时间
        RelativeLayout rl_invoiceebi;
        RelativeLayout rl_invoiceorder;
        TextView tv_chargecontent;
        TextView charge_cost;
        TextView charge_times;


    }

}
