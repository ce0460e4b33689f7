/*
 * Shows a list of strings as checkboxes in a popup list and checks the row whose text equals the
 * current selection string. The caller sets an ItemClickListener to learn which row was tapped. It
 * calls notifyAdapter to swap both the list and the selection, and that rebinds every row so the
 * check mark moves.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.telnerex.module_main.R;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CommPopAdapter extends RecyclerView.Adapter<CommPopAdapter.ViewHolder> {

    /**
     * Replaced by the caller's list in the constructor and in notifyAdapter; the adapter only
     * reads it and never adds or removes entries.
     */
    private List<String> mDatas = new ArrayList<>();
    private Context mContext;
    private ItemClickListener itemClickListener;
    /**
     * Selection text compared against each row's text; it must not be null, because
     * onBindViewHolder calls equals on it.
     */
    private String cbString;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public CommPopAdapter(Context mContext, List<String> mDatas,String cbString) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.cbString=cbString;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_pop_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // The listener reports the position captured at bind time; with no itemClickListener set,
        // a tap is only tracked.
        viewHolder.cb_cpa_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        viewHolder.cb_cpa_chose.setText(""+mDatas.get(position));
        // Both branches set the state explicitly, so a recycled checkbox never keeps the check of
        // the row it showed before, and the checkbox's own toggle on tap is overwritten at the
        // next bind.
        if(cbString.equals(mDatas.get(position))){
            viewHolder.cb_cpa_chose.setChecked(true);
        }else{
            viewHolder.cb_cpa_chose.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cb_cpa_chose;

        public ViewHolder(View view) {
            super(view);
            cb_cpa_chose=view.findViewById(R.id.cb_cpa_chose);
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, so a new selection string takes effect even when the
     * list itself is unchanged.
     */
    public void notifyAdapter(String cbString, List<String> data) {
        this.mDatas=data;
        this.cbString=cbString;
        notifyDataSetChanged();
    }
}
