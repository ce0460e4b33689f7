/*
 * Shows a service menu as a panel that slides in from the bottom, with entries for emergency
 * rescue, common problems, online chat and a phone hotline. Half a second after opening it posts
 * ControlOrderCardEvent(1,"floating") through a shared Handler. Each of the four entries clears
 * that Handler and posts HomeCustomBtnEvent(1) and HomeDialogNeedRemoveAnnouncementEvent. The two
 * web entries then replace this fragment, while chat and phone first pop back to the main
 * fragment. Tapping outside the panel, or pressing back, plays the slide-out animation and then
 * returns to the main fragment.
 */
package com.telnerex.module_main.mvp.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;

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
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;

import io.reactivex.functions.Consumer;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class ServiceDialogFragment extends BaseFragment{


    private TextView tvCommonProblems;
    private TextView tvEmergencyRescue;
    private TextView tvPhoneHotLine, tvOnlineCustomer;
    private LinearLayout lyDialog;
    private LinearLayout lyServiceDialog;
    private Animation bottomAnimationIn; //底部进入动画
    private Animation out; //底部退出动画
    /**
     * Holds the delayed floating-card post, so leaving through an entry can cancel it.
     */
    private Handler handler;

    public static ServiceDialogFragment newInstance() {
        return new ServiceDialogFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_service_problems;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // A transparent background lets the screen underneath show around the panel.
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        initView(view);
        initEvent();
        // The Handler is created after the listeners are set, but before any tap can reach them.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BusManager.getBus().post(new ControlOrderCardEvent(1,"floating"));
            }
        },500);

    }

    private void initView(View view) {
        tvEmergencyRescue = (TextView) view.findViewById(R.id.tv_emergency_rescue);
        tvCommonProblems = (TextView) view.findViewById(R.id.tv_service_common_problems);
        tvPhoneHotLine = (TextView) view.findViewById(R.id.tv_service_phone_hotline);
        tvOnlineCustomer = (TextView) view.findViewById(R.id.ll_service_online_customer);
        lyDialog = (LinearLayout) view.findViewById(R.id.ly_dialog);
        lyDialog.setEnabled(false);//动画未结束前，禁止点击
        lyServiceDialog = (LinearLayout) view.findViewById(R.id.ly_service_dialog);
        // The animation is loaded only when missing. Its end callback sets it to null so that a
        // later call loads a fresh one.
        if (bottomAnimationIn == null) {
            bottomAnimationIn = AnimationUtils
                .loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in);
            bottomAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomAnimationIn = null;
                    lyDialog.setEnabled(true);//动画加载结束后，激活点击
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        }
        // Does not restart the slide-in while it is already running.
        if (!bottomAnimationIn.hasStarted() || bottomAnimationIn.hasEnded()) {
            lyServiceDialog.startAnimation(bottomAnimationIn);
        }


    }

    private void initEvent() {
        // lyDialog is the area around the panel, and stays disabled until the slide-in ends.
        lyDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialogDismiss();
            }
        });

        // The empty listener makes the panel clickable, so taps inside it are consumed and do not
        // dismiss the menu.
        lyServiceDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvEmergencyRescue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysys.ClickEmergencyRescue(_mActivity);
                // Stores 0 under "vehicleFaultType" before the page opens; the common-problems
                // entry does the same.
                ApiUtils.setSharedPreferencesValueInt(_mActivity,"vehicleFaultType",0);
                // Opens the same questionUrl page as common problems, with "?localtion=emergency"
                // appended.
                navigate(BaseWebViewFragment
                    .newInstance("紧急救援", ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")+"?localtion=emergency", "",
                        0,0,0,"",0,"","",""));
            }
        });

        tvCommonProblems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysys.ClickCommonProblem(_mActivity);
                ApiUtils.setSharedPreferencesValueInt(_mActivity,"vehicleFaultType",0);
                navigate(BaseWebViewFragment.newInstance("常见问题", ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl"),
                    "",0,0,0,"",0,"","",""));
            }
        });

        tvOnlineCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysys.ClickOnlineService(_mActivity);
                // Cancels the pending floating-card post, pops back to the main fragment without
                // removing it, and posts the home events before the chat is opened.
                handler.removeCallbacksAndMessages(null);
                popTo(RouteUtils.getMainFragment().getClass(), false);
                BusManager.getBus().post(new ControlOrderCardEvent(2,"floating"));
                BusManager.getBus().post(new HomeDialogNeedRemoveAnnouncementEvent());
                BusManager.getBus().post(new HomeCustomBtnEvent(1));
                UdeskSDKManager.getInstance().entryChat(_mActivity);
            }
        });

        tvPhoneHotLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysys.ClickCall(_mActivity);
                handler.removeCallbacksAndMessages(null);
                popTo(RouteUtils.getMainFragment().getClass(), false);
                BusManager.getBus().post(new ControlOrderCardEvent(2,"floating"));
                BusManager.getBus().post(new HomeDialogNeedRemoveAnnouncementEvent());
                BusManager.getBus().post(new HomeCustomBtnEvent(1));
                // The permission result arrives asynchronously, after the pop. If granted, the
                // call is placed directly with ACTION_CALL; if refused, a toast is shown and the
                // app's settings page opens. Exceptions are only printed.
                try {
                    new RxPermissions(_mActivity)
                        .requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"4000000000"));
                                    _mActivity.startActivity(intent);
                                } else {
                                    Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                    DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void setDialogDismiss() {
        // Clears the background at once while the panel animates out.
        lyDialog.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (out == null) {
            out = AnimationUtils
                .loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
            // Overrides the loaded duration with 500 ms.
            out.setDuration(500);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the slide-out ends, the panel is hidden and HomeCustomBtnEvent(1) is
                    // posted. After 300 ms it pops to the main fragment and posts
                    // ControlOrderCardEvent(2,"floating").
                    out = null;
                    lyServiceDialog.setVisibility(View.GONE);
                    BusManager.getBus().post(new HomeCustomBtnEvent(1));
                    RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {
                        @Override
                        public void doNext(long number) {
                            popTo(RouteUtils.getMainFragment().getClass(), false);
                            BusManager.getBus().post(new ControlOrderCardEvent(2,"floating"));
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        }
        //动画进行中不重复启动
        if (!out.hasStarted() || out.hasEnded()) {
            lyDialog.startAnimation(out);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // No fragment transition is used, because the panel plays its own animations.
        return new DefaultNoAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back plays the dismiss animation, and returning true stops the default back handling.
        setDialogDismiss();
        return true;
    }

    /**
     * Cancels the pending floating-card post and posts the home events, then startWithPop puts the
     * target fragment in place of this one.
     */
    private void navigate(SupportFragment fragment) {
        handler.removeCallbacksAndMessages(null);
        BusManager.getBus().post(new HomeCustomBtnEvent(1));
        BusManager.getBus().post(new HomeDialogNeedRemoveAnnouncementEvent());
        startWithPop(fragment);
    }

}
