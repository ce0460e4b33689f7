/*
 * Robolectric test of the feedback web screen. The activity is built from an intent carrying
 * title, URL and position extras, and the test plays the page's side of the JavaScript bridge.
 * h5NeedData must return the position from the intent. requestActivity must add a ShopH5Fragment
 * that loads the given URL and answers its own h5NeedData, and goBack must finish the activity.
 * find() locates the bridge web views by type in the view tree, and call() and idle() capture
 * replies posted on the main looper.
 */
package com.telnerex.module_base.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.activity.BaseWebViewActivity;
import com.telnerex.module_vehicle.fragment.ShopH5Fragment;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The feedback web page (BaseWebViewFragment in BaseWebViewActivity): it opens its URL, gives its page the position, opens an activity page (ShopH5Fragment) and closes. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebViewFragmentTest {
    /**
     * Reply from the last bridge call; it is cleared before each call, so a missing reply reads as
     * null.
     */
    private String answer;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void feedbackPageAnswersItsPageOpensAnActivityPageAndCloses() throws Exception {
        String url = CommonConfig.h5Url + "clause.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class)
                .putExtra("isFromActivity", true).putExtra("title", "其他建议").putExtra("url", url)
                .putExtra("currentLatitude", 20.03).putExtra("currentLongitude", 110.34);
        BaseWebViewActivity activity = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        idle();
        BridgeWebView page = find(activity.getWindow().getDecorView());
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // org.json's getString also turns numbers into text, so a reply holding either 20.03 or
        // "20.03" passes.
        JSONObject position = new JSONObject(call(page, "h5NeedData", "null"));
        assertEquals("20.03", position.getString("lat"));
        assertEquals("110.34", position.getString("lng"));

        String activityUrl = CommonConfig.h5Url + "guide.html";
        // The activity title and URL travel as a JSON string in the bridge data.
        call(page, "requestActivity", "{\"activityTitle\":\"春节活动\",\"activityUrl\":\"" + activityUrl + "\"}");
        ShopH5Fragment shop = null;
        // The fragment is found by type among the activity's fragments; if several match, the last
        // one wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof ShopH5Fragment) shop = (ShopH5Fragment) f;
        assertNotNull("the activity page opens", shop);
        BridgeWebView shopPage = find(shop.getView());
        assertEquals(activityUrl, shadowOf(shopPage).getLastLoadedUrl());
        // The activity page's own h5NeedData answers with shopSeq "0" on this screen.
        assertEquals("{\"shopSeq\":\"0\"}", call(shopPage, "h5NeedData", ""));

        // goBack is sent to the feedback page, not the activity page, and it must finish the whole
        // activity.
        call(page, "goBack", "");
        assertTrue(activity.isFinishing());
    }

    private String call(BridgeWebView page, String handler, String data) throws Exception {
        answer = null;
        page.dispatchFromPage(handler, data, response -> answer = response);
        idle();
        return answer;
    }

    /**
     * Depth-first search that returns the first bridge web view found, or null when the tree has
     * none.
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

    /**
     * Five 100 ms looper steps, 0.5 s of looper time in all, with short real sleeps so other
     * threads can post back.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
