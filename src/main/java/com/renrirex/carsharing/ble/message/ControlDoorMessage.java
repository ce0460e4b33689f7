/*
 * Door control message whose request body is state, flag and a card id fixed at 10 bytes, and
 * whose response is parsed only when the header id is 2049. AbstractMessage.encodeMsg frames the
 * body that encode returns. decodeMsg passes decode the bytes after the header; decode reads a
 * 6-byte timestamp, the door flag, the result and a failure code that CodecUtils turns into text.
 */
package com.renrirex.carsharing.ble.message;

import com.renrirex.carsharing.ble.CodecUtils;
import com.renrirex.carsharing.ble.log.BleLog;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

/**
 * 门控制（请求和应答）
 *
 */

public class ControlDoorMessage extends AbstractMessage {
    //请求消息字段
    private byte state;
    private String cardId;

    //应答消息字段
    private String timestamp;           //  车辆操作时间
    private byte result;                //  0x00 操作成功，0x01 操作失败
    private String causeOfFailure;      //  操作失败原因

    /**
     * Sent as the second request byte and overwritten from byte 6 of a response.
     */
    private byte flag;                //车门操作状态

    @Override
    public byte[] encode() {
        byte[] msgBody = null;
        // Card id bytes from the platform default charset are cut or zero-padded to exactly 10,
        // e.g. "ABC" becomes its three bytes plus seven zeros, giving a 12-byte body. A null card
        // id leaves msgBody null, which encodeMsg frames as a header-only packet.
        if(cardId!=null&&cardId.getBytes().length>=10){
            ByteBuffer bb = ByteBuffer.allocate(2 + 10);
            bb.put(state);
            bb.put(flag);
            bb.put(ArrayUtils.subarray(cardId.getBytes(), 0, 10));
            msgBody = bb.array();
        }else if(cardId!=null&&cardId.getBytes().length<10){
            ByteBuffer bb = ByteBuffer.allocate(2 + 10);
            bb.put(state);
            bb.put(flag);
            bb.put(cardId.getBytes());
            for(int i=0;i<(10-cardId.getBytes().length);i++){      //消息固定长度为10，不足部分补0补齐
                bb.put((byte)0);
            }
            msgBody = bb.array();
        }
        return msgBody;
    }
    @Override
    protected void decode(byte[] bytes) {
        // Only id 2049 is parsed; any other id just logs and leaves the response fields as they
        // were. A 2049 body needs at least 9 bytes for the reads below.
        if(getMsgHeader().getMsgId()==2049){
            // The timestamp text is decoded with the platform default charset.
            timestamp = new String(ArrayUtils.subarray(bytes, 0, 6));
            flag = bytes[6];
            result = bytes[7];
            causeOfFailure = CodecUtils.getCauseOfFailure(bytes[8]);

        }else{
            BleLog.d("响应消息类型不匹配:"+getMsgHeader().getMsgId());
        }
    }

    /**
     * 把String 转换成Integer值
     *
     * @param objectValue
     * @return Integer
     */
    public Integer objectToInteger(Object objectValue) {
        // Returns 0 for null, for anything that does not parse, or for the "" literal matched by
        // ==. Any other empty string fails in parseInt and also gives 0. For example "42" gives 42
        // and "4x" gives 0.
        try {
            if (objectValue == null) {
                return 0;
            }
            if (objectValue == "") {
                return 0;
            }
            return Integer.parseInt(objectValue.toString());
        } catch (Exception e) {

        }
        return 0;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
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

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }
}
