/*
 * Shows a panel of feedback options over the current screen and animates it in. Each option
 * replaces this fragment with a web page for that topic, passing along the vehicle number and
 * location given to newInstance. The unread reply count decides whether the feedback-record entry
 * appears as a count link or as a plain enabled link. A backdrop tap or the back key plays a
 * slide-out animation and then returns to the main fragment. Bus events bracket the panel's life:
 * ControlOrderCardEvent type 1 shortly after opening, type 2 after closing, and
 * HomeCustomBtnEvent(2) on every path that leaves.
 */
package com.telnerex.module_main.mvp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.base.BaseWebViewFragment;
import com.telnerex.module_base.event.ControlOrderCardEvent;
import com.telnerex.module_base.event.HomeCustomBtnEvent;
import com.telnerex.module_base.event.HomeDialogNeedRemoveAnnouncementEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.RxTimerUtil;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 车辆故障
 */
public class FaultDialogFragment extends BaseFragment {
    /**
     * Filled from the arguments in initView. The location defaults to 0.0 when no arguments are
     * set.
     */
    private int unReadCount;
    private String vehicleNo;
    private double currentLatitude = 0.0;
    private double currentLongitude = 0.0;

    private ImageView ivUnreadDot;
    private LinearLayout llVehicleFault, llChargeFault, llOtherSuggestions;
    private LinearLayout lyFaultDialog, llFaultCommonDialog;
    private TextView tvReportFeedback, tvUndoFeedback;
    /**
     * Both animations are created lazily and set back to null when they end. A later call builds a
     * fresh one, while a running one is reused and not restarted.
     */
    private Animation bottomAnimationIn;
    private Animation out;

