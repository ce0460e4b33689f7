package com.telnerex.module_vehicle;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dalrebex.activity.AppStartActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.event.LoadShopCardEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.dialog.PrivacyDialogFragment;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.fragment.MainFragment;
import com.telnerex.module_main.mvp.fragment.VerificationDialogFragment;
import com.telnerex.module_main.mvp.fragment.login.LoginGetCodeHNFragment;
import com.telnerex.module_vehicle.fragment.ChargingPointInfoNewFragment;
import com.telnerex.module_vehicle.fragment.ShopNewFragment;
import com.telnerex.module_vehicle.fragment.VehicleShopMainFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.stub.server.TestStubServer;

import me.yokeyword.fragmentation.SupportFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.Observable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Steps the module_vehicle job tests share: the start, the map tab, logging in through the login screen, idling the looper. */
public final class VehicleScreens {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private VehicleScreens() {
    }

    public static TestStubServer server() {
        return TestBackend.start();
    }

    /** Idles the main looper until the probe answers something other than null or false (null when time runs out). */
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

    public static void idle(long millis) throws Exception {
        until(millis, () -> false);
    }

    /** The program's start: privacy accepted, the splash, then the main screen it opens. */
    public static MainActivity start() throws Exception {
        AppStartActivity start = open(Robolectric.buildActivity(AppStartActivity.class));
        ((PrivacyDialogFragment) start.getSupportFragmentManager().findFragmentByTag("PrivacyDialogFragment"))
                .getView().findViewById(R.id.btn_enter).performClick();
        Intent next = until(30000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull("the splash opens the main screen", next);
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class, next));
        idle(1000);
        return main;
    }

    /** The second tab of the main screen: the station map. */
    public static VehicleShopMainFragment mapTab(MainActivity main) throws Exception {
        main.findViewById(R.id.rb_mf_electric).performClick();
        idle(500);
        return find(main.getSupportFragmentManager(), VehicleShopMainFragment.class);
    }

    /** A child screen pushed over the main screen, as the app's screens push theirs. */
    public static void push(SupportFragment fragment) throws Exception {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(fragment));
        idle(500);
    }

    /**
     * The shop card of a car-sharing shop: the car-sharing home (MainFragment, by its route) over the main screen, and the
     * LoadShopCardEvent that the map's shop-card load posts with what api/getVehicleInfoList answers for the shop.
     */
    public static ShopNewFragment shopCard(MainActivity main, int shopSeq) throws Exception {
        return shopCard(main, call(new VehicleModel(main).getVehicleInfoList(shopSeq, 1)));
    }

    /** The shop card for this answer of api/getVehicleInfoList. */
    public static ShopNewFragment shopCard(MainActivity main, ShopVehicleInfo shop) throws Exception {
        if (find(main.getSupportFragmentManager(), MainFragment.class) == null) {
            push((SupportFragment) ARouter.getInstance().build(RouteUtils.Main_Fragment_Main).navigation());
        }
        BusManager.getBus().post(new LoadShopCardEvent(shop.getShopInfo(), null, shop.getVehicleListInfo(), 1));
        return until(10000, () -> find(main.getSupportFragmentManager(), ShopNewFragment.class));
    }

    /** What the app's own request answers, waited for on the main looper. */
    public static <T> T call(Observable<T> request) throws Exception {
        AtomicReference<T> out = new AtomicReference<>();
        request.subscribe(out::set, Throwable::printStackTrace);
        T t = until(10000, out::get);
        assertNotNull(t);
        return t;
    }

    /** Logs this phone number in on the login screen: number, agreement, slider, the SMS code. */
    public static void login(String phone) throws Exception {
        final LoginHNActivity activity = open(Robolectric.buildActivity(LoginHNActivity.class));
        ((EditText) activity.findViewById(R.id.et_lhnf_phone_num_input)).setText(phone);
        ((CheckBox) activity.findViewById(R.id.acb_checkbox)).setChecked(true);
        activity.findViewById(R.id.btn_lhnf_get_phone_code).performClick();
        VerificationDialogFragment slider = until(5000, () ->
                (VerificationDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogFragment"));
        WebView page = slider.getView().findViewById(R.id.wv_svdf_slide);
        ((VerificationDialogFragment.testJsInterface) shadowOf(page).getJavascriptInterface("testInterface"))
                .getSlideData("{\"sessionId\":\"s\",\"sig\":\"g\",\"token\":\"t\"}");
        LoginGetCodeHNFragment codePage = until(10000, () -> find(activity.getSupportFragmentManager(), LoginGetCodeHNFragment.class));
        EditText boxes = codePage.getView().findViewById(R.id.et_teta_input);
        for (char c : server().lastSmsCode(phone).toCharArray()) boxes.setText(String.valueOf(c));
        codePage.getView().findViewById(R.id.btn_lgchnf_submit).performClick();
        assertNotNull("logged in", until(10000, () -> activity.isFinishing()));
    }

    public static <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    /** Ends the activities a test opened, so that their screens leave the event bus. */
    public static void close() throws Exception {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
            }
        }
        opened.clear();
    }

    /** The first fragment of this class under the manager, nested ones included. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return (T) f;
            T child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** A finger tap on the map where this place is drawn (markers stand above their place). */
    public static void tapMap(Fragment host, double latitude, double longitude) throws Exception {
        MapView map = firstOf(host.getView(), MapView.class);
        Point at = map.getMap().getProjection().toScreenLocation(new LatLng(latitude, longitude));
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, at.x, at.y - 10, 0);
            map.dispatchTouchEvent(e);
            e.recycle();
        }
        idle(300);
    }

    /** Taps the map at this place until the station card it opens is there. */
    public static ChargingPointInfoNewFragment openCard(final Fragment tab, final double latitude, final double longitude) throws Exception {
        return until(10000, () -> {
            tapMap(tab, latitude, longitude);
            return until(1500, () -> find(tab.getChildFragmentManager(), ChargingPointInfoNewFragment.class));
        });
    }

    /** What the H5 page gets back when it calls this native handler over the bridge. */
    public static String fromPage(View screen, String handler, String data) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        firstOf(screen, BridgeWebView.class).dispatchFromPage(handler, data, answer::set);
        idle(300);
        return answer.get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T firstOf(View view, Class<T> cls) {
        if (cls.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T t = firstOf(((ViewGroup) view).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts a view shows. */
    public static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
