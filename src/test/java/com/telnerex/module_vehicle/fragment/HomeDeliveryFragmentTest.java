package com.telnerex.module_vehicle.fragment;

import static com.telnerex.module_vehicle.VehicleScreens.find;
import static com.telnerex.module_vehicle.VehicleScreens.login;
import static com.telnerex.module_vehicle.VehicleScreens.mapTab;
import static com.telnerex.module_vehicle.VehicleScreens.start;
import static com.telnerex.module_vehicle.VehicleScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.fragment.HomeDeliveryOrderFragment;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.VehicleScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 30: home delivery, the map tab's card: with no delivery under way it offers to book one, which opens the delivery page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeDeliveryFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() throws Exception {
        VehicleScreens.close();
    }

    @Test
    public void noDeliveryOffersToBookOneOnTheDeliveryPage() throws Exception {
        MainActivity main = start();
        login("13700000930");
        VehicleShopMainFragment tab = mapTab(main);
        HomeDeliveryOrderFragment card = until(10000, () -> find(tab.getChildFragmentManager(), HomeDeliveryOrderFragment.class));
        assertEquals("the map tab holds the home-delivery card", R.id.home_delivery_order_containers, card.getId());
        View book = card.getView().findViewById(R.id.rl_book);
        assertNotNull("no delivery under way: the booking entry", until(10000, () -> book.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, card.getView().findViewById(R.id.ll_delivery).getVisibility());
        book.performClick();
        assertNotNull("the delivery page opens", until(10000, () -> find(main.getSupportFragmentManager(), HomeDeliveryFragment.class)));
    }
}
