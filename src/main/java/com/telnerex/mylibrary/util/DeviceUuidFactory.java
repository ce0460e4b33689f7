/*
 * Produces one device identifier per process. The first factory constructed loads the saved UUID,
 * or derives a new one and saves it, and getUuid then returns that shared static value. getUuid
 * returns null until some instance has been constructed.
 */
package com.telnerex.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 设备唯一标识：首次由 ANDROID_ID 生成（取不到时随机），保存后一直沿用
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static UUID uuid;

    public DeviceUuidFactory(Context context) {
        // A class-level lock so that constructors running at the same time cannot both generate
        // and store an id.
        synchronized (DeviceUuidFactory.class) {
            if (uuid == null) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                String id = prefs.getString(PREFS_DEVICE_ID, null);
                if (id != null) {
                    uuid = UUID.fromString(id);
                } else {
                    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // nameUUIDFromBytes always maps the same ANDROID_ID to the same UUID. If there
                    // is no ANDROID_ID, a random UUID is used and is kept only through the saved
                    // preference.
                    uuid = androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))) : UUID.randomUUID();
                    prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                }
            }
        }
    }

    public static UUID getUuid() {
        return uuid;
    }
}
