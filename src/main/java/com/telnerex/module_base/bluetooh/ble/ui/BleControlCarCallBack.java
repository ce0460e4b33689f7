package com.telnerex.module_base.bluetooh.ble.ui;

public interface BleControlCarCallBack {

    /**
     * 扫描设备
     */
    public void scanDevice(int success, int type);

    /**
     * 操作失败
     * type : 1 开门 2 关门 3 还车 4 蓝牙操作失败 5 获取车辆信息
     * @param type
     * @param error_code
     * @param msg
     */
    public void failed(int error_code, String msg,String cmdTitle,int restantTime,int type);

    /**
     * 操作成功
     * @param type
     * @param result
     * @param msg
     */
    public void succeed(int result, String msg,String cmdTitle,int countDownTime,int type);

    public void operationCar();

    //开门
    public int OPEN_DOOR = 1;
    //关门
    public int CLOSE_DOOR = 2;
    //还车
    public int RETURN_CAR = 3;
    //蓝牙操作失败
    public int CONNECT_EXCEPTION = 4;
    //获取车机信息
    public int GET_CAR_INFO = 5;


    //用来控制车门开关的 0：CLOSE 1：OPEN
    public int CLOSE_DOOR_STATE = 0;
    public int OPEN_DOOR_STATE = 1;

}
