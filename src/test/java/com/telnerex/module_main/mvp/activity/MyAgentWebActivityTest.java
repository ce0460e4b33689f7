/*
 * Opens MyAgentWebActivity the way RouteUtils.getMyAgentWeb does, with a fragment name and an H5
 * URL, and drives the page's native handlers through VehicleScreens.fromPage. The guest case
 * checks the login-status reply, the jump to LoginHNActivity and the close on back. The logged-in
 * case logs in against TestBackend through MainModel and switches shake control. It then logs out
 * and confirms the server no longer accepts the old token. open stores the built activity in a
 * field, which both tests later check for finishing.
 */
package com.telnerex.module_main.mvp.activity;

import static com.telnerex.module_main.MainJobs.find;
import static com.telnerex.module_main.MainJobs.idle;
import static com.telnerex.module_main.MainJobs.until;
import static com.telnerex.module_vehicle.VehicleScreens.fromPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.bean.VerifyCodeLoginBean;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.mylibrary.net.mode.HttpResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The charging app's web container (/main/activity/agentwebad): the station page and the settings page open their URLs and answer their pages. */
@RunWith(RobolectricTestRunner.class)
public class MyAgentWebActivityTest {
    /**
     * Set by open; each test reads it only after calling open.
     */
    private MyAgentWebActivity activity;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void stationPageOpensItsUrlAndSendsAGuestToTheLogin() throws Exception {
        String url = CommonConfig.h5Url + "#/pages/looking/stationInfo/index?stationSeq=1001";
        BridgeWebView page = open("StationInfoH5WebFragment", url);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // A guest is answered status "0"; after logIn in the other test the same handler answers
        // "1".
        assertEquals("{\"status\":\"0\"}", fromPage(page, "getIsLogin", ""));
        fromPage(page, "goLoginPage", "");
        // Read right after the handler ran, without polling, so the start must already be queued.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginHNActivity.class.getName(), next.getComponent().getClassName());
        // appGoBack finishes the container itself, here with a single page.
        fromPage(page, "appGoBack", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsPageSwitchesShakeControlAndLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Logs in first, so getIsLogin answers "1" and the logout has a session at the server to
        // end.
        String token = logIn("13900000077");
        String url = CommonConfig.h5Url + "#/pages/my/sys/settings/settings";
        BridgeWebView page = open("SettingH5Fragment", url);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals("{\"status\":\"1\"}", fromPage(page, "getIsLogin", ""));
        // The state written by appUpdateShakeState must be read back unchanged by
        // appGetShakeState.
        fromPage(page, "appUpdateShakeState", "{\"state\":\"1\"}");
        assertEquals("{\"state\":\"1\"}", fromPage(page, "appGetShakeState", ""));

        fromPage(page, "appLogout", "");
        // appLogout asks for confirmation first; the positive button starts the server logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // until stops only on non-null, so the probe maps a false finishing flag to null.
        assertNotNull("the page closes once the back-end has logged out", until(5000, () -> activity.isFinishing() ? true : null));
        assertEquals("", ApiUtils.getToken(app));
        // The old token is written back only so checkToken sends it; an error (null result) or a
        // non-zero code both count as rejected.
        ApiUtils.setSharedPreferencesValue(app, "token", token);
        HttpResult<Void> check = result(new MainModel(app).checkToken());
        assertTrue("the back-end no longer takes the old token", check == null || check.getCode() != 0);
    }

    /** A user logged in at the stand-in with an SMS code, as the login screen's model does it. */
    private String logIn(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainModel model = new MainModel(app);
        // Requests the SMS code first, so TestBackend holds a code for this phone for lastSmsCode
        // to return.
        assertNotNull(result(model.getSmsVerify(phone, 1)));
        HttpResult<VerifyCodeLoginBean> login = result(model.getVerifyCodeLogin(phone, TestBackend.start().lastSmsCode(phone)));
        String token = login.getData().getToken();
        // Stored under "token", so ApiUtils.getToken and later requests see the session.
        ApiUtils.setSharedPreferencesValue(app, "token", token);
        return token;
    }

    @SuppressWarnings("unchecked")
    private static <T> HttpResult<T> result(io.reactivex.Observable<HttpResult<T>> call) throws Exception {
        final Object[] out = new Object[1];
        call.subscribe(r -> out[0] = r, e -> out[0] = e);
        Object got = until(10000, () -> out[0]);
        return got instanceof HttpResult ? (HttpResult<T>) got : null;
    }

    /** Opens the page the way the app does (RouteUtils.getMyAgentWeb) and answers its bridge view. */
    private BridgeWebView open(String fragment, String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RouteUtils.getMyAgentWeb(app, fragment, url);
        // The route starts the activity through the application; its intent, carrying the fragment
        // name and URL, is used to build the activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyAgentWebActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(MyAgentWebActivity.class, next).setup().get();
        idle(300);
        // The first BridgeWebView found in the window's view tree.
        return find(activity.getWindow().getDecorView(), BridgeWebView.class);
    }
}
