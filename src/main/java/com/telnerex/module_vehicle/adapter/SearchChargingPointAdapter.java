/*
 * Binds a list of ShopInfo stations to RecyclerView rows that show an icon, name, address,
 * distance and a status badge, and passes row taps to an optional listener. setShopInfos must
 * supply both the list and a Context before rows bind, because onBindViewHolder reads the icon
 * file from that context's cache directory. setShopInfos does not notify the adapter itself. The
 * icon file name comes from the operator id and the station status, and a default marker drawable
 * is shown when no such file exists.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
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

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class SearchChargingPointAdapter extends RecyclerView.Adapter<SearchChargingPointAdapter.ViewHolder> {

    /**
     * Null until setShopInfos is called, and getItemCount then reports zero rows, so no binding
     * happens.
     */
    private List<ShopInfo> shopInfos = null;
    private onItemClickListener onItemClickListener = null;
    private Context mContext;

    /**
     * Only stores the references; callers must trigger a notify call themselves for the change to
     * show.
     */
    public void setShopInfos(List<ShopInfo> shopInfos, Context context) {
        this.shopInfos = shopInfos;
        this.mContext = context;
    }

    public void setOnItemClickListener(SearchChargingPointAdapter.onItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_charging_point,parent,false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShopInfo shopInfo = shopInfos.get(position);
        String operatorId = shopInfo.getOperatorId();
        String fileName = "";
        // Maps station status to a file suffix: 50 gives _3, 6 gives _1, and 5 or any other value
        // gives _2. For example, operator "A1" with status 6 looks for A1_1.png.
        if(shopInfo.getStationStatus() == 50){
           fileName = operatorId+"_3";
        }else if(shopInfo.getStationStatus() == 5){
            fileName = operatorId+"_2";
        }else if(shopInfo.getStationStatus() == 6){
            fileName = operatorId+"_1";
        }else {
            fileName = operatorId+"_2";
        }
        // requireNonNull throws at once if setShopInfos was never given a context, rather than
        // failing inside getCacheDir.
        String appUrl = Objects.requireNonNull(mContext).getCacheDir() + "/hainan/netimg/shop_icon/" + fileName +".png";
        File file = new File(appUrl);
        if(file.exists()){
            // createFromPath returns null if the file cannot be decoded, and the image is then
            // simply cleared.
            BitmapDrawable icon_drawable = (BitmapDrawable) Drawable.createFromPath(appUrl);
            holder.item_search_charging_point_iv.setImageDrawable(icon_drawable);
        }else {
            // Clearing the image lets the default marker, set as the background, show through in a
            // recycled row.
            holder.item_search_charging_point_iv.setImageDrawable(null);
            holder.item_search_charging_point_iv.setBackgroundResource(R.drawable.hainan_marker_default_icon);
        }
        holder.item_title_tv.setText(shopInfo.getStationName());
        holder.item_address_tv.setText(shopInfo.getStationAddress());
        holder.item_distance_tv.setText(Tools.getKilometre(shopInfo.getDistance()));
        // The badge shows only when the app station type is 1; every other value hides it.
        holder.item_station_status_tv.setVisibility(shopInfo.getAppStationType() == 1 ? View.VISIBLE : View.GONE);
        // A new listener is attached on each bind, so a recycled row reports its current ShopInfo
        // and the position captured when it was bound.
        holder.item_csl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tracking runs before the null check, so taps are recorded even when no listener
                // is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(shopInfo,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return shopInfos == null ?  0 : shopInfos.size() ;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout item_csl;
        private TextView item_station_status_tv;
        private ImageView item_search_charging_point_iv;
        private TextView item_title_tv;
        private TextView item_address_tv;
        private TextView item_distance_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            item_csl = itemView.findViewById(R.id.item_csl);
            item_station_status_tv = itemView.findViewById(R.id.item_station_status_tv);
            item_search_charging_point_iv = itemView.findViewById(R.id.item_search_charging_point_iv);
            item_title_tv = itemView.findViewById(R.id.item_title_tv);
            item_address_tv = itemView.findViewById(R.id.item_address_tv);
            item_distance_tv = itemView.findViewById(R.id.item_distance_tv);
        }
    }

    public interface onItemClickListener {
        void onItemClick(ShopInfo shopInfo,int position);
    }

}
