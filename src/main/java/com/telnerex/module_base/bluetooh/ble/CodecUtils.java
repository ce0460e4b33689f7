/*
 * Static, stateless helpers for framing BLE messages. They cover conversion between bytes and
 * shorts, BCD digit packing, an XOR checksum, escaping and unescaping of the 0x7E and 0x7D bytes,
 * choosing a message object by ID, and turning an error-code byte into failure text.
 */
package com.telnerex.module_base.bluetooh.ble;

import com.telnerex.module_base.bluetooh.ble.message.AbstractMessage;
import com.telnerex.module_base.bluetooh.ble.message.ControlDoorMessage;
import com.telnerex.module_base.bluetooh.ble.message.NoBodyMessage;
import com.telnerex.module_base.bluetooh.ble.message.ReturnCarMessage;

import org.apache.commons.lang.ArrayUtils;

/**
 * 编解码
 */
public class CodecUtils {

    /**
     * Big-endian, high byte first: 0x1234 gives {0x12, 0x34}, and (short) -1 gives {0xFF, 0xFF}.
     */
    public static byte[] shortToByte(short value) {
        byte[] b = new byte[2];
        b[0] = (byte) ((value & 0xff00) >>> 8);
        b[1] = (byte) value;
        return b;
    }

    /* 把字节数组的头两个字节转成short */
    public static short byteToShort(byte[] bs) {
        // Reads the first two bytes big-endian; null or a shorter array returns 0, the same as {0,
        // 0}. Masking bs[1] with 0xff stops a negative low byte from sign-extending over the high
        // byte, so {0x01, (byte) 0x80} gives 0x0180.
        if (bs != null && bs.length >= 2) {
            int highByte = bs[0];
            int value = ((highByte << 8) & 0xff00) | (bs[1] & 0xff);
            return (short) (value);
        }
        return 0;
    }

    /* 校验和算法 */
    public static byte countCheckSum(byte[] packContent) {
        byte cs = 0;
        // XORs every byte except the last; an array of length 0 or 1 gives 0. For example, {0x01,
        // 0x02, 0x07, x} gives 0x04 whatever x is.
        for (int i = 0; i < packContent.length - 1; i++) {
            cs = (byte) (cs ^ packContent[i]);
        }
        return cs;
    }

    /* 7E,7D转意 */
    public static byte[] escapeToFalse(byte[] reps) {
        // At worst every byte becomes two, so twice the input length always fits; the output is
        // trimmed to k bytes afterwards.
        byte[] rep = new byte[reps.length * 2];
        int k = 0;
        for (byte res : reps) {
            // 0x7D and 0x7E are each replaced by the two-byte sequence held in Constants; other
            // bytes are copied as they are.
            if (res == 0x7D) {
                rep[k++] = Constants.MARK_7D_FALSE[0];
                rep[k++] = Constants.MARK_7D_FALSE[1];
            } else if (res == 0x7E) {
                rep[k++] = Constants.MARK_7E_FALSE[0];
                rep[k++] = Constants.MARK_7E_FALSE[1];
            } else {
                rep[k++] = res;
            }
        }
        rep = ArrayUtils.subarray(rep, 0, k);
        return rep;
    }

    /* 7E,7D转义 */
    public static byte[] escapeToTrue(byte[] reps) {
        // Each escape pair collapses to at most one byte, so the output never outgrows the input.
        byte[] rep = new byte[reps.length];
        int k = 0;
        for (int i = 0; i < reps.length; i++) {
            if (reps[i] == 0x7D) {
                // A trailing 0x7D with no byte after it is dropped.
                if (++i >= reps.length)
                    break;
                // Only the second byte of a pair is compared with the Constants markers; a pair
                // matching neither produces no output byte.
                if (reps[i] == Constants.MARK_7E_FALSE[1])
                    rep[k++] = 0x7E;
                if (reps[i] == Constants.MARK_7D_FALSE[1])
                    rep[k++] = 0x7D;
            } else {
                rep[k++] = reps[i];
            }
        }
        rep = ArrayUtils.subarray(rep, 0, k);
        return rep;
    }

    /**
     * 10字节BCD码
     *
     * @param strInput 传一个字符串
     * @return
     */
    public static byte[] putBCD10(String strInput) {
        // Digits fill from the last byte backwards, two per byte, low nibble first, and unused
        // leading bytes stay 0. For "123", byte 9 becomes 0x23 and byte 8 becomes 0x01. A
        // non-digit character throws NumberFormatException, and more than 20 digits gives a
        // negative index.
        byte[] bRet = new byte[10];
        int digit;

        char[] digitsInput = strInput.toCharArray();
        for (int i = 0; i < digitsInput.length; i++) {
            String digitText = "" + digitsInput[digitsInput.length - i - 1];
            digit = Integer.parseInt(digitText);
            if (i % 2 == 0) {
                bRet[9 - i / 2] = (byte) ((digit & 0x0f) | bRet[9 - i / 2]);
            } else {
                bRet[9 - i / 2] = (byte) (((digit << 4) & 0xf0) | bRet[9 - i / 2]);
            }
        }
        return bRet;
    }

    /**
     * 通过报文ID获取对象
     */
    public static AbstractMessage getObjectFromMsgID(short msgId) {
        AbstractMessage msg;
        // 257 (0x0101) gives ControlDoorMessage, 258 (0x0102) gives ReturnCarMessage, and any
        // other ID gives NoBodyMessage, so the result is always a new non-null object.
        switch (msgId) {
            case 257:
                msg = new ControlDoorMessage();
                break;
            case 258:
                msg = new ReturnCarMessage();
                break;
            default:
                msg = new NoBodyMessage();
        }
        return msg;
    }

    /**
     * 大小端转换
     */
    public static byte[] overBigLittleEndian(byte[] bs) {
        // Reverses in place, so the caller's array is changed and that same array is returned.
        ArrayUtils.reverse(bs);
        return bs;
    }

    /**
     * 失败原因
     *
     * @return
     */
    public static String getCauseOfFailure(byte errNum) {
        // This starting value is what codes 3 and 4 return. Because errNum is a signed byte, codes
        // above 127 arrive negative and fall through to the default "失败".
        String cause = "ACC on";
        switch (errNum) {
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
            case 4:
                // 保持 "ACC on"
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
            case 10:
                cause = "超时";
                break;
            case 11:
                cause = "忙碌";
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
            case 115:
                cause = "清卡失败";
                break;
            default:
                cause = "失败";
                break;
        }

        return cause;
    }
}
