package com.belrebex.component.aace;

import com.belrebex.component.aace.data.ChannelResult;
import com.belrebex.component.aace.model.SndPkgNode;
import com.belrebex.hejia.utils.UrlConstants;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;

/**
 * Owns the one TCP channel to the server at UrlConstants.RPC_HOST:RPC_PORT and its reader thread.
 * Frames read are handed to ConnectionManager; see SndPkgNode for the framing.
 */
public class ConnectionManager2 {
    private static final int CONNECT_TIMEOUT = 10000;

    private static final ConnectionManager2 instance = new ConnectionManager2();

    private SocketChannel channel;

    private ConnectionManager2() {
    }

    public static ConnectionManager2 getInstance() {
        return instance;
    }

    /**
     * Returns the open channel, or opens one (always a new one when force is set). out tells
     * whether the channel is new.
     */
    public synchronized SocketChannel openChannel(boolean force, ChannelResult out) throws IOException {
        if (force && channel != null) {
            drop();
        }
        if (channel != null && channel.isOpen() && channel.isConnected()) {
            out.setNewChannel(false);
            return channel;
        }
        SocketChannel ch = SocketChannel.open();
        try {
            ch.socket().connect(new InetSocketAddress(UrlConstants.RPC_HOST,
                    Integer.parseInt(UrlConstants.RPC_PORT.trim())), CONNECT_TIMEOUT);
            ch.socket().setTcpNoDelay(true);
        } catch (IOException e) {
            ch.close();
            throw e;
        }
        channel = ch;
        out.setNewChannel(true);
        Thread reader = new Thread(() -> read(ch), "aace-reader");
        reader.setDaemon(true);
        reader.start();
        return ch;
    }

    /** Drops the channel and opens a new one in the background. */
    public void reconnect() {
        drop();
        ConnectionManager.getInstance().connectInBackground();
    }

    /** Closes the channel on purpose; the disconnect listeners are not told. */
    synchronized void drop() {
        SocketChannel ch = channel;
        channel = null;
        if (ch != null) {
            try {
                ch.close();
            } catch (IOException e) {
                // closed anyway
            }
        }
    }

    /** Writes one frame whole; frames from several threads never interleave. */
    void write(SocketChannel ch, SndPkgNode node) throws IOException {
        ByteBuffer buf = ByteBuffer.wrap(node.encode());
        synchronized (ch) {
            while (buf.hasRemaining()) {
                ch.write(buf);
            }
        }
    }

    /** Closes a channel that failed; its reader then reports it lost. */
    void fail(SocketChannel ch) {
        try {
            ch.close();
        } catch (IOException e) {
            // closed anyway
        }
    }

    private void read(SocketChannel ch) {
        try {
            java.io.InputStream in = Channels.newInputStream(ch);
            while (true) {
                ConnectionManager.getInstance().onFrame(ch, SndPkgNode.read(in));
            }
        } catch (IOException e) {
            // end of stream, reset or closed by drop()
        }
        boolean lost;
        synchronized (this) {
            lost = channel == ch;
            if (lost) {
                channel = null;
            }
        }
        try {
            ch.close();
        } catch (IOException e) {
            // closed anyway
        }
        ConnectionManager.getInstance().onClosed(ch, lost);
    }
}
