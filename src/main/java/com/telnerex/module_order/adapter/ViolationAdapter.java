/*
 * Shows a scrolling list of violation and compensation records, mixed with caption rows that mark
 * sections. A row's isTitle value drives the whole flow: getItemViewType returns it,
 * onCreateViewHolder picks a layout from it, and ViewHolder.setData picks how to fill that layout.
 * Every row reads from the single datas list, which setDatas replaces. Taps go out through the
 * event bus. A record card posts its Violation, and the finished-records prompt posts a
 * LookFinishViolationEvent. Both first report the click to the analytics SDK.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.Violation;
import com.telnerex.module_base.event.ViolationItemClickEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.event.LookFinishViolationEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.loader.LoaderManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ViolationAdapter extends RecyclerView.Adapter<ViolationAdapter.ViewHolder> {

    /**
     * Rows in display order, with caption rows marked by a negative isTitle. It is null until
     * setDatas is first called, and getItemCount reports that as zero rows.
     */
    private List<Violation> datas;

    public ViolationAdapter() {
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list appear only after
     * another notify call. notifyDataSetChanged rebinds every visible row.
     */
    public void setDatas(List<Violation> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The isTitle value is itself the view type, so RecyclerView reuses holders only among
        // rows with the same value. The method is only asked about positions below getItemCount,
        // so datas is non-null here.
        return datas.get(position).getIsTitle();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // -2 and -3 share one layout and differ only in how setData fills it. -1 gets the section
        // title layout, and every other value, including 0, gets the record card.
        if (viewType == -1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_violation_title, parent, false);
        } else if (viewType == -2) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_finish_violation_title, parent, false);
        } else if (viewType == -3) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_finish_violation_title, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_violation, parent, false);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up the views of every row layout in one class. findViewById returns null for ids
     * missing from the inflated layout, so each setData path must touch only the views of its own
     * row type.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout violationLL;
        private LinearLayout violationScoreLL;
        private LinearLayout violationModeLL;
        private LinearLayout violationPriceLL;
        private LinearLayout violationModelPicLL;
        private ImageView violationModelIV;
        private TextView violationTypeTV;
        private TextView violationStatusTV;
        private TextView violationScoreTV;
        private TextView violationPriceTV;
        private TextView violationAddressTV;
        private TextView violationTimeTV;
        private ImageView violationTypeIV;
        private TextView modeTV;
        private RelativeLayout violationWxRL;
        private LinearLayout violationWzLL;
        private TextView pickTimeTV;
        private TextView pickAdTV;
        private TextView returnTimeTV;
        private TextView returnAdTV;

        private LinearLayout violationFinishLL;
        private TextView violationFinishTV;
        private ProgressBar loadingFinishPB;
        private Context context;

        public ViewHolder(View itemView) {
            super(itemView);

            // Kept so the finished-row methods can load drawables from resources.
            context = itemView.getContext();
            violationLL = (LinearLayout) itemView.findViewById(R.id.order_violation_container_ll);
            violationScoreLL = (LinearLayout) itemView.findViewById(R.id.order_score_ll);
            violationModeLL = (LinearLayout) itemView.findViewById(R.id.order_violation_mode_ll);
            violationPriceLL = (LinearLayout) itemView.findViewById(R.id.order_violation_price_ll);
            violationModelPicLL = (LinearLayout) itemView.findViewById(R.id.order_model_ll);
            violationModelIV = (ImageView) itemView.findViewById(R.id.order_vehicle_model_pic);
            violationTypeTV = (TextView) itemView.findViewById(R.id.order_violation_type_tv);
            violationStatusTV = (TextView) itemView.findViewById(R.id.order_violation_status_tv);
            violationScoreTV = (TextView) itemView.findViewById(R.id.order_violation_score_tv);
            violationPriceTV = (TextView) itemView.findViewById(R.id.order_violation_price_tv);
            violationAddressTV = (TextView) itemView.findViewById(R.id.order_violation_address_tv);
            violationTimeTV = (TextView) itemView.findViewById(R.id.order_violation_time_tv);
            violationTypeIV = (ImageView) itemView.findViewById(R.id.order_violation_ic);
            modeTV = (TextView) itemView.findViewById(R.id.order_violation_mode_tv);
            violationWxRL = (RelativeLayout) itemView.findViewById(R.id.order_wx_rl);
            violationWzLL = (LinearLayout) itemView.findViewById(R.id.order_violation_wz_ll);
            pickTimeTV = (TextView) itemView.findViewById(R.id.order_violation_pick_time_tv);
            pickAdTV = (TextView) itemView.findViewById(R.id.order_violation_pick_ad_tv);
            returnTimeTV = (TextView) itemView.findViewById(R.id.order_violation_return_time_tv);
            returnAdTV = (TextView) itemView.findViewById(R.id.order_violation_return_ad_tv);

            violationFinishLL = (LinearLayout) itemView.findViewById(R.id.show_finish_violation_ll);
            violationFinishTV = (TextView) itemView.findViewById(R.id.order_show_finish_tv);
            loadingFinishPB = (ProgressBar) itemView.findViewById(R.id.order_loading_pb);
        }

        /**
         * Value 0 fills a record card, and -2 and -3 fill the finished-records row. -1 and any
         * other value bind nothing, leaving the inflated layout as it came.
         */
        public void setData(final Violation violation, int position) {
            int isTitle = violation.getIsTitle();
            if (isTitle == 0) {
                setViolationData(violation, position);
            } else if (isTitle == -2) {
                showLookViolationView();
            } else if (isTitle == -3) {
                showFinishViolationView();
            }

        }

        /**
         * Fills the row as a fixed caption with the same line drawable on both sides and the
         * spinner hidden.
         */
        private void showFinishViolationView() {
            violationFinishLL.setVisibility(View.VISIBLE);
            violationFinishTV.setVisibility(View.VISIBLE);
            loadingFinishPB.setVisibility(View.GONE);
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.order_violation_title_line);
            Drawable drawableRight = context.getResources().getDrawable(R.drawable.order_violation_title_line);
            //这一步必须要做,否则不会显示.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            violationFinishTV.setCompoundDrawables(drawableLeft, null, drawableRight, null);
            violationFinishTV.setText("暂无已处理违章记录");

            // A recycled holder may still carry the click listener set by showLookViolationView. A
            // disabled view does not dispatch clicks, so tapping this caption posts nothing.
            violationFinishLL.setEnabled(false);
        }

        /**
         * Turns the same row into a tappable prompt with only a right-hand arrow.
         */
        private void showLookViolationView() {
            violationFinishLL.setVisibility(View.VISIBLE);
            violationFinishTV.setVisibility(View.VISIBLE);
            loadingFinishPB.setVisibility(View.GONE);
            Drawable drawableRight = context.getResources().getDrawable(R.drawable.order_icon_arrow_d);
            // setCompoundDrawables draws a drawable at the bounds it already has, so they are set
            // to its minimum size, as in the finished-caption row.
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            violationFinishTV.setCompoundDrawables(null, null, drawableRight, null);
            violationFinishTV.setText("点击查看已处理订单");
            // Undoes any setEnabled(false) that a holder recycled from a -3 row still carries.
            violationFinishLL.setEnabled(true);

            violationFinishLL.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // The event carries no data, so whichever subscriber receives it decides what
                    // to load.
                    BusManager.getBus().post(new LookFinishViolationEvent());
                }
            });
        }

        /**
         * Chooses the card content by riskOrderType: 0 and 2 show points, amount, place and time,
         * while 1 shows the vehicle model and the pickup and return details. Each branch sets the
         * visibility of all six toggled groups, so a holder recycled from another type keeps no
         * stale sections.
         */
        private void setViolationData(final Violation violation, int position) {
            // Stays empty when riskOrderType is not 0, 1 or 2, which leaves the type label blank.
            String violationContentTitle = "";
            int type = violation.getRiskOrderType();
            if (type == 0) {
                int illegalPoint = violation.getIllegalPoint();
                int illegalAmount = violation.getIllegalAmount();
                String illegalPlace = violation.getIllegalPlace();
                String illegalTime = violation.getIllegalTime();
                violationScoreLL.setVisibility(View.VISIBLE);
                violationPriceLL.setVisibility(View.VISIBLE);
                violationWzLL.setVisibility(View.VISIBLE);
                violationModelPicLL.setVisibility(View.GONE);
                violationModeLL.setVisibility(View.GONE);
                violationWxRL.setVisibility(View.GONE);
                violationTypeIV.setImageResource(R.drawable.order_violation_g_ic);
                // Concatenating with "" passes a String. setText(int) would instead treat the
                // number as a string resource id.
                violationScoreTV.setText(illegalPoint + "");
                violationPriceTV.setText(illegalAmount + "");
                violationAddressTV.setText(illegalPlace);
                violationTimeTV.setText(illegalTime);
                //0待支付，1已支付
                int riskOrderStatus = violation.getRiskOrderStatus();
                if (riskOrderStatus == 0) {
                    // Example: an amount of 50 with status 0 shows 待支付违章违约金50元 in red, and status
                    // 1 shows 已支付50元 in the normal text color.
                    violationStatusTV.setText("待支付" + "违章违约金" + violation.getAmount() + "元");
                    violationStatusTV.setTextColor(violationStatusTV.getContext().getResources().getColor(R.color.violation_red));
                } else if (riskOrderStatus == 1) {
                    violationStatusTV.setText("已支付" + violation.getAmount() + "元");
                    violationStatusTV.setTextColor(violationStatusTV.getContext().getResources().getColor(R.color.textcolor));
                }
                violationContentTitle = "违章违约金";
            } else if (type == 1) {
                String vehicleModelName = violation.getVehicleModelName();
                // Defaults to empty because the later concatenation with "" would otherwise show a
                // null name as the text null.
                if (vehicleModelName == null) {
                    vehicleModelName = "";
                }
                String vehicleModelPic = violation.getVehicleModelPic();
                // Both timestamps go to Tools.getFormatDate with the patterns yyyyMMddHHmmss and
                // HH:mm MM/dd. The result goes straight into the pickup and return time views.
                String pickupDateTime = Tools.getFormatDate(violation.getPickupDateTime(), "yyyyMMddHHmmss", "HH:mm MM/dd");
                String returnDateTime = Tools.getFormatDate(violation.getReturnDateTime(), "yyyyMMddHHmmss", "HH:mm MM/dd");
                String pickupShopName = violation.getPickupShopName();
                String returnShopName = violation.getReturnShopName();
                if (pickupShopName == null) {
                    pickupShopName = "";
                }
                if (returnShopName == null) {
                    returnShopName = "";
                }

                violationScoreLL.setVisibility(View.GONE);
                violationPriceLL.setVisibility(View.GONE);
                violationWzLL.setVisibility(View.GONE);
                violationModelPicLL.setVisibility(View.VISIBLE);
                violationModeLL.setVisibility(View.VISIBLE);
                violationWxRL.setVisibility(View.VISIBLE);
                violationTypeIV.setImageResource(R.drawable.order_violtion_wx_ic);
                // A load starts only for a non-empty picture address. Otherwise the image view is
                // cleared.
                if (vehicleModelPic != null && !vehicleModelPic.isEmpty()) {
                    LoaderManager.getLoader().loadFromNet(violationModelIV, vehicleModelPic);
                } else {
                    // Needed for recycled holders, which would otherwise keep the previous row's
                    // vehicle picture.
                    violationModelIV.setImageDrawable(null);
                }
                modeTV.setText(vehicleModelName + "");
                pickTimeTV.setText(pickupDateTime);
                pickAdTV.setText(pickupShopName);
                returnTimeTV.setText(returnDateTime);
                returnAdTV.setText(returnShopName);
                //0待支付，1已支付
                int riskOrderStatus = violation.getRiskOrderStatus();
                if (riskOrderStatus == 0) {
                    // Unlike type 0, the unpaid text has no fee label. For example, an amount of
                    // 300 shows 待支付300元.
                    violationStatusTV.setText("待支付" + violation.getAmount() + "元");
                    violationStatusTV.setTextColor(violationStatusTV.getContext().getResources().getColor(R.color.violation_red));
                } else if (riskOrderStatus == 1) {
                    violationStatusTV.setText("已支付" + violation.getAmount() + "元");
                    violationStatusTV.setTextColor(violationStatusTV.getContext().getResources().getColor(R.color.textcolor));
                }
                violationContentTitle = "维修赔偿";
            } else if (type == 2) {
                int illegalPoint = violation.getIllegalPoint();
                int illegalAmount = violation.getIllegalAmount();
                String illegalPlace = violation.getIllegalPlace();
                String illegalTime = violation.getIllegalTime();
                violationScoreLL.setVisibility(View.VISIBLE);
                violationPriceLL.setVisibility(View.VISIBLE);
                violationWzLL.setVisibility(View.VISIBLE);
                violationModelPicLL.setVisibility(View.GONE);
                violationModeLL.setVisibility(View.GONE);
                violationWxRL.setVisibility(View.GONE);
                violationTypeIV.setImageResource(R.drawable.order_violation_g_ic);
                violationScoreTV.setText(illegalPoint + "");
                violationPriceTV.setText(illegalAmount + "");
                violationAddressTV.setText(illegalPlace);
                violationTimeTV.setText(illegalTime);
                violation.getIllegalStatus();
                int voucherStatus = violation.getVoucherStatus();
                // red by default; overridden below for the handling and finished states
                violationStatusTV.setTextColor(violationStatusTV.getContext().getResources().getColor(R.color.violation_red));
                // voucherStatus 0 and 1 share one red caption, 2 uses the normal text color, 4 is
                // red, and 3 uses a third color, text_shop_view1.
                if (voucherStatus == 0
                        || voucherStatus == 1) {
                    violationStatusTV.setText("违章未处理");
                    violationStatusTV.setTextColor(violationStatusTV.getContext().getResources().getColor(R.color.violation_red));
                } else if (voucherStatus == 2) {
                    violationStatusTV.setText("已完成");
                    violationStatusTV.setTextColor(violationStatusTV.getContext().getResources().getColor(R.color.textcolor));
                } else if (voucherStatus == 4) {
                    violationStatusTV.setText("审核未通过");
                    violationStatusTV.setTextColor(violationStatusTV.getContext().getResources().getColor(R.color.violation_red));
                } else if (voucherStatus == 3) {
                    violationStatusTV.setText("违章处理中");
                    violationStatusTV.setTextColor(violationStatusTV.getContext().getResources().getColor(R.color.text_shop_view1));
                }
                violationContentTitle = "有违章";
            }

            // Written once after all branches, so every type, including an unknown one, sets the
            // label here.
            violationTypeTV.setText(violationContentTitle);
            // Each bind sets a new listener that replaces the one from any earlier row. This way
            // the captured violation always matches the record now shown at this position.
            violationLL.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Posts the Violation object held in datas, so the receiver sees the same
                    // record this row displays.
                    BusManager.getBus().post(new ViolationItemClickEvent(violation));
                }
            });
        }
    }
}
