/*
 * Drives booking from a shop's card on the main-screen map against the test back-end, with
 * per-phone identity status and deposit seeded by member. The helpers chain together: shopCard
 * opens a shop's car list, openFirstCar taps its first car row, shownCar waits for the car page
 * whose booking button is shown, and book taps that button and then confirms the booking tip.
 * Tests read the outcome from the order card, the next started activity, the order fetched from
 * the back-end, dialogs, prices and geocode callbacks. Screens are closed after each test, and the
 * Config qualifiers pin one screen size for layout-dependent taps.
 */
package com.telnerex.module_vehicle.fragment;

import static com.telnerex.module_vehicle.VehicleScreens.find;
import static com.telnerex.module_vehicle.VehicleScreens.idle;
import static com.telnerex.module_vehicle.VehicleScreens.login;
import static com.telnerex.module_vehicle.VehicleScreens.mapTab;
import static com.telnerex.module_vehicle.VehicleScreens.shopCard;
import static com.telnerex.module_vehicle.VehicleScreens.start;
import static com.telnerex.module_vehicle.VehicleScreens.text;
import static com.telnerex.module_vehicle.VehicleScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrirex.carsharing.ui.DepositBaMoreActivity;
import com.renrirex.carsharing.ui.IdentityActivity;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.map.BaiduUtils;
import com.telnerex.module_base.map.listener.OnGetGeoCoderResultListCallback;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.fragment.OrderFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.VehicleScreens;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Book a car from a shop's card; the booking is the order that the map's order card then shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CarMainNewFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() throws Exception {
        VehicleScreens.close();
    }

    @Test
    public void aMemberBooksTheFirstCarOfTheShopAndTheOrderCardShowsIt() throws Exception {
        MainActivity main = start();
        // Seeding comes before login, so the session starts with a checked identity and a 1000.0
        // deposit.
        member("13900000027", 1000.0);
        login("13900000027");
        mapTab(main);
        // Keeps the plate of the booked car so the order card can be compared to it.
        String car = openFirstCar(shopCard(main, 301));
        book(main);
        // The order card is looked up in the activity's fragment manager, waiting up to 20000 ms.
        OrderFragment card = until(20000, () -> find(main.getSupportFragmentManager(), OrderFragment.class));
        assertNotNull("the map tab shows the order card", card);
        assertNotNull("the card shows the booked car", until(20000, () -> text(card.getView(), R.id.vehicleinfo_no).equals(car)));
    }

    @Test
    public void bookingNeedsADepositAndALicence() throws Exception {
        MainActivity main = start();
        member("13900000028", 0.0);
        login("13900000028");
        openFirstCar(shopCard(main, 303));
        book(main);
        // This member was seeded with deposit 0.0, so booking is routed to the deposit page
        // instead of creating an order.
        assertEquals("no deposit: the deposit page", DepositBaMoreActivity.class.getName(), nextStarted());

        // This phone is never seeded through member. The same car page stays shown, and book
        // reuses it under the new login.
        login("13900000029");
        book(main);
        assertEquals("a new user, no licence: the identity page", IdentityActivity.class.getName(), nextStarted());
    }

    /** Choosing 火车东站网点 as the return shop on the return-shop map makes it the order's planned return shop. */
    @Test
    public void theChosenReturnShopIsTheOrdersReturnShop() throws Exception {
        MainActivity main = start();
        member("13900000030", 1000.0);
        login("13900000030");
        ShopCardBottomFragment shopCard = returnShopCard(main);
        assertNotNull("the return shop's card", shopCard);
        assertEquals("火车东站网点", text(shopCard.getView(), R.id.station_name));
        // Setting the return shop should update the car page's return-station text, which is
        // waited on before booking.
        shopCard.getView().findViewById(R.id.set_return_pos).performClick();
        assertNotNull(until(10000, () -> text(shownCar(main).getView(), R.id.order_return_station).contains("火车东站网点")));
        book(main);
        // The order is read back from the back-end through OrderModel rather than from the screen,
        // so the planned return shop is what was actually stored.
        OrderInfo order = VehicleScreens.call(new OrderModel(main).queryCurrentOrderInfo("")).getData();
        assertEquals("火车东站网点", order.getReturnVehicleInfoDto().getPlanReturnStoreName());
    }

    /** The inspection notice and a refusal of the booking share one dialog; each shows its own message. */
    @Test
    public void aRefusalAfterAnInspectionNoticeShowsTheRefusal() throws Exception {
        MainActivity main = start();
        openFirstCar(shopCard(main, 301));
        CarMainNewFragment cars = until(10000, () -> find(main.getSupportFragmentManager(), CarMainNewFragment.class));
        // Inspection, refusal, then inspection again on the same fragment. The latest dialog's
        // message_tv must show the newest message each time, not the first one set.
        cars.showInspection("车辆年检中");
        cars.cancelOrder("该车辆已被预约");
        assertEquals("该车辆已被预约", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message_tv));
        cars.showInspection("车辆年检中");
        assertEquals("车辆年检中", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message_tv));
    }

    /** A return shop that the back-end answers without its details still opens its card, as a failed answer does. */
    @Test
    public void aReturnShopWithoutDetailsStillOpensItsCard() throws Exception {
        MainActivity main = start();
        member("13900000033", 1000.0);
        login("13900000033");
        // The flag lives on the shared server. Resetting it in finally keeps later tests getting
        // full shop details even when the assertion fails.
        VehicleScreens.server().returnShopDetailWithoutShop(true);
        try {
            assertNotNull("the return shop's card", returnShopCard(main));
        } finally {
            VehicleScreens.server().returnShopDetailWithoutShop(false);
        }
    }

    @Test
    public void aShopWithoutCarsSaysSo() throws Exception {
        MainActivity main = start();
        ShopNewFragment shop = shopCard(main, 304);
        idle(500);
        // With no cars, the no-cars layout is visible and the adapter holds a single item, the
        // leading row that openFirstCar skips.
        assertEquals(View.VISIBLE, shop.getView().findViewById(R.id.layout_nocars).getVisibility());
        assertEquals(1, ((RecyclerView) shop.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aCarPricedByATimeUnitShowsTheUnitsPrice() throws Exception {
        MainActivity main = start();
        // Fetches page 1 of shop 303's cars directly, then edits them before handing the answer to
        // shopCard.
        ShopVehicleInfo answer = VehicleScreens.call(new VehicleModel(main).getVehicleInfoList(303, 1));
        for (Vehicle car : answer.getVehicleListInfo()) {
            // With no start-price text and 0.6 per unit for a minimum of 3 units, the expected
            // line is 0.6 × 3 = 1.8 元/3分钟.
            car.setStartPriceDesc("");
            car.setTimeUnitPrice(0.6f);
            car.setMinimumTimeUnit(3);
        }
        RecyclerView cars = shopCard(main, answer).getView().findViewById(R.id.recyclerView);
        assertNotNull(until(10000, () -> cars.getChildCount() > 1));
        assertEquals("1.8 元/3分钟", text(cars.getChildAt(1), R.id.time_unit_price_tv));
    }

    /** Two return places looked up before the first answers: each asker gets its own answer. */
    @Test
    public void eachAddressLookupAnswersItsOwnAsker() throws Exception {
        List<String> answered = new ArrayList<>();
        // Two reverse lookups at nearby points are issued back to back before any idle. The list
        // then records which asker was called, in order.
        BaiduUtils.reverseGeoCode(20.0205, 110.3725, asker(answered, "first"));
        BaiduUtils.reverseGeoCode(20.0210, 110.3730, asker(answered, "second"));
        idle(500);
        assertEquals(Arrays.asList("first", "second"), answered);
    }

    private static OnGetGeoCoderResultListCallback asker(List<String> answered, String name) {
        return new OnGetGeoCoderResultListCallback() {
            @Override
            public void success(String address) {
                answered.add(name);
            }

            @Override
            public void failed(String message) {
                answered.add(name);
            }
        };
    }

    /** The user of this phone has a checked identity and this deposit paid, as the test sets them at the back-end. */
    private static void member(String phone, double deposit) {
        // Status values 2 and 1 are sent as given, along with the deposit amount, under the phone
        // as its key.
        VehicleScreens.server().seed(phone, "authenticationStatus", 2, "reviewStatus", 1, "depositPaid", deposit);
    }

    /** Taps the first car of the shop's card; answers its plate. */
    private static String openFirstCar(ShopNewFragment shop) throws Exception {
        RecyclerView cars = shop.getView().findViewById(R.id.recyclerView);
        assertNotNull(until(10000, () -> cars.getChildCount() > 1));
        // Waiting for more than one child makes row 1 exist. Row 0 is skipped because a shop
        // without cars still has one item.
        cars.getChildAt(1).findViewById(R.id.item_vehicle_container_ll).performClick();
        return text(cars.getChildAt(1), R.id.vehicle_vehicleno_tv);
    }

    /** From the first car of shop 301, opens the return-shop map and taps 火车东站网点; answers the card that opens (null when none). */
    private static ShopCardBottomFragment returnShopCard(MainActivity main) throws Exception {
        // Location permissions are granted before the return-shop map is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        openFirstCar(shopCard(main, 301));
        shownCar(main).getView().findViewById(R.id.rl_select_return_shop).performClick();
        SelectReturnShopFragment returnShops = until(10000, () -> find(main.getSupportFragmentManager(), SelectReturnShopFragment.class));
        // The outer wait, up to 15000 ms, repeats the tap at 20.0205, 110.3725 and waits 1500 ms
        // for a shop card each time. A tap made before the map is ready is therefore retried.
        return until(15000, () -> {
            VehicleScreens.tapMap(returnShops, 20.0205, 110.3725);
            return until(1500, () -> find(returnShops.getChildFragmentManager(), ShopCardBottomFragment.class));
        });
    }

    /**
     * Waits up to 10000 ms and fails if no car page is up.
     */
    private static CarDetailFragment shownCar(MainActivity main) throws Exception {
        CarDetailFragment car = until(10000, () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Requires the fragment to be visible and its booking button to be shown, so a car
                // page that is hidden or covered is passed over.
                if (f instanceof CarDetailFragment && f.isVisible() && f.getView().findViewById(R.id.order_confirm_appointment).isShown()) return (CarDetailFragment) f;
            }
            return null;
        });
        assertNotNull("the car's page is up", car);
        return car;
    }

    /** 预约 on the car shown, then 确认预约 on the booking tip. */
    private static void book(MainActivity main) throws Exception {
        CarDetailFragment car = shownCar(main);
        // Waits 2000 ms before tapping and again before confirming, then 1500 ms so the booking's
        // result can arrive.
        idle(2000);
        car.getView().findViewById(R.id.order_confirm_appointment).performClick();
        BookTipFragment tip = until(10000, () -> find(main.getSupportFragmentManager(), BookTipFragment.class));
        idle(2000);
        tip.getView().findViewById(R.id.order_confirm_btn).performClick();
        idle(1500);
    }

    /**
     * Waits up to 10000 ms for the next started intent and returns its target class name for
     * comparison.
     */
    private static String nextStarted() throws Exception {
        Intent next = until(10000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return next.getComponent().getClassName();
    }
}
