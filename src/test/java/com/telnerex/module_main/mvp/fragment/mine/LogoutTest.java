/*
 * Logs a user in, builds MainActivity directly, and sends the appLogout message through the mine
 * tab fragment's bridge, as the web page would. After the confirmation dialog is accepted, the
 * stored token must be cleared and the back-end must refuse the old token.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_main.MainJobs;
import com.telnerex.module_main.mvp.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log out from the H5 "mine" tab: PUT api/user/logout, the token is gone on both sides. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void mineTabLogsOut() throws Exception {
        String token = MainJobs.login("13800000021");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle(500) gives the tab fragments time to attach before the mine fragment is looked up.
        MainJobs.idle(500);
        HnMineH5WebFragment mine = MainJobs.fragment(main, HnMineH5WebFragment.class);
        MainJobs.bridge(mine).dispatchFromPage("appLogout", "", null);
        // appLogout first asks for confirmation, and the positive button is the one that goes on
        // with logging out.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(MainJobs.waitFor(3000, () -> ApiUtils.getToken(RuntimeEnvironment.getApplication()).isEmpty()));
        // A second idle and check make sure nothing writes the token back after it is cleared.
        MainJobs.idle(500);
        assertEquals("", ApiUtils.getToken(RuntimeEnvironment.getApplication()));
        // Calls the back-end directly with the old token, and the test takes code 20007 in the
        // answer as the token being refused.
        assertTrue("the back-end no longer takes the token", MainJobs.call("GET", "api/user/info", token, null).contains("\"code\":20007"));
    }
}
