/*
 * Opens the card for shop 303 over the main screen and checks its view. For a logged-in user with
 * an order at that shop, it taps the card's reminder row, confirms the unpaid-order dialog, and
 * expects the order list to open. The helpers come from OrderTestSupport, not VehicleScreens, and
 * that includes the screen closing done after every test.
 */
package com.telnerex.module_vehicle.fragment;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.assertNotNull;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.fragment.MyOrderFragment;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** The shop card of a car-sharing shop on the map tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShopFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeScreens();
    }

    @Test
    public void theShopCardOpens() throws Exception {
        assertNotNull("the card has its view", card(mapTab()).getView());
    }

    @Test
    public void goToPayOnTheUnpaidOrderDialogOpensTheOrders() throws Exception {
        login();
        // Places an order at shop 303, the same shop whose card is opened below.
        order(303, "LSJA24U69JS100012", 5);
        // Order info is fetched through the order module service before the map tab is opened.
        call(RouteUtils.getOrderModuleService().getOrderInfo());
        MainActivity main = mapTab();
        // The card's reminder row brings up the unpaid-order dialog, whose confirm button is
        // tapped next.
        card(main).getView().findViewById(R.id.ry_reminded).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle_order_ok).performClick();
        assertNotNull("去支付 opens the orders, where the unpaid one is paid", until(10000, () -> find(main, MyOrderFragment.class)));
    }

    /** Shop 303's card, opened over the main screen as the app opens its screens. */
    private static ShopFragment card(MainActivity main) throws Exception {
        // The shop info comes from the back end's vehicle list for shop 303, so the card shows the
        // shop the order was placed at.
        ShopInfo shop = call(new VehicleModel(main).getVehicleInfoList(303, 1)).getShopInfo();
        // The coordinates 20.02 and 110.35, an empty map, and the values 1, 0 and an empty string
        // are passed to newInstance as they stand.
        return show(main, ShopFragment.newInstance(shop, 20.02, 110.35, new HashMap<>(), 1, 0, ""), ShopFragment.class);
    }
}
