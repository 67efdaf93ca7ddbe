/*
 * Plain holder for one letter row: seven fields, each with a getter and a setter, and no derived
 * values.
 */
package com.belrebex.hejia.db.entity;

/**
 * Row of table LETTER_ENTITY; LetterEntityDao reads and writes the columns in this field order.
 */
public class LetterEntity {

    /**
     * First column; the full constructor also takes it first.
     */
    private long letterId;
    private long familyId;
    private long stampId;
    /**
     * The sender id is text, while the letter, family and stamp ids are longs.
     */
    private String sendUid;
    private long sendTime;
    /**
     * status and readStatus are separate ints, and this class checks the range of neither.
     */
    private int status;
    private int readStatus;

    /**
     * Leaves the numbers at 0 and sendUid null.
     */
    public LetterEntity() {
    }

    /**
     * Copies all seven values in field order, without any checks.
     */
    public LetterEntity(long letterId, long familyId, long stampId, String sendUid, long sendTime, int status, int readStatus) {
        this.letterId = letterId;
        this.familyId = familyId;
        this.stampId = stampId;
        this.sendUid = sendUid;
        this.sendTime = sendTime;
        this.status = status;
        this.readStatus = readStatus;
    }

    public long getLetterId() {
        return letterId;
    }

    public void setLetterId(long letterId) {
        this.letterId = letterId;
    }

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public long getStampId() {
        return stampId;
    }

    public void setStampId(long stampId) {
        this.stampId = stampId;
    }

    public String getSendUid() {
        return sendUid;
    }

    public void setSendUid(String sendUid) {
        this.sendUid = sendUid;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
