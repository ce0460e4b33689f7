/*
 * Frames the BLE protocol's binary messages. It converts shorts to and from two big-endian bytes
 * and computes an XOR checksum. It escapes the reserved bytes 0x7d and 0x7e into two-byte pairs
 * and reverses that escaping. It packs digit strings into 10-byte BCD, maps message IDs to message
 * objects and turns device status codes into text. Each method is static, stateless and
 * independent; they rely only on the values in Constants.
 */
package com.renrirex.carsharing.ble;

import com.renrirex.carsharing.ble.message.AbstractMessage;
import com.renrirex.carsharing.ble.message.ControlDoorMessage;
import com.renrirex.carsharing.ble.message.NoBodyMessage;
import com.renrirex.carsharing.ble.message.ReturnCarMessage;

import org.apache.commons.lang.ArrayUtils;

/**
 * 蓝牙编解码工具类
 */

public class CodecUtils {
    /**
     * short转字节,高在前面,低在后面
     *
     * @param s 要转换的数
     * @return byte[]
     */
    public static byte[] shortToByte(short s) {
        byte[] bt = new byte[2];
        // Example: 0x0102 yields {0x01, 0x02}; the cast on the next line keeps only the low 8
        // bits.
        bt[0] = (byte) ((s & 0xff00) >>> 8);
        bt[1] = (byte) (s);
        return bt;
    }

    public static short byteToShort(byte[] b) {
        // Null or too-short input yields 0 rather than an exception; bytes past index 1 are
        // ignored.
        if (b == null || b.length < 2) {
            return 0;
        }

        int highByte = (b[0] << 8) & 0xff00;
        // Masking is needed because bytes are signed: without it, {0x01, 0xFF} would sign-extend
        // 0xFF and overwrite the high byte instead of giving 0x01FF.
        int lowByte = b[1] & 0xff;

        return (short)(highByte | lowByte);
    }

    /**
     * 校验和：取消息头开始的数据，包括消息ID、消息体等数据，但是不包括校验和数据；按字节异或
     *
     * @param dataSource 最后一个字节为校验和
     * @return 校验和
     */
    public static byte countCheckSum(byte[] dataSource) {
        byte sum = 0;
        // The last byte is skipped because it holds the checksum itself; for {0x01, 0x02, 0x03,
        // cs} the result is 0x01^0x02^0x03 = 0x00, and an empty array yields 0.
        for (int i = 0; i < dataSource.length - 1; i++) {
            sum ^= dataSource[i];
        }

        return sum;
    }

    /**
     * 传输数据过程进行转义处理,包头\包尾变为两个字节
     *
     * @param source 原数组
     * @return 转为两个字节后的数组
     */
    public static byte[] escapeToFalse(byte[] source) {
        // Each byte expands to at most two, so twice the length always fits; the array is trimmed
        // to p on return.
        byte[] temp = new byte[source.length * 2];
        int p = 0;

        // Example: {0x30, 0x7e, 0x7d} becomes {0x30, 0x7d, 0x02, 0x7d, 0x01}.
        for (byte aSource : source) {
            // 0x7d转为0x7d，0x01
            if (aSource == Constants.MARK_7D) {
                temp[p++] = Constants.MARK_7D_FALSE[0];
                temp[p++] = Constants.MARK_7D_FALSE[1];
            } else if (aSource == Constants.MARK_7E) {    // 0x7e转为0x7d，0x02
                temp[p++] = Constants.MARK_7E_FALSE[0];
                temp[p++] = Constants.MARK_7E_FALSE[1];
            } else {    // 原数据直接赋值
                temp[p++] = aSource;
            }
        }
        return ArrayUtils.subarray(temp, 0, p);

    }

