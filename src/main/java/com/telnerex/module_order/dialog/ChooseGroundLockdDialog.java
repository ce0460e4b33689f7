/*
 * Bottom menu dialog with three choices for a ground lock. When it opens, the menu slides in over
 * 300 ms. Choosing "random" or "choose" first reports 0 or 1 to the registered LockBtnCLick. Every
 * choice, cancel included, then plays the slide-out animation, hides the menu and dismisses the
 * dialog 300 ms later. The dialog is not cancelable, so these buttons are the only way to close
 * it.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChooseGroundLockdDialog extends Dialog {
    private Context context;
    private  TextView cancle_lock_tv;
    private  TextView random_lock_tv;
    private  TextView choose_lock_tv;
    private LinearLayout choose_lock_type_ly;

    private Animation bottomAnimationIn;
    private Animation bottomAnimationOut;
    /**
     * Optional receiver of the choice. When it is null, a choice only closes the dialog.
     */
    private LockBtnCLick lockBtnCLick;
    public ChooseGroundLockdDialog(@NonNull Context context) {
        super(context,R.style.MyDialog);
        this.context = context;
    }

    public void setLockBtnCLick(LockBtnCLick lockBtnCLick){
        this.lockBtnCLick = lockBtnCLick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cannot close the dialog, which keeps the slide-out path as the only exit.
        setCancelable(false);
        LayoutInflater.from(context);
        View rootView =  View.inflate(context, R.layout.order_choose_groundlock_pop, null);
        setContentView(rootView);

            initViews(rootView);
            initEvent();


    }

    private void initViews(View rootView) {
        // The animations are loaded again each time onCreate runs. The slide-out animation is kept
        // for reuse by setDialogDismiss.
        bottomAnimationIn = AnimationUtils.loadAnimation(context, R.anim.shopinfo_bottom_in);
        bottomAnimationOut = AnimationUtils.loadAnimation(context, R.anim.shopinfo_bottom_out);

        random_lock_tv = (TextView) rootView.findViewById(R.id.random_lock_tv);
        choose_lock_tv= (TextView) rootView.findViewById(R.id.choose_lock_tv);
        cancle_lock_tv= (TextView) rootView.findViewById(R.id.cancle_lock_tv);
        choose_lock_type_ly = (LinearLayout) rootView.findViewById(R.id.choose_lock_type_ly);
        //显示弹出菜单
        choose_lock_type_ly.setVisibility(View.VISIBLE);
        // The explicit 300 ms overrides whatever duration the animation resource declares.
        bottomAnimationIn.setDuration(300);
        choose_lock_type_ly.startAnimation(bottomAnimationIn);

    }

    private void initEvent() {

        random_lock_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                setClick(0);
            }
        });
        choose_lock_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                setClick(1);
            }
        });
        cancle_lock_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                setDialogDismiss();
            }
        });
    }

    /**
     * selectType is 0 for the random-lock button and 1 for the choose-lock button. The listener
     * runs before the exit animation starts.
     */
    private void setClick(int selectType){
        if (lockBtnCLick != null)
            lockBtnCLick.tvLockClick(selectType);
        setDialogDismiss();
    }
    public LockBtnCLick getLockBtnCLick(){
            return lockBtnCLick;
    }

    /**
     * Timeline: the 300 ms slide-out, then GONE, then another 300 ms delay, so the dialog
     * disappears about 600 ms after the tap. A new listener replaces the previous one on the
     * shared Animation each call.
     */
    private void setDialogDismiss(){
        bottomAnimationOut.setDuration(300);
        bottomAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                choose_lock_type_ly.setVisibility(View.GONE);
                // The Handler binds to the thread that delivers onAnimationEnd, so dismiss runs
                // there too.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                }, 300);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        choose_lock_type_ly.startAnimation(bottomAnimationOut);
    }

    /**
     * Callback receiving the chosen mode, either 0 for random or 1 for choose.
     */
    public interface LockBtnCLick{
        void tvLockClick(int isChooseLock);
    }
}
