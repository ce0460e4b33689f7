/*
 * Backs a ListView of CancelContent rows: setData swaps the list, and getView shows each tag name
 * with a check icon. A row tap only posts its position on the event bus. The adapter never changes
 * isCheck itself, so whoever receives the event must update the items and call setData again to
 * show the new choice.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.event.ChooseCancelOrderEvent;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Cancel reasons; tapping a row posts ChooseCancelOrderEvent with its position.
 */
public class CancelOrderAdapter extends BaseAdapter {
    private Context context;
    private List<CancelContent> list = new ArrayList<>();

    public CancelOrderAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CancelContent> list) {
        // Null becomes an empty list so that getCount and getView never meet a null list.
        this.list = list == null ? new ArrayList<CancelContent>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and the text, icon and listener below are reset on every call
        // so that no state from an earlier row remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item_cancel_reason, parent, false);
        }
        TextView reason = convertView.findViewById(R.id.tv_cancel_reason);
        ImageView check = convertView.findViewById(R.id.img_cancel_check);
        CancelContent content = list.get(position);
        reason.setText(content.getTagName());
        // Only an isCheck value of 1 shows as checked; any other value shows the empty box.
        check.setImageResource(content.getIsCheck() == 1 ? R.drawable.icon_check : R.drawable.icon_checkbox_undo);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusManager.getBus().post(new ChooseCancelOrderEvent(position));
            }
        });
        return convertView;
    }
}
