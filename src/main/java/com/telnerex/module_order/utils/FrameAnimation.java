/*
 * Shows the frame at the given index, then posts the next step on the main looper after duration
 * ms. The chain runs to the last frame and then either wraps to 0 or stops, leaving that last
 * frame shown.
 */
package com.telnerex.module_order.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays a sequence of drawables as the background of an ImageView, one frame every duration ms.
 */
public class FrameAnimation {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView imageView;
    private int[] frameRes;
    private int duration;
    private boolean isRepeat;
    private boolean paused;

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean isRepeat) {
        this.imageView = imageView;
        this.frameRes = frameRes;
        this.duration = duration;
        this.isRepeat = isRepeat;
    }

    /**
     * Clears the pause flag, so play(i) also resumes from any frame; the index must lie within
     * frameRes.
     */
    public void play(final int index) {
        paused = false;
        if (frameRes.length == 0) {
            return;
        }
        imageView.setBackgroundResource(frameRes[index]);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    return;
                }
                if (index + 1 < frameRes.length) {
                    play(index + 1);
                } else if (isRepeat) {
                    play(0);
                }
            }
        }, duration);
    }

    public void pauseAnimation() {
        paused = true;
        // Drops every pending step on this handler, so the chain stops even before the flag is
        // read.
        handler.removeCallbacksAndMessages(null);
    }
}
