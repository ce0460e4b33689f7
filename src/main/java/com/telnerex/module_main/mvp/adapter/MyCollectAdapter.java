/*
 * Binds a list of station cards. For each station it loads the picture and operator logo with
 * Glide. It fills in name, address, a business line, price, idle and total counts for fast and
 * slow chargers, parking fee and distance, and builds a row of label chips. The rating in the
 * business line comes from a local station database through StationHelper, looked up by the
 * station's sequence. Taps on the navigation icon or the distance text open map navigation from
 * the current location, and taps on the card go to the ItemClickListener with the row position.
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
import com.telnerex.module_base.db.DbHelp.StationHelper;
import com.telnerex.module_base.entity.StationRecommendBean;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.widget.RoundImageView;
import com.telnerex.module_main.R;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.meetsl.scardview.SCardView;
import com.sensetime.liveness.motion.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

public class MyCollectAdapter extends RecyclerView.Adapter<MyCollectAdapter.ViewHolder> {

    private List<StationRecommendBean> recommendList;
    private Context context;
    private ItemClickListener itemClickListener;
    /**
     * Created once in the constructor and reused by every bind for the rating lookup.
     */
    private StationHelper stationHelper;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MyCollectAdapter(Context context, List<StationRecommendBean> recommendList) {
        this.context = context;
        this.recommendList = recommendList;
        stationHelper=new StationHelper(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied
        // as layout params.
        View v=View.inflate(viewGroup.getContext(), R.layout.charging_station_item2,null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final StationRecommendBean stationRecommendBean=recommendList.get(position);
        // Disk caching is off, so each bind loads the image again unless Glide still holds it in
        // memory; a failed load shows the empty-station drawable.
        Glide.with(this.context)
                .load(stationRecommendBean.getPicture())
                .error(R.drawable.station_empty_bg)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(viewHolder.riv_csa_head);
        Glide.with(this.context)
                .load(stationRecommendBean.getOrgLogo())
                .error(R.drawable.station_empty_bg)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(viewHolder.org_img);
        // String concatenation turns a null name or address into the text null rather than passing
        // null to setText.
        viewHolder.tv_csa_name.setText(""+stationRecommendBean.getStationName());
        viewHolder.tv_csa_adress.setText(""+stationRecommendBean.getAddress());
        // The business line is built from segments joined by a bar: opening hours, then last order
        // time, then rating. Example: hours H, order time T and rating 4.5 give H|T有订单|4.5分. With
        // no hours the line starts at T.
        StringBuilder sbBusinessContent = new StringBuilder();
        if (!TextUtils.isEmpty(stationRecommendBean.getBusineHours())) {
            sbBusinessContent.append(stationRecommendBean.getBusineHours());
            sbBusinessContent.append("|");
        }
        // Order time is also skipped when it holds the literal text null.
        if (!TextUtils.isEmpty(stationRecommendBean.getOrderTime()) && !"null".equals(stationRecommendBean.getOrderTime())) {
            sbBusinessContent.append(stationRecommendBean.getOrderTime()+"有订单");
            sbBusinessContent.append("|");
        }
        // The rating is always appended; the result of selectByStationSeq is dereferenced
        // directly, so the station needs a local record.
        sbBusinessContent.append(stationHelper.selectByStationSeq(stationRecommendBean.getStationSeq()).getAppStationRating() + "分");

        viewHolder.tv_businessContent.setText(sbBusinessContent.toString());
        // A fee of zero or below shows the no-price text instead. INVISIBLE rather than GONE keeps
        // the unit's space so the row does not shift. Example: fee 1.2 shows ¥1.2 with the unit
        // visible.
        if(stationRecommendBean.getFeeNow()>0.00){
            viewHolder.tv_csa_price.setText("¥" + stationRecommendBean.getFeeNow());
            viewHolder.tv_csa_unit.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_csa_price.setText("暂无价格");
            viewHolder.tv_csa_unit.setVisibility(View.INVISIBLE);
        }
        // Idle and total counts appear as idle/total after a prefix; e.g. 3 idle of 8 fast
        // chargers gives 闲3/8.
        viewHolder.tv_fastCharger.setText("闲"+ stationRecommendBean.getFastChargerIdle()+"/"+stationRecommendBean.getFastChargerSum());
        viewHolder.tv_slowCharger.setText("闲"+ stationRecommendBean.getSlowChargerIdle()+"/"+stationRecommendBean.getSlowChargerSum());
        // TextUtils.isEmpty treats both null and an empty string as no data.
        if(TextUtils.isEmpty(stationRecommendBean.getParkingFee())){
            viewHolder.tv_parkingFee.setText("停车费：暂无数据");
        }else{
            viewHolder.tv_parkingFee.setText("停车费："+stationRecommendBean.getParkingFee());
        }

        StringBuilder sbTv_distance = new StringBuilder();
        if (!TextUtils.isEmpty(""+stationRecommendBean.getDistances())) {
            sbTv_distance.append(stationRecommendBean.getDistances());
        }
        // Travel time, when present, follows the distance after a single space.
        if(!TextUtils.isEmpty(stationRecommendBean.getTravelTime())){
            sbTv_distance.append(" ");
            sbTv_distance.append(stationRecommendBean.getTravelTime());
        }
        viewHolder.tv_distance.setText(sbTv_distance.toString());
        List<Map<String,Object>> labelList=stationRecommendBean.getLabelList();
        if (labelList != null && labelList.size() > 0) {
            // Clearing first matters because holders are recycled; without it, chips from an
            // earlier station would remain and new ones would be added after them.
            viewHolder.ll_biaoqian.removeAllViews();
            // Running total of label characters across chips; the label that pushes the total past
            // 20 is dropped along with every label after it. Example: lengths 8, 10, 5 give totals
            // 8, 18, 23, so only the first two chips appear.
            int totalLegth = 0;
            for (Map<String,Object> map:labelList) {
                // Null or empty labels are skipped and do not count toward the total.
                if(map.get("labelText")!=null&&!"".equals(map.get("labelText"))){
                    totalLegth += map.get("labelText").toString().length();
                    if(totalLegth>20){
                        break;
                    }
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margin and padding are given in dp and converted to pixels with DensityUtil,
                    // so chips keep their spacing across screen densities.
                    marginLayoutParams.setMarginStart(DensityUtil.dip2px(context, 4));
                    textView.setLayoutParams(marginLayoutParams);
                    textView.setText(map.get("labelText").toString());
                    textView.setTextColor(Color.parseColor("#2463d1"));
                    // setTextSize(float) takes sp, so the 11 dp size is converted to pixels and
                    // then to sp.
                    textView.setTextSize(DensityUtil.px2sp(context, DensityUtil.dip2px(context, 11)));
                    textView.setBackgroundResource(R.drawable.biaoqian_bg);
                    textView.setPadding(DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 4));
                    if(textView.getParent()!=null){
                        ((ViewGroup)textView.getParent()).removeView(textView);
                    }
                    viewHolder.ll_biaoqian.addView(textView);
                }
            }
            // The chip row is shown whenever the label list is non-empty, even if every label was
            // skipped or cut.
            viewHolder.ll_biaoqian.setVisibility(View.VISIBLE);
        }else{
            // Stations without labels hide the chip row entirely, freeing its space.
            viewHolder.ll_biaoqian.setVisibility(View.GONE);
        }
        viewHolder.iv_daohan.setOnClickListener( new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Navigation needs the current position; when MapUtil returns none, the tap does
                // nothing beyond tracking. Both the plain and the Gcj latitude and longitude pairs
                // of the station are passed on.
                LatLng latLng=MapUtil.getCurrentLocation();
                if(latLng!=null){
                    CheckMapTool.getMaps(context,"1",stationRecommendBean.getAddress(),latLng.latitude, latLng.longitude, stationRecommendBean.getStationLat()
                            ,stationRecommendBean.getStationLng(),stationRecommendBean.getStationLatGcj(),stationRecommendBean.getStationLngGcj(),"mapfragment");
                }
            }
        });
        // Same navigation action as the icon, so tapping the distance text also starts navigation.
        viewHolder.tv_distance.setOnClickListener( new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                LatLng latLng=MapUtil.getCurrentLocation();
                if(latLng!=null){
                    CheckMapTool.getMaps(context,"1",stationRecommendBean.getAddress(),latLng.latitude, latLng.longitude, stationRecommendBean.getStationLat()
                            ,stationRecommendBean.getStationLng(),stationRecommendBean.getStationLatGcj(),stationRecommendBean.getStationLngGcj(),"mapfragment");
                }
            }
        });
        // Reports the position captured at bind time; with no listener set, the tap is only
        // tracked.
        viewHolder.scv_mf_card.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return recommendList.size();
    }

    /**
     * Caches each card's view lookups once per holder so each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private SCardView scv_mf_card;
        private RoundImageView riv_csa_head;
        private TextView tv_csa_name,tv_csa_adress,tv_businessContent,tv_csa_price,tv_csa_unit,tv_fastCharger,tv_slowCharger,
        tv_parkingFee,tv_distance;
        private ImageView iv_daohan;
        private LinearLayout ll_biaoqian;
        private ImageView org_img;

        public ViewHolder(View view) {
            super(view);
            this.scv_mf_card=view.findViewById(R.id.scv_mf_card);
            this.riv_csa_head=view.findViewById(R.id.riv_csa_head);
            this.tv_csa_name=view.findViewById(R.id.tv_csa_name);
            this.tv_csa_adress=view.findViewById(R.id.tv_csa_adress);
            this.tv_businessContent = view.findViewById(R.id.tv_businessContent);
            this.tv_csa_price=view.findViewById(R.id.tv_csa_price);
            this.tv_csa_unit=view.findViewById(R.id.tv_csa_unit);
            this.tv_fastCharger=view.findViewById(R.id.tv_fastCharger);
            this.tv_slowCharger=view.findViewById(R.id.tv_slowCharger);
            this.tv_parkingFee=view.findViewById(R.id.tv_parkingFee);
            this.tv_distance=view.findViewById(R.id.tv_distance);
            this.iv_daohan=view.findViewById(R.id.iv_daohan);
            this.ll_biaoqian=view.findViewById(R.id.ll_biaoqian);
            this.org_img =view.findViewById(R.id.org_img);
        }
    }
}
