/*
 * Lists plain strings as checkboxes for a pop-up window. A row is checked when its text equals
 * cbString exactly. A tap reports the row position and the box's new checked state to an optional
 * ItemCheckListener. notifyAdapter swaps in a new list and selection and then redraws every row.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.telnerex.module_base.interfaces.ItemCheckListener;
import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

//范围
public class RangePopWindowAdapter extends RecyclerView.Adapter<RangePopWindowAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The empty list is only a default. The constructor overwrites it with the caller's list,
     * which must not be null because getItemCount calls size on it.
     */
    private List<String> mDatas = new ArrayList<>();

    public RangePopWindowAdapter(Context mContext, List<String> mDatas, String cbString) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.cbString = cbString;
    }

    private ItemCheckListener itemCheckListener;

    public void setItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.range_popwindow_item, parent, false));

    }

    /**
     * Set by the constructor and by notifyAdapter. It must not be null, because each bind calls
     * equals on it.
     */
    private String cbString;
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {


        holder.cb_rpwa_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (itemCheckListener != null) {
                    // The box has already toggled when this runs, so the state passed on is the
                    // one after the tap.
                    itemCheckListener.onItemCheck(v, position, holder.cb_rpwa_chose.isChecked());
                }
            }
        });
        holder.cb_rpwa_chose.setText("" + mDatas.get(position));
        // The match is exact and case-sensitive. If the list holds duplicate strings, every
        // matching row is checked.
        if (cbString.equals(mDatas.get(position))){
            holder.cb_rpwa_chose.setChecked(true);
        }else {
            holder.cb_rpwa_chose.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Replaces both references and then refreshes every row, so the selection follows the new
     * data.
     */
    public void  notifyAdapter(String cbString,List<String> mDatas){
        this.mDatas = mDatas;
        this.cbString = cbString;
        notifyDataSetChanged();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox cb_rpwa_chose;


        public ViewHolder(View itemView) {
            super(itemView);
            cb_rpwa_chose =  itemView.findViewById(R.id.cb_rpwa_chose);

        }
    }
}
