/*
 * Shows a splash ad with a countdown "skip" button, then leaves for the main screen or for an ad
 * page. initView reads the stored ad link and id, starts the presenter's station and clause
 * queries, and starts the countdown. The presenter then drives the view. refreshLeftTime stores
 * leftTime and waitTime on each tick, and hideCountTimeBtn ends the splash through skip. Those two
 * stored values also gate every tap. From the final second on, skip and ad taps are ignored, so
 * only the countdown's own end navigates. For video ads, mediaPlayer and showVoiceImg are shared
 * between the player's info callback and the mute toggle.
 */
package com.dalrebex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrirex.carsharing.ui.AdActivity;
import com.dalrebex.mvp.presenter.SplashFragmentPresenter;
import com.dalrebex.mvp.view.SplashView;
import com.telnerex.hainan.R;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.telnerex.mylibrary.widget.video.CustomVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SplashFragment extends BaseMvpFragment<SplashView, SplashFragmentPresenter> implements SplashView {
    private TextView skipBT;
    private ImageView splashIV;
    private GifImageView app_gif_img;
    private ImageView app_voice_img;
    private CustomVideoView app_videoView;
    private Disposable disposable;
    /**
     * Null until the first info event of the video player; the mute toggle only changes volume
     * once this is set.
     */
    private MediaPlayer mediaPlayer;
    private DoubleButtonDialog doubleButtonDialog;
    private String adUrl;
    private String adId;
    /**
     * True means muted: the mute icon shows and volume 0 is applied, so video ads start silent.
     */
    private boolean showVoiceImg = true;
    /**
     * Defaults until the first refreshLeftTime call; with waitTime 2 the tap cut-off already holds
     * once leftTime reaches 1.
     */
    private int waitTime = 2;//倒计时
    private int leftTime = 0;
    /**
     * Persisted under "splash_login_count"; skip raises it from 0 to 1 on the first run only.
     */
    private int loginCount = 0;
    /**
     * 1 marks a video ad; only then do onResume, onPause and onDestroyView touch the video view.
     */
    private int displayType = 0;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_splash;
    }

    @Override
    public SplashFragmentPresenter initPresenter() {
        return new SplashFragmentPresenter(_mActivity, this);
    }

    @Override
    public void initView(View view) {
        // Falls back to the field's current value, 0, when nothing is stored.
        loginCount = BLUtils.getIntValue(_mActivity, "splash_login_count", loginCount);
        skipBT = (TextView) view.findViewById(R.id.app_skip_btn);
        splashIV = (ImageView) view.findViewById(R.id.app_splash_img);
        app_gif_img = (GifImageView) view.findViewById(R.id.app_gif_img);
        app_voice_img = (ImageView) view.findViewById(R.id.app_voice_img);
        app_videoView = (CustomVideoView) view.findViewById(R.id.app_videoView);
        adUrl = BLUtils.getStringValue(_mActivity, "splash_adUrl", "");
        // A missing id is read as 0L and becomes the string "0".
        adId = String.valueOf(BLUtils.getLongValue(_mActivity, "adId", 0L));
        // The ad image reacts to taps only when a stored ad link exists.
        if (!adUrl.isEmpty()) {
            splashIV.setEnabled(true);
        } else {
            splashIV.setEnabled(false);
        }

        Tools.reportAppEventInfo(_mActivity, "A0L010", "app_startup", "", "查看欢迎页面", "", adId, "", "");

        skipBT.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Tools.setUnDoubleClick(skipBT);

                // Cut-off example: with waitTime 3, a tap at leftTime 2 (2 >= 2) is ignored, which
                // leaves navigation to hideCountTimeBtn.
                if (leftTime >= (waitTime - 1)) {
                    return;
                }
                if (presenter != null) {
                    // Stops the countdown before leaving, so navigation is started here and not
                    // again by the timer.
                    presenter.stopCountTime();
                }
                skip(0);
            }
        });
        Log.i("devtag", "onUpgrade: " +BLUtils.getBooleanValue(_mActivity,"isDBUpdateTime",true));
        // With the flag unset or true, stations are queried with an empty time. Otherwise the
        // stored DBUpdateTime is used, falling back to the current time as a 14-digit
        // yyyyMMddHHmmss string.
        if (BLUtils.getBooleanValue(_mActivity, "isDBUpdateTime",true))
        {
            presenter.queryAllStation("");
        } else
        {

            String currentTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
            presenter.queryAllStation(BLUtils.getStringValue(_mActivity, "DBUpdateTime", currentTime));
        }
        presenter.queryMemberClauseAddress();

        // The countdown starts only after both queries have been issued.
        presenter.startCountTime();
    }

    @Override
    public void showImage(String imagePath) {
        splashIV.setVisibility(View.VISIBLE);
        Glide.with(this).load(imagePath).into(splashIV);

        splashIV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The click is reported to three analytics channels before the cut-off check, so a
                // tap in the final second is still counted even though it does not navigate.
                Tools.reportAppEventInfo(_mActivity, "A0L011", "app_startup", "app_startup", "点击欢迎页面", "", adId, "", "");

                try {
                    JSONObject pro = new JSONObject();
                    pro.put("platform", "android");
                    pro.put("activity_id", "" + adId);
                    Tools.reportData(_mActivity, "RecordAdCampaign", pro);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToolsAnalysys.RecordAdCampaign(_mActivity, "" + adId);
                Tools.setUnDoubleClick(splashIV);

                if (leftTime >= (waitTime - 1)) {
                    return;
                }
                // Does nothing when no ad link is stored.
                skipAdDetail();
            }
        });
    }

    @Override
    public void showVideo(String videoPath) {
        // Marks the ad as video, so lifecycle callbacks pause and resume it.
        displayType = 1;
        app_videoView.setVisibility(View.VISIBLE);
        app_voice_img.setVisibility(View.VISIBLE);
        app_videoView.setVideoPath(videoPath);
        app_videoView.start();
        // Reaching the end of the video does nothing, so leaving still depends on the countdown.
        app_videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        app_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {

                        // The view's background is cleared only once the first video frame
                        // renders.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            if (app_videoView != null) {
                                app_videoView.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                        if (mp != null) {
                            // The player is only known from this callback, so the voice toggle
                            // cannot change volume before the first info event. Until then it only
                            // swaps the icon. Each info event applies the volume the icon shows.
                            mediaPlayer = mp;
                            float volume = showVoiceImg ? 0f : 1f;
                            mp.setVolume(volume, volume);
                            mp.start();
                        }
                        return true;
                    }
                });


            }
        });
        app_videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // This runs for every touch event, down and up alike, so one tap can be reported
                // more than once.
                Tools.reportAppEventInfo(_mActivity, "A0L011", "app_startup", "app_startup", "点击欢迎页面", "", adId, "", "");
                Tools.setUnDoubleClick(app_videoView);
                ToolsAnalysys.RecordAdCampaign(_mActivity, "" + adId);

                // Returning false in the final second leaves the touch unconsumed, and no ad page
                // opens.
                if (leftTime >= (waitTime - 1)) {
                    return false;
                }
                skipAdDetail();
                return true;
            }
        });
        app_voice_img.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Flips the muted flag and its icon. Volume changes only if the player has already
                // been captured.
                if (showVoiceImg) {
                    showVoiceImg = false;
                    app_voice_img.setImageResource(R.drawable.icon_voiced);
                    if (presenter != null && mediaPlayer != null) {
                        mediaPlayer.setVolume(1f, 1f);
                    }
                } else {
                    showVoiceImg = true;
                    app_voice_img.setImageResource(R.drawable.icon_mute);
                    if (presenter != null && mediaPlayer != null) {
                        mediaPlayer.setVolume(0f, 0f);
                    }
                }
            }
        });
    }

    @Override
    public void showGIF(String gifPath) {
        app_gif_img.setVisibility(View.VISIBLE);
        try {
            // Loads the GIF file and plays it once. On an IOException the view stays visible but
            // shows nothing.
            GifDrawable gifFromFile = new GifDrawable(new File(gifPath));
            gifFromFile.setLoopCount(1);//设置循环次数
            app_gif_img.setImageDrawable(gifFromFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showAskPermissionDialog(Permission permission) {
        // Builds and shows the dialog only when none exists, so repeated calls are ignored while
        // one is open.
        if (doubleButtonDialog == null) {
            doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "使用应用需要权限，请到设置打开", "",
                    "确定", "取消");
            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                @Override
                public void clickSure() {
                    // Both buttons dismiss the dialog and clear the field, so a later call can
                    // show a new one, and then close the screen.
                    if (doubleButtonDialog != null) {
                        doubleButtonDialog.dismiss();
                        doubleButtonDialog = null;
                    }
                    //打开本应用权限设置
                    DeviceUtil.gotoSetting(_mActivity);
                    //关闭界面
                    _mActivity.onBackPressed();
                }
            });
            doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                @Override
                public void clickCancle() {
                    if (doubleButtonDialog != null) {
                        doubleButtonDialog.dismiss();
                        doubleButtonDialog = null;
                    }
                    //关闭界面
                    _mActivity.onBackPressed();
                }
            });
            doubleButtonDialog.show();

        }
    }

    @Override
    public void hideAskPermissionDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void skip(int code) {
        // Stops the video and clears the field, so later lifecycle callbacks skip the view.
        if (app_videoView != null) {
            app_videoView.stopPlayback();
            app_videoView = null;
        }

        // On the first run the count is set to 1 and saved. Both branches then do the same thing:
        // leave fullscreen, open the main screen and close this screen.
        if (this.loginCount == 0) {
            this.loginCount++;

            BLUtils.setIntValue(_mActivity, "splash_login_count", loginCount);

            // Forces the window out of fullscreen before the main screen opens.
            _mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            RouteUtils.startMainActivity(_mActivity, "");
            _mActivity.onBackPressed();
        } else {
            _mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            RouteUtils.startMainActivity(_mActivity, "");
            _mActivity.onBackPressed();
        }
    }

    @Override
    public void hideCountTimeBtn() {
        // Disposes any held subscription first, then leaves through skip(0).
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        skip(0);
    }

    @Override
    public void refreshLeftTime(int leftTime, int waitTime) {
        this.waitTime = waitTime;
        this.leftTime = leftTime;
        // Shows the seconds still left, e.g. waitTime 3 and leftTime 1 give "跳过 2". It also stores
        // leftTime and waitTime for the tap cut-off checks.
        skipBT.setText("跳过 " + (waitTime - leftTime));
    }

    private void skipAdDetail() {
        // Navigates only when an ad link exists. It stops the countdown, opens AdActivity with the
        // link, then closes this screen.
        if (!adUrl.isEmpty()) {
            if (presenter != null) {
                presenter.stopCountTime();
            }
            Intent intent = new Intent(_mActivity, AdActivity.class);
            intent.putExtra("adUrl", adUrl);
            _mActivity.startActivity(intent);
            _mActivity.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.d("AppStartActivity SplashFragment onResume ");
        // Resumes only a video ad whose view has not been cleared by skip.
        if (displayType == 1) {//视频
            if (app_videoView != null) {
                app_videoView.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (displayType == 1) {
            if (app_videoView != null) {
                app_videoView.pause();
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player when the view goes away, unless skip already did.
        if (displayType == 1) {
            if (app_videoView != null) {
                app_videoView.stopPlayback();
                app_videoView = null;
            }
        }

    }

    @Override
    public void finishSplash() {
        // Finishes the host activity directly, unlike skip, which goes through onBackPressed.
        _mActivity.finish();
    }
}
