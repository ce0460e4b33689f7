/*
 * Covers the favourite, recent and recommended station lists. The favourites screen is opened the
 * way the mine tab's web page opens it, by sending an appGoPage message for goMyFavorite through
 * mineH5. The recent and recommended lists are opened by posting on the bus. Data is put in place
 * through MainModel calls to the test back-end before the screens load: collect adds station 1002
 * as a favourite, and queryStationInfo for 2001 marks it as recently seen.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import static com.telnerex.module_main.MainJobs.find;
import static com.telnerex.module_main.MainJobs.login;
import static com.telnerex.module_main.MainJobs.main;
import static com.telnerex.module_main.MainJobs.mineH5;
import static com.telnerex.module_main.MainJobs.texts;
import static com.telnerex.module_main.MainJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The favourite stations from the mine tab, and the recent and recommended lists beside them. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteStationsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void favouritesOpenFromTheMineTabListTheCollectedStationAndOpenItsPage() throws Exception {
        login();
        AtomicReference<HttpResult<Void>> collected = new AtomicReference<>();
        // Collects station "1002" under the given name; the empty strings fill the remaining
        // arguments.
        new MainModel(RuntimeEnvironment.getApplication()).collect("1002", 1, "海口万绿园充电站", "", "", "").subscribe(collected::set);
        // Code 0 is taken as success, and the screen is opened only after this so the list already
        // holds the station.
        assertEquals(0, until(5000, collected::get).getCode());

        MainActivity main = main();
        mineH5(main, "appGoPage", "{\"page\":\"goMyFavorite\",\"type\":\"0\",\"params\":{}}");
        MyCollectFragment list = until(5000, () -> find(main.getSupportFragmentManager(), MyCollectFragment.class));
        // Opening favourites is expected to bring up MyCollect2Fragment as well; only its presence
        // is checked.
        assertNotNull(find(main.getSupportFragmentManager(), MyCollect2Fragment.class));
        assertNotNull(until(5000, () -> texts(list.getView()).contains("海口万绿园充电站")));

        RecyclerView rows = list.getView().findViewById(R.id.rv_mcf_recyc);
        // Clicks the card in the first row, relying on the one collected station being that row.
        rows.getChildAt(0).findViewById(R.id.scv_mf_card).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started page's url must end with the station's sequence number, so the page shown is
        // the one for 1002.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("stationSeq=1002"));
    }

    @Test
    public void aNewUserHasNoFavouritesAndSeesTheEmptyText() throws Exception {
        login();
        MainActivity main = main();
        mineH5(main, "appGoPage", "{\"page\":\"goMyFavorite\",\"type\":\"0\",\"params\":{}}");
        MyCollectFragment list = until(5000, () -> find(main.getSupportFragmentManager(), MyCollectFragment.class));
        assertNotNull(until(5000, () -> list.getView().findViewById(R.id.tv_mcf_empty).getVisibility() == View.VISIBLE));
        // With no favourites the list view is hidden, not just left empty.
        assertEquals(View.GONE, list.getView().findViewById(R.id.rv_mcf_recyc).getVisibility());
    }

    @Test
    public void recentListsTheStationLookedAtAndRecommendedListsTheOnlineStations() throws Exception {
        login();
        AtomicReference<Object> seen = new AtomicReference<>();
        // Querying station 2001 is what puts it in the recent list; the answer is only checked for
        // being non-null.
        new MainModel(RuntimeEnvironment.getApplication()).queryStationInfo("2001", "", "").subscribe(seen::set);
        assertNotNull(until(5000, seen::get));

        MainActivity main = main();
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RecentUseFragment.newInstance()));
        RecentUseFragment recent = until(5000, () -> find(main.getSupportFragmentManager(), RecentUseFragment.class));
        // The recent list must show the name the back-end holds for station 2001.
        assertNotNull(until(5000, () -> texts(recent.getView()).contains("三亚湾充电站")));

        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RecommendedPowerStationFragment.newInstance()));
        RecommendedPowerStationFragment recommended = until(5000, () -> find(main.getSupportFragmentManager(), RecommendedPowerStationFragment.class));
        // Returns the texts only once the online station appears, so the check below runs on a
        // loaded list.
        List<String> shown = until(5000, () -> texts(recommended.getView()).contains("海口国兴大道充电站") ? texts(recommended.getView()) : null);
        assertNotNull(shown);
        // This station must be left out of the recommended list, which by the test's name lists
        // only online stations.
        assertTrue(shown.toString(), !shown.contains("海口琼山府城充电站"));
    }
}
