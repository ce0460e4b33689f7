/*
 * Carries a door-control request and its reply inside the AbstractMessage frame. encode builds a
 * 12-byte body of state, flag and a card ID cut or zero-padded to 10 bytes, and returns null when
 * no card ID is set. decode fills timestamp, flag, result and failure cause, but only when the
 * header's message ID is 2049.
 */
package com.telnerex.module_base.bluetooh.ble.message;

import com.telnerex.module_base.bluetooh.ble.CodecUtils;
import com.telnerex.module_base.bluetooh.ble.log.BleLog;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

/**
 * <p>控制车门的协议</p>
 *
 */
public class ControlDoorMessage extends AbstractMessage {

    /**
     * 状态
     */
    private byte state;
    /**
     * 标记
     */
    private byte flag;
    /**
     * 卡号
     */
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
    public byte[] encode() {
        byte[] ret = null;
        // Byte length in the platform default charset decides the branch; a 12-byte ID keeps only
        // its bytes 0 to 9.
        if (cardId != null && cardId.getBytes().length >= 10) {
            ByteBuffer buffer = ByteBuffer.allocate(12);
            buffer.put(state);
            buffer.put(flag);
            buffer.put(ArrayUtils.subarray(cardId.getBytes(), 0, 10));
            ret = buffer.array();
        } else if (cardId != null && cardId.getBytes().length < 10) {
            ByteBuffer buffer = ByteBuffer.allocate(12);
            buffer.put(state);
            buffer.put(flag);
            buffer.put(cardId.getBytes());
            // The padding fills the 12-byte buffer exactly, so a 6-byte ID gets 4 zero bytes.
            for (int i = 0; i < 10 - cardId.getBytes().length; i++) {
                buffer.put((byte) 0);
            }
            ret = buffer.array();
        } else if (cardId == null) {
            // A null body makes encodeMsg send a header-only frame with length 0.
            return null;
        }
        return ret;
    }

    @Override
    protected void decode(byte[] buffer) {
        // The reply body holds a 6-byte timestamp, then flag, result and a cause byte that
        // CodecUtils turns into text, so a body shorter than 9 bytes throws. Other IDs only log
        // and leave these fields unchanged.
        if (getMsgHeader().getMsgId() == 2049) {
            timestamp = new String(ArrayUtils.subarray(buffer, 0, 6));
            flag = buffer[6];
            result = buffer[7];
            causeOfFailure = CodecUtils.getCauseOfFailure(buffer[8]);
        } else {
            BleLog.d("响应消息类型不匹配:" + getMsgHeader().getMsgId());
        }

    }

    /**
     * Returns 0 for null, for an empty string or for text that does not parse as an int, so "42"
     * gives 42 and "4x" gives 0.
     */
    public Integer objectToInteger(Object object) {
        if (object == null)
            return 0;
        if (object == "")
            return 0;
        try {
            return Integer.parseInt(object.toString());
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
