/*
 * Posts each progress value to the Android main thread and passes it to the callback there, so a
 * caller on any thread reaches code that must run on the main thread.
 */
package de.torvatec.sally.sallyvehiclekit.util;

import android.os.Handler;
import android.os.Looper;

import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleProgressCallback;

public class ProgressReporterUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void reportProgressAsync(final VehicleProgressCallback callback, final double progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.accept(progress);
            }
        });
    }
}
