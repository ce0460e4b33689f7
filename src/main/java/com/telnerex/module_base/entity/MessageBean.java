/*
 * Mutable message record with time and content text, an integer id, a title, and isTitle and
 * messageType ints, each with accessors. It also holds a skipId that can only be read.
 */
package com.telnerex.module_base.entity;

public class MessageBean {
    /**
     * Time is held as text; setMessageTime stores it without parsing or checking its format.
     */
    private String messageTime;
    private String messageContent;
    private int messageId;
    private String messageTitle;
    /**
     * An int rather than a boolean, so any value may be stored; it defaults to 0.
     */
    private int isTitle;
    private int messageType;
    /**
     * No setter exists, so skipId keeps 0 unless filled reflectively, for example during
     * deserialization.
     */
    private int skipId;

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public int getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(int isTitle) {
        this.isTitle = isTitle;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getSkipId() {
        return skipId;
    }
}
