/*
 * Exercises the card's unlock button on orders placed with status 3. The two network tests close
 * MQTT before logging in and check the toast that the tap produces. One also requires that the
 * result comes well inside the 10 s first poll, and the other has an offline car leave the door
 * flag at 0. The Bluetooth test builds a box in Robolectric's Bluetooth shadows, with a primary
 * GATT service that holds a write and a notify characteristic. It then plays the scan and the
 * connection by hand so the card can write its command.
 */
package com.telnerex.module_order.fragment;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.mqtt.MQTTManager;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.UUID;

/** Unlock over the network; the door result comes back over MQTT before the first poll (10 s). A car with a box is unlocked over Bluetooth too. */
@RunWith(RobolectricTestRunner.class)
public class OrderDoorTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeScreens();
    }

    @Test
    public void unlockResultArrivesOverMqtt() throws Exception {
        // Closes MQTT before login, so the test does not begin with a connection already open.
        MQTTManager.closeMqtt();
        login();
        order(301, "LSJA24U69JS100008", 3);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1008");
        // The clock starts only after this wait, so the 9000 ms bound measures just the tap and
        // its result.
        idle(1500);
        long start = System.currentTimeMillis();
        card.getView().findViewById(R.id.tv_opendoor).performClick();
        toast("开门成功");
        // 9000 ms is under the 10 s first status poll, so a pass means the result came over MQTT
        // and not from polling.
        assertTrue("the result came before the status poll", System.currentTimeMillis() - start < 9000);
        // The back-end must record the opened door as isOpenDoorSuccess 1.
        assertNotNull(until(10000, () -> currentOrder().getIsOpenDoorSuccess() == 1));
    }

    @Test
    public void unlockOfAnOfflineCarFails() throws Exception {
        MQTTManager.closeMqtt();
        login();
        order(302, "LNBSCB3F0JD100011", 3);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1011");
        idle(1500);
        card.getView().findViewById(R.id.tv_opendoor).performClick();
        toast("车辆不在线，操作失败");
        // For the offline car the back-end flag stays 0 after the failure toast.
        assertEquals(0, currentOrder().getIsOpenDoorSuccess());
    }

    /** The card finds the box by the name that the order gives for the car (琼AD1004's box) and writes the unlock command to it. */
    @Test
    public void unlockOfACarWithABoxGoesToTheBoxOverBluetooth() throws Exception {
        login();
        order(303, "LSJA24U69JS100004", 3);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The shadow adapter is switched on before the card opens.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice box = ShadowBluetoothDevice.newInstance("00:11:22:33:44:02");
        // The box's advertised name is the one the order gives for 琼AD1004.
        shadowOf(box).setName("HNBOX1004");
        // The service, write and notify UUIDs are BlePresenter's own constants, so the box exposes
        // exactly the ones the app asks for.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(com.telnerex.module_base.bluetooh.ble.ui.BlePresenter.UUID_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(com.telnerex.module_base.bluetooh.ble.ui.BlePresenter.UUID_WRITE),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString(com.telnerex.module_base.bluetooh.ble.ui.BlePresenter.UUID_NOTIFY), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // 00002902 is the standard Client Characteristic Configuration descriptor, which is
        // written to turn notifications on.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        // Runs when a GATT connection to the box is opened: that GATT is given the service to
        // discover and lets the notify characteristic notify.
        shadowOf(box).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(notify);
        });
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1004");
        idle(1500);
        card.getView().findViewById(R.id.tv_opendoor).performClick();
        // The card's LE scan callback is read from the shadow adapter, and until has 3000 ms after
        // the tap for it to appear.
        assertNotNull("the card scans for the box", until(3000, () -> shadowOf(adapter).getSingleLeScanCallback()));
        // Hands the box to that callback at RSSI -60 with empty scan data, as a scan hit.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(box, -60, new byte[0]);
        // Reports the connection as made with GATT_SUCCESS, so the app can move on to discovery
        // and the write.
        shadowOf(box).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Passes once the box's first GATT holds any written bytes; the content of the command is
        // not checked.
        assertNotNull("the unlock command is written to the box", until(5000, () ->
                shadowOf(box).getBluetoothGatts().isEmpty() ? null : shadowOf(shadowOf(box).getBluetoothGatts().get(0)).getLatestWrittenBytes()));
    }
}
