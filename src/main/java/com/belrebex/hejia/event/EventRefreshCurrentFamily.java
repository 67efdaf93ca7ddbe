/*
 * Event with no fields; its type alone tells subscribers to act.
 */
package com.belrebex.hejia.event;

/**
 * 通知刷新当前家庭资料
 */
public class EventRefreshCurrentFamily {
    
    public EventRefreshCurrentFamily() {
    }
}
