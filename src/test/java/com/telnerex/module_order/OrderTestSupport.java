package com.telnerex.module_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.fragment.OrderFragment;
import com.telnerex.module_base.entity.LoginResponse;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.stub.server.TestStubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Shared steps of the order tests: a user logged in through the login model, an order booked as module_vehicle books it. */
public final class OrderTestSupport {
    private static int phones;

    private OrderTestSupport() {
    }

    public static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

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

    /**
     * ARouter keeps, across Robolectric tests, the Application of the test that first started it and the
     * providers made with it; points it at this test's Application, as a fresh process would have it.
     */
    /** A new user logs in with an SMS code, as SmsLoginPresenter does, and the session is saved; the test gives the user a checked identity and a paid deposit. */
    public static String login() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        TestStubServer server = TestBackend.start();
        final String phone = String.format("139%08d", 70000000 + (++phones) + (int) (System.nanoTime() % 1000000) * 10);
        UserModel model = new UserModel(context);
        final AtomicReference<HttpResult<?>> sent = new AtomicReference<>();
        model.getSMSCode(phone, 5).subscribe(sent::set, Throwable::printStackTrace);
        assertNotNull(until(10000, sent::get));
        final String code = server.lastSmsCode(phone);
        final AtomicReference<HttpResult<LoginResponse>> login = new AtomicReference<>();
        model.loginByVerifyCode(phone, code, 0).subscribe(login::set, Throwable::printStackTrace);
        assertNotNull(until(10000, login::get));
        assertEquals(0, login.get().getCode());
        login.get().getData().setAccount(phone);
        UserUtil.saveLoginData(context, login.get().getData());
        server.seed(phone, "authenticationStatus", 2, "reviewStatus", 1, "depositPaid", 1000.0);
        return phone;
    }

    /** Books a car at a shop through module_vehicle's api/orderVehicle call; answers the order number. */
    public static String book(int shopSeq, String vin) throws Exception {
        com.telnerex.module_base.utils.ApiUtils.setSharedPreferencesValue(RuntimeEnvironment.getApplication(), "return_day", "0");
        final AtomicReference<HttpResult<?>> out = new AtomicReference<>();
        new VehicleModel(RuntimeEnvironment.getApplication()).appointmentCar(shopSeq, vin).subscribe(r -> out.set(r), Throwable::printStackTrace);
        HttpResult<?> r = until(10000, out::get);
        assertNotNull(r);
        assertEquals(r.getMessage(), 0, r.getCode());
        return String.valueOf(((com.telnerex.module_base.entity.OrderVehicleInfo) r.getData()).getOrderSeq());
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Sets up an activity and keeps it to be closed after the test, so no screen of one test hears the events of the next. */
    public static <A extends android.app.Activity> ActivityController<A> open(ActivityController<A> controller) {
        opened.add(controller);
        return controller.setup();
    }

    public static void closeScreens() throws Exception {
        idle(300);
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        opened.clear();
        idle(300);
    }

    /** The main screen with its map tab chosen, as the user opens it after logging in. */
    public static MainActivity mapTab() throws Exception {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class)).get();
        idle(500);
        main.findViewById(com.telnerex.module_main.R.id.rb_mf_electric).performClick();
        return main;
    }

    /** The order card on the map tab, once it shows the booked car. */
    public static OrderFragment card(MainActivity main, String vehicleNo) throws Exception {
        OrderFragment card = until(20000, () -> find(main, OrderFragment.class));
        assertNotNull("the map tab loads the order card", card);
        TextView no = card.getView().findViewById(R.id.vehicleinfo_no);
        assertNotNull("the card shows the booked car", until(20000, () -> no.getText().toString().equals(vehicleNo)));
        return card;
    }

    /** Opens a screen over the main screen the way the app does it: a StartMainBrotherFragmentEvent on the bus. */
    public static <F extends Fragment> F show(MainActivity main, me.yokeyword.fragmentation.SupportFragment fragment, Class<F> type) throws Exception {
        com.telnerex.mylibrary.event.BusManager.getBus().post(new com.telnerex.module_base.event.StartMainBrotherFragmentEvent(fragment));
        F shown = until(10000, () -> find(main, type));
        assertNotNull(type.getSimpleName() + " opens", shown);
        idle(1500);
        return shown;
    }

    /** A list row as the adapter builds and binds it. */
    public static View row(android.support.v7.widget.RecyclerView list, int position) {
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> a = list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder holder = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Waits for a toast with this text; fails with the toasts that did show. */
    public static void toast(String text) throws Exception {
        if (until(10000, () -> toasts().contains(text)) == null) throw new AssertionError("no toast \"" + text + "\" among " + toasts());
    }

    /** The texts of every toast shown so far. */
    public static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null) collect(t.getView(), out);
            else out.add(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return out;
    }

    /** The texts shown under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** The user's current order as the back-end answers it now (null when there is none). */
    public static OrderInfo currentOrder() throws Exception {
        final AtomicReference<HttpResult<OrderInfo>> out = new AtomicReference<>();
        new OrderModel(RuntimeEnvironment.getApplication()).queryCurrentOrderInfo("").subscribe(out::set, Throwable::printStackTrace);
        assertNotNull(until(10000, out::get));
        return out.get().getData();
    }

    /** An order of the given state for a car: booked (2), picked up (3) or returned and waiting to be paid (5). */
    public static String order(int shopSeq, String vin, int status) throws Exception {
        String seq = book(shopSeq, vin);
        OrderModel model = new OrderModel(RuntimeEnvironment.getApplication());
        if (status >= 3) call(model.pickUpVehicle(seq));
        if (status >= 5) call(model.returnVehicle(seq, shopSeq));
        return seq;
    }

    public static <T> T call(io.reactivex.Observable<T> request) throws Exception {
        final AtomicReference<T> out = new AtomicReference<>();
        request.subscribe(out::set, Throwable::printStackTrace);
        T t = until(10000, out::get);
        assertNotNull(t);
        if (t instanceof HttpResult) assertEquals(((HttpResult<?>) t).getMessage(), 0, ((HttpResult<?>) t).getCode());
        return t;
    }

    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F find(FragmentActivity activity, Class<F> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return (F) f;
            F in = find(f.getChildFragmentManager(), type);
            if (in != null) return in;
        }
        return null;
    }

}
