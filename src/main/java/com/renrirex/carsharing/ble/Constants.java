/*
 * Holds the protocol constants used by the BLE codec. They comprise the two-byte message IDs for
 * commands (0x01xx) and device responses (0x08xx) and the app's operation and door-state codes.
 * They also include the framing marker and the escape pairs that CodecUtils uses for escaping and
 * unescaping.
 */
package com.renrirex.carsharing.ble;

/**
 * 用于保存蓝牙连接所需的常量
 */
public class Constants {

    /**
     * Command IDs are switched on in CodecUtils.getObjectFromMsgID, so they must stay compile-time
     * constants.
     */
    public static final short RETURN_VEHICLE = 0x0102; // 车辆还车指令

    public static final short CONTROL_DOOE = 0x0101; // 控制门指令

    public static final short QUERY_TERMINAL_INFO = 0x0103; // 查询终端参数

    public static final short QUERY_VEHICLE_INFO = 0x0104; // 查询车辆信息

    public static final short DELETE_ID_MESSAGE = 0x0105; // 删除ID指令

    public static final short RESET_TERMINAL = 0x0107; // 复位终端指令

    public static final short USE_KEY = 0x0106; // 使用密钥 预约指令

    public static final short GET_VEHICLE_INFO = 0x0108; // 读取车辆信息指令


    /**
     * Operation codes are plain ints, separate from the short message IDs.
     */
    public static final int OPEN_DOOR = 1; // 开门指令

    public static final int CLOSE_DOOR = 2; // 关门指令

    public static final int RETURN_CAR = 3; // 还车指令

    public static final int CONNECT_EXCEPTION = 4; // 连接异常

    public static final int GET_CAR_INFO = 5; // 获取车辆信息

    public static final int CLOSE_DOOR_STATE = 0; // 关门状态

    public static final int OPEN_DOOR_STATE = 1; // 开门状态

    /**
     * Same value as MARK_7E, so the frame delimiter is one of the bytes escaping removes from the
     * payload.
     */
    public static final byte MARK = 0x7e; // 标识位


    /**
     * Each response ID equals its command ID plus 0x0700, e.g. 0x0102 to 0x0802.
     */
    public static final short RETURN_VEHICLE_RESPONSE = 0x0802; // 车辆还车指令响应

    public static final short CONTROL_DOOE_RESPONSE = 0x0801; // 控制门指令响应

    public static final short QUERY_TERMINAL_INFO_RESPONSE = 0x0803; // 查询终端参数响应

    public static final short QUERY_VEHICLE_INFO_RESPONSE = 0x0804; // 查询车辆信息响应

    public static final short DELETE_ID_MESSAGE_RESPONSE = 0x0805; // 删除ID指令响应

    public static final short USE_KEY_RESPONSE = 0x0806;         // 使用密钥响应

    public static final short GET_VEHICLE_INFO2 = 0x0808; // 设备上报车辆信息

    //****************传输数据收发规则协议********************

    public static final byte MARK_7D = 0x7d; // 保留字

    public static final byte MARK_7E = 0x7e; // 保留字

    /**
     * The second byte of each pair is what escapeToTrue checks after a 0x7d; the two must stay
     * distinct.
     */
    public static final byte[] MARK_7E_FALSE = {0x7D,0x02}; // 所有标识7E 变为7D,02

    public static final byte[] MARK_7D_FALSE = {0x7D,0x01}; // 所有标识7D，变为7D,01

    //******************************************************

    public static final int BLE_VERSION = 1; // 蓝牙客户端版本号

    public static final String SECRET_KEY = "11111"; // 会话密钥

    public static final String SECRET_KEY_CODE = "1111111"; // 获取密钥码
}
