package com.belrebex.component.aace;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.data.ChannelResult;
import com.belrebex.component.aace.listener.ConnectListener;
import com.belrebex.component.aace.listener.DisconnectListener;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.SndPkgNode;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Calls over the AACE channel: blocking calls matched to their replies by seq, asynchronous calls,
 * one-way notifies, the push handler registry and the connect/disconnect listeners.
 *
 * A call gets its channel from the ConnectListener (onConnect(false, login)), which opens it
 * through ConnectionManager2 and logs in when login is set; without a listener the channel is
 * opened unauthenticated. A call that gets no channel or whose channel breaks returns retcode
 * -90002; one with no reply in time returns -90001.
 */
public class ConnectionManager {
    public static final int RET_TIMEOUT = -90001;
    public static final int RET_DISCONN = -90002;

    private static final ConnectionManager instance = new ConnectionManager();

    private volatile ConnectListener connectListener;
    private final List<DisconnectListener> disconnectListeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, Pending> pending = new ConcurrentHashMap<>();
    private final Map<String, Target> handlers = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger();
    /** Serialises getting a channel, so that one login runs at a time (it is re-entrant). */
    private final ReentrantLock connectLock = new ReentrantLock();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "aace-call");
        t.setDaemon(true);
        return t;
    });

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return instance;
    }

    /** Sets the one listener that gives calls their channel (LoginManager). */
    public void addConnectListener(ConnectListener listener) {
        connectListener = listener;
    }

    public void addDisconnectListener(DisconnectListener listener) {
        disconnectListeners.add(listener);
    }

    /**
     * Registers a push handler: a NOTIFY for service.method calls
     * {@code public int handlerMethod(byte[] payload)} on handler. False if there is no such
     * method.
     */
    public boolean a(String service, String method, Object handler, String handlerMethod, int flags) {
        try {
            Method m = handler.getClass().getMethod(handlerMethod, byte[].class);
            handlers.put(service + "." + method, new Target(handler, m));
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** A blocking call; never null, failures come back as a nonzero retcode. */
    public ResponseNode invoke(String service, String method, byte[] req, int timeout, boolean login) {
        SocketChannel ch = obtainChannel(login);
        if (ch == null) {
            return new ResponseNode(RET_DISCONN, null);
        }
        int id = nextSeq();
        Pending p = new Pending(ch);
        pending.put(id, p);
        try {
            ConnectionManager2.getInstance().write(ch,
                    SndPkgNode.request(SndPkgNode.TYPE_REQUEST, id, service, method, req));
        } catch (IOException e) {
            pending.remove(id);
            ConnectionManager2.getInstance().fail(ch);
            return new ResponseNode(RET_DISCONN, null);
        }
        ResponseNode rn = null;
        try {
            if (p.latch.await(timeout, TimeUnit.MILLISECONDS)) {
                rn = p.response;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pending.remove(id);
        return rn != null ? rn : new ResponseNode(RET_TIMEOUT, null);
    }

    /**
     * Runs the call on a worker thread and hands the outcome to callback (which may be null).
     * Returns whether the call was queued.
     */
    public boolean asyncCall(String service, String method, byte[] req, a_2 callback, int timeout, boolean login) {
        executor.execute(() -> {
            ResponseNode rn = invoke(service, method, req, timeout, login);
            if (callback != null) {
                callback.__process(rn);
            }
        });
        return true;
    }

    /** A one-way call; true once written. */
    public boolean notify(String service, String method, byte[] req, boolean login) {
        SocketChannel ch = obtainChannel(login);
        if (ch == null) {
            return false;
        }
        try {
            ConnectionManager2.getInstance().write(ch,
                    SndPkgNode.request(SndPkgNode.TYPE_NOTIFY, nextSeq(), service, method, req));
            return true;
        } catch (IOException e) {
            ConnectionManager2.getInstance().fail(ch);
            return false;
        }
    }

    /** Sends a packet (the heartbeat) from a worker thread, connecting and logging in first. */
    public void send(SndPkgNode node) {
        executor.execute(() -> {
            SocketChannel ch = obtainChannel(true);
            if (ch == null) {
                return;
            }
            node.setSeq(nextSeq());
            try {
                ConnectionManager2.getInstance().write(ch, node);
            } catch (IOException e) {
                ConnectionManager2.getInstance().fail(ch);
            }
        });
    }

    /** Closes the channel; calls waiting on it return -90002 and no listener is told. */
    public void disconnect() {
        ConnectionManager2.getInstance().drop();
    }

    void connectInBackground() {
        executor.execute(() -> obtainChannel(true));
    }

    private SocketChannel obtainChannel(boolean login) {
        connectLock.lock();
        try {
            if (connectListener == null) {
                return ConnectionManager2.getInstance().openChannel(false, new ChannelResult());
            }
            return connectListener.onConnect(false, login);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            connectLock.unlock();
        }
    }

    private int nextSeq() {
        int id = seq.incrementAndGet();
        if (id <= 0) {
            seq.compareAndSet(id, 0);
            id = seq.incrementAndGet();
        }
        return id;
    }

    /** Called by the reader thread for each frame. Pushes run on a worker thread. */
    void onFrame(SocketChannel ch, SndPkgNode node) {
        if (node.getType() == SndPkgNode.TYPE_REPLY) {
            Pending p = pending.remove(node.getSeq());
            if (p != null) {
                p.response = new ResponseNode(node.getRetcode(), node.getData());
                p.latch.countDown();
            }
        } else if (node.getType() == SndPkgNode.TYPE_NOTIFY) {
            Target target = handlers.get(node.getService() + "." + node.getMethod());
            if (target != null) {
                executor.execute(() -> dispatch(target, node.getData()));
            }
        }
    }

    private void dispatch(Target target, byte[] payload) {
        try {
            target.method.invoke(target.handler, (Object) payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Called by the reader thread when its channel closed; lost means it was not dropped. */
    void onClosed(SocketChannel ch, boolean lost) {
        for (Map.Entry<Integer, Pending> entry : pending.entrySet()) {
            Pending p = entry.getValue();
            if (p.channel == ch && pending.remove(entry.getKey(), p)) {
                p.response = new ResponseNode(RET_DISCONN, null);
                p.latch.countDown();
            }
        }
        if (lost) {
            for (DisconnectListener listener : disconnectListeners) {
                listener.onDisconnected();
            }
        }
    }

    private static class Pending {
        final SocketChannel channel;
        final CountDownLatch latch = new CountDownLatch(1);
        volatile ResponseNode response;

        Pending(SocketChannel channel) {
            this.channel = channel;
        }
    }

    private static class Target {
        final Object handler;
        final Method method;

        Target(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
        }
    }
}
