/*
 * A local socket server stands in for the RPC endpoint. Its host and port are written into
 * UrlConstants before any call, so the client connects there. The serve loop reads request frames,
 * takes the mobile string from each payload and answers from a thread pool. Each answer is delayed
 * by less the longer the string is, so concurrent replies arrive in a different order from their
 * requests. The tests check that the client matches replies to callers, reports timeouts and lost
 * connections by code, and delivers notify frames to a FamilyCenterImpl.
 */
package com.belrebex.component.aace;

import com.belrebex.component.aace.model.SndPkgNode;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.protocol.familycenter.FamilyCenterClient;
import com.belrebex.component.protocol.familycenter.FamilyCenterImpl;
import com.belrebex.component.protocol.virtualcenter.VirtualCenterClient;
import com.belrebex.hejia.utils.UrlConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A small server on this machine answers VirtualCenter.getMobileType with the length of the mobile
 * argument; "slow" gets no answer, "close" drops the connection, "push" first sends a
 * FamilyCenter.notifyModify(42). Calls pass login=false, so no login runs.
 */
public class TransportTest {
    private static ServerSocket server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the OS choose a free port, which is then read back for RPC_PORT.
        server = new ServerSocket(0);
        UrlConstants.RPC_HOST = "127.0.0.1";
        UrlConstants.RPC_PORT = String.valueOf(server.getLocalPort());
        Thread t = new Thread(TransportTest::serve);
        // A daemon thread keeps the endless accept loop from holding the JVM open.
        t.setDaemon(true);
        t.start();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        // The client disconnects first so its connection closes before the server socket does.
        ConnectionManager.getInstance().disconnect();
        server.close();
    }

    private static void serve() {
        ExecutorService later = Executors.newCachedThreadPool();
        try {
            while (true) {
                Socket s = server.accept();
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                try {
                    while (true) {
                        SndPkgNode f = SndPkgNode.read(in);
                        // Frames other than requests are ignored, and reading goes on.
                        if (f.getType() != SndPkgNode.TYPE_REQUEST) continue;
                        c_2 u = new c_2();
                        u.a(f.getData());
                        u.c();
                        u.j();
                        String mobile = u.i();
                        // "slow" is never answered, so only the client's timeout can end that
                        // call.
                        if (mobile.equals("slow")) continue;
                        if (mobile.equals("close")) {
                            // Closing the socket drops the connection in the middle of the call.
                            // The break then returns the loop to accept.
                            s.close();
                            break;
                        }
                        if (mobile.equals("push")) {
                            write(out, SndPkgNode.request(SndPkgNode.TYPE_NOTIFY, 0, "FamilyCenter",
                                    "notifyModify", FamilyCenterClient.__packNotifyModify(42)));
                        }
                        // Shorter names are answered later, so replies come back out of order.
                        int delay = 300 - 20 * mobile.length();
                        // The reply runs on the pool so this loop keeps reading further requests
                        // while earlier replies wait. For example, length 1 waits 280 ms and
                        // length 10 waits 100 ms, and the max keeps the delay non-negative for
                        // strings over 15 characters.
                        later.execute(() -> {
                            try {
                                Thread.sleep(Math.max(delay, 0));
                                write(out, SndPkgNode.reply(f.getSeq(), 0, reply(mobile.length())));
                            } catch (Exception e) {
                                // connection gone
                            }
                        });
                    }
                } catch (Exception e) {
                    // next connection
                }
            }
        } catch (IOException e) {
            // server closed
        }
    }

    private static void write(OutputStream out, SndPkgNode node) throws IOException {
        // The pool threads and the read loop all write to the same stream. The lock keeps one
        // frame's bytes from interleaving with another's.
        synchronized (out) {
            out.write(node.encode());
        }
    }

    /** Result 0, one field: tag 2, value. */
    private static byte[] reply(int value) {
        byte[] b = new byte[1 + 2 + c_2.c(value)];
        c_2 p = new c_2();
        p.b(b);
        p.d(0);
        p.b((byte) 1);
        p.b((byte) 2);
        p.d(value);
        return b;
    }

    private static int call(String mobile, com.belrebex.component.aace.d.c_2 out, int timeout) {
        return VirtualCenterClient.get().getMobileType(mobile, out, timeout, false);
    }

    @Test
    public void concurrentCallsGetTheirOwnReplies() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(10);
        List<Future<Integer>> results = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            // The mobile is i copies of 'x', so the expected reply is i. Length 10 is answered
            // first and length 1 last.
            String mobile = new String(new char[i]).replace('\0', 'x');
            results.add(pool.submit(() -> {
                com.belrebex.component.aace.d.c_2 h = new com.belrebex.component.aace.d.c_2();
                // The 5000 ms timeout is well above the longest server delay of 280 ms.
                assertEquals(0, call(mobile, h, 5000));
                return h.a();
            }));
        }
        for (int i = 1; i <= 10; i++) {
            // Each future must hold its own length. A reply handed to the wrong caller would show
            // up as a mismatch here.
            assertEquals(i, (int) results.get(i - 1).get());
        }
        pool.shutdown();
    }

    @Test
    public void noReplyGivesTimeout() {
        // The 300 ms timeout expires because the server never answers "slow".
        assertEquals(-90001, call("slow", new com.belrebex.component.aace.d.c_2(), 300));
    }

    @Test
    public void lostConnectionGivesDisconnected() {
        // The server closes the connection on "close", so the pending call ends with the
        // disconnected code.
        assertEquals(-90002, call("close", new com.belrebex.component.aace.d.c_2(), 5000));
    }

    @Test
    public void pushReachesRegisteredHandler() throws Exception {
        CountDownLatch got = new CountDownLatch(1);
        long[] familyId = new long[1];
        // The instance is not kept. The test relies on constructing it being enough for
        // notifyModify to be reached.
        new FamilyCenterImpl() {
            @Override
            public void notifyModify(long uid) {
                familyId[0] = uid;
                got.countDown();
            }
        };
        assertEquals(0, call("push", new com.belrebex.component.aace.d.c_2(), 5000));
        // The server sends the notify before the reply, but the handler may run on another thread.
        // So the test waits instead of checking right after the call.
        assertTrue(got.await(3, TimeUnit.SECONDS));
        assertEquals(42, familyId[0]);
    }
}
