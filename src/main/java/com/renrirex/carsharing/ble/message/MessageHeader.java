/*
 * Fixed-layout header written in front of every message body: id, body length, key, key code,
 * order time and a final zero value. encode writes these in order into a 56-byte buffer
 * (2+2+32+16+3+1). decode reads back only id, length, key and key code from the first 44 bytes and
 * leaves orderTimeHex and version untouched. AbstractMessage sets msgLength before encoding and
 * relies on decode to fill msgId, which the subclass decode methods check.
 */
package com.renrirex.carsharing.ble.message;

import com.renrirex.carsharing.ble.CodecUtils;
import com.telnerex.module_base.bluetooh.ble.message.lock.DataPackageUtil;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

/**
 * 分别封装蓝牙通信消息头
 *
 */

public class MessageHeader {

    private short msgId;//消息ID word(16)
    private short msgLength;//消息体长度 word(16)

    private String secretKey; // 32字节
    private String secretKeyCode;//16字节
    private String orderTimeHex; //订单最晚时间
    private short version; //软件版本号

    public byte[] encode(){
        // The size is fixed, so secretKey, secretKeyCode and orderTimeHex must be non-null and
        // encode to 32, 16 and 3 bytes; longer values make put throw, and shorter ones leave zero
        // bytes.
        ByteBuffer bb = ByteBuffer.allocate(2 + 2 + 32 + 16 + 3 + 1);
        byte[] bytes = null;
        bb.put(CodecUtils.shortToByte(msgId));
        bb.put(CodecUtils.shortToByte(msgLength));
        bb.put(secretKey.getBytes());
        bb.put(secretKeyCode.getBytes());
        bb.put(orderTimeHex.getBytes());
        // version is never written; the last slot holds DataPackageUtil.intToByte(0).
        bb.put(DataPackageUtil.intToByte(0));
        bytes = bb.array();

        return bytes;
    }

    public void decode(byte[] bytes){
        this.msgId =CodecUtils.byteToShort(ArrayUtils.subarray(bytes, 0, 2));
        this.msgLength = CodecUtils.byteToShort(ArrayUtils.subarray(bytes, 2, 4));
        // Bytes 4 to 35, read with the platform default charset.
        this.secretKey = new String(ArrayUtils.subarray(bytes, 4, 36));
        // Bytes 36 to 43, eight bytes in all.
        this.secretKeyCode = new String(ArrayUtils.subarray(bytes, 36, 44));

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
