/*
 * Shared values for the BLE link: small int action and door-state codes, 16-bit command IDs, and
 * frame bytes. Each response ID repeats its request's low byte with high byte 0x08 instead of
 * 0x01, e.g. 0x0101 to 0x0801. The two non-final static fields are process-wide state that any
 * class can overwrite.
 */
package com.telnerex.module_base.bluetooh.ble;

/**
 * 常量
 */

public class Constants {
    public static final int CONNECT_EXCEPTION = 4;
    /**
     * Door states use 0 and 1, while the action codes below use 1 for open and 2 for close.
     */
    public static final int OPEN_DOOR_STATE = 1, CLOSE_DOOR_STATE = 0;
    public static final String SECRET_KEY = "11111";     //连接密钥
    public static final String SECRET_KEY_CODE = "1111111";     //智能平台分配密钥
    public static final int BLE_VERSION = 1;
    /**
     * Starts as null until some caller assigns it.
     */
    public static String message; //车机id;
    public static int failNumber = 1;
    public static final int OPEN_DOOR = 1;
    public static final int CLOSE_DOOR = 2;
    public static final int RETURN_CAR = 3;
    public static final int GET_CAR_INFO = 5;

    public static final short GET_VEHICLE_INFO = 0x0108;
    /**
     * Fits the response pattern as the reply to GET_VEHICLE_INFO 0x0108.
     */
    public static final short GET_VEHICLE_INFO2 = 0x0808;
    public static final short QUERY_TERMINAL_INFO = 0x0103;
    public static final short QUERY_VEHICLE_INFO = 0x0104;
    public static final short DELETE_ID_MESSAGE = 0x0105;
    public static final short CONTROL_DOOE = 0x0101;
    public static final short RESET_TERMINAL = 0x0107;
    public static final short RETURN_VEHICLE = 0x0102;     //还车
    public static final short USE_KEY = 0x0106;
    public static final byte MARK = 0x7e;
    public static final short RETURN_VEHICLE_RESPONSE = 0x0802;
    public static final short QUERY_TERMINAL_INFO_RESPONSE = 0x0803;
    public static final short QUERY_VEHICLE_INFO_RESPONSE = 0x0804;
    public static final short DELETE_ID_MESSAGE_RESPONSE = 0x0805;
    public static final short CONTROL_DOOE_RESPONSE = 0x0801;
    public static final short USE_KEY_RESPONSE = 0x0806;
    /**
     * Both sequences start with 0x7d and neither contains 0x7e.
     */
    public static final byte[] MARK_7E_FALSE = {0x7d, 0x02};
    public static final byte[] MARK_7D_FALSE = {0x7d, 0x01};
    public static final byte MARK_7E = 0x7e;
    public static final byte MARK_7D = 0x7d;
}
