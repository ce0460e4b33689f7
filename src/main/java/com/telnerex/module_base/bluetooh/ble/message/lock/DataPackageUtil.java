/*
 * Frames and unframes lock messages. Encapsulation appends an XOR checksum of all payload bytes,
 * escapes 0x7e as 7d 02 and 0x7d as 7d 01, and wraps the result in 0x7e flags; decapsulation
 * reverses this and checks the checksum. The remaining helpers turn ints, shorts and strings into
 * fixed-size big-endian or zero-padded byte fields for message bodies.
 */
package com.telnerex.module_base.bluetooh.ble.message.lock;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * ClassName: DataPackageUtil
 * 数据解析封装
 */

public class DataPackageUtil {

    /**
     * 消息解封装 去转义
     *
     * @param msg
     * @return
     */
    public static byte[] escapeAndMsgDecapsulation(byte[] msg) {
        // Drops the two flag bytes, and escaped pairs shrink further, so j ends at or below this
        // length. Expects at least three bytes: the two flags plus the checksum.
        byte[] temp = new byte[msg.length - 2];
        int i = 1, j = 0;
        while (i < msg.length - 1) {
            // Reading msg[i + 1] stays in range because the loop stops before the closing flag.
            if (msg[i] == 0x7d && msg[i + 1] == 0x02) {
                temp[j++] = 0x7e;
                i++;
            } else if (msg[i] == 0x7d && msg[i + 1] == 0x01) {
                temp[j++] = 0x7d;
                i++;
            } else {
                temp[j++] = msg[i];
            }
            i++;
        }
        // 最后一个字节为异或校验值
        byte xorTmp = 0x00;
        // XORs every byte except the last, which is the received checksum; for example, unescaped
        // 01 7e 7f gives 01 ^ 7e = 7f, a match.
        for (i = 0; i < j - 1; i++) {
            xorTmp ^= temp[i];
        }
        if (xorTmp != temp[j - 1]) {
            // Null signals a checksum mismatch.
            return null;
        }
        // Returns the payload without the checksum byte.
        return Arrays.copyOf(temp, j - 1);
    }

    /**
     * 消息封装 转义
     *
     * @param msg
     * @return
     */
    public static byte[] EscapeAndMsgEncapsulation(byte[] msg) {
        byte xorData = 0x00;
        // The extra slot holds the XOR checksum so that it is escaped like the payload bytes.
        byte[] temp = new byte[msg.length + 1]; // 将异或校验数据添加入table
        for (int i = 0; i < msg.length; i++) {
            temp[i] = msg[i];
            xorData ^= msg[i];
        }
        temp[msg.length] = xorData;

        int count = 0;
        for (int i = 0; i < msg.length + 1; i++) {
            if (temp[i] == 0x7e || temp[i] == 0x7d) {
                count++;
            }
        }

        // Leaves room for the data, one extra byte per escaped value and the two flags; for
        // example, payload 01 7e gives 01 7e 7f, count 1, and output 7e 01 7d 02 7f 7e.
        byte[] msgs = new byte[temp.length + 1 + count + 1];
        msgs[0] = 0x7e;
        int j = 1;
        for (int i = 0; i < temp.length; i++) {
            if (temp[i] == 0x7e) {
                msgs[j++] = 0x7d;
                msgs[j++] = 0x02;
            } else if (temp[i] == 0x7d) {
                msgs[j++] = 0x7d;
                msgs[j++] = 0x01;
            } else {
                msgs[j++] = temp[i];
            }
        }
        msgs[j++] = 0x7e;
        return msgs;
    }

    /**
     * int转字节数组，四个字节
     *
     * @param num
     * @return
     */
    public static byte[] intToByte(int num) {
        byte[] bytes = new byte[4];
        // Big-endian: 0x12345678 becomes 12 34 56 78.
        bytes[0] = (byte) (num >> 24);
        bytes[1] = (byte) ((num & 0x00FF0000) >> 16);
        bytes[2] = (byte) ((num & 0x0000FF00) >> 8);
        bytes[3] = (byte) (num & 0x000000FF);
        return bytes;
    }

    public static byte[] shortToByte(short num) {
        byte[] bytes = new byte[2];
        // High byte first; for example, 0x0102 becomes 01 02.
        bytes[0] = (byte) (num >> 8);
        bytes[1] = (byte) (num & 0x000000FF);
        return bytes;
    }


    /**
     * 将字符串转成字节数组，满足不了条件 用0来填充
     *
     * @param data
     * @param length
     * @return
     */
    public static byte[] StringBoByte(String data, int length) {
        // Encodes with the platform default charset. Null or whitespace-only input yields all
        // zeros, longer text is cut to length bytes (possibly mid-character), and shorter text is
        // zero-padded; for example, "AB" with length 4 gives 41 42 00 00.
        byte[] bytes = null;
        if (data == null || data.trim().equals("")) {
            bytes = new byte[length];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = 0x00;
            }
        } else {
            bytes = new byte[length];
            byte[] words = data.getBytes();
            int realLen = words.length;
            int i = 0, j = 0;
            if (realLen > length) {
                realLen = length;
            }
            while (i < realLen) {
                bytes[j++] = words[i++];
            }
            int k = 0;
            while (k++ < length - realLen) {
                bytes[j++] = 0x00;
            }
        }
        return bytes;
    }


    /**
     * 将字符串转成字节数组，满足不了条件 用0来填充
     *
     * @param data
     * @param length
     * @return
     */
    public static byte[] StringToByte(String data, int length) {
        byte[] bytes = null;
        if (data == null || data.trim().equals("")) {
            bytes = new byte[length];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = 0x00;
            }
        } else {
            bytes = new byte[length];
            byte[] words = null;
            try {
                // Same sizing as StringBoByte, but the text is encoded as GB2312, where a Chinese
                // character takes two bytes.
                words = data.getBytes("gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int realLen = words.length;
            int i = 0, j = 0;
            if (realLen > length) {
                realLen = length;
            }
            while (i < realLen) {
                bytes[j++] = words[i++];
            }
            int k = 0;
            while (k++ < length - realLen) {
                bytes[j++] = 0x00;
            }
        }
        return bytes;
    }

}
