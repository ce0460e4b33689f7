/*
 * Shows a card where the user confirms the station for returning a car, then routes to the next
 * return step. `newInstance` packs the order, the return quote, the previous return station and
 * two flags into the argument bundle, and `initView` reads them back by the same keys. It then
 * fills the header tip, the station name and address, the transfer tag and two fee rows, hiding
 * any fee row whose amount is zero. On confirm, the car goes to the parking photo step when the
 * vehicle needs a photo. Otherwise the fragment either closes and posts a `ChangeBackReturnStatus`
 * event on the bus, or replaces itself with `ReturnCarFragment`, depending on `checkChangeNet`.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.ChangeBackReturnStatus;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 确认还车页面
 */

public class ConfirmReturnCarFragment extends BaseFragment {

    private TextView tips_1;
    private TextView tips_2;
    private ImageView return_car_back_img;
    private TextView station_tag, station_name, station_addr, service_charge_return, service_charge_inter;
    private RelativeLayout service_charge_return_rl, service_charge_inter_rl;
    //是否已更换还车网点
    private boolean isChangeNet = false;
    //确认后是否返回上一页并通知还车状态变更
    private boolean checkChangeNet = false;

    /**
     * The bundle keys written here must match the keys read in `initView`; that method is the only
     * place the fields are filled from them.
     */
    public static ConfirmReturnCarFragment newInstance(OrderInfo orderInfo, ConfirmReturn confirmReturn, int lastReturnShopSeq, boolean isChangeNet, boolean checkChangeNet) {

        Bundle args = new Bundle();
        ConfirmReturnCarFragment fragment = new ConfirmReturnCarFragment();
        args.putBoolean("isChangeNet", isChangeNet);
        args.putSerializable("orderInfo", orderInfo);
        args.putSerializable("confirmReturn", confirmReturn);
        args.putInt("lastReturnShopSeq", lastReturnShopSeq);
        args.putBoolean("checkChangeNet", checkChangeNet);
        fragment.setArguments(args);
        return fragment;
    }

    private OrderInfo orderInfo;
    private ConfirmReturn confirmReturn;
    //上次还车网点
    private int lastReturnShopSeq = -1;
    private TextView confirm_return;
    /**
     * Stays `0` when the order or its vehicle info is absent; it is only forwarded to the photo
     * step.
     */
    private int reduceTime; // 随意还车关锁预计减免时间


    @Override
    public int getLayoutId() {

        return R.layout.fragment_order_confirm_returncar;
    }

    @Override
    public void initView(View view, @Nullable Bundle savesInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            orderInfo = (OrderInfo) args.getSerializable("orderInfo");
            confirmReturn = (ConfirmReturn) args.getSerializable("confirmReturn");
            lastReturnShopSeq = args.getInt("lastReturnShopSeq");
            isChangeNet = args.getBoolean("isChangeNet");
            checkChangeNet = args.getBoolean("checkChangeNet");
        }
        if (orderInfo != null) {
            if (orderInfo.getVehicleInfoDto() != null) {
                reduceTime = orderInfo.getVehicleInfoDto().getReduceTime();
            }
        }
        // Must run before the tip, station and fee views are touched below, since those fields
        // stay null until `initUI` looks them up.
        initUI(view);
        if (isChangeNet) {
            tips_1.setText("检测到您已更换还车网点!");
            tips_2.setVisibility(View.VISIBLE);
        } else {
            tips_1.setText("还车网点确认");
            tips_2.setVisibility(View.GONE);
        }
        if (confirmReturn != null) {
            // The tag shows only when both flags equal 1; a station flagged as transfer but not
            // meant to be displayed keeps it hidden.
            if (confirmReturn.getShopInfo().getIsTransferStation() == 1 && confirmReturn.getShopInfo().getIsDisplayTransferStation() == 1) {
                station_tag.setVisibility(View.VISIBLE);
            } else {
                station_tag.setVisibility(View.GONE);
            }
            station_name.setText(confirmReturn.getShopInfo().getShopName() + "");
            station_addr.setText(confirmReturn.getShopInfo().getAddress() + "");
            // 还车服务费
            if (confirmReturn.getReturnVehAmount() != 0) {
                service_charge_return_rl.setVisibility(View.VISIBLE);
                setTextViewStyle(service_charge_return, Tools.getDecimal(confirmReturn.getReturnVehAmount()) + "元");
            } else {
                service_charge_return_rl.setVisibility(View.GONE);
            }
            // 跨区服务费
            if (confirmReturn.getCrossDistrictAmount() != 0) {
                service_charge_inter_rl.setVisibility(View.VISIBLE);
                setTextViewStyle(service_charge_inter, Tools.getDecimal(confirmReturn.getCrossDistrictAmount()) + "元");
            } else {
                service_charge_inter_rl.setVisibility(View.GONE);
            }
        }

