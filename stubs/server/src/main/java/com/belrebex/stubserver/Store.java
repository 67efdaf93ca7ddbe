// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** The users and the text messages the server would have sent, all in memory. */
class Store {
    static class User {
        final long uid;
        final String mobile;
        /** The password digest the app sent (UrlKeyHelper.digest), or null when none is set. */
        volatile String passwd;
        /** Live login tokens and the device (imei) each was issued to. */
        final Map<String, String> loginTokens = new ConcurrentHashMap<>();
        /** Live business tokens, for signed HTTP requests. */
        final Map<String, Long> businessTokens = new ConcurrentHashMap<>();
        /** Devices that logged in, by imei: the model. */
        final Map<String, String> devices = new ConcurrentHashMap<>();
        int wrongPasswd;
        long lockedUntil;
        /** The day (yyyy-MM-dd) of the user's last sign-in on the welfare page, or null. */
        volatile String signedDay;

        User(long uid, String mobile) {
            this.uid = uid;
            this.mobile = mobile;
        }

        String uidText() {
            return String.valueOf(uid);
        }
    }

    private final Map<String, User> byMobile = new LinkedHashMap<>();
    private final Map<Long, User> byUid = new LinkedHashMap<>();
    private final AtomicLong nextUid = new AtomicLong(10000001);
    private final AtomicLong nextId = new AtomicLong(1000);
    private final List<String[]> outbox = Collections.synchronizedList(new ArrayList<>());

    synchronized User byMobile(String mobile) {
        return mobile == null ? null : byMobile.get(mobile);
    }

    synchronized User byUid(long uid) {
        return byUid.get(uid);
    }

    /** By mobile number, or by user id when the text is one. */
    synchronized User find(String mobileOrUid) {
        User u = byMobile(mobileOrUid);
        if (u == null && mobileOrUid != null && mobileOrUid.matches("\\d{1,18}")) {
            u = byUid.get(Long.parseLong(mobileOrUid));
        }
        return u;
    }

    /** The user of that number, created on first use. */
    synchronized User getOrCreate(String mobile) {
        User u = byMobile.get(mobile);
        if (u == null) {
            u = new User(nextUid.getAndIncrement(), mobile);
            byMobile.put(mobile, u);
            byUid.put(u.uid, u);
            StubServer.log("new user " + u.uid + " for " + mobile);
        }
        return u;
    }

    /** A fresh id for any record (families, messages, albums...). */
    long nextId() {
        return nextId.getAndIncrement();
    }

    /** "Sends" a text message: it is printed to the log and kept in the outbox. */
    void sms(String mobile, String text) {
        outbox.add(new String[]{mobile, text});
        StubServer.log("SMS to " + mobile + ": " + text);
    }

    /** The texts sent to a number, oldest first. */
    List<String> smsTo(String mobile) {
        List<String> list = new ArrayList<>();
        synchronized (outbox) {
            for (String[] m : outbox) {
                if (m[0].equals(mobile)) {
                    list.add(m[1]);
                }
            }
        }
        return list;
    }
}
