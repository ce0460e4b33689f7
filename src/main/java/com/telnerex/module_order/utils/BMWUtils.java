/*
 * Manages a Bluetooth connection to one vehicle through the vehicle kit, and sends commands once
 * it is connected. The constructor builds a VehicleManager and its connection manager.
 * startConnectionManager starts a connection for a VIN and arms a timeout. As the connection
 * listener, this object starts the communication service on onConnectionCompleted and reports
 * success to the stored BmwCallback. vehicleCommand and flashAndHonk work only while
 * communicationService is non-null. onConnectionLost, onConnectionError and the timeout all call
 * finish, which stops and clears the managers so the next start rebuilds them.
 */
package com.telnerex.module_order.utils;

import android.content.Context;
import android.util.Log;

import com.telnerex.module_base.utils.RxTimerUtil;

import de.torvatec.sally.sallyvehiclekit.VehicleManager;
import de.torvatec.sally.sallyvehiclekit.model.Vehicle;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.CommunicationException;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ReservationCommand;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ReservationParameter;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleCallback;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleCommunicationService;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleProgressCallback;
import de.torvatec.sally.sallyvehiclekit.vehicle.connection.VehicleConnectionListener;
import de.torvatec.sally.sallyvehiclekit.vehicle.connection.VehicleConnectionManager;

public class BMWUtils implements VehicleConnectionListener {
    private Context context;
    private VehicleManager vehicleManager;
    private VehicleCommunicationService communicationService;
    private VehicleConnectionManager connectionManager;
    private String TAG = getClass().getName();
    /**
     * Set true once the communication service starts, so a pending timeout timer does nothing
     * after success; reset to false at each new connection attempt.
     */
    private boolean timeout;
    /**
     * Counts connection starts; each timer remembers its own value and acts only if no later start
     * has happened.
     */
    private int connectAttempt;
    private BmwCallback  bmwCallback;
    /**
     * Connection timeout, in ms, armed by startConnectionManager.
     */
    private int milliseconds = 8000;

    public BMWUtils(Context context) {
        // The application context is kept, so holding this object does not keep an activity alive.
        this.context = context.getApplicationContext();

        setupSally();
    }


    public void vehicleCommand(ReservationCommand reservationCommand, String accessKey,String signature,
                               VehicleCallback<Void> successCallback,
                               VehicleCallback<CommunicationException> errorCallback){
        Log.d(TAG, "vehicleCommand");
        if(communicationService==null) {
            Log.d(TAG, "未连接到相关设备请稍后");
            // With no communication service, the error callback is called at once with a new
            // CommunicationException and nothing is sent.
            errorCallback.accept(new CommunicationException("未扫描到相关设备",null,null,null));
            return;
        }
        // The access key and signature are wrapped in a ReservationParameter; the outcome arrives
        // through the given callbacks, and progress is only logged.
        communicationService.command(reservationCommand,new ReservationParameter(accessKey,signature), successCallback, errorCallback, new VehicleProgressCallback() {
            @Override
            public void accept(double progress) {
                Log.d(TAG, "Command in Progress " + progress);
            }
        });
    }

    public void flashAndHonk(VehicleCallback<Void> successCallback,
                             VehicleCallback<CommunicationException> errorCallback){

        if(communicationService==null) {
            Log.d(TAG, "未连接到相关设备请稍后");
            // Unlike vehicleCommand, this passes null to the error callback, so callers must
            // handle a null exception.
            errorCallback.accept(null);
            return;
        }
        communicationService.flashAndHonk(2, 1, successCallback, errorCallback, new VehicleProgressCallback() {
            @Override
            public void accept(double progress) {
                Log.d(TAG, "FlashAndHonk in Progress " + progress);
            }
        });
    }

    private void setupSally() {
        Log.d(TAG, "setupSally()");


        vehicleManager = new VehicleManager(context);
        connectionManager = vehicleManager.getConnectionManager();

        vehicleManager.getConfiguration().setBleConnectionMaximumConnectionRecovers(5);
    }


