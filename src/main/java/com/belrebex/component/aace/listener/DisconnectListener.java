package com.belrebex.component.aace.listener;

public interface DisconnectListener {
    /** Called when an open channel is lost (not after disconnect()). */
    void onDisconnected();
}
