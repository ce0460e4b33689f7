/*
 * Wraps android.util.Log so that logging at every level can be switched off through the public
 * isPrint flag, in which case each call returns -1 instead of Log's result. The single-argument i
 * overloads use a settable default tag. The varargs overloads join their arguments through
 * getLogMessage. The Object-first overloads take the tag from the object's simple class name. The
 * tag and the flag are plain static fields shared by every caller, with no synchronization.
 */
package com.telnerex.module_base.bluetooh.ble.log;

import android.util.Log;

public final class BleLog {

    /**
     * Used only by the two single-argument i overloads; setTag replaces it for all callers.
     */
    private static String defaultTag = "ZhiJiBle";
    /**
     * Public and mutable: setting it to false makes every method skip Log and return -1.
     */
    public static boolean isPrint = true;

    private BleLog() {
    }

    /**
     * Set default tag.
     */
    public static void setTag(String tag) {
        defaultTag = tag;
    }

    public static int i(Object msg) {
        // Returns what Log.i returns, or -1 when printing is off or msg is null; msg is rendered
        // with toString.
        return isPrint && msg != null ? Log.i(defaultTag, msg.toString()) : -1;
    }

    public static int i(String msg) {
        return isPrint && msg != null ? Log.i(defaultTag, msg) : -1;
    }

    public static int v(String tag, String msg) {
        return isPrint && msg != null ? Log.v(tag, msg) : -1;
    }

    public static int d(String tag, String msg) {
        return isPrint && msg != null ? Log.d(tag, msg) : -1;
    }

    public static int i(String tag, String msg) {
        return isPrint && msg != null ? Log.i(tag, msg) : -1;
    }

    public static int w(String tag, String msg) {
        return isPrint && msg != null ? Log.w(tag, msg) : -1;
    }

    public static int e(String tag, String msg) {
        return isPrint && msg != null ? Log.e(tag, msg) : -1;
    }

    /**
     * The array itself is not null-checked, because getLogMessage turns a null or empty array into
     * an empty message, so these overloads still log in that case.
     */
    public static int v(String tag, Object... msg) {
        return isPrint ? Log.v(tag, getLogMessage(msg)) : -1;

    }

    public static int d(String tag, Object... msg) {
        return isPrint ? Log.d(tag, getLogMessage(msg)) : -1;

    }

    public static int i(String tag, Object... msg) {
        return isPrint ? Log.i(tag, getLogMessage(msg)) : -1;

    }

    public static int w(String tag, Object... msg) {
        return isPrint ? Log.w(tag, getLogMessage(msg)) : -1;

    }

    public static int e(String tag, Object... msg) {
        return isPrint ? Log.e(tag, getLogMessage(msg)) : -1;

    }

    /**
     * Concatenates the toString of each non-null argument with no separator, so ("id=", 5, null)
     * gives "id=5"; a null or empty array yields "".
     */
    private static String getLogMessage(Object... msg) {
        if (msg != null && msg.length > 0) {
            StringBuilder str = new StringBuilder();
            for (Object aMsg : msg) {
                if (aMsg != null)
                    str.append(aMsg.toString());
            }
            return str.toString();
        }
        return "";
    }

    /**
     * The Throwable is passed on to Log, which appends its stack trace, but a null msg still
     * suppresses the whole call.
     */
    public static int v(String tag, String msg, Throwable tr) {
        return isPrint && msg != null ? Log.v(tag, msg, tr) : -1;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return isPrint && msg != null ? Log.d(tag, msg, tr) : -1;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return isPrint && msg != null ? Log.i(tag, msg, tr) : -1;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return isPrint && msg != null ? Log.w(tag, msg, tr) : -1;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return isPrint && msg != null ? Log.e(tag, msg, tr) : -1;
    }


    /**
     * The tag is the object's simple class name, so a null object throws NullPointerException when
     * printing is on; msg is not null-checked in these overloads.
     */
    public static int v(Object object, String msg) {
        return isPrint ? Log.v(object.getClass().getSimpleName(), msg) : -1;
    }

    public static int d(Object object, String msg) {
        return isPrint ? Log.d(object.getClass().getSimpleName(), msg) : -1;
    }

    public static int i(Object object, String msg) {
        return isPrint ? Log.i(object.getClass().getSimpleName(), msg) : -1;
    }

    public static int w(Object object, String msg) {
        return isPrint ? Log.w(object.getClass().getSimpleName(), msg) : -1;
    }

    public static int e(Object object, String msg) {
        return isPrint ? Log.e(object.getClass().getSimpleName(), msg) : -1;
    }
}
