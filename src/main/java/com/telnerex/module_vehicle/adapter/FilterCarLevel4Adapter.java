/*
 * Shows vehicle models as rows with an image, a name and a check mark, and toggles a model's
 * selection when its row is tapped. getView reads the ModelInfo at the row's position, and the tap
 * handler flips its isCheck flag in place, redraws through setData and posts a FilterLevelEvent
 * tagged with level 4 on the bus. A flag of 0 means selected; every other value means not
 * selected.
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

public class FilterCarLevel4Adapter extends BaseAdapter {

    /**
     * Empty until setData, then the caller's list itself, with no copy. Taps write their flags
     * straight into its items.
     */
    private List<ModelInfo> filterCarInfos = new ArrayList<>();

    /**
     * Reassigned at the start of each getView, so it is valid only for the row being bound at that
     * moment.
     */
    private ViewHolder viewHolder;
    private LayoutInflater mInflater = null;
    /**
     * Memory and disk caching options, created once and passed to every displayImage call.
     */
    private DisplayImageOptions options;
    private Context context;

    public FilterCarLevel4Adapter(Context context) {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list and asks the view to rebind all rows. A null argument leads to a
     * NullPointerException in getCount.
     */
    public void setData(List<ModelInfo> getFilterCarInfos) {
        this.filterCarInfos = getFilterCarInfos;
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
        // The position doubles as the id, so ids do not follow models when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row with no parent and caches its views in the tag; recycled rows read
        // the cached holder back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_filter_car, null);

            viewHolder.car_img = (ImageView) convertView.findViewById(R.id.car_img);
            viewHolder.img_checked = (ImageView) convertView.findViewById(R.id.img_checked);
            viewHolder.car_name = (TextView) convertView.findViewById(R.id.car_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // When the URL is null or empty, any load still running for this reused ImageView is
        // cancelled first, so it cannot later overwrite the default vehicle drawable.
        if(TextUtils.isEmpty(filterCarInfos.get(position).getVehicleModelImg())){
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.car_img);
            viewHolder.car_img.setImageResource(R.drawable.vehicle_tongyong_type);
        }else{
            ImageLoader.getInstance().displayImage(filterCarInfos.get(position).getVehicleModelImg(),viewHolder.car_img,options);
        }
        viewHolder.car_name.setText(filterCarInfos.get(position).getVehicleModelName());
        // A flag of 0 shows full opacity and the check mark. Anything else, such as 1, shows the
        // image at 0.6 alpha with the mark gone.
        if(filterCarInfos.get(position).getIsCheck() == 0){
            viewHolder.car_img.setAlpha(1f);
            viewHolder.img_checked.setVisibility(View.VISIBLE);
        }else{
            viewHolder.car_img.setAlpha(0.6f);
            viewHolder.img_checked.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a reused row never acts on a stale position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Flips 0 to 1 and any non-zero value to 0.
                if(filterCarInfos.get(position).getIsCheck() == 0){
                    filterCarInfos.get(position).setIsCheck(1);
                }else{
                    filterCarInfos.get(position).setIsCheck(0);
                }

                // Reusing the same list just forces a redraw. The event sent next is (4, position,
                // new flag), for example (4, 5, 1) when row 5 is deselected.
                setData(filterCarInfos);
                BusManager.getBus().post(new FilterLevelEvent(4,position,filterCarInfos.get(position).getIsCheck()));
            }
        });

        return convertView;
    }



    /**
     * Holds the row's image, check mark and name views so they are looked up only once per
     * inflated row.
     */
    static class ViewHolder {
        public TextView car_name;
        public ImageView car_img;
        public ImageView img_checked;
    }
}
