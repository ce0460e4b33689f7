/*
 * Shows a time picker covering year to minute inside this fragment, limited by start and end
 * strings passed as arguments, and reports the chosen time over the event bus. newInstance packs
 * the arguments, initView unpacks them and calls initTimePicker, which builds and shows the
 * picker. Confirming runs the selection callback, which checks the pick against the raw start and
 * end strings, dismisses the picker and, one second later, posts a ReturnTimeEvent with the
 * caller's type and a display string. Every dismissal, whether by close icon, outside tap or a
 * valid pick, pops this fragment.
 */
package com.telnerex.module_vehicle.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.telnerex.module_base.anim.PullDownAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.event.ReturnTimeEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

@Route(path = "/vehicle/fragment/picktime")
public class PickerViewTimeFragment extends BaseFragment {

    private LinearLayout pickerViewLL;
    private TimePickerView pvTime;

    private int type;
    private String title;
    private String message;
    private String startTimes;
    private String endTimes;

    /**
     * The type is only echoed back in ReturnTimeEvent. Start and end must be in the yyyy-MM-dd
     * HH:mm form that getStringOfDate parses.
     */
    public static PickerViewTimeFragment newInstance(int type, String title, String message, String startDate, String endDate) {
        PickerViewTimeFragment fragment = new PickerViewTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("startDate", startDate);
        bundle.putString("endDate", endDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new PullDownAnimator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_pickerview_time;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // The transparent background lets what lies beneath show around the picker.
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        Bundle bundle = getArguments();
        // Missing keys default to empty strings and type 0. With no arguments bundle at all, the
        // string fields stay null, which TextUtils.isEmpty in initTimePicker also treats as empty.
        if (bundle != null) {
            type = bundle.getInt("type", 0);
            title = bundle.getString("title", "");
            message = bundle.getString("message", "");
            startTimes = bundle.getString("startDate", "");
            endTimes = bundle.getString("endDate", "");
        }
        pickerViewLL = view.findViewById(R.id.picker_view_ll);

        initTimePicker();
    }

    /**
     * Builds the picker and limits it to start through end. With no start it uses the current
     * time. With no end it uses start plus 30 days. If startTimes does not parse, endDate is
     * null.
     */
    private void initTimePicker() {
        Calendar starDate = null;
        if (!TextUtils.isEmpty(startTimes)){
            starDate = getStringOfDate(startTimes);
        }
        else { //给一个默认开始
            starDate = Calendar.getInstance();
        }

        Calendar endDate = null;
        if (!TextUtils.isEmpty(endTimes)){
            endDate = getStringOfDate(endTimes);
        }
        else { //给一个默认结束服务端没给未最多为开始时间加30天
            // Cloning keeps the 30 added days off starDate, which also sets the first wheel
            // position. A start of 10:00 on some day gives an end of 10:00 thirty days later.
            endDate = starDate == null ? null : (Calendar) starDate.clone();
            if (endDate != null) {
                endDate.add(Calendar.DATE, 30);
            }
        }
        //时间选择器
        pvTime = new TimePickerView.Builder(_mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                try {
                    // Reformats the pick into the same pattern as the argument strings, so
                    // Tools.compare_date compares like with like.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String selectTimes = dateFormat.format(date);
                    //校验机制，选中时间不能早于开始时间，也不能晚于结束时间
                    if (Tools.compare_date(selectTimes, startTimes) == -1) {
                        // Reached when compare_date returns -1 against startTimes. Returning early
                        // leaves the picker open so the user can choose again.
                        ToastUtil.showToast("还车时间不能早于业务开始时间！");
                        return;
                    }
                    else if (Tools.compare_date(selectTimes, endTimes) == 1) {
                        // The bounds here are the raw argument strings, not the defaulted
                        // calendars, so with an empty endTimes the result of this check rests on
                        // compare_date.
                        ToastUtil.showToast("订单只支持30天内的用车哦");
                        return;
                    }
                    // Display form with Chinese year, month and day labels, separate from the
                    // pattern used for checking.
                    String time = getTime(date);
                    // Dismissing fires the listener set after show, which pops this fragment
                    // before the delayed event below is posted.
                    pvTime.dismiss();
                    // The Handler binds to the thread running this callback. The event goes out
                    // 1000 ms later, after the fragment has been popped.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BusManager.getBus().post(new ReturnTimeEvent(type, time));
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .setLayoutRes(R.layout.pickerview_vehicle_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        TextView vehicleTitle = (TextView) v.findViewById(R.id.tv_picker_view_title);//标题
                        TextView vehicleMsg = (TextView) v.findViewById(R.id.tv_picker_view_message);//提示信息
                        TextView sure = (TextView) v.findViewById(R.id.tv_sure);//确定
                        ImageView cancel = (ImageView) v.findViewById(R.id.iv_close);//关闭
                        vehicleTitle.setText(PickerViewTimeFragment.this.title);
                        vehicleMsg.setText(message);
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                // Passes the wheels' current value to onTimeSelect, where the
                                // range checks run.
                                pvTime.returnData();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                // Closing without choosing still dismisses, and so pops the
                                // fragment, but posts no event.
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)

                .setDividerColor(Color.argb(150, 237, 237, 237))

                .setDate(starDate)

                .setRangDate(starDate, endDate)

                .setDecorView(null)
                .setContentSize(20)
                .setOutSideCancelable(true)

                .build();
        // Attaches the picker to picker_view_ll in this fragment's layout. The five true flags in
        // setType show year through minute and hide seconds, matching the label list.
        pvTime.show(pickerViewLL, true);
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                pop();
            }
        });
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return format.format(date);
    }

    /**
     * Parses beforeTime, adds 30 days and formats it back in the same pattern. If parsing fails,
     * the null calendar throws inside the try and an empty string is returned.
     */
    private String getAfterTime(String beforeTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String afterDateStr="";
        Calendar calndr = getStringOfDate(beforeTime);
        try {
            calndr.add(Calendar.DATE, 30);
            afterDateStr = sdf.format(calndr.getTime());
            System.out.println("afterDateStr:" + afterDateStr);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return afterDateStr;
    }

    /**
     * Returns null when the text does not match yyyy-MM-dd HH:mm, so callers must check, as
     * initTimePicker does before cloning. A null time throws NullPointerException, not
     * ParseException, and is not caught here.
     */
    private Calendar getStringOfDate(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = formatter.parse(time);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
