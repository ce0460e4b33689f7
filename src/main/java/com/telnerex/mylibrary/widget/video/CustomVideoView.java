/*
 * VideoView that takes the whole size its parent allows instead of keeping the video's aspect
 * ratio.
 */
package com.telnerex.mylibrary.widget.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满所给区域的 VideoView
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With EXACTLY and AT_MOST specs, getDefaultSize returns the spec's size, so the view
        // fills the available space. With UNSPECIFIED it returns 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    public void playVideo(Uri uri) {
        setVideoURI(uri);
        start();
    }
}
