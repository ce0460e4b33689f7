/*
 * Exercises the car unlock over Bluetooth under Robolectric, with TestBackend started once per
 * class and screens closed after each test. The first test runs the whole user path: log in, load
 * models, place an order, tap the order card's open-door button, and wait out a scan that no
 * device answers. The second test calls BMWUtils.startConnectionManager directly and plays the
 * car's side. It feeds advertisements to the shadow adapter's scan callbacks and drives GATT
 * connection changes on the shadow device, then counts the GATT links it opened.
 */
package com.telnerex.module_order.utils;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;

import com.dalrebex.mvp.model.SplashModel;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.R;
import com.telnerex.module_order.fragment.OrderFragment;

import de.torvatec.sally.sallyvehiclekit.Configuration;

import java.util.UUID;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A ReachNow (BMW i3) car opens over Bluetooth through BMWUtils and the Sally kit; no car answers the scan here. */
@RunWith(RobolectricTestRunner.class)
public class BMWUtilsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeScreens();
    }

    @Test
    public void reachNowUnlockGoesOverBluetoothAndFindsNoCar() throws Exception {
        login();
        call(new SplashModel(RuntimeEnvironment.getApplication()).getVehicleModleList(-1, ""));
        // The shadow adapter is switched on so the unlock path sees Bluetooth as enabled; this
        // test never feeds a device to the scan callbacks, so the scan finds nothing.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        order(301, "WBY1Z21050V300020", 3);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1020");
        // Lets the order card finish loading before its button is tapped.
        idle(1000);
        card.getView().findViewById(R.id.tv_opendoor).performClick();
        // Idles long enough for the scan to give up; the toast checked next is the no-device
        // message.
        idle(9500);
        toast("未扫描到相关设备...");
        // A value of 0 means the door state was never changed through the backend.
        assertEquals("no door command went over the network", 0, currentOrder().getIsOpenDoorSuccess());
    }

    @Test
    public void aCarBackInRangeIsConnectedAgain() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The BLE system feature is declared alongside the enabled adapter before the manager is
        // built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BMWUtils bmw = new BMWUtils(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous callback hand its outcome back, because a
        // captured local must be effectively final.
        final String[] result = new String[1];
        bmw.startConnectionManager("WBY1Z21050V300020", new BMWUtils.BmwCallback() {
            @Override public void connectFailure(String msg) { result[0] = msg; }
            @Override public void connectSuccess() { result[0] = "connected"; }
        });
        // Any valid address works; getRemoteDevice gives a device whose shadow records every GATT
        // connection made to it.
        BluetoothDevice car = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The advertisement makes the manager connect, which is why getBluetoothGatts().get(0)
        // exists a few lines down.
        advertise(adapter, car);
        // The service and its read and write characteristics use the kit's default UUIDs and are
        // made discoverable on the first GATT, so service discovery finds what the manager looks
        // for.
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString(Configuration.defaultBleConnectionServiceUUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(Configuration.defaultBleConnectionReadCharacteristicUUID), 0, 0));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(Configuration.defaultBleConnectionWriteCharacteristicUUID), 0, 0));
        shadowOf(shadowOf(car).getBluetoothGatts().get(0)).addDiscoverableService(service);
        // Status 0 is GATT success; with the service in place the callback is expected to report
        // connectSuccess.
        shadowOf(car).simulateGattConnectionChange(0, BluetoothProfile.STATE_CONNECTED);
        assertEquals("connected", result[0]);

        shadowOf(car).simulateGattConnectionChange(8, BluetoothProfile.STATE_DISCONNECTED); // out of range: supervision timeout
        // Advertising again after the drop is expected to make the manager open a second GATT
        // rather than reuse the lost one.
        advertise(adapter, car);
        // finish is called before the checks; they expect the second link to remain counted and
        // the first one closed.
        bmw.finish();
        assertEquals("the car back in range is connected anew", 2, shadowOf(car).getBluetoothGatts().size());
        assertTrue("the lost link is closed", shadowOf(shadowOf(car).getBluetoothGatts().get(0)).isClosed());
    }

    /**
     * Sends the same fixed advertisement record, with an RSSI of -60, to every LE scan callback
     * registered on the shadow adapter; with no scan running the loop does nothing.
     */
    private static void advertise(BluetoothAdapter adapter, BluetoothDevice car) {
        byte[] record = {0x11, 0x07, (byte) 0x9d, 0x00, (byte) 0x9f, 0x32, 0x3b, 0x4a, (byte) 0xad, (byte) 0x9b,
                0x00, 0x47, (byte) 0xe3, 0x6b, (byte) 0xc8, (byte) 0xa8, (byte) 0xe3, 0x6c, 0x08, 0x09, 'V', '3', '0', '0', '0', '2', '0'};
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
            scan.onLeScan(car, -60, record);
        }
    }
}
