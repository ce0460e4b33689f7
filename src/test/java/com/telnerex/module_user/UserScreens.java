package com.telnerex.module_user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.dalrebex.activity.AppStartActivity;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.dialog.PrivacyDialogFragment;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.fragment.MainHNFragment;
import com.telnerex.module_user.fragment.UserInfoFragment;
import com.telnerex.module_user.fragment.UserNewFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.yokeyword.fragmentation.SupportFragment;

/** Test helpers: the user menu on the main screen, taps and typing on the top fragment, SMS login, waiting on the main looper. */
final class UserScreens {
    static FragmentActivity host;
    private static FragmentActivity mainHost;
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private UserScreens() {
    }

    /** The start (privacy accepted, splash), the main screen, then the user menu as MainFragment opens it. */
    static UserNewFragment openMenu() throws Exception {
        AppStartActivity start = open(Robolectric.buildActivity(AppStartActivity.class).setup()).get();
        ((PrivacyDialogFragment) start.getSupportFragmentManager().findFragmentByTag("PrivacyDialogFragment")).getView().findViewById(R.id.btn_enter).performClick();
        Intent main = started();
        host = open(Robolectric.buildActivity(MainActivity.class, main).setup()).get();
        mainHost = host;
        idle(1500);
        startOnMain(RouteUtils.getUserMenuFragment());
        waitFor(() -> top() instanceof UserNewFragment);
        return (UserNewFragment) top();
    }

    /** What MainHNFragment does with a StartMainBrotherFragmentEvent, on this test's main screen only (other tests' screens may still listen on the bus). */
    static void startOnMain(SupportFragment fragment) {
        MainHNFragment home = (MainHNFragment) mainHost.getSupportFragmentManager().findFragmentByTag(MainHNFragment.class.getName());
        home.startCarParkEvent(new StartMainBrotherFragmentEvent(fragment));
    }

    /** Opens the user menu again on the main screen that is up. */
    static UserNewFragment openMenuAgain() throws Exception {
        startOnMain(RouteUtils.getUserMenuFragment());
        waitFor(() -> top() instanceof UserNewFragment);
        return (UserNewFragment) top();
    }

    /** Logs in with an SMS code from the user menu: avatar, login screen, code login. */
    static void smsLogin(String phone) throws Exception {
        click(R.id.img_head);
        waitFor(() -> top().getClass().getSimpleName().equals("LoginFragment"));
        click(R.id.user_sms_login_tv);
        waitFor(() -> top().getClass().getSimpleName().equals("SmsLoginFragment"));
        type(R.id.user_sms_phone_ed, phone);
        type(R.id.user_input_sms_ed, smsCode(phone, R.id.user_sms_tv));
        click(R.id.user_sms_lohin_btn);
        waitFor(() -> !ApiUtils.getToken(host).isEmpty() && top() instanceof UserNewFragment == false && !top().getClass().getSimpleName().endsWith("LoginFragment"));
    }

    /** Taps the send button and answers the code that the back-end sent to the phone. */
    static String smsCode(String phone, int sendButton) throws Exception {
        String before = TestBackend.start().lastSmsCode(phone);
        click(sendButton);
        waitFor(() -> TestBackend.start().lastSmsCode(phone) != null && !TestBackend.start().lastSmsCode(phone).equals(before));
        return TestBackend.start().lastSmsCode(phone);
    }

    /** The fragment shown on top of the current activity, or null. */
    static Fragment top() {
        List<Fragment> fs = host.getSupportFragmentManager().getFragments();
        for (int i = fs.size() - 1; i >= 0; i--) {
            if (fs.get(i).getView() != null && !fs.get(i).isHidden()) return fs.get(i);
        }
        return null;
    }

    static View view(int id) {
        View v = top() != null ? top().getView().findViewById(id) : null;
        if (v == null) v = host.findViewById(id);
        assertNotNull("view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), v);
        return v;
    }

    static void click(int id) throws Exception {
        view(id).performClick();
        idle(200);
    }

    static void type(int id, String text) throws Exception {
        ((TextView) view(id)).setText(text);
        idle(100);
    }

    static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps a view of the dialog shown last. */
    static void clickInDialog(int id) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        d.findViewById(id).performClick();
        idle(200);
    }

    static void typeInDialog(int id, String text) throws Exception {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
        idle(100);
    }

    /** The text of the last toast, also of the app's own toast views. */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() != null) {
            TextView tv = t.getView() instanceof TextView ? (TextView) t.getView() : (TextView) t.getView().findViewById(R.id.toast_tv);
            if (tv != null) return tv.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity started with startActivity or ARouter. */
    static Intent started() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            idle(100);
        }
        return null;
    }

    /** Builds the started activity and makes it the one that taps and typing go to. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
        assertNotNull("an activity was started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<? extends Activity> below = controllerOf(host);
        if (below != null) below.pause();
        T a = open(Robolectric.buildActivity(type, intent).setup()).get();
        if (a instanceof FragmentActivity) host = (FragmentActivity) a;
        idle(300);
        return a;
    }

    /** Back from the activity on top (which has finished) to the one below it, which resumes. */
    static void back() throws Exception {
        ActivityController<? extends Activity> gone = controllerOf(host);
        opened.remove(gone);
        end(gone);
        ActivityController<? extends Activity> below = opened.get(opened.size() - 1);
        host = (FragmentActivity) below.get();
        below.resume();
        idle(300);
    }

    private static void end(ActivityController<? extends Activity> c) {
        try {
            c.pause();
        } catch (RuntimeException notResumed) {
        }
        try {
            c.stop();
        } catch (RuntimeException notStarted) {
        }
        c.destroy();
    }

    private static ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : opened) {
            if (c.get() == a) return c;
        }
        return null;
    }

    private static <T extends Activity> ActivityController<T> open(ActivityController<T> c) {
        opened.add(c);
        return c;
    }

    /** Destroys the activities of a test, so that their fragments leave the app's static event buses; forgets FileProvider's roots, which name the test's own folders. */
    static void closeAll() throws Exception {
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        for (int i = opened.size() - 1; i >= 0; i--) {
            end(opened.get(i));
        }
        opened.clear();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 15000);
    }

    static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; toast: " + toast() + "; top: " + top());
            idle(100);
        }
    }

    /** Waits for the back-end alone, without running the main looper, so that its replies stay queued there. */
    static void waitOffLooper(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Logs in from a fresh main screen and opens the profile from the user menu. */
    static void profile(String phone) throws Exception {
        openMenu();
        smsLogin(phone);
        openMenuAgain();
        click(R.id.img_head);
        waitFor(() -> top() instanceof UserInfoFragment && ((TextView) view(R.id.displayPhone)).getText().toString().equals(phone));
    }

    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
