/*
 * Shows a booking tip as a panel over a transparent background. The inner panel slides in, and
 * only when that entrance animation ends are the backdrop and confirm button enabled. Tapping the
 * backdrop, the close icon or back runs a slide-out on the backdrop and then pops the fragment.
 * Confirming runs the same slide-out but also posts a BookVehicleEvent after popping. The shared
 * out field holds the exit animation while it runs, so repeated taps do not restart it.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.event.BookVehicleEvent;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class BookTipFragment extends BaseFragment {

    public static BookTipFragment newInstance() {
        return new BookTipFragment();
    }

    private ImageView img_closed;
    /**
     * Entrance animation for the inner panel; it is nulled when it ends, so a later initView loads
     * a fresh one.
     */
    private Animation bottomAnimationIn;
    /**
     * Exit animation shared by the confirm and dismiss paths; whichever path creates it first sets
     * its listener, and a tap on the other path during the 500 ms slide-out neither restarts it
     * nor swaps the listener.
     */
    private Animation out;
    private TextView tv_sure;

    private LinearLayout lyDialog;
    private LinearLayout lyServiceDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_tip;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        img_closed=view.findViewById(R.id.img_closed);
        tv_sure=view.findViewById(R.id.order_confirm_btn);
        lyDialog=view.findViewById(R.id.ly_dialog_return);
        // The backdrop and confirm button stay disabled until the entrance animation ends, so a
        // tap during the slide-in can neither dismiss nor confirm.
        lyDialog.setEnabled(false);
        lyServiceDialog=view.findViewById(R.id.ly_service_time_dialog);

        tv_sure.setEnabled(false);
        tv_sure.setClickable(false);


        if (bottomAnimationIn == null) {
            bottomAnimationIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in);
            bottomAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Dropping the reference lets a recreated view load and play a new entrance
                    // animation.
                    bottomAnimationIn = null;
                    lyDialog.setEnabled(true);
                    tv_sure.setEnabled(true);
                    tv_sure.setClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // A freshly loaded animation has not started, so on first entry this always runs; the
        // check only skips a call while an earlier run is still in progress.
        if (!bottomAnimationIn.hasStarted() || bottomAnimationIn.hasEnded()) {
            lyServiceDialog.startAnimation(bottomAnimationIn);
        }

        initEvent();
    }



    private void initEvent() {
        lyDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A backdrop tap closes the tip without posting the booking event.
                setDialogDismiss();
            }
        });

        // Consumes clicks on the dialog body so they don't dismiss it
        lyServiceDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        img_closed.setOnClickListener(new View.OnClickListener(){

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                setDialogDismiss();
                // Unlike backdrop and back dismissal, the close icon also calls
                // ToolsAnalysys.DirectDebitX with the host activity.
                ToolsAnalysys.DirectDebitX(_mActivity);
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The backdrop is made transparent before it is animated out.
                lyDialog.setBackgroundColor(getResources().getColor(R.color.transparent));

                if (out == null) {
                    out = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
                    // Sets a fixed 500 ms duration in code for the exit animation.
                    out.setDuration(500);
                    out.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            out = null;
                            lyServiceDialog.setVisibility(View.GONE);
                            // The event is posted only after pop() is called, and only on this
                            // confirm path.
                            pop();
                            BusManager.getBus().post(new BookVehicleEvent());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                // Starts the exit unless it is already running, so a double tap on confirm plays
                // it once.
                if (!out.hasStarted() || out.hasEnded()) {
                    lyDialog.startAnimation(out);
                }
            }
        });
    }

    /**
     * Dismisses without confirming: it clears the backdrop, slides it out, hides the panel and
     * pops, but posts no event.
     */
    private void setDialogDismiss() {
        lyDialog.setBackgroundColor(getResources().getColor(R.color.transparent));

        if (out == null) {
            out = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
            out.setDuration(500);
            out.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    out = null;
                    lyServiceDialog.setVisibility(View.GONE);
                    pop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (!out.hasStarted() || out.hasEnded()) {
            lyDialog.startAnimation(out);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // No fragment transition is used because the panel plays its own entrance and exit
        // animations.
        return new DefaultNoAnimator();
    }


    @Override
    public boolean onBackPressedSupport() {
        setDialogDismiss();
        // Returning true consumes back, so the fragment is removed only by the exit animation's
        // pop().
        return true;
    }

}
