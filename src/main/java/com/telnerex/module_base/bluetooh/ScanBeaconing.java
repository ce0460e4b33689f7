/*
 * Runs a 3-second BLE scan for devices whose names carry a six-digit store number and a Bluetooth
 * type. It then posts the result as a ScanBluetoothEvent on the shared bus, tagged with the
 * caller's operation code. The constructor stores the caller's loading dialog and operation, then
 * either asks the hosting Activity to enable Bluetooth or starts scanning straight away. The scan
 * callback fills deviceList on the UI thread, and the delayed task reads only its first entry. The
 * not-found and empty-name outcomes report -1 and 0 rather than the object's stored values.
 */
package com.telnerex.module_base.bluetooh;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.telnerex.module_base.event.ScanBluetoothEvent;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 开门逻辑
 */
@TargetApi(18)
public class ScanBeaconing {
    /**
     * Cast to Activity for the enable request and for runOnUiThread, so it must be an Activity.
     */
    private Context context;
    /**
     * Shown by backCar when hidden; nothing in this class dismisses it.
     */
    private Dialog loadingDialog;
    private BluetoothAdapter mBluetoothAdapter;
    private Message0005 msg005;
    private BluetoothManager bluetoothManager;
    private int isshowdialog;
    /**
     * Copied unchanged into every ScanBluetoothEvent this object posts.
     */
    private int operation;

    /**
     * Matching devices from the current scan; backCar clears it and its timeout task reads index
     * 0.
     */
    private List<BluetoothDevice> deviceList = new ArrayList<>();
    /**
     * Set from name characters 1 to 6 on a match; it is not reset between scans.
     */
    private int shopSeq = -1;//门店编号
    private int blType = 0;//蓝牙类型

    public ScanBeaconing(Context context, Dialog loadingDialog, int isshowdialog, int operation) {
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.isshowdialog = isshowdialog;
        this.operation = operation;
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
            // Request code 1 is delivered to the hosting Activity; no scan starts on this path, so
            // backCar must be called again after Bluetooth is turned on.
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((Activity) context).startActivityForResult(intent, 1);
        } else {
            backCar();
        }
    }

    /**
     * 搜索蓝牙找寻对应设备
     */
    // Device scan callback.
    @SuppressLint("NewApi")
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Needs a trimmed name of at least 11 characters, yet checks only the
                        // first nine: "e", six digits, "v", and one character from [1|2].
                        if (device.getName() != null && !device.getName().trim().equals("") && device.getName().trim().length() >= 11) {
                            String deviceName = device.getName().substring(0, 9);
                            Pattern p = Pattern.compile("^e\\d{6}v[1|2]$");
                            Matcher m = p.matcher(deviceName);
                            if (m.matches()) {
                                deviceList.add(device);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void finalize() throws Throwable {
                    super.finalize();
                    Log.e("111111", "111111");
                }
            });
        }
    };

    public void backCar() {
        // The isShowing check keeps repeated scans from calling show on an already visible dialog.
        if (!loadingDialog.isShowing()) {
            //尝试开门提示正在搜索蓝牙
            loadingDialog.show();
        }
        // Drops devices from a previous scan so they cannot be reported again.
        deviceList.clear();
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        // The Handler uses the calling thread's Looper; the delayed task stops the scan and
        // reports after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                if (deviceList.size() > 0) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    // Only the first matching device counts. For example, "e004512v2XY" gives
                    // shopSeq 4512 (parseInt drops the leading zeros) and blType 2.
                    String deviceName = deviceList.get(0).getName();
                    if (!TextUtils.isEmpty(deviceName)) {
                        // Stays null unless one of the two branches below matches the ninth
                        // character, and it is posted as is.
                        ScanBluetoothEvent callbackEvent = null;
                        if (deviceName.substring(8, 9).equals("1")) {
                            setShopSeq(Integer.parseInt(deviceName.substring(1, 7)));
                            setBlType(1);
                            callbackEvent = new ScanBluetoothEvent(getShopSeq(), getBlType(), operation);
                        }
                        if (deviceName.substring(8, 9).equals("2")) {
                            setShopSeq(Integer.parseInt(deviceName.substring(1, 7)));
                            setBlType(2);
                            callbackEvent = new ScanBluetoothEvent(getShopSeq(), getBlType(), operation);
                        }
                        BusManager.getBus().post(callbackEvent);

                    } else {
                        // A null or empty name reports no store (-1) and type 0, with the caller's
                        // operation.
                        ScanBluetoothEvent callbackEvent = new ScanBluetoothEvent(-1, 0, operation);
                        BusManager.getBus().post(callbackEvent);
                    }
                } else {
                    Log.e("111111", "333333");
                    // Nothing matched within 3 seconds: reports the same not-found values.
                    ScanBluetoothEvent callbackEvent = new ScanBluetoothEvent(-1, 0, operation);
                    BusManager.getBus().post(callbackEvent);
                }
            }
        }, 3000);
    }
}
