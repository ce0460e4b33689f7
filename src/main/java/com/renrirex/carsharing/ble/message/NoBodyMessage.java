/*
 * Message without a body: encode returns null, so encodeMsg sends only header and checksum.
 */
package com.renrirex.carsharing.ble.message;

/**
 * 无消息体的消息类
 */

public class NoBodyMessage extends AbstractMessage {


    @Override
    protected byte[] encode() {
        return null;
    }

    @Override
    protected void decode(byte[] bytes) {

    }
}
