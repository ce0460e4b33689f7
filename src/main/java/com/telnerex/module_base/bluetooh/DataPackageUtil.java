/*
 * Builds and parses byte frames. Numbers become big-endian bytes and strings become zero-padded
 * fixed-width fields. EscapeAndMsgEncapsulation adds an XOR checksum, escapes 0x7E and 0x7D, and
 * wraps the frame in 0x7E flags. escapeAndMsgDecapsulation reverses this and returns the body, or
 * null when the checksum fails.
 */
package com.telnerex.module_base.bluetooh;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class DataPackageUtil {


    /**
     * Most significant byte first; for example, 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] intToByte(int i) {
        byte[] targets = new byte[4];
        targets[0] = (byte) (i >> 24);
        targets[1] = (byte) ((i & 0xff0000) >> 16);
        targets[2] = (byte) ((i & 0xff00) >> 8);
        targets[3] = (byte) (i & 0xff);
        return targets;
    }


    // 减2 除去头尾后面补校验码
    public static byte[] escapeAndMsgDecapsulation(byte[] data) {
        // Each escape pair shrinks to one byte, so the output never exceeds the input minus the
        // flags; length counts the bytes actually filled.
        byte[] targets = new byte[data.length - 2]; // 包长减去头尾标识位
        byte crc = 0;
        int length = 0;
        for (int i = 1; i < data.length - 1; i++) {
            // data[i + 1] stays in range because the loop stops before the closing flag.
            if (data[i] == 0x7d && data[i + 1] == 0x02) { // 如果遇到0x7d 0x02
                targets[length++] = 0x7e;
                i++;
            } else if (data[i] == 0x7d && data[i + 1] == 0x01) { // 如果遇到0x7d 0x01
                targets[length++] = 0x7d;
                i++;
            } else {
                targets[length++] = data[i];
            }
        }
        // XORs every decoded byte except the last one, which is the received checksum.
        for (int i = 0; i < length - 1; i++) {
            crc ^= targets[i];
        }
        // A frame with nothing between the flags throws here, since length - 1 is -1.
        if (crc == targets[length - 1]) {
            // For example, decoded {0x01, 0x02, 0x03} matches, because 0x01 ^ 0x02 is 0x03, so
            // {0x01, 0x02} is returned.
            return Arrays.copyOf(targets, length - 1);
        } else {
            return null;
        }
    }


    public static byte[] EscapeAndMsgEncapsulation(byte[] data) {
        byte[] targets;
        byte[] buffer = new byte[data.length + 1];
        // Only the low 8 bits survive the byte cast below, which leaves the XOR of all data bytes.
        char crc = 0;
        for (int i = 0; i < data.length; i++) { // 得到校验和
            buffer[i] = data[i];
            crc = (char) (crc ^ data[i]);
        }
        buffer[data.length] = (byte) crc;
        int i1 = 0;
        for (int i = 0; i < data.length + 1; i++) { // 计算多少0x7E和0x7D
            if (buffer[i] == 0x7E || buffer[i] == 0x7D) {
                i1++;
            }
        }
        // Every buffer byte, plus one extra byte per escape, plus both flags. For example, {0x7E}
        // has checksum 0x7E, so i1 is 2 and the 6 bytes are 7E 7D 02 7D 02 7E.
        i1 = buffer.length + 1 + i1 + 1;
        targets = new byte[i1];
        int position = 1;
        targets[0] = 0x7E; // 起始符
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] == 0x7E) {
                targets[position++] = 0x7D;
                targets[position++] = 0x02;
            } else if (buffer[i] == 0x7d) {
                targets[position++] = 0x7D;
                targets[position++] = 0x01;
            } else {
                targets[position++] = buffer[i];
            }
        }
        targets[position++] = 0x7e;
        return targets;
    }


    public static byte[] shortToByte(short i) {
        byte[] targets = new byte[2];
        targets[0] = (byte) (i >> 8);
        targets[1] = (byte) (i & 0xff);
        return targets;
    }


    /**
     * 实现从字符串到byte数组的转换,并规定byte数组长度（位数）
     */
    public static byte[] StringBoByte(String name, int size) {
        // A null or blank name gives size zero bytes.
        if (name == null || name.trim().equals("")) {
            byte[] result = new byte[size];
            for (int i = 0; i < size; i++) {
                result[i] = 0x00;
            }
            return result;
        }
        byte[] result = new byte[size];
        // Uses the platform default charset; longer input is cut to size bytes, and shorter input
        // is zero-padded.
        byte[] nameBytes = name.getBytes();
        int len = nameBytes.length;
        if (len > size) len = size;
        int position = 0;
        for (int i = 0; i < len; i++) {
            result[position++] = nameBytes[i];

        }
        for (int i = 0; i < size - len; i++) {
            result[position++] = 0x00;
        }
        return result;
    }

    /**
     * 实现从字符串到byte数组的转换,并规定byte数组长度（位数）,中文字符算2个字节
     */
    public static byte[] StringToByte(String name, int size) {
        if (name == null || name.trim().equals("")) {
            byte[] result = new byte[size];
            for (int i = 0; i < size; i++) {
                result[i] = 0x00;
            }
            return result;
        }
        byte[] result = new byte[size];
        byte[] nameBytes = null;
        try {
            // GB2312 stores each Chinese character as two bytes, so size counts encoded bytes, not
            // characters.
            nameBytes = name.getBytes("gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int len = nameBytes.length;
        if (len > size) len = size;
        int position = 0;
        for (int i = 0; i < len; i++) {
            result[position++] = nameBytes[i];

        }
        for (int i = 0; i < size - len; i++) {
            result[position++] = 0x00;
        }
        return result;
    }
}
