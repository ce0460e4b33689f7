/*
 * Runs one Bluetooth LE exchange with a vehicle unit for an Activity: it either scans for a unit
 * whose name follows a fixed pattern, or connects by device name, discovers services, sends one
 * command and reports the decoded reply through BleControlCarCallBack. After a connection,
 * onServicesDiscovered calls handleDevice, which enables notifications and 800 ms later starts
 * sendPackageData; it writes the command in 20-byte frames, and each successful write schedules
 * the next. Notification bytes collect in resultData until the buffer starts and ends with 0x7e,
 * then delayHandler runs deCodeMessage, which picks the reply layout from the sent command's
 * message id. controlDoor, orderInfo, bleMessage, position and resultData are shared by all these
 * callbacks, tying one presenter to one exchange at a time.
 */
package com.telnerex.module_base.bluetooh.ble.ui;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.bluetooh.ble.BleManager;
import com.telnerex.module_base.bluetooh.ble.CodecUtils;
import com.telnerex.module_base.bluetooh.ble.bluetooth.BleGattCallback;
import com.telnerex.module_base.bluetooh.ble.conn.BleCharacterCallback;
import com.telnerex.module_base.bluetooh.ble.exception.BleException;
import com.telnerex.module_base.bluetooh.ble.exception.ConnectException;
import com.telnerex.module_base.bluetooh.ble.log.BleLog;
import com.telnerex.module_base.bluetooh.ble.message.AbstractMessage;
import com.telnerex.module_base.bluetooh.ble.message.lock.DataPackageUtil;
import com.telnerex.module_base.bluetooh.ble.scan.ListScanCallback;
import com.telnerex.module_base.bluetooh.ble.utils.HexUtil;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;

public class BlePresenter {
    /**
     * what codes handled by delayHandler: DECODE_MESSAGE decodes the collected reply and
     * CONNECT_EXCEPTION reports failed(4, ...) to the callback.
     */
    private final static int DECODE_MESSAGE = 0x1389;
    private final static int CONNECT_EXCEPTION = 0x138A;
    /**
     * These are compared with String.equals against UUID.toString(), which gives lowercase hex, so
     * they must stay lowercase to match. UUID_WRITE receives the command frames and UUID_NOTIFY
     * delivers the reply chunks.
     */
    public static String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static String UUID_WRITE = "0000fff5-0000-1000-8000-00805f9b34fb";
    public static String UUID_NOTIFY = "0000fff6-0000-1000-8000-00805f9b34fb";

    private Context mContext;
    private BleManager bleManager;

    private AbstractMessage bleMessage;
    private OrderInfo orderInfo;
    private Dialog loadingDialog;
    private boolean deepScan;

    private static String TAG = "";
    /**
     * Reply bytes appended from each notification. handleDevice resets it to null before a command
     * is sent, and a write success clears it again once position has reached 3.
     */
    private byte[] resultData = null;

    /**
     * Index of the next 20-byte frame that sendPackageData writes; handleDevice sets it to 0 and
     * each frame sent raises it by one.
     */
    private int position;//命令每个包
    private boolean isConnectSucceed;
    /**
     * Retry counter for connectDevice: connectNameDevice resets it to 0, each ConnectException
     * retry raises it, and onConnectSuccess forces it to 3 so later connect failures are not
     * retried.
     */
    private int connectTime;
    /**
     * Set true by scanDevice(long) once a name matches; both scan-timeout callbacks close the GATT
     * only while it is false.
     */
    private boolean isScanDevice;

    private int doorStatus;
    private String time;
    private int result;
    private int reason;
    /**
     * Mode set by connectNameDevice (1, 2 or 3, per the comment there); it picks which app events
     * are reported at each stage, and any other value reports none.
     */
    private int controlDoor;
    private BleControlCarCallBack controlCarCallBack;

    /**
     * Filled by deCodeMessage: the reason byte for 0x0101 and successful 0x0102 replies, the
     * result code for 0x0108 replies.
     */
    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    /**
     * Filled by deCodeMessage: the result byte for 0x0101 and successful 0x0102 replies; for
     * 0x0108 it holds the vehicle status instead.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getDoorStatus() {
        return doorStatus;
    }

    public void setDoorStatus(int doorStatus) {
        this.doorStatus = doorStatus;
    }

    /**
     * A 14-digit "20"-prefixed string for 0x0101 and successful 0x0102 replies; for 0x0108 it
     * holds the mc hex slice instead.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public AbstractMessage getBleMessage() {
        return bleMessage;
    }

    public void setBleMessage(AbstractMessage bleMessage) {
        this.bleMessage = bleMessage;
    }

    /**
     * The context must be an Activity, because every callback casts it to Activity to run on the
     * UI thread. bleManager is not created here; init() runs lazily on first use.
     */
    public BlePresenter(Context context,BleControlCarCallBack controlCarCallBack, Dialog loadingDialog) {
        mContext = context;
        this.controlCarCallBack = controlCarCallBack;
        this.loadingDialog = loadingDialog;
    }

