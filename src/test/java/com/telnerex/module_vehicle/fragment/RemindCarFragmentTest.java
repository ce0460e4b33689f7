/*
 * Sets a vehicle-availability reminder for shop 302 by calling the vehicle model directly, then
 * opens the car-sharing home by its ARouter route and waits for the reminder card to show the
 * shop's name. Tapping cancel must remove the card from the activity's fragments, and a fresh
 * query of the reminder must come back with status 2.
 */
package com.telnerex.module_vehicle.fragment;

import static com.telnerex.module_vehicle.VehicleScreens.call;
import static com.telnerex.module_vehicle.VehicleScreens.find;
import static com.telnerex.module_vehicle.VehicleScreens.login;
import static com.telnerex.module_vehicle.VehicleScreens.push;
import static com.telnerex.module_vehicle.VehicleScreens.start;
import static com.telnerex.module_vehicle.VehicleScreens.text;
import static com.telnerex.module_vehicle.VehicleScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.entity.VehicleRemind;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.VehicleScreens;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;

import me.yokeyword.fragmentation.SupportFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The vehicle-availability reminder on the car-sharing home, and cancelling it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RemindCarFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() throws Exception {
        VehicleScreens.close();
    }

    @Test
    public void aReminderForAShopShowsAndCanBeCancelled() throws Exception {
        MainActivity main = start();
        login("13900000031");
        // The model is built on the application context with no screen involved, so the reminder
        // exists before the home is opened.
        VehicleModel vehicles = new VehicleModel(RuntimeEnvironment.getApplication());
        // Sets a reminder for shop 302 with the other arguments zero or empty; the card later
        // names this shop.
        call(vehicles.vehicleOnlineRemind(302, 0, 0, ""));

        // navigation() on the route returns the fragment, which is cast to SupportFragment and
        // pushed onto the main activity's stack.
        push((SupportFragment) ARouter.getInstance().build(RouteUtils.Main_Fragment_Main).navigation());
        // This wait has a longer limit than the other waits in this test.
        RemindCarFragment card = until(20000, () -> find(main.getSupportFragmentManager(), RemindCarFragment.class));
        assertNotNull("the reminder card is on the car-sharing home", card);
        // The shop name can fill in after the card appears, so the test waits for the text as
        // well.
        assertNotNull(until(10000, () -> text(card.getView(), R.id.tv_shopname).equals("万绿园网点")));

        card.getView().findViewById(R.id.tv_cancel_remind).performClick();
        assertNotNull("the card goes", until(10000, () -> find(main.getSupportFragmentManager(), RemindCarFragment.class) == null));
        // Read back from the back end, not from the screen, so the cancel must have reached it;
        // the assertion takes status 2 to mean no reminder is kept.
        VehicleRemind left = call(vehicles.getVehicleRemind());
        assertEquals("the back-end keeps no reminder", 2, left.getStatus());
    }
}
