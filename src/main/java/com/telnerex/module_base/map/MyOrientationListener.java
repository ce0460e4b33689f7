/*
 * Listens to the device orientation sensor and passes the azimuth to a single
 * OnOrientationListener, skipping changes of one degree or less. Callers build it with a context,
 * set the listener, call start to register at UI rate and stop to unregister. stop needs a prior
 * start, since it uses the manager that start obtains.
 */
package com.telnerex.module_base.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class MyOrientationListener implements SensorEventListener {

    private SensorManager sensorManager;

    private Context context;
    private Sensor sensor;

    /**
     * Last azimuth seen; updated on every reading even when no callback fires, so the threshold
     * compares consecutive readings.
     */
    private float lastX;

    private float[] accelerometerValues = new float[3];
    private float[] magneticFieldValues = new float[3];
    private Sensor accelerometer;
    private Sensor magnetic;

    public MyOrientationListener(Context context) {
        this.context = context;
    }

    public void start() {
        //获得传感器管理器
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            //获得方向传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            //注册
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }

    }


    public void stop() {
        sensorManager.unregisterListener(this);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // For this sensor type, values at DATA_X is the azimuth in degrees.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

            float x = event.values[SensorManager.DATA_X];
            // 方向改变角度大于1时才回调
            if (Math.abs(x - lastX) > 1) {

                // The listener is called without a null check, so it must be set before start.
                onOrientationListener.onOrientationChanged(x);
            }
            lastX = x;
        }

    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private OnOrientationListener onOrientationListener;

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }


    public interface OnOrientationListener {

        void onOrientationChanged(float currentX);
    }

    /**
     * Builds a rotation matrix from the accelerometer and magnetic arrays, converts the azimuth
     * from radians to degrees, then applies the same one-degree threshold and lastX update.
     */
    private void calculateOrientation(){
        float[] values =new float[3];
        float[] R=new float[9];
        SensorManager.getRotationMatrix(R,null,accelerometerValues,magneticFieldValues);
        SensorManager.getOrientation(R,values);

        Log.i("MyOrientationListener",values[0]+","+values[1]+","+values[2]);

        values[0]=(float)Math.toDegrees(values[0]);

        Log.i("MyOrientationListener",values[0]+","+values[1]+","+values[2]);

        if(Math.abs(values[0] - lastX) > 1) {

            onOrientationListener.onOrientationChanged(values[0]);
        }
        lastX = values[0];
    }
}
