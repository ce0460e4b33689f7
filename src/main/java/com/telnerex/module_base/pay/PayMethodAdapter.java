/*
 * Renders a list of PayMethod rows in a RecyclerView with single-choice selection. The view type
 * is the PayMethod type, so pre-licensing rows get their own layout and holder fields while all
 * other types share one pay-method layout. Selection lives in each item's selected flag plus
 * selectPosition, which binding refreshes from the data; a row click updates the flags, caches a
 * value through PayUtils, posts a ClickPayMethodEvent on the bus and then calls
 * notifyDataSetChanged so every row rebinds. setMethods has to supply a list before items appear.
 */
package com.telnerex.module_base.pay;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.ClickPayMethodEvent;
import com.telnerex.module_base.event.ClickPreLicensingDesEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PayMethodAdapter extends RecyclerView.Adapter<PayMethodAdapter.ViewHolder> {

    /**
     * Index of the last row bound or clicked as checked; a click on another row clears the flag at
     * this index, so with the initial 0 the first item is cleared when nothing was bound as
     * selected yet.
     */
    private int selectPosition = 0; // 选择的支付方式
    private List<PayMethod> methods;

    @Override
    public int getItemViewType(int position) {
        // Returning the PayMethod type lets onCreateViewHolder and ViewHolder pick the
        // pre-licensing layout for type 5.
        return methods.get(position).getType();
    }

    public PayMethodAdapter() {
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The holder is built with the same viewType so it looks up only the ids that exist in the
        // layout inflated here.
        if (viewType == PayMethod.PRE_LICENSING) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_item_pre_licensing, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_item_pay_method, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int currentPosition) {

        final PayMethod mPayMethod = methods.get(currentPosition);
        int selected = mPayMethod.getSelected();
        String tips = mPayMethod.getTips();
        // Missing tips become empty strings so the visibility checks below only need isEmpty.
        String tips2 = "";
        if (tips == null) {
            tips = "";
        } else {
            tips = mPayMethod.getTips();
        }
        if (mPayMethod.getTips2() != null) {
            tips2 = mPayMethod.getTips2();
        }
        final int type = mPayMethod.getType();

        // Binding a checked row records its position, so selectPosition follows the data after
        // each notifyDataSetChanged.
        if (selected == 0) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
            selectPosition = currentPosition;
        }
        // Pre-licensing rows: tapping the name text posts a description event, tapping the row
        // toggles selection.
        if (type == PayMethod.PRE_LICENSING) {
            holder.payNameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    BusManager.getBus().post(new ClickPreLicensingDesEvent());
                }
            });
            holder.itemRL.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    // Clicking the already-selected row flips its flag; clicking another row
                    // clears the old one and selects this one.
                    if (selectPosition == currentPosition) {
                        if (holder.checkBox.isChecked()) {
                            methods.get(currentPosition).setSelected(0);
                        } else {
                            methods.get(currentPosition).setSelected(1);
                        }
                    } else {
                        methods.get(selectPosition).setSelected(0);
                        methods.get(currentPosition).setSelected(1);
                        selectPosition = currentPosition;
                    }
                    notifyDataSetChanged();
                    // 缓存选择的支付方式
                    PayUtils.cacheSelectPayMethod(view.getContext(), 1);
                    BusManager.getBus().post(new ClickPayMethodEvent(methods.get(currentPosition)));
                }
            });
        } else {
            holder.itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (selectPosition == currentPosition) {
                        // Unchecking the selected row caches 1 and posts an event with a null
                        // method to signal no choice, while checking it caches its own type.
                        if (holder.checkBox.isChecked()) {
                            methods.get(currentPosition).setSelected(0);
                            //缓存选择的支付方式
                            PayUtils.cacheSelectPayMethod(view.getContext(), 1);
                            BusManager.getBus().post(new ClickPayMethodEvent(null));
                        } else {
                            methods.get(currentPosition).setSelected(1);
                            //缓存选择的支付方式
                            PayUtils.cacheSelectPayMethod(view.getContext(), type);
                            BusManager.getBus().post(new ClickPayMethodEvent(methods.get(currentPosition)));
                        }
                    } else {
                        // Example: row 0 selected, row 2 clicked, so row 0 gets 0, row 2 gets 1,
                        // selectPosition becomes 2 and type of row 2 is cached.
                        methods.get(selectPosition).setSelected(0);
                        methods.get(currentPosition).setSelected(1);
                        selectPosition = currentPosition;
                        //缓存选择的支付方式
                        PayUtils.cacheSelectPayMethod(view.getContext(), type);
                        BusManager.getBus().post(new ClickPayMethodEvent(methods.get(currentPosition)));
                    }
                    // Rebinding every row refreshes all checkboxes from the updated flags and
                    // re-runs the selectPosition bookkeeping.
                    notifyDataSetChanged();
                }
            });

            // The extra UnionPay logo view is shown for types 3 and 4; types 1 and 2 hide it with
            // INVISIBLE, so the row keeps that space.
            if (type == PayMethod.ALI_PAY_TYPE) {
                holder.payUPIconIV.setVisibility(View.INVISIBLE);
                holder.payIconIV.setImageResource(R.drawable.base_alipay_icon);
                holder.payIconIV.setContentDescription("payment_alipay");
            } else if (type == PayMethod.WX_PAY_TYPE) {
                holder.payUPIconIV.setVisibility(View.INVISIBLE);
                holder.payIconIV.setImageResource(R.drawable.base_wxpay_icon);
                holder.payIconIV.setContentDescription("payment_wechat");
            } else if (type == PayMethod.UP_PAY_TYPE) {
                holder.payUPIconIV.setVisibility(View.VISIBLE);
                holder.payIconIV.setImageResource(R.drawable.base_up_logo_ysf);
                holder.payIconIV.setContentDescription("payment_unionpay");
            } else if (type == PayMethod.UP_PHONE_PAY_TYPE) {
                holder.payUPIconIV.setVisibility(View.VISIBLE);
                //手机pay类型
                setPhonePayIcon(mPayMethod.getPhonePayType(), holder.payIconIV);
            }
            // Empty tips hide the view with GONE so it takes no room; any text shows it.
            if (tips != null && !tips.isEmpty()) {
                holder.tipsTV.setVisibility(View.VISIBLE);
                holder.tipsTV.setText(tips);
            } else {
                holder.tipsTV.setVisibility(View.GONE);
            }
            if (tips2 != null && !tips2.isEmpty()) {
                holder.tips2TV.setVisibility(View.VISIBLE);
                holder.tips2TV.setText(tips2);
            } else {
                holder.tips2TV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setMethods supplies a list, so the adapter can be attached before data
        // arrives.
        if (methods == null) return 0;
        return methods.size();
    }

    /**
     * Stores the reference without notifying, so a caller replacing the list on an attached
     * adapter needs to call notifyDataSetChanged; click handlers mutate these same PayMethod
     * objects.
     */
    public void setMethods(List<PayMethod> methods) {
        this.methods = methods;
    }

    /**
     * Looks up only the views of the inflated layout; pre-licensing holders leave itemLL, the
     * icons and tip views null, and other holders leave itemRL and payNameTV null, matching what
     * onBindViewHolder touches per type.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLL;
        private RelativeLayout itemRL;
        private ImageView payUPIconIV;
        private ImageView payIconIV;
        private TextView payNameTV;
        private TextView tipsTV;
        private TextView tips2TV;
        private CheckBox checkBox;

        public ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == PayMethod.PRE_LICENSING) {
                itemRL = view.findViewById(R.id.base_pre_licensing_rl);
                checkBox = view.findViewById(R.id.pre_licensing_pay_checkbox);
                payNameTV = view.findViewById(R.id.base_pre_licensing_tv);
            } else {
                itemLL = view.findViewById(R.id.base_pay_rl);
                payIconIV = view.findViewById(R.id.pay_icon);
                checkBox = view.findViewById(R.id.pay_checkbox);
                tipsTV = view.findViewById(R.id.payment_coop_discount);
                tips2TV = view.findViewById(R.id.payment_coop_discount_tips);
                payUPIconIV = view.findViewById(R.id.base_up_login_iv);
            }
        }
    }

    /**
     * 设置手机拉起pay的类型
     *
     * @param payName 手机pay类型
     * @param payIcon 支付image
     */
    private void setPhonePayIcon(String payName, ImageView payIcon) {
        // payImage stays 0 for codes other than Samsung, Mi, Meizu and Huawei, e.g. "33", and then
        // the ImageView keeps whatever image and description it already had.
        int payImage = 0;
        String contentString = "payment_phone_pay";
        if (payName.equalsIgnoreCase(PayMethod.SAMSUNG_PAY_TYPE)) {
            //三星
            payImage = R.drawable.base_logo_sampay;
            contentString = "payment_samsung";
        } else if (payName.equalsIgnoreCase(PayMethod.MI_PAY_TYPE)) {
            //小米
            payImage = R.drawable.base_logo_mipay;
            contentString = "payment_mi";
        } else if (payName.equalsIgnoreCase(PayMethod.MEIZU_PAY_TYPE)) {
            //魅族
            payImage = R.drawable.base_logo_meizupay;
            contentString = "payment_meizu";
        } else if (payName.equalsIgnoreCase(PayMethod.HUAWEI_PAY_TYPE)) {
            //华为
            payImage = R.drawable.base_logo_huaweipay;
            contentString = "payment_huawei";
        }

        if (payImage > 0) {
            payIcon.setImageResource(payImage);
            payIcon.setContentDescription(contentString);
        }
    }
}
