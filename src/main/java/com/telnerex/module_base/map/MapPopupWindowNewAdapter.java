/*
 * RecyclerView adapter for station marker chips, each showing an operator logo, a fee title and a
 * unit text, with one chip highlighted as chosen. The logo comes from a PNG under the app cache
 * directory named by operator id and a status digit; if that file is absent, Glide loads the
 * label's description as the image source with disk caching off. Tapping a chip stores its
 * position in selectIndex, redraws all rows so only that chip is highlighted, and posts a
 * MapMarkerClickEvent with the label's item bean on the shared bus.
 */
package com.telnerex.module_base.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.ShopLabel;
import com.telnerex.module_base.event.MapMarkerClickEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class MapPopupWindowNewAdapter extends RecyclerView.Adapter<MapPopupWindowNewAdapter.HoldView> {

    private List<ShopLabel> shopLabels;
    /**
     * Position of the chosen chip; null until the first tap, so no chip starts highlighted.
     */
    private Integer selectIndex;

    private Context context;

    private int size;

    public MapPopupWindowNewAdapter(Context context, List<ShopLabel> shopLabels) {
        this.shopLabels = shopLabels;
        this.context = context;
        size = shopLabels == null ? 0 : shopLabels.size();
    }

    @NonNull
    @Override
    public HoldView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.base_marker_hainan_layout2, parent, false);

        HoldView viewHolder = new HoldView(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HoldView holder, int position) {

        holder.setData(shopLabels, position);

    }

    @Override
    public int getItemCount() {
        return shopLabels == null ? 0 : shopLabels.size();
    }

    /**
     * An inner class, not static, so bindings can read context and selectIndex and call
     * notifyDataSetChanged on the adapter.
     */
    class HoldView extends RecyclerView.ViewHolder {


        private TextView tvFee;
        TextView tv_charge_num;
        ImageView iv_orgLog;
        ConstraintLayout two_point;


        public HoldView(@NonNull View itemView) {

            super(itemView);

            tvFee = itemView.findViewById(R.id.tv_fee);
            tv_charge_num = itemView.findViewById(R.id.tv_charge_num);
            iv_orgLog = itemView.findViewById(R.id.iv_orgLog);
            two_point = itemView.findViewById(R.id.two_point);

        }

        public void setData(List<ShopLabel> list, int position) {

            ShopLabel shopLabel = list.get(position);

            //判断当前网点运营商

            String operatorId = shopLabel.getOperatorId();

            // Station status becomes the digit in the cache key: 50 gives 3, 5 gives 2, 6 gives 1,
            // any other value keeps 2. Example: operator id A with status 6 gives key A_1 and file
            // A_1.png.
            int status = 2;
            int stationStatus = shopLabel.getStationStatus();
            if (stationStatus == 50) {
                status = 3;
            } else if (stationStatus == 5) {
                status = 2;
            } else if (stationStatus == 6) {
                status = 1;
            }

            String key = operatorId + "_" + status;

            // 运营商图标缓存路径
            String path = Objects.requireNonNull(context).getCacheDir() + "/hainan/netimg/shop_icon/" + key + ".png";

            // File name is the key plus .png under the app cache directory.
            File file = new File(path);


            // A file found on disk is used directly; otherwise the image is fetched on every bind,
            // since Glide's disk cache is turned off.
            if (file.exists()) {
                //缓存
                Drawable yourDrawable = Drawable.createFromPath(path);
                // createFromPath returns null when the file cannot be decoded, and
                // setImageDrawable(null) then clears the image.
                BitmapDrawable bd = (BitmapDrawable) yourDrawable;
                iv_orgLog.setImageDrawable(bd);
            } else {
                Glide.with(context)
                        .load(shopLabel.getDes())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(iv_orgLog);
            }
            tvFee.setText(shopLabel.getTitle());

            tv_charge_num.setText(shopLabel.getUnit());
            // selectIndex is an Integer, so it is checked for null before == unboxes it against
            // the int position.
            if (selectIndex != null && selectIndex == position) {
                two_point.setBackgroundResource(R.mipmap.c_choose);
                tv_charge_num.setTextColor(Color.parseColor("#ffffff"));
                tvFee.setTextColor(Color.parseColor("#ffffff"));
            } else {
                two_point.setBackgroundResource(R.mipmap.c_unchoose);
                tv_charge_num.setTextColor(Color.parseColor("#1a1c21"));
                tvFee.setTextColor(Color.parseColor("#FF4D1A"));
            }

            // A new listener on each bind captures this row's position and label.
            two_point.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    selectIndex = position;
                    // A full refresh is needed so the previously chosen chip also redraws in its
                    // unselected colours.
                    notifyDataSetChanged();
                    BusManager.getBus().post(new MapMarkerClickEvent(shopLabel.getItemBean()));
                }
            });

        }
    }
}
