// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.protocol.msgcenter.MsgCenterClient;
import com.belrebex.component.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.component.protocol.msgstruct.SysMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MsgCenter: each user's messages are pushed (MsgCenter.notifyMsg) to the connected app and kept
 * until the app acknowledges them; the app fetches the rest as offline messages after login.
 */
class MsgService extends Service {
    /** OfflineMsgRecord.msgType of user messages (MessagePush stores these). */
    static final int MSG_USER = 1;
    /** SysMessage.type: text, memorial, letter, schedule (the message list's item kinds). */
    static final int SYS_TEXT = 1;
    static final int SYS_MEMORIAL = 2;
    static final int SYS_LETTER = 3;
    static final int SYS_SCHEDULE = 4;

    private static class Box {
        final List<OfflineMsgRecord> pending = new ArrayList<>();
        final Set<Long> fetched = new HashSet<>();
        String devToken;
        int pushNum;
    }

    private final Map<Long, Box> boxes = new ConcurrentHashMap<>();

    MsgService(StubServer server) {
        super(server);
    }

    @Override
    String[] names() {
        return new String[]{"MsgCenter"};
    }

    private Box box(Store.User u) {
        return boxes.computeIfAbsent(u.uid, k -> new Box());
    }

    @Override
    byte[] call(Session s, String service, String method, Req req) throws PackException {
        Box box = box(s.user);
        synchronized (box) {
            switch (method) {
                case "uploadDevToken":
                    req.need(2);
                    box.devToken = req.str();
                    req.i32();
                    return ok();
                case "updatePushNum":
                    req.need(1);
                    box.pushNum = req.i32();
                    return ok();
                case "getOfflineMsgCount":
                    return Out.result(0).fields(1).i32(box.pending.size()).bytes();
                case "getOfflineMessage": {
                    req.need(2);
                    int start = Math.max(req.i32(), 0);
                    int num = Math.max(req.i32(), 0);
                    int from = Math.min(start, box.pending.size());
                    int to = Math.min(from + num, box.pending.size());
                    List<OfflineMsgRecord> page = new ArrayList<>(box.pending.subList(from, to));
                    for (OfflineMsgRecord r : page) {
                        box.fetched.add(r.getMsgId());
                    }
                    // The app reads the flag as "this was the last page": MainActivity asks for the
                    // next page while it is false.
                    return Out.result(0).fields(2).list(6, page).bool(to >= box.pending.size()).bytes();
                }
                case "finishGetOfflineMsg":
                    box.pending.removeIf(r -> box.fetched.contains(r.getMsgId()));
                    box.fetched.clear();
                    return ok();
                case "ackRecvMsg": {
                    req.need(1);
                    long msgId = req.i64();
                    box.pending.removeIf(r -> r.getMsgId() == msgId);
                    return ok();
                }
                default:
                    return null;
            }
        }
    }

    /**
     * Sends a user message: a SysMessage kept for the user and pushed to the connected app.
     * action (may be null) becomes the extdata {"action": ...} the message list opens.
     */
    long send(Store.User to, Store.User from, String senderName, int sysType, String text, String action,
              long familyId) {
        SysMessage msg = new SysMessage();
        msg.setType(sysType);
        msg.setMessage(text.getBytes(StandardCharsets.UTF_8));
        msg.setExtdata(action == null ? new byte[0]
                : ("{\"action\":\"" + json(action) + "\"}").getBytes(StandardCharsets.UTF_8));
        msg.setSenderName(senderName);
        msg.setFamilyId(familyId);
        return deliver(to, from == null ? "0" : from.uidText(), MSG_USER, Out.packed(msg));
    }

    /** The text as the content of a JSON string: backslashes and quotes escaped. */
    static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** The action that opens an item, as SchemaController takes it: native://method?data={"key":id}. */
    static String action(String method, String key, long id) {
        return "native://" + method + "?data={\"" + key + "\":" + id + "}";
    }

    /** Keeps the record until acknowledged and pushes it to the user's connections. */
    long deliver(Store.User to, String fromId, int msgType, byte[] data) {
        long now = System.currentTimeMillis();
        OfflineMsgRecord r = new OfflineMsgRecord();
        r.setMsgId(store.nextId());
        r.setFromId(fromId);
        r.setMsgType(msgType);
        r.setSendTime(now);
        r.setMessage(data);
        Box box = box(to);
        synchronized (box) {
            box.pending.add(r);
        }
        server.pushTo(to, "MsgCenter", "notifyMsg",
                MsgCenterClient.__packNotifyMsg(fromId, msgType, data, r.getMsgId(), now));
        return r.getMsgId();
    }
}
