/*
 * Drives the push receiver with two broadcasts while the main screen is up. A registration
 * broadcast's id must end up in the app's stored preferences. A notification broadcast's title and
 * text must then appear in a one-button dialog that closes on its button. Between steps, idle lets
 * queued main-looper work and results handed back from other threads run.
 */
package com.telnerex.module_main.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telnerex.hainan.R;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.mylibrary.util.BLUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Push: the receiver in the manifest keeps the registration id, and a notification shows its dialog on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class, before any activity is built, since the main screen may call
        // the back-end while it sets up.
        TestBackend.start();
    }

    @Test
    public void notificationShowsItsDialogOnTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The main screen must be up before the notification arrives, because the dialog is shown
        // over it.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        idle();

        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "reg-42"));
        idle();
        // With an empty default, the check fails when nothing was stored under channelId.
        assertEquals("reg-42", BLUtils.getStringValue(app, "channelId", ""));

        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "充电完成")
                .putExtra("cn.jpush.android.ALERT", "您的订单已结束充电"));
        idle();
        // Read right after idling, so it is the dialog the notification raised; any other dialog
        // would fail the type check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OneButtonDialog);
        assertTrue(dialog.isShowing());
        assertEquals("充电完成", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("您的订单已结束充电", ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        // Tapping OK must dismiss the dialog itself.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Runs ten rounds. Each round advances the main looper by 100 ms of virtual time, then sleeps
     * 20 ms of real time. About one virtual second passes, and results posted from background
     * threads get a chance to reach the looper.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
