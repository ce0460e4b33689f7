/*
 * Robolectric tests of the car-sharing web screens. Each test starts a screen from the intent that
 * the app's route helpers or extras build, then checks the URL its web view loaded. It then plays
 * the page's side of the JavaScript bridge through dispatchFromPage and checks the native reply,
 * the started intent or that the screen finished. call() captures bridge replies in the answer
 * field, and idle() pumps the main looper so posted loads and replies run.
 */
package com.renrirex.carsharing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telnerex.hainan.R;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.mvp.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The car-sharing web pages: each opens its URL from the intent the app gives it, and its bridge handlers answer the page. */
@RunWith(RobolectricTestRunner.class)
public class CarsharingWebPagesTest {
    /**
     * Reply from the last bridge call; call() clears it first, so null afterwards means no reply
     * arrived during the idle time.
     */
    private String answer;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void h5PageLoadsTheClauseAddressAndSignsForThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The route helper starts the activity on the application; the test reads that intent back
        // and builds H5Activity from it, so the screen sees exactly the extras the app passes.
        RouteUtils.startH5Activity(app, "用车说明", "#/use", "map");
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        BridgeWebView page = h5.findViewById(R.id.h5_webView);
        assertEquals(System.getProperty("server.url") + "pages/clause.html#/use", shadowOf(page).getLastLoadedUrl());
        assertEquals("{\"signSecret\":\"" + Tools.getSignToH5(app) + "\"}", call(page, "signSecret"));
        call(page, "gotoNative");
        assertTrue(h5.isFinishing());
    }

    @Test
    public void shortRentPageOpensItsUrlAndDialsForThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = CommonConfig.h5Url + "guide.html";
        // The intent built below carries no URL, so the loaded URL can only come from this stored
        // preference; it must be stored before the activity is built.
        ApiUtils.setSharedPreferencesValue(app, "shortRentUrl", url);
        WebViewActivity rent = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)).setup().get();
        BridgeWebView page = rent.findViewById(R.id.webview_guide);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue("the page gets the user's city", shadowOf(page).getLastEvaluatedJavascript().contains("selectedCity"));
        // The null callback means this handler is checked by the intent it starts, not by a reply.
        page.dispatchFromPage("callPhone", "{\"phoneNumber\":\"4006666666\"}", null);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4006666666", dial.getDataString());
        page.dispatchFromPage("backNative", "", null);
        assertTrue(rent.isFinishing());
    }

    @Test
    public void helpPageAndAdPageOpenTheirUrls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String help = CommonConfig.h5Url + "question.html";
        RouteUtils.startHelpRegisterActivate(app, "常见问题", help);
        Activity helpPage = Robolectric.buildActivity(HelpRegisterActivate.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(help, shadowOf((WebView) helpPage.findViewById(R.id.webView_help)).getLastLoadedUrl());
        helpPage.findViewById(R.id.back_ll).performClick();
        assertTrue(helpPage.isFinishing());

        String ad = CommonConfig.h5Url + "guide.html";
        Activity adPage = Robolectric.buildActivity(AdActivity.class, new Intent(app, AdActivity.class).putExtra("adUrl", ad)).setup().get();
        assertEquals(ad, shadowOf((WebView) adPage.findViewById(R.id.webView_ad)).getLastLoadedUrl());
        adPage.findViewById(R.id.interegion_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(adPage.isFinishing());
    }

    /**
     * Dispatches a data-less bridge call as if from the page and returns the captured reply, or
     * null when none arrived.
     */
    private String call(BridgeWebView page, String handler) throws Exception {
        answer = null;
        page.dispatchFromPage(handler, "", response -> answer = response);
        idle();
        return answer;
    }

    /**
     * Ten rounds of 100 ms looper time, about one second in all, with short real sleeps so work on
     * other threads can post back to the main looper.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
