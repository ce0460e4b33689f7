/*
 * Flips between two views like a card turning over, using rotationY animators. The visible view
 * turns from 0° to 90° with acceleration for 300 ms. When that ends, it is set GONE, the other
 * view is made VISIBLE, and the other view turns from -90° to 0° with deceleration. The roles
 * depend on whether the first argument is GONE, so repeated calls with the same two views swap
 * them back and forth.
 */
package com.telnerex.module_base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class ViewFlip extends FrameLayout {

    public ViewFlip(Context context) {
          super(context);
    }

    /**
     *
     * @param visToInvisList  需要隐藏的视图
     * @param invisToVisList   需要显示的视图
     */
    public static void FlipView(final View visToInvisList, final View invisToVisList) {

        //AccelerateInterpolator:动画加速
        AccelerateInterpolator accelInterpolator = new AccelerateInterpolator();
        //DecelerateInterpolator:动画减速
        final DecelerateInterpolator decelInterpolator = new DecelerateInterpolator();

        final ObjectAnimator invisToVis;//从不可见 到可见的选项动画
        ObjectAnimator visToInvis ;//从可见 到不可见的选项动画
        final View visibleList;//动画结束后隐藏的视图
        final View invisibleList;//动画结束后显示的视图

        //如果被隐藏的View 是不可见状态，则两个视图的角色互换
        if(visToInvisList.getVisibility() == View.GONE){
            //把当前显示的视图通过y轴旋转从0度到90度（隐藏到视线边缘的形式）
            visToInvis = ObjectAnimator.ofFloat(invisToVisList,"rotationY",0f,90f);
            //把当前隐藏的视图通过y轴旋转从-90度到0度（视线边缘恢复到正面的形式）
            invisToVis = ObjectAnimator.ofFloat(visToInvisList,"rotationY",-90f,0f);
            // Example: if the first view is GONE and the second is shown, the second turns away
            // and the first turns in.
            visibleList = invisToVisList;
            invisibleList = visToInvisList;
        }else {
            visToInvis = ObjectAnimator.ofFloat(visToInvisList, "rotationY", 0f, 90f);
            invisToVis = ObjectAnimator.ofFloat(invisToVisList, "rotationY", -90f, 0f);
            visibleList = visToInvisList;
            invisibleList = invisToVisList;
        }

        // The two halves run one after the other, so the whole flip takes 600 ms.
        visToInvis.setDuration(300);
        invisToVis.setDuration(300);

        visToInvis.setInterpolator(accelInterpolator);
        invisToVis.setInterpolator(decelInterpolator);

        visToInvis.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                //当 被隐藏的item 播放完成时，先将它GONE 掉，
                //再开始播放要显示的item从边缘恢复到正面
                visibleList.setVisibility(View.GONE);
                // The second half starts only from the first half's end callback, so the two
                // rotations never overlap.
                invisToVis.start();
                //然后，把要显示的视图设置为VISIBLE。
                invisibleList.setVisibility(View.VISIBLE);
            }
        });
        visToInvis.start();
    }

}
