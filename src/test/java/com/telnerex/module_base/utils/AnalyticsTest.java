/*
 * Drives the app start from the privacy dialog to MainActivity under Robolectric. It then checks
 * three things: the page-view event with id "A0L010" reaches the server's "eventInfo" log with
 * pageId "app_startup", a Sensors Data flush reaches its "sensorsData" log, and every host asked
 * for is loopback. A default ProxySelector, installed before the class and put back after it,
 * records the scheme and host of each URI it is consulted for. The test reads that shared set at
 * its end. All waiting goes through until, which idles the main looper between probes.
 */
package com.telnerex.module_base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalrebex.activity.AppStartActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.telnerex.hainan.R;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.dialog.PrivacyDialogFragment;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/** Analytics: the start's app events reach the stand-in's log collector, Sensors Data posts to its setting, and no request names another host. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private static final Set<String> hosts = ConcurrentHashMap.newKeySet();
    private static ProxySelector before;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
        before = ProxySelector.getDefault();
        // Records the host and always answers a direct connection, so requests go out unchanged;
        // only clients that consult the default selector are recorded.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                hosts.add(uri.getScheme() + "://" + uri.getHost());
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            // Failures are left alone here; the host was already recorded by select.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }

    @AfterClass
    public static void restore() {
        // Puts back the selector saved before the class, so later classes in the same JVM are not
        // recorded.
        ProxySelector.setDefault(before);
    }

    @Test
    public void startReportsToTheStandInsAndNoNamedHost() throws Exception {
        // Takes the StubServer handle from TestBackend.start() to read what it received.
        StubServer server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        ((PrivacyDialogFragment) start.getSupportFragmentManager().findFragmentByTag("PrivacyDialogFragment"))
                .getView().findViewById(R.id.btn_enter).performClick();
        // The splash may wait on network replies, hence the 30 s bound; a null intent after the
        // time fails at getComponent.
        Intent next = until(30000, () -> shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();

        // The first event in the server's "eventInfo" log whose eventId is "A0L010"; null until it
        // arrives, which keeps until polling.
        Map<String, Object> shown = until(10000, () -> first(server.received("eventInfo"), "A0L010"));
        assertNotNull("the splash's page view reaches the log collector", shown);
        assertEquals("app_startup", shown.get("pageId"));

        Tools.reportData(app, "ScreenShop", new JSONObject().put("city", "海口市"));
        // Pushes the queued Sensors Data events now. The probe answers true once any "sensorsData"
        // record exists and null otherwise, because until stops only on non-null.
        SensorsDataAPI.sharedInstance().flush();
        assertNotNull("Sensors Data posts to its server setting", until(10000, () -> server.received("sensorsData").isEmpty() ? null : true));

        System.out.println("hosts: " + hosts);
        for (String host : hosts) {
            // Each recorded host must be loopback by address or name; the host is the failure
            // message, so a failure names it.
            assertTrue(host, host.endsWith("://127.0.0.1") || host.endsWith("://localhost"));
        }
        // An empty set would let the loop pass without checking anything, so at least one request
        // must have been recorded.
        assertFalse(hosts.isEmpty());
    }

    /**
     * Linear scan in log order; null for an empty list or no match, and eventId.equals keeps
     * events without an eventId key from throwing.
     */
    private static Map<String, Object> first(List<Map<String, Object>> events, String eventId) {
        for (Map<String, Object> e : events) {
            if (eventId.equals(e.get("eventId"))) return e;
        }
        return null;
    }

    /**
     * Each round idles the main looper by 100 ms of Robolectric time, then probes. It answers the
     * first non-null result, or the last (null) result once wall-clock time passes the deadline.
     * The probe runs at least once, even with millis 0.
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