    /**
     * Stores all four values in the arguments Bundle so they survive fragment re-creation;
     * initView reads them back.
     */
    public static FaultDialogFragment newInstance(int reportFeedbackUnReadCount, String vehicleNo, double currentLatitude, double currentLongitude) {

        FaultDialogFragment faultDialogFragment = new FaultDialogFragment();
        Bundle info = new Bundle();
        info.putInt("unReadCount", reportFeedbackUnReadCount);
        info.putString("vehicleNo", vehicleNo);
        info.putDouble("currentLatitude", currentLatitude);
        info.putDouble("currentLongitude", currentLongitude);
        faultDialogFragment.setArguments(info);
        return faultDialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fault_dialg;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // A transparent root keeps the screen beneath visible around the panel.
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        Bundle bundle = getArguments();
        if (bundle != null) {
            unReadCount = bundle.getInt("unReadCount");
            vehicleNo = bundle.getString("vehicleNo");
            currentLatitude = bundle.getDouble("currentLatitude");
            currentLongitude = bundle.getDouble("currentLongitude");
        }
        // The fields must be filled before this call, because view setup branches on unReadCount
        // and the click handlers read the vehicle and location fields when tapped.
        initView(view);
        initEvent();
        // Half a second after setup, posts the type 1 order-card event on the main thread.
        // setDialogDismiss posts the matching type 2 event on close.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusManager.getBus().post(new ControlOrderCardEvent(1, "floating"));
            }
        }, 500);
    }

    private void initView(View view) {
        llVehicleFault = (LinearLayout) view.findViewById(R.id.ll_vehicle_fault);
        llChargeFault = (LinearLayout) view.findViewById(R.id.ll_charge_fault);
        llOtherSuggestions = (LinearLayout) view.findViewById(R.id.ll_other_suggestions);
        tvReportFeedback = (TextView) view.findViewById(R.id.tv_report_feedback);
        tvUndoFeedback = (TextView) view.findViewById(R.id.tv_undo_feedback);
        ivUnreadDot = (ImageView) view.findViewById(R.id.iv_unread_dot);
        lyFaultDialog = (LinearLayout) view.findViewById(R.id.ly_fault_dialog);
        // The backdrop ignores taps until the slide-in animation ends and re-enables it, so the
        // panel cannot be dismissed while it is still entering.
        lyFaultDialog.setEnabled(false);
        llFaultCommonDialog = (LinearLayout) view.findViewById(R.id.ll_fault_common_dialog);
        if (unReadCount > 0) {
            ivUnreadDot.setVisibility(View.VISIBLE);
            tvUndoFeedback.setVisibility(View.VISIBLE);
            // Disabled here, so only the unread-count link responds; both links open the same
            // feedback-record page.
            tvReportFeedback.setEnabled(false);
            tvReportFeedback.setText("我的上报反馈");
            // For example, an unReadCount of 3 renders a green "3" followed by the unread-replies
            // text and an arrow.
            tvUndoFeedback.setText(Html.fromHtml("<font color='#38B43C'>" + unReadCount + "</font>" + "个未读回复 >"));
        } else {
            ivUnreadDot.setVisibility(View.GONE);
            tvUndoFeedback.setVisibility(View.GONE);
            tvReportFeedback.setEnabled(true);
            tvReportFeedback.setText("我的上报反馈 >");
        }

    }

    private void initEvent() {


        // The just-created animation is never null at the guard below. Nulling it on end lets a
        // later initEvent run build a new one.
        if (bottomAnimationIn == null) {
            bottomAnimationIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in);
            bottomAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomAnimationIn = null;
                    lyFaultDialog.setEnabled(true);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        if (!bottomAnimationIn.hasStarted() || bottomAnimationIn.hasEnded()) {
            llFaultCommonDialog.startAnimation(bottomAnimationIn);
        }

        lyFaultDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDialogDismiss();
            }
        });

        // Registering a listener makes the panel clickable, so taps on it are consumed there
        // instead of passing through to views beneath it.
        llFaultCommonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        llVehicleFault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysys.ClickVehicleFailure(_mActivity);
                // Each option stores 0 under "vehicleFaultType" before opening its page.
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", 0);
                navigate(BaseWebViewFragment.newInstance("车辆故障"
                        , ApiUtils.getClauseAddressByKey(_mActivity, "vehicleBreakdown")
                        , vehicleNo, currentLatitude, currentLongitude, 0, "", 0, "", "", ""));
            }
        });

        llChargeFault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysys.ClickChargingFailure(_mActivity);
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", 0);
                // Only the vehicle-fault page receives the vehicle number; this and the other
                // pages pass an empty string in its place.
                navigate(BaseWebViewFragment.newInstance("充电桩故障"
                        , ApiUtils.getClauseAddressByKey(_mActivity, "chargingPileBreakdown")
                        , "", currentLatitude, currentLongitude, 0, "", 0, "", "", ""));
            }
        });

        llOtherSuggestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysys.ClickOther(_mActivity);
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", 0);
                navigate(BaseWebViewFragment.newInstance("其他建议"
                        , ApiUtils.getClauseAddressByKey(_mActivity, "otherProposal")
                        , "", currentLatitude, currentLongitude, 0, "", 0, "", "", ""));
            }
        });
        tvReportFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", 0);
                navigate(BaseWebViewFragment.newInstance("反馈记录"
                        , ApiUtils.getClauseAddressByKey(_mActivity, "feedbackRecord")
                        , "", currentLatitude, currentLongitude, 0, "", 0, "", "", ""));
            }
        });

        tvUndoFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", 0);
                navigate(BaseWebViewFragment.newInstance("反馈记录"
                        , ApiUtils.getClauseAddressByKey(_mActivity, "feedbackRecord")
                        , "", currentLatitude, currentLongitude, 0, "", 0, "", "", ""));
            }
        });
    }

    private void setDialogDismiss() {
        // Clears the backdrop tint immediately, so only the panel appears to move during the
        // slide-out.
        lyFaultDialog.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (out == null) {
            out = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
            // Overrides the duration from the animation resource with 500 ms.
            out.setDuration(500);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    out = null;
                    // Hides the panel once it has slid out, so it does not reappear at its
                    // original position during the 300 ms wait below.
                    llFaultCommonDialog.setVisibility(View.GONE);
                    BusManager.getBus().post(new HomeCustomBtnEvent(2));
                    // After a further 300 ms, pops back to the main fragment, keeping it on the
                    // stack because inclusive is false. It then posts the type 2 order-card event
                    // that pairs with the one sent on opening.
                    RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {
                        @Override
                        public void doNext(long number) {
                            popTo(RouteUtils.getMainFragment().getClass(), false);
                            BusManager.getBus().post(new ControlOrderCardEvent(2, "floating"));
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
        // Repeated taps or back presses during the slide-out find the same running instance and do
        // not restart it.
        if (!out.hasStarted() || out.hasEnded()) {
            lyFaultDialog.startAnimation(out);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // No fragment transition is used, because the panel runs its own slide animations.
        return new DefaultNoAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        setDialogDismiss();
        // Returning true consumes the back press, so the slide-out plays and the pop happens
        // afterwards instead of immediately.
        return true;
    }

    /**
     * Shared exit path for every option: it posts the button and announcement events first.
     * startWithPop then opens the target and removes this fragment, so going back from the target
     * does not return to this panel.
     */
    private void navigate(SupportFragment targetFragment) {
        BusManager.getBus().post(new HomeCustomBtnEvent(2));
        BusManager.getBus().post(new HomeDialogNeedRemoveAnnouncementEvent());

        startWithPop(targetFragment);
    }
}
