/*
 * Holds the common header of outgoing lock messages: a one-byte ID, a head size, six reserved
 * bytes and a sequence number. Subclasses call generateMessageHead to start their byte list with
 * the ID.
 */
package com.telnerex.module_base.bluetooh.ble.message.lock;

import java.util.List;

/**
 * ClassName: BaseMessage
 * 消息基本类
 */

public class BaseMessage {
    /**
     * Static, so all instances share one value through getCmdSeq and setCmdSeq.
     */
    private static short cmdSeq;
    private byte messageId;  // 消息ID 1 byte
    private int headSize = 0; // 消息头大小
    private byte[] tbd = new byte[6]; // 预留

    public byte getMessageId() {
        return messageId;
    }

    public void setMessageId(byte messageId) {
        this.messageId = messageId;
    }

    public int getHeadSize() {
        return headSize;
    }

    public void setHeadSize(int headSize) {
        this.headSize = headSize;
    }

    public byte[] getTbd() {
        return tbd;
    }

    public void setTbd(byte[] tbd) {
        this.tbd = tbd;
    }

    public short getCmdSeq() {
        return cmdSeq;
    }

    public void setCmdSeq(short cmdSeq) {
        this.cmdSeq = cmdSeq;
    }


    public void generateMessageHead(List<Byte> list) {

        list.add(getMessageId());

        // Overwrites any earlier head size with the list length, for example 1 when the list was
        // empty before the ID.
        setHeadSize(list.size());
    }
}
