/*
 * Drives the home-delivery card on the map tab against a back end started once for the class.
 * openDeliveryPage logs a phone in and waits for the card among the map tab's child fragments. It
 * checks that the booking entry shows and the delivery row is gone, then taps the entry and waits
 * for the delivery page on the activity's own fragment manager. The picture test works on that
 * page's bridge web view: pick answers the page's photo request with a gallery result, and the
 * test reads the JavaScript last evaluated on the page to see whether the camera response was
 * sent.
 */
package com.telnerex.module_vehicle.fragment;

import static com.telnerex.module_vehicle.VehicleScreens.find;
import static com.telnerex.module_vehicle.VehicleScreens.firstOf;
import static com.telnerex.module_vehicle.VehicleScreens.idle;
import static com.telnerex.module_vehicle.VehicleScreens.login;
import static com.telnerex.module_vehicle.VehicleScreens.mapTab;
import static com.telnerex.module_vehicle.VehicleScreens.start;
import static com.telnerex.module_vehicle.VehicleScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.fragment.HomeDeliveryOrderFragment;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.VehicleScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Home delivery, the map tab's card: with no delivery under way it offers to book one, which opens the delivery page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeDeliveryFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * JUnit runs this after every test, pass or fail, so screens one test opened are closed before
     * the next test starts.
     */
    @After
    public void closeScreens() throws Exception {
        VehicleScreens.close();
    }

    @Test
    public void noDeliveryOffersToBookOneOnTheDeliveryPage() throws Exception {
        // All the checks live in openDeliveryPage; its assertions fail this test if the card, the
        // booking entry or the delivery page does not appear.
        openDeliveryPage(start(), "13700000930");
    }

    /** A gallery app that hands over a picture with no file path (as cloud photos do) leaves the page as it was; a picture file is sent. */
    @Test
    public void aPictureWithoutAPathIsNotSentAndTheNextPictureIs() throws Exception {
        MainActivity main = start();
        // firstOf finds the bridge web view inside the delivery page's view, and both pictures
        // below go to this same page.
        BridgeWebView page = firstOf(openDeliveryPage(main, "13700000931").getView(), BridgeWebView.class);
        // A content URI with no file path behind it, returned as the gallery's answer.
        pick(main, page, Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/photo.jpg"));
        // Idling first gives a response time to be evaluated, so the check below would see one if
        // this picture had been sent.
        idle(1000);
        // String.valueOf turns a null last script into the text "null", so the check holds whether
        // nothing was evaluated yet or something else was.
        assertFalse(String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("responseNativeCamera"));
        // A real PNG file of 40 by 30 pixels in the cache directory, so the second pick has a file
        // path to send.
        File photo = new File(main.getCacheDir(), "delivery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same page and chooser flow as before, now with a file URI.
        pick(main, page, Uri.fromFile(photo));
        // Waits with until instead of checking once, so a response that is evaluated a little
        // later still counts.
        assertNotNull("the picture reaches the page", until(10000, () -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("responseNativeCamera")));
    }

    /** 从相册选择 on the page's photo chooser, and the gallery's answer. */
    private static void pick(MainActivity main, BridgeWebView page, Uri picture) throws Exception {
        // Acts as the page calling the native camera-upload handler with an empty JSON object and
        // no callback, which brings up the photo chooser dialog.
        page.dispatchFromPage("requestCameraUpdateImage", "{}", null);
        // The latest dialog is taken to be that chooser, and tapping its picture row starts the
        // gallery activity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.order_picture_tv).performClick();
        // Robolectric records that started activity, and feeding its own intent back with
        // RESULT_OK and the picture as data delivers the result as if the gallery had answered.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** Logs this phone in and taps the home-delivery card's booking entry; answers the delivery page. */
    private static HomeDeliveryFragment openDeliveryPage(MainActivity main, String phone) throws Exception {
        login(phone);
        VehicleShopMainFragment tab = mapTab(main);
        // The card is a child fragment of the map tab, so it is looked up in the tab's child
        // fragment manager, not in the activity's.
        HomeDeliveryOrderFragment card = until(10000, () -> find(tab.getChildFragmentManager(), HomeDeliveryOrderFragment.class));
        // The container id shows that the card sits in the home-delivery slot of the tab's layout.
        assertEquals("the map tab holds the home-delivery card", R.id.home_delivery_order_containers, card.getId());
        View book = card.getView().findViewById(R.id.rl_book);
        // The entry may only become visible after the back end answers, so the test waits for it.
        assertNotNull("no delivery under way: the booking entry", until(10000, () -> book.getVisibility() == View.VISIBLE));
        // The delivery-in-progress row must be hidden at the same time as the booking entry shows.
        assertEquals(View.GONE, card.getView().findViewById(R.id.ll_delivery).getVisibility());
        book.performClick();
        // The delivery page, unlike the card, is looked up on the activity's own fragment manager.
        HomeDeliveryFragment page = until(10000, () -> find(main.getSupportFragmentManager(), HomeDeliveryFragment.class));
        assertNotNull("the delivery page opens", page);
        return page;
    }
}
