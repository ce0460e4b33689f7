/*
 * Starts MainActivity and posts a MainActivityStartFragmentEvent carrying an H5 URL on the app's
 * bus. It expects one of the activities started next to be AdDetailActivity. That activity is
 * built from its intent, and its BridgeWebView must have last loaded exactly that URL.
 */
package com.telnerex.module_main.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.event.MainActivityStartFragmentEvent;
import com.telnerex.mylibrary.event.BusManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** An activity page asked for on the main screen opens AdDetailActivity, which loads its URL. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void activityPageOpensItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // The exact string is compared with the loaded URL at the end.
        String url = CommonConfig.h5Url + "guide.html";
        BusManager.getBus().post(new MainActivityStartFragmentEvent(url));
        // Other activities may be queued first, so entries of another class are skipped; the loop
        // ends at null when none matches.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !AdDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        AdDetailActivity ad = Robolectric.buildActivity(AdDetailActivity.class, next).setup().get();
        // Lets queued main-looper work, such as the page load, run before the URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(url, shadowOf(find(ad.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /**
     * Depth-first search of the view tree for the first BridgeWebView; null when there is none.
     */
    private static BridgeWebView find(View view) {
        if (view instanceof BridgeWebView) return (BridgeWebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BridgeWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
