/*
 * Holds the header fields shared by every message and converts them to and from bytes. encode
 * writes the ID, the body length, the key, key code and order-time strings, and then an int zero
 * from DataPackageUtil into a 56-byte buffer. decode reads back only the ID, length, key and key
 * code from fixed offsets. AbstractMessage sets the length before calling encode and calls decode
 * on the unescaped payload.
 */
package com.telnerex.module_base.bluetooh.ble.message;

import com.telnerex.module_base.bluetooh.ble.CodecUtils;
import com.telnerex.module_base.bluetooh.ble.message.lock.DataPackageUtil;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

/**
 * <p>消息头</p>
 */
public class MessageHeader {


    /**
     * 消息ID
     */
    private short msgId;

    /**
     * 消息版本
     */
    private short version;
    /**
     * 消息体长度
     */
    private short msgLength;

    /**
     * 密钥
     */
    private String secretKey;

    /**
     * 密钥编码
     */
    private String secretKeyCode;

    /**
     * 订单时间(十六进制)
     */
    private String orderTimeHex;


    /**
     * 消息头编码
     *
     * @return 编码之后的消息头的二进制消息
     */
    public byte[] encode() {
        // All three strings must be non-null, and their content must fit in 56 bytes or put throws
        // BufferOverflowException; a shorter total leaves trailing zeros, since array() returns
        // the whole buffer.
        ByteBuffer buffer = ByteBuffer.allocate(56);
        buffer.put(CodecUtils.shortToByte(msgId));
        buffer.put(CodecUtils.shortToByte(msgLength));
        // getBytes uses the platform default charset, so the byte length, not the character count,
        // decides whether the content fits.
        buffer.put(secretKey.getBytes());
        buffer.put(secretKeyCode.getBytes());
        buffer.put(orderTimeHex.getBytes());
        buffer.put(DataPackageUtil.intToByte(0));
        return buffer.array();
    }

    /**
     * 消息头解码
     *
     * @param message 待解码的二进制消息
     */
    public void decode(byte[] message) {
        //基于byte字节[0,2) 消息类型--->2字节
        byte[] idByteArr = ArrayUtils.subarray(message, 0, 2);
        // Offsets are absolute in the unescaped payload: ID [0,2), length [2,4), key [4,36) and
        // key code [36,44); orderTimeHex and version keep whatever value they had.
        this.msgId = CodecUtils.byteToShort(idByteArr);
        //基于byte字节[2,4) 消息长度--->2字节
        byte[] lengthByteArr = ArrayUtils.subarray(message, 2, 4);
        this.msgLength = CodecUtils.byteToShort(lengthByteArr);
        //基于byte字节[4,36) 密钥--->32字节
        this.secretKey = new String(ArrayUtils.subarray(message, 4, 36));
        this.secretKeyCode = new String(ArrayUtils.subarray(message, 36, 44));
    }

    public short getMsgId() {
        return msgId;
    }

    public void setMsgId(short msgId) {
        this.msgId = msgId;
    }

    public short getMsgLength() {
        return msgLength;
    }

    public void setMsgLength(short msgLength) {
        this.msgLength = msgLength;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getSecretKeyCode() {
        return secretKeyCode;
    }

    public void setSecretKeyCode(String secretKeyCode) {
        this.secretKeyCode = secretKeyCode;
    }

    public String getOrderTimeHex() {
        return orderTimeHex;
    }

    public void setOrderTimeHex(String orderTimeHex) {
        this.orderTimeHex = orderTimeHex;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }
}
