// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.model.SndPkgNode;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/** One connected app: its socket and, once it has logged in, its user and login token. */
class Session {
    private static final AtomicInteger ids = new AtomicInteger();

    final int id = ids.incrementAndGet();
    final Socket socket;
    private final OutputStream out;
    private final AtomicInteger pushSeq = new AtomicInteger();

    volatile Store.User user;
    volatile String loginToken;
    volatile String businessToken;

    Session(Socket socket) throws IOException {
        this.socket = socket;
        this.out = socket.getOutputStream();
    }

    void send(SndPkgNode node) throws IOException {
        byte[] frame = node.encode();
        synchronized (out) {
            out.write(frame);
            out.flush();
        }
    }

    /** A NOTIFY frame to the app; false when the socket is gone. */
    boolean push(String service, String method, byte[] payload) {
        try {
            send(SndPkgNode.request(SndPkgNode.TYPE_NOTIFY, pushSeq.incrementAndGet(), service, method, payload));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // closed anyway
        }
    }

    @Override
    public String toString() {
        return "#" + id + (user == null ? "" : "(" + user.mobile + ")");
    }
}
