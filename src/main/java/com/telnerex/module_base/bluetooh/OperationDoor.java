/*
 * Scans for nearby BLE devices whose names carry a six-digit store number and a Bluetooth type,
 * and reports the first match over the shared event bus. The constructor checks the adapter. When
 * Bluetooth is absent or off, it asks the hosting Activity to enable it; otherwise it starts
 * scanning at once. The scan callback collects matching devices into deviceList. A 4-second timer
 * then stops the scan, parses the first device's name into shopSeq and blType, and posts a
 * DoorControlEvent with them.
 */
package com.telnerex.module_base.bluetooh;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.DoorControlEvent;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 开门逻辑
 */
@TargetApi(18)
public class OperationDoor extends Activity {
    /**
     * Must be an Activity: it is cast to Activity to request Bluetooth and to move scan results
     * onto the UI thread.
     */
    private Context context;
    private BluetoothAdapter mBluetoothAdapter;
    private Message0005 msg005;
    private BluetoothManager bluetoothManager;

    /**
     * Devices whose names matched during the current scan; cleared by each backCar and read only
     * by the timeout task, which uses just the first entry.
     */
    private List<BluetoothDevice> deviceList = new ArrayList<>();
    /**
     * Taken from name characters 1 to 6; stays -1 until a match sets it and is not reset between
     * scans.
     */
    private int shopSeq = -1;//门店编号
    /**
     * 1 or 2 from the ninth name character; 0 until a match sets it.
     */
    private int blType = 0;//蓝牙类型
    private Handler handler;

    public OperationDoor(Context context) {
        this.context = context;
        init();
    }

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }

    public int getBlType() {
        return blType;
    }

    public void setBlType(int blType) {
        this.blType = blType;
    }

    private void init() {
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // 检查设备上是否支持蓝牙
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            // Request code 1 goes to the hosting Activity's result handling; on this path no scan
            // starts, so backCar has to be called once Bluetooth is on.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((Activity) context).startActivityForResult(enableBtIntent, 1);
        } else {
            backCar();
        }
    }

    /**
     * 搜索蓝牙找寻对应设备
     */
    public void backCar() {
        // Asks the loading UI, via the bus, to show the searching message before the scan starts.
        BusManager.getBus().post(new BaseLoadingEvent("开门中…#请确保车辆已拔枪", 1, 1));//开始搜索弹框提醒
        // Clearing stops devices from an earlier scan being reported for this one.
        deviceList.clear();
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        // new Handler() binds to the calling thread's Looper, so backCar needs a thread that has
        // one; the result is read 4000 ms later.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                if (deviceList.size() > 0) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    // Only the first matching device is used. For a name such as "e123456v1AB",
                    // substring(8, 9) is "1" and substring(1, 7) is "123456", giving shopSeq
                    // 123456 and blType 1.
                    String deviceName = deviceList.get(0).getName();
                    if (deviceName.substring(8, 9).equals("1")) {
                        setShopSeq(Integer.parseInt(deviceName.substring(1, 7)));
                        setBlType(1);
                    }
                    // When the ninth character is neither "1" nor "2", neither branch runs and the
                    // event carries the previous values.
                    if (deviceName.substring(8, 9).equals("2")) {
                        setShopSeq(Integer.parseInt(deviceName.substring(1, 7)));
                        setBlType(2);
                    }
                    DoorControlEvent callbackEvent = new DoorControlEvent(getShopSeq(), getBlType());
                    BusManager.getBus().post(callbackEvent);

                } else {
                    // No match: posts the stored values, which are -1 and 0 unless an earlier scan
                    // on this object set them.
                    DoorControlEvent callbackEvent = new DoorControlEvent(getShopSeq(), getBlType());
                    BusManager.getBus().post(callbackEvent);
                }
            }
        }, 4000);
    }

    // Device scan callback.
    @SuppressLint("NewApi")
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Requires a trimmed name of at least 11 characters, but matches only the
                        // first nine untrimmed ones: "e", six digits, "v", then one character from
                        // the class [1|2].
                        if (device.getName() != null && !device.getName().trim().equals("") && device.getName().trim().length() >= 11) {
                            String deviceName = device.getName().substring(0, 9);
                            Pattern p = Pattern.compile("^e\\d{6}v[1|2]$");
                            Matcher m = p.matcher(deviceName);
                            if (m.matches()) {
                                deviceList.add(device);
                            }
                        }
                    } catch (Exception e) {
                        // An exception while reading the name is printed and that device is
                        // skipped.
                        e.printStackTrace();
                    }
                }
            });
        }
    };
}