    public void startConnectionManager( final String vin, final BmwCallback bmwCallback){

        // finish may have cleared both managers, so they are rebuilt here before a new connection.
        if(vehicleManager==null){
            vehicleManager = new VehicleManager(context);
        }
        if(connectionManager==null) {
            connectionManager = vehicleManager.getConnectionManager();
            vehicleManager.getConfiguration().setBleConnectionMaximumConnectionRecovers(5);
        }
        Log.e(TAG,"连接车辆 vin="+vin);
        // Stored so that startCommunicationService can report success for this connection.
        this.bmwCallback = bmwCallback;
        if(communicationService==null) {

            timeout = false;
            // Example: a first call gets attempt 1; a second call within 8000 ms makes
            // connectAttempt 2, so when the first timer fires 1 != 2 and it neither reports
            // failure nor calls finish.
            final int attempt = ++connectAttempt;
            // give up if no connection has been made when the timer fires
            RxTimerUtil.timer2(milliseconds, new RxTimerUtil.IRxNext() {
                @Override
                public void doNext(long number) {
                    if (!timeout && attempt == connectAttempt) {
                        // This bmwCallback is the method parameter, that is, the callback of the
                        // call that armed this timer.
                        if (bmwCallback != null) {
                            bmwCallback.connectFailure("未扫描到相关设备...");
                        }

                        finish();
                    }
                }
            });

            // Passing this object as the listener means the outcome arrives in
            // onConnectionCompleted, onConnectionLost or onConnectionError.
            connectionManager.start(new Vehicle(vin), this);
        }else{
            // When a service already exists, it is started again and success is reported without a
            // new connection.
            startCommunicationService();
        }
    }

    public void finish(){

        Log.d(TAG, "断开链接");
        // The communication service is stopped before the connection manager and each is nulled,
        // so later commands find no service and take the error path.
        if(communicationService!=null) {
            communicationService.stop();
            communicationService = null;
        }

        if(connectionManager!=null) {
            connectionManager.stop();

            connectionManager = null;
        }
        vehicleManager = null;
    }


    public void startCommunicationService(){
        // Reuses an existing service; otherwise it takes one from vehicleManager, which must be
        // non-null at this point.
        if(communicationService==null) {
            communicationService = vehicleManager.getCommunicationManager();
        }
        Log.e(TAG,"通信服务初始化。");
        communicationService.start();

        // Marks the attempt as connected so the pending timeout timer ignores it.
        timeout = true;
        if (bmwCallback != null) {
            bmwCallback.connectSuccess();
        }

        Log.e(TAG,"通讯服务开始这里开始开关");
    }


    public void stopCommunicationService(){
        communicationService.stop();
        Log.e(TAG,"通信服务停止");
    }


    @Override
    public void onStartSearchingForVehicles() {
        Log.e(TAG,"开始搜索车辆");
    }

    @Override
    public void onVehicleFound() {
        Log.e(TAG,"发现车辆");
    }

    @Override
    public void onStartConnectingToVehicle() {
        Log.e(TAG,"开始连接车辆");
    }

    @Override
    public void onConnectionCompleted() {
        Log.e(TAG,"连接已完成");
        // Of the listener events, only a completed connection starts the communication service.
        startCommunicationService();
    }

    @Override
    public void onConnectionLost() {
        Log.e(TAG,"连接丢失");
        // A lost connection tears everything down; startConnectionManager must be called again
        // before commands work.
        finish();
    }

    @Override
    public void onConnectionError() {
        finish();
        Log.e(TAG,"连接错误");
    }

    @Override
    public void onManagerStop() {
        Log.e(TAG,"Manager停止");
    }

    @Override
    public void onBluetoothNotSupported() {
        Log.e(TAG,"蓝牙不支持");

    }

    @Override
    public void onConnectionInterfacePoweredOff() {
        Log.e(TAG,"连接接口关闭  蓝牙未开启");
    }

    public interface BmwCallback{

        void connectFailure(String msg);
        void connectSuccess();
    }

}
