/*
 * Runs one Bluetooth LE exchange with a parking-lock device and shows the outcome in dialogs. It
 * scans for a device whose advertised name passes a pattern and a check code, connects over GATT,
 * writes the encoded Message0005, and turns the decoded Message8005 reply into confirmation-dialog
 * text. The constructor builds the dialog first, then either asks the user to enable Bluetooth or
 * calls stopCar. stopCar starts a 25 s overall timer and a 15 s scan timer. The scan callback, the
 * GATT callback, both timers and stopDeaultRunnable share mBluetoothGatt, isConnect,
 * isreconnection and the dialog views, and the timeout and result paths send message 129 to the
 * caller's handler.
 */
package com.telnerex.module_base.bluetooh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.bluetooh.ble.message.lock.Message8005;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 还车
 */
@SuppressLint("NewApi")
public class LockBluetooh {
    /**
     * Service looked up after discovery; writeUuid names the characteristic inside it that
     * receives the request and also has notifications enabled for the reply.
     */
    public static final UUID serviceUuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID writeUuid = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    //连接蓝牙
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager bluetoothManager;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattService mGattService;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Static, so every instance shares it; the reconnect paths in mGattCallback connect to it, and
     * the scan callback sets it before the first connectGatt.
     */
    public static BluetoothDevice device1 = null;
    private Context context;
    private Handler handler;
    /**
     * Set true by the first notification; until then, a failed connection status reconnects
     * instead of closing.
     */
    private Boolean isConnect = false;
    /**
     * Chooses what a clean disconnect does: true closes the link, false reconnects to device1.
     * stopCar clears it, and it is set true just before each deliberate disconnect.
     */
    private Boolean isreconnection = true;
    private Dialog loadingDialog;
    private TimeCount overallTimer;
    /**
     * Cancelled once a matching name is seen, so it only limits the scan; overallTimer keeps
     * running until a reply arrives.
     */
    private TimeCount1 scanTimer;
    private Dialog dialog;
    private TextView dialog_title;
    private TextView dialog_t1;
    private TextView dialog_t2, appointment_config, appointment_cancle;
    private LinearLayout cancel_ll;
    private TextView sure_btn;
    private View appointment_line;
    /**
     * Encoded again each time services are discovered, so a reconnect resends the same request.
     */
    private Message0005 msg005;
    /**
     * Stays -1 unless a scanned name of type 1 is parsed.
     */
    private int shopSeq = -1;
    private int blType = 0;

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

    /**
     * context is cast to Activity for dialogs, runOnUiThread and startActivityForResult, so it
     * must be one. The dialog is built before init because the timers and callbacks write into its
     * views.
     */
    public LockBluetooh(Context context, Handler handler, Dialog loadingDialog, Message0005 msg005) {
        this.context = context;
        this.handler = handler;
        this.loadingDialog = loadingDialog;
        this.msg005 = msg005;
        getDialogs((Activity) context, "");
        init();
    }

