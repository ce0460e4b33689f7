/*
 * Envelope pairing a msgType string with a MqttResponesInfo payload, both read-only here.
 */
package com.telnerex.module_base.entity;

public class MqttMessageInfo {
    private MqttResponesInfo data;
    private String msgType;

    public MqttResponesInfo getData() {
        return data;
    }

    public String getMsgType() {
        return msgType;
    }
}
