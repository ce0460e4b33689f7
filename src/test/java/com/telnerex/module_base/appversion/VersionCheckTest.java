/*
 * Robolectric tests of the upgrade prompt on the vehicle main screen. checkVersionAs() sets the
 * installed version name in the package manager shadow, builds the screen, posts a location event
 * on the app's bus and polls for a showing UploadDialog. The tests check whether a given version
 * gets an optional prompt, a forced one or none, through the close button's visibility and back
 * handling. The controller kept in screen lets close() tear the activity down after each test, and
 * closed counts the dismiss events received while the test is on the bus.
 */
package com.telnerex.module_base.appversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telnerex.hainan.R;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.event.AppVersionDialogDismissEvent;
import com.telnerex.module_base.event.LocationReceiveEvent;
import com.telnerex.module_vehicle.activity.VehicleMainActivity;
import com.telnerex.mylibrary.event.BusManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The version check of the map tab: the first location fix asks the stand-in for the newest version and offers or forces the upgrade. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    /**
     * Lets close() pause, stop and destroy the screen; it stays null when a test built none.
     */
    private ActivityController<VehicleMainActivity> screen;
    /**
     * Number of dismiss events that onClosed received while this test was registered on the bus.
     */
    private int closed;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void olderAppIsOfferedTheUpdateAndMayCloseIt() throws Exception {
        UploadDialog dialog = checkVersionAs("6.0.1");
        assertNotNull("the update dialog shows", dialog);
        View close = dialog.findViewById(R.id.close_version_tip_dialog);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Registering only around the click makes the count reflect just the dismiss events the
        // click posts; exactly one is expected.
        BusManager.getBus().register(this);
        close.performClick();
        BusManager.getBus().unregister(this);
        assertFalse(dialog.isShowing());
        assertEquals("closing hands over to the ads", 1, closed);
    }

    @Test
    public void forcedUpgradeCannotBeDismissedAndInstallsTheDownload() throws Exception {
        UploadDialog dialog = checkVersionAs("5.9.9");
        assertNotNull("the update dialog shows", dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.close_version_tip_dialog).getVisibility());
        // Back is sent to the dialog itself, and a forced upgrade must stay showing.
        dialog.onBackPressed();
        assertTrue("back does not dismiss it", dialog.isShowing());

        dialog.findViewById(R.id.upload_version_tv).performClick();
        // The download and the install hand-off take time, so the probe is polled for up to 10 s.
        Intent install = until(10000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull("the downloaded package goes to the installer", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void noNewerVersionShowsNoDialog() throws Exception {
        // When no dialog shows, the poll runs until its 5 s deadline and returns null.
        assertNull(checkVersionAs("6.0.2"));
    }

    /**
     * The bus calls this for each dismiss event while the test is registered; the annotation makes
     * the class a valid subscriber.
     */
    @Subscribe
    public void onClosed(AppVersionDialogDismissEvent event) {
        closed++;
    }

    /** Installs the app as this version, opens the map tab and lets the first location fix arrive. */
    private UploadDialog checkVersionAs(String installed) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The version name the app reads is the one set here on the package info that the shadow
        // stores.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installed;
        screen = Robolectric.buildActivity(VehicleMainActivity.class).setup();
        // A probe that always returns null turns until into a plain 0.5 s idle, letting the screen
        // finish starting before the location event.
        until(500, () -> null);
        // Posting a location fix is what leads to the version request.
        BusManager.getBus().post(new LocationReceiveEvent(20.03, 110.34, "海口市", true, false));
        return until(5000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing dialog of the upgrade type ends the poll; any other latest dialog
            // keeps it going.
            return d instanceof UploadDialog && d.isShowing() ? (UploadDialog) d : null;
        });
    }

    /**
     * Pumps the looper by 100 ms and then probes; returns the first non-null result, or the last
     * result once the deadline passes, so the probe is called at least once.
     */
    private static <T> T until(long millis, Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = probe.call();
            if (t != null || System.currentTimeMillis() > end) return t;
            Thread.sleep(20);
        }
    }
}
