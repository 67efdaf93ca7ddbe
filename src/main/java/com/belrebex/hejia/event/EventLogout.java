/*
 * Logout event whose message and finish flag are assigned after construction, as LoginManager does
 * with errorMsg.
 */
package com.belrebex.hejia.event;

public class EventLogout {
    public String errorMsg;
    public boolean isFinish;

    public EventLogout() {
    }
}