        // Does nothing when no order was passed. The photo requirement is checked first, so
        // `checkChangeNet` only decides the path when no photo is needed.
        confirm_return.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                //进入对应的还车拍照
                if (orderInfo != null) {
                    //是否需要还车拍照
                    if (orderInfo.getVehicleInfoDto() != null && orderInfo.getVehicleInfoDto().getIsNeedTakePhoto() == 1) {
                        // `startWithPop` opens the photo step and removes this card, so back from
                        // there skips the confirmation. `checkChangeNet` is handed on so that step
                        // can choose the same close-and-notify path later.
                        startWithPop(StopRandomCarParkingPhotoFragment.newInstance(orderInfo, lastReturnShopSeq, confirmReturn, "拍照还车", reduceTime, "", "", "", checkChangeNet));
                    } else {
                        // 是否更改过地址
                        if (checkChangeNet) {
                            // The card is removed before the event is posted, so whatever screen
                            // handles `ChangeBackReturnStatus` is the one beneath, now on top. The
                            // `true` and the empty string are passed unchanged with the order,
                            // quote and previous station.
                            pop();
                            BusManager.getBus().post((new ChangeBackReturnStatus(orderInfo, confirmReturn, true, "", lastReturnShopSeq)));
                        } else {
                            startWithPop(ReturnCarFragment.newInstance(orderInfo, lastReturnShopSeq, confirmReturn, ""));
                        }
                    }
                }
            }
        });

        // Uses the activity's back handling rather than `pop()`, so the host decides how this card
        // is dismissed.
        return_car_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                _mActivity.onBackPressed();
            }
        });

    }

    /**
     * 设置显示金额的字体样式
     */
    private void setTextViewStyle(TextView textView, String context) {
        // Requires a non-empty string, since the span starts at `length - 1`. For "25.00元" the
        // span covers index 5 to 6, so only "元" is drawn at 12 dp while the digits keep the view's
        // size.
        SpannableString spannableString = new SpannableString(context);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(sizeSpan, context.length() - 1, context.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    private void initUI(View view) {
        return_car_back_img = (ImageView) view.findViewById(R.id.return_car_back_img);
        station_tag = (TextView) view.findViewById(R.id.station_tag);
        station_addr = (TextView) view.findViewById(R.id.station_addr);
        station_name = (TextView) view.findViewById(R.id.station_name);
        confirm_return = (TextView) view.findViewById(R.id.confirm_return);
        service_charge_return = (TextView) view.findViewById(R.id.service_charge_return);
        service_charge_inter = (TextView) view.findViewById(R.id.service_charge_inter);
        tips_1 = (TextView) view.findViewById(R.id.tips_1);
        tips_2 = (TextView) view.findViewById(R.id.tips_2);
        service_charge_return_rl = (RelativeLayout) view.findViewById(R.id.service_charge_return_rl);
        service_charge_inter_rl = (RelativeLayout) view.findViewById(R.id.service_charge_inter_rl);
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Gives this card a pull-up enter and exit animation instead of the default fragment
        // transition.
        return new CardPullUpAnimator();
    }

}