    /**
     * If the adapter is missing or off, only the enable request with code 101 is started and no
     * scan begins here.
     */
    private void init() {
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        //判断设备蓝牙是否可用
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((Activity) context).startActivityForResult(enableBtIntent, 101);
        } else {
            stopCar();
        }

    }

    /**
     * Shows the loading dialog, then after 1 s on the handler starts both timers and the scan.
     * Clearing isConnect and isreconnection makes a rerun from Retry behave like a first run:
     * failures and drops reconnect.
     */
    public void stopCar() {
        loadingDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置搜索蓝牙超时时间25秒
                overallTimer = new TimeCount(25000, 1000);
                overallTimer.start();
                //15秒没有搜索到符合的蓝牙，停止搜索
                scanTimer = new TimeCount1(15000, 1000);
                scanTimer.start();
                isConnect = false;
                isreconnection = false;
                // Each result goes to mLeScanCallback, which stops the scan itself on a matching
                // name.
                mBluetoothAdapter.startLeScan(mLeScanCallback);
                Log.i("------搜索蓝牙------", "搜索蓝牙");
            }
        }, 1000);

    }

    //连接蓝牙回调
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.i("------链接蓝牙成功------", "链接蓝牙成功");
                    //当设备连接成功后，搜索蓝牙的服务
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // True after a deliberate disconnect (reply received or timeout), so the link
                    // is only closed; false means the device dropped during the run, so a new
                    // connection to device1 is opened.
                    if (isreconnection) {
                        Log.i("------关闭链接蓝牙-----", "关闭链接蓝牙");
                        //关闭蓝牙回调
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                    } else {
                        Log.i("------重新链接蓝牙-----", "-----重新链接蓝牙----");
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                        mBluetoothGatt = device1.connectGatt(context, false, mGattCallback);
                    }
                }
            } else {
                // A failed status reconnects until the first reply arrives; after that the link
                // is closed.
                if (!isConnect) {
                    Log.i("------重新链接蓝牙-----", "重新链接蓝牙-----" + status);
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                    mBluetoothGatt = device1.connectGatt(context, false, mGattCallback);
                } else if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
            }
        }

        // On success, looks up the write characteristic and sends the request; on failure, closes
        // and reconnects to device1.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            //如果搜索到服务，则查找写入特征值并发送数据
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mGattService = mBluetoothGatt.getService(serviceUuid);
                Log.i("-------寻找到服务-----", "寻找到服务");
                writeCharacteristic = mGattService.getCharacteristic(writeUuid);
                // connect() is called on the existing gatt object, which is not closed first.
                if (writeCharacteristic == null) {// 没有找到，重新连接一次
                    mBluetoothGatt.connect();
                } else {// 找到服务,发送数据数据
                    //设置特征值上报开关
                    mBluetoothGatt.setCharacteristicNotification(writeCharacteristic, true);
                    byte[] bytes = DataPackageUtil.EscapeAndMsgEncapsulation(msg005.getBytes());
                    writeCharacteristic.setValue(bytes);
                    Log.i("-------发送数据-----", "发送数据");
                    mBluetoothGatt.writeCharacteristic(writeCharacteristic);
                }
            } else {
                Log.i("-------寻找服务不成功-----", "寻找服务不成功");
                mBluetoothGatt.close();
                mBluetoothGatt = device1.connectGatt(context, false, mGattCallback);
            }
        }

        @Override//写入数据的时候调用
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i("-----发送成功", "发送成功");
            }

        }

        //读取数据的时候调用
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        }


        // Any non-null notification counts as the reply. It stops the 25 s timer, marks the run
        // connected and disconnects with isreconnection set, so the disconnect callback closes
        // instead of reconnecting. Decoding and UI work then move to the UI thread.
        @Override//接收数据
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {

            if (characteristic.getValue() != null) {
                overallTimer.cancel();//连接成功取消25秒回调
                isConnect = true;
                //数据返回设置
                byte[] value = characteristic.getValue();
                // Each byte is logged as a signed decimal value.
                for (int i = 0; i < value.length; i++) {
                    Log.i("-----收到消息", "收到消息 : " + value[i]);
                }
                overallTimer.cancel();
                if (mBluetoothGatt != null) {
                    isreconnection = true;
                    mBluetoothGatt.disconnect();
                }
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // If decoding returns null, the loading dialog is dismissed here, since
                        // the 25 s timer is already cancelled.
                        final byte[] data = DataPackageUtil.escapeAndMsgDecapsulation(characteristic.getValue());
                        // The result dialog appears 1 s later, after any pending
                        // stopDeaultRunnable is removed from the handler.
                        if (data != null) {
                            handler.removeCallbacks(stopDeaultRunnable);
                            //连接成功停止定时任务
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //解析消息
                                    loadingDialog.dismiss();
                                    // Message8005 parses the decoded payload; setDialogText fills
                                    // the confirmation dialog, which is then shown.
                                    Message8005 message = new Message8005(data);
                                    setDialogText(message);
                                    dialog.show();
                                }
                            }, 1000);
                        } else {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        }
    };
    //扫描蓝牙
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        // Every scan result is handled on the UI thread. Names shorter than 11 characters are
        // ignored, and any exception inside is caught and only logged.
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // The first 9 characters are matched against the pattern ('e', six digits,
                        // 'v', a type character); characters 9 and 10 carry a hex check code.
                        if (device.getName() != null && device.getName().length() >= 11) {
                            String subName = device.getName().substring(0, 9);
                            Pattern pattern = Pattern.compile("^e\\d{6}v[1|2]$");
                            Matcher matcher = pattern.matcher(subName);
                            if (matcher.matches()) {
                                // The scan stops at the first name matching the pattern, before
                                // the type or check code is tested.
                                scanTimer.cancel();
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                String name = device.getName();
                                String address = device.getAddress();
                                // Type '1' only records the shop number and sets blType to 1; no
                                // connection is made. For example "e001234v1xx" sets shopSeq to
                                // 1234, because parseInt drops the leading zeros.
                                if (name.substring(8, 9).equals("1")) {
                                    setShopSeq(Integer.parseInt(name.substring(1, 7)));
                                    setBlType(1);
                                } else {
                                    // Other types must pass a check: the XOR of the first 9
                                    // characters' bytes must equal characters 9–10 read as hex.
                                    // For "e000000v2", the six '0' bytes (0x30) cancel out, and
                                    // 0x65 ^ 0x76 ^ 0x32 = 0x21, so "e000000v221" passes.
                                    byte[] bytes = name.substring(0, 9).getBytes();
                                    int xor = 0;
                                    for (byte b : bytes) {
                                        xor ^= b;
                                    }

                                    // Non-hex characters here throw NumberFormatException, which
                                    // the catch below logs; no connection follows.
                                    int checkCode = Integer.parseInt(name.substring(9, 11), 16);
                                    if (checkCode != xor) {
                                        return;
                                    }
                                    // Any earlier link is torn down before the new connection, so
                                    // only one gatt object is open.
                                    if (mBluetoothGatt != null) {
                                        mBluetoothGatt.disconnect();
                                        mBluetoothGatt.close();
                                        mBluetoothGatt = null;
                                    }
                                    // device1 is resolved from the address for the reconnect
                                    // paths; the first connection uses the scanned device object.
                                    device1 = mBluetoothAdapter.getRemoteDevice(address);

                                    Log.i("------链接蓝牙------", "链接蓝牙" + name);
                                    mBluetoothGatt = device.connectGatt(context, false, mGattCallback);

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    };

    //搜索蓝牙超时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Fires only when no reply arrived in time. The gatt is closed and nulled first, so
         * stopDeaultRunnable's disconnect branch does nothing on this path.
         */
        @Override
        public void onFinish() {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
            Message message = handler.obtainMessage();
            message.what = 129;
            handler.sendMessage(message);
            // Only the text is set here; the confirmation dialog is not shown on this path.
            dialog_t1.setText("车位分配失败，请重试");
            // Called directly on this thread, not posted. It shows a separate timeout dialog.
            stopDeaultRunnable.run();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }


    //15秒搜索蓝牙超时
    class TimeCount1 extends CountDownTimer {
        public TimeCount1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
            handler.removeCallbacks(stopDeaultRunnable);
            // Cancelling the overall timer keeps its timeout dialog and second 129 message from
            // following this one.
            overallTimer.cancel();
            loadingDialog.dismiss();
            // The confirmation dialog is reused as the not-found notice, with its second line and
            // the retry row hidden.
            dialog.show();
            dialog_t1.setText("未检测到蓝牙，请靠近网点再试");
            dialog_t2.setText("");
            dialog_t2.setVisibility(View.GONE);
            cancel_ll.setVisibility(View.GONE);
            appointment_line.setVisibility(View.GONE);

            Message message = handler.obtainMessage();
            message.what = 129;
            handler.sendMessage(message);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Creates a new confirmation dialog and binds its views; each call replaces the dialog and all
     * view fields.
     */
    public void init(Activity activity) {
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.base_dialog_appointment);
        dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title.setText("确认车位");
        dialog_t1 = (TextView) dialog.findViewById(R.id.dialog_t1);
        dialog_t2 = (TextView) dialog.findViewById(R.id.dialog_t2);
        dialog_t2.setTextColor(context.getResources().getColor(R.color.gray));
        appointment_config = (TextView) dialog.findViewById(R.id.appointment_config);
        appointment_config.setText("确认");
        appointment_cancle = (TextView) dialog.findViewById(R.id.appointment_cancle);
        appointment_cancle.setText("重试");
        appointment_line = dialog.findViewById(R.id.appointment_line);
        cancel_ll = (LinearLayout) dialog.findViewById(R.id.cancel_ll);
    }

    //重试按钮
    public void getDialogs(Activity activity, String s) {
        init(activity);
        appointment_cancle.setText("重试");
        dialog_title.setText("确认车位");
        dialog_t1.setText("已查找到车位，请确认地锁已下降 ");
        dialog_t2.setText("车位号" + s);
        dialog_t2.setVisibility(View.VISIBLE);
        appointment_config.setText("确定");
        cancel_ll.setVisibility(View.VISIBLE);
        appointment_cancle.setOnClickListener(new View.OnClickListener() {    //重试
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dialog.dismiss();
                stopCar();
            }
        });
        appointment_config.setOnClickListener(new View.OnClickListener() {     //确定
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dialog.dismiss();
            }
        });
    }

    //车位已满  车位有车   系统繁忙    请输入正确的地锁编号    车位已经被占用 点击后消失
    private void setDialogText(Message8005 message) {
        Log.i("-----断开蓝牙", "断开蓝牙");
        if (message.getResult() == 0) {
            if (message.getParkNum() == 1) {
                //车位有车
                appointment_line.setVisibility(View.GONE);
                cancel_ll.setVisibility(View.GONE);
                dialog_t1.setText("车位有车");
                dialog_t2.setText("");
                dialog_t2.setVisibility(View.GONE);
            } else {
                cancel_ll.setVisibility(View.VISIBLE);
                dialog_t1.setText("已查找到车位，请确认地锁已下降 ");
                appointment_line.setVisibility(View.VISIBLE);
                cancel_ll.setVisibility(View.VISIBLE);
                // Short.toString gives no leading zeros except for 0 itself, which the regex
                // strips, so lockSeq 0 yields only the label. lockSeq 7 yields the label followed
                // by "7".
                String s = "车位号" + Short.toString(message.getLockSeq()).replaceFirst("^0*", "");
                SpannableString spanStr = new SpannableString(s);
                // Index 3 is the length of the three-character label, so only the number is
                // coloured green.
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_green)), 3, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dialog_t2.setText(spanStr);
                dialog_t2.setVisibility(View.VISIBLE);
            }
        } else if (message.getResult() == 1) {
            //"下降地锁失败"
            cancel_ll.setVisibility(View.VISIBLE);
            dialog_t1.setText("下降地锁失败");
            appointment_line.setVisibility(View.VISIBLE);
            appointment_cancle.setVisibility(View.VISIBLE);
            dialog_t2.setText("");
            dialog_t2.setVisibility(View.GONE);
        } else if (message.getResult() == 4) {
            //"车位已满
            appointment_line.setVisibility(View.GONE);
            cancel_ll.setVisibility(View.GONE);
            dialog_t1.setText("车位已满");
            dialog_t2.setText("");
            dialog_t2.setVisibility(View.GONE);

        } else if (message.getResult() == 2) {
            //"车位有车
            cancel_ll.setVisibility(View.GONE);
            dialog_t1.setText("车位有车");
            appointment_line.setVisibility(View.GONE);
            appointment_cancle.setVisibility(View.VISIBLE);
            dialog_t2.setText("");
            dialog_t2.setVisibility(View.GONE);

        } else if (message.getResult() == 8) {
            //"系统繁忙
            cancel_ll.setVisibility(View.GONE);
            dialog_t1.setText("系统繁忙");
            appointment_line.setVisibility(View.GONE);
            appointment_cancle.setVisibility(View.VISIBLE);
            dialog_t2.setText("");
            dialog_t2.setVisibility(View.GONE);
        } else if (message.getResult() == 5) {
            //"请输入正确的地锁编号
            cancel_ll.setVisibility(View.GONE);
            dialog_t1.setText("请输入正确的地锁编号");
            appointment_line.setVisibility(View.GONE);
            appointment_cancle.setVisibility(View.VISIBLE);
            dialog_t2.setText("");
            dialog_t2.setVisibility(View.GONE);
        } else if (message.getResult() == 6) {
            //"车位已经被占用
            cancel_ll.setVisibility(View.GONE);
            dialog_t1.setText("车位已经被占用");
            appointment_line.setVisibility(View.GONE);
            appointment_cancle.setVisibility(View.VISIBLE);
            dialog_t2.setText("");
            dialog_t2.setVisibility(View.GONE);
        }
        // Sent after every result code, including codes not matched above.
        Message message2 = handler.obtainMessage();
        message2.what = 129;
        handler.sendMessage(message2);
    }

    //连接蓝牙超时，显示超时弹窗
    Runnable stopDeaultRunnable = new Runnable() {

        @Override
        public void run() {
            loadingDialog.dismiss();
            if (mBluetoothGatt != null) {
                isreconnection = true;
                mBluetoothGatt.disconnect();
            }
            // The timeout dialog is kept local, so the shared dialog field stays the
            // confirmation dialog.
            final Dialog overtimeDialog = new Dialog(context, R.style.MyDialog);
            overtimeDialog.setContentView(R.layout.base_ble_dialog_overtime);
            // sure_btn is overwritten on each run; its listener dismisses only the dialog instance
            // captured here.
            sure_btn = (TextView) overtimeDialog.findViewById(R.id.sure_btn);
            overtimeDialog.show();
            sure_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    overtimeDialog.dismiss();
                }
            });
            // Hides the retry row of the confirmation dialog, so if that dialog is shown later it
            // has no Retry button.
            cancel_ll.setVisibility(View.GONE);
            appointment_line.setVisibility(View.GONE);
        }

    };
}
