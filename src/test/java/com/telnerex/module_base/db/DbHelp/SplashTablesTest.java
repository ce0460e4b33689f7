/*
 * Loads stations and cities into the local tables through the splash presenter and model, then
 * checks the helper queries that read them back. Because the loads complete asynchronously, the
 * tests poll with until(). until() idles the main looper in 100 ms steps and sleeps 20 ms between
 * checks, stopping when a condition holds or a real-time limit passes. The station tests set the
 * current location through MapUtil before querying, since the expected order is nearest first.
 */
package com.telnerex.module_base.db.DbHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.dalrebex.mvp.model.SplashModel;
import com.dalrebex.mvp.presenter.SplashFragmentPresenter;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.entity.FilterStationInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The tables that the splash fills from the back-end (stations, cities) and the queries that the screens read them with. */
@RunWith(RobolectricTestRunner.class)
public class SplashTablesTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void stationsAreStoredOncePerKeyAndListedNearestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashFragmentPresenter splash = new SplashFragmentPresenter(app, null);
        StationHelper stations = StationHelper.getInstance(app);
        // The stations are loaded twice so the lists below can show that each key is stored once.
        // idle() waits a fixed second because there is no change to wait for.
        splash.queryAllStation("");
        assertTrue(until(() -> !stations.searchStation("").isEmpty()));
        splash.queryAllStation("");
        idle();
        // Set after loading and before querying; 离我最近 (nearest) ordering measures distance from
        // this point.
        MapUtil.setCurrentLocation(new LatLng(20.044, 110.327));

        // With these arguments all five stations come back, in distance order from the location
        // set above.
        List<ShopInfo> list = stations.queryRangeStation("", "", 0, "离我最近", new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder());
        assertEquals("online stations once each, nearest first", Arrays.asList("1002", "1001", "1003", "1004", "2001"), seqs(list));
        // Searching 海口 returns four of the five stations; 2001 is not among them.
        assertEquals(Arrays.asList("1002", "1001", "1003", "1004"), seqs(stations.searchStation("海口")));
        assertEquals("海口火车东站充电站", stations.selectByStationSeq("1003").getStationName());

        stations.updateSearchStatus("1003");
        // The 5 ms sleep gives the two marks different times, so 1001, marked later, is listed
        // first.
        Thread.sleep(5);
        stations.updateSearchStatus("1001");
        assertEquals("searched stations, latest first", Arrays.asList("1001", "1003"), seqs(stations.queryStationByFilterIsSearch()));
        // The call with no argument clears every searched mark, which leaves the searched list
        // empty.
        stations.updateSearchStatus();
        assertTrue(stations.queryStationByFilterIsSearch().isEmpty());
    }

    @Test
    public void theNearbyListPutsTheNearestStationFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SplashFragmentPresenter(app, null).queryAllStation("");
        assertTrue(until(() -> !StationHelper.getInstance(app).searchStation("").isEmpty()));
        MapUtil.setCurrentLocation(new LatLng(20.044, 110.327));

        // The 附近 group holds only 1002 and 1001, the two nearest in the full list, in that order.
        assertEquals(Arrays.asList("1002", "1001"), seqs(StationHelper.getInstance(app).queryStationList().get("附近")));
    }

    @Test
    public void theSavedStationFilterNarrowsTheStationsOnTheMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SplashFragmentPresenter(app, null).queryAllStation("");
        assertTrue(until(() -> !StationHelper.getInstance(app).searchStation("").isEmpty()));
        FilterStationHelp filters = FilterStationHelp.getInstance(app);
        filters.save(new FilterStationInfo(",1,", ",1,", ",50,", ",'MA5RDEG8X',"));
        filters.save(new FilterStationInfo(",1,", ",1,", ",50,", ",'MA5TGQN21',"));
        // select() returns the filter saved last, and its org code is the one the map query
        // applies.
        assertEquals(",'MA5TGQN21',", filters.select().getSyorgCode());
        List<ShopInfo> shown = RouteUtils.getVehicleModuleService().queryStationByFilter(0);
        // With the saved filter, the list keeps 1003, 1004 and 2001 and drops 1001 and 1002.
        assertEquals(Arrays.asList("1003", "1004", "2001"), seqs(shown));
    }

    @Test
    public void citiesAreReplacedAndKeptWhenTheBackEndHasNoNewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashModel splash = new SplashModel(app);
        CityInfoHelper cities = CityInfoHelper.getInstance(app);
        // The first request passes whatever version is already stored, then waits for the four
        // cities.
        splash.getCityInfo(cities.queryVersion()).subscribe();
        assertTrue(until(() -> cities.queryAll().size() == 4));
        LatLng sanya = cities.queryLatLng("三亚市");
        assertEquals(18.253, sanya.latitude, 1e-9);
        assertEquals(109.512, sanya.longitude, 1e-9);
        String version = cities.queryVersion();
        assertFalse(version.isEmpty());

        // After a load the stored version is not empty. Sending it back must leave the same four
        // cities in the table.
        splash.getCityInfo(version).subscribe();
        idle();
        assertEquals(4, cities.queryAll().size());
    }

    /** Cities are asked of the server of the api calls, whatever the older evcardapp server is. */
    @Test
    public void citiesComeFromTheServerOfTheApiCalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("older.server.url", "http://127.0.0.1:1/");
        try {
            // Both handlers are empty so that an error does not escape the subscription; the table
            // decides the outcome.
            new SplashModel(app).getCityInfo("").subscribe(result -> { }, error -> { });
            assertTrue(until(() -> CityInfoHelper.getInstance(app).queryAll().size() == 4));
        } finally {
            // TestBackend.start() runs again here whether or not the wait succeeded.
            TestBackend.start();
        }
    }

    private static boolean until(Callable<Boolean> condition) throws Exception {
        return until(5000, condition);
    }

    private static boolean until(long millis, Callable<Boolean> condition) throws Exception {
        // Each pass idles 100 ms of looper time, checks, then sleeps 20 ms of real time. It
        // returns false once millis of real time pass without the condition holding.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return true;
        }
        return false;
    }

    private static void idle() throws Exception {
        // The condition never holds, so this always waits the full second.
        until(1000, () -> false);
    }

    private static List<String> seqs(List<ShopInfo> list) {
        List<String> out = new ArrayList<>();
        for (ShopInfo s : list) out.add(s.getStationSeq());
        return out;
    }
}
