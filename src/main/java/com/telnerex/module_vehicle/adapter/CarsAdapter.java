/*
 * Binds a list of Vehicle entries into a RecyclerView, with an optional header view at adapter
 * position 0. The caller supplies data through setCarInfos and the header through addHeader, and
 * neither calls notifyDataSetChanged, so the caller must trigger the refresh. getItemViewType,
 * getItemCount and onBindViewHolder all shift by one for the header: adapter position p shows
 * vehicles[p - 1]. Each row fills price, status, activity and distance fields and picks its
 * rounded background by its place in the list. A tap posts a CarsItemClickEvent on the bus with
 * the shared list, the vehicle index and the row container, whose transition name is set per shop.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.event.CarsItemClickEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.loader.LoaderManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.util.List;

/***
 * 车辆列表适配器
 */
public class CarsAdapter extends RecyclerView.Adapter<CarsAdapter.ViewHolder> {

    /**
     * Null until setCarInfos runs, and getItemCount counts null as zero. The same list reference
     * goes out in click events and through getVehicles.
     */
    private List<Vehicle> vehicles;
    private Context context;
    /**
     * Only the value 1 turns on the distance text computed from the current location.
     */
    private int shopKind;
    /**
     * When non-null, this one instance fills position 0 for view type 0 and pushes every vehicle
     * down by one position.
     */
    private View headerView = null;
    /**
     * Height given to each row's blank view. When it is above zero, the last row gets a plain
     * white background instead of the rounded top shape.
     */
    private int needWhiteHeight;


    public CarsAdapter(Context context, int needWhiteHeight) {
        this.context = context;
        this.needWhiteHeight = needWhiteHeight;
    }

    /**
     * Replaces all three values at once but does not notify the adapter.
     */
    public void setCarInfos(List<Vehicle> vehicles, int shopKind, int needWhiteHeight) {
        this.vehicles = vehicles;
        this.shopKind = shopKind;
        this.needWhiteHeight = needWhiteHeight;

    }

    /**
     * Type 0 is returned only when a header exists and the position is 0. Every other case,
     * including all positions without a header, is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;    //返回车列表数据
        } else if (position == 0) {
            return 0;  //若有头View，返回0
        } else {
            return 1;    //返回车列表数据
        }
    }

    /**
     * Only stores the view. getItemCount and getItemViewType read the field on each call, so the
     * header appears after the next refresh.
     */
    public void addHeader(View headerView) {
        this.headerView = headerView;
    }