    /**
     * 数据转义还原：将 0x7d 0x01 转为 0x7d；将 0x7d 0x02 转为 0x7e。
     *
     * @param source 原数组
     * @return 原数组
     */
    public static byte[] escapeToTrue(byte[] source) {
        // Unescaping never lengthens data, so the source length is an upper bound.
        byte[] temp = new byte[source.length];
        int p = 0;

        for (int i = 0; i < source.length; i++) {
            if (source[i] == Constants.MARK_7D) {
                // A 0x7d as the final byte has no partner and is dropped.
                if (++i >= source.length) {
                    break;
                }
                // A second byte of 0x02 restores 0x7e and 0x01 restores 0x7d; any other second
                // byte adds nothing to the output.
                if (source[i] == Constants.MARK_7E_FALSE[1]) {
                    temp[p++] = Constants.MARK_7E;
                }
                if (source[i] == Constants.MARK_7D_FALSE[1]) {
                    temp[p++] = Constants.MARK_7D;
                }
            } else {
                temp[p++] = source[i];
            }
        }

        return ArrayUtils.subarray(temp, 0, p);
    }

    /**
     * Packs digits right-aligned into 10 bytes, two per byte, last digit in the low nibble of byte
     * 9; "12345" gives bytes 7 to 9 as 0x01, 0x23, 0x45 with zeros before. A non-digit makes
     * parseInt throw, and more than 20 digits runs past index 0.
     */
    public static byte[] putBCD10(String str) {
        byte[] bcd = new byte[10];
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int num = Integer.parseInt("" + chars[chars.length - i - 1]);
            if (i % 2 == 0) {
                bcd[9 - i / 2] |= (num & 0x0f);
            } else {
                bcd[9 - i / 2] |= ((num << 4) & 0xf0);
            }
        }
        return bcd;
    }

    /**
     * Only the two command IDs shown get their own message classes; every other ID, including
     * response IDs, gets a NoBodyMessage.
     */
    public static AbstractMessage getObjectFromMsgID(short msgID) {
        switch (msgID) {
            case Constants.RETURN_VEHICLE:
                return new ReturnCarMessage();
            case Constants.CONTROL_DOOE:
                return new ControlDoorMessage();
            default:
                    return new NoBodyMessage();
        }
    }

    /**
     * 转大小端 byte[1,2]-> byte[2,1]
     */
    public static byte[] overBigLittleEndian(byte[] data) {
        // Reverses in place, so the caller's array is changed and the same reference is returned.
        ArrayUtils.reverse(data);
        return data;
    }

    /**
     * 根据设备返回的状态码取得对应的说明
     */
    public static String getCauseOfFailure(byte state) {
        String cause;
        // The byte is signed, so status values above 127 arrive negative and fall to the generic
        // failure text.
        switch ((int) state) {
            case 0:
                cause = "成功";
                break;
            case 1:
                cause = "验证无效";
                break;
            case 2:
                cause = "启动中";
                break;
            case 3:
                cause = "ACC on";
                break;
            case 4:
                cause = "ACC on";
                break;
            case 5:
                cause = "主驾驶门未关";
                break;
            case 6:
                cause = "车辆发生碰撞";
                break;
            case 7:
                cause = "未断电";
                break;
            case 11:
                cause = "忙碌";
                break;
            case 115:
                cause = "清卡失败";
                break;
            case 10:
                cause = "超时";
                break;
            case 100:
                cause = "车辆未熄火";
                break;
            case 101:
                cause = "电子设备未关闭";
                break;
            case 102:
                cause = "钥匙未弹出";
                break;
            case 103:
                cause = "主驾驶门没关";
                break;
            case 104:
                cause = "副驾驶门没关";
                break;
            case 105:
                cause = "主后面没关";
                break;
            case 106:
                cause = "副后面没关";
                break;
            case 107:
                cause = "未充电";
                break;
            case 108:
                cause = "锁门失败";
                break;
            case 109:
                cause = "使能失败";
                break;
            case 110:
                cause = "开门使能失败";
                break;
            default:
                cause = "失败";
                break;
        }
        return cause;
    }
}
