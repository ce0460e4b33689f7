/*
 * Lists cities as checkboxes for a pop-up window. A row is checked when its city id, wrapped in
 * single quotes, equals cbString. A tap reports the row position and the box's new checked state
 * to an optional ItemCheckListener. notifyAdapter swaps in a new list and selection and redraws
 * every row.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.interfaces.ItemCheckListener;
import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

//范围市
public class RangeCityPopWindowAdapter extends RecyclerView.Adapter<RangeCityPopWindowAdapter.ViewHolder> {
    /**
     * Compared on every bind by calling equals on it, so it must not be null.
     */
    private String cbString;
    private Context mContext;
    private List<CityBean> mDatas = new ArrayList<>();
    public RangeCityPopWindowAdapter(Context mContext, List<CityBean> mDatas,String cbString) {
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

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {


        // CompoundButton toggles its state before it calls the click listener, so isChecked gives
        // the state after the tap.
        holder.cb_rpwa_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (itemCheckListener != null) {
                    itemCheckListener.onItemCheck(v, position, holder.cb_rpwa_chose.isChecked());
                }
            }
        });
        holder.cb_rpwa_chose.setText("" + mDatas.get(position).getCityName());
        // For example, cityId 12 gives "'12'", which matches only a cbString of exactly "'12'".
        if (cbString.equals("'" + mDatas.get(position).getCityId() + "'")) {
            // Both branches set the state, because a recycled row may still be checked from
            // another city. setChecked does not fire the click listener.
            holder.cb_rpwa_chose.setChecked(true);
        } else {
            holder.cb_rpwa_chose.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

     /**
      * Replaces both references before the full refresh, so the next binds read the new list and
      * selection.
      */
     public void  notifyAdapter(String cbString,List<CityBean> mDatas){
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
