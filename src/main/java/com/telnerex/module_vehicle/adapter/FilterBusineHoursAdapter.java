/*
 * Shows StationStatus entries as checkboxes in a RecyclerView. An isCheck value of 0 means checked
 * (white text) and 1 means unchecked. Toggling a box updates the entry, schedules a refresh 10 ms
 * later through a Handler, and posts a FilterLevelEvent with kind 1, the position and the new
 * flag.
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

/**
 * 营业信息筛选
 */
public class FilterBusineHoursAdapter extends RecyclerView.Adapter<FilterBusineHoursAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount works before setData. Afterwards it is the caller's list
     * reference.
     */
    private List<StationStatus> busineHoursList = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private Context context;
    /**
     * Bound to the Looper of the constructing thread, so the adapter must be built on a thread
     * that has one.
     */
    private Handler handler = new Handler();

    public FilterBusineHoursAdapter(Context context) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is swapped at once, but the notify runs 10 ms later from the Handler. RecyclerView
     * throws if it is notified while computing layout, and posting moves the call out of the
     * current call stack, such as a checkbox callback.
     */
    public void setData(List<StationStatus> busineHoursList) {
        this.busineHoursList = busineHoursList;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 10);


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = null;
        convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_station, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Clearing the listener before setChecked stops a recycled holder from running the
        // previous row's listener.
        holder.check_filter.setOnCheckedChangeListener(null);
        holder.check_filter.setText(busineHoursList.get(position).getItemCname());
        if (busineHoursList.get(position).getIsCheck() == 0) {
            holder.check_filter.setChecked(true);
            holder.check_filter.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.check_filter.setChecked(false);
            holder.check_filter.setTextColor(context.getResources().getColor(R.color.color_6F7383));
        }
        // A new listener per bind carries this row's position.
        holder.check_filter.setOnCheckedChangeListener(new BoxChangeListener(position));
    }

    @Override
    public int getItemCount() {
        return busineHoursList.size();
    }

    /**
     * Holds the adapter position from the bind that created it. It flips that entry's flag and
     * announces the change.
     */
    class BoxChangeListener implements CompoundButton.OnCheckedChangeListener {
        int position;

        public BoxChangeListener(int position) {
            this.position = position;
        }

        @SensorsDataInstrumented
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            if (isChecked) {
                busineHoursList.get(position).setIsCheck(0);
            } else {
                busineHoursList.get(position).setIsCheck(1);
            }
            // Re-setting the same list only schedules the delayed refresh, so the text colour
            // changes after the next bind.
            setData(busineHoursList);
            // Kind 1 marks this filter group, and the event carries the flag set just above.
            BusManager.getBus().post(new FilterLevelEvent(1,position,busineHoursList.get(position).getIsCheck()));

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            check_filter= (CheckBox) itemView.findViewById(R.id.check_filter);

        }

        public CheckBox check_filter;
    }
}
