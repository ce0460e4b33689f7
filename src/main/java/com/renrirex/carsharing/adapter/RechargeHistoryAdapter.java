/*
 * Shows E-coin and deposit transaction history in the rechare_view layout, grouping rows under a
 * year/month header. The adapter starts with an empty list and shows rows only after changData
 * supplies a non-null list. Each row decodes a compact time string by character position and maps
 * a numeric type code to a title, description and one-character icon.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.entity.ChargeHistoryBean;

import java.util.ArrayList;

public class RechargeHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starting from this empty list lets getCount return 0 and the ListView draw nothing before
     * any data arrives.
     */
    private ArrayList<ChargeHistoryBean> emptyList = new ArrayList<>();
    private ArrayList<ChargeHistoryBean> dataList;

    public RechargeHistoryAdapter(Context context){
        this.context = context;
        dataList = emptyList;
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the list is replaced and the
     * view is told to redraw.
     */
    public void changData(ArrayList<ChargeHistoryBean> data ){
        if(data!=null){
            dataList = data;
            notifyDataSetChanged();
        }

    }
    @Override
    public int getCount () {
        return dataList.size();
    }
    @Override
    public Object getItem ( int i){
        return dataList.get(i);
    }
    @Override
    public long getItemId ( int i){
        return i;
    }
    @Override
    public View getView ( int i, View view, ViewGroup viewGroup){
        ViewHolder viewHolder;
        if (view==null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.rechare_view,null);
            viewHolder.title_time = (TextView)view.findViewById(R.id.title_time);
            viewHolder.content_title = (TextView)view.findViewById(R.id.content_title);
            viewHolder.content_text = (TextView)view.findViewById(R.id.content_text);
            viewHolder.content_time = (TextView)view.findViewById(R.id.content_time);
            viewHolder.icon = (TextView)view.findViewById(R.id.recharge_img);
            viewHolder.title_layout = (LinearLayout)view.findViewById(R.id.title_layout);
            view.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder)view.getTag();
        }

        // Show the month header only when the month differs from the previous entry
        if (i==0){
            viewHolder.title_time.setVisibility(View.VISIBLE);
            viewHolder.title_layout.setVisibility(View.VISIBLE);
        }else {
            String currentTime = dataList.get(i - 1).getTime();
            String afterTime = dataList.get(i).getTime();
            if (!TextUtils.isEmpty(currentTime) && !TextUtils.isEmpty(afterTime)) {
                // The first six characters of the time hold the year and month, so entries from
                // the same month compare equal and hide the header.
                if (currentTime.substring(0, 6).equals(afterTime.substring(0, 6))) {
                    viewHolder.title_layout.setVisibility(View.GONE);
                } else {
                    viewHolder.title_layout.setVisibility(View.VISIBLE);
                }
            }
        }

        String time = dataList.get(i).getTime();
        // The time is read by fixed positions: year 0–3, month 4–5, day 6–7, hour 8–9 and minute
        // 10–11. The header shows year/month, and the row shows month/day over hour:minute, so any
        // non-empty time needs at least 12 characters.
        if (!TextUtils.isEmpty(time)) {
            viewHolder.title_time.setText(time.subSequence(0, 4) + "/" + time.subSequence(4, 6));
            viewHolder.content_time.setText(time.substring(4, 6) + "/" + time.substring(6, 8) + "\n" + time.substring(8, 10) + ":" + time.substring(10, 12));
        }


        // Types 1 and 3 produce the same online-deposit text, and 2 and 4 the same
        // pre-authorisation text, all under the deposit title. Types 5 to 7 share the
        // deposit-deduction title and differ in the reason shown.
        int type = dataList.get(i).getType();
        if(type==0){
            viewHolder.content_text.setText("成功充值"+dataList.get(i).getAmount()+"E币");
            viewHolder.content_title.setText("充E币");
            viewHolder.icon.setText("E");
        }else if(type==1){
            viewHolder.content_text.setText("在线充值押金"+dataList.get(i).getAmount()+"元");
            viewHolder.content_title.setText("押金");
            viewHolder.icon.setText("押");
        }else if(type==2){
            viewHolder.content_text.setText("申请预授权"+dataList.get(i).getAmount()+"元");
            viewHolder.content_title.setText("押金");
            viewHolder.icon.setText("押");
        }else if(type==3){
            viewHolder.content_text.setText("在线充值押金"+dataList.get(i).getAmount()+"元");
            viewHolder.content_title.setText("押金");
            viewHolder.icon.setText("押");
        }else if(type==4){
            viewHolder.content_text.setText("申请预授权"+dataList.get(i).getAmount()+"元");
            viewHolder.content_title.setText("押金");
            viewHolder.icon.setText("押");
        }else if(type==5){
            viewHolder.content_text.setText("租车费用"+dataList.get(i).getAmount()+"元");
            viewHolder.content_title.setText("押金扣除");
            viewHolder.icon.setText("押");
        }else if(type==6){
            viewHolder.content_text.setText("违章违约金"+dataList.get(i).getAmount()+"元");
            viewHolder.content_title.setText("押金扣除");
            viewHolder.icon.setText("押");
        }else if(type==7){
            viewHolder.content_text.setText("维修赔偿"+dataList.get(i).getAmount()+"元");
            viewHolder.content_title.setText("押金扣除");
            viewHolder.icon.setText("押");
        }else if (type == 8) {
            // Type 8 shows a fixed sentence and does not use the record's amount.
            viewHolder.content_text.setText("1000元预授权转为1000元押金");
            viewHolder.content_title.setText("预授权转押金");
            viewHolder.icon.setText("押");
        }
        return view;
    }
    class ViewHolder{
        TextView title_time;
        TextView content_title;
        TextView content_text;
        TextView content_time;
        TextView icon;
        LinearLayout title_layout;
    }


}
