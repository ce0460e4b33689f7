/*
 * Walks the face check that guards opening a car in use. The first door tap, with no face photo
 * stored, goes straight to the liveness activity. Once faceOnFile stores a photo, the tap opens
 * the tips screen first. Each attempt goes through livenessEndsAtItsLicence, and every attempt
 * must end in a failure dialog while the order's door flag stays 0.
 */
package com.telnerex.module_order.fragment;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A car that needs a face check before it opens; the liveness check ends at its licence and the door stays shut. */
@RunWith(RobolectricTestRunner.class)
public class LivenessTipsFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeScreens();
    }

    @Test
    public void faceCheckStopsAtTheLivenessLicence() throws Exception {
        login();
        // Status 3 means the car is booked and picked up, which the door button needs.
        order(303, "LSJA24U69JS100012", 3);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1012");
        idle(1000);
        // No face photo on file yet: the open starts the face enrolment.
        livenessEndsAtItsLicence(main, () -> card.getView().findViewById(R.id.tv_opendoor).performClick());
        // The first failure, with no photo on file, reports that face recognition failed.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("人脸识别失败"));
        // Dismissed so that later getLatestDialog calls can only return a dialog shown after this
        // one.
        ShadowDialog.getLatestDialog().dismiss();

        // Must come before the second tap, since the tips screen is expected only once a photo is
        // on file.
        faceOnFile();
        card.getView().findViewById(R.id.tv_opendoor).performClick();
        LivenessTipsFragment tips = until(10000, () -> find(main, LivenessTipsFragment.class));
        assertNotNull("the face check's tips open instead of the door", tips);
        idle(1000);
        assertTrue(texts(tips.getView()).contains("开始刷脸"));
        livenessEndsAtItsLicence(main, () -> tips.getView().findViewById(R.id.to_liveness_bt).performClick());
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        // The failure after the tips screen names a missing open-eye action.
        assertTrue(texts(failed.getWindow().getDecorView()).toString(), texts(failed.getWindow().getDecorView()).contains("未检测到睁眼操作，无法人脸识别"));

        // The dialog's tv_deposit_cancle button starts a retry, which again goes through the
        // liveness activity.
        livenessEndsAtItsLicence(main, () -> failed.findViewById(R.id.tv_deposit_cancle).performClick());
        // The retry's message names a missing blink, a different text from the previous failure.
        assertTrue("the retry from the card fails alike", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未检测到眨眼操作，无法人脸识别"));
        assertEquals("the door stays shut", 0, currentOrder().getIsOpenDoorSuccess());
    }

    /** Taps what starts the check with its permissions granted; the stand-in's licence-invalid result goes back to the caller. */
    private static void livenessEndsAtItsLicence(MainActivity main, Runnable tap) throws Exception {
        // Granted before the tap so the flow reaches the activity start instead of stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap.run();
        // Polls until the main screen has started an activity for a result; the call also takes it
        // off the shadow's queue, so each attempt sees only its own start.
        ShadowActivity.IntentForResult liveness = until(10000, () -> shadowOf(main).getNextStartedActivityForResult());
        assertEquals(MotionLivenessActivity.class.getName(), liveness.intent.getComponent().getClassName());
        // Built from the very intent the app sent, so it gets the same extras.
        MotionLivenessActivity check = Robolectric.buildActivity(MotionLivenessActivity.class, liveness.intent).setup().get();
        // The check finishes during setup without any input and leaves a result code.
        assertTrue(check.isFinishing());
        // Hands that code back to the main screen with no data intent, then idles so the app can
        // react.
        shadowOf(main).receiveResult(liveness.intent, shadowOf(check).getResultCode(), null);
        idle(1000);
    }

    /** The face photo the user's face enrolment left on the back-end, sent as the app sends it (api/submitFaceRecognitionPic). */
    private static void faceOnFile() throws Exception {
        // The path is appended directly to the server.url property, so that base must end with a
        // slash.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server.url") + "api/submitFaceRecognitionPic").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Uses the token of the session that login saved.
        String token = com.telnerex.module_base.utils.ApiUtils.getToken(RuntimeEnvironment.getApplication());
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"token\":\"" + token + "\",\"faceRecognitionPic\":\"face.jpg\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request; anything but 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }
}