    /**
     * scanDevice(long) and connectNameDevice call this when bleManager is null, so finished() and
     * the other paths need one of those two to have run first.
     */
    private void init() {
        bleManager = BleManager.getInstance();
        bleManager.init(mContext);
    }

    /**
     * Scans for time and looks for an exact deviceName match, but only reads the match's address;
     * the message argument is not used. This overload itself only sets isScanDevice to false.
     */
    public void scanDevice(final AbstractMessage message, long time, final String deviceName) {
        isScanDevice = false;
        deepScan = true;
        bleManager.scanDevice(new ListScanCallback(time) {
            @Override
            public void onDeviceFound(final BluetoothDevice[] devices) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result, or no match, leaves nothing to do here; the scan
                        // simply runs until its timeout.
                        if (devices != null && devices.length > 0) {
                            for (int i = 0; i < devices.length; i++) {
                                String name = devices[i].getName();
                                if (deviceName.equals(name)) {
                                    devices[i].getAddress();
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onScanTimeout() {
                super.onScanTimeout();
                // Closes any GATT connection when the scan ends with no device recorded in
                // isScanDevice.
                if (!isScanDevice) {
                    finished();
                }
            }
        });
    }

    public void scanDevice(final long time) {
        // Lazily creates the manager, then shows the dialog the caller passed in before scanning
        // starts.
        if (bleManager == null) {
            init();
        }
        loadingDialog.show();

        isScanDevice = false;
        deepScan = true;
        bleManager.scanDevice(new ListScanCallback(time) {
            @Override
            public void onDeviceFound(final BluetoothDevice[] devices) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (devices != null && devices.length > 0) {
                            for (int i = 0; i < devices.length; i++) {
                                String name = devices[i].getName();
                                Log.e("deviceName", name + "");
                                // Names of 10 characters or fewer are skipped, even though only
                                // the first nine are checked against the pattern.
                                if (!TextUtils.isEmpty(name) && name.length()>10){
                                    String device_name  = name.substring(0,9);
                                    // The prefix must be 'e', six digits, 'v' and a version
                                    // character. Example: "e123456v1XY" gives prefix "e123456v1",
                                    // which matches.
                                    String regex = "^e\\d{6}v[1|2]$";
                                    Pattern p = Pattern.compile(regex);
                                    Matcher m = p.matcher(device_name);
                                    if (m.matches()) {
                                        // Character 8 of the name is the version character. For
                                        // "e123456v1XY" it is "1", so the callback receives
                                        // (123456, 1).
                                        if (name.substring(8, 9).equals("1")) {
                                            // Integer.parseInt drops leading zeros, so digits
                                            // "000123" are passed as 123.
                                            controlCarCallBack.scanDevice(Integer.parseInt(device_name.substring(1,7)),1);
                                        }
                                        if (name.substring(8, 9).equals("2")) {
                                            controlCarCallBack.scanDevice(Integer.parseInt(device_name.substring(1,7)),2);
                                        }
                                        isScanDevice = true;
                                        // Only the first matching device is reported; later
                                        // devices in the same batch are ignored.
                                        break;
                                    }
                                }
                            }

                            // A non-empty batch with no matching name is reported as (-1, -1), the
                            // same as an empty batch.
                            if (!isScanDevice) {
                                controlCarCallBack.scanDevice(-1,-1);
                            }
                        } else {
                            isScanDevice = false;
                            controlCarCallBack.scanDevice(-1,-1);
                        }
                    }
                });
            }

            @Override
            public void onScanTimeout() {
                super.onScanTimeout();
                // After a match, isScanDevice stays true, so the timeout leaves the connection
                // open.
                if (!isScanDevice) {
                    finished();
                }
            }
        });
    }

    //连接指定蓝牙名称的设备，并处理该设备
    public void connectNameDevice(final int controlDoor, final String deviceName, final long timeoutMillis, final AbstractMessage message,OrderInfo orderInfo) {
        //controlDoor 1:开门；2：关门   3：还车
        this.controlDoor = controlDoor;
        // Stores the mode, order and command in fields that the connect, discovery, write and
        // decode callbacks read later.
        this.orderInfo = orderInfo;
        this.bleMessage = message;
        if (bleManager == null) {
            init();
        }
        deepScan = false;
        connectTime = 0;
        // Reports the start-scan event for the current mode; each mode has its own event code,
        // description and parent click code.
        if(controlDoor == 1){
            Tools.reportAppEvents(mContext, CommonConfig.START_SCAN_BLE_APP_EVENT_CODE, CommonConfig.START_SCAN_BLE_APP_EVENT_DESC, "", "",orderInfo,CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
        }else if(controlDoor == 2){
            Tools.reportAppEvents(mContext, CommonConfig.BLE_CLOSE_START_SCAN_BLE_APP_EVENT_CODE, CommonConfig.BLE_CLOSE_START_SCAN_BLE_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
        }else if(controlDoor == 3){
            Tools.reportAppEvents(mContext, CommonConfig.BLE_RETURN_CAR_START_SCAN_APP_EVENT_CODE, CommonConfig.BLE_RETURN_CAR_START_SCAN_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
        }
        // When a connection is already open, it is closed first and the new connect starts 100 ms
        // later; a TimerTask is a Runnable, so the Handler just runs it.
        if (bleManager.isConnected()) {
            finished();
            delayHandler.postDelayed(new TimerTask() {
                @Override
                public void run() {
                    // The command sent is the bleMessage field, set from the message argument
                    // above.
                    connectDevice(deviceName, timeoutMillis, bleMessage);
                }
            }, 100);
        } else {
            connectDevice(deviceName, timeoutMillis, bleMessage);
        }
    }

    private void connectDevice(final String deviceName, final long timeoutMillis, final AbstractMessage message) {
        // Connects by name with the given timeout and false flag; success leads to
        // discoverServices, and discovery leads to handleDevice on the UI thread.
        bleManager.connectDevice(deviceName, timeoutMillis, false, new BleGattCallback() {
            @Override
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                //进行服务发现，可能会有一些延迟，后续逻辑需放在onServicesDiscovered中处理
                BleLog.d(TAG, "onConnectSuccess");
                if(controlDoor == 1){
                    Tools.reportAppEvents(mContext, CommonConfig.MATCH_BLE_APP_EVENT_CODE, CommonConfig.MATCH_BLE_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                    Tools.reportAppEvents(mContext, CommonConfig.CONNECT_BLE_APP_EVENT_CODE, CommonConfig.CONNECT_BLE_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                }else if(controlDoor == 2){
                    Tools.reportAppEvents(mContext, CommonConfig.BLE_CLOSE_MATCH_BLE_APP_EVENT_CODE, CommonConfig.BLE_CLOSE_MATCH_BLE_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                    Tools.reportAppEvents(mContext, CommonConfig.BLE_CLOSE_CONNECT_BLE_APP_EVENT_CODE, CommonConfig.BLE_CLOSE_CONNECT_BLE_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                }else if(controlDoor == 3){
                    Tools.reportAppEvents(mContext, CommonConfig.BLE_RETURN_CAR_MATCH_APP_EVENT_CODE, CommonConfig.BLE_RETURN_CAR_MATCH_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                    Tools.reportAppEvents(mContext, CommonConfig.BLE_RETURN_CAR_CONNECT_APP_EVENT_CODE, CommonConfig.BLE_RETURN_CAR_CONNECT_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                }
                // After any successful connect, a later ConnectException fails at once instead of
                // retrying.
                connectTime = 3;
                gatt.discoverServices();//查找服务
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reports the data-received and command-sent events for the mode before
                        // handleDevice actually sends the command.
                        BleLog.d(TAG, "onServicesDiscovered");
                        if(controlDoor == 1){
                            Tools.reportAppEvents(mContext, CommonConfig.GET_BLE_DATA_APP_EVENT_CODE, CommonConfig.GET_BLE_DATA_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                            Tools.reportAppEvents(mContext, CommonConfig.SEND_OPEN_DOOR_COMMAND_APP_EVENT_CODE, CommonConfig.SEND_OPEN_DOOR_COMMAND_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                        }else if(controlDoor == 2){
                            Tools.reportAppEvents(mContext, CommonConfig.BLE_CLOSE_GET_BLE_DATA_APP_EVENT_CODE, CommonConfig.BLE_CLOSE_GET_BLE_DATA_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                            Tools.reportAppEvents(mContext, CommonConfig.BLE_CLOSE_SEND_CLOSE_DOOR_APP_EVENT_CODE, CommonConfig.BLE_CLOSE_SEND_CLOSE_DOOR_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                        }else if(controlDoor == 3){
                            Tools.reportAppEvents(mContext, CommonConfig.BLE_RETURN_CAR_GET_DATA_APP_EVENT_CODE, CommonConfig.BLE_RETURN_CAR_GET_DATA_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                            Tools.reportAppEvents(mContext, CommonConfig.BLE_RETURN_CAR_SEND_APP_EVENT_CODE, CommonConfig.BLE_RETURN_CAR_SEND_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                        }
                        // deviceName, timeoutMillis and message are the values captured when this
                        // connect attempt began.
                        handleDevice(deviceName, gatt, timeoutMillis, message);
                    }
                });
            }

            @Override
            public void onConnectFailure(final BleException exception) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BleLog.d(TAG, "onConnectFailure");
                        // Only ConnectException is retried; any other BleException goes straight
                        // to the failure branch below.
                        if (exception instanceof ConnectException) {
                            // Example: after connectNameDevice sets connectTime to 0, retries run
                            // at 0, 1 and 2, so there are four attempts in total; the fourth
                            // failure reports and closes.
                            if (connectTime < 3) {
                                BleLog.d(TAG, "onConnectFailure重连操作");
                                connectTime++;
                                connectDevice(deviceName, timeoutMillis, message);
                            } else {
                                if(controlDoor == 1){
                                    Tools.reportAppEvents(mContext, CommonConfig.NO_MATCH_BLE_APP_EVENT_CODE, CommonConfig.NO_MATCH_BLE_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                                }else if(controlDoor == 2){
                                    Tools.reportAppEvents(mContext, CommonConfig.BLE_CLOSE_NO_MATCH_BLE_APP_EVENT_CODE, CommonConfig.BLE_CLOSE_NO_MATCH_BLE_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                                }else if(controlDoor == 3){
                                    Tools.reportAppEvents(mContext, CommonConfig.BLE_RETURN_CAR_NO_MATCH_APP_EVENT_CODE, CommonConfig.BLE_RETURN_CAR_NO_MATCH_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                                }
                                // delayHandler turns this into controlCarCallBack.failed(4, ...),
                                // and finished() closes the GATT.
                                delayHandler.sendEmptyMessage(CONNECT_EXCEPTION);
                                finished();
                            }
                        }else {
                            // Non-connect errors report the no-match event for the mode, then fail
                            // the same way as exhausted retries.
                            if(controlDoor == 1){
                                Tools.reportAppEvents(mContext, CommonConfig.NO_MATCH_BLE_APP_EVENT_CODE, CommonConfig.NO_MATCH_BLE_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
                            }else if(controlDoor == 2){
                                Log.e("----失败2---","失败---");
                                Tools.reportAppEvents(mContext, CommonConfig.BLE_CLOSE_NO_MATCH_BLE_APP_EVENT_CODE, CommonConfig.BLE_CLOSE_NO_MATCH_BLE_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
                            }else if(controlDoor == 3){
                                Tools.reportAppEvents(mContext, CommonConfig.BLE_RETURN_CAR_NO_MATCH_APP_EVENT_CODE, CommonConfig.BLE_RETURN_CAR_NO_MATCH_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
                            }
                            delayHandler.sendEmptyMessage(CONNECT_EXCEPTION);
                            finished();
                        }
                    }
                });
                // This runs on the callback thread right after the runnable is posted, so it can
                // run before the UI-thread handling above.
                bleManager.handleException(exception);
                Log.e("----2---","失败---");
            }
        });
    }

    //在扫描到的设备中寻找指定名称的设备并连接
    private void deviceToConnect(BluetoothDevice[] devices, AbstractMessage message, long timeoutMillis, String deviceName) {
        // Connects the first device whose name equals deviceName exactly; a null array, or no
        // match, closes the GATT instead. deviceName must not be null, since equals is called on
        // it.
        for (int i = 0; devices != null && i < devices.length; i++) {
            BluetoothDevice device = devices[i];
            String name = device.getName();
            device.getAddress();
            device.getUuids();
            // deviceName.equals(name) is false for a device with no name, so unnamed devices are
            // skipped.
            if (deviceName.equals(name)) {
                connectSpecialDevice(device, message, timeoutMillis);
                return;
            }
        }
        finished();
    }

    //连接指定的设备
    private void connectSpecialDevice(final BluetoothDevice device, final AbstractMessage abstractMessage, final long timeoutMillis) {
        // Connects a known BluetoothDevice with the true flag and then follows the same discovery
        // and handleDevice path as connectDevice, but without mode events or retries.
        bleManager.connectDevice(device, true, new BleGattCallback() {
            @Override
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                //进行服务发现，可能会有一些延迟，后续逻辑需放在onServicesDiscovered中处理
                Log.e(TAG, "onConnectSuccess");
                gatt.discoverServices();//查找服务
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDevice(device.getName(), gatt, timeoutMillis, abstractMessage);
                    }
                });
            }

            @Override
            public void onConnectFailure(BleException exception) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure here only closes the GATT; it does not retry and does not post
                        // CONNECT_EXCEPTION to the callback.
                        finished();
                    }
                });
                bleManager.handleException(exception);
                Log.e("----0---", "失败---");
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                Log.e(TAG, "onCharacteristicChanged");
                super.onCharacteristicChanged(gatt, characteristic);
            }
        });
    }

    /**
     * Closes the GATT connection held by bleManager. It is called after decoding, on connect, scan
     * and write failures, and when the service or characteristic is not found.
     */
    public void finished() {
        Log.i(TAG, "finished");
        bleManager.closeBluetoothGatt();
    }

    //获取到指定名称或mac地址的设备，并处理该设备
    private void handleDevice(String deviceName, BluetoothGatt gatt, long timeoutMillis, AbstractMessage message) {
        // Looks for UUID_SERVICE, then its UUID_WRITE characteristic. On the first match it
        // enables notifications and schedules the first frame. Frames come from the bleMessage
        // field, not from the message argument. It runs on the UI thread in both connect paths, so
        // the new Handler below posts to the main looper.
        BleLog.d(TAG, "handleDevice===");
        bleManager.getBluetoothState();
        // Each command starts sending from frame 0, with an empty reply buffer.
        position = 0;
        resultData = null;
        if (gatt != null) {
            List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
            // Services are scanned in the order gatt.getServices() returns them; a service with
            // another UUID is only logged.
            for (BluetoothGattService gattService : bluetoothGattServices) {
                String serviceUuid = gattService.getUuid().toString();
                if (UUID_SERVICE.equals(serviceUuid)) {
                    BleLog.d(TAG, "UUID_SERVICE==" + serviceUuid);
                    List<BluetoothGattCharacteristic> bluetoothGattCharacteristics = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic gattCharacteristic : bluetoothGattCharacteristics) {
                        String characteristicUuid = gattCharacteristic.getUuid().toString();
                        if (UUID_WRITE.equals(characteristicUuid)) {
                            BleLog.d(TAG, "UUID_SERVICE==" + characteristicUuid);
                            BleLog.d(TAG, "指定devicename设备");
                            // Notifications are set up before any frame is written, so the first
                            // reply chunk lands in the freshly reset resultData.
                            startNotify(UUID_SERVICE, UUID_NOTIFY);
                            //延时后开始分包发送消息
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            sendPackageData();
                                        }
                                    },
                                    800);
                            // Returning here skips the finished() call below, which runs only when
                            // no matching service and characteristic exist or gatt is null.
                            return;
                        } else {
                            BleLog.d(TAG, "不是characteristic指定uuid");
                        }
                    }
                } else {
                    BleLog.d(TAG, "不是server指定uuid");
                }
            }
        } else {
            BleLog.d(TAG, "gatt==null");
        }
        BleLog.d(TAG, "没有扫描到指定设备");
        finished();
    }

    /**
     * A false return from notifyDevice means notifications were not set up, so they are stopped
     * again. onFailure also stops them and passes the error to bleManager.
     */
    private void startNotify(String serviceUUID, String characterUUID) {
        BleLog.i(TAG, "startNotify");
        if (!bleManager.notifyDevice(serviceUUID, characterUUID, new BleCharacterCallback() {
            @Override
            public void onSuccess(final BluetoothGattCharacteristic characteristic) {
                //拼接收到的数据，首尾均为0x7e时为完整的一包
                resultData = ArrayUtils.addAll(resultData, characteristic.getValue());
                // ArrayUtils.addAll returns a copy of the chunk when resultData is null. Decoding
                // is posted to delayHandler only once the whole buffer begins and ends with 0x7e,
                // so chunks without the end byte just keep accumulating.
                if (resultData != null && resultData.length > 0
                        && resultData[0] == 0x7e && resultData[resultData.length - 1] == 0x7e) {
                    // Decoding runs on delayHandler's looper rather than on the notification
                    // callback thread.
                    delayHandler.sendEmptyMessage(DECODE_MESSAGE);
                }
            }

            @Override
            public void onFailure(BleException e) {
                BleLog.d(TAG, "notify exception： \n" + e.toString());
                bleManager.stopNotify(serviceUUID, characterUUID);
                bleManager.handleException(e);
                Log.e("----1---", "失败---");
            }
        })) {
            // The same characteristic UUID that was passed in is used to stop notifying.
            bleManager.stopNotify(serviceUUID, characterUUID);
            BleLog.d(TAG, "notify : 监听失败");
        }
    }

    //写入的数据
    private void startWrite(String serviceUUID, String characterUUID, AbstractMessage message, final byte[] data) {
        // Calls encodeMsg on every frame, then writes data, which is the slice sendPackageData
        // already cut. Each success schedules the next frame after 30 ms, so frames go out one at
        // a time, in order.
        message.encodeMsg();//编码消息

        Log.e("传入数据data=", data.toString());
        if (!bleManager.writeDevice(serviceUUID, characterUUID, data, new BleCharacterCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                //发送成功,并开始接收数据
                delayHandler.postDelayed(new TimerTask() {
                    @Override
                    public void run() {
                        sendPackageData();
                    }
                }, 30);

                // Once three or more frames have gone out, bytes collected so far are dropped, so
                // the decoded buffer holds only chunks arriving after this point.
                if (position >= 3) {
                    Log.e(TAG, "设置监听");
                    resultData = null;
                }
            }

            @Override
            public void onFailure(BleException exception) {
                bleManager.handleException(exception);
                Log.e("startWrite", "失败---");
                // A failed write closes the GATT; the rest of the frame chain stops, because only
                // onSuccess schedules the next frame.
                finished();
            }
        })) {
            // A false return from writeDevice is only logged: no next frame is scheduled and the
            // GATT stays open.
            Log.e("startWrite", "失败");
        } else {
            Log.e("startWrite", "成功");
        }
    }

    /**
     * 发送后续指令
     */
    private void sendPackageData() {

        // Each call writes the frame at position and advances it. Once position passes 3 the chain
        // stops, so at most four frames are written for one command.
        if (position > 3) {
            return;
        } else {
            byte[] messageByte = bleMessage.getMsgPackage();
            byte[] textMsgBytes = null;
            int frameCount;

            // Rounds up to whole 20-byte frames. Example: a 45-byte package gives 45 / 20 = 2,
            // remainder 5, so frameCount 3 and frames [0,20), [20,40), [40,45).
            if (messageByte.length % 20 == 0) {
                frameCount = messageByte.length / 20;
            } else {
                frameCount = messageByte.length / 20 + 1;
            }
            // The last frame takes whatever remains. For the 45-byte example, position 2 takes
            // bytes 40 to 45.
            if (position == frameCount - 1) {
                textMsgBytes = ArrayUtils.subarray(messageByte, 20 * position, messageByte.length);
            } else {
                textMsgBytes = ArrayUtils.subarray(messageByte, 20 * position, 20 * (position + 1));
            }

            // Past the last frame, for example at position 3 with a 45-byte package, subarray
            // starts at 60, beyond the end, and returns an empty array, which ends the chain.
            if (textMsgBytes.length == 0) {
                return;
            } else {
                position++;
            }

            // position has already moved on, so startWrite's success callback sends the following
            // frame.
            startWrite(UUID_SERVICE, UUID_WRITE, bleMessage, textMsgBytes);
        }
    }

    /**
     * Reports the response event for the mode, unwraps the raw reply and picks a layout from the
     * message id of the command that was sent, not of the reply. Every branch that succeeds
     * reaches finished() at the end.
     */
    private void deCodeMessage(byte[] dataold) {
        if(controlDoor == 1){
            Tools.reportAppEvents(mContext, CommonConfig.GET_RESPOND_APP_EVENT_CODE, CommonConfig.GET_RESPOND_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_OPEN_DOOR_EVENT_CODE);
        }else if(controlDoor == 2){
            Tools.reportAppEvents(mContext, CommonConfig.BLE_CLOSE_GET_RESPOND_APP_EVENT_CODE, CommonConfig.BLE_CLOSE_GET_RESPOND_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE);
        }else if(controlDoor == 3){
            Tools.reportAppEvents(mContext, CommonConfig.BLE_RETURN_CAR_GET_RESPOND_APP_EVENT_CODE, CommonConfig.BLE_RETURN_CAR_GET_RESPOND_APP_EVENT_DESC, "", "",orderInfo, CommonConfig.CLICK_PICK_CAR_APP_EVENT_CODE);
        }
        // An empty or null buffer is reported as a connection failure and the GATT is closed.
        if(null == dataold || dataold.length == 0){
            delayHandler.sendEmptyMessage(CONNECT_EXCEPTION);
            finished();
            return;
        }
        // A null or empty result from DataPackageUtil.escapeAndMsgDecapsulation is also treated as
        // a failed exchange.
        byte[] dataBlew = DataPackageUtil.escapeAndMsgDecapsulation(dataold);
        if (dataBlew == null || dataBlew.length == 0) {
            delayHandler.sendEmptyMessage(CONNECT_EXCEPTION);
            finished();
            return;
        }
        // All fields are read from the end of the unwrapped reply, so any leading bytes do not
        // affect the offsets.
        if (bleMessage.getMsgHeader().getMsgId() == 0x0101) {
            // Only the last 9 bytes are read: six time bytes, then door, result and reason.
            if (dataBlew.length < 9) {
                delayHandler.sendEmptyMessage(CONNECT_EXCEPTION);
                finished();
                return;
            }
            CodecUtils.byteToShort(ArrayUtils.subarray(dataBlew, dataBlew.length - 0, dataBlew.length - 2));
            // Each byte is printed as two decimal digits, for example 7 becomes "07", so six bytes
            // give 12 digits and "20" is prefixed to make 14. Bytes are signed, so values from
            // 0x80 up print with a minus sign.
            String time = String.format("%02d", dataBlew[dataBlew.length - 9]) + String.format("%02d", dataBlew[dataBlew.length - 8])
                    + String.format("%02d", dataBlew[dataBlew.length - 7]) + String.format("%02d", dataBlew[dataBlew.length - 6])
                    + String.format("%02d", dataBlew[dataBlew.length - 5]) + String.format("%02d", dataBlew[dataBlew.length - 4]);
            // A doorStatus of 0 is reported as kind 0 and any other value as kind 1. A result of 0
            // means success and anything else means failure.
            int doorStatus = dataBlew[dataBlew.length - 3];
            int result = dataBlew[dataBlew.length - 2];
            int reason = dataBlew[dataBlew.length - 1];
            String fullTime = "20" + time;
            setTime(fullTime);
            setDoorStatus(doorStatus);
            setResult(result);
            setReason(reason);
            // The callback gets the kind, a message, the 14-digit time and the raw result and
            // reason; the failure text is only logged.
            if (result == 0) {//开关门成功
                if (doorStatus == 0) {
                    Log.e("关门成功", "关门成功");
                    controlCarCallBack.succeed(0, "关门成功",fullTime,result,reason);
                } else {
                    controlCarCallBack.succeed(1, "开门成功",fullTime,result,reason);
                    Log.e("开门成功", "开门成功");
                }
            } else {//开关门失败
                if (doorStatus == 0) {
                    controlCarCallBack.failed(0, "关门失败",fullTime,result,reason);
                    Log.e("关门失败", "关门失败");
                } else {
                    controlCarCallBack.failed(1, "开门失败 ",fullTime,result,reason);
                    Log.e("开门失败", "开门失败"+"-----"+reason);
                }
                Log.e("开关门失败原因", "ERROR" + failReason_Open_Or_CloseDoor(reason));
            }
        }
        //还车应答===============================================================================

        else if (bleMessage.getMsgHeader().getMsgId() == 0x0102) {
            // The GATT is closed before the length check, so the short-reply path needs no further
            // finished() call.
            finished();
            if (dataBlew.length < 8) {
                delayHandler.sendEmptyMessage(CONNECT_EXCEPTION);
                return;
            }
            CodecUtils.byteToShort(ArrayUtils.subarray(dataBlew, dataBlew.length - 0, dataBlew.length - 2));
            // The last 8 bytes are six time bytes, then result and reason, read the same way as
            // the 0x0101 layout without the door byte.
            int result1 = dataBlew[dataBlew.length - 2];
            int reason1 = dataBlew[dataBlew.length - 1];
            String time1 = String.format("%02d", dataBlew[dataBlew.length - 8]) + String.format("%02d", dataBlew[dataBlew.length - 7])
                    + String.format("%02d", dataBlew[dataBlew.length - 6]) + String.format("%02d", dataBlew[dataBlew.length - 5])
                    + String.format("%02d", dataBlew[dataBlew.length - 4]) + String.format("%02d", dataBlew[dataBlew.length - 3]);


            String fullTime = "20" + time1;
            // Only a success updates time, result and reason; on failure the getters keep their
            // earlier values.
            if (result1 == 0) {
                controlCarCallBack.succeed(3, "还车成功",fullTime,result1,reason1);
                setTime(fullTime);
                setResult(result1);
                setReason(reason1);
                Log.e("还车成功", "还车成功");
                BleLog.d(TAG, "time=" + time1);
            } else {
                controlCarCallBack.failed(3, "还车失败 ",fullTime,result1,reason1);
                Log.e("还车失败原因", "ERROR" + failReason_Return_Car(reason1));
            }
        }
        //查询车辆应答====================================================
        else if (bleMessage.getMsgHeader().getMsgId() == 0x0108) {
            // Status is the sixth byte from the end and the result code the fifth.
            if (dataBlew.length < 6) {
                delayHandler.sendEmptyMessage(CONNECT_EXCEPTION);
                finished();
                return;
            }
            // Formatting with %02d and parsing back returns the byte's own value, for example 3
            // gives "03" and then 3.
            int vehicle_status = Integer.parseInt(String.format("%02d", dataBlew[dataBlew.length - 6]));
            int resultCode = dataBlew[dataBlew.length - 5];
            // Each slice is cut from the hex string of the whole unwrapped reply at hex-character
            // offsets 88–104, 112–120 and 120–128; a hex string shorter than 128 characters leaves
            // all three empty.
            String mc = HexUtil.encodeHexStr(dataBlew).length()>=128?HexUtil.encodeHexStr(dataBlew).substring(88, 104):"";
            String jd =  HexUtil.encodeHexStr(dataBlew).length()>=128?HexUtil.encodeHexStr(dataBlew).substring(112, 120):"";
            String wd =  HexUtil.encodeHexStr(dataBlew).length()>=128?HexUtil.encodeHexStr(dataBlew).substring(120, 128):"";

            // Success passes the status followed by the three hex slices as one string; failure
            // passes only mc, with the result code in both numeric slots.
            if (resultCode == 0) {
                controlCarCallBack.succeed(5, "获取车辆位置成功",vehicle_status+mc+jd+wd,vehicle_status,resultCode);
                setTime(mc);
                setResult(vehicle_status);
                setReason(resultCode);
            } else {
                controlCarCallBack.failed(5, "获取车辆位置失败 ",mc,resultCode,resultCode);
                Log.e("还车失败原因", "ERROR" + failReason_Return_Car(resultCode));
            }
        }


        // Also reached for a message id with none of the three layouts: nothing is reported to the
        // callback and only the connection is closed.
        finished();
    }


    /**
     * Formats the current local time as yyyyMMddHHmmss, the same 14-digit shape that deCodeMessage
     * builds for reply times.
     */
    public String getTimemm() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStr = simpleDateFormat.format(new Date());
        return dateStr;
    }

    /**
     * Maps a door reply's reason code to text that is only written to the log. Codes not listed
     * fall to the default, so the initial value is always overwritten.
     */
    private String failReason_Open_Or_CloseDoor(int reason) {
        String reasoncc = "ACC on";
        switch (reason) {
            case 0x00: // 0000 0000
                reasoncc = "未应答";
                break;
            case 0x05: // 0000 0101
                reasoncc = "主驾驶门未关";
                break;
            case 0x06: // 0000 0110
                reasoncc = "车辆发生碰撞";
                break;
            case 0x07: // 0000 0111
                reasoncc = "未断电";
                break;
            case 0x01: // 0000 0001
                reasoncc = "验证无效";
                break;
            case 0x02: // 0000 0010
                reasoncc = "启动中";
                break;
            case 0x03: // 0000 0011
                reasoncc = "ACC on";
                break;
            case 0x04: // 0000 0100
                reasoncc = "ACC on";
                break;
            case 0x0a: // 0000 1010
                reasoncc = "超时";
                break;
            case 0x0b: // 0000 1011
                reasoncc = "忙碌";
                break;
            case 0x0c: // 0000 1100
                reasoncc = "CRC校验失败";
                break;
            case 0x0d: // 0000 1101
                reasoncc = "MD5校验失败";
                break;
            case 0x0e: // 0000 1110
                reasoncc = "动态码校验失败";
                break;
            case 0x0f: // 0000 1111
                reasoncc = "订单超时";
                break;
            case 0x6e: // 0110 1110
                reasoncc = "开门使能失败";
                break;
            // Any unlisted code, including negative values from signed bytes, maps to the generic
            // abnormal-reply text.
            default:
                reasoncc = "应答异常";
                break;
        }
        return reasoncc;
    }

    /**
     * Maps a return-car reason code to log text. It is also used to log 0x0108 failures, and its
     * default branch means the initial value is never returned.
     */
    private String failReason_Return_Car(int reason) {

        String reasonref = "默认值";
        switch (reason) {
            case 0x00: // 0000 0000
                reasonref = "默认值";
                break;
            case 0x64: // 0110 0100
                reasonref = "车辆未熄火";
                break;
            case 0x65: // 0110 0101
                reasonref = "电子设备未关闭";
                break;
            case 0x66: // 0110 0110
                reasonref = "钥匙未弹出";
                break;
            case 0x67: // 0110 0111
                reasonref = "主驾门未关";
                break;
            case 0x68: // 0110 1000
                reasonref = "副驾驶门没关";
                break;
            case 0x69: // 0110 1001
                reasonref = "主后门没关";
                break;
            case 0x6a: // 0110 1010
                reasonref = "副后门没关";
                break;
            case 0x6b: // 0110 1011
                reasonref = "未充电";
                break;
            case 0x6c: // 0110 1100
                reasonref = "锁门失败";
                break;
            case 0x6d: // 0110 1101
                reasonref = "失能失败";
                break;
            case 0x6f: // 0110 1111
                reasonref = "车灯未关";
                break;
            case 0x73: // 0111 0011
                reasonref = "清卡失败";
                break;
            default:
                reasonref = "应答异常";
                break;
        }
        return reasonref;
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the presenter, and it runs decoding and failure reporting there.
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The what code selects the action: 1 decodes, stops notifications and closes the
            // GATT; the other two are the constants declared above.
            switch (msg.what) {
                case 1:
                    BleLog.e(TAG, " bleManager.stopNotify");
                    deCodeMessage(resultData);
                    bleManager.stopNotify(UUID_SERVICE, UUID_WRITE);
                    finished();
                    break;
                // Decoding leaves resultData as it is; the buffer is reset only when handleDevice
                // starts the next command.
                case DECODE_MESSAGE:
                    BleLog.d(TAG, "解码开始");
                    if (resultData != null) {
                        deCodeMessage(resultData);
                    }
                    break;
                // Every connect, decode or length failure lands here as kind 4 with fixed text and
                // the placeholder values "1", 1, 1.
                case CONNECT_EXCEPTION:
                    BleLog.d(TAG, "连接异常");
                    controlCarCallBack.failed(4, "操作失败，请重试！",   "1",1,1);

                    break;
            }

        }
    };
}
