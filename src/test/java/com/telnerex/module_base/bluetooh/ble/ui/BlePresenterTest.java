/*
 * Drives BlePresenter's unlock path on Robolectric's shadow Bluetooth. setUp offers a named T-box
 * device whose service holds BlePresenter's write and notify characteristics. unlock() builds a
 * presenter, hands it the door command and calls connectNameDevice; found() then delivers the
 * device to the scan callback and reports the connection up. answer() pushes a framed reply
 * through the notify characteristic. Results reach the test only through the
 * BleControlCarCallBack, whose failed and succeed calls are appended to results as strings and
 * compared as whole lists.
 */
package com.telnerex.module_base.bluetooh.ble.ui;

import com.telnerex.hainan.TestBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.telnerex.module_base.bluetooh.ble.BleManager;
import com.telnerex.module_base.bluetooh.ble.message.ControlDoorMessage;
import com.telnerex.module_base.bluetooh.ble.message.lock.DataPackageUtil;
import com.telnerex.module_base.entity.OrderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BlePresenterTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }
    /**
     * The device name that connectNameDevice is asked to find, and the name setUp gives the shadow
     * device.
     */
    private static final String TBOX = "e123456v1a2";

    /**
     * Each callback appends one line, so comparing with a one-element list also proves nothing
     * else was reported.
     */
    private final List<String> results = new ArrayList<>();
    private final BleControlCarCallBack order = new BleControlCarCallBack() {
        @Override public void scanDevice(int success, int type) { }
        @Override public void operationCar() { }

        @Override
        public void failed(int code, String msg, String cmdTitle, int restantTime, int type) {
            results.add("failed " + code + " " + msg);
        }

        @Override
        public void succeed(int result, String msg, String cmdTitle, int countDownTime, int type) {
            results.add("succeed " + result + " " + msg + " " + cmdTitle);
        }
    };
    private Activity activity;
    private BluetoothDevice tbox;
    private BluetoothGattCharacteristic notify;

    @Before
    public void setUp() {
        // BleManager is a shared instance, so its GATT is closed first to stop a connection from
        // an earlier test carrying into this one.
        BleManager.getInstance().closeBluetoothGatt();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        tbox = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(tbox).setName(TBOX);
        final BluetoothGattService service = new BluetoothGattService(UUID.fromString(BlePresenter.UUID_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BlePresenter.UUID_WRITE),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(UUID.fromString(BlePresenter.UUID_NOTIFY), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // 0x2902 is the standard Client Characteristic Configuration descriptor, which a client
        // writes to turn on notifications.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        // Once a GATT connection is made, the interceptor makes the service discoverable and
        // permits notifications on the notify characteristic.
        shadowOf(tbox).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(notify);
        });
    }

    private ControlDoorMessage openDoor() {
        ControlDoorMessage message = new ControlDoorMessage();
        message.getMsgHeader().setMsgId((short) 0x0101);
        message.getMsgHeader().setSecretKey("0123456789abcdef0123456789abcdef");
        message.getMsgHeader().setSecretKeyCode("20481024");
        message.getMsgHeader().setOrderTimeHex("65a1b2c3");
        message.setState((byte) 1);
        message.setFlag((byte) 1);
        message.setCardId("A0123");
        // encodeMsg runs here so that getMsgPackage() holds the full frame when the tests compare
        // written bytes with it.
        message.encodeMsg();
        return message;
    }

    /** Taps "unlock": the presenter scans for the T-box, connects, subscribes and sends the command. */
    private BluetoothGatt unlock(ControlDoorMessage message) {
        BlePresenter presenter = new BlePresenter(activity, order, null);
        presenter.setBleMessage(message);
        // 1 is the type and 10000 ms the time-out; noTboxInRangeTimesOut idles 11 s, which is past
        // this time-out.
        presenter.connectNameDevice(1, TBOX, 10000L, message, new OrderInfo());
        return found();
    }

    /** The T-box is found and connects; returns its GATT once the command is sent. */
    private BluetoothGatt found() {
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Delivers the T-box to the scan callback with RSSI -60.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(tbox, -60, new byte[0]);
        shadowOf(tbox).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Idling lets the presenter discover services, subscribe and write the command before the
        // GATT is returned.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(tbox).getBluetoothGatts().get(0);
    }

    private void answer(BluetoothGatt gatt, byte[] payload) {
        // Replies are framed with DataPackageUtil, the lock framing that CodecUtilsTest
        // round-trips, not with encodeMsg.
        notify.setValue(DataPackageUtil.EscapeAndMsgEncapsulation(payload));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void unlockOverBluetoothReportsTheOpenedDoorToTheOrder() {
        ControlDoorMessage message = openDoor();
        BluetoothGatt gatt = unlock(message);

        byte[] frame = message.getMsgPackage();
        // The latest write must equal the package from index 60 to its end.
        assertArrayEquals(Arrays.copyOfRange(frame, 60, frame.length), shadowOf(gatt).getLatestWrittenBytes());
        // A 13-byte answer that the presenter must report as a door-open success.
        answer(gatt, new byte[]{0x08, 0x01, 0, 9, 24, 1, 15, 9, 30, 5, 1, 0, 0});

        assertEquals(Collections.singletonList("succeed 1 开门成功 20240115093005"), results);
    }

    @Test
    public void theCommandGivenToConnectIsSentWithoutSetBleMessage() {
        ControlDoorMessage message = openDoor();
        // setBleMessage is not called here; the message passed to connectNameDevice alone must be
        // what gets written.
        new BlePresenter(activity, order, null).connectNameDevice(1, TBOX, 10000L, message, new OrderInfo());

        byte[] frame = message.getMsgPackage();
        assertArrayEquals(Arrays.copyOfRange(frame, 60, frame.length), shadowOf(found()).getLatestWrittenBytes());
    }

    @Test
    public void aShortAnswerIsRefused() {
        // A 3-byte answer, shorter than the 13 bytes of the success case, must produce failure
        // code 4.
        answer(unlock(openDoor()), new byte[]{0x08, 0x01, 0});

        assertEquals(Collections.singletonList("failed 4 操作失败，请重试！"), results);
    }

    @Test
    public void noTboxInRangeTimesOut() {
        new BlePresenter(activity, order, null).connectNameDevice(1, TBOX, 10000L, openDoor(), new OrderInfo());
        // No scan result is ever delivered. After 11 s, past the 10000 ms given to
        // connectNameDevice, the presenter must report failure 4 with the same message as for a
        // short answer.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);

        assertEquals(Collections.singletonList("failed 4 操作失败，请重试！"), results);
    }
}
