/*
 * Holds one full letter: its id, the ids of the chosen paper and stamp, the text, the receiver uid
 * list, the sender uid, the send time and an int status code. It only stores values and does no
 * checking.
 */
package com.belrebex.hejia.biz.letter.model;

import java.util.List;

/**
 * A whole letter: paper, envelope, content and the uids of its receivers.
 */
public class LetterDetailInfo {

    private long letterId;
    private long paperId;
    private long stampId;
    private String content;
    /**
     * The setter stores the given list itself and the getter hands back that same reference, so a
     * caller that changes the list changes this letter's receivers.
     */
    private List<String> receivers;
    private String sendUid;
    private long sendTime;
    private int status;

    public void setLetterId(long letterId) {
        this.letterId = letterId;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public long getStampId() {
        return stampId;
    }

    public void setStampId(long stampId) {
        this.stampId = stampId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<String> receivers) {
        this.receivers = receivers;
    }

    public void setSendUid(String sendUid) {
        this.sendUid = sendUid;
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
}
