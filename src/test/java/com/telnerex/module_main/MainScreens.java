package com.telnerex.module_main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.fragment.mine.HnMineH5WebFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Steps of the module_main job tests 19-25 (besides MainJobs): the main screen as the splash opens it, its H5 bridge, nested fragments, the texts shown. */
public final class MainScreens {
    private static int phones;

    private MainScreens() {
    }

    public static void idle(long millis) throws Exception {
        MainJobs.idle(millis);
    }

    /** Idles the main looper until the probe answers something other than null or false. */
    public static <T> T until(long millis, Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = probe.call();
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            if (System.currentTimeMillis() > end) return null;
            Thread.sleep(20);
        }
    }

    /** A new phone number logs in through the login screens (MainJobs.login); answers the number. */
    public static String login() throws Exception {
        String phone = String.format("137%08d", (System.nanoTime() / 1000 % 10000000) * 10 + (++phones % 10));
        MainJobs.login(phone);
        return phone;
    }

    /** The main screen, as the splash opens it. */
    public static MainActivity main() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(500);
        return main;
    }

    /** What the mine tab's H5 page does when it calls a native handler over the bridge. */
    public static void mineH5(MainActivity main, String handler, String data) throws Exception {
        h5(main, HnMineH5WebFragment.class, handler, data);
    }

    /** What the H5 page of this tab or screen does when it calls a native handler over the bridge. */
    public static void h5(android.support.v4.app.FragmentActivity activity, Class<? extends Fragment> page, String handler, String data) throws Exception {
        BridgeWebView web = MainJobs.find(find(activity.getSupportFragmentManager(), page).getView(), BridgeWebView.class);
        web.dispatchFromPage(handler, data, null);
        idle(300);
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

    public static String toast() {
        return MainJobs.lastToast();
    }
}
