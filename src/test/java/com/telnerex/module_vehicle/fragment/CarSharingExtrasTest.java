/*
 * Covers extras around the car-sharing map. These include the unpaid-charges summary at start, the
 * ReachNow tab and its dialog, the nearby-car count, the Marvel ad and its once-a-day rule, how
 * the shop table keeps shops, and the car-model filter. Tests go through the main screen or call
 * models directly against the test back-end. Where no view shows the state, such as the
 * presenter's shop list, they read it through reflection. The home helper pushes the car-sharing
 * home fragment built by ARouter, and screens are closed after each test.
 */
package com.telnerex.module_vehicle.fragment;

import static com.telnerex.module_vehicle.VehicleScreens.call;
import static com.telnerex.module_vehicle.VehicleScreens.find;
import static com.telnerex.module_vehicle.VehicleScreens.idle;
import static com.telnerex.module_vehicle.VehicleScreens.login;
import static com.telnerex.module_vehicle.VehicleScreens.mapTab;
import static com.telnerex.module_vehicle.VehicleScreens.push;
import static com.telnerex.module_vehicle.VehicleScreens.start;
import static com.telnerex.module_vehicle.VehicleScreens.text;
import static com.telnerex.module_vehicle.VehicleScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.ShopInfoHelper;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.TabSelectEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.fragment.MainFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.VehicleScreens;
import com.telnerex.module_vehicle.dialog.MarvelDialog;
import com.telnerex.module_vehicle.dialog.ReachNowDialog;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.presenter.VehicleShopMainPresenter;
import com.telnerex.mylibrary.event.BusManager;

