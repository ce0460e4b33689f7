/*
 * Renders deposit levels as rows in the same layout as DepositAdapter, but with no preselected
 * level, so each row's highlight comes only from its own ischeck flag. Callers set type through
 * the constructor, and the list, optionally with the upgrade state preType and preAmount, through
 * setDate before binding. Amounts, level badges and breakdown text are built per row in getView.
 * Tapping an enabled row's link posts a DepositEventBus event tagged "moreCarType" that carries
 * the row's level.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.isv.app.domain.DepositEventBus;
import com.telnerex.module_base.entity.ListPageDtoNew;
import com.telnerex.module_base.utils.Tools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DepositCAdapter extends BaseAdapter {

    private Context context;
    private List<ListPageDtoNew> listPageDtoList = new ArrayList<>();
    private LayoutInflater mInflater = null;
    /**
     * Package-visible holder of the last row bound; getView overwrites it on every call.
     */
    ViewHolder viewHolder = null;
    /**
     * A value of 1 allows the deposit_add label; the one-argument constructor leaves it 0, so no
     * row shows the label.
     */
    private int type;
    /**
     * A value of 2 marks an upgrade: amounts add preAmount and the add label stays hidden even
     * when type is 1.
     */
    private int preType;
    private float preAmount;
    private int standardBaseDeposit;

    public DepositCAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public DepositCAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        mInflater = LayoutInflater.from(context);
    }

    public void setstandardBaseDeposit(int standardBaseDeposit) {
        this.standardBaseDeposit = standardBaseDeposit;
    }

    /**
     * Replaces only the list; preType and preAmount keep their earlier values, and the caller must
     * trigger the redraw.
     */
    public void setDate(List<ListPageDtoNew> listPageDto) {
        this.listPageDtoList = listPageDto;
    }

    /**
     * Sets the list and the upgrade state in one call, so rows drawn afterwards show totals that
     * include preAmount.
     */
    public void setDate(List<ListPageDtoNew> listPageDto, int preType, float preAmount) {
        this.listPageDtoList = listPageDto;
        this.preType = preType;
        this.preAmount = preAmount;
    }

    @Override
    public int getCount() {
        return listPageDtoList.size();
    }

    @Override
    public Object getItem(int position) {
        return listPageDtoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up once per inflated row and cached in the tag; recycled rows
        // skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_deposit_detail, null);
            viewHolder.ry_item = (RelativeLayout) convertView.findViewById(R.id.ry_item);
            viewHolder.grades_img = (ImageView) convertView.findViewById(R.id.grades_img);
            viewHolder.deposit_add = (TextView) convertView.findViewById(R.id.deposit_add);
            viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            viewHolder.deposit_amount = (TextView) convertView.findViewById(R.id.deposit_amount);
            viewHolder.more_type = (TextView) convertView.findViewById(R.id.more_type);
            viewHolder.click_img = (ImageView) convertView.findViewById(R.id.click_img);
            viewHolder.img_lv = (ImageView) convertView.findViewById(R.id.img_lv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only rows with isEnableSelect 1 are opaque and have a clickable link. Disabled rows show
        // the unchecked background and check icon.
        if (listPageDtoList.get(position).getIsEnableSelect() == 1) {
            // Alpha and the enabled state are reset on every bind, since a recycled row may come
            // from a disabled item.
            viewHolder.ry_item.setAlpha(1);
            viewHolder.more_type.setEnabled(true);
            // A checked row uses the shape_5 background, the one DepositAdapter uses for rows
            // matched by selectDeposit.
            if (listPageDtoList.get(position).ischeck()) {
                viewHolder.ry_item.setBackground(context.getResources().getDrawable(R.drawable.base_white_stroke_green_shape_5));
                viewHolder.click_img.setBackground(context.getResources().getDrawable(R.drawable.new_chose1));
            } else {
                viewHolder.ry_item.setBackground(context.getResources().getDrawable(R.drawable.item_deposit_unclick));
                viewHolder.click_img.setBackground(context.getResources().getDrawable(R.drawable.new_check));
            }
        } else {
            viewHolder.ry_item.setAlpha(0.5f);
            viewHolder.more_type.setEnabled(false);
            viewHolder.ry_item.setBackground(context.getResources().getDrawable(R.drawable.item_deposit_unclick));
            viewHolder.click_img.setBackground(context.getResources().getDrawable(R.drawable.new_check));
        }
        // Any level other than 1, 2 or 3 gets the lv4 badge, including values such as 0.
        if (listPageDtoList.get(position).getDepositLevel() == 1) {
            viewHolder.img_lv.setImageDrawable(context.getResources().getDrawable(R.drawable.lv1));
        } else if (listPageDtoList.get(position).getDepositLevel() == 2) {
            viewHolder.img_lv.setImageDrawable(context.getResources().getDrawable(R.drawable.lv2));
        } else if (listPageDtoList.get(position).getDepositLevel() == 3) {
            viewHolder.img_lv.setImageDrawable(context.getResources().getDrawable(R.drawable.lv3));
        } else {
            viewHolder.img_lv.setImageDrawable(context.getResources().getDrawable(R.drawable.lv4));
        }
        if (preType == 2) { //如果是升级 则显示补的钱+原来交的押金额
            SpannableString strSpan = new SpannableString(String.format("%.2f ", Tools.add(listPageDtoList.get(position).getDepositAmount(), preAmount)) + "元");
            // The span end is length minus 4, which always covers the two decimals, the space and
            // 元, so only the whole part and the dot are drawn at 20dip. For example, "1500.00 元"
            // shows "1500." large and "00 元" at 12dip.
            strSpan.setSpan(new AbsoluteSizeSpan(20, true), 0, strSpan.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            strSpan.setSpan(new AbsoluteSizeSpan(12, true), strSpan.length() - 4, strSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.deposit_amount.setText(strSpan);
        } else {
            SpannableString strSpan = new SpannableString(String.format("%.2f ", listPageDtoList.get(position).getDepositAmount()) + "元");
            strSpan.setSpan(new AbsoluteSizeSpan(20, true), 0, strSpan.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            strSpan.setSpan(new AbsoluteSizeSpan(12, true), strSpan.length() - 4, strSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.deposit_amount.setText(strSpan);
        }
        // Visibility is set in every branch because a recycled row may carry the label from an
        // earlier bind.
        if (type == 1) {
            viewHolder.deposit_add.setVisibility(View.VISIBLE);
            if (preType == 2) {
                viewHolder.deposit_add.setVisibility(View.GONE);
            }
        } else {
            viewHolder.deposit_add.setVisibility(View.GONE);


        }
        // Level 1 gets the fixed base text and the 可用 link; levels 2 to 4 append the item's
        // standard vehicle deposit and ".00元", and any other level leaves the detail text unset in
        // this call.
        if (listPageDtoList.get(position).getDepositLevel() == 1) {
            viewHolder.tv_detail.setText("LV1押金=基础押金1000.00元");
            viewHolder.more_type.setText("查看可用车型 >");
        } else {
            viewHolder.more_type.setText("查看专享车型 >");
            if (listPageDtoList.get(position).getDepositLevel() == 2) {
                viewHolder.tv_detail.setText("LV2押金=基础押金1000.00元+车辆押金" + listPageDtoList.get(position).getStandardVehicleDeposit() + ".00元");
            } else if (listPageDtoList.get(position).getDepositLevel() == 3) {
                viewHolder.tv_detail.setText("LV3押金=基础押金1000.00元+车辆押金" + listPageDtoList.get(position).getStandardVehicleDeposit() + ".00元");
            } else if (listPageDtoList.get(position).getDepositLevel() == 4) {
                viewHolder.tv_detail.setText("LV4押金=基础押金1000.00元+车辆押金" + listPageDtoList.get(position).getStandardVehicleDeposit() + ".00元");
            }

        }

        // The listener is replaced on each bind so that it captures the current position and posts
        // that row's level, not the level of the row the view showed before.
        viewHolder.more_type.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The "moreCarType" tag lets subscribers tell these clicks from DepositAdapter's
                // "moreCar" events; the level goes as a string, so 3 becomes "3".
                EventBus.getDefault().post(new DepositEventBus("moreCarType",
                        listPageDtoList.get(position).getDepositLevel()+""));
            }
        });

        return convertView;
    }

    /**
     * Static nested holder with no adapter reference; one is created per inflated row and kept in
     * its tag.
     */
    static class ViewHolder {
        public TextView deposit_add;
        public TextView more_type;
        public TextView deposit_amount;
        public ImageView grades_img;
        public TextView tv_detail;
        public RelativeLayout ry_item;
        public ImageView click_img;
        public ImageView img_lv;

    }
}
