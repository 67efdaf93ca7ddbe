/*
 * Event carrying a single boolean that says whether unread messages exist.
 */
package com.belrebex.hejia.event;

public class EventMessageUnread {
    public boolean unread;

    public EventMessageUnread(boolean unread) {
        this.unread = unread;
    }
}
