package com.telnerex.module_main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telnerex.hainan.TestBackend;
import com.dalrebex.activity.AppStartActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_main.dialog.PrivacyDialogFragment;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.fragment.VerificationDialogFragment;
import com.telnerex.module_main.mvp.fragment.login.LoginGetCodeHNFragment;
import com.telnerex.module_main.mvp.fragment.mine.HnMineH5WebFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps of the module_main job tests: idling the main looper, the SMS login through its screens, the main screen, the H5 bridge, nested fragments, the texts shown. */
public final class MainJobs {
    private static int phones;

    private MainJobs() {
    }

    public static boolean waitFor(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Idles the main looper until the probe answers something other than null or false; answers that, or null once the time is up. */
    @SuppressWarnings("unchecked")
    public static <T> T until(long millis, Callable<T> probe) throws Exception {
        final Object[] found = new Object[1];
        return waitFor(millis, () -> (found[0] = probe.call()) != null && !Boolean.FALSE.equals(found[0])) ? (T) found[0] : null;
    }

    public static void idle(long millis) throws Exception {
        waitFor(millis, () -> false);
    }

    public static Intent nextStarted(long millis) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(millis, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Drops activities started so far, so that a later nextStarted sees only what comes after. */
    public static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** The text of the latest toast, plain or shown through a custom view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) {
            TextView text = find(toast.getView(), TextView.class);
            if (text != null) return text.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown view whose text is the given one (a tab title, a list row). */
    public static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The texts a view shows, laid out on a phone-sized screen. */
    public static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The page's side of the JsBridge of an H5 fragment: its BridgeWebView. */
    public static BridgeWebView bridge(Fragment fragment) {
        BridgeWebView web = find(fragment.getView(), BridgeWebView.class);
        assertNotNull("the H5 fragment shows its page in a BridgeWebView", web);
        return web;
    }

    /** What the mine tab's H5 page does when it calls a native handler over the bridge. */
    public static void mineH5(MainActivity main, String handler, String data) throws Exception {
        h5(main, HnMineH5WebFragment.class, handler, data);
    }

    /** What the H5 page of this tab or screen does when it calls a native handler over the bridge. */
    public static void h5(FragmentActivity activity, Class<? extends Fragment> page, String handler, String data) throws Exception {
        bridge(find(activity.getSupportFragmentManager(), page)).dispatchFromPage(handler, data, null);
        idle(300);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return (T) c;
        }
        return null;
    }

    /** The first fragment of this class with its view made, anywhere under the manager, nested ones included. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return (T) f;
            T child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** LoginHNActivity with the phone typed, the agreement ticked, the code asked for and the slider passed: the code page is open. */
    public static ActivityController<LoginHNActivity> askCode(String phone) throws Exception {
        ActivityController<LoginHNActivity> controller = Robolectric.buildActivity(LoginHNActivity.class).setup();
        LoginHNActivity login = controller.get();
        ((TextView) login.findViewById(R.id.et_lhnf_phone_num_input)).setText(phone);
        login.findViewById(R.id.acb_checkbox).performClick();
        login.findViewById(R.id.btn_lhnf_get_phone_code).performClick();
        idle(300);
        VerificationDialogFragment slider = (VerificationDialogFragment) login.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        assertNotNull("the slider check opens", slider);
        Object page = shadowOf((android.webkit.WebView) slider.getView().findViewById(R.id.wv_svdf_slide)).getJavascriptInterface("testInterface");
        ((VerificationDialogFragment.testJsInterface) page).getSlideData("{\"sessionId\":\"s-1\",\"sig\":\"sig-1\",\"token\":\"nc-1\"}");
        waitFor(5000, () -> fragment(login, LoginGetCodeHNFragment.class) != null);
        return controller;
    }

    /** Types a code into the four boxes of the code page and submits it. */
    public static void submitCode(LoginHNActivity login, String code) throws Exception {
        LoginGetCodeHNFragment page = fragment(login, LoginGetCodeHNFragment.class);
        TextView input = page.getView().findViewById(R.id.et_teta_input);
        for (char c : code.toCharArray()) input.setText(String.valueOf(c));
        page.getView().findViewById(R.id.btn_lgchnf_submit).performClick();
        idle(500);
    }

    /** The app's start: privacy accepted, the splash runs (and fills the station tables); answers the intent of the main screen. */
    public static Intent startApp() throws Exception {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        PrivacyDialogFragment privacy = (PrivacyDialogFragment) start.getSupportFragmentManager().findFragmentByTag("PrivacyDialogFragment");
        privacy.getView().findViewById(R.id.btn_enter).performClick();
        Intent main = nextStarted(30000);
        assertNotNull("the splash hands over to the main screen", main);
        return main;
    }

    /** The main screen, as the splash opens it. */
    public static MainActivity main() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(500);
        return main;
    }

    /** What the stand-in back-end answers to a request of another client (method, path, header token, JSON body). */
    public static String call(String method, String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server.url") + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Logs in through the app's SMS login screens with the code the stand-in back-end sent; answers the stored token. */
    public static String login(String phone) throws Exception {
        ActivityController<LoginHNActivity> controller = askCode(phone);
        submitCode(controller.get(), TestBackend.start().lastSmsCode(phone));
        waitFor(5000, () -> !ApiUtils.getToken(RuntimeEnvironment.getApplication()).isEmpty());
        controller.pause().stop().destroy();
        return ApiUtils.getToken(RuntimeEnvironment.getApplication());
    }

    /** A new phone number logs in through the login screens (login(phone)); answers the number. */
    public static String login() throws Exception {
        String phone = String.format("137%08d", (System.nanoTime() / 1000 % 10000000) * 10 + (++phones % 10));
        login(phone);
        return phone;
    }
}
