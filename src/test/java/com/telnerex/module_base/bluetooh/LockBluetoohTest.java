/*
 * Drives LockBluetooh against Robolectric's shadow Bluetooth stack. connect() enables the adapter
 * and offers one named lock device whose GATT service holds a write-and-notify characteristic. It
 * then builds LockBluetooh, feeds the lock to the single LE scan callback, reports the connection
 * as up and returns the GATT that was opened. The tests push notify values through the GATT
 * callback and idle the main looper so that posted work reaches the dialogs. The fff6 field
 * carries the characteristic from connect() to the test that sets its value, so connect() must run
 * first.
 */
package com.telnerex.module_base.bluetooh;

import com.telnerex.hainan.TestBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.OrderTestSupport;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LockBluetoohTest {

    /** The lock's notify characteristic, set by connect. */
    private BluetoothGattCharacteristic fff6;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void groundLockLowersAndTheDialogNamesTheSpace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The message carries a vehicle number, lock sequence 12 and control byte 1. The same 12
        // comes back as the second byte of the lock's reply and in the dialog text 车位号12.
        Message0005 lower = new Message0005();
        lower.setVehicleNo("HN12345");
        lower.setLockSeq((byte) 12);
        lower.setControl((byte) 1);

        BluetoothGatt gatt = connect(activity, new Dialog(activity), lower);
        // By the time connect() returns, LockBluetooh has already written the command. That write
        // must equal DataPackageUtil's framing of getBytes() byte for byte.
        assertArrayEquals(DataPackageUtil.EscapeAndMsgEncapsulation(lower.getBytes()), shadowOf(gatt).getLatestWrittenBytes());

        // The reply is four bytes in the same framing: 0x85 followed by lock sequence 12. The test
        // expects LockBluetooh to read this as the lock having lowered.
        fff6.setValue(DataPackageUtil.EscapeAndMsgEncapsulation(new byte[]{(byte) 0x85, 12, 0, 0}));
        // Calls the GATT callback directly, as a notification from the lock would. The looper is
        // then idled so that any work the callback posted runs before the dialog is read.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, fff6);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Reads whichever dialog was shown last and expects the dialog_t1 and dialog_t2 texts on
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The trailing space in the expected text is part of the string the dialog shows.
        assertEquals("已查找到车位，请确认地锁已下降 ", ((TextView) dialog.findViewById(R.id.dialog_t1)).getText().toString());
        assertEquals("车位号12", ((TextView) dialog.findViewById(R.id.dialog_t2)).getText().toString());
    }

    /** A reply that fails its checksum closes the waiting dialog: the 25 s time-out was already stopped. */
    @Test
    public void aGarbledReplyClosesTheWaitingDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // LockBluetooh receives this dialog as its waiting dialog. The test only checks that it is
        // no longer showing after the bad reply.
        Dialog loading = new Dialog(activity);

        BluetoothGatt gatt = connect(activity, loading, new Message0005());
        // Unlike the first test, these bytes are not built by EscapeAndMsgEncapsulation, so
        // nothing makes their check byte match. The test relies on them failing the checksum.
        fff6.setValue(new byte[]{0x7E, (byte) 0x85, 12, 0, 0, 0, 0x7E});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, fff6);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(loading.isShowing());
    }

    /** A lock is in range; LockBluetooh starts with the dialog and the message, finds it and connects. Answers the lock's GATT. */
    private BluetoothGatt connect(Activity activity, Dialog dialog, Message0005 message) {
        // The adapter is taken from the activity's BluetoothManager and enabled before
        // LockBluetooh is built, so the scan it starts uses this shadow.
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice lock = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(lock).setName("e123456v226");
        // The service and characteristic use LockBluetooh's own UUID constants. The characteristic
        // has both WRITE and NOTIFY, so the one fff6 object receives the command and also carries
        // replies.
        final BluetoothGattService service = new BluetoothGattService(LockBluetooh.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        fff6 = new BluetoothGattCharacteristic(LockBluetooh.writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(fff6);
        // The interceptor runs when a GATT connection is made. It makes the service discoverable
        // and permits notifications on fff6 before LockBluetooh discovers services and subscribes.
        shadowOf(lock).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(fff6);
        });

        // The handler is bound to the main looper, so messages sent to it run only when the test
        // idles that looper.
        new LockBluetooh(activity, new Handler(Looper.getMainLooper()), dialog, message);
        // Idling lets LockBluetooh start its LE scan; the scan callback must exist before
        // getSingleLeScanCallback is read below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Delivers the lock to the scan callback with RSSI -50 and an empty scan record, as if it
        // were advertising in range.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(lock, -50, new byte[0]);
        shadowOf(lock).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Returns the first GATT that LockBluetooh opened on the lock; the tests expect it to be
        // the one that carries the writes.
        return shadowOf(lock).getBluetoothGatts().get(0);
    }

    /** The order card's 地锁: a random space and a chosen lock number each open their waiting dialog, and the lock search starts. */
    @Test
    public void orderCardOpensBothGroundLockDialogs() throws Exception {
        // Logs in, places order 302 for the given vehicle and opens the map tab; the order card is
        // then looked up by its plate 琼AD1003.
        OrderTestSupport.login();
        OrderTestSupport.order(302, "LSJA24U69JS100003", 3);
        MainActivity main = OrderTestSupport.mapTab();
        View card = OrderTestSupport.card(main, "琼AD1003").getView();
        BluetoothAdapter adapter = ((BluetoothManager) main.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Bluetooth is enabled before the tap so that the search started by the random-space
        // choice can begin a scan.
        shadowOf(adapter).setEnabled(true);
        // Tapping 地锁 opens a choice dialog, and random_lock_tv picks a random space.
        card.findViewById(R.id.tv_lock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.random_lock_tv).performClick();
        // The waiting text must already be set right after the tap, before any idling.
        assertEquals("正在申请车位，请稍候", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tipTextView)).getText().toString());
        // 1200 ms of idling must be enough for the search to register a scan callback, or the
        // assertion below fails.
        OrderTestSupport.idle(1200);
        assertNotNull("the lock search started", shadowOf(adapter).getSingleLeScanCallback());
        // The second round taps 地锁 again and picks choose_lock_tv, which opens a dialog for typing
        // a lock number.
        card.findViewById(R.id.tv_lock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_lock_tv).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ((EditText) choose.findViewById(R.id.ground_number_et)).setText("12");
        choose.findViewById(R.id.sure_tv).performClick();
        OrderTestSupport.idle(300);
        // After sure_tv and 300 ms of idling, the latest dialog must show the typed 12 in
        // lock_number_tv.
        assertEquals("12", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lock_number_tv)).getText().toString());
    }

    @After
    public void close() throws Exception {
        // Closes the screens that OrderTestSupport opened; it runs after every test in the class.
        OrderTestSupport.closeScreens();
    }
}
