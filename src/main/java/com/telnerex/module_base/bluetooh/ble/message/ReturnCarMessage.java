/*
 * Carries a return request and its reply inside the AbstractMessage frame. encode packs shopSEQ
 * and condition as shorts, followed by a card ID cut or zero-padded to 10 bytes, into a 14-byte
 * body. decode reads the timestamp, result and failure cause, but only when the reply's message ID
 * is 2050.
 */
package com.telnerex.module_base.bluetooh.ble.message;

import com.telnerex.module_base.bluetooh.ble.CodecUtils;
import com.telnerex.module_base.bluetooh.ble.log.BleLog;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

/**
 * <p>还车的协议</p>
 */
public class ReturnCarMessage extends AbstractMessage {

    private short shopSEQ;

    private short condition;

    private String cardId;

    /**
     * 返回数据:时间戳
     */
    private String timestamp;
    /**
     * 返回数据:执行结果
     */
    private byte result;
    /**
     * 返回数据:失败原因
     */
    private String causeOfFailure;

    @Override
    protected byte[] encode() {
        // The 14 bytes are two 2-byte shorts from CodecUtils followed by 10 card bytes.
        ByteBuffer buffer = ByteBuffer.allocate(14);
        byte[] shopSEQBytes = CodecUtils.shortToByte(shopSEQ);
        byte[] conditionBytes = CodecUtils.shortToByte(condition);
        buffer.put(shopSEQBytes);
        buffer.put(conditionBytes);
        // A null cardId is not handled here and throws NullPointerException; "ABC" gets 7 zero
        // bytes of padding.
        if (cardId.getBytes().length >= 10) {
            buffer.put(ArrayUtils.subarray(cardId.getBytes(), 0, 10));
        } else {
            buffer.put(cardId.getBytes());
            for (int i = 0; i < 10 - cardId.getBytes().length; i++) {
                buffer.put((byte) 0);
            }
        }
        return buffer.array();
    }

    @Override
    protected void decode(byte[] buffer) {
        // The reply body holds a 6-byte timestamp, then a result byte and a cause byte mapped to
        // text by CodecUtils; unlike the door reply, it has no flag byte.
        if (getMsgHeader().getMsgId() == 2050) {
            timestamp = new String(ArrayUtils.subarray(buffer, 0, 6));
            result = buffer[6];
            causeOfFailure = CodecUtils.getCauseOfFailure(buffer[7]);
        } else {
            BleLog.d("响应消息类型不匹配:" + getMsgHeader().getMsgId());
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
