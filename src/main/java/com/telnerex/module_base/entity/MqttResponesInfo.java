/*
 * Holds one response message: clientId, code, message text, msgId, orderSeq, and three long time
 * values (pushTime, toTboxTime, tboxRTime). Only plain getters and setters exist, so unset longs
 * read 0 and unset Strings read null.
 */
package com.telnerex.module_base.entity;

public class MqttResponesInfo {

    /**
     * The class does not convert or compare these three longs, so any difference taken between
     * them assumes that they share one unit.
     */
    private long pushTime;
    private String clientId;
    private long toTboxTime;
    /**
     * code is a String, so callers must compare it with equals rather than ==.
     */
    private String code;
    private String msgId;
    private String message;
    private long tboxRTime;
    private String orderSeq;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public long getToTboxTime() {
        return toTboxTime;
    }

    public void setToTboxTime(long toTboxTime) {
        this.toTboxTime = toTboxTime;
    }

    public long getTboxRTime() {
        return tboxRTime;
    }

    public void setTboxRTime(long tboxRTime) {
        this.tboxRTime = tboxRTime;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
