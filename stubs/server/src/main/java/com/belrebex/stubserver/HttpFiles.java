// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.protocol.familystruct.FamilyMemberCo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The HTTP side (JDK HttpServer): avatar upload (POST sfs/upload/avatar, the raw image) and
 * photo upload (POST sfs/upload/file/&lt;code&gt;, a multipart "file" part written at the "off"
 * header's offset), both signed with the login's business token, and downloads of what was
 * uploaded (GET sfs/avatar/&lt;uid&gt;, GET sfs/file/&lt;code&gt;), the app package of the
 * UPGRADE_FILE setting (GET upgrade/&lt;its file name&gt;) and the pictures of the console's pop-ups
 * (GET popup/&lt;file name&gt;). And the pages the app opens at UrlConstants' addresses, plain HTML
 * from this server's state: protocol.html (the user agreement), family/home?familyId= (the family
 * and its members), invite?userId=&amp;workNumber= (the inviter) and welfare?familyid= (the
 * members' sign-in of the day; a POST there with userId signs that member in, see SignService),
 * and recharge, where the shipped settings' recharge_conf points.
 */
class HttpFiles {
    /** An uploaded file; complete once all its bytes came. */
    static class StoredFile {
        final String code;
        final String hash;
        final long size;
        final String mimeType;
        byte[] data = new byte[0];
        long received;

        StoredFile(String code, String hash, long size, String mimeType) {
            this.code = code;
            this.hash = hash;
            this.size = size;
            this.mimeType = mimeType;
        }

        boolean complete() {
            return received >= size;
        }
    }

    private final StubServer server;
    private final String host;
    private final int port;
    private HttpServer http;
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<Long, byte[]> avatars = new ConcurrentHashMap<>();
    /** Pop-up pictures by file name: the local file. */
    private final Map<String, java.io.File> pictures = new ConcurrentHashMap<>();

    HttpFiles(StubServer server, String host, int port) {
        this.server = server;
        this.host = host;
        this.port = port;
    }

    void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 50);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        StubServer.log("HTTP on " + base());
    }

    void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** The root address of this HTTP server, ending in "/". */
    String base() {
        return "http://" + host + ":" + http.getAddress().getPort() + "/";
    }

    // ------------------------------------------------------------ files for PhotoAlbum.preUpload

    /** A complete file with that hash and size, or null. */
    synchronized StoredFile findComplete(String hash, long size) {
        for (StoredFile f : files.values()) {
            if (f.complete() && f.size == size && f.hash != null && f.hash.equals(hash)) {
                return f;
            }
        }
        return null;
    }

    synchronized StoredFile expect(String hash, long size, String mimeType) {
        StoredFile f = new StoredFile("F" + server.store.nextId(), hash, size, mimeType);
        files.put(f.code, f);
        return f;
    }

    StoredFile file(String code) {
        return code == null ? null : files.get(code);
    }

    String uploadUrl(StoredFile f) {
        return base() + "sfs/upload/file/" + f.code;
    }

    String downloadUrl(String code) {
        return base() + "sfs/file/" + code;
    }

    /** Where the upgrade package at this local path is served. */
    String upgradeUrl(String file) {
        return base() + "upgrade/" + new java.io.File(file).getName();
    }

    /** Serves this local picture; where. */
    String picture(String file) {
        java.io.File f = new java.io.File(file);
        pictures.put(f.getName(), f);
        return base() + "popup/" + f.getName();
    }

    // ------------------------------------------------------------ requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            Map<String, String> query = query(uri.getRawQuery());
            String method = ex.getRequestMethod();
            StubServer.log("HTTP " + method + " " + path);
            if ("POST".equals(method) && path.equals("/sfs/upload/avatar")) {
                Store.User u = signed(query);
                if (u == null) {
                    send(ex, 401, "application/json", "{\"code\":401,\"msg\":\"签名错误\"}");
                    return;
                }
                avatars.put(u.uid, readAll(ex.getRequestBody()));
                server.users.setAvatar(u, base() + "sfs/avatar/" + u.uid + "?v=" + System.currentTimeMillis());
                send(ex, 200, "application/json", "{\"code\":200,\"msg\":\"\"}");
            } else if ("POST".equals(method) && path.startsWith("/sfs/upload/file/")) {
                if (signed(query) == null) {
                    send(ex, 401, "application/json", "{\"code\":401,\"msg\":\"签名错误\"}");
                    return;
                }
                StoredFile f = file(path.substring("/sfs/upload/file/".length()));
                if (f == null) {
                    send(ex, 404, "application/json", "{\"code\":404,\"msg\":\"没有这个文件\"}");
                    return;
                }
                String off = ex.getRequestHeaders().getFirst("off");
                byte[] part = filePart(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
                if (part == null) {
                    send(ex, 400, "application/json", "{\"code\":400,\"msg\":\"没有文件\"}");
                    return;
                }
                write(f, off == null ? 0 : Integer.parseInt(off.trim()), part);
                send(ex, 200, "application/json", "{\"code\":200,\"msg\":\"\"}");
            } else if ("GET".equals(method) && path.startsWith("/sfs/file/")) {
                StoredFile f = file(path.substring("/sfs/file/".length()));
                if (f == null || !f.complete()) {
                    send(ex, 404, "text/plain", "not found");
                    return;
                }
                send(ex, 200, f.mimeType == null || f.mimeType.isEmpty() ? "application/octet-stream" : f.mimeType,
                        f.data);
            } else if ("GET".equals(method) && path.startsWith("/upgrade/")) {
                java.io.File apk = new java.io.File(server.settings.getProperty("UPGRADE_FILE", "").trim());
                if (!apk.isFile() || !path.equals("/upgrade/" + apk.getName())) {
                    send(ex, 404, "text/plain", "not found");
                    return;
                }
                send(ex, 200, "application/vnd.android.package-archive", java.nio.file.Files.readAllBytes(apk.toPath()));
            } else if ("GET".equals(method) && path.startsWith("/popup/") && pictures.containsKey(path.substring(7))) {
                java.io.File f = pictures.get(path.substring(7));
                String type = java.net.URLConnection.guessContentTypeFromName(f.getName());
                send(ex, 200, type == null ? "application/octet-stream" : type, java.nio.file.Files.readAllBytes(f.toPath()));
            } else if ("GET".equals(method) && path.equals("/protocol.html")) {
                page(ex, 200, "用户协议", "<p>" + AGREEMENT + "</p>");
            } else if ("GET".equals(method) && path.equals("/recharge")) {
                page(ex, 200, "话费充值", "<p>这是替身后端：它不计话费，也不收充值。</p>");
            } else if ("GET".equals(method) && path.equals("/invite") && server.store.find(query.get("userId")) != null) {
                String work = query.getOrDefault("workNumber", "");
                page(ex, 200, "邀请你加入家庭", "<p>" + esc(server.store.find(query.get("userId")).mobile)
                        + " 邀请你加入家庭，下载登录后一起使用。</p>" + (work.isEmpty() ? "" : "<p>推荐工号：" + esc(work) + "</p>"));
            } else if (("GET".equals(method) && path.equals("/family/home")) || path.equals("/welfare")) {
                familyPage(ex, method, path, query);
            } else if ("GET".equals(method) && path.startsWith("/sfs/avatar/")) {
                byte[] data = null;
                try {
                    data = avatars.get(Long.parseLong(path.substring("/sfs/avatar/".length())));
                } catch (NumberFormatException e) {
                    // not a user id
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "not found");
                    return;
                }
                send(ex, 200, "image/jpeg", data);
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            StubServer.log("HTTP failed: " + e);
            send(ex, 500, "text/plain", "error");
        }
    }

    private static final String AGREEMENT = "欢迎使用本应用。本应用为你和家人提供家庭成员、共享日程、纪念日、相册、家书和消息服务；"
            + "你的手机号码只用于登录和家人之间的联系，你上传的照片和文字只在你的家庭内可见；"
            + "请勿上传违法或侵犯他人权利的内容；你可以随时退出家庭。";

    /** The family home or the welfare page of the query's family; a POST to the welfare page signs userId in. */
    private void familyPage(HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        boolean welfare = path.equals("/welfare");
        String id = query.get(welfare ? "familyid" : "familyId");
        FamilyService.Family f = id != null && id.matches("\\d{1,18}") ? server.family.family(Long.parseLong(id)) : null;
        if (f == null) {
            page(ex, 404, "没有这个家庭", "<p>没有这个家庭</p>");
            return;
        }
        String signing = welfare && "POST".equals(method)
                ? query(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).get("userId") : null;
        StringBuilder body = new StringBuilder();
        synchronized (server.family) {
            if (signing != null && f.members.containsKey(signing) && server.store.find(signing) != null) {
                server.store.find(signing).signedDay = SignService.today();
            }
            body.append("<h1>").append(esc(f.co.getName())).append("</h1><ul>");
            for (FamilyMemberCo m : f.members.values()) {
                Store.User u = server.store.find(m.getUid());
                body.append("<li>").append(esc(m.getName()))
                        .append(m.getNick() == null || m.getNick().isEmpty() ? "" : "（" + esc(m.getNick()) + "）")
                        .append(m.getMobile().equals(m.getName()) ? "" : " " + esc(m.getMobile()));
                if (welfare && u != null && SignService.today().equals(u.signedDay)) {
                    body.append(" 今日已签到");
                } else if (welfare) {
                    body.append(" <form method=\"post\"><input type=\"hidden\" name=\"userId\" value=\"")
                            .append(esc(m.getUid())).append("\"><button>签到</button></form>");
                }
                body.append("</li>");
            }
        }
        page(ex, 200, welfare ? "福利签到" : "爱家", body.append("</ul>").toString());
    }

    /** A plain HTML page with that title. */
    private static void page(HttpExchange ex, int status, String title, String body) throws IOException {
        send(ex, status, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>");
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The user whose business token signed the query (userId, timeStamp, token). */
    private Store.User signed(Map<String, String> query) {
        String userId = query.get("userId");
        if (server.login.checkSign(userId, query.get("timeStamp"), query.get("token"))) {
            return server.store.find(userId);
        }
        return null;
    }

    private static synchronized void write(StoredFile f, int off, byte[] part) {
        long end = (long) off + part.length;
        if (end > f.data.length) {
            byte[] grown = new byte[(int) Math.max(end, f.size)];
            System.arraycopy(f.data, 0, grown, 0, f.data.length);
            f.data = grown;
        }
        System.arraycopy(part, 0, f.data, off, part.length);
        f.received = Math.max(f.received, end);
    }

    /** The body of the multipart part named "file". */
    static byte[] filePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headStart = pos + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) {
                return null;
            }
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) {
                return null;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) {
                byte[] part = new byte[next - headEnd - 4];
                System.arraycopy(body, headEnd + 4, part, 0, part.length);
                return part;
            }
            pos = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
