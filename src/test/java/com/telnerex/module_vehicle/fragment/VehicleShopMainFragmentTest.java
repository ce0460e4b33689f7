/*
 * Exercises the station map tab end to end on a Robolectric main activity. Location system
 * properties place the user, openCard and tapMap act on the map at given coordinates, and the
 * station card, operator filter, city picker and vehicle and car-model filters are each driven
 * through their views. Several tests register this instance on the event bus, where onLoading and
 * onScreen keep the last loading or screen event for later assertions, and each such test
 * unregisters before it checks. The back end's failure switch and model levels, the filter city
 * and the location properties are reset after every test.
 */
package com.telnerex.module_vehicle.fragment;

import static com.telnerex.module_vehicle.VehicleScreens.find;
import static com.telnerex.module_vehicle.VehicleScreens.idle;
import static com.telnerex.module_vehicle.VehicleScreens.mapTab;
import static com.telnerex.module_vehicle.VehicleScreens.openCard;
import static com.telnerex.module_vehicle.VehicleScreens.server;
import static com.telnerex.module_vehicle.VehicleScreens.start;
import static com.telnerex.module_vehicle.VehicleScreens.tapMap;
import static com.telnerex.module_vehicle.VehicleScreens.text;
import static com.telnerex.module_vehicle.VehicleScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.CarlistBean;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ScreenEvent;
import com.telnerex.module_base.map.MyMapFragment;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.VehicleScreens;
import com.telnerex.module_vehicle.popupWindow.ScreenShopPopupWindow;
import com.telnerex.mylibrary.event.BusManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The station map tab: stations as markers, a station's card and its navigation, the filter, the city picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VehicleShopMainFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() throws Exception {
        VehicleScreens.close();
        // The location properties that several tests set are cleared here, so a failing test
        // cannot leave the user placed for the next test.
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
        // Turns station-query failure back off, and calls modelLevels with no arguments to undo
        // the levels that the car-model filter tests set.
        server().stationQueryFails(false);
        server().modelLevels();
        // An empty filter city undoes the city that the car-model filter tests set.
        MapUtil.setFilterCity("");
    }

    /** Standing at 海口国兴大道充电站: its marker opens its card, and the card's navigation hands over to the installed map app. */
    @Test
    public void stationMarkerOpensItsCardWhichNavigates() throws Exception {
        // The user stands at the station's own coordinates, the same point where the marker is
        // opened below.
        System.setProperty("stub.location.lat", "20.0310");
        System.setProperty("stub.location.lng", "110.3490");
        MainActivity main = start();
        final VehicleShopMainFragment tab = mapTab(main);
        // openCard returns the station card opened at that point, and the null check below is what
        // fails if none opens.
        ChargingPointInfoNewFragment card = openCard(tab, 20.0310, 110.3490);
        assertNotNull("the station's card opens", card);
        assertEquals("海口国兴大道充电站", text(card.getView(), R.id.tv_csa_name));
        assertEquals("海口市美兰区国兴大道5号", text(card.getView(), R.id.tv_csa_adress));
        // Charger counts read free out of total: 2 of 3 fast chargers and 1 of 2 slow chargers at
        // this station.
        assertEquals("闲2/3", text(card.getView(), R.id.tv_fastCharger));
        assertEquals("闲1/2", text(card.getView(), R.id.tv_slowCharger));

        // Registering a package under the Baidu map app's name makes it count as installed, so the
        // navigation chooser lists it first.
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        shadowOf(main.getPackageManager()).installPackage(baiduMap);
        card.getView().findViewById(R.id.iv_daohan).performClick();
        // The latest alert dialog is the map-app chooser, and its first item must be the installed
        // app.
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("百度地图", choose.getListView().getAdapter().getItem(0));
        shadowOf(choose).clickOnItem(0);
        // The started activity is read from the application's shadow, and its package must be the
        // chosen map app's package.
        Intent navigation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navigation.getPackage());

        // A tap 0.002 degrees of latitude south of the station must close the card.
        tapMap(tab, 20.0290, 110.3490);
        assertNotNull("a tap on the map closes the card", until(2000, () -> find(tab.getChildFragmentManager(), ChargingPointInfoNewFragment.class) == null));
    }

    /** The station's query fails: the loading that the tap on its marker put up closes, and the user is told. */
    @Test
    public void aFailedStationQueryClosesTheLoadingAndSaysSo() throws Exception {
        System.setProperty("stub.location.lat", "20.0310");
        System.setProperty("stub.location.lng", "110.3490");
        final VehicleShopMainFragment tab = mapTab(start());
        // Failure is switched on after the tab has opened and before any tap.
        server().stationQueryFails(true);
        // Registering this instance lets onLoading keep the last loading event posted on the bus.
        BusManager.getBus().register(this);
        // The tap is inside the wait, so it repeats on each poll until a loading event has been
        // stored.
        assertNotNull(until(10000, () -> { tapMap(tab, 20.0310, 110.3490); return loading; }));
        idle(2000);
        BusManager.getBus().unregister(this);
        // After idling, the last event seen must have operation 0, which the message reads as the
        // loading closing.
        assertEquals("the loading closes", 0, loading.operation);
        // The toast carries "Internal Server Error", the HTTP reason phrase for status 500.
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    /** A station's card opens: the loading that the tap on its marker put up closes too. */
    @Test
    public void aStationsCardClosesTheLoading() throws Exception {
        System.setProperty("stub.location.lat", "20.0310");
        System.setProperty("stub.location.lng", "110.3490");
        VehicleShopMainFragment tab = mapTab(start());
        BusManager.getBus().register(this);
        assertNotNull(openCard(tab, 20.0310, 110.3490));
        // Idling lets a loading event posted after the card opens arrive before the bus is
        // unregistered.
        idle(500);
        BusManager.getBus().unregister(this);
        assertEquals("the loading closes", 0, loading.operation);
    }

    /**
     * Holds the last loading event received while registered; JUnit makes a new instance per test,
     * so it starts null in each test, and the failed-query wait polls for that to change.
     */
    private BaseLoadingEvent loading;

    @Subscribe
    public void onLoading(BaseLoadingEvent event) {
        loading = event;
    }

    /** The filter keeps only the chosen operator's stations on the map. */
    @Test
    public void filterByOperatorKeepsOnlyItsStations() throws Exception {
        // The user stands here, and zoomOut then widens the map before the filter is used.
        System.setProperty("stub.location.lat", "20.0255");
        System.setProperty("stub.location.lng", "110.3605");
        MainActivity main = start();
        final VehicleShopMainFragment tab = mapTab(main);
        zoomOut(tab);
        // The select button opens the station filter on the activity's fragment manager.
        tab.getView().findViewById(R.id.vehicle_select_rl).performClick();
        final FilterStationFragment filter = until(10000, () -> find(main.getSupportFragmentManager(), FilterStationFragment.class));
        RecyclerView operators = filter.getView().findViewById(R.id.gridview_syorg);
        // The operator list may fill after the filter opens, so the test waits for exactly two
        // rows.
        assertNotNull(until(10000, () -> operators.getChildCount() == 2));
        // Rows are taken by position: the first is checked to be the power-grid operator, and the
        // second is the one kept.
        CheckBox powerGrid = operators.getChildAt(0).findViewById(R.id.check_filter), yecheng = operators.getChildAt(1).findViewById(R.id.check_filter);
        assertEquals("海南电网充电", powerGrid.getText().toString());
        powerGrid.setChecked(false);
        yecheng.setChecked(true);
        // A short idle after changing the boxes, before confirming.
        idle(300);
        filter.getView().findViewById(R.id.tv_sure).performClick();
        assertNotNull("the filter closes", until(10000, () -> find(main.getSupportFragmentManager(), FilterStationFragment.class) == null));
        // Idles after the filter has closed, before the map is tapped.
        idle(1000);

        tapMap(tab, 20.0310, 110.3490);
        // The first test's station, tapped at the same point, must open no card once its operator
        // is unchecked.
        assertNull("海口国兴大道充电站 (海南电网充电) is filtered out", find(tab.getChildFragmentManager(), ChargingPointInfoNewFragment.class));
        // A station of the remaining operator still opens its card.
        ChargingPointInfoNewFragment card = openCard(tab, 20.0200, 110.3720);
        assertEquals("海口火车东站充电站", text(card.getView(), R.id.tv_csa_name));
    }

    /** Picking 三亚市 in the city picker names it on the tab and moves the map there. */
    @Test
    public void cityPickerMovesTheMapToTheCity() throws Exception {
        MainActivity main = start();
        final VehicleShopMainFragment tab = mapTab(main);
        tab.getView().findViewById(R.id.city_tv).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        ListView cities = picker.getContentView().findViewById(R.id.country_lvcountry);
        // The picker's adapter holds GroupMemberBean rows; if several are named 三亚市, the last one
        // wins.
        int sanya = -1;
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if (((GroupMemberBean) cities.getAdapter().getItem(i)).getName().equals("三亚市")) sanya = i;
        }
        // Both the position and the id passed are the row's index, and the view is passed as null.
        cities.performItemClick(null, sanya, sanya);
        idle(1500);
        assertEquals("三亚市", text(tab.getView(), R.id.city_tv));
        // The centre is read from the Baidu map's status on the map fragment inside the tab.
        LatLng centre = find(tab.getChildFragmentManager(), MyMapFragment.class).getBaiduMap().getMapStatus().target;
        // With a tolerance of 0.01 around 18.253, any centre latitude from 18.243 to 18.263
        // passes.
        assertEquals(18.253, centre.latitude, 0.01);
        // A station near the new centre opens, so the map now shows the picked city.
        ChargingPointInfoNewFragment card = openCard(tab, 18.2640, 109.4950);
        assertEquals("三亚湾充电站", text(card.getView(), R.id.tv_csa_name));
    }

    /** With the high-grade row shown but off, saving with one model unchecked still reports a filter. */
    @Test
    public void vehicleFilterWithAModelUncheckedReportsAFilter() throws Exception {
        MainActivity main = start();
        Screening shown = new Screening();
        shown.setCarType("");
        shown.setPayFee("0");
        shown.setInside("0");
        shown.setIsHaveOrder("1");
        // The screening is saved before the window is built, so the window opens from this earlier
        // filter and not from nothing.
        ScreenHelper.getInstance(main).save(shown);
        Gson gson = new Gson();
        List<CarlistBean> models = Arrays.asList(gson.fromJson("{\"proName\":\"A\",\"vehicleModelSql\":\"1\"}", CarlistBean.class),
                gson.fromJson("{\"proName\":\"B\",\"vehicleModelSql\":\"2\"}", CarlistBean.class));
        ScreenShopPopupWindow window = new ScreenShopPopupWindow(main, models);
        window.showAtLocation(main.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The first page of the view pager is a grid of model cells; the wait casts the first
        // child once it exists.
        GridView page = until(5000, () -> (GridView) ((ViewPager) window.getContentView().findViewById(R.id.viewPager)).getChildAt(0));
        assertNotNull(until(5000, () -> page.getChildCount() == 2));
        // The second cell belongs to model B, and tapping it must set B's ischeck to "0".
        page.getChildAt(1).performClick();
        assertEquals("0", models.get(1).getIscheck());
        BusManager.getBus().register(this);
        // The bus is unregistered right after the click, so only a screen event posted during the
        // save is seen.
        window.getContentView().findViewById(R.id.new_btn_save).performClick();
        BusManager.getBus().unregister(this);
        // The saved car type is "1", the same as model A's vehicleModelSql, the model left
        // checked.
        assertEquals("1", ScreenHelper.getInstance(main).select().getCarType());
        assertEquals("screenPop", screenFlag);
    }

    /** Before any filter was saved, the vehicle filter opens with every model checked. */
    @Test
    public void vehicleFilterOpensBeforeAnyFilterWasSaved() throws Exception {
        MainActivity main = start();
        // Deleting the table removes any saved screening, so the window has no earlier filter to
        // start from.
        ScreenHelper.getInstance(main).deleteTable();
        List<CarlistBean> models = Arrays.asList(new Gson().fromJson("{\"proName\":\"A\",\"vehicleModelSql\":\"1\"}", CarlistBean.class));
        // Only the constructor runs and the window is never shown; it alone must mark the models.
        new ScreenShopPopupWindow(main, models);
        // "1" in ischeck is the checked state, the opposite of the "0" seen after a tap in the
        // test above.
        assertEquals("1", models.get(0).getIscheck());
    }

    /** The city answers one model level, without models: the car-model filter says the service is not open here. */
    @Test
    public void carModelFilterWithOneEmptyLevelSaysTheServiceIsNotOpen() throws Exception {
        VehicleShopMainFragment tab = mapTab(start());
        // The back end answers only level 4 before the filter city is set and the filter is asked
        // for.
        server().modelLevels(4);
        MapUtil.setFilterCity("海口市");
        tab.showFilter();
        // Idles so that the toast is in place before it is read.
        idle(2000);
        assertEquals("当前城市没有开通EVCARD租还车服务", ShadowToast.getTextOfLatestToast());
    }

    /** The city answers two model levels: the car-model filter opens, the levels not there shown as having no models. */
    @Test
    public void carModelFilterOpensWithTwoLevels() throws Exception {
        MainActivity main = start();
        VehicleShopMainFragment tab = mapTab(main);
        // Only levels 1 and 2 are answered, so the level-3 text must say the city has no LV3
        // models.
        server().modelLevels(1, 2);
        MapUtil.setFilterCity("海口市");
        tab.showFilter();
        FilterFragment filter = until(10000, () -> find(main.getSupportFragmentManager(), FilterFragment.class));
        idle(1000);
        assertNotNull("the filter opens", filter.getView());
        assertEquals("当前城市暂无LV3专享车型", text(filter.getView(), R.id.tv_leve3));
    }

    /**
     * Holds the flag of the last screen event received while registered, and stays null if none is
     * posted.
     */
    private String screenFlag;

    @Subscribe
    public void onScreen(ScreenEvent event) {
        screenFlag = event.flag;
    }

    /** The user pinches the map out until the town's stations are all on screen. */
    private static void zoomOut(VehicleShopMainFragment tab) throws Exception {
        // The map fragment is a child of the tab and is waited for, since it may not be attached
        // yet.
        MyMapFragment map = until(10000, () -> find(tab.getChildFragmentManager(), MyMapFragment.class));
        idle(1000);
        // Keeps the current centre and sets zoom level 15, with an idle before and after so the
        // map settles.
        map.getBaiduMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(map.getBaiduMap().getMapStatus().target, 15));
        idle(1000);
    }
}
