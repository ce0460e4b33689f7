/*
 * Tests the QR-scan-to-charge flow under Robolectric against the test back-end, which starts once
 * for the class. Each scan is staged by setting the JVM-wide "stub.qrcode" system property before
 * ScanActivity is built. The test then reads the next intent the app starts through MainJobs.
 * Three cases are checked: a logged-in scan reaches the charging page, a scan without login
 * reaches the login screen with a toast, and an unknown pile code starts nothing and shows a
 * toast.
 */
package com.telnerex.module_vehicle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.MainJobs;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Scan a pile's code from the main screen; the charging page of that pile opens. */
@RunWith(RobolectricTestRunner.class)
public class ScanChargeTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void noCode() {
        // The property is shared by the whole JVM, so clearing it after each test keeps one test's
        // staged code from reaching the next test's scan.
        System.clearProperty("stub.qrcode");
    }

    /**
     * Builds ScanActivity on its own, without the main screen. It returns the next started intent,
     * waiting up to 3000 ms. The property is set first because setup() creates the activity. The
     * unknown-code test expects null here when nothing starts.
     */
    private static Intent scan(String code) throws Exception {
        System.setProperty("stub.qrcode", code);
        Robolectric.buildActivity(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)).setup();
        return MainJobs.nextStarted(3000);
    }

    @Test
    public void scannedPileOpensItsChargingPage() throws Exception {
        MainJobs.login("13800000071");
        // Camera permission and mounted external storage are set before the main screen is built,
        // so tapping the QR entry opens ScanActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJobs.idle(500);
        // Drops intents queued while the main screen started, so the next started intent is the
        // one the tap produces.
        MainJobs.clearStarted();
        main.findViewById(R.id.rl_mf_qr_code).performClick();
        Intent scanner = MainJobs.nextStarted(2000);
        assertEquals(ScanActivity.class.getName(), scanner.getComponent().getClassName());
        // The code is staged after the scanner intent is known but before that intent's activity
        // is built, so this scan reads it.
        System.setProperty("stub.qrcode", "https://qr.example/c/HK0001-01-1");
        Robolectric.buildActivity(ScanActivity.class, scanner).setup();
        Intent charge = MainJobs.nextStarted(3000);
        assertEquals("扫码充电", charge.getStringExtra("title"));
        // The connector id HK0001-01-1 is the last path segment of the scanned link and must reach
        // the page URL as a query value.
        assertTrue(charge.getStringExtra("url").contains("connectorId=HK0001-01-1"));
    }

    @Test
    public void scanWithoutLoginGoesToTheLogin() throws Exception {
        // No login is done in this test, so the scan is routed to LoginHNActivity.
        assertEquals(LoginHNActivity.class.getName(), scan("https://qr.example/c/HK0001-01-1").getComponent().getClassName());
        assertEquals("请登录后进行该操作！", MainJobs.lastToast());
    }

    @Test
    public void unknownPileCodeIsSaid() throws Exception {
        MainJobs.login("13800000072");
        // Clearing the queue first means a null result below can only mean that the unknown code
        // started no activity.
        MainJobs.clearStarted();
        assertEquals(null, scan("https://qr.example/c/XX9999-01-1"));
        assertEquals("该充电桩编号不存在", MainJobs.lastToast());
    }
}
