/*
 * Binds a list of rental orders to rows of an AdapterView such as a ListView, with one inflated
 * item layout per order. setData swaps in the order list and a review flag, then asks the list to
 * redraw. getView reuses recycled rows through a ViewHolder tag and fills the vehicle, status,
 * amount, pickup and return fields from the order. It also picks the action buttons to show from
 * the order type, the order status, the appeal status and whether ApiUtils.getOrgUser reports 0.
 * Taps on a row, its buttons or the first row's toggle post a MyOrderEvent with an action code and
 * the row position on the BusManager bus. Because rows are recycled, each bind must set again
 * every view property that any branch can change.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telnerex.module_base.entity.MyOrderBillInfo;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.event.MyOrderEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps no per-row state apart from the shared order list and reviewStatus. All row state lives in
 * the views, and getView rewrites them on each bind.
 */
public class MyOrderAdapter extends BaseAdapter {

    /**
     * Starts empty so that getCount returns 0 until setData runs. After that it is the caller's
     * own list, so it must stay non-null and the list view sees whatever the caller puts in it.
     */
    private List<MyOrderInfo> orderInfoList = new ArrayList<MyOrderInfo>();
    private LayoutInflater mInflater = null;
    /**
     * getView assigns this at the start of each call to the holder of the row it is binding. It
     * refers to the current row only for the length of that call.
     */
    private ViewHolder viewHolder;
    private boolean is2Day = true;
    /**
     * Set through setData. When it equals 1, personal time-share orders get no action row at all.
     */
    private int reviewStatus;
    private Context context;

    /**
     * Caches the child views of one inflated row so that findViewById runs only once per row. Each
     * instance is stored as its row view's tag and read back when that row is recycled.
     */
    static class ViewHolder {
        public RelativeLayout cancel_order_rl;
        public LinearLayout my_order_ll;
        public LinearLayout order_status_ll;
        public ToggleButton tb_enterprise;
        public ImageView order_icon_center, img_next;
        public TextView brand_tv, order_type, order_status_tv;
        public TextView tv_car_number, order_amount_tv;
        public TextView get_car_time_tv, get_car_shop_tv;
        public LinearLayout back_car_ll, order_operation_ll;
        public TextView back_car_time_tv, back_car_shop_tv;
        public Button order_cancel_btn, order_stop_btn, order_return_btn, order_pay_btn, btn_complaint_status;
        public TextView renewal_tv;
    }

    public MyOrderAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list by reference instead of copying it. notifyDataSetChanged then makes
     * the list view call getCount and getView again. If the list passed in is null, the next
     * getCount throws.
     */
    public void setData(List<MyOrderInfo> orderInfoList, int reviewStatus) {
        this.orderInfoList = orderInfoList;
        this.reviewStatus = reviewStatus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderInfoList.get(position);
    }