    /**
     * The header type reuses the single stored header instead of inflating. Its ViewHolder lookups
     * find none of the row ids, so those holder fields stay null.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = headerView;
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vehicle_item_cars, parent, false);
        }
        return new ViewHolder(view);
    }

    /**
     * Position 0 is never bound and is taken to be the header. For example, position 3 binds
     * vehicles.get(2).
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        if (position != 0) {
            final Vehicle vehicle = vehicles.get(position - 1); // 0是头部View
            //续航里程
            holder.vehicleDrivingRangeTv.setText("" + vehicle.getDrivingRange());
            vehicle.getDrivingRange();
            ComUtility.objectToInteger(vehicle.getMileage()).intValue();
            //车辆状态，0为未充电，其他为充电中
            if (vehicle.getStatus() == 0) {
                holder.vehicleDrivingRangeTv.setTextColor(context.getResources().getColor(R.color.gray_left));
                holder.vehicleStatusTv.setTextColor(context.getResources().getColor(R.color.textcolor));
                holder.vehicleStatusTv.setText(" km / 未充电");
            } else {
                holder.vehicleDrivingRangeTv.setTextColor(context.getResources().getColor(R.color.vehicleninfo_soc));
                holder.vehicleStatusTv.setTextColor(context.getResources().getColor(R.color.vehicleninfo_soc));
                holder.vehicleStatusTv.setText(" km / 充电中");
            }

            //1：红包 2:免E改价
            if (vehicle.getActivityType() == 1) {
                holder.vehicleHongbaoIv.setVisibility(View.VISIBLE);
            } else {
                holder.vehicleHongbaoIv.setVisibility(View.GONE);
            }
            if (vehicle.getActivityType() == 2) {
                holder.vehicleStopEIv.setVisibility(View.VISIBLE);
            } else {
                holder.vehicleStopEIv.setVisibility(View.GONE);
            }

            //车牌 车型 车辆描述
            holder.vehicleVehiclenoTv.setText("" + vehicle.getVehicleNo());
            holder.vehicleModelTv.setText("" + vehicle.getVehicleModelName());
            holder.vehicleDescTv.setText("" + vehicle.getVehicleDesc());

            //有起步价描述时显示起步价
            if (!TextUtils.isEmpty(vehicle.getStartPriceDesc())) {
                holder.vehicleStartPriceDescTv.setText(vehicle.getStartPriceDesc());
                holder.vehicleTimeUnitRl.setVisibility(View.GONE);
                holder.vehicleStartPriceRl.setVisibility(View.VISIBLE);
                // 免E改价活动描述
                if (!TextUtils.isEmpty(vehicle.getActivityRewardInfoDesc()) && vehicle.getActivityType() == 2) {
                    String activityStartContent = vehicle.getActivityRewardInfoDesc();
                    String[] activityInfo = activityStartContent.split("&");
                    if (!TextUtils.isEmpty(activityInfo[0])) {
                        holder.vehicleStartPriceActityTv.setText("" + activityInfo[0]);
                        holder.vehicleStartPriceActityTv.setVisibility(View.VISIBLE);
                    } else {
                        holder.vehicleStartPriceActityTv.setVisibility(View.GONE);
                    }
                } else {
                    holder.vehicleStartPriceActityTv.setVisibility(View.GONE);
                }
                //time_unit 金额，活动
            } else {
                holder.vehicleTimeUnitRl.setVisibility(View.VISIBLE);
                holder.vehicleStartPriceRl.setVisibility(View.GONE);
                // When the minimum unit is above one, the price covers the whole unit. Price 0.5
                // with unit 10 gives BigDecimal "0.5" × 10 = "5.0", shown as "5.0 元/10分钟".
                // Building the BigDecimal from String.valueOf keeps float binary noise out of the
                // product.
                if (vehicle.getMinimumTimeUnit() > 1) {
                    float timeUnitPrice = vehicle.getTimeUnitPrice();
                    int timeUnit = vehicle.getMinimumTimeUnit();
                    String minuteFloat = new BigDecimal(String.valueOf(timeUnitPrice)).multiply(new BigDecimal(timeUnit)).toPlainString();
                    holder.timeUnitPriceTv.setText(minuteFloat + " 元/" + vehicle.getMinimumTimeUnit() + "分钟");
                    // The unit is already part of the price text, and clearing this field stops a
                    // recycled row from keeping " 元/分钟".
                    holder.timeUnitMinutesTv.setText("");
                } else {
                    // Covers a minimum unit of 1 or less, 0 included, which shows the raw
                    // per-minute price.
                    holder.timeUnitPriceTv.setText("" + vehicle.getTimeUnitPrice());
                    holder.timeUnitMinutesTv.setText(" 元/分钟");
                }
                // 免E改价活动描述
                if (!TextUtils.isEmpty(vehicle.getActivityRewardInfoDesc()) && vehicle.getActivityType() == 2) {
                    String activityContent = vehicle.getActivityRewardInfoDesc();
                    String[] activityInfo = activityContent.split("&");
                    if (!TextUtils.isEmpty(activityInfo[0])) {
                        holder.vehicleActivityDescTv.setText("" + activityInfo[0]);
                        holder.vehicleActivityDescTv.setVisibility(View.VISIBLE);
                    } else {
                        holder.vehicleActivityDescTv.setVisibility(View.GONE);
                    }
                } else {
                    holder.vehicleActivityDescTv.setVisibility(View.GONE);
                }
            }
            // 品牌类型为1时显示即时用车标识
            if (vehicle.getVehicleBrandType() == 1) {
                holder.vehicleReachnowIv.setVisibility(View.VISIBLE);
            } else {
                holder.vehicleReachnowIv.setVisibility(View.GONE);
            }
            // Passes vehicle_tongyong_type as the loader's default drawable for the model image.
            LoaderManager.getLoader().loadFromNetDisDiskCache(holder.vehiclePicIv, vehicle.getVehicleModelImg(), R.drawable.vehicle_tongyong_type);
            // 共享元素需要Android版本大于L,V4包提供的方法可以在所有版本中使用
            ViewCompat.setTransitionName(holder.realItemLL, "shopSeq_" + vehicle.getShopSeq());

            // The listener captures this bind's position, so the posted index is position - 1 in
            // the list held at bind time.
            holder.realItemLL.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (!Tools.isFastClickView()) {
                        // 过滤快速点击
                        BusManager.getBus().post(new CarsItemClickEvent(vehicles, position - 1, holder.realItemLL));
                    }
                }
            });
            // Set on every bind, so a changed needWhiteHeight reaches recycled rows.
            holder.vehicleBlankView.getLayoutParams().height = needWhiteHeight;
            // Because of the header offset, the first vehicle is at position 1 and the last at
            // position vehicles.size(). With 3 vehicles, position 1 gets the bottom-rounded shape
            // and a divider, position 2 is plain white with a divider, and position 3 gets the top
            // shape (or white) with the bottom and blank views shown. A single vehicle uses the
            // fully rounded shape.
            if (vehicles.size() == 1) {
                holder.realItemLL.setBackgroundResource(R.drawable.base_white_shape_8);
                holder.vehicleLineView.setVisibility(View.GONE);
                holder.vehicleBottomView.setVisibility(View.VISIBLE);
                holder.vehicleBlankView.setVisibility(View.GONE);
            } else if (vehicles.size() > 1) {
                if (position == 1) {
                    holder.realItemLL.setBackgroundResource(R.drawable.base_white_bottom_shape_8);
                    holder.vehicleBottomView.setVisibility(View.GONE);
                    holder.vehicleLineView.setVisibility(View.VISIBLE);
                    holder.vehicleBlankView.setVisibility(View.GONE);
                } else if (position == vehicles.size()) {
                    if (needWhiteHeight <= 0) {
                        holder.realItemLL.setBackgroundResource(R.drawable.base_white_top_shape_8);
                    } else {
                        holder.realItemLL.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                    holder.vehicleLineView.setVisibility(View.GONE);
                    holder.vehicleBottomView.setVisibility(View.VISIBLE);
                    holder.vehicleBlankView.setVisibility(View.VISIBLE);

                } else {
                    holder.realItemLL.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.vehicleLineView.setVisibility(View.VISIBLE);
                    holder.vehicleBottomView.setVisibility(View.GONE);
                    holder.vehicleBlankView.setVisibility(View.GONE);
                }
            }


            // The vehicle's latitude and longitude pass through MapUtil.gpsTobaidu before the
            // distance from MapUtil.getCurrentLocation is measured. Tools.getKilometre formats the
            // distance.
            if (shopKind == 1) {
                int distance = MapUtil.getDistanceFromAToB(MapUtil.getCurrentLocation(),
                        MapUtil.gpsTobaidu(vehicle.getLatitude(), vehicle.getLongitude()));
                //显示当前位置到车辆的距离
                holder.vehicleFenceTv.setText("" + Tools.getKilometre(distance));
            } else {
                // Clearing the text keeps a recycled row from showing a distance left over from an
                // earlier bind.
                holder.vehicleFenceTv.setText("");
            }

        }


    }

    /**
     * With 3 vehicles and a header this returns 4. With a header and no list it returns 1, the
     * header alone.
     */
    @Override
    public int getItemCount() {
        int size;
        if (vehicles == null) {
            size = 0;
        } else {
            size = vehicles.size();
        }
        if (headerView != null) {
            return size + 1;
        } else {
            return size;
        }
    }

