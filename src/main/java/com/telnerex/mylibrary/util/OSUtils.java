/*
 * Finds a version string for the running system. It queries system properties for each vendor key
 * in order and keeps the first non-empty value, falling back to Android's release version. RomType
 * only carries that string.
 */
package com.telnerex.mylibrary.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * 识别厂商系统（MIUI / EMUI / ColorOS / Funtouch）及其版本，其他系统取 Android 版本
 */
public class OSUtils {

    /**
     * Checked in this order, so if several keys have values the earliest one decides the result.
     */
    private static final String[] ROM_VERSION_KEYS = {
            "ro.miui.ui.version.name", "ro.build.version.emui", "ro.build.version.opporom", "ro.vivo.os.version"};

    public static RomType getRomType() {
        for (String key : ROM_VERSION_KEYS) {
            String version = systemProperty(key);
            if (!TextUtils.isEmpty(version)) {
                return new RomType(version);
            }
        }
        return new RomType(Build.VERSION.RELEASE);
    }

    /**
     * SystemProperties is not public API, so it is reached by reflection. Any failure, such as a
     * missing class or method, returns null and the caller moves on to the next key.
     */
    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    public static class RomType {
        private final String version;

        RomType(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }
}
