package com.telnerex.module_vehicle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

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
import java.time.Duration;
import java.util.concurrent.Callable;

/** The car-sharing web container (/vehicle/activity/agentwebad): it opens its URL and answers its page over the bridge. */
@RunWith(RobolectricTestRunner.class)
public class AgentWebFragmentTest {
    private static final String USER = "{\"token\":\"E-TOKEN\",\"mobilePhone\":\"13800000001\",\"userType\":\"2\"}";
    private FragmentActivity activity;
    private String answer;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void pageOpensItsUrlAndKnowsTheLoginAndTheEnterpriseUser() throws Exception {
        ApiUtils.setSharedPreferencesValue(RuntimeEnvironment.getApplication(), "token", "T1");
        String url = CommonConfig.h5Url + "index.html#/pages/my/wallet/myWallet/index";
        BridgeWebView page = open("我的钱包", url);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals("{\"status\":\"1\"}", call(page, "getIsLogin", ""));
        call(page, "setEnterpriseUserInfo", USER);
        assertEquals(USER, call(page, "getUserInfo", ""));
        assertEquals(USER, call(page, "getUserInfoSubsidy", ""));
    }

    @Test
    public void goBalanceOpensTheWallet() throws Exception {
        BridgeWebView page = open("新能源汽车综合奖励申请", CommonConfig.h5Url + "index.html#/pages/award/awardBefore/index");
        call(page, "goBalance", "");
        Fragment top = until(3000, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof WallectFragment && f.isAdded()) return f;
            return null;
        });
        assertNotNull("the wallet opens over the page", top);
    }

    @Test
    public void downLoadFileSavesThePageFile() throws Exception {
        BridgeWebView page = open("详情", CommonConfig.h5Url + "index.html#/pages/award/detail/index");
        call(page, "downLoadFile", "{\"urlFile\":\"" + System.getProperty("server.url") + "icons/plan_0.png\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogHasTitleOneButton);
        File saved = new File(Environment.getExternalStorageDirectory(), "MyDownLoadFile/plan_0.png");
        assertNotNull("the file is saved", until(10000, () -> saved.length() > 0 ? saved : null));
    }

    @Test
    public void enterpriseLoginHandsItsUserToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        BridgeWebView page = open("登录企业号", CommonConfig.h5Url + "index.html#/pages/award/awardClogin/index");
        page.dispatchFromPage("goHomeSubsidyWithUserInfo", USER, null);
        until(1000, () -> null);
        assertTrue(activity.isFinishing());
        assertEquals("the main screen logs the enterprise user in", "E-TOKEN", ApiUtils.getToken(app));
        assertEquals("13800000001", ApiUtils.getValue(app, "mobilePhone"));
    }

    /** Opens the page the way the app does (RouteUtils.getAgentWeb) and answers its bridge view. */
    private BridgeWebView open(String title, String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RouteUtils.getAgentWeb(app, title, url);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(AgentWebActivity.class, next).setup().get();
        until(300, () -> null);
        return find(activity.getWindow().getDecorView());
    }

    private String call(BridgeWebView page, String handler, String data) throws Exception {
        answer = null;
        page.dispatchFromPage(handler, data, response -> answer = response);
        until(300, () -> null);
        return answer;
    }

    private static BridgeWebView find(View view) {
        if (view instanceof BridgeWebView) return (BridgeWebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BridgeWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T> T until(long millis, Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = probe.call();
            if (t != null || System.currentTimeMillis() > end) return t;
            Thread.sleep(20);
        }
    }
}
