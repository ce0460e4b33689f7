/*
 * Exercises how server answers to a presenter's request reach the user. The first test logs a user
 * in, opens a station screen through its route and taps the collect button. It reads the outcome
 * from MainJobs' record of started intents and toasts: a success starts nothing, while an expired
 * or missing token opens the login screen. The second test builds a login presenter against a port
 * with nothing listening and checks the error toast.
 */
package com.telnerex.mylibrary.net.subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.MainJobs;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.CollectBean;
import com.telnerex.module_main.mvp.activity.ElectricPileActivity;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.fragment.login.LoginGetCodeHNFragment;
import com.telnerex.module_main.mvp.fragment.login.LoginHNFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.presenter.LoginHNPresenter;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.mode.HttpResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

/** A presenter's request through ExHttp against the stand-in back-end: the envelope codes, token expiry, a network error. */
@RunWith(RobolectricTestRunner.class)
public class RxSubscribeTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void aLoggedInCollectSucceedsAndAnExpiredOrMissingTokenOpensTheLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainJobs.login("13800000031");
        // Drops the intents recorded so far, so nextStarted below returns the one the route opens.
        MainJobs.clearStarted();
        RouteUtils.startElectricPileActivity(app, "1001", "HK0001", "MA5RDEG8X");
        ElectricPileActivity screen = Robolectric.buildActivity(ElectricPileActivity.class, MainJobs.nextStarted(3000)).setup().get();
        TextView collect = screen.findViewById(R.id.tv_psdf_collect);
        // The tap waits until the collect button's left drawable is set, the sign used here that
        // the station and its collect state have loaded.
        assertTrue("the station, then its collect state, loads", MainJobs.waitFor(10000, () -> collect.getCompoundDrawables()[0] != null));

        collect.performClick();
        MainJobs.idle(1000);
        assertNull("code 0 opens nothing", MainJobs.nextStarted(300));
        // Reads the collect state back from the server to confirm the tap stored it: collectType
        // is 1 after one tap.
        AtomicReference<HttpResult<CollectBean>> check = new AtomicReference<>();
        new MainModel(app).checkCollect("1001").subscribe(check::set);
        assertTrue(MainJobs.waitFor(3000, () -> check.get() != null));
        assertEquals(1, check.get().getData().getCollectType());

        // With an expired token the back-end answers code 20007, and with an empty one 401; both
        // must end on the login screen with the same toast.
        ApiUtils.setSharedPreferencesValue(app, "token", "expired0token");
        collect.performClick();
        assertLogin("20007, expired token");

        ApiUtils.setSharedPreferencesValue(app, "token", "");
        collect.performClick();
        assertLogin("401, no token");
    }

    @Test
    public void aNetworkErrorEndsInOnError() throws Exception {
        LoginHNActivity login = Robolectric.buildActivity(LoginHNActivity.class).setup().get();
        LoginHNFragment page = MainJobs.fragment(login, LoginHNFragment.class);
        int closed;
        // Binds a free port and closes it at once, leaving a port where nothing listens, so the
        // request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        LoginHNPresenter presenter;
        // The base URL is swapped only while the presenter is built and is restored in finally, so
        // later requests from other tests reach the configured server again; the test relies on
        // the presenter keeping the address it was built with.
        try {
            ExHttp.CONFIG().baseUrl("http://127.0.0.1:" + closed + "/");
            presenter = new LoginHNPresenter(login, page);
        } finally {
            ExHttp.CONFIG().baseUrl(System.getProperty("server.url"));
        }
        presenter.attach(page);
        presenter.getSMSVerifyCode("13800000032", 2, "", "", "");
        MainJobs.waitFor(3000, () -> MainJobs.lastToast() != null);
        assertEquals("连接失败", MainJobs.lastToast());
        // A failed request must not move on to the code entry page.
        assertNull(MainJobs.fragment(login, LoginGetCodeHNFragment.class));
    }

    private static void assertLogin(String why) throws Exception {
        Intent next = MainJobs.nextStarted(3000);
        assertNotNull(why, next);
        assertEquals(why, LoginHNActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请登录后进行该操作！", MainJobs.lastToast());
    }
}
