/*
 * Shows a modal pop-up over a half-transparent backdrop that reports three pending counts: traffic
 * violations, violation penalty fees and repair compensation. Each row is visible only when its
 * count is above zero. The counts come in through newInstance arguments and are read in initView.
 * The close button posts the counts and an announcement event, then startBezierPath flies the
 * dialog along a curve toward targetView while shrinking it, and pops the fragment when that ends.
 * The details button pops at once and posts an event to open the violation list, while the back
 * key is consumed and never dismisses the dialog.
 */
package com.telnerex.module_vehicle.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.event.ShowAnnouncementEvent;
import com.telnerex.module_base.event.StartMainFragmentEvent;
import com.telnerex.module_base.event.ViolationEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/*
 * <p>违章待处理弹窗
 */
public class UntreatedViolationFragment extends BaseFragment {

    private LinearLayout llViolationUntreated;//待处理违章彩色渐变框
    private LinearLayout llViolationBreach;//违约金处理渐变框
    private LinearLayout llViolationMaintenance;//维修赔偿渐变框
    private LinearLayout containerLL;//总弹窗布局
    private ImageView ivViolationCloseDialog;//关闭弹窗按钮
    private TextView tvViolationUntreatedNum;//待处理违章数量
    private TextView tvViolationBreachNum;//违约金待处理数量
    private TextView tvViolationMaintenanceNum;//维修赔偿待处理数量
    private TextView tvViolationCheckDetails;//查看详情按钮
    /**
     * rootView is the fragment root whose backdrop colour is switched; targetView marks where the
     * closing animation ends.
     */
    private View rootView, targetView;

    /**
     * A new measure is built on each startBezierPath call and read by its update listener;
     * mCurrentPosition is reused every frame as the x,y output of getPosTan.
     */
    private PathMeasure measure;
    private float[] mCurrentPosition = new float[2];

    /**
     * All three counts stay 0 when the fragment has no arguments, which hides every row.
     */
    private int violationNum;
    private int defaultNum;
    private int maintenanceNum;

