/*
 * Splash-screen view contract extending BaseView, through which callers request a permission
 * dialog, show image, video or GIF content, update or hide the countdown, and close the screen.
 */
package com.dalrebex.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.mylibrary.permission.Permission;

public interface SplashView extends BaseView {
    /**
     * Paired with hideAskPermissionDialog, which dismisses the dialog opened here.
     */
    void showAskPermissionDialog(Permission permission);

    void hideAskPermissionDialog();

    void skip(int seconds);

    /**
     * 显示图片
     */
    void showImage(final String imgUrl);

    /**
     * 显示视频
     */
    void showVideo(final String url);

    /**
     * 显示gif图
     */
    void showGIF(final String url);

    /**
     * 退出闪屏页
     */
    public void finishSplash();

    /**
     * 隐藏倒计时按钮
     */
    public void hideCountTimeBtn();

    /**
     * 刷新等待时间
     * @param totalTime
     * @param currentTime
     */
    public void refreshLeftTime(int totalTime,int currentTime);
}
