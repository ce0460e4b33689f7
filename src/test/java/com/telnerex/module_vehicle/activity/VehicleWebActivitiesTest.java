/*
 * Starts two web screens through their RouteUtils routes from the main screen, builds each started
 * activity from its queued intent, and checks the URL loaded by the first WebView found in its
 * window. Both expected URLs derive from the "h5.url" system property. Screens are closed after
 * the test through VehicleScreens.close.
 */
package com.telnerex.module_vehicle.activity;

import static com.telnerex.module_vehicle.VehicleScreens.firstOf;
import static com.telnerex.module_vehicle.VehicleScreens.open;
import static com.telnerex.module_vehicle.VehicleScreens.start;
import static com.telnerex.module_vehicle.VehicleScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_vehicle.VehicleScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The car-use guide and a shop's service-fee page, each started by its route, load their pages. */
@RunWith(RobolectricTestRunner.class)
public class VehicleWebActivitiesTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() throws Exception {
        VehicleScreens.close();
    }

    @Test
    public void theGuideAndTheServiceFeePageLoadTheirPages() throws Exception {
        MainActivity main = start();
        String guide = System.getProperty("h5.url") + "guide.html";
        // The guide URL is passed through unchanged and must come back as the WebView's last
        // loaded URL.
        RouteUtils.startVehicleUseActivity(main, guide);
        VehicleUseActivity use = open(Robolectric.buildActivity(VehicleUseActivity.class, next()));
        assertEquals(guide, shadowOf(firstOf(use.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // Only shop number 301 is passed in, yet the page loads clause.html under h5.url rather
        // than a URL taken from the call.
        RouteUtils.startWebViewShopService(main, 301);
        NetServiceActivity service = open(Robolectric.buildActivity(NetServiceActivity.class, next()));
        WebView page = firstOf(service.getWindow().getDecorView(), WebView.class);
        // The load is waited for, up to 10000 ms, before its URL is compared.
        assertNotNull(until(10000, () -> shadowOf(page).getLastLoadedUrl()));
        assertEquals(System.getProperty("h5.url") + "clause.html", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Waits up to 10000 ms through until for the application shadow's next started intent, which
     * takes that intent off the queue.
     */
    private static Intent next() throws Exception {
        return until(10000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
