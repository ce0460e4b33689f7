/*
 * A single Robolectric test sends appGoPage messages to the bridges of the home and mine web tabs
 * and checks which native screen each page name opens. goPage builds each message. Started intents
 * are cleared once, and then every dispatch that starts an activity is followed by a wait for the
 * next started intent. Where the target is a web activity, that activity is built from the intent
 * to check which fragment it hosts. The favourites and contact pages start no activity, so the
 * test looks for their fragments inside MainActivity instead.
 */
package com.telnerex.module_main.mvp.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.MainJobs;
import com.telnerex.module_main.mvp.activity.CommonProblemActivity;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.activity.MyAgentWebActivity;
import com.telnerex.module_main.mvp.activity.PowerStationListActivity;
import com.telnerex.module_main.mvp.fragment.mine.ContactFragment;
import com.telnerex.module_main.mvp.fragment.mine.HnMineH5WebFragment;
import com.telnerex.module_main.mvp.fragment.mine.MyCollect2Fragment;
import com.telnerex.module_main.mvp.fragment.mine.SettingH5Fragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bridge handlers of the H5 tabs open the native screens that the page names. */
@RunWith(RobolectricTestRunner.class)
public class H5HandOffTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * params is inserted without quotes, so it must already be JSON; goPage("goFAQ", "{}") gives
     * {"page":"goFAQ","type":"0","params":{}}.
     */
    private static String goPage(String page, String params) {
        return "{\"page\":\"" + page + "\",\"type\":\"0\",\"params\":" + params + "}";
    }

    @Test
    public void tabsOpenTheScreensTheyName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the tab fragments and their web views time to be created before bridge() looks
        // them up.
        MainJobs.idle(500);
        MainJobs.clearStarted();
        BridgeWebView index = MainJobs.bridge(MainJobs.fragment(main, HnIndexH5WebFragment.class));
        BridgeWebView mine = MainJobs.bridge(MainJobs.fragment(main, HnMineH5WebFragment.class));

        index.dispatchFromPage("appGoPage", goPage("goStationList", "{}"), null);
        Intent list = MainJobs.nextStarted(2000);
        assertEquals(PowerStationListActivity.class.getName(), list.getComponent().getClassName());
        // The station list is told which kind of map data to show through the mapDataType extra.
        assertEquals("充电站", list.getStringExtra("mapDataType"));

        // The station page's URL goes in params.url and ends up as the target of a
        // MyAgentWebActivity.
        index.dispatchFromPage("appGoPage", goPage("goStationDetail", "{\"url\":\"http://h5/#/station?stationSeq=1001\"}"), null);
        Intent detail = MainJobs.nextStarted(2000);
        assertEquals(MyAgentWebActivity.class.getName(), detail.getComponent().getClassName());
        MyAgentWebActivity web = Robolectric.buildActivity(MyAgentWebActivity.class, detail).setup().get();
        assertNotNull(MainJobs.fragment(web, StationInfoH5WebFragment.class));

        index.dispatchFromPage("appGoPage", goPage("goMyOrderList", "{}"), null);
        // This test never logs in, so the order list sends the user to the login screen instead.
        assertEquals("orders need a login", LoginHNActivity.class.getName(), MainJobs.nextStarted(2000).getComponent().getClassName());

        mine.dispatchFromPage("appGoPage", goPage("goSettings", "{}"), null);
        Intent settings = MainJobs.nextStarted(2000);
        // The settings intent also targets the web activity; the check is that the activity it
        // builds hosts the settings fragment.
        assertNotNull(MainJobs.fragment(Robolectric.buildActivity(MyAgentWebActivity.class, settings).setup().get(), SettingH5Fragment.class));

        mine.dispatchFromPage("appGoPage", goPage("goFAQ", "{}"), null);
        assertEquals(CommonProblemActivity.class.getName(), MainJobs.nextStarted(2000).getComponent().getClassName());

        mine.dispatchFromPage("appGoPage", goPage("goMyFavorite", "{}"), null);
        // The wait's result is not checked; the assertNotNull that follows fails if the fragment
        // never appears.
        MainJobs.waitFor(2000, () -> MainJobs.fragment(main, MyCollect2Fragment.class) != null);
        assertNotNull("favourites open over the tabs", MainJobs.fragment(main, MyCollect2Fragment.class));
        mine.dispatchFromPage("appGoPage", goPage("goContact", "{}"), null);
        MainJobs.waitFor(2000, () -> MainJobs.fragment(main, ContactFragment.class) != null);
        assertNotNull(MainJobs.fragment(main, ContactFragment.class));
    }
}
