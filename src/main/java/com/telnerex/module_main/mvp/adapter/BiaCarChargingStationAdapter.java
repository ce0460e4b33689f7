/*
 * Lists charging stations as cards showing name, address, operator, phone and distance. The
 * station list comes in through the constructor and can be replaced with chargingStationNotify,
 * which notifies the RecyclerView that every row changed. Each bind installs two click handlers.
 * Tapping the distance area opens map navigation from the user's current location to the station,
 * and tapping the card forwards the view and position to the optional ItemClickListener.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.R;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.meetsl.scardview.SCardView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BiaCarChargingStationAdapter extends RecyclerView.Adapter<BiaCarChargingStationAdapter.ViewHolder> {
    private List<ShopInfo> shopInfoList = new ArrayList<>();
    private Context context;

    public BiaCarChargingStationAdapter(Context context,List<ShopInfo> shopInfoList){
        this.context=context;
        this.shopInfoList=shopInfoList;
    }


    /**
     * Optional. While it is null, card taps are tracked but do nothing else.
     */
    ItemClickListener itemClickListener;
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list reference rather than copying it. The list must be non-null because
     * getItemCount reads its size.
     */
    public void chargingStationNotify(List<ShopInfo> shopInfoList){
        this.shopInfoList=shopInfoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view =View.inflate(viewGroup.getContext(), R.layout.big_car_charging_station_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, final int position) {
        final ShopInfo stationRecommendBean=shopInfoList.get(position);

        // Concatenating with an empty string converts the value, null included, to a String before
        // setText.
        holder.tv_bccsa_name.setText(""+stationRecommendBean.getStationName());
        holder.tv_bccsa_adress.setText(""+stationRecommendBean.getStationAddress());
        holder.tv_bccsa_recent.setText(stationRecommendBean.getOperatorName());

        // A phone number is shown only when it is not null, not the literal text null and not
        // empty. Otherwise the text is cleared, so a recycled row does not keep another station's
        // number.
        if(stationRecommendBean.getStationTel()!=null&&!stationRecommendBean.getStationTel().equals("null")&&!stationRecommendBean.getStationTel().equals("")){
            holder.tv_bccsa_ways.setText("电话:"+stationRecommendBean.getStationTel());
        }else{
            holder.tv_bccsa_ways.setText("");
        }

        LatLng userLatLng = MapUtil.getCurrentLocation();
        LatLng stationLatLng = new LatLng(stationRecommendBean.getStationLat(), stationRecommendBean.getStationLng());
        MapUtil.getDistanceFromAToB(userLatLng, stationLatLng);
        // The distance text comes from the station's own distance value, formatted by
        // Tools.getKilometre.
        holder.tv_bccsa_distance.setText(Tools.getKilometre(stationRecommendBean.getDistance()));

        // Navigation starts only when MapUtil has a current location. The station is passed both
        // as its plain latitude and longitude and as its Gcj pair.
        holder.fl_bccsa_distance.setOnClickListener(new View.OnClickListener() {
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

        holder.scv_bccsa_card.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Uses the position captured when this row was bound.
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
     * Holds the card's views once per inflated layout, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_bccsa_ways;
        private TextView tv_bccsa_name;
        private TextView tv_bccsa_distance;
        private TextView tv_bccsa_adress;
        private TextView tv_bccsa_recent;
        private SCardView scv_bccsa_card;
        private FrameLayout fl_bccsa_distance;

        public ViewHolder(View view){
            super(view);
            tv_bccsa_ways=view.findViewById(R.id.tv_bccsa_ways);
            tv_bccsa_name=view.findViewById(R.id.tv_bccsa_name);
            tv_bccsa_distance=view.findViewById(R.id.tv_bccsa_distance);
            tv_bccsa_adress=view.findViewById(R.id.tv_bccsa_adress);
            tv_bccsa_recent=view.findViewById(R.id.tv_bccsa_recent);
            scv_bccsa_card=view.findViewById(R.id.scv_bccsa_card);
            fl_bccsa_distance=view.findViewById(R.id.fl_bccsa_distance);
        }
    }

}
