/*
 * Shows a rental-extension card for the current order, with a label saying how much time can be
 * extended, a status message and one button. Order data comes from the fragment arguments, or
 * later from a RerentCardDataEvent, and updateUI redraws the card from it. A tap works out a
 * proposed extension window and asks the host over the event bus to open the next screen. With
 * status 1 that screen is the one from RouteUtils.getAdvanceFragment; otherwise it is
 * PickerViewTimeFragment. A RemoveRerentCodeEvent, or a LoginStatus of 0, removes the card and
 * announces the removal with RerentCardRemoveEvent.
 */
package com.telnerex.module_main.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.LoginStatus;
import com.telnerex.module_base.event.RemoveRerentCodeEvent;
import com.telnerex.module_base.event.RerentCardDataEvent;
import com.telnerex.module_base.event.RerentCardRemoveEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_vehicle.fragment.PickerViewTimeFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

public class RerentFragment extends BaseFragment{
    private long billId;
    private TextView rerentTV;
    private TextView rerentMsgTV;
    /**
     * Formats the start and end of the extension window that are handed to the next screen.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Parses planReturnDateTime and reRentReturnCarTime, which are expected as 14 digits from year
     * to second.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Only used to show the extension return time inside the message.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日 HH:mm");
    private String msg = "";
    private String buttonText = "我要续租";

    /**
     * Stays -1 if no arguments arrive. A value of 1 gives the "去支付" button and the
     * advance-fragment route; any other value gives the renew button and the time picker.
     */
    private int status = -1;

    /**
     * A value of 1 marks an overrun order: the message includes overLength, and a tap takes its
     * start time from the server instead of from planReturnDateTime.
     */
    private int overTime = 0;

    private String overLength = "";

    /**
     * Extension length in milliseconds; it is added to the window start and split into days, hours
     * and minutes for the label.
     */
    private long reRentTime = 0;

    private String rerentTimeString = "";  // 可续租时间String

    private String orderSeq = ""; // 订单号

    private String vehicleModelName = ""; // 车型

    /**
     * When null, the message shows no time after its colon and a tap with status 1 does nothing.
     */
    private String reRentReturnCarTime = null; // 续租还车时间

    /**
     * Expected in sdf form; it is the base of the window when the order has not run over.
     */
    private String planReturnDateTime = "";

    /**
     * Rewritten on every tap before the next screen is opened.
     */
    String startDateStr = "";

