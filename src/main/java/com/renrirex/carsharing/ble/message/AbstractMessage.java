/*
 * Base for BLE messages that holds a header, the last encoded or received frame and its checksum,
 * and turns a subclass body into a framed packet and back. encodeMsg gets the body from the
 * subclass encode, writes its length into the header, puts the encoded header in front, adds a
 * checksum over header plus body, escapes the result through CodecUtils and wraps it in 0x7e
 * boundary bytes. decodeMsg reverses this: it strips the boundaries, unescapes, checks the
 * trailing checksum, reads the id from the first two bytes, gets a concrete instance from
 * CodecUtils.getObjectFromMsgID, then fills its header and hands the bytes from offset 44 onward
 * to the subclass decode.
 */
package com.renrirex.carsharing.ble.message;

import com.renrirex.carsharing.ble.CodecUtils;
import com.renrirex.carsharing.ble.log.BleLog;
import com.google.gson.Gson;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

/**
 *业务消息体父类
 */

abstract public class AbstractMessage {

    /**
     * Created in the constructor; encodeMsg overwrites its msgLength on every call.
     */
    protected MessageHeader msgHeader ;//消息头

    public MessageHeader getMsgHeader() {
        return msgHeader;
    }

    public void setMsgHeader(MessageHeader msgHeader) {
        this.msgHeader = msgHeader;
    }

    //编码后的消息包，初始化的时候为null

    protected  byte[]  msgPackage;

    public byte[] getMsgPackage() {
        return msgPackage;
    }

    public void setMsgPackage(byte[] msgPackage) {
        this.msgPackage = msgPackage;
    }


    public AbstractMessage() {
        this.msgHeader=new MessageHeader();
    }

    /**
     * 抽象的编码方法 所有的子类必须实现编码方法
     * @return byte[]
     */
    protected abstract byte[] encode();

    /**
     * 抽象的解码方法 所有的子类必须实现解码方法
     */
    protected abstract void decode(byte[] content);

    //校验码
    protected byte checkSum;

    /**
     * Holds the value encodeMsg computed, or after decodeMsg the recomputed checksum that matched
     * the received one.
     */
    public byte getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(byte checkSum) {
        this.checkSum = checkSum;
    }

    /**
     * 编码子类为数组的公用方法
     * 编码的时候是转换成完成的字节流，包括消息头
     * @return byte[]
     */
    public byte[] encodeMsg() {
        // Cleared first so the header is joined onto nothing rather than onto an earlier frame;
        // addAll with a null second array copies only the first.
        msgPackage=null;
        byte[] bytes=encode();
        //body部分的字节为空或长度为0
        if(bytes==null||bytes.length==0){
            // A null or empty body gives a header-only packet with length 0, which is what
            // NoBodyMessage produces.
            this.getMsgHeader().setMsgLength((short) 0);
            byte[] headerbyte = this.getMsgHeader().encode();
            msgPackage=ArrayUtils.addAll(headerbyte, msgPackage);
        }else{
            this.getMsgHeader().setMsgLength((short) bytes.length);
            byte[] headerbyte = this.getMsgHeader().encode();
            msgPackage=ArrayUtils.addAll(headerbyte, msgPackage);
            msgPackage=ArrayUtils.addAll(msgPackage, bytes);
        }
        //校验码,由[消息头]+[body]计算后追加在末尾
        checkSum = CodecUtils.countCheckSum(msgPackage);
        // The checksum is added before escaping, so the escape step covers it too.
        msgPackage=ArrayUtils.add(msgPackage, checkSum);

        //[消息头]+[body]+[校验码] 通过转义模块转义
        msgPackage=CodecUtils.escapeToFalse(msgPackage);

        //边界标识位
        byte begin = 0x7e;
        // Boundary bytes go on after escaping so they are not themselves escaped; one is put at
        // index 0 here and one at the end below.
        msgPackage=ArrayUtils.add(msgPackage,0,begin);
        BleLog.d("编码消息: " + this.getMsgHeader().getMsgId()+ " "+ "的整个消息体");
        msgPackage=ArrayUtils.add(msgPackage,begin);

        return msgPackage;
    }

    /**
     * 解码输入字节数组为消息的超类
     * 这里解码需要对照消息体协议一个一个字节的进行解析
     *
     * @param buf
     * @return AbstractMessage
     */
    public static AbstractMessage decodeMsg(ByteBuffer buf) {
        // The array is sized by limit but filled from the current position, so the buffer must be
        // at position 0 or get throws.
        byte[] bytes=new byte[buf.limit()];

        buf.get(bytes);
        // 去掉首尾边界标识位,并且对转义处理
        byte[] temp=ArrayUtils.subarray(bytes, 1, bytes.length-1);
        temp=CodecUtils.escapeToTrue(temp);

        // After unescaping, the last byte is the received checksum and temp2 is the header plus
        // body it is recomputed over.
        byte[] temp2=ArrayUtils.subarray(temp, 0, temp.length-1);
        byte checkSum=temp[temp.length-1];     //checkSum

        //校验码对比
        byte checkSum2=CodecUtils.countCheckSum(temp2);
        // A mismatch returns null, so callers must handle a null message.
        if(checkSum!=checkSum2){
            BleLog.d("消息校验码校验失败....返回AbstractMessage==null");
            return null;
        }else{
            BleLog.d("消息校验码校验通过");
        }
        //消息id
        byte[] temp3=ArrayUtils.subarray(temp2, 0, 2);
        short msgId=CodecUtils.byteToShort(temp3);
        //抽象消息工厂方法
        AbstractMessage absMsg = CodecUtils.getObjectFromMsgID(msgId);
        //absMsg.msgPackage设置为整个数据包
        absMsg.setCheckSum(checkSum2);
        // Keeps the frame as received, still escaped and with both boundary bytes.
        absMsg.setMsgPackage(bytes);

        temp3 = ArrayUtils.subarray(temp2, 0, temp2.length);

        //消息头赋值
        absMsg.getMsgHeader().decode(temp3);

        //消息体赋值

        temp3=ArrayUtils.subarray(temp2, 44, temp2.length);
        // The body starts at offset 44, just after the last header byte MessageHeader.decode
        // reads.
        absMsg.decode(temp3);


        BleLog.d("解码消息:" + msgId+" 完成");


        return absMsg;
    }

    @Override
    public String toString() {
        // Serialises every field through Gson, including the header and the raw package bytes.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
