/*
 * Shows FilterShopInfo entries as checkboxes in a ListView-style BaseAdapter. An isCheck value of
 * 0 means checked (green text) and 1 means unchecked. Toggling a box writes the new flag back into
 * the entry, refreshes the list through setData, and posts a FilterLevelEvent with kind 5, the row
 * position and the new flag.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telnerex.module_base.entity.FilterShopInfo;
import com.telnerex.module_base.event.FilterLevelEvent;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 网点筛选
 */
public class FilterAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount works before setData. setData then keeps the caller's list
     * reference and does not copy it.
     */
    private List<FilterShopInfo> filterShopInfos = new ArrayList<>();
    private LayoutInflater mInflater = null;
    /**
     * A single field reused on each getView call. It holds the holder of whichever row was bound
     * last.
     */
    private ViewHolder viewHolder;
    private Context context;

    public FilterAdapter(Context context) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<FilterShopInfo> filterInfos) {
        this.filterShopInfos = filterInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filterShopInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return filterShopInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view gets its holder back from the tag instead of repeating findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_filter, null);
            viewHolder.check_filter = (CheckBox) convertView.findViewById(R.id.check_filter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.check_filter.setText(filterShopInfos.get(position).getFilterInfo());
        // Clearing the old listener first means the setChecked below on a recycled view cannot
        // fire the previous row's listener and flip that row's entry.
        viewHolder.check_filter.setOnCheckedChangeListener(null);
        if (filterShopInfos.get(position).getIsCheck() == 0) {
            viewHolder.check_filter.setChecked(true);
            viewHolder.check_filter.setTextColor(context.getResources().getColor(R.color.text_green));
        } else {
            viewHolder.check_filter.setChecked(false);
            viewHolder.check_filter.setTextColor(context.getResources().getColor(R.color.color_sms));
        }

        // Captures this row's position, so a toggle updates that entry and reports its index.
        viewHolder.check_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                if (isChecked) {
                    filterShopInfos.get(position).setIsCheck(0);
                } else {
                    filterShopInfos.get(position).setIsCheck(1);
                }
                // Passes the same list back only to call notifyDataSetChanged and redraw the text
                // colours.
                setData(filterShopInfos);


                // Kind 5 tags the event with this filter group, and it carries the flag after the
                // toggle.
                BusManager.getBus().post(new FilterLevelEvent(5,position,filterShopInfos.get(position).getIsCheck()));


            }
        });

        return convertView;
    }

    static class ViewHolder {
        public CheckBox check_filter;
    }
}
