/*
 * Lists charging stations as detailed cards. Each card shows the station picture and operator
 * logo, name, address, a business summary line, price, idle and total fast and slow chargers,
 * parking fee, distance with travel time and a row of label chips. The list comes through the
 * constructor and is replaced with chargingStationNotify, which notifies the RecyclerView. Each
 * bind rebuilds the label chips from the station's labelList and sets three click handlers. The
 * navigation icon and the distance text both open map navigation from the current location, and
 * the card forwards its view and position to the optional ItemClickListener.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.widget.RoundImageView;
import com.telnerex.module_main.R;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.meetsl.scardview.SCardView;
import com.sensetime.liveness.motion.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChargingStationAdapter extends RecyclerView.Adapter<ChargingStationAdapter.ViewHolder> {
    private List<ShopInfo> shopInfoList = new ArrayList<>();
    private Context context;

    public ChargingStationAdapter(Context context,List<ShopInfo> shopInfoList){
        this.context=context;
        this.shopInfoList=shopInfoList;
    }


    /**
     * Optional. When it is null, a card tap is tracked but nothing else happens.
     */
    ItemClickListener itemClickListener;
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list reference without copying it. The list must be non-null, since
     * getItemCount reads its size.
     */
    public void chargingStationNotify(List<ShopInfo> shopInfoList){
        this.shopInfoList=shopInfoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view =View.inflate(viewGroup.getContext(), R.layout.charging_station_item2,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, final int position) {
        final ShopInfo stationRecommendBean=shopInfoList.get(position);

        // Both images load without disk caching and fall back to station_empty_bg when loading
        // fails.
        Glide.with(context)
                .load(stationRecommendBean.getPicture())
                .error(R.drawable.station_empty_bg)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.riv_csa_head);

        Glide.with(context)
                .load(stationRecommendBean.orgLogo)
                .error(R.drawable.station_empty_bg)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.org_img);
        holder.tv_csa_name.setText(""+stationRecommendBean.getStationName());
        holder.tv_csa_adress.setText(""+stationRecommendBean.getStationAddress());

        // Joins parts with a vertical bar. It adds the opening hours if present, then the order
        // time followed by 有订单 if present and not the literal text null, and always the rating
        // followed by 分. With hours 8:00-22:00, no order time and rating 4.5, the line reads
        // 8:00-22:00|4.5分.
        StringBuilder businessStringBuffer=new StringBuilder();
        if(!TextUtils.isEmpty(stationRecommendBean.busineHours)){
            businessStringBuffer.append(stationRecommendBean.busineHours);
            businessStringBuffer.append("|");
        }
        if(!TextUtils.isEmpty(stationRecommendBean.getOrderTime())&&!"null".equals(stationRecommendBean.getOrderTime())){
            businessStringBuffer.append(stationRecommendBean.getOrderTime()+"有订单");
            businessStringBuffer.append("|");
        }
        businessStringBuffer.append(stationRecommendBean.getAppStationRating()+"分");
        holder.tv_businessContent.setText(businessStringBuffer.toString());

        // A fee of zero or less shows 暂无价格 and sets the unit to INVISIBLE, which keeps its space
        // so the card layout does not shift.
        if(stationRecommendBean.getFee()>0){
            holder.tv_csa_price.setText("¥"+stationRecommendBean.getFee());
            holder.tv_csa_unit.setVisibility(View.VISIBLE);
        }else{
            holder.tv_csa_price.setText("暂无价格");
            holder.tv_csa_unit.setVisibility(View.INVISIBLE);
        }

        // Shows idle over total, so 3 idle out of 10 fast chargers gives 闲3/10.
        holder.tv_fastCharger.setText("闲"+stationRecommendBean.getFastChargerIdle()+"/"+stationRecommendBean.getFastChargerSum());
        holder.tv_slowCharger.setText("闲"+stationRecommendBean.getSlowChargerIdle()+"/"+stationRecommendBean.getSlowChargerSum());

        if(TextUtils.isEmpty(stationRecommendBean.parkingFee)){
            holder.tv_parkingFee.setText("停车费：暂无数据");
        }else{
            holder.tv_parkingFee.setText("停车费："+stationRecommendBean.parkingFee);
        }

        // Distance and travel time are joined by one space, which is added only when a travel time
        // exists. With no distance, the line starts with that space.
        StringBuilder distanceTimeBuffer=new StringBuilder();

        if(!TextUtils.isEmpty(stationRecommendBean.distances)){
            distanceTimeBuffer.append(stationRecommendBean.distances);
        }

        if(!TextUtils.isEmpty(stationRecommendBean.travelTime)){
            distanceTimeBuffer.append(" ");
            distanceTimeBuffer.append(stationRecommendBean.travelTime);
        }

        holder.tv_distance.setText(distanceTimeBuffer.toString());

        List<Map<String, Object>> labelList= stationRecommendBean.labelList;
        // Old chips are removed first because the holder may be recycled from another station.
        // When labelList is null or empty, the container is only hidden.
        if(labelList!=null&&labelList.size()>0){
            holder.ll_biaoqian.removeAllViews();
            // Running total of label characters over all chips added so far, used to cap the row.
            int textLenth=0;
            for (Map<String, Object> stringObjectMap : labelList) {

                if(stringObjectMap.get("labelText")!=null&&!"".equals(stringObjectMap.get("labelText"))){


                    // Only labels with non-null, non-empty text count toward the total. The label
                    // that pushes the total past 20 is not added and ends the loop, so labels of
                    // 8, 8 and 6 characters give two chips, since 8+8+6 is 22.
                    textLenth+=stringObjectMap.get("labelText").toString().length();
                    if(textLenth>20) break;

                    TextView biaoqian =new TextView(context);
                    LinearLayout.LayoutParams params =new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each chip gets a 4dp start margin and 4dp padding on every side. The 11dp
                    // text size is converted from pixels to sp because setTextSize takes sp by
                    // default.
                    params.setMarginStart(DensityUtil.dip2px(context,4));
                    biaoqian.setLayoutParams(params);
                    biaoqian.setText(stringObjectMap.get("labelText").toString());
                    biaoqian.setTextColor(Color.parseColor("#2463d1"));
                    biaoqian.setTextSize(DensityUtil.px2sp(context,DensityUtil.dip2px(context,11)));
                    biaoqian.setBackgroundResource(R.drawable.biaoqian_bg);
                    biaoqian.setPadding(DensityUtil.dip2px(context,4),DensityUtil.dip2px(context,4),DensityUtil.dip2px(context,4),DensityUtil.dip2px(context,4));
                    if(biaoqian.getParent()!=null){
                        ((ViewGroup)biaoqian.getParent()).removeView(biaoqian);
                    }
                    holder.ll_biaoqian.addView(biaoqian);
                }
            }
            // The container is shown for any non-empty labelList, even if every label text was
            // empty and no chip was added.
            holder.ll_biaoqian.setVisibility(View.VISIBLE);
        }else{
            holder.ll_biaoqian.setVisibility(View.GONE);
        }

        // The navigation icon and the distance text run the same call. Without a current location
        // from MapUtil, the tap is tracked and nothing else happens.
        holder.iv_daohan.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                LatLng currentLocation = MapUtil.getCurrentLocation();
                if (currentLocation != null) {

                    CheckMapTool.getMaps(context, "1", stationRecommendBean.getStationAddress(), currentLocation.latitude, currentLocation.longitude, stationRecommendBean.getLatitude(), stationRecommendBean.getLongitude(), stationRecommendBean.getLatitudeGcj(),stationRecommendBean.getLongitudeGcj(), "mapfragment");
                }
            }
        });


        // Repeats the icon's handler, so any change to one navigation target must be copied to the
        // other.
        holder.tv_distance.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                LatLng currentLocation = MapUtil.getCurrentLocation();
                if (currentLocation != null) {

                    CheckMapTool.getMaps(context, "1", stationRecommendBean.getStationAddress(), currentLocation.latitude, currentLocation.longitude, stationRecommendBean.getLatitude(), stationRecommendBean.getLongitude(), stationRecommendBean.getLatitudeGcj(),stationRecommendBean.getLongitudeGcj(), "mapfragment");
                }
            }
        });

        // Forwards the position captured when this row was bound.
        holder.scv_mf_card.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return shopInfoList.size();
    }
    /**
     * Caches the card's views once per inflated layout, so each bind skips findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private SCardView scv_mf_card;
        private RoundImageView riv_csa_head;
        private TextView tv_csa_name;
        private TextView tv_csa_adress;
        private TextView tv_businessContent;
        private TextView tv_csa_price;
        private TextView tv_csa_unit;
        private TextView tv_fastCharger;
        private TextView tv_slowCharger;
        private TextView tv_parkingFee;
        private TextView tv_distance;
        private ImageView iv_daohan;
        private LinearLayout ll_biaoqian;
        private ImageView org_img;

        public ViewHolder(View view){
            super(view);
            scv_mf_card=view.findViewById(R.id.scv_mf_card);
            riv_csa_head=view.findViewById(R.id.riv_csa_head);
            tv_csa_name=view.findViewById(R.id.tv_csa_name);
            tv_csa_adress=view.findViewById(R.id.tv_csa_adress);
            tv_businessContent=view.findViewById(R.id.tv_businessContent);
            tv_csa_price=view.findViewById(R.id.tv_csa_price);
            tv_csa_unit=view.findViewById(R.id.tv_csa_unit);
            tv_fastCharger=view.findViewById(R.id.tv_fastCharger);
            tv_slowCharger=view.findViewById(R.id.tv_slowCharger);
            tv_parkingFee=view.findViewById(R.id.tv_parkingFee);
            tv_distance=view.findViewById(R.id.tv_distance);
            iv_daohan=view.findViewById(R.id.iv_daohan);
            ll_biaoqian=view.findViewById(R.id.ll_biaoqian);
            org_img=view.findViewById(R.id.org_img);
        }
    }

}
