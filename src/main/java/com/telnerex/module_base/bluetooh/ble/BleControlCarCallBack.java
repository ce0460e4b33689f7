package com.telnerex.module_base.bluetooh.ble;

/**
 * OPEN_DOOR_STATE and OPEN_DOOR are both 1, so state codes and action codes must only be compared
 * within their own group.
 */
public interface BleControlCarCallBack {

    //开门状态
    int OPEN_DOOR_STATE = 1;

    //关门状态
    int CLOSE_DOOR_STATE = 0;

    //点击开门
    int OPEN_DOOR = 1;

    //点击是关门
    int CLOSE_DOOR = 2;

    //还车
    int RETURN_CAR = 3;

    //连接异常
    int CONNECT_EXCEPTION = 4;

    //获取车辆信息
    int GET_CAR_INFO = 5;

    /**
     * 开=关门回调
     *
     * @devname 蓝牙设备
     */
    void succeed(int OPEN_DOOR_STATE, String devname, String msg, int operation, int blTppe);

    /**
     * 操作失败回调
     *
     * @param cause  原因
     * @param errNum 失败错误码
     */
    void failed(int state, String devAddr, String cause, int errNum, int blType);

    /**
     * 操作车辆
     */
    void operationCar();


    /**
     * 搜索蓝牙回调方法
     */
    void scanDevice(int operation, int blType);
}
