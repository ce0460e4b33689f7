/*
 * Logs a user in, pushes the short-term rental page for 海口市 by its route, and calls two of the
 * page's bridge handlers through fromPage. getUserInfoInit must return JSON whose token matches
 * the stored login token and whose selected city is the one given to the route. chargeAccount with
 * the WeChat pay way must end in a toast, because the test device has no WeChat installed.
 */
package com.telnerex.module_vehicle.fragment;

import static com.telnerex.module_vehicle.VehicleScreens.find;
import static com.telnerex.module_vehicle.VehicleScreens.fromPage;
import static com.telnerex.module_vehicle.VehicleScreens.idle;
import static com.telnerex.module_vehicle.VehicleScreens.login;
import static com.telnerex.module_vehicle.VehicleScreens.push;
import static com.telnerex.module_vehicle.VehicleScreens.start;
import static com.telnerex.module_vehicle.VehicleScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_vehicle.VehicleScreens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Short-term rental (/quality/main): the page learns who and where the user is, and its WeChat payment stops short without WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShortTermFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() throws Exception {
        VehicleScreens.close();
    }

    @Test
    public void thePageGetsTheUserAndAWeChatPaymentNeedsWeChat() throws Exception {
        MainActivity main = start();
        login("13700000931");
        // The city name and code given here are what getUserInfoInit reports back as selectedCity.
        push(RouteUtils.getShortTermFragment(true, "", "海口市", "460100", 1));
        ShortTermFragment page = until(10000, () -> find(main.getSupportFragmentManager(), ShortTermFragment.class));
        // fromPage returns the handler's reply as a string, which is parsed here as JSON.
        JSONObject user = new JSONObject(fromPage(page.getView(), "getUserInfoInit", ""));
        // Compared with the token ApiUtils holds for this activity, so the page receives the
        // session the login just created.
        assertEquals(ApiUtils.getToken(main), user.getString("token"));
        assertEquals("海口市", user.getString("selectedCity"));

        // A payment of 88 for order S1001 with payWay 2, the way this test expects to need WeChat.
        fromPage(page.getView(), "chargeAccount", "{\"payType\":\"1\",\"payWay\":\"2\",\"payAmount\":\"88\",\"orderSeq\":\"S1001\"}");
        // The toast appears after the handler returns, so the test idles before reading it.
        idle(2000);
        // startsWith is used because only the opening of the message is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您未安装最新版本微信"));
    }
}
