package com.belrebex.component.aace.listener;

import java.nio.channels.SocketChannel;

public interface ConnectListener {
    /**
     * Called when a call needs the channel. force asks for a fresh socket; relogin asks for a
     * logged-in one. Returns null when no usable channel can be had.
     */
    SocketChannel onConnect(boolean force, boolean relogin);
}
