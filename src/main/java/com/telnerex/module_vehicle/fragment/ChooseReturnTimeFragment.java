/*
 * Shows a bottom sheet where the user picks a return time of within two days or more than two
 * days. The sheet slides in on show, and the backdrop ignores taps until that animation ends. The
 * first option saves "return_day", posts a ReturnTimeEvent and slides out. The second posts a
 * loading event and asks the presenter for the server time, which comes back through backTime or
 * backTimeFail. Both callbacks slide the sheet out, pop the fragment and post a
 * StartFragmentFromCarMain that opens a PickerViewTimeFragment with a date range. The slide-out
 * animation lives in the shared field out, so whichever path creates it first decides what runs
 * when it ends.
 */
package com.telnerex.module_vehicle.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ReturnTimeEvent;
import com.telnerex.module_base.event.StartFragmentFromCarMain;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.ChooseTimePresenter;
import com.telnerex.module_vehicle.mvp.view.ChooseTimeView;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.util.Date;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class ChooseReturnTimeFragment extends BaseMvpFragment<ChooseTimeView, ChooseTimePresenter> implements ChooseTimeView {
    /**
     * Slide-out animation shared by setDialogDismiss, backTime and backTimeFail; each listener
     * resets it to null when it ends so the next dismissal builds a fresh one.
     */
    private Animation out;
    private Animation bottomAnimationIn;
    private LinearLayout lyDialog;
    private LinearLayout lyServiceDialog;
    public static ChooseReturnTimeFragment newInstance() {
        return new ChooseReturnTimeFragment();
    }

    @Override
    public ChooseTimePresenter initPresenter() {
        return new ChooseTimePresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_return_time;
    }


    private ImageView img_closed;
    private LinearLayout ll_tow_day;
    private LinearLayout ll_more_tow;
    private TextView tv_tow;
    private TextView tv_use_tow;
    private TextView tv_tow_more;
    private TextView tv_use_tow_more;

    @Override
    public void initView(View rootView) {

        // Makes the fragment root transparent so only the sheet and backdrop draw over the screen
        // beneath.
        rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
        img_closed= (ImageView) rootView.findViewById(R.id.img_closed);
        ll_tow_day= (LinearLayout) rootView.findViewById(R.id.order_within_2_days);
        ll_more_tow= (LinearLayout) rootView.findViewById(R.id.order_more_2_days);
        tv_tow= (TextView) rootView.findViewById(R.id.tv_tow);
        tv_use_tow= (TextView) rootView.findViewById(R.id.tv_use_tow);
        tv_tow_more= (TextView) rootView.findViewById(R.id.tv_tow_more);
        tv_use_tow_more= (TextView) rootView.findViewById(R.id.tv_use_tow_more);

        lyDialog = (LinearLayout) rootView.findViewById(R.id.ly_dialog_return);
        // The backdrop is disabled until the slide-in ends, so an early tap cannot start dismissal
        // mid-animation.
        lyDialog.setEnabled(false);

        lyServiceDialog = (LinearLayout) rootView.findViewById(R.id.ly_service_time_dialog);

        if(bottomAnimationIn == null) {
            bottomAnimationIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in);
            bottomAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the field makes a later initView load a new animation instead of
                    // reusing a finished one.
                    bottomAnimationIn = null;
                    lyDialog.setEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Starts the slide-in only when it is not already running, which avoids restarting it on a
        // repeated initView.
        if(!bottomAnimationIn.hasStarted() || bottomAnimationIn.hasEnded()) {
            lyServiceDialog.startAnimation(bottomAnimationIn);

        }
        initEvent();
    }

    private void initEvent() {
        lyDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                setDialogDismiss();
            }
        });

        // Gives the card its own click handler, so taps on it are handled here and trigger no
        // dismissal.
        lyServiceDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        img_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                setDialogDismiss();
            }
        });
        ll_tow_day.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                ll_tow_day.setBackground(getResources().getDrawable(R.drawable.choose_time_box));
                ll_more_tow.setBackground(getResources().getDrawable(R.drawable.choose_no_time_box));
                tv_tow.setTextColor(getResources().getColor(R.color.text_shop_view1));
                tv_use_tow.setTextColor(getResources().getColor(R.color.text_shop_view1));
                tv_tow_more.setTextColor(getResources().getColor(R.color.gray_4));
                tv_use_tow_more.setTextColor(getResources().getColor(R.color.gray_3));

                // Saves "1" under the key "return_day", then notifies subscribers before sliding
                // the sheet away.
                ApiUtils.setSharedPreferencesValue(_mActivity,"return_day","1");
                BusManager.getBus().post(new ReturnTimeEvent(1,"0"));
                setDialogDismiss();

            }
        });
        ll_more_tow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                ll_tow_day.setBackground(getResources().getDrawable(R.drawable.choose_no_time_box));
                ll_more_tow.setBackground(getResources().getDrawable(R.drawable.choose_time_box));
                tv_tow.setTextColor(getResources().getColor(R.color.gray_4));
                tv_use_tow.setTextColor(getResources().getColor(R.color.gray_3));
                tv_tow_more.setTextColor(getResources().getColor(R.color.text_shop_view1));
                tv_use_tow_more.setTextColor(getResources().getColor(R.color.text_shop_view1));

                // This loading event is matched by the one posted in hideProgressDialog once the
                // presenter finishes.
                BusManager.getBus().post(new BaseLoadingEvent("",3,1));

                // The result arrives asynchronously in backTime or backTimeFail; the sheet stays
                // open until then.
                presenter.getSystemTime();


            }
        });
    }
    /**
     * Clears the backdrop colour first, then slides the backdrop out; pop runs only when the
     * animation ends.
     */
    private void setDialogDismiss(){
        lyDialog.setBackgroundColor(getResources().getColor(R.color.transparent));
        if(out == null) {
            out = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
            // Fixes the slide-out at 500 ms, whatever duration the animation resource sets.
            out.setDuration(500);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    out =null;
                    lyServiceDialog.setVisibility(View.GONE);
                    pop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Skips a second start while a slide-out is still running, so repeated taps or back
        // presses pop only once.
        if(!out.hasStarted() || out.hasEnded()){
            lyDialog.startAnimation(out);
        }



    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // No fragment transition is used; the view animations above handle the slide in and out.
        return new DefaultNoAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so the fragment is popped only after the
        // slide-out finishes.
        setDialogDismiss();
        return true;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0,0));

    }

    @Override
    public void backTime(SystemTime systemTime) {
        // The picker is opened only when this call creates out; if a dismissal already created it,
        // its listener is kept and only pops the fragment.
        if(out == null) {
            out = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
            out.setDuration(500);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    out =null;
                    lyServiceDialog.setVisibility(View.GONE);
                    pop();
                    try {
                        // The picker range runs from the server's date two days ahead to the
                        // server's current date plus getTimeDisplayRange days.
                        Date currentDate = DateUtil.getDateStr(systemTime.getCurrentDate());
                        BusManager.getBus().post(new StartFragmentFromCarMain(PickerViewTimeFragment.newInstance(1,"选择还车时间","2天以上",systemTime.getCurrentAfterTwoDate(),DateUtil.afterDay(currentDate,systemTime.getTimeDisplayRange()))));
                    } catch (ParseException e) {
                        // If the server date cannot be parsed, the fragment is already popped but
                        // no picker is opened.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if(!out.hasStarted() || out.hasEnded()){
            lyDialog.startAnimation(out);
        }

    }

    @Override
    public void backTimeFail() {
        // Without a server time, the device date from DateUtil.afterNDay becomes the picker's
        // start and is stored under "return_day".
        String currentDate =DateUtil.afterNDay();
        ApiUtils.setSharedPreferencesValue(_mActivity,"return_day",currentDate);
        lyDialog.setBackgroundColor(getResources().getColor(R.color.transparent));
        if(out == null) {

            out = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
            out.setDuration(500);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    out =null;
                    lyServiceDialog.setVisibility(View.GONE);
                    pop();
                    // The fallback range ends 30 days after the device's current date.
                    BusManager.getBus().post(new StartFragmentFromCarMain(PickerViewTimeFragment.newInstance(1,"选择还车时间","2天以上",currentDate,DateUtil.afterDay(new Date(),30))));

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
        if(!out.hasStarted() || out.hasEnded()){
            lyDialog.startAnimation(out);
        }

    }
}
