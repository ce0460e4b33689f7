/*
 * Writes each message to logcat unchanged, at the given priority and tag.
 */
package com.telnerex.mylibrary.logger.inner;

import android.util.Log;

/**
 * 输出到 logcat
 */
public class LogcatTree {

    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
