/*
 * Sends a header-only frame: encode returns null, so encodeMsg sets the length to 0, and decode
 * ignores any body.
 */
package com.telnerex.module_base.bluetooh.ble.message;

/**
 * <p>没有消息体的协议</p>
 *
 */
public class NoBodyMessage extends AbstractMessage {
    @Override
    protected byte[] encode() {
        return null;
    }

    @Override
    protected void decode(byte[] buffer) {

    }
}
