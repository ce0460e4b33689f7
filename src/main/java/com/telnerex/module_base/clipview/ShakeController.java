/*
 * Listens to the accelerometer from startWatchShake until stopWatchShake and calls the registered
 * listener when a shake is detected.
 */
package com.telnerex.module_base.clipview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Reports a shake when acceleration beyond gravity exceeds 1.5 g, at most once a second. */
public class ShakeController implements SensorEventListener {
    private final SensorManager sensorManager;
    private OnShakedListener listener;
    private long lastShake;

    public ShakeController(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakedListener(OnShakedListener listener) {
        this.listener = listener;
    }

    public void startWatchShake() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    public void stopWatchShake() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Measures acceleration in units of g; at rest it is about 1, so g - 1 is the extra force.
        // Example: x = y = 0 and z = 29.4 give g of about 3.0, and 2.0 is over the threshold.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // lastShake starts at 0, so the first strong reading always clears the one-second gap;
        // with no listener set, the time is not recorded.
        if (g - 1 > 1.5 && now - lastShake > 1000 && listener != null) {
            lastShake = now;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakedListener {
        void onShake();
    }
}
