/*
 * Keeps two flags in the separate "privacy" preferences file, both false until they are set.
 * "agree" is switched by setAgree and setDisagree, while "show" is only ever turned on, by
 * setShow.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user agreed to the privacy policy and saw the permission notice.
 */
public class PrivacyUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }

    public static boolean checkPrivacyOK(Context context) {
        return sp(context).getBoolean("agree", false);
    }

    public static void setAgree(Context context) {
        // commit writes synchronously, so the flag is on disk before the call returns.
        sp(context).edit().putBoolean("agree", true).commit();
    }

    public static void setDisagree(Context context) {
        sp(context).edit().putBoolean("agree", false).commit();
    }

    public static boolean checkShowOK(Context context) {
        return sp(context).getBoolean("show", false);
    }

    public static void setShow(Context context) {
        sp(context).edit().putBoolean("show", true).commit();
    }
}
