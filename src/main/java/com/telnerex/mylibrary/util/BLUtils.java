/*
 * Typed get and set helpers over one private SharedPreferences file named "count". Every call
 * reopens the file by name, so callers pass only a Context, a key and a value or default.
 */
package com.telnerex.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写应用的 "count" SharedPreferences
 */
public class BLUtils {

    private static SharedPreferences prefs(Context context) {
        // Android caches SharedPreferences by name within a process, so reopening the file on each
        // call returns the same instance.
        return context.getSharedPreferences("count", Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defValue) {
        // The default is returned only when the key is absent. A key stored with a different type
        // throws ClassCastException.
        return prefs(context).getInt(key, defValue);
    }

    public static void setIntValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLongValue(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void setLongValue(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
