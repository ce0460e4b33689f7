/*
 * Return-car message whose request body is shopSEQ, condition and a card id fixed at 10 bytes, and
 * whose response is parsed only for header id 2050. AbstractMessage.encodeMsg frames the 14-byte
 * body from encode. decodeMsg passes decode the bytes after the header; decode reads a 6-byte
 * timestamp, a result byte and a failure code that CodecUtils turns into text.
 */
package com.renrirex.carsharing.ble.message;

import com.renrirex.carsharing.ble.CodecUtils;
import com.renrirex.carsharing.ble.log.BleLog;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

/**
 *  还车
 */

public class ReturnCarMessage extends AbstractMessage {
    private short shopSEQ;
    private short condition;
    private String cardId;

    //应答消息字段
    private String timestamp;           //  车辆操作时间
    private byte result;                //  0x00 操作成功，0x01 操作失败
    private String causeOfFailure;      //  操作失败原因

    @Override
    protected byte[] encode() {
        byte[] msgBody = null;
        byte[] shopSeqBytes = new byte[2];
        byte[] conditionBytes = new byte[2];

        // Always 14 bytes: two for shopSEQ, two for condition and ten for the card id.
        ByteBuffer bb = ByteBuffer.allocate(2 + 2 + 10);

        shopSeqBytes = CodecUtils.shortToByte(shopSEQ);
        conditionBytes = CodecUtils.shortToByte(condition);

        bb.put(shopSeqBytes);
        bb.put(conditionBytes);

        // There is no null check here, so cardId must be set before encoding. Longer ids are cut
        // to their first 10 bytes and shorter ones are zero-padded, e.g. a 4-byte id gets six
        // zeros.
        if(cardId.getBytes().length>=10){
            bb.put(ArrayUtils.subarray(cardId.getBytes(), 0, 10));
        }else{

            bb.put(cardId.getBytes());
            for(int i=0;i<(10-cardId.getBytes().length);i++){      //消息固定长度为10，不足部分补0补齐
                bb.put((byte)0);
            }
        }
        msgBody = bb.array();
        return msgBody;
    }

    @Override
    protected void decode(byte[] bytes) {
        // Only id 2050 is parsed, and the body needs at least 8 bytes. There is no flag byte, so
        // result sits at index 6 and the failure code at index 7.
        if(getMsgHeader().getMsgId()==2050){
            timestamp = new String(ArrayUtils.subarray(bytes, 0, 6));
            result = bytes[6];
            causeOfFailure = CodecUtils.getCauseOfFailure(bytes[7]);

        }else{
            BleLog.d("响应消息类型不匹配:"+getMsgHeader().getMsgId());
        }
    }

    public short getShopSEQ() {
        return shopSEQ;
    }

    public void setShopSEQ(short shopSEQ) {
        this.shopSEQ = shopSEQ;
    }

    public short getCondition() {
        return condition;
    }

    public void setCondition(short condition) {
        this.condition = condition;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public String getCauseOfFailure() {
        return causeOfFailure;
    }

    public void setCauseOfFailure(String causeOfFailure) {
        this.causeOfFailure = causeOfFailure;
    }
}
