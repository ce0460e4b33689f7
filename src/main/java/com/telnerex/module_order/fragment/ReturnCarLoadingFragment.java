/*
 * Shows a looping frame animation while a car return is being processed, and closes itself in
 * response to event-bus messages. initView starts the animation and onDestroyView stops it. A
 * ReturnCarLoadingEvent pops this fragment. A StartMainBrotherFragmentEvent is caught at priority
 * 2 and its fragment replaces this one.
 */
package com.telnerex.module_order.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.event.ReturnCarLoadingEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * 还车loading动画
 *
 */
public class ReturnCarLoadingFragment extends BaseFragment {

    private ImageView return_car_load;
    private AnimationDrawable animationDrawable;

    public static ReturnCarLoadingFragment newInstance(){
        return new ReturnCarLoadingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_returncar_loading;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        return_car_load = (ImageView) view.findViewById(R.id.return_car_load);
        return_car_load.setBackgroundResource(R.drawable.return_car_load_animlist);
                // The cast holds because the background was just set to an animation-list drawable
                // resource, which getBackground returns as an AnimationDrawable.
                animationDrawable=(AnimationDrawable)return_car_load.getBackground();//获取动画实例
        animationDrawable.start();//将逐帧动画启动

    }
    @Subscribe
    public void close(ReturnCarLoadingEvent event){
        pop();
    }
    @Subscribe(priority = 2)
    public void startCarParkEvent(StartMainBrotherFragmentEvent event) {
        // Cancelling delivery keeps lower-priority subscribers from also handling this event while
        // this loading screen is showing. This works only because this handler runs on the posting
        // thread, which is the default for @Subscribe.
        BusManager.getBus().cancelEventDelivery(event);
        if (event != null && event.fragment != null) {
            // The event's fragment replaces this one, so the loading screen does not stay on the
            // back stack.
            startWithPop(event.fragment);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawable is set only in initView, so this stop call relies on initView having run
        // for this view.
        animationDrawable.stop();//将逐帧动画停止
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }
}
