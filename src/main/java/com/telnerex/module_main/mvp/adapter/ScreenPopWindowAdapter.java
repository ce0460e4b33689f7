/*
 * Shows StationStatus entries as a checkbox list, labelled by item name and ticked when the item
 * code appears in a quoted selection string. The selection is snapshotted from a StringBuilder at
 * construction and in notifyAdapter, which also replaces the list and rebinds every row. Taps are
 * only reported to the ItemCheckListener with position and new checked state. The owner keeps the
 * real selection and pushes it back through notifyAdapter.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.telnerex.module_base.entity.StationStatus;
import com.telnerex.module_base.interfaces.ItemCheckListener;
import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ScreenPopWindowAdapter extends RecyclerView.Adapter<ScreenPopWindowAdapter.ViewHolder> {

    private Context mContext;

    private List<StationStatus> mDatas = new ArrayList<>();

    private ItemCheckListener itemCheckListener;

    private String cbString;//已选中项的编码，格式为 'code',

    public void setItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    public ScreenPopWindowAdapter(Context mContext, List<StationStatus> list, StringBuilder stringBuilder) {
        this.mContext = mContext;
        this.mDatas = list;
        cbString = new String(stringBuilder);
    }

    @NonNull
    @Override
    public ScreenPopWindowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.range_popwindow_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Concatenating with "" turns a null name into the text "null".
        holder.cb_rpwa_chose.setText("" + mDatas.get(position).getItemCname());
        holder.cb_rpwa_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (itemCheckListener != null) {
                    // The checkbox has already toggled when onClick runs, so this passes the state
                    // after the tap.
                    itemCheckListener.onItemCheck(v, position, holder.cb_rpwa_chose.isChecked());
                }
            }
        });

        // setChecked does not trigger the click listener set above, so binding the listener first
        // causes no spurious callback. Matching on "'code'," keeps code A from matching inside
        // code AB.
        if (cbString.contains("'" + mDatas.get(position).getItemCode() + "',")) {
            holder.cb_rpwa_chose.setChecked(true);
        } else {
            // Explicitly unticking is required because recycled holders keep their last checked
            // state.
            holder.cb_rpwa_chose.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cb_rpwa_chose;

        public ViewHolder(View itemView) {
            super(itemView);
            cb_rpwa_chose = itemView.findViewById(R.id.cb_rpwa_chose);
        }
    }

    /**
     * Both the list and the selection snapshot are replaced together before every row is rebound,
     * so labels and ticks stay consistent.
     */
    public void notifyAdapter(StringBuilder checkIndex, List<StationStatus> list) {
        mDatas = list;
        cbString = new String(checkIndex);
        notifyDataSetChanged();
    }
}
