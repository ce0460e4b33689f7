/*
 * Robolectric tests of app start and routing on a 360 x 640 dp xxhdpi screen. The launch tests
 * build the start activity and press a button on its privacy dialog fragment. They then poll the
 * application shadow for the next started activity while pumping the main looper. Accepting the
 * dialog leads through the splash to the main screen and its tab fragments, while declining
 * finishes without a splash. The route test resolves one path per group through ARouter's
 * completion step. show() and its helpers dump the main screen's fragments, visible texts and open
 * dialogs, and save a PNG.
 */
package com.telnerex.hainan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalrebex.activity.AppStartActivity;
import com.dalrebex.fragment.SplashFragment;
import com.telnerex.module_base.utils.PrivacyUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.dialog.PrivacyDialogFragment;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.fragment.MainHNFragment;
import com.telnerex.module_main.mvp.fragment.index.HnIndexH5WebFragment;
import com.telnerex.module_order.OrderModuleService;
import com.telnerex.module_order.activity.CameraActivity;
import com.telnerex.module_user.UserModuleService;
import com.telnerex.module_user.fragment.UserInfoFragment;
import com.telnerex.module_vehicle.VehicleModuleService;
import com.telnerex.module_vehicle.fragment.ShortTermFragment;
import com.telnerex.module_vehicle.fragment.VehicleShopMainFragment;
import com.telnerex.mylibrary.util.BLUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start: privacy gate, splash, main screen; the route tables. Also the README's start command (prints the screen and its dialogs, saves a PNG). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartAppTest {

    /**
     * Sets the server system properties once before any test builds the start activity.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void privacyAcceptedSplashThenMainScreen() throws Exception {
        // After setup() has run create, start and resume, the privacy dialog fragment must already
        // be added under the tag looked up next.
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        PrivacyDialogFragment privacy = (PrivacyDialogFragment) start.getSupportFragmentManager()
                .findFragmentByTag("PrivacyDialogFragment");
        assertNotNull(privacy);
        // Accepting starts the splash, and its hand-over runs on the main looper, which
        // waitForStartedActivity pumps.
        privacy.getView().findViewById(R.id.btn_enter).performClick();

        // Allows up to 30 s of wall time, since the splash runs its countdown before starting the
        // main screen.
        Intent next = waitForStartedActivity(30000);
        assertNotNull("the splash hands over to the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The main screen is built from the intent the splash started, so it gets the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Two seconds of idling lets the tab fragments attach and their first loads post back
        // before the dump and the checks.
        idle(2000);
        show(main);
        MainHNFragment tabs = (MainHNFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_rl);
        // Exactly four tab fragments are expected; the loop below requires the index web tab to be
        // visible and every other tab hidden.
        assertEquals(4, tabs.getChildFragmentManager().getFragments().size());
        for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
            assertEquals(tab.getClass().getName(), tab instanceof HnIndexH5WebFragment, tab.isVisible());
        }
        assertTrue(((RadioButton) main.findViewById(R.id.rb_mf_index)).isChecked());
        // The toast text must match exactly the message the analytics SDK shows when it fails to
        // start.
        assertFalse("the analytics SDK finds its asms library", ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
    }

    @Test
    public void skipButtonLeavesTheSplashBeforeItsCountdownEnds() throws Exception {
        // With a 5-second countdown stored before the build, a main screen started within the 0.5
        // s idle plus 1.5 s wait (2 s in all) can only come from the skip button.
        BLUtils.setIntValue(RuntimeEnvironment.getApplication(), "splash_waitTime", 5);
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        ((PrivacyDialogFragment) start.getSupportFragmentManager().findFragmentByTag("PrivacyDialogFragment"))
                .getView().findViewById(R.id.btn_enter).performClick();
        idle(500);
        start.findViewById(R.id.app_skip_btn).performClick();
        Intent next = waitForStartedActivity(1500);
        assertNotNull("the skip button leaves the 5-second splash at once", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void privacyDeclinedFinishesWithoutSplashAndAsksAgain() throws Exception {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        ((PrivacyDialogFragment) start.getSupportFragmentManager().findFragmentByTag("PrivacyDialogFragment"))
                .getView().findViewById(R.id.btn_exit).performClick();
        // Half a second lets the decline's finish and any posted work run before the checks.
        idle(500);
        assertTrue(start.isFinishing());
        // Declining must not store consent, which is why the second start activity below shows the
        // dialog again.
        assertFalse(PrivacyUtils.checkPrivacyOK(start));
        for (Fragment f : start.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof SplashFragment);
        }
        // Nothing may have been started: neither a splash hand-over nor the main screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppStartActivity again = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("PrivacyDialogFragment"));
    }

    @Test
    public void routeTablesResolveAPathOfEachGroup() {
        // One path from each route group, paired with the class it must resolve to; activity and
        // fragment routes are mixed.
        Object[][] routes = {
                {RouteUtils.APP_Activity_APPSTART, AppStartActivity.class},
                {RouteUtils.Main_Activity_Main, MainActivity.class},
                {RouteUtils.Order_Activity_Camera, CameraActivity.class},
                {RouteUtils.ShortTerm_Fragment_Main, ShortTermFragment.class},
                {RouteUtils.User_Fragment_UserInfo, UserInfoFragment.class},
                {RouteUtils.Vehicle_Fragment_Main, VehicleShopMainFragment.class}};
        for (Object[] route : routes) {
            Postcard postcard = ARouter.getInstance().build((String) route[0]);
            // Completion fills the postcard's destination from the route tables, which is then
            // compared with the expected class.
            LogisticsCenter.completion(postcard);
            assertEquals((String) route[0], route[1], postcard.getDestination());
        }
        // Module services are fetched through the route helper and must be instances of each
        // module's service type.
        assertTrue(RouteUtils.getOrderModuleService() instanceof OrderModuleService);
        assertTrue(RouteUtils.getUserModuleService() instanceof UserModuleService);
        assertTrue(RouteUtils.getVehicleModuleService() instanceof VehicleModuleService);
    }

    /**
     * The queue is checked before each pump, so an intent that was already started returns without
     * advancing the looper; returns null once the wall-clock time runs out.
     */
    static Intent waitForStartedActivity(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            // Each round advances the looper clock by 200 ms, so timers such as the splash
            // countdown can run faster than real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Pumps the main looper in 100 ms steps until the given wall-clock time has passed.
     */
    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Prints the activity, its fragments, the texts shown and those of open dialogs; saves a screenshot under target/. */
    static void show(Activity activity) throws Exception {
        System.out.println("Activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "");
        }
        // The texts and the drawing both start at the decor view, so they cover the whole window.
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Texts: " + texts);
        // 1080 x 1920 pixels is the configured 360 x 640 dp times xxhdpi's factor of 3.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Exact specs force the window to the full canvas size.
        draw(root, canvas, View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shadow also lists dialogs that were dismissed; only those still showing are
            // dumped and drawn.
            if (!dialog.isShowing()) continue;
            View window = dialog.getWindow().getDecorView();
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(window, dialogTexts);
            System.out.println("Dialog texts: " + dialogTexts);
            // A translucent black layer over the screen drawing imitates the dimming behind a
            // dialog.
            canvas.drawColor(0x99000000);
            // A dialog with a fixed pixel width is measured exactly at that width; a match or wrap
            // width, which is zero or negative, may take up to the canvas width.
            int width = dialog.getWindow().getAttributes().width;
            draw(window, canvas, width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        }
        // The path is relative to the working directory, and the target folder must exist for the
        // stream to open.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false when the bitmap could not be written, and that fails the
            // test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Recurses into child fragment managers, adding two spaces of indent per level; a fragment
     * without a view is skipped together with its children.
     */
    private static void printFragments(List<Fragment> fragments, String indent) {
        for (Fragment f : fragments) {
            if (f.getView() == null) continue;
            System.out.println(indent + "Fragment: " + f.getClass().getName() + (f.isVisible() ? "" : " (hidden)"));
            printFragments(f.getChildFragmentManager().getFragments(), indent + "  ");
        }
    }

    /** Lays the view out by the given specs and draws it centred on the 1080 x 1920 canvas. */
    private static void draw(View view, Canvas canvas, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // save and restore stop the translation from carrying over to the next view drawn on the
        // same canvas.
        canvas.save();
        // For example, a 1080 x 600 dialog is shifted by 0 horizontally and by (1920 - 600) / 2 =
        // 660 vertically.
        canvas.translate((1080 - view.getMeasuredWidth()) / 2f, (1920 - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }

    /**
     * Walks the tree depth-first and collects non-empty texts in view order; a view that is not
     * shown cuts off its whole subtree.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