    /**
     * Stores all nine values under the same keys that initView reads back, so the card can rebuild
     * its state from its arguments.
     */
    public static RerentFragment newInstance(String orderSeq,
                                             int status,
                                             int overTime,
                                             String overLength,
                                             long reRentTime,
                                             String vehicleModelName,
                                             long billId,
                                             String reRentReturnCarTime,
                                             String planReturnDateTime) {
        RerentFragment fragment = new RerentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("reRentReturnCarTime", reRentReturnCarTime);
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("vehicleModelName", vehicleModelName);
        bundle.putString("overLength", overLength);
        bundle.putInt("status", status);
        bundle.putInt("overTime",overTime);
        bundle.putLong("reRentTime", reRentTime);
        bundle.putLong("billId", billId);
        bundle.putString("planReturnDateTime", planReturnDateTime);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected boolean userEventBus(){
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_rerent;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // Without arguments, the field defaults above are kept.
        Bundle bundle = getArguments();
        if(bundle!=null) {
            reRentReturnCarTime = bundle.getString("reRentReturnCarTime");
            orderSeq = bundle.getString("orderSeq");
            vehicleModelName = bundle.getString("vehicleModelName");
            // updateUI overwrites msg in both of its branches, so the value read here is never
            // shown.
            msg = bundle.getString("msg");
            status = bundle.getInt("status");
            overTime = bundle.getInt("overTime");
            overLength = bundle.getString("overLength");
            reRentTime = bundle.getLong("reRentTime");
            billId = bundle.getLong("billId");
            planReturnDateTime = bundle.getString("planReturnDateTime");

        }

        rerentTV = (TextView) view.findViewById(R.id.order_rerent_detail);
        rerentMsgTV = (TextView) view.findViewById(R.id.main_rerent_msg_tv);
        // Must run after both findViewById calls, because updateUI writes to both TextViews.
        updateUI();



        rerentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(overTime==1){
                    // Shows the loading indicator; both the success and error callbacks post (0,0)
                    // to hide it again.
                    BusManager.getBus().post(new BaseLoadingEvent(1,0));
                    RouteUtils.getVehicleModuleService().querySystemTimeV2()
                            .subscribe(new RxSubscribe<SystemTime>() {
                                @Override
                                protected void _onNext(SystemTime systemTime) {
                                    BusManager.getBus().post(new BaseLoadingEvent(0,0));
                                    try {
                                        // Server time arrives as yyyy-MM-dd HH:mm:ss and is used
                                        // instead of the device clock.
                                        Date currentDateNow = new SimpleDateFormat(
                                                "yyyy-MM-dd HH:mm:ss").parse(systemTime.getCurrentDate());

                                        // The window starts five minutes after the base time. For
                                        // example, a base of 10:00:00 with reRentTime 7,200,000
                                        // gives a start of 10:05:00 and an end of 12:05:00.
                                        startTime = currentDateNow.getTime() +  5 * 60 * 1000;
                                        Date currentDate = new Date(startTime);
                                        startDateStr = format.format(currentDate);

                                        endTime = startTime + reRentTime;
                                        Date end = new Date(endTime);
                                        String endTimeStr = format.format(end);


                                        if (status == 1) {
                                            // With status 1 but no return time, no screen is
                                            // opened.
                                            if (reRentReturnCarTime == null) {
                                                return;
                                            }
                                            // Reformatting to minute precision and appending "00"
                                            // drops the seconds, so a value ending in 123045 is
                                            // passed on as one ending in 123000.
                                            Date date = sdf.parse(reRentReturnCarTime);
                                            String returnTime =
                                                    new SimpleDateFormat("yyyyMMddHHmm").format(date) + "00";
                                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getAdvanceFragment(
                                                    orderSeq, returnTime, vehicleModelName, planReturnDateTime, 2, billId, startDateStr, endTimeStr, rerentTimeString)));
                                        } else {
                                            // The picker gets mode 2, the duration label, an empty
                                            // string, and the computed start and end.
                                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(PickerViewTimeFragment.newInstance(2,
                                                    rerentTimeString, "", startDateStr, endTimeStr)));
                                        }

                                    } catch (ParseException e) {
                                    }
                                }

                                @Override
                                protected void _onError(int i, String s) {
                                    // On failure the loading indicator is hidden and no screen is
                                    // opened.
                                    BusManager.getBus().post(new BaseLoadingEvent(0,0));

                                }
                            });
                }else{
                    try {
                        // When the order has not run over, the window is based on the planned
                        // return time. A parse failure is printed and nothing is posted.
                        Date currentDateNow = sdf.parse(planReturnDateTime);

                        startTime = currentDateNow.getTime() +  5 * 60 * 1000;
                        Date currentDate = new Date(startTime);
                        startDateStr = format.format(currentDate);

                        endTime = startTime + reRentTime;
                        Date end = new Date(endTime);
                        String endTimeStr = format.format(end);


                        if (status == 1) {
                            if (reRentReturnCarTime == null) {
                                return;
                            }
                            Date date = sdf.parse(reRentReturnCarTime);
                            String returnTime =
                                    new SimpleDateFormat("yyyyMMddHHmm").format(date) + "00";
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getAdvanceFragment(
                                    orderSeq, returnTime, vehicleModelName, planReturnDateTime, 2, billId, startDateStr, endTimeStr, rerentTimeString)));
                        } else {
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(PickerViewTimeFragment.newInstance(2,
                                    rerentTimeString, "", startDateStr, endTimeStr)));
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


            }
        });

    }

    /**
     * startTime and endTime are rewritten on each tap and read only within the click handler.
     */
    long startTime = 0;

    long endTime = 0;

    private void updateUI(){
        // Integer division splits the duration. For example, 93,600,000 ms gives day 1, hour 2 and
        // minutes 0, which shows as "可续租1天2小时". Minutes are not shown once there is a day or an
        // hour, and under one minute shows "无可续租时间".
        int day = (int) (reRentTime / (24 * 60 * 60 * 1000));
        // The 1000L literals make the day and hour products long, so they cannot overflow int.
        int hour = (int) ((reRentTime - day * (24 * 60 * 60 * 1000L)) / (60 * 60 * 1000));
        int minutes = (int) ((reRentTime - day * (24 * 60 * 60 * 1000L) - hour
                * (60 * 60 * 1000L)) / (60 * 1000));



        if(day>0){
            rerentTimeString = "可续租"+day+"天"+hour+"小时";
        }else if(hour>0){
            rerentTimeString = "可续租"+hour+"小时";
        }else if(minutes>0){
            rerentTimeString = "可续租"+minutes+"分钟";
        }else{
            rerentTimeString = "无可续租时间";
        }


        if(status!=1) {
            if (overTime == 1) {
                msg = "订单已超时" + overLength + "，若要继续用车，请尽快续租";
            } else {
                msg =
                    "还车时间将至，若要继续用车请续租";
            }

            buttonText = "我要续租";

        }else{
            String time = "";
            try {
                // If the time is null or does not parse, time stays empty.
                if(reRentReturnCarTime !=null) {
                    time = sdf1.format(sdf.parse(reRentReturnCarTime));
                }
            } catch (ParseException e) {
            }
            buttonText = "去支付";
            msg = "续租还车时间："+time;
        }

        rerentTV.setText(buttonText);
        rerentMsgTV.setText(msg);
    }

    /**
     * Removes the card on request, whatever the event holds.
     */
    @Subscribe
    public void removeRerentFragment(RemoveRerentCodeEvent event){

        removeSelf();

    }

    @Subscribe
    public void refreshFragment(RerentCardDataEvent event){
        // Replaces every order field from the event and redraws. msg and the window strings are
        // not taken from the event; updateUI rebuilds msg.
        orderSeq = event.orderSeq;
        status = event.status;
        overTime = event.overTime;
        overLength = event.overLength;
        reRentTime = event.reRentTime;
        vehicleModelName = event.vehicleModelName;
        billId = event.billId;
        reRentReturnCarTime = event.reRentReturnCarTime;
        planReturnDateTime = event.planReturnDateTime;
        updateUI();

    }

    @Subscribe
    public void hideFragment(LoginStatus status){
        // Only a login status of 0 removes the card; other values leave it in place.
        if(status.getStatus() == 0){
            removeSelf();

        }
    }


    private void removeSelf(){
        // Listeners are told of the removal before the transaction. There is no fragment manager
        // once the fragment is detached, and commitAllowingStateLoss lets the removal go through
        // even after the state has been saved.
        BusManager.getBus().post(new RerentCardRemoveEvent());
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }


}
