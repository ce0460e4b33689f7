/*
 * Plays the launch video. initView starts playback, and every way out (tapping the finish text, a
 * playback error, or the video ending) calls the activity's onBackPressed to leave. onResume and
 * onPause start and pause the video, and onDestroyView stops it. After the video is stopped,
 * videoView is set to null, so each lifecycle callback checks it first.
 */
package com.dalrebex.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telnerex.hainan.R;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.mylibrary.widget.video.CustomVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 启动页 视频展示 组件
 */
public class AppStartVideoFragment extends BaseFragment {
    /**
     * Set to null after a skip tap or in onDestroyView; any later use must check for null.
     */
    private CustomVideoView videoView;
    /**
     * Text view the user taps to skip the video.
     */
    private TextView tx;

    public static AppStartVideoFragment newInstance() {
        return new AppStartVideoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_start_video;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        tx = ((TextView) view.findViewById(R.id.app_start_finish));
        videoView = (CustomVideoView) view.findViewById(R.id.app_videoView);
        videoView.playVideo(Uri.parse(""));
        videoView.requestFocus();
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The video stops before leaving, and nulling the field keeps onPause and
                // onDestroyView from touching a stopped player.
                if (videoView != null) {
                    videoView.stopPlayback();
                    videoView = null;
                }
                _mActivity.onBackPressed();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                _mActivity.onBackPressed();
                // Returning true reports the error as handled, after the activity has already been
                // asked to go back.
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                _mActivity.onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // Restarts playback when the fragment returns to the foreground.
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops playback when the views go away, unless the skip tap already did and nulled the
        // field.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
    }

}
