/*
 * Opens the appeal page for a finished order (status 5) and acts as the H5 side of the JS bridge.
 * The test reads the JavaScript the app evaluated into the web view and dispatches the page's
 * photo and back calls. It answers the photo chooser's activity request with a file. The web view
 * is located by a depth-first walk of the fragment's view tree.
 */
package com.telnerex.module_order.fragment;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Appeal a home-delivery charge: the H5 appeal page gets the order from the app and asks it for a photo. */
@RunWith(RobolectricTestRunner.class)
public class UserAppealTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeScreens();
    }

    @Test
    public void appealPageGetsTheOrderAndAsksForAPhoto() throws Exception {
        login();
        String seq = order(301, "LSJA24U69JS100018", 5);
        MainActivity main = mapTab();
        // The appeal is built for this order with the amount 12.5f, and both values must appear in
        // the requestNativeInfo script.
        UserAppealSubmitFragment submit = show(main, RouteUtils.submitAppealFragment(seq, 12.5f), UserAppealSubmitFragment.class);
        BridgeWebView page = webView(submit.getView());
        assertNotNull("the appeal page sits in the screen", page);
        // Only the latest evaluated script is read, so the order info must be the last script run
        // before this point.
        String sent = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(sent, sent.contains("requestNativeInfo") && sent.contains(seq) && sent.contains("12.5"));

        // Calls the native requestCameraUpdateImage handler as the page would, with an empty JSON
        // object and no callback.
        page.dispatchFromPage("requestCameraUpdateImage", "{}", null);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue("the photo chooser opens", chooser.isShowing());
        assertEquals("[拍照, 从相册选择, 取消]", texts(chooser.getWindow().getDecorView()).toString());
        // This choice starts an activity for result, which is answered further down with the photo
        // file.
        chooser.findViewById(com.telnerex.module_order.R.id.order_picture_tv).performClick();
        java.io.File photo = new java.io.File(main.getCacheDir(), "appeal.png");
        // A 40 by 30 PNG is written to the cache folder as the chosen image.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pending request is answered through its own intent, with RESULT_OK and the file's
        // Uri as data.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        // The answer counts as delivered once the latest script contains responseNativeCamera.
        assertNotNull("the chosen photo reaches the page", until(10000, () -> shadowOf(page).getLastEvaluatedJavascript().contains("responseNativeCamera")));

        page.dispatchFromPage("backNative", "{}", null);
        // backNative must remove the appeal fragment from the main activity.
        assertNotNull("the page closes itself", until(5000, () -> find(main, UserAppealSubmitFragment.class) == null));
    }

    /**
     * Returns the first BridgeWebView in depth-first order, testing a view before its children; it
     * gives null when none is found, and also when v is null.
     */
    private static BridgeWebView webView(View v) {
        if (v instanceof BridgeWebView) return (BridgeWebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            BridgeWebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
