/*
 * Lists wallet recharge records beneath a single header row. Position 0 is the header and each
 * later position p shows record p - 1, so the count is the record count plus one. Record rows show
 * the pay platform name, the creation time as yyyy-MM-dd HH:mm, and the amount as "+x.xx元". The
 * header's arrow image can be switched through setArrowIcon once the header has been created.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.WallectInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WallectHistoryAdapter extends RecyclerView.Adapter<WallectHistoryAdapter.Holder> {

    private Context context;
    private List<WallectInfo> data = new ArrayList<>();//钱包充值明细数据

    /**
     * Remembers the most recently inflated header so Holder can recognise it and skip the record
     * view lookups.
     */
    private View headerView;

    /**
     * Stays null until the header is created, which is why setArrowIcon checks it.
     */
    private ImageView header_arrow_img;

    public WallectHistoryAdapter(Context context) {
        this.context = context;
    }

    public void notifyData(List<WallectInfo> wallectInfoList){
        // A null or empty list is ignored, so the previous records stay on screen instead of being
        // cleared.
        if (wallectInfoList!=null&&wallectInfoList.size()>0){
            data = wallectInfoList;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            headerView = LayoutInflater.from(context).inflate(R.layout.wallect_header, parent, false);
            header_arrow_img = headerView.findViewById(R.id.header_arrow_img);
            // headerView is assigned before the Holder is constructed, so the identity check in
            // the constructor sees the header.
            return new Holder(headerView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.wallect_bottom, parent, false);
            return new Holder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        if (position != 0) {

            // Subtracting 1 skips the header: with two records, positions 1 and 2 read indexes 0
            // and 1.
            WallectInfo wallectInfo = data.get(position - 1);

            // 1 is shown as Alipay and 2 as WeChat; any other value clears the text.
            if (wallectInfo.getPayPlat() == 1) {
                holder.chargeTypeTv.setText("支付宝");
            } else if (wallectInfo.getPayPlat() == 2) {
                holder.chargeTypeTv.setText("微信");
            } else {
                holder.chargeTypeTv.setText("");
            }
            holder.chargeTimeTv.setText(getStringDate(wallectInfo.getCreateTime()));
            // %.2f rounds to two decimals in the device's default locale, e.g. 12.5 shows as
            // "+12.50元".
            holder.chargeAmountTv.setText("+" + String.format("%.2f", Double.valueOf(wallectInfo.getPayAmt())) + "元");
        }
    }


    public String getStringDate(long time) {
        // A new formatter is built per call; format treats the long as epoch milliseconds in the
        // device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(time);
    }


    @Override
    public int getItemCount() {
        // The extra 1 is the header, so an empty list still shows one row.
        return data.size() + 1;
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView chargeAmountTv;
        private TextView chargeTimeTv;
        private TextView chargeTypeTv;

        public Holder(View itemView) {
            super(itemView);

            // The header layout has no record text views, so its three fields stay null;
            // onBindViewHolder never reads them for position 0.
            if (itemView == headerView) {
                return;
            }
            chargeAmountTv = itemView.findViewById(R.id.charge_amount_tv);
            chargeTimeTv = itemView.findViewById(R.id.charge_time_tv);
            chargeTypeTv = itemView.findViewById(R.id.charge_type_tv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the header and type 1 marks a record row, matching the branches in
        // onCreateViewHolder.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Type 0 shows the upward arrow and any other value the downward one; before the header exists
     * the call does nothing.
     */
    public void setArrowIcon(int type){

        if (header_arrow_img!=null){
            if (type==0){
                header_arrow_img.setImageResource(R.drawable.wallect_arrow_top);
            }else {
                header_arrow_img.setImageResource(R.drawable.wallect_arrow_bottom);
            }
        }

    }
}