import me.yokeyword.fragmentation.SupportFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The car-sharing extras of the map: unpaid violations on start, the ReachNow offer, the Marvel ad, the car-model filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CarSharingExtrasTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() throws Exception {
        VehicleScreens.close();
    }

    /** A user whose last rental (琼AD1026) ran up a fine, damage and a service charge sees them counted when the app starts. */
    @Test
    public void unpaidViolationsAreShownOnStart() throws Exception {
        // The member is seeded fully, so the booking below is accepted.
        VehicleScreens.server().seed("13700000926", "authenticationStatus", 2, "reviewStatus", 1, "depositPaid", 1000.0);
        login("13700000926");
        VehicleModel vehicles = new VehicleModel(RuntimeEnvironment.getApplication());
        OrderModel orders = new OrderModel(RuntimeEnvironment.getApplication());
        // A whole rental at shop 303 is done through the models before start(), so the charges
        // exist when the main screen loads.
        String order = String.valueOf(call(vehicles.appointmentCar(303, "LSJA24U69JS100026")).getData().getOrderSeq());
        call(orders.pickUpVehicle(order));
        call(orders.returnVehicle(order, 303));

        MainActivity main = start();
        // Waits up to 20000 ms for the summary fragment after start.
        UntreatedViolationFragment violations = until(20000, () -> find(main.getSupportFragmentManager(), UntreatedViolationFragment.class));
        assertNotNull("the unpaid violations are shown", violations);
        // One each is expected: a violation, a breach penalty and a repair charge.
        assertEquals("有1笔违章待处理", text(violations.getView(), R.id.tv_violation_untreated_num));
        assertEquals("有1笔违章违约金待支付", text(violations.getView(), R.id.tv_violation_breach_num));
        assertEquals("有1笔维修赔偿待支付", text(violations.getView(), R.id.tv_violation_maintenance_num));
    }

    /** The ReachNow tab of the car-sharing home offers Chengdu's service; switching there shows its models, price and deposit. */
    @Test
    public void reachNowTabOffersChengdu() throws Exception {
        MainActivity main = start();
        MainFragment home = home(main);
        TabLayout tabs = home.getView().findViewById(R.id.main_tab_layout);
        // Waits for at least three tabs so that index 2 exists before it is selected.
        assertNotNull(until(10000, () -> tabs.getTabCount() > 2));
        tabs.getTabAt(2).select();
        idle(1500);
        VehicleShopMainFragment map = find(home.getChildFragmentManager(), VehicleShopMainFragment.class);
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.reach_now_container).getVisibility());
        map.getView().findViewById(R.id.btn_chengdu).performClick();
        ReachNowDialog offer = until(10000, () -> {
            // Scans every shown dialog, not only the latest, for a ReachNowDialog that is still
            // showing.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ReachNowDialog && d.isShowing()) return (ReachNowDialog) d;
            return null;
        });
        assertNotNull("the ReachNow offer opens", offer);
        assertTrue(text(offer.getWindow().getDecorView(), R.id.tv_reachnow_type).startsWith("北汽EU5、荣威Ei5"));
    }

    /** Over the car-sharing home's map pin, the count of cars near the centre jumps in. */
    @Test
    public void nearbyCarCountShowsOverThePin() throws Exception {
        MainActivity main = start();
        MainFragment home = home(main);
        VehicleShopMainFragment map = until(10000, () -> find(home.getChildFragmentManager(), VehicleShopMainFragment.class));
        View count = map.getView().findViewById(R.id.vehicle_center_rl);
        // Waits up to 5000 ms for the count view to become visible.
        assertNotNull("the nearby count shows", until(5000, () -> count.getVisibility() == View.VISIBLE ? count : null));
    }

    /** Marvel's tab (opened by a page's "reachnow" link) shows the city's Marvel ad, which opens its page; closed, it stays away that day. */
    @Test
    public void marvelTabShowsTheCitysAdOnceADay() throws Exception {
        MainActivity main = start();
        VehicleShopMainFragment tab = mapTab(main);
        // Posting tab index 3 on the bus selects the Marvel tab without any tap.
        BusManager.getBus().post(new TabSelectEvent(3));
        MarvelDialog ad = until(10000, () -> find(main.getSupportFragmentManager(), MarvelDialog.class));
        assertNotNull("the Marvel ad opens", ad);
        // Waits for shop 302's name to appear in the shop table that the tab's load fills.
        assertNotNull("the tab's shop load keeps each shop, with its area, in the shop table", until(10000, () -> "万绿园网点".equals(ShopInfoHelper.getInstance(main).getLastShop(302).getShopName())));
        ShopInfo hours = ShopInfoHelper.getInstance(main).selectByShopseq(302);
        // Open and close times are joined with a dash, giving "0600-2300" for a shop open 06:00 to
        // 23:00.
        assertEquals("the shop keeps its hours as HHmm", "0600-2300", hours.getShopOpenTime() + "-" + hours.getShopCloseTime());
        // The presenter field of BaseMvpFragment and its allShopInfos list are private, so
        // reflection reads the shops the tab lists.
        Field presenter = BaseMvpFragment.class.getDeclaredField("presenter"), shops = VehicleShopMainPresenter.class.getDeclaredField("allShopInfos");
        presenter.setAccessible(true);
        shops.setAccessible(true);
        assertNotNull("the tab lists the Marvel shop (brand type 3)", until(10000, () -> {
            List<ShopInfo> listed = (List<ShopInfo>) shops.get(presenter.get(tab));
            // The check passes only for exactly one listed shop, number 305.
            return listed != null && listed.size() == 1 && listed.get(0).getShopSeq() == 305 ? listed : null;
        }));
        ad.getView().findViewById(R.id.vehicle_marvel_ad_img).performClick();
        // Skips started intents that carry no "url" extra, so the first page intent is taken.
        Intent page = until(10000, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next == null || next.hasExtra("url") ? next : null;
        });
        assertTrue(page.getStringExtra("url").endsWith("/pages/guide.html"));
        // Tapping the close image dismisses the ad. Re-posting the same tab event then must not
        // bring it back within 2000 ms.
        ad.getView().findViewById(R.id.vehicle_marvel_dialog_img).performClick();
        idle(500);
        BusManager.getBus().post(new TabSelectEvent(3));
        idle(2000);
        assertNull("closed today, the ad is not shown again", find(main.getSupportFragmentManager(), MarvelDialog.class));
    }

    /** An ordinary shop (kind 1) that the shop load sends without its area is still kept in the shop table. */
    @Test
    public void aShopWithoutAnAreaIsStillKept() {
        Map<String, Object> shop = new HashMap<>();
        // Numbers are boxed as Double, and no area key is put in the map.
        shop.put("shopSeq", 901.0);
        shop.put("shopName", "无围栏网点");
        shop.put("shopKind", 1.0);
        ShopInfoHelper shops = ShopInfoHelper.getInstance(RuntimeEnvironment.getApplication());
        // Inserted straight into the shop table, with no back-end involved.
        shops.insertShopBaseInfo1(Collections.singletonList(shop));
        assertEquals("无围栏网点", shops.getLastShop(901).getShopName());
    }

    /** The car-sharing home, opened by its route over the main screen. */
    private static MainFragment home(MainActivity main) throws Exception {
        // ARouter builds the fragment for Main_Fragment_Main, and push places it over the main
        // screen. find then returns it from the activity's fragment manager.
        push((SupportFragment) ARouter.getInstance().build(RouteUtils.Main_Fragment_Main).navigation());
        return find(main.getSupportFragmentManager(), MainFragment.class);
    }

    /** The car-model filter needs the city of the map's centre; with no address service the map names none, and the filter says the service is not open here. */
    @Test
    public void carModelFilterNeedsAKnownCity() throws Exception {
        MainActivity main = start();
        VehicleShopMainFragment tab = mapTab(main);
        // The map gets 2000 ms to settle before the filter is asked for.
        idle(2000);
        tab.showFilter();
        idle(500);
        // The filter is refused with a toast, and no FilterFragment is added.
        assertEquals("当前城市没有开通EVCARD租还车服务", ShadowToast.getTextOfLatestToast());
        assertNull(find(main.getSupportFragmentManager(), FilterFragment.class));
    }
}
