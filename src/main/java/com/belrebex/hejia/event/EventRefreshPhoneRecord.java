/*
 * Event carrying the target user id string given to its constructor.
 */
package com.belrebex.hejia.event;

/**
 * 通知刷新电话通讯录
 */
public class EventRefreshPhoneRecord {
    public String targetUid;

    public EventRefreshPhoneRecord(String targetUid) {
        this.targetUid = targetUid;
    }
}
