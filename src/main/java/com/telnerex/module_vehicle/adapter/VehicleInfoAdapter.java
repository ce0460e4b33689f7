/*
 * Binds a list of CarInfo records to the rows of a vehicle list, one row per record, and reuses
 * row views through a ViewHolder kept in each view's tag. Callers pass the records and a display
 * mode through setDate. getView then fills each row with an optional distance, a brand badge, an
 * activity badge, coupon text, the model name, the plate number, the range and the model image.
 * The battery display comes from driving range over maximum mileage, expressed as a level in
 * tenths; getView computes it and setSocImage turns it into a bar drawable and a status label.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.entity.CarInfo;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleInfoAdapter extends BaseAdapter {
    private Context context = null;
    private List<CarInfo> stateList = new ArrayList<>();
    private LayoutInflater mInflater = null;
    /**
     * Display mode set through setDate; only the value 1 turns on the per-row distance label.
     */
    private int shopkind = 0;
    /**
     * Pixel size that Glide decodes the vehicle model image to. The constructor fills it once,
     * passing 80 by 46 dp through Tools.dipTpx.
     */
    private int width = 0;
    private int hight = 0;

    public VehicleInfoAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        width = Tools.dipTpx(context, 80);
        hight = Tools.dipTpx(context, 46);
    }

    /**
     * Only replaces the list reference and mode; it does not tell the list view, so the caller
     * must call notifyDataSetChanged afterwards for rows to be redrawn.
     */
    public void setDate(List<CarInfo> stateList, int shopkind) {
        this.stateList = stateList;
        this.shopkind = shopkind;

    }

    @Override
    public int getCount() {
        return stateList.size();
    }

    @Override
    public Object getItem(int position) {
        return stateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder for the row being bound. It is a field rather than a local, and getView reassigns it
     * on every call before use.
     */
    ViewHolder viewHolder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up only for a freshly inflated row; a recycled row reuses the
        // holder stored as its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_vehicle_list, null);
            viewHolder.car_vehicle_img = (ImageView) convertView.findViewById(R.id.car_vehicle_img);
            viewHolder.soc_image = (ImageView) convertView.findViewById(R.id.soc_image);
            viewHolder.car_vehicle_img_hongbao = (ImageView) convertView
                    .findViewById(R.id.car_vehicle_img_hongbao);
            viewHolder.car_vehicle_img_reachnow = (ImageView) convertView
                    .findViewById(R.id.car_vehicle_img_reachnow);
            viewHolder.drivingRange = (TextView) convertView.findViewById(R.id.km_text);
            viewHolder.car_vehicleNo = (TextView) convertView.findViewById(R.id.car_vehicleNo);
            viewHolder.car_type = (TextView) convertView.findViewById(R.id.car_type);
            viewHolder.tv_shoptype_distance = (TextView) convertView
                    .findViewById(R.id.tv_shoptype_distance);
            viewHolder.tv_soc_status = (TextView)convertView.findViewById(R.id.tv_soc_status);
            viewHolder.tv_quan = (TextView) convertView.findViewById(R.id.tv_quan);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Computes the distance from the current location to the vehicle, after converting the
        // vehicle's GPS coordinates with MapUtil.gpsTobaidu, and formats it with
        // Tools.getKilometre.
        if (shopkind == 1) {
            int m = MapUtil.getDistanceFromAToB(MapUtil.getCurrentLocation(),
                    MapUtil.gpsTobaidu(stateList.get(position).getLatitude(),
                            stateList.get(position).getLongitude()));
            viewHolder.tv_shoptype_distance.setText(Tools.getKilometre(m) + "");
            viewHolder.tv_shoptype_distance.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_shoptype_distance.setText("");
            viewHolder.tv_shoptype_distance.setVisibility(View.INVISIBLE);
        }
        // Brand type 1 and 2 each get their own badge drawable; any other type hides the badge.
        if (stateList.get(position).getVehicleBrandType() == 1) {
            viewHolder.car_vehicle_img_reachnow.setVisibility(View.VISIBLE);
            viewHolder.car_vehicle_img_reachnow
                    .setImageResource(R.drawable.shop_icon_reachnow2);
        } else if (stateList.get(position).getVehicleBrandType() == 2) {
            viewHolder.car_vehicle_img_reachnow.setVisibility(View.VISIBLE);
            viewHolder.car_vehicle_img_reachnow
                    .setImageResource(R.drawable.shop_icon_marvel2);
        } else {
            viewHolder.car_vehicle_img_reachnow.setVisibility(View.GONE);

        }
        // For activity type 1 the badge image is loaded from the activityImg string with
        // "Android.png" appended, with no disk cache; type 2 uses a local drawable.
        if (stateList.get(position).getIsActivity() == 1) {
            if (stateList.get(position).getActivityType() == 1) {
                Glide.with(context).load(stateList.get(position).getActivityImg() + "Android.png")
                        .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(viewHolder.car_vehicle_img_hongbao);
            } else if (stateList.get(position).getActivityType() == 2) {
                viewHolder.car_vehicle_img_hongbao.setImageResource(R.drawable.sign_syt);
            }
            viewHolder.car_vehicle_img_hongbao.setVisibility(View.VISIBLE);
        } else {

            viewHolder.car_vehicle_img_hongbao.setVisibility(View.GONE);
        }

        //车辆活动
        if (stateList.get(position).getActivityType() == 2 && !TextUtils.isEmpty(stateList.get(position).getActivityRewardInfoDesc())) {
            // Only the part before the first "&" is shown. For "A&B" the label reads "A"; for "&B"
            // the first part is empty, so the label is hidden.
            String[] list = stateList.get(position).getActivityRewardInfoDesc().split("&");
            if (!TextUtils.isEmpty(list[0])) {
                viewHolder.tv_quan.setText(list[0]);
                viewHolder.tv_quan.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_quan.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_quan.setVisibility(View.GONE);
        }

        viewHolder.car_type.setText(stateList.get(position).getVehicleModelName());
        viewHolder.car_vehicleNo.setText(stateList.get(position).getVehicleNo());
        // kms is, for example, "120km". The size span below covers all but the last two
        // characters, so only "120" is drawn at 16dip.
        String kms = stateList.get(position).getDrivingRange() + "km";
        SpannableString spanString;
        int status = stateList.get(position).getStatus();//0未充电   1充电中
        // Range over maximum mileage in float arithmetic, so 120 / 400 gives 0.3 and soc becomes
        // 3.0.
        float socItem = (float) stateList.get(position).getDrivingRange() / ComUtility.objectToInteger(stateList.get(position).getMaxMileage());
        float soc = (socItem) * 10;

        // A charge above zero but no more than one tenth is raised to 1, so 30 / 400 gives 0.75,
        // which becomes 1.
        if (1 >= soc && soc > 0) {
            soc = 1;
        }


        // Only statuses 0 and 1 set the range text and model image. Both load the model image at
        // width by hight and differ only in their placeholder and error drawable.
        if (status == 0) {
            spanString = new SpannableString(kms);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(16, true);
            spanString.setSpan(span, 0, spanString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.drivingRange.setText(spanString);
            Glide.with(context).load(stateList.get(position).getVehicleModelImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_tongyong_type)
                    .override(width, hight)
                    .error(R.drawable.vehicle_tongyong_type).into(viewHolder.car_vehicle_img);
        } else if (status == 1) {
            spanString = new SpannableString(kms);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(16, true);
            spanString.setSpan(span, 0, spanString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.drivingRange.setText(spanString);
            Glide.with(context).load(stateList.get(position).getVehicleModelImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.base_tongyong_type)
                    .error(R.drawable.base_tongyong_type)
                    .override(width, hight)
                    .into(viewHolder.car_vehicle_img);
        }
        // Passes two values: the truncated, raised level that picks the bar, and the unraised
        // socItem * 10. With both, setSocImage can tell a raised sub-tenth value from a true 1.x:
        // 0.75 and 1.5 both arrive as level 1, with raw values 0.75 and 1.5.
        setSocImage((int) soc, status, viewHolder.soc_image, viewHolder.tv_soc_status, socItem * 10);
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    static class ViewHolder {
        ImageView car_vehicle_img;
        ImageView soc_image;
        ImageView car_vehicle_img_hongbao;
        ImageView car_vehicle_img_reachnow;
        TextView drivingRange;
        TextView car_vehicleNo;
        TextView car_type;
        TextView tv_shoptype_distance;
        TextView tv_soc_status;
        TextView tv_quan;
    }

    /**
     * Sets the status label from status first, then picks one of the soc_long drawables from the
     * integer level. The final branch can overwrite the label.
     */
    private void setSocImage(int soc, int status, ImageView soc_image, TextView tv_soc_status, float socItem) {
        tv_soc_status.setVisibility(View.VISIBLE);
        if (status == 0) {
            tv_soc_status.setText("未充电");
            tv_soc_status.setTextColor(context.getResources().getColor(R.color.no_charge));
            tv_soc_status.setBackgroundResource(R.drawable.itme_vehicle_zero_bg);
        } else {
            tv_soc_status.setText("充电中");
            tv_soc_status.setBackgroundResource(R.drawable.base_white_stroke_green_shape_1);
            tv_soc_status.setTextColor(context.getResources().getColor(R.color.text_shop_view1));
        }

        // At level 0 the bar depends on status: an empty bar when not charging, soc_long16 while
        // charging.
        if (soc == 0) {
            if (status == 0) {
                soc_image.setImageResource(R.drawable.soc_long0);
            } else if (status == 1) {
                soc_image.setImageResource(R.drawable.soc_long16);
            }
        } else if (soc == 1) {
            // Level 1 with a raw value below 1 (a raised sub-tenth charge) shows soc_long16. A raw
            // value from 1.0 up to 1.99 shows soc_long17.
            if (socItem > 0 && socItem < 1) {
                soc_image.setImageResource(R.drawable.soc_long16);
            } else {
                soc_image.setImageResource(R.drawable.soc_long17);
            }
        } else if (soc == 2) {
            soc_image.setImageResource(R.drawable.soc_long17);
        } else if (soc == 3) {
            soc_image.setImageResource(R.drawable.soc_long18);
        } else if (soc == 4) {
            soc_image.setImageResource(R.drawable.soc_long19);
        } else if (soc == 5) {
            soc_image.setImageResource(R.drawable.soc_long20);
        } else if (soc == 6) {
            soc_image.setImageResource(R.drawable.soc_long21);
        } else if (soc == 7) {
            soc_image.setImageResource(R.drawable.soc_long22);
        } else if (soc == 8) {
            soc_image.setImageResource(R.drawable.soc_long23);
        } else if (soc == 9) {
            soc_image.setImageResource(R.drawable.soc_long24);
        } else {
            // Levels of 10 and above, and any level not matched above, land here. They get the
            // full bar and the "已充满" label, which replaces the text set above whatever the status
            // is.
            soc_image.setImageResource(R.drawable.soc_long25);
            tv_soc_status.setText("已充满");
            tv_soc_status.setTextColor(context.getResources().getColor(R.color.text_green));
            tv_soc_status.setBackgroundResource(R.drawable.itme_vehicle_end_bg);
        }
    }


}
