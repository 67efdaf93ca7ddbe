// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.model.SndPkgNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.protocol.msgstruct.SysMessage;
import com.belrebex.hejia.utils.UrlConstants;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's backend, small and in memory, for running and testing the app on one
 * machine. It is not the real server: it keeps its users, families and messages only while it
 * runs.
 *
 * It speaks the app's own AACE frames (see SndPkgNode) on RPC_HOST:RPC_PORT, and decodes each
 * request and encodes each reply with the app's own packer and protocol structs, as the app's
 * generated clients pack requests and unpack replies. Check codes are "sent" by printing the text
 * message to this log.
 *
 * Start: {@code java -cp <app classes> com.belrebex.stubserver.StubServer [settings.properties]};
 * without a file it reads the one it ships, SETTINGS (UTF-8, as every settings file).
 * The settings file takes the app's keys: RPC_HOST and RPC_PORT (defaults those of UrlConstants,
 * 127.0.0.1:8600), FULL_BASE_URL (the HTTP side for uploads, downloads and pages, default
 * http://localhost:8080/; HTTP_PORT overrides its port, 0 for a free one), CMCC_MOBILE (the number
 * the one-tap login stand-in signs in; when set, only its token is accepted),
 * CONF.&lt;key&gt; (OpenHjConf values, where "${FULL_BASE_URL}" stands for this server's HTTP root),
 * OPEN_NET_MOBILES (the numbers, comma-separated, whose family net the operator reports open:
 * VirtualCenter.getMobileType answers 1 for them) and the app update that IMLogin.newUpdateCheck
 * offers when it is newer than the version the app sends: UPGRADE_VERSION (e.g. 1.2.0), UPGRADE_FILE (a local
 * package, served over HTTP as upgrade/&lt;its file name&gt;) or UPGRADE_URL (a package elsewhere),
 * UPGRADE_DESC (the release notes; "\n" for a line break), UPGRADE_STATUS (1 silent, 2 prompt,
 * the default, 3 forced), and the calendar's rest days and make-up workdays (休 and 班):
 * REST_DAYS and WORK_DAYS, each a comma-separated list of dates (yyyy-MM-dd).
 */
public class StubServer {
    /** The settings file the stand-in ships, from the project's root. */
    public static final String SETTINGS = "stubs/server/settings.properties";
    private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm:ss.SSS");

    final Store store = new Store();
    final Properties settings;
    private final Map<String, Service> services = new HashMap<>();
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-call");
        t.setDaemon(true);
        return t;
    });
    private final String host;
    private final int port;
    private ServerSocket serverSocket;

    final LoginService login;
    final MsgService msg;
    final FamilyService family;
    final UserService users;
    final HttpFiles http;

    /** port 0 picks a free port. */
    public StubServer(String host, int port, Properties settings) {
        this.host = host;
        this.port = port;
        this.settings = settings == null ? new Properties() : settings;
        login = add(new LoginService(this));
        msg = add(new MsgService(this));
        family = add(new FamilyService(this, msg));
        users = add(new UserService(this));
        add(new ScheduleService(this, family, msg));
        add(new LetterService(this, family, msg));
        URI base = URI.create(this.settings.getProperty("FULL_BASE_URL", UrlConstants.FULL_BASE_URL).trim());
        int httpPort = Integer.parseInt(this.settings.getProperty("HTTP_PORT",
                String.valueOf(base.getPort() < 0 ? 80 : base.getPort())).trim());
        http = new HttpFiles(this, base.getHost(), httpPort);
        add(new AlbumService(this, family, http));
        add(new CallService(this, family));
        add(new ConfService(this));
        add(new SignService(this));
    }

    private <T extends Service> T add(T service) {
        for (String name : service.names()) {
            services.put(name, service);
        }
        return service;
    }

    /** Reads a settings file (UTF-8). */
    public static Properties settings(String file) {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            settings.load(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return settings;
    }

    public static void main(String[] args) throws IOException {
        Properties settings = settings(args.length > 0 ? args[0] : SETTINGS);
        String host = settings.getProperty("RPC_HOST", UrlConstants.RPC_HOST).trim();
        int port = Integer.parseInt(settings.getProperty("RPC_PORT", UrlConstants.RPC_PORT).trim());
        StubServer server = new StubServer(host, port, settings);
        server.start();
        server.console(new java.io.BufferedReader(new java.io.InputStreamReader(System.in, "UTF-8")));
    }

    /**
     * Operator commands, one a line: "kick &lt;mobile&gt;" ends that user's sessions with
     * IMSC.forceDisconnect; "msg &lt;mobile&gt; &lt;text&gt; [native://...]" sends the user a message,
     * which opens that action (e.g. native://openletter?data={"mid":1001}) when tapped; "popup
     * &lt;mobile&gt; 1 &lt;picture file&gt; [&lt;link&gt;]" shows a connected user a banner of that
     * picture (served over HTTP), "popup &lt;mobile&gt; 2 &lt;page address&gt;" a transparent page.
     */
    public void console(java.io.BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts[0].equals("kick") && parts.length >= 2) {
                log("kicked " + login.logoutUser(parts[1], LoginService.REASON_OPERATOR) + " connection(s)");
            } else if (parts[0].equals("msg") && parts.length == 3 && store.find(parts[1]) != null) {
                String[] text = parts[2].split("\\s+(?=native://\\S+$)");
                msg.send(store.find(parts[1]), null, "系统", MsgService.SYS_TEXT, text[0], text.length > 1 ? text[1] : null, 0);
            } else if (parts[0].equals("popup") && parts.length == 3 && store.find(parts[1]) != null
                    && parts[2].matches("1\\s+\\S+(\\s+\\S+)?|2\\s+\\S+")) {
                log("pop-up to " + popup(store.find(parts[1]), parts[2].split("\\s+")) + " connection(s)");
            } else if (!parts[0].isEmpty()) {
                log("commands: kick <mobile> | msg <mobile> <text> [<action>] | popup <mobile> 1 <picture file> [<link>]"
                        + " | popup <mobile> 2 <page address>");
            }
        }
    }

    /**
     * MsgCenter's pop-up, a type-23 SysMessage whose extdata is {type,image,action}, to the user's
     * connections. args: "1", a picture file (served over HTTP) and an optional link, or "2" and a
     * page address. Returns how many connections it reached.
     */
    private int popup(Store.User user, String[] args) {
        boolean banner = args[0].equals("1");
        if (sessionsOf(user).isEmpty() || (banner && !new java.io.File(args[1]).isFile())) {
            return 0;
        }
        String image = banner ? http.picture(args[1]) : "";
        String action = banner ? (args.length > 2 ? args[2] : "") : args[1];
        SysMessage m = new SysMessage();
        m.setType(23);
        m.setMessage(new byte[0]);
        m.setExtdata(("{\"type\":" + args[0] + ",\"image\":\"" + MsgService.json(image) + "\",\"action\":\"" + MsgService.json(action) + "\"}")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        m.setSenderName("系统");
        msg.deliver(user, "0", 23, Out.packed(m));
        return sessionsOf(user).size();
    }

    public synchronized void start() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
        log("stand-in backend listening on " + host + ":" + getPort());
        http.start();
        Thread accept = new Thread(this::acceptLoop, "stub-accept");
        accept.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** A setting's comma-separated values (e.g. OPEN_NET_MOBILES, REST_DAYS). */
    List<String> settingList(String key) {
        return java.util.Arrays.asList(settings.getProperty(key, "").trim().split("\\s*,\\s*"));
    }

    /** The HTTP root, ending in "/". */
    public String getHttpBase() {
        return http.base();
    }

    public synchronized void stop() {
        http.stop();
        try {
            serverSocket.close();
        } catch (IOException e) {
            // closed anyway
        }
        for (Session s : sessions) {
            s.close();
        }
    }

    /** The text messages "sent" to a number, oldest first. */
    public List<String> smsTo(String mobile) {
        return store.smsTo(mobile);
    }

    static synchronized void log(String text) {
        System.out.println(TIME.format(new Date()) + " [stubserver] " + text);
    }

    private void acceptLoop() {
        while (true) {
            Socket socket;
            try {
                socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
            } catch (IOException e) {
                return;
            }
            try {
                Session s = new Session(socket);
                sessions.add(s);
                Thread reader = new Thread(() -> readLoop(s), "stub-conn-" + s.id);
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                log("connection failed: " + e);
            }
        }
    }

    private void readLoop(Session s) {
        log("connection " + s + " from " + s.socket.getRemoteSocketAddress());
        try {
            InputStream in = s.socket.getInputStream();
            while (true) {
                SndPkgNode node = SndPkgNode.read(in);
                if (node.getType() == SndPkgNode.TYPE_REQUEST) {
                    workers.execute(() -> answer(s, node));
                } else if (node.getType() == SndPkgNode.TYPE_NOTIFY) {
                    workers.execute(() -> handle(s, node));
                }
                // HEARTBEAT: reading it is all it takes to keep the connection.
            }
        } catch (EOFException e) {
            // the app closed it
        } catch (IOException e) {
            // reset or bad frame
        }
        sessions.remove(s);
        s.close();
        log("connection " + s + " closed");
    }

    private void answer(Session s, SndPkgNode node) {
        int retcode = 0;
        byte[] body = null;
        Service service = services.get(node.getService());
        if (service == null) {
            retcode = -90003;
        } else {
            try {
                body = handle(s, node);
                if (body == null) {
                    retcode = -90004;
                }
            } catch (RuntimeException e) {
                log(node.getService() + "." + node.getMethod() + " failed: " + e);
                e.printStackTrace(System.out);
                retcode = -90008;
            }
        }
        if (retcode != 0) {
            log(s + " " + node.getService() + "." + node.getMethod() + " -> retcode " + retcode);
        }
        try {
            s.send(SndPkgNode.reply(node.getSeq(), retcode, body));
        } catch (IOException e) {
            // the app is gone
        }
    }

    /** Runs one call; the reply body, or null when there is no such method. */
    private byte[] handle(Session s, SndPkgNode node) {
        Service service = services.get(node.getService());
        if (service == null) {
            return null;
        }
        String name = node.getService() + "." + node.getMethod();
        if (service.needsLogin(node.getService(), node.getMethod()) && s.user == null) {
            log(s + " " + name + " -> 100 (not logged in)");
            return Service.fail(100);
        }
        try {
            Req req = new Req(node.getData());
            byte[] reply = service.call(s, node.getService(), node.getMethod(), req);
            if (reply != null) {
                log(s + " " + name + " -> " + resultOf(reply));
            }
            return reply;
        } catch (PackException e) {
            log(s + " " + name + " bad request: " + e.getMessage());
            return Service.fail(-90006);
        }
    }

    private static int resultOf(byte[] reply) {
        com.belrebex.component.aace.packer.c_2 p = new com.belrebex.component.aace.packer.c_2();
        p.a(reply);
        try {
            return p.g();
        } catch (PackException e) {
            return -90006;
        }
    }

    /** The live connections of a user. */
    List<Session> sessionsOf(Store.User user) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions) {
            if (s.user == user) {
                list.add(s);
            }
        }
        return list;
    }

    /** Pushes to every live connection of a user; returns how many were reached. */
    int pushTo(Store.User user, String service, String method, byte[] payload) {
        int n = 0;
        for (Session s : sessionsOf(user)) {
            if (s.push(service, method, payload)) {
                n++;
            }
        }
        log("push " + service + "." + method + " to " + user.mobile + ": " + n + " connection(s)");
        return n;
    }
}
