/*
 * Binds a list of CouponNewInfo objects into coupon rows for a ListView. It lets the user pick one
 * coupon or expand a coupon's tag list. getView inflates or recycles a row, styles it by service
 * type, and fills the text slots from space1 to space3. It then formats the amount or discount,
 * marks the row whose sequence equals couponSeq as chosen, and lays out the tags collapsed or
 * expanded. Choosing a row posts a ChooseCouponEvent with its position on the shared bus. Tapping
 * the toggle flips the coupon's isSpread flag and redraws, so the expanded state lives in the data
 * objects rather than in the views.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_base.event.ChooseCouponEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.haozhang.lib.SlantedTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CouponsListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount returns 0 before changeData is called. changeData replaces it with
     * the caller's own list object, so the isSpread toggles made from a row act on the caller's
     * coupon objects.
     */
    private List<CouponNewInfo> couponNewInfoList = new ArrayList<>();
    /**
     * Sequence of the chosen coupon; a row shows the chosen checkbox icon when its coupon's
     * getCouponSeq equals this value.
     */
    private String couponSeq = "";
    /**
     * Screen width in pixels, read once in the constructor. A collapsed row compares its first
     * tag's measured width against this value minus 100dp to decide whether the toggle is needed.
     */
    private int screenWidth;

    /**
     * Only stores the sequence and does not refresh the list. Rows show the new choice the next
     * time they are bound, for example after notifyDataSetChanged or changeData.
     */
    public void setCouponSeq(String couponSeq) {
        this.couponSeq = couponSeq;
    }

    public CouponsListViewAdapter(Context context) {
        this.context = context;
        screenWidth = Tools.getScreenWidth(context);
    }

    /**
     * A null list is ignored and the current rows stay. Any other list, an empty one included,
     * replaces the data and triggers a redraw.
     */
    public void changeData(List<CouponNewInfo> data) {
        if (data == null) {
            return;
        }
        couponNewInfoList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return couponNewInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponNewInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are recycled. The holder caches every findViewById once per inflated row and
        // travels as the view's tag, so the steps below set colours, texts and visibility afresh
        // for each coupon bound to a reused row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_couponslist, parent, false);
            holder = new ViewHolder();
            holder.orderCouponsBgLl = (LinearLayout) convertView.findViewById(R.id.order_coupons_bg_ll);
            holder.orderCouposTriangleTv = (SlantedTextView) convertView.findViewById(R.id.order_coupos_triangle_tv);
            holder.orderCouponsRl = (RelativeLayout) convertView.findViewById(R.id.order_coupons_rl);
            holder.orderCouponsTypeTv = (TextView) convertView.findViewById(R.id.order_coupons_type_tv);
            holder.orderCouponsLeftLl = (LinearLayout) convertView.findViewById(R.id.order_coupons_left_ll);
            holder.orderCouponsAmountTv = (TextView) convertView.findViewById(R.id.order_coupons_amount_tv);
            holder.orderCouponsMeetTv = (TextView) convertView.findViewById(R.id.order_coupons_meet_tv);
            holder.orderCouponsMostTv = (TextView) convertView.findViewById(R.id.order_coupons_most_tv);
            holder.orderCouponsRightRl = (LinearLayout) convertView.findViewById(R.id.order_coupons_right_rl);
            holder.orderCouponsMiddleLl = (LinearLayout) convertView.findViewById(R.id.order_coupons_middle_ll);
            holder.orderCouponsNameTv = (TextView) convertView.findViewById(R.id.order_coupons_name_tv);
            holder.orderCouponsLimitTv = (TextView) convertView.findViewById(R.id.order_coupons_limit_tv);
            holder.orderCouponsDataTv = (TextView) convertView.findViewById(R.id.order_coupons_data_tv);
            holder.orderCouposLimitRl = (RelativeLayout) convertView.findViewById(R.id.order_coupos_limit_rl);
            holder.orderCouposMoreLl = (LinearLayout) convertView.findViewById(R.id.order_coupos_more_ll);
            holder.orderCouposMoreTv = (TextView) convertView.findViewById(R.id.order_coupos_more_tv);
            holder.orderCouposMoreImg = (ImageView) convertView.findViewById(R.id.order_coupos_more_img);
            holder.orderCouposMoreListTable = convertView.findViewById(R.id.order_coupos_more_list_table);
            holder.orderCouposBottomLimitRl = (LinearLayout) convertView.findViewById(R.id.order_coupos_bottom_limit_rl);
            holder.orderCouponsCheckboxImg = convertView.findViewById(R.id.order_coupons_checkbox_img);
            holder.orderCouponsTypeImg = convertView.findViewById(R.id.order_coupons_type_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CouponNewInfo couponNewInfo = couponNewInfoList.get(position);
        holder.orderCouponsNameTv.setText(couponNewInfoList.get(position).getCouponName());

        // The slanted corner label shows only for a non-empty remain-time tag; otherwise it is
        // removed from the layout.
        if (TextUtils.isEmpty(couponNewInfo.getRemainTimeTag())) {
            holder.orderCouposTriangleTv.setVisibility(View.GONE);
        } else {
            holder.orderCouposTriangleTv.setVisibility(View.VISIBLE);
            holder.orderCouposTriangleTv.setText(couponNewInfo.getRemainTimeTag());
        }
        holder.orderCouponsTypeTv.setText("" + couponNewInfo.getSpace1());
        // serviceType picks the colour scheme. 0 and 2 have their own colours and drawables, and
        // every other value falls to the dalrebex scheme. The isSpread branch below repeats the same
        // three-way split for the arrow.
        int serviceType = couponNewInfo.getServiceType();
        if (serviceType == 0) {
            holder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.order_coupons_tongyong));
            holder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.order_coupons_tongyong));
            holder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.order_coupons_tongyong));
            holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more);
            holder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.coupons_general);
            holder.orderCouponsTypeImg.setImageResource(R.drawable.img_coupon_tongyong);
        } else if (serviceType == 2) {
            holder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.order_coupons_rent));
            holder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.order_coupons_rent));
            holder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.order_coupons_rent));
            holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_rent_more);
            holder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.coupons_rent);
            holder.orderCouponsTypeImg.setImageResource(R.drawable.img_bg_coupon_rent);
        } else {
            holder.orderCouponsTypeTv.setBackgroundColor(context.getResources().getColor(R.color.order_coupons_dalrebex));
            holder.orderCouponsAmountTv.setTextColor(context.getResources().getColor(R.color.order_coupons_dalrebex));
            holder.orderCouposMoreTv.setTextColor(context.getResources().getColor(R.color.order_coupons_dalrebex));
            holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more);
            holder.orderCouposBottomLimitRl.setBackgroundResource(R.drawable.coupons_dalrebex);
            holder.orderCouponsTypeImg.setImageResource(R.drawable.img_bg_coupon_dalrebex);
        }
        // Shared layout for the left amount block, 90dp wide with content height. Every amount
        // branch below gives it a 15dp left margin and centres it vertically.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(Tools.dp2px(context,90),RelativeLayout.LayoutParams.WRAP_CONTENT);
        // space2 fills the two lines under the amount: one entry shows only the first line, two
        // entries show both, and none hides both. A null list, or one with more than two entries,
        // leaves these views as the recycled row had them.
        List<String> space2 = couponNewInfo.getSpace2();
        if (space2 != null) {
            if (space2.size() == 2) {
                holder.orderCouponsMeetTv.setText("" + space2.get(0));
                holder.orderCouponsMostTv.setText("" + space2.get(1));
                holder.orderCouponsMeetTv.setVisibility(View.VISIBLE);
                holder.orderCouponsMostTv.setVisibility(View.VISIBLE);
            } else if (space2.size() == 1) {
                holder.orderCouponsMeetTv.setText("" + space2.get(0));
                holder.orderCouponsMeetTv.setVisibility(View.VISIBLE);
                holder.orderCouponsMostTv.setVisibility(View.GONE);
            } else if (space2.size() == 0) {
                holder.orderCouponsMeetTv.setVisibility(View.GONE);
                holder.orderCouponsMostTv.setVisibility(View.GONE);
            }
        }

        // space3 works the same way for the limit and date lines: one, two or zero entries, with
        // null or larger lists leaving the views untouched.
        List<String> space3 = couponNewInfo.getSpace3();
        if (space3 != null) {
            if (space3.size() == 2) {
                holder.orderCouponsLimitTv.setText("" + space3.get(0));
                holder.orderCouponsDataTv.setText("" + space3.get(1));
                holder.orderCouponsLimitTv.setVisibility(View.VISIBLE);
                holder.orderCouponsDataTv.setVisibility(View.VISIBLE);
            } else if (space3.size() == 1) {
                holder.orderCouponsLimitTv.setText("" + space3.get(0));
                holder.orderCouponsLimitTv.setVisibility(View.VISIBLE);
                holder.orderCouponsDataTv.setVisibility(View.GONE);
            } else if (space3.size() == 0) {
                holder.orderCouponsLimitTv.setVisibility(View.GONE);
                holder.orderCouponsDataTv.setVisibility(View.GONE);
            }
        }


        // Type 1 shows a money amount, and every other type shows the discount rate. The amount is
        // cut to an int, so 20.7 becomes "20". The 34dp span runs from index 1 to the end,
        // enlarging the digits but not the one-character prefix.
        if (couponNewInfo.getCouponType() == 1) {
            SpannableString spannableString = new SpannableString("\uffe5" + (int) couponNewInfo.getCouponAmount());
            spannableString.setSpan(new AbsoluteSizeSpan(34, true), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.orderCouponsAmountTv.setText(spannableString);
            final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.topMargin = Tools.dip2px(context, 6f);
            holder.orderCouponsAmountTv.setLayoutParams(linearParams);
            leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
            leftParams.leftMargin = Tools.dip2px(context, 15);
            holder.orderCouponsLeftLl.setLayoutParams(leftParams);
        } else {

            // The rate is held in tenths of the shown figure. A rate of 80 gives 8, so the text is
            // "8" plus the unit character, and the span covers everything except that last
            // character.
            if (couponNewInfo.getDiscountRate() % 10 == 0) {
                int discount = couponNewInfo.getDiscountRate() / 10;
                String content = discount + "折";
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new AbsoluteSizeSpan(34, true), 0, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.orderCouponsAmountTv.setText(spannableString);
            } else {
                // A rate such as 85 becomes 8.5f and prints as "8.5" plus the unit. The span
                // covers only index 0 to 1, so only the leading "8" is enlarged.
                float discount = (float)couponNewInfo.getDiscountRate()/10;
                String content = discount + "折";
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new AbsoluteSizeSpan(34, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.orderCouponsAmountTv.setText(spannableString);
            }

            // Both branches set the same 6dp top margin on the amount and the same centred left
            // block with a 15dp margin, so a zero amount lays out like any other.
            if (couponNewInfo.getCouponAmount() == 0) {
                final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.topMargin = Tools.dip2px(context, 6f);
                holder.orderCouponsAmountTv.setLayoutParams(linearParams);
                leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
                leftParams.leftMargin = Tools.dip2px(context, 15);
                holder.orderCouponsLeftLl.setLayoutParams(leftParams);
            } else {
                final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.topMargin = Tools.dip2px(context, 6f);
                holder.orderCouponsAmountTv.setLayoutParams(linearParams);
                leftParams.leftMargin = Tools.dip2px(context, 15);
                leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.orderCouponsLeftLl.setLayoutParams(leftParams);
            }
        }


        // Zero hides the bottom limit bar; any other value shows it.
        int hasLimit = couponNewInfo.getHasLimitCondition();
        if (hasLimit == 0) {
            holder.orderCouposBottomLimitRl.setVisibility(View.GONE);
        } else {
            holder.orderCouposBottomLimitRl.setVisibility(View.VISIBLE);

        }
        // Compares against the adapter's couponSeq to pick the chosen or unchosen checkbox icon.
        if (couponNewInfo.getCouponSeq().equals(couponSeq)) {
            holder.orderCouponsCheckboxImg.setImageResource(R.drawable.new_chose1);
        } else {

            holder.orderCouponsCheckboxImg.setImageResource(R.drawable.new_check);
        }
        final ViewHolder finalHolder = holder;
        // With tags, the row gets the type image and a square white background. Without tags, it
        // gets the rounded background, its tag table is emptied and the toggle is made INVISIBLE,
        // which keeps its space in the layout.
        int size = couponNewInfo.getCouponTags().size();
        if (size > 0) {
            holder.orderCouponsTypeImg.setVisibility(View.VISIBLE);
            holder.orderCouponsBgLl.setBackgroundResource(R.drawable.base_white_shape_0);
        } else {
            holder.orderCouponsTypeImg.setVisibility(View.GONE);
            holder.orderCouponsBgLl.setBackgroundResource(R.drawable.order_coupons_round_bg);
            holder.orderCouposMoreListTable.removeAllViews();
            holder.orderCouposMoreLl.setVisibility(View.INVISIBLE);
        }
        // Expanded: the arrow switches to the "2" drawable of the row's service type, and every
        // tag gets its own inflated row. The table is cleared first so that rebinding a recycled
        // view does not append duplicates.
        if (couponNewInfo.isSpread()) {
            if (serviceType == 0) {
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more2);
            } else if (serviceType == 2) {
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_rent_more2);
            } else {
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more2);
            }
            if (size > 0) {
                holder.orderCouposMoreLl.setVisibility(View.VISIBLE);
                holder.orderCouposMoreListTable.removeAllViews();
                for (int i = 0; i < size; i++) {
                    String couponTag = couponNewInfo.getCouponTags().get(i);
                    View inflate = LayoutInflater.from(context).inflate(R.layout.order_item_table, null);

                    ((TextView) inflate.findViewById(R.id.coupon_msg_tv)).setText(couponTag);
                    holder.orderCouposMoreListTable.addView(inflate);
                }
            }
        } else {
            if (serviceType == 0) {
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_all_more);
            } else if (serviceType == 2) {
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_rent_more);
            } else {
                holder.orderCouposMoreImg.setImageResource(R.drawable.order_item_coupon_more);
            }
            if (size >= 1) {
                holder.orderCouposMoreListTable.removeAllViews();
                String couponTag = couponNewInfo.getCouponTags().get(0);
                View inflate = LayoutInflater.from(context).inflate(R.layout.order_item_table, null);

                TextView textView = inflate.findViewById(R.id.coupon_msg_tv);
                textView.setText(couponTag + "");
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setLines(1);
                holder.orderCouposMoreListTable.addView(inflate);
                // Hide the "more" toggle when the single tag fits on one line
                int width = (int) textView.getPaint().measureText(couponTag + "");
                // Example: if dp2px gives 300px for 100dp on a 1080px screen, maxWidth is 780px. A
                // single tag measuring 500px then hides the toggle, while two tags show it
                // whatever their width.
                int maxWidth = screenWidth - Tools.dp2px(context,100);
                if (size == 1 && width < maxWidth) {
                    holder.orderCouposMoreLl.setVisibility(View.INVISIBLE);
                } else {
                    holder.orderCouposMoreLl.setVisibility(View.VISIBLE);
                }
            }

        }

        // Listeners are set again on every bind, so a recycled row captures its current position.
        // A tap posts ChooseCouponEvent with that position unless Tools.isFastClickView returns
        // true. The adapter does not change couponSeq here.
        finalHolder.orderCouponsRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isFastClickView()) {
                    BusManager.getBus().post(new ChooseCouponEvent(position));
                }
            }
        });
        finalHolder.orderCouposMoreLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Flips isSpread only on the coupon at this row's position. notifyDataSetChanged
                // then rebinds the rows, so the toggle redraws as expanded or collapsed.
                for (int i = 0; i < couponNewInfoList.size(); i++) {
                    if (i == position) {
                        if (couponNewInfoList.get(i).isSpread()) {
                            couponNewInfoList.get(i).setSpread(false);
                        } else {
                            couponNewInfoList.get(i).setSpread(true);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so getView looks each one up only once per inflated row.
     */
    static class ViewHolder {
        private LinearLayout orderCouponsBgLl;
        private SlantedTextView orderCouposTriangleTv;
        private RelativeLayout orderCouponsRl;
        private TextView orderCouponsTypeTv;
        private LinearLayout orderCouponsLeftLl;
        private TextView orderCouponsAmountTv;
        private TextView orderCouponsMeetTv;
        private TextView orderCouponsMostTv;
        private LinearLayout orderCouponsRightRl;
        private LinearLayout orderCouponsMiddleLl;
        private TextView orderCouponsNameTv;
        private TextView orderCouponsLimitTv;
        private TextView orderCouponsDataTv;
        private RelativeLayout orderCouposLimitRl;
        private LinearLayout orderCouposMoreLl;
        private TextView orderCouposMoreTv;
        private ImageView orderCouposMoreImg;
        private LinearLayout orderCouposMoreListTable;
        private LinearLayout orderCouposBottomLimitRl;
        private ImageView orderCouponsCheckboxImg;
        private ImageView orderCouponsTypeImg;
    }
}
