/*
 * Plain holder for one message row: seven fields, each with a getter and a setter, and no derived
 * values.
 */
package com.belrebex.hejia.db.entity;

/**
 * Row of table MESSAGE_ENTITY; MessageEntityDao reads and writes the columns in this field order.
 */
public class MessageEntity {

    /**
     * First column; the full constructor also takes it first.
     */
    private long msgId;
    private long familyId;
    /**
     * Any int is accepted; nothing here checks it against known message types.
     */
    private int type;
    private String message;
    /**
     * Extra data kept as an opaque string next to the message text.
     */
    private String extdata;
    private long sendTime;
    /**
     * The sender id is text, unlike the long ids above.
     */
    private String senderId;

    /**
     * Leaves the numbers at 0 and the strings null.
     */
    public MessageEntity() {
    }

    /**
     * Copies all seven values in field order, without any checks.
     */
    public MessageEntity(long msgId, long familyId, int type, String message, String extdata, long sendTime, String senderId) {
        this.msgId = msgId;
        this.familyId = familyId;
        this.type = type;
        this.message = message;
        this.extdata = extdata;
        this.sendTime = sendTime;
        this.senderId = senderId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtdata() {
        return extdata;
    }

    public void setExtdata(String extdata) {
        this.extdata = extdata;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}
