/*
 * Frames protocol messages for the BLE link and parses them back. encodeMsg gets the body from the
 * subclass's encode, writes its length into the shared MessageHeader, then joins header and body,
 * appends a checksum over both, escapes the result and wraps it in 0x7e markers. decodeMsg undoes
 * these steps in reverse, verifies the checksum and picks a concrete subclass by message ID
 * through CodecUtils. It then fills that subclass's header and passes the bytes from offset 44
 * onward to its decode. Subclasses supply only encode and decode.
 */
package com.telnerex.module_base.bluetooh.ble.message;

import com.telnerex.module_base.bluetooh.ble.CodecUtils;
import com.telnerex.module_base.bluetooh.ble.log.BleLog;
import com.google.gson.Gson;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

/**
 * <p>通信协议的消息体</p>
 *
 */
public abstract class AbstractMessage {

    /**
     * 消息头
     */
    protected MessageHeader msgHeader = new MessageHeader();

    /**
     * 消息包:包括，标识位、消息头、消息体、校验码、标识位
     */
    protected byte[] msgPackage;

    /**
     * 校验码:消息头+消息体
     */
    protected byte checkSum;

    /**
     * 编码
     *
     * @return 编码之后的二进制消息
     */
    public byte[] encodeMsg() {
        // Reset so the header is joined onto an empty package; ArrayUtils.addAll with a null
        // second array just copies the first.
        msgPackage = null;
        byte[] body = encode();
        // A null or empty body gives a length of 0 and a header-only package, as happens for
        // NoBodyMessage, whose encode returns null.
        if (body != null && body.length != 0) {
            //根据消息体设置消息包的长度
            getMsgHeader().setMsgLength((short) body.length);
            //连接消息头
            msgPackage = ArrayUtils.addAll(getMsgHeader().encode(), msgPackage);
            //连接消息体
            msgPackage = ArrayUtils.addAll(msgPackage, body);
        } else {
            getMsgHeader().setMsgLength((short) 0);
            //连接消息头
            msgPackage = ArrayUtils.addAll(getMsgHeader().encode(), msgPackage);
        }
        //计算消息校验码：消息头+消息体
        checkSum = CodecUtils.countCheckSum(msgPackage);
        //连接校验码
        msgPackage = ArrayUtils.add(msgPackage, checkSum);
        //转义字符处理
        msgPackage = CodecUtils.escapeToFalse(msgPackage);
        //连接标识位,在头位置插入byte
        msgPackage = ArrayUtils.add(msgPackage, 0, (byte) 0x7e);
        //连接标识位
        msgPackage = ArrayUtils.add(msgPackage, (byte) 0x7e);
        BleLog.d("编码消息: " + getMsgHeader().getMsgId() + " 的整个消息体");
        // The result is also kept in msgPackage, so each call to encodeMsg replaces it.
        return msgPackage;
    }

    /**
     * 解码
     */
    public static AbstractMessage decodeMsg(ByteBuffer bufferAll) {
        //还原Buffer到 字节数组 byte[]
        byte[] bytes = new byte[bufferAll.limit()];
        // Reads limit() bytes from the current position, so the buffer must be at position 0 or
        // get throws BufferUnderflowException.
        bufferAll.get(bytes);
        //去掉标识位，转意字符处理
        byte[] _bodyTs = ArrayUtils.subarray(bytes, 1, bytes.length - 1);
        // Drops the first and last byte, the 0x7e markers that encodeMsg adds, and only then
        // unescapes.
        _bodyTs = CodecUtils.escapeToTrue(_bodyTs);
        // 取数据包中的校验码
        byte checkSum = _bodyTs[_bodyTs.length - 1];
        //去掉校验码
        byte[] buffer = ArrayUtils.subarray(_bodyTs, 0, _bodyTs.length - 1);
        //校验码验证
        byte calculatedCheckSum = CodecUtils.countCheckSum(buffer);
        // A mismatch returns null, so callers must check the result before using it.
        if (checkSum != calculatedCheckSum) {
            BleLog.d("消息校验码校验失败....返回AbstractMessage==null");
            return null;
        } else {
            //消息校验码校验通过
            BleLog.d("消息校验码校验通过");
        }
        //基于byte字节 解析消息类型--->2字节(前2个) 非CRC 全报文
        byte[] msgByteArr = ArrayUtils.subarray(buffer, 0, 2);
        // The first two bytes of the unescaped payload hold the message ID, matching the order in
        // MessageHeader.encode.
        short msgId = CodecUtils.byteToShort(msgByteArr);


        //解码出相应的消息
        AbstractMessage abstractMessage = CodecUtils.getObjectFromMsgID(msgId);
        //基于byte字节 封装校验和
        abstractMessage.setCheckSum(calculatedCheckSum);
        // Keeps the raw received frame, still escaped and with its markers, not the stripped
        // payload.
        abstractMessage.setMsgPackage(bytes);
        //根据消息头设置值
        abstractMessage.getMsgHeader().decode(buffer);
        //消息体
        byte[] bodyByte = ArrayUtils.subarray(buffer, 44, buffer.length);
        //基于byte 字节 对子类的成员进行赋值
        abstractMessage.decode(bodyByte);
        BleLog.d("解码消息:" + msgId + " 完成");
        return abstractMessage;
    }

    public MessageHeader getMsgHeader() {
        return msgHeader;
    }

    public void setMsgHeader(MessageHeader msgHeader) {
        this.msgHeader = msgHeader;
    }

    public byte[] getMsgPackage() {
        return msgPackage;
    }

    public void setMsgPackage(byte[] msgPackage) {
        this.msgPackage = msgPackage;
    }

    public byte getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(byte checkSum) {
        this.checkSum = checkSum;
    }

    /**
     * 编码
     */
    protected abstract byte[] encode();

    /**
     * 解码
     *
     * @param buffer
     */
    protected abstract void decode(byte[] buffer);

    @Override
    public String toString() {
        // Renders the message and its header fields as JSON through Gson reflection.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
