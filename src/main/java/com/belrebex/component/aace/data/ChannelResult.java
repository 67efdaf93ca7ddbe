package com.belrebex.component.aace.data;

/** Out-parameter of ConnectionManager2.openChannel: whether a new socket was opened. */
public class ChannelResult {
    private boolean newChannel;

    public boolean isNewChannel() {
        return newChannel;
    }

    public void setNewChannel(boolean newChannel) {
        this.newChannel = newChannel;
    }
}
