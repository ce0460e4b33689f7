/*
 * Shows ModelInfo entries as car model tiles with an image, a name and a check mark, in a
 * BaseAdapter. An isCheck value of 0 means selected: full opacity with the mark shown. Any other
 * value shows the tile at 0.6 alpha without the mark. Tapping a tile flips the entry's flag,
 * refreshes through setData, and posts a FilterLevelEvent with kind 2, the position and the new
 * flag. Images come through ImageLoader with memory and disk caching.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.entity.ModelInfo;
import com.telnerex.module_base.event.FilterLevelEvent;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型选择
 */
public class FilterCarLevel2Adapter extends BaseAdapter {
    /**
     * Starts empty so getCount works before setData. Afterwards it is the caller's list reference.
     */
    private List<ModelInfo> filterCarInfos = new ArrayList<>();

    private LayoutInflater mInflater = null;
    /**
     * A single field reused on each getView call for the row being bound.
     */
    private ViewHolder viewHolder;
    /**
     * Built once in the constructor and shared by every displayImage call.
     */
    private DisplayImageOptions options;
    private Context context;

    public FilterCarLevel2Adapter(Context context) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .build(); // 构建完成
    }

    public void setData(List<ModelInfo> filterInfos) {
        this.filterCarInfos = filterInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filterCarInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return filterCarInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_filter_car, null);
            viewHolder.car_img = (ImageView) convertView.findViewById(R.id.car_img);
            viewHolder.img_checked = (ImageView) convertView.findViewById(R.id.img_checked);
            viewHolder.car_name=(TextView) convertView.findViewById(R.id.car_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /**判斷是否有圖片**/
        if (TextUtils.isEmpty(filterCarInfos.get(position).getVehicleModelImg())) {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.car_img);
            viewHolder.car_img.setImageResource(R.drawable.vehicle_tongyong_type);
        } else {
            ImageLoader.getInstance()
                    .displayImage(filterCarInfos.get(position).getVehicleModelImg(), viewHolder.car_img, options);
        }
        viewHolder.car_name.setText(filterCarInfos.get(position).getVehicleModelName());
        // A value of 0 means selected. Any other value, not just 1, is drawn as unselected.
        if (filterCarInfos.get(position).getIsCheck() == 0) {
            viewHolder.car_img.setAlpha(1f);
            viewHolder.img_checked.setVisibility(View.VISIBLE);
        } else {
            viewHolder.car_img.setAlpha(0.6f);
            viewHolder.img_checked.setVisibility(View.GONE);
        }

        // The whole tile takes the click, and the listener captures this row's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The flip sends 0 to 1 and every other value to 0. Any unknown flag therefore
                // becomes selected on the first tap.
                if (filterCarInfos.get(position).getIsCheck() == 0) {
                    filterCarInfos.get(position).setIsCheck(1);
                } else {
                    filterCarInfos.get(position).setIsCheck(0);
                }
                // Passes the same list back only to call notifyDataSetChanged and redraw alpha and
                // the check mark.
                setData(filterCarInfos);

                // Kind 2 marks the car model group, and the event carries the flag after the flip.
                BusManager.getBus().post(new FilterLevelEvent(2,position,filterCarInfos.get(position).getIsCheck()));

            }
        });
        return convertView;
    }


    /**
     * Filled once per inflated view and kept in the view's tag for reuse.
     */
    static class ViewHolder {
        public ImageView car_img;
        public ImageView img_checked;
        public TextView car_name;
    }
}