    /**
     * Uses the row position as the id. Ids therefore follow list order and do not stay with an
     * order when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is built and tagged. Otherwise the tag set here on an earlier call is read back.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            view = mInflater.inflate(R.layout.itme_my_order, null);
            viewHolder.cancel_order_rl = (RelativeLayout) view.findViewById(R.id.cancel_order_rl);
            viewHolder.tb_enterprise = (ToggleButton) view.findViewById(R.id.tb_enterprise);
            viewHolder.my_order_ll = (LinearLayout) view.findViewById(R.id.my_order_ll);
            viewHolder.brand_tv = (TextView) view.findViewById(R.id.brand_tv);
            viewHolder.order_type = (TextView) view.findViewById(R.id.order_type);
            viewHolder.order_status_tv = (TextView) view.findViewById(R.id.order_status_tv);
            viewHolder.img_next = (ImageView) view.findViewById(R.id.img_next);
            viewHolder.tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
            viewHolder.order_amount_tv = (TextView) view.findViewById(R.id.order_amount_tv);
            viewHolder.get_car_time_tv = (TextView) view.findViewById(R.id.get_car_time_tv);
            viewHolder.get_car_shop_tv = (TextView) view.findViewById(R.id.get_car_shop_tv);
            viewHolder.order_icon_center = (ImageView) view.findViewById(R.id.order_icon_center);
            viewHolder.back_car_ll = (LinearLayout) view.findViewById(R.id.back_car_ll);
            viewHolder.back_car_time_tv = (TextView) view.findViewById(R.id.back_car_time_tv);
            viewHolder.back_car_shop_tv = (TextView) view.findViewById(R.id.back_car_shop_tv);
            viewHolder.order_operation_ll = (LinearLayout) view.findViewById(R.id.order_operation_ll);
            viewHolder.order_cancel_btn = (Button) view.findViewById(R.id.order_cancel_btn);
            viewHolder.order_stop_btn = (Button) view.findViewById(R.id.order_stop_btn);
            viewHolder.order_return_btn = (Button) view.findViewById(R.id.order_return_btn);
            viewHolder.btn_complaint_status = (Button) view.findViewById(R.id.btn_complaint_status);
            viewHolder.order_pay_btn = (Button) view.findViewById(R.id.order_pay_btn);
            viewHolder.renewal_tv = (TextView) view.findViewById(R.id.renewal_tv);
            viewHolder.order_status_ll = (LinearLayout) view.findViewById(R.id.order_status_ll);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        MyOrderInfo myOrderInfo = orderInfoList.get(position);


        // Only the first row shows the block that holds the enterprise toggle. Setting GONE on
        // other rows also hides it on recycled views that were row 0 before.
        if (position == 0) {
            viewHolder.cancel_order_rl.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cancel_order_rl.setVisibility(View.GONE);
        }

        // The stored display status is compared with "1" by calling equals on the returned string,
        // so that call must not return null. On a recycled row, setChecked runs while the earlier
        // bind's listener is still attached, because this row's listener is set only near the end
        // of getView.
        if (ApiUtils.getDisplayStatus(context).equals("1")) {
            viewHolder.tb_enterprise.setChecked(true);
        } else {
            viewHolder.tb_enterprise.setChecked(false);
        }


        // When there is no model name, order type 3 gets a fixed note that the model is settled at
        // pickup, and any other type gets a generic reservation label.
        if (TextUtils.isEmpty(myOrderInfo.getAppVehicleModelName())) {


            if (myOrderInfo.getOrderType() == 3) {

                viewHolder.brand_tv.setText("车型以实际取车为准");

            } else {
                viewHolder.brand_tv.setText("预约用车");
            }


        } else {
            viewHolder.brand_tv.setText(myOrderInfo.getAppVehicleModelName());
        }

        if (myOrderInfo.getOrderType() == 3) {

            viewHolder.order_type.setText("短租");

        } else {

            viewHolder.order_type.setText("分时");
        }

        // Resets the row to a neutral look before the status branches run. A recycled row may
        // still carry the red text, smaller size or hidden return block left by a cancelled order
        // bound earlier.
        viewHolder.back_car_ll.setVisibility(View.VISIBLE);
        viewHolder.order_icon_center.setVisibility(View.VISIBLE);
        viewHolder.brand_tv.setTextSize(14);
        // 车型
        viewHolder.brand_tv.setTextColor(context.getResources().getColor(R.color.grayleft));

        viewHolder.tv_car_number.setTextColor(context.getResources().getColor(R.color.gray1));
        // 车牌号
        viewHolder.tv_car_number.setTextColor(context.getResources().getColor(R.color.gray1));

        viewHolder.get_car_time_tv.setTextColor(context.getResources().getColor(R.color.gray1));
        // 取车网点
        viewHolder.get_car_shop_tv.setTextColor(context.getResources().getColor(R.color.gray1));
        // 订单状态
        viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.gray1));

        // Hidden by default. Only statuses 2, 3, 5 and 6 show the next arrow.
        viewHolder.img_next.setVisibility(View.GONE);

        // Order status codes 0 to 6 each get their own label and colour. Any other value sets no
        // label, so the status text keeps whatever the row showed before.
        if (myOrderInfo.getOrderStatus() == 0) {

            viewHolder.order_status_tv.setText("已取消");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));

            viewHolder.brand_tv.setTextSize(12);
            // 已取消订单 改为红色
            viewHolder.tv_car_number.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            // 已取消订单 改为红色
            viewHolder.brand_tv.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            viewHolder.tv_car_number.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            // 已取消订单 改为红色  取车时间
            viewHolder.get_car_time_tv.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));
            viewHolder.get_car_shop_tv.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));


        } else if (myOrderInfo.getOrderStatus() == 1) {

            viewHolder.order_status_tv.setText("预约中");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.text_green));

        } else if (myOrderInfo.getOrderStatus() == 2) {

            viewHolder.order_status_tv.setText("待取车");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.text_green));
            // 待取车订单加下一页按钮
            viewHolder.img_next.setVisibility(View.VISIBLE);

            // For status 2 the label becomes "已预约" only when a bill exists and its amount is above
            // 0. A null bill or an amount of 0 keeps "待取车".
            MyOrderBillInfo billInfo = myOrderInfo.getBillPrice();

            if (billInfo != null && billInfo.getAmount() > 0) {

                viewHolder.order_status_tv.setText("已预约");

            }

        } else if (myOrderInfo.getOrderStatus() == 3) {

            viewHolder.order_status_tv.setText("用车中");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.text_green));
            viewHolder.img_next.setVisibility(View.VISIBLE);

            // When UnReturn equals 1, the overtime label and colour replace the in-use label. The
            // else branch sets again the values the lines above already set.
            if (myOrderInfo.getUnReturn() == 1) {

                viewHolder.order_status_tv.setText("已超时");
                viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.order_timeout));

            } else {

                viewHolder.order_status_tv.setText("用车中");
                viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.text_green));

            }
        } else if (myOrderInfo.getOrderStatus() == 4) {

            viewHolder.order_status_tv.setText("还车中");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.text_green));

        } else if (myOrderInfo.getOrderStatus() == 5) {
            // 已还车订单加下一页按钮
            viewHolder.img_next.setVisibility(View.VISIBLE);
            viewHolder.order_status_tv.setText("已还车");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.text_green));

        } else if (myOrderInfo.getOrderStatus() == 6) {
            // 已完成订单加下一页按钮
            viewHolder.img_next.setVisibility(View.VISIBLE);
            viewHolder.order_status_tv.setText("已完成");
            viewHolder.order_status_tv.setTextColor(context.getResources().getColor(R.color.user_textcolor));

        }

        // 车牌号
        if (TextUtils.isEmpty(myOrderInfo.getVehicleNo())) {

            // When there is no plate, short-term orders (type 3) point the user to the short-term
            // page in green, and time-share orders show an empty plate.
            if (myOrderInfo.getOrderType() == 3) {
                // 短租车，车牌号为空，修改为
                viewHolder.tv_car_number.setText("请前往短租页面查看预约信息");
                viewHolder.tv_car_number.setTextColor(context.getResources().getColor(R.color.text_green));

            } else {
                // 分时预约
                viewHolder.tv_car_number.setText("");

            }


        } else {

            viewHolder.tv_car_number.setText(myOrderInfo.getVehicleNo());

        }
        // 订单金额
        if (myOrderInfo.getOrderStatus() == 5 || myOrderInfo.getOrderStatus() == 6) {

            // Only returned (5) and completed (6) orders show the real amount. It is formatted
            // with two decimals and a trailing space, so 12.5 becomes "￥12.50 ". The currency sign
            // at index 0 gets a 12dp span, and the rest, from index 1 to the end, gets an 18dp
            // span; both spans are built with dip set to true.
            float amount = myOrderInfo.getRealAmount();
            String content = "￥" + String.format("%.2f ", amount);//你控件上要显示的全部文字内容
            SpannableString spString = new SpannableString(content);
            spString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spString.setSpan(new AbsoluteSizeSpan(18, true), 1, spString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.order_amount_tv.setText(spString);
            viewHolder.order_amount_tv.setTextColor(context.getResources().getColor(R.color.user_textcolor));

        } else {

            viewHolder.order_amount_tv.setText("");

        }
        // 取车时间
        if (TextUtils.isEmpty(myOrderInfo.getPickupDateTime())) {

            viewHolder.get_car_time_tv.setText("");

        } else {

            // Tools.getDateFormats splits the time string into an array. Element 1 is shown before
            // element 0, with two spaces between them. The same pattern is used for every time
            // shown in the row.
            String[] pickupDate = Tools.getDateFormats(myOrderInfo
                    .getPickupDateTime());
            viewHolder.get_car_time_tv.setText(pickupDate[1] + "  "
                    + pickupDate[0]);

        }
        // 取车网点
        if (TextUtils.isEmpty(myOrderInfo.getPickupShopName())) {

            viewHolder.get_car_shop_tv.setText("");

        } else {

            viewHolder.get_car_shop_tv.setText(myOrderInfo.getPickupShopName());

        }

        // The return block has three layouts. Status 5 and above shows the actual return time and
        // shop. Status 0 hides the return block and its centre icon. Every other status, 1 to 4 or
        // a negative value, shows the planned return.
        if (myOrderInfo.getOrderStatus() >= 5) {
            // 还车时间、网点
            viewHolder.back_car_ll.setVisibility(View.VISIBLE);
            viewHolder.order_icon_center.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(myOrderInfo.getReturnDateTime())) {

                viewHolder.back_car_time_tv.setText("");

            } else {

                String[] pickupDate = Tools.getDateFormats(myOrderInfo
                        .getReturnDateTime());
                viewHolder.back_car_time_tv.setText(pickupDate[1] + "  "
                        + pickupDate[0]);

            }

            if (TextUtils.isEmpty(myOrderInfo.getReturnShopName())) {

                viewHolder.back_car_shop_tv.setText("");

            } else {

                viewHolder.back_car_shop_tv.setText(myOrderInfo
                        .getReturnShopName());
                // The shop text is set back to gray here because the planned-return branch may
                // have turned it red for "未选择" on this recycled view.
                viewHolder.back_car_shop_tv.setTextColor(context.getResources().getColor(R.color.gray1));

            }

        } else if (myOrderInfo.getOrderStatus() == 0) {

            viewHolder.back_car_ll.setVisibility(View.GONE);
            viewHolder.order_icon_center.setVisibility(View.GONE);

        } else {
            // 期望还车时间、网点
            viewHolder.back_car_ll.setVisibility(View.VISIBLE);
            viewHolder.order_icon_center.setVisibility(View.VISIBLE);

            // When there is no planned return time, the default two-day window text is shown.
            if (TextUtils.isEmpty(myOrderInfo.getPlayReturnDateTime())) {

                viewHolder.back_car_time_tv.setText("两日内");

            } else {


                // The planned return time is parsed as a 14-digit yyyyMMddHHmmss string, and so is
                // the pickup time. Any parse failure is caught below, including a missing pickup
                // time, and then the time text is cleared.
                SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMddHHmmss");
                Date beginstring = null, endstring = null;
                try {
                    beginstring = dfs.parse(myOrderInfo.getPlayReturnDateTime());
                    endstring = dfs.parse(myOrderInfo.getPickupDateTime());
                    // diff is the planned return minus the pickup, in milliseconds. It is negative
                    // when the planned return comes before the pickup.
                    long diff = beginstring.getTime() - endstring.getTime();//这样得到的差值是毫秒级别
                    // days counts whole days, and hours is those days expressed in hours. hour is
                    // the hours left over, and minite the minutes left over. Example: a gap of 2
                    // days 30 minutes gives days 2, hours 48, minutes 2910, hour 0 and minite 30.
                    long days = diff / (1000 * 60 * 60 * 24);
                    long hours = days * 24;
                    long minutes = diff / (1000 * 60);

                    long hour = (diff / (1000 * 60 * 60)) - hours;//小时
                    long minite = minutes - (hours * 60) - (hour * 60);//分钟


                    // A gap of exactly 2 days (days 2, hour 0, minite 0), or any gap under 2 days
                    // including a negative one, shows "两日内". Only a longer gap, such as 2 days 30
                    // minutes, shows the formatted planned return time.
                    if (days >= 2) {

                        if (days == 2 && hour <= 0 && minite <= 0) {

                            viewHolder.back_car_time_tv.setText("两日内");

                        } else {

                            String[] pickupDate = Tools.getDateFormats(myOrderInfo
                                    .getPlayReturnDateTime());
                            viewHolder.back_car_time_tv.setText(pickupDate[1] + "  "
                                    + pickupDate[0]);

                        }

                    } else {

                        viewHolder.back_car_time_tv.setText("两日内");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The return time is blanked so that a recycled row does not keep an earlier
                    // order's time text.
                    viewHolder.back_car_time_tv.setText("");
                }
            }

            // When there is no planned return shop, personal accounts (getOrgUser 0) see "未选择" in
            // red. Other accounts see a blank shop, and if the planned time is also empty the
            // whole return block is hidden.
            if (TextUtils.isEmpty(myOrderInfo.getPlayReturnShopName())) {

                if (ApiUtils.getOrgUser(context) == 0) {

                    viewHolder.back_car_shop_tv.setText("未选择");
                    viewHolder.back_car_shop_tv.setTextColor(context.getResources().getColor(R.color.order_no_return_shop));

                } else {

                    viewHolder.back_car_shop_tv.setText("");
                    // 是否超过两日
                    if (TextUtils.isEmpty(myOrderInfo.getPlayReturnDateTime())) {


                        viewHolder.back_car_ll.setVisibility(View.GONE);
                        viewHolder.order_icon_center.setVisibility(View.GONE);

                    }

                }

            } else {

                viewHolder.back_car_shop_tv.setText(myOrderInfo
                        .getPlayReturnShopName());
                viewHolder.back_car_shop_tv.setTextColor(context.getResources().getColor(R.color.gray1));
            }
        }

        // 消除前面的续租
        viewHolder.renewal_tv.setText("");

        // Personal accounts (getOrgUser 0) and enterprise accounts follow different button rules.
        // Both branches decide whether the action row is visible and which of its buttons show.
        if (ApiUtils.getOrgUser(context) == 0) {
            // 个人订单

            if (myOrderInfo.getOrderType() == 3) {
                // 短租

                viewHolder.order_operation_ll.setVisibility(View.GONE);

            } else {
                // 分时
                if (reviewStatus == 1) {

                    // 屏蔽按钮
                    viewHolder.order_operation_ll.setVisibility(View.GONE);
                } else {
                    // For personal time-share orders in status 2, 3 or 4, only the pay button
                    // shows, together with the renewal prepayment amount. When there is no bill,
                    // the whole action row is hidden instead. Example: a bill amount of 30 gives
                    // "续租预付款 ¥30.00 ".
                    if (myOrderInfo.getOrderStatus() == 2
                            || myOrderInfo.getOrderStatus() == 3
                            || myOrderInfo.getOrderStatus() == 4) {
                        // 显示续租

                        viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                        viewHolder.order_pay_btn.setVisibility(View.VISIBLE);

                        viewHolder.btn_complaint_status.setVisibility(View.GONE);
                        viewHolder.order_cancel_btn.setVisibility(View.GONE);
                        viewHolder.order_stop_btn.setVisibility(View.GONE);
                        viewHolder.order_return_btn.setVisibility(View.GONE);
                        // 续租价格
                        MyOrderBillInfo billInfo = myOrderInfo.getBillPrice();

                        if (billInfo != null) {

                            viewHolder.renewal_tv.setText("续租预付款" + " ¥" + String.format("%.2f ", billInfo.getAmount()));

                        } else {

                            viewHolder.order_operation_ll.setVisibility(View.GONE);
                        }
                    } else if (myOrderInfo.getOrderStatus() == 5) {
                        // Status 5 shows the pay button. For appeal status 1 to 4 it also shows a
                        // status button whose text, colour and background match that appeal;
                        // appeal 1 also hides the pay button. Appeal 0 hides the status button,
                        // and any other appeal value leaves it as the recycled row had it.
                        viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                        viewHolder.order_pay_btn.setVisibility(View.VISIBLE);
                        viewHolder.order_cancel_btn.setVisibility(View.GONE);
                        viewHolder.order_stop_btn.setVisibility(View.GONE);
                        viewHolder.order_return_btn.setVisibility(View.GONE);

                        if (myOrderInfo.getAppealStatus() == 0) {
                            viewHolder.btn_complaint_status.setVisibility(View.GONE);
                        } else if (myOrderInfo.getAppealStatus() == 1) {
                            viewHolder.btn_complaint_status.setVisibility(View.VISIBLE);
                            viewHolder.btn_complaint_status.setText("申诉待处理");

                            viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.text_green));
                            viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.base_white_stroke_green_shape_20);
                            viewHolder.order_pay_btn.setVisibility(View.GONE);
                        } else if (myOrderInfo.getAppealStatus() == 2) {
                            viewHolder.btn_complaint_status.setVisibility(View.VISIBLE);
                            viewHolder.btn_complaint_status.setText("申诉成功");

                            viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.map_textcolor));
                            viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.my_order_success_btn);
                        } else if (myOrderInfo.getAppealStatus() == 3) {
                            viewHolder.btn_complaint_status.setVisibility(View.VISIBLE);
                            viewHolder.btn_complaint_status.setText("申诉失败");

                            viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.color_fail));
                            viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.base_white_stroke_orange_shape_20);
                        } else if (myOrderInfo.getAppealStatus() == 4) {
                            viewHolder.btn_complaint_status.setVisibility(View.VISIBLE);
                            viewHolder.btn_complaint_status.setText("申诉已撤回");

                            viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.map_textcolor));
                            viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.my_order_success_btn);
                        }

                    } else if (myOrderInfo.getOrderStatus() == 6) {

                        // Completed orders first hide every button and the action row itself. The
                        // row is shown again, with only the appeal status button, when the appeal
                        // status is 1 to 4.
                        viewHolder.order_pay_btn.setVisibility(View.GONE);
                        viewHolder.order_cancel_btn.setVisibility(View.GONE);
                        viewHolder.order_stop_btn.setVisibility(View.GONE);
                        viewHolder.order_return_btn.setVisibility(View.GONE);
                        viewHolder.order_operation_ll.setVisibility(View.GONE);


                        if (myOrderInfo.getAppealStatus() == 0) {
                            viewHolder.btn_complaint_status.setVisibility(View.GONE);
                        } else if (myOrderInfo.getAppealStatus() == 1) {
                            viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                            viewHolder.btn_complaint_status.setVisibility(View.VISIBLE);
                            viewHolder.btn_complaint_status.setText("申诉待处理");

                            viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.text_green));
                            viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.base_white_stroke_green_shape_20);
                        } else if (myOrderInfo.getAppealStatus() == 2) {
                            viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                            viewHolder.btn_complaint_status.setVisibility(View.VISIBLE);
                            viewHolder.btn_complaint_status.setText("申诉成功");

                            viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.map_textcolor));
                            viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.my_order_success_btn);
                        } else if (myOrderInfo.getAppealStatus() == 3) {
                            viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                            viewHolder.btn_complaint_status.setVisibility(View.VISIBLE);
                            viewHolder.btn_complaint_status.setText("申诉失败");

                            viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.color_fail));
                            viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.base_white_stroke_orange_shape_20);
                        } else if (myOrderInfo.getAppealStatus() == 4) {
                            viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                            viewHolder.btn_complaint_status.setVisibility(View.VISIBLE);
                            viewHolder.btn_complaint_status.setText("申诉已撤回");

                            viewHolder.btn_complaint_status.setTextColor(context.getResources().getColor(R.color.map_textcolor));
                            viewHolder.btn_complaint_status.setBackgroundResource(R.drawable.my_order_success_btn);
                        }

                    } else {
                        // For personal time-share orders, statuses 0 and 1 and any value outside 0
                        // to 6 show no actions.
                        viewHolder.order_operation_ll.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // 企业订单
            // 取消及续租按钮显示及消失
            if (myOrderInfo.getOrderStatus() == 6 || myOrderInfo.getOrderStatus() == 0) {

                // Enterprise orders that are cancelled (0) or completed (6) show no actions.
                viewHolder.order_operation_ll.setVisibility(View.GONE);

            } else {

                // Statuses 1 and 2 show only cancel, 3 and 4 show stop and return, and 5 shows
                // only pay. For any other status the row is visible, but its buttons keep their
                // previous visibility.
                viewHolder.order_operation_ll.setVisibility(View.VISIBLE);
                if (myOrderInfo.getOrderStatus() == 1 || myOrderInfo.getOrderStatus() == 2)

                {

                    viewHolder.order_cancel_btn.setVisibility(View.VISIBLE);
                    viewHolder.order_stop_btn.setVisibility(View.GONE);
                    viewHolder.order_return_btn.setVisibility(View.GONE);
                    viewHolder.btn_complaint_status.setVisibility(View.GONE);
                    viewHolder.order_pay_btn.setVisibility(View.GONE);

                } else if (myOrderInfo.getOrderStatus() == 3 || myOrderInfo.getOrderStatus() == 4) {

                    viewHolder.order_cancel_btn.setVisibility(View.GONE);
                    viewHolder.order_stop_btn.setVisibility(View.VISIBLE);
                    viewHolder.order_return_btn.setVisibility(View.VISIBLE);
                    viewHolder.btn_complaint_status.setVisibility(View.GONE);
                    viewHolder.order_pay_btn.setVisibility(View.GONE);

                } else if (myOrderInfo.getOrderStatus() == 5) {

                    viewHolder.order_cancel_btn.setVisibility(View.GONE);
                    viewHolder.order_stop_btn.setVisibility(View.GONE);
                    viewHolder.order_return_btn.setVisibility(View.GONE);
                    viewHolder.btn_complaint_status.setVisibility(View.GONE);
                    viewHolder.order_pay_btn.setVisibility(View.VISIBLE);

                }

            }
        }


        // 点击item 订单详情
        viewHolder.my_order_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each bind replaces the row's listeners, so each listener captures the current
                // final position. The tap goes to the SensorsData tracker before the fast-click
                // check, so taps that the check drops are still tracked. An event is posted only
                // when Tools.isFastClickView() returns false. Action codes: 5 for the row, 1
                // cancel, 2 stop, 3 return, 4 pay, 6 appeal status, 0 toggle.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isFastClickView()) {
                    BusManager.getBus().post(new MyOrderEvent(5, position));
                }
            }
        });
        // 取消订单
        viewHolder.order_cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isFastClickView()) {
                    BusManager.getBus().post(new MyOrderEvent(1, position));
                }
            }
        });
        // 中途还车
        viewHolder.order_stop_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isFastClickView()) {
                    BusManager.getBus().post(new MyOrderEvent(2, position));
                }
            }
        });

        // Posts code 3. Like the other buttons, it gets its listener even while it is hidden.
        viewHolder.order_return_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isFastClickView()) {
                    BusManager.getBus().post(new MyOrderEvent(3, position));
                }
            }
        });

        viewHolder.order_pay_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isFastClickView()) {
                    BusManager.getBus().post(new MyOrderEvent(4, position));
                }
            }
        });

        // 申诉状态按钮
        viewHolder.btn_complaint_status.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isFastClickView()) {
                    BusManager.getBus().post(new MyOrderEvent(6, position));
                }
            }
        });

        // Writes "1" or "0" under the "showCancelOrder" preference key, then posts code 0 with the
        // position. Tracking runs on every change of state, including changes made by setChecked
        // during a later bind of this view.
        viewHolder.tb_enterprise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);

                if (isChecked) {

                    ApiUtils.setSharedPreferencesValue(context, "showCancelOrder", "1");

                } else {

                    ApiUtils.setSharedPreferencesValue(context, "showCancelOrder", "0");

                }

                BusManager.getBus().post(new MyOrderEvent(0, position));

            }
        });

        // Returns the inflated or recycled row with its holder tag still attached for the next
        // reuse.
        return view;
    }

}
