/*
 * One row of the letter list: ids of the letter and its stamp, the sender uid and send time, and
 * two independent int codes, status and readStatus.
 */
package com.belrebex.hejia.biz.letter.model;

/**
 * One row of the letter list: status 2 is a draft, readStatus 2 is read.
 */
public class LetterInfo {

    private long letterId;
    private long stampId;
    private String sendUid;
    private long sendTime;
    /**
     * Draft state lives here, and read state lives in readStatus. The two are kept in separate
     * fields, so a row can be a draft and unread at the same time.
     */
    private int status;
    private int readStatus;

    public long getLetterId() {
        return letterId;
    }

    public void setLetterId(long letterId) {
        this.letterId = letterId;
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
