/*
 * Drives the car-sharing web container the way the app opens it: RouteUtils.getAgentWeb queues an
 * intent, open builds AgentWebActivity from that intent, keeps the activity in a field and returns
 * the page's BridgeWebView. Tests then call bridge handlers through fromPage and check the replies
 * and side effects: login status, the stored enterprise user, the wallet fragment, a downloaded
 * file, and the user handed to the main screen. The activity field is shared between open and the
 * tests that read its fragment manager or finishing state, so open must run first in each test.
 */
package com.telnerex.module_vehicle.fragment;

import static com.telnerex.module_vehicle.VehicleScreens.firstOf;
import static com.telnerex.module_vehicle.VehicleScreens.fromPage;
import static com.telnerex.module_vehicle.VehicleScreens.idle;
import static com.telnerex.module_vehicle.VehicleScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.dialog.DialogHasTitleOneButton;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.fragment.mine.WallectFragment;
import com.telnerex.module_vehicle.activity.AgentWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The car-sharing web container (/vehicle/activity/agentwebad): it opens its URL and answers its page over the bridge. */
@RunWith(RobolectricTestRunner.class)
public class AgentWebFragmentTest {
    /**
     * Enterprise user JSON that is sent to setEnterpriseUserInfo and expected back verbatim. Its
     * token and phone are the values the main screen must store after goHomeSubsidyWithUserInfo.
     */
    private static final String USER = "{\"token\":\"E-TOKEN\",\"mobilePhone\":\"13800000001\",\"userType\":\"2\"}";
    /**
     * Set by open. It is null until open runs.
     */
    private FragmentActivity activity;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void pageOpensItsUrlAndKnowsTheLoginAndTheEnterpriseUser() throws Exception {
        // Storing token T1 before the page opens is what lets getIsLogin answer status "1".
        ApiUtils.setSharedPreferencesValue(RuntimeEnvironment.getApplication(), "token", "T1");
        String url = CommonConfig.h5Url + "index.html#/pages/my/wallet/myWallet/index";
        BridgeWebView page = open("我的钱包", url);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals("{\"status\":\"1\"}", fromPage(page, "getIsLogin", ""));
        // The reply is ignored. The stored user is read back through two handlers, getUserInfo and
        // getUserInfoSubsidy.
        fromPage(page, "setEnterpriseUserInfo", USER);
        assertEquals(USER, fromPage(page, "getUserInfo", ""));
        assertEquals(USER, fromPage(page, "getUserInfoSubsidy", ""));
    }

    @Test
    public void goBalanceOpensTheWallet() throws Exception {
        BridgeWebView page = open("新能源汽车综合奖励申请", CommonConfig.h5Url + "index.html#/pages/award/awardBefore/index");
        fromPage(page, "goBalance", "");
        // Searches the container activity's fragment manager for a WallectFragment that is added,
        // waiting up to 3000 ms.
        Fragment top = until(3000, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof WallectFragment && f.isAdded()) return f;
            return null;
        });
        assertNotNull("the wallet opens over the page", top);
    }

    @Test
    public void downLoadFileSavesThePageFile() throws Exception {
        BridgeWebView page = open("详情", CommonConfig.h5Url + "index.html#/pages/award/detail/index");
        // The file URL sits under the "server.url" property. Its name, plan_0.png, is the name
        // expected under MyDownLoadFile.
        fromPage(page, "downLoadFile", "{\"urlFile\":\"" + System.getProperty("server.url") + "icons/plan_0.png\"}");
        // The dialog is checked right after the call, before the file is on disk.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogHasTitleOneButton);
        File saved = new File(Environment.getExternalStorageDirectory(), "MyDownLoadFile/plan_0.png");
        // Waits up to 10000 ms for non-empty content. A file that is absent or still empty reports
        // length 0.
        assertNotNull("the file is saved", until(10000, () -> saved.length() > 0 ? saved : null));
    }

    @Test
    public void enterpriseLoginHandsItsUserToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The main screen is built first, so a main screen exists to take the user when the
        // container hands it over.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        BridgeWebView page = open("登录企业号", CommonConfig.h5Url + "index.html#/pages/award/awardClogin/index");
        // Dispatched directly with a null callback because no reply is read.
        page.dispatchFromPage("goHomeSubsidyWithUserInfo", USER, null);
        idle(1000);
        // The container finishes itself, and the token and phone from USER end up stored for the
        // app.
        assertTrue(activity.isFinishing());
        assertEquals("the main screen logs the enterprise user in", "E-TOKEN", ApiUtils.getToken(app));
        assertEquals("13800000001", ApiUtils.getValue(app, "mobilePhone"));
    }

    /** Opens the page the way the app does (RouteUtils.getAgentWeb) and answers its bridge view. */
    private BridgeWebView open(String title, String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RouteUtils.getAgentWeb(app, title, url);
        // Takes the intent the route call queued. Asserting its class fails early if the route
        // targets another screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(AgentWebActivity.class, next).setup().get();
        // A short idle lets the page set up before its window is searched for the bridge view.
        idle(300);
        return firstOf(activity.getWindow().getDecorView(), BridgeWebView.class);
    }
}
