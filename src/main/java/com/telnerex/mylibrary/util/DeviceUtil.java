/*
 * Static helpers that give the device brand and model from Build and open the system settings page
 * of an app.
 */
package com.telnerex.mylibrary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息和系统设置页跳转
 */
public class DeviceUtil {

    public static void gotoSetting(Context context) {
        gotoAppDetailSetting(context, context.getPackageName());
    }

    public static void gotoAppDetailSetting(Context context, String packageName) {
        // The package: URI chooses which app's details page opens, and NEW_TASK lets the call work
        // from a context that is not an Activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
