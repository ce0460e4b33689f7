/*
 * Dialog confirming that the user wants to take the car. It shows the free-return window in
 * minutes and the daily free-return limit passed to the constructor. A reminder row toggles a
 * check image through isClick. Either button saves "yes" or "no" under the preference key
 * "setMoreRemind_returnCar" before dismissing. Only the confirm button also posts a GetCarEvent
 * tagged "getcar" on the shared bus.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.event.GetCarEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GetCarDialog extends Dialog{
    private Context context;
    private TextView btn_cancle;
    private TextView confirm_using_car;
    private TextView free_time;
    private TextView free_count;
    private int returnFreeDuration;
    private int returnFreeLimitCount;
    private ImageView cb_set_remind;
    private LinearLayout ll_set_remind;
    /**
     * Reminder toggle state: 0 is unchecked and 1 is checked. It starts at 0 for each new dialog
     * object and is not reset by showing the same object again.
     */
    private int isClick = 0;
    public GetCarDialog(Context context,int returnFreeDuration,int returnFreeLimitCount) {
        super(context,R.style.MyDialog);
        this.context = context;
        this.returnFreeDuration = returnFreeDuration;
        this.returnFreeLimitCount = returnFreeLimitCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialoglayout = inflater.inflate(R.layout.order_dialog_auto, null);
        this.setContentView(dialoglayout);
        setCanceledOnTouchOutside(false);
        free_time = (TextView) findViewById(R.id.free_time);
        free_count = (TextView) findViewById(R.id.free_count);
        ll_set_remind = (LinearLayout) findViewById(R.id.ll_set_remind);
        cb_set_remind = (ImageView) findViewById(R.id.cb_set_remind);
        btn_cancle = (TextView) findViewById(R.id.btn_cancle);
        confirm_using_car = (TextView) findViewById(R.id.confirm_using_car);
        // For example, a returnFreeDuration of 15 and a returnFreeLimitCount of 3 put 15 in the
        // first label and 3 in the daily-limit text.
        free_time.setText(returnFreeDuration + "分钟内");
        free_count.setText("还车免费" + "，每日限"+returnFreeLimitCount+"次");
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Cancelling still records the reminder choice. Only a dismissal by the back key
                // skips the write.
                if(isClick==1){
                    ApiUtils.setSharedPreferencesValue(context,"setMoreRemind_returnCar","yes");
                }else{
                    ApiUtils.setSharedPreferencesValue(context,"setMoreRemind_returnCar","no");
                }

                dismiss();
            }
        });
        confirm_using_car.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                // Same preference write as cancel, so both buttons leave an identical stored value
                // for the same toggle state.
                if(isClick==1){
                    ApiUtils.setSharedPreferencesValue(context,"setMoreRemind_returnCar","yes");
                }else{
                    ApiUtils.setSharedPreferencesValue(context,"setMoreRemind_returnCar","no");
                }

                // The event is posted after the preference is written, so subscribers reading it
                // see the new value.
                GetCarEvent getCarEvent = new GetCarEvent("getcar");
                BusManager.getBus().post(getCarEvent);
                dismiss();
            }
        });

        ll_set_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Flips 0 to 1 or 1 to 0. The base_pay_method_chose image marks the checked state,
                // and icon_check marks the unchecked one.
                if(isClick==0){
                    isClick=1;
                    cb_set_remind.setImageResource(com.telnerex.module_base.R.drawable.base_pay_method_chose);
                }else{
                    isClick=0;
                    cb_set_remind.setImageResource(com.telnerex.module_base.R.drawable.icon_check);

                }
            }
        });
    }
}
