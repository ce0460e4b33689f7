/*
 * Robolectric tests of the station list screen, which is fed from the station table kept by
 * StationHelper. openList starts the app through MainJobs.startApp and waits up to 10 s for that
 * table to hold stations. It then sends goStationList through the home tab's bridge and builds the
 * list activity from the started intent. rows counts the station RecyclerView's adapter items on a
 * given page. The tests check the count per kind tab, the count after choosing a city, and a name
 * search that opens a station's web page.
 */
package com.telnerex.module_main.mvp.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.db.DbHelp.StationHelper;
import com.telnerex.module_main.MainJobs;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.activity.MyAgentWebActivity;
import com.telnerex.module_main.mvp.activity.PowerStationListActivity;
import com.telnerex.module_vehicle.fragment.SearchChargingPointFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stations that the splash stored, listed by kind and by city, and found by name. */
@RunWith(RobolectricTestRunner.class)
public class StationListTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static PowerStationListActivity openList() throws Exception {
        // The app is started with the intent from MainJobs.startApp; the start-up flow fills the
        // local station table that the list reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainJobs.startApp()).setup().get();
        StationHelper db = StationHelper.getInstance(RuntimeEnvironment.getApplication());
        // Without this wait the list could be built before any station is stored and show nothing.
        assertTrue("the splash stored the stations", MainJobs.waitFor(10000, () -> db.queryStationList().size() > 0));
        // Clears earlier intents so nextStarted returns the one caused by goStationList.
        MainJobs.clearStarted();
        MainJobs.bridge(MainJobs.fragment(main, HnIndexH5WebFragment.class))
                .dispatchFromPage("appGoPage", "{\"page\":\"goStationList\",\"type\":\"0\",\"params\":{}}", null);
        PowerStationListActivity list = Robolectric.buildActivity(PowerStationListActivity.class, MainJobs.nextStarted(2000)).setup().get();
        MainJobs.idle(500);
        return list;
    }

    /**
     * Both kind pages use the same rv_csf_station id, so this works for the charging and the
     * battery-swap page alike.
     */
    private static int rows(android.support.v4.app.Fragment page) {
        return ((RecyclerView) page.getView().findViewById(R.id.rv_csf_station)).getAdapter().getItemCount();
    }

    @Test
    public void listShowsTheStoredStationsByKind() throws Exception {
        PowerStationListActivity list = openList();
        ChargingStationFragment charging = MainJobs.fragment(list, ChargingStationFragment.class);
        // Five stations in service are expected on the charging page.
        assertEquals("the five stations in service", 5, rows(charging));
        // Clicking the tab labelled 换电站 switches to the battery-swap page.
        MainJobs.clickText(list.getWindow().getDecorView(), "换电站");
        MainJobs.waitFor(2000, () -> MainJobs.fragment(list, BigCarChargingStationFragment.class) != null);
        BigCarChargingStationFragment swap = MainJobs.fragment(list, BigCarChargingStationFragment.class);
        assertEquals("no battery-swap station: the list is empty", 0, rows(swap));
    }

    /** The range filter's city keeps the stations of that city (areaCode bound as the query's parameter). */
    @Test
    public void rangeFilterKeepsTheChosenCitysStations() throws Exception {
        PowerStationListActivity list = openList();
        ChargingStationFragment charging = MainJobs.fragment(list, ChargingStationFragment.class);
        // This tab opens a popup window whose content holds the city list.
        charging.getView().findViewById(R.id.ll_csf_tab1).performClick();
        RecyclerView cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_rfpw_city);
        // A RecyclerView that was never measured and laid out has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        cities.measure(0, 0);
        cities.layout(0, 0, 1080, 1920);
        for (int i = 0; i < cities.getAdapter().getItemCount(); i++) {
            CheckBox city = cities.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cb_rpwa_chose);
            // Only the checkbox whose label reads 三亚市 is clicked; the other cities are left as
            // they are.
            if (city.getText().toString().equals("三亚市")) city.performClick();
        }
        MainJobs.idle(300);
        assertEquals("Sanya's one station", 1, rows(charging));
    }

    @Test
    public void searchFindsAStationAndOpensIt() throws Exception {
        PowerStationListActivity list = openList();
        list.findViewById(R.id.iv_pslf_search).performClick();
        MainJobs.waitFor(2000, () -> MainJobs.fragment(list, SearchChargingPointFragment.class) != null);
        SearchChargingPointFragment search = MainJobs.fragment(list, SearchChargingPointFragment.class);
        ((EditText) search.getView().findViewById(R.id.searchEt)).setText("三亚");
        RecyclerView found = search.getView().findViewById(R.id.charging_point_search_rv);
        // The adapter can be null until the first search result arrives, so both conditions are
        // checked.
        assertTrue(MainJobs.waitFor(4000, () -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1));
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        MainJobs.clearStarted();
        // Clicking the result opens the station page; the URL extra ends with the matched
        // station's stationSeq, 2001.
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_csl).performClick();
        Intent detail = MainJobs.nextStarted(2000);
        assertEquals(MyAgentWebActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").endsWith("stationSeq=2001"));
    }
}
