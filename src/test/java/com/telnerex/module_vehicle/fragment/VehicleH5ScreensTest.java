/*
 * Opens four web-page screens in turn by their RouteUtils routes on one main activity, waiting for
 * each fragment on the activity's fragment manager. For the cross-area-fee and transfer-station
 * pages it checks the title among the view's texts and the exact JSON the h5NeedData handler
 * returns, which is built from the route's argument. The parking page is only checked to open, and
 * for the last page only the title is checked, with a guide URL built from the h5.url system
 * property.
 */
package com.telnerex.module_vehicle.fragment;

import static com.telnerex.module_vehicle.VehicleScreens.find;
import static com.telnerex.module_vehicle.VehicleScreens.fromPage;
import static com.telnerex.module_vehicle.VehicleScreens.push;
import static com.telnerex.module_vehicle.VehicleScreens.start;
import static com.telnerex.module_vehicle.VehicleScreens.texts;
import static com.telnerex.module_vehicle.VehicleScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_vehicle.VehicleScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The parking, transfer-station and cross-area-fee pages, each opened by its route, hand their page its data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VehicleH5ScreensTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() throws Exception {
        VehicleScreens.close();
    }

    @Test
    public void eachPageOpensWithItsTitleAndData() throws Exception {
        MainActivity main = start();
        // The VIN given to the route comes back unchanged as the vin field.
        push(RouteUtils.getAreaFee("LNBSCB3F0JD100001"));
        CroseAreaFeeFragment fee = until(10000, () -> find(main.getSupportFragmentManager(), CroseAreaFeeFragment.class));
        // The title is looked for among the texts that texts gathers into the fresh list it is
        // given.
        assertTrue(texts(fee.getView(), new ArrayList<>()).contains("跨区服务费"));
        // This is an exact string match, so field order, spacing and quoting must stay exactly as
        // written.
        assertEquals("{\"vin\":\"LNBSCB3F0JD100001\"}", fromPage(fee.getView(), "h5NeedData", ""));

        // The shop number goes in as an int but comes back quoted as a string in shopSeq.
        push(RouteUtils.getTransferStation(301));
        TransferStationH5Fragment transfer = until(10000, () -> find(main.getSupportFragmentManager(), TransferStationH5Fragment.class));
        assertTrue(texts(transfer.getView(), new ArrayList<>()).contains("网点中转站"));
        assertEquals("{\"shopSeq\":\"301\"}", fromPage(transfer.getView(), "h5NeedData", ""));

        // Uses the same shop 301 as above, and only checks that the page appears.
        push(RouteUtils.getStopCarWebFragment(301));
        assertNotNull(until(10000, () -> find(main.getSupportFragmentManager(), StopCarFragment.class)));

        // The address is built from the h5.url property; if that property is unset, the
        // concatenation gives "nullguide.html".
        push(RouteUtils.getStopWithSatation(System.getProperty("h5.url") + "guide.html"));
        StopWithEH5Fragment stopWith = until(10000, () -> find(main.getSupportFragmentManager(), StopWithEH5Fragment.class));
        assertTrue(texts(stopWith.getView(), new ArrayList<>()).contains("随E停活动说明"));
    }
}
