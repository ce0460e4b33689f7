/*
 * Shows Syorg entries as a checkbox list, labelled by org name and ticked when the entry's
 * operator id appears in a quoted selection string. That string is copied from a StringBuilder in
 * the constructor and again in notifyAdapter, which also swaps the list and rebinds every row.
 * Clicks do not change the selection here: they go to the ItemCheckListener with the row position
 * and new checked state. The owner must rebuild the StringBuilder and call notifyAdapter, or ticks
 * revert when rows are rebound.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.telnerex.module_base.entity.Syorg;
import com.telnerex.module_base.interfaces.ItemCheckListener;
import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ScreenPopOperatorWindowAdapter extends RecyclerView.Adapter<ScreenPopOperatorWindowAdapter.ViewHolder> {

    private Context mContext;

    private List<Syorg> mDatas = new ArrayList<>();

    private ItemCheckListener itemCheckListener;

    private String cbString;//已选中项的运营商ID，格式为 'id',

    public void setItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    public ScreenPopOperatorWindowAdapter(Context mContext, List<Syorg> list, StringBuilder stringBuilder){
        this.mContext = mContext;
        this.mDatas = list;
        // new String copies the builder's current text, so later appends to the caller's builder
        // are not seen until notifyAdapter is called.
        cbString = new String(stringBuilder);
    }

    @NonNull
    @Override
    public ScreenPopOperatorWindowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.range_popwindow_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenPopOperatorWindowAdapter.ViewHolder holder, final int position) {
        holder.cb_rpwa_chose.setText("" + mDatas.get(position).getOrgName());

        // Quotes and a trailing comma make the match exact per id: with "'3','12',", id 12 and id
        // 3 match but id 1 does not, even though "1" occurs inside "12".
        if (cbString.contains("'" + mDatas.get(position).getOperatorId() + "',")) {
            holder.cb_rpwa_chose.setChecked(true);
        } else {
            // The else branch is needed because holders are recycled, and a reused row would
            // otherwise keep the previous row's tick.
            holder.cb_rpwa_chose.setChecked(false);
        }

        // A new listener replaces the old one on each bind, so the captured position is always the
        // row currently shown.
        holder.cb_rpwa_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (itemCheckListener!=null){
                    // A CheckBox toggles before its click listener runs, so isChecked here is the
                    // state after the tap.
                    itemCheckListener.onItemCheck(v,position,holder.cb_rpwa_chose.isChecked());
                }
            }
        });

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
     * The list reference is replaced, not copied, and notifyDataSetChanged rebinds all visible
     * rows so their ticks follow the new string.
     */
    public void notifyAdapter(StringBuilder checkIndex,List<Syorg> list) {
        mDatas = list;
        cbString = new String(checkIndex);
        notifyDataSetChanged();
    }

}
