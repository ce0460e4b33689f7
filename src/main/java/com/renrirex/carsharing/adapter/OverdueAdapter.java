/*
 * Lists charge account entries, each with an expiry time and an E-coin amount, using the
 * overdue_item layout and a ViewHolder stored in each row's tag. The adapter reads from the list
 * passed to its constructor and keeps that list for its whole life. Two decoration views in each
 * row are shown or hidden according to where the row sits in the list.
 */
package com.renrirex.carsharing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.isv.app.domain.ChargeAccountInfo;

import java.util.List;

public class OverdueAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private List<ChargeAccountInfo> dataList;
    private Context context;
    /**
     * Holder of the row bound most recently, reassigned in getView before each use.
     */
    private ViewHolder holder;

    public OverdueAdapter(Context context, List<ChargeAccountInfo> dataList) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself rather than the entry at that position.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.overdue_item, null);
            holder.tv_datetime = (TextView) convertView.findViewById(R.id.tv_datetime);
            holder.tv_coinamount = (TextView) convertView.findViewById(R.id.tv_coinamount);
            // The two decorations are looked up as plain Views, since only their visibility is
            // changed.
            holder.ebi_tip1 = convertView.findViewById(R.id.ebi_tip1);
            holder.ebi_tip2 = convertView.findViewById(R.id.ebi_tip2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_datetime.setText(dataList.get(position).getExpireDateTime());

        // The amount has two decimals plus the E-coin unit, so 3.5 becomes "3.50 E币".
        holder.tv_coinamount.setText(String.format("%.2f ", dataList.get(position).getCoinAmount()) + "E币");

        // ebi_tip1 is hidden on the first row, ebi_tip2 on the last, and middle rows show both. A
        // single row hides both. Both are set in every branch because rows are recycled.
        if (dataList.size()==1){
            // INVISIBLE rather than GONE keeps the decoration's space, so row heights stay the
            // same whichever views are hidden.
            holder.ebi_tip1.setVisibility(View.INVISIBLE);
            holder.ebi_tip2.setVisibility(View.INVISIBLE);
        } else if (position==0){
            holder.ebi_tip1.setVisibility(View.INVISIBLE);
            holder.ebi_tip2.setVisibility(View.VISIBLE);
        }else if (position==dataList.size()-1){
            holder.ebi_tip1.setVisibility(View.VISIBLE);
            holder.ebi_tip2.setVisibility(View.INVISIBLE);
        }else {
            holder.ebi_tip1.setVisibility(View.VISIBLE);
            holder.ebi_tip2.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_datetime;
        TextView tv_coinamount;
        View ebi_tip1;
        View ebi_tip2;
    }

}
