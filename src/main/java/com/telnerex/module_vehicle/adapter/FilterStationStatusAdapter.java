/*
 * Presents StationStatus items as labelled checkboxes in a RecyclerView and mirrors each box into
 * the item's isCheck flag, where 0 means ticked and anything else means unticked. onBindViewHolder
 * draws the state and attaches a BoxChangeListener for that position. The listener updates the
 * list, calls setData to queue a full refresh and posts a FilterLevelEvent with level 3 on the
 * shared bus.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telnerex.module_base.entity.StationStatus;
import com.telnerex.module_base.event.FilterLevelEvent;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FilterStationStatusAdapter extends RecyclerView.Adapter<FilterStationStatusAdapter.ViewHolder> {

    /**
     * Holds the list handed to setData, with no copy, so flag changes are visible to its owner; it
     * is empty before the first call.
     */
    private List<StationStatus> stationStatusList = new ArrayList<>();
    /**
     * Posts deferred refreshes to the looper of the thread that constructed the adapter.
     */
    private Handler handler = new Handler();
    private LayoutInflater mInflater = null;
    private Context context;

    public FilterStationStatusAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list now and runs notifyDataSetChanged about 10 ms later as its own message,
     * outside any checkbox callback that called this. In the meantime getItemCount already uses
     * the new list.
     */
    public void setData(List<StationStatus> getStationStatusList) {
        this.stationStatusList = getStationStatusList;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 10);
    }

    @NonNull
    @Override
    public FilterStationStatusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_station, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterStationStatusAdapter.ViewHolder viewHolder, int position) {
        // Removing the old listener first keeps the setChecked calls below from firing a listener
        // bound to another position.
        viewHolder.check_filter.setOnCheckedChangeListener(null);

        viewHolder.check_filter.setText(stationStatusList.get(position).getItemCname());
        // 0 means ticked with white text; any other value means unticked with color_6F7383 text.
        if(stationStatusList.get(position).getIsCheck() == 0){
            viewHolder.check_filter.setChecked(true);
            viewHolder.check_filter.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            viewHolder.check_filter.setChecked(false);
            viewHolder.check_filter.setTextColor(context.getResources().getColor(R.color.color_6F7383));
        }

        // Installed only after the box state is set, so only user taps reach it.
        viewHolder.check_filter.setOnCheckedChangeListener(new BoxChangeListener(position));
    }

    @Override
    public int getItemCount() {
        return stationStatusList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public CheckBox check_filter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            check_filter = (CheckBox) itemView.findViewById(R.id.check_filter);
        }
    }

    /**
     * Stores the row's bind-time position and maps the checkbox back to the flag: checked becomes
     * 0, unchecked becomes 1.
     */
    class BoxChangeListener implements CompoundButton.OnCheckedChangeListener {

        int position;

        public BoxChangeListener(int position) {
            this.position = position;
        }

        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            if(isChecked){
                stationStatusList.get(position).setIsCheck(0);
            }else{
                stationStatusList.get(position).setIsCheck(1);
            }

            // Triggers the delayed redraw, then posts (3, position, flag), for example (3, 1, 0)
            // when the second box is checked.
            setData(stationStatusList);
            BusManager.getBus().post(new FilterLevelEvent(3,position,stationStatusList.get(position).getIsCheck()));
        }
    }
}