    /**
     * Returns the held reference, the same list passed to setCarInfos.
     */
    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    /**
     * Caches each row's subviews once per inflated view. For the header holder the lookups find
     * nothing, which matches onBindViewHolder skipping position 0.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView vehicleDrivingRangeTv;
        private TextView vehicleStatusTv;
        private ImageView vehicleHongbaoIv;
        private ImageView vehicleStopEIv;
        private ImageView vehicleReachnowIv;
        private TextView vehicleVehiclenoTv;
        private TextView vehicleModelTv;
        private TextView vehicleDescTv;
        private TextView timeUnitPriceTv;
        private ImageView vehiclePicIv;
        private TextView timeUnitMinutesTv;
        private TextView vehicleActivityDescTv;
        private LinearLayout vehicleTimeUnitRl;
        private RelativeLayout vehicleStartPriceRl;
        private TextView vehicleStartPriceActityTv;
        private TextView vehicleStartPriceDescTv;
        private RelativeLayout itemVehicleRl;
        private View vehicleLineView;
        private View vehicleBottomView;
        private LinearLayout realItemLL;
        private View vehicleBlankView;
        private TextView vehicleFenceTv;

        public ViewHolder(View itemView) {
            super(itemView);
            vehicleDrivingRangeTv = (TextView) itemView.findViewById(R.id.vehicle_drivingRange_tv);
            vehicleStatusTv = (TextView) itemView.findViewById(R.id.vehicle_status_tv);
            vehicleHongbaoIv = (ImageView) itemView.findViewById(R.id.vehicle_hongbao_iv);
            vehicleStopEIv = (ImageView) itemView.findViewById(R.id.vehicle_stop_e_iv);
            vehicleReachnowIv = (ImageView) itemView.findViewById(R.id.vehicle_reachnow_iv);
            vehicleVehiclenoTv = (TextView) itemView.findViewById(R.id.vehicle_vehicleno_tv);
            vehicleModelTv = (TextView) itemView.findViewById(R.id.vehicle_model_tv);
            vehicleDescTv = (TextView) itemView.findViewById(R.id.vehicle_desc_tv);
            timeUnitPriceTv = (TextView) itemView.findViewById(R.id.time_unit_price_tv);
            vehiclePicIv = (ImageView) itemView.findViewById(R.id.vehicle_pic_iv);
            timeUnitMinutesTv = (TextView) itemView.findViewById(R.id.time_unit_minutes_tv);
            vehicleActivityDescTv = (TextView) itemView.findViewById(R.id.vehicle_activity_desc_tv);
            vehicleTimeUnitRl = (LinearLayout) itemView.findViewById(R.id.vehicle_time_unit_rl);
            vehicleStartPriceRl = (RelativeLayout) itemView.findViewById(R.id.vehicle_start_price_rl);
            vehicleStartPriceActityTv = (TextView) itemView.findViewById(R.id.vehicle_start_price_actity_tv);
            vehicleStartPriceDescTv = (TextView) itemView.findViewById(R.id.vehicle_start_price_desc_tv);
            itemVehicleRl = (RelativeLayout) itemView.findViewById(R.id.item_vehicle_rl);
            vehicleLineView = itemView.findViewById(R.id.vehicle_line_view);
            vehicleBottomView = itemView.findViewById(R.id.item_vehicle_bottom_v);
            realItemLL = (LinearLayout) itemView.findViewById(R.id.item_vehicle_container_ll);
            vehicleBlankView = itemView.findViewById(R.id.item_vehicle_blank_v);
            vehicleFenceTv = (TextView) itemView.findViewById(R.id.vehicle_fence_tv);

        }
    }
}