    /**
     * The keys written here must match the ones initView reads.
     */
    public static UntreatedViolationFragment newInstance(int violationNum, int defaultNum, int maintenanceNum) {
        UntreatedViolationFragment fragment = new UntreatedViolationFragment();
        Bundle args = new Bundle();
        args.putInt("violationNum", violationNum);
        args.putInt("defaultNum", defaultNum);
        args.putInt("maintenanceNum", maintenanceNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragment transitions are turned off; the only dismiss motion is the curve animation in
        // startBezierPath.
        return new DefaultNoAnimator();
    }


    /**
     * 拦截返回键，弹窗显示时不响应返回
     *
     * @return true:已消费返回事件
     */
    @Override
    public boolean onBackPressedSupport() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fragment_untreated_violation;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // Dims everything behind the dialog. Both buttons clear this colour before dismissing, so
        // the fly-away runs over an undimmed screen.
        rootView.setBackgroundColor(getResources().getColor(R.color.transparent50));

        Bundle bundle = getArguments();
        if (bundle != null) {
            violationNum = bundle.getInt("violationNum");
            defaultNum = bundle.getInt("defaultNum");
            maintenanceNum = bundle.getInt("maintenanceNum");
        }

        ivViolationCloseDialog = (ImageView) view.findViewById(R.id.iv_violation_close_dialog);
        tvViolationUntreatedNum = (TextView) view.findViewById(R.id.tv_violation_untreated_num);
        tvViolationBreachNum = (TextView) view.findViewById(R.id.tv_violation_breach_num);
        tvViolationMaintenanceNum = (TextView) view.findViewById(R.id.tv_violation_maintenance_num);
        tvViolationCheckDetails = (TextView) view.findViewById(R.id.tv_violation_check_details);
        llViolationUntreated = (LinearLayout) view.findViewById(R.id.ll_violation_untreated);
        llViolationBreach = (LinearLayout) view.findViewById(R.id.ll_violation_breach);
        llViolationMaintenance = (LinearLayout) view.findViewById(R.id.ll_violation_maintenance);
        containerLL = view.findViewById(R.id.dialog_ll);
        targetView = view.findViewById(R.id.target_v);


        //一进来判断待处理违章数量是否大于0
        if (violationNum > 0) {
            //大于0显示待处理违章
            llViolationUntreated.setVisibility(View.VISIBLE);
        } else {
            llViolationUntreated.setVisibility(View.GONE);
        }

        // When violations are the only non-zero count, this row gets 30 px of top padding; counts
        // (2,0,0) pad it, (2,1,0) do not.
        if (violationNum != 0 && defaultNum == 0 && maintenanceNum == 0) {
            llViolationUntreated.setPadding(0, 30, 0, 0);
        }

        //大于0显示违约金待处理违章
        if (defaultNum > 0) {
            llViolationBreach.setVisibility(View.VISIBLE);
        } else {
            llViolationBreach.setVisibility(View.GONE);
        }

        // Same rule for the penalty row: padded only for counts like (0,1,0).
        if (violationNum == 0 && defaultNum != 0 && maintenanceNum == 0) {
            llViolationBreach.setPadding(0, 30, 0, 0);
        }

        //大于0显示维修赔偿待处理违章
        if (maintenanceNum > 0) {
            llViolationMaintenance.setVisibility(View.VISIBLE);
        } else {
            llViolationMaintenance.setVisibility(View.GONE);
        }

        // Same rule for the repair row: padded only for counts like (0,0,4).
        if (violationNum == 0 && defaultNum == 0 && maintenanceNum != 0) {
            llViolationMaintenance.setPadding(0, 30, 0, 0);
        }

        // Only the number sits inside the font tag, so a count of 3 renders as 有3笔违章待处理 with just
        // the 3 in orange.
        tvViolationUntreatedNum.setText(Html.fromHtml("有<font color='#FE9526'>" + violationNum + "</font>" + "笔违章待处理"));
        tvViolationBreachNum.setText(Html.fromHtml("有<font color='#FE9526'>" + defaultNum + "</font>" + "笔违章违约金待支付"));
        tvViolationMaintenanceNum.setText(Html.fromHtml("有<font color='#FE9526'>" + maintenanceNum + "</font>" + "笔维修赔偿待支付"));


        //关闭弹窗按钮点击事件
        ivViolationCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Disabling the button stops a second tap from posting the events twice and
                // starting another animation during the 800 ms run.
                v.setEnabled(false);
                // The events go out before the animation starts, not after the fragment is popped.
                BusManager.getBus().post(new ViolationEvent(violationNum, defaultNum, maintenanceNum));
                BusManager.getBus().post(new ShowAnnouncementEvent());
                rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
                // rootContainer is the coordinate frame for the path. Passing false means nothing
                // is posted after the pop.
                startBezierPath(rootContainer, containerLL, false);
            }
        });

        tvViolationCheckDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
                // This path skips the animation: it pops immediately and then posts the event that
                // opens the violation list.
                pop();
                BusManager.getBus().post(new StartMainFragmentEvent(RouteUtils.getViolationFragment()));
            }
        });


    }

    /**
     * 开始移动动画
     */
    private void startBezierPath(View group, View needAnim, final boolean isDetailClick) {
        // viewWH receives the window position of the animated view, childAt that of the group, and
        // endLocation that of targetView; all path points are then expressed relative to the
        // group.
        final int viewWH[] = new int[2];
        int[] endLocation = new int[2];
        final int childAt[] = new int[2];
        if (group != null) {
            group.getLocationInWindow(childAt);
        }
        if (needAnim != null) {
            needAnim.getLocationInWindow(viewWH);
        }
        try {
            if (targetView != null) {
                targetView.getLocationInWindow(endLocation);
            }
            // The start is the centre of needAnim in group coordinates. With needAnim at window
            // (100,400), the group at (0,80) and a 600x500 size, start = (100+300, 320+250) =
            // (400,570). Width and height are halved with integer division.
            final float startX = viewWH[0] - childAt[0] + needAnim.getWidth() / 2;
            final float startY = viewWH[1] - childAt[1] + needAnim.getHeight() / 2;
            // The end is the horizontal centre of targetView at its top edge. If targetView or
            // needAnim is null, these size reads throw and the catch below takes over.
            float endX = endLocation[0] - childAt[0] + targetView.getWidth() / 2;
            float endY = endLocation[1] - childAt[1];
            Path path = new Path();
            path.moveTo(startX, startY);
            // The control point is taken from the screen size, not group coordinates, and bends
            // the curve out to the right; on a 1080x1920 screen it is (810,960).
            path.quadTo((getResources().getDisplayMetrics().widthPixels) * 3 / 4, getResources().getDisplayMetrics().heightPixels / 2, endX, endY);
            measure = new PathMeasure(path, false);
            final View finalNeedAnim = needAnim;
            // Animates the distance travelled along the path from 0 to its full length over 800
            // ms, speeding up. Each frame finds the point at that distance, and the translation is
            // that point minus the start, because the view's own layout position is the start.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, measure.getLength());
            valueAnimator.setDuration(800);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    try {
                        float value = (Float) valueAnimator.getAnimatedValue();
                        measure.getPosTan(value, mCurrentPosition, null);
                        finalNeedAnim.setTranslationX(mCurrentPosition[0] - startX);
                        finalNeedAnim.setTranslationY(mCurrentPosition[1] - startY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Runs the scale from 1 to 0 with the same duration and interpolator, so the dialog
            // shrinks to nothing as it reaches the target.
            ValueAnimator alphaAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
            alphaAnim.setDuration(800);
            alphaAnim.setInterpolator(new AccelerateInterpolator());
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float t = (float) animation.getAnimatedValue();
                    finalNeedAnim.setScaleX(t);
                    finalNeedAnim.setScaleY(t);
                }
            });
            AnimatorSet setAnimator = new AnimatorSet();
            setAnimator.playTogether(valueAnimator, alphaAnim);
            setAnimator.start();
            // The listener is added after start() but before any frame runs, so onAnimationEnd is
            // still delivered.
            setAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Pops only after the motion finishes. For a details click, the violation list
                    // opens 500 ms later, giving the pop time to complete.
                    pop();
                    if (isDetailClick) {
                        //跳转违章列表
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BusManager.getBus().post(new StartMainFragmentEvent(RouteUtils.getViolationFragment()));
                            }
                        }, 500);
                    }
                }
            });
        } catch (Exception e) {
            // Fallback when the path set-up throws: the dialog is removed without animation, and
            // the same delayed navigation is applied for a details click.
            e.printStackTrace();
            pop();
            if (isDetailClick) {
                //跳转违章列表
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BusManager.getBus().post(new StartMainFragmentEvent(RouteUtils.getViolationFragment()));
                    }
                }, 500);
            }
        }
    }

}
