package com.belrebex.stubserver;

import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.SndPkgNode;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A second app on its own socket: calls with the clients' packers, and collects pushes. */
class RawClient implements AutoCloseable {
    private final Socket socket;
    private final AtomicInteger seq = new AtomicInteger();
    private final Map<Integer, BlockingQueue<SndPkgNode>> replies = new ConcurrentHashMap<>();
    final BlockingQueue<SndPkgNode> pushes = new LinkedBlockingQueue<>();

    RawClient(int port) throws IOException {
        socket = new Socket("127.0.0.1", port);
        Thread reader = new Thread(() -> {
            try {
                InputStream in = socket.getInputStream();
                while (true) {
                    SndPkgNode node = SndPkgNode.read(in);
                    if (node.getType() == SndPkgNode.TYPE_REPLY) {
                        BlockingQueue<SndPkgNode> q = replies.get(node.getSeq());
                        if (q != null) {
                            q.add(node);
                        }
                    } else {
                        pushes.add(node);
                    }
                }
            } catch (IOException e) {
                // closed
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    ResponseNode call(String service, String method, byte[] payload) throws Exception {
        int id = seq.incrementAndGet();
        BlockingQueue<SndPkgNode> q = new LinkedBlockingQueue<>();
        replies.put(id, q);
        byte[] frame = SndPkgNode.request(SndPkgNode.TYPE_REQUEST, id, service, method, payload).encode();
        synchronized (socket) {
            socket.getOutputStream().write(frame);
        }
        SndPkgNode reply = q.poll(5, TimeUnit.SECONDS);
        replies.remove(id);
        return reply == null ? new ResponseNode(-90001, null) : new ResponseNode(reply.getRetcode(), reply.getData());
    }

    /** The next push of that service.method within a few seconds, or null. */
    SndPkgNode nextPush(String service, String method) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        SndPkgNode node;
        while ((node = pushes.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (node.getService().equals(service) && node.getMethod().equals(method)) {
                return node;
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
