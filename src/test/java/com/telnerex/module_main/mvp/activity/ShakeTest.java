/*
 * Puts an accelerometer on the shadow SensorManager, opens MainActivity, sends one strong reading
 * and reads which activity starts next. At the default test location this is MyAgentWebActivity
 * for station 1001. With the stub.location properties set elsewhere, nothing starts and a toast
 * text is expected instead.
 */
package com.telnerex.module_main.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.MainJobs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Shaking the phone on the main screen opens the nearest station. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Removes the location override after each test, so the next test uses the default position
     * again.
     */
    @After
    public void home() {
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
    }

    /** The main screen with an accelerometer; then the phone is shaken hard once. */
    private static Intent shakeOnMainScreen() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before MainActivity is built, so the sensor exists when the screen registers its
        // listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Robolectric.buildActivity(MainActivity.class).setup();
        MainJobs.idle(1000);
        // Drops what setup started, so nextStarted sees only what the shake starts.
        MainJobs.clearStarted();
        // A reading of 30, 9.8 and 5 on the three axes, far above the 9.8 that gravity alone gives
        // on one axis.
        SensorEvent shake = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{30f, 9.8f, 5f}).build();
        shadowOf(sensors).sendSensorEventToListeners(shake);
        // Null when nothing starts within 3 s.
        return MainJobs.nextStarted(3000);
    }

    @Test
    public void shakeOpensTheNearestStation() throws Exception {
        Intent station = shakeOnMainScreen();
        assertEquals(MyAgentWebActivity.class.getName(), station.getComponent().getClassName());
        assertTrue(station.getStringExtra("url").endsWith("stationSeq=1001"));
    }

    @Test
    public void shakeFarFromAnyStationSaysSo() throws Exception {
        // Overrides the position through the stub.location properties; home clears them again.
        System.setProperty("stub.location.lat", "39.90");
        System.setProperty("stub.location.lng", "116.40");
        assertEquals(null, shakeOnMainScreen());
        assertEquals("附近暂无充电站", MainJobs.lastToast());
    }
}
